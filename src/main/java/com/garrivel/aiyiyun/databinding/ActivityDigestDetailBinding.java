/*
 * Gives typed access to the views of the activity_digest_detail layout: a header row, the included
 * navigation bar wrapped in a LayoutNavigationBarBinding, a RecyclerView, and three text views.
 * inflate builds the tree and passes the root to bind. bind looks up each id in turn and
 * constructs the instance only when all of them resolve. Otherwise it throws, naming the first
 * missing id, so no view field of a returned instance is null.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityDigestDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvSubName;

  private ActivityDigestDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llHead,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvEmpty, @NonNull TextView tvMeta, @NonNull TextView tvSubName) {
    this.rootView = rootView;
    this.llHead = llHead;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.tvMeta = tvMeta;
    this.tvSubName = tvSubName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDigestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDigestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root even when a parent is
    // given. The parent still shapes the root's layout params. Attaching happens below, and only
    // with a non-null parent.
    View root = inflater.inflate(R.layout.activity_digest_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDigestDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a break carries the missing view's id out. llHead is
    // checked first: if both llHead and tvSubName were absent, only llHead would be reported.
    missingId: {
      id = R.id.llHead;
      LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // Bound right after its view is found, so anything this nested bind throws comes before a
      // missing-id error for recyclerView, tvEmpty, tvMeta or tvSubName.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvSubName;
      TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this layout's top-level element must be one.
      return new ActivityDigestDetailBinding((LinearLayout) rootView, llHead, binding_navigationBar,
          recyclerView, tvEmpty, tvMeta, tvSubName);
    }
    // Resolves the int id to a readable name such as com.garrivel.aiyiyun:id/tvMeta for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
