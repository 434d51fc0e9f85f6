/*
 * Maps numeric business-type codes to the two enum constants.
 */
package com.ixrovio.amap.nav.enums;

public enum BusinessTypeEnum {
    /**
     * 快车
     */
    EXPRESS(1,"快车"),

    /**
     * 出租车
     */
    TAXI(2,"出租");


    private final Integer code;

    private final String name;

    BusinessTypeEnum(Integer code, String name){
        this.code = code;
        this.name = name;
    }

    /**
     * Scans both constants, unboxing each code to compare it with value. Any other code, for
     * example 3, returns null, so callers must check the result.
     */
    public static BusinessTypeEnum fromValue(int value) {
        for(BusinessTypeEnum typeEnum : BusinessTypeEnum.values()) {
            if(typeEnum.code == value) {
                return typeEnum;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }
}
