/*
 * Shows a form for sending a bug report and, below it, the player's own earlier reports, with
 * every text coming from the server. A logged-out user is sent to login from onCreate before any
 * layout is set; otherwise onCreate builds the shared in-game header and drawer and wires the send
 * button. Every onResume calls load, which fetches the data on a background thread and passes it
 * to bind on the UI thread; bind builds one card per report through row and smallText. send posts
 * the two fields off the UI thread, guarded by the sending flag, and reloads the list after an
 * accepted report.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Reporte de errores: formulario para enviar uno nuevo y la lista de los reportes propios con su
 * estado y la respuesta del equipo.
 */
class BugReportActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Nullable because onCreate can return before the header exists; onResume and onDestroy use
     * safe calls so they still run for an activity that went straight to login.
     */
    private var header: IngameHeader? = null

    /**
     * Only read and written on the UI thread: send sets it before the request starts and both
     * callbacks clear it, so taps while a request is running are ignored.
     */
    private var sending: Boolean = false
    /**
     * Filled by bind from the server labels and read by row for each report with a staff reply, so
     * bind must store it before building rows; it stays empty until the first successful load.
     */
    private var staffReplyLabel: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_bug_report)
        drawer = findViewById(R.id.drawerLayout)
        // The "bug" key tells the shared menu which entry this screen is, and the lambda is what
        // the header runs for its logout entry.
        header = IngameHeader(this, session, api).also {
            it.setup(drawer, findViewById(R.id.menuList), "bug") { doLogout() }
        }

        findViewById<Button>(R.id.btnSendBug).setOnClickListener { send() }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        // When onCreate redirected a logged-out user, no layout was set, so nothing is loaded.
        if (!session.isLoggedIn()) return
        load()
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

    private fun doLogout() {
        // Token and server are read before session.clear so the background logout call still has
        // them; the user goes to login at once without waiting for that call.
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun load() {
        // A missing token or server redirects; since goLogin returns Unit, `return goLogin()` both
        // redirects and leaves load.
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        // The spinner shown here is hidden again in both the success and the failure callback.
        findViewById<View>(R.id.bugLoading).visibility = View.VISIBLE

        thread {
            try {
                val data = api.bugReport(token, server)
                // The request runs on a worker thread, so views are touched only inside
                // runOnUiThread.
                runOnUiThread {
                    findViewById<View>(R.id.bugLoading).visibility = View.GONE
                    bind(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    findViewById<View>(R.id.bugLoading).visibility = View.GONE
                    // An exception without a message falls back to the generic offline text.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    // The layout has no status view; the empty-list line carries the error.
                    findViewById<TextView>(R.id.bugEmpty).apply {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    // Authentication failures are recognised only by message text: an ApiException
                    // mentioning "Token" or "autenticado" clears the session and returns to login,
                    // while any other error keeps the user here with the message shown.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bind(data: BugReportDto) {
        val labels = data.labels
        // Stored before the rows are built further down, because row reads it.
        staffReplyLabel = labels.staffReply

        findViewById<TextView>(R.id.bugTitle).text = data.pageTitle
        findViewById<TextView>(R.id.bugIntro).text = labels.intro
        findViewById<TextView>(R.id.bugPlayerLabel).text = labels.player
        // playerLabel wins; an empty or whitespace-only value falls back to playerName.
        findViewById<TextView>(R.id.bugPlayerValue).text = data.playerLabel.ifBlank { data.playerName }
        findViewById<TextView>(R.id.bugSubjectLabel).text = labels.subject
        findViewById<EditText>(R.id.bugInputSubject).hint = labels.subjectPlaceholder
        findViewById<TextView>(R.id.bugMessageLabel).text = labels.message
        findViewById<EditText>(R.id.bugInputMessage).hint = labels.messagePlaceholder
        findViewById<Button>(R.id.btnSendBug).text = labels.send
        findViewById<TextView>(R.id.bugListTitle).text = labels.tabMine
        findViewById<TextView>(R.id.bugListHint).apply {
            text = labels.mineHint
            // A blank hint is hidden so it leaves no empty gap.
            visibility = if (labels.mineHint.isBlank()) View.GONE else View.VISIBLE
        }

        val list = findViewById<LinearLayout>(R.id.bugList)
        // bind runs on every resume, so old rows are removed first; otherwise each reload would
        // append duplicates.
        list.removeAllViews()
        val empty = findViewById<TextView>(R.id.bugEmpty)
        // bugEmpty may still hold an error from an earlier failed load; the empty branch
        // overwrites it with mineEmpty and the other branch hides it.
        if (data.items.isEmpty()) {
            empty.text = labels.mineEmpty
            empty.visibility = View.VISIBLE
        } else {
            empty.visibility = View.GONE
            data.items.forEachIndexed { i, item -> list.addView(row(item, i)) }
        }
    }

    /**
     * Builds one vertical card for a report: subject, status, optional date, preview, optional
     * status-change line and, when present, the staff reply with its heading. index only picks the
     * background, lighter for even indexes (0, 2, 4) and darker for odd ones, giving stripes.
     */
    private fun row(item: BugReportItemDto, index: Int): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(10, 10, 10, 10)
        setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE4D7B4.toInt())

        addView(TextView(this@BugReportActivity).apply {
            text = item.subject
            setTextColor(0xFF7A0A0A.toInt())
            textSize = 13f
            setTypeface(null, Typeface.BOLD)
        })
        addView(TextView(this@BugReportActivity).apply {
            text = item.statusLabel
            textSize = 11f
            setTypeface(null, Typeface.BOLD)
            // The dark brown is set first so it remains when Color.parseColor throws for a
            // statusColor it cannot read.
            setTextColor(0xFF4E372D.toInt())
            try {
                setTextColor(Color.parseColor(item.statusColor))
            } catch (_: Exception) {
                // keep default
            }
        })
        if (item.date.isNotBlank()) addView(smallText(item.date))
        addView(TextView(this@BugReportActivity).apply {
            // The short preview is preferred; a blank preview shows the full message instead.
            text = item.preview.ifBlank { item.message }
            setTextColor(0xFF2A1D19.toInt())
            textSize = 12f
            setPadding(0, 4, 0, 4)
        })
        if (item.statusChanged.isNotBlank()) addView(smallText(item.statusChanged))
        // Only a non-null playerReply adds the heading (taken from staffReplyLabel) and the reply
        // text.
        item.playerReply?.let { reply ->
            addView(TextView(this@BugReportActivity).apply {
                text = staffReplyLabel
                setTextColor(0xFF2A1D19.toInt())
                textSize = 12f
                setTypeface(null, Typeface.BOLD)
                setPadding(0, 6, 0, 0)
            })
            addView(TextView(this@BugReportActivity).apply {
                text = reply
                setTextColor(0xFF2A1D19.toInt())
                textSize = 12f
            })
        }
    }

    /**
     * Shared 10sp style for the secondary lines of a card, the date and the status-change text.
     */
    private fun smallText(text: String) = TextView(this).apply {
        this.text = text
        setTextColor(0xFF4E372D.toInt())
        textSize = 10f
    }

    private fun send() {
        if (sending) return
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        val subjectInput = findViewById<EditText>(R.id.bugInputSubject)
        val messageInput = findViewById<EditText>(R.id.bugInputMessage)
        // Both fields are trimmed and then sent as they are; whatever the server puts in
        // result.message is what the user sees.
        val subject = subjectInput.text?.toString()?.trim().orEmpty()
        val message = messageInput.text?.toString()?.trim().orEmpty()
        val btn = findViewById<Button>(R.id.btnSendBug)
        // The flag and the disabled button are restored on both paths below.
        sending = true
        btn.isEnabled = false

        thread {
            try {
                val result = api.enviarBug(token, server, subject, message)
                runOnUiThread {
                    sending = false
                    btn.isEnabled = true
                    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
                    // Only an accepted report clears the fields and reloads the list so the new
                    // report appears; a refused one keeps the typed text.
                    if (result.ok) {
                        subjectInput.setText("")
                        messageInput.setText("")
                        load()
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    sending = false
                    btn.isEnabled = true
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    // Same message-text rule as in load for sending the user back to login.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * finish removes this screen, so Back from login does not return to it.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
