/*
 * Feeds a RecyclerView with passenger orders through ListAdapter, keeping the full list separately
 * and submitting either only its first order (collapsed) or all of them (expanded), depending on
 * showPriorityButton. Callers push data with updateData, refreshData or setPassengerList, switch
 * modes with setShowPriorityButton, and mark the active order with setCurrentOrderId; each change
 * either resubmits the list or rebinds rows. onBindViewHolder fills one row from its order's
 * status: phone tail, pickup or drop-off address, a status-coloured priority button or title,
 * divider, close, chat and call buttons, and an unread dot. Row and button taps go to a single
 * OnItemClickListener together with the bound order and position.
 */
package com.ixrovio.amap.nav.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.enums.OrderStatusEnum;
import com.ixrovio.amap.nav.enums.PricingTypeEnum;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.push.ChatUnreadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 乘客列表适配器
 * 未展开时只显示第一条数据，展开后显示全部数据
 */
public class PassengerAdapter extends ListAdapter<PassengerOrder, PassengerAdapter.PassengerViewHolder> {

    // 乘客完整列表（所有数据）
    private List<PassengerOrder> fullPassengerList;
    
    // 是否显示优先接按钮（同时决定是否展开全部数据）
    private boolean showPriorityButton = false;
    
    /**
     * Receives every row and button tap. Each click lambda reads this field at click time, so it
     * can be set before or after binding; while it is null, taps do nothing.
     */
    private OnItemClickListener itemClickListener;
    
    /**
     * Number of trailing digits shown from a full mobile number. A number needs at least this many
     * characters plus one before it is cut.
     */
    private static final int PHONE_TAIL_LENGTH = 4;
    private static final String DEFAULT_PHONE_TEXT = "未知号码";

    // 当前订单ID，用于判断是否是当前订单
    private String currentOrderId = null;

    // 动画去重记录，防止回绑时重复播放入场动画
    private final Set<String> animatedOrderIds = new HashSet<>();

    /**
     * 使用唯一ID作为判断依据，而不是内容
     */
    public static class PassengerOrderDiffCallback extends DiffUtil.ItemCallback<PassengerOrder> {
        /**
         * Private, so only the enclosing adapter's constructor creates this callback.
         */
        private PassengerOrderDiffCallback() {}

        /**
         * Rows are matched by order ID, so an order whose fields change keeps its row and is not
         * removed and reinserted. Two orders with null IDs count as the same item.
         */
        @Override
        public boolean areItemsTheSame(@NonNull PassengerOrder oldItem, @NonNull PassengerOrder newItem) {
            // 使用ID判断是否是同一个item，而不是内容
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        /**
         * The mobile number and its suffix, the status, the addresses and the start and end
         * latitudes are compared, so a change to what the row shows rebinds it. A change limited
         * to longitude is reported as unchanged.
         */
        @Override
        public boolean areContentsTheSame(@NonNull PassengerOrder oldItem, @NonNull PassengerOrder newItem) {
            // 只有在areItemsTheSame返回true时才会被调用
            // 判断内容是否变化（用于决定是否更新UI）
            return Objects.equals(oldItem.getPassengerMobile(), newItem.getPassengerMobile())
                    && Objects.equals(oldItem.getPassengerPhoneSuffix(), newItem.getPassengerPhoneSuffix())
                    && Objects.equals(oldItem.getStatus(), newItem.getStatus())
                    && Objects.equals(oldItem.getStartAddress(), newItem.getStartAddress())
                    && Objects.equals(oldItem.getStartDetailsAddress(), newItem.getStartDetailsAddress())
                    && Objects.equals(oldItem.getEndAddress(), newItem.getEndAddress())
                    && Objects.equals(oldItem.getEndDetailsAddress(), newItem.getEndDetailsAddress())
                    && Objects.equals(oldItem.getStartLatitude(), newItem.getStartLatitude())
                    && Objects.equals(oldItem.getEndLatitude(), newItem.getEndLatitude());
        }
    }

    /**
     * Starts collapsed with an empty full list; nothing is submitted until one of the update
     * methods runs.
     */
    public PassengerAdapter() {
        super(new PassengerOrderDiffCallback());
        this.showPriorityButton = false;
        this.fullPassengerList = new ArrayList<>();
    }

    /**
     * 更新完整列表并刷新显示数据
     */
    public void updateData(List<PassengerOrder> newList) {
        // Copies the caller's list, so later changes to that list do not alter what the adapter
        // shows. A null list is treated as empty, which submits an empty list and clears the rows.
        this.fullPassengerList = newList != null ? new ArrayList<>(newList) : new ArrayList<>();
        updateDisplayData();
    }

    /**
     * 刷新数据，等同于 updateData
     */
    public void refreshData(List<PassengerOrder> newList) {
        updateData(newList);
    }

    /**
     * Requires a non-null list: the size call dereferences it first, so null throws here instead
     * of being treated as empty as in updateData.
     */
    public void setPassengerList(List<PassengerOrder> list) {
        list.size();
        updateData(list);
    }

    /**
     * 更新显示数据
     */
    private void updateDisplayData() {
        List<PassengerOrder> displayList;
        // Collapsed mode trims the list to its first order only when there are two or more orders;
        // with zero or one order, both branches give the same list. Example: three orders with
        // showPriorityButton false submit one row, and with it true they submit all three.
        if (!showPriorityButton && fullPassengerList.size() > 1) {
            displayList = new ArrayList<>();
            if (!fullPassengerList.isEmpty()) {
                displayList.add(fullPassengerList.get(0));
            }
        } else {
            displayList = new ArrayList<>(fullPassengerList);
        }
        // submitList passes the new list to DiffUtil with PassengerOrderDiffCallback, which
        // decides which rows are inserted, removed or rebound. Once it is applied, every row is
        // rebound, since dividers and the first row's priority button depend on the position,
        // which an insertion or removal shifts without rebinding.
        submitList(displayList, () -> notifyItemRangeChanged(0, displayList.size()));
        // 数据更新后主动刷新首项，确保首项布局立即切换
        if (!displayList.isEmpty()) {
            // Forces position 0 to rebind even when the diff finds no content change, because the
            // first row's priority button and title depend on state the diff does not compare.
            notifyItemChanged(0);
        }
    }

    // ========== 设置方法 ==========

    public void setShowPriorityButton(boolean showPriorityButton) {
        // Does nothing when the value is unchanged, so repeated calls cause no resubmission and no
        // rebinding.
        if (this.showPriorityButton != showPriorityButton) {
            this.showPriorityButton = showPriorityButton;
            updateDisplayData();
            if (getItemCount() > 0) {
                // Rebinds every row currently counted. Dividers and priority buttons read
                // showPriorityButton directly, so they pick up the new mode even on rows the diff
                // keeps unchanged.
                notifyItemRangeChanged(0, getItemCount());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCurrentOrderId(String orderId) {
        // Rebinds all rows only when the ID actually changes, comparing null safely. Passing null
        // puts rows back in the state where no priority button is shown.
        if (!Objects.equals(this.currentOrderId, orderId)) {
            this.currentOrderId = orderId;
            // 刷新整个列表以更新 UI 状态
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * Returns false whenever no current order is set, even if the given ID is also null.
     */
    private boolean isCurrentOrder(String orderId) {
        if (currentOrderId != null && currentOrderId.equals(orderId)) {
            return true;
        }
        return false;
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    // ========== 获取方法 ==========

    public boolean isShowPriorityButton() {
        return showPriorityButton;
    }

    /**
     * 乘客数量大于1时需要显示切换按钮
     */
    public boolean shouldShowToggleButton() {
        // Counts the full list, not the displayed rows, so the result stays true while collapsed.
        // Example: three orders collapsed show one row, yet this returns true.
        int passengerCount = fullPassengerList.size();
        return passengerCount > 1;
    }

    public int getTotalDataCount() {
        return fullPassengerList.size();
    }

    public PassengerOrder getItemData(int position) {
        // Returns null instead of throwing for a position outside the displayed list, such as -1
        // or any position past the single row of a collapsed list.
        return position >= 0 && position < getItemCount() ? getItem(position) : null;
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_passenger, parent, false);
        
        // 动画在 onBindViewHolder 中处理，View 保持初始透明即可
        PassengerViewHolder holder = new PassengerViewHolder(view);
        // The view starts hidden and shifted down, so a new row does not flash at full opacity
        // before animateItemEnter sets its own start values during binding.
        view.setAlpha(0f);
        view.setTranslationY(20f);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, int position) {
        // Skips all binding for a null item.
        PassengerOrder currentOrder = getItem(position);
        if (currentOrder == null) return;

        // 入场动画只播放一次（防止 RecyclerView 回收复用时重复动画）
        animateItemEnter(holder.itemView, currentOrder.getId());

        // 1. 处理手机号显示
        if (holder.tvPhone != null) {
            // 优先使用后四位字段，如果没有则从完整手机号提取
            String displayPhone;
            // A non-blank suffix field takes priority and is shown as given; otherwise
            // formatPhoneNumber cuts the tail from the full mobile number.
            String passengerPhoneSuffix = currentOrder.getPassengerPhoneSuffix();
            if (StringUtil.isBlank(passengerPhoneSuffix)) {
                displayPhone = formatPhoneNumber(currentOrder.getPassengerMobile());
            } else {
                displayPhone = currentOrder.getPassengerPhoneSuffix();
            }
            holder.tvPhone.setText(displayPhone);
        }

        // 2. 处理地址显示
        if (holder.tvAddress != null) {
            Integer orderStatus = currentOrder.getStatus();
            // In the pickup and arrived-at-pickup statuses, the row shows the start address. Every
            // other status, including a null status, shows the destination.
            if (orderStatus != null && (OrderStatusMatcher.matches(OrderStatusEnum.PACK_UP_PASSENGER, orderStatus) || OrderStatusMatcher.matches(OrderStatusEnum.ARRIVE_PASSENGER_USE_CAR, orderStatus))) {
                // 接人阶段使用起点地址
                String startAddress;
                // The detailed address is preferred over the plain one, and empty strings count as
                // missing; when both are absent the row shows "未知地址". The destination branch below
                // uses the same order.
                String startDetailsAddress = currentOrder.getStartDetailsAddress();
                String address = currentOrder.getStartAddress();
                if (startDetailsAddress != null && !startDetailsAddress.isEmpty()) {
                    startAddress = startDetailsAddress;
                } else if (address != null && !address.isEmpty()) {
                    startAddress = address;
                } else {
                    startAddress = "未知地址";
                }
                holder.tvAddress.setText(startAddress);
            } else {
                String endAddress;
                String endDetailsAddress = currentOrder.getEndDetailsAddress();
                String address = currentOrder.getEndAddress();
                if (endDetailsAddress != null && !endDetailsAddress.isEmpty()) {
                    endAddress = endDetailsAddress;
                } else if (address != null && !address.isEmpty()) {
                    endAddress = address;
                } else {
                    endAddress = "未知地址";
                }
                holder.tvAddress.setText(endAddress);
            }
        }

        // 3. 绑定优先接按钮
        bindPriorityButton(holder, currentOrder, position);

        // 4. 绑定分割线显示
        bindDividerVisibility(holder, position);

        // 5. 设置关闭按钮的显隐
        bingCloseBtnVisibility(holder, currentOrder, position);

        // 6. 设置聊天按钮的显隐
        bindChatBtnVisibility(holder, currentOrder, position);

        // 7. 设置电话按钮的显隐
        bingPhoneBtnVisibility(holder, currentOrder, position);

        // 8. 绑定条目点击事件
        bindItemClickEvents(holder, currentOrder, position);

        // 乘客未读消息小红点
        {
            // The dot is looked up by the order's driver and user IDs and reflects
            // ChatUnreadManager only at bind time, so it changes on screen only when the row is
            // rebound.
            if (holder.viewUnreadDot != null) {
                boolean hasUnread = ChatUnreadManager.hasUnread(currentOrder.getDriverId(), currentOrder.getUserId());
                holder.viewUnreadDot.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 入场动画（使用 orderId 去重，仅播放一次）
     */
    private void animateItemEnter(View view, String orderId) {
        // An order that has already animated snaps straight to full alpha, position and scale. A
        // recycled or rebound view may still carry the faded start values from onCreateViewHolder
        // or from an earlier animation.
        if (orderId != null && animatedOrderIds.contains(orderId)) {
            // 已播放过：直接设置终态，不播放动画
            view.setAlpha(1f);
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            return;
        }
        // Orders without an ID are never recorded, so they replay the animation on every bind.
        // Recorded IDs stay in the set for the adapter's lifetime.
        if (orderId != null) animatedOrderIds.add(orderId);
        view.setAlpha(0f);
        view.setTranslationY(30f);
        view.setScaleX(0.92f);
        view.setScaleY(0.92f);

        // Four animators start from the values set just above and run together: the row fades in,
        // rises 30 pixels and grows from 92% to full size.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator trans = ObjectAnimator.ofFloat(view, "translationY", 30f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.92f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.92f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, trans, scaleX, scaleY);
        set.setDuration(400);
        // An overshoot tension of 0.7 lets the position and scale go slightly past their final
        // values before settling.
        set.setInterpolator(new OvershootInterpolator(0.7f));
        set.start();
    }

    // 手机号至少5位才取后四位，短号码原样展示
    private String formatPhoneNumber(String phone) {
        // Null, empty and whitespace-only numbers all give DEFAULT_PHONE_TEXT.
        if (phone == null || phone.trim().isEmpty()) {
            return DEFAULT_PHONE_TEXT;
        }

        // Trimming happens before the length check, so surrounding spaces never count as digits.
        // Example: " 12345678901 " trims to 11 characters and yields "8901", while "1234" has
        // fewer than 5 characters and is returned whole.
        String trimmedPhone = phone.trim();

        // 短号码直接原样展示
        if (trimmedPhone.length() < PHONE_TAIL_LENGTH + 1) {
            return trimmedPhone;
        }

        // 长号码取后四位
        return trimmedPhone.substring(trimmedPhone.length() - PHONE_TAIL_LENGTH);
    }

    private void bindItemClickEvents(PassengerViewHolder holder, PassengerOrder currentOrder, int position) {
        // Each lambda captures the order and position from this bind, so a row reports the data it
        // was last bound with. Every rebind replaces all five listeners.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(currentOrder, position);
            }
        });

        // 绑定聊天按钮点击
        holder.ivChat.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onChatClick(currentOrder, position);
            }
        });

        // 绑定电话按钮点击
        holder.ivCall.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onCallClick(currentOrder, position);
            }
        });

        // 绑定关闭按钮点击
        holder.ivClose.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onCloseClick(currentOrder, position);
            }
        });

        // This listener is set even when the arrived-at-destination status disables the button. A
        // disabled view does not deliver clicks, so no callback fires in that status.
        holder.btnPriority.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onPriorityClick(currentOrder, position);
            }
        });
    }

    // 绑定分割线显示（基于全局 showPriorityButton）
    private void bindDividerVisibility(PassengerViewHolder holder, int position) {
        // 直接获取当前状态
        List<PassengerOrder> data = getCurrentList();

        // 处理单数据情况
        if (data == null || data.size() <= 1) {
            // Zero or one displayed row never shows a divider, which covers the collapsed mode.
            if (holder.divider != null) {
                holder.divider.setVisibility(View.GONE);
            }
        } else if (position >= data.size() - 1) {
            // 最后一个无分割线
            if (holder.divider != null) {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            // showPriorityButton=true 时显示分割线；false 时隐藏
            if (holder.divider != null) {
                // Rows before the last show a divider only in expanded mode. Example: three
                // expanded rows show dividers at positions 0 and 1 and none at position 2.
                holder.divider.setVisibility(showPriorityButton ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Shows the close button only in the pickup and arrived-at-pickup statuses; a null status or
     * any other status hides it.
     */
    private void bingCloseBtnVisibility(PassengerViewHolder holder, PassengerOrder currentOrder, int position) {
        Integer orderStatus = null;
        // After this check, orderStatus holds the order's status, or null when the order has none.
        if (orderStatus != currentOrder.getStatus()) {
            orderStatus = currentOrder.getStatus();
        }

        // 设置关闭按钮的显隐
        if (orderStatus != null &&
                (OrderStatusMatcher.matches(OrderStatusEnum.PACK_UP_PASSENGER, orderStatus) ||
                        OrderStatusMatcher.matches(OrderStatusEnum.ARRIVE_PASSENGER_USE_CAR, orderStatus))) {
            // 接人阶段显示关闭按钮
            holder.ivClose.setVisibility(View.VISIBLE);
        } else {
            // 其他状态隐藏关闭按钮
            holder.ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * The chat button stays visible in every status except passenger-in-trip, including when the
     * status is null.
     */
    private void bindChatBtnVisibility(PassengerViewHolder holder, PassengerOrder currentOrder, int position) {
        Integer orderStatus = null;
        if (orderStatus != currentOrder.getStatus()) {
            orderStatus = currentOrder.getStatus();
        }

        // 设置聊天按钮的显隐
        if (orderStatus != null && OrderStatusMatcher.matches(OrderStatusEnum.PASSENGER_STROKING, orderStatus)) {
            // 送客状态隐藏聊天按钮
            holder.ivChat.setVisibility(View.GONE);
        } else {
            // 其他状态显示聊天按钮
            holder.ivChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same rule as the chat button: the call button is hidden only while the passenger is
     * in the trip.
     */
    private void bingPhoneBtnVisibility(PassengerViewHolder holder, PassengerOrder currentOrder, int position) {
        Integer orderStatus = currentOrder.getStatus();

        // 设置电话按钮的显隐
        if (orderStatus != null && OrderStatusMatcher.matches(OrderStatusEnum.PASSENGER_STROKING, orderStatus)) {
            // 送客状态隐藏电话按钮
            holder.ivCall.setVisibility(View.GONE);
        } else {
            // 其他状态显示电话按钮
            holder.ivCall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定价格组显示
     * 送客状态时显示计价方式
     */
    private void bindPriceGroupVisibility(PassengerViewHolder holder, PassengerOrder currentOrder) {
        // Returns without changing anything when the row has no price group.
        if (holder.priceGroup == null) {
            return;
        }
        Integer orderStatus = currentOrder.getStatus();
        if (holder.tvPriceType != null && orderStatus != null && OrderStatusMatcher.matches(OrderStatusEnum.PASSENGER_STROKING, orderStatus)) {
            holder.priceGroup.setVisibility(View.VISIBLE);
            // The pricing title comes from the order's pay type through PricingTypeEnum.fromValue.
            // It is shown only in the in-trip status and only when a price-type view exists; every
            // other case hides the whole group.
            PricingTypeEnum pricingType = PricingTypeEnum.fromValue(currentOrder.getPayType());
            holder.tvPriceType.setText(pricingType.getTitle());
            return;
        }
        holder.priceGroup.setVisibility(View.GONE);
    }

    private void bindPriorityButton(PassengerViewHolder holder, PassengerOrder currentOrder, int position) {
        // With no current order, every row hides the priority button and shows the title, and this
        // branch sets no text or colours.
        if (currentOrderId == null) {
            if (holder.btnPriority != null) holder.btnPriority.setVisibility(View.GONE);
            if (holder.pauseTvPassengerTitle != null) holder.pauseTvPassengerTitle.setVisibility(View.VISIBLE);
        } else {
            // Outside the in-trip status, the button appears only in expanded mode, on a row that
            // is neither the current order nor position 0. Example: expanded with three pickup
            // orders and the current one at position 2, only position 1 shows the button.
            boolean isCurrentItem = isCurrentOrder(currentOrder.getId());

            // A null status stays null here, and the value is also null if fromValue returns null
            // for a status it does not map. Both cases end in the early return or the
            // unmapped-status styling below.
            OrderStatusEnum orderStatus = currentOrder.getStatus() != null ? OrderStatusEnum.fromValue(currentOrder.getStatus()) : null;

            // 送客状态的条目：当前条目显示文字，非当前条目显示按钮
            if (orderStatus == OrderStatusEnum.PASSENGER_STROKING) {
                // For an in-trip order, both views must exist or their visibility is left
                // unchanged. The current trip shows its title, and other in-trip orders show the
                // button.
                if (holder.btnPriority != null && holder.pauseTvPassengerTitle != null) {
                    if (isCurrentItem) {
                        // 当前条目 -> 隐藏按钮，显示文字
                        holder.btnPriority.setVisibility(View.GONE);
                        holder.pauseTvPassengerTitle.setVisibility(View.VISIBLE);
                    } else {
                        // 非当前条目 -> 显示按钮，隐藏文字
                        holder.btnPriority.setVisibility(View.VISIBLE);
                        holder.pauseTvPassengerTitle.setVisibility(View.GONE);
                    }
                }
            } else if (showPriorityButton && !isCurrentItem && position != 0) {
                // 其他状态：展开后的非当前、非首个条目 -> 显示按钮，隐藏文字
                if (holder.btnPriority != null) holder.btnPriority.setVisibility(View.VISIBLE);
                if (holder.pauseTvPassengerTitle != null) holder.pauseTvPassengerTitle.setVisibility(View.GONE);
            } else {
                // 其余情况 -> 隐藏按钮，显示文字
                if (holder.btnPriority != null) holder.btnPriority.setVisibility(View.GONE);
                if (holder.pauseTvPassengerTitle != null) holder.pauseTvPassengerTitle.setVisibility(View.VISIBLE);
            }

            // Re-enables the button on every bind, because the arrived-at-destination case
            // disables it and the holder may later be reused for another order.
            if (holder.btnPriority != null) holder.btnPriority.setEnabled(true);

            // 如果没有明确状态，跳过颜色和文字设置
            if (currentOrder.getStatus() == null || holder.ivPriorityIcon == null || holder.tvPriority == null || holder.btnPriority == null) {
                // When the raw status or any of the three styling views is missing, visibility is
                // set but background, icon, text and colours keep their earlier values.
                return;
            }

            // 状态无法识别时使用默认样式
            if (orderStatus == null) {
                // An unmapped status gets the same blue pickup styling as PACK_UP_PASSENGER and
                // the default case.
                holder.btnPriority.setBackgroundResource(R.drawable.bg_priority_blue);
                holder.ivPriorityIcon.setImageResource(R.mipmap.ic_arrow_blue_foreground);
                if (holder.greenDot != null) {
                    holder.greenDot.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.order_status_3));
                }
                holder.tvPriority.setText("优先接");
                holder.tvPriority.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_3));
                if (holder.pauseTvPassengerTitle != null) {
                    holder.pauseTvPassengerTitle.setText("接乘客");
                    holder.pauseTvPassengerTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_3));
                }
                return;
            }

            // 根据具体订单状态动态设置按钮样式与文案
            switch (orderStatus) {
                // Each case sets one colour for background, arrow icon, dot tint, button text and
                // title text together. Pickup uses blue and order_status_3, with "优先接" on the
                // button and "接乘客" on the title.
                case PACK_UP_PASSENGER:
                    holder.btnPriority.setBackgroundResource(R.drawable.bg_priority_blue);
                    holder.ivPriorityIcon.setImageResource(R.mipmap.ic_arrow_blue_foreground);
                    if (holder.greenDot != null) {
                        holder.greenDot.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.order_status_3));
                    }
                    holder.tvPriority.setText("优先接");
                    holder.tvPriority.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_3));
                    if (holder.pauseTvPassengerTitle != null) {
                        holder.pauseTvPassengerTitle.setText("接乘客");
                        holder.pauseTvPassengerTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_3));
                    }
                    break;
                // Arrived at the pickup point uses yellow and order_status_4 with the title "已到达",
                // while the button still reads "优先接".
                case ARRIVE_PASSENGER_USE_CAR:
                    holder.btnPriority.setBackgroundResource(R.drawable.bg_priority_yellow);
                    holder.ivPriorityIcon.setImageResource(R.mipmap.ic_arrow_yellow_foreground);
                    if (holder.greenDot != null) {
                        holder.greenDot.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.order_status_4));
                    }
                    holder.tvPriority.setText("优先接");
                    holder.tvPriority.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_4));
                    if (holder.pauseTvPassengerTitle != null) {
                        holder.pauseTvPassengerTitle.setText("已到达");
                        holder.pauseTvPassengerTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_4));
                    }
                    break;
                // The in-trip text depends on whether the row is the current order: the current
                // trip reads "送乘客" and any other in-trip order reads "优先送", on both the button and
                // the title.
                case PASSENGER_STROKING: {
                    holder.btnPriority.setBackgroundResource(R.drawable.bg_priority_red);
                    holder.ivPriorityIcon.setImageResource(R.mipmap.ic_arrow_red_foreground);
                    if (holder.greenDot != null) {
                        holder.greenDot.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.order_status_5));
                    }
                    // 当前订单显示"送乘客"，其余显示"优先送"
                    String strokingText = isCurrentOrder(currentOrder.getId()) ? "送乘客" : "优先送";
                    holder.tvPriority.setText(strokingText);
                    holder.tvPriority.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_5));
                    if (holder.pauseTvPassengerTitle != null) {
                        holder.pauseTvPassengerTitle.setText(strokingText);
                        holder.pauseTvPassengerTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_5));
                    }
                    break;
                }
                case ARRIVE_DESTINATION:
                    holder.btnPriority.setBackgroundResource(R.drawable.bg_priority_green);
                    holder.ivPriorityIcon.setImageResource(R.drawable.ic_arrow_green_foreground);
                    if (holder.greenDot != null) {
                        holder.greenDot.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.order_status_6));
                    }
                    // Arrived at the destination reads "已送达" on the button and "待确认" on the title,
                    // and this case also disables the button.
                    holder.tvPriority.setText("已送达");
                    holder.tvPriority.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_6));
                    if (holder.pauseTvPassengerTitle != null) {
                        holder.pauseTvPassengerTitle.setText("待确认");
                        holder.pauseTvPassengerTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_6));
                    }
                    // 待确认按钮不可点击
                    holder.btnPriority.setEnabled(false);
                    break;
                // Statuses not listed above fall back to the blue pickup styling.
                default:
                    holder.btnPriority.setBackgroundResource(R.drawable.bg_priority_blue);
                    holder.ivPriorityIcon.setImageResource(R.mipmap.ic_arrow_blue_foreground);
                    if (holder.greenDot != null) {
                        holder.greenDot.setBackgroundTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.order_status_3));
                    }
                    holder.tvPriority.setText("优先接");
                    holder.tvPriority.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_3));
                    if (holder.pauseTvPassengerTitle != null) {
                        holder.pauseTvPassengerTitle.setText("接乘客");
                        holder.pauseTvPassengerTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.order_status_3));
                    }
                    break;
            }
        }
    }

    /**
     * Adds onTogglePassengerClick to the row callbacks; the adapter itself calls only the
     * OnItemClickListener methods.
     */
    public interface PassengerListAdapterListener extends OnItemClickListener {
        void onTogglePassengerClick();
    }

    /**
     * Every method receives the order and the adapter position captured at bind time, not the
     * order's index in the full list. While collapsed, the only position is 0.
     */
    public interface OnItemClickListener {
        void onItemClick(PassengerOrder passenger, int position);

        void onChatClick(PassengerOrder item, int position);

        void onCallClick(PassengerOrder order, int position);

        void onCloseClick(PassengerOrder order, int position);

        void onPriorityClick(PassengerOrder order, int position);
    }

    /**
     * Looks up each child view once per inflated row. A view missing from the layout leaves its
     * field null, and the bind steps that check for null skip it.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhone;
        TextView tvAddress;
        ImageView ivChat;
        ImageView ivCall;
        ImageView ivClose;
        View greenDot;
        LinearLayout btnPriority;
        TextView pauseTvPassengerTitle;
        TextView tvTogglePassenger;
        private View divider;
        ImageView ivPriorityIcon;
        TextView tvPriority;
        LinearLayout priceGroup;    // 价格组
        TextView tvPriceType;       // 计价方式文本
        View viewUnreadDot;         // 乘客未读消息小红点

        public PassengerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivChat = itemView.findViewById(R.id.iv_chat);
            ivCall = itemView.findViewById(R.id.iv_call);
            ivClose = itemView.findViewById(R.id.iv_close);
            greenDot = itemView.findViewById(R.id.green_dot);
            btnPriority = itemView.findViewById(R.id.btn_priority);
            pauseTvPassengerTitle = itemView.findViewById(R.id.pause_tv_passenger_title);
            tvTogglePassenger = itemView.findViewById(R.id.tv_toggle_passenger);
            divider = itemView.findViewById(R.id.divider);
            ivPriorityIcon = itemView.findViewById(R.id.iv_priority_icon);
            tvPriority = itemView.findViewById(R.id.tv_priority);
            viewUnreadDot = itemView.findViewById(R.id.view_unread_dot);
        }
    }
}
