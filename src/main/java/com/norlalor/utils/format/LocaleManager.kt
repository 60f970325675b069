package com.norlalor.utils.format

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * App-wide language selection backed by AndroidX per-app locales. The app is
 * zh + en ([supportedLocales]).
 *
 * Flow:
 *  - Server locale: [adoptServerLocale] adopts a server-provided tag when the user
 *    hasn't made an explicit choice. A manual choice always wins over the server.
 *  - Switch: [setUserChoice] applies the selection and flags it explicit.
 *  - Follow system: [setUserChoice] with `null` clears the override.
 *
 * Chinese variants (`zh-Hans`/`zh-Hant`/`zh-TW`/`zh-HK`) are all coerced to the
 * canonical `zh-CN` ([normalizeTag]).
 */
object LocaleManager {
    /**
     * Renaming these loses the stored explicit flag, and existing users fall back to server-driven
     * selection.
     */
    private const val PREFS_NAME = "app_locale"
    private const val KEY_EXPLICIT = "explicit"

    /** Supported locales: Simplified Chinese and US English. */
    val supportedLocales: List<Locale> = listOf(Locale.SIMPLIFIED_CHINESE, Locale.US)

    // ---- locale queries --------------------------------------------------

    fun currentLocale(): Locale = Locale.getDefault()

    /** True when the locale's language is Chinese (covers zh / zh-Hans / zh-Hant / zh-TW …). */
    fun isChinese(locale: Locale = Locale.getDefault()): Boolean = locale.language == "zh"

    fun isChineseUi(context: Context): Boolean {
        // Reads the context's configuration, which can differ from the process default used by
        // isChinese().
        val l = context.resources.configuration.locales[0]
        return l.language == "zh"
    }

    /** Canonical tag of the locale the app is rendering right now (`zh-CN` / `en-US`).
     *  Prefers the appcompat setting, else the process default. */
    fun currentTag(): String {
        val app = AppCompatDelegate.getApplicationLocales()
        // A null first entry falls back to the process default.
        if (!app.isEmpty) return tagOf(app[0] ?: Locale.getDefault())
        return tagOf(Locale.getDefault())
    }

    /** Collapse an arbitrary [locale] to one of the two canonical tags. */
    fun tagOf(locale: Locale): String = if (isChinese(locale)) "zh-CN" else "en-US"

    /** Coerce any accepted tag (`zh`, `zh-TW`, `zh-Hant`, `en-GB`, …) or null to a
     *  canonical `zh-CN` / `en-US`, or null if unrecognized. */
    fun normalizeTag(tag: String?): String? {
        if (tag.isNullOrBlank()) return null
        // Lowercasing with Locale.US keeps the result independent of the default locale (e.g.
        // Turkish dotted/dotless i).
        val t = tag.lowercase(Locale.US)
        return when {
            t.startsWith("zh") -> "zh-CN"
            t.startsWith("en") -> "en-US"
            else -> null
        }
    }

    // ---- selection persistence -------------------------------------------

    /** True when the user has explicitly picked a language (not "follow system"). */
    fun isExplicit(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_EXPLICIT, false)

    /** Apply the user's choice. `null` = follow system (clears the override). */
    fun setUserChoice(context: Context, tag: String?) {
        val normalized = normalizeTag(tag)
        // The flag is stored before the locale is applied, so code running after a locale change
        // already sees it. An unrecognized tag such as "fr" normalizes to null and is treated as
        // follow-system.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_EXPLICIT, normalized != null).apply()
        if (normalized == null) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        } else {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(normalized))
        }
    }

    /**
     * If the user hasn't explicitly chosen a language, adopt the server-provided
     * [tag]. No-op when an explicit choice exists, the tag is unrecognized, or it
     * already matches the current locale.
     */
    fun adoptServerLocale(context: Context, tag: String?) {
        if (isExplicit(context)) return
        val normalized = normalizeTag(tag) ?: return
        // Skips a redundant setApplicationLocales call, which can recreate activities.
        if (normalized == currentTag()) return
        // The explicit flag is left unset, so a later server tag can still replace this one.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(normalized))
    }
}
