/*
 * Inflates the item_equipment_card layout and holds typed references to its CardView root and
 * sixteen TextViews. Both inflate methods lead to the three-argument inflate, which creates the
 * view tree and then passes it to bind. bind finds every required child under the root and is the
 * only caller of the private constructor. A caller can also skip inflation and pass an already
 * inflated view straight to bind. Once built, the object only hands out the references it was
 * given and keeps no other state.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemEquipmentCardBinding implements ViewBinding {
  /**
   * Kept private and typed as CardView so getRoot returns the card without a cast; bind fills it
   * by casting the very view it was given.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvBrandValue;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCategoryValue;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCountryValue;

  @NonNull
  public final TextView tvEquipmentName;

  @NonNull
  public final TextView tvEquipmentNameValue;

  @NonNull
  public final TextView tvEquipmentType;

  @NonNull
  public final TextView tvEquipmentTypeValue;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvExpiryDateValue;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvNumValue;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceValue;

  /**
   * Reached only from bind, after every argument has been found under rootView, so the constructor
   * stores the references without checking them.
   */
  private ItemEquipmentCardBinding(@NonNull CardView rootView, @NonNull TextView tvBrand,
      @NonNull TextView tvBrandValue, @NonNull TextView tvCategory,
      @NonNull TextView tvCategoryValue, @NonNull TextView tvCountry,
      @NonNull TextView tvCountryValue, @NonNull TextView tvEquipmentName,
      @NonNull TextView tvEquipmentNameValue, @NonNull TextView tvEquipmentType,
      @NonNull TextView tvEquipmentTypeValue, @NonNull TextView tvExpiryDate,
      @NonNull TextView tvExpiryDateValue, @NonNull TextView tvNum, @NonNull TextView tvNumValue,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceValue) {
    this.rootView = rootView;
    this.tvBrand = tvBrand;
    this.tvBrandValue = tvBrandValue;
    this.tvCategory = tvCategory;
    this.tvCategoryValue = tvCategoryValue;
    this.tvCountry = tvCountry;
    this.tvCountryValue = tvCountryValue;
    this.tvEquipmentName = tvEquipmentName;
    this.tvEquipmentNameValue = tvEquipmentNameValue;
    this.tvEquipmentType = tvEquipmentType;
    this.tvEquipmentTypeValue = tvEquipmentTypeValue;
    this.tvExpiryDate = tvExpiryDate;
    this.tvExpiryDateValue = tvExpiryDateValue;
    this.tvNum = tvNum;
    this.tvNumValue = tvNumValue;
    this.tvPrice = tvPrice;
    this.tvPriceValue = tvPriceValue;
  }

  /**
   * Returns CardView instead of plain View, which the ViewBinding interface allows as a narrower
   * return type, so callers get card methods directly.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build layout parameters for, so layout
   * attributes on the card's root element are not applied; use the three-argument form when the
   * container is known.
   */
  @NonNull
  public static ItemEquipmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquipmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters, and
    // attaching is left to the check below; with attachToRoot false the inflater returns the card
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.item_equipment_card, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the view is added before bind runs, so a failing bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that has children with these sixteen IDs, not only one made by inflate; the
   * root must itself be a CardView, or the cast at the end throws ClassCastException after all the
   * lookups succeed.
   */
  @NonNull
  public static ItemEquipmentCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.tv_brand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_brand_value;
      TextView tvBrandValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandValue == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_category_value;
      TextView tvCategoryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryValue == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_country_value;
      TextView tvCountryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryValue == null) {
        break missingId;
      }

      id = R.id.tv_equipment_name;
      TextView tvEquipmentName = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentName == null) {
        break missingId;
      }

      id = R.id.tv_equipment_name_value;
      TextView tvEquipmentNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentNameValue == null) {
        break missingId;
      }

      id = R.id.tv_equipment_type;
      TextView tvEquipmentType = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentType == null) {
        break missingId;
      }

      id = R.id.tv_equipment_type_value;
      TextView tvEquipmentTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipmentTypeValue == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date_value;
      TextView tvExpiryDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDateValue == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_num_value;
      TextView tvNumValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNumValue == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_value;
      TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceValue == null) {
        break missingId;
      }

      return new ItemEquipmentCardBinding((CardView) rootView, tvBrand, tvBrandValue, tvCategory,
          tvCategoryValue, tvCountry, tvCountryValue, tvEquipmentName, tvEquipmentNameValue,
          tvEquipmentType, tvEquipmentTypeValue, tvExpiryDate, tvExpiryDateValue, tvNum, tvNumValue,
          tvPrice, tvPriceValue);
    }
    // getResourceName turns the numeric ID back into its package:id/entry form, for example ending
    // in id/tv_brand; if several views are missing, only the first in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
