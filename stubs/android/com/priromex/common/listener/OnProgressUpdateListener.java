// Small stand-in for the com.priromex common library (which isn't served here), written from the calls of FileIOUtils.kt.
package com.priromex.common.listener;

import java.io.File;

public interface OnProgressUpdateListener {
    void onProgressUpdate(double progress, File file);
}
