/*
 * Binds a system message list row: a read-state image, a title, content text, a time and a
 * separator view. inflate creates item_sys_message_list and delegates to bind. bind resolves the
 * five children in a fixed order and builds the binding only when all are present, throwing with
 * the first missing view's name otherwise. Several of these ids are shared with other item
 * layouts, but each lookup searches only inside the given root.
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
 * 系统消息列表项的绑定类，包含已读标记、消息内容、时间和标题。
 * 对应 item_sys_message_list.xml，封装视图查找并暴露 rootView。
 */
public final class ItemSysMessageListBinding implements ViewBinding {
  /**
   * Root ConstraintLayout of the row; getRoot exposes it with this narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 消息是否已读的标记
   */
  @NonNull
  public final ImageView ivRead;

  /**
   * 消息内容文本
   */
  @NonNull
  public final TextView tvContent;

  /**
   * 消息时间
   */
  @NonNull
  public final TextView tvTime;

  /**
   * 消息标题
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * 分隔线视图
   */
  @NonNull
  public final View vSeg;

  /**
   * Reached only from bind once all five views are found, so every public field is non-null.
   */
  private ItemSysMessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRead, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull View vSeg) {
    this.rootView = rootView;
    this.ivRead = ivRead;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vSeg = vSeg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false); the row is not attached and has no layout
   * parameters from any parent.
   */
  @NonNull
  public static ItemSysMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSysMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row root; with true it would return parent, and bind
    // would search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_sys_message_list, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSysMessageListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups go iv_read, tv_content, tv_time, tv_title, v_seg. If tv_time and tv_title are both
    // absent, tv_time is the one reported, because the block stops at the first failure.
    missingId: {
      id = R.id.iv_read;
      ImageView ivRead = ViewBindings.findChildViewById(rootView, id);
      if (ivRead == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_seg;
      View vSeg = ViewBindings.findChildViewById(rootView, id);
      if (vSeg == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this line throws ClassCastException.
      return new ItemSysMessageListBinding((ConstraintLayout) rootView, ivRead, tvContent, tvTime,
          tvTitle, vSeg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by resource name, e.g. "com.garrivel.aiyiyun:id/tv_time".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
