/*
 * Runs the suggestion-box screen. Each resume calls load, which fetches one filtered page on a
 * worker thread. On the UI thread, bind then rebuilds the filter chips, the suggestion cards and
 * the pager from the reply, and copies the server's status and page into the fields that the next
 * request uses. Sending, voting, moderating and deleting share the busy flag, run their call on a
 * worker thread, then reload the list. Load and action errors whose message mentions "Token" or
 * "autenticado" clear the session and open the login screen.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Buzón de sugerencias: enviar una propuesta, filtrarlas por estado, votar, ver quién votó y,
 * para el equipo, moderarlas o borrarlas.
 */
class SugerenciasActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private var header: IngameHeader? = null

    /**
     * Filter key sent with every load. It starts at "all" until bind replaces it with the status
     * the server reports.
     */
    private var currentStatus: String = "all"
    /**
     * Page to request next. Bind overwrites it with the page the server actually returned, so the
     * pager follows the server.
     */
    private var currentPage: Int = 1
    private var lastPage: Int = 1
    /**
     * Set while send or runAction has a request in flight. A second send or action in that time is
     * dropped. Load does not check it.
     */
    private var busy: Boolean = false
    /** Counts loads, so the reply to one that a newer load replaced is dropped. */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        // The early return skips setContentView, so drawer stays uninitialised and header stays
        // null. onDestroy copes with that through header?.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_sugerencias)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api).also {
            it.setup(drawer, findViewById(R.id.menuList), "sugerencias") { doLogout() }
        }

        // Only moves inside 1..lastPage. The new currentPage is what load sends, and bind may
        // still replace it with the server's page.
        findViewById<Button>(R.id.btnPrevPage).setOnClickListener {
            if (currentPage > 1) {
                currentPage -= 1
                load()
            }
        }
        findViewById<Button>(R.id.btnNextPage).setOnClickListener {
            if (currentPage < lastPage) {
                currentPage += 1
                load()
            }
        }
        findViewById<Button>(R.id.btnSendSuggestion).setOnClickListener { send() }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    /**
     * The list is loaded here rather than in onCreate, so it is refetched every time the screen
     * comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        header?.onResume()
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
        // Token and server are captured before session.clear(), because the logout request runs
        // later on its own thread. The login screen opens without waiting for that request.
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun load() {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        findViewById<View>(R.id.sugLoading).visibility = View.VISIBLE
        // Each load gets a new sequence number. For example, load seq 1 is still pending when the
        // player taps next, which starts seq 2. When seq 1's reply arrives, 1 != loadSeq, so it is
        // ignored and the spinner stays up until seq 2 answers.
        val seq = ++loadSeq

        thread {
            try {
                val data = api.sugerencias(token, server, currentStatus, currentPage)
                runOnUiThread {
                    if (seq != loadSeq) return@runOnUiThread
                    findViewById<View>(R.id.sugLoading).visibility = View.GONE
                    bind(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    if (seq != loadSeq) return@runOnUiThread
                    findViewById<View>(R.id.sugLoading).visibility = View.GONE
                    // A null exception message falls back to the offline text.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    // The layout has no status view; the empty-list line carries the error.
                    findViewById<TextView>(R.id.sugEmpty).apply {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    // A session error is recognised only by those words in the message text of an
                    // ApiException. Other errors just leave the message shown.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bind(data: SugerenciasDto) {
        // The server's status and page are the ones shown.
        currentStatus = data.status
        currentPage = data.page
        // A lastPage of 0 from the server becomes 1. That hides the pager and disables both
        // buttons.
        lastPage = data.lastPage.coerceAtLeast(1)
        val labels = data.labels

        findViewById<TextView>(R.id.sugTitle).text = data.pageTitle
        findViewById<TextView>(R.id.sugIntro).apply {
            text = data.intro
            visibility = if (data.intro.isBlank()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.sugTitleLabel).text = labels.fieldTitle
        findViewById<EditText>(R.id.sugInputTitle).hint = labels.fieldTitlePlaceholder
        findViewById<TextView>(R.id.sugBodyLabel).text = labels.fieldBody
        findViewById<EditText>(R.id.sugInputBody).hint = labels.fieldBodyPlaceholder
        findViewById<Button>(R.id.btnSendSuggestion).text = labels.submit
        findViewById<TextView>(R.id.sugListTitle).text = data.listTitle

        val filters = findViewById<LinearLayout>(R.id.sugFilters)
        // Chips are rebuilt on each bind. The chip whose key matches currentStatus is drawn
        // selected. Tapping it again does nothing, while tapping another chip starts again from
        // page 1 of that filter.
        filters.removeAllViews()
        data.filters.forEach { f ->
            filters.addView(chipButton(f.label, f.key == currentStatus) {
                if (f.key != currentStatus) {
                    currentStatus = f.key
                    currentPage = 1
                    load()
                }
            })
        }

        val list = findViewById<LinearLayout>(R.id.sugList)
        // Old cards are removed before the new page is added. Each card's position in the page
        // picks its background shade.
        list.removeAllViews()
        val empty = findViewById<TextView>(R.id.sugEmpty)
        if (data.items.isEmpty()) {
            empty.text = data.empty
            empty.visibility = View.VISIBLE
        } else {
            empty.visibility = View.GONE
            data.items.forEachIndexed { i, item ->
                list.addView(card(item, i, labels, data.canModerate))
            }
        }

        // The pager shows only when there is more than one page. Prev is disabled on page 1 and
        // next on the last page.
        findViewById<View>(R.id.sugPager).visibility = if (lastPage > 1) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnPrevPage).isEnabled = currentPage > 1
        findViewById<Button>(R.id.btnNextPage).isEnabled = currentPage < lastPage
    }

    /**
     * Builds one card from top to bottom: title, status, author and date, body, vote counts and
     * bar, then whichever vote, note, moderation and delete parts the item and the moderator flag
     * allow.
     */
    private fun card(item: SugerenciaItemDto, index: Int, labels: SugerenciasLabelsDto, canModerate: Boolean): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(10, 10, 10, 10)
            // Even indexes (0, 2, …) get the first shade and odd ones the second, so neighbouring
            // cards differ.
            setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE4D7B4.toInt())
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { bottomMargin = 8 }

            addView(TextView(this@SugerenciasActivity).apply {
                text = item.title
                setTextColor(0xFF7A0A0A.toInt())
                textSize = 14f
                setTypeface(null, Typeface.BOLD)
            })
            addView(TextView(this@SugerenciasActivity).apply {
                text = item.statusLabel
                textSize = 11f
                setTypeface(null, Typeface.BOLD)
                setTextColor(0xFF4E372D.toInt())
                // If statusColor cannot be parsed, the exception is swallowed and the dark colour
                // set just above stays.
                try {
                    setTextColor(Color.parseColor(item.statusColor))
                } catch (_: Exception) {
                    // keep default
                }
            })
            // Blank parts are dropped before joining. A blank date shows the author alone with no
            // separator, and if both parts are blank the line is empty.
            addView(smallText(listOf(item.byLabel, item.date).filter { it.isNotBlank() }.joinToString(" · ")))
            addView(TextView(this@SugerenciasActivity).apply {
                text = item.body
                setTextColor(0xFF2A1D19.toInt())
                textSize = 12f
                setPadding(0, 6, 0, 6)
            })
            if (item.votesLabel.isNotBlank()) addView(smallText(item.votesLabel))

            // Yes/no bar; a tap lists the voters.
            addView(voteBar(item, labels))
            if (labels.barClickHint.isNotBlank()) addView(smallText(labels.barClickHint))

            // The button matching myVote ("yes" or "no") is drawn selected. Tapping it still sends
            // the same vote again.
            if (item.canVote) {
                addView(actionRow(
                    actionButton(labels.voteYes, item.myVote == "yes") { vote(item.id, "yes") },
                    actionButton(labels.voteNo, item.myVote == "no") { vote(item.id, "no") },
                ))
            }

            if (!item.adminNotes.isNullOrBlank()) {
                addView(TextView(this@SugerenciasActivity).apply {
                    text = labels.adminNote
                    setTextColor(0xFF2A1D19.toInt())
                    textSize = 12f
                    setTypeface(null, Typeface.BOLD)
                    setPadding(0, 6, 0, 0)
                })
                addView(smallText(item.adminNotes.orEmpty()))
            }

            // Moderators get a notes field prefilled with the current notes. Accept and reject
            // read its text when tapped, not when the card was built.
            if (canModerate) {
                val notes = EditText(this@SugerenciasActivity).apply {
                    hint = labels.adminNotesPlaceholder
                    setText(item.adminNotes.orEmpty())
                    setBackgroundColor(0xFFFFF8E7.toInt())
                    setPadding(10, 10, 10, 10)
                    setTextColor(0xFF241F1C.toInt())
                    textSize = 12f
                }
                addView(notes)
                addView(actionRow(
                    actionButton(labels.accept, false) { moderate(item.id, "accept", notes.text?.toString().orEmpty()) },
                    actionButton(labels.reject, false) { moderate(item.id, "reject", notes.text?.toString().orEmpty()) },
                ))
            }

            if (item.canDelete) {
                // Deletion runs only from the dialog's positive button. Cancel just closes the
                // dialog.
                addView(actionRow(actionButton(labels.delete, false) {
                    AlertDialog.Builder(this@SugerenciasActivity)
                        .setMessage(labels.deleteConfirm)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(labels.delete) { _, _ -> delete(item.id) }
                        .show()
                }))
            }
        }

    private fun voteBar(item: SugerenciaItemDto, labels: SugerenciasLabelsDto): LinearLayout {
        // With no votes yet both halves get the same width.
        val noVotes = item.yesPct <= 0 && item.noPct <= 0
        // Percentages become layout weights. For example, 75 and 25 give the halves a 3:1 share of
        // the width. Both at 0 give 1:1. A negative value is raised to 0, so -5 and 40 leave the
        // yes half with zero width.
        val yesWeight = if (noVotes) 1f else item.yesPct.coerceAtLeast(0).toFloat()
        val noWeight = if (noVotes) 1f else item.noPct.coerceAtLeast(0).toFloat()
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { topMargin = 6 }
            addView(barPart(item.barYes, 0xFF2E7D32.toInt(), yesWeight))
            addView(barPart(item.barNo, 0xFF8F1111.toInt(), noWeight))
            setOnClickListener { showVoters(item, labels) }
        }
    }

    /**
     * Width 0 plus a weight makes the share of the row come only from the weight. maxLines 1 keeps
     * a long label from making the bar taller.
     */
    private fun barPart(text: String, color: Int, weight: Float) = TextView(this).apply {
        this.text = text
        setBackgroundColor(color)
        setTextColor(0xFFFFF3DC.toInt())
        textSize = 11f
        gravity = Gravity.CENTER
        maxLines = 1
        setPadding(4, 6, 4, 6)
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
    }

    private fun showVoters(item: SugerenciaItemDto, labels: SugerenciasLabelsDto) {
        // An empty voter list shows votersEmpty instead of a blank line.
        fun names(list: List<String>) = if (list.isEmpty()) labels.votersEmpty else list.joinToString(", ")
        // Yes heading, yes names, a blank line, then no heading and no names. For example,
        // yesVoters ["A","B"] gives the line "A, B".
        val message = "${labels.votersYes}\n${names(item.yesVoters)}\n\n${labels.votersNo}\n${names(item.noVoters)}"
        AlertDialog.Builder(this)
            .setTitle(item.title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun send() {
        if (busy) return
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        val titleInput = findViewById<EditText>(R.id.sugInputTitle)
        val bodyInput = findViewById<EditText>(R.id.sugInputBody)
        // Inputs are trimmed and a null becomes empty. Empty text is still sent, and the server's
        // ok flag and message decide the outcome.
        val title = titleInput.text?.toString()?.trim().orEmpty()
        val body = bodyInput.text?.toString()?.trim().orEmpty()
        val btn = findViewById<Button>(R.id.btnSendSuggestion)
        busy = true
        // The button stays disabled until the reply or error comes back on the UI thread, where it
        // is enabled again.
        btn.isEnabled = false

        thread {
            try {
                val result = api.enviarSugerencia(token, server, title, body)
                runOnUiThread {
                    busy = false
                    btn.isEnabled = true
                    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
                    // On success the inputs are cleared and page 1 of the current filter is
                    // reloaded. On a refusal the text is kept so it can be edited and sent again.
                    if (result.ok) {
                        titleInput.setText("")
                        bodyInput.setText("")
                        currentPage = 1
                        load()
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    btn.isEnabled = true
                    actionError(e)
                }
            }
        }
    }

    /**
     * The vote string is "yes" or "no", the same values compared against myVote.
     */
    private fun vote(id: Int, vote: String) =
        runAction { token, server -> api.votarSugerencia(token, server, id, vote) }

    /**
     * The action string is "accept" or "reject".
     */
    private fun moderate(id: Int, action: String, notes: String) =
        runAction { token, server -> api.moderarSugerencia(token, server, id, action, notes) }

    private fun delete(id: Int) =
        runAction { token, server -> api.borrarSugerencia(token, server, id) }

    /** Success shows the server's message and reloads the current page. */
    private fun runAction(call: (String, String) -> OpcionesSaveResultDto) {
        // A tap while another request is running is ignored, not queued. The reply's ok flag is
        // not checked: any reply shows its message and reloads.
        if (busy) return
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        busy = true
        thread {
            try {
                val result = call(token, server)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
                    load()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    actionError(e)
                }
            }
        }
    }

    /**
     * Uses the same session-error test as load, but only shows a toast and leaves the list as it
     * is.
     */
    private fun actionError(e: Exception) {
        Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
        if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
            session.clear()
            goLogin()
        }
    }

    private fun smallText(text: String) = TextView(this).apply {
        this.text = text
        setTextColor(0xFF4E372D.toInt())
        textSize = 11f
    }

    /**
     * An 8-pixel spacer goes between buttons, never before the first one.
     */
    private fun actionRow(vararg buttons: TextView) = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(0, 6, 0, 0)
        buttons.forEachIndexed { i, b ->
            if (i > 0) addView(View(this@SugerenciasActivity).apply { layoutParams = LinearLayout.LayoutParams(8, 1) })
            addView(b)
        }
    }

    /**
     * The selected state only changes the colours. The click behaviour is the same either way.
     */
    private fun actionButton(label: String, selected: Boolean, onClick: () -> Unit): TextView {
        return TextView(this).apply {
            text = label
            // The player's own vote is shown with the dark, selected colours.
            setBackgroundColor(if (selected) 0xFF8F1111.toInt() else 0xFFD1B068.toInt())
            setTextColor(if (selected) 0xFFF5E8CE.toInt() else 0xFF5F0808.toInt())
            setPadding(12, 6, 12, 6)
            textSize = 11f
            setTypeface(null, Typeface.BOLD)
            setOnClickListener { onClick() }
        }
    }

    private fun chipButton(label: String, selected: Boolean, onClick: () -> Unit): TextView {
        return TextView(this).apply {
            text = label
            setPadding(18, 12, 18, 12)
            textSize = 12f
            setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(if (selected) 0xFFF5E8CE.toInt() else 0xFF4E372D.toInt())
            // Unselected chips get a fully transparent background, so only the selected one shows
            // a fill.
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

    private fun goLogin() {
        // finish() removes this screen, so Back from the login screen does not return to it.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
