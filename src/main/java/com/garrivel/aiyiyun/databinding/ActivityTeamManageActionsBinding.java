/*
 * Holds typed references to the activity_team_manage_actions layout. Every member except the root
 * is a nested binding for an included layout: two action cards, a page header and the navigation
 * bar. bind finds each include by ID in a fixed order and wraps it in its own binding at once, so
 * a gap inside any include throws from that include's bind. A missing include makes bind throw a
 * NullPointerException naming its ID.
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

/**
 * 团队管理动作选择页视图绑定类
 * 对应布局文件：activity_team_manage_actions.xml
 */
public final class ActivityTeamManageActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cardCreate and cardJoin share ItemTeamManageActionBinding. Each wraps a separate include found
   * by its own ID, so their views are distinct.
   */
  @NonNull
  public final ItemTeamManageActionBinding cardCreate;

  @NonNull
  public final ItemTeamManageActionBinding cardJoin;

  @NonNull
  public final OrgPageHeaderBinding headerView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  /**
   * Private so instances come only from bind, after all four nested bindings exist.
   */
  private ActivityTeamManageActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemTeamManageActionBinding cardCreate,
      @NonNull ItemTeamManageActionBinding cardJoin, @NonNull OrgPageHeaderBinding headerView,
      @NonNull LayoutNavigationBarBinding navigationBar) {
    this.rootView = rootView;
    this.cardCreate = cardCreate;
    this.cardJoin = cardJoin;
    this.headerView = headerView;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamManageActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamManageActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned View is the ConstraintLayout root and parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_team_manage_actions, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamManageActionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id first, so a break reports the first missing include in
    // this order. For example, if headerView is absent, both cards are already bound and the
    // message names R.id.headerView.
    missingId: {
      id = R.id.cardCreate;
      View cardCreate = ViewBindings.findChildViewById(rootView, id);
      if (cardCreate == null) {
        break missingId;
      }
      // Includes are found as plain View and then wrapped. ItemTeamManageActionBinding.bind checks
      // the card's own children and can throw before cardJoin is reached.
      ItemTeamManageActionBinding binding_cardCreate = ItemTeamManageActionBinding.bind(cardCreate);

      id = R.id.cardJoin;
      View cardJoin = ViewBindings.findChildViewById(rootView, id);
      if (cardJoin == null) {
        break missingId;
      }
      ItemTeamManageActionBinding binding_cardJoin = ItemTeamManageActionBinding.bind(cardJoin);

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      OrgPageHeaderBinding binding_headerView = OrgPageHeaderBinding.bind(headerView);

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityTeamManageActionsBinding((ConstraintLayout) rootView, binding_cardCreate,
          binding_cardJoin, binding_headerView, binding_navigationBar);
    }
    // Reached only through a break. The numeric ID becomes its resource name so the exception
    // identifies the absent include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
