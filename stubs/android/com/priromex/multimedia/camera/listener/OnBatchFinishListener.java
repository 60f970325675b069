// Small stand-in for the com.priromex camera library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.camera.listener;

import com.priromex.common.entity.LocalMedia;

import java.util.ArrayList;

/** Called on the main thread each time the user finishes one document in batch capture. */
public interface OnBatchFinishListener {
    void onFinishDocument(ArrayList<LocalMedia> result);
}
