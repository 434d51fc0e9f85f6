/*
 * Drives VerificationActivity under Robolectric through its four single-digit fields. The type
 * helper fills the fields one by one, moving focus as a user would, and then advances the main
 * looper so work the activity queued after the last digit can run. The tests expect three things.
 * A wrong code leaves the screen open with the digits cleared. The last four digits of the order's
 * mobile finish the screen with RESULT_OK and hand the order back. A delete key in an empty field
 * clears the previous field and focuses it.
 */
package com.ixrovio.amap.nav.navi.keyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixrovio.amap.nav.Host;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.model.PassengerOrder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    /**
     * Sets each field to one character of code, in order, so code needs at least four characters
     * or substring throws. Focus is requested and reported to the shadow before each setText, so a
     * listener that reacts to input in the focused field sees the field being typed.
     */
    private static void type(Activity screen, String code) throws InterruptedException {
        int[] ids = {R.id.et_digit1, R.id.et_digit2, R.id.et_digit3, R.id.et_digit4};
        for (int i = 0; i < 4; i++) {
            EditText digit = screen.findViewById(ids[i]);
            digit.requestFocus();
            // Robolectric's activity reports as focused only the view it is told of.
            shadowOf(screen).setCurrentFocus(digit);
            digit.setText(code.substring(i, i + 1));
        }
        // Advances the paused main looper by one second of virtual time, so any work the activity
        // posted or delayed after the fourth digit runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aWrongSuffixClearsTheDigitsAndTheRightOneReturnsTheOrder() throws Exception {
        // Takes the first passenger order of the Host trip fixture and gives it a mobile ending in
        // 1230, which is the code the second type call enters. The order id is expected to come
        // back as O1.
        PassengerOrder order = Host.trip("张三").getPassengerOrderList().get(0);
        order.setPassengerMobile("13800001230");
        VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                        .putExtra("passengerOrder", order)).setup().get();

        // 9999 does not match the suffix 1230, so the screen must stay open and the fourth field
        // must be emptied for a retry.
        type(screen, "9999");
        assertFalse(screen.isFinishing());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_digit4)).getText().toString());

        type(screen, "1230");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The order comes back parcelled under the same passengerOrder key that started the
        // screen.
        PassengerOrder back = shadowOf(screen).getResultIntent().getParcelableExtra("passengerOrder");
        assertEquals("O1", back.getId());
    }

    @Test
    public void backspaceInAnEmptyFieldClearsThePreviousDigitAndFocusesThatField() {
        VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                        .putExtra("passengerOrder", Host.trip("张三").getPassengerOrderList().get(0))).setup().get();
        EditText first = screen.findViewById(R.id.et_digit1);
        EditText second = screen.findViewById(R.id.et_digit2);
        EditText third = screen.findViewById(R.id.et_digit3);
        // Fields one and two hold digits and focus sits on the empty third field. The listener
        // added below keeps the shadow's reported focus in step with each later focus move, which
        // Robolectric would not do on its own.
        first.setText("1");
        second.setText("2");
        third.requestFocus();
        shadowOf(screen).setCurrentFocus(third);
        screen.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener((before, now) -> shadowOf(screen).setCurrentFocus(now));

        // With the third field empty, delete is expected to clear the second field's 2, leave the
        // first field's 1, and move focus back to the second field.
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("1", first.getText().toString());
        assertEquals("", second.getText().toString());
        assertTrue(second.isFocused());
    }
}
