/*
 * Binds the item_disease_db_asset layout, whose ConstraintLayout root has eleven required
 * children. These are the LinearLayouts body, chipRow and endBlock, the TextViews chip1 to chip3,
 * tvCount, tvCountUnit, tvName and tvSub, and the ImageView ivIcon. inflate creates the tree and
 * delegates to bind, which checks each id in turn and builds the binding only when all eleven are
 * present. Containers and single views are both held as fields, so callers can reach either
 * without walking the tree.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemDiseaseDbAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView chip1;

  @NonNull
  public final TextView chip2;

  @NonNull
  public final TextView chip3;

  @NonNull
  public final LinearLayout chipRow;

  @NonNull
  public final LinearLayout endBlock;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountUnit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSub;

  private ItemDiseaseDbAssetBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout body,
      @NonNull TextView chip1, @NonNull TextView chip2, @NonNull TextView chip3,
      @NonNull LinearLayout chipRow, @NonNull LinearLayout endBlock, @NonNull ImageView ivIcon,
      @NonNull TextView tvCount, @NonNull TextView tvCountUnit, @NonNull TextView tvName,
      @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.body = body;
    this.chip1 = chip1;
    this.chip2 = chip2;
    this.chip3 = chip3;
    this.chipRow = chipRow;
    this.endBlock = endBlock;
    this.ivIcon = ivIcon;
    this.tvCount = tvCount;
    this.tvCountUnit = tvCountUnit;
    this.tvName = tvName;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiseaseDbAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiseaseDbAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_disease_db_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiseaseDbAssetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order follows the field order, body first and tvSub last. The first absent id stops
      // the search, so an exception naming body says nothing about whether the later views exist.
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // Resource ids here use underscores (chip_1) while the Java fields are camel case (chip1);
      // renaming either side must keep this mapping.
      id = R.id.chip_1;
      TextView chip1 = ViewBindings.findChildViewById(rootView, id);
      if (chip1 == null) {
        break missingId;
      }

      id = R.id.chip_2;
      TextView chip2 = ViewBindings.findChildViewById(rootView, id);
      if (chip2 == null) {
        break missingId;
      }

      id = R.id.chip_3;
      TextView chip3 = ViewBindings.findChildViewById(rootView, id);
      if (chip3 == null) {
        break missingId;
      }

      id = R.id.chip_row;
      LinearLayout chipRow = ViewBindings.findChildViewById(rootView, id);
      if (chipRow == null) {
        break missingId;
      }

      id = R.id.end_block;
      LinearLayout endBlock = ViewBindings.findChildViewById(rootView, id);
      if (endBlock == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_count_unit;
      TextView tvCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCountUnit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      // All eleven views were found by this point; the root is cast to ConstraintLayout, which
      // throws ClassCastException for any other root type.
      return new ItemDiseaseDbAssetBinding((ConstraintLayout) rootView, body, chip1, chip2, chip3,
          chipRow, endBlock, ivIcon, tvCount, tvCountUnit, tvName, tvSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
