/*
 * Binds a system notification row: an icon, a title, content text, an unread badge and a separator
 * view. inflate creates item_sys_message and passes its root to bind. bind resolves the five
 * children in a fixed order and constructs the binding only when all of them exist; otherwise it
 * throws naming the first missing one. getRoot returns the ConstraintLayout that contains them.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 用于展示系统通知消息的列表项视图绑定。
 * 包含图标、标题、消息内容以及未读角标等 UI 组件。
 */
public final class ItemSysMessageBinding implements ViewBinding {
  /**
   * Root ConstraintLayout of the row, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 消息图标
   */
  @NonNull
  public final ImageView ivIcon;

  /**
   * 消息内容文本
   */
  @NonNull
  public final TextView tvContent;

  /**
   * 消息标题文本
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * 未读消息角标
   */
  @NonNull
  public final TextView tvUnreadBadge;

  /**
   * 分隔线视图
   */
  @NonNull
  public final View vSeg;

  /**
   * Private, so instances exist only through bind, and every field has already been checked for
   * null.
   */
  private ItemSysMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvContent, @NonNull TextView tvTitle, @NonNull TextView tvUnreadBadge,
      @NonNull View vSeg) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvUnreadBadge = tvUnreadBadge;
    this.vSeg = vSeg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, giving a detached row with no parent-derived
   * layout parameters.
   */
  @NonNull
  public static ItemSysMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSysMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row root instead of parent, which bind relies on when
    // it casts and searches.
    View root = inflater.inflate(R.layout.item_sys_message, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSysMessageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Order of lookups is iv_icon, tv_content, tv_title, tv_unread_badge, v_seg. For a layout
    // missing both tv_title and v_seg, the block exits at tv_title, and v_seg is never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unread_badge;
      TextView tvUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      id = R.id.v_seg;
      // vSeg is typed as plain View, so any view class carrying this id is accepted.
      View vSeg = ViewBindings.findChildViewById(rootView, id);
      if (vSeg == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemSysMessageBinding((ConstraintLayout) rootView, ivIcon, tvContent, tvTitle,
          tvUnreadBadge, vSeg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message has the full resource name, e.g.
    // "com.garrivel.aiyiyun:id/tv_unread_badge".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
