/*
 * Gives typed access to the views of R.layout.activity_create_database_guide, whose root is a
 * ConstraintLayout. The inflate methods build the tree and pass its root to bind. bind finds ten
 * children in declaration order, including a LottieAnimationView and the included navigation bar,
 * which gets its own binding object. Only after all of them are found does it call the private
 * constructor. The first absent id stops the lookup and produces a NullPointerException carrying
 * that id's resource name.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garrivel.aiyiyun.R;

public final class ActivityCreateDatabaseGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final FrameLayout heroBox;

  /**
   * Typed as the Lottie library's animation view, so callers can drive the animation through this
   * field without casting.
   */
  @NonNull
  public final LottieAnimationView lottieHero;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout tileDatabase;

  @NonNull
  public final LinearLayout tileQueue;

  @NonNull
  public final LinearLayout tileTrial;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, and reached only from bind after all ten lookups succeed, so no field is left null.
   */
  private ActivityCreateDatabaseGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentPanel, @NonNull FrameLayout heroBox,
      @NonNull LottieAnimationView lottieHero, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout tileDatabase,
      @NonNull LinearLayout tileQueue, @NonNull LinearLayout tileTrial, @NonNull TextView tvHint,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.heroBox = heroBox;
    this.lottieHero = lottieHero;
    this.navigationBar = navigationBar;
    this.scrollContent = scrollContent;
    this.tileDatabase = tileDatabase;
    this.tileQueue = tileQueue;
    this.tileTrial = tileTrial;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateDatabaseGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateDatabaseGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets LayoutInflater build suitable layout params for the root, while adding it to
    // the parent is left to the flag below.
    View root = inflater.inflate(R.layout.activity_create_database_guide, parent, false);
    // parent must be non-null when this flag is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateDatabaseGuideBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    missingId: {
      // The ids in this layout are camelCase, apart from navigation_bar, so the names in a
      // missing-view message follow that form.
      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.heroBox;
      FrameLayout heroBox = ViewBindings.findChildViewById(rootView, id);
      if (heroBox == null) {
        break missingId;
      }

      id = R.id.lottieHero;
      // The declared type must match the class in the layout. The lookup result is assigned to
      // LottieAnimationView here, so a different class under this id would fail with a
      // ClassCastException.
      LottieAnimationView lottieHero = ViewBindings.findChildViewById(rootView, id);
      if (lottieHero == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Wraps the included bar before scrollContent and the tile views are resolved, so problems
      // inside the bar come first.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tileDatabase;
      LinearLayout tileDatabase = ViewBindings.findChildViewById(rootView, id);
      if (tileDatabase == null) {
        break missingId;
      }

      id = R.id.tileQueue;
      LinearLayout tileQueue = ViewBindings.findChildViewById(rootView, id);
      if (tileQueue == null) {
        break missingId;
      }

      id = R.id.tileTrial;
      LinearLayout tileTrial = ViewBindings.findChildViewById(rootView, id);
      if (tileTrial == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other class fails here even though
      // every child was found.
      return new ActivityCreateDatabaseGuideBinding((ConstraintLayout) rootView, contentPanel,
          heroBox, lottieHero, binding_navigationBar, scrollContent, tileDatabase, tileQueue,
          tileTrial, tvHint, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tileQueue is missing, id was last set to R.id.tileQueue before the break, so
    // the message ends with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
