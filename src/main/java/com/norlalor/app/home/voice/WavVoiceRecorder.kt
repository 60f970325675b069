/*
 * Records microphone audio on a background thread into a WAV file in the cache's voice folder and
 * reports a peak level for every buffer read. start opens AudioRecord, reserves a 44-byte header
 * and launches loop. Once 60 seconds are stored, the loop ends by itself and asks the caller to
 * stop. stop and cancel call finish, which clears running, waits for the loop and releases the
 * recorder. The loop and the caller share running and pcmBytes, and the loop writes the real
 * header when it exits.
 */
package com.norlalor.app.home.voice

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.RandomAccessFile
import kotlin.math.abs

/**
 * 首页按住说话的录音器：16 kHz 单声道 16 位 PCM，写入缓存目录的 WAV 文件。
 * 电平（0..1）与到达时长上限的自动停止都在主线程回调。
 */
class WavVoiceRecorder(
    private val context: Context,
    private val onLevel: (Float) -> Unit,
    private val onAutoStop: () -> Unit,
) {
    /** 一次录音：WAV 文件、PCM 字节数与时长。 */
    class Result(val file: File, val pcmBytes: Long, val durationMs: Long)

    private val main = Handler(Looper.getMainLooper())
    private var record: AudioRecord? = null
    private var thread: Thread? = null
    private var file: File? = null
    @Volatile private var running = false
    @Volatile private var pcmBytes = 0L

    /** 开始录音；麦克风不可用或无权限时返回 false。 */
    @SuppressLint("MissingPermission")
    fun start(): Boolean {
        val minBuf = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // 16000 / 5 * 2 = 6400 bytes, which is 200 ms of audio, unless the device minimum is
        // larger. Each read and level report covers at most one buffer.
        val bufSize = maxOf(minBuf, SAMPLE_RATE / 5 * 2)
        val rec = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize)
        } catch (e: Exception) {
            return false
        }
        // A constructed AudioRecord that failed to initialize must still be released.
        if (rec.state != AudioRecord.STATE_INITIALIZED) {
            rec.release()
            return false
        }
        val out = File(cacheDir(context), "voice_${System.currentTimeMillis()}.wav")
        val raf = try {
            // setLength(0) drops old content, and 44 zero bytes stand in for the header, so PCM
            // starts at offset 44 and writeHeader overwrites them at the end.
            RandomAccessFile(out, "rw").apply { setLength(0); write(ByteArray(WAV_HEADER_BYTES)) }
        } catch (e: Exception) {
            rec.release()
            return false
        }
        try {
            rec.startRecording()
        } catch (e: Exception) {
            // When recording cannot start, nothing opened so far is kept.
            raf.close(); out.delete(); rec.release()
            return false
        }
        record = rec
        file = out
        pcmBytes = 0L
        running = true
        thread = Thread({ loop(rec, raf, bufSize) }, "wav-recorder").apply { start() }
        return true
    }

    private fun loop(rec: AudioRecord, raf: RandomAccessFile, bufSize: Int) {
        val buf = ByteArray(bufSize)
        val startedAt = System.nanoTime() / 1_000_000
        try {
            while (running) {
                val n = rec.read(buf, 0, buf.size)
                if (n <= 0) { Thread.sleep(10); continue }
                raf.write(buf, 0, n)
                pcmBytes += n
                val level = peak(buf, n)
                // Checking running on the main thread drops level updates that arrive after stop
                // or cancel.
                main.post { if (running) onLevel(level) }
                // 60000 ms × 32 bytes/ms = 1,920,000 bytes. The loop ends and finally completes
                // the file, but the recorder is released only when the caller runs stop or cancel.
                if (pcmBytes >= MAX_MS * BYTES_PER_MS) {
                    main.post { if (running) onAutoStop() }
                    break
                }
                // 读到的数据超前于真实时间时（不阻塞的音频源）按时间等待，保持时长与墙钟一致
                val ahead = pcmBytes / BYTES_PER_MS - (System.nanoTime() / 1_000_000 - startedAt)
                // For example, after 6400 bytes (200 ms of audio) with only 50 ms elapsed, the
                // thread sleeps 150 ms.
                if (ahead > 0) Thread.sleep(ahead)
            }
        } catch (e: Exception) {
            // 录音中断：已写入的数据照常收尾
        } finally {
            try {
                // Runs on every exit path, so the header always matches the bytes actually stored.
                writeHeader(raf, pcmBytes)
                raf.close()
            } catch (e: Exception) {
            }
        }
    }

    /** 停止并返回录音；未在录音时返回 null。 */
    fun stop(): Result? {
        val out = file ?: return null
        finish()
        // Duration comes from the byte count, for example 96,000 / 32 = 3000 ms.
        return Result(out, pcmBytes, pcmBytes / BYTES_PER_MS)
    }

    /** 放弃录音并删除文件。 */
    fun cancel() {
        val out = file ?: return
        finish()
        out.delete()
    }

    private fun finish() {
        running = false
        thread?.join(1000)
        thread = null
        record?.let {
            try { it.stop() } catch (e: Exception) { }
            it.release()
        }
        record = null
        file = null
    }

    private fun peak(buf: ByteArray, n: Int): Float {
        var max = 0
        var i = 0
        while (i + 1 < n) {
            // The low byte is unsigned and the high byte is sign-extended, which gives a signed
            // 16-bit sample. For example, bytes 0x00, 0xC0 give -16384, so the level is 0.5; an
            // odd trailing byte is skipped.
            val v = abs((buf[i].toInt() and 0xff) or (buf[i + 1].toInt() shl 8))
            if (v > max) max = v
            i += 2
        }
        return max / 32768f
    }

    private fun writeHeader(raf: RandomAccessFile, dataBytes: Long) {
        val h = java.nio.ByteBuffer.allocate(WAV_HEADER_BYTES).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts the 36 header bytes after this field plus the data. The fmt chunk
        // declares PCM, mono, 16 kHz, byte rate 32000, block align 2 and 16 bits.
        h.put("RIFF".toByteArray()).putInt((36 + dataBytes).toInt()).put("WAVE".toByteArray())
        h.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(SAMPLE_RATE)
            .putInt(SAMPLE_RATE * 2).putShort(2).putShort(16)
        h.put("data".toByteArray()).putInt(dataBytes.toInt())
        raf.seek(0)
        raf.write(h.array())
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        /**
         * 16000 samples/s × 2 bytes / 1000 = 32 bytes per millisecond.
         */
        private const val BYTES_PER_MS = SAMPLE_RATE * 2 / 1000L
        private const val WAV_HEADER_BYTES = 44
        /** 单次录音上限 60 秒 */
        private const val MAX_MS = 60000L
        private const val DIR = "voice"
        /** 超过此时长的残留录音文件在清理时删除 */
        private const val STALE_MS = 60 * 60 * 1000L

        private fun cacheDir(context: Context): File = File(context.cacheDir, DIR).apply { mkdirs() }

        /** 删除上次异常退出等遗留的过期录音文件。 */
        fun cleanStaleCache(context: Context) {
            val now = System.currentTimeMillis()
            cacheDir(context).listFiles()?.forEach {
                // Age is judged by last-modified time, and anything older than one hour is
                // deleted.
                if (now - it.lastModified() > STALE_MS) it.delete()
            }
        }
    }
}
