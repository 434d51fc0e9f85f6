package com.driver.youe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The floating ball as the host drives it through the service's "action" extra. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    private static void touch(View ball, int action, float x) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
    }

    @Test
    public void showAddsTheBallATapOpensTheAppADragSnapsToAnEdgeAndHideRemovesIt() {
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class,
                new Intent().putExtra("action", "show")).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        assertEquals(1, shown.size());
        View ball = shown.get(0);

        touch(ball, MotionEvent.ACTION_DOWN, 10);
        touch(ball, MotionEvent.ACTION_UP, 10);
        assertEquals(MainActivity.class.getName(), shadowOf(service.get()).getNextStartedActivity().getComponent().getClassName());

        touch(ball, MotionEvent.ACTION_DOWN, 10);
        touch(ball, MotionEvent.ACTION_MOVE, -5000);
        touch(ball, MotionEvent.ACTION_UP, -5000);
        assertEquals(0, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);

        service.withIntent(new Intent().putExtra("action", "hide")).startCommand(0, 2);
        assertFalse(FloatWindowManager.getInstance(service.get()).isShowing());
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
    }
}
