/*
 * Binds the activity_sop_create layout: two text inputs, a container for windows, a placeholder
 * text, a save button and a nested navigation-bar binding under a ConstraintLayout root. inflate
 * builds the tree and passes its root to bind, which finds each child by id and fills the private
 * constructor. The binding is returned only when every view exists; otherwise bind throws with the
 * name of the first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Fields are final and set only by the constructor, so a binding always refers to the same views
 * for its lifetime.
 */
public final class ActivitySopCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edContent;

  @NonNull
  public final EditText edTitle;

  @NonNull
  public final LinearLayout llWindows;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvWindowEmpty;

  private ActivitySopCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edContent, @NonNull EditText edTitle, @NonNull LinearLayout llWindows,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvSave,
      @NonNull TextView tvWindowEmpty) {
    this.rootView = rootView;
    this.edContent = edContent;
    this.edTitle = edTitle;
    this.llWindows = llWindows;
    this.navigationBar = navigationBar;
    this.tvSave = tvSave;
    this.tvWindowEmpty = tvWindowEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySopCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySopCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; when asked, the root is added to
    // the parent by hand afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sop_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go ed_content, ed_title, ll_windows, navigation_bar, tv_save, tv_window_empty, and the
   * first absent one decides the error message.
   */
  @NonNull
  public static ActivitySopCreateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ed_content;
      EditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = R.id.ed_title;
      EditText edTitle = ViewBindings.findChildViewById(rootView, id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.ll_windows;
      LinearLayout llWindows = ViewBindings.findChildViewById(rootView, id);
      if (llWindows == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the bar's view is found, before tv_save and
      // tv_window_empty are checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_window_empty;
      TextView tvWindowEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvWindowEmpty == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root that is not a ConstraintLayout fails at
      // this cast instead.
      return new ActivitySopCreateBinding((ConstraintLayout) rootView, edContent, edTitle, llWindows,
          binding_navigationBar, tvSave, tvWindowEmpty);
    }
    // Resolves the failing id to its resource name so the exception says which view is absent,
    // e.g. ending in id/tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
