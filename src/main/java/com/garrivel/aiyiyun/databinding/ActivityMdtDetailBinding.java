/*
 * Binds the views of the activity_mdt_detail layout to typed final fields so callers reach them
 * without repeated lookups. Callers either use an inflate overload, which inflates the layout and
 * hands the new root to bind, or call bind directly on a root they already have. bind checks every
 * required id and then builds the instance, or throws. The navigation bar is kept as a nested
 * LayoutNavigationBarBinding rather than a raw view. Once built, the references held here never
 * change.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityMdtDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddOpinion;

  @NonNull
  public final AppCompatButton btnViewPatient;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final LinearLayout llImages;

  /**
   * Holds the nested binding created from the view with id navigation_bar, not that view itself.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvConsultation;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvNoBackground;

  @NonNull
  public final TextView tvNoImage;

  @NonNull
  public final TextView tvNoOpinion;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, after every argument has been found in the tree.
   */
  private ActivityMdtDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddOpinion, @NonNull AppCompatButton btnViewPatient,
      @NonNull LinearLayout llBackground, @NonNull LinearLayout llImages,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvConsultation,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvCenter,
      @NonNull TextView tvNoBackground, @NonNull TextView tvNoImage, @NonNull TextView tvNoOpinion,
      @NonNull TextView tvPatientName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnAddOpinion = btnAddOpinion;
    this.btnViewPatient = btnViewPatient;
    this.llBackground = llBackground;
    this.llImages = llImages;
    this.navigationBar = navigationBar;
    this.rvConsultation = rvConsultation;
    this.scrollView = scrollView;
    this.tvCenter = tvCenter;
    this.tvNoBackground = tvNoBackground;
    this.tvNoImage = tvNoImage;
    this.tvNoOpinion = tvNoOpinion;
    this.tvPatientName = tvPatientName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, typed as ConstraintLayout because bind casts
    // it.
    return rootView;
  }

  @NonNull
  public static ActivityMdtDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMdtDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; a non-null parent still lets
    // LayoutInflater build layout params for the root.
    View root = inflater.inflate(R.layout.activity_mdt_detail, parent, false);
    // Attaching happens here, after inflation; attachToParent true with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view under rootView in a fixed order and stops at the first one that is absent.
   * The error names that view, for example "Missing required view with ID:
   * com.garrivel.aiyiyun:id/tv_time". rootView must be a ConstraintLayout, or the cast at the end
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityMdtDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed; the block
    // cannot fall through because its last statement returns.
    missingId: {
      id = R.id.btn_add_opinion;
      TextView btnAddOpinion = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOpinion == null) {
        break missingId;
      }

      id = R.id.btn_view_patient;
      AppCompatButton btnViewPatient = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPatient == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.ll_images;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      // Looked up as a plain View because the field holds the nested binding, not a widget class.
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested binding is built right away, before rv_consultation and later ids are checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_consultation;
      RecyclerView rvConsultation = ViewBindings.findChildViewById(rootView, id);
      if (rvConsultation == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_no_background;
      TextView tvNoBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvNoBackground == null) {
        break missingId;
      }

      id = R.id.tv_no_image;
      TextView tvNoImage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImage == null) {
        break missingId;
      }

      id = R.id.tv_no_opinion;
      TextView tvNoOpinion = ViewBindings.findChildViewById(rootView, id);
      if (tvNoOpinion == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ActivityMdtDetailBinding((ConstraintLayout) rootView, btnAddOpinion,
          btnViewPatient, llBackground, llImages, binding_navigationBar, rvConsultation,
          scrollView, tvCenter, tvNoBackground, tvNoImage, tvNoOpinion, tvPatientName, tvTime);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
