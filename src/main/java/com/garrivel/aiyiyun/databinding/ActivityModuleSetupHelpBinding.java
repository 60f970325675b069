/*
 * Binds the activity_module_setup_help layout to typed fields. Either inflate overload builds the
 * layout and passes the root to bind. bind resolves nine child views by id in a fixed order and
 * turns the navigation_bar view into a nested LayoutNavigationBarBinding. It calls the private
 * constructor only when all nine are present. Callers reach the root through getRoot, typed as
 * ConstraintLayout, and the children through public final fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityModuleSetupHelpBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot. bind casts the root to ConstraintLayout, so a layout
   * with another root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvChips;

  @NonNull
  public final LinearLayout llChips;

  @NonNull
  public final LinearLayout llHero;

  /**
   * A nested binding rather than a view, made by passing the view found under R.id.navigation_bar
   * to LayoutNavigationBarBinding.bind.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEyebrow;

  @NonNull
  public final TextView tvHero;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSub;

  /**
   * Private, so every instance comes from bind with all views checked non-null.
   */
  private ActivityModuleSetupHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView hsvChips, @NonNull LinearLayout llChips,
      @NonNull LinearLayout llHero, @NonNull LayoutNavigationBarBinding navigationBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEyebrow, @NonNull TextView tvHero,
      @NonNull TextView tvSkip, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.hsvChips = hsvChips;
    this.llChips = llChips;
    this.llHero = llHero;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.tvEyebrow = tvEyebrow;
    this.tvHero = tvHero;
    this.tvSkip = tvSkip;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing. The caller places getRoot() into a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityModuleSetupHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true, addView on a null parent
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityModuleSetupHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false and the add is done separately, so inflate returns the layout root
    // that bind must search rather than the parent.
    View root = inflater.inflate(R.layout.activity_module_setup_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModuleSetupHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so a break exits with id naming the failing view. For example,
    // if hsv_chips and ll_chips exist but ll_hero does not, the message names ll_hero and the
    // later views are never searched.
    missingId: {
      id = R.id.hsv_chips;
      HorizontalScrollView hsvChips = ViewBindings.findChildViewById(rootView, id);
      if (hsvChips == null) {
        break missingId;
      }

      id = R.id.ll_chips;
      LinearLayout llChips = ViewBindings.findChildViewById(rootView, id);
      if (llChips == null) {
        break missingId;
      }

      id = R.id.ll_hero;
      LinearLayout llHero = ViewBindings.findChildViewById(rootView, id);
      if (llHero == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Runs before recyclerView is searched, so a failure inside the nested bind surfaces before
      // the later views are checked.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_eyebrow;
      TextView tvEyebrow = ViewBindings.findChildViewById(rootView, id);
      if (tvEyebrow == null) {
        break missingId;
      }

      id = R.id.tv_hero;
      TextView tvHero = ViewBindings.findChildViewById(rootView, id);
      if (tvHero == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      return new ActivityModuleSetupHelpBinding((ConstraintLayout) rootView, hsvChips, llChips,
          llHero, binding_navigationBar, recyclerView, tvEyebrow, tvHero, tvSkip, tvSub);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
