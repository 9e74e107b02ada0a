package com.fenvovex.app

import android.app.Activity
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Turns the image paths the server sends into full addresses (the base may end in '/'; a blank url
 * gives ""), and loads the troop screens' images from them.
 */
object ImageUrlHelper {
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    fun resolve(baseUrl: String, url: String?): String {
        if (url.isNullOrBlank()) return ""
        if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) return url
        val base = baseUrl.trimEnd('/')
        return if (url.startsWith("/")) base + url else "$base/$url"
    }

    /**
     * Fetches a troop image off the UI thread. No address, an HTTP error or a failed request show
     * building_generic; a body that does not decode leaves the view as it is.
     */
    fun load(activity: Activity, view: ImageView, url: String?) {
        val resolved = resolve(activity.getString(R.string.api_base_url), url)
        if (resolved.isBlank()) {
            view.setImageResource(R.drawable.building_generic)
            return
        }
        thread {
            try {
                val req = Request.Builder().url(resolved).get().header("Accept", "image/*").build()
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        activity.runOnUiThread { view.setImageResource(R.drawable.building_generic) }
                        return@thread
                    }
                    val bytes = resp.body?.bytes() ?: return@thread
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bmp != null) {
                        activity.runOnUiThread { view.setImageBitmap(bmp) }
                    }
                }
            } catch (_: Exception) {
                activity.runOnUiThread { view.setImageResource(R.drawable.building_generic) }
            }
        }
    }
}
