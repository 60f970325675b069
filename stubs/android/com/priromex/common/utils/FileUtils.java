// Small stand-in for the com.priromex common library (which isn't served here), written from the calls of FileIOUtils.kt.
package com.priromex.common.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {}

    /** True when the file exists afterwards (creating it and its parent folders if needed). */
    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
