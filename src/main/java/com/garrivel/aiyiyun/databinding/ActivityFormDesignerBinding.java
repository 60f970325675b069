/*
 * Gives typed, non-null access to the four views of the activity_form_designer layout: a nested
 * navigation bar binding, a RecyclerView and two text views. inflate creates the layout and passes
 * its root to bind, which looks up each view by id and throws on the first one missing.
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

import com.garrivel.aiyiyun.R;

public final class ActivityFormDesignerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included navigation bar in its own binding, so callers reach that bar's views
   * through this object's fields.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvFields;

  @NonNull
  public final TextView tvAddField;

  @NonNull
  public final TextView tvHint;

  private ActivityFormDesignerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvFields,
      @NonNull TextView tvAddField, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.rvFields = rvFields;
    this.tvAddField = tvAddField;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormDesignerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the view to the parent only when asked, so bind always
   * receives the layout root. Passing true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityFormDesignerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_form_designer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormDesignerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out of this block with id naming that view, which skips the
    // constructor call.
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_fields;
      RecyclerView rvFields = ViewBindings.findChildViewById(rootView, id);
      if (rvFields == null) {
        break missingId;
      }

      id = R.id.tv_add_field;
      TextView tvAddField = ViewBindings.findChildViewById(rootView, id);
      if (tvAddField == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; rootView must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ActivityFormDesignerBinding((ConstraintLayout) rootView, binding_navigationBar,
          rvFields, tvAddField, tvHint);
    }
    // Reports the full resource name, for example "com.garrivel.aiyiyun:id/rv_fields".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
