// Small stand-in for XPopup (com.lxj.xpopup), which isn't served by the registries here; written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Optional title and a tappable list of rows at the bottom (XPopup.Builder.asBottomList). */
public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.data = data == null ? new String[0] : data;
        this.selectListener = listener;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
    }

    @Override
    protected void onCreate() {
        LinearLayout box = ConfirmPopupView.card(getContext(), false);
        int p = ConfirmPopupView.dp(this, 14);
        if (!TextUtils.isEmpty(title)) {
            TextView t = ConfirmPopupView.text(getContext(), title, 16, true, 0xFF222222);
            t.setGravity(Gravity.CENTER);
            t.setPadding(p, p, p, p);
            box.addView(t);
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            final int pos = i;
            TextView row = ConfirmPopupView.text(getContext(), data[i], 16, false, 0xFF333333);
            row.setGravity(Gravity.CENTER);
            row.setPadding(p, p, p, p);
            row.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(pos, data[pos]);
                dismiss();
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        box.addView(scroll);
        bottomPopupContainer.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
