/*
 * Binds the item_patient_data_container layout, a ConstraintLayout root holding six views that
 * each carry the item_patient_data row structure, each wrapped in its own ItemPatientDataBinding.
 * bind first finds each row's root by id in the container, then hands that view to
 * ItemPatientDataBinding.bind, which checks and binds the row's ImageView and two TextViews. The
 * result is a tree of bindings: callers reach a row's views through the field for that row, for
 * example itemQueue.tvDataValue.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemPatientDataContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields hold child bindings rather than views; a row's own root view is reached through
   * getRoot(), e.g. itemDeath.getRoot().
   */
  @NonNull
  public final ItemPatientDataBinding itemComplete;

  @NonNull
  public final ItemPatientDataBinding itemDeath;

  @NonNull
  public final ItemPatientDataBinding itemFollow;

  @NonNull
  public final ItemPatientDataBinding itemNew;

  @NonNull
  public final ItemPatientDataBinding itemPatient;

  @NonNull
  public final ItemPatientDataBinding itemQueue;

  private ItemPatientDataContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemPatientDataBinding itemComplete, @NonNull ItemPatientDataBinding itemDeath,
      @NonNull ItemPatientDataBinding itemFollow, @NonNull ItemPatientDataBinding itemNew,
      @NonNull ItemPatientDataBinding itemPatient, @NonNull ItemPatientDataBinding itemQueue) {
    this.rootView = rootView;
    this.itemComplete = itemComplete;
    this.itemDeath = itemDeath;
    this.itemFollow = itemFollow;
    this.itemNew = itemNew;
    this.itemPatient = itemPatient;
    this.itemQueue = itemQueue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDataContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDataContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the container root is returned and parent only supplies layout
    // params. Attaching is done below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_patient_data_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDataContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup checks only that a row root exists. The nested bind call then throws its own
    // NullPointerException if a row's child is absent, so that message names the inner id (such as
    // tv_data_value) rather than the row's id, and the remaining rows are not examined.
    missingId: {
      id = R.id.item_complete;
      View itemComplete = ViewBindings.findChildViewById(rootView, id);
      if (itemComplete == null) {
        break missingId;
      }
      ItemPatientDataBinding binditemComplete = ItemPatientDataBinding.bind(itemComplete);

      id = R.id.item_death;
      View itemDeath = ViewBindings.findChildViewById(rootView, id);
      if (itemDeath == null) {
        break missingId;
      }
      ItemPatientDataBinding binditemDeath = ItemPatientDataBinding.bind(itemDeath);

      id = R.id.item_follow;
      View itemFollow = ViewBindings.findChildViewById(rootView, id);
      if (itemFollow == null) {
        break missingId;
      }
      ItemPatientDataBinding binditemFollow = ItemPatientDataBinding.bind(itemFollow);

      id = R.id.item_new;
      View itemNew = ViewBindings.findChildViewById(rootView, id);
      if (itemNew == null) {
        break missingId;
      }
      ItemPatientDataBinding binditemNew = ItemPatientDataBinding.bind(itemNew);

      id = R.id.item_patient;
      View itemPatient = ViewBindings.findChildViewById(rootView, id);
      if (itemPatient == null) {
        break missingId;
      }
      ItemPatientDataBinding binditemPatient = ItemPatientDataBinding.bind(itemPatient);

      id = R.id.item_queue;
      View itemQueue = ViewBindings.findChildViewById(rootView, id);
      if (itemQueue == null) {
        break missingId;
      }
      ItemPatientDataBinding binditemQueue = ItemPatientDataBinding.bind(itemQueue);

      return new ItemPatientDataContainerBinding((ConstraintLayout) rootView, binditemComplete,
          binditemDeath, binditemFollow, binditemNew, binditemPatient, binditemQueue);
    }
    // Reached only when a row root itself is missing; id then holds that row's id, e.g.
    // R.id.item_new if item_complete, item_death and item_follow were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
