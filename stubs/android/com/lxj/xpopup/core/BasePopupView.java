// Small stand-in for XPopup (com.lxj.xpopup), which isn't served by the registries here; written from the app's calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A popup drawn over the activity: show() adds a full-screen host (the dim background) to the
 * activity's content FrameLayout, with this view inside it. Child 0 of this view is the popup
 * container that holds the implementation view inflated from getImplLayoutId().
 */
public class BasePopupView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public PopupInfo popupInfo = new PopupInfo();
    private FrameLayout shadowHost;
    private boolean created, showing, dismissing;
    private Runnable pendingAfterDismiss;
    private final Runnable dismissTask = this::dismiss;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** Layout inflated into the container on first show; 0 means onCreate builds the view itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    protected int getShadowBgColor() {
        return 0x7F000000;
    }

    /** Called once, after the implementation view is inflated and the popup is attached. */
    protected void onCreate() {
    }

    /** Called when the show animation has finished. */
    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    /** Called after the popup has been removed from the screen. */
    protected void onDismiss() {
    }

    /** Called after dismiss when isDestroyOnDismiss is set, or when the activity goes away while shown. */
    protected void onDestroy() {
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public View getPopupImplView() {
        View c = getPopupContentView();
        return c instanceof ViewGroup ? ((ViewGroup) c).getChildAt(0) : null;
    }

    public boolean isShow() {
        return showing && !dismissing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** Whether onCreate has run (the implementation view exists). */
    public boolean isCreated() {
        return created;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            Log.w("XPopup", "show() needs a live Activity context");
            return this;
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        shadowHost = new FrameLayout(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                return touch(e, true);
            }
        };
        shadowHost.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(shadowHost, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (!created) {
            created = true;
            View c = getPopupContentView();
            if (getImplLayoutId() != 0 && c instanceof ViewGroup) {
                View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), (ViewGroup) c, false);
                ViewGroup.LayoutParams lp = impl.getLayoutParams();
                if (getPopupWidth() > 0) lp.width = getPopupWidth();
                if (getPopupHeight() > 0) lp.height = getPopupHeight();
                ((ViewGroup) c).addView(impl, lp);
            }
            onCreate();
        }
        shadowHost.setBackgroundColor(popupInfo.hasShadowBg ? getShadowBgColor() : Color.TRANSPARENT);
        requestFocus();
        animateIn();
        return this;
    }

    public void dismiss() {
        MAIN.removeCallbacks(dismissTask);
        if (!showing || dismissing) return;
        dismissing = true;
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        long d = duration();
        View c = getPopupContentView();
        if (c != null && this instanceof BottomPopupView) {
            c.animate().translationY(c.getHeight()).setDuration(d).start();
        } else if (c != null && this instanceof CenterPopupView) {
            c.animate().scaleX(0.85f).scaleY(0.85f).setDuration(d).start();
        }
        shadowHost.animate().alpha(0f).setDuration(d).withEndAction(this::finishDismiss).start();
    }

    /** Dismisses, then runs the given action once the popup is gone. */
    public void dismissWith(Runnable afterDismiss) {
        pendingAfterDismiss = afterDismiss;
        dismiss();
    }

    public void delayDismiss(long delayMillis) {
        MAIN.removeCallbacks(dismissTask);
        MAIN.postDelayed(dismissTask, delayMillis);
    }

    private long duration() {
        return Math.max(0, popupInfo.animationDuration);
    }

    /**
     * Only BottomPopupView (slide) and CenterPopupView (scale) move their content; every other
     * popup, attached ones included, just fades in with the backdrop, unlike XPopup, which gives
     * each popup type its own animator.
     */
    private void animateIn() {
        final long d = duration();
        shadowHost.setAlpha(0f);
        shadowHost.animate().alpha(1f).setDuration(d).start();
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                View c = getPopupContentView();
                if (c != null && BasePopupView.this instanceof BottomPopupView) {
                    c.setTranslationY(c.getHeight());
                    c.animate().translationY(0f).setDuration(d).start();
                } else if (c != null && BasePopupView.this instanceof CenterPopupView) {
                    c.setScaleX(0.85f);
                    c.setScaleY(0.85f);
                    c.animate().scaleX(1f).scaleY(1f).setDuration(d).start();
                }
                MAIN.postDelayed(BasePopupView.this::afterShow, d);
                return true;
            }
        });
    }

    private void afterShow() {
        if (!isShow()) return;
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        if (popupInfo.autoOpenSoftInput && popupInfo.autoFocusEditText) {
            EditText et = firstEditText(this);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (et != null && imm != null) {
                et.requestFocus();
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void finishDismiss() {
        FrameLayout host = shadowHost;
        shadowHost = null;
        if (host != null) {
            host.removeView(this);
            if (host.getParent() instanceof ViewGroup) ((ViewGroup) host.getParent()).removeView(host);
        }
        showing = false;
        dismissing = false;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        Runnable r = pendingAfterDismiss;
        pendingAfterDismiss = null;
        if (r != null) r.run();
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    private void destroy() {
        onDestroy();
        View c = getPopupContentView();
        if (c instanceof ViewGroup) ((ViewGroup) c).removeAllViews();
        created = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (showing && !dismissing) { // the activity went away while the popup was shown
            showing = false;
            shadowHost = null;
            MAIN.removeCallbacks(dismissTask);
            destroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return touch(e, false);
    }

    private boolean touch(MotionEvent e, boolean outside) {
        if (e.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            Rect r = new Rect();
            View c = getPopupContentView();
            if (c != null) c.getHitRect(r);
            if (outside || !r.contains((int) e.getX(), (int) e.getY())) dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (e.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(e);
    }

    /** Adds the popup container (child 0) whose size is capped by getMaxWidth()/getMaxHeight(). */
    FrameLayout addContainer(int width, int height, int gravity) {
        FrameLayout c = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int ws, int hs) {
                super.onMeasure(cap(ws, BasePopupView.this.getMaxWidth()), cap(hs, BasePopupView.this.getMaxHeight()));
            }
        };
        c.setClickable(true); // taps on the popup's own blank area do not count as outside taps
        addView(c, new LayoutParams(width, height, gravity));
        return c;
    }

    private static int cap(int spec, int max) {
        if (max <= 0) return spec;
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText et = firstEditText(((ViewGroup) v).getChildAt(i));
                if (et != null) return et;
            }
        }
        return null;
    }

    static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
