/*
 * Stand-in for the driver backend, which cannot be had: okhttp's MockWebServer on localhost serving
 * one trip's driver order, its passenger orders and the chat messages from memory. It answers the
 * paths of ApiUrlEnum in the envelope HttpService parses ({code, msg, data}), changes its state on
 * each update, and answers 424 when the Authorization header is missing or not the trip's token.
 */
package com.ixrovio.amap.nav.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrovio.amap.nav.model.DriverOrder;
import com.ixrovio.amap.nav.model.OrderPriceDetails;
import com.ixrovio.amap.nav.model.PassengerOrder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class DriverBackend extends Dispatcher {

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    /** The token the server accepts; a login elsewhere replaces it and expires the driver's. */
    public volatile String accessToken;
    /** The trip; its passengerOrderList holds the orders still open. */
    public final DriverOrder trip;
    /** Chat messages in the order they arrived. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    public final List<String> quickPhrases = new CopyOnWriteArrayList<>();
    /** The last location the driver reported, "lng,lat". */
    public volatile String lastLocation;
    /** The last fee confirmation's form. */
    public volatile Map<String, String> confirmedFee;
    /** Sizes of the recording upload requests, in order. */
    public final List<Long> uploads = new CopyOnWriteArrayList<>();

    public DriverBackend(String accessToken, DriverOrder trip) {
        this.accessToken = accessToken;
        this.trip = trip;
        if (trip.getPassengerOrderList() == null) {
            trip.setPassengerOrderList(new CopyOnWriteArrayList<>());
        }
    }

    /** Starts serving and returns the base URL (no trailing slash). */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (accessToken == null || !accessToken.equals(request.getHeader("Authorization"))) {
            return envelope(424, "登录过期", null);
        }
        HttpUrl url = request.getRequestUrl();
        Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        String body = request.getBody().readUtf8();
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            json = gson.fromJson(body, JsonObject.class);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl parsed = HttpUrl.get("http://form/?" + body);
            for (String name : parsed.queryParameterNames()) {
                form.put(name, parsed.queryParameter(name));
            }
        }
        switch (url.encodedPath()) {
            case "/driver/order/queryDriverOrder":
            case "/driver/order/queryDriverOrderInfo":
                return envelope(200, "ok", String.valueOf(trip.getId()).equals(url.queryParameter("tripId")) ? trip : null);
            case "/driver/order/updateOrderStatus": {
                PassengerOrder order = order(form.get("orderId"));
                if (order == null) return envelope(500, "订单不存在", null);
                order.setStatus(Integer.valueOf(form.get("status")));
                return envelope(200, "ok", null);
            }
            case "/driver/order/cancelOrder":
            case "/driver/order/updateConfirmFee": {
                // A cancelled order and one whose fee is confirmed both leave the driver's list.
                PassengerOrder order = order(form.get("orderId"));
                if (order == null) return envelope(500, "订单不存在", null);
                if (form.containsKey("totalFee")) {
                    order.setTripFee(new BigDecimal(form.get("totalFee")));
                    confirmedFee = form;
                }
                trip.getPassengerOrderList().remove(order);
                return envelope(200, "ok", null);
            }
            case "/driver/order/updateOrderCurrentHandler": {
                PassengerOrder order = order(form.get("orderId"));
                if (order == null) return envelope(500, "订单不存在", null);
                for (PassengerOrder o : trip.getPassengerOrderList()) {
                    o.setCurrentHandler(o == order ? 2 : 1);
                }
                return envelope(200, "ok", null);
            }
            case "/driver/order/realTimePrice": {
                PassengerOrder order = order(url.queryParameter("orderId"));
                if (order == null) return envelope(500, "订单不存在", null);
                OrderPriceDetails price = new OrderPriceDetails();
                price.setAmount(order.getTripFee());
                return envelope(200, "ok", price);
            }
            case "/location/syncLocation":
                lastLocation = json.has("location") && !json.get("location").isJsonNull() ? json.get("location").getAsString() : null;
                return envelope(200, "ok", null);
            case "/oss/uploadFile":
                uploads.add(request.getBodySize());
                return envelope(200, "ok", "recording-" + uploads.size());
            case "/chat/history":
                return history(url);
            case "/chat/send": {
                String id = addMessage(json.get("tripId").getAsString(), json.get("driverId").getAsString(),
                        json.get("userId").getAsString(), 2, json.get("content").getAsString());
                messages.get(messages.size() - 1).add("orderId", json.get("orderId"));
                return envelope(200, "ok", id);
            }
            case "/chat/markRead":
                for (JsonObject m : messages) {
                    if (m.get("fromRole").getAsInt() == 1 && m.get("fromUserId").getAsString().equals(form.get("userId"))
                            && m.get("tripId").getAsString().equals(form.get("tripId"))) {
                        m.addProperty("isRead", 1);
                    }
                }
                return envelope(200, "ok", null);
            case "/chat/quickPhrases": {
                List<Map<String, String>> phrases = new ArrayList<>();
                for (String p : quickPhrases) {
                    Map<String, String> m = new HashMap<>();
                    m.put("content", p);
                    phrases.add(m);
                }
                return envelope(200, "ok", phrases);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The messages between the driver and this passenger on this trip, newest first, one page. */
    private MockResponse history(HttpUrl url) {
        String driverId = url.queryParameter("driverId");
        String userId = url.queryParameter("userId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : messages) {
            String from = m.get("fromUserId").getAsString();
            String to = m.get("toUserId").getAsString();
            if (m.get("tripId").getAsString().equals(url.queryParameter("tripId"))
                    && ((from.equals(driverId) && to.equals(userId)) || (from.equals(userId) && to.equals(driverId)))) {
                found.add(0, m);
            }
        }
        int page = Integer.parseInt(url.queryParameter("page"));
        int size = Integer.parseInt(url.queryParameter("size"));
        int from = Math.min(found.size(), (page - 1) * size);
        return envelope(200, "ok", found.subList(from, Math.min(found.size(), from + size)));
    }

    public String addMessage(String tripId, String fromUserId, String toUserId, int fromRole, String content) {
        JsonObject m = new JsonObject();
        String id = String.valueOf(messages.size() + 1);
        m.addProperty("messageId", id);
        m.addProperty("tripId", tripId);
        m.addProperty("fromUserId", fromUserId);
        m.addProperty("toUserId", toUserId);
        m.addProperty("fromRole", fromRole);
        m.addProperty("msgType", "TEXT");
        m.addProperty("content", content);
        m.addProperty("isRead", 0);
        messages.add(m);
        return id;
    }

    private PassengerOrder order(String orderId) {
        for (PassengerOrder o : trip.getPassengerOrderList()) {
            if (o.getId() != null && o.getId().equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private MockResponse envelope(int code, String msg, Object data) {
        Map<String, Object> env = new HashMap<>();
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(env));
    }
}
