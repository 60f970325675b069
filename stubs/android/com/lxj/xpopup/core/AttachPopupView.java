// Small stand-in for XPopup (com.lxj.xpopup), which isn't served by the registries here; written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup placed next to popupInfo.atView: below it, or above it when popupPosition is Top or
 * there is no room below; left-aligned with it, or centred on it with isCenterHorizontal.
 */
public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = addContainer(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View anchor = popupInfo.atView;
        View c = attachPopupContainer;
        int w = c.getWidth(), h = c.getHeight();
        if (anchor == null || !anchor.isAttachedToWindow()) {
            c.setTranslationX((getWidth() - w) / 2f);
            c.setTranslationY((getHeight() - h) / 2f);
            return;
        }
        int[] a = new int[2], me = new int[2];
        anchor.getLocationInWindow(a);
        getLocationInWindow(me);
        int ax = a[0] - me[0], ay = a[1] - me[1];
        int x = popupInfo.isCenterHorizontal ? ax + (anchor.getWidth() - w) / 2 : ax;
        boolean up = popupInfo.popupPosition == PopupPosition.Top
                || (ay + anchor.getHeight() + h > getHeight() && ay - h >= 0);
        int y = up ? ay - h : ay + anchor.getHeight();
        c.setTranslationX(Math.max(0, Math.min(x, getWidth() - w)));
        c.setTranslationY(Math.max(0, Math.min(y, getHeight() - h)));
    }
}
