/*
 * Binds a task child row: a selection-state image and a name TextView inside a ConstraintLayout.
 * inflate creates item_task_child and passes its root to bind. bind resolves iv_select and then
 * tv_name, and constructs the binding only if both are found. Otherwise it throws a
 * NullPointerException with the name of the first view that is missing.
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
 * 任务子项的视图绑定类
 * 该类是 item_task_child.xml 布局文件的绑定类，用于将布局文件与视图组件绑定。
 */
public final class ItemTaskChildBinding implements ViewBinding {
  /**
   * Root ConstraintLayout, exposed by getRoot with this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 选择状态图标
   */
  @NonNull
  public final ImageView ivSelect;

  /**
   * 名称文本
   */
  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only caller, and both child views are already checked for null.
   */
  private ItemTaskChildBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSelect,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the row is detached and has no parent layout
   * parameters.
   */
  @NonNull
  public static ItemTaskChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the row root; parent, when given, only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_task_child, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskChildBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // iv_select is looked up before tv_name, so when both are missing the error names iv_select.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemTaskChildBinding((ConstraintLayout) rootView, ivSelect, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name, e.g.
    // "com.garrivel.aiyiyun:id/tv_name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
