/*
 * Keeps one app-wide server base URL in a static field that starts empty. The setter stores any
 * value without checking it, so callers who want a check must call isValidUrl themselves.
 */
package com.ixrovio.amap.nav.config;

/**
 * 服务器配置
 */
public class ServerConfig {
    
    /** 服务器地址 */
    private static String BASE_URL = "";
    
    /**
     * 获取服务器地址
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }
    
    /**
     * 设置服务器地址
     */
    public static void setBaseUrl(String url) {
        BASE_URL = url;
    }
    
    /**
     * 校验URL是否非空且以 http:// 或 https:// 开头
     */
    public static boolean isValidUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
