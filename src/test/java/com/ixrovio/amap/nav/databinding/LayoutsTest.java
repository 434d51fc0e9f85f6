/*
 * Inflates each generated view binding and checks one view from each, then loads five animation
 * resources. Generated bindings look up their views while inflating, so a layout without the id
 * that a field expects fails at that binding. Inflation runs on the application context wrapped in
 * the CustomDialogStyle theme.
 */
package com.ixrovio.amap.nav.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;

import org.robolectric.RuntimeEnvironment;

import com.ixrovio.amap.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every binding finds all its views in the project's own layouts, by the ids R gives them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutBindsAndEveryAnimLoads() {
        // The theme wrapper lets layouts that refer to theme attributes resolve them during
        // inflation.
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.CustomDialogStyle);
        LayoutInflater in = LayoutInflater.from(ctx);
        assertNotNull(ActivityChatBinding.inflate(in).etInput);
        // The check goes through the binding of an included layout, so it also needs the include's
        // own id to match.
        assertNotNull(ActivityConfirmFeeBinding.inflate(in).confirmFeeLoadingInclude.loadingText);
        assertNotNull(ActivityCustomNaviBinding.inflate(in).realNaviMap);
        assertNotNull(ActivityOrderDetailsBinding.inflate(in).rvOrderList);
        assertNotNull(ActivityPhoneVerificationBinding.inflate(in).etDigit4);
        assertNotNull(DialogCloseOrderBinding.inflate(in).btnConfirm);
        assertNotNull(DialogNaviRouteSettingsBinding.inflate(in).chipSpeedFirst);
        assertNotNull(DialogPoliceConfirmBinding.inflate(in).btnConfirm);
        assertNotNull(DialogToastBinding.inflate(in).tvMessage);
        assertNotNull(ItemChatMessageBinding.inflate(in).tvDriverContent);
        assertNotNull(ItemOrderDetailCardBinding.inflate(in).tvStatus);
        assertNotNull(ItemPassengerBinding.inflate(in).btnPriority);
        assertNotNull(MarkerWaypointBinding.inflate(in).tvWaypointLabel);
        // loadAnimation parses each anim resource, so a malformed anim file fails here rather than
        // on screen.
        for (int anim : new int[] {R.anim.fade_in_up, R.anim.pulse, R.anim.scale_focus, R.anim.scale_unfocus, R.anim.shake}) {
            assertNotNull(AnimationUtils.loadAnimation(ctx, anim));
        }
    }
}
