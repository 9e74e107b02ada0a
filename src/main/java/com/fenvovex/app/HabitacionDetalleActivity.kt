/*
 * Shows the detail of one building or training room named by an intent key. onCreate checks the
 * session, reads the mode, and sets up the in-game header and drawer. It then calls load, which
 * fetches a HabitacionDetalleDto on a worker thread; bind fills the views on the UI thread. The
 * mode picks both the API call and the highlighted menu entry. The image is fetched apart with its
 * own OkHttpClient, and any failure shows a generic drawable.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Shared detail screen for habitaciones (buildings) and entrenamiento (training rooms).
 */
class HabitacionDetalleActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_KEY = "habitacion_key"
        /** Intent extra: "habitacion" (default) or "entrenamiento". */
        const val EXTRA_MODE = "detalle_mode"
        const val MODE_HABITACION = "habitacion"
        const val MODE_ENTRENAMIENTO = "entrenamiento"
    }

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * Used only for image downloads, with a 10 s connect and 15 s read limit; detail data goes
     * through ApiClient instead.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * Only an exact MODE_ENTRENAMIENTO changes behaviour, so any other value acts as habitacion
     * for both the menu and the API call.
     */
    private var mode: String = MODE_HABITACION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url))

        // Returns before setContentView, so header and drawer stay uninitialized on this path;
        // onDestroy and onResume guard with isInitialized for that reason.
        if (!session.isLoggedIn()) { goLogin(); return }

        // A missing or blank extra falls back to MODE_HABITACION.
        mode = intent.getStringExtra(EXTRA_MODE)?.takeIf { it.isNotBlank() } ?: MODE_HABITACION

        setContentView(R.layout.activity_habitacion_detalle)

        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        val menuActive = if (mode == MODE_ENTRENAMIENTO) "entrenamiento" else "habitaciones"
        header.setup(drawer, findViewById(R.id.menuList), menuActive) { doLogout() }

        findViewById<TextView>(R.id.habitacionDetalleBack).setOnClickListener { finish() }

        load()
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open drawer takes the back press first, so the screen only closes once the drawer is
        // shut.
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START)
        else super.onBackPressed()
    }

    private fun doLogout() {
        val t = session.token
        val s = session.server
        // Token and server are copied before session.clear() so the background logout still has
        // them; clear and goLogin do not wait for the call to finish.
        thread { if (t != null && s != null) api.logout(t, s) }
        session.clear()
        goLogin()
    }

    private fun load() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        // A missing key becomes an empty string, which the next line treats as blank and closes
        // the screen.
        val key = intent.getStringExtra(EXTRA_KEY) ?: ""
        if (key.isBlank()) { finish(); return }

        val status = findViewById<TextView>(R.id.habitacionDetalleStatus)
        // Hides any error left from an earlier attempt before the new request starts.
        status.visibility = View.GONE

        thread {
            try {
                val data = if (mode == MODE_ENTRENAMIENTO)
                    api.entrenamientoDetalle(token, server, key)
                else
                    api.habitacionDetalle(token, server, key)
                // The network call runs off the main thread; views may only be touched back on the
                // UI thread.
                runOnUiThread { bind(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    // Exceptions without a message fall back to the generic offline text, shown
                    // both inline and as a toast.
                    val msg = e.message ?: getString(R.string.offline_message)
                    status.text = msg
                    status.visibility = View.VISIBLE
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun bind(data: HabitacionDetalleDto) {
        findViewById<TextView>(R.id.habitacionDetalleTitle).text = data.name
        findViewById<TextView>(R.id.habitacionDetalleLevel).text =
            getString(R.string.habitaciones_detalle_level, data.level)
        findViewById<TextView>(R.id.habitacionDetallePoints).text =
            getString(R.string.habitaciones_detalle_points, data.pointsPerLevelFmt)
        findViewById<TextView>(R.id.habitacionDetalleDesc).text = data.description

        findViewById<TextView>(R.id.habitacionDetalleCost).text =
            getString(R.string.habitaciones_detalle_cost,
                data.costArmFmt, data.costMunFmt, data.costDolFmt)

        findViewById<TextView>(R.id.habitacionDetalleTime).text =
            getString(R.string.habitaciones_duration, data.buildTimeFmt)

        loadImage(findViewById(R.id.habitacionDetalleImage), data.imageUrl)

        // Production section (only when building is a resource producer)
        val prodTitle = findViewById<TextView>(R.id.habitacionDetalleProdTitle)
        val prodCurrent = findViewById<TextView>(R.id.habitacionDetalleProdCurrent)
        val prodList = findViewById<LinearLayout>(R.id.habitacionDetalleProdList)
        // Cleared first so a repeated bind does not stack duplicate rows.
        prodList.removeAllViews()

        // Non-producing rooms hide the whole section and end bind here, so nothing below runs for
        // them.
        if (!data.isProductionRoom) {
            prodTitle.visibility = View.GONE
            prodCurrent.visibility = View.GONE
            prodList.visibility = View.GONE
            return
        }

        prodTitle.visibility = View.VISIBLE
        prodTitle.text = data.productionLabel

        prodCurrent.visibility = View.VISIBLE
        // With showsAlcohol set, the current line carries both the production and the alcohol
        // figures.
        prodCurrent.text = if (data.showsAlcohol)
            getString(R.string.habitaciones_detalle_prod_current_alc,
                data.productionCurrentFmt, data.productionCurrentAlcoholFmt)
        else
            getString(R.string.habitaciones_detalle_prod_current, data.productionCurrentFmt)

        prodList.visibility = View.VISIBLE
        data.productionUpcoming.forEachIndexed { i, row ->
            val tv = TextView(this)
            tv.setPadding(0, 4, 0, 4)
            tv.setTextColor(0xFF2A1D19.toInt())
            tv.textSize = 12f
            // A row without alcoholFmt uses the plain format even when the room shows alcohol.
            tv.text = if (data.showsAlcohol && row.alcoholFmt != null)
                getString(R.string.habitaciones_detalle_prod_row_alc,
                    row.level, row.productionFmt, row.alcoholFmt)
            else
                getString(R.string.habitaciones_detalle_prod_row, row.level, row.productionFmt)
            // Shades odd rows: with four rows, rows 1 and 3 get the background and rows 0 and 2 do
            // not.
            if (i % 2 == 1) tv.setBackgroundColor(0xFFEBE1C5.toInt())
            prodList.addView(tv)
        }
    }

    private fun resolveImageUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        // Absolute http or https URLs pass through unchanged, in any letter case. For relative
        // paths, "/img/a.png" and "img/a.png" both become base + "/img/a.png".
        if (url.startsWith("http://", true) || url.startsWith("https://", true)) return url
        val base = getString(R.string.api_base_url)
        return if (url.startsWith("/")) "$base$url" else "$base/$url"
    }

    private fun loadImage(view: ImageView, url: String?) {
        val resolved = resolveImageUrl(url)
        if (resolved.isNullOrBlank()) {
            view.setImageResource(R.drawable.building_generic)
            return
        }
        thread {
            try {
                val req = Request.Builder().url(resolved).get()
                    .header("Accept", "image/*").build()
                // use closes the response on every path, including the early return.
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        runOnUiThread { view.setImageResource(R.drawable.building_generic) }
                        // Leaves the whole thread lambda, skipping the decode.
                        return@thread
                    }
                    // An empty body or bytes that are not an image get the fallback too.
                    val bytes = resp.body?.bytes() ?: ByteArray(0)
                    // decodeByteArray returns null for empty or undecodable bytes, which picks the
                    // fallback below.
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    runOnUiThread {
                        if (bmp != null) view.setImageBitmap(bmp) else view.setImageResource(R.drawable.building_generic)
                    }
                }
            } catch (_: Exception) {
                // Network errors and bad URLs also end in the generic image.
                runOnUiThread { view.setImageResource(R.drawable.building_generic) }
            }
        }
    }

    private fun goLogin() {
        // CLEAR_TOP clears activities above an existing LoginActivity; finish() then removes this
        // screen as well.
        startActivity(Intent(this, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
