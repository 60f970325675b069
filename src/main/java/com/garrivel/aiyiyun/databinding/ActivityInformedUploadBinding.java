/*
 * Exposes the nineteen named child views of activity_informed_upload, plus its ConstraintLayout
 * root, as typed final fields. These are an EditText, a FlexibleFloatingTabBar, a GridView, three
 * plain View tips, five ConstraintLayout groups, the nested navigation-bar binding, two ImageViews
 * and five TextViews. bind checks them in a fixed order from ed_signer to tv_title3 and stops at
 * the first absent ID. Only one missing view is reported per failure, even if several are gone.
 * Both inflate overloads go through that same check.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.views.FlexibleFloatingTabBar;
import com.garrivel.aiyiyun.R;
import com.priromex.gridview.widget.GridView;

public final class ActivityInformedUploadBinding implements ViewBinding {
  /**
   * Kept private; getRoot hands it out already typed as a ConstraintLayout, so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edSigner;

  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  /**
   * This is com.priromex.gridview.widget.GridView, not android.widget.GridView.
   */
  @NonNull
  public final GridView gridView;

  /**
   * Declared as plain View, so only View methods are available without a cast; the same holds for
   * ivTip2 and ivTip3.
   */
  @NonNull
  public final View ivTip;

  @NonNull
  public final View ivTip2;

  @NonNull
  public final View ivTip3;

  @NonNull
  public final ConstraintLayout lyAdd;

  @NonNull
  public final ConstraintLayout lyBottomFloat;

  @NonNull
  public final ConstraintLayout lyInput;

  @NonNull
  public final ConstraintLayout lySelect;

  @NonNull
  public final ConstraintLayout lySingle;

  /**
   * Holds the included bar's own binding, built in bind, so its children are reached through
   * navigationBar fields instead of further lookups.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ImageView scanArrow;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final TextView scanText;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  /**
   * Argument order mirrors the field order. Many parameters share a type, such as the five
   * ConstraintLayouts and five TextViews, so a swapped argument in bind would compile yet bind the
   * wrong view. Edits must keep both lists aligned.
   */
  private ActivityInformedUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edSigner, @NonNull FlexibleFloatingTabBar floatingTabBar,
      @NonNull GridView gridView, @NonNull View ivTip, @NonNull View ivTip2, @NonNull View ivTip3,
      @NonNull ConstraintLayout lyAdd, @NonNull ConstraintLayout lyBottomFloat,
      @NonNull ConstraintLayout lyInput, @NonNull ConstraintLayout lySelect,
      @NonNull ConstraintLayout lySingle, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ImageView scanArrow, @NonNull ImageView scanIcon, @NonNull TextView scanText,
      @NonNull TextView tvContent, @NonNull TextView tvTitle, @NonNull TextView tvTitle2,
      @NonNull TextView tvTitle3) {
    this.rootView = rootView;
    this.edSigner = edSigner;
    this.floatingTabBar = floatingTabBar;
    this.gridView = gridView;
    this.ivTip = ivTip;
    this.ivTip2 = ivTip2;
    this.ivTip3 = ivTip3;
    this.lyAdd = lyAdd;
    this.lyBottomFloat = lyBottomFloat;
    this.lyInput = lyInput;
    this.lySelect = lySelect;
    this.lySingle = lySingle;
    this.navigationBar = navigationBar;
    this.scanArrow = scanArrow;
    this.scanIcon = scanIcon;
    this.scanText = scanText;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformedUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformedUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than the parent. When
    // asked, addView attaches it afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_informed_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInformedUploadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ed_signer;
      EditText edSigner = ViewBindings.findChildViewById(rootView, id);
      if (edSigner == null) {
        // When ed_signer is absent the block exits at once, so none of the later eighteen IDs are
        // checked and the message names ed_signer even if others are also missing.
        break missingId;
      }

      id = R.id.floatingTabBar;
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.gridView;
      // findChildViewById is generic, so the view under this ID must be a com.priromex GridView or
      // the assignment throws ClassCastException.
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      View ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_tip2;
      View ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.iv_tip3;
      View ivTip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip3 == null) {
        break missingId;
      }

      id = R.id.ly_add;
      ConstraintLayout lyAdd = ViewBindings.findChildViewById(rootView, id);
      if (lyAdd == null) {
        break missingId;
      }

      id = R.id.ly_bottom_float;
      ConstraintLayout lyBottomFloat = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomFloat == null) {
        break missingId;
      }

      id = R.id.ly_input;
      ConstraintLayout lyInput = ViewBindings.findChildViewById(rootView, id);
      if (lyInput == null) {
        break missingId;
      }

      id = R.id.ly_select;
      ConstraintLayout lySelect = ViewBindings.findChildViewById(rootView, id);
      if (lySelect == null) {
        break missingId;
      }

      id = R.id.ly_single;
      ConstraintLayout lySingle = ViewBindings.findChildViewById(rootView, id);
      if (lySingle == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the bar is found, before scan_arrow and the later IDs are
      // checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.scan_arrow;
      ImageView scanArrow = ViewBindings.findChildViewById(rootView, id);
      if (scanArrow == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.scan_text;
      TextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      // Arguments are passed in constructor order; the root cast needs a ConstraintLayout as the
      // top element.
      return new ActivityInformedUploadBinding((ConstraintLayout) rootView, edSigner,
          floatingTabBar, gridView, ivTip, ivTip2, ivTip3, lyAdd, lyBottomFloat, lyInput, lySelect,
          lySingle, binding_navigationBar, scanArrow, scanIcon, scanText, tvContent, tvTitle,
          tvTitle2, tvTitle3);
    }
    // Reached only via a break, so id names the first view that was not found, for example
    // tv_title2 if every earlier ID resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
