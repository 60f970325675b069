/*
 * Binds the four views of the popup_domain_kb_build layout to typed fields. inflate creates the
 * layout and passes its root to bind. bind checks btnClose, btnOK, ed_prompt and tvTitle in that
 * order, then wraps them with the root in a new instance. If any is absent it throws a
 * NullPointerException naming the first one missing.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupDomainKbBuildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Typed as ImageButton, so the layout's btnOK element must be that class or the assignment in
   * bind throws a ClassCastException.
   */
  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final EditText edPrompt;

  @NonNull
  public final TextView tvTitle;

  private PopupDomainKbBuildBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnOK, @NonNull EditText edPrompt,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.edPrompt = edPrompt;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDomainKbBuildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDomainKbBuildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; attaching happens through addView only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.popup_domain_kb_build, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDomainKbBuildBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOK;
      ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.ed_prompt;
      EditText edPrompt = ViewBindings.findChildViewById(rootView, id);
      if (edPrompt == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupDomainKbBuildBinding((LinearLayout) rootView, btnClose, btnOK, edPrompt,
          tvTitle);
    }
    // For example, with btnClose found but btnOK absent, id equals R.id.btnOK here and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
