/*
 * Copies an input stream into a file through a buffered output stream, with optional progress
 * reporting. It creates the file if needed and then reads fixed-size chunks until the stream ends.
 * Both streams are closed in finally. It returns false on a null stream, on failure to create the
 * file, or on an IOException.
 */
package com.priromex.common.utils

import com.priromex.common.listener.OnProgressUpdateListener

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import timber.log.Timber

object FileIOUtils {
    /**
     * 512 * 1024 = 524288 bytes, used both as the output buffer size and as the read chunk size.
     */
    private const val SIZE = 512 * 1024

    /**
     * Write file from input stream.
     *
     * @param file     The file.
     * @param `is`     The input stream.
     * @param append   True to append, false otherwise.
     * @param listener The progress listener, may be null.
     * @return `true`: success<br></br>`false`: fail
     */
    fun writeFileFromIS(
        file: File,
        `is`: InputStream?,
        append: Boolean,
        listener: OnProgressUpdateListener?
    ): Boolean {
        // Either check failing returns false before any output stream is opened.
        if (`is` == null || !FileUtils.createOrExistsFile(file)) {
            Timber.e("create file <$file> failed.")
            return false
        }
        var os: OutputStream? = null
        try {
            // If append is true, bytes are added to the end of the file; if false, the file is
            // truncated first.
            os = BufferedOutputStream(FileOutputStream(file, append), SIZE)
            if (listener == null) {
                val data = ByteArray(SIZE)
                var len: Int
                while ((`is`.read(data).also { len = it }) != -1) {
                    os.write(data, 0, len)
                }
            } else {
                // available() reports the bytes readable without blocking. For example, if it
                // returns 1048576, a first read of 262144 bytes reports a progress of 0.25.
                val totalSize = `is`.available().toDouble()
                listener.onProgressUpdate(0.0, file)
                var currentSize = 0
                val data = ByteArray(SIZE)
                var len: Int
                while ((`is`.read(data).also { len = it }) != -1) {
                    os.write(data, 0, len)
                    currentSize += len
                    listener.onProgressUpdate(currentSize / totalSize, file)
                }
            }
            os.flush()
            Timber.e("return true")
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // Each close has its own try, so a failure closing the input still lets the output
            // close.
            try {
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
