// Small stand-in for the com.priromex camera library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.settings;

import com.priromex.common.enums.MimeType;
import com.priromex.multimedia.camera.listener.OnBatchFinishListener;

import java.util.Set;

/** Turns on the picker's camera button. The camera is a stand-in: see MediaPickerActivity. */
public class CameraSetting {
    boolean batch;
    String finishText, endText;
    OnBatchFinishListener listener;

    /** Kept for the app's calls; the stand-in camera always hands back still images. */
    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) { return this; }

    /** Kept for the app's calls; the stand-in shows no capture tip. */
    public CameraSetting showCaptureTip(boolean show) { return this; }

    /** Batch capture: a "finish document" button hands the shots so far to the OnBatchFinishListener. */
    public CameraSetting enableBatchActions(boolean enable) { batch = enable; return this; }

    public CameraSetting batchFinishText(String text) { finishText = text; return this; }

    public CameraSetting batchEndText(String text) { endText = text; return this; }

    public CameraSetting setOnBatchFinishListener(OnBatchFinishListener listener) { this.listener = listener; return this; }
}
