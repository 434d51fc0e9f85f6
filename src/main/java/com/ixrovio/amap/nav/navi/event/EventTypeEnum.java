/*
 * Lists the event kinds sent to Flutter, each with a fixed integer code. toString returns that
 * code instead of the constant name, so EventSender sends "99" for ARRIVE_WAYPOINT_EVENT.
 */
package com.ixrovio.amap.nav.navi.event;

public enum EventTypeEnum {
    LOGIN_EXP(-1),
    COMPLETE_EVENT(6),
    NAVIGATION_COMPLETE_EVENT(8),
    ARRIVE_WAYPOINT_EVENT(99),
    FIRST_PASSENGER_NAVIGATION_EVENT(10),
    CANCEL_ORDER_EVENT(7),
    ARRIVE_PICKUP_POINT(1),
    PASSENGER_ONBOARD(2),
    ARRIVE_DESTINATION(3),
    ORDER_WAIT_CONFIRM(4),
    ORDER_STATUS_CHANGED(5),
    ORDER_LIST_RELOAD(11),
    CONFIRM_FEE_SUCCESS(12),
    UPDATE_POINT_AND_RECALCULATE(13);
    private Integer eventType;

    EventTypeEnum(Integer eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        return eventType.toString();
    }
}
