/*
 * Binds the item_subscription layout, which has a LinearLayout root, a nested LinearLayout,
 * llMeta, and six TextViews: tvFail, tvMeta, tvName, tvNext, tvScope and tvStatus. The inflate
 * overloads create the view tree and pass it to bind. bind resolves the seven children in that
 * order and either returns a fully populated instance or throws an exception naming the first
 * missing id. Unlike the snake_case ids in the other layouts here, these resource ids are
 * camelCase and match the field names exactly.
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

public final class ItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMeta;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvScope;

  @NonNull
  public final TextView tvStatus;

  private ItemSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMeta,
      @NonNull TextView tvFail, @NonNull TextView tvMeta, @NonNull TextView tvName,
      @NonNull TextView tvNext, @NonNull TextView tvScope, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.llMeta = llMeta;
    this.tvFail = tvFail;
    this.tvMeta = tvMeta;
    this.tvName = tvName;
    this.tvNext = tvNext;
    this.tvScope = tvScope;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than the parent. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llMeta is looked up first, so a layout without it fails with R.id.llMeta even if later
      // views are also absent.
      id = R.id.llMeta;
      LinearLayout llMeta = ViewBindings.findChildViewById(rootView, id);
      if (llMeta == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvScope;
      TextView tvScope = ViewBindings.findChildViewById(rootView, id);
      if (tvScope == null) {
        break missingId;
      }

      // tvStatus is the final lookup; a break here still leaves id set to R.id.tvStatus for the
      // message below.
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSubscriptionBinding((LinearLayout) rootView, llMeta, tvFail, tvMeta, tvName,
          tvNext, tvScope, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
