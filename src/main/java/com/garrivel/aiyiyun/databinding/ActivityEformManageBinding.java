/*
 * Inflates or wraps the activity_eform_manage layout and holds the navigation bar binding, a
 * RecyclerView and two TextViews. An instance is only ever built through bind, whether bind is
 * called directly on an existing view or reached from inflate. bind checks the four children in
 * order and builds the instance only when all of them are present; otherwise it throws, naming the
 * one that is missing.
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

public final class ActivityEformManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rvScopes;

  @NonNull
  public final TextView tvScopeDesc;

  @NonNull
  public final TextView tvScopeTitle;

  /**
   * tvScopeDesc and tvScopeTitle share a type, so their positions here and in the call from bind
   * must stay in step. The compiler cannot catch a swap.
   */
  private ActivityEformManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView rvScopes,
      @NonNull TextView tvScopeDesc, @NonNull TextView tvScopeTitle) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.rvScopes = rvScopes;
    this.tvScopeDesc = tvScopeDesc;
    this.tvScopeTitle = tvScopeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEformManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEformManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_eform_manage, parent, false);
    // When attachToParent is true, the freshly inflated root is added as the last child of parent,
    // so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEformManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv_scopes;
      RecyclerView rvScopes = ViewBindings.findChildViewById(rootView, id);
      if (rvScopes == null) {
        break missingId;
      }

      id = R.id.tv_scope_desc;
      TextView tvScopeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvScopeDesc == null) {
        break missingId;
      }

      id = R.id.tv_scope_title;
      TextView tvScopeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScopeTitle == null) {
        break missingId;
      }

      return new ActivityEformManageBinding((ConstraintLayout) rootView, binding_navigationBar,
          rvScopes, tvScopeDesc, tvScopeTitle);
    }
    // This is reached only when a lookup has broken out of the labeled block. getResourceName
    // turns the stored numeric id into a readable name, and the exception is thrown instead of
    // returning a binding whose fields would be null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
