/*
 * Binds the activity_topic_picker layout to a LinearLayout root and twelve required fields: five
 * TextViews, an EditText, two ImageViews, two LinearLayouts, a RecyclerView and a nested
 * navigation bar binding. inflate creates the tree and passes it to bind. bind looks up each id in
 * a fixed order, stops at the first null and throws. When every view is present, it passes all
 * twelve to the private constructor, so a built instance never holds a null field.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityTopicPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLevelBack;

  @NonNull
  public final LinearLayout llLevelBar;

  @NonNull
  public final LinearLayout llSearchBox;

  /**
   * This field is a binding, not a View, so the bar's own children are reached through it, for
   * example navigationBar.getRoot().
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLevelPath;

  @NonNull
  public final TextView tvState;

  private ActivityTopicPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm,
      @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull ImageView ivLevelBack,
      @NonNull LinearLayout llLevelBar, @NonNull LinearLayout llSearchBox,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCount, @NonNull TextView tvEmpty, @NonNull TextView tvLevelPath,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivLevelBack = ivLevelBack;
    this.llLevelBar = llLevelBar;
    this.llSearchBox = llSearchBox;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
    this.tvLevelPath = tvLevelPath;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the root are ignored, which suits an activity
    // that sets the root as its content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so the parent is used only to
    // resolve layout params; the optional addView below adds the view and expects a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_topic_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The order of the lookups decides the error message. If etSearch and tvState were both
      // missing, only the etSearch name would be reported, because the block is left at the first
      // null.
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivLevelBack;
      ImageView ivLevelBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBack == null) {
        break missingId;
      }

      id = R.id.llLevelBar;
      LinearLayout llLevelBar = ViewBindings.findChildViewById(rootView, id);
      if (llLevelBar == null) {
        break missingId;
      }

      id = R.id.llSearchBox;
      LinearLayout llSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBox == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // The bar is first found as a plain View, because its concrete type is not needed here;
      // LayoutNavigationBarBinding.bind then wraps it.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvLevelPath;
      TextView tvLevelPath = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelPath == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // All twelve lookups have passed at this point. The cast needs the inflated root to be a
      // LinearLayout, and any other root type throws ClassCastException.
      return new ActivityTopicPickerBinding((LinearLayout) rootView, btnConfirm, etSearch, ivClear,
          ivLevelBack, llLevelBar, llSearchBox, binding_navigationBar, recyclerView, tvCount,
          tvEmpty, tvLevelPath, tvState);
    }
    // Turning the int id into its resource name makes the message name the view in
    // package:type/entry form, not as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail once, at bind time, instead of
    // leaving a null field to fail later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
