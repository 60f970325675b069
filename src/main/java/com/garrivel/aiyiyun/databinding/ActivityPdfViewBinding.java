/*
 * Binds the activity_pdf_view layout into one object that holds typed references to its root
 * ConstraintLayout and eight required child views. Callers either use inflate, which creates the
 * layout and passes its root to bind, or call bind on a view tree they already have. bind looks up
 * each id in a fixed order and wraps the included navigation bar in its own
 * LayoutNavigationBarBinding. It fails with a NullPointerException naming the first id it cannot
 * find, so a returned binding has every view field set.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.garrivel.aiyiyun.R;

public final class ActivityPdfViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnOriginal;

  @NonNull
  public final PhotoView ivAgree;

  @NonNull
  public final ImageView ivEmptyState;

  @NonNull
  public final LayoutNavigationBarBinding navigationBar;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvZqtys;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView ivPlaceholder;

  /**
   * Private, so instances come only from bind, which has already found and type-checked every
   * reference passed in.
   */
  private ActivityPdfViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnOriginal, @NonNull PhotoView ivAgree, @NonNull ImageView ivEmptyState,
      @NonNull LayoutNavigationBarBinding navigationBar, @NonNull PDFView pdfView,
      @NonNull TextView tvZqtys, @NonNull ProgressBar progressBar,
      @NonNull ImageView ivPlaceholder) {
    this.rootView = rootView;
    this.btnOriginal = btnOriginal;
    this.ivAgree = ivAgree;
    this.ivEmptyState = ivEmptyState;
    this.navigationBar = navigationBar;
    this.pdfView = pdfView;
    this.tvZqtys = tvZqtys;
    this.progressBar = progressBar;
    this.ivPlaceholder = ivPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params. When attachToParent is true the root
    // is added here afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_pdf_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order. For example, if btn_original exists but iv_agree does not, id
      // still holds R.id.iv_agree at the break, and the six views after it are never searched.
      id = R.id.btn_original;
      TextView btnOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginal == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      PhotoView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_empty_state;
      ImageView ivEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyState == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The bar is found as a plain View and handed to LayoutNavigationBarBinding.bind, which
      // binds the views inside that included layout.
      LayoutNavigationBarBinding binding_navigationBar = LayoutNavigationBarBinding.bind(navigationBar);

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.tv_zqtys;
      TextView tvZqtys = ViewBindings.findChildViewById(rootView, id);
      if (tvZqtys == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new ActivityPdfViewBinding((ConstraintLayout) rootView, btnOriginal, ivAgree,
          ivEmptyState, binding_navigationBar, pdfView, tvZqtys, progressBar, ivPlaceholder);
    }
    // Turns the numeric id left by the break into its full package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
