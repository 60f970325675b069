/*
 * Gives typed access to the views of the activity_dataset_detail layout that are looked up by id
 * below, so a screen can reach them without its own findViewById calls. inflate builds the view
 * tree and hands its root to bind. bind resolves each id in a fixed order, wraps the included
 * navigation bar in a LayoutNavigationBarBinding, and only then calls the private constructor.
 * Because bind throws on the first id it cannot find, no view field of a returned instance is
 * null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class ActivityDatasetDetailBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts whatever view it receives to
   * LinearLayout, so a root of another type fails with ClassCastException, and only after every id
   * has been found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnVisit;

  @NonNull
  public final FlexboxLayout flTags;

  @NonNull
  public final FrameLayout flThumb;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final LinearLayout llInfoRows;

  @NonNull
  public final LinearLayout llSummaryFoot;

  /**
   * Not a View but the binding built from the view found under R.id.navigation_bar; the bar's own
   * views are reached through this object.
   */
  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final TextView tvAccessHint;

  @NonNull
  public final TextView tvDataTotal;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEnDescription;

  @NonNull
  public final TextView tvEnTitle;

  @NonNull
  public final TextView tvThumbInitial;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vSummaryDivider;

  /**
   * Private, so instances come only from bind, which has already rejected any null argument.
   */
  private ActivityDatasetDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnVisit,
      @NonNull FlexboxLayout flTags, @NonNull FrameLayout flThumb, @NonNull ImageView ivThumb,
      @NonNull LinearLayout llInfoRows, @NonNull LinearLayout llSummaryFoot,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull TextView tvAccessHint,
      @NonNull TextView tvDataTotal, @NonNull TextView tvDescription,
      @NonNull TextView tvEnDescription, @NonNull TextView tvEnTitle,
      @NonNull TextView tvThumbInitial, @NonNull TextView tvTitle, @NonNull View vSummaryDivider) {
    this.rootView = rootView;
    this.btnVisit = btnVisit;
    this.flTags = flTags;
    this.flThumb = flThumb;
    this.ivThumb = ivThumb;
    this.llInfoRows = llInfoRows;
    this.llSummaryFoot = llSummaryFoot;
    this.navigationBar = navigationBar;
    this.tvAccessHint = tvAccessHint;
    this.tvDataTotal = tvDataTotal;
    this.tvDescription = tvDescription;
    this.tvEnDescription = tvEnDescription;
    this.tvEnTitle = tvEnTitle;
    this.tvThumbInitial = tvThumbInitial;
    this.tvTitle = tvTitle;
    this.vSummaryDivider = vSummaryDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityDatasetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDatasetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. Attaching it by hand below means bind always receives the layout's
    // own root; with attachToRoot true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_dataset_detail, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDatasetDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id looked up last, so a null lookup breaks out with the missing view's
    // id. Only the first missing id in this order is reported: if both flTags and tvTitle were
    // absent, the message would name flTags.
    missingId: {
      id = R.id.btnVisit;
      TextView btnVisit = ViewBindings.findChildViewById(rootView, id);
      if (btnVisit == null) {
        break missingId;
      }

      id = R.id.flTags;
      FlexboxLayout flTags = ViewBindings.findChildViewById(rootView, id);
      if (flTags == null) {
        break missingId;
      }

      id = R.id.flThumb;
      FrameLayout flThumb = ViewBindings.findChildViewById(rootView, id);
      if (flThumb == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.llInfoRows;
      LinearLayout llInfoRows = ViewBindings.findChildViewById(rootView, id);
      if (llInfoRows == null) {
        break missingId;
      }

      id = R.id.llSummaryFoot;
      LinearLayout llSummaryFoot = ViewBindings.findChildViewById(rootView, id);
      if (llSummaryFoot == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so anything
      // LayoutNavigationBarBinding.bind throws comes before any missing-id error for tvAccessHint
      // and the views after it.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.tvAccessHint;
      TextView tvAccessHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessHint == null) {
        break missingId;
      }

      id = R.id.tvDataTotal;
      TextView tvDataTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTotal == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEnDescription;
      TextView tvEnDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEnDescription == null) {
        break missingId;
      }

      id = R.id.tvEnTitle;
      TextView tvEnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnTitle == null) {
        break missingId;
      }

      id = R.id.tvThumbInitial;
      TextView tvThumbInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbInitial == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vSummaryDivider;
      View vSummaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (vSummaryDivider == null) {
        break missingId;
      }

      return new ActivityDatasetDetailBinding((LinearLayout) rootView, btnVisit, flTags, flThumb,
          ivThumb, llInfoRows, llSummaryFoot, binding_navigationBar, tvAccessHint, tvDataTotal,
          tvDescription, tvEnDescription, tvEnTitle, tvThumbInitial, tvTitle, vSummaryDivider);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, for example com.garrivel.aiyiyun:id/flTags, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
