/*
 * Binds the subtype node row: a title, up, down and delete buttons inside an action container, and
 * a separator view. inflate creates item_subtype_node and passes its root to bind. bind resolves
 * the six children by id in the order of the field names and constructs the binding only when
 * every one exists; otherwise it throws naming the first absent view. Callers then use the public
 * final fields directly, and getRoot returns the ConstraintLayout root.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 表示子类型节点的列表项布局绑定（item_subtype_node.xml）。
 */
public final class ItemSubtypeNodeBinding implements ViewBinding {
  /**
   * Root ConstraintLayout; the six child views below are all looked up inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** 操作按钮容器 */
  @NonNull
  public final LinearLayout tvActions;

  /** 删除按钮 */
  @NonNull
  public final TextView tvDelete;

  /** 下移按钮 */
  @NonNull
  public final TextView tvDown;

  /** 显示子类型标题文本 */
  @NonNull
  public final TextView tvTitle;

  /** 上移按钮 */
  @NonNull
  public final TextView tvUp;

  /** 分隔线 */
  @NonNull
  public final View vSeg;

  /**
   * Private, so bind is the single creator and every value it receives has already passed a null
   * check.
   */
  private ItemSubtypeNodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout tvActions, @NonNull TextView tvDelete, @NonNull TextView tvDown,
      @NonNull TextView tvTitle, @NonNull TextView tvUp, @NonNull View vSeg) {
    this.rootView = rootView;
    this.tvActions = tvActions;
    this.tvDelete = tvDelete;
    this.tvDown = tvDown;
    this.tvTitle = tvTitle;
    this.tvUp = tvUp;
    this.vSeg = vSeg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the row comes back detached and without layout
   * parameters from any parent.
   */
  @NonNull
  public static ItemSubtypeNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtypeNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row's own root, which bind needs; a non-null
    // parent is used here only to build layout parameters.
    View root = inflater.inflate(R.layout.item_subtype_node, parent, false);
    if (attachToParent) {
      // addView appends the row as the last child of parent; parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtypeNodeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups run in the order tv_actions, tv_delete, tv_down, tv_title, tv_up, v_seg. If
    // tv_delete and tv_up are both missing, the block exits at tv_delete, and only that name is
    // reported.
    missingId: {
      id = R.id.tv_actions;
      LinearLayout tvActions = ViewBindings.findChildViewById(rootView, id);
      if (tvActions == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_down;
      TextView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_up;
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      id = R.id.v_seg;
      View vSeg = ViewBindings.findChildViewById(rootView, id);
      if (vSeg == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view error.
      return new ItemSubtypeNodeBinding((ConstraintLayout) rootView, tvActions, tvDelete, tvDown,
          tvTitle, tvUp, vSeg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, e.g. "com.garrivel.aiyiyun:id/v_seg", rather than the
    // numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
