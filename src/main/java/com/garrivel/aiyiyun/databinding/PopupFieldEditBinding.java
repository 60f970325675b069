/*
 * Binds the views of the popup_field_edit layout, whose root is a LinearLayout, to sixteen typed
 * final fields so callers can reach them without doing their own lookups. A caller either uses one
 * of the inflate overloads, which inflate the layout and pass the root to bind, or calls bind
 * directly on a view tree it already inflated. bind looks up every child id in a fixed order and
 * builds the binding only when all of them are found. The first missing id stops it with a
 * NullPointerException that names that id. Once built, the instance keeps the same view references
 * for as long as it lives.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupFieldEditBinding implements ViewBinding {
  /**
   * The inflated root itself is kept private and exposed only through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camelCase forms of the layout ids: ll_items becomes llItems, and ids already
   * in camelCase, such as btnClose, keep their name.
   */
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final EditText edAftertext;

  @NonNull
  public final EditText edDateformat;

  @NonNull
  public final EditText edDefault;

  @NonNull
  public final EditText edPretext;

  @NonNull
  public final EditText edTitle;

  @NonNull
  public final EditText edUnit;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final SwitchCompat swRequired;

  @NonNull
  public final TextView tvAddItem;

  @NonNull
  public final TextView tvDatatype;

  @NonNull
  public final TextView tvDateformatLabel;

  @NonNull
  public final TextView tvItemsLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null; the constructor only stores them.
   */
  private PopupFieldEditBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnOK, @NonNull EditText edAftertext, @NonNull EditText edDateformat,
      @NonNull EditText edDefault, @NonNull EditText edPretext, @NonNull EditText edTitle,
      @NonNull EditText edUnit, @NonNull LinearLayout llItems, @NonNull SwitchCompat swRequired,
      @NonNull TextView tvAddItem, @NonNull TextView tvDatatype,
      @NonNull TextView tvDateformatLabel, @NonNull TextView tvItemsLabel,
      @NonNull TextView tvTitle, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOK = btnOK;
    this.edAftertext = edAftertext;
    this.edDateformat = edDateformat;
    this.edDefault = edDefault;
    this.edPretext = edPretext;
    this.edTitle = edTitle;
    this.edUnit = edUnit;
    this.llItems = llItems;
    this.swRequired = swRequired;
    this.tvAddItem = tvAddItem;
    this.tvDatatype = tvDatatype;
    this.tvDateformatLabel = tvDateformatLabel;
    this.tvItemsLabel = tvItemsLabel;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout attributes from the XML are not resolved against any
   * container, so use the three-argument form when the eventual parent is known.
   */
  @NonNull
  public static PopupFieldEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFieldEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for that
    // parent while leaving the view detached; the addView below then attaches it, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_field_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a freshly inflated root and a root the caller supplies
    // are checked the same way.
    return bind(root);
  }

  @NonNull
  public static PopupFieldEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported: if both ed_title and tv_type are absent,
    // id holds R.id.ed_title when the break happens, so only ed_title is named.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOK;
      ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.ed_aftertext;
      EditText edAftertext = ViewBindings.findChildViewById(rootView, id);
      if (edAftertext == null) {
        break missingId;
      }

      id = R.id.ed_dateformat;
      EditText edDateformat = ViewBindings.findChildViewById(rootView, id);
      if (edDateformat == null) {
        break missingId;
      }

      id = R.id.ed_default;
      EditText edDefault = ViewBindings.findChildViewById(rootView, id);
      if (edDefault == null) {
        break missingId;
      }

      id = R.id.ed_pretext;
      EditText edPretext = ViewBindings.findChildViewById(rootView, id);
      if (edPretext == null) {
        break missingId;
      }

      id = R.id.ed_title;
      EditText edTitle = ViewBindings.findChildViewById(rootView, id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.ed_unit;
      EditText edUnit = ViewBindings.findChildViewById(rootView, id);
      if (edUnit == null) {
        break missingId;
      }

      id = R.id.ll_items;
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.sw_required;
      SwitchCompat swRequired = ViewBindings.findChildViewById(rootView, id);
      if (swRequired == null) {
        break missingId;
      }

      id = R.id.tv_add_item;
      TextView tvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAddItem == null) {
        break missingId;
      }

      id = R.id.tv_datatype;
      TextView tvDatatype = ViewBindings.findChildViewById(rootView, id);
      if (tvDatatype == null) {
        break missingId;
      }

      id = R.id.tv_dateformat_label;
      TextView tvDateformatLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateformatLabel == null) {
        break missingId;
      }

      id = R.id.tv_items_label;
      TextView tvItemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast assumes the root view is a LinearLayout; a root of another type throws
      // ClassCastException here even when all sixteen children were found.
      return new PopupFieldEditBinding((LinearLayout) rootView, btnClose, btnOK, edAftertext,
          edDateformat, edDefault, edPretext, edTitle, edUnit, llItems, swRequired, tvAddItem,
          tvDatatype, tvDateformatLabel, tvItemsLabel, tvTitle, tvType);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.garrivel.aiyiyun:id/ed_unit", so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means every path that returns from bind gives a
    // fully populated, non-null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
