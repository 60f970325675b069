/*
 * Gives typed, non-null access to the views of the activity_ayy_login layout, so callers need no
 * findViewById calls of their own. Either inflate method inflates that layout and passes the new
 * root to bind. bind looks up every child by its id and builds the binding only when all of them
 * are found; otherwise it throws a NullPointerException that names the first missing id. The root
 * must be a ConstraintLayout, because bind casts it to that class. A finished binding holds only
 * final references and no other state, so nothing else needs to be called before its fields are
 * read.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Instances come only from bind, through the private constructor, so a binding never exists with
 * one of its views left unset.
 */
public final class ActivityAyyLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as ConstraintLayout because bind casts
   * the root it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like each public view field below, this is set once by the constructor and never reassigned.
   * bind has already checked that it is non-null before the constructor runs.
   */
  @NonNull
  public final ConstraintLayout accountLoginFormContainer;

  @NonNull
  public final LinearLayout accountTypeLoginButton;

  @NonNull
  public final CheckBox agreementCheckBox;

  /**
   * A separate view with its own id, not another name for agreementCheckBox. The 3 and 4 suffixes
   * on agreementLayout, agreementText, privacyPolicyText and userAgreementText likewise mark
   * distinct views, and each one is looked up and checked on its own.
   */
  @NonNull
  public final CheckBox agreementCheckBox3;

  @NonNull
  public final CheckBox agreementCheckBox4;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final LinearLayout agreementLayout3;

  @NonNull
  public final LinearLayout agreementLayout4;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView agreementText3;

  @NonNull
  public final TextView agreementText4;

  @NonNull
  public final LinearLayout authTypeLoginButton;

  @NonNull
  public final LinearLayout bottomLoginLayout;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final FrameLayout codeRow;

  @NonNull
  public final ImageView imvLogin;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final ConstraintLayout passkeyAuthContainer;

  @NonNull
  public final TextView passkeyLoginButton;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  /**
   * 手机号输入框
   */
  public final EditText phoneInput;

  @NonNull
  public final LinearLayout phoneTypeLoginButton;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final TextView privacyPolicyText3;

  @NonNull
  public final TextView privacyPolicyText4;

  @NonNull
  public final LinearLayout registerPromptLayout;

  @NonNull
  public final TextView sendCodeButton;

  @NonNull
  public final TextView smsLoginButton;

  @NonNull
  /**
   * 短信登录输入面板
   */
  public final ConstraintLayout smsLoginFormContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvNoAccount;

  @NonNull
  public final TextView tvRegisterLink;

  @NonNull
  public final TextView userAgreementText;

  @NonNull
  public final TextView userAgreementText3;

  @NonNull
  public final TextView userAgreementText4;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final LinearLayout wechatLoginButton;

  /**
   * Arguments are positional and many share a type. A swap of two TextView or LinearLayout
   * arguments would still compile but would bind each field to the wrong view, so bind passes them
   * in field order.
   */
  private ActivityAyyLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountLoginFormContainer,
      @NonNull LinearLayout accountTypeLoginButton, @NonNull CheckBox agreementCheckBox,
      @NonNull CheckBox agreementCheckBox3, @NonNull CheckBox agreementCheckBox4,
      @NonNull LinearLayout agreementLayout, @NonNull LinearLayout agreementLayout3,
      @NonNull LinearLayout agreementLayout4, @NonNull TextView agreementText,
      @NonNull TextView agreementText3, @NonNull TextView agreementText4,
      @NonNull LinearLayout authTypeLoginButton, @NonNull LinearLayout bottomLoginLayout,
      @NonNull EditText codeInput, @NonNull FrameLayout codeRow, @NonNull ImageView imvLogin,
      @NonNull TextView loginButton, @NonNull ConstraintLayout passkeyAuthContainer,
      @NonNull TextView passkeyLoginButton, @NonNull EditText passwordInput,
      @NonNull EditText phoneInput, @NonNull LinearLayout phoneTypeLoginButton,
      @NonNull TextView privacyPolicyText, @NonNull TextView privacyPolicyText3,
      @NonNull TextView privacyPolicyText4, @NonNull LinearLayout registerPromptLayout,
      @NonNull TextView sendCodeButton, @NonNull TextView smsLoginButton,
      @NonNull ConstraintLayout smsLoginFormContainer, @NonNull TextView titleText,
      @NonNull TextView tvNoAccount, @NonNull TextView tvRegisterLink,
      @NonNull TextView userAgreementText, @NonNull TextView userAgreementText3,
      @NonNull TextView userAgreementText4, @NonNull EditText usernameInput,
      @NonNull LinearLayout wechatLoginButton) {
    this.rootView = rootView;
    this.accountLoginFormContainer = accountLoginFormContainer;
    this.accountTypeLoginButton = accountTypeLoginButton;
    this.agreementCheckBox = agreementCheckBox;
    this.agreementCheckBox3 = agreementCheckBox3;
    this.agreementCheckBox4 = agreementCheckBox4;
    this.agreementLayout = agreementLayout;
    this.agreementLayout3 = agreementLayout3;
    this.agreementLayout4 = agreementLayout4;
    this.agreementText = agreementText;
    this.agreementText3 = agreementText3;
    this.agreementText4 = agreementText4;
    this.authTypeLoginButton = authTypeLoginButton;
    this.bottomLoginLayout = bottomLoginLayout;
    this.codeInput = codeInput;
    this.codeRow = codeRow;
    this.imvLogin = imvLogin;
    this.loginButton = loginButton;
    this.passkeyAuthContainer = passkeyAuthContainer;
    this.passkeyLoginButton = passkeyLoginButton;
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.phoneTypeLoginButton = phoneTypeLoginButton;
    this.privacyPolicyText = privacyPolicyText;
    this.privacyPolicyText3 = privacyPolicyText3;
    this.privacyPolicyText4 = privacyPolicyText4;
    this.registerPromptLayout = registerPromptLayout;
    this.sendCodeButton = sendCodeButton;
    this.smsLoginButton = smsLoginButton;
    this.smsLoginFormContainer = smsLoginFormContainer;
    this.titleText = titleText;
    this.tvNoAccount = tvNoAccount;
    this.tvRegisterLink = tvRegisterLink;
    this.userAgreementText = userAgreementText;
    this.userAgreementText3 = userAgreementText3;
    this.userAgreementText4 = userAgreementText4;
    this.usernameInput = usernameInput;
    this.wechatLoginButton = wechatLoginButton;
  }

  /**
   * Returns the exact view that bind received. After inflate with attachToParent true, this is the
   * same object that was added to the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater cannot build
   * layout params for the root, so its layout_ attributes are dropped until the caller adds the
   * view somewhere.
   */
  @NonNull
  public static ActivityAyyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the attach branch, which would
    // dereference parent, is never taken.
    return inflate(inflater, null, false);
  }

  /**
   * A parent, when given, supplies the layout params for the inflated root even if attachToParent
   * is false. Passing true with a null parent fails with a NullPointerException at addView.
   */
  @NonNull
  public static ActivityAyyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the inflated view, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_ayy_login, parent, false);
    if (attachToParent) {
      // The view is attached after inflation finishes and before bind runs, so the binding's root
      // is already inside the parent when it is returned.
      parent.addView(root);
    }
    // bind receives the inflated view, not the parent, so its lookups search only this layout's
    // tree.
    return bind(root);
  }

  /**
   * Checks an already inflated view tree against the layout's ids. Lookups run in field order and
   * stop at the first null, so if both codeInput and wechatLoginButton are absent, only codeInput
   * is reported. A view that is found but belongs to another class fails with a ClassCastException
   * at its assignment instead. This happens because findChildViewById is generic and the cast is
   * implicit.
   */
  @NonNull
  public static ActivityAyyLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The id is assigned before each lookup so that, on a break, it already names the view that
      // was not found. If the assignment came after the lookup, the exception would name the
      // previous view.
      id = R.id.accountLoginFormContainer;
      // findChildViewById returns null when nothing under rootView carries this id, and that is
      // the only case that leaves through the break.
      ConstraintLayout accountLoginFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginFormContainer == null) {
        break missingId;
      }

      id = R.id.accountTypeLoginButton;
      LinearLayout accountTypeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeLoginButton == null) {
        break missingId;
      }

      id = R.id.agreementCheckBox;
      CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      // If a layout defines agreementCheckBox but not its numbered copies, the lookups stop here
      // and the exception names agreementCheckBox3.
      id = R.id.agreementCheckBox3;
      CheckBox agreementCheckBox3 = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox3 == null) {
        break missingId;
      }

      id = R.id.agreementCheckBox4;
      CheckBox agreementCheckBox4 = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox4 == null) {
        break missingId;
      }

      id = R.id.agreementLayout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.agreementLayout3;
      LinearLayout agreementLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout3 == null) {
        break missingId;
      }

      id = R.id.agreementLayout4;
      LinearLayout agreementLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout4 == null) {
        break missingId;
      }

      id = R.id.agreementText;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.agreementText3;
      TextView agreementText3 = ViewBindings.findChildViewById(rootView, id);
      if (agreementText3 == null) {
        break missingId;
      }

      id = R.id.agreementText4;
      TextView agreementText4 = ViewBindings.findChildViewById(rootView, id);
      if (agreementText4 == null) {
        break missingId;
      }

      id = R.id.authTypeLoginButton;
      LinearLayout authTypeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (authTypeLoginButton == null) {
        break missingId;
      }

      id = R.id.bottomLoginLayout;
      LinearLayout bottomLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLoginLayout == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeRow;
      FrameLayout codeRow = ViewBindings.findChildViewById(rootView, id);
      if (codeRow == null) {
        break missingId;
      }

      id = R.id.imvLogin;
      ImageView imvLogin = ViewBindings.findChildViewById(rootView, id);
      if (imvLogin == null) {
        break missingId;
      }

      id = R.id.loginButton;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passkeyAuthContainer;
      ConstraintLayout passkeyAuthContainer = ViewBindings.findChildViewById(rootView, id);
      if (passkeyAuthContainer == null) {
        break missingId;
      }

      id = R.id.passkeyLoginButton;
      TextView passkeyLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (passkeyLoginButton == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneTypeLoginButton;
      LinearLayout phoneTypeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeLoginButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicyText;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.privacyPolicyText3;
      TextView privacyPolicyText3 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText3 == null) {
        break missingId;
      }

      id = R.id.privacyPolicyText4;
      TextView privacyPolicyText4 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText4 == null) {
        break missingId;
      }

      id = R.id.registerPromptLayout;
      LinearLayout registerPromptLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerPromptLayout == null) {
        break missingId;
      }

      id = R.id.sendCodeButton;
      TextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.smsLoginButton;
      TextView smsLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (smsLoginButton == null) {
        break missingId;
      }

      id = R.id.smsLoginFormContainer;
      ConstraintLayout smsLoginFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsLoginFormContainer == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvNoAccount;
      TextView tvNoAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccount == null) {
        break missingId;
      }

      id = R.id.tvRegisterLink;
      TextView tvRegisterLink = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterLink == null) {
        break missingId;
      }

      id = R.id.userAgreementText;
      TextView userAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementText == null) {
        break missingId;
      }

      id = R.id.userAgreementText3;
      TextView userAgreementText3 = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementText3 == null) {
        break missingId;
      }

      id = R.id.userAgreementText4;
      TextView userAgreementText4 = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementText4 == null) {
        break missingId;
      }

      // usernameInput and passwordInput are both EditText, so only the id tells them apart. A
      // layout that swaps the two ids binds each field to the other box without any error.
      id = R.id.usernameInput;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.wechatLoginButton;
      LinearLayout wechatLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginButton == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast of rootView is the last
      // check: a root of another class passes all the lookups and then fails here with a
      // ClassCastException.
      return new ActivityAyyLoginBinding((ConstraintLayout) rootView, accountLoginFormContainer,
          accountTypeLoginButton, agreementCheckBox, agreementCheckBox3, agreementCheckBox4,
          agreementLayout, agreementLayout3, agreementLayout4, agreementText, agreementText3,
          agreementText4, authTypeLoginButton, bottomLoginLayout, codeInput, codeRow, imvLogin,
          loginButton, passkeyAuthContainer, passkeyLoginButton, passwordInput, phoneInput,
          phoneTypeLoginButton, privacyPolicyText, privacyPolicyText3, privacyPolicyText4,
          registerPromptLayout, sendCodeButton, smsLoginButton, smsLoginFormContainer, titleText,
          tvNoAccount, tvRegisterLink, userAgreementText, userAgreementText3, userAgreementText4,
          usernameInput, wechatLoginButton);
    }
    // The id still holds the value of the last lookup, which is the view that failed. The error
    // text uses the full resource name, for example "com.garrivel.aiyiyun:id/codeInput", rather than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so a caller
    // that wants to handle a mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
