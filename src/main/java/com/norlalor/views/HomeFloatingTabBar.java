/*
 * Lays out a floating tab bar with three selectable tabs, the first one selected, followed by one
 * action tab that opens configuration instead of becoming selected. Items are collected by addTab
 * and addActionTab, and updateTabs rebuilds every tab view from that list. selectTab changes the
 * selected index, redraws the bar and then notifies the listener. Clicks on the action tab go only
 * to the action listener.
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

import com.norlalor.AppContext;
import com.garrivel.aiyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFloatingTabBar extends LinearLayout {

    public static class TabItem {
        public String title;
        public int iconResId;
        public boolean action;

        public TabItem(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;
        }
    }

    /**
     * Holds regular tabs and action tabs together, so positions passed to listeners and to
     * selectTab count the action tab too.
     */
    private List<CustomFloatingTabBar.TabItem> tabs = new ArrayList<>();
    private int selectedPosition = 0;
    private CustomFloatingTabBar.OnTabSelectedListener onTabSelectedListener;
    private OnActionTabListener onActionTabListener;

    public HomeFloatingTabBar(Context context) {
        super(context);
        init();
    }

    public HomeFloatingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeFloatingTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_floating_tabbar, this, true);
        AppContext.INSTANCE.getCurrentBusinessIsModuleType();

        addTab(new CustomFloatingTabBar.TabItem(getContext().getString(R.string.patients),
                R.drawable.ic_patient_unselected), true);
        addTab(new CustomFloatingTabBar.TabItem(getContext().getString(R.string.tab_statistics),
                R.drawable.ic_float_remark), false);
        addTab(new CustomFloatingTabBar.TabItem(getContext().getString(R.string.task_prefix),
                R.drawable.ic_float_task), false);

        addActionTab(new CustomFloatingTabBar.TabItem(getContext().getString(R.string.module_setup_tab_config),
                R.drawable.ic_module_config));

        updateTabs();
    }

    /**
     * Adds only to the list; the new tab appears on screen only after updateTabs runs, which
     * happens in init and in selectTab.
     */
    public void addTab(CustomFloatingTabBar.TabItem item, boolean isSelected) {
        tabs.add(item);
        if (isSelected) {
            selectedPosition = tabs.size() - 1;
        }
    }

    public void addActionTab(CustomFloatingTabBar.TabItem item) {
        item.action = true;
        tabs.add(item);
    }

    /**
     * Returns without drawing if the inflated layout has no tab_container; otherwise it discards
     * all existing tab views and inflates them again.
     */
    private void updateTabs() {
        LinearLayout container = findViewById(R.id.tab_container);
        if (container == null) return;
        container.removeAllViews();

        for (int i = 0; i < tabs.size(); i++) {
            CustomFloatingTabBar.TabItem item = tabs.get(i);
            // Copies the index into a final local so each click listener keeps its own tab
            // position.
            final int position = i;
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_view, container, false);

            // Assumes the root of tab_item_view is a CardView; any other root would make this cast
            // throw.
            CardView cardView = (CardView) tabView;
            ImageView icon = tabView.findViewById(R.id.icon);
            TextView text = tabView.findViewById(R.id.text);

            icon.setImageResource(item.iconResId);
            text.setText(item.title);

            tabView.setOnClickListener(v -> {
                if (item.action) {
                    if (onActionTabListener != null) {
                        onActionTabListener.onActionTabSelected();
                    }
                } else {
                    selectTab(position);
                }
            });

            // An action tab is always drawn unselected, even when selectedPosition points at it.
            boolean isSelected = !item.action && position == selectedPosition;
            if (isSelected) {
                icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.ds_tabbar_selected));
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.ds_tabbar_selected));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.selected_background));
            } else {
                icon.clearColorFilter();
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.ds_tab_fg_unselected));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.transparent));
            }

            container.addView(tabView);
        }
    }

    public void selectTab(int position) {
        // Ignores out-of-range positions and action tabs. With tabs 0 to 2 regular and tab 3 as
        // the action, selectTab(3) and selectTab(5) do nothing. Selecting the tab that is already
        // selected still redraws the bar and calls the listener.
        if (position >= 0 && position < tabs.size() && !tabs.get(position).action) {
            selectedPosition = position;
            updateTabs();
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(position);
            }
        }
    }

    public void setOnTabSelectedListener(CustomFloatingTabBar.OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public void setOnActionTabListener(OnActionTabListener listener) {
        this.onActionTabListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public interface OnActionTabListener {
        void onActionTabSelected();
    }
}
