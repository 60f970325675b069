/*
 * Binds the popup_context_picker layout to typed view fields. inflate turns the layout resource
 * into views and hands the root to bind, which looks up each required child by ID and passes the
 * results to the private constructor. A caller can either inflate fresh views or call bind on a
 * root it already inflated; both paths end in bind, so the same checks apply to each. Once built,
 * the binding holds only final references, and getRoot() returns the same FrameLayout that also
 * appears as sheetRoot. If the layout lacks any listed ID, bind throws rather than returning a
 * partly filled binding.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupContextPickerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot(); bind stores the same object in sheetRoot, so
   * the two fields refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final and set once in the constructor, using a view that bind has
   * already checked for null, so callers can use any of them without a null check or another
   * findViewById.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final FrameLayout btnFieldBack;

  @NonNull
  public final TextView btnFieldDone;

  @NonNull
  public final LinearLayout btnFilterAdd;

  @NonNull
  public final EditText etFieldSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ScrollView fieldScroll;

  @NonNull
  public final ScrollView filterScroll;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final ImageView ivFilterEmptyIcon;

  @NonNull
  public final LinearLayout llDepNote;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llFieldList;

  @NonNull
  public final LinearLayout llFieldPicker;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llFilterEmpty;

  @NonNull
  public final LinearLayout llSrc;

  @NonNull
  public final LinearLayout llWarn;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout searchBar;

  /**
   * Not found by a child lookup: bind fills it with the root view itself, so sheetRoot and
   * getRoot() return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout sheetRoot;

  @NonNull
  public final HorizontalScrollView srcScroll;

  @NonNull
  public final FrameLayout tabDataset;

  @NonNull
  public final FrameLayout tabModule;

  @NonNull
  public final FrameLayout tabPatient;

  @NonNull
  public final TextView tvBadgeDataset;

  @NonNull
  public final TextView tvBadgeModule;

  @NonNull
  public final TextView tvBadgePatient;

  @NonNull
  public final TextView tvCap;

  @NonNull
  public final TextView tvCapAction;

  @NonNull
  public final TextView tvCapHint;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvFieldEmpty;

  @NonNull
  public final TextView tvFilterEmptyDesc;

  @NonNull
  public final TextView tvFilterEmptyTitle;

  @NonNull
  public final TextView tvTabDataset;

  @NonNull
  public final TextView tvTabModule;

  @NonNull
  public final TextView tvTabPatient;

  @NonNull
  public final TextView tvWarn;

  /**
   * Private, so bind is the only way in; many parameters share a type, so swapping two same-typed
   * arguments would still compile but wire the wrong views to the fields.
   */
  private PopupContextPickerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull TextView btnDone, @NonNull FrameLayout btnFieldBack,
      @NonNull TextView btnFieldDone, @NonNull LinearLayout btnFilterAdd,
      @NonNull EditText etFieldSearch, @NonNull EditText etSearch, @NonNull ScrollView fieldScroll,
      @NonNull ScrollView filterScroll, @NonNull ImageView ivEmptyIcon,
      @NonNull ImageView ivFilterEmptyIcon, @NonNull LinearLayout llDepNote,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llFieldList,
      @NonNull LinearLayout llFieldPicker, @NonNull LinearLayout llFilter,
      @NonNull LinearLayout llFilterEmpty, @NonNull LinearLayout llSrc, @NonNull LinearLayout llWarn,
      @NonNull RecyclerView rvList, @NonNull LinearLayout searchBar,
      @NonNull FrameLayout sheetRoot, @NonNull HorizontalScrollView srcScroll,
      @NonNull FrameLayout tabDataset, @NonNull FrameLayout tabModule,
      @NonNull FrameLayout tabPatient, @NonNull TextView tvBadgeDataset,
      @NonNull TextView tvBadgeModule, @NonNull TextView tvBadgePatient, @NonNull TextView tvCap,
      @NonNull TextView tvCapAction, @NonNull TextView tvCapHint, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvFieldEmpty,
      @NonNull TextView tvFilterEmptyDesc, @NonNull TextView tvFilterEmptyTitle,
      @NonNull TextView tvTabDataset, @NonNull TextView tvTabModule,
      @NonNull TextView tvTabPatient, @NonNull TextView tvWarn) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.btnFieldBack = btnFieldBack;
    this.btnFieldDone = btnFieldDone;
    this.btnFilterAdd = btnFilterAdd;
    this.etFieldSearch = etFieldSearch;
    this.etSearch = etSearch;
    this.fieldScroll = fieldScroll;
    this.filterScroll = filterScroll;
    this.ivEmptyIcon = ivEmptyIcon;
    this.ivFilterEmptyIcon = ivFilterEmptyIcon;
    this.llDepNote = llDepNote;
    this.llEmpty = llEmpty;
    this.llFieldList = llFieldList;
    this.llFieldPicker = llFieldPicker;
    this.llFilter = llFilter;
    this.llFilterEmpty = llFilterEmpty;
    this.llSrc = llSrc;
    this.llWarn = llWarn;
    this.rvList = rvList;
    this.searchBar = searchBar;
    this.sheetRoot = sheetRoot;
    this.srcScroll = srcScroll;
    this.tabDataset = tabDataset;
    this.tabModule = tabModule;
    this.tabPatient = tabPatient;
    this.tvBadgeDataset = tvBadgeDataset;
    this.tvBadgeModule = tvBadgeModule;
    this.tvBadgePatient = tvBadgePatient;
    this.tvCap = tvCap;
    this.tvCapAction = tvCapAction;
    this.tvCapHint = tvCapHint;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvFieldEmpty = tvFieldEmpty;
    this.tvFilterEmptyDesc = tvFilterEmptyDesc;
    this.tvFilterEmptyTitle = tvFilterEmptyTitle;
    this.tvTabDataset = tvTabDataset;
    this.tvTabModule = tvTabModule;
    this.tvTabPatient = tvTabPatient;
    this.tvWarn = tvWarn;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout; when inflate was called without
   * attaching, the caller must add this view to a container itself.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout's root gets no LayoutParams from a
   * container, and the caller must add getRoot() where it belongs.
   */
  @NonNull
  public static PopupContextPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static PopupContextPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching: with true, LayoutInflater would
    // return parent rather than the inflated root, and bind needs the root. Passing parent still
    // lets the inflater build LayoutParams from it.
    View root = inflater.inflate(R.layout.popup_context_picker, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation has the same effect as the inflater's own attach, while
      // root still refers to the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding with every field set or throws; it never returns a partial one. Both
   * inflate overloads and callers that already hold an inflated root go through here.
   */
  @NonNull
  public static PopupContextPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its ID is reported in the exception below.
    int id;
    // A labeled block rather than a loop: its end is a return, so reaching the code after it means
    // some break fired and id holds the ID that failed.
    missingId: {
      id = R.id.btnClose;
      // findChildViewById searches only below rootView, not rootView itself, and returns null when
      // rootView is not a ViewGroup, so a non-ViewGroup root fails at this first lookup with
      // btnClose reported as missing.
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnFieldBack;
      FrameLayout btnFieldBack = ViewBindings.findChildViewById(rootView, id);
      if (btnFieldBack == null) {
        break missingId;
      }

      id = R.id.btnFieldDone;
      TextView btnFieldDone = ViewBindings.findChildViewById(rootView, id);
      if (btnFieldDone == null) {
        break missingId;
      }

      id = R.id.btnFilterAdd;
      LinearLayout btnFilterAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterAdd == null) {
        break missingId;
      }

      id = R.id.etFieldSearch;
      EditText etFieldSearch = ViewBindings.findChildViewById(rootView, id);
      if (etFieldSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fieldScroll;
      ScrollView fieldScroll = ViewBindings.findChildViewById(rootView, id);
      if (fieldScroll == null) {
        break missingId;
      }

      id = R.id.filterScroll;
      ScrollView filterScroll = ViewBindings.findChildViewById(rootView, id);
      if (filterScroll == null) {
        break missingId;
      }

      id = R.id.ivEmptyIcon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.ivFilterEmptyIcon;
      ImageView ivFilterEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterEmptyIcon == null) {
        break missingId;
      }

      id = R.id.llDepNote;
      LinearLayout llDepNote = ViewBindings.findChildViewById(rootView, id);
      if (llDepNote == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llFieldList;
      LinearLayout llFieldList = ViewBindings.findChildViewById(rootView, id);
      if (llFieldList == null) {
        break missingId;
      }

      id = R.id.llFieldPicker;
      LinearLayout llFieldPicker = ViewBindings.findChildViewById(rootView, id);
      if (llFieldPicker == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.llFilterEmpty;
      LinearLayout llFilterEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llFilterEmpty == null) {
        break missingId;
      }

      id = R.id.llSrc;
      LinearLayout llSrc = ViewBindings.findChildViewById(rootView, id);
      if (llSrc == null) {
        break missingId;
      }

      id = R.id.llWarn;
      LinearLayout llWarn = ViewBindings.findChildViewById(rootView, id);
      if (llWarn == null) {
        break missingId;
      }

      id = R.id.rvList;
      // findChildViewById is generic, so the type check happens at this assignment: if the view
      // with this ID were not a RecyclerView, the line would throw ClassCastException instead of
      // taking the break.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // sheetRoot is the root itself and needs no lookup. Because the cast sits between the
      // searchBar and srcScroll lookups, a ViewGroup root that is not a FrameLayout throws
      // ClassCastException here, only after all earlier lookups have succeeded.
      FrameLayout sheetRoot = (FrameLayout) rootView;

      id = R.id.srcScroll;
      HorizontalScrollView srcScroll = ViewBindings.findChildViewById(rootView, id);
      if (srcScroll == null) {
        break missingId;
      }

      id = R.id.tabDataset;
      FrameLayout tabDataset = ViewBindings.findChildViewById(rootView, id);
      if (tabDataset == null) {
        break missingId;
      }

      id = R.id.tabModule;
      FrameLayout tabModule = ViewBindings.findChildViewById(rootView, id);
      if (tabModule == null) {
        break missingId;
      }

      id = R.id.tabPatient;
      FrameLayout tabPatient = ViewBindings.findChildViewById(rootView, id);
      if (tabPatient == null) {
        break missingId;
      }

      id = R.id.tvBadgeDataset;
      TextView tvBadgeDataset = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeDataset == null) {
        break missingId;
      }

      id = R.id.tvBadgeModule;
      TextView tvBadgeModule = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeModule == null) {
        break missingId;
      }

      id = R.id.tvBadgePatient;
      TextView tvBadgePatient = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgePatient == null) {
        break missingId;
      }

      id = R.id.tvCap;
      TextView tvCap = ViewBindings.findChildViewById(rootView, id);
      if (tvCap == null) {
        break missingId;
      }

      id = R.id.tvCapAction;
      TextView tvCapAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCapAction == null) {
        break missingId;
      }

      id = R.id.tvCapHint;
      TextView tvCapHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCapHint == null) {
        break missingId;
      }

      id = R.id.tvEmptyDesc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvFieldEmpty;
      TextView tvFieldEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldEmpty == null) {
        break missingId;
      }

      id = R.id.tvFilterEmptyDesc;
      TextView tvFilterEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvFilterEmptyTitle;
      TextView tvFilterEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvTabDataset;
      TextView tvTabDataset = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDataset == null) {
        break missingId;
      }

      id = R.id.tvTabModule;
      TextView tvTabModule = ViewBindings.findChildViewById(rootView, id);
      if (tvTabModule == null) {
        break missingId;
      }

      id = R.id.tvTabPatient;
      TextView tvTabPatient = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPatient == null) {
        break missingId;
      }

      id = R.id.tvWarn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; rootView is cast again
      // here and is also passed as sheetRoot, which is why those two fields alias.
      return new PopupContextPickerBinding((FrameLayout) rootView, btnClose, btnDone, btnFieldBack,
          btnFieldDone, btnFilterAdd, etFieldSearch, etSearch, fieldScroll, filterScroll,
          ivEmptyIcon, ivFilterEmptyIcon, llDepNote, llEmpty, llFieldList, llFieldPicker, llFilter,
          llFilterEmpty, llSrc, llWarn, rvList, searchBar, sheetRoot, srcScroll, tabDataset,
          tabModule, tabPatient, tvBadgeDataset, tvBadgeModule, tvBadgePatient, tvCap, tvCapAction,
          tvCapHint, tvEmptyDesc, tvEmptyTitle, tvFieldEmpty, tvFilterEmptyDesc, tvFilterEmptyTitle,
          tvTabDataset, tvTabModule, tvTabPatient, tvWarn);
    }
    // Turns the failed integer ID into its resource name in package:type/entry form. If btnDone
    // were the first absent view, the message would end in id/btnDone; a later missing view such
    // as tvWarn would not be mentioned, because lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
