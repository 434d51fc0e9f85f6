package com.driver.youe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrovio.amap.nav.navi.CustomNaviActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<Object> replies = new ArrayList<>();
    private final MethodChannel.Result result = new MethodChannel.Result() {
        public void success(Object r) { replies.add(r); }
        public void error(String code, String message, Object details) { replies.add("error " + code); }
        public void notImplemented() { replies.add("notImplemented"); }
    };

    @Test
    public void bothPluginsAnswerAndStartNaviNeedsTheToken() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getEngine().invokeMethod("alipay_verify", "getPlatformVersion", null, result);
        assertTrue(String.valueOf(replies.get(0)).startsWith("Android "));

        Map<String, Object> args = new HashMap<>();
        args.put("tripId", "T1");
        main.getEngine().invokeMethod("xbr_amap_navi", "startNavi", args, result);
        assertEquals("FAIL:pointsJson is null", replies.get(1));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        args.put("accessToken", "token-1");
        main.getEngine().invokeMethod("xbr_amap_navi", "startNavi", args, result);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomNaviActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("token-1", started.getStringExtra("accessToken"));
        assertEquals("T1", started.getStringExtra("tripId"));
    }
}
