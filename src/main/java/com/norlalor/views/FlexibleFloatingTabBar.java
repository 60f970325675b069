/*
 * A tab bar that starts empty and rebuilds every tab card from scratch whenever tabs are added,
 * replaced or selected. The tabs list and selectedPosition hold the state; updateTabs discards all
 * children of tab_container and inflates a fresh card per tab, wiring each click to selectTab.
 * selectTab stores the choice, redraws, then notifies the listener.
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

import com.garrivel.aiyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class FlexibleFloatingTabBar extends LinearLayout {

    private List<TabItem> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected; addTab only claims the selection while it is still -1.
     */
    private int selectedPosition = -1;
    private OnTabSelectedListener onTabSelectedListener;

    public FlexibleFloatingTabBar(Context context) {
        super(context);
        init();
    }

    public FlexibleFloatingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlexibleFloatingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_floating_tabbar, this, true);
    }

    public void addTab(TabItem item, boolean select) {
        tabs.add(item);
        // Only the first tab added with select true becomes selected; e.g. adding A with select
        // then B with select keeps A at position 0.
        if (select && selectedPosition == -1) {
            selectedPosition = tabs.size() - 1;
        }
        // Each add rebuilds the whole container, so adding n tabs one by one inflates 1 + 2 + … +
        // n cards.
        updateTabs();
    }

    public void setTabs(List<TabItem> tabItems, int position) {
        tabs.clear();
        // The elements are copied into this bar's own list, so later changes to the tabItems list
        // do not affect the bar.
        tabs.addAll(tabItems);

        // 确保位置有效
        if (position >= 0 && position < tabs.size()) {
            // An out-of-range position falls back to 0, or to -1 when the list is empty; e.g. two
            // tabs with position -3 select tab 0.
            selectedPosition = position;
        } else {
            // 如果位置无效，选择第一个标签
            selectedPosition = tabs.isEmpty() ? -1 : 0;
        }

        updateTabs();
    }

    private void updateTabs() {
        LinearLayout tabContainer = this.findViewById(R.id.tab_container);
        // With no tabs the container is simply cleared.
        if (tabContainer == null) return;

        // 清除所有子视图
        tabContainer.removeAllViews();

        // 添加标签
        for (int i = 0; i < tabs.size(); i++) {
            // Every card is newly inflated, so no listener or colour carries over from the
            // previous render.
            TabItem item = tabs.get(i);

            View tabView = LayoutInflater.from(getContext())
                    .inflate(R.layout.tab_item_view, tabContainer, false);

            CardView cardView = (CardView) tabView;
            ImageView icon = tabView.findViewById(R.id.icon);
            TextView text = tabView.findViewById(R.id.text);

            // 设置图标和文本
            icon.setImageResource(item.iconResId);
            text.setText(item.title);

            // 设置点击事件
            final int position = i;
            // position is captured per iteration so each card reports its own index.
            tabView.setOnClickListener(v -> selectTab(position));

            // 更新选中状态
            if (i == selectedPosition) {
                // 选中状态
                icon.setColorFilter(getResources().getColor(R.color.color_btn_yellow));
                text.setTextColor(getResources().getColor(R.color.color_btn_yellow));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                // 未选中状态
                icon.setColorFilter(getResources().getColor(R.color.color_btn_yellow));
                text.setTextColor(getResources().getColor(R.color.color_btn_yellow));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // 添加到容器
            tabContainer.addView(tabView);
        }
    }

    /**
     * Out-of-range values are ignored; a valid one redraws before the listener runs, even when it
     * is already selected.
     */
    public void selectTab(int position) {
        if (position >= 0 && position < tabs.size()) {
            selectedPosition = position;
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

        public TabItem(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;
        }
    }
}
