package com.fenvovex.app

/**
 * Turns the image paths the server sends into full addresses. The base may end in '/'; a blank url gives "".
 */
object ImageUrlHelper {
    fun resolve(baseUrl: String, url: String?): String {
        if (url.isNullOrBlank()) return ""
        if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) return url
        val base = baseUrl.trimEnd('/')
        return if (url.startsWith("/")) base + url else "$base/$url"
    }
}
