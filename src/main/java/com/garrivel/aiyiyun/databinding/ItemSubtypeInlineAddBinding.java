/*
 * Holds the three views of the inline add-subtype row: a name input, a cancel button and a save
 * button. inflate turns item_subtype_inline_add into a view tree and hands its root to bind. bind
 * looks up each child by id in a fixed order and either builds an instance holding all of them or
 * throws on the first one it cannot find. Only bind creates instances, so every field is set and
 * non-null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 内联新增子类型的列表项布局绑定（item_subtype_inline_add.xml）。
 * 包含子类型名称输入框以及取消和保存按钮。
 */
public final class ItemSubtypeInlineAddBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot with the narrower FrameLayout type instead of
   * plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * 输入子类型名称的输入框
   */
  @NonNull
  public final EditText edInlineName;

  /**
   * 取消按钮
   */
  @NonNull
  public final TextView tvInlineCancel;

  /**
   * 保存按钮
   */
  @NonNull
  public final TextView tvInlineSave;

  /**
   * Private, so bind is the only caller, and every argument it passes has already passed a null
   * check.
   */
  private ItemSubtypeInlineAddBinding(@NonNull FrameLayout rootView,
      @NonNull EditText edInlineName, @NonNull TextView tvInlineCancel,
      @NonNull TextView tvInlineSave) {
    this.rootView = rootView;
    this.edInlineName = edInlineName;
    this.tvInlineCancel = tvInlineCancel;
    this.tvInlineSave = tvInlineSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the layout parameters declared on the
   * layout's root are not resolved against any container, and the view stays detached.
   */
  @NonNull
  public static ItemSubtypeInlineAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtypeInlineAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // parent; parent only supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_subtype_inline_add, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtypeInlineAddBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A failed lookup breaks out of this block with id still holding the view just searched, so
    // control falls through to the error path; the block returns only when all three views are
    // found.
    missingId: {
      id = R.id.ed_inline_name;
      EditText edInlineName = ViewBindings.findChildViewById(rootView, id);
      if (edInlineName == null) {
        break missingId;
      }

      id = R.id.tv_inline_cancel;
      TextView tvInlineCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvInlineCancel == null) {
        break missingId;
      }

      id = R.id.tv_inline_save;
      TextView tvInlineSave = ViewBindings.findChildViewById(rootView, id);
      if (tvInlineSave == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root type fails here with a ClassCastException,
      // even after all the children were found.
      return new ItemSubtypeInlineAddBinding((FrameLayout) rootView, edInlineName, tvInlineCancel,
          tvInlineSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message has the full resource
    // name, e.g. "com.garrivel.aiyiyun:id/ed_inline_name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
