/*
 * Shows a three-tab technology tree of rooms, trainings and troops, fetched from the API on a
 * background thread and drawn as rows into a scrolling container. The first successful response is
 * cached in cachedData. Tab switches re-bind from that cache without fetching again, and onResume
 * fetches only while the cache is still empty. Each row's image is downloaded on its own thread,
 * and tapping a name or image opens the matching detail screen. An authentication error from the
 * API, or a missing token or server, clears or skips the session and sends the user to
 * LoginActivity.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

class ArbolTecnologicoActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * Stays null until the first successful load; bindArbol only ever receives non-null data from
     * here or from the load callback.
     */
    private var cachedData: ArbolTecnologicoDto? = null
    /**
     * Decides which list bindArbol draws and is sent to the API on the first load; it must be set
     * before bindArbol runs.
     */
    private var currentTab: String = TAB_HAB

    /**
     * Used only for row images. Timeouts make a stalled download end in the fallback drawable
     * instead of holding its thread indefinitely.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url))
        // Returns before setContentView, so header and drawer stay uninitialised; onDestroy and
        // onResume therefore guard on header being initialised.
        if (!session.isLoggedIn()) { goLogin(); return }
        setContentView(R.layout.activity_arbol_tecnologico)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(drawer, findViewById<ListView>(R.id.menuList), "arbol") { doLogout() }

        findViewById<Button>(R.id.tabHabitaciones).setOnClickListener { selectTab(TAB_HAB) }
        findViewById<Button>(R.id.tabEntrenamientos).setOnClickListener { selectTab(TAB_ENT) }
        findViewById<Button>(R.id.tabTropas).setOnClickListener { selectTab(TAB_TR) }

        // Styles the default tab. No data is drawn yet because cachedData is still null; the first
        // fetch happens in onResume.
        selectTab(TAB_HAB)
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        // After logout or an auth failure the session is empty, so this avoids a fetch that would
        // only redirect again.
        if (!session.isLoggedIn()) return
        loadArbol(force = false)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The open side menu absorbs the first back press, and only a second press leaves the
        // screen.
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START)
        else super.onBackPressed()
    }

    private fun doLogout() {
        // Token and server are captured before session.clear() below, which runs without waiting
        // for the logout request thread.
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) {
                api.logout(token, server)
            }
        }
        session.clear()
        goLogin()
    }

    /* ─── Tabs ─── */
    private fun selectTab(tab: String) {
        currentTab = tab
        styleTab(findViewById(R.id.tabHabitaciones), tab == TAB_HAB)
        styleTab(findViewById(R.id.tabEntrenamientos), tab == TAB_ENT)
        styleTab(findViewById(R.id.tabTropas), tab == TAB_TR)
        // Re-binds from the cache only; switching tabs never triggers a network request.
        cachedData?.let { bindArbol(it) }
    }

    private fun styleTab(button: Button, active: Boolean) {
        if (active) {
            button.setBackgroundResource(R.drawable.bg_enter_button)
            button.setTextColor(getColor(R.color.vl_white))
        } else {
            button.setBackgroundResource(R.drawable.bg_side_action_btn)
            button.setTextColor(0xFF3A1A10.toInt())
        }
    }

    /* ─── Carga datos ─── */
    private fun loadArbol(force: Boolean) {
        // A non-forced call is a no-op once data is cached, so returning to the screen keeps the
        // old tree.
        if (!force && cachedData != null) return
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }

        thread {
            try {
                val data = api.arbolTecnologico(token, server, currentTab)
                // Both the cache write and the binding run on the UI thread, so cachedData and the
                // views change only there.
                runOnUiThread {
                    cachedData = data
                    bindArbol(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    // The exception message is shown when present, otherwise the generic offline
                    // text, both in a toast and in the empty-state view.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    val msgView = findViewById<TextView>(R.id.arbolEmpty)
                    msgView.text = msg
                    msgView.visibility = View.VISIBLE
                    if (e is ApiException) {
                        // Only ApiException messages mentioning "Token" or "autenticado" are
                        // treated as a lost session; other errors leave the user here.
                        if (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true) {
                            session.clear()
                            goLogin()
                        }
                    }
                }
            }
        }
    }

    private fun bindArbol(data: ArbolTecnologicoDto) {
        val content = findViewById<LinearLayout>(R.id.arbolContent)
        val empty = findViewById<TextView>(R.id.arbolEmpty)
        // Clears the previous tab's rows so each bind redraws from scratch.
        content.removeAllViews()

        val rows = when (currentTab) {
            TAB_ENT -> data.entrenamientos
            // The troops tab draws its two lists separately below, so this value is never used for
            // it.
            TAB_TR -> emptyList()
            else -> data.habitaciones
        }

        // The empty message appears only when both attack and defence lists are empty; otherwise
        // both section titles are drawn, even if one list is empty.
        if (currentTab == TAB_TR) {
            val hasAny = data.tropasAtaque.isNotEmpty() || data.tropasDefensa.isNotEmpty()
            if (!hasAny) {
                empty.text = getString(R.string.arbol_empty)
                empty.visibility = View.VISIBLE
                return
            }
            empty.visibility = View.GONE
            addSectionTitle(content, getString(R.string.arbol_section_ataque))
            data.tropasAtaque.forEachIndexed { i, row -> content.addView(buildRow(row, i, KIND_ATAQUE)) }
            addSectionTitle(content, getString(R.string.arbol_section_defensa))
            // Defence indices continue after the attack rows so striping stays continuous. With 3
            // attack rows (0–2), the first defence row gets index 3 and is shaded.
            data.tropasDefensa.forEachIndexed { i, row -> content.addView(buildRow(row, data.tropasAtaque.size + i, KIND_DEFENSA)) }
        } else {
            if (rows.isEmpty()) {
                empty.text = getString(R.string.arbol_empty)
                empty.visibility = View.VISIBLE
                return
            }
            empty.visibility = View.GONE
            val kind = if (currentTab == TAB_HAB) KIND_HAB else KIND_ENT
            rows.forEachIndexed { i, row -> content.addView(buildRow(row, i, kind)) }
        }
    }

    private fun addSectionTitle(parent: LinearLayout, title: String) {
        val tv = TextView(this)
        tv.setBackgroundColor(0xFF8B6914.toInt())
        tv.setPadding(12, 10, 12, 10)
        tv.text = title
        tv.setTextColor(0xFFFFFFFF.toInt())
        tv.textSize = 13f
        tv.setTypeface(tv.typeface, Typeface.BOLD)
        parent.addView(tv)
    }

    private fun buildRow(row: ArbolTechRowDto, index: Int, kind: String): View {
        // The parent supplies layout params while attachToRoot is false; the callers add the view
        // themselves.
        val item = layoutInflater.inflate(R.layout.item_arbol_tech_row,
            findViewById<ViewGroup>(R.id.arbolContent), false)

        // Nombre (clicable)
        val nameView = item.findViewById<TextView>(R.id.arbolName)
        nameView.text = row.name
        nameView.setTextColor(0xFF1A4F8B.toInt())
        nameView.paint.isUnderlineText = true
        nameView.setOnClickListener { openDetalle(row.key, kind) }

        // Requisitos
        val reqView = item.findViewById<TextView>(R.id.arbolRequirements)
        if (row.requirements.isEmpty()) {
            reqView.text = getString(R.string.arbol_no_requirements)
        } else {
            val sb = SpannableStringBuilder()
            // Each requirement becomes one line: the label in brown, then the level in green if
            // met or red if not. For a second requirement, start is taken after the newline, so
            // the separator stays uncoloured.
            row.requirements.forEachIndexed { ri, r ->
                if (ri > 0) sb.append("\n")
                val start = sb.length
                sb.append("${r.label} ")
                val numStart = sb.length
                sb.append(getString(R.string.arbol_level, r.need))
                val color = if (r.met) 0xFF2E7D32.toInt() else 0xFFC62828.toInt()
                sb.setSpan(ForegroundColorSpan(color), numStart, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(ForegroundColorSpan(0xFF5D4037.toInt()), start, numStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            reqView.text = sb
        }

        // Imagen con marco
        val frame = item.findViewById<View>(R.id.arbolImageFrame)
        // A green frame marks rows whose available flag is true; others get a beige frame.
        frame.setBackgroundColor(if (row.available) 0xFF4CAF50.toInt() else 0xFFD7CBB0.toInt())
        val imageView = item.findViewById<ImageView>(R.id.arbolImage)
        loadImage(imageView, row.imageUrl)
        imageView.setOnClickListener { openDetalle(row.key, kind) }

        // Zebra
        if (index % 2 == 1) item.setBackgroundColor(0xFFEBE1C5.toInt())

        return item
    }

    private fun openDetalle(key: String, kind: String) {
        // Rows without a key are not clickable targets, and an unrecognised kind also does
        // nothing.
        if (key.isBlank()) return
        when (kind) {
            // Rooms and trainings share one detail screen; only the training case adds
            // detalle_mode to switch its presentation.
            KIND_HAB -> startActivity(Intent(this, HabitacionDetalleActivity::class.java)
                .putExtra("habitacion_key", key))
            KIND_ENT -> startActivity(Intent(this, HabitacionDetalleActivity::class.java)
                .putExtra("habitacion_key", key)
                .putExtra("detalle_mode", "entrenamiento"))
            KIND_ATAQUE -> startActivity(Intent(this, TropaDetalleActivity::class.java)
                .putExtra("tropa_key", key)
                .putExtra("tropa_type", "ataque"))
            KIND_DEFENSA -> startActivity(Intent(this, TropaDetalleActivity::class.java)
                .putExtra("tropa_key", key)
                .putExtra("tropa_type", "defensa"))
        }
    }

    /* ─── Carga de imágenes por URL ─── */
    private fun resolveImageUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        // The scheme check ignores case, so an absolute URL is returned unchanged.
        if (url.startsWith("http://", true) || url.startsWith("https://", true)) return url
        val base = getString(R.string.api_base_url)
        // Relative paths are joined to the API base with exactly one slash: "/img/a.png" and
        // "img/a.png" both become base + "/img/a.png".
        return if (url.startsWith("/")) "$base$url" else "$base/$url"
    }

    private fun loadImage(view: ImageView, url: String?) {
        val resolved = resolveImageUrl(url)
        // With no URL, the generic drawable is set synchronously and no thread is started.
        if (resolved.isNullOrBlank()) {
            view.setImageResource(R.drawable.building_generic)
            return
        }
        // Each call starts its own thread, so a list of N rows runs N parallel downloads.
        thread {
            try {
                val req = Request.Builder().url(resolved).get().header("Accept", "image/*").build()
                // use closes the response on every path, including the early returns.
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        runOnUiThread { view.setImageResource(R.drawable.building_generic) }
                        return@thread
                    }
                    // A missing body or undecodable bytes end the thread without touching the
                    // view, so it keeps whatever image it already shows.
                    val bytes = resp.body?.bytes() ?: return@thread
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@thread
                    runOnUiThread { view.setImageBitmap(bmp) }
                }
            } catch (_: Exception) {
                // Network and URL errors fall back to the generic drawable on the UI thread.
                runOnUiThread { view.setImageResource(R.drawable.building_generic) }
            }
        }
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing removes this screen, so back from login does not return to it.
        finish()
    }

    companion object {
        /**
         * Tab and kind values overlap for rooms and trainings, but they are compared in separate
         * places and are never mixed.
         */
        private const val TAB_HAB = "hab"
        private const val TAB_ENT = "ent"
        private const val TAB_TR = "tropas"
        private const val KIND_HAB = "hab"
        private const val KIND_ENT = "ent"
        private const val KIND_ATAQUE = "ataque"
        private const val KIND_DEFENSA = "defensa"
    }
}
