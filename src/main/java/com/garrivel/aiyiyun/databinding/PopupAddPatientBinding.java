/*
 * Maps the add-patient popup layout to 28 typed view fields: header buttons, text inputs, two
 * autocomplete inputs with arrow icons, an animated avatar, row containers, date texts and their
 * labels. inflate builds the tree from R.layout.popup_add_patient and hands it to bind, which
 * looks up every child by ID in a fixed order, from btnClose through tvTitle. The first missing ID
 * aborts the search with that ID's resource name, so a returned binding has every field set.
 * Callers show, hide or fill the rows through these fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garrivel.aiyiyun.R;

public final class PopupAddPatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final EditText etCertificate;

  /**
   * AutoCompleteTextView rather than a plain EditText, so it can show a suggestion dropdown;
   * ivExamineDoctorArrow is a separate ImageView next to it in the layout.
   */
  @NonNull
  public final AutoCompleteTextView etExamineDoctor;

  @NonNull
  public final EditText etIdcard;

  @NonNull
  public final EditText etName;

  /**
   * Also an AutoCompleteTextView, paired with ivOperationNameArrow in the same way as the
   * examine-doctor field.
   */
  @NonNull
  public final AutoCompleteTextView etOperationName;

  /**
   * A LottieAnimationView, not an ImageView, despite the iv prefix; it is a Lottie animation view,
   * so code written for a plain ImageView may need changing.
   */
  @NonNull
  public final LottieAnimationView ivAvatar;

  @NonNull
  public final ImageView ivExamineDoctorArrow;

  @NonNull
  public final ImageView ivOperationNameArrow;

  /**
   * Both ll fields are LinearLayouts that bind only finds by ID; their child views come from the
   * layout or from callers.
   */
  @NonNull
  public final LinearLayout llGroupOptions;

  @NonNull
  public final LinearLayout llStrataRows;

  /**
   * The ly fields are row containers, one for each form row, so a whole row, label and input
   * together, can be shown or hidden through one view.
   */
  @NonNull
  public final LinearLayout lyCertificate;

  @NonNull
  public final LinearLayout lyExamineDoctor;

  @NonNull
  public final LinearLayout lyGroup;

  @NonNull
  public final LinearLayout lyIdcard;

  @NonNull
  public final LinearLayout lyInDate;

  @NonNull
  public final LinearLayout lyName;

  @NonNull
  public final LinearLayout lyOperationName;

  @NonNull
  public final LinearLayout lyStrata;

  @NonNull
  public final LinearLayout lyStudyDate;

  /**
   * tvInDate and tvStudyDate are TextViews, not EditTexts, so date values are set on them from
   * code rather than typed in.
   */
  @NonNull
  public final TextView tvInDate;

  /**
   * The tvLabel fields hold the row captions separately from the inputs, so callers can change a
   * caption without touching the input.
   */
  @NonNull
  public final TextView tvLabelCertificate;

  @NonNull
  public final TextView tvLabelIdcard;

  @NonNull
  public final TextView tvLabelName;

  @NonNull
  public final TextView tvLabelOperationName;

  @NonNull
  public final TextView tvStudyDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * All 29 parameters are positional and many share a type, so swapping two LinearLayouts or
   * TextViews in the call inside bind would still compile but bind the wrong views; the order must
   * match the call exactly.
   */
  private PopupAddPatientBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnSave, @NonNull EditText etCertificate,
      @NonNull AutoCompleteTextView etExamineDoctor, @NonNull EditText etIdcard,
      @NonNull EditText etName, @NonNull AutoCompleteTextView etOperationName,
      @NonNull LottieAnimationView ivAvatar, @NonNull ImageView ivExamineDoctorArrow,
      @NonNull ImageView ivOperationNameArrow, @NonNull LinearLayout llGroupOptions,
      @NonNull LinearLayout llStrataRows, @NonNull LinearLayout lyCertificate,
      @NonNull LinearLayout lyExamineDoctor, @NonNull LinearLayout lyGroup,
      @NonNull LinearLayout lyIdcard, @NonNull LinearLayout lyInDate, @NonNull LinearLayout lyName,
      @NonNull LinearLayout lyOperationName, @NonNull LinearLayout lyStrata,
      @NonNull LinearLayout lyStudyDate, @NonNull TextView tvInDate,
      @NonNull TextView tvLabelCertificate, @NonNull TextView tvLabelIdcard,
      @NonNull TextView tvLabelName, @NonNull TextView tvLabelOperationName,
      @NonNull TextView tvStudyDate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.etCertificate = etCertificate;
    this.etExamineDoctor = etExamineDoctor;
    this.etIdcard = etIdcard;
    this.etName = etName;
    this.etOperationName = etOperationName;
    this.ivAvatar = ivAvatar;
    this.ivExamineDoctorArrow = ivExamineDoctorArrow;
    this.ivOperationNameArrow = ivOperationNameArrow;
    this.llGroupOptions = llGroupOptions;
    this.llStrataRows = llStrataRows;
    this.lyCertificate = lyCertificate;
    this.lyExamineDoctor = lyExamineDoctor;
    this.lyGroup = lyGroup;
    this.lyIdcard = lyIdcard;
    this.lyInDate = lyInDate;
    this.lyName = lyName;
    this.lyOperationName = lyOperationName;
    this.lyStrata = lyStrata;
    this.lyStudyDate = lyStudyDate;
    this.tvInDate = tvInDate;
    this.tvLabelCertificate = tvLabelCertificate;
    this.tvLabelIdcard = tvLabelIdcard;
    this.tvLabelName = tvLabelName;
    this.tvLabelOperationName = tvLabelOperationName;
    this.tvStudyDate = tvStudyDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params; the optional
    // addView below attaches, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_add_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddPatientBinding bind(@NonNull View rootView) {
    int id;
    // Each of the 28 lookups first sets id, so when one returns null the break leaves id on that
    // view. If et_name is missing, for instance, the first five views are found, the sixth lookup
    // fails, and et_operation_name through tvTitle are never searched.
    missingId: {
      // IDs in this layout mix camelCase (btnClose, btnSave, ivAvatar, tvTitle) and snake_case
      // (et_name, ly_group); each must match the layout's android:id exactly, or bind fails at
      // that step.
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_certificate;
      EditText etCertificate = ViewBindings.findChildViewById(rootView, id);
      if (etCertificate == null) {
        break missingId;
      }

      id = R.id.et_examine_doctor;
      AutoCompleteTextView etExamineDoctor = ViewBindings.findChildViewById(rootView, id);
      if (etExamineDoctor == null) {
        break missingId;
      }

      id = R.id.et_idcard;
      EditText etIdcard = ViewBindings.findChildViewById(rootView, id);
      if (etIdcard == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_operation_name;
      AutoCompleteTextView etOperationName = ViewBindings.findChildViewById(rootView, id);
      if (etOperationName == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // The declared type must match the view class in the layout; a different class under
      // ivAvatar would not be caught by the null check.
      LottieAnimationView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_examine_doctor_arrow;
      ImageView ivExamineDoctorArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivExamineDoctorArrow == null) {
        break missingId;
      }

      id = R.id.iv_operation_name_arrow;
      ImageView ivOperationNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOperationNameArrow == null) {
        break missingId;
      }

      id = R.id.ll_group_options;
      LinearLayout llGroupOptions = ViewBindings.findChildViewById(rootView, id);
      if (llGroupOptions == null) {
        break missingId;
      }

      id = R.id.ll_strata_rows;
      LinearLayout llStrataRows = ViewBindings.findChildViewById(rootView, id);
      if (llStrataRows == null) {
        break missingId;
      }

      id = R.id.ly_certificate;
      LinearLayout lyCertificate = ViewBindings.findChildViewById(rootView, id);
      if (lyCertificate == null) {
        break missingId;
      }

      id = R.id.ly_examine_doctor;
      LinearLayout lyExamineDoctor = ViewBindings.findChildViewById(rootView, id);
      if (lyExamineDoctor == null) {
        break missingId;
      }

      id = R.id.ly_group;
      LinearLayout lyGroup = ViewBindings.findChildViewById(rootView, id);
      if (lyGroup == null) {
        break missingId;
      }

      id = R.id.ly_idcard;
      LinearLayout lyIdcard = ViewBindings.findChildViewById(rootView, id);
      if (lyIdcard == null) {
        break missingId;
      }

      id = R.id.ly_in_date;
      LinearLayout lyInDate = ViewBindings.findChildViewById(rootView, id);
      if (lyInDate == null) {
        break missingId;
      }

      id = R.id.ly_name;
      LinearLayout lyName = ViewBindings.findChildViewById(rootView, id);
      if (lyName == null) {
        break missingId;
      }

      id = R.id.ly_operation_name;
      LinearLayout lyOperationName = ViewBindings.findChildViewById(rootView, id);
      if (lyOperationName == null) {
        break missingId;
      }

      id = R.id.ly_strata;
      LinearLayout lyStrata = ViewBindings.findChildViewById(rootView, id);
      if (lyStrata == null) {
        break missingId;
      }

      id = R.id.ly_study_date;
      LinearLayout lyStudyDate = ViewBindings.findChildViewById(rootView, id);
      if (lyStudyDate == null) {
        break missingId;
      }

      id = R.id.tv_in_date;
      TextView tvInDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInDate == null) {
        break missingId;
      }

      id = R.id.tv_label_certificate;
      TextView tvLabelCertificate = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCertificate == null) {
        break missingId;
      }

      id = R.id.tv_label_idcard;
      TextView tvLabelIdcard = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelIdcard == null) {
        break missingId;
      }

      id = R.id.tv_label_name;
      TextView tvLabelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelName == null) {
        break missingId;
      }

      id = R.id.tv_label_operation_name;
      TextView tvLabelOperationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOperationName == null) {
        break missingId;
      }

      id = R.id.tv_study_date;
      TextView tvStudyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException; arguments follow
      // the constructor's parameter order one for one.
      return new PopupAddPatientBinding((LinearLayout) rootView, btnClose, btnSave, etCertificate,
          etExamineDoctor, etIdcard, etName, etOperationName, ivAvatar, ivExamineDoctorArrow,
          ivOperationNameArrow, llGroupOptions, llStrataRows, lyCertificate, lyExamineDoctor,
          lyGroup, lyIdcard, lyInDate, lyName, lyOperationName, lyStrata, lyStudyDate, tvInDate,
          tvLabelCertificate, tvLabelIdcard, tvLabelName, tvLabelOperationName, tvStudyDate, tvTitle);
    }
    // Reached only through a break; the int ID is turned into its package:id/name form, such as
    // one ending in id/et_name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
