/*
 * Holds typed references to the views of the activity_subtype_manage layout so callers don't
 * repeat ID lookups. The inflate methods build the view tree from that layout and pass it to bind.
 * bind finds each required child by ID in a fixed order, wraps the included navigation bar in its
 * own binding, and then calls the private constructor. If any lookup returns null, bind throws a
 * NullPointerException naming the first missing ID, so an instance never has an empty reference.
 * getRoot returns the top ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 子类型管理页视图绑定类
 * 对应布局文件：activity_subtype_manage.xml
 */
public final class ActivitySubtypeManageBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. bind casts the given root to ConstraintLayout, so a root of
   * another type fails with ClassCastException before the missing-view check can report it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBottomActions;

  @NonNull
  public final LinearLayout llHeader;

  /**
   * A nested binding for the included navigation bar rather than a raw View. Its own bind resolves
   * that layout's children, so a view missing inside the include fails there first.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout stepChip;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Private so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivitySubtypeManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBottomActions, @NonNull LinearLayout llHeader,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvList,
      @NonNull LinearLayout stepChip, @NonNull TextView tvAdd, @NonNull TextView tvEmpty,
      @NonNull TextView tvHeading, @NonNull TextView tvNext, @NonNull TextView tvStep,
      @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.llBottomActions = llBottomActions;
    this.llHeader = llHeader;
    this.navigationBar = navigationBar;
    this.rvList = rvList;
    this.stepChip = stepChip;
    this.tvAdd = tvAdd;
    this.tvEmpty = tvEmpty;
    this.tvHeading = tvHeading;
    this.tvNext = tvNext;
    this.tvStep = tvStep;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubtypeManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubtypeManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned View is the layout root itself and
    // parent only supplies layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_subtype_manage, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubtypeManageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first view
    // not found in this order. For example, if ll_header is absent, id stays R.id.ll_header and
    // nothing after it is searched.
    missingId: {
      id = R.id.ll_bottom_actions;
      LinearLayout llBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (llBottomActions == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.step_chip;
      LinearLayout stepChip = ViewBindings.findChildViewById(rootView, id);
      if (stepChip == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      return new ActivitySubtypeManageBinding((ConstraintLayout) rootView, llBottomActions,
          llHeader, binding_navigationBar, rvList, stepChip, tvAdd, tvEmpty, tvHeading, tvNext,
          tvStep, tvSubtitle);
    }
    // Reached only through a break. It turns the numeric ID into its resource name so the
    // exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
