/*
 * Runs MainActivity under Robolectric as a plain program: main hands this class to the JUnit
 * runner, and the single run method drives the whole scenario. It starts a DriverBackend holding a
 * two-passenger trip, points Host at it and subscribes to the plug-in's event channel. It then
 * invokes startNavi and changeOrderInfo on the method channel and prints each reply through reply.
 * The navigation activity is built from the intent that startNavi made MainActivity start, so
 * startNavi has to be invoked first. Host.waitUntil holds back each print of the shown passengers
 * until the expected name appears.
 */
package com.ixrovio.amap.nav;

import static org.robolectric.Shadows.shadowOf;

import com.driver.youe.MainActivity;
import com.ixrovio.amap.nav.backend.DriverBackend;
import com.ixrovio.amap.nav.navi.CustomNaviActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The README's start: MainActivity under Robolectric with the backend stand-in on localhost. As the
 * Flutter host would, it sends startNavi and then an order change on the navigation channel and
 * prints the replies, the events and the passengers the navigation screen shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // The property is set before JUnitCore starts, so the Robolectric runner it creates for
        // this class reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        // Only failures are printed, as full stack traces; the exit code is 0 when the run
        // succeeded and 1 otherwise.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The backend is created with the same token that the startNavi arguments carry below.
        DriverBackend backend = new DriverBackend("token-1", Host.trip("张三", "李四"));
        Host.pointAt(backend.start());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getEngine().listen("xbr_amap_navi/events", null, new EventChannel.EventSink() {
            public void success(Object event) { System.out.println("event: " + event); }
            public void error(String code, String message, Object details) { System.out.println("event error: " + code); }
            public void endOfStream() { }
        });

        Map<String, Object> args = new HashMap<>();
        args.put("accessToken", "token-1");
        args.put("tenantId", "1");
        args.put("tripId", "T1");
        args.put("currentLocation", "116.39,39.90");
        args.put("plateNum", "京A12345");
        main.getEngine().invokeMethod("xbr_amap_navi", "startNavi", args, reply("startNavi"));
        // getNextStartedActivity returns the intent that startNavi made MainActivity start, so the
        // navigation screen gets exactly the extras the plug-in put there.
        CustomNaviActivity navi = Robolectric.buildActivity(CustomNaviActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The trip loads asynchronously, so this waits until the first passenger is listed before
        // printing.
        Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三"));
        System.out.println("passengers shown: " + Host.shownPassengers(navi));

        // The passenger 张三 cancels on the server; the host tells the plug-in the order changed.
        backend.trip.getPassengerOrderList().remove(0);
        // The removal on the backend is only picked up when the host calls changeOrderInfo;
        // orderId "O1" names the order that was removed.
        Map<String, Object> change = new HashMap<>();
        change.put("orderId", "O1");
        main.getEngine().invokeMethod("xbr_amap_navi", "changeOrderInfo", change, reply("changeOrderInfo"));
        // The wait ends once the list includes the second passenger.
        Host.waitUntil(() -> Host.shownPassengers(navi).contains("李四"));
        System.out.println("passengers shown: " + Host.shownPassengers(navi));
        // Shuts the backend down after the last print.
        backend.stop();
    }

    /**
     * Each outcome is tagged with the method name, so the replies to the two calls can be told
     * apart in the output.
     */
    private static MethodChannel.Result reply(String method) {
        return new MethodChannel.Result() {
            public void success(Object result) { System.out.println(method + " -> " + result); }
            public void error(String code, String message, Object details) { System.out.println(method + " -> error " + code + " " + message); }
            public void notImplemented() { System.out.println(method + " -> not implemented"); }
        };
    }
}
