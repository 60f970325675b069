/*
 * Binds the dialog_comment layout: a LinearLayout root with close and OK image buttons, a contact
 * arrow image, the comment EditText, a ConstraintLayout named lyZlfa and two text labels. inflate
 * builds the tree and passes its root to bind. bind resolves the seven ids in the order the fields
 * are declared and returns the views in final fields. A missing id ends the lookups at once and
 * becomes a NullPointerException carrying that id's full resource name.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogCommentBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final ImageView contactArrow;

  @NonNull
  public final EditText edComment;

  /**
   * Unlike the other containers here, this one is typed as ConstraintLayout, so the view with id
   * ly_zlfa must be that class or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout lyZlfa;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvTitle;

  private DialogCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnOK, @NonNull ImageView contactArrow, @NonNull EditText edComment,
      @NonNull ConstraintLayout lyZlfa, @NonNull TextView tvName1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.contactArrow = contactArrow;
    this.edComment = edComment;
    this.lyZlfa = lyZlfa;
    this.tvName1 = tvName1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout parameters for the root here; attachToParent true calls
    // parent.addView, so it requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Each step sets id before its lookup, so at a break id names the view that was not found;
    // with btnOK absent, the error reports btnOK even if later views are missing too.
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

      id = R.id.contact_arrow;
      ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactArrow == null) {
        break missingId;
      }

      id = R.id.ed_comment;
      EditText edComment = ViewBindings.findChildViewById(rootView, id);
      if (edComment == null) {
        break missingId;
      }

      id = R.id.ly_zlfa;
      ConstraintLayout lyZlfa = ViewBindings.findChildViewById(rootView, id);
      if (lyZlfa == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after all seven lookups succeed; the root cast requires a LinearLayout.
      return new DialogCommentBinding((LinearLayout) rootView, btnClose, btnOK, contactArrow,
          edComment, lyZlfa, tvName1, tvTitle);
    }
    // E.g. "com.garrivel.aiyiyun:id/ed_comment" when the comment field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
