/*
 * Callback reporting a clicked item's view, position and attached object.
 */
package com.norlalor.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, Object object);
}
