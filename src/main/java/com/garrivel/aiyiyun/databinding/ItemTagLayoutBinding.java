/*
 * Binds the tag layout row: a tag text view and a delete icon inside a LinearLayout root. inflate
 * creates item_tag_layout and hands its root to bind. bind resolves iv_delete and then
 * tv_tag_text, and constructs the binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 用于展示单个标签项的布局的绑定类。该类对应 item_tag_layout.xml，
 * 持有对标签文本视图与删除图标的引用。
 *
 * 该类没有业务逻辑，主要作用是通过 {@link #inflate(LayoutInflater)} 等方法来创建绑定实例。
 */
public final class ItemTagLayoutBinding implements ViewBinding {
  /**
   * Root LinearLayout that contains the icon and the text view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 删除标签的图标按钮。
   */
  @NonNull
  public final ImageView ivDelete;

  /**
   * 标签的文本视图，显示标签名称。
   */
  @NonNull
  public final TextView tvTagText;

  /**
   * Called only by bind after both lookups succeed, so neither public field can be null.
   */
  private ItemTagLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull TextView tvTagText) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.tvTagText = tvTagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached row with no parent-derived layout parameters, via the three-argument form.
   */
  @NonNull
  public static ItemTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row root and not parent, so bind receives the view it
    // must cast to LinearLayout.
    View root = inflater.inflate(R.layout.item_tag_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // iv_delete is searched first, so a layout lacking both views reports iv_delete and never
    // looks for tv_tag_text.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_tag_text;
      TextView tvTagText = ViewBindings.findChildViewById(rootView, id);
      if (tvTagText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemTagLayoutBinding((LinearLayout) rootView, ivDelete, tvTagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message has the resource name of the missing view, e.g.
    // "com.garrivel.aiyiyun:id/tv_tag_text".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
