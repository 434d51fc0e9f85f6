/*
 * Runs the driver's chat screen with one passenger. It reads the driver, passenger user, order and
 * trip IDs from the launching Intent, loads server history in pages into a list ordered oldest
 * first, and shows it through a RecyclerView adapter that picks a system, passenger or driver
 * bubble for each row. Outgoing text is added at once as a "sending" bubble keyed by a local ID,
 * then marked sent or failed when the HTTP callback reports. Push payloads come from the launching
 * or new Intent, or from a broadcast receiver live between onStart and onStop. Each payload is
 * normalized, then dropped, applied as a read receipt or appended as a passenger bubble, while a
 * second receiver closes the page when a cancelled order matches this session.
 */
package com.ixrovio.amap.nav.navi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrovio.amap.nav.gson.GsonUtil;
import com.ixrovio.amap.nav.model.ChatMessageBody;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.push.AliyunPushInitializer;
import com.ixrovio.amap.nav.push.ChatOrderNotifyHelper;
import com.ixrovio.amap.nav.push.ChatPushTripIdResolver;
import com.ixrovio.amap.nav.push.ChatSessionBridge;
import com.ixrovio.amap.nav.push.ChatUnreadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 司机端 - 乘客聊天页面
 * <p>
 * 功能：
 * 1. 显示顶部标题（乘客手机号后缀 + "乘客"）
 * 2. 打电话按钮（回传手机号）
 * 3. 系统提示文案
 * 4. 消息列表（系统消息 / 乘客消息 / 司机消息）
 * 5. 快捷消息（调用接口，失败显示默认文本）
 * 6. 底部输入框与发送按钮
 */
public class ChatActivity extends AppCompatActivity {

    private static final String SOCKET_MSG_TYPE_CHAT_MESSAGE = "chat_message";
    private static final String SOCKET_MSG_TYPE_CHAT_MESSAGE_READ = "chat_message_read";
    /**
     * msgType of a flat push payload, one without the action/data envelope, that marks it as chat
     * traffic; such a payload carries either a chatBody string or a read receipt.
     */
    private static final String BIZ_TYPE_CHAT_MESSAGE = "CHAT_MESSAGE";
    /**
     * chatSubType marking a read receipt. Every receipt format is rewritten into a SYSTEM body
     * carrying this subtype, so a single check later routes it to handleReadReceipt.
     */
    private static final String CHAT_SUB_TYPE_READ_RECEIPT = "READ_RECEIPT";

    /**
     * 当前是否处于“聊天界面在前台”状态，由 Activity 生命周期维护。
     */
    private static volatile boolean sIsForeground = false;

    // 打开聊天页时 Intent 传递的参数key
    public static final String EXTRA_PASSENGER_ORDER = "passengerOrder";

    /**
     * Explicit driver and passenger user IDs. An extra that is present wins; parseIntent fills a
     * value from the PassengerOrder extra only while it is still null.
     */
    public static final String EXTRA_DRIVER_ID = "extra_driver_id";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    /**
     * 行程/会话 ID。
     */
    public static final String EXTRA_TRIP_ID = "extra_trip_id";
    public static final String TENANT_ID = "tenantId";

    // 常量
    public static final String AUTHORIZATION = "Authorization";

    // UI 组件
    private ImageView ivBack;
    /**
     * Declared as a plain View. Its click hands the passenger mobile back as the activity result
     * and then finishes the page.
     */
    private View ivCall;
    private TextView tvTitle;
    private TextView tvSystemTip;
    private RecyclerView rvChatList;
    /**
     * Holds one TextView per quick phrase. buildQuickPhraseViews rebuilds it from scratch, so a
     * second render replaces the rows instead of duplicating them.
     */
    private LinearLayout layoutQuickPhrases;
    /** 快捷语折叠容器 */
    private LinearLayout layoutQuickContainer;
    /** 快捷语展开/收起按钮 */
    private ImageView ivQuickToggle;
    /** 发送图标按钮 */
    private ImageView btnSend;
    /** 输入框 */
    private EditText etInput;

    // 当前行程信息（通过 Intent 传入）
    @Nullable
    private PassengerOrder passengerOrder;

    // 聊天参数
    @Nullable
    private String driverId;
    @Nullable
    private String userId;
    /**
     * Set from PassengerOrder.getId() only while still null, and sent with each outgoing driver
     * message.
     */
    @Nullable
    private String orderId;
    /**
     * Last fallback in resolveTripId. It comes from EXTRA_TRIP_ID or, when that is empty, from a
     * trip ID parsed out of a notification's message_content.
     */
    @Nullable
    private String tripIdFromIntent;

    // 消息列表
    private final List<ChatMessage> messageList = new ArrayList<>();
    /**
     * 已在当前聊天页“本地列表”中展示过的消息 ID 集合，用于去重。
     */
    private final Set<String> displayedMessageIds = new HashSet<>();
    /**
     * The adapter holds this same messageList instance, so every add, insert or clear below must
     * be followed by the matching notify call.
     */
    private ChatMessageAdapter messageAdapter;
    /**
     * A page shorter than this means the server has no older messages, which clears hasMore and
     * stops scroll-triggered paging.
     */
    private static final int PAGE_SIZE = 20;
    private int currentPage = 1; // 当前已加载到服务端的页码（第一页为 1）
    /**
     * Prevents overlapping history requests. It is set before each fetch and cleared in both the
     * success and the error callback.
     */
    private boolean isLoading = false;
    /**
     * Becomes false once a page comes back empty or short; loadChatHistory sets it true again for
     * a fresh first page.
     */
    private boolean hasMore = true;
    /**
     * Kept so loadMoreHistory can read the first visible row before prepending and restore it
     * afterwards.
     */
    @Nullable
    private LinearLayoutManager layoutManager;

    /**
     * 监听订单取消广播，若当前会话对应该单则关闭聊天页。
     */
    @Nullable
    private BroadcastReceiver passengerOrderCancelledReceiver;

    /**
     * 聊天页接收推送消息广播的接收器，用于实时刷新当前聊天列表。
     */
    @Nullable
    private BroadcastReceiver chatMessageReceiver;

    /**
     * 聊天消息实体
     */
    public static class ChatMessage {
        /**
         * Bubble kinds. The adapter shows the system, passenger or driver sub-layout of the row
         * for these values.
         */
        static final int TYPE_SYSTEM = 0;
        static final int TYPE_PASSENGER = 1;
        static final int TYPE_DRIVER = 2;

        /**
         * Stored kind. For non-system rows, getType may override it by comparing the sender ID
         * with the driver ID.
         */
        int type;
        /**
         * 仅当 {@link #type} 为 {@link #TYPE_PASSENGER} 或 {@link #TYPE_DRIVER} 时有效。
         * <p>
         * 使用发送方用户 ID 作为判断依据：
         * - 如果 fromUserId 与当前司机 ID 一致，则认为是“司机发送”的消息；
         * - 否则认为是“乘客发送”的消息。
         * <p>
         * 这样即使历史/加载逻辑里 type 出现错乱，也能通过真实发送人 ID 正确区分左右气泡。
         */
        @Nullable
        String fromUserId;
        @Nullable
        String toUserId;
        /**
         * 消息业务类型：
         * - TEXT：文本消息（默认）
         * - IMAGE：图片消息
         * - VOICE：语音消息
         * - SYSTEM：系统消息
         * <p>
         * UI 展示与该字段无关。
         */
        @Nullable
        String msgType;
        @Nullable
        String orderId;

        String content;
        /**
         * The time row is drawn only when showTime is true and timeText is non-empty. Messages
         * sent or received on this page set both; history rows copy them from the server.
         */
        boolean showTime;
        @Nullable
        String timeText;
        /**
         * 仅当 type 为司机消息（TYPE_DRIVER）时有意义：
         * true  : 发送中（显示灰色发送中标记）
         * false : 非发送中状态
         */
        boolean sending;
        /**
         * 仅当 type 为司机消息（TYPE_DRIVER）时有意义：
         * true  : 发送失败（显示“红色感叹号”）
         * false : 非发送失败状态（既不是发送中也不是发送失败）
         */
        boolean sendFailed;
        /**
         * 仅当 type 为司机消息（TYPE_DRIVER）时有意义：
         * true  : 已读（显示“已读”文字，灰色）
         * false : 未读（显示“未读”文字，蓝色）
         * <p>
         * 默认（新发出的消息）为未读；收到已读回执后更新为已读。
         */
        boolean isRead;

        /**
         * 前端本地生成的 ID，用于在发送成功/失败后回调时
         * 定位到具体的一条本地消息（而不是只靠内容匹配）。
         */
        @Nullable
        String localId;

        /**
         * 后端返回的聊天消息 ID，用于匹配已读回执。
         */
        @Nullable
        String serverMessageId;

        /**
         * Resolves the bubble kind at bind time. A system row stays system. Otherwise, when both
         * fromUserId and the driver ID are non-empty, sender equality decides; if either is empty,
         * the stored type is returned. Example: stored type PASSENGER, fromUserId "7",
         * currentDriverId "7" gives TYPE_DRIVER.
         */
        public int getType(@Nullable String currentDriverId) {
            if (type == TYPE_SYSTEM) {
                return TYPE_SYSTEM;
            }
            if (!TextUtils.isEmpty(fromUserId) && !TextUtils.isEmpty(currentDriverId)) {
                return fromUserId.equals(currentDriverId) ? TYPE_DRIVER : TYPE_PASSENGER;
            }
            return type;
        }

    }

    /**
     * 消息列表适配器。
     */
    public static class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatViewHolder> {

        /**
         * The same list instance as ChatActivity.messageList, not a copy. The activity changes it
         * directly and then notifies this adapter.
         */
        private final List<ChatMessage> data;
        /**
         * 当前司机自己的 ID，用于区分“我发送的消息”和“乘客发送的消息”。
         */
        @Nullable
        private final String currentDriverId;

        public ChatMessageAdapter(@NonNull List<ChatMessage> data,
                                  @Nullable String currentDriverId) {
            this.data = data;
            // Captured once at construction; every getType call compares senders against this
            // value.
            this.currentDriverId = currentDriverId;
        }

        @NonNull
        @Override
        public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row inflates one layout holding all three bubble variants. Binding toggles
            // their visibility instead of using separate view types.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovio.amap.nav.R.layout.item_chat_message, parent, false);
            return new ChatViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
            // Positions index straight into the shared list, so the list and the adapter
            // notifications must stay in step or this lookup can go out of range.
            ChatMessage msg = data.get(position);

            // 时间
            if (msg.showTime && !TextUtils.isEmpty(msg.timeText)) {
                holder.tvTime.setText(msg.timeText);
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }

            // 先全部隐藏，再按类型显示对应气泡
            holder.layoutSystem.setVisibility(View.GONE);
            holder.layoutPassenger.setVisibility(View.GONE);
            holder.layoutDriver.setVisibility(View.GONE);

            // Recomputed on each bind, so a holder recycled from one bubble kind to another takes
            // the right branch.
            int displayType = msg.getType(currentDriverId);
            if (displayType == ChatMessage.TYPE_SYSTEM) {
                // 系统消息
                holder.layoutSystem.setVisibility(View.VISIBLE);
                holder.tvSystemContent.setText(msg.content);
            } else if (displayType == ChatMessage.TYPE_PASSENGER) {
                // 乘客消息
                holder.layoutPassenger.setVisibility(View.VISIBLE);
                holder.tvPassengerContent.setText(msg.content);
                // The status views are reset here too, because a recycled holder may still show a
                // badge from an earlier driver row.
                holder.tvSendFailed.setVisibility(View.GONE);
                holder.tvReadStatus.setVisibility(View.GONE);
            } else {
                // 司机消息：先复位已读标签，再根据发送状态决定显示内容
                holder.layoutDriver.setVisibility(View.VISIBLE);
                holder.tvDriverContent.setText(msg.content);
                // Hidden first, so only the successful-send branch below turns the read label back
                // on.
                holder.tvReadStatus.setVisibility(View.GONE);

                // sending is tested before sendFailed, so a message with both flags set shows the
                // grey sending marker.
                if (msg.sending) {
                    // 发送中：灰色背景
                    holder.tvSendFailed.setVisibility(View.VISIBLE);
                    holder.tvSendFailed.setText("…");
                    holder.tvSendFailed.setBackgroundColor(0xFFCCCCCC); // 灰色
                    holder.tvSendFailed.setTextColor(0xFFFFFFFF);
                } else if (msg.sendFailed) {
                    // 发送失败：感叹号，红色背景
                    holder.tvSendFailed.setVisibility(View.VISIBLE);
                    holder.tvSendFailed.setText("!");
                    holder.tvSendFailed.setBackgroundColor(0xFFFF4444); // 红色
                    holder.tvSendFailed.setTextColor(0xFFFFFFFF);
                } else {
                    // 发送成功：显示“未读”或“已读”
                    holder.tvSendFailed.setVisibility(View.GONE);
                    // The background is cleared so a recycled view does not keep the grey or red
                    // fill from the branches above. The type check that follows keeps the read
                    // label off rows whose stored type is outside the three known kinds; such rows
                    // still fall into this driver branch.
                    holder.tvSendFailed.setBackgroundColor(0x00000000);
                    // 只有司机消息才显示“未读/已读”标签
                    if (displayType == ChatMessage.TYPE_DRIVER) {
                        holder.tvReadStatus.setVisibility(View.VISIBLE);
                        if (msg.isRead) {
                            holder.tvReadStatus.setText("已读");
                            holder.tvReadStatus.setTextColor(0xFF999999);
                        } else {
                            holder.tvReadStatus.setText("未读");
                            holder.tvReadStatus.setTextColor(0xFF4A90E2);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the view lookups for all bubble variants once per inflated row, so binding only
         * sets text and visibility.
         */
        public static class ChatViewHolder extends RecyclerView.ViewHolder {

            final TextView tvTime;

            final View layoutSystem;
            final TextView tvSystemContent;

            final View layoutPassenger;
            final TextView tvPassengerContent;

            final View layoutDriver;
            final TextView tvDriverContent;
            final TextView tvSendFailed;
            final TextView tvReadStatus;

            public ChatViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(com.ixrovio.amap.nav.R.id.tv_chat_time);

                layoutSystem = itemView.findViewById(com.ixrovio.amap.nav.R.id.layout_system_msg);
                tvSystemContent = itemView.findViewById(com.ixrovio.amap.nav.R.id.tv_system_content);

                layoutPassenger = itemView.findViewById(com.ixrovio.amap.nav.R.id.layout_passenger_msg);
                tvPassengerContent = itemView.findViewById(com.ixrovio.amap.nav.R.id.tv_passenger_content);

                layoutDriver = itemView.findViewById(com.ixrovio.amap.nav.R.id.layout_driver_msg);
                tvDriverContent = itemView.findViewById(com.ixrovio.amap.nav.R.id.tv_driver_content);
                tvSendFailed = itemView.findViewById(com.ixrovio.amap.nav.R.id.tv_send_failed);
                tvReadStatus = itemView.findViewById(com.ixrovio.amap.nav.R.id.tv_read_status);
            }
        }
    }

    // ================= 生命周期 =================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovio.amap.nav.R.layout.activity_chat);

        // 确保推送已初始化，聊天页可正常接收并展示推送。
        AliyunPushInitializer.init(getApplication());

        ChatSessionBridge.attachToChatIntent(this, getIntent());
        // parseIntent must run before initMessageList, because the adapter captures driverId when
        // it is built. It must also run before loadChatHistory and the unread clearing below,
        // which both need the parsed IDs.
        parseIntent(getIntent());
        initViews();
        initQuickPhrases();
        initMessageList();
        loadChatHistory();
        // Keyed by the driver and passenger user IDs parsed above; called after the history
        // request has started.
        ChatUnreadManager.clearUnread(driverId, userId);
        initListeners();

        // 如果是通过携带推送内容的 Intent 打开（例如点击通知），
        // 初始时也需要处理一次推送消息。
        handleIncomingMessageFromIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // Cleared here as well as in onStop. Both unregister helpers return at once when their
        // receiver field is already null, so running them twice is fine.
        sIsForeground = false;
        unregisterChatMessageReceiver();
        unregisterPassengerOrderCancelledReceiver();
        super.onDestroy();
    }

    /**
     * 判断聊天页是否处于前台。
     */
    public static boolean isChatForeground() {
        // Read without locking; the field is volatile, so a lifecycle write is visible to readers
        // on other threads.
        return sIsForeground;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest launch Intent.
        setIntent(intent);
        ChatSessionBridge.attachToChatIntent(this, intent);
        // The old scope is captured before parseIntent overwrites the fields, so the comparison
        // below can detect a switch to another conversation.
        String oldTrip = resolveTripId();
        String oldDriver = driverId;
        String oldUser = userId;
        // Only extras present in the new Intent overwrite fields; missing keys keep the previous
        // values.
        parseIntent(intent);
        String newTrip = resolveTripId();
        boolean scopeChanged = !TextUtils.equals(oldDriver, driverId)
                || !TextUtils.equals(oldUser, userId)
                || !TextUtils.equals(oldTrip, newTrip);
        // History is refetched only when the driver, user or trip changes. Example: same driver
        // and user but trip A becomes trip B, so page 1 is loaded again; for the same session, the
        // Intent only adds its push payload.
        if (scopeChanged) {
            loadChatHistory();
        }
        handleIncomingMessageFromIntent(intent);
    }

    /**
     * 在 Activity 可见时注册广播接收器，
     * 保证当前聊天页能够实时跟进最新消息。
     */
    @Override
    public void onStart() {
        super.onStart();
        // Receivers exist only while the page is started, so broadcasts sent between onStop and
        // the next onStart do not reach this page.
        sIsForeground = true;
        registerChatMessageReceiver();
        registerPassengerOrderCancelledReceiver();
    }

    /**
     * 在 Activity 不可见时注销广播接收器，避免内存泄漏和无效回调。
     */
    @Override
    public void onStop() {
        sIsForeground = false;
        unregisterChatMessageReceiver();
        unregisterPassengerOrderCancelledReceiver();
        super.onStop();
    }

    private void registerPassengerOrderCancelledReceiver() {
        // Returns early when a receiver is already registered, so repeated onStart calls never
        // register twice.
        if (passengerOrderCancelledReceiver != null) {
            return;
        }
        passengerOrderCancelledReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // The cancellation broadcast carries the cancelled ID in this extra; a missing or
                // empty value is ignored.
                String cancelled = intent.getStringExtra(ChatOrderNotifyHelper.EXTRA_CANCELLED_ORDER_ID);
                if (TextUtils.isEmpty(cancelled)) {
                    return;
                }
                // The trimmed ID is compared with the trip, order and driver-order IDs; any match
                // closes the chat page.
                if (chatSessionMatchesCancelledOrder(cancelled.trim())) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ChatOrderNotifyHelper.ACTION_PASSENGER_ORDER_CANCELLED);
        // From API 33 the flags overload is used; RECEIVER_NOT_EXPORTED limits delivery of this
        // action to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(passengerOrderCancelledReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(passengerOrderCancelledReceiver, filter);
        }
    }

    private void unregisterPassengerOrderCancelledReceiver() {
        if (passengerOrderCancelledReceiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets onStop and onDestroy both call this without a crash.
        try {
            unregisterReceiver(passengerOrderCancelledReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        // Nulling the field lets the next onStart register a new receiver.
        passengerOrderCancelledReceiver = null;
    }

    /**
     * Checks, in order, the resolved trip ID, the order's own ID, its driver order ID and the
     * Intent trip ID; the first match returns true. Example: order ID empty, driver order "D9",
     * broadcast "D9" matches through resolveTripId on the first check.
     */
    private boolean chatSessionMatchesCancelledOrder(@NonNull String cancelledOrderId) {
        if (cancelledOrderId.isEmpty()) {
            return false;
        }
        String trip = resolveTripId();
        if (!TextUtils.isEmpty(trip) && cancelledOrderId.equals(trip)) {
            return true;
        }
        if (passengerOrder != null) {
            if (cancelledOrderId.equals(passengerOrder.getId())) {
                return true;
            }
            if (passengerOrder.getDriverOrderId() != null
                    && cancelledOrderId.equals(passengerOrder.getDriverOrderId())) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(tripIdFromIntent) && cancelledOrderId.equals(tripIdFromIntent)) {
            return true;
        }
        return false;
    }

    // ================= 初始化 =================

    /**
     * 从 Intent 中解析行程信息与聊天所需参数。
     */
    private void parseIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        // Each field is overwritten only when its extra is present, so a later Intent without a
        // key keeps the earlier value.
        if (intent.hasExtra(EXTRA_PASSENGER_ORDER)) {
            passengerOrder = intent.getParcelableExtra(EXTRA_PASSENGER_ORDER);
        }
        if (intent.hasExtra(EXTRA_DRIVER_ID)) {
            driverId = intent.getStringExtra(EXTRA_DRIVER_ID);
        }
        if (intent.hasExtra(EXTRA_USER_ID)) {
            userId = intent.getStringExtra(EXTRA_USER_ID);
        }
        if (intent.hasExtra(EXTRA_ORDER_ID)) {
            orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        }

        if (intent.hasExtra(EXTRA_TRIP_ID)) {
            tripIdFromIntent = intent.getStringExtra(EXTRA_TRIP_ID);
        }

        // Fallbacks fill only fields still null after the explicit extras. An empty-string extra
        // counts as set and is not replaced from the order.
        if (passengerOrder != null) {
            if (driverId == null && passengerOrder.getDriverId() != null) {
                driverId = passengerOrder.getDriverId();
            }
            if (userId == null && passengerOrder.getUserId() != null) {
                userId = passengerOrder.getUserId();
            }
            if (orderId == null && passengerOrder.getId() != null) {
                orderId = passengerOrder.getId();
            }
        }

        // Runs last, so a trip ID already taken from EXTRA_TRIP_ID above stops the notification
        // content from being parsed.
        tryFillTripIdFromNotificationIntent(intent);
    }

    /**
     * 未显式传 {@link #EXTRA_TRIP_ID} 时，从系统通知 {@code message_content} 里解析行程 ID，
     * 供发信、拉历史使用。
     */
    private void tryFillTripIdFromNotificationIntent(@Nullable Intent intent) {
        if (intent == null || !TextUtils.isEmpty(tripIdFromIntent)) {
            return;
        }
        String raw = intent.getStringExtra("message_content");
        String fromMsg = ChatPushTripIdResolver.resolveFromRawPushContent(raw);
        // Only a non-empty result is stored; a payload with no trip ID leaves the field as it was.
        if (!TextUtils.isEmpty(fromMsg)) {
            tripIdFromIntent = fromMsg;
        }
    }

    private void registerChatMessageReceiver() {
        if (chatMessageReceiver != null) {
            return;
        }
        chatMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcast Intents and launch Intents carry the same extras, so both go through
                // one parser.
                handleIncomingMessageFromIntent(intent);
            }
        };
        IntentFilter filter = new IntentFilter("com.ixrovio.amap.nav.push.MESSAGE_ACTION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 要求显式声明是否允许其他应用发送该广播
            registerReceiver(chatMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatMessageReceiver, filter);
        }
    }

    private void unregisterChatMessageReceiver() {
        if (chatMessageReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(chatMessageReceiver);
        } catch (IllegalArgumentException ignored) {
            // 可能未注册或已被注销，忽略即可
        }
        chatMessageReceiver = null;
    }

    /**
     * 判断是否为聊天消息体支持的业务类型。
     */
    private static boolean isChatBodyMsgType(@Nullable String msgType) {
        // In a flat payload, one of these msgTypes means the root is itself a message body and is
        // passed on unchanged. Any other non-empty msgType except CHAT_MESSAGE is dropped.
        return "TEXT".equals(msgType) || "IMAGE".equals(msgType)
                || "VOICE".equals(msgType) || "SYSTEM".equals(msgType);
    }

    /**
     * 将来自 Intent 的推送数据追加到当前消息列表。
     * 支持广播和通知点击时传入的 Extra，便于统一处理。
     */
    private void handleIncomingMessageFromIntent(@Nullable Intent intent) {
        // Normalizes the payload into body JSON, drops repeats by messageId, then either applies a
        // read receipt or appends a passenger bubble. All three steps work on the same
        // messageContent variable, which the branches below may replace.
        if (intent == null) {
            return;
        }
        // Raw push text. It may be an envelope, a flat chat payload, bare body JSON or plain text.
        String messageContent = intent.getStringExtra("message_content");
        String messageTitle = intent.getStringExtra("message_title");
        // 使用消息 ID 作为唯一标识做去重
        String messageId = intent.getStringExtra("messageId");

        // -------- 兼容多种推送结构 --------
        // - { action, msgType, data }：msgType == "chat_message" 时 data 为 ChatMessageBody JSON，
        //   msgType == "chat_message_read" 时转换为已读回执；其他类型忽略。
        // - { msgType, ... }：msgType == "CHAT_MESSAGE" 时取 chatBody 或转换已读回执；
        //   非聊天消息体类型则忽略。
        // - 其他情况：message_content 直接按 ChatMessageBody JSON 处理。
        if (!TextUtils.isEmpty(messageContent)) {
            String trimmed = messageContent.trim();
            // Only content starting with '{' is inspected. Plain text or a JSON array goes
            // straight to dedup and the append path.
            if (!trimmed.isEmpty() && trimmed.charAt(0) == '{') {
                try {
                    JSONObject root = new JSONObject(trimmed);
                    // Envelope form: both action and data must be present, and msgType then
                    // selects message, read receipt or drop.
                    if (root.has("action") && root.has("data")) {
                        String msgType = root.optString("msgType", null);
                        if (SOCKET_MSG_TYPE_CHAT_MESSAGE.equals(msgType)) {
                            Object dataObj = root.opt("data");
                            if (dataObj != null) {
                                // data may be a nested object or a string. String.valueOf gives
                                // JSON text in both cases, and that text replaces messageContent
                                // for the body parse below.
                                String dataJson = String.valueOf(dataObj);
                                messageContent = dataJson;
                            }
                        } else if (SOCKET_MSG_TYPE_CHAT_MESSAGE_READ.equals(msgType)) {
                            // 服务器已读状态：透传 msgIdList，交由统一的已读回执逻辑处理
                            Object dataObj = root.opt("data");
                            JSONObject dataObjJson = null;
                            // data may be a nested object or JSON text. Text that cannot be parsed
                            // leaves dataObjJson null, which produces a receipt without msgIdList.
                            if (dataObj instanceof JSONObject) {
                                dataObjJson = (JSONObject) dataObj;
                            } else if (dataObj != null) {
                                try {
                                    dataObjJson = new JSONObject(String.valueOf(dataObj));
                                } catch (Exception ignore) {
                                }
                            }

                            // 构造一个只带有 READ_RECEIPT 信息的 ChatMessageBody JSON：
                            // { "msgType": "SYSTEM", "extra": {"chatSubType":"READ_RECEIPT","msgIdList":[...]} }
                            JSONObject wrapper = new JSONObject();
                            wrapper.put("msgType", "SYSTEM");
                            JSONObject extraObj = new JSONObject();
                            extraObj.put("chatSubType", CHAT_SUB_TYPE_READ_RECEIPT);
                            if (dataObjJson != null) {
                                // msgIdList is preferred; readMessageIds is accepted as an
                                // alternate key and copied under the msgIdList name.
                                if (dataObjJson.has("msgIdList")) {
                                    extraObj.put("msgIdList", dataObjJson.opt("msgIdList"));
                                } else if (dataObjJson.has("readMessageIds")) {
                                    extraObj.put("msgIdList", dataObjJson.opt("readMessageIds"));
                                }
                            }
                            wrapper.put("extra", extraObj);

                            // The built body goes back through the common path, where its
                            // READ_RECEIPT subtype sends it to handleReadReceipt.
                            messageContent = wrapper.toString();
                        } else {
                            // 其他类型消息（非聊天消息）不在聊天页展示，直接忽略
                            return;
                        }
                    } else {
                        String msgType = root.optString("msgType", null);
                        // A missing or empty msgType leaves the raw content in place, to be
                        // treated as a body.
                        if (!TextUtils.isEmpty(msgType)) {
                            if (BIZ_TYPE_CHAT_MESSAGE.equals(msgType)) {
                                // A flat receipt keeps chatSubType and msgIdList at the top level;
                                // they are moved under extra to match the envelope form.
                                if (CHAT_SUB_TYPE_READ_RECEIPT.equals(root.optString("chatSubType", null))) {
                                    JSONObject wrapper = new JSONObject();
                                    wrapper.put("msgType", "SYSTEM");
                                    JSONObject extraObj = new JSONObject();
                                    extraObj.put("chatSubType", CHAT_SUB_TYPE_READ_RECEIPT);
                                    // optJSONArray covers a real array; any other non-null value
                                    // is copied as it is.
                                    JSONArray idArray = root.optJSONArray("msgIdList");
                                    if (idArray != null) {
                                        extraObj.put("msgIdList", idArray);
                                    } else {
                                        Object idObj = root.opt("msgIdList");
                                        if (idObj != null) {
                                            extraObj.put("msgIdList", idObj);
                                        }
                                    }
                                    wrapper.put("extra", extraObj);
                                    messageContent = wrapper.toString();
                                } else {
                                    // A non-receipt chat payload carries its body as a chatBody
                                    // string. When that is empty, the whole root stays as the
                                    // content.
                                    String chatBody = root.optString("chatBody", null);
                                    if (!TextUtils.isEmpty(chatBody)) {
                                        messageContent = chatBody;
                                    }
                                }
                            } else if (!isChatBodyMsgType(msgType)) {
                                // 非聊天消息体类型，直接忽略
                                return;
                            }
                        }
                    }
                } catch (Exception ignore) {
                    // 忽略解析异常，按原始 message_content 继续走兼容逻辑
                }
            }
        }

        // 如果已知 messageId 且已经在当前聊天列表中展示过，则不再追加新的消息项。
        if (!TextUtils.isEmpty(messageId)) {
            // Dedup runs after normalization and covers receipts too, so a repeated messageId is
            // dropped whether it would change read flags or add a bubble. The set is never cleared
            // here; payloads without messageId are never deduplicated.
            if (displayedMessageIds.contains(messageId)) {
                return;
            }
            displayedMessageIds.add(messageId);
        }

        // 优先根据 messageContent 中的 ChatMessageBody 判断是否为「已读回执」数据帧：
        // 形如：
        // {
        //   "msgType":"SYSTEM",
        //   "extra":{"chatSubType":"READ_RECEIPT","msgIdList":[1,2,3]}
        // }
        // 命中后仅更新本地列表中对应消息的 isRead 状态，不新增聊天气泡。
        if (!TextUtils.isEmpty(messageContent)) {
            ChatMessageBody bodyCandidate = ChatMessageBody.fromJson(messageContent);
            if (bodyCandidate != null && bodyCandidate.extra != null) {
                Object chatSubTypeObj = bodyCandidate.extra.get("chatSubType");
                // String.valueOf tolerates a subtype value that is not a string in the parsed
                // extra map.
                if (chatSubTypeObj != null
                        && CHAT_SUB_TYPE_READ_RECEIPT.equals(String.valueOf(chatSubTypeObj))) {
                    handleReadReceipt(bodyCandidate);
                    // 已处理完已读回执，不再走普通消息追加逻辑
                    return;
                }
            }
        }

        // 普通聊天消息：优先使用 messageContent，其次使用 messageTitle
        if (!TextUtils.isEmpty(messageContent)) {
            // Anything not recognised as a receipt, including plain text, becomes a passenger
            // bubble; messageTitle is used only when the content is empty.
            appendIncomingPassengerMessage(messageContent);
        } else if (!TextUtils.isEmpty(messageTitle)) {
            appendIncomingPassengerMessage(messageTitle);
        }
    }

    /**
     * 处理「已读回执」数据帧，将本地消息列表中对应的消息标记为已读。
     * <p>
     * 判定规则：
     * - {@link ChatMessage#serverMessageId} 非空；
     * - serverMessageId 命中 msgIdList；
     * 仅匹配上述条件的消息才会被标记为已读，其它消息保持原状态。
     */
    private void handleReadReceipt(@NonNull ChatMessageBody bodyCandidate) {
        if (bodyCandidate.extra == null) {
            return;
        }
        Object msgIdListObj = bodyCandidate.extra.get("msgIdList");
        // The ID list must come back as a java.util.List; a missing key or any other shape ends
        // processing with no change.
        if (!(msgIdListObj instanceof java.util.List)) {
            return;
        }
        @SuppressWarnings("unchecked")
        java.util.List<Object> idListRaw = (java.util.List<Object>) msgIdListObj;
        if (idListRaw.isEmpty()) {
            return;
        }

        // 将 List<Object> 统一转成 String 集合，方便与 serverMessageId 比较
        java.util.Set<String> idSet = new java.util.HashSet<>();
        // IDs may be numbers or strings, so all are turned into strings before they are compared
        // with serverMessageId.
        for (Object id : idListRaw) {
            if (id != null) {
                idSet.add(String.valueOf(id));
            }
        }
        if (idSet.isEmpty()) {
            return;
        }
        // Scans the whole list, since one receipt may cover several messages. Only rows that
        // change from unread to read are re-bound.
        for (int index = 0; index < messageList.size(); index++) {
            ChatMessage msg = messageList.get(index);
            if (msg == null) {
                continue;
            }
            boolean hit =
                    !TextUtils.isEmpty(msg.serverMessageId)
                            && idSet.contains(msg.serverMessageId);
            if (!hit) {
                continue;
            }
            if (!msg.isRead) {
                msg.isRead = true;
                if (messageAdapter != null) {
                    messageAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * 初始化各个 View。
     */
    private void initViews() {
        ivBack = findViewById(com.ixrovio.amap.nav.R.id.iv_back);
        ivCall = findViewById(com.ixrovio.amap.nav.R.id.iv_call);
        tvTitle = findViewById(com.ixrovio.amap.nav.R.id.tv_title);
        tvSystemTip = findViewById(com.ixrovio.amap.nav.R.id.tv_system_tip);
        rvChatList = findViewById(com.ixrovio.amap.nav.R.id.rv_chat_list);
        layoutQuickPhrases = findViewById(com.ixrovio.amap.nav.R.id.layout_quick_phrases);
        layoutQuickContainer = findViewById(com.ixrovio.amap.nav.R.id.layout_quick_container);
        ivQuickToggle = findViewById(com.ixrovio.amap.nav.R.id.iv_quick_toggle);
        btnSend = findViewById(com.ixrovio.amap.nav.R.id.btn_send);
        etInput = findViewById(com.ixrovio.amap.nav.R.id.et_input);

        // 标题：乘客手机号后缀 + "乘客"
        if (passengerOrder != null && !TextUtils.isEmpty(passengerOrder.getPassengerPhoneSuffix())) {
            // The title falls back to a generic label when there is no order or its phone suffix
            // is empty.
            String suffix = passengerOrder.getPassengerPhoneSuffix().trim();
            tvTitle.setText(suffix + "乘客");
        } else {
            tvTitle.setText("乘客聊天");
        }

        tvSystemTip.setText("若您需要提前开窗通风，可通过快捷消息提前向乘客表达，或在行程中主动与乘客沟通，携手打造舒适的乘车体验。");

        // 默认折叠快捷语，仅显示输入框与展开按钮
        if (layoutQuickContainer != null) {
            // Quick phrases start collapsed; ivQuickToggle shows and hides this container.
            layoutQuickContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化快捷语按钮：调用快捷消息接口，失败或为空时显示默认文案。
     */
    private void initQuickPhrases() {
        // Cleared before the asynchronous fetch; buildQuickPhraseViews clears it again when either
        // callback renders.
        layoutQuickPhrases.removeAllViews();
        ChatServerApi.fetchDriverQuickPhrases(this, null, new ChatServerApi.QuickPhraseCallback() {
            @Override
            public void onSuccess(@NonNull List<ChatServerApi.QuickPhrase> phrases) {
                List<String> texts = new java.util.ArrayList<>();
                if (phrases != null) {
                    for (ChatServerApi.QuickPhrase p : phrases) {
                        // Null and blank phrases are dropped and the rest trimmed. Example: [" ",
                        // null, "Hi "] yields just "Hi"; if none remain, the built-in defaults are
                        // used.
                        if (p != null && p.content != null && !p.content.trim().isEmpty()) {
                            texts.add(p.content.trim());
                        }
                    }
                }
                if (texts.isEmpty()) {
                    buildDefaultQuickPhrases();
                } else {
                    buildQuickPhraseViews(texts);
                }
            }

            @Override
            public void onError(@NonNull String errorMessage) {
                // 接口失败时显示默认文案
                buildDefaultQuickPhrases();
            }
        });
    }

    /**
     * 使用默认快捷语列表渲染按钮。
     */
    private void buildDefaultQuickPhrases() {
        // Used when the phrase request fails or returns nothing usable.
        String[] defaultItems = new String[]{
                "您好，我的上车点准确，请按导航来接我吧",
                "我马上到，请您稍等一下，谢谢师傅",
                "现在不方便接电话，我会准时到达上车点，谢谢",
                "我路上需要休息，希望安静一些。辛苦您了。"
        };
        List<String> texts = new java.util.ArrayList<>();
        for (String s : defaultItems) {
            texts.add(s);
        }
        buildQuickPhraseViews(texts);
    }

    /**
     * 根据给定的文案列表构建快捷语按钮列表。
     */
    private void buildQuickPhraseViews(@NonNull List<String> phrases) {
        layoutQuickPhrases.removeAllViews();
        for (String text : phrases) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins and padding are given in dp and converted by dp2px, so spacing scales with
            // screen density.
            lp.setMargins(dp2px(16), dp2px(4), dp2px(16), dp2px(4));
            tv.setLayoutParams(lp);
            tv.setPadding(dp2px(16), dp2px(12), dp2px(16), dp2px(12));
            tv.setText(text);
            tv.setTextSize(14);
            tv.setTextColor(0xFF444444);
            tv.setBackgroundResource(com.ixrovio.amap.nav.R.drawable.bg_chat_quick_phrase_item);
            // Each phrase is sent at once as a driver message; the true flag also collapses the
            // phrase panel.
            tv.setOnClickListener(v -> {
                sendMessage(text, ChatMessage.TYPE_DRIVER, true);
            });
            layoutQuickPhrases.addView(tv);
        }
    }

    /**
     * 初始化消息列表，向上滚动到顶部时加载更多历史消息。
     */
    private void initMessageList() {
        // A non-reversed vertical layout: index 0 is the oldest message, so new messages append at
        // the end and older pages are inserted at 0.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvChatList.setLayoutManager(layoutManager);
        // Gets driverId as parsed in onCreate; the adapter keeps that value for getType.
        messageAdapter = new ChatMessageAdapter(messageList, driverId);
        rvChatList.setAdapter(messageAdapter);

        // 监听滚动到顶部时加载更多历史消息
        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Ignores downward scrolls and the zero-delta calls made after layout changes;
                // only upward movement can start paging.
                if (dy >= 0) {
                    return;
                }
                // 手动向上滚动，检查是否接近顶部
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) manager;
                int firstVisible = lm.findFirstVisibleItemPosition();
                int totalItem = messageAdapter != null ? messageAdapter.getItemCount() : 0;
                if (isLoading || !hasMore || totalItem <= 0) {
                    return;
                }
                // Loads when the first visible row is position 0, or -1 when nothing is visible.
                // The isLoading and hasMore checks above stop repeat requests while one is
                // pending.
                if (firstVisible <= 0) {
                    // 接近顶部，加载更多
                    loadMoreHistory();
                }
            }
        });
    }

    /**
     * 设置各个交互事件监听。
     */
    private void initListeners() {
        ivBack.setOnClickListener(v -> finish());

        // 点击「打电话」按钮，将乘客手机号回传给拉起聊天页的调用方。
        ivCall.setOnClickListener(v -> {
            // With no usable mobile, no result is set and the page still finishes, so the caller
            // receives the default cancelled result.
            if (passengerOrder != null && !TextUtils.isEmpty(passengerOrder.getPassengerMobile())) {
                String phone = passengerOrder.getPassengerMobile().trim();
                Intent data = new Intent();
                data.putExtra("phoneNumber", phone);
                setResult(RESULT_OK, data);
            }
            finish();
        });

        // 展开/收起快捷语
        if (ivQuickToggle != null) {
            ivQuickToggle.setOnClickListener(v -> {
                if (layoutQuickContainer == null) {
                    return;
                }
                if (layoutQuickContainer.getVisibility() == View.VISIBLE) {
                    layoutQuickContainer.setVisibility(View.GONE);
                } else {
                    layoutQuickContainer.setVisibility(View.VISIBLE);
                    // 展开后滚动到列表底部，跟随消息显示
                    if (messageAdapter != null && !messageList.isEmpty()) {
                        // Posted so the scroll runs after the expanded panel has been laid out and
                        // the list has shrunk.
                        rvChatList.post(() -> rvChatList.scrollToPosition(messageList.size() - 1));
                    }
                }
            });
        }

        // 发送按钮
        if (btnSend != null) {
            btnSend.setOnClickListener(v -> sendInputText());
        }

        // 输入框回车发送
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            // Sends on the keyboard's send action or on an Enter key-down delivered as an editor
            // action; returning true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && (event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0)) {
                sendInputText();
                return true;
            }
            return false;
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 加载聊天历史（第一页）。
     */
    private void loadChatHistory() {
        // Needs driver, user and trip IDs; if any is missing, no request is sent and the list is
        // left untouched.
        if (TextUtils.isEmpty(driverId) || TextUtils.isEmpty(userId)) {
            return;
        }
        String tripId = resolveTripId();
        if (TextUtils.isEmpty(tripId)) {
            return;
        }
        // Resets paging so page 1 can replace the list; isLoading blocks load-more until this
        // response arrives.
        currentPage = 1;
        hasMore = true;
        isLoading = true;
        ChatServerApi.fetchChatHistory(this, driverId, userId, tripId, 1, PAGE_SIZE,
                new ChatServerApi.HistoryCallback() {
                    @Override
                    public void onSuccess(@NonNull List<ChatServerApi.HistoryMessage> history) {
                        isLoading = false;
                        // The first page replaces the whole list instead of merging with the rows
                        // already shown.
                        messageList.clear();
                        List<ChatMessage> converted = convertHistoryMessagesToAscending(history);
                        GsonUtil.toJson(history);
                        messageList.addAll(converted);
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                            if (!messageList.isEmpty()) {
                                // Jumps to the newest message, which is last after the ascending
                                // conversion.
                                rvChatList.scrollToPosition(messageList.size() - 1);
                            }
                        }
                        // Example: 20 rows returned keeps hasMore true; 7 rows means there is no
                        // older page, so scrolling up no longer fetches.
                        if (history.size() < PAGE_SIZE) {
                            hasMore = false;
                        }
                        // Once the first page is shown, passenger messages for this trip are
                        // marked read on the server; both callbacks ignore the outcome.
                        ChatServerApi.markPassengerMessagesRead(ChatActivity.this, driverId,
                                userId, tripId,
                                new ChatServerApi.SimpleCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(@NonNull String msg) {
                                    }
                                });
                    }

                    @Override
                    public void onError(@NonNull String msg) {
                        isLoading = false;
                    }
                });
    }

    /**
     * 分页加载更多历史消息。
     */
    private void loadMoreHistory() {
        if (TextUtils.isEmpty(driverId) || TextUtils.isEmpty(userId)) {
            return;
        }
        String tripId = resolveTripId();
        if (TextUtils.isEmpty(tripId) || isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        // Requests the page after the last one loaded; currentPage changes only when this request
        // succeeds.
        int nextPage = currentPage + 1;

        // 记录加载更多前列表上方的第一条消息位置，用于加载完成后恢复当前视图位置
        int firstVisiblePosition = -1;
        int offset = 0;
        if (layoutManager != null) {
            // The anchor is the first visible row plus its top offset in pixels, so the same
            // message can stay at the same screen spot after rows are prepended.
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            View firstChild = rvChatList.getChildAt(0);
            if (firstChild != null) {
                offset = firstChild.getTop();
            }
        }
        final int oldFirstVisible = firstVisiblePosition;
        final int oldFirstOffset = offset;

        ChatServerApi.fetchChatHistory(this, driverId, userId, tripId, nextPage, PAGE_SIZE,
                new ChatServerApi.HistoryCallback() {
                    @Override
                    public void onSuccess(@NonNull List<ChatServerApi.HistoryMessage> history) {
                        isLoading = false;
                        // An empty page ends paging without moving currentPage.
                        if (history.isEmpty()) {
                            hasMore = false;
                            return;
                        }
                        List<ChatMessage> converted = convertHistoryMessagesToAscending(history);
                        // Messages sent or received since page 1 shift the server's pages, so a
                        // page can repeat messages already shown; those are skipped.
                        Set<String> shown = new HashSet<>(displayedMessageIds);
                        for (ChatMessage m : messageList) {
                            shown.add(m.serverMessageId);
                        }
                        converted.removeIf(m -> m.serverMessageId != null && shown.contains(m.serverMessageId));
                        int insertCount = converted.size();
                        // Older rows go in front, still oldest first, because the converter
                        // reverses the newest-first page.
                        messageList.addAll(0, converted);
                        if (messageAdapter != null) {
                            messageAdapter.notifyItemRangeInserted(0, insertCount);
                            // 恢复之前的滚动位置，使新插入内容不影响当前视图
                            if (layoutManager != null && oldFirstVisible != -1) {
                                // Example: first visible row 0 with top -35 px and 20 rows
                                // inserted scrolls to position 20 with offset -35, so the same
                                // message stays in place.
                                layoutManager.scrollToPositionWithOffset(
                                        oldFirstVisible + insertCount,
                                        oldFirstOffset
                                );
                            }
                        }
                        // Advanced only on a non-empty success, so a failed request asks for the
                        // same page next time.
                        currentPage = nextPage;
                        if (history.size() < PAGE_SIZE) {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(@NonNull String msg) {
                        isLoading = false;
                    }
                });
    }

    /**
     * 接口返回为新到旧，这里统一转换为旧到新（与时间轴一致）。
     */
    @NonNull
    private List<ChatMessage> convertHistoryMessagesToAscending(@NonNull List<ChatServerApi.HistoryMessage> history) {
        // Walks the page from its last element to its first. Example: server order [m3, m2, m1]
        // becomes [m1, m2, m3].
        List<ChatMessage> result = new ArrayList<>();
        for (int i = history.size() - 1; i >= 0; i--) {
            ChatServerApi.HistoryMessage hm = history.get(i);
            ChatMessage cm = new ChatMessage();
            cm.fromUserId = hm.fromUserId;
            cm.toUserId = hm.toUserId;
            // 对聊天历史消息：
            // 1）若携带 fromRole（发送方角色），统一按角色映射展示类型；
            // 2）否则，回退到“根据 fromUserId 与当前司机 ID 比较”的逻辑；
            // 3）仅当无法通过上述两种方式判断时，才退回使用服务端 type。
            if (hm.fromRole != null) {
                // fromRole 为 2 表示司机，其余按乘客处理
                cm.type = (hm.fromRole == 2)
                        ? ChatMessage.TYPE_DRIVER
                        : ChatMessage.TYPE_PASSENGER;
            } else if (!TextUtils.isEmpty(cm.fromUserId) && !TextUtils.isEmpty(driverId)) {
                // Used when there is no fromRole: the sender ID is compared with the current
                // driver ID.
                cm.type = cm.fromUserId.equals(driverId)
                        ? ChatMessage.TYPE_DRIVER
                        : ChatMessage.TYPE_PASSENGER;
            } else {
                // Used only when neither fromRole nor both IDs are available.
                cm.type = hm.type;
            }
            // A missing msgType defaults to TEXT; the adapter ignores it when drawing.
            cm.msgType = hm.msgType != null ? hm.msgType : "TEXT";
            // 解析失败时回退到原始 content 字符串
            String displayContent = hm.content;
            // 司机发出的消息（fromRole == 2）优先读取 JSON 中的 content 字段，其余按 ChatMessageBody 解析
            if (hm.fromRole != null && hm.fromRole == 2) {
                if (!TextUtils.isEmpty(hm.content)) {
                    try {
                        // Driver-sent content is read as a JSON object with a content field. Text
                        // that is not JSON, or lacks that field, is shown as the raw string.
                        JsonObject jo = JsonParser.parseString(hm.content).getAsJsonObject();
                        if (jo.has("content") && !jo.get("content").isJsonNull()) {
                            displayContent = jo.get("content").getAsString();
                        }
                    } catch (Exception ignore) {
                    }
                }
            } else {
                // Content from other senders is parsed as a ChatMessageBody, and its text is used
                // only when non-empty.
                ChatMessageBody body = ChatMessageBody.fromJson(hm.content);
                if (body != null && !TextUtils.isEmpty(body.text)) {
                    displayContent = body.text;
                }
            }
            cm.content = displayContent;
            cm.showTime = hm.showTime;
            cm.timeText = hm.timeText;
            cm.sending = false;
            cm.sendFailed = false;
            // 历史消息的已读状态直接使用服务端返回的 isRead 字段：
            // - isRead == 1 表示已读；
            // - 其他或缺省值表示未读。
            cm.isRead = hm.isRead != null && hm.isRead == 1;
            // Links history rows to later read receipts, so messages sent earlier can still turn
            // to read.
            cm.serverMessageId = hm.messageId;
            result.add(cm);
        }
        return result;
    }

    /**
     * 发送输入框内容。
     */
    private void sendInputText() {
        String text = etInput.getText() != null ? etInput.getText().toString().trim() : "";
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared right after the message is queued, whatever the send outcome; a
        // failure shows on the bubble instead.
        sendMessage(text, ChatMessage.TYPE_DRIVER, false);
        etInput.setText("");
    }

    /**
     * 向消息列表添加一条新消息并更新 UI。
     *
     * @param content            消息内容
     * @param type               消息类型（乘客 / 司机）
     * @param hideQuickContainer true 时，自动收起快捷语面板（仅用于从快捷语发送的场景）
     */
    private void sendMessage(@NonNull String content, int type, boolean hideQuickContainer) {
        ChatMessage message = new ChatMessage();
        message.type = type;
        message.fromUserId = driverId;
        message.toUserId = userId;
        // 前端发送消息默认全部按文本类型处理
        message.msgType = "TEXT";
        message.content = content;
        message.orderId = orderId;
        message.showTime = true;
        // Stamped with the local clock in HH:mm; the row is drawn with this time immediately.
        message.timeText = formatTime(System.currentTimeMillis());
        // 发送中：接口回调后再更新状态
        message.sending = true;
        message.sendFailed = false;
        // 初始状态视为未读，等待已读回执
        message.isRead = false;
        // 为本条消息生成本地 ID，供发送回调时定位
        message.localId = String.valueOf(System.currentTimeMillis());

        // Added before the network call, so the bubble shows at once in the sending state.
        messageList.add(message);
        if (messageAdapter != null) {
            int index = messageList.size() - 1;
            messageAdapter.notifyItemInserted(index);
            rvChatList.scrollToPosition(index);
        }

        // 发送到服务器：文本消息包装为通用格式 ChatMessageBody.text
        ChatMessageBody bodyObj = ChatMessageBody.buildTextBody(content);
        sendMessageToServer(message, bodyObj, content);

        // Collapses the panel only for quick-phrase sends, and only when it is open.
        if (hideQuickContainer && layoutQuickContainer != null
                && layoutQuickContainer.getVisibility() == View.VISIBLE) {
            layoutQuickContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 发送消息到服务器：通过 HTTP 接口发送司机消息。
     *
     * @param localMessage 本地存储的消息，回调后更新其发送状态
     * @param bodyObj      通用结构体（ChatMessageBody），需能转换为非空 JSON
     * @param localContent 本条消息的文本内容
     */
    private void sendMessageToServer(@NonNull ChatMessage localMessage,
                                     @NonNull ChatMessageBody bodyObj,
                                     @NonNull String localContent) {
        // Each failed precondition reports through updateMessageSendResult, so the bubble moves
        // from sending to failed.
        if (TextUtils.isEmpty(driverId) || TextUtils.isEmpty(userId)) {
            updateMessageSendResult(localMessage.localId, false, null);
            return;
        }
        String tripId = resolveTripId();
        if (TextUtils.isEmpty(tripId)) {
            updateMessageSendResult(localMessage.localId, false, null);
            return;
        }

        String bodyJson = bodyObj.toJson();
        if (TextUtils.isEmpty(bodyJson)) {
            updateMessageSendResult(localMessage.localId, false, null);
            return;
        }

        // The HTTP call sends the plain text with the IDs. On success the returned server ID is
        // stored for read-receipt matching.
        ChatServerApi.sendDriverMessage(
                this,
                driverId,
                userId,
                orderId,
                tripId,
                localContent,
                new ChatServerApi.SendCallback() {
                    @Override
                    public void onSuccess(@NonNull String serverMessageId) {
                        updateMessageSendResult(localMessage.localId, true, serverMessageId);
                    }

                    @Override
                    public void onError(@NonNull String msg) {
                        updateMessageSendResult(localMessage.localId, false, null);
                    }
                });
    }

    /**
     * 发送结果回调时，根据 localId 更新对应的本地消息状态。
     *
     * @param localId   本地消息主键（本地生成的 ID）
     * @param success   是否发送成功（true=成功，false=失败）
     * @param chatMsgId 服务器返回的聊天消息ID（成功时用于匹配已读回执）
     */
    private void updateMessageSendResult(@Nullable String localId, boolean success, @Nullable String chatMsgId) {
        if (TextUtils.isEmpty(localId)) {
            return;
        }
        // Looks up by localId, not by index, because paging may have inserted rows at the front
        // since the send began.
        int index = -1;
        for (int i = 0; i < messageList.size(); i++) {
            ChatMessage msg = messageList.get(i);
            if (localId.equals(msg.localId)) {
                index = i;
                break;
            }
        }
        // A message no longer in the list, for example after a history reload cleared it, is
        // ignored.
        if (index < 0) {
            return;
        }
        ChatMessage target = messageList.get(index);
        target.sending = false;
        // Both outcomes clear sending; only a failure sets the red marker.
        target.sendFailed = !success;
        // 发送成功且有消息 ID 时，保存到消息对象，用于匹配已读回执
        if (success && !TextUtils.isEmpty(chatMsgId)) {
            target.serverMessageId = chatMsgId;
            // 已读状态由后续的已读回执更新
            target.isRead = false;
        }
        if (messageAdapter != null) {
            messageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * 解析当前会话的行程 ID。
     * 优先使用 {@link PassengerOrder#getId()}，再回退到 {@link PassengerOrder#getDriverOrderId()}，
     * 最后使用 Intent 传入的行程 ID。
     */
    @Nullable
    private String resolveTripId() {
        // Example: an order with an empty ID and driver order "D1", plus Intent trip "T1",
        // resolves to "D1". With no order and no Intent trip, the result is null.
        if (passengerOrder != null) {
            if (!TextUtils.isEmpty(passengerOrder.getId())) {
                return passengerOrder.getId();
            }
            if (!TextUtils.isEmpty(passengerOrder.getDriverOrderId())) {
                return passengerOrder.getDriverOrderId();
            }
        }
        if (!TextUtils.isEmpty(tripIdFromIntent)) {
            return tripIdFromIntent;
        }
        return null;
    }

    /**
     * 收到对端（通常为乘客）推送或新消息时，追加一条“乘客气泡”消息并更新列表。
     *
     * @param content 由推送提供的消息内容
     */
    private void appendIncomingPassengerMessage(@NonNull String content) {
        // 推送侧的 messageContent 按通用结构体 JSON（ChatMessageBody）解析
        ChatMessageBody body = ChatMessageBody.fromJson(content);

        String displayText;
        String displayMsgType;
        if (body != null) {
            // 有 text 时展示 text，否则展示原始内容
            String text = body.text;
            // A parsed body without text falls back to the raw content string, so the JSON text
            // itself is displayed.
            displayText = !TextUtils.isEmpty(text) ? text : content;

            // 结构体自身有 msgType 时以其为准，否则视为文本消息
            if (!TextUtils.isEmpty(body.msgType)) {
                displayMsgType = body.msgType;
            } else {
                displayMsgType = "TEXT";
            }
        } else {
            // 非结构化内容：直接按原始字符串展示，msgType 默认为 TEXT
            displayText = content;
            displayMsgType = "TEXT";
        }

        ChatMessage incoming = new ChatMessage();
        // Stored as a passenger row with fromUserId set to userId, so getType also resolves it to
        // the passenger bubble when the two IDs differ.
        incoming.type = ChatMessage.TYPE_PASSENGER;
        incoming.fromUserId = userId;
        incoming.toUserId = driverId;
        incoming.msgType = displayMsgType;
        incoming.content = displayText;
        incoming.showTime = true;
        incoming.timeText = formatTime(System.currentTimeMillis());
        incoming.sending = false;
        incoming.sendFailed = false;
        // 乘客侧消息以“已读”展示
        incoming.isRead = true;

        // Appended at the end, the newest position, and scrolled into view.
        messageList.add(incoming);
        if (messageAdapter != null) {
            int index = messageList.size() - 1;
            messageAdapter.notifyItemInserted(index);
            rvChatList.scrollToPosition(index);
        }

        // 司机已在当前聊天页看到新的乘客消息，通过接口标记乘客消息为已读。
        String tripId = resolveTripId();
        // The server read marking runs only when all three IDs are known; its result is ignored.
        if (!TextUtils.isEmpty(driverId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(tripId)) {
            ChatServerApi.markPassengerMessagesRead(this, driverId, userId, tripId,
                    new ChatServerApi.SimpleCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(@NonNull String msg) {
                        }
                    });
        }
    }

    /**
     * 将毫秒时间戳转换为 HH:mm 文本。
     */
    private String formatTime(long timestampMillis) {
        // A new formatter on each call; output is the 24-hour hour and minute, for example 14:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(timestampMillis));
    }

    /**
     * dp 转 px 工具。
     */
    private int dp2px(int dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. Example: 12 dp at density
        // 2.625 gives 31.5, plus 0.5 is 32.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
