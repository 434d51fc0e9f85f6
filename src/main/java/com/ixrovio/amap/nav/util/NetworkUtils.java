/*
 * Answers connectivity questions from the transports of the active network, read through the
 * system ConnectivityManager. Each of the three checks follows the same chain (service, active
 * network, then its capabilities) and returns false as soon as any link is null. They differ only
 * in which transports count as connected.
 */
package com.ixrovio.amap.nav.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 网络工具类
 */
public class NetworkUtils {
    
    /**
     * 检查网络是否可用
     * @param context 应用上下文
     * @return true表示网络可用，false表示网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context yields false here instead of reaching getSystemService.
        if (context == null) {
            return false;
        }
        
        ConnectivityManager connectivityManager = (ConnectivityManager) 
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager == null) {
            return false;
        }
        
        // Only the current default network is examined, so another connected network that is not
        // the default does not count.
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        
        // Capabilities come back null when the network is no longer known, for example after it
        // dropped following getActiveNetwork. That also reads as unavailable. Otherwise the result
        // is true for a Wi-Fi, cellular or Ethernet transport, and false for any other transport
        // alone.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return false;
        }
        
        // 检查是否有WiFi、移动网络或以太网连接
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
               capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
               capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }
    
    /**
     * 检查WiFi是否连接
     * @param context 应用上下文
     * @return true表示WiFi已连接
     */
    public static boolean isWifiConnected(Context context) {
        // Wi-Fi that is connected but is not the default network gives false here.
        ConnectivityManager connectivityManager = (ConnectivityManager) 
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager == null) {
            return false;
        }
        
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return false;
        }
        
        // A network reporting both Wi-Fi and cellular transports makes both this check and
        // isMobileConnected return true.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
    
    /**
     * 检查移动网络是否连接
     * @param context 应用上下文
     * @return true表示移动网络已连接
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) 
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager == null) {
            return false;
        }
        
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return false;
        }
        
        // Wi-Fi or Ethernet as the default network gives false here, even with mobile data
        // switched on.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }
}
