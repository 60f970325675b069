/*
 * Inflates the popup_voice_to_text layout and keeps final references to its LinearLayout root and
 * three child views. The inflate overloads end in bind, which resolves btn_record, iv_record_icon
 * and tv_record_hint in order. It returns a binding only when all three exist, and otherwise
 * throws a NullPointerException naming the first missing id. Its ids and field types match
 * PopupVoiceRecordBinding, so code handling one can handle the other's fields alike.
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

public final class PopupVoiceToTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View, so any view class with id btn_record passes the lookup. Casting is needed for
   * anything beyond View methods.
   */
  @NonNull
  public final View btnRecord;

  @NonNull
  public final ImageView ivRecordIcon;

  @NonNull
  public final TextView tvRecordHint;

  private PopupVoiceToTextBinding(@NonNull LinearLayout rootView, @NonNull View btnRecord,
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
  public static PopupVoiceToTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVoiceToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent still shapes LayoutParams while attachment is decided below. attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.popup_voice_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVoiceToTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup jumps to the throw with id naming the missing view. Later ids go unchecked.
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

      return new PopupVoiceToTextBinding((LinearLayout) rootView, btnRecord, ivRecordIcon,
          tvRecordHint);
    }
    // getResourceName gives package:type/name, for example ending in id/iv_record_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
