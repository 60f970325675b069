/*
 * Builds a minimal DICOM file and checks DicomViewer's grey mapping on it. dicom() writes the
 * 128-byte preamble and the DICM marker, then explicit-VR little-endian elements: transfer syntax,
 * one sample per pixel, MONOCHROME2, rows and columns, 16 bits allocated and stored with high bit
 * 15, unsigned pixel representation, and the pixel data.
 */
package com.norlalor.views

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** DICOM decoding as PatientDicomActivity uses it: the optimal VOI window maps min..max to 0..255. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DicomViewerTest {

    /** Explicit-VR little-endian, 16-bit MONOCHROME2, one frame of [rows] x [cols] values. */
    private fun dicom(rows: Int, cols: Int, values: IntArray): File {
        val out = ByteArrayOutputStream()
        fun le(v: Int, n: Int) = ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN).apply {
            if (n == 2) putShort(v.toShort()) else putInt(v) }.array()
        fun el(group: Int, elem: Int, vr: String, data: ByteArray) {
            out.write(le(group, 2)); out.write(le(elem, 2)); out.write(vr.toByteArray())
            // An OW element takes two reserved bytes and a 4-byte length; the other VRs used here
            // take a 2-byte length.
            if (vr == "OW") { out.write(ByteArray(2)); out.write(le(data.size, 4)) } else out.write(le(data.size, 2))
            out.write(data)
        }
        // Odd-length text is padded with a NUL, since DICOM values must have an even length.
        fun text(s: String) = (if (s.length % 2 == 1) "$s\u0000" else s).toByteArray()
        out.write(ByteArray(128)); out.write("DICM".toByteArray())
        el(0x0002, 0x0010, "UI", text("1.2.840.10008.1.2.1"))
        el(0x0028, 0x0002, "US", le(1, 2))
        el(0x0028, 0x0004, "CS", text("MONOCHROME2"))
        el(0x0028, 0x0010, "US", le(rows, 2))
        el(0x0028, 0x0011, "US", le(cols, 2))
        el(0x0028, 0x0100, "US", le(16, 2))
        el(0x0028, 0x0101, "US", le(16, 2))
        el(0x0028, 0x0102, "US", le(15, 2))
        el(0x0028, 0x0103, "US", le(0, 2))
        val pixels = ByteBuffer.allocate(values.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        values.forEach { pixels.putShort(it.toShort()) }
        el(0x7FE0, 0x0010, "OW", pixels.array())
        return File.createTempFile("frame", ".dcm").apply { writeBytes(out.toByteArray()) }
    }

    private fun grey(viewer: DicomViewer, x: Int, y: Int) = Color.red(viewer.getFrame(0).getPixel(x, y))

    @Test
    fun sixteenBitFrameFollowsTheWindow() {
        val viewer = DicomViewer()
        viewer.open(dicom(2, 2, intArrayOf(1000, 2000, 3000, 4000)).path)
        assertEquals(1, viewer.getNumberOfFrames())
        // The window runs from the minimum 1000 (grey 0) to the maximum 4000 (grey 255).
        assertEquals(0, grey(viewer, 0, 0))
        assertEquals(255, grey(viewer, 1, 1))
        // Pixel x=0, y=1 is the third value, 3000: (3000-1000)/3000*255 = 170.
        val mid = grey(viewer, 0, 1)
        assertEquals(170.0, mid.toDouble(), 2.0)
        // An index past the only frame gives null.
        assertEquals(null, viewer.getFrame(1))
    }
}
