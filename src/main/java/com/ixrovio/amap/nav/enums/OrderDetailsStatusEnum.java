/*
 * Pairs each order status code with the display label and hex color string used to show it.
 * fromCode turns a numeric code back into its constant.
 */
package com.ixrovio.amap.nav.enums;

/**
 * 界面展示信息枚举
 */
public enum OrderDetailsStatusEnum {
    DISPATCHING(1, "派单中", "#3662EC"),
    PENDING_START(2, "待开始", "#3662EC"),
    PICKING_UP(3, "正在接驾", "#10B981"),
    WAITING_BOARDING(4, "待上车", "#10B981"),
    IN_SERVICE(5, "服务中", "#10B981"),
    ARRIVED(6, "已到达", "#10B981"),
    PENDING_PAYMENT(7, "待支付", "#3662EC"),
    COMPLETED(8, "已完成", "#3662EC"),
    /**
     * Codes 9, 10 and 14 through 17 share the same label and color, so each constant name carries
     * its code to keep them distinct. Code 13 has no constant.
     */
    CANCELLED_9(9, "已取消", "#B3B3B3"),
    CANCELLED_10(10, "已取消", "#B3B3B3"),
    PENDING_START_11(11, "待开始", "#3662EC"),
    REASSIGNING(12, "改派中", "#3662EC"),
    CANCELLED_14(14, "已取消", "#B3B3B3"),
    CANCELLED_15(15, "已取消", "#B3B3B3"),
    CANCELLED_16(16, "已取消", "#B3B3B3"),
    CANCELLED_17(17, "已取消", "#B3B3B3")
    ;

    private final int code;
    private final String desc;
    private final String color;

    OrderDetailsStatusEnum(int code, String desc, String color) {
        this.code = code;
        this.desc = desc;
        this.color = color;
    }

    /**
     * Does a linear scan over the constants. Codes outside the list, such as 0 or 13, return null.
     */
    public static OrderDetailsStatusEnum fromCode(int code) {
        for (OrderDetailsStatusEnum status : values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }
}
