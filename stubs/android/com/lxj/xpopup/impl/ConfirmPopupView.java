// Small stand-in for XPopup (com.lxj.xpopup), which isn't served by the registries here; written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** Title, message and cancel/confirm buttons, built from plain views (XPopup.Builder.asConfirm). */
public class ConfirmPopupView extends CenterPopupView {
    static final int ACCENT = 0xFF1677FF;
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        // Empty button labels fall back to fixed literal text in this stub, whereas XPopup takes
        // its default labels from its own string resources.
        this.cancelText = TextUtils.isEmpty(cancelText) ? "\u53d6\u6d88" : cancelText;
        this.confirmText = TextUtils.isEmpty(confirmText) ? "\u786e\u5b9a" : confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    /** An extra view placed under the message (the input field of InputConfirmPopupView). */
    View createExtraView() {
        return null;
    }

    void onConfirmClick() {
        if (confirmListener != null) confirmListener.onConfirm();
    }

    @Override
    protected void onCreate() {
        LinearLayout box = card(getContext(), true);
        int p = dp(this, 20);
        box.setPadding(p, p, p, dp(this, 8));
        if (!TextUtils.isEmpty(title)) box.addView(text(getContext(), title, 17, true, Color.BLACK));
        if (!TextUtils.isEmpty(content)) {
            TextView tv = text(getContext(), content, 15, false, 0xFF555555);
            tv.setPadding(0, dp(this, 10), 0, 0);
            box.addView(tv);
        }
        View extra = createExtraView();
        if (extra != null) box.addView(extra);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.END);
        row.setPadding(0, dp(this, 12), 0, 0);
        if (!isHideCancel) row.addView(button(cancelText, 0xFF666666, v -> {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        }));
        // The confirm button always dismisses the popup in this stub, unlike XPopup, which
        // dismisses after confirm only when the popup's autoDismiss setting is on.
        row.addView(button(confirmText, ACCENT, v -> {
            onConfirmClick();
            dismiss();
        }));
        box.addView(row);
        centerPopupContainer.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(CharSequence label, int color, View.OnClickListener click) {
        TextView b = text(getContext(), label, 15, true, color);
        int p = dp(this, 12);
        b.setPadding(p, p, p, p);
        b.setOnClickListener(click);
        return b;
    }

    static int dp(View v, float value) {
        return (int) (value * v.getResources().getDisplayMetrics().density + 0.5f);
    }

    static TextView text(Context c, CharSequence s, float sp, boolean bold, int color) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        return tv;
    }

    /** A white box with rounded corners (all corners, or only the top ones). */
    static LinearLayout card(Context c, boolean allCorners) {
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = 12 * c.getResources().getDisplayMetrics().density;
        bg.setCornerRadii(allCorners ? new float[]{r, r, r, r, r, r, r, r} : new float[]{r, r, r, r, 0, 0, 0, 0});
        box.setBackground(bg);
        return box;
    }
}
