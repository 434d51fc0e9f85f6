/*
 * Lists server endpoint paths, each paired with a Chinese description of the operation. getUrl
 * returns the path, which always begins with a slash, and getDesc returns the description.
 */
package com.ixrovio.amap.nav.enums;

public enum ApiUrlEnum {
    UPDATE_ORDER_STATUS_URL("/driver/order/updateOrderStatus","更新订单状态"),
    GET_ORDER_LIST_URL("/driver/order/queryDriverOrder","根据司机订单id查询订单列表"),
    GET_DRIVER_ALL_ORDER_URL("/driver/order/queryDriverOrderInfo","查询司机行程单所有订单列表"),
    CANCEL_ORDER_URL("/driver/order/cancelOrder","取消订单"),
    UPLOAD_RECORD_FILE_URL("/oss/uploadFile", "上传录音文件"),
    UPLOAD_CURRENT_LOCATION("/location/syncLocation", "上传司机位置"),
    QUERY_ORDER_PRICE("/driver/order/realTimePrice", "实时计价"),
    UPDATE_CONFIRM_FEE_URL("/driver/order/updateConfirmFee", "更新订单确认费用"),
    UPDATE_ORDER_CURRENT_HANDLER_URL("/driver/order/updateOrderCurrentHandler", "更新当前正在处理的订单"),
    CHAT_HISTORY_URL("/chat/history", "聊天历史（新到旧分页）"),
    CHAT_SEND_URL("/chat/send", "司机发送聊天消息"),
    CHAT_MARK_READ_URL("/chat/markRead", "标记乘客消息已读"),
    CHAT_QUICK_PHRASES_URL("/chat/quickPhrases", "司机快捷语"),

    /**
     * The lone semicolon ends the constant list. The trailing comma before it lets new constants
     * be appended without editing the previous last entry.
     */
    ;

    private final String desc;

    private final String url;

    ApiUrlEnum(String url, String desc){
        this.url = url;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
