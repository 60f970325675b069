/*
 * Creates the item_patient_list layout and binds it: inflate builds the tree and hands the root to
 * bind, which looks up thirteen required views by id. These are three ConstraintLayout containers,
 * one ImageView and nine TextViews. bind checks them in a fixed order and creates the binding only
 * when all are present. Otherwise it throws a NullPointerException that names the first id not
 * found. Callers read and change the views through the public final fields, whose references stay
 * fixed for the life of the instance.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * One instance per inflated or bound row root; the fields cannot be pointed at another row's
 * views.
 */
public final class ItemPatientListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * infoContainer, nameQueueContainer and topBar are looked up separately from the TextViews, so
   * each container and each text field must have its own id in the layout.
   */
  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final ImageView ivSun;

  @NonNull
  public final ConstraintLayout nameQueueContainer;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvDiseaseType;

  /**
   * tvDot1 and tvDot2 are required like every other field; removing either id from the layout
   * makes bind throw.
   */
  @NonNull
  public final TextView tvDot1;

  @NonNull
  public final TextView tvDot2;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvLastFollowup;

  @NonNull
  public final TextView tvPatientId;

  @NonNull
  public final TextView tvPatientName;

  @NonNull
  public final TextView tvQueue;

  /**
   * Private, so every argument comes from bind after its null check.
   */
  private ItemPatientListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout infoContainer, @NonNull ImageView ivSun,
      @NonNull ConstraintLayout nameQueueContainer, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvAge, @NonNull TextView tvDiseaseType, @NonNull TextView tvDot1,
      @NonNull TextView tvDot2, @NonNull TextView tvGender, @NonNull TextView tvLastFollowup,
      @NonNull TextView tvPatientId, @NonNull TextView tvPatientName, @NonNull TextView tvQueue) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.ivSun = ivSun;
    this.nameQueueContainer = nameQueueContainer;
    this.topBar = topBar;
    this.tvAge = tvAge;
    this.tvDiseaseType = tvDiseaseType;
    this.tvDot1 = tvDot1;
    this.tvDot2 = tvDot2;
    this.tvGender = tvGender;
    this.tvLastFollowup = tvLastFollowup;
    this.tvPatientId = tvPatientId;
    this.tvPatientName = tvPatientName;
    this.tvQueue = tvQueue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false in the inflater call and handled by addView below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_patient_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientListBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.info_container;
      // First of thirteen lookups; if info_container is absent, the message names it regardless of
      // which later ids also exist.
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.iv_sun;
      ImageView ivSun = ViewBindings.findChildViewById(rootView, id);
      if (ivSun == null) {
        break missingId;
      }

      id = R.id.name_queue_container;
      // The result goes into a ConstraintLayout local, so a view of another type with this id
      // fails with ClassCastException instead of the missing-view exception.
      ConstraintLayout nameQueueContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameQueueContainer == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_disease_type;
      TextView tvDiseaseType = ViewBindings.findChildViewById(rootView, id);
      if (tvDiseaseType == null) {
        break missingId;
      }

      // If tv_dot1 is present but tv_dot2 is absent, the search passes here and stops at the next
      // check, and the message names tv_dot2.
      id = R.id.tv_dot1;
      TextView tvDot1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDot1 == null) {
        break missingId;
      }

      id = R.id.tv_dot2;
      TextView tvDot2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDot2 == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_last_followup;
      TextView tvLastFollowup = ViewBindings.findChildViewById(rootView, id);
      if (tvLastFollowup == null) {
        break missingId;
      }

      id = R.id.tv_patient_id;
      TextView tvPatientId = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientId == null) {
        break missingId;
      }

      id = R.id.tv_patient_name;
      TextView tvPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientName == null) {
        break missingId;
      }

      id = R.id.tv_queue;
      TextView tvQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvQueue == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null; the root must still be a
      // ConstraintLayout for the cast.
      return new ItemPatientListBinding((ConstraintLayout) rootView, infoContainer, ivSun,
          nameQueueContainer, topBar, tvAge, tvDiseaseType, tvDot1, tvDot2, tvGender,
          tvLastFollowup, tvPatientId, tvPatientName, tvQueue);
    }
    // id holds the failing lookup's value, and getResourceName gives its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
