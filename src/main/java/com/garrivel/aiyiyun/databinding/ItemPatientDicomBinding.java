/*
 * Creates the item_patient_dicom layout and binds it: inflate builds the tree and bind finds three
 * child views by id under a RelativeLayout root. layoutPatientThumb is not looked up like the
 * other fields; it is the root itself, so it and getRoot() refer to the same object. A missing id
 * throws with that id's resource name.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ItemPatientDicomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDicom;

  /**
   * The same RelativeLayout as rootView, so a change made through this field, such as visibility,
   * affects the whole item.
   */
  @NonNull
  public final RelativeLayout layoutPatientThumb;

  @NonNull
  public final TextView tvModality;

  @NonNull
  public final TextView tvSeriesTime;

  private ItemPatientDicomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgDicom,
      @NonNull RelativeLayout layoutPatientThumb, @NonNull TextView tvModality,
      @NonNull TextView tvSeriesTime) {
    this.rootView = rootView;
    this.imgDicom = imgDicom;
    this.layoutPatientThumb = layoutPatientThumb;
    this.tvModality = tvModality;
    this.tvSeriesTime = tvSeriesTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDicomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDicomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below only when requested, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_patient_dicom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDicomBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.img_dicom;
      ImageView imgDicom = ViewBindings.findChildViewById(rootView, id);
      if (imgDicom == null) {
        break missingId;
      }

      // Taken from the root instead of searched by id, so this step has no null check or break; a
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout layoutPatientThumb = (RelativeLayout) rootView;

      id = R.id.tv_modality;
      TextView tvModality = ViewBindings.findChildViewById(rootView, id);
      if (tvModality == null) {
        break missingId;
      }

      // The order shown decides which id is reported: if both tv_modality and tv_seriesTime are
      // absent, tv_modality is named.
      id = R.id.tv_seriesTime;
      TextView tvSeriesTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesTime == null) {
        break missingId;
      }

      return new ItemPatientDicomBinding((RelativeLayout) rootView, imgDicom, layoutPatientThumb,
          tvModality, tvSeriesTime);
    }
    // id holds the value whose lookup returned null, and the message shows its package:type/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
