/*
 * Binds the item_patient_baseline layout, a ConstraintLayout root holding fifteen child views: two
 * ImageViews, two EditTexts, a FlexboxLayout, two nested ConstraintLayouts, a LinearLayout and
 * seven TextViews. Callers inflate it through either inflate overload or pass an existing view to
 * bind. In both cases bind resolves each child by id in a fixed order and only then builds the
 * binding, so a returned instance has no null field. A layout that lacks any of these ids makes
 * bind throw instead of returning a partly filled binding.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivel.aiyiyun.R;

public final class ItemPatientBaselineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactArrow;

  @NonNull
  public final EditText etTagInput;

  /**
   * flTags is a FlexboxLayout from the flexbox library, which places its children in rows that
   * wrap onto a new line when one fills.
   */
  @NonNull
  public final FlexboxLayout flTags;

  @NonNull
  public final ImageView ivLeftIc;

  @NonNull
  public final ConstraintLayout lyBottom;

  @NonNull
  public final LinearLayout lyTag;

  @NonNull
  public final ConstraintLayout lyTop;

  @NonNull
  public final TextView tvChooseContent;

  /**
   * tvContent is typed EditText, not TextView, so callers get its text through getText() as an
   * Editable they can change.
   */
  @NonNull
  public final EditText tvContent;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRichText;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTagAdd;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found in the layout.
   */
  private ItemPatientBaselineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactArrow, @NonNull EditText etTagInput,
      @NonNull FlexboxLayout flTags, @NonNull ImageView ivLeftIc,
      @NonNull ConstraintLayout lyBottom, @NonNull LinearLayout lyTag,
      @NonNull ConstraintLayout lyTop, @NonNull TextView tvChooseContent,
      @NonNull EditText tvContent, @NonNull TextView tvEdit, @NonNull TextView tvName,
      @NonNull TextView tvRichText, @NonNull TextView tvSource, @NonNull TextView tvTagAdd,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.contactArrow = contactArrow;
    this.etTagInput = etTagInput;
    this.flTags = flTags;
    this.ivLeftIc = ivLeftIc;
    this.lyBottom = lyBottom;
    this.lyTag = lyTag;
    this.lyTop = lyTop;
    this.tvChooseContent = tvChooseContent;
    this.tvContent = tvContent;
    this.tvEdit = tvEdit;
    this.tvName = tvName;
    this.tvRichText = tvRichText;
    this.tvSource = tvSource;
    this.tvTagAdd = tvTagAdd;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientBaselineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientBaselineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, while
    // parent still supplies its layout params. Attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_patient_baseline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientBaselineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so on break it holds the first id not found. E.g. if
    // contact_arrow and et_tag_input are found but fl_tags is not, id still equals R.id.fl_tags
    // when the block is left, and the exception message ends with that id's name.
    missingId: {
      id = R.id.contact_arrow;
      ImageView contactArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactArrow == null) {
        break missingId;
      }

      id = R.id.et_tag_input;
      EditText etTagInput = ViewBindings.findChildViewById(rootView, id);
      if (etTagInput == null) {
        break missingId;
      }

      id = R.id.fl_tags;
      FlexboxLayout flTags = ViewBindings.findChildViewById(rootView, id);
      if (flTags == null) {
        break missingId;
      }

      id = R.id.iv_left_ic;
      ImageView ivLeftIc = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIc == null) {
        break missingId;
      }

      id = R.id.lyBottom;
      ConstraintLayout lyBottom = ViewBindings.findChildViewById(rootView, id);
      if (lyBottom == null) {
        break missingId;
      }

      id = R.id.lyTag;
      LinearLayout lyTag = ViewBindings.findChildViewById(rootView, id);
      if (lyTag == null) {
        break missingId;
      }

      id = R.id.lyTop;
      ConstraintLayout lyTop = ViewBindings.findChildViewById(rootView, id);
      if (lyTop == null) {
        break missingId;
      }

      id = R.id.tv_choose_content;
      TextView tvChooseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rich_text;
      TextView tvRichText = ViewBindings.findChildViewById(rootView, id);
      if (tvRichText == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_tag_add;
      TextView tvTagAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvTagAdd == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all fifteen lookups, so a root of the wrong type
      // surfaces as ClassCastException only when every id was found.
      return new ItemPatientBaselineBinding((ConstraintLayout) rootView, contactArrow, etTagInput,
          flTags, ivLeftIc, lyBottom, lyTag, lyTop, tvChooseContent, tvContent, tvEdit, tvName,
          tvRichText, tvSource, tvTagAdd, tvUnit);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows a readable
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
