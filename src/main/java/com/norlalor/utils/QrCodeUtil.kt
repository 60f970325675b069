/*
 * Turns text into a QR symbol and then a PNG. generateQrCode encodes the text as UTF-8, and encode
 * picks the smallest version from 1 to 10 that fits. dataCodewords builds the padded bit stream,
 * and addEc splits it into blocks and appends Reed–Solomon codewords. encode then draws the
 * function patterns, zigzags the codewords into the free modules and applies mask 0, and toPng
 * scales the result with a quiet zone. GROUPS, EC_PER_BLOCK and ALIGN are indexed by version minus
 * one and must stay in step.
 */
package com.norlalor.utils

import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream

/**
 * 二维码生成：文本按字节模式、纠错等级 M 编码（版本 1–10，最多 213 字节），输出 PNG 字节。
 * 掩码固定用 0 号（扫码端按格式信息识别掩码）。
 */
object QrCodeUtil {

    /** PNG 字节；内容为空、过长或出错时返回 null */
    fun generateQrCode(text: String?, sizePx: Int = 512): ByteArray? = try {
        // Null or empty text never reaches encode, and encode returns null when the bytes exceed
        // version 10, so both cases give null.
        val m = text?.takeIf { it.isNotEmpty() }?.let { encode(it.toByteArray(Charsets.UTF_8)) }
        m?.let { toPng(it, sizePx) }
    } catch (e: Exception) {
        null
    }

    private fun toPng(m: Array<BooleanArray>, sizePx: Int): ByteArray {
        val n = m.size + 8 // 4 modules of quiet zone on each side
        // Each module becomes scale×scale pixels, rounded down and at least 1. For example,
        // version 1 gives n = 29, and 512 / 29 = 17, so the image is 493 pixels wide.
        val scale = maxOf(1, sizePx / n)
        val pixels = IntArray(n * scale * n * scale) { i ->
            val x = (i % (n * scale)) / scale - 4
            val y = (i / (n * scale)) / scale - 4
            if (x in m.indices && y in m.indices && m[y][x]) Color.BLACK else Color.WHITE
        }
        val bmp = Bitmap.createBitmap(pixels, n * scale, n * scale, Bitmap.Config.ARGB_8888)
        return ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    // Level M per version 1..10: EC codewords per block, then (block count, data codewords) groups.
    private val EC_PER_BLOCK = intArrayOf(10, 16, 26, 18, 24, 16, 18, 22, 22, 26)
    /**
     * Each entry holds (block count, data codewords) pairs; versions 8–10 have two groups whose
     * blocks differ by one codeword.
     */
    private val GROUPS = arrayOf(
        intArrayOf(1, 16), intArrayOf(1, 28), intArrayOf(1, 44), intArrayOf(2, 32), intArrayOf(2, 43),
        intArrayOf(4, 27), intArrayOf(4, 31), intArrayOf(2, 38, 2, 39), intArrayOf(3, 36, 2, 37), intArrayOf(4, 43, 1, 44),
    )
    private val ALIGN = arrayOf(
        intArrayOf(), intArrayOf(6, 18), intArrayOf(6, 22), intArrayOf(6, 26), intArrayOf(6, 30), intArrayOf(6, 34),
        intArrayOf(6, 22, 38), intArrayOf(6, 24, 42), intArrayOf(6, 26, 46), intArrayOf(6, 28, 50),
    )

    /** 模块矩阵 [行][列]，true 为深色；放不下时返回 null */
    internal fun encode(data: ByteArray): Array<BooleanArray>? {
        // The stream needs 4 mode bits, a length field (8 bits below version 10, 16 bits at 10)
        // and 8 bits per byte. For example, 14 bytes take 124 of version 1's 128 bits, while 15
        // bytes take 132 and move to version 2.
        val ver = (1..10).firstOrNull { v ->
            4 + (if (v < 10) 8 else 16) + data.size * 8 <= dataCapacity(v) * 8
        } ?: return null
        val codewords = addEc(dataCodewords(data, ver), ver)
        val size = 17 + 4 * ver
        val dark = Array(size) { BooleanArray(size) }
        val fixed = Array(size) { BooleanArray(size) }
        fun set(x: Int, y: Int, on: Boolean) { dark[y][x] = on; fixed[y][x] = true }
        for (i in 0 until size) { set(6, i, i % 2 == 0); set(i, 6, i % 2 == 0) }
        for ((cx, cy) in listOf(3 to 3, size - 4 to 3, 3 to size - 4)) {
            for (dy in -4..4) for (dx in -4..4) {
                val x = cx + dx; val y = cy + dy
                // Chebyshev distance from the centre: rings 0, 1 and 3 are dark, ring 2 is light,
                // and ring 4 is the light separator, clipped at the symbol edge.
                val d = maxOf(Math.abs(dx), Math.abs(dy))
                if (x in 0 until size && y in 0 until size) set(x, y, d != 2 && d != 4)
            }
        }
        val al = ALIGN[ver - 1]
        for (i in al.indices) for (j in al.indices) {
            if ((i == 0 && j == 0) || (i == 0 && j == al.size - 1) || (i == al.size - 1 && j == 0)) continue
            for (dy in -2..2) for (dx in -2..2) set(al[i] + dx, al[j] + dy, maxOf(Math.abs(dx), Math.abs(dy)) != 1)
        }
        drawFormat(size, ::set)
        if (ver >= 7) {
            var rem = ver
            // Computes the 12-bit remainder of the version over 0x1F25 and appends it below the 6
            // version bits, giving 18 bits.
            repeat(12) { rem = (rem shl 1) xor ((rem ushr 11) * 0x1F25) }
            val bits = ver shl 12 or rem
            for (i in 0 until 18) {
                val on = (bits ushr i) and 1 != 0
                val a = size - 11 + i % 3; val b = i / 3
                set(a, b, on); set(b, a, on)
            }
        }
        var i = 0
        var right = size - 1
        while (right >= 1) {
            // Column 6 holds the vertical timing line, so the column pair next to it starts at
            // column 5.
            if (right == 6) right = 5
            for (vert in 0 until size) for (j in 0..1) {
                val x = right - j
                // Column pairs alternate direction; for version 1 the first pair, right = 20, runs
                // from bottom to top.
                val y = if ((right + 1) and 2 == 0) size - 1 - vert else vert
                if (!fixed[y][x] && i < codewords.size * 8) {
                    dark[y][x] = (codewords[i ushr 3].toInt() ushr (7 - (i and 7))) and 1 != 0
                    i++
                }
            }
            right -= 2
        }
        // Mask 0 flips every non-function module where x + y is even; drawFormat's bits declare
        // this mask.
        for (y in 0 until size) for (x in 0 until size) if (!fixed[y][x] && (x + y) % 2 == 0) dark[y][x] = !dark[y][x]
        return dark
    }

    /**
     * Sums the data codewords over all blocks; for example, version 10 gives 4×43 + 1×44 = 216.
     */
    private fun dataCapacity(ver: Int): Int = GROUPS[ver - 1].let { g -> (g.indices step 2).sumOf { g[it] * g[it + 1] } }

    private fun dataCodewords(data: ByteArray, ver: Int): ByteArray {
        val cap = dataCapacity(ver) * 8
        val bits = ArrayList<Boolean>()
        fun put(v: Int, n: Int) { for (k in n - 1 downTo 0) bits.add((v ushr k) and 1 != 0) }
        put(0b0100, 4)
        put(data.size, if (ver < 10) 8 else 16)
        data.forEach { put(it.toInt() and 0xFF, 8) }
        put(0, minOf(4, cap - bits.size))
        put(0, (8 - bits.size % 8) % 8)
        var pad = 0xEC
        // Pad bytes alternate 0xEC, 0x11, 0xEC…, because XOR-ing with both values toggles between
        // them.
        while (bits.size < cap) { put(pad, 8); pad = pad xor 0xEC xor 0x11 }
        return ByteArray(bits.size / 8) { b -> (0 until 8).fold(0) { acc, k -> acc shl 1 or (if (bits[b * 8 + k]) 1 else 0) }.toByte() }
    }

    private fun addEc(data: ByteArray, ver: Int): ByteArray {
        val g = GROUPS[ver - 1]
        val ecLen = EC_PER_BLOCK[ver - 1]
        val divisor = rsDivisor(ecLen)
        val blocks = ArrayList<ByteArray>()
        var k = 0
        for (gi in g.indices step 2) repeat(g[gi]) { blocks.add(data.copyOfRange(k, k + g[gi + 1])); k += g[gi + 1] }
        val ecs = blocks.map { rsRemainder(it, divisor) }
        val out = ArrayList<Byte>()
        // Interleaves column by column: byte i of each block in turn, with shorter blocks skipped
        // at their last index; the EC bytes follow in the same way.
        for (i in 0 until blocks.maxOf { it.size }) blocks.forEach { if (i < it.size) out.add(it[i]) }
        for (i in 0 until ecLen) ecs.forEach { out.add(it[i]) }
        return out.toByteArray()
    }

    private fun drawFormat(size: Int, set: (Int, Int, Boolean) -> Unit) {
        val data = 0 shl 3 or 0 // level M (00), mask 0
        var rem = data
        // Computes the 10-bit remainder of the 5 format bits over 0x537, then XORs the result with
        // 0x5412 before placement.
        repeat(10) { rem = (rem shl 1) xor ((rem ushr 9) * 0x537) }
        val bits = (data shl 10 or rem) xor 0x5412
        fun bit(i: Int) = (bits ushr i) and 1 != 0
        for (i in 0..5) set(8, i, bit(i))
        set(8, 7, bit(6)); set(8, 8, bit(7)); set(7, 8, bit(8))
        for (i in 9..14) set(14 - i, 8, bit(i))
        for (i in 0..7) set(size - 1 - i, 8, bit(i))
        for (i in 8..14) set(8, size - 15 + i, bit(i))
        set(8, size - 8, true)
    }

    private fun rsMul(x: Int, y: Int): Int {
        var z = 0
        for (i in 7 downTo 0) {
            // Multiplies in GF(256) by shift-and-add over y's bits from the top, reducing by 0x11D
            // whenever the product passes 8 bits.
            z = (z shl 1) xor ((z ushr 7) * 0x11D)
            z = z xor (((y ushr i) and 1) * x)
        }
        return z
    }

    private fun rsDivisor(degree: Int): IntArray {
        // Builds the coefficients of the product of (x − 2^k) for k = 0..degree−1, with the
        // leading 1 omitted; each pass multiplies the running polynomial by one more root.
        val r = IntArray(degree).also { it[degree - 1] = 1 }
        var root = 1
        repeat(degree) {
            for (j in 0 until degree) {
                r[j] = rsMul(r[j], root)
                if (j + 1 < degree) r[j] = r[j] xor r[j + 1]
            }
            root = rsMul(root, 2)
        }
        return r
    }

    private fun rsRemainder(data: ByteArray, divisor: IntArray): ByteArray {
        val r = IntArray(divisor.size)
        for (b in data) {
            // Shift-register division: the data byte XOR the leading remainder term sets which
            // multiple of the divisor is XOR-ed into the shifted remainder; what is left at the
            // end is the EC codewords.
            val factor = (b.toInt() and 0xFF) xor r[0]
            System.arraycopy(r, 1, r, 0, r.size - 1)
            r[r.size - 1] = 0
            for (i in r.indices) r[i] = r[i] xor rsMul(divisor[i], factor)
        }
        return ByteArray(r.size) { r[it].toByte() }
    }
}
