/*
 * Holds typed references to the views of the activity_team_created layout, whose root is a
 * LinearLayout and which includes a Lottie animation view. The inflate methods build the tree and
 * pass it to bind. bind finds the four required children by ID in a fixed order and then calls the
 * private constructor. If any lookup returns null, bind throws a NullPointerException naming the
 * first missing ID.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garrivel.aiyiyun.R;

/**
 * 团队创建成功页视图绑定类
 * 对应布局文件：activity_team_created.xml
 */
public final class ActivityTeamCreatedBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. bind casts the root to LinearLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final LinearLayout heroPanel;

  /**
   * A Lottie view found through the same generic lookup as the plain widgets. Its type comes from
   * the variable it is assigned to in bind.
   */
  @NonNull
  public final LottieAnimationView lottieConfetti;

  @NonNull
  public final TextView tvTeamChip;

  private ActivityTeamCreatedBinding(@NonNull LinearLayout rootView, @NonNull TextView btnGoHome,
      @NonNull LinearLayout heroPanel, @NonNull LottieAnimationView lottieConfetti,
      @NonNull TextView tvTeamChip) {
    this.rootView = rootView;
    this.btnGoHome = btnGoHome;
    this.heroPanel = heroPanel;
    this.lottieConfetti = lottieConfetti;
    this.tvTeamChip = tvTeamChip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned View is this layout's root and parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_team_created, parent, false);
    if (attachToParent) {
      // A non-null parent is required here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamCreatedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first absent view. For
    // example, if heroPanel is missing, the message names R.id.heroPanel and lottieConfetti is
    // never searched.
    missingId: {
      id = R.id.btnGoHome;
      TextView btnGoHome = ViewBindings.findChildViewById(rootView, id);
      if (btnGoHome == null) {
        break missingId;
      }

      id = R.id.heroPanel;
      LinearLayout heroPanel = ViewBindings.findChildViewById(rootView, id);
      if (heroPanel == null) {
        break missingId;
      }

      id = R.id.lottieConfetti;
      LottieAnimationView lottieConfetti = ViewBindings.findChildViewById(rootView, id);
      if (lottieConfetti == null) {
        break missingId;
      }

      id = R.id.tvTeamChip;
      TextView tvTeamChip = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamChip == null) {
        break missingId;
      }

      return new ActivityTeamCreatedBinding((LinearLayout) rootView, btnGoHome, heroPanel,
          lottieConfetti, tvTeamChip);
    }
    // Reached only through a break. It converts the failing ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
