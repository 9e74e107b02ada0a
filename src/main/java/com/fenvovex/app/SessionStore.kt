/*
 * Keeps the session token, server, username, feature flags, chosen language and four cached
 * resource strings in a private SharedPreferences file. Every getter reads its key on each access,
 * and every setter commits one key with apply(). applyFeatures and cacheResources write several
 * keys in one edit. clear wipes everything but the language, and isLoggedIn needs both token and
 * server.
 */
package com.fenvovex.app

import android.content.Context
import android.content.SharedPreferences

class SessionStore(context: Context) {
    /**
     * getSharedPreferences hands back one shared object per file name in a process, so several
     * SessionStore instances see each other's writes.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("vl_mobile", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(KEY_TOKEN, null)
        set(value) {
            // Putting null is treated as removing the key, so the getter then falls back to its
            // null default.
            prefs.edit().putString(KEY_TOKEN, value).apply()
        }

    var server: String?
        get() = prefs.getString(KEY_SERVER, null)
        set(value) {
            prefs.edit().putString(KEY_SERVER, value).apply()
        }

    var username: String?
        get() = prefs.getString(KEY_USER, null)
        set(value) {
            prefs.edit().putString(KEY_USER, value).apply()
        }

    /**
     * Market and padrino default to enabled when unset, but donations defaults to disabled; these
     * defaults also apply right after clear.
     */
    var marketEnabled: Boolean
        get() = prefs.getBoolean(KEY_MARKET, true)
        set(value) {
            prefs.edit().putBoolean(KEY_MARKET, value).apply()
        }

    var padrinoEnabled: Boolean
        get() = prefs.getBoolean(KEY_PADRINO, true)
        set(value) {
            prefs.edit().putBoolean(KEY_PADRINO, value).apply()
        }

    var donationsEnabled: Boolean
        get() = prefs.getBoolean(KEY_DONATIONS, false)
        set(value) {
            prefs.edit().putBoolean(KEY_DONATIONS, value).apply()
        }

    var language: String?
        get() = prefs.getString(KEY_LANGUAGE, null)
        set(value) {
            prefs.edit().putString(KEY_LANGUAGE, value).apply()
        }

    /**
     * Each cache setter writes only its own key, so using them one by one can leave the four
     * values out of step, unlike cacheResources.
     */
    var cachedArmas: String?
        get() = prefs.getString(KEY_ARMAS, null)
        set(value) {
            prefs.edit().putString(KEY_ARMAS, value).apply()
        }

    var cachedMunicion: String?
        get() = prefs.getString(KEY_MUNICION, null)
        set(value) {
            prefs.edit().putString(KEY_MUNICION, value).apply()
        }

    var cachedAlcohol: String?
        get() = prefs.getString(KEY_ALCOHOL, null)
        set(value) {
            prefs.edit().putString(KEY_ALCOHOL, value).apply()
        }

    var cachedDolares: String?
        get() = prefs.getString(KEY_DOLARES, null)
        set(value) {
            prefs.edit().putString(KEY_DOLARES, value).apply()
        }

    /**
     * All three flags go into one edit and are committed together, instead of three separate apply
     * calls.
     */
    fun applyFeatures(market: Boolean, padrino: Boolean, donations: Boolean) {
        prefs.edit()
            .putBoolean(KEY_MARKET, market)
            .putBoolean(KEY_PADRINO, padrino)
            .putBoolean(KEY_DONATIONS, donations)
            .apply()
    }

    /**
     * The parameters are non-null, so this call never removes a key, whereas the property setters
     * can.
     */
    fun cacheResources(armas: String, municion: String, alcohol: String, dolares: String) {
        prefs.edit()
            .putString(KEY_ARMAS, armas)
            .putString(KEY_MUNICION, municion)
            .putString(KEY_ALCOHOL, alcohol)
            .putString(KEY_DOLARES, dolares)
            .apply()
    }

    fun clear() {
        // The chosen language survives a wipe of the session.
        val keepLang = language
        prefs.edit().clear().apply()
        // A null or blank language stays absent; otherwise a second edit writes it back, so a
        // stored "es" survives while "  " is dropped.
        if (!keepLang.isNullOrBlank()) language = keepLang
    }

    /**
     * Both values must be non-blank; a token with a missing or blank server still returns false.
     */
    fun isLoggedIn(): Boolean = !token.isNullOrBlank() && !server.isNullOrBlank()

    /**
     * These strings are the stored key names; renaming one leaves earlier saved values unread, so
     * the getters return their defaults.
     */
    companion object {
        private const val KEY_TOKEN = "token"
        private const val KEY_SERVER = "server"
        private const val KEY_USER = "username"
        private const val KEY_MARKET = "feature_market"
        private const val KEY_PADRINO = "feature_padrino"
        private const val KEY_DONATIONS = "feature_donations"
        private const val KEY_LANGUAGE = "app_language"
        private const val KEY_ARMAS = "cache_armas"
        private const val KEY_MUNICION = "cache_municion"
        private const val KEY_ALCOHOL = "cache_alcohol"
        private const val KEY_DOLARES = "cache_dolares"
    }
}
