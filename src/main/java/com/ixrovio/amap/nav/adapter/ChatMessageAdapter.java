/*
 * Renders a chat conversation in a RecyclerView from an in-memory list of ChatMessage objects.
 * setMessages replaces the list, addMessage appends to it and markLastFailed flags its newest
 * entry; each call changes the list and then issues the matching RecyclerView notification.
 * Binding picks one of three bubble layouts from the message's sender code. It shows a time header
 * by comparing each message's timestamp with the one just before it.
 */
package com.ixrovio.amap.nav.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatViewHolder> {

    /** 与前一条消息时间差超过此值时，显示时间戳（单位：ms） */
    private static final long TIME_SHOW_THRESHOLD_MS = 5 * 60 * 1000L;

    /**
     * Backing store for all rows; positions given to the notify calls and to onBindViewHolder
     * index straight into it.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Formats only hour and minute, so time headers never carry the date.
     */
    private final SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Copies the references from msgs into the adapter's own list; a null argument leaves the chat
     * empty. A full refresh is issued because any row may have changed.
     */
    public void setMessages(List<ChatMessage> msgs) {
        messages.clear();
        if (msgs != null) messages.addAll(msgs);
        notifyDataSetChanged();
    }

    /**
     * 追加一条消息，并通知 RecyclerView 局部插入动画。
     */
    public void addMessage(ChatMessage msg) {
        messages.add(msg);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * 将列表末尾的消息标记为发送失败并刷新对应条目。
     */
    public void markLastFailed() {
        // With no messages there is no row to update, so the call does nothing.
        if (messages.isEmpty()) return;
        int last = messages.size() - 1;
        messages.get(last).setFailed(true);
        notifyItemChanged(last);
    }

    /**
     * Returns the backing list itself rather than a copy, so edits made through it are not
     * announced to the RecyclerView.
     */
    public List<ChatMessage> getMessages() { return messages; }

    @Override public int getItemCount() { return messages.size(); }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_message, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatMessage msg = messages.get(position);

        // — 时间分隔条：与前一条间隔超过阈值时显示
        boolean showTime = false;
        // The first row has no predecessor, so it shows a header whenever it carries a positive
        // timestamp.
        if (position == 0) {
            showTime = msg.getTimestamp() > 0;
        } else {
            long prevTs = messages.get(position - 1).getTimestamp();
            // The gap must be strictly greater than five minutes: a gap of exactly 300000 ms hides
            // the header, while 301000 ms shows it.
            showTime = (msg.getTimestamp() - prevTs) > TIME_SHOW_THRESHOLD_MS;
        }
        // Re-checking for a positive timestamp keeps a zero or negative value from being
        // formatted, even when the gap test passed.
        if (showTime && msg.getTimestamp() > 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(timeFmt.format(new Date(msg.getTimestamp())));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        // — 隐藏所有气泡，仅显示对应方向
        holder.layoutSystem.setVisibility(View.GONE);
        // All three bubbles are hidden first because holders are recycled and may still show the
        // layout of a previous message.
        holder.layoutPassenger.setVisibility(View.GONE);
        holder.layoutDriver.setVisibility(View.GONE);

        // from：2 乘客，3 系统，其余为司机
        switch (msg.getFrom()) {
            case ChatMessage.FROM_SYSTEM:
                holder.layoutSystem.setVisibility(View.VISIBLE);
                holder.tvSystemContent.setText(msg.getContent());
                break;
            case ChatMessage.FROM_PASSENGER:
                holder.layoutPassenger.setVisibility(View.VISIBLE);
                holder.tvPassengerContent.setText(msg.getContent());
                break;
            default:
                holder.layoutDriver.setVisibility(View.VISIBLE);
                holder.tvDriverContent.setText(msg.getContent());
                // Only the driver branch touches the failure label, so markLastFailed has a
                // visible effect only when the last message falls into this branch.
                holder.tvSendFailed.setVisibility(msg.isFailed() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    // ---- ViewHolder ----

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        LinearLayout layoutSystem;
        TextView tvSystemContent;
        LinearLayout layoutPassenger;
        TextView tvPassengerContent;
        LinearLayout layoutDriver;
        TextView tvDriverContent;
        TextView tvSendFailed;

        public ChatViewHolder(@NonNull View v) {
            super(v);
            tvTime             = v.findViewById(R.id.tv_chat_time);
            layoutSystem       = v.findViewById(R.id.layout_system_msg);
            tvSystemContent    = v.findViewById(R.id.tv_system_content);
            layoutPassenger    = v.findViewById(R.id.layout_passenger_msg);
            tvPassengerContent = v.findViewById(R.id.tv_passenger_content);
            layoutDriver       = v.findViewById(R.id.layout_driver_msg);
            tvDriverContent    = v.findViewById(R.id.tv_driver_content);
            tvSendFailed       = v.findViewById(R.id.tv_send_failed);
        }
    }
}
