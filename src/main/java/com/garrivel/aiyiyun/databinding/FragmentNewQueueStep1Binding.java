/*
 * Holds typed references to the views of the fragment_new_queue_step1 layout, whose root is a
 * ScrollView, and exposes sixteen required child views as public final fields. Either inflate
 * overload builds the view tree and passes it to bind. bind looks up each child by ID, throws a
 * NullPointerException naming the first one it cannot find, and only then calls the private
 * constructor. A binding that is returned therefore holds a non-null reference in every field. The
 * class does no view work of its own beyond handing back the root.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class FragmentNewQueueStep1Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * bind looks up this view and cardSecurityNone separately and requires both, so removing either
   * one from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout cardSecurityEncrypt;

  @NonNull
  public final LinearLayout cardSecurityNone;

  /**
   * The three EditText fields are plain references: this class never reads or writes their text,
   * so collecting and validating input is left to the caller.
   */
  @NonNull
  public final EditText edQueueAbout;

  @NonNull
  public final EditText edQueueEnglish;

  @NonNull
  public final EditText edQueueName;

  /**
   * A FrameLayout distinct from ivHero; bind fetches each of them by its own ID, so nesting one
   * inside the other in the layout does not change the lookup.
   */
  @NonNull
  public final FrameLayout heroGlowBox;

  @NonNull
  public final ImageView ivHero;

  @NonNull
  public final LinearLayout lyAuth;

  @NonNull
  public final LinearLayout lyFollow;

  @NonNull
  public final LinearLayout lyManageMode;

  @NonNull
  public final LinearLayout lyModule;

  @NonNull
  public final LinearLayout lyType;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLabelManageMode;

  @NonNull
  public final TextView tvLabelModule;

  @NonNull
  public final TextView tvSecurityNote;

  /**
   * Private so that bind is the only way to create an instance, which ensures that every argument
   * has already passed its null check; the parameter order must match the call at the end of bind.
   */
  private FragmentNewQueueStep1Binding(@NonNull ScrollView rootView,
      @NonNull LinearLayout cardSecurityEncrypt, @NonNull LinearLayout cardSecurityNone,
      @NonNull EditText edQueueAbout, @NonNull EditText edQueueEnglish,
      @NonNull EditText edQueueName, @NonNull FrameLayout heroGlowBox, @NonNull ImageView ivHero,
      @NonNull LinearLayout lyAuth, @NonNull LinearLayout lyFollow,
      @NonNull LinearLayout lyManageMode, @NonNull LinearLayout lyModule,
      @NonNull LinearLayout lyType, @NonNull TextView tvDescription,
      @NonNull TextView tvLabelManageMode, @NonNull TextView tvLabelModule,
      @NonNull TextView tvSecurityNote) {
    this.rootView = rootView;
    this.cardSecurityEncrypt = cardSecurityEncrypt;
    this.cardSecurityNone = cardSecurityNone;
    this.edQueueAbout = edQueueAbout;
    this.edQueueEnglish = edQueueEnglish;
    this.edQueueName = edQueueName;
    this.heroGlowBox = heroGlowBox;
    this.ivHero = ivHero;
    this.lyAuth = lyAuth;
    this.lyFollow = lyFollow;
    this.lyManageMode = lyManageMode;
    this.lyModule = lyModule;
    this.lyType = lyType;
    this.tvDescription = tvDescription;
    this.tvLabelManageMode = tvLabelManageMode;
    this.tvLabelModule = tvLabelModule;
    this.tvSecurityNote = tvSecurityNote;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree is built with no parent and attached nowhere,
   * so LayoutParams are not created from the root element's layout attributes.
   */
  @NonNull
  public static FragmentNewQueueStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewQueueStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the View returned here is the layout root itself rather
    // than parent, which bind needs; parent is still passed so that it can supply the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_new_queue_step1, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewQueueStep1Binding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its ID for the error.
    int id;
    missingId: {
      // Lookups follow field declaration order, so with several views missing,
      // card_security_encrypt is checked first and wins the error message.
      id = R.id.card_security_encrypt;
      // findChildViewById is generic, so the assignment casts the result; a view of another class
      // under this ID throws ClassCastException rather than reaching the missing-view path.
      LinearLayout cardSecurityEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (cardSecurityEncrypt == null) {
        break missingId;
      }

      id = R.id.card_security_none;
      LinearLayout cardSecurityNone = ViewBindings.findChildViewById(rootView, id);
      if (cardSecurityNone == null) {
        break missingId;
      }

      id = R.id.ed_queue_about;
      EditText edQueueAbout = ViewBindings.findChildViewById(rootView, id);
      if (edQueueAbout == null) {
        break missingId;
      }

      id = R.id.ed_queue_english;
      EditText edQueueEnglish = ViewBindings.findChildViewById(rootView, id);
      if (edQueueEnglish == null) {
        break missingId;
      }

      id = R.id.ed_queue_name;
      EditText edQueueName = ViewBindings.findChildViewById(rootView, id);
      if (edQueueName == null) {
        break missingId;
      }

      id = R.id.heroGlowBox;
      FrameLayout heroGlowBox = ViewBindings.findChildViewById(rootView, id);
      if (heroGlowBox == null) {
        break missingId;
      }

      id = R.id.ivHero;
      ImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

      id = R.id.ly_auth;
      LinearLayout lyAuth = ViewBindings.findChildViewById(rootView, id);
      if (lyAuth == null) {
        break missingId;
      }

      id = R.id.ly_follow;
      LinearLayout lyFollow = ViewBindings.findChildViewById(rootView, id);
      if (lyFollow == null) {
        break missingId;
      }

      id = R.id.ly_manage_mode;
      LinearLayout lyManageMode = ViewBindings.findChildViewById(rootView, id);
      if (lyManageMode == null) {
        break missingId;
      }

      id = R.id.ly_module;
      LinearLayout lyModule = ViewBindings.findChildViewById(rootView, id);
      if (lyModule == null) {
        break missingId;
      }

      id = R.id.ly_type;
      LinearLayout lyType = ViewBindings.findChildViewById(rootView, id);
      if (lyType == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_label_manage_mode;
      TextView tvLabelManageMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelManageMode == null) {
        break missingId;
      }

      id = R.id.tv_label_module;
      TextView tvLabelModule = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelModule == null) {
        break missingId;
      }

      id = R.id.tv_security_note;
      TextView tvSecurityNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityNote == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ScrollView; any other root that happens to
      // contain all sixteen IDs throws ClassCastException here, after every lookup has succeeded.
      return new FragmentNewQueueStep1Binding((ScrollView) rootView, cardSecurityEncrypt,
          cardSecurityNone, edQueueAbout, edQueueEnglish, edQueueName, heroGlowBox, ivHero, lyAuth,
          lyFollow, lyManageMode, lyModule, lyType, tvDescription, tvLabelManageMode, tvLabelModule,
          tvSecurityNote);
    }
    // getResourceName gives the full "package:type/entry" form, so a missing ly_type is reported
    // as com.garrivel.aiyiyun:id/ly_type. When several views are missing, only the first in lookup
    // order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
