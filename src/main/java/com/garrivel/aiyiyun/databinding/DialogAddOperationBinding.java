/*
 * Binds the dialog_add_operation layout, giving callers the save Button and the EditText for a new
 * operation under a LinearLayout root. inflate delegates to bind, which resolves btn_save and then
 * et_new_operation. bind throws a NullPointerException naming the first of the two that is absent,
 * so a returned binding always holds both views.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogAddOperationBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etNewOperation;

  private DialogAddOperationBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull EditText etNewOperation) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etNewOperation = etNewOperation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; passing parent still lets its XML layout attributes become
    // layout parameters, and addView below attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_add_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddOperationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // This lookup is reached only once btn_save has been found, so when only the field is
      // missing the error reports et_new_operation.
      id = R.id.et_new_operation;
      EditText etNewOperation = ViewBindings.findChildViewById(rootView, id);
      if (etNewOperation == null) {
        break missingId;
      }

      // A root that is not a LinearLayout is rejected here with a ClassCastException, even though
      // both views were found.
      return new DialogAddOperationBinding((LinearLayout) rootView, btnSave, etNewOperation);
    }
    // The message carries the full resource name, e.g. "com.garrivel.aiyiyun:id/btn_save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
