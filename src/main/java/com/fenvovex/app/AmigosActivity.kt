/*
 * Shows the signed-in user's friend data in three sections (received requests, sent requests and
 * the friends list), with every row built as a view at runtime. onCreate checks the session and
 * sets up the shared IngameHeader and drawer. onResume then fetches data through ApiClient.amigos
 * on a background thread, and bindAmigos rebuilds the content on the UI thread. Every row button
 * goes through doAction, which posts the action and, on success, calls loadAmigos again, so the
 * screen is rebuilt after each successful change. A missing token or server, or an authentication
 * error, sends the user to LoginActivity.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class AmigosActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private lateinit var header: IngameHeader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Trailing slashes are trimmed from the configured base URL, so a value ending in '/' and
        // one without it give ApiClient the same base.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Returning here skips setContentView, so drawer and header stay uninitialized; the
        // isInitialized checks in onResume and onDestroy depend on this.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_amigos)

        drawer = findViewById(R.id.drawerLayout)
        val menuList = findViewById<ListView>(R.id.menuList)

        header = IngameHeader(this, session, api)
        header.setup(drawer, menuList, "amigos") { doLogout() }
    }

    override fun onResume() {
        super.onResume()
        // Data is loaded on every resume, not only in onCreate, so the lists are fetched again
        // when the user comes back from a profile screen.
        if (::header.isInitialized) header.onResume()
        if (!session.isLoggedIn()) return
        loadAmigos()
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The first back press only closes an open drawer; a second press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        super.onBackPressed()
    }

    private fun doLogout() {
        // Token and server are read before session.clear() runs, so the background logout call
        // still has them after the session is cleared.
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

    private fun loadAmigos() {
        // Both values are required for any API call; if either is missing, the user goes to login
        // instead of making a request.
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }

        // The status line is hidden while a fetch is in progress and is shown again only if that
        // fetch fails.
        findViewById<TextView>(R.id.amigosStatus).visibility = View.GONE

        thread {
            try {
                val data = api.amigos(token, server)
                // The network call runs off the main thread, and view changes are posted back with
                // runOnUiThread because views may only be touched on the UI thread.
                runOnUiThread { bindAmigos(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    // A null exception message falls back to the generic offline text, so the
                    // toast and status line are never empty.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    findViewById<TextView>(R.id.amigosStatus).apply {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    // An expired or missing session sends the user back to login
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bindAmigos(data: AmigosDto) {
        val container = findViewById<LinearLayout>(R.id.amigosContent)
        // All old rows are removed first, so a reload after doAction replaces the sections instead
        // of appending duplicates.
        container.removeAllViews()

        // SOLICITUDES RECIBIDAS (Received requests)
        container.addView(sectionTitle(getString(R.string.amigos_received_title, data.received.size)))
        if (data.received.isEmpty()) {
            container.addView(emptyLine(getString(R.string.amigos_received_empty)))
        } else {
            // Accept and reject both act on the request's requestId, not on the other user's id.
            data.received.forEachIndexed { i, item ->
                container.addView(
                    requestRow(
                        item, i,
                        getString(R.string.amigos_accept) to { doAction("accept", item.requestId) },
                        getString(R.string.amigos_reject) to { doAction("reject", item.requestId) }
                    )
                )
            }
        }

        // SOLICITUDES ENVIADAS (Sent requests)
        container.addView(sectionTitle(getString(R.string.amigos_sent_title, data.sent.size)))
        if (data.sent.isEmpty()) {
            container.addView(emptyLine(getString(R.string.amigos_sent_empty)))
        } else {
            // Sent requests get a single cancel button, so null is passed for the second action.
            data.sent.forEachIndexed { i, item ->
                container.addView(
                    requestRow(
                        item, i,
                        getString(R.string.amigos_cancel) to { doAction("cancel", item.requestId) },
                        null
                    )
                )
            }
        }

        // LA LISTA (Friends list)
        container.addView(sectionTitle(getString(R.string.amigos_list_title, data.buddies.size)))
        if (data.buddies.isEmpty()) {
            container.addView(emptyLine(getString(R.string.amigos_list_empty)))
        } else {
            // Friends use buddyRow, whose delete action is keyed by userId instead of requestId.
            data.buddies.forEachIndexed { i, item ->
                container.addView(buddyRow(item, i))
            }
        }
    }

    private fun sectionTitle(text: String): TextView = TextView(this).apply {
        this.text = text
        setBackgroundColor(0xFF6F0E13.toInt())
        setTextColor(0xFFFFF3DC.toInt())
        setPadding(12, 10, 12, 10)
        textSize = 13f
        setTypeface(null, Typeface.BOLD)
        // The 8-pixel top margin separates each section title from the rows of the section above
        // it.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { topMargin = 8 }
    }

    private fun emptyLine(text: String): TextView = TextView(this).apply {
        this.text = text
        setTextColor(0xFF4E372D.toInt())
        setPadding(12, 10, 12, 10)
        textSize = 12f
        setBackgroundColor(0xFFEFE4C8.toInt())
    }

    /**
     * primary is always shown; secondary, when not null, is placed after an 8-pixel spacer in the
     * same horizontal action bar.
     */
    private fun requestRow(
        item: AmigoItemDto,
        index: Int,
        primary: Pair<String, () -> Unit>,
        secondary: Pair<String, () -> Unit>?
    ): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(10, 10, 10, 10)
        // Background colors alternate by position: index 0 gets the first color, index 1 the
        // second, index 2 the first again.
        setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE4D7B4.toInt())

        val nameView = TextView(this@AmigosActivity).apply {
            text = item.name
            setTextColor(0xFF7A0A0A.toInt())
            textSize = 13f
            setTypeface(null, Typeface.BOLD)
            // Tapping the name opens that user's profile; openProfile ignores ids below 1.
            setOnClickListener { openProfile(item.userId) }
        }
        addView(nameView)

        // Message and date lines are added only when they contain non-blank text, so rows without
        // them stay shorter.
        if (item.message.isNotBlank()) {
            addView(TextView(this@AmigosActivity).apply {
                text = item.message
                setTextColor(0xFF2A1D19.toInt())
                textSize = 11f
            })
        }

        if (item.createdAt.isNotBlank()) {
            addView(TextView(this@AmigosActivity).apply {
                text = item.createdAt
                setTextColor(0xFF4E372D.toInt())
                textSize = 10f
            })
        }

        val actions = LinearLayout(this@AmigosActivity).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 6, 0, 0)
            addView(actionButton(primary.first, primary.second))
            if (secondary != null) {
                // This empty TextView, 8 by 1 pixels, serves only as a gap between the two
                // buttons.
                addView(TextView(this@AmigosActivity).apply { layoutParams = LinearLayout.LayoutParams(8, 1) })
                addView(actionButton(secondary.first, secondary.second))
            }
        }
        addView(actions)
    }

    private fun buddyRow(item: AmigoItemDto, index: Int): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(10, 10, 10, 10)
        setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE4D7B4.toInt())
        gravity = android.view.Gravity.CENTER_VERTICAL

        val nameView = TextView(this@AmigosActivity).apply {
            // Zero width with weight 1 makes the name take all the free space, pushing the delete
            // button to the row's right edge.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            // Online friends get a dot after their name; offline friends show the name alone.
            text = item.name + if (item.online) " ●" else ""
            setTextColor(0xFF7A0A0A.toInt())
            textSize = 13f
            setTypeface(null, Typeface.BOLD)
            setOnClickListener { openProfile(item.userId) }
        }
        addView(nameView)

        // Delete option
        addView(actionButton(getString(R.string.amigos_delete)) {
            // Delete runs only after confirmation in a dialog; the negative button passes a null
            // listener, so it just dismisses the dialog.
            AlertDialog.Builder(this@AmigosActivity)
                .setTitle(R.string.amigos_delete_title)
                .setMessage(getString(R.string.amigos_delete_confirm, item.name))
                .setPositiveButton(R.string.amigos_delete) { _, _ -> doAction("delete", item.userId) }
                .setNegativeButton(R.string.amigos_cancel_dialog, null)
                .show()
        })
    }

    private fun actionButton(label: String, onClick: () -> Unit): TextView {
        return TextView(this).apply {
            text = label
            setBackgroundColor(0xFFD1B068.toInt())
            setTextColor(0xFF5F0808.toInt())
            setPadding(12, 6, 12, 6)
            textSize = 11f
            setTypeface(null, Typeface.BOLD)
            // The listener wraps onClick, so callers pass a plain lambda and never see the View
            // argument.
            setOnClickListener { onClick() }
        }
    }

    private fun doAction(action: String, id: Int) {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        thread {
            try {
                // The value returned by the API call is shown directly as the success toast.
                val msg = api.amigosAction(token, server, action, id)
                runOnUiThread {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    // Reloading after success rebuilds all three sections, so an accepted request,
                    // for example, moves from received to the friends list.
                    loadAmigos()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    // On failure only a toast is shown; the lists stay as they were and nothing is
                    // reloaded.
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun openProfile(playerId: Int) {
        // Ids of 0 or below are skipped, so no profile screen opens for them.
        if (playerId < 1) return
        startActivity(Intent(this, PerfilJugadorActivity::class.java).putExtra("player_id", playerId))
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish() removes this screen from the back stack, so pressing back on the login screen
        // does not return here.
        finish()
    }
}
