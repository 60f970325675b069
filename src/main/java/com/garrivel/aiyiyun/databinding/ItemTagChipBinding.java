/*
 * Binds a tag chip: a RelativeLayout root wrapping one tag TextView. inflate creates item_tag_chip
 * and passes its root to bind. bind finds tv_tag inside it and returns the binding, or throws
 * naming tv_tag when that view is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 用于展示标签项的单个视图绑定。
 * 项包含显示标签文本的 TextView。
 */
public final class ItemTagChipBinding implements ViewBinding {
  /**
   * Root RelativeLayout; unlike the plain tag binding, the text view is a child and not the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 显示标签文本的 TextView。
   */
  @NonNull
  public final TextView tvTag;

  /**
   * Private; bind supplies a tvTag that has already been found, so it is never null.
   */
  private ItemTagChipBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the chip is detached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static ItemTagChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the chip root for bind; attaching, if requested, happens
    // below.
    View root = inflater.inflate(R.layout.item_tag_chip, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagChipBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // With a single lookup, the only error this block can lead to names tv_tag.
    missingId: {
      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or ClassCastException is thrown here.
      return new ItemTagChipBinding((RelativeLayout) rootView, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name, e.g.
    // "com.garrivel.aiyiyun:id/tv_tag".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
