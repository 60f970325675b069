/*
 * Wraps the views of the dialog_step3_disease_fields layout in typed final fields so callers can
 * reach them without their own findViewById calls. Either inflate overload creates the layout and
 * hands its top view to bind, which looks up each required child by id in a fixed order. bind
 * builds the instance only if all four children are found. If any lookup returns null, bind stops
 * at that view and throws a NullPointerException naming its resource, so every binding that bind
 * returns has all fields set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogStep3DiseaseFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNextStep3;

  @NonNull
  public final ImageButton btnPrevStep3;

  @NonNull
  public final RecyclerView rvTreeList;

  @NonNull
  public final TextView tvTitle;

  private DialogStep3DiseaseFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnNextStep3, @NonNull ImageButton btnPrevStep3,
      @NonNull RecyclerView rvTreeList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNextStep3 = btnNextStep3;
    this.btnPrevStep3 = btnPrevStep3;
    this.rvTreeList = rvTreeList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStep3DiseaseFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStep3DiseaseFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout's own top view rather
    // than parent; parent is still passed so the top view gets layout params from it.
    View root = inflater.inflate(R.layout.dialog_step3_disease_fields, parent, false);
    // Attaching is done by hand afterwards; with attachToParent true, parent must be non-null or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStep3DiseaseFieldsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_next_step3;
      ImageButton btnNextStep3 = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep3 == null) {
        break missingId;
      }

      id = R.id.btn_prev_step3;
      ImageButton btnPrevStep3 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevStep3 == null) {
        break missingId;
      }

      id = R.id.rv_tree_list;
      RecyclerView rvTreeList = ViewBindings.findChildViewById(rootView, id);
      if (rvTreeList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All lookups succeeded; the cast throws ClassCastException if rootView is not a
      // LinearLayout.
      return new DialogStep3DiseaseFieldsBinding((LinearLayout) rootView, btnNextStep3,
          btnPrevStep3, rvTreeList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
