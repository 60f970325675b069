/*
 * Wraps the dialog_privacy_effect layout, whose root is a ScrollView, and keeps references to its
 * two LinearLayout sections. Either inflate overload ends in bind, which looks up ll_effect_export
 * and then ll_effect_stored, and throws a NullPointerException naming the first one absent.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogPrivacyEffectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llEffectExport;

  @NonNull
  public final LinearLayout llEffectStored;

  private DialogPrivacyEffectBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llEffectExport, @NonNull LinearLayout llEffectStored) {
    this.rootView = rootView;
    this.llEffectExport = llEffectExport;
    this.llEffectStored = llEffectStored;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled after inflation, so with attachToParent true a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_privacy_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyEffectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.ll_effect_export;
      LinearLayout llEffectExport = ViewBindings.findChildViewById(rootView, id);
      if (llEffectExport == null) {
        break missingId;
      }

      id = R.id.ll_effect_stored;
      LinearLayout llEffectStored = ViewBindings.findChildViewById(rootView, id);
      if (llEffectStored == null) {
        break missingId;
      }

      // Reached only once both lookups succeed; a root that is not a ScrollView fails at this
      // cast.
      return new DialogPrivacyEffectBinding((ScrollView) rootView, llEffectExport, llEffectStored);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both sections are absent, the message names ll_effect_export, since it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
