/*
 * Inflates the popup_subscription_preview layout and keeps final references to its LinearLayout
 * root and fifteen child views. Both inflate overloads end in bind, which resolves every child id
 * beneath the root in one fixed sequence. A binding is built only after all fifteen lookups
 * succeed. The first id that resolves to null leaves the lookup block and is reported by resource
 * name in a NullPointerException, so no partly filled binding is ever returned.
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

public final class PopupSubscriptionPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnBack and btnSave are typed as TextView, not Button. Only TextView methods are available on
   * them without a cast.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final LinearLayout llSamples;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvHit;

  @NonNull
  public final TextView tvHitUnit;

  @NonNull
  public final TextView tvNone;

  @NonNull
  public final TextView tvRunning;

  @NonNull
  public final TextView tvSampleLabel;

  @NonNull
  public final TextView tvScope;

  @NonNull
  public final TextView tvScopeNote;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWide;

  private PopupSubscriptionPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnSave, @NonNull LinearLayout llResult, @NonNull LinearLayout llSamples,
      @NonNull TextView tvError, @NonNull TextView tvHit, @NonNull TextView tvHitUnit,
      @NonNull TextView tvNone, @NonNull TextView tvRunning, @NonNull TextView tvSampleLabel,
      @NonNull TextView tvScope, @NonNull TextView tvScopeNote, @NonNull TextView tvSub,
      @NonNull TextView tvTitle, @NonNull TextView tvWide) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.llResult = llResult;
    this.llSamples = llSamples;
    this.tvError = tvError;
    this.tvHit = tvHit;
    this.tvHitUnit = tvHitUnit;
    this.tvNone = tvNone;
    this.tvRunning = tvRunning;
    this.tvSampleLabel = tvSampleLabel;
    this.tvScope = tvScope;
    this.tvScopeNote = tvScopeNote;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
    this.tvWide = tvWide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSubscriptionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not turned into LayoutParams.
    // Prefer the three-argument overload when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSubscriptionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater build LayoutParams from parent without attaching the view.
    // Attachment happens just below, and only when asked. attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.popup_subscription_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSubscriptionPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every failed lookup jumps past the return to the throw below, carrying the failing id in id.
    // Success returns from inside the block.
    missingId: {
      // Lookups follow field order. When tvHit and tvWide are both missing, only tvHit is named.
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.llResult;
      LinearLayout llResult = ViewBindings.findChildViewById(rootView, id);
      if (llResult == null) {
        break missingId;
      }

      id = R.id.llSamples;
      LinearLayout llSamples = ViewBindings.findChildViewById(rootView, id);
      if (llSamples == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvHit;
      TextView tvHit = ViewBindings.findChildViewById(rootView, id);
      if (tvHit == null) {
        break missingId;
      }

      id = R.id.tvHitUnit;
      TextView tvHitUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHitUnit == null) {
        break missingId;
      }

      id = R.id.tvNone;
      TextView tvNone = ViewBindings.findChildViewById(rootView, id);
      if (tvNone == null) {
        break missingId;
      }

      id = R.id.tvRunning;
      TextView tvRunning = ViewBindings.findChildViewById(rootView, id);
      if (tvRunning == null) {
        break missingId;
      }

      id = R.id.tvSampleLabel;
      TextView tvSampleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSampleLabel == null) {
        break missingId;
      }

      id = R.id.tvScope;
      TextView tvScope = ViewBindings.findChildViewById(rootView, id);
      if (tvScope == null) {
        break missingId;
      }

      id = R.id.tvScopeNote;
      TextView tvScopeNote = ViewBindings.findChildViewById(rootView, id);
      if (tvScopeNote == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWide;
      TextView tvWide = ViewBindings.findChildViewById(rootView, id);
      if (tvWide == null) {
        break missingId;
      }

      // Reaching this line means all fifteen lookups returned non-null views, which keeps the
      // @NonNull field annotations true.
      return new PopupSubscriptionPreviewBinding((LinearLayout) rootView, btnBack, btnSave, llResult,
          llSamples, tvError, tvHit, tvHitUnit, tvNone, tvRunning, tvSampleLabel, tvScope,
          tvScopeNote, tvSub, tvTitle, tvWide);
    }
    // getResourceName gives package:type/name, ending for example in id/tvScopeNote, so the
    // exception message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
