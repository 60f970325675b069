/*
 * Binds the item_module_list layout: a ConstraintLayout root holding an icon ImageView and a name
 * TextView. Both inflate overloads build the view tree and pass it to bind. bind looks up the two
 * children by id and returns an object holding direct references to them; it also works on a tree
 * inflated elsewhere. A missing child makes bind throw before any instance exists, so every field
 * of a returned binding is set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemModuleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivModuleIcon;

  @NonNull
  public final TextView tvModuleName;

  private ItemModuleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivModuleIcon, @NonNull TextView tvModuleName) {
    this.rootView = rootView;
    this.ivModuleIcon = ivModuleIcon;
    this.tvModuleName = tvModuleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModuleListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have nothing to resolve against, so the
    // caller supplies layout params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes the layout params, and the flag below
    // decides attachment. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_module_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModuleListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path, and id still holds the last id tried. If
    // ivModuleIcon is found but tvModuleName is not, id is R.id.tvModuleName and the message names
    // that entry.
    missingId: {
      id = R.id.ivModuleIcon;
      ImageView ivModuleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivModuleIcon == null) {
        break missingId;
      }

      id = R.id.tvModuleName;
      TextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ItemModuleListBinding((ConstraintLayout) rootView, ivModuleIcon, tvModuleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
