// Small stand-in for XPopup (com.lxj.xpopup), which isn't served by the registries here; written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;

/** A spinner with an optional message (XPopup.Builder.asLoading). */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        LinearLayout box = ConfirmPopupView.card(getContext(), true);
        box.setGravity(Gravity.CENTER);
        int p = ConfirmPopupView.dp(this, 20);
        box.setPadding(p, p, p, p);
        box.addView(new ProgressBar(getContext()));
        if (!TextUtils.isEmpty(title)) box.addView(ConfirmPopupView.text(getContext(), title, 14, false, 0xFF333333));
        centerPopupContainer.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
