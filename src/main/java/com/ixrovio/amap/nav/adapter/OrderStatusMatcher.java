/*
 * Tells whether a raw status code equals the value of an OrderStatusEnum constant; status must be
 * non-null.
 */
package com.ixrovio.amap.nav.adapter;

import com.ixrovio.amap.nav.enums.OrderStatusEnum;

public abstract class OrderStatusMatcher {

    public static boolean matches(OrderStatusEnum statusEnum, Integer status) {

        return  status.equals( statusEnum.getValue());
    }
}
