/*
 * Gives typed access to the views of the activity_drag layout: a continue button, a footer, a
 * loading ProgressBar, a RecyclerView, and two included layouts, each wrapped in its own binding
 * (ItemNormalSupportHeadBinding and LayoutNavigationBarBinding). inflate builds the tree and
 * passes its root to bind. bind resolves the ids in a fixed order, binds each included layout as
 * soon as its view is found, and throws on the first missing id. A returned instance therefore
 * holds no null view field.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityDragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final LinearLayout footer;

  /**
   * A nested binding built from the view under R.id.headerView, not a View itself; the header's
   * own views are reached through it.
   */
  @NonNull
  public final ItemNormalSupportHeadBinding headerView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView rv;

  private ActivityDragBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnContinue,
      @NonNull LinearLayout footer, @NonNull ItemNormalSupportHeadBinding headerView,
      @NonNull ProgressBar loading, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.footer = footer;
    this.headerView = headerView;
    this.loading = loading;
    this.navigationBar = navigationBar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root, as bind needs, while the
    // parent still supplies layout params. Attaching by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDragBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id follows each lookup, so a break carries the missing view's id. Order matters for
    // reporting: with both footer and rv absent, only footer is named.
    missingId: {
      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header binding is created before loading, navigation_bar and rv are looked up, so
      // anything ItemNormalSupportHeadBinding.bind throws comes ahead of a missing-id error for
      // those views.
      ItemNormalSupportHeadBinding binding_headerView = ItemNormalSupportHeadBinding.bind(headerView);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Likewise bound before rv is checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ActivityDragBinding((ConstraintLayout) rootView, btnContinue, footer,
          binding_headerView, loading, binding_navigationBar, rv);
    }
    // Resolves the int id to a name such as com.garrivel.aiyiyun:id/footer for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
