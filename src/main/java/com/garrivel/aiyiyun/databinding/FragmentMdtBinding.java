/*
 * Holds the fragment_mdt views: a title row, a SmartRefreshLayout, the rvMdt RecyclerView and an
 * empty-state TextView, all required. Both inflate overloads produce the view tree and call bind,
 * which looks up each child under the root in a fixed order. The lookup fails fast with a
 * NullPointerException naming the first child that is absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of R.layout.fragment_mdt. Its root is a LinearLayout, and getRoot returns
 * that type.
 */
public final class FragmentMdtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyTitleRow;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMdt;

  @NonNull
  public final TextView tvEmpty;

  private FragmentMdtBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lyTitleRow,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvMdt,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.lyTitleRow = lyTitleRow;
    this.refreshLayout = refreshLayout;
    this.rvMdt = rvMdt;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMdtBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMdtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here. When attachToParent is true, the root is
    // added explicitly below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mdt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMdtBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so breaking out of this labelled block
    // lets the code after it report which view was missing. Lookup order: lyTitleRow,
    // refreshLayout, rvMdt, tvEmpty.
    missingId: {
      id = R.id.lyTitleRow;
      LinearLayout lyTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleRow == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvMdt;
      RecyclerView rvMdt = ViewBindings.findChildViewById(rootView, id);
      if (rvMdt == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Every child was found; the root is cast to LinearLayout, which fails with
      // ClassCastException if the layout's top view has another type.
      return new FragmentMdtBinding((LinearLayout) rootView,
          lyTitleRow, refreshLayout, rvMdt, tvEmpty);
    }
    // Converts the id left by the break into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
