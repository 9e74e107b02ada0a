/*
 * Shows a paged, tabbed message inbox fetched from the API on worker threads, and lets the user
 * delete one message or empty the active folder. The fields currentTab, currentSubtab and
 * currentPage form the query: loadMensajes copies them, fetches off the UI thread, and
 * bindMensajes overwrites them with the values in the reply before rebuilding the tab chips,
 * subtab chips, message rows and pager. Chip and pager clicks change that state and call
 * loadMensajes again, and each successful delete reloads the list. A missing token or server, or
 * an authentication error, clears the session and sends the user to login.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import kotlin.concurrent.thread

/**
 * Bandeja de mensajes con pestañas y subcategorías. Permite borrar un mensaje de la lista
 * o vaciar la carpeta activa.
 */
class MensajesActivity : AppCompatActivity() {

    /**
     * Intent extra keys read in onCreate to pick the starting tab and subtab; a missing or blank
     * value keeps the field default.
     */
    companion object {
        const val EXTRA_TAB = "tab"
        const val EXTRA_SUBTAB = "subtab"
    }

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * These defaults only shape the first request; after each reply bindMensajes replaces them
     * with the values the server returned.
     */
    private var currentTab: String = "fleets"
    private var currentSubtab: String = "espionage"
    private var currentPage: Int = 1
    /**
     * Kept at 1 or more once a reply is bound, so an empty folder shows page 1 of 1 with Next
     * disabled.
     */
    private var totalPages: Int = 1
    /**
     * Tabs from the last reply; renderSubtabs looks up the current tab here to list its subtabs.
     */
    private var tabsCache: List<MensajeTabDto> = emptyList()
    /**
     * Set while a delete request runs and cleared in its UI callback, so a second delete of either
     * kind is refused meanwhile; list loads ignore it.
     */
    private var busy: Boolean = false
    /** Counts loads, so the reply to one that a newer load replaced is dropped. */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        // The redirect returns before setContentView, leaving header and drawer uninitialized,
        // which is why onDestroy and onResume check header with isInitialized.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        intent.getStringExtra(EXTRA_TAB)?.takeIf { it.isNotBlank() }?.let { currentTab = it }
        intent.getStringExtra(EXTRA_SUBTAB)?.takeIf { it.isNotBlank() }?.let { currentSubtab = it }

        setContentView(R.layout.activity_mensajes)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(drawer, findViewById(R.id.menuList), "mensajes") { doLogout() }

        // The pager buttons move only within 1..totalPages, using totalPages from the last bound
        // reply.
        findViewById<Button>(R.id.btnPrevPage).setOnClickListener {
            if (currentPage > 1) {
                currentPage -= 1
                loadMensajes()
            }
        }
        findViewById<Button>(R.id.btnNextPage).setOnClickListener {
            if (currentPage < totalPages) {
                currentPage += 1
                loadMensajes()
            }
        }
        findViewById<Button>(R.id.btnDeleteFolder).setOnClickListener {
            confirmDeleteFolder()
        }
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    /**
     * The first load happens here, not in onCreate, so the list is also fetched again each time
     * the activity returns to the front, for example after the detail screen closes.
     */
    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        if (!session.isLoggedIn()) return
        loadMensajes()
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Token and server are captured before session.clear() wipes them; the logout request runs on
     * its own thread and navigation does not wait for its reply.
     */
    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    /**
     * Tab, subtab and page are copied on the UI thread so the request uses one consistent set even
     * if the user clicks again. Example: a subtab click starts load 3, another click starts load
     * 4; if load 3 answers last, 3 != loadSeq so its reply or error is dropped and load 4's result
     * stays on screen.
     */
    private fun loadMensajes() {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        // Hides the error text a previous failed load may have left visible.
        findViewById<TextView>(R.id.mensajesStatus).visibility = View.GONE

        val tab = currentTab
        val subtab = currentSubtab
        val page = currentPage
        val seq = ++loadSeq
        thread {
            try {
                val data = api.mensajes(token, server, tab, subtab, page)
                runOnUiThread { if (seq == loadSeq) bindMensajes(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    if (seq != loadSeq) return@runOnUiThread
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    findViewById<TextView>(R.id.mensajesStatus).apply {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    // Only an ApiException whose message contains "Token" or "autenticado" ends
                    // the session; other failures leave the user here with the message shown.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * Whatever tab, subtab and page the server reports replaces the requested ones, so later
     * reloads and chip highlighting follow the server's values.
     */
    private fun bindMensajes(data: MensajesDto) {
        currentTab = data.tab
        currentSubtab = data.subtab
        currentPage = data.currentPage
        // A reply with 0 total pages is treated as 1, so the Next check currentPage < totalPages
        // stays false.
        totalPages = data.totalPages.coerceAtLeast(1)
        tabsCache = data.tabs

        renderTabs()
        renderSubtabs()

        val list = findViewById<LinearLayout>(R.id.mensajesList)
        // Clears the rows from the previous load before adding the new ones.
        list.removeAllViews()
        val empty = findViewById<TextView>(R.id.mensajesEmpty)
        if (data.messages.isEmpty()) {
            empty.visibility = View.VISIBLE
        } else {
            empty.visibility = View.GONE
            data.messages.forEachIndexed { idx, m ->
                val row = layoutInflater.inflate(R.layout.item_mensaje_row, list, false)
                row.findViewById<TextView>(R.id.mensajeSubject).text =
                    m.subject.ifBlank { "(sin asunto)" }
                row.findViewById<TextView>(R.id.mensajeFrom).text =
                    getString(R.string.mensajes_from, m.from.ifBlank { "—" })
                row.findViewById<TextView>(R.id.mensajeDate).text = m.date
                row.findViewById<TextView>(R.id.mensajePreview).text =
                    m.bodyPlain.ifBlank { "…" }
                row.findViewById<TextView>(R.id.mensajeUnreadDot).visibility =
                    if (m.unread) View.VISIBLE else View.GONE

                // Rows at odd positions (1, 3, 5…) get a tinted background; even rows keep the
                // layout's own background.
                if (idx % 2 == 1) row.setBackgroundColor(0xFFE8DCC0.toInt())

                row.setOnClickListener {
                    startActivity(
                        Intent(this, MensajeDetalleActivity::class.java)
                            .putExtra("message_id", m.id)
                    )
                }
                val btnDelete = row.findViewById<TextView>(R.id.btnMensajeBorrar)
                btnDelete.setOnClickListener {
                    confirmDeleteOne(m)
                }
                list.addView(row)
            }
        }

        // Button states follow the page just bound: page 1 of 3 disables Previous and enables
        // Next.
        findViewById<TextView>(R.id.mensajesPageInfo).text =
            getString(R.string.mensajes_page, currentPage, totalPages, data.totalCount)
        findViewById<Button>(R.id.btnPrevPage).isEnabled = currentPage > 1
        findViewById<Button>(R.id.btnNextPage).isEnabled = currentPage < totalPages
    }

    /**
     * Ids below 1 are refused without a dialog; busy is checked again in doDeleteOne because the
     * dialog can be confirmed after another delete has started.
     */
    private fun confirmDeleteOne(m: MensajeItemDto) {
        if (busy || m.id < 1) return
        AlertDialog.Builder(this)
            .setMessage(R.string.mensajes_delete_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.mensajes_delete) { _, _ -> doDeleteOne(m.id) }
            .show()
    }

    private fun doDeleteOne(mid: Int) {
        if (busy) return
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        busy = true
        thread {
            try {
                api.mensajeBorrar(token, server, mid)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, R.string.mensajes_delete_ok, Toast.LENGTH_SHORT).show()
                    // busy is cleared before the reload, which keeps the current page.
                    loadMensajes()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(
                        this,
                        e.message ?: getString(R.string.offline_message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private fun confirmDeleteFolder() {
        if (busy) return
        AlertDialog.Builder(this)
            .setMessage(R.string.mensajes_delete_all_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.mensajes_delete_all) { _, _ -> doDeleteFolder() }
            .show()
    }

    private fun doDeleteFolder() {
        if (busy) return
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        busy = true
        thread {
            try {
                // n is the count returned by the API and is shown in the success toast.
                val n = api.mensajesBorrarCarpeta(token, server, currentTab, currentSubtab)
                runOnUiThread {
                    busy = false
                    Toast.makeText(
                        this,
                        getString(R.string.mensajes_delete_all_ok, n),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Back to page 1 before reloading, since the page the user was on may no
                    // longer exist once the folder is emptied.
                    currentPage = 1
                    loadMensajes()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(
                        this,
                        e.message ?: getString(R.string.offline_message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Builds one chip per cached tab. Clicking another tab selects that tab's first subtab, or ""
     * if it has none, resets to page 1 and reloads; clicking the selected tab does nothing.
     */
    private fun renderTabs() {
        val wrap = findViewById<LinearLayout>(R.id.mensajesTabs)
        wrap.removeAllViews()
        tabsCache.forEach { tab ->
            val chip = chipButton(
                label = tab.label,
                unread = tab.unread,
                selected = tab.key == currentTab,
                onClick = {
                    if (tab.key != currentTab) {
                        currentTab = tab.key
                        currentSubtab = tab.subtabs.firstOrNull()?.key ?: ""
                        currentPage = 1
                        loadMensajes()
                    }
                }
            )
            wrap.addView(chip)
        }
    }

    private fun renderSubtabs() {
        val wrap = findViewById<LinearLayout>(R.id.mensajesSubtabs)
        wrap.removeAllViews()
        // If currentTab is not among the cached tabs, the subtab row stays empty.
        val active = tabsCache.firstOrNull { it.key == currentTab } ?: return
        active.subtabs.forEach { st ->
            val chip = chipButton(
                label = st.label,
                unread = st.unread,
                selected = st.key == currentSubtab,
                onClick = {
                    if (st.key != currentSubtab) {
                        currentSubtab = st.key
                        currentPage = 1
                        loadMensajes()
                    }
                }
            )
            wrap.addView(chip)
        }
    }

    /**
     * Builds a clickable text chip. An unread count above zero is appended, so label "Flotas" with
     * 3 unread reads "Flotas (3)". The selected chip is bold with light text on a dark red
     * background; the others are normal weight with dark text on a transparent background. Padding
     * and margin are raw pixel values.
     */
    private fun chipButton(
        label: String,
        unread: Int,
        selected: Boolean,
        onClick: () -> Unit
    ): TextView {
        return TextView(this).apply {
            text = if (unread > 0) "$label ($unread)" else label
            setPadding(18, 12, 18, 12)
            textSize = 12f
            setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(if (selected) 0xFFF5E8CE.toInt() else 0xFF4E372D.toInt())
            setBackgroundColor(if (selected) 0xFF8F1111.toInt() else 0x00000000)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginEnd = 6
            layoutParams = lp
            setOnClickListener { onClick() }
        }
    }

    /**
     * finish() removes this screen, so Back from the login screen does not return to it.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
