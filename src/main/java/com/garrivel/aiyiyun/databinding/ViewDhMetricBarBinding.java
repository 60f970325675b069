/*
 * Binds the two TextViews and two plain Views of the view_dh_metric_bar layout to a
 * caller-supplied container. inflate attaches the inflated layout to the parent and binds the
 * parent, so the root field is the caller's view. bind can also be called on any view whose
 * descendants carry the four ids.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ViewDhMetricBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvValue;

  /**
   * viewFill and viewRest are typed as View, so any widget with those ids satisfies the lookup.
   */
  @NonNull
  public final View viewFill;

  @NonNull
  public final View viewRest;

  private ViewDhMetricBarBinding(@NonNull View rootView, @NonNull TextView tvLabel,
      @NonNull TextView tvValue, @NonNull View viewFill, @NonNull View viewRest) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
    this.viewFill = viewFill;
    this.viewRest = viewRest;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDhMetricBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout to it and returns the
    // parent. That is why the return value is ignored and parent is passed to bind.
    inflater.inflate(R.layout.view_dh_metric_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDhMetricBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The four ids are tried in order and the first absent one ends the block. For example, a
    // missing view_fill is reported even if view_rest is absent too.
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.view_fill;
      View viewFill = ViewBindings.findChildViewById(rootView, id);
      if (viewFill == null) {
        break missingId;
      }

      id = R.id.view_rest;
      View viewRest = ViewBindings.findChildViewById(rootView, id);
      if (viewRest == null) {
        break missingId;
      }

      return new ViewDhMetricBarBinding(rootView, tvLabel, tvValue, viewFill, viewRest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
