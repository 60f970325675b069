/*
 * Binds item_efficacy_plan_chip, a LinearLayout root with three TextViews. inflate optionally
 * attaches the new tree to a parent and hands it to bind, which resolves the three TextViews by ID
 * and fails on the first absent one. The root itself is exposed twice, through getRoot and through
 * the public root field.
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

import com.garrivel.aiyiyun.R;

public final class ItemEfficacyPlanChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an ID lookup, so it
   * can never be the missing view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvPlanExtra;

  @NonNull
  public final TextView tvPlanStatus;

  @NonNull
  public final TextView tvPlanTitle;

  private ItemEfficacyPlanChipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView tvPlanExtra, @NonNull TextView tvPlanStatus,
      @NonNull TextView tvPlanTitle) {
    this.rootView = rootView;
    this.root = root;
    this.tvPlanExtra = tvPlanExtra;
    this.tvPlanStatus = tvPlanStatus;
    this.tvPlanTitle = tvPlanTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEfficacyPlanChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEfficacyPlanChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflated root; attachment happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_efficacy_plan_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEfficacyPlanChipBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any ID is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvPlanExtra;
      TextView tvPlanExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanExtra == null) {
        break missingId;
      }

      id = R.id.tvPlanStatus;
      TextView tvPlanStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanStatus == null) {
        break missingId;
      }

      id = R.id.tvPlanTitle;
      TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      return new ItemEfficacyPlanChipBinding((LinearLayout) rootView, root, tvPlanExtra,
          tvPlanStatus, tvPlanTitle);
    }
    // Example: if tvPlanExtra is found but tvPlanStatus is not, id is R.id.tvPlanStatus here and
    // the thrown message names it; tvPlanTitle is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
