/*
 * Binds a tag whose whole layout is a single TextView, so no child lookup is needed: bind casts
 * the root and stores it twice, once as the root and once as tvTag.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivel.aiyiyun.R;

/**
 * 用于展示单个标签的绑定类，根视图即为标签 TextView。
 */
public final class ItemTagBinding implements ViewBinding {
  /**
   * Same object as tvTag; both refer to the inflated root.
   */
  @NonNull
  private final TextView rootView;

  /**
   * 展示标签文本的 TextView。
   */
  @NonNull
  public final TextView tvTag;

  private ItemTagBinding(@NonNull TextView rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the TextView itself rather than parent, which bind requires;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup runs here that would fail first; a null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException here; otherwise tvTag and getRoot
    // return the same instance.
    TextView tvTag = (TextView) rootView;

    return new ItemTagBinding((TextView) rootView, tvTag);
  }
}
