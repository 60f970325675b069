/*
 * Binds the views of the fragment_new_queue_step2 layout, whose root is a ScrollView, to typed
 * public fields so callers can reach the group inputs, the group tag FlexboxLayout, the block,
 * strata and randomization sections and the add and quick-fill TextViews without their own
 * lookups. Both inflate overloads build the view tree and then call bind. bind resolves every
 * required child by id and either returns a finished binding or throws, naming the first id it
 * could not find. After construction the fields never change, and getRoot hands back the
 * ScrollView for the fragment to display.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class FragmentNewQueueStep2Binding implements ViewBinding {
  /**
   * The top-level ScrollView of the layout. It is private, so callers reach it only through
   * getRoot, while every child view is a public final field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edGroup;

  @NonNull
  public final EditText edGroupCoefficient;

  @NonNull
  public final FlexboxLayout flGroupTags;

  @NonNull
  public final LinearLayout lyBlockOnlyRatio;

  @NonNull
  public final LinearLayout lyBlockOnlySize;

  @NonNull
  public final LinearLayout lyBlockOnlyStrata;

  @NonNull
  public final LinearLayout lyGroup;

  @NonNull
  public final LinearLayout lyGroupRatios;

  @NonNull
  public final LinearLayout lyRandomization;

  @NonNull
  public final LinearLayout lyStrataRows;

  @NonNull
  public final TextView tvAddGroup;

  @NonNull
  public final TextView tvAddStrata;

  @NonNull
  public final TextView tvQuickControl;

  @NonNull
  public final TextView tvQuickExperiment;

  private FragmentNewQueueStep2Binding(@NonNull ScrollView rootView, @NonNull EditText edGroup,
      @NonNull EditText edGroupCoefficient, @NonNull FlexboxLayout flGroupTags,
      @NonNull LinearLayout lyBlockOnlyRatio, @NonNull LinearLayout lyBlockOnlySize,
      @NonNull LinearLayout lyBlockOnlyStrata, @NonNull LinearLayout lyGroup,
      @NonNull LinearLayout lyGroupRatios, @NonNull LinearLayout lyRandomization,
      @NonNull LinearLayout lyStrataRows, @NonNull TextView tvAddGroup,
      @NonNull TextView tvAddStrata, @NonNull TextView tvQuickControl,
      @NonNull TextView tvQuickExperiment) {
    this.rootView = rootView;
    this.edGroup = edGroup;
    this.edGroupCoefficient = edGroupCoefficient;
    this.flGroupTags = flGroupTags;
    this.lyBlockOnlyRatio = lyBlockOnlyRatio;
    this.lyBlockOnlySize = lyBlockOnlySize;
    this.lyBlockOnlyStrata = lyBlockOnlyStrata;
    this.lyGroup = lyGroup;
    this.lyGroupRatios = lyGroupRatios;
    this.lyRandomization = lyRandomization;
    this.lyStrataRows = lyStrataRows;
    this.tvAddGroup = tvAddGroup;
    this.tvAddStrata = tvAddStrata;
    this.tvQuickControl = tvQuickControl;
    this.tvQuickExperiment = tvQuickExperiment;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewQueueStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewQueueStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. This makes inflate return
    // the layout's own root rather than the parent, so bind receives the ScrollView. parent is
    // used here only to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_new_queue_step2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order, from ed_group through tv_quick_experiment, and stops at
   * the first one that is missing. The root itself must be a ScrollView or the cast in the return
   * throws ClassCastException.
   */
  @NonNull
  public static FragmentNewQueueStep2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed. For example, if only tv_add_strata is absent, every
    // earlier lookup succeeds, id is set to R.id.tv_add_strata, and that is the name reported.
    missingId: {
      id = R.id.ed_group;
      EditText edGroup = ViewBindings.findChildViewById(rootView, id);
      if (edGroup == null) {
        break missingId;
      }

      id = R.id.ed_group_coefficient;
      EditText edGroupCoefficient = ViewBindings.findChildViewById(rootView, id);
      if (edGroupCoefficient == null) {
        break missingId;
      }

      id = R.id.fl_group_tags;
      FlexboxLayout flGroupTags = ViewBindings.findChildViewById(rootView, id);
      if (flGroupTags == null) {
        break missingId;
      }

      id = R.id.ly_block_only_ratio;
      LinearLayout lyBlockOnlyRatio = ViewBindings.findChildViewById(rootView, id);
      if (lyBlockOnlyRatio == null) {
        break missingId;
      }

      id = R.id.ly_block_only_size;
      LinearLayout lyBlockOnlySize = ViewBindings.findChildViewById(rootView, id);
      if (lyBlockOnlySize == null) {
        break missingId;
      }

      id = R.id.ly_block_only_strata;
      LinearLayout lyBlockOnlyStrata = ViewBindings.findChildViewById(rootView, id);
      if (lyBlockOnlyStrata == null) {
        break missingId;
      }

      id = R.id.ly_group;
      LinearLayout lyGroup = ViewBindings.findChildViewById(rootView, id);
      if (lyGroup == null) {
        break missingId;
      }

      id = R.id.ly_group_ratios;
      LinearLayout lyGroupRatios = ViewBindings.findChildViewById(rootView, id);
      if (lyGroupRatios == null) {
        break missingId;
      }

      id = R.id.ly_randomization;
      LinearLayout lyRandomization = ViewBindings.findChildViewById(rootView, id);
      if (lyRandomization == null) {
        break missingId;
      }

      id = R.id.ly_strata_rows;
      LinearLayout lyStrataRows = ViewBindings.findChildViewById(rootView, id);
      if (lyStrataRows == null) {
        break missingId;
      }

      id = R.id.tv_add_group;
      TextView tvAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvAddGroup == null) {
        break missingId;
      }

      id = R.id.tv_add_strata;
      TextView tvAddStrata = ViewBindings.findChildViewById(rootView, id);
      if (tvAddStrata == null) {
        break missingId;
      }

      id = R.id.tv_quick_control;
      TextView tvQuickControl = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickControl == null) {
        break missingId;
      }

      id = R.id.tv_quick_experiment;
      TextView tvQuickExperiment = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickExperiment == null) {
        break missingId;
      }

      // The cast happens only after all the child lookups pass. A layout whose root is not a
      // ScrollView therefore fails here with ClassCastException rather than with the missing-view
      // message.
      return new FragmentNewQueueStep2Binding((ScrollView) rootView, edGroup, edGroupCoefficient,
          flGroupTags, lyBlockOnlyRatio, lyBlockOnlySize, lyBlockOnlyStrata, lyGroup,
          lyGroupRatios, lyRandomization, lyStrataRows, tvAddGroup, tvAddStrata, tvQuickControl,
          tvQuickExperiment);
    }
    // getResourceName turns the numeric id into its "package:type/entry" form, so the exception
    // names the view rather than an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
