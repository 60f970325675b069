/*
 * Binds the popup_guide_create layout to typed fields: a LinearLayout root with two ImageButtons,
 * two EditTexts and a title TextView. inflate builds the view tree and passes it to bind, which
 * checks btnClose, btnOK, ed_desc, ed_name and tvTitle in that order and throws with the name of
 * the first id that is absent.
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

public final class PopupGuideCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  /**
   * The fields and the lookups in bind both follow alphabetical order of the field names, so
   * edDesc comes before edName.
   */
  @NonNull
  public final EditText edDesc;

  @NonNull
  public final EditText edName;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private and reached only from bind, after every argument has been checked
   * for null.
   */
  private PopupGuideCreateBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnOK, @NonNull EditText edDesc, @NonNull EditText edName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.edDesc = edDesc;
    this.edName = edName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGuideCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGuideCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; the addView below attaches the view,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_guide_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGuideCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With both ed_desc and ed_name missing, the break at ed_desc leaves id on R.id.ed_desc, so
    // only that id is named.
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

      id = R.id.ed_desc;
      EditText edDesc = ViewBindings.findChildViewById(rootView, id);
      if (edDesc == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All five lookups succeeded; the cast requires the root view to be a LinearLayout.
      return new PopupGuideCreateBinding((LinearLayout) rootView, btnClose, btnOK, edDesc, edName,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing id in full resource form, which is more useful than the bare
    // integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
