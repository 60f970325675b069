/*
 * Binds the views of the activity_file_preview layout: image, PDF, web and text views alongside
 * buttons, a progress bar, two scroll views and two toolbars. inflate builds the tree and passes
 * its root to bind, which looks up all fifteen required children by id before calling the private
 * constructor. Because every lookup must succeed first, a binding either holds all fifteen views
 * or is never created. Callers can then use any field without null checks.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.garrivel.aiyiyun.R;

public final class ActivityFilePreviewBinding implements ViewBinding {
  /**
   * The root of the inflated layout; it stays private and is exposed only through getRoot, which
   * the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageButton btnZoomIn;

  @NonNull
  public final ImageButton btnZoomOut;

  @NonNull
  public final ImageView ivPdfPoster;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * This is a separate view from scrollView, with its own id, and the layout must contain both.
   */
  @NonNull
  public final ScrollView markdownScrollView;

  /**
   * This type comes from the pdfviewer library, so the layout must declare that class under the
   * pdfView id.
   */
  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvMarkdownContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout zoomToolbar;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   * bind passes the views in this same order, so reordering the parameters means changing that
   * call too.
   */
  private ActivityFilePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView btnDownload,
      @NonNull ImageButton btnZoomIn, @NonNull ImageButton btnZoomOut,
      @NonNull ImageView ivPdfPoster, @NonNull ImageView ivPreview,
      @NonNull ProgressBar loadingIndicator, @NonNull ScrollView markdownScrollView,
      @NonNull PDFView pdfView, @NonNull ScrollView scrollView, @NonNull LinearLayout toolbar,
      @NonNull TextView tvMarkdownContent, @NonNull TextView tvTitle, @NonNull WebView webView,
      @NonNull LinearLayout zoomToolbar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDownload = btnDownload;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.ivPdfPoster = ivPdfPoster;
    this.ivPreview = ivPreview;
    this.loadingIndicator = loadingIndicator;
    this.markdownScrollView = markdownScrollView;
    this.pdfView = pdfView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvMarkdownContent = tvMarkdownContent;
    this.tvTitle = tvTitle;
    this.webView = webView;
    this.zoomToolbar = zoomToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the convenience form with no parent; the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent.
    // Attaching is done by the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePreviewBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found; id then holds its resource id.
    int id;
    // Lookups run in the constructor's argument order, and the first null skips the rest: for a
    // layout lacking both webView and zoomToolbar, the exception names only webView.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnZoomIn;
      ImageButton btnZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btnZoomOut;
      ImageButton btnZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.iv_pdf_poster;
      ImageView ivPdfPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfPoster == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.markdownScrollView;
      ScrollView markdownScrollView = ViewBindings.findChildViewById(rootView, id);
      if (markdownScrollView == null) {
        break missingId;
      }

      id = R.id.pdfView;
      // The generic lookup casts without a check. If the view under this id is not a PDFView, the
      // assignment throws ClassCastException instead of taking the missing-view path.
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMarkdownContent;
      TextView tvMarkdownContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkdownContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.zoomToolbar;
      LinearLayout zoomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zoomToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ActivityFilePreviewBinding((ConstraintLayout) rootView, btnClose, btnDownload,
          btnZoomIn, btnZoomOut, ivPdfPoster, ivPreview, loadingIndicator, markdownScrollView,
          pdfView, scrollView, toolbar, tvMarkdownContent, tvTitle, webView, zoomToolbar);
    }
    // Turns the numeric id saved before the break into its resource name, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
