/*
 * Animates a passenger list view's height between two states: collapsed, showing the first order,
 * and expanded, showing every order. animatePassengerList gets the target height from
 * measureActualHeight, which inflates one item layout off-screen, fills it with the first order's
 * data, measures it and multiplies by the row count. A ValueAnimator then writes each frame's
 * height into the view's layout params. When the animation ends or is cancelled,
 * updatePassengerData swaps the adapter to the full or one-item list and the height returns to
 * WRAP_CONTENT. The expanded flag, the current animator and the full list are state shared across
 * calls.
 */
package com.ixrovio.amap.nav.navi.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.adapter.PassengerAdapter;
import com.ixrovio.amap.nav.enums.OrderStatusEnum;
import com.ixrovio.amap.nav.model.PassengerOrder;
import com.ixrovio.amap.nav.navi.utils.NaviUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客列表高度动画控制器
 * 管理乘客列表的展开/收缩动画，包括RecyclerView高度、内容填充和按钮交互
 */
public class PassengerListAnimator {
    
    // UI组件引用
    private View rvPassengers;
    private View tvTogglePassenger;
    private View btnViewTrip;
    private PassengerAdapter passengerAdapter;
    /**
     * Stored by reference: on expand the adapter receives this same list object, and
     * updateFullPassengerList replaces it without touching the adapter.
     */
    private List<PassengerOrder> fullPassengerList;
    
    // 状态管理
    private boolean isExpanded = false;
    /**
     * Holds at most one animator at a time; a new animatePassengerList call cancels a running one,
     * which fires that earlier call's onAnimationCancel.
     */
    private ValueAnimator expandAnimator;
    
    public PassengerListAnimator(View rvPassengers, PassengerAdapter passengerAdapter, 
                               List<PassengerOrder> fullPassengerList) {
        // Delegates with a null toggle view.
        this(rvPassengers, null, passengerAdapter, fullPassengerList);
    }
    
    public PassengerListAnimator(View rvPassengers, View tvTogglePassenger,
                               PassengerAdapter passengerAdapter, 
                               List<PassengerOrder> fullPassengerList) {
        this.rvPassengers = rvPassengers;
        this.tvTogglePassenger = tvTogglePassenger;
        this.passengerAdapter = passengerAdapter;
        this.fullPassengerList = fullPassengerList;
        
        // 初始化时确保切换按钮显示状态正确
        updateToggleVisibility();
    }
    
    /**
     * 执行乘客列表展开/收缩动画
     * @param expand true为展开，false为收缩
     */
    public void animatePassengerList(boolean expand) {
        // Set before any measuring, so isExpanded reports the requested state even while the
        // animation is still running or when no animation is needed.
        this.isExpanded = expand;
        
        // 停止之前的动画
        if (expandAnimator != null && expandAnimator.isRunning()) {
            // Cancelling runs the old listener's onAnimationCancel, which applies the old state's
            // content and sets WRAP_CONTENT. Layout is only requested, not performed, so getHeight
            // below still returns the mid-animation height and the new animation starts from
            // there.
            expandAnimator.cancel();
        }
        
        int currentHeight = rvPassengers.getHeight();
        int targetHeight = measureActualHeight(expand); // 测量实际需要的高度
        
        // 如果高度已经是目标值，直接更新内容和按钮，不执行动画
        if (currentHeight == targetHeight) {
            // No animation is needed, for example when collapsing a list already one row tall, but
            // the adapter content and button state are still synced to the requested state.
            updatePassengerData(expand);
            updateButtonTripVisibility(expand);
            updateToggleVisibility(); // 更新切换按钮显示状态
            return;
        }
        
        expandAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
        // Durations are 380 ms for expand and 320 ms for collapse.
        expandAnimator.setDuration(expand ? 380 : 320); // 展开稍慢一点，收缩稍快
        
        // 展开与收缩使用不同的插值器
        if (expand) {
            // With tension 0.5 the height briefly passes targetHeight before settling back on it.
            expandAnimator.setInterpolator(new OvershootInterpolator(0.5f));
        } else {
            expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // Each frame writes the animated int into params.height. The parent also gets
        // requestLayout so sibling views reflow as the list grows or shrinks.
        expandAnimator.addUpdateListener(animation -> {
            int height = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = rvPassengers.getLayoutParams();
            params.height = height;
            rvPassengers.setLayoutParams(params);
            
            // 每次高度变化时更新父容器布局
            if (rvPassengers.getParent() instanceof View) {
                ((View) rvPassengers.getParent()).requestLayout();
            }
        });
        
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // 更新内容和按钮
                updatePassengerData(expand);
                // Content is swapped only at the end. On expand the extra rows appear once the
                // view has reached the estimated height. On collapse, rows after the first stay in
                // the adapter while the shrinking height clips them.
                updateButtonTripVisibility(expand);
                updateToggleVisibility(); // 更新切换按钮显示状态
                
                // 延迟重新计算布局
                rvPassengers.postDelayed(() -> {
                    // 首先重置高度为自适应
                    ViewGroup.LayoutParams params = rvPassengers.getLayoutParams();
                    // After the 50 ms delay, which gives the adapter's own delayed refresh time to
                    // run, the fixed animated height is dropped so the final size follows the real
                    // rows rather than the estimate.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rvPassengers.setLayoutParams(params);
                    
                    // 然后测量并重新布局
                    rvPassengers.measure(
                        View.MeasureSpec.makeMeasureSpec(rvPassengers.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    // The explicit measure uses the current width as EXACTLY and an UNSPECIFIED
                    // height, letting the view report its natural height before the layout
                    // request.
                    rvPassengers.requestLayout();
                    
                    // 强制更新父容器
                    if (rvPassengers.getParent() instanceof View) {
                        ((View) rvPassengers.getParent()).requestLayout();
                    }
                }, 50);
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                // 即使取消也要更新内容和按钮
                updatePassengerData(expand);
                updateButtonTripVisibility(expand);
                updateToggleVisibility(); // 更新切换按钮显示状态
                
                // 重置布局高度
                ViewGroup.LayoutParams params = rvPassengers.getLayoutParams();
                // On cancel the reset to WRAP_CONTENT happens immediately, without the delayed
                // re-measure used on a normal end.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rvPassengers.setLayoutParams(params);
                rvPassengers.requestLayout();
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        
        expandAnimator.start();
    }
    
    /**
     * 更新乘客数据和按钮显示
     */
    private void updatePassengerData(boolean expand) {
        // With a null adapter nothing is updated, including the layout refresh below.
        if (passengerAdapter != null) {
            // 同步状态到Adapter
            passengerAdapter.setShowPriorityButton(expand);
            
            if (expand) {
                // 展开：显示所有乘客
                passengerAdapter.updateData(fullPassengerList);
            } else {
                // 收缩：只显示第一个乘客
                if (fullPassengerList != null && !fullPassengerList.isEmpty()) {
                    // Collapse passes a new one-element list holding the first order. A null or
                    // empty full list gives an empty list instead.
                    List<PassengerOrder> firstOnly = new ArrayList<>();
                    firstOnly.add(fullPassengerList.get(0));
                    passengerAdapter.updateData(firstOnly);
                } else {
                    passengerAdapter.updateData(new ArrayList<>());
                }
            }
            
            // 强制通知数据变化
            passengerAdapter.notifyDataSetChanged();
            
            // 延迟刷新布局
            rvPassengers.postDelayed(() -> {
                // Runs 50 ms later: lays out again and notifies a second time, so the list and its
                // parent pick up the new row count after the first notify has been handled.
                rvPassengers.requestLayout();
                if (passengerAdapter != null) {
                    passengerAdapter.notifyDataSetChanged();
                }
                
                // 刷新父容器
                if (rvPassengers.getParent() instanceof View) {
                    ((View) rvPassengers.getParent()).requestLayout();
                }
            }, 50);
        }
    }
    
    /**
     * 更新按钮显示状态
     */
    private void updateButtonTripVisibility(boolean showFullButton) {
    }
    
    /**
     * 更新切换按钮的显示状态
     */
    private void updateToggleVisibility() {
    }
    
    /**
     * 获取当前状态
     */
    public boolean isExpanded() {
        return isExpanded;
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // Listeners are removed before cancel, so this cancel does not run onAnimationCancel and
        // so does not update the adapter or layout params.
        if (expandAnimator != null) {
            expandAnimator.removeAllListeners();
            expandAnimator.cancel();
            expandAnimator = null;
        }
    }
    
    /**
     * 更新完整乘客列表数据
     */
    public void updateFullPassengerList(List<PassengerOrder> newList) {
        // Takes effect on the next animatePassengerList call; the adapter's current rows and the
        // view's height are left as they are.
        this.fullPassengerList = newList;
    }
    
    /**
     * dp转换为px
     */
    private int dpToPx(int dp) {
        float density = rvPassengers.getResources().getDisplayMetrics().density;
        // The cast truncates the result: for example, 60 dp at density 2.75 gives 165.0, which
        // becomes 165 px.
        return (int) (dp * density);
    }
    
    /**
     * 测量实际需要的高度
     */
    private int measureActualHeight(boolean expand) {
        // A null adapter or list gives 0, so animatePassengerList animates the view to zero
        // height.
        if (passengerAdapter == null || fullPassengerList == null) return 0;
        
        try {
            // Collapse counts min(1, size), which is 0 for an empty list and 1 otherwise. For
            // example, 4 orders give 4 when expanding and 1 when collapsing.
            int targetItemCount = expand ? fullPassengerList.size() : Math.min(1, fullPassengerList.size());
            if (targetItemCount <= 0) return 0;
            
            int measuredWidth = rvPassengers.getWidth();
            
            // 如果宽度未测量，使用屏幕宽度
            if (measuredWidth <= 0) {
                // Before the view's first layout getWidth is 0, so the screen width stands in for
                // the measurement.
                measuredWidth = rvPassengers.getResources().getDisplayMetrics().widthPixels;
            }
            
            int availableWidth = measuredWidth - rvPassengers.getPaddingLeft() - rvPassengers.getPaddingRight();
            
            if (availableWidth <= 0) {
                // 回退方案：每项按60dp估算
                return expand ? dpToPx(fullPassengerList.size() * 60) : dpToPx(60);
            }
            
            // The width is fixed to the space inside the list's horizontal padding; the
            // UNSPECIFIED height lets the item report its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            
            // 只测量第一个itemView，然后乘以数量
            String currentOrderId = passengerAdapter.getCurrentOrderId();
            
            int itemHeight;
            // Both branches inflate and fill the item from the first order; they differ only in
            // the priority button. Every row is assumed to be as tall as this first one.
            if (expand) {
                // 展开状态：显示所有的完整布局
                View tempItemView = LayoutInflater.from(rvPassengers.getContext())
                        .inflate(R.layout.item_passenger, null);
                
                if (!fullPassengerList.isEmpty()) {
                    PassengerOrder order = fullPassengerList.get(0);
                    // 设置基本内容以确保测量准确
                    TextView tvPhone = tempItemView.findViewById(R.id.tv_phone);
                    TextView tvAddress = tempItemView.findViewById(R.id.tv_address);
                    LinearLayout btnPriority = tempItemView.findViewById(R.id.btn_priority);
                    
                    if (tvPhone != null) {
                        // Shows the stored phone suffix if present, otherwise NaviUtil.afterPhone
                        // applied to the full mobile number.
                        tvPhone.setText(order.getPassengerPhoneSuffix() != null ? order.getPassengerPhoneSuffix() : NaviUtil.afterPhone(order.getPassengerMobile()));
                    }
                    if (tvAddress != null) {
                        // For the two OrderStatusEnum states named here the start address is
                        // shown, otherwise the end address, so text wrapping matches what the real
                        // row would show. A null status throws and ends in the catch fallback.
                        if (order.getStatus().equals(OrderStatusEnum.PACK_UP_PASSENGER.getValue()) || order.getStatus().equals(OrderStatusEnum.ARRIVE_PASSENGER_USE_CAR.getValue())) {
                            tvAddress.setText(order.getStartAddress() != null ? order.getStartAddress() : "未知地址");
                        } else {
                            tvAddress.setText(order.getEndAddress() != null ? order.getEndAddress() : "未知地址");
                        }
                    }
                    if (btnPriority != null) {
                        // The priority button is hidden for the order matching the adapter's
                        // current order id, so a row without it can measure shorter.
                        if (currentOrderId != null && currentOrderId.equals(order.getId())) {
                            btnPriority.setVisibility(View.GONE);
                        } else {
                            btnPriority.setVisibility(View.VISIBLE);
                        }
                    }
                }
                
                // 使用固定的LayoutParams进行测量
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inflated with a null parent, the view has no layout params, so MATCH_PARENT
                // width and WRAP_CONTENT height are set explicitly before measuring.
                tempItemView.setLayoutParams(lp);
                tempItemView.measure(widthSpec, heightSpec);
                itemHeight = tempItemView.getMeasuredHeight();
            } else {
                // 收缩状态：只显示基本布局
                View tempItemView = LayoutInflater.from(rvPassengers.getContext())
                        .inflate(R.layout.item_passenger, null);
                
                if (!fullPassengerList.isEmpty()) {
                    PassengerOrder order = fullPassengerList.get(0);
                    // 设置基本内容
                    TextView tvPhone = tempItemView.findViewById(R.id.tv_phone);
                    TextView tvAddress = tempItemView.findViewById(R.id.tv_address);
                    LinearLayout btnPriority = tempItemView.findViewById(R.id.btn_priority);
                    
                    if (tvPhone != null) {
                        tvPhone.setText(order.getPassengerPhoneSuffix() != null ? order.getPassengerPhoneSuffix() : NaviUtil.afterPhone(order.getPassengerMobile()));
                    }
                    if (tvAddress != null) {
                        if (order.getStatus().equals(OrderStatusEnum.PACK_UP_PASSENGER.getValue()) || order.getStatus().equals(OrderStatusEnum.ARRIVE_PASSENGER_USE_CAR.getValue())) {
                            tvAddress.setText(order.getStartAddress() != null ? order.getStartAddress() : "未知地址");
                        } else {
                            tvAddress.setText(order.getEndAddress() != null ? order.getEndAddress() : "未知地址");
                        }
                    }
                    if (btnPriority != null) {
                        // Matches updatePassengerData, which turns the priority button off in the
                        // adapter when collapsing.
                        btnPriority.setVisibility(View.GONE); // 收起时始终隐藏
                    }
                }
                
                // 使用固定的LayoutParams进行测量
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                tempItemView.setLayoutParams(lp);
                tempItemView.measure(widthSpec, heightSpec);
                itemHeight = tempItemView.getMeasuredHeight();
            }
            
            // 计算总高度
            int totalHeight = itemHeight * targetItemCount;
            
            // 添加RecyclerView的padding
            totalHeight += rvPassengers.getPaddingTop() + rvPassengers.getPaddingBottom();
            
            // For example, an item height of 150 px with 3 orders and 8 px top and bottom padding
            // gives 150 × 3 + 16 = 466 px.
            return totalHeight;
            
        } catch (Exception e) {
            e.printStackTrace();
            // 回退方案：60dp * 数量
            int baseItemHeight = dpToPx(60);
            int itemCount = expand ? fullPassengerList.size() : Math.min(1, fullPassengerList.size());
            return baseItemHeight * itemCount;
        }
    }
}
