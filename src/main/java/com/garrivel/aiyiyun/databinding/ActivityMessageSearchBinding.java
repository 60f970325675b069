/*
 * Binds the activity_message_search layout, whose ConstraintLayout root holds a search bar, an
 * EditText, a cancel text view, four category text views, a category table, a NestedScrollView
 * container, a result RecyclerView and an empty-state text. The inflate overloads inflate the
 * layout without attaching it, optionally add it to a parent, and pass the root to bind. bind
 * looks up eleven ids in a fixed order. It stops at the first missing one with a
 * NullPointerException naming it, or else builds the binding through the private constructor.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class ActivityMessageSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView catDate;

  @NonNull
  public final TextView catFile;

  @NonNull
  public final TextView catImageVideo;

  @NonNull
  public final TextView catLink;

  @NonNull
  public final NestedScrollView categoryContainer;

  @NonNull
  public final TableLayout categoryTable;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private; bind is the only caller and passes views it has already checked are non-null.
   */
  private ActivityMessageSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView catDate, @NonNull TextView catFile,
      @NonNull TextView catImageVideo, @NonNull TextView catLink,
      @NonNull NestedScrollView categoryContainer, @NonNull TableLayout categoryTable,
      @NonNull EditText etSearch, @NonNull RecyclerView rvResults, @NonNull LinearLayout searchBar,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.catDate = catDate;
    this.catFile = catFile;
    this.catImageVideo = catImageVideo;
    this.catLink = catLink;
    this.categoryContainer = categoryContainer;
    this.categoryTable = categoryTable;
    this.etSearch = etSearch;
    this.rvResults = rvResults;
    this.searchBar = searchBar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent is passed only so LayoutInflater can generate layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_message_search, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each id under rootView. If the view with an id has a different class from the declared
   * local type, the implicit generic cast throws ClassCastException instead of taking the
   * missing-id path.
   */
  @NonNull
  public static ActivityMessageSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // Order only affects the error: when several views are missing, the message names the earliest
    // in this sequence, starting with btn_cancel.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cat_date;
      TextView catDate = ViewBindings.findChildViewById(rootView, id);
      if (catDate == null) {
        break missingId;
      }

      id = R.id.cat_file;
      TextView catFile = ViewBindings.findChildViewById(rootView, id);
      if (catFile == null) {
        break missingId;
      }

      id = R.id.cat_image_video;
      TextView catImageVideo = ViewBindings.findChildViewById(rootView, id);
      if (catImageVideo == null) {
        break missingId;
      }

      id = R.id.cat_link;
      TextView catLink = ViewBindings.findChildViewById(rootView, id);
      if (catLink == null) {
        break missingId;
      }

      id = R.id.category_container;
      NestedScrollView categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.category_table;
      TableLayout categoryTable = ViewBindings.findChildViewById(rootView, id);
      if (categoryTable == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ActivityMessageSearchBinding((ConstraintLayout) rootView, btnCancel, catDate,
          catFile, catImageVideo, catLink, categoryContainer, categoryTable, etSearch, rvResults,
          searchBar, tvEmpty);
    }
    // Converts the failing id into its full resource name, for example
    // com.garrivel.aiyiyun:id/tv_empty when only tv_empty is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a missing view shows up at bind time instead of as a null
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
