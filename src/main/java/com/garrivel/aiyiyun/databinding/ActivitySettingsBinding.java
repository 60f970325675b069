/*
 * Holds direct references to the views of the activity_settings layout, so callers reach each row,
 * arrow icon, state label and segment view without repeated lookups. A caller either inflates the
 * layout through one of the inflate overloads, which both end in bind, or passes an already
 * inflated root to bind directly. bind resolves every id in a fixed order and builds the object
 * only once all of them are found. The first absent id stops the lookup and raises a
 * NullPointerException naming that id. The nested navigation bar is exposed as its own
 * LayoutNavigationBarBinding rather than as a plain view.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * Every public field is final and set once by the private constructor, so an instance refers to
 * the same views for its whole lifetime; inflating the layout again needs a fresh binding.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and handed out through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout groupAccount;

  @NonNull
  public final LinearLayout groupOther;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivArrowAbout;

  @NonNull
  public final ImageView ivArrowAiConsent;

  @NonNull
  public final ImageView ivArrowChangePassword;

  @NonNull
  public final ImageView ivArrowDeleteAccount;

  @NonNull
  public final ImageView ivArrowLanguage;

  @NonNull
  public final ImageView ivArrowLogout;

  @NonNull
  public final ImageView ivArrowPrivacyPolicy;

  @NonNull
  public final ImageView ivArrowUserAgreement;

  /**
   * Unlike the other fields this holds a binding, not a view: the child found under navigation_bar
   * is wrapped by LayoutNavigationBarBinding.bind, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ConstraintLayout rowAbout;

  @NonNull
  public final ConstraintLayout rowAiConsent;

  @NonNull
  public final ConstraintLayout rowChangePassword;

  @NonNull
  public final ConstraintLayout rowDeleteAccount;

  @NonNull
  public final ConstraintLayout rowLanguage;

  @NonNull
  public final ConstraintLayout rowLogout;

  @NonNull
  public final ConstraintLayout rowPrivacyPolicy;

  @NonNull
  public final ConstraintLayout rowUserAgreement;

  @NonNull
  public final TextView tvAiConsentState;

  @NonNull
  public final TextView tvLanguageState;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View vSegAbout;

  @NonNull
  public final View vSegChangePassword;

  @NonNull
  public final View vSegLanguage;

  @NonNull
  public final View vSegLogout;

  @NonNull
  public final View vSegPrivacyPolicy;

  @NonNull
  public final View vSegUserAgreement;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null; the constructor itself checks nothing and only copies the references.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout groupAccount, @NonNull LinearLayout groupOther,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivArrowAbout,
      @NonNull ImageView ivArrowAiConsent, @NonNull ImageView ivArrowChangePassword,
      @NonNull ImageView ivArrowDeleteAccount, @NonNull ImageView ivArrowLanguage,
      @NonNull ImageView ivArrowLogout, @NonNull ImageView ivArrowPrivacyPolicy,
      @NonNull ImageView ivArrowUserAgreement, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ConstraintLayout rowAbout, @NonNull ConstraintLayout rowAiConsent,
      @NonNull ConstraintLayout rowChangePassword, @NonNull ConstraintLayout rowDeleteAccount,
      @NonNull ConstraintLayout rowLanguage, @NonNull ConstraintLayout rowLogout,
      @NonNull ConstraintLayout rowPrivacyPolicy, @NonNull ConstraintLayout rowUserAgreement,
      @NonNull TextView tvAiConsentState, @NonNull TextView tvLanguageState,
      @NonNull TextView tvVersion, @NonNull View vSegAbout, @NonNull View vSegChangePassword,
      @NonNull View vSegLanguage, @NonNull View vSegLogout, @NonNull View vSegPrivacyPolicy,
      @NonNull View vSegUserAgreement) {
    this.rootView = rootView;
    this.groupAccount = groupAccount;
    this.groupOther = groupOther;
    this.ivAppIcon = ivAppIcon;
    this.ivArrowAbout = ivArrowAbout;
    this.ivArrowAiConsent = ivArrowAiConsent;
    this.ivArrowChangePassword = ivArrowChangePassword;
    this.ivArrowDeleteAccount = ivArrowDeleteAccount;
    this.ivArrowLanguage = ivArrowLanguage;
    this.ivArrowLogout = ivArrowLogout;
    this.ivArrowPrivacyPolicy = ivArrowPrivacyPolicy;
    this.ivArrowUserAgreement = ivArrowUserAgreement;
    this.navigationBar = navigationBar;
    this.rowAbout = rowAbout;
    this.rowAiConsent = rowAiConsent;
    this.rowChangePassword = rowChangePassword;
    this.rowDeleteAccount = rowDeleteAccount;
    this.rowLanguage = rowLanguage;
    this.rowLogout = rowLogout;
    this.rowPrivacyPolicy = rowPrivacyPolicy;
    this.rowUserAgreement = rowUserAgreement;
    this.tvAiConsentState = tvAiConsentState;
    this.tvLanguageState = tvLanguageState;
    this.tvVersion = tvVersion;
    this.vSegAbout = vSegAbout;
    this.vSegChangePassword = vSegChangePassword;
    this.vSegLanguage = vSegLanguage;
    this.vSegLogout = vSegLogout;
    this.vSegPrivacyPolicy = vSegPrivacyPolicy;
    this.vSegUserAgreement = vSegUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root takes no layout parameters from a container and is
    // not attached; this is the same as calling the three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout parameters are generated from
    // it. Attachment is always passed as false here and done separately below, so the returned
    // view is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and a NullPointerException is raised before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing id is reported even though the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Checks ids in the order the fields are declared and stops at the first missing one, so with
   * two absent views the exception names only the earlier one, for example group_account ahead of
   * row_about.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step stores the id in id before looking it up, so whichever lookup fails leaves its
      // own id behind for the message after the block.
      id = R.id.group_account;
      LinearLayout groupAccount = ViewBindings.findChildViewById(rootView, id);
      if (groupAccount == null) {
        break missingId;
      }

      id = R.id.group_other;
      LinearLayout groupOther = ViewBindings.findChildViewById(rootView, id);
      if (groupOther == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_arrow_about;
      ImageView ivArrowAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowAbout == null) {
        break missingId;
      }

      id = R.id.iv_arrow_ai_consent;
      ImageView ivArrowAiConsent = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowAiConsent == null) {
        break missingId;
      }

      id = R.id.iv_arrow_change_password;
      ImageView ivArrowChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowChangePassword == null) {
        break missingId;
      }

      id = R.id.iv_arrow_delete_account;
      ImageView ivArrowDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDeleteAccount == null) {
        break missingId;
      }

      id = R.id.iv_arrow_language;
      ImageView ivArrowLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLanguage == null) {
        break missingId;
      }

      id = R.id.iv_arrow_logout;
      ImageView ivArrowLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLogout == null) {
        break missingId;
      }

      id = R.id.iv_arrow_privacy_policy;
      ImageView ivArrowPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.iv_arrow_user_agreement;
      ImageView ivArrowUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUserAgreement == null) {
        break missingId;
      }

      // Looked up as a plain View because only its presence is checked here; the nested binding is
      // built from it on the next line.
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Runs before the remaining rows are checked, so any failure raised while binding the
      // navigation bar's own children surfaces ahead of a missing row_about or any later id.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.row_about;
      ConstraintLayout rowAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowAbout == null) {
        break missingId;
      }

      id = R.id.row_ai_consent;
      ConstraintLayout rowAiConsent = ViewBindings.findChildViewById(rootView, id);
      if (rowAiConsent == null) {
        break missingId;
      }

      id = R.id.row_change_password;
      ConstraintLayout rowChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (rowChangePassword == null) {
        break missingId;
      }

      id = R.id.row_delete_account;
      ConstraintLayout rowDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (rowDeleteAccount == null) {
        break missingId;
      }

      id = R.id.row_language;
      ConstraintLayout rowLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rowLanguage == null) {
        break missingId;
      }

      id = R.id.row_logout;
      ConstraintLayout rowLogout = ViewBindings.findChildViewById(rootView, id);
      if (rowLogout == null) {
        break missingId;
      }

      id = R.id.row_privacy_policy;
      ConstraintLayout rowPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rowPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.row_user_agreement;
      ConstraintLayout rowUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (rowUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_ai_consent_state;
      TextView tvAiConsentState = ViewBindings.findChildViewById(rootView, id);
      if (tvAiConsentState == null) {
        break missingId;
      }

      id = R.id.tv_language_state;
      TextView tvLanguageState = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageState == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.v_seg_about;
      View vSegAbout = ViewBindings.findChildViewById(rootView, id);
      if (vSegAbout == null) {
        break missingId;
      }

      id = R.id.v_seg_change_password;
      View vSegChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (vSegChangePassword == null) {
        break missingId;
      }

      id = R.id.v_seg_language;
      View vSegLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vSegLanguage == null) {
        break missingId;
      }

      id = R.id.v_seg_logout;
      View vSegLogout = ViewBindings.findChildViewById(rootView, id);
      if (vSegLogout == null) {
        break missingId;
      }

      id = R.id.v_seg_privacy_policy;
      View vSegPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (vSegPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.v_seg_user_agreement;
      View vSegUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (vSegUserAgreement == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast to
      // ConstraintLayout, so a layout whose root is another type fails here with a
      // ClassCastException instead of the missing-id message.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, groupAccount, groupOther,
          ivAppIcon, ivArrowAbout, ivArrowAiConsent, ivArrowChangePassword, ivArrowDeleteAccount,
          ivArrowLanguage, ivArrowLogout, ivArrowPrivacyPolicy, ivArrowUserAgreement,
          binding_navigationBar, rowAbout, rowAiConsent, rowChangePassword, rowDeleteAccount,
          rowLanguage, rowLogout, rowPrivacyPolicy, rowUserAgreement, tvAiConsentState,
          tvLanguageState, tvVersion, vSegAbout, vSegChangePassword, vSegLanguage, vSegLogout,
          vSegPrivacyPolicy, vSegUserAgreement);
    }
    // Names the id stored last before the break. For example, an absent row_about gives "Missing
    // required view with ID: com.garrivel.aiyiyun:id/row_about".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is treated as a broken layout rather than an optional one, so no binding with
    // null fields is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
