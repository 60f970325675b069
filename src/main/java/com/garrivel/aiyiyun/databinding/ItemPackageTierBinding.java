/*
 * Gives typed access to the item_package_tier layout: a LinearLayout root plus 26 child views
 * found by id. The root itself is also exposed as cardTier. Both inflate overloads feed bind,
 * which checks the ids one after another and stops at the first that is absent, raising a
 * NullPointerException that names it. When all are present, it passes every view to the private
 * constructor, and the resulting holder keeps only these final references. It has no other state
 * and sets no view content, so showing prices, specs or the detail section is left to whoever uses
 * the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemPackageTierBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot as a LinearLayout. It is the same object as
   * cardTier.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the view under this id must be a TextView or a subclass. Otherwise, the
   * assignment in bind throws ClassCastException, because findChildViewById's generic result is
   * cast there.
   */
  @NonNull
  public final TextView btnTierAction;

  /**
   * Not looked up by id. bind takes the root view itself, so changing cardTier's position or
   * visibility changes the whole item.
   */
  @NonNull
  public final LinearLayout cardTier;

  @NonNull
  public final ImageView ivTierArrow;

  /**
   * tvPriceFree and llPricePaid are independent views. The binding never shows or hides one in
   * favour of the other; the caller must set their visibility.
   */
  @NonNull
  public final LinearLayout llPricePaid;

  @NonNull
  public final LinearLayout llTierDetail;

  @NonNull
  public final LinearLayout llTierDetailToggle;

  @NonNull
  public final LinearLayout llTierFeatures;

  @NonNull
  public final TextView tvPriceFree;

  /**
   * The month group (tvPriceSymbol, tvPriceNumber, tvPricePer, tvPriceMonthLabel) and the year
   * group (tvPriceYear*) are separate views. None is derived from another, so each must be filled
   * on its own.
   */
  @NonNull
  public final TextView tvPriceMonthLabel;

  @NonNull
  public final TextView tvPriceNumber;

  @NonNull
  public final TextView tvPricePer;

  @NonNull
  public final TextView tvPriceSymbol;

  @NonNull
  public final TextView tvPriceYearLabel;

  @NonNull
  public final TextView tvPriceYearNumber;

  @NonNull
  public final TextView tvPriceYearPer;

  @NonNull
  public final TextView tvPriceYearSymbol;

  @NonNull
  public final TextView tvSpecAi;

  @NonNull
  public final TextView tvSpecMember;

  @NonNull
  public final TextView tvSpecStorage;

  @NonNull
  public final TextView tvSpecTraffic;

  @NonNull
  public final TextView tvTierDesc;

  @NonNull
  public final TextView tvTierDetailToggleText;

  @NonNull
  public final TextView tvTierIncludes;

  @NonNull
  public final TextView tvTierName;

  @NonNull
  public final TextView tvTierTag;

  @NonNull
  public final TextView tvTierWhy;

  /**
   * Declared as plain View, so any view class under this id passes the lookup. No cast can fail
   * for it.
   */
  @NonNull
  public final View vTierDetailDivider;

  /**
   * All 28 arguments are positional, and most share the TextView type. Swapping two in bind's call
   * would still compile but would bind the wrong views, so the order here and in bind must match.
   */
  private ItemPackageTierBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTierAction,
      @NonNull LinearLayout cardTier, @NonNull ImageView ivTierArrow,
      @NonNull LinearLayout llPricePaid, @NonNull LinearLayout llTierDetail,
      @NonNull LinearLayout llTierDetailToggle, @NonNull LinearLayout llTierFeatures,
      @NonNull TextView tvPriceFree, @NonNull TextView tvPriceMonthLabel,
      @NonNull TextView tvPriceNumber, @NonNull TextView tvPricePer, @NonNull TextView tvPriceSymbol,
      @NonNull TextView tvPriceYearLabel, @NonNull TextView tvPriceYearNumber,
      @NonNull TextView tvPriceYearPer, @NonNull TextView tvPriceYearSymbol,
      @NonNull TextView tvSpecAi, @NonNull TextView tvSpecMember, @NonNull TextView tvSpecStorage,
      @NonNull TextView tvSpecTraffic, @NonNull TextView tvTierDesc,
      @NonNull TextView tvTierDetailToggleText, @NonNull TextView tvTierIncludes,
      @NonNull TextView tvTierName, @NonNull TextView tvTierTag, @NonNull TextView tvTierWhy,
      @NonNull View vTierDetailDivider) {
    this.rootView = rootView;
    this.btnTierAction = btnTierAction;
    this.cardTier = cardTier;
    this.ivTierArrow = ivTierArrow;
    this.llPricePaid = llPricePaid;
    this.llTierDetail = llTierDetail;
    this.llTierDetailToggle = llTierDetailToggle;
    this.llTierFeatures = llTierFeatures;
    this.tvPriceFree = tvPriceFree;
    this.tvPriceMonthLabel = tvPriceMonthLabel;
    this.tvPriceNumber = tvPriceNumber;
    this.tvPricePer = tvPricePer;
    this.tvPriceSymbol = tvPriceSymbol;
    this.tvPriceYearLabel = tvPriceYearLabel;
    this.tvPriceYearNumber = tvPriceYearNumber;
    this.tvPriceYearPer = tvPriceYearPer;
    this.tvPriceYearSymbol = tvPriceYearSymbol;
    this.tvSpecAi = tvSpecAi;
    this.tvSpecMember = tvSpecMember;
    this.tvSpecStorage = tvSpecStorage;
    this.tvSpecTraffic = tvSpecTraffic;
    this.tvTierDesc = tvTierDesc;
    this.tvTierDetailToggleText = tvTierDetailToggleText;
    this.tvTierIncludes = tvTierIncludes;
    this.tvTierName = tvTierName;
    this.tvTierTag = tvTierTag;
    this.tvTierWhy = tvTierWhy;
    this.vTierDetailDivider = vTierDetailDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. The root gets no LayoutParams from a container, and the caller must
   * attach it later.
   */
  @NonNull
  public static ItemPackageTierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView, not by the inflater. A null parent with attachToParent true
   * makes parent.addView throw NullPointerException. A non-null parent with false only lends
   * LayoutParams.
   */
  @NonNull
  public static ItemPackageTierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_package_tier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageTierBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids are checked alphabetically, with cardTier slotted in after btnTierAction. If
    // tvSpecAi and tvTierName are both missing, only the tvSpecAi lookup fails and tvTierName is
    // never searched.
    missingId: {
      id = R.id.btnTierAction;
      TextView btnTierAction = ViewBindings.findChildViewById(rootView, id);
      if (btnTierAction == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups. A root that is not a LinearLayout throws
      // ClassCastException here, even when views checked later are also missing.
      LinearLayout cardTier = (LinearLayout) rootView;

      id = R.id.ivTierArrow;
      ImageView ivTierArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTierArrow == null) {
        break missingId;
      }

      id = R.id.llPricePaid;
      LinearLayout llPricePaid = ViewBindings.findChildViewById(rootView, id);
      if (llPricePaid == null) {
        break missingId;
      }

      id = R.id.llTierDetail;
      LinearLayout llTierDetail = ViewBindings.findChildViewById(rootView, id);
      if (llTierDetail == null) {
        break missingId;
      }

      id = R.id.llTierDetailToggle;
      LinearLayout llTierDetailToggle = ViewBindings.findChildViewById(rootView, id);
      if (llTierDetailToggle == null) {
        break missingId;
      }

      id = R.id.llTierFeatures;
      LinearLayout llTierFeatures = ViewBindings.findChildViewById(rootView, id);
      if (llTierFeatures == null) {
        break missingId;
      }

      id = R.id.tvPriceFree;
      TextView tvPriceFree = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFree == null) {
        break missingId;
      }

      id = R.id.tvPriceMonthLabel;
      TextView tvPriceMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMonthLabel == null) {
        break missingId;
      }

      id = R.id.tvPriceNumber;
      TextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNumber == null) {
        break missingId;
      }

      id = R.id.tvPricePer;
      TextView tvPricePer = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePer == null) {
        break missingId;
      }

      id = R.id.tvPriceSymbol;
      TextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tvPriceYearLabel;
      TextView tvPriceYearLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearLabel == null) {
        break missingId;
      }

      id = R.id.tvPriceYearNumber;
      TextView tvPriceYearNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearNumber == null) {
        break missingId;
      }

      id = R.id.tvPriceYearPer;
      TextView tvPriceYearPer = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearPer == null) {
        break missingId;
      }

      id = R.id.tvPriceYearSymbol;
      TextView tvPriceYearSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearSymbol == null) {
        break missingId;
      }

      id = R.id.tvSpecAi;
      TextView tvSpecAi = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecAi == null) {
        break missingId;
      }

      id = R.id.tvSpecMember;
      TextView tvSpecMember = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecMember == null) {
        break missingId;
      }

      id = R.id.tvSpecStorage;
      TextView tvSpecStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecStorage == null) {
        break missingId;
      }

      id = R.id.tvSpecTraffic;
      TextView tvSpecTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecTraffic == null) {
        break missingId;
      }

      id = R.id.tvTierDesc;
      TextView tvTierDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTierDesc == null) {
        break missingId;
      }

      id = R.id.tvTierDetailToggleText;
      TextView tvTierDetailToggleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTierDetailToggleText == null) {
        break missingId;
      }

      id = R.id.tvTierIncludes;
      TextView tvTierIncludes = ViewBindings.findChildViewById(rootView, id);
      if (tvTierIncludes == null) {
        break missingId;
      }

      id = R.id.tvTierName;
      TextView tvTierName = ViewBindings.findChildViewById(rootView, id);
      if (tvTierName == null) {
        break missingId;
      }

      id = R.id.tvTierTag;
      TextView tvTierTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTierTag == null) {
        break missingId;
      }

      id = R.id.tvTierWhy;
      TextView tvTierWhy = ViewBindings.findChildViewById(rootView, id);
      if (tvTierWhy == null) {
        break missingId;
      }

      // The last check. Reaching the return below means all 26 lookups found a view.
      id = R.id.vTierDetailDivider;
      View vTierDetailDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTierDetailDivider == null) {
        break missingId;
      }

      // rootView is cast again here. It and cardTier end up as the same LinearLayout reference.
      return new ItemPackageTierBinding((LinearLayout) rootView, btnTierAction, cardTier,
          ivTierArrow, llPricePaid, llTierDetail, llTierDetailToggle, llTierFeatures, tvPriceFree,
          tvPriceMonthLabel, tvPriceNumber, tvPricePer, tvPriceSymbol, tvPriceYearLabel,
          tvPriceYearNumber, tvPriceYearPer, tvPriceYearSymbol, tvSpecAi, tvSpecMember,
          tvSpecStorage, tvSpecTraffic, tvTierDesc, tvTierDetailToggleText, tvTierIncludes,
          tvTierName, tvTierTag, tvTierWhy, vTierDetailDivider);
    }
    // The message carries the full resource name, e.g. "com.garrivel.aiyiyun:id/tvSpecAi", for the
    // first view that was missing in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
