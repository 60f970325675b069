/*
 * Holds typed references to the views of the activity_target_assign layout. Three included stat
 * cards and the navigation bar are each wrapped in their own binding. The inflate methods build
 * the tree and call bind, which finds each child by ID in a fixed order, binds each include as
 * soon as it is found, and then calls the private constructor. A null lookup makes bind throw a
 * NullPointerException naming the first missing ID.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

/**
 * 目标分配页视图绑定类
 * 对应布局文件：activity_target_assign.xml
 */
public final class ActivityTargetAssignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cardAssigned, cardPending and cardTotal all share ViewTargetStatCardBinding. Each one wraps a
   * separate included instance found by its own ID, so the three cards hold distinct views.
   */
  @NonNull
  public final ViewTargetStatCardBinding cardAssigned;

  @NonNull
  public final ViewTargetStatCardBinding cardPending;

  @NonNull
  public final ViewTargetStatCardBinding cardTotal;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvDepts;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private so that every instance is built by bind with all references already checked.
   */
  private ActivityTargetAssignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewTargetStatCardBinding cardAssigned,
      @NonNull ViewTargetStatCardBinding cardPending, @NonNull ViewTargetStatCardBinding cardTotal,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvDepts,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.cardAssigned = cardAssigned;
    this.cardPending = cardPending;
    this.cardTotal = cardTotal;
    this.navigationBar = navigationBar;
    this.rvDepts = rvDepts;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTargetAssignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTargetAssignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned View is the layout root and parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_target_assign, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTargetAssignBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break reports the first view missing in this order.
    // For example, if card_pending is absent, card_assigned has already been bound and the
    // exception names R.id.card_pending.
    missingId: {
      id = R.id.card_assigned;
      View cardAssigned = ViewBindings.findChildViewById(rootView, id);
      if (cardAssigned == null) {
        break missingId;
      }
      // Binding the card right after finding it means a view missing inside the card throws from
      // ViewTargetStatCardBinding.bind before card_pending is looked up.
      ViewTargetStatCardBinding binding_cardAssigned = ViewTargetStatCardBinding.bind(cardAssigned);

      id = R.id.card_pending;
      View cardPending = ViewBindings.findChildViewById(rootView, id);
      if (cardPending == null) {
        break missingId;
      }
      ViewTargetStatCardBinding binding_cardPending = ViewTargetStatCardBinding.bind(cardPending);

      id = R.id.card_total;
      View cardTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardTotal == null) {
        break missingId;
      }
      ViewTargetStatCardBinding binding_cardTotal = ViewTargetStatCardBinding.bind(cardTotal);

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_depts;
      RecyclerView rvDepts = ViewBindings.findChildViewById(rootView, id);
      if (rvDepts == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityTargetAssignBinding((ConstraintLayout) rootView, binding_cardAssigned,
          binding_cardPending, binding_cardTotal, binding_navigationBar, rvDepts, tvEmpty);
    }
    // Reached only via a break. The resource name of the failing ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
