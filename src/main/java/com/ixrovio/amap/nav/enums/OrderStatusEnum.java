/*
 * Names six order states by their numeric codes (3–7 and 14), which also appear as codes in
 * OrderDetailsStatusEnum. fromValue scans the constants and returns null for any unlisted value,
 * for example 8.
 */
package com.ixrovio.amap.nav.enums;

/**
 * 订单状态
 */
public enum OrderStatusEnum {
    /**
     * 接驾
     */
    PACK_UP_PASSENGER(3),

    /**
     * 到达上车点
     */
    ARRIVE_PASSENGER_USE_CAR(4),

    /**
     * 行程中
     */
    PASSENGER_STROKING(5),

    /**
     * 已到达目的地
     */
    ARRIVE_DESTINATION(6),

    /**
     * 待确认
     */
    ORDER_WAIT_CONFIRM(7),

    /**
     * 司机取消
     */
    DRIVER_CANCELED(14);

    private final int value;

    OrderStatusEnum(int type) {
        this.value = type;
    }

    public int getValue() {
        return value;
    }

    public static OrderStatusEnum fromValue(int value) {
        for (OrderStatusEnum status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }
}
