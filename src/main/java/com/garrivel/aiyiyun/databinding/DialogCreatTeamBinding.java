/*
 * Binds the dialog_creat_team layout, a LinearLayout root that carries twenty views: close and OK
 * image buttons, an avatar image, five EditTexts, five LinearLayouts and seven TextViews. inflate
 * builds the tree and hands its root to bind. bind resolves every id in a fixed order and stores
 * the views in public final fields. The constructor is private, so a binding can only come from
 * bind and refers to one complete view tree; the first missing id stops bind with a
 * NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class DialogCreatTeamBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  /**
   * The five EditTexts are looked up by the ids ed_center_abbr, ed_dept_code, ed_district, ed_name
   * and ed_name_short; each view must be an EditText, or its assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final EditText edCenterAbbr;

  @NonNull
  public final EditText edDeptCode;

  @NonNull
  public final EditText edDistrict;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edNameShort;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Five LinearLayout containers; lySfbt and lyZlfa have no EditText or TextView field with a
   * matching name.
   */
  @NonNull
  public final LinearLayout lyCenterAbbr;

  @NonNull
  public final LinearLayout lyDeptCode;

  @NonNull
  public final LinearLayout lyDistrict;

  @NonNull
  public final LinearLayout lySfbt;

  @NonNull
  public final LinearLayout lyZlfa;

  /**
   * Seven TextViews; tv_name1 and tvTitle are the same id constants that DialogCommentBinding
   * uses, but each binding searches only the tree it is given.
   */
  @NonNull
  public final TextView tvCenterAbbr;

  @NonNull
  public final TextView tvDeptCode;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDistrict;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private DialogCreatTeamBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnOK, @NonNull EditText edCenterAbbr, @NonNull EditText edDeptCode,
      @NonNull EditText edDistrict, @NonNull EditText edName, @NonNull EditText edNameShort,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout lyCenterAbbr,
      @NonNull LinearLayout lyDeptCode, @NonNull LinearLayout lyDistrict,
      @NonNull LinearLayout lySfbt, @NonNull LinearLayout lyZlfa, @NonNull TextView tvCenterAbbr,
      @NonNull TextView tvDeptCode, @NonNull TextView tvDescription, @NonNull TextView tvDistrict,
      @NonNull TextView tvName1, @NonNull TextView tvName2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.edCenterAbbr = edCenterAbbr;
    this.edDeptCode = edDeptCode;
    this.edDistrict = edDistrict;
    this.edName = edName;
    this.edNameShort = edNameShort;
    this.ivAvatar = ivAvatar;
    this.lyCenterAbbr = lyCenterAbbr;
    this.lyDeptCode = lyDeptCode;
    this.lyDistrict = lyDistrict;
    this.lySfbt = lySfbt;
    this.lyZlfa = lyZlfa;
    this.tvCenterAbbr = tvCenterAbbr;
    this.tvDeptCode = tvDeptCode;
    this.tvDescription = tvDescription;
    this.tvDistrict = tvDistrict;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreatTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreatTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and parent only shapes its layout parameters; attachToParent
    // true then calls parent.addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_creat_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreatTeamBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Twenty lookups run in the order the fields are declared; if ed_district and tv_name2 are
    // both missing, the lookups stop at ed_district, the fifth id, and only that one is reported.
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

      id = R.id.ed_center_abbr;
      EditText edCenterAbbr = ViewBindings.findChildViewById(rootView, id);
      if (edCenterAbbr == null) {
        break missingId;
      }

      id = R.id.ed_dept_code;
      EditText edDeptCode = ViewBindings.findChildViewById(rootView, id);
      if (edDeptCode == null) {
        break missingId;
      }

      id = R.id.ed_district;
      EditText edDistrict = ViewBindings.findChildViewById(rootView, id);
      if (edDistrict == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_name_short;
      EditText edNameShort = ViewBindings.findChildViewById(rootView, id);
      if (edNameShort == null) {
        break missingId;
      }

      // ivAvatar is typed as ImageView, so an ImageButton under this id would also be accepted,
      // because ImageButton extends ImageView.
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ly_center_abbr;
      LinearLayout lyCenterAbbr = ViewBindings.findChildViewById(rootView, id);
      if (lyCenterAbbr == null) {
        break missingId;
      }

      id = R.id.ly_dept_code;
      LinearLayout lyDeptCode = ViewBindings.findChildViewById(rootView, id);
      if (lyDeptCode == null) {
        break missingId;
      }

      id = R.id.ly_district;
      LinearLayout lyDistrict = ViewBindings.findChildViewById(rootView, id);
      if (lyDistrict == null) {
        break missingId;
      }

      id = R.id.ly_sfbt;
      LinearLayout lySfbt = ViewBindings.findChildViewById(rootView, id);
      if (lySfbt == null) {
        break missingId;
      }

      id = R.id.ly_zlfa;
      LinearLayout lyZlfa = ViewBindings.findChildViewById(rootView, id);
      if (lyZlfa == null) {
        break missingId;
      }

      id = R.id.tv_center_abbr;
      TextView tvCenterAbbr = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterAbbr == null) {
        break missingId;
      }

      id = R.id.tv_dept_code;
      TextView tvDeptCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDeptCode == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_district;
      TextView tvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrict == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor arguments follow the field order exactly; adding a view needs a lookup
      // here, a field, a constructor parameter and an assignment, all in matching positions. The
      // root cast requires a LinearLayout.
      return new DialogCreatTeamBinding((LinearLayout) rootView, btnClose, btnOK, edCenterAbbr,
          edDeptCode, edDistrict, edName, edNameShort, ivAvatar, lyCenterAbbr, lyDeptCode,
          lyDistrict, lySfbt, lyZlfa, tvCenterAbbr, tvDeptCode, tvDescription, tvDistrict, tvName1,
          tvName2, tvTitle);
    }
    // Reports the full resource name, e.g. "com.garrivel.aiyiyun:id/tv_district".
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the last id assigned before the break, which is the one that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
