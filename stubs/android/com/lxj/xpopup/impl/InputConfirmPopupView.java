// Small stand-in for XPopup (com.lxj.xpopup), which isn't served by the registries here; written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** ConfirmPopupView with a text field; confirm hands its text to the listener (XPopup.Builder.asInputConfirm). */
public class InputConfirmPopupView extends ConfirmPopupView {
    private final CharSequence inputContent, hint;
    private final OnInputConfirmListener inputListener;
    private EditText editText;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence inputContent,
                                 CharSequence hint, OnInputConfirmListener listener) {
        super(context, title, content, null, null, null, null, false);
        this.inputContent = inputContent;
        this.hint = hint;
        this.inputListener = listener;
    }

    @Override
    View createExtraView() {
        editText = new EditText(getContext());
        editText.setText(inputContent);
        editText.setHint(hint);
        if (inputContent != null) editText.setSelection(editText.getText().length());
        return editText;
    }

    @Override
    void onConfirmClick() {
        if (inputListener != null) inputListener.onConfirm(editText.getText().toString());
    }
}
