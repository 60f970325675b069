/*
 * Holds typed references to the views of the item_skill_group layout: a root LinearLayout that
 * doubles as skillRoot, an EditText, a nested LinearLayout and three TextViews. Callers either
 * inflate the layout through one of the inflate overloads or pass an existing root to bind. Both
 * paths end in bind, which looks up each child by id and fails fast if any is absent. The
 * resulting object only stores the references, so callers set text and listeners directly on its
 * public fields.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemSkillGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edLevel;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final LinearLayout skillRoot;

  @NonNull
  public final TextView tvLevelTip;

  @NonNull
  public final TextView tvSkillMedia;

  @NonNull
  public final TextView tvSkillName;

  private ItemSkillGroupBinding(@NonNull LinearLayout rootView, @NonNull EditText edLevel,
      @NonNull LinearLayout llLevel, @NonNull LinearLayout skillRoot,
      @NonNull TextView tvLevelTip, @NonNull TextView tvSkillMedia, @NonNull TextView tvSkillName) {
    this.rootView = rootView;
    this.edLevel = edLevel;
    this.llLevel = llLevel;
    this.skillRoot = skillRoot;
    this.tvLevelTip = tvLevelTip;
    this.tvSkillMedia = tvSkillMedia;
    this.tvSkillName = tvSkillName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemSkillGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout's own root rather than the
    // parent. The parent, when given, still supplies layout params, and attachment is done by hand
    // below. When attachToParent is true the parent must be non-null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.item_skill_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view not found. For example, if ll_level is absent the lookups stop there and
    // tv_level_tip is never searched.
    missingId: {
      id = R.id.ed_level;
      EditText edLevel = ViewBindings.findChildViewById(rootView, id);
      if (edLevel == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      // skillRoot is the root itself rather than a child, so no lookup is needed. A root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout skillRoot = (LinearLayout) rootView;

      id = R.id.tv_level_tip;
      TextView tvLevelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTip == null) {
        break missingId;
      }

      id = R.id.tv_skill_media;
      TextView tvSkillMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvSkillMedia == null) {
        break missingId;
      }

      id = R.id.tv_skill_name;
      TextView tvSkillName = ViewBindings.findChildViewById(rootView, id);
      if (tvSkillName == null) {
        break missingId;
      }

      return new ItemSkillGroupBinding((LinearLayout) rootView, edLevel, llLevel, skillRoot,
          tvLevelTip, tvSkillMedia, tvSkillName);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
