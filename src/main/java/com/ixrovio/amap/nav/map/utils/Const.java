package com.ixrovio.amap.nav.map.utils;

public class Const {

    /** The map channel methods that TextsController answers. */
    public static final String[] METHOD_ID_LIST_FOR_TEXT = {"text#update"};
}
