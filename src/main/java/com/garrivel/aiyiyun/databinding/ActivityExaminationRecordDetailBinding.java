/*
 * Holds typed references to the views of the activity_examination_record_detail layout. Either
 * inflate overload builds the view tree and passes its root to bind, which finds each required
 * child by id, wraps the navigation bar in its own binding, and only then calls the private
 * constructor. A binding therefore exists only with every field set, and callers need no null
 * checks.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;

public final class ActivityExaminationRecordDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnViewOriginal;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  /**
   * A nested binding for the included navigation bar, built by LayoutNavigationBarBinding.bind
   * from the child found under the navigation_bar id.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  private ActivityExaminationRecordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnViewOriginal, @NonNull FlexibleFloatingTabBar floatingTabBar,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btnViewOriginal = btnViewOriginal;
    this.floatingTabBar = floatingTabBar;
    this.navigationBar = navigationBar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExaminationRecordDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExaminationRecordDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is left to the check below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_examination_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExaminationRecordDetailBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id then holds its resource id.
    int id;
    // Checks run in the order btn_view_original, floatingTabBar, navigation_bar, rv, and the first
    // miss stops the rest: a layout lacking both floatingTabBar and rv fails naming only
    // floatingTabBar.
    missingId: {
      id = R.id.btn_view_original;
      TextView btnViewOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOriginal == null) {
        break missingId;
      }

      id = R.id.floatingTabBar;
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityExaminationRecordDetailBinding((ConstraintLayout) rootView, btnViewOriginal,
          floatingTabBar, binding_navigationBar, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
