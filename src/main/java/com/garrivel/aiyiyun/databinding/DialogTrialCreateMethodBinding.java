/*
 * Gives typed access to the dialog_trial_create_method layout: a LinearLayout root, a TextView
 * held as btnCancel, and two LinearLayout sections, lyAiParse and lyManual. inflate and bind
 * follow one path: the layout is inflated detached, optionally added to a parent, and then its
 * three children are looked up by id. bind returns an instance only when all three are present.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogTrialCreateMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, not Button, so only TextView methods are available through this field.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout lyAiParse;

  @NonNull
  public final LinearLayout lyManual;

  private DialogTrialCreateMethodBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull LinearLayout lyAiParse, @NonNull LinearLayout lyManual) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.lyAiParse = lyAiParse;
    this.lyManual = lyManual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrialCreateMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrialCreateMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's top view; with true it would return parent, and
    // bind would receive the wrong view.
    View root = inflater.inflate(R.layout.dialog_trial_create_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrialCreateMethodBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.lyAiParse;
      LinearLayout lyAiParse = ViewBindings.findChildViewById(rootView, id);
      if (lyAiParse == null) {
        break missingId;
      }

      id = R.id.lyManual;
      LinearLayout lyManual = ViewBindings.findChildViewById(rootView, id);
      if (lyManual == null) {
        break missingId;
      }

      // Reached only after all three lookups passed; the cast needs the layout's top view to be a
      // LinearLayout.
      return new DialogTrialCreateMethodBinding((LinearLayout) rootView, btnCancel, lyAiParse,
          lyManual);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
