/*
 * A horizontal floating tab bar that inflates its own layout and fills a child container with one
 * card per tab, and starts with two icon tabs, the first selected. The tabs list and
 * selectedPosition are the state; updateTabs redraws the container from them, reusing existing
 * children, inflating missing ones and trimming extras. Badge counts live in a map keyed by
 * position and are re-applied after every redraw, so they survive selection changes, while setTabs
 * clears them. Clicking a card calls selectTab, which redraws and then notifies the listener.
 */
package com.norlalor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.garrivel.aiyiyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFloatingTabBar extends LinearLayout {
    private static final String TAG = "CustomFloatingTabBar";
    private List<TabItem> tabs = new ArrayList<>();
    private int selectedPosition = 0;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Only positive counts are stored; a zero or negative count removes the entry, so an absent
     * key means no badge.
     */
    private Map<Integer, Integer> badgeCounts = new HashMap<>();

    public CustomFloatingTabBar(Context context) {
        super(context);
        init();
    }

    public CustomFloatingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFloatingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing true attaches the inflated layout to this view, which is what lets findViewById
        // find tab_container later.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_floating_tabbar, this, true);

        // 带图标的标签
        addTab(new TabItem(getContext().getString(R.string.item_dark_round_title_library), R.drawable.ic_float_database),true);
        // addTab does not redraw, so both tabs only appear through the updateTabs call that
        // follows.
        addTab(new TabItem(getContext().getString(R.string.messages), R.drawable.ic_float_message),false);

        // 更新标签位置
        updateTabs();
    }


    /**
     * Changes the model only; the tab is drawn on the next updateTabs, reached through setTabs or
     * selectTab. With select true the new tab becomes selected, replacing any earlier choice.
     */
    public void addTab(TabItem item, boolean select) {
        tabs.add(item);
        if (select) {
            selectedPosition = tabs.size() - 1;
        }
    }

    /**
     * Replaces all tabs; a null list leaves the bar empty. Badges are dropped because their
     * positions may no longer match. An out-of-range selection falls back to 0, or to -1 when
     * empty; e.g. three tabs with position 5 select tab 0.
     */
    public void setTabs(List<TabItem> new_tabs, int new_selectedPosition) {
        tabs.clear();
        if (new_tabs != null) {
            tabs.addAll(new_tabs);
        }
        badgeCounts.clear();
        if (new_selectedPosition >= 0 && new_selectedPosition < tabs.size()) {
            this.selectedPosition = new_selectedPosition;
        } else if (!tabs.isEmpty()) {
            this.selectedPosition = 0;
        } else {
            this.selectedPosition = -1;
        }
        updateTabs();
    }

    /**
     * Stores the count and updates only that tab's badge view; positions outside the current tab
     * list are ignored and nothing is stored. Counts above 99 are capped in the text, e.g. 150
     * displays 99+.
     */
    public void setBadge(int position, int count) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (count <= 0) {
            badgeCounts.remove(position);
        } else {
            badgeCounts.put(position, count);
        }
        LinearLayout tabContainer = this.findViewById(R.id.tab_container);
        if (tabContainer == null) return;
        View tabView = tabContainer.getChildAt(position);
        if (tabView == null) return;
        TextView tvBadge = tabView.findViewById(R.id.tv_badge);
        if (tvBadge != null) {
            // Reads back from the map rather than using count, so the view matches what updateTabs
            // would re-apply.
            int currentCount = badgeCounts.get(position) != null ? badgeCounts.get(position) : 0;
            if (currentCount <= 0) {
                tvBadge.setVisibility(View.GONE);
            } else {
                tvBadge.setVisibility(View.VISIBLE);
                String countText = currentCount > 99 ? "99+" : String.valueOf(currentCount);
                tvBadge.setText(countText);
            }
        }
    }


    private void updateTabs() {
        LinearLayout tabContainer = this.findViewById(R.id.tab_container);
        if (tabContainer == null) return;

        // 获取容器中当前的子视图数量
        int childCount = tabContainer.getChildCount();
        int newTabCount = tabs.size();

        // 更新或添加标签视图
        for (int i = 0; i < newTabCount; i++) {
            TabItem item = tabs.get(i);
            View tabView;
            // Existing children are reused by index, so their old listener, icon, text and colours
            // are overwritten below.
            if (i < childCount) {
                // 复用现有视图
                tabView = tabContainer.getChildAt(i);
            } else {
                // 创建新视图并添加
                tabView = LayoutInflater.from(getContext())
                        .inflate(R.layout.tab_item_view, tabContainer, false);
                tabContainer.addView(tabView);
            }

            // The cast requires tab_item_view's root to be a CardView.
            CardView cardView = (CardView) tabView;
            ImageView icon = tabView.findViewById(R.id.icon);
            TextView text = tabView.findViewById(R.id.text);

            // 设置图标和文本
            icon.setImageResource(item.iconResId);
            text.setText(item.title);

            // 设置点击事件
            final int position = i;
            tabView.setOnClickListener(v -> selectTab(position));

            // 更新选中状态
            if (i == selectedPosition) {
                // 选中状态
                icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.ds_tabbar_selected));
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.ds_tabbar_selected));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.selected_background));
            } else {
                // 未选中状态 - 透明背景
                icon.clearColorFilter();
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.ds_tab_fg_unselected));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
        // 隐藏并重置所有标签的数字提示
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            TextView tvBadge = tabView.findViewById(R.id.tv_badge);
            if (tvBadge != null) {
                tvBadge.setVisibility(View.GONE);
            }
        }

        // 移除多余的视图
        while (tabContainer.getChildCount() > newTabCount) {
            tabContainer.removeViewAt(tabContainer.getChildCount() - 1);
        }

        // 重新应用所有标签的数字提示
        for (Map.Entry<Integer, Integer> entry : badgeCounts.entrySet()) {
            int position = entry.getKey();
            int count = entry.getValue();
            setBadge(position, count);
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Out-of-range positions are ignored and the listener is not called. The listener fires after
     * the redraw, also when the already-selected tab is tapped again.
     */
    public void selectTab(int position) {
        if (position >= 0 && position < tabs.size()) {
            this.selectedPosition = position;
            updateTabs();
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(position);
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public static class TabItem {
        public String title;
        public int iconResId;
        public boolean action;

        public TabItem(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;
        }
    }
}
