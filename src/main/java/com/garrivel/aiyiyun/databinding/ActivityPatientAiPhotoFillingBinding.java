/*
 * Binds a ConstraintLayout root to nineteen final fields. These are containers, an EditText, a
 * third-party tab bar, a third-party grid, image and text views, two plain views and a nested
 * navigation-bar binding. inflate builds the tree and defers to bind. bind resolves each child by
 * resource id in a fixed order and only then calls the private constructor, so an instance never
 * holds a null field. Many resource ids here use snake_case, such as bottom_container, while the
 * fields use camelCase, so exception messages show the resource entry name rather than the field
 * name.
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

public final class ActivityPatientAiPhotoFillingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final EditText editText;

  /**
   * A third-party widget type. The view with this id must be of this class, or the assignment from
   * findChildViewById throws ClassCastException.
   */
  @NonNull
  public final FlexibleFloatingTabBar floatingTabBar;

  /**
   * This is the imported third-party GridView, not android.widget.GridView, so the layout must
   * declare that class for the lookup's cast to succeed.
   */
  @NonNull
  public final GridView gridView;

  /**
   * Typed as a plain View, like ivTip2 below, so any kind of view with this id satisfies the
   * binding.
   */
  @NonNull
  public final View ivTip;

  @NonNull
  public final View ivTip2;

  @NonNull
  public final ConstraintLayout lyAdd;

  @NonNull
  public final ConstraintLayout lyBottomFloat;

  @NonNull
  public final ConstraintLayout lySelect;

  @NonNull
  public final ConstraintLayout lySingle;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ImageView scanArrow;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final TextView scanText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Takes the root plus nineteen children in field order; only bind calls it, after every null
   * check has passed.
   */
  private ActivityPatientAiPhotoFillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull EditText editText,
      @NonNull FlexibleFloatingTabBar floatingTabBar, @NonNull GridView gridView,
      @NonNull View ivTip, @NonNull View ivTip2, @NonNull ConstraintLayout lyAdd,
      @NonNull ConstraintLayout lyBottomFloat, @NonNull ConstraintLayout lySelect,
      @NonNull ConstraintLayout lySingle, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ImageView scanArrow, @NonNull ImageView scanIcon, @NonNull TextView scanText,
      @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull TextView tvNext,
      @NonNull TextView tvTitle, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.editText = editText;
    this.floatingTabBar = floatingTabBar;
    this.gridView = gridView;
    this.ivTip = ivTip;
    this.ivTip2 = ivTip2;
    this.lyAdd = lyAdd;
    this.lyBottomFloat = lyBottomFloat;
    this.lySelect = lySelect;
    this.lySingle = lySingle;
    this.navigationBar = navigationBar;
    this.scanArrow = scanArrow;
    this.scanIcon = scanIcon;
    this.scanText = scanText;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityPatientAiPhotoFillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientAiPhotoFillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes layout params; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.activity_patient_ai_photo_filling, parent, false);
    // A null parent with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If attaching was requested, the root is already in parent, so a missing child throws after
    // the tree has been added.
    return bind(root);
  }

  @NonNull
  public static ActivityPatientAiPhotoFillingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Lookups begin with bottom_container; because the order is fixed, the first absent id in
      // this sequence is the one reported.
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.floatingTabBar;
      FlexibleFloatingTabBar floatingTabBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingTabBar == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      // The local stays a plain View, matching its field, so no narrowing cast can fail here.
      View ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_tip2;
      View ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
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
      // Looked up as a plain View and wrapped in the nested binding only once it is known to
      // exist.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested binding is what gets stored; the raw bar view is not kept as a field.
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

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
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

      // Reached only when all nineteen lookups succeeded; the root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new ActivityPatientAiPhotoFillingBinding((ConstraintLayout) rootView, bottomContainer,
          editText, floatingTabBar, gridView, ivTip, ivTip2, lyAdd, lyBottomFloat, lySelect,
          lySingle, binding_navigationBar, scanArrow, scanIcon, scanText, tvCancel, tvContent,
          tvNext, tvTitle, tvTitle2);
    }
    // If tv_title2 is the first missing view, for example, id holds its resource and the message
    // ends with id/tv_title2, the entry name rather than the field name tvTitle2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
