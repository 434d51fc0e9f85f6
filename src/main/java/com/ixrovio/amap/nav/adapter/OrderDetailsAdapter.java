/*
 * Shows passenger orders as cards, one per order, each filled by a CardHolder from a
 * PassengerOrder. submitList replaces the whole list and refreshes every card. onBindViewHolder
 * hands the order and the current Listener to CardHolder.bind, which fills the time, status badge,
 * tag row, seat and flight panels, addresses, remark and action buttons. The public static helpers
 * turn raw order fields into display text and decide status categories, and bind relies on them
 * for its strings and for which buttons appear.
 */
package com.ixrovio.amap.nav.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.enums.OrderDetailsStatusEnum;
import com.ixrovio.amap.nav.enums.PricingTypeEnum;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.utils.NaviUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用车详情多单列表适配器，每个 item 渲染一张独立卡片。
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 卡片点击回调（用于复制订单号 / 取消 / 联系调起等）。 */
    public interface Listener {
        void onCopyOrderNo(@NonNull PassengerOrder order);
        void onCancel(@NonNull PassengerOrder order);
        void onContact(@NonNull PassengerOrder order);
        void onCopyFlight(@NonNull String flightNo);
    }

    private final List<PassengerOrder> orders = new ArrayList<>();
    /**
     * Click handlers capture the listener that was set when the card was bound, so a later
     * setListener call reaches a card only after it is bound again.
     */
    @Nullable private Listener listener;

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Copies the references of next into the adapter's own list; null clears it. Every card is
     * rebound.
     */
    public void submitList(@Nullable List<PassengerOrder> next) {
        orders.clear();
        if (next != null) orders.addAll(next);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return orders.size(); }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_detail_card, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CardHolder instances.
        PassengerOrder po = orders.get(position);
        ((CardHolder) holder).bind(po, listener);
    }

    // ---------- 静态辅助方法 ----------

    /** 出发时间：按常见格式解析后由 NaviUtil.getTime 输出；空返回 "--"。 */
    @NonNull
    public static String formatDepartTime(@Nullable String startTime) {
        if (TextUtils.isEmpty(startTime)) return "--";
        // 依次尝试常见日期格式
        String[] patterns = {
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm",
        };
        // Patterns are tried in order and the first successful parse wins: a string shaped like
        // yyyy-MM-dd HH:mm fails the first pattern (no seconds) and the second (no T), then parses
        // with the third.
        for (String p : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.getDefault());
                // Any parse failure, including a ParseException, is swallowed so the next pattern
                // gets a turn.
                Date d = sdf.parse(startTime);
                if (d != null) return NaviUtil.getTime(d);
            } catch (Exception ignored) {}
        }
        // 兜底：截取落到 "HH:mm"
        if (startTime.length() >= 16) {
            // Assumes the yyyy-MM-dd HH:mm layout, where characters 11 to 15 hold the hour and
            // minute; shorter strings are returned unchanged.
            return startTime.substring(11, 16);
        }
        return startTime;
    }

    /** 状态类别判定（与 OrderDetailsStatusEnum 对齐）。 */
    public static boolean isCancelled(@Nullable Integer status) {
        // A null status is never cancelled, finished or cancellable; it falls through to the
        // accepted badge and still gets the contact button through canContact.
        if (status == null) return false;
        return status == OrderDetailsStatusEnum.CANCELLED_9.getCode()
                || status == OrderDetailsStatusEnum.CANCELLED_10.getCode()
                || status == OrderDetailsStatusEnum.CANCELLED_14.getCode()
                || status == OrderDetailsStatusEnum.CANCELLED_15.getCode()
                || status == OrderDetailsStatusEnum.CANCELLED_16.getCode()
                || status == OrderDetailsStatusEnum.CANCELLED_17.getCode();
    }

    public static boolean isFinished(@Nullable Integer status) {
        if (status == null) return false;
        return status == OrderDetailsStatusEnum.ARRIVED.getCode()
                || status == OrderDetailsStatusEnum.PENDING_PAYMENT.getCode()
                || status == OrderDetailsStatusEnum.COMPLETED.getCode();
    }

    /** 根据状态决定是否显示「取消」「联系」按钮。 */
    public static boolean canCancel(@Nullable Integer status) {
        // Cancelling is allowed only in the three states listed here.
        if (status == null) return false;
        return status == OrderDetailsStatusEnum.PICKING_UP.getCode()
                || status == OrderDetailsStatusEnum.WAITING_BOARDING.getCode()
                || status == OrderDetailsStatusEnum.PENDING_START_11.getCode();
    }

    public static boolean canContact(@Nullable Integer status) {
        // True for every status that is neither cancelled nor finished, including null and codes
        // not named in the enum.
        return !isCancelled(status) && !isFinished(status);
    }

    /** 车型 rideType → 标签文字。 */
    @Nullable
    public static String rideTypeLabel(@Nullable Integer rideType) {
        if (rideType == null) return null;
        // Codes 1 to 9 map to fixed labels; any other code yields null, which makes bindTags skip
        // the ride-type tag.
        switch (rideType) {
            case 1: return "特惠型";
            case 2: return "经济型";
            case 3: return "优享型";
            case 4: return "商务型";
            case 5: return "豪华型";
            case 6: return "经济7座";
            case 7: return "豪华7座";
            case 8: return "线上出租";
            case 9: return "线下出租";
            default: return null;
        }
    }

    /** 支付方式 → 描述（取 PricingTypeEnum 的标题）。 */
    @Nullable
    public static String payTypeLabel(@Nullable Integer payType) {
        if (payType == null) return null;
        // A code PricingTypeEnum does not recognise yields null here, so no payment tag is added.
        PricingTypeEnum e = PricingTypeEnum.fromValue(payType);
        return e != null ? e.getTitle() : null;
    }

    /** 座位号格式化："[0]" → "01"；空数组或空字符串返回空；解析失败返回原值。 */
    @Nullable
    public static String formatSeat(@Nullable String seatDetails) {
        if (TextUtils.isEmpty(seatDetails)) return null;
        try {
            // Expects a JSON array of zero-based seat indexes; input that is not an array, or an
            // element that is not a number, throws and lands in the catch.
            JsonArray arr = JsonParser.parseString(seatDetails).getAsJsonArray();
            List<Integer> display = new ArrayList<>();
            for (JsonElement el : arr) {
                int n = el.getAsInt();
                display.add(n + 1); // 内部从 0 开始，显示从 1 开始
            }
            // Sorting makes the output independent of input order: "[2,0]" becomes 1 and 3,
            // printed as "01、03".
            Collections.sort(display);
            // An empty array such as "[]" yields null, which hides the seat panel.
            if (display.isEmpty()) return null;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < display.size(); i++) {
                if (i > 0) sb.append("、");
                // %02d pads single digits with a leading zero but does not cut wider numbers, so
                // index 99 prints as 100.
                sb.append(String.format(Locale.CHINA, "%02d", display.get(i)));
            }
            return sb.toString();
        } catch (Exception ignored) {
            // Unparseable input is shown as it was received rather than hidden.
            return seatDetails;
        }
    }

    /** 距起点标签：按距离单位（1 米 / 2 公里）格式化；缺少数据时回退为默认值。 */
    @Nullable
    public static String formatDistanceToStart(@NonNull PassengerOrder po) {
        // Missing distance or unit falls back to a fixed 100 m label, so this method never returns
        // null or empty and the distance tag is always the first tag.
        if (po.getDistanceStart() == null || po.getDistanceUnit() == null) {
            return "距您 ".concat(String.format(Locale.CHINA, "%d 米", 100));
        }
        Integer unit = po.getDistanceUnit();

        if (unit.equals(1)) {
            // Metres are truncated toward zero by intValue: 123.9 shows as 123.
            return "距您 ".concat(String.format(Locale.CHINA, "%d 米", new BigDecimal(po.getDistanceStart().doubleValue()).intValue()));
        } else if (unit.equals(2)) {
            // Kilometres are rounded up to two decimals, then %.1f rounds half up to one: 1.234
            // becomes 1.24 and prints 1.2, while 1.241 becomes 1.25 and prints 1.3.
            return "距您 ".concat(String.format(Locale.CHINA, "%.1f 公里", new BigDecimal(po.getDistanceStart().toString()).setScale(2, BigDecimal.ROUND_UP)));
        }

        // Units other than 1 and 2 get the same fallback as missing data.
        return "距您 ".concat(String.format(Locale.CHINA, "%d 米", 100));
    }

    /** 哈弗辛公式计算两点间距离（公里）。 */
    public static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        // Mean Earth radius in kilometres; inputs are in degrees. Two points one degree of
        // latitude apart on the same meridian come out at about 111.19 km.
        final double R = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * R * Math.asin(Math.sqrt(a));
    }

    @NonNull
    public static String emptyToDash(@Nullable String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }

    /** 单张订单卡片的 ViewHolder。 */
    public static final class CardHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once in the constructor and reused across recycling, which is why
         * each bind helper handles both the shown and the hidden case.
         */
        final TextView tvDepartTime, tvStatus, tvStartAddress, tvStartDetail,
                tvEndAddress, tvEndDetail, tvFlight, tvRemark, tvSeat;
        final android.widget.LinearLayout tagGroup;
        final View layoutSeat, layoutFlight, layoutRemark;
        final View tvCopyFlight, btnOrderNo, btnCancel, btnContact;

        public CardHolder(@NonNull View v) {
            super(v);
            tvDepartTime     = v.findViewById(R.id.tv_depart_time);
            tagGroup         = v.findViewById(R.id.tag_group);
            layoutSeat       = v.findViewById(R.id.layout_seat);
            tvSeat           = v.findViewById(R.id.tv_seat);
            layoutFlight     = v.findViewById(R.id.layout_flight);
            tvFlight         = v.findViewById(R.id.tv_flight);
            tvCopyFlight     = v.findViewById(R.id.tv_copy_flight);
            tvStartAddress   = v.findViewById(R.id.tv_start_address);
            tvStartDetail    = v.findViewById(R.id.tv_start_detail);
            tvEndAddress     = v.findViewById(R.id.tv_end_address);
            tvEndDetail      = v.findViewById(R.id.tv_end_detail);
            layoutRemark     = v.findViewById(R.id.layout_remark);
            tvRemark         = v.findViewById(R.id.tv_remark);
            btnOrderNo       = v.findViewById(R.id.btn_order_no);
            btnCancel        = v.findViewById(R.id.btn_cancel);
            btnContact       = v.findViewById(R.id.btn_contact);
            tvStatus         = v.findViewById(R.id.tv_status);
        }

        public void bind(@NonNull PassengerOrder po, @Nullable Listener l) {
            // The formatted time is used as is, so a missing time reads "-- 出发".
            tvDepartTime.setText(formatDepartTime(po.getPassengerUseTime()) + " 出发");

            // 状态徽章（根据状态切换文字与背景）
            bindStatus(po.getStatus());

            // 标签组（距起点 / 车型 / 支付方式 / 乘车人数）
            bindTags(po);

            // 座位 / 航班（独立面板，仅有内容才展示）
            bindSeat(po.getSeatDetails());
            bindFlight(po.getFlightNo(), l);

            // 地址面板
            tvStartAddress.setText(emptyToDash(po.getStartAddress()));
            bindDetail(tvStartDetail, po.getStartDetailsAddress());
            tvEndAddress.setText(emptyToDash(po.getEndAddress()));
            bindDetail(tvEndDetail, po.getEndDetailsAddress());

            // remark
            bindRemark(po.getRemarks());

            // 底部按钮区
            bindActions(po, l);
        }

        private void bindStatus(@Nullable Integer status) {
            if (isCancelled(status)) {
                tvStatus.setText("已取消");
                tvStatus.setBackgroundResource(R.drawable.bg_status_cancelled);
            } else if (isFinished(status)) {
                tvStatus.setText("已完成");
                tvStatus.setBackgroundResource(R.drawable.bg_status_completed);
            } else {
                tvStatus.setText("已接单");
                tvStatus.setBackgroundResource(R.drawable.bg_status_accepted);
            }
        }

        private void bindTags(@NonNull PassengerOrder po) {
            // Clearing first matters because tags are added as new child views; without it a
            // recycled card would keep the previous order's tags.
            tagGroup.removeAllViews();

            // 标签顺序固定：距起点 → 车型 → 支付方式 → 乘车人数
            String dist = formatDistanceToStart(po);
            if (!TextUtils.isEmpty(dist)) addTag(dist, true);

            String rideType = rideTypeLabel(po.getRideType());
            if (!TextUtils.isEmpty(rideType)) addTag(rideType, true);

            String payLabel = payTypeLabel(po.getPayType());
            if (!TextUtils.isEmpty(payLabel)) addTag(payLabel, true);

            // 乘车人数（serviceType 为 2 且人数大于 0 时显示）
            if (po.getPassengerNum() != null && po.getPassengerNum() > 0
                    && po.getServiceType() != null && po.getServiceType() == 2) {
                // Shown only for serviceType 2 with a positive passenger count; for example 3
                // gives "3人乘车".
                addTag(po.getPassengerNum() + "人乘车", true);
            }
        }

        private void addTag(@NonNull String text, boolean green) {
            // Each tag is a TextView created in code and styled here rather than inflated from a
            // layout.
            TextView tag = new TextView(itemView.getContext());
            tag.setText(text);
            // setTextSize(float) uses scaled pixels, so the size follows the user's font scale.
            tag.setTextSize(12);

            tag.setPadding(dp(8), dp(3), dp(8), dp(3));
            if (green) {
                tag.setBackgroundResource(R.drawable.bg_tag_green);
                tag.setTextColor(0xFF12B913);
            } else {
                tag.setBackgroundResource(R.drawable.bg_tag_grey);
                tag.setTextColor(0xFF666666);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only tags after the first get a start margin, giving 8 dp gaps between tags and none
            // before the first.
            if (tagGroup.getChildCount() > 0) {
                lp.setMarginStart(dp(8));
            }
            tagGroup.addView(tag, lp);
        }

        private int dp(int v) {
            // Converts dp to pixels with rounding: at density 2.75, 8 dp becomes 22 px and 3 dp
            // becomes 8 px.
            float d = itemView.getResources().getDisplayMetrics().density;
            return Math.round(v * d);
        }

        private void bindDetail(@NonNull TextView tv, @Nullable String detail) {
            if (TextUtils.isEmpty(detail)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(detail);
            }
        }

        private void bindSeat(@Nullable String seatDetails) {
            String display = formatSeat(seatDetails);
            // Null from formatSeat and an empty string both hide the panel; raw unparseable text
            // is still shown.
            if (TextUtils.isEmpty(display)) {
                layoutSeat.setVisibility(View.GONE);
            } else {
                layoutSeat.setVisibility(View.VISIBLE);
                tvSeat.setText("座位号: ".concat(display));
            }
        }

        private void bindFlight(@Nullable String flightNo, @Nullable Listener l) {
            if (TextUtils.isEmpty(flightNo)) {
                layoutFlight.setVisibility(View.GONE);
                return;
            }
            layoutFlight.setVisibility(View.VISIBLE);
            tvFlight.setText("航班号: ".concat(flightNo));
            // The lambda captures flightNo and the listener from this bind, so a copy click
            // reports the number shown on the card.
            tvCopyFlight.setOnClickListener(v -> {
                if (l != null) l.onCopyFlight(flightNo);
            });
        }

        private void bindRemark(@Nullable String remark) {
            if (TextUtils.isEmpty(remark)) {
                layoutRemark.setVisibility(View.GONE);
                return;
            }
            layoutRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        }

        private void bindActions(@NonNull PassengerOrder po, @Nullable Listener l) {
            Integer status = po.getStatus();
            // Each button's visibility is recomputed from the status on every bind.
            btnCancel.setVisibility(canCancel(status) ? View.VISIBLE : View.GONE);
            btnContact.setVisibility(canContact(status) ? View.VISIBLE : View.GONE);

            // Handlers are attached even to hidden buttons and capture this bind's order, so a
            // click reports the order the card currently shows.
            btnOrderNo.setOnClickListener(v -> { if (l != null) l.onCopyOrderNo(po); });
            btnCancel .setOnClickListener(v -> { if (l != null) l.onCancel(po);    });
            btnContact.setOnClickListener(v -> { if (l != null) l.onContact(po);  });
        }
    }
}
