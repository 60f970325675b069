/*
 * Inflates item_exam_detail_header and binds its ConstraintLayout root and five TextViews for
 * description, device, examine date, examine type and impression. Both inflate overloads end in
 * bind, which searches the given root for each ID in a fixed order. bind calls the private
 * constructor only once all five views are found. Instances hold no state beyond these final
 * references.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemExamDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvExamineDate;

  @NonNull
  public final TextView tvExamineType;

  @NonNull
  public final TextView tvImpression;

  private ItemExamDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDescription, @NonNull TextView tvDevice,
      @NonNull TextView tvExamineDate, @NonNull TextView tvExamineType,
      @NonNull TextView tvImpression) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvDevice = tvDevice;
    this.tvExamineDate = tvExamineDate;
    this.tvExamineType = tvExamineType;
    this.tvImpression = tvImpression;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater builds no layout parameters for the root, so its layout
    // attributes are dropped; use the overload with a parent when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exam_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it is a ConstraintLayout with all five IDs
   * beneath it; lookups run in field order, so with tv_device and tv_impression both absent the
   * error names tv_device.
   */
  @NonNull
  public static ItemExamDetailHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_examine_date;
      TextView tvExamineDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExamineDate == null) {
        break missingId;
      }

      id = R.id.tv_examine_type;
      TextView tvExamineType = ViewBindings.findChildViewById(rootView, id);
      if (tvExamineType == null) {
        break missingId;
      }

      id = R.id.tv_impression;
      TextView tvImpression = ViewBindings.findChildViewById(rootView, id);
      if (tvImpression == null) {
        break missingId;
      }

      return new ItemExamDetailHeaderBinding((ConstraintLayout) rootView, tvDescription, tvDevice,
          tvExamineDate, tvExamineType, tvImpression);
    }
    // The message uses the resource name of the last ID tried, which is the one that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
