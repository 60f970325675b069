/*
 * Binds the activity_welcome_team layout. inflate builds the view tree from the layout resource
 * and hands its root to bind. bind looks up eight required child views by id and keeps them in
 * public final fields for callers. bind can also be used alone on a tree inflated elsewhere, as
 * long as that tree's root is a ConstraintLayout. The fields are set once, so they all point into
 * that one tree, and a missing view fails the whole bind with a NullPointerException naming the
 * first missing id.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityWelcomeTeamBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type from View to
   * ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCreateTeam;

  @NonNull
  public final TextView btnJoinTeam;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final LinearLayout contentPanel;

  /**
   * Holds the nested binding of the included navigation bar layout, not the raw view found under
   * id navigation_bar.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvTitleLine2;

  @NonNull
  public final PlayerView videoBackground;

  @NonNull
  public final View videoScrim;

  private ActivityWelcomeTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCreateTeam, @NonNull TextView btnJoinTeam,
      @NonNull LinearLayout buttonBar, @NonNull LinearLayout contentPanel,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvTitleLine2,
      @NonNull PlayerView videoBackground, @NonNull View videoScrim) {
    this.rootView = rootView;
    this.btnCreateTeam = btnCreateTeam;
    this.btnJoinTeam = btnJoinTeam;
    this.buttonBar = buttonBar;
    this.contentPanel = contentPanel;
    this.navigationBar = navigationBar;
    this.tvTitleLine2 = tvTitleLine2;
    this.videoBackground = videoBackground;
    this.videoScrim = videoScrim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML are not turned into
    // layout parameters, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching happens separately below, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_welcome_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeTeamBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first absent view; if both btnJoinTeam and
    // videoScrim are missing, the error names btnJoinTeam only.
    missingId: {
      id = R.id.btnCreateTeam;
      TextView btnCreateTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateTeam == null) {
        break missingId;
      }

      id = R.id.btnJoinTeam;
      TextView btnJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinTeam == null) {
        break missingId;
      }

      id = R.id.buttonBar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding before the remaining lookups, so the result
      // exposes the bar's children through navigationBar.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tvTitleLine2;
      TextView tvTitleLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLine2 == null) {
        break missingId;
      }

      id = R.id.videoBackground;
      PlayerView videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      id = R.id.videoScrim;
      View videoScrim = ViewBindings.findChildViewById(rootView, id);
      if (videoScrim == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout; any other root type passes
      // every lookup and then fails here with a ClassCastException.
      return new ActivityWelcomeTeamBinding((ConstraintLayout) rootView, btnCreateTeam, btnJoinTeam,
          buttonBar, contentPanel, binding_navigationBar, tvTitleLine2, videoBackground, videoScrim);
    }
    // getResourceName gives the full name, e.g. "com.garrivel.aiyiyun:id/videoScrim", so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
