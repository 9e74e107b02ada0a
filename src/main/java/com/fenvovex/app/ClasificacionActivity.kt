/*
 * Shows a paged ranking screen that asks the API for one ranking type and page on a background
 * thread, then rebuilds the tabs, page spinner, labels, table and pager from each reply. Tab
 * clicks, sortable header clicks, the pager buttons and the spinner only change the request fields
 * (currentType, currentPage, sortType, sortDir) and call loadClasificacion. bindClasificacion then
 * overwrites those same fields with the values the server sent back, so the screen always reflects
 * the last reply it accepted. A sequence counter drops replies from loads that a newer load
 * replaced. When a foreign slug arrives in the intent, the screen shows another server's ranking:
 * the slug goes into every request and into every detail screen opened from a row.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Keeps the request state between loads; each accepted reply replaces it, so the server's values
 * take precedence over what the user last picked.
 */
class ClasificacionActivity : AppCompatActivity() {

    /**
     * Tabs shown before the first reply arrives; bindClasificacion replaces them with the server's
     * list. The keys are compared as plain strings elsewhere ("jugadores", "edificios", "guerras",
     * "batallas"), so renaming one changes how those tables render.
     */
    private fun defaultTabs(): List<ClasificacionTabDto> = listOf(
        ClasificacionTabDto("jugadores", "JUGADORES", true),
        ClasificacionTabDto("familias", "FAMILIAS", true),
        ClasificacionTabDto("economia", "ECONOMÍA", true),
        ClasificacionTabDto("robo", "ROBO", true),
        ClasificacionTabDto("honor", "HONOR", true),
        ClasificacionTabDto("edificios", "EDIFICIOS", true),
        ClasificacionTabDto("distrito", "DISTRITO", true),
        ClasificacionTabDto("incursiones", "INCURSIONES", true),
        ClasificacionTabDto("batallas", "BATALLAS", true),
        ClasificacionTabDto("guerras", "GUERRAS", true),
    )

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * Non-null only when the intent extra is non-blank after trimming; a null value means the
     * screen shows the player's own server.
     */
    private var foreignSlug: String? = null
    private var foreignName: String? = null
    /**
     * Sent as the request type and overwritten by data.type on every accepted reply.
     */
    private var currentType = "jugadores"
    /**
     * The page number starts at 1; the spinner position is always currentPage - 1.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Upper limit for the next button and for the number of spinner entries; bindClasificacion
     * keeps it at 15 or more.
     */
    private var rangePages = 15
    /**
     * Rows per page, used only to build the "start–end" labels; the default of 100 matches the
     * placeholder section text set in onCreate.
     */
    private var perPage = 100
    /**
     * Sort code and direction sent with each request; only the sortable header cells of the
     * jugadores table change them.
     */
    private var sortType = 0
    private var sortDir = "desc"
    /**
     * Local toggle that is never sent to the server; it chooses between finishedRows and rows in
     * the guerras table and resets on a tab change.
     */
    private var showFinishedWars = false
    private var tabsCache: List<ClasificacionTabDto> = defaultTabs()
    /**
     * The last reply that was bound. It is rebound after a failed load and when the war toggle
     * flips, which needs no network call.
     */
    private var lastPayload: ClasificacionDto? = null
    /**
     * Set while bindRangeSpinner swaps the adapter so the listener ignores selections made by
     * code. The listener's page != currentPage check also blocks a reload when the selection
     * already matches the page.
     */
    private var suppressingRangeCallback = false
    /** Counts loads, so the reply to one that a newer load replaced is dropped. */
    private var loadSeq = 0

    /**
     * The login check comes before setContentView. When it fails, drawer and header are never
     * assigned, which is why onResume and onDestroy test header.isInitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Trailing slashes are removed from the configured base URL before it is handed to
        // ApiClient.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_clasificacion)
        drawer = findViewById(R.id.drawerLayout)

        // Whitespace-only extras count as absent, so a blank slug does not switch the screen into
        // foreign mode.
        foreignSlug = intent.getStringExtra(EXTRA_FOREIGN_SLUG)?.trim()?.takeIf { it.isNotBlank() }
        foreignName = intent.getStringExtra(EXTRA_FOREIGN_NAME)?.trim()?.takeIf { it.isNotBlank() }

        header = IngameHeader(this, session, api)
        // The menu key depends on the mode; the trailing lambda is the logout action the header
        // calls.
        header.setup(drawer, findViewById(R.id.menuList), if (foreignSlug != null) "clasificacion_servidores_show" else "clasificacion") {
            doLogout()
        }

        val back = findViewById<TextView>(R.id.clasifBack)
        if (foreignSlug != null) {
            back.visibility = View.VISIBLE
            back.setOnClickListener { finish() }
            // Falls back to the slug when no display name was passed.
            findViewById<TextView>(R.id.clasifTitle).text =
                getString(R.string.clasificacion_servidores_title_server, foreignName ?: foreignSlug)
        } else {
            back.visibility = View.GONE
        }

        // Page changes only reload when they stay inside 1..rangePages; out-of-range clicks do
        // nothing.
        findViewById<Button>(R.id.btnPrevPage).setOnClickListener {
            if (currentPage > 1) {
                currentPage--
                loadClasificacion()
            }
        }
        findViewById<Button>(R.id.btnNextPage).setOnClickListener {
            if (currentPage < rangePages) {
                currentPage++
                loadClasificacion()
            }
        }

        // Spinner positions are zero-based, so position 0 maps to page 1.
        findViewById<Spinner>(R.id.clasifRangeSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (suppressingRangeCallback) return
                    val page = position + 1
                    if (page != currentPage) {
                        currentPage = page
                        loadClasificacion()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }

        // Before any data arrives, the tabs and spinner are built from the defaults (15 ranges of
        // 100 rows each), and the section shows the first range of the player tab.
        renderTabs()
        bindRangeSpinner()
        findViewById<TextView>(R.id.clasifSection).apply {
            visibility = View.VISIBLE
            text = getString(R.string.clasificacion_section, "JUGADORES", 1, 100)
        }
    }

    /**
     * Reloads on every resume, including the first start right after onCreate and each return from
     * a profile or report screen.
     */
    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        // A logged-out session already sent the user to login in onCreate, so no request is made.
        if (!session.isLoggedIn()) return
        loadClasificacion()
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    /**
     * An open drawer consumes the first back press; only a second press leaves the screen.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Token and server are read before session.clear() so the background logout call still has
     * them; the screen does not wait for its result.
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
     * A missing token or server sends the user to login instead of making a request. Each call
     * takes a new sequence number. For example, if page load 3 is still running when a tab click
     * starts load 4, the reply for 3 finds loadSeq == 4 and is ignored.
     */
    private fun loadClasificacion() {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        setLoading(true)
        val seq = ++loadSeq
        thread {
            try {
                val data = api.clasificacion(
                    token = token,
                    server = server,
                    type = currentType,
                    page = currentPage,
                    foreignSlug = foreignSlug,
                    sort = sortType,
                    sortDir = sortDir,
                )
                // UI changes must run on the main thread; the sequence check is made there, so it
                // is ordered with any newer call that has already incremented loadSeq.
                runOnUiThread {
                    if (seq != loadSeq) return@runOnUiThread
                    bindClasificacion(data)
                    setLoading(false)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    if (seq != loadSeq) return@runOnUiThread
                    setLoading(false)
                    // Rebinding the shown payload puts page, type, sort and the paging buttons
                    // back in line with what is on screen.
                    lastPayload?.let { bindClasificacion(it) }
                    // Shows the server's error text when one exists, otherwise the offline
                    // message.
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    // An authentication failure is recognised only by these words in the API error
                    // message; it ends the session as well as showing the toast.
                    if (e is ApiException && (e.message.orEmpty().contains("Token") || e.message.orEmpty().contains("autenticado"))) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * While loading, the pager and spinner are disabled so no second page change starts. Nothing
     * here enables the pager buttons again; bindClasificacion decides that from the page bounds.
     */
    private fun setLoading(loading: Boolean) {
        findViewById<View>(R.id.clasifLoading).visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<Spinner>(R.id.clasifRangeSpinner).isEnabled = !loading
        if (loading) {
            findViewById<Button>(R.id.btnPrevPage).isEnabled = false
            findViewById<Button>(R.id.btnNextPage).isEnabled = false
        }
    }

    /**
     * Copies the reply into the request fields first, because renderTabs, bindRangeSpinner and the
     * label code below read those fields rather than data.
     */
    private fun bindClasificacion(data: ClasificacionDto) {
        lastPayload = data
        currentType = data.type
        currentPage = data.page
        totalPages = data.totalPages
        // This keeps the larger of rangePages, totalPages and 15. For example, rangePages 3 with
        // totalPages 20 gives 20, and rangePages 3 with totalPages 2 gives 15.
        rangePages = data.rangePages.coerceAtLeast(data.totalPages.coerceAtLeast(15))
        perPage = data.perPage
        sortType = data.sort
        sortDir = data.sortDir
        tabsCache = data.tabs

        findViewById<TextView>(R.id.clasifTitle).text =
            data.pageTitle.ifBlank { getString(R.string.clasificacion_title) }.uppercase(Locale.ROOT)

        renderTabs()
        bindRangeSpinner()

        val myRank = findViewById<TextView>(R.id.clasifMyRank)
        if (data.myRankLabel.isNullOrBlank()) {
            myRank.visibility = View.GONE
        } else {
            myRank.visibility = View.VISIBLE
            myRank.text = data.myRankLabel
        }

        val section = findViewById<TextView>(R.id.clasifSection)
        if (data.supported) {
            // Uses the tab label when the type is among the tabs, otherwise the uppercased key.
            val label = tabsCache.firstOrNull { it.key == currentType }?.label ?: currentType.uppercase(Locale.ROOT)
            // For example, page 3 with perPage 100 gives the range 201 to 300.
            val start = ((currentPage - 1) * perPage) + 1
            val end = currentPage * perPage
            section.visibility = View.VISIBLE
            section.text = getString(R.string.clasificacion_section, label, start, end)
        } else {
            section.visibility = View.GONE
        }

        val info = findViewById<TextView>(R.id.clasifInfo)
        val warsMeta = data.warsMeta
        // For wars, the info line becomes a toggle link. Its text names the list that is not
        // shown, and a click flips the toggle and rebinds the cached payload.
        if (data.type == "guerras" && warsMeta != null) {
            info.visibility = View.VISIBLE
            info.setTextColor(0xFF8A5A10.toInt())
            info.paint.isUnderlineText = true
            info.text = if (showFinishedWars) warsMeta.toggleActive else warsMeta.toggleFinished
            info.setOnClickListener {
                showFinishedWars = !showFinishedWars
                lastPayload?.let { bindClasificacion(it) }
            }
        } else if (!data.supported) {
            info.visibility = View.VISIBLE
            info.paint.isUnderlineText = false
            info.setOnClickListener(null)
            info.text = data.infoMessage ?: getString(R.string.clasificacion_soon_tab)
        } else if (!data.infoMessage.isNullOrBlank()) {
            info.visibility = View.VISIBLE
            info.paint.isUnderlineText = false
            info.setOnClickListener(null)
            info.text = data.infoMessage
        } else {
            info.visibility = View.GONE
            info.setOnClickListener(null)
        }

        val table = findViewById<LinearLayout>(R.id.clasifTable)
        // Rows from the previous reply are removed; when the tab is unsupported or has no columns,
        // the table stays empty.
        table.removeAllViews()
        val isBatallas = data.type == "batallas"
        val isGuerras = data.type == "guerras"
        val isJugadores = data.type == "jugadores"
        // Battles, wars and tables with at most four columns use weighted columns stretched to the
        // available width. Wider tables use fixed dp widths with a 560dp minimum inside
        // clasifTableScroll.
        val flexible = isBatallas || isGuerras || data.columns.size <= 4
        val scrollHost = findViewById<View>(R.id.clasifTableScroll)
        // Before the first layout pass the scroll host has width 0, so the screen width minus 16dp
        // is used as an estimate.
        val availableWidth = when {
            scrollHost.width > 0 -> scrollHost.width
            else -> resources.displayMetrics.widthPixels - dp(16)
        }
        if (flexible) {
            table.minimumWidth = availableWidth
            table.layoutParams = table.layoutParams.apply {
                width = availableWidth
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
        } else {
            table.minimumWidth = dp(560)
            table.layoutParams = table.layoutParams.apply {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
        }
        // When the finished-wars toggle is on, the finished rows replace the regular rows.
        val displayRows = if (isGuerras && showFinishedWars) data.finishedRows else data.rows
        if (data.supported && data.columns.isNotEmpty()) {
            table.addView(buildHeaderRow(data.columns, flexible, isBatallas, isJugadores))
            // An empty finished-war list shows a centred message under the header instead of no
            // rows.
            if (isGuerras && showFinishedWars && displayRows.isEmpty()) {
                table.addView(TextView(this).apply {
                    text = warsMeta?.emptyFinished ?: getString(R.string.clasificacion_soon_tab)
                    setTextColor(0xFF231B19.toInt())
                    setPadding(dp(8), dp(16), dp(8), dp(16))
                    gravity = Gravity.CENTER
                })
            } else {
                displayRows.forEach { row ->
                    table.addView(buildDataRow(row, data.columns.size, flexible, isBatallas, isGuerras))
                }
            }
            if (flexible) {
                // Once layout has run, the real host width replaces the estimate taken above. This
                // only matters when the first bind happened before the host was measured.
                scrollHost.post {
                    val w = scrollHost.width
                    if (w > 0 && table.minimumWidth != w) {
                        table.minimumWidth = w
                        table.layoutParams = table.layoutParams.apply { width = w; height = LinearLayout.LayoutParams.WRAP_CONTENT }
                        table.requestLayout()
                    }
                }
            }
        }

        findViewById<TextView>(R.id.clasifPageInfo).text =
            getString(R.string.clasificacion_page, currentPage, totalPages, if (isGuerras && showFinishedWars) data.finishedRows.size else data.total)

        val prev = findViewById<Button>(R.id.btnPrevPage)
        val next = findViewById<Button>(R.id.btnNextPage)
        // Wars are not paged, so both pager buttons are off for that type whatever the page
        // numbers are.
        val canPrev = data.supported && !isGuerras && currentPage > 1
        val canNext = data.supported && !isGuerras && currentPage < rangePages
        prev.isEnabled = canPrev
        next.isEnabled = canNext
        prev.setBackgroundResource(if (canPrev) R.drawable.bg_enter_button else R.drawable.bg_rank_pager_disabled)
        next.setBackgroundResource(if (canNext) R.drawable.bg_enter_button else R.drawable.bg_rank_pager_disabled)
        prev.setTextColor(if (canPrev) 0xFFFFFFFF.toInt() else 0xFF4E372D.toInt())
        next.setTextColor(if (canNext) 0xFFFFFFFF.toInt() else 0xFF4E372D.toInt())

        // Overrides the visibility that bindRangeSpinner set earlier in this method, hiding the
        // range row for unsupported tabs and for wars.
        findViewById<View>(R.id.clasifRangeRow).visibility =
            if (data.supported && !isGuerras) View.VISIBLE else View.GONE
    }

    /**
     * Builds one entry per page from 1 to rangePages; for example, page 2 with perPage 100 is
     * labelled 101 to 200. The selection is clamped to the adapter range, so a currentPage above
     * rangePages selects the last entry.
     */
    private fun bindRangeSpinner() {
        val spinner = findViewById<Spinner>(R.id.clasifRangeSpinner)
        val labels = (1..rangePages).map { page ->
            val start = ((page - 1) * perPage) + 1
            val end = page * perPage
            getString(R.string.clasificacion_range_option, start, end)
        }
        suppressingRangeCallback = true
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, labels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.setSelection((currentPage - 1).coerceIn(0, (rangePages - 1).coerceAtLeast(0)), false)
        suppressingRangeCallback = false
        // Before the first reply, this is the only rule for the range row; bindClasificacion later
        // replaces it with a per-type check.
        findViewById<View>(R.id.clasifRangeRow).visibility =
            if (tabsCache.any { it.supported }) View.VISIBLE else View.GONE
    }

    /**
     * Lays the tabs out in rows of five equal-weight cells. A short last row is padded with empty
     * weighted views so its tabs stay the same width as the rows above. For example, seven tabs
     * give a row of five and a row of two tabs plus three spacers.
     */
    private fun renderTabs() {
        val host = findViewById<LinearLayout>(R.id.clasifTabs)
        host.removeAllViews()
        if (tabsCache.isEmpty()) return
        tabsCache.chunked(5).forEach { rowTabs ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).also { it.bottomMargin = dp(2) }
            }
            rowTabs.forEach { tab ->
                val selected = tab.key == currentType
                row.addView(TextView(this).apply {
                    text = tab.label
                    gravity = Gravity.CENTER
                    setPadding(dp(2), dp(10), dp(2), dp(10))
                    textSize = 10f
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(if (selected) 0xFF3D0909.toInt() else 0xFFFFF3DF.toInt())
                    setBackgroundResource(if (selected) R.drawable.bg_rank_tab_active else R.drawable.bg_rank_tab)
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f,
                    ).also { p -> p.marginEnd = dp(2) }
                    // Picking another tab resets the page, the sort and the war toggle before
                    // loading. Clicking the tab already selected does nothing.
                    setOnClickListener {
                        if (currentType != tab.key) {
                            currentType = tab.key
                            currentPage = 1
                            sortType = 0
                            sortDir = "desc"
                            showFinishedWars = false
                            loadClasificacion()
                        }
                    }
                })
            }
            repeat(5 - rowTabs.size) {
                row.addView(View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
                })
            }
            host.addView(row)
        }
    }

    /**
     * Only the jugadores table gets sortable headers. Mapped columns show ▲ or ▼ when they are the
     * current sort, are underlined, and reload when clicked.
     */
    private fun buildHeaderRow(
        columns: List<String>,
        flexible: Boolean,
        isBatallas: Boolean,
        isJugadores: Boolean,
    ): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(0xFF6C0000.toInt())
            setPadding(dp(2), dp(4), dp(2), dp(4))
            columns.forEachIndexed { index, value ->
                val sortMapped = jugadoresSortTypeForColumn(index)
                val label = if (isJugadores && sortMapped != null) {
                    val arrow = when {
                        sortType == sortMapped && sortDir == "asc" -> " ▲"
                        sortType == sortMapped && sortDir == "desc" -> " ▼"
                        else -> ""
                    }
                    value.uppercase(Locale.ROOT) + arrow
                } else {
                    value.uppercase(Locale.ROOT)
                }
                addView(
                    cellText(
                        text = label,
                        columnCount = columns.size,
                        index = index,
                        isHeader = true,
                        nameCol = index == 1,
                        flexible = flexible,
                        isBatallas = isBatallas,
                    ).also { cell ->
                        if (isJugadores && sortMapped != null) {
                            cell.paint.isUnderlineText = true
                            cell.setOnClickListener { onJugadoresSortClick(sortMapped) }
                        }
                    },
                )
            }
            layoutParams = LinearLayout.LayoutParams(
                if (flexible) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

    /**
     * Maps a jugadores header column to the sort code sent to the API. Columns 0 and 1, and any
     * column past 5, cannot be sorted.
     */
    private fun jugadoresSortTypeForColumn(index: Int): Int? = when (index) {
        2 -> 2
        3 -> 1
        4 -> 3
        5 -> 0
        else -> null
    }

    /**
     * Clicking the column already sorted flips its direction; clicking another column sorts it
     * descending. Both go back to page 1. For example, sort 2 descending, then a click on column 2
     * gives ascending, and a click on column 3 gives sort 1 descending.
     */
    private fun onJugadoresSortClick(type: Int) {
        if (sortType == type) {
            sortDir = if (sortDir == "desc") "asc" else "desc"
        } else {
            sortType = type
            sortDir = "desc"
        }
        currentPage = 1
        loadClasificacion()
    }

    /**
     * Lays out rank, formatted name, then the server cells. The list is padded with "-" or cut to
     * columnCount so every row has as many cells as the header; for example, five columns with two
     * cells gives rank, name, cell, cell, "-".
     */
    private fun buildDataRow(
        rowData: ClasificacionRowDto,
        columnCount: Int,
        flexible: Boolean,
        isBatallas: Boolean,
        isGuerras: Boolean = false,
    ): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(2), dp(4), dp(2), dp(4))
            setBackgroundColor(if (rowData.isMe) 0xFFD9CBAC.toInt() else 0xFFE6DCC0.toInt())
            val values = buildList<CharSequence> {
                add(rowData.rank.toString())
                add(formatPlayerName(rowData))
                addAll(rowData.cells)
            }
            values.toMutableList().apply {
                while (size < columnCount) add("-")
            }.take(columnCount).forEachIndexed { index, value ->
                val isViewCol = isBatallas && index == columnCount - 1
                val isWarInfoCol = isGuerras && index == columnCount - 1
                val isEdificiosOwner = currentType == "edificios" && index == 2
                val cellValue = if (isEdificiosOwner) {
                    formatEdificiosOwner(rowData, value.toString())
                } else {
                    value
                }
                addView(cellText(
                    cellValue,
                    columnCount,
                    index,
                    isHeader = false,
                    nameCol = index == 1,
                    bold = index <= 1 || (isBatallas && (index == 2 || index == 3)),
                    flexible = flexible,
                    isBatallas = isBatallas,
                ).also { cell ->
                    when {
                        isViewCol -> {
                            cell.setTextColor(0xFF6C0000.toInt())
                            cell.textSize = 16f
                            cell.setPadding(dp(6), dp(6), dp(6), dp(6))
                            cell.setOnClickListener { openInformeBatalla(rowData) }
                        }
                        isWarInfoCol -> {
                            cell.setTextColor(0xFF6C0000.toInt())
                            cell.paint.isUnderlineText = true
                            cell.setOnClickListener { openWarDetail(rowData) }
                        }
                        // Link handling is turned on only when the text holds a ClickableSpan, so
                        // cells without links keep plain touch handling; the transparent highlight
                        // hides the tap colour.
                        index == 1 && cellValue is Spanned -> {
                            val clickable = cellValue.getSpans(0, cellValue.length, ClickableSpan::class.java)
                            if (clickable.isNotEmpty()) {
                                cell.movementMethod = LinkMovementMethod.getInstance()
                                cell.highlightColor = Color.TRANSPARENT
                            }
                        }
                        isEdificiosOwner && cellValue is Spanned -> {
                            val clickable = cellValue.getSpans(0, cellValue.length, ClickableSpan::class.java)
                            if (clickable.isNotEmpty()) {
                                cell.movementMethod = LinkMovementMethod.getInstance()
                                cell.highlightColor = Color.TRANSPARENT
                            }
                        }
                    }
                })
            }
            layoutParams = LinearLayout.LayoutParams(
                if (flexible) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

    /**
     * Does nothing for rows without war details. Each label comes from the war metadata, with the
     * shown text as a fallback, and ":count" placeholders are replaced with the formatted numbers.
     * Winner and end date are only listed for finished wars with non-blank values.
     */
    private fun openWarDetail(row: ClasificacionRowDto) {
        val detail = row.warDetail ?: return
        val meta = lastPayload?.warsMeta
        val msg = buildString {
            append(detail.title).append("\n\n")
            if (detail.finished && detail.winner.isNotBlank()) {
                append(meta?.detailWinner ?: "Ganador").append(": ").append(detail.winner).append("\n")
            }
            append(meta?.detailStart ?: "Inicio").append(": ").append(detail.start).append("\n")
            if (detail.finished && detail.end.isNotBlank()) {
                append(meta?.detailEnd ?: "Fin").append(": ").append(detail.end).append("\n")
            }
            append(meta?.detailDuration ?: "Duración").append(": ").append(detail.duration).append("\n")
            append((meta?.detailTotalAttacks ?: "Total de ataques: :count").replace(":count", detail.battlesFmt)).append("\n")
            append(detail.pointsF1).append("  /  ").append(detail.pointsF2).append("\n")
            append((meta?.detailAttacksPerDay ?: "Ataques por día: :count").replace(":count", detail.dailyAttacksFmt)).append("\n")
            append(meta?.detailPointsLost ?: "Puntos perdidos").append("\n")
            append(meta?.detailWeapons ?: "Armas:").append(" ").append(detail.differenceFmt)
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.clasificacion_war_info_title))
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * A missing or non-positive report id shows a toast instead of opening the report. The foreign
     * slug goes along so the report is fetched from the same server.
     */
    private fun openInformeBatalla(row: ClasificacionRowDto) {
        val reportId = row.battleReportId ?: 0
        if (reportId < 1) {
            Toast.makeText(this, R.string.clasificacion_web_battle, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            Intent(this, MensajeDetalleActivity::class.java)
                .putExtra("battle_report_id", reportId)
                .putExtra("foreign_slug", foreignSlug)
        )
    }

    /**
     * Ids below 1 only show a toast; valid ids open the profile with the foreign slug, so it loads
     * from the ranked server.
     */
    private fun openPlayerProfile(playerId: Int) {
        if (playerId < 1) {
            Toast.makeText(this, R.string.perfil_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            Intent(this, PerfilJugadorActivity::class.java)
                .putExtra("player_id", playerId)
                .putExtra("foreign_slug", foreignSlug)
        )
    }

    /**
     * Same guard and slug forwarding as the profile link, for family pages.
     */
    private fun openAlliancePage(allianceId: Int) {
        if (allianceId < 1) {
            Toast.makeText(this, R.string.familia_info_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            Intent(this, FamiliaInfoActivity::class.java)
                .putExtra("alliance_id", allianceId)
                .putExtra("foreign_slug", foreignSlug)
        )
    }

    /**
     * Strips the tag from the raw owner text; when the tag is not found in it, everything from "
     * [" onward is cut instead. For example, raw "Owner [T1]" with tag "T1" gives "Owner", then "
     * [T1]" is added back in red, linked when allianceId is positive. A blank result falls back to
     * the whole raw text.
     */
    private fun formatEdificiosOwner(row: ClasificacionRowDto, raw: String): CharSequence {
        val playerId = row.playerId ?: 0
        val allianceId = row.allianceId ?: 0
        val tag = row.allianceTag?.trim().orEmpty()
        val ownerName = when {
            tag.isNotEmpty() && raw.contains("[$tag]") ->
                raw.replace(" [$tag]", "").replace("[$tag]", "").trim()
            else -> raw.substringBefore(" [").trim()
        }
        return SpannableStringBuilder().apply {
            val nameStart = length
            append(ownerName.ifBlank { raw })
            setSpan(StyleSpan(Typeface.BOLD), nameStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (playerId > 0) {
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) = openPlayerProfile(playerId)
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.color = 0xFF231B19.toInt()
                            ds.isFakeBoldText = true
                        }
                    },
                    nameStart,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            if (tag.isNotEmpty()) {
                append(" ")
                val tStart = length
                append("[$tag]")
                if (allianceId > 0) {
                    setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) = openAlliancePage(allianceId)
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                                ds.color = 0xFFFF0000.toInt()
                                ds.isFakeBoldText = true
                            }
                        },
                        tStart,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                } else {
                    setSpan(ForegroundColorSpan(0xFFFF0000.toInt()), tStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * Rows with both an attacker and a defender become "attacker vs defender" in green and red,
     * without links. Rows with only an alliance id and no tag link the whole name to the alliance.
     * Every other row gets the bold name, then a vacation mark, a language flag and the alliance
     * tag.
     */
    private fun formatPlayerName(row: ClasificacionRowDto): CharSequence {
        val att = row.attacker?.trim().orEmpty()
        val def = row.defender?.trim().orEmpty()
        if (att.isNotEmpty() && def.isNotEmpty()) {
            return SpannableStringBuilder().apply {
                val aStart = length
                append(att)
                setSpan(ForegroundColorSpan(0xFF35C96E.toInt()), aStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), aStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" vs ")
                val dStart = length
                append(def)
                setSpan(ForegroundColorSpan(0xFFD64B4B.toInt()), dStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), dStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        val playerId = row.playerId ?: 0
        val allianceId = row.allianceId ?: 0
        val tag = row.allianceTag?.trim().orEmpty()
        // Names are not linked to profiles in the edificios and guerras tables.
        val linkPlayerName = playerId > 0 && currentType != "edificios" && currentType != "guerras"

        if (playerId < 1 && allianceId > 0 && tag.isEmpty()) {
            return SpannableStringBuilder(row.name).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) = openAlliancePage(allianceId)
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.color = 0xFF231B19.toInt()
                            ds.isFakeBoldText = true
                        }
                    },
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }

        return SpannableStringBuilder().apply {
            val nameStart = length
            append(row.name)
            setSpan(StyleSpan(Typeface.BOLD), nameStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (linkPlayerName) {
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) = openPlayerProfile(playerId)
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.color = 0xFF231B19.toInt()
                            ds.isFakeBoldText = true
                        }
                    },
                    nameStart,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            if (row.vacation) {
                append(" ")
                val vStart = length
                append("v")
                setSpan(ForegroundColorSpan(0xFF2ECC40.toInt()), vStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), vStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            appendLangFlag(this, row.lang)
            // The edificios table shows the tag in its owner column, so it is left out of the name
            // here.
            if (tag.isNotEmpty() && currentType != "edificios") {
                append(" ")
                val tStart = length
                append("[$tag]")
                if (allianceId > 0) {
                    setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) = openAlliancePage(allianceId)
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                                ds.color = 0xFFFF0000.toInt()
                                ds.isFakeBoldText = true
                            }
                        },
                        tStart,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                } else {
                    setSpan(ForegroundColorSpan(0xFFFF0000.toInt()), tStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), tStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * A blank language adds nothing. Otherwise a space and then one more space replaced by a
     * 16x12dp flag image are appended; mutate gives this span its own drawable instance.
     */
    private fun appendLangFlag(sb: SpannableStringBuilder, lang: String?) {
        val code = lang?.trim()?.lowercase(Locale.ROOT).orEmpty()
        if (code.isEmpty()) return
        val resId = flagDrawableRes(code) ?: return
        val drawable = ContextCompat.getDrawable(this, resId)?.mutate() ?: return
        val w = dp(16)
        val h = dp(12)
        drawable.setBounds(0, 0, w, h)
        sb.append(" ")
        val start = sb.length
        sb.append(" ")
        sb.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Every non-listed code maps to the generic flag, so the null branch in appendLangFlag is
     * never taken for a non-empty code.
     */
    private fun flagDrawableRes(lang: String): Int? = when (lang) {
        "de" -> R.drawable.flag_de
        "en" -> R.drawable.flag_en
        "es" -> R.drawable.flag_es
        "fr" -> R.drawable.flag_fr
        "it" -> R.drawable.flag_it
        "nl" -> R.drawable.flag_nl
        "pt" -> R.drawable.flag_pt
        else -> R.drawable.flag_un
    }

    /**
     * Headers and battle cells may wrap to two lines; other data cells are single-line and end in
     * an ellipsis. In flexible tables width comes from a weight, otherwise from a fixed dp width.
     */
    private fun cellText(
        text: CharSequence,
        columnCount: Int,
        index: Int,
        isHeader: Boolean,
        nameCol: Boolean,
        bold: Boolean = false,
        flexible: Boolean,
        isBatallas: Boolean,
    ) = TextView(this).apply {
        this.text = text
        val textSize = when {
            isBatallas && isHeader -> 7f
            isBatallas -> 8f
            isHeader -> 8f
            else -> 10f
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        setTypeface(null, if (isHeader || bold) Typeface.BOLD else Typeface.NORMAL)
        setTextColor(if (isHeader) 0xFFFFCCCC.toInt() else 0xFF231B19.toInt())
        setPadding(dp(if (isBatallas) 1 else 3), 0, dp(if (isBatallas) 1 else 3), 0)
        maxLines = when {
            isBatallas && !isHeader -> 2
            isHeader -> 2
            else -> 1
        }
        isSingleLine = !isHeader && !isBatallas
        ellipsize = TextUtils.TruncateAt.END
        gravity = if (nameCol) Gravity.CENTER_VERTICAL or Gravity.START else Gravity.CENTER
        layoutParams = if (flexible) {
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, columnWeight(index, columnCount))
        } else {
            LinearLayout.LayoutParams(dp(columnWidth(index, columnCount, isBatallas)), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Relative widths for flexible tables. With five columns the weights are 0.6, 2.4, 1, 1, 1, so
     * the name column takes 2.4 of 6, which is 40% of the row.
     */
    private fun columnWeight(index: Int, columnCount: Int): Float = when {
        columnCount >= 6 -> when (index) {
            0 -> 0.45f
            1 -> 2.1f
            2, 3 -> 1.05f
            4 -> 1.0f
            else -> 0.45f
        }
        index == 0 -> 0.6f
        index == 1 -> 2.4f
        columnCount == 4 && index == 3 -> 1.6f
        else -> 1f
    }

    /**
     * Fixed widths in dp for tables that are not flexible. For example, seven non-battle columns
     * give 28 + 140 + 4 × 78 + 48 = 528dp, which the table's 560dp minimum then widens.
     */
    private fun columnWidth(index: Int, columnCount: Int, isBatallas: Boolean = false): Int = when {
        isBatallas -> when (index) {
            0 -> 28
            1 -> 200
            2, 3 -> 100
            4 -> 110
            else -> 36
        }
        index == 0 -> 28
        index == 1 -> 140
        columnCount <= 4 && index == columnCount - 1 -> 90
        columnCount >= 7 && index == columnCount - 1 -> 48
        else -> 78
    }

    /**
     * Converts dp to pixels for the current screen density, truncating any fraction.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /**
     * Finishes this screen so back does not return to a screen without a session.
     */
    private fun goLogin() {
        startActivity(android.content.Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Intent extra keys for callers opening the ranking of another server.
     */
    companion object {
        const val EXTRA_FOREIGN_SLUG = "foreign_slug"
        const val EXTRA_FOREIGN_NAME = "foreign_name"
    }
}
