/*
 * Holds typed references to the popup_seat_config layout: a LinearLayout root with two
 * ImageButtons, an ll_skills container, a row_role row, a tv_role text, a tv_skill_empty text and
 * a title. bind finds the seven children in declaration order and returns a binding only if all
 * exist. Otherwise it throws a NullPointerException carrying the missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupSeatConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  /**
   * Only the container is bound; anything inside it has no field here and is reached through its
   * children.
   */
  @NonNull
  public final LinearLayout llSkills;

  @NonNull
  public final LinearLayout rowRole;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvSkillEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments arrive in the order bind found them, which is also field order.
   */
  private PopupSeatConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnOK, @NonNull LinearLayout llSkills, @NonNull LinearLayout rowRole,
      @NonNull TextView tvRole, @NonNull TextView tvSkillEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.llSkills = llSkills;
    this.rowRole = rowRole;
    this.tvRole = tvRole;
    this.tvSkillEmpty = tvSkillEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSeatConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSeatConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses the parent for layout params. Attaching
    // happens in the next step, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.popup_seat_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSeatConfigBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.ll_skills;
      LinearLayout llSkills = ViewBindings.findChildViewById(rootView, id);
      if (llSkills == null) {
        break missingId;
      }

      id = R.id.row_role;
      LinearLayout rowRole = ViewBindings.findChildViewById(rootView, id);
      if (rowRole == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tv_skill_empty;
      TextView tvSkillEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSkillEmpty == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root cast is the last check and
      // needs a LinearLayout top element.
      return new PopupSeatConfigBinding((LinearLayout) rootView, btnClose, btnOK, llSkills, rowRole,
          tvRole, tvSkillEmpty, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in the order btnClose, btnOK, ll_skills, row_role, tv_role,
    // tv_skill_empty, tvTitle is reported, even if later ones are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
