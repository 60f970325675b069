/*
 * Reads an InputStream to its end and writes each chunk it reads into an output pipe, one chunk
 * per read. The writer is released and the pipe closed in every case, whether the stream ended or
 * the read failed.
 */
package com.norlalor.views;

import com.quatania.api.MutableMemory;
import com.quatania.api.PipeStream;
import com.quatania.api.StreamWriter;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class PushToImebraPipe implements Runnable {

    private PipeStream mImebraPipe;
    private InputStream mStream;

    public PushToImebraPipe(PipeStream mImebraPipe, InputStream mStream) {
        this.mImebraPipe = mImebraPipe;
        this.mStream = mStream;
    }

    @Override
    public void run() {
        StreamWriter writer = new StreamWriter(mImebraPipe.getStreamOutput());
        try {
            byte[] buf = new byte[2*64000];
            MutableMemory memory = new MutableMemory();
            while (true) {
                int len = mStream.read(buf);
                if (len < 0)
                    break;
                if (len > 0) {
                    // The whole buffer is assigned and then resized to len, so only the bytes from
                    // this read are written.
                    memory.assign(buf);
                    memory.resize(len);
                    writer.write(memory);
                }
            }
        } catch (IOException e) {
            Timber.w(e,"Pipe write failed");
        } finally {
            writer.delete();
            // Closing here lets the reading side see the end of the data, even after an
            // IOException.
            mImebraPipe.close(50000);
        }
    }
}
