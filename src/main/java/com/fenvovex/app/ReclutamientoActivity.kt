/*
 * Shows the planet's troop types with their costs and duration, lets the player recruit an amount
 * of one, and lists the recruitment queue with a cancel action on each entry. Subclasses override
 * only [screen], which supplies the layout, view ids, strings and the three ApiClient calls, so
 * all loading, binding and button logic here is shared. Every network call runs on a background
 * thread and passes the returned ReclutamientoDto to bindReclutamiento on the UI thread, which
 * rebuilds the queue and the troop list from scratch. The loading and busy flags allow one load
 * and one recruit-or-cancel in flight at a time.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Recruitment of attack troops: list, recruit by amount, queue with cancel. SeguridadActivity shows the security
 * troops the same way, with its own [screen].
 */
open class ReclutamientoActivity : AppCompatActivity() {
    /** What tells the two troop screens apart: menu entry, layout and its views, texts and calls. */
    protected class TroopScreen(
        val menuKey: String,
        val layout: Int,
        val tropaType: String,
        val planetInfo: Int,
        val queueBlock: Int,
        val queueList: Int,
        val queueTitle: Int,
        val list: Int,
        val empty: Int,
        val queueHeading: Int,
        val queueHeadingUnlimited: Int,
        val emptyText: Int,
        val recruitOk: Int,
        val load: ApiClient.(String, String) -> ReclutamientoDto,
        val recruit: ApiClient.(String, String, String, Int) -> ReclutamientoDto,
        val cancel: ApiClient.(String, String, Int, String) -> ReclutamientoDto,
    )

    /**
     * Default configuration for attack troops. The function references take the ApiClient as
     * receiver, so they are called as screen.load(api, token, server).
     */
    protected open val screen = TroopScreen(
        "reclutamiento", R.layout.activity_reclutamiento, "ataque",
        R.id.reclutamientoPlanetInfo, R.id.reclutamientoQueueBlock, R.id.reclutamientoQueueList,
        R.id.reclutamientoQueueTitle, R.id.reclutamientoList, R.id.reclutamientoEmpty,
        R.string.queue_rec, R.string.reclutamiento_queue_heading_unlimited, R.string.reclutamiento_empty,
        R.string.reclutamiento_reclutar_ok,
        ApiClient::reclutamiento, ApiClient::reclutamientoReclutar, ApiClient::reclutamientoCancelar,
    )

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Nullable because onCreate returns before creating it when no one is logged in, so later
     * lifecycle methods reach it through ?.
     */
    private var header: IngameHeader? = null

    /**
     * Set while a load is in flight, so repeated onResume or timer callbacks do not start
     * overlapping loads. It is cleared only on the UI thread, on both success and failure.
     */
    private var loading = false
    /**
     * Shared by recruit and cancel. While either request is pending, further taps on both are
     * ignored.
     */
    private var busy = false

    /**
     * The lambda given to the controller calls loadReclutamiento, so each time the controller
     * invokes it the whole screen is fetched again.
     */
    private val liveTimers = LiveCountdownController {
        loadReclutamiento()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // trimEnd removes any trailing slashes from the configured base URL before it reaches
        // ApiClient.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Without a login the activity finishes before setContentView, so header stays null and no
        // views exist. onResume checks the login again for this reason.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(screen.layout)
        drawer = findViewById(R.id.drawerLayout)

        // The header gets the drawer, the menu list and screen.menuKey, and its logout callback
        // runs doLogout.
        header = IngameHeader(this, session, api)
            .also { it.setup(drawer, findViewById<ListView>(R.id.menuList), screen.menuKey) { doLogout() } }
    }

    override fun onDestroy() {
        // Timers are stopped here as well as in onPause, before the header is torn down.
        liveTimers.stop()
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        if (!session.isLoggedIn()) return
        // Every return to the screen fetches fresh data and restarts the countdowns that onPause
        // stopped.
        loadReclutamiento()
        liveTimers.start()
    }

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

    private fun doLogout() {
        // Token and server are copied before session.clear() runs on the UI thread, so the
        // background logout still has them. The result of that call is ignored.
        val tk = session.token
        val sv = session.server
        thread {
            if (tk != null && sv != null) api.logout(tk, sv)
        }
        session.clear()
        goLogin()
    }

    /**
     * Fetches the screen data off the UI thread and binds it. It returns early while an earlier
     * load is pending, and a missing token or server sends the user to login instead.
     */
    private fun loadReclutamiento() {
        if (loading) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        // Looked up on the UI thread here and reused by the error branch, which shows the failure
        // message where the list would be.
        val empty = findViewById<TextView>(screen.empty)
        empty.visibility = View.GONE
        loading = true
        thread {
            try {
                val data = screen.load(api, tk, sv)
                runOnUiThread {
                    loading = false
                    bindReclutamiento(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    loading = false
                    // Exceptions without a message fall back to the generic offline text, which
                    // goes both into the toast and into the empty view.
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

    private fun bindReclutamiento(data: ReclutamientoDto) {
        // Cleared first because the queue rows holding the tracked time views are removed and
        // rebuilt below.
        liveTimers.clear()
        // For example, name "Alpha" with coords "1:2:3" gives "Alpha [1:2:3]". Blank coords show
        // only the name.
        findViewById<TextView>(screen.planetInfo).text = if (data.planetCoords.isNotBlank()) {
            "${data.planetName} [${data.planetCoords}]"
        } else {
            data.planetName
        }

        val queueBlock = findViewById<LinearLayout>(screen.queueBlock)
        val queueList = findViewById<LinearLayout>(screen.queueList)
        queueList.removeAllViews()
        if (data.queueItems.isEmpty()) {
            // An empty queue hides the whole block, title included.
            queueBlock.visibility = View.GONE
        } else {
            queueBlock.visibility = View.VISIBLE
            // queueMax may be null and queueUnlimited is a separate flag, so both are read.
            val max = data.queueMax
            findViewById<TextView>(screen.queueTitle).text =
                if (!data.queueUnlimited && max != null) {
                    // For example, count 2 with max 5 formats the limited heading with both
                    // numbers. An unlimited queue or a null max uses the heading that takes only
                    // the count.
                    getString(screen.queueHeading, data.queueCount, max)
                } else {
                    getString(screen.queueHeadingUnlimited, data.queueCount)
                }
            for ((idx, q) in data.queueItems.withIndex()) {
                val row = layoutInflater.inflate(R.layout.item_habitacion_queue_row, queueList, false)
                row.findViewById<TextView>(R.id.habitacionQueueName).text = "${q.name} (${q.amountFmt})"
                val timeView = row.findViewById<TextView>(R.id.habitacionQueueTime)
                // The when below gives waiting priority. Otherwise a positive count becomes a live
                // countdown, then the server's formatted time is used, and if that is missing the
                // view is left blank.
                val sec = LiveTimerUtil.resolveSeconds(q.remainingSeconds, q.timeFmt, q.waiting)
                when {
                    q.waiting -> timeView.text = getString(R.string.habitaciones_waiting)
                    sec > 0 -> liveTimers.track(timeView, sec)
                    q.timeFmt.isNotBlank() -> timeView.text = q.timeFmt
                    else -> timeView.text = ""
                }
                val cancel = row.findViewById<TextView>(R.id.habitacionQueueCancel)
                // Shown on every entry. confirmCancel itself ignores entries that lack a positive
                // id or a tropaKey.
                cancel.visibility = View.VISIBLE
                cancel.setOnClickListener { confirmCancel(q) }
                // Odd-indexed rows get a tinted background, so the rows alternate.
                if (idx % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
                queueList.addView(row)
            }
        }

        val list = findViewById<LinearLayout>(screen.list)
        val empty = findViewById<TextView>(screen.empty)
        list.removeAllViews()

        // With no troop rows, the empty text takes the list's place and the method returns. The
        // queue has already been bound above.
        if (data.rows.isEmpty()) {
            empty.text = getString(screen.emptyText)
            empty.visibility = View.VISIBLE
            return
        }
        empty.visibility = View.GONE

        for ((idx, row) in data.rows.withIndex()) {
            val item = layoutInflater.inflate(R.layout.item_reclutamiento_row, list, false)

            item.findViewById<TextView>(R.id.reclutamientoName).apply {
                text = "${row.name} (${row.amountFmt})"
                paint.isUnderlineText = true
                setOnClickListener { openTropaDetalle(row.key) }
            }

            val costA = item.findViewById<TextView>(R.id.reclutamientoCostA)
            val costM = item.findViewById<TextView>(R.id.reclutamientoCostM)
            val costD = item.findViewById<TextView>(R.id.reclutamientoCostD)
            costA.text = getString(R.string.habitaciones_cost_a, row.costArmFmt)
            costM.text = getString(R.string.habitaciones_cost_m, row.costMunFmt)
            costD.text = getString(R.string.habitaciones_cost_d, row.costDolFmt)
            // Each cost is coloured by its own enough flag, independently of the other two.
            costA.setTextColor(resourceCostColor(row.enoughArm))
            costM.setTextColor(resourceCostColor(row.enoughMun))
            costD.setTextColor(resourceCostColor(row.enoughDol))

            item.findViewById<TextView>(R.id.reclutamientoDuration).text =
                getString(R.string.habitaciones_duration, row.durationFmt)

            val amountInput = item.findViewById<EditText>(R.id.reclutamientoAmountInput)
            // Only fills the input with maxRecruitable. The player still has to press the recruit
            // button.
            item.findViewById<TextView>(R.id.reclutamientoMaxBtn).setOnClickListener {
                amountInput.setText(row.maxRecruitable.toString())
            }

            val btn = item.findViewById<TextView>(R.id.reclutamientoViaBtn)
            // Only "mejorar" sends a recruit request. "busy" removes the click handler, while
            // "no_res" and any other value only show a toast explaining why.
            when (row.buttonState) {
                "mejorar" -> {
                    btn.text = getString(R.string.reclutamiento_reclutar)
                    btn.setBackgroundColor(0xFF2F9E38.toInt())
                    btn.setTextColor(0xFFFFFFFF.toInt())
                    btn.setOnClickListener { doReclutar(row.key, amountInput) }
                }
                "busy" -> {
                    btn.text = getString(R.string.habitaciones_busy)
                    btn.setBackgroundColor(0xFFCFC5B4.toInt())
                    btn.setTextColor(0xFF5E5140.toInt())
                    btn.setOnClickListener(null)
                }
                "no_res" -> {
                    btn.text = getString(R.string.reclutamiento_reclutar)
                    btn.setBackgroundColor(0xFFD64545.toInt())
                    btn.setTextColor(0xFFFFFFFF.toInt())
                    btn.setOnClickListener {
                        Toast.makeText(this, R.string.habitaciones_no_res, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    btn.text = getString(R.string.reclutamiento_reclutar)
                    btn.setBackgroundColor(0xFF8D8172.toInt())
                    btn.setTextColor(0xFFF2EDE6.toInt())
                    btn.setOnClickListener {
                        Toast.makeText(this, R.string.habitaciones_blocked, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Locked rows are faded, but their button still behaves according to buttonState.
            if (row.isLocked) item.alpha = 0.55f

            val image = item.findViewById<ImageView>(R.id.reclutamientoImage)
            ImageUrlHelper.load(this, image, row.imageUrl)
            image.setOnClickListener { openTropaDetalle(row.key) }

            if (idx % 2 == 1) item.setBackgroundColor(0xFFEBE1C5.toInt())
            list.addView(item)
        }
    }

    private fun openTropaDetalle(key: String) {
        // Rows without a key open nothing. tropa_type tells the detail screen which troop family
        // the key belongs to.
        if (key.isBlank()) return
        startActivity(
            Intent(this, TropaDetalleActivity::class.java)
                .putExtra("tropa_key", key)
                .putExtra("tropa_type", screen.tropaType),
        )
    }

    private fun doReclutar(key: String, amountInput: EditText) {
        if (busy || key.isBlank()) return
        // Blank, non-numeric, zero or negative input such as "0" or "abc" only shows a toast. A
        // number too large for Int also fails toIntOrNull and is rejected the same way.
        val amount = amountInput.text.toString().trim().toIntOrNull()
        if (amount == null || amount < 1) {
            Toast.makeText(this, R.string.reclutamiento_amount_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        busy = true
        thread {
            try {
                val data = screen.recruit(api, tk, sv, key, amount)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, screen.recruitOk, Toast.LENGTH_SHORT).show()
                    // The DTO returned by the recruit call is bound directly, with no separate
                    // reload.
                    bindReclutamiento(data)
                    // The header's onResume is called again so it can refresh after the state
                    // change.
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

    private fun confirmCancel(item: ReclutamientoQueueItemDto) {
        // Entries without a positive id or a tropaKey are ignored silently. Only the dialog's
        // positive button goes on to doCancel.
        if (item.id < 1 || item.tropaKey.isBlank()) return
        AlertDialog.Builder(this)
            .setTitle(R.string.habitaciones_cancel)
            .setMessage(getString(R.string.habitaciones_cancel_confirm, item.name))
            .setPositiveButton(R.string.habitaciones_cancel) { _, _ ->
                doCancel(item.id, item.tropaKey)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun doCancel(queueId: Int, tropaKey: String) {
        // Follows the same pattern as doReclutar and shares its busy flag, so a cancel cannot
        // overlap a recruit.
        if (busy) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        busy = true
        thread {
            try {
                val data = screen.cancel(api, tk, sv, queueId, tropaKey)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, R.string.habitaciones_cancel_ok, Toast.LENGTH_SHORT).show()
                    bindReclutamiento(data)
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
     * Cost colour: one colour when the resource is enough and another when it falls short.
     */
    private fun resourceCostColor(enough: Boolean): Int =
        if (enough) 0xFF99CC00.toInt() else 0xFFD43635.toInt()

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish() removes this screen, so Back from login does not return to it.
        finish()
    }
}
