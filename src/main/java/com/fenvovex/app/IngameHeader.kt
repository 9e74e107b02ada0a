package com.fenvovex.app

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Cabecera de las pantallas de juego: menú lateral (entradas, alertas y selector de planeta), barra de recursos
 * con el reloj del servidor y el detalle de cada recurso.
 */
class IngameHeader(
    private val activity: AppCompatActivity,
    private val session: SessionStore,
    private val api: ApiClient
) {
    private val handler = Handler(Looper.getMainLooper())
    private var clockSeconds = -1
    private var clockDate = ""
    private var lastHeader: HeaderDto? = null

    private val clockTick = object : Runnable {
        override fun run() {
            if (clockSeconds < 0) return
            clockSeconds = (clockSeconds + 1) % 86400
            activity.findViewById<TextView>(R.id.serverClock)?.text =
                clockDate + "%02d:%02d:%02d".format(clockSeconds / 3600, clockSeconds / 60 % 60, clockSeconds % 60)
            handler.postDelayed(this, 1000)
        }
    }

    fun setup(drawer: DrawerLayout, menuList: ListView, currentScreen: String, onLogout: () -> Unit) {
        IngameMenu.setup(activity, drawer, menuList, session, currentScreen, onLogout)
        MenuAlerts.attach(activity, drawer, api, session, currentScreen)
        MenuPlanetSwitcher.attach(activity, api, session)

        activity.findViewById<TextView>(R.id.menuServerInfo)?.text =
            activity.getString(R.string.menu_server_info, session.server ?: "—", session.username ?: "")
        activity.findViewById<Button>(R.id.btnRefresh)?.setOnClickListener { activity.recreate() }

        ensureHeaderBar(drawer)
        activity.findViewById<View>(R.id.btnOpenMenu)?.setOnClickListener { drawer.openDrawer(GravityCompat.START) }
        bindResourceBox(R.id.resArmasBox, "armas")
        bindResourceBox(R.id.resMunicionBox, "municion")
        bindResourceBox(R.id.resAlcoholBox, "alcohol")
        bindResourceBox(R.id.resDolaresBox, "dolares")
        // The last known amounts show at once; the header request then replaces them.
        showResources(session.cachedArmas, session.cachedMunicion, session.cachedAlcohol, session.cachedDolares)
    }

    fun onResume() {
        loadHeader()
    }

    fun onDestroy() {
        handler.removeCallbacks(clockTick)
    }

    fun applyResources(armas: String, municion: String, alcohol: String, dolares: String) {
        session.cacheResources(armas, municion, alcohol, dolares)
        showResources(armas, municion, alcohol, dolares)
    }

    private fun ensureHeaderBar(drawer: DrawerLayout) {
        if (activity.findViewById<View>(R.id.ingameHeaderRoot) != null) return
        // The bar goes on top of the screen's content, the drawer's first child.
        val content = drawer.getChildAt(0) as? LinearLayout ?: return
        val bar = LayoutInflater.from(activity).inflate(R.layout.include_ingame_header, content, false)
        content.addView(bar, 0)
    }

    private fun showResources(armas: String?, municion: String?, alcohol: String?, dolares: String?) {
        armas?.let { activity.findViewById<TextView>(R.id.resArmas)?.text = it }
        municion?.let { activity.findViewById<TextView>(R.id.resMunicion)?.text = it }
        alcohol?.let { activity.findViewById<TextView>(R.id.resAlcohol)?.text = it }
        dolares?.let { activity.findViewById<TextView>(R.id.resDolares)?.text = it }
    }

    private fun loadHeader() {
        val token = session.token ?: return
        val server = session.server ?: return
        thread {
            try {
                val data = api.header(token, server)
                activity.runOnUiThread {
                    if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                    lastHeader = data
                    applyResources(data.armasFmt, data.municionFmt, data.alcoholFmt, data.dolaresFmt)
                    startClock(data.serverTime)
                }
            } catch (_: Exception) {
                // Sin cabecera se quedan los últimos recursos guardados.
            }
        }
    }

    private fun startClock(serverTime: String) {
        handler.removeCallbacks(clockTick)
        val clock = activity.findViewById<TextView>(R.id.serverClock) ?: return
        clock.text = serverTime
        // The server sends "dd/MM/yyyy HH:mm:ss"; the time at its end ticks on, the date before it stays.
        val time = Regex("(\\d{1,2}):(\\d{2}):(\\d{2})$").find(serverTime.trim())
        clockDate = time?.let { serverTime.trim().substring(0, it.range.first) } ?: ""
        clockSeconds = time?.destructured?.let { (h, m, s) -> h.toInt() * 3600 + m.toInt() * 60 + s.toInt() } ?: -1
        if (clockSeconds >= 0) handler.postDelayed(clockTick, 1000)
    }

    private fun bindResourceBox(boxId: Int, key: String) {
        activity.findViewById<View>(boxId)?.setOnClickListener {
            val data = lastHeader ?: return@setOnClickListener
            val detail = data.details[key] ?: return@setOnClickListener
            showResourceDialog(data, detail)
        }
    }

    private fun showResourceDialog(data: HeaderDto, detail: HeaderResourceDetailDto) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_mafia_resource, null)
        view.findViewById<TextView>(R.id.mafiaDialogTitle).text = detail.title
        view.findViewById<TextView>(R.id.mafiaDialogAvailable).text = "${data.labelAvailable}: ${detail.available}"
        view.findViewById<TextView>(R.id.mafiaDialogProduction).text = "${data.labelProduction}: ${detail.production}"
        val storage = view.findViewById<TextView>(R.id.mafiaDialogStorage)
        storage.visibility = if (detail.storage == null) View.GONE else View.VISIBLE
        storage.text = "${data.labelStorage}: ${detail.storage}"
        val safe = view.findViewById<TextView>(R.id.mafiaDialogSafe)
        safe.visibility = if (detail.safe == null) View.GONE else View.VISIBLE
        safe.text = "${data.labelSafe}: ${detail.safe}"
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<TextView>(R.id.mafiaDialogOk).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
