/*
 * Shows the current planet's rooms, or another screen's entries through an overriding [screen], as
 * rows with costs and an action button, plus a build queue whose entries can be cancelled.
 * onResume fetches the data through `screen.load` on a background thread, and bindHabitaciones
 * rebuilds every row on the UI thread. Upgrades and cancellations return a fresh DTO that is bound
 * the same way. The `loading` and `busy` flags keep one fetch and one mutation in flight at a
 * time. Countdowns in the queue run through liveTimers, whose callback triggers a reload, and each
 * row image is downloaded on its own thread.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

/** Rooms: list, upgrade, queue with cancel. EntrenamientoActivity shows the trainings the same way, with its own [screen]. */
open class HabitacionesActivity : AppCompatActivity() {
    /** What tells rooms from trainings: menu entry, layout and its views, texts, detail mode and calls. */
    protected class RoomsScreen(
        val menuKey: String,
        val layout: Int,
        val detailMode: String,
        val planetInfo: Int,
        val queueBlock: Int,
        val queueList: Int,
        val queueTitle: Int,
        val list: Int,
        val empty: Int,
        val queueHeading: Int,
        val emptyText: Int,
        val action: Int,
        val actionOk: Int,
        val load: ApiClient.(String, String) -> HabitacionesDto,
        val start: ApiClient.(String, String, String) -> HabitacionesDto,
        val cancel: ApiClient.(String, String, Int, String) -> HabitacionesDto,
    )

    /**
     * Rooms configuration; the arguments follow the RoomsScreen constructor order exactly. It is
     * read only from lifecycle, binding and action methods, never while the object is being
     * constructed, so an overriding property is already initialized by the time it is used.
     */
    protected open val screen = RoomsScreen(
        "habitaciones", R.layout.activity_habitaciones, HabitacionDetalleActivity.MODE_HABITACION,
        R.id.habitacionesPlanetInfo, R.id.habitacionesQueueBlock, R.id.habitacionesQueueList,
        R.id.habitacionesQueueTitle, R.id.habitacionesList, R.id.habitacionesEmpty,
        R.string.habitaciones_queue_heading, R.string.habitaciones_empty,
        R.string.habitaciones_mejorar, R.string.habitaciones_mejorar_ok,
        ApiClient::habitaciones, ApiClient::habitacionMejorar, ApiClient::habitacionCancelar,
    )

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Stays null when onCreate leaves early for the login screen, which is why onResume and
     * onDestroy reach it with `?.`.
     */
    private var header: IngameHeader? = null

    /**
     * Set before the fetch thread starts and cleared on the UI thread, so repeated onResume calls
     * or timer callbacks don't start overlapping fetches.
     */
    private var loading = false
    /**
     * Guards upgrade and cancel requests only; it is separate from `loading`, so a list reload can
     * still run while a mutation is pending.
     */
    private var busy = false

    /**
     * The callback passed here reloads the whole list rather than patching a single row, so the
     * next binding reflects the server's updated queue.
     */
    private val liveTimers = LiveCountdownController {
        loadHabitaciones()
    }

    /**
     * Used only for row images, with its own 10 s connect and 15 s read timeouts, independent of
     * ApiClient.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // The session is checked before setContentView, so a logged-out user never inflates this
        // layout and `drawer` stays unset.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(screen.layout)
        drawer = findViewById(R.id.drawerLayout)

        // The menu key lets the header mark this screen in the drawer menu; the lambda is what the
        // menu's logout entry runs.
        header = IngameHeader(this, session, api)
            .also { it.setup(drawer, findViewById<ListView>(R.id.menuList), screen.menuKey) { doLogout() } }
    }

    override fun onDestroy() {
        liveTimers.stop()
        header?.onDestroy()
        super.onDestroy()
    }

    /**
     * Reloads every time the activity returns to the foreground, for example after the detail
     * screen, so queue and levels reflect changes made there.
     */
    override fun onResume() {
        super.onResume()
        header?.onResume()
        if (!session.isLoggedIn()) return
        loadHabitaciones()
        liveTimers.start()
    }

    /**
     * Timers stop while paused, so no ticks or reload callbacks fire in the background; onResume
     * restarts them.
     */
    override fun onPause() {
        liveTimers.stop()
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Token and server are copied before session.clear(), because the logout request runs on its
     * own thread and is not awaited; the user goes to login immediately.
     */
    private fun doLogout() {
        val tk = session.token
        val sv = session.server
        thread {
            if (tk != null && sv != null) api.logout(tk, sv)
        }
        session.clear()
        goLogin()
    }

    /**
     * Runs the screen's load call off the UI thread and binds the result on it. On failure the
     * message appears both as a toast and in the empty-state view, falling back to the offline
     * text when the exception has no message.
     */
    private fun loadHabitaciones() {
        if (loading) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        val empty = findViewById<TextView>(screen.empty)
        empty.visibility = View.GONE
        loading = true
        thread {
            try {
                val data = screen.load(api, tk, sv)
                runOnUiThread {
                    loading = false
                    bindHabitaciones(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    loading = false
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    empty.text = msg
                    empty.visibility = View.VISIBLE
                    // Authentication errors from the API end the session
                    if (e is ApiException && (e.message.orEmpty().contains("Token") || e.message.orEmpty().contains("autenticado"))) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * Clears the tracked timers first, so countdowns bound to views from the previous pass stop
     * updating. A planet named Alpha with coords 1:2:3 shows "Alpha [1:2:3]", and with blank
     * coords just "Alpha".
     */
    private fun bindHabitaciones(data: HabitacionesDto) {
        liveTimers.clear()
        findViewById<TextView>(screen.planetInfo).text = if (data.planetCoords.isNotBlank()) {
            "${data.planetName} [${data.planetCoords}]"
        } else {
            data.planetName
        }

        val queueBlock = findViewById<LinearLayout>(screen.queueBlock)
        val queueList = findViewById<LinearLayout>(screen.queueList)
        queueList.removeAllViews()
        if (data.queueItems.isEmpty()) {
            queueBlock.visibility = View.GONE
        } else {
            queueBlock.visibility = View.VISIBLE
            findViewById<TextView>(screen.queueTitle).text =
                getString(screen.queueHeading, data.queueCount, data.queueMax)
            for ((idx, q) in data.queueItems.withIndex()) {
                val row = layoutInflater.inflate(R.layout.item_habitacion_queue_row, queueList, false)
                row.findViewById<TextView>(R.id.habitacionQueueName).text = "${q.name} (${q.levelTarget})"
                val timeView = row.findViewById<TextView>(R.id.habitacionQueueTime)
                val sec = LiveTimerUtil.resolveSeconds(q.remainingSeconds, q.timeFmt, q.waiting)
                // The time cell uses the first case that applies: the waiting text, then a live
                // countdown when resolved seconds are above zero, then the server's formatted
                // time, otherwise blank. A waiting entry never counts down, even if it has
                // seconds.
                when {
                    q.waiting -> timeView.text = getString(R.string.habitaciones_waiting)
                    sec > 0 -> liveTimers.track(timeView, sec)
                    q.timeFmt.isNotBlank() -> timeView.text = q.timeFmt
                    else -> timeView.text = ""
                }
                val cancel = row.findViewById<TextView>(R.id.habitacionQueueCancel)
                // Every queue row offers cancel; confirmCancel silently drops entries without a
                // usable id or key.
                cancel.visibility = View.VISIBLE
                cancel.setOnClickListener { confirmCancel(q) }
                // Odd indexes (the second, fourth, … rows) get the tinted background, the same
                // striping as the main list.
                if (idx % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
                queueList.addView(row)
            }
        }

        val list = findViewById<LinearLayout>(screen.list)
        val empty = findViewById<TextView>(screen.empty)
        list.removeAllViews()

        // Returns before the rows are built, but after the queue block is bound, so a queue can
        // still show above the empty message.
        if (data.rows.isEmpty()) {
            empty.text = getString(screen.emptyText)
            empty.visibility = View.VISIBLE
            return
        }
        empty.visibility = View.GONE

        for ((idx, row) in data.rows.withIndex()) {
            val item = layoutInflater.inflate(R.layout.item_habitacion_row, list, false)

            item.findViewById<TextView>(R.id.habitacionName).apply {
                text = "${row.name} (${row.level})"
                paint.isUnderlineText = true
                setOnClickListener {
                    // The name and the image open the same detail screen, passing the row key and
                    // the screen's detail mode.
                    startActivity(
                        Intent(this@HabitacionesActivity, HabitacionDetalleActivity::class.java)
                            .putExtra("habitacion_key", row.key)
                            .putExtra(HabitacionDetalleActivity.EXTRA_MODE, screen.detailMode),
                    )
                }
            }
            item.findViewById<TextView>(R.id.habitacionLevelBadge).text = row.level.toString()

            val costA = item.findViewById<TextView>(R.id.habitacionCostA)
            val costM = item.findViewById<TextView>(R.id.habitacionCostM)
            val costD = item.findViewById<TextView>(R.id.habitacionCostD)
            costA.text = getString(R.string.habitaciones_cost_a, row.costArmFmt)
            costM.text = getString(R.string.habitaciones_cost_m, row.costMunFmt)
            costD.text = getString(R.string.habitaciones_cost_d, row.costDolFmt)
            // Each cost turns green or red on its own flag, so a row can mix colors when only some
            // resources fall short.
            costA.setTextColor(resourceCostColor(row.enoughArm))
            costM.setTextColor(resourceCostColor(row.enoughMun))
            costD.setTextColor(resourceCostColor(row.enoughDol))

            item.findViewById<TextView>(R.id.habitacionDuration).text =
                getString(R.string.habitaciones_duration, row.buildTimeFmt)

            val btn = item.findViewById<TextView>(R.id.habitacionButton)
            // "mejorar" is the only state that sends a request. "busy" removes the listener,
            // "no_res" explains the missing resources, and any other value, including unexpected
            // ones, shows the blocked message.
            when (row.buttonState) {
                "mejorar" -> {
                    btn.text = getString(screen.action)
                    btn.setBackgroundColor(0xFF2F9E38.toInt())
                    btn.setTextColor(0xFFFFFFFF.toInt())
                    btn.setOnClickListener { doMejorar(row.key) }
                }
                "busy" -> {
                    btn.text = getString(R.string.habitaciones_busy)
                    btn.setBackgroundColor(0xFFCFC5B4.toInt())
                    btn.setTextColor(0xFF5E5140.toInt())
                    btn.setOnClickListener(null)
                }
                "no_res" -> {
                    btn.text = getString(screen.action)
                    btn.setBackgroundColor(0xFFD64545.toInt())
                    btn.setTextColor(0xFFFFFFFF.toInt())
                    btn.setOnClickListener {
                        Toast.makeText(this, R.string.habitaciones_no_res, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    btn.text = getString(screen.action)
                    btn.setBackgroundColor(0xFF8D8172.toInt())
                    btn.setTextColor(0xFFF2EDE6.toInt())
                    btn.setOnClickListener {
                        Toast.makeText(this, R.string.habitaciones_blocked, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Fading is cosmetic; the button's behavior still comes only from buttonState.
            if (row.isLocked) item.alpha = 0.55f

            loadImage(item.findViewById(R.id.habitacionImage), row.imageUrl)
            item.findViewById<ImageView>(R.id.habitacionImage).setOnClickListener {
                startActivity(
                    Intent(this, HabitacionDetalleActivity::class.java)
                        .putExtra("habitacion_key", row.key)
                        .putExtra(HabitacionDetalleActivity.EXTRA_MODE, screen.detailMode),
                )
            }

            if (idx % 2 == 1) item.setBackgroundColor(0xFFEBE1C5.toInt())
            list.addView(item)
        }
    }

    /**
     * A blank key or a pending mutation makes a tap do nothing. The server's response replaces the
     * list directly, with no extra fetch, and the header is refreshed so it reflects the change.
     * Errors only show a toast: the list stays as it was and, unlike loadHabitaciones, no logout
     * happens.
     */
    private fun doMejorar(key: String) {
        if (busy || key.isBlank()) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        busy = true
        thread {
            try {
                val data = screen.start(api, tk, sv, key)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, screen.actionOk, Toast.LENGTH_SHORT).show()
                    bindHabitaciones(data)
                    header?.onResume()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The id must be at least 1 and the key non-blank; otherwise no dialog opens. The title and
     * the confirm button share the same cancel string.
     */
    private fun confirmCancel(item: HabitacionQueueItemDto) {
        if (item.id < 1 || item.habitacionKey.isBlank()) return
        AlertDialog.Builder(this)
            .setTitle(R.string.habitaciones_cancel)
            .setMessage(getString(R.string.habitaciones_cancel_confirm, item.name))
            .setPositiveButton(R.string.habitaciones_cancel) { _, _ ->
                doCancel(item.id, item.habitacionKey)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Mirrors doMejorar: the busy guard, a background call, then rebinding from the returned DTO
     * plus a header refresh, with a toast on errors.
     */
    private fun doCancel(queueId: Int, habitacionKey: String) {
        if (busy) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        busy = true
        thread {
            try {
                val data = screen.cancel(api, tk, sv, queueId, habitacionKey)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, R.string.habitaciones_cancel_ok, Toast.LENGTH_SHORT).show()
                    bindHabitaciones(data)
                    header?.onResume()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun resourceCostColor(enough: Boolean): Int =
        if (enough) 0xFF99CC00.toInt() else 0xFFD43635.toInt()

    /**
     * Absolute http or https URLs, matched case-insensitively, pass through unchanged. Relative
     * ones are joined to the trimmed API base B with exactly one slash: "img/a.png" and
     * "/img/a.png" both become "B/img/a.png". A null or blank input gives null.
     */
    private fun resolveImageUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        if (url.startsWith("http://", true) || url.startsWith("https://", true)) return url
        val base = getString(R.string.api_base_url).trimEnd('/')
        return if (url.startsWith("/")) base + url else "$base/$url"
    }

    /**
     * Falls back to the generic building drawable for a missing URL, a non-success response or any
     * exception. A null body or bytes that fail to decode leave the view unchanged.
     */
    private fun loadImage(view: ImageView, url: String?) {
        val resolved = resolveImageUrl(url)
        if (resolved.isNullOrBlank()) {
            view.setImageResource(R.drawable.building_generic)
            return
        }
        thread {
            try {
                val req = Request.Builder().url(resolved).get().header("Accept", "image/*").build()
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        runOnUiThread { view.setImageResource(R.drawable.building_generic) }
                        return@thread
                    }
                    val bytes = resp.body?.bytes() ?: return@thread
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bmp != null) {
                        runOnUiThread { view.setImageBitmap(bmp) }
                    }
                }
            } catch (_: Exception) {
                runOnUiThread { view.setImageResource(R.drawable.building_generic) }
            }
        }
    }

    /**
     * Finishing this activity keeps Back on the login screen from returning here.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
