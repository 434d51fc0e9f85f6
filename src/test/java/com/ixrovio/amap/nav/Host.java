package com.ixrovio.amap.nav;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.youe.MainActivity;
import com.ixrovio.amap.nav.adapter.PassengerAdapter;
import com.ixrovio.amap.nav.model.DriverOrder;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.AMapNaviFlutterPlugin;
import com.ixrovio.amap.nav.navi.CustomNaviActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.flutter.plugin.common.MethodChannel;

/** The host's part for the start and the tests: the server setting, a trip, waiting on the main looper. */
public final class Host {
    private Host() {
    }

    /** Points the plug-in's server setting (the manifest's meta-data) at url, on a device with a speech engine. */
    public static void pointAt(String url) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString(AMapNaviFlutterPlugin.META_BASE_URL, url);
        ResolveInfo engine = new ResolveInfo();
        engine.activityInfo = new ActivityInfo();
        engine.activityInfo.packageName = "speech.engine";
        engine.activityInfo.name = "speech.engine.CheckData";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), engine);
    }

    /** Runs the main looper until done holds; false after ten seconds. */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Trip "T1" of driver "D1" with passengers waiting at their pick-up points (status 3), the first being handled. */
    public static DriverOrder trip(String... names) {
        DriverOrder trip = new DriverOrder();
        trip.setId("T1");
        trip.setDriverId("D1");
        trip.setStatus(2);
        List<PassengerOrder> orders = new CopyOnWriteArrayList<>();
        for (int i = 0; i < names.length; i++) {
            PassengerOrder o = new PassengerOrder();
            o.setId("O" + (i + 1));
            o.setUserId("U" + (i + 1));
            o.setDriverId("D1");
            o.setUserName(names[i]);
            o.setStatus(3);
            o.setCurrentHandler(i == 0 ? 2 : 1);
            o.setTripFee(new BigDecimal("30.00").add(BigDecimal.valueOf(i)));
            o.setPassengerPhoneSuffix("123" + i);
            o.setStartAddress(names[i] + "上车点");
            o.setEndAddress(names[i] + "目的地");
            o.setStartLongitude(new BigDecimal("116.40").add(BigDecimal.valueOf(i, 2)));
            o.setStartLatitude(new BigDecimal("39.90"));
            o.setEndLongitude(new BigDecimal("116.50"));
            o.setEndLatitude(new BigDecimal("39.95").add(BigDecimal.valueOf(i, 2)));
            orders.add(o);
        }
        trip.setPassengerOrderList(orders);
        return trip;
    }

    /** The names of the passengers the navigation screen's list shows (folded to the first when several). */
    public static List<String> shownPassengers(CustomNaviActivity navi) {
        RecyclerView list = navi.findViewById(R.id.rv_passengers);
        PassengerAdapter adapter = (PassengerAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItemData(i).getUserName());
        }
        return names;
    }

    /** Starts the host's MainActivity, sends startNavi for trip "T1" with token-1 and returns the screen that it opens, set up. */
    public static ActivityController<CustomNaviActivity> startNavi() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("accessToken", "token-1");
        args.put("tenantId", "1");
        args.put("tripId", "T1");
        main.getEngine().invokeMethod("xbr_amap_navi", "startNavi", args, new MethodChannel.Result() {
            public void success(Object r) { }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        });
        return Robolectric.buildActivity(CustomNaviActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }
}
