/*
 * Loads a DICOM data set from a file path or an input stream through the native quatania library
 * and renders single frames as Android bitmaps. open must run before getNumberOfFrames or
 * getFrame, which both read the stored dataSet; release drops it and stops any stream-feeding
 * thread. getFrame applies the modality transform, adds an optimal VOI/LUT for monochrome images
 * and copies the rendered RGBA pixels into an ARGB_8888 bitmap, which scaleImage can resize, for
 * example to the thumbnail size.
 */
package com.norlalor.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quatania.api.CodecFactory;
import com.quatania.api.ColorTransformsFactory;
import com.quatania.api.DataSet;
import com.quatania.api.DrawBitmap;
import com.quatania.api.Image;
import com.quatania.api.Memory;
import com.quatania.api.PipeStream;
import com.quatania.api.StreamReader;
import com.quatania.api.TagId;
import com.quatania.api.TransformsChain;
import com.quatania.api.VOILUT;
import com.quatania.api.drawBitmapType_t;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class DicomViewer {
    public static int THUMBNAILS_WIDTH = 296;
    public static int THUMBNAILS_HEIGHT = 296;
    private Thread pushThread;
    private DataSet dataSet;
    public static TagId TAG_NumberOfFrames;

    static {
        System.loadLibrary("quatania6");
        // The native library must be loaded before creating any TagId
        TAG_NumberOfFrames = new TagId(0x0028, 0x0008);
    }


    public void open(String fileName){
        dataSet = CodecFactory.load(fileName);
    }

    /**
     * A background thread feeds the stream into a 32000-byte pipe while load reads the other end
     * on the calling thread, so this call blocks until parsing ends. Any earlier feeding thread is
     * interrupted before the new one starts.
     */
    public void open(InputStream inputStream){
        if(pushThread != null){
            pushThread.interrupt();
        }
        PipeStream pipe = new PipeStream(32000);
        pushThread = new Thread(new PushToImebraPipe(pipe, inputStream));
        pushThread.start();
        dataSet = CodecFactory.load(new StreamReader(pipe.getStreamInput()));
    }

    public void release(){
        if (pushThread != null) {
            pushThread.interrupt();
            pushThread = null;
        }
        dataSet = null;
    }

    public int getNumberOfFrames()
    {
        // The -1 default comes back when the frame count tag is absent, and that case counts as a
        // single frame.
        int numberOfFrame = dataSet.getInt32(TAG_NumberOfFrames, 0, -1 );
        return numberOfFrame == -1 ? 1 : numberOfFrame;
    }

    public Bitmap getFrame(int index) {
        // Indexes at or past the frame count yield null, e.g. index 1 on a single-frame data set.
        if (index >= getNumberOfFrames()) {
            return null;
        }
        // Retrieve the image to be displayed from the dataset
        Image image = dataSet.getImageApplyModalityTransform(index);
        TransformsChain chain = new TransformsChain();

        // Gray images (monochrome1 and 2) must have a VOI/LUT transformations applied
        if(ColorTransformsFactory.isMonochrome(image.getColorSpace())){
            // OPTIMAL VOI for this image
            VOILUT voi_lut = new VOILUT(
                    VOILUT.getOptimalVOI(image, 0, 0, image.getWidth(), image.getHeight())
            );
            chain.addTransform(voi_lut);
        }
        DrawBitmap draw_bitmap = new DrawBitmap(chain);
        // Get the optimal size and allocate the bitmap
        drawBitmapType_t requested_format = drawBitmapType_t.drawBitmapRGBA;
        Memory bitmap_memory = draw_bitmap.getBitmap(image, requested_format, 4);

        byte[] imageData = new byte[(int) bitmap_memory.size()];

        bitmap_memory.data(imageData);
        ByteBuffer byteBuffer = ByteBuffer.wrap(imageData);
        int actual_data_width = (int)image.getWidth();
        int actual_data_height =(int) image.getHeight();

        // ARGB_8888 pixels sit in memory as R, G, B, A bytes, so copyPixelsFromBuffer takes the
        // RGBA buffer unchanged; it must hold at least width × height × 4 bytes.
        Bitmap originalBitmap = Bitmap.createBitmap(actual_data_width, actual_data_height, Bitmap.Config.ARGB_8888);
        originalBitmap.copyPixelsFromBuffer(byteBuffer);
        return originalBitmap;
    }

    public Bitmap scaleImage(Bitmap originalBitmap, int targetWidth, int targetHeight){
        int actual_data_width = originalBitmap.getWidth();
        int actual_data_height =originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleX = (float) (targetWidth * 100 * 0.01 / actual_data_width);
        float scaleY = (float) (targetHeight * 100 * 0.01 / actual_data_height);
        // Scaling the whole source rectangle without filtering gives roughly targetWidth by
        // targetHeight, stretching the image when the two factors differ.
        matrix.postScale(scaleX, scaleY);

        // 返回缩放后的Bitmap
        return Bitmap.createBitmap(originalBitmap, 0, 0, actual_data_width, actual_data_height, matrix, false);
    }
}
