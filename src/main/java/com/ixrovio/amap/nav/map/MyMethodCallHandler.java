/*
 * A handler for some of the map channel's methods: it answers the calls whose names it lists.
 */
package com.ixrovio.amap.nav.map;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface MyMethodCallHandler {

    void doMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result);

    String[] getRegisterMethodIdArray();
}
