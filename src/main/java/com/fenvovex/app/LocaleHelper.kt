/*
 * Keeps the app language within a fixed set of two-letter codes and applies it through AppCompat's
 * per-app locales. normalize falls back to "es"; apply skips the call when the current language
 * already matches, and syncFromServer saves the normalized code to the session before applying it.
 */
package com.fenvovex.app

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleHelper {
    val SUPPORTED = setOf("es", "en", "fr", "de", "it", "nl", "pt")

    fun normalize(code: String?): String {
        // Only the first two characters count, so "pt-BR" becomes "pt".
        val lang = code?.trim()?.lowercase()?.take(2).orEmpty()
        return if (lang in SUPPORTED) lang else "es"
    }

    fun currentAppLanguage(): String {
        val locales = AppCompatDelegate.getApplicationLocales()
        if (!locales.isEmpty) {
            locales[0]?.language?.takeIf { it.isNotBlank() }?.let { return normalize(it) }
        }
        return normalize(Locale.getDefault().language)
    }

    /** Returns true if the app locale was changed. */
    fun apply(language: String): Boolean {
        val code = normalize(language)
        if (currentAppLanguage() == code) return false
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(code),
        )
        return true
    }

    fun syncFromServer(session: SessionStore, language: String): Boolean {
        val code = normalize(language)
        session.language = code
        return apply(code)
    }
}
