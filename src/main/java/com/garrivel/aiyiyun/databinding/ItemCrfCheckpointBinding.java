/*
 * Holds typed references to the views of the item_crf_checkpoint layout: a type label, a message
 * label, an input field, an options container and cancel, confirm and skip buttons, all under a
 * LinearLayout root. Both inflate overloads end in bind, and a caller that already has the
 * inflated view can call bind directly. bind looks up every required child by ID and throws if any
 * one is absent, so a returned binding never holds a null view. All fields are final and are set
 * once in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemCrfCheckpointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCpCancel;

  @NonNull
  public final TextView btnCpConfirm;

  @NonNull
  public final TextView btnCpSkip;

  @NonNull
  public final EditText edCpInput;

  @NonNull
  public final LinearLayout llCpOptions;

  @NonNull
  public final TextView tvCpMessage;

  @NonNull
  public final TextView tvCpType;

  private ItemCrfCheckpointBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCpCancel,
      @NonNull TextView btnCpConfirm, @NonNull TextView btnCpSkip, @NonNull EditText edCpInput,
      @NonNull LinearLayout llCpOptions, @NonNull TextView tvCpMessage,
      @NonNull TextView tvCpType) {
    this.rootView = rootView;
    this.btnCpCancel = btnCpCancel;
    this.btnCpConfirm = btnCpConfirm;
    this.btnCpSkip = btnCpSkip;
    this.edCpInput = edCpInput;
    this.llCpOptions = llCpOptions;
    this.tvCpMessage = tvCpMessage;
    this.tvCpType = tvCpType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrfCheckpointBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrfCheckpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When parent is given it only supplies layout
    // params, and attaching happens below through addView. Calling with attachToParent true and a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_crf_checkpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrfCheckpointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is overwritten before each lookup, so a break leaves it naming the child that was not
      // found. The lookups stop at the first absent view.
      id = R.id.btn_cp_cancel;
      TextView btnCpCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCpCancel == null) {
        break missingId;
      }

      id = R.id.btn_cp_confirm;
      TextView btnCpConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCpConfirm == null) {
        break missingId;
      }

      id = R.id.btn_cp_skip;
      TextView btnCpSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnCpSkip == null) {
        break missingId;
      }

      id = R.id.ed_cp_input;
      EditText edCpInput = ViewBindings.findChildViewById(rootView, id);
      if (edCpInput == null) {
        break missingId;
      }

      id = R.id.ll_cp_options;
      LinearLayout llCpOptions = ViewBindings.findChildViewById(rootView, id);
      if (llCpOptions == null) {
        break missingId;
      }

      id = R.id.tv_cp_message;
      TextView tvCpMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCpMessage == null) {
        break missingId;
      }

      id = R.id.tv_cp_type;
      TextView tvCpType = ViewBindings.findChildViewById(rootView, id);
      if (tvCpType == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the layout's root element
      // to be a LinearLayout, and any other root type throws ClassCastException.
      return new ItemCrfCheckpointBinding((LinearLayout) rootView, btnCpCancel, btnCpConfirm,
          btnCpSkip, edCpInput, llCpOptions, tvCpMessage, tvCpType);
    }
    // Reached only by a break. For example, if the cancel and confirm buttons are found but
    // btn_cp_skip is not, id is R.id.btn_cp_skip and the message ends with its resource name,
    // id/btn_cp_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
