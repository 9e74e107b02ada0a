/*
 * Shows one hall-of-fame page: a list of podium entries and a table of battles, each of which can
 * open its battle report. loadSalonFama fetches the page held in currentPage on a worker thread.
 * bindSalonFama then copies the page number, the page count and the range options from the reply
 * before rebuilding the views, so the server has the final say on which page is shown. The
 * previous and next buttons and a range spinner whose options each map to a page all set
 * currentPage and reload. loadSeq drops replies from superseded loads, and
 * suppressingRangeCallback keeps the spinner rebinding from starting a load of its own.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.util.Locale
import kotlin.concurrent.thread

/** Salón de la fama: podio de la semana y tabla paginada de batallas. */
class SalonFamaActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * One-based page number. It is changed before a load is requested and then overwritten by the
     * page the server returns.
     */
    private var currentPage = 1
    /**
     * Comes from the last reply. Before any reply it is 1, so next stays disabled.
     */
    private var totalPages = 1
    private var rangeOptions: List<SalonFamaRangeDto> = emptyList()
    /**
     * True only while bindRangeSpinner replaces the spinner's adapter and selection.
     */
    private var suppressingRangeCallback = false
    /** Counts loads, so the reply to one that a newer load replaced is dropped. */
    private var loadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_salon_fama)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(drawer, findViewById(R.id.menuList), "salon_fama") { doLogout() }

        findViewById<Button>(R.id.btnPrevPage).setOnClickListener {
            // Each button moves at most one page and only within 1..totalPages.
            if (currentPage > 1) {
                currentPage--
                loadSalonFama()
            }
        }
        findViewById<Button>(R.id.btnNextPage).setOnClickListener {
            if (currentPage < totalPages) {
                currentPage++
                loadSalonFama()
            }
        }

        // Choosing a range jumps to that option's page. A position without an option, or the page
        // already shown, does nothing.
        findViewById<Spinner>(R.id.hofRangeSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (suppressingRangeCallback) return
                    // getOrNull returns null for a position that rangeOptions does not have, and
                    // the listener then returns.
                    val page = rangeOptions.getOrNull(position)?.page ?: return
                    if (page != currentPage) {
                        currentPage = page
                        loadSalonFama()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized checks are needed because onCreate returns before creating the header
        // when no one is logged in.
        if (::header.isInitialized) header.onResume()
        if (!session.isLoggedIn()) return
        loadSalonFama()
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun loadSalonFama() {
        // goLogin returns Unit, so return goLogin() leaves the method after starting the login
        // screen.
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        setLoading(true)
        // For example, if load 1 is still running when load 2 starts, loadSeq becomes 2 and the
        // late reply of load 1 fails the check below and is discarded.
        val seq = ++loadSeq
        thread {
            try {
                val data = api.salonFama(token, server, currentPage)
                runOnUiThread {
                    if (seq != loadSeq) return@runOnUiThread
                    bindSalonFama(data)
                    setLoading(false)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    if (seq != loadSeq) return@runOnUiThread
                    setLoading(false)
                    // On failure no new data arrives, so the pager buttons that setLoading
                    // disabled are enabled again from the current currentPage and totalPages.
                    bindPager()
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    // A failure whose message mentions a missing token or authentication also ends
                    // the session.
                    if (e is ApiException && (e.message.orEmpty().contains("Token") || e.message.orEmpty().contains("autenticado"))) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * Disables both pager buttons while loading but does not enable them afterwards. That is left
     * to bindPager, which knows which direction is allowed.
     */
    private fun setLoading(loading: Boolean) {
        findViewById<View>(R.id.hofLoading).visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<Spinner>(R.id.hofRangeSpinner).isEnabled = !loading
        if (loading) {
            findViewById<Button>(R.id.btnPrevPage).isEnabled = false
            findViewById<Button>(R.id.btnNextPage).isEnabled = false
        }
    }

    private fun bindSalonFama(data: SalonFamaDto) {
        // The server's page values replace the local ones, so the pager and spinner below reflect
        // the page actually returned.
        currentPage = data.page
        totalPages = data.totalPages
        rangeOptions = data.rangeOptions

        findViewById<TextView>(R.id.hofTitle).text = data.pageTitle
        findViewById<TextView>(R.id.hofNote).apply {
            text = data.note
            visibility = if (data.note.isBlank()) View.GONE else View.VISIBLE
        }

        findViewById<TextView>(R.id.hofPodiumTitle).apply {
            text = data.podiumTitle
            // The podium title and list are hidden together when there are no podium entries.
            visibility = if (data.podium.isEmpty()) View.GONE else View.VISIBLE
        }
        val podium = findViewById<LinearLayout>(R.id.hofPodium)
        podium.removeAllViews()
        data.podium.forEach { podium.addView(buildPodiumEntry(it, data)) }
        podium.visibility = if (data.podium.isEmpty()) View.GONE else View.VISIBLE

        // A non-blank section wins. A null or blank one falls back to listTitle.
        findViewById<TextView>(R.id.hofSection).text = data.section?.takeIf { it.isNotBlank() } ?: data.listTitle

        val table = findViewById<LinearLayout>(R.id.hofTable)
        table.removeAllViews()
        val empty = findViewById<TextView>(R.id.hofEmpty)
        if (data.rows.isEmpty()) {
            empty.text = data.empty
            empty.visibility = View.VISIBLE
        } else {
            empty.visibility = View.GONE
            if (data.columns.isNotEmpty()) table.addView(buildHeaderRow(data.columns))
            // At least 2 so that rank and battle name always have cells. For example, no columns
            // gives 2 cells per row and no header, and 5 columns gives 5 cells.
            val columnCount = data.columns.size.coerceAtLeast(2)
            data.rows.forEachIndexed { index, row ->
                table.addView(buildDataRow(row, index, columnCount, data.viewLabel))
            }
        }

        bindRangeSpinner()
        bindPager()
    }

    private fun bindRangeSpinner() {
        val spinner = findViewById<Spinner>(R.id.hofRangeSpinner)
        suppressingRangeCallback = true
        // A new adapter is built on every bind from the current option labels.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, rangeOptions.map { it.label })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // indexOfFirst gives -1 when no option matches the page, and the selection is then left as
        // it is.
        val selected = rangeOptions.indexOfFirst { it.page == currentPage }
        // Passing false for animate and holding the flag keeps this programmatic selection from
        // loading a page. The page == currentPage check in the listener guards the same case.
        if (selected >= 0) spinner.setSelection(selected, false)
        suppressingRangeCallback = false
        // The whole range row is hidden when the server sends no options.
        findViewById<View>(R.id.hofRangeRow).visibility =
            if (rangeOptions.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindPager() {
        val prev = findViewById<Button>(R.id.btnPrevPage)
        val next = findViewById<Button>(R.id.btnNextPage)
        val canPrev = currentPage > 1
        // For example, page 1 of 1 disables both buttons, and page 2 of 3 enables both.
        val canNext = currentPage < totalPages
        prev.isEnabled = canPrev
        next.isEnabled = canNext
        prev.setBackgroundResource(if (canPrev) R.drawable.bg_enter_button else R.drawable.bg_rank_pager_disabled)
        next.setBackgroundResource(if (canNext) R.drawable.bg_enter_button else R.drawable.bg_rank_pager_disabled)
        prev.setTextColor(if (canPrev) 0xFFFFFFFF.toInt() else 0xFF4E372D.toInt())
        next.setTextColor(if (canNext) 0xFFFFFFFF.toInt() else 0xFF4E372D.toInt())
    }

    /**
     * Builds one podium card. A vacant entry shows a dash and skips the loss and date lines. The
     * report link is added whenever battleReportId is positive, vacant or not.
     */
    private fun buildPodiumEntry(entry: SalonFamaPodiumDto, data: SalonFamaDto): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(8), dp(6), dp(8), dp(6))
            setBackgroundColor(0xFFE6DCC0.toInt())
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).also { it.bottomMargin = dp(4) }

            addView(TextView(this@SalonFamaActivity).apply {
                text = entry.label
                textSize = 13f
                setTypeface(null, Typeface.BOLD)
                setTextColor(medalColor(entry.medal))
            })
            addView(TextView(this@SalonFamaActivity).apply {
                text = if (entry.vacant) "—" else entry.winner
                textSize = 12f
                setTypeface(null, Typeface.BOLD)
                setTextColor(0xFF231B19.toInt())
            })
            if (!entry.vacant) {
                addView(TextView(this@SalonFamaActivity).apply {
                    text = "${data.totalLossLabel}: ${entry.totalLoss}"
                    textSize = 11f
                    setTextColor(0xFF231B19.toInt())
                })
                if (entry.date.isNotBlank()) {
                    addView(TextView(this@SalonFamaActivity).apply {
                        text = entry.date
                        textSize = 10f
                        setTextColor(0xFF4E372D.toInt())
                    })
                }
            }
            if (entry.battleReportId > 0) {
                addView(TextView(this@SalonFamaActivity).apply {
                    text = data.viewLabel
                    textSize = 12f
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(0xFF6C0000.toInt())
                    paint.isUnderlineText = true
                    setPadding(0, dp(4), 0, dp(2))
                    setOnClickListener { openInformeBatalla(entry.battleReportId) }
                })
            }
        }

    /**
     * medal defaults to "bronze" in the parser; there is no medal artwork, so the label takes the
     * medal's colour.
     */
    private fun medalColor(medal: String): Int = when (medal) {
        "gold" -> 0xFFB8860B.toInt()
        "silver" -> 0xFF7A7A7A.toInt()
        else -> 0xFF8C5A2B.toInt()
    }

    private fun buildHeaderRow(columns: List<String>): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(0xFF6C0000.toInt())
            setPadding(dp(2), dp(4), dp(2), dp(4))
            columns.forEachIndexed { index, value ->
                addView(cellText(value.uppercase(Locale.ROOT), index, columns.size, isHeader = true))
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

    /**
     * The row's cells are the rank, the formatted battle name and then the server's cells, in that
     * order.
     */
    private fun buildDataRow(row: SalonFamaRowDto, rowIndex: Int, columnCount: Int, viewLabel: String): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(2), dp(4), dp(2), dp(4))
            // Even and odd indexes get different backgrounds, starting with index 0.
            setBackgroundColor(if (rowIndex % 2 == 0) 0xFFE6DCC0.toInt() else 0xFFD9CBAC.toInt())
            val values = buildList<CharSequence> {
                add(row.rank.toString())
                add(formatBattleName(row))
                addAll(row.cells)
            }.toMutableList()
            // Every row gets exactly columnCount cells, as in the ranking table.
            while (values.size < columnCount) values.add("")
            // For example, columnCount 5 with two server cells gives rank, name, c1, c2 and "",
            // and the blank last cell becomes viewLabel or "-". Extra server cells beyond
            // columnCount are dropped.
            values.take(columnCount).forEachIndexed { index, value ->
                val isViewCol = index == columnCount - 1
                // The last column opens the report; without a value of its own it shows the
                // server's view label.
                val shown: CharSequence = when {
                    value.isNotBlank() -> value
                    isViewCol && row.battleReportId > 0 -> viewLabel
                    else -> "-"
                }
                addView(cellText(shown, index, columnCount, isHeader = false).also { cell ->
                    if (isViewCol) {
                        cell.setTextColor(0xFF6C0000.toInt())
                        cell.setTypeface(null, Typeface.BOLD)
                        // Set even when battleReportId is not positive. openInformeBatalla then
                        // shows a toast instead of opening anything.
                        cell.setOnClickListener { openInformeBatalla(row.battleReportId) }
                    }
                })
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

    /**
     * For example, " Ana " vs "Bo" gives "Ana vs Bo", with each name bold in its own colour. If
     * either side is blank after trimming, the plain row.name is returned.
     */
    private fun formatBattleName(row: SalonFamaRowDto): CharSequence {
        val att = row.attacker.trim()
        val def = row.defender.trim()
        if (att.isEmpty() || def.isEmpty()) return row.name
        return SpannableStringBuilder().apply {
            val aStart = length
            append(att)
            // EXCLUSIVE_EXCLUSIVE spans end exactly at the current length, so the " vs " appended
            // next does not take on the attacker's style.
            setSpan(ForegroundColorSpan(0xFF35C96E.toInt()), aStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), aStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" vs ")
            val dStart = length
            append(def)
            setSpan(ForegroundColorSpan(0xFFD64B4B.toInt()), dStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), dStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Header cells and the first two columns are bold, and column 1 is start-aligned while the
     * rest are centred.
     */
    private fun cellText(text: CharSequence, index: Int, columnCount: Int, isHeader: Boolean) =
        TextView(this).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isHeader) 8f else 9f)
            setTypeface(null, if (isHeader || index <= 1) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(if (isHeader) 0xFFFFCCCC.toInt() else 0xFF231B19.toInt())
            setPadding(dp(2), 0, dp(2), 0)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            gravity = if (index == 1) Gravity.CENTER_VERTICAL or Gravity.START else Gravity.CENTER
            // Width weights: for 4 columns, 0.5 + 2.4 + 1 + 0.7 = 4.6, so the name gets about 52%.
            // With only 2 columns, index 1 is both name and last, and the first match gives it
            // 2.4.
            val weight = when {
                index == 0 -> 0.5f
                index == 1 -> 2.4f
                index == columnCount - 1 -> 0.7f
                else -> 1f
            }
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        }

    private fun openInformeBatalla(reportId: Int) {
        // Report ids below 1 show a toast instead of opening the message screen.
        if (reportId < 1) {
            Toast.makeText(this, R.string.clasificacion_web_battle, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            Intent(this, MensajeDetalleActivity::class.java)
                .putExtra("battle_report_id", reportId)
        )
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish() removes this screen, so Back from login does not return to it.
        finish()
    }
}
