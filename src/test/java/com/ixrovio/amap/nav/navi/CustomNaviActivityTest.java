/*
 * Drives CustomNaviActivity the way the Flutter side does, against a DriverBackend with a
 * two-passenger trip. setUp builds MainActivity and records the eventType of every event on
 * "xbr_amap_navi/events"; call invokes a method on "xbr_amap_navi" with the same login arguments
 * each time. open calls startNavi and builds the screen from the intent that MainActivity started,
 * so tests that need the screen go through open first. Replies and events go into copy-on-write
 * lists, which can be appended to while a waitUntil check reads them. slide fakes the swipe used
 * by the arrival slider and by the fee-confirmation slider.
 */
package com.ixrovio.amap.nav.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.youe.MainActivity;
import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNaviView;
import com.ixrovio.amap.nav.Host;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.backend.DriverBackend;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.keyword.ConfirmFeeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import okhttp3.OkHttpClient;

/** The navigation screen as Flutter opens and drives it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomNaviActivityTest {

    private final DriverBackend backend = new DriverBackend("token-1", Host.trip("张三", "李四"));
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final List<Object> replies = new CopyOnWriteArrayList<>();
    /**
     * Each reply is stored as one string: the result's text on success, the bare error code on
     * error, or "notImplemented". These are the strings the reply assertions compare.
     */
    private final MethodChannel.Result result = new MethodChannel.Result() {
        public void success(Object r) { replies.add(String.valueOf(r)); }
        public void error(String code, String message, Object details) { replies.add(code); }
        public void notImplemented() { replies.add("notImplemented"); }
    };
    private MainActivity main;
    private ActivityController<CustomNaviActivity> screen;

    @Before
    public void setUp() throws Exception {
        Host.pointAt(backend.start());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getEngine().listen("xbr_amap_navi/events", null, new EventChannel.EventSink() {
            // Only the eventType field is kept, so tests check for events by that value, such as
            // "1" or "-1".
            public void success(Object event) { events.add(((Map<?, ?>) event).get("eventType")); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
    }

    @After
    public void tearDown() throws Exception {
        // screen is still null when a test ends before open has run.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        backend.stop();
    }

    private void call(String method, String orderId) {
        Map<String, Object> args = new HashMap<>();
        args.put("accessToken", "token-1");
        args.put("tenantId", "1");
        args.put("tripId", "T1");
        args.put("currentLocation", "116.39,39.90");
        // orderId is left out when null, so a test can check the reply to a call that has no
        // orderId.
        if (orderId != null) {
            args.put("orderId", orderId);
        }
        main.getEngine().invokeMethod("xbr_amap_navi", method, args, result);
    }

    private CustomNaviActivity open() {
        call("startNavi", null);
        // The screen is built from the intent that startNavi made MainActivity start, so it gets
        // the same extras the plug-in passed.
        screen = Robolectric.buildActivity(CustomNaviActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return screen.get();
    }

    @Test
    public void loadsTheTripPlansTheRouteThroughThePickUpPointsAndTheSlideMarksArrival() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        // A handler on the java.util.logging logger named after OkHttpClient collects what the
        // HTTP client logs, so its lines can be searched.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        CustomNaviActivity navi = open();
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三")));
        // The logged request headers must include the Authorization line exactly as written here.
        assertTrue(logged.contains("Authorization: ██"));
        // The currentLocation argument of startNavi must reach the backend unchanged.
        assertEquals("116.39,39.90", backend.lastLocation);
        // Once the trip has loaded, the map must hold exactly three markers.
        assertEquals(3, ((AMapNaviView) navi.findViewById(R.id.real_navi_map)).getMap().getMarkers().size());
        // The total-distance text is parsed as an integer, so it has to be plain digits, and the
        // value must be over 10000.
        assertTrue(Integer.parseInt(((TextView) navi.findViewById(R.id.tv_total_distance)).getText().toString()) > 10000);

        slide(navi);
        // The arrival slide must move the first order's status on the backend to 4, and then an
        // event of type "1" must arrive.
        assertTrue(Host.waitUntil(() -> backend.trip.getPassengerOrderList().get(0).getStatus() == 4));
        assertTrue(Host.waitUntil(() -> events.contains("1")));
    }

    @Test
    public void anExpiredTokenSendsLoginExpiryAndClosesTheScreen() throws Exception {
        CustomNaviActivity navi = open();
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三")));
        // The backend now rejects the token the screen holds, so the slide's request fails; the
        // screen must then send "-1" and finish.
        backend.accessToken = "token-2";
        slide(navi);
        assertTrue(Host.waitUntil(() -> events.contains("-1") && navi.isFinishing()));
    }

    private static void slide(CustomNaviActivity navi) {
        slide(navi.findViewById(R.id.pause_btn_arrive_container));
    }

    /**
     * A DOWN at x 0, a MOVE to x 5000 and an UP there, 10 ms apart; the tests rely on this
     * counting as a completed slide.
     */
    private static void slide(View slide) {
        // The event times use the uptime clock, the same base MotionEvent uses.
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5000, 0, 0));
    }

    @Test
    public void feeConfirmationShowsThePayTypesRowsRefusesZeroStaysOpenWhenRefusedAndSubmitsTheTotal() throws Exception {
        CustomNaviActivity navi = open();
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三")));
        // payType 4 is set on this order before it goes into the fee page's intent.
        PassengerOrder order = Host.trip("张三").getPassengerOrderList().get(0);
        order.setPayType(4);
        ConfirmFeeActivity fee = Robolectric.buildActivity(ConfirmFeeActivity.class,
                new Intent(navi, ConfirmFeeActivity.class).putExtra("passengerOrder", order)).setup().get();
        // With payType 4, the highway fee row shows and the over-time row is gone.
        assertEquals(View.VISIBLE, fee.findViewById(R.id.highway_fee_row).getVisibility());
        assertEquals(View.GONE, fee.findViewById(R.id.over_time_fee_row).getVisibility());
        // isShown also checks the ancestors, so the field inside the hidden row counts as not
        // shown.
        assertFalse(fee.findViewById(R.id.et_over_time_fee).isShown());

        // Sliding with no fee entered must bring up the toast that asks for a valid amount.
        slide(fee.findViewById(R.id.iv_double_arrow));
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());

        ((EditText) fee.findViewById(R.id.et_trip_fee_value)).setText("40");
        ((EditText) fee.findViewById(R.id.et_highway_fee)).setText("5.5");
        // 40 plus 5.5 is shown as "45.50", with two decimals.
        assertEquals("45.50", ((TextView) fee.findViewById(R.id.tv_total_fee_value)).getText().toString());
        // With the order removed from the backend, the confirmation is refused: the loading
        // overlay shows, hides again, and the page stays open.
        PassengerOrder refused = backend.trip.getPassengerOrderList().remove(0);
        View loading = fee.findViewById(R.id.confirm_fee_loading_include);
        slide(fee.findViewById(R.id.iv_double_arrow));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(Host.waitUntil(() -> loading.getVisibility() == View.GONE));
        assertFalse(fee.isFinishing());

        // Once the order is back, the third slide succeeds; the backend then holds one order and
        // the page finishes.
        backend.trip.getPassengerOrderList().add(0, refused);
        slide(fee.findViewById(R.id.iv_double_arrow));
        assertTrue(Host.waitUntil(() -> backend.trip.getPassengerOrderList().size() == 1 && fee.isFinishing()));
    }

    @Test
    public void anOrderWithoutPayTypeOpensAndAPackageOrderSubmitsItsOverMileageAndOverTimeFees() throws Exception {
        CustomNaviActivity navi = open();
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三")));
        PassengerOrder order = backend.trip.getPassengerOrderList().get(0);
        Intent page = new Intent(navi, ConfirmFeeActivity.class).putExtra("passengerOrder", order);
        // The backend's order has no pay type set, and opening the page with it must not finish
        // the page.
        assertFalse(Robolectric.buildActivity(ConfirmFeeActivity.class, page).setup().get().isFinishing());

        // payType 5 is set and the same intent is reused; putExtra replaces the earlier order.
        order.setPayType(5);
        ConfirmFeeActivity fee = Robolectric.buildActivity(ConfirmFeeActivity.class, page.putExtra("passengerOrder", order)).setup().get();
        ((EditText) fee.findViewById(R.id.et_over_mileage_fee)).setText("3");
        ((EditText) fee.findViewById(R.id.et_over_time_fee)).setText("2");
        slide(fee.findViewById(R.id.iv_double_arrow));
        assertTrue(Host.waitUntil(() -> backend.confirmedFee != null));
        // The submitted total is "5.00", which is 3 plus 2 written with two decimals, while the
        // two parts go as they were typed, "3" and "2".
        assertEquals(List.of("5.00", "3", "2"), List.of(backend.confirmedFee.get("totalFee"),
                backend.confirmedFee.get("overMileageFee"), backend.confirmedFee.get("overTimeFee")));
    }

    @Test
    public void textUpdateAddsChangesAndRemovesTextsOnTheScreensMap() {
        CustomNaviActivity navi = open();
        AMap map = ((AMapNaviView) navi.findViewById(R.id.real_navi_map)).getMap();
        Map<String, Object> text = new HashMap<>();
        text.put("id", "t1");
        text.put("position", List.of(39.9, 116.4));
        text.put("text", "前方路口");
        texts("textToAdd", List.of(text));
        // textToAdd must put one text with this content on the map; textToChange with the same id
        // replaces its content; textIdsToRemove must leave the map with no texts.
        assertEquals("前方路口", map.getTexts().values().iterator().next().getText());
        text.put("text", "到达");
        texts("textToChange", List.of(text));
        assertEquals("到达", map.getTexts().values().iterator().next().getText());
        texts("textIdsToRemove", List.of("t1"));
        assertTrue(map.getTexts().isEmpty());

        int markers = map.getMarkers().size();
        text.put("id", "b1");
        // With a cornerRadius the same entry goes on the map as one extra marker instead of a
        // text, and removing "b1" takes that marker off again.
        text.put("cornerRadius", 4);
        texts("textToAdd", List.of(text));
        assertTrue(map.getTexts().isEmpty());
        assertEquals(markers + 1, map.getMarkers().size());
        texts("textIdsToRemove", List.of("b1"));
        assertEquals(markers, map.getMarkers().size());
    }

    private void texts(String key, List<Object> list) {
        Map<String, Object> args = new HashMap<>();
        args.put(key, list);
        // All three kinds of change go through the single "text#update" method; each call here
        // sends one key.
        main.getEngine().invokeMethod("xbr_amap_navi", "text#update", args, result);
    }

    @Test
    public void orderChangesNeedAScreenAndAnOrderIdAndEachRepliesAndIsAnnounced() throws Exception {
        // Before open there is no screen, so changeOrderInfo fails with "Activity not available";
        // updateOrderWayPoint without an orderId fails on the empty id; an unknown method gets
        // notImplemented. The replies arrive in call order.
        call("changeOrderInfo", "O1");
        call("updateOrderWayPoint", null);
        call("noSuchMethod", null);
        assertEquals(List.of("FAIL:Activity not available", "FAIL:orderId is null or empty", "notImplemented"), replies);

        CustomNaviActivity navi = open();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init listener is called by hand with SUCCESS so the screen treats speech as ready
        // and records what it speaks.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三")));
        replies.clear();
        for (String change : List.of("refreshOrderList", "updateOrderDestination", "updateOrderWayPoint", "changeOrderInfo", "finishOrder")) {
            call(change, "O1");
        }
        // Five calls for "O1" must give five replies, all "SUCCESS".
        assertTrue(Host.waitUntil(() -> replies.size() == 5));
        assertEquals(List.of("SUCCESS", "SUCCESS", "SUCCESS", "SUCCESS", "SUCCESS"), replies);
        // The destination change must be announced by speech with this sentence.
        assertTrue(Host.waitUntil(() -> shadowOf(speech).getSpokenTextList().contains("乘客已修改目的地,正在重新规划路线")));
        // After the backend drops the first order, cancelOrder must make the screen show only the
        // second passenger.
        backend.trip.getPassengerOrderList().remove(0);
        call("cancelOrder", "O1");
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).equals(List.of("李四"))));

        // Clearing the remaining order's end latitude makes route planning fail, so each of the
        // three route-changing calls for "O2" must reply with the recalculation failure.
        backend.trip.getPassengerOrderList().get(0).setEndLatitude(null);
        replies.clear();
        for (String change : List.of("updateOrderDestination", "updateOrderWayPoint", "changeOrderInfo")) {
            call(change, "O2");
        }
        assertTrue(Host.waitUntil(() -> replies.size() == 3));
        assertEquals(Collections.nCopies(3, "FAIL:Recalculate route failed"), replies);
    }

    @Test
    public void theExpandedListRebindsTheRowsThatAnUpdateChangesOrMoves() throws Exception {
        CustomNaviActivity navi = open();
        RecyclerView list = navi.findViewById(R.id.rv_passengers);
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三")));
        // The toggle expands the list so both rows are laid out; in a list of two, the divider of
        // the last row is gone.
        navi.findViewById(R.id.tv_toggle_passenger).performClick();
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).size() == 2 && row(list, 1) != null));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.divider).getVisibility());

        // A third order "O3" with handler 1 is appended and the second order's pick-up address is
        // changed. After refreshOrderList the row at position 1 is no longer last, so its divider
        // must show and its address must be bound again.
        PassengerOrder added = Host.trip("王五").getPassengerOrderList().get(0);
        added.setId("O3");
        added.setCurrentHandler(1);
        backend.trip.getPassengerOrderList().add(added);
        backend.trip.getPassengerOrderList().get(1).setStartAddress("李四新上车点");
        call("refreshOrderList", "O1");
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).size() == 3));
        assertTrue(Host.waitUntil(() -> row(list, 1).findViewById(R.id.divider).getVisibility() == View.VISIBLE));
        assertEquals("李四新上车点", ((TextView) row(list, 1).findViewById(R.id.tv_address)).getText().toString());
    }

    /**
     * Returns null while the row is not laid out yet, which the waitUntil checks treat as not
     * ready.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    @Test
    public void theRealTimePriceShowsAndAnOrderDetailsCardsCancelClosesTheOrderAfterConfirmation() throws Exception {
        CustomNaviActivity navi = open();
        TextView price = navi.findViewById(R.id.tv_real_time_amount);
        assertTrue(Host.waitUntil(() -> price.getText().length() > 0));
        // compareTo ignores scale, so "30", "30.0" and "30.00" all pass.
        assertEquals(0, new BigDecimal(price.getText().toString()).compareTo(new BigDecimal("30")));

        navi.findViewById(R.id.ic_order_info).performClick();
        // The order-info icon starts OrderDetailsActivity for a result, and the page is built from
        // that intent.
        Intent details = shadowOf(navi).getNextStartedActivityForResult().intent;
        OrderDetailsActivity page = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        RecyclerView cards = page.findViewById(R.id.rv_order_list);
        assertTrue(Host.waitUntil(() -> cards.getAdapter().getItemCount() == 2 && cards.findViewHolderForAdapterPosition(0) != null));
        // Once the two cards have loaded, the loading overlay must be gone.
        assertEquals(View.GONE, page.findViewById(R.id.loading_overlay).getVisibility());
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel).performClick();
        // After the card's cancel click, the page's result is handed back to the navigation screen
        // by hand. The screen then opens a dialog, and confirming it must close the order, which
        // leaves one order on the backend.
        shadowOf(navi).receiveResult(details, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(Host.waitUntil(() -> backend.trip.getPassengerOrderList().size() == 1));
    }
}
