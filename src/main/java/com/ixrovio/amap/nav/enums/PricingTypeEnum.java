/*
 * Enumerates pricing modes, each with a numeric value, a short title and a longer description.
 * fromValue maps a stored number back to its mode.
 */
package com.ixrovio.amap.nav.enums;

public enum PricingTypeEnum {
    FIXED_PRICE_BEFORE(1, "一口价", "行程开始前确定的固定价格"),
    REAL_TIME_PRICING(2, "实时计价", "根据行程中的实时情况动态计价"),
    /**
     * Values 1 and 3 share the same title and differ only in desc, so showing the title alone
     * cannot tell them apart.
     */
    FIXED_PRICE_AFTER(3, "一口价", "行程结束后确定的固定价格"),
    METER_PRICING(4, "打表计价", "使用计价器进行实时计价的模式"),
    PACKAGE_PRICE(5, "套餐价", "以套餐形式提供的固定价格服务");

    private final int value;
    private final String title;
    private final String desc;

    PricingTypeEnum(int value, String title, String desc) {
        this.value = value;
        this.title = title;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value outside 1–5.
     */
    public static PricingTypeEnum fromValue(int value) {
        for (PricingTypeEnum type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}
