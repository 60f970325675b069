package com.norlalor.utils

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle

import com.garrivel.aiyiyun.R

import okhttp3.HttpUrl
import com.norlalor.utils.CommonUtils.camelToLowerUnderscore

object CommonUtils {

  const val TYPE_SUPPORT_HEAD  = 10001

  /** Queue status colours. */
  val QUEUE_STATUS_COLORS = listOf(
    Color.parseColor("#1E88E5"),
    Color.parseColor("#E53935"),
    Color.parseColor("#43A047"),
    Color.parseColor("#FB8C00"),
    Color.parseColor("#8E24AA"),
  )

  /**
   * Palette for multi-series charts.
   */
  val MULTICOLOR_PALETTE: List<Int> = listOf(
    Color.parseColor("#2196F3"),
    Color.parseColor("#4CAF50"),
    Color.parseColor("#FF9800"),
    Color.parseColor("#9C27B0"),
    Color.parseColor("#F44336"),
    Color.parseColor("#673AB7"),
    Color.parseColor("#3F51B5"),
    Color.parseColor("#03A9F4"),
    Color.parseColor("#00BCD4"),
    Color.parseColor("#009688"),
    Color.parseColor("#CDDC39"),
    Color.parseColor("#FFEB3B"),
    Color.parseColor("#FF5722"),
    Color.parseColor("#795548"),
  )

  fun String.camelToLowerUnderscore(): String {
    if (isEmpty()) {
      return this
    }
    val sb = StringBuilder()
    for (i in 0 until length) {
      val c = this[i]
      if (i > 0 && Character.isUpperCase(c)) {
        sb.append('_')
      }
      sb.append(c.lowercaseChar())
    }
    return sb.toString()
  }

  @JvmName("camelToLowerUnderscoreOf")
  fun camelToLowerUnderscore(text: String): String = text.camelToLowerUnderscore()

  /** Builds a relative URL (encoded path + query); null parameter values are skipped. */
  fun buildRelativeUrl(path: String, params: Map<String, Any?> = emptyMap()): String {
    // HttpUrl.Builder needs a scheme and host to build, but only the encoded path and query are
    // returned. Trimming '/' avoids empty segments, so "/api/list/" with {page=2, q=null} gives
    // "/api/list?page=2".
    val url = HttpUrl.Builder()
      .scheme("https")
      .host("dummy.com")
      .addEncodedPathSegments(path.trim('/'))
      .apply { params.forEach { (k, v) -> v?.let { addQueryParameter(k, it.toString()) } } }
      .build()
    return buildString {
      append(url.encodedPath)
      // Without this check an empty parameter map would leave a trailing "?".
      if (url.querySize > 0) append("?").append(url.encodedQuery ?: "")
    }
  }

  fun copyToClipboard(context: Context, text: String, label: String = "Copied text") {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // From API 33 this flag marks the clip as sensitive, which keeps the system from showing its
      // content in the copy preview.
      clip.description.extras = PersistableBundle().apply {
        putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
      }
    }
    cm.setPrimaryClip(clip)
    // Clear the clipboard after 60 seconds if the content hasn't been replaced
    Handler(Looper.getMainLooper()).postDelayed({
      val current = cm.primaryClip?.getItemAt(0)?.text?.toString()
      // Clears only if our text is still the clip, so anything copied in the meantime survives.
      if (current == text) cm.clearPrimaryClip()
    }, 60_000L)
  }

  fun dipToPx(context: Context, dp: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel. 10dp at density 2.625 gives 26.25 + 0.5 = 26.75,
    // which becomes 26.
    return (dp * scale + 0.5f).toInt()
  }

  /**
   * Finds the first known province name contained in [dataProvinceName] and checks
   * whether [mapProvinceName] contains it. Returns false if none is found.
   */
  fun isProvinceMatch(mapProvinceName: String, dataProvinceName: String): Boolean {
    val cleanData = when {
      // The first matching branch wins, so this exclusion must stay first, and branch order
      // decides the result when the data names more than one province.
      dataProvinceName.contains("其他")  -> return false // "其他" means unspecified — never matches any real province
      dataProvinceName.contains("浙江")  -> "浙江"
      dataProvinceName.contains("江苏")  -> "江苏"
      dataProvinceName.contains("广东")  -> "广东"
      dataProvinceName.contains("北京")  -> "北京"
      dataProvinceName.contains("上海")  -> "上海"
      dataProvinceName.contains("天津")  -> "天津"
      dataProvinceName.contains("重庆")  -> "重庆"
      dataProvinceName.contains("河北")  -> "河北"
      dataProvinceName.contains("山西")  -> "山西"
      dataProvinceName.contains("辽宁")  -> "辽宁"
      dataProvinceName.contains("吉林")  -> "吉林"
      dataProvinceName.contains("黑龙江") -> "黑龙江"
      dataProvinceName.contains("安徽")  -> "安徽"
      dataProvinceName.contains("福建")  -> "福建"
      dataProvinceName.contains("江西")  -> "江西"
      dataProvinceName.contains("山东")  -> "山东"
      dataProvinceName.contains("河南")  -> "河南"
      dataProvinceName.contains("湖北")  -> "湖北"
      dataProvinceName.contains("湖南")  -> "湖南"
      dataProvinceName.contains("海南")  -> "海南"
      dataProvinceName.contains("四川")  -> "四川"
      dataProvinceName.contains("贵州")  -> "贵州"
      dataProvinceName.contains("云南")  -> "云南"
      dataProvinceName.contains("陕西")  -> "陕西"
      dataProvinceName.contains("甘肃")  -> "甘肃"
      dataProvinceName.contains("青海")  -> "青海"
      dataProvinceName.contains("台湾")  -> "台湾"
      dataProvinceName.contains("内蒙古") -> "内蒙古"
      dataProvinceName.contains("广西")  -> "广西"
      dataProvinceName.contains("西藏")  -> "西藏"
      dataProvinceName.contains("宁夏")  -> "宁夏"
      dataProvinceName.contains("新疆")  -> "新疆"
      dataProvinceName.contains("香港")  -> "香港"
      dataProvinceName.contains("澳门")  -> "澳门"
      else -> return false
    }
    // An empty or unrecognised data name never reaches here; both return false above.
    return mapProvinceName.contains(cleanData)
  }

  /**
   * Masks a string by hiding characters between [prefixLength] and [suffixLength] from the end.
   *
   * Example: `"1234567890".masked(3, 4)` → `"123***7890"`
   *
   * If the string is too short to mask (length <= prefixLength + suffixLength),
   * the entire string is replaced with [maskChar].
   */
  fun String.masked(prefixLength: Int = 3, suffixLength: Int = 4, maskChar: Char = '*'): String {
    // A short string is fully masked but keeps its length. Past this check at least one character
    // is always masked.
    if (length <= prefixLength + suffixLength) return this.map { maskChar }.joinToString("")
    val start = take(prefixLength)
    val end = takeLast(suffixLength)
    val maskCount = length - prefixLength - suffixLength
    return "$start${maskChar.toString().repeat(maskCount)}$end"
  }

  /**
   * Convenience: mask all but the first and last character.
   * Example: "abcdef" → "a****f"
   */
  fun String.maskedFirstLast(maskChar: Char = '*'): String {
    // Strings of length 0 to 2 have nothing between the first and last character, so all of them
    // are masked. An empty string stays empty.
    if (length <= 2) return this.map { maskChar }.joinToString("")
    return "${first()}${maskChar.toString().repeat(length - 2)}${last()}"
  }

  // Non-extension forms of the two masks above, for the callers that use them.
  @JvmName("maskedOf") fun masked(text: String?): String = text.orEmpty().masked()
  @JvmName("maskedFirstLastOf") fun maskedFirstLast(text: String?): String = text.orEmpty().maskedFirstLast()

  /** Chinese mainland mobile numbers only. */
  fun isValidPhoneNumber(phone: String?): Boolean {
    if (phone.isNullOrEmpty()) return false
    // Exactly 11 digits: a leading 1, then 3 to 9, then nine more digits.
    return Regex("^1[3-9]\\d{9}$").matches(phone)
  }

  /**
   * @return pair(valid, errorMessage) where errorMessage is empty when valid.
   */
  fun validatePhoneNumber(phone: String?): Pair<Boolean, String> {
    // The null or empty check comes first so a missing number gets its own message, separate from
    // an invalid one.
    if (phone.isNullOrEmpty()) {
      return false to AppStrings.get(R.string.phone_required)
    }
    if (!isValidPhoneNumber(phone)) {
      return false to AppStrings.get(R.string.phone_invalid_cn)
    }
    return true to ""
  }

  /**
   * Returns the app version name (versionName) from PackageManager.
   */
  fun getAppVersionName(context: Context): String {
    return try {
      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
      // versionName may be null, so the fallback applies even when the lookup succeeds.
      packageInfo.versionName ?: "unknown"
    } catch (e: PackageManager.NameNotFoundException) {
      "unknown"
    }
  }

  /**
   * Returns the app version code from PackageManager.
   */
  fun getAppVersionCode(context: Context): Long {
    return try {
      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
      packageInfo.longVersionCode
    } catch (e: PackageManager.NameNotFoundException) {
      0L
    }
  }
}

/**
 * 解析动态图标
 * @param query 查询条件
 * @param existingIconRes 已存在的图标ID
 * @return 返回构建的图标ID
 */
fun Context.resolveDynamicIcon(query: String?, existingIconRes: Int? = null): Int {
    // A non-zero existingIconRes wins outright, since 0 is no valid resource ID. Otherwise a
    // non-blank query is converted ("heartRate" → "heart rate") and looked up. If that gives null,
    // the result falls back to existingIconRes, then 0.
    return existingIconRes?.takeIf { it != 0 } ?: query
        ?.takeIf { it.isNotBlank() }
        ?.let { HealthIconMatcher.getIconResourceId(this, it.camelToLowerUnderscore()) }
        ?: existingIconRes ?: 0
}

/** [resolveDynamicIcon] 的非扩展写法：`resolveDynamicIcon(context, query, iconRes)` */
@JvmName("resolveDynamicIconOf")
fun resolveDynamicIcon(context: Context, queryValue: String?, fallbackIcon: Int? = null): Int =
    context.resolveDynamicIcon(queryValue, fallbackIcon)

/**
 * 列表 item 首/尾位置标记的通用辅助函数。
 *
 * 把列表按 index 标记 isFirstItem / isLastItem / isMiddleItem / isOnlyItem 四个布尔字段。
 *
 * 单元素场景：首 + 尾 + `isOnlyItem=true` + `isMiddleItem=false`。
 *
 * @param copyFn 接收"原 item / isFirst / isLast / isMiddle / isOnly"5 个参数，返回带标记的新 item。
 */
inline fun <T> List<T>.withPositionFlags(
    crossinline copyFn: (item: T, isFirst: Boolean, isLast: Boolean, isMiddle: Boolean, isOnly: Boolean) -> T
): ArrayList<T> {
    val size = this.size
    if (size == 0) return arrayListOf()
    // A one-item list is the only case where isOnly is true. With two or more items isOnly is
    // always false, and exactly one item is first and one is last.
    if (size == 1) {
        return arrayListOf(copyFn(this[0], true, true, false, true))
    }
    // The result is always a new list of the same size and order.
    return ArrayList<T>(size).apply {
        this@withPositionFlags.forEachIndexed { index, item ->
            val isFirst = index == 0
            val isLast = index == size - 1
            val isMiddle = !isFirst && !isLast
            add(copyFn(item, isFirst, isLast, isMiddle, false))
        }
    }
}

/** [withPositionFlags] 的非扩展写法：`withPositionFlags(list) { ... }` */
@JvmName("withPositionFlagsOf")
inline fun <T> withPositionFlags(
    list: List<T>,
    crossinline copyFn: (item: T, isFirst: Boolean, isLast: Boolean, isMiddle: Boolean, isOnly: Boolean) -> T
): ArrayList<T> = list.withPositionFlags(copyFn)
