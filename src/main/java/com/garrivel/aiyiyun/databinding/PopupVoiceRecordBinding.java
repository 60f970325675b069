/*
 * Inflates the popup_voice_record layout and keeps final references to its LinearLayout root and
 * three child views. The inflate overloads end in bind, which resolves btn_record, iv_record_icon
 * and tv_record_hint in that order. It returns a binding only when all three exist, and otherwise
 * throws a NullPointerException naming the first missing id. The same ids and field types appear
 * in PopupVoiceToTextBinding, and only the inflated layout differs.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivel.aiyiyun.R;

public final class PopupVoiceRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so whatever view class the layout puts at btn_record satisfies the
   * lookup. Only View members are available without a cast.
   */
  @NonNull
  public final View btnRecord;

  @NonNull
  public final ImageView ivRecordIcon;

  @NonNull
  public final TextView tvRecordHint;

  private PopupVoiceRecordBinding(@NonNull LinearLayout rootView, @NonNull View btnRecord,
      @NonNull ImageView ivRecordIcon, @NonNull TextView tvRecordHint) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.ivRecordIcon = ivRecordIcon;
    this.tvRecordHint = tvRecordHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams while attachment waits for the check below. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_voice_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVoiceRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A null lookup breaks to the throw with id holding the failed id. Only the first gap is
    // reported.
    missingId: {
      id = R.id.btn_record;
      View btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.iv_record_icon;
      ImageView ivRecordIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordIcon == null) {
        break missingId;
      }

      id = R.id.tv_record_hint;
      TextView tvRecordHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordHint == null) {
        break missingId;
      }

      return new PopupVoiceRecordBinding((LinearLayout) rootView, btnRecord, ivRecordIcon,
          tvRecordHint);
    }
    // getResourceName gives package:type/name, for example ending in id/tv_record_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
