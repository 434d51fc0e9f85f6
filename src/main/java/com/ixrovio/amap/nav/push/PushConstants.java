/*
 * String constants for a push broadcast action and the intent keys of its title, content and trace
 * extras, in a class that cannot be instantiated.
 */
package com.ixrovio.amap.nav.push;

/**
 * 推送相关常量
 */
public final class PushConstants {
    
    /** 广播Action */
    public static final String MESSAGE_ACTION = "com.ixrovio.amap.nav.push.MESSAGE_ACTION";
    
    /** 消息标题 */
    public static final String MESSAGE_TITLE = "message_title";
    
    /** 消息内容 */
    public static final String MESSAGE_CONTENT = "message_content";
    
    /** 消息追踪信息 */
    public static final String MESSAGE_TRACE_INFO = "message_trace_info";
    
    private PushConstants() {
        // 工具类
    }
}
