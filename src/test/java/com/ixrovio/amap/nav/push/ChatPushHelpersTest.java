/*
 * Checks two static helpers used by chat pushes. ChatUnreadManager keeps an unread mark per driver
 * and user pair. ChatPushTripIdResolver takes a trip id from the first of its sources that holds
 * one, or from raw notification content, and gives null when none does.
 */
package com.ixrovio.amap.nav.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ChatPushHelpersTest {

    @Test
    public void unreadMarkIsPerDriverAndUserAndClearedByOpeningTheChat() {
        ChatUnreadManager.markUnread("d1", "u1");
        assertTrue(ChatUnreadManager.hasUnread("d1", "u1"));
        assertFalse(ChatUnreadManager.hasUnread("d1", "u2"));
        ChatUnreadManager.clearUnread("d1", "u1");
        assertFalse(ChatUnreadManager.hasUnread("d1", "u1"));
        // A null driver id sets no mark, so hasUnread for that pair stays false.
        ChatUnreadManager.markUnread(null, "u1");
        assertFalse(ChatUnreadManager.hasUnread(null, "u1"));
    }

    @Test
    public void tripIdComesFromTheFirstSourceThatHoldsIt() throws Exception {
        JSONObject data = new JSONObject("{\"extra\":{\"tripId\":\"T-extra\"}}");
        // With an empty first object, data's extra.tripId is used. A top-level tripId in the first
        // object is preferred over it.
        assertEquals("T-extra", ChatPushTripIdResolver.resolve(new JSONObject("{}"), null, data, null));
        assertEquals("T-top", ChatPushTripIdResolver.resolve(new JSONObject("{\"tripId\":\"T-top\"}"), null, data, null));
        // The trace string's biz field is itself JSON in a string, and its tripId wins over the
        // trace's own top-level tripId. Text that is not JSON gives null.
        assertEquals("T-biz", ChatPushTripIdResolver.resolve(null, null, null,
                "{\"biz\":\"{\\\"tripId\\\":\\\"T-biz\\\"}\",\"tripId\":\"T-trace\"}"));
        assertNull(ChatPushTripIdResolver.resolve(null, null, null, "not json"));
    }

    @Test
    public void rawNotificationContentGivesItsTripIdOrNone() {
        assertEquals("T9", ChatPushTripIdResolver.resolveFromRawPushContent(
                "{\"action\":\"chat\",\"data\":\"{\\\"tripId\\\":\\\"T9\\\"}\"}"));
        assertNull(ChatPushTripIdResolver.resolveFromRawPushContent("plain text"));
    }
}
