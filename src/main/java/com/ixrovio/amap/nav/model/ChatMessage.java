/*
 * Holds one chat line from a driver, a passenger or the system, with the sender kind and the
 * message kind kept as small int codes. The static factories fromDriver, fromPassenger and system
 * all go through the three-argument constructor, which stamps the creation time and clears the
 * failed flag. The message id, order id and user ids stay null and must be filled in through
 * setters.
 */
package com.ixrovio.amap.nav.model;

public class ChatMessage {

    /**
     * Sender codes stored in from; the factories use them, but setFrom accepts any int.
     */
    public static final int FROM_DRIVER = 1;
    public static final int FROM_PASSENGER = 2;
    public static final int FROM_SYSTEM = 3;

    /**
     * Content kinds stored in type. Every factory uses TYPE_TEXT, so TYPE_QUICK only appears
     * through the constructor or setType.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_QUICK = 2;

    private String content;
    private int from;
    private String msgId;
    private String orderId;
    private String toUserId;
    private String fromUserId;
    private long timestamp;
    private int type;
    private boolean failed;

    /**
     * Leaves every field at its default: from and type are 0, which match none of the constants
     * above, timestamp is 0 and all strings are null.
     */
    public ChatMessage() {
    }



    public static ChatMessage fromDriver(String content) {
        return new ChatMessage(content, FROM_DRIVER, TYPE_TEXT);
    }

    public String getContent() {
        return content;
    }

    public int getFrom() {
        return from;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToUserId() {
        return toUserId;
    }

    public int getType() {
        return type;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static ChatMessage fromPassenger(String content) {
        return new ChatMessage(content, FROM_PASSENGER, TYPE_TEXT);
    }

    public static ChatMessage system(String content) {
        return new ChatMessage(content, FROM_SYSTEM, TYPE_TEXT);
    }

    /**
     * timestamp is the wall-clock time in milliseconds at construction, and it stays that way
     * unless setTimestamp replaces it.
     */
    public ChatMessage(String content, int from, int type) {
        this.content = content;
        this.from = from;
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.failed = false;
    }
}
