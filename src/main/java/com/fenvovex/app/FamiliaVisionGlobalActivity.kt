/*
 * Shows a familia-wide overview table, after sending logged-out users to the login screen first.
 * onCreate checks the session, sets up the drawer header and calls loadVision. loadVision fetches
 * a FamiliaVisionGlobalDto on a background thread and posts bindVision back to the UI thread.
 * bindVision clears the TableLayout and rebuilds it section by section through the add*Row
 * helpers, which all create their TextViews with cell or coloredCell. Spacer rows and header spans
 * are sized from the member count, so every row covers the label, member and total columns.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

@Suppress("DEPRECATION")
class FamiliaVisionGlobalActivity : AppCompatActivity() {
    /**
     * Filled in onCreate from this context, before the login check, so doLogout and loadVision can
     * read token and server.
     */
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * drawer and header are only assigned when the user is logged in, so a redirected activity
     * leaves them uninitialized.
     */
    private lateinit var drawer: DrawerLayout
    private lateinit var header: IngameHeader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Trailing slashes are stripped from the configured base URL before it reaches ApiClient.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Returning before setContentView means no views are looked up for a logged-out user,
        // which is why onDestroy and onResume guard header with isInitialized.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_vision_global)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        // The logout lambda is handed to the header as its callback, so a logout chosen from the
        // drawer runs doLogout here.
        header.setup(drawer, findViewById<ListView>(R.id.menuList), "familia_vision_global") { doLogout() }
        loadVision()
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open drawer; only a second press finishes the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else finish()
    }

    private fun doLogout() {
        // Token and server are captured before session.clear() so the background logout call still
        // has them; the user is sent to login without waiting for that call, and its result is
        // ignored.
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun loadVision() {
        // A missing token or server sends the user to login instead of fetching; `return
        // goLogin()` returns its Unit.
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        // The spinner is hidden on every path: in the finally after binding, or in the outer catch
        // when the fetch throws.
        findViewById<View>(R.id.visionLoading).visibility = View.VISIBLE
        thread {
            try {
                val dto = api.familiaVisionGlobal(token, server)
                runOnUiThread {
                    // runOnUiThread runs this block later, outside the outer try, so binding
                    // errors need their own catch to reach a Toast.
                    try {
                        bindVision(dto)
                    } catch (e: Exception) {
                        Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    } finally {
                        findViewById<View>(R.id.visionLoading).visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    findViewById<View>(R.id.visionLoading).visibility = View.GONE
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun bindVision(dto: FamiliaVisionGlobalDto) {
        findViewById<TextView>(R.id.visionTitle).text = dto.heading.uppercase()
        val table = findViewById<TableLayout>(R.id.visionTable)
        // Clearing first keeps a repeated load from appending a second copy of the table.
        table.removeAllViews()
        val members = dto.members
        val lb = dto.labels

        // With no members, only a single row is shown, holding the colMember label and the empty
        // message, and no section headers are drawn.
        if (members.isEmpty()) {
            addPlainRow(table, dto.colMember, listOf(getString(R.string.familia_info_empty)))
            return
        }

        // Every row has a label column, one column per member and a total column.
        addHeaderRow(table, dto.heading, members.size + 1)
        // Each member cell stacks name, an optional rank and formatted points on separate lines;
        // lb.total fills the last column.
        addBeigeRow(
            table,
            dto.colMember,
            members.map { m ->
                buildString {
                    append(m.name)
                    if (m.rank.isNotBlank()) append("\n").append(m.rank)
                    append("\n").append(m.pointsFmt)
                }
            } + lb.total
        )
        // A spacer needs members.size + 2 cells to cover the label, member and total columns, for
        // example 5 cells for 3 members.
        addSpacer(table, members.size + 2)

        // Each resource label puts its name and lb.maxSuffix on two lines.
        addResourceRow(table, lb.resWeapons + "\n" + lb.maxSuffix, members.map { it.arm }, dto.totals.arm)
        addResourceRow(table, lb.resAmmo + "\n" + lb.maxSuffix, members.map { it.mun }, dto.totals.mun)
        addResourceRow(table, lb.resAlcohol + "\n" + lb.maxSuffix, members.map { it.alc }, dto.totals.alc)
        addResourceRow(table, lb.resDollars + "\n" + lb.maxSuffix, members.map { it.dol }, dto.totals.dol)
        addSpacer(table, members.size + 2)

        addProdRow(table, lb.perHourWeapons, members.map { it.armProd }, dto.totals.armProd)
        addProdRow(table, lb.perHourAmmo, members.map { it.munProd }, dto.totals.munProd)
        addProdRow(table, lb.perHourAlcohol, members.map { it.alcProd }, dto.totals.alcProd)
        addProdRow(table, lb.perHourDollars, members.map { it.dolProd }, dto.totals.dolProd)
        addSpacer(table, members.size + 2)

        // Members on vacation show "v" instead of a count, while the total still comes from
        // dto.totals.
        addPlainRow(
            table,
            lb.buildingCount,
            members.map { if (it.isVacation) "v" else it.buildings.toString() } + dto.totals.buildings.toString()
        )
        addPlainRow(
            table,
            lb.points,
            members.map { if (it.isVacation) "v" else it.buildingPointsFmt } + dto.totals.buildingPointsFmt
        )
        addSpacer(table, members.size + 2)

        addHeaderRow(table, lb.roomsHeading, members.size + 1)
        // Columns line up with the member header only when each values list has one entry per
        // member.
        dto.habitaciones.forEach { row ->
            addPlainRow(table, row.label, row.values + row.total)
        }
        addSpacer(table, members.size + 2)

        addHeaderRow(table, dto.trainingHeading, members.size + 1)
        dto.entrenamientos.forEach { row ->
            addPlainRow(table, row.label, row.values + row.total)
        }
        addSpacer(table, members.size + 2)

        addHeaderRow(table, dto.attackHeading, members.size + 1)
        // A queued amount is appended to its value, so "120" with 5 queued shows "120 +5". A "v"
        // cell stays "v", and a missing queued index counts as 0. The total follows the same rule,
        // so "900" with totalQueued 12 shows "900 +12".
        dto.tropasAtaque.forEach { troop ->
            val values = troop.values.mapIndexed { i, v ->
                val q = troop.queued.getOrNull(i) ?: 0
                when {
                    v == "v" -> "v"
                    q > 0 -> "$v +$q"
                    else -> v
                }
            } + run {
                val tq = troop.totalQueued
                troop.total + if (tq > 0) " +$tq" else ""
            }
            addPlainRow(table, troop.label, values)
        }
        addSpacer(table, members.size + 2)

        addHeaderRow(table, dto.defenseHeading, members.size + 1)
        // Defense rows show plain values plus total, with no queued amounts.
        dto.tropasDefensa.forEach { troop ->
            addPlainRow(table, troop.label, troop.values + troop.total)
        }
    }

    /** Section title spanning [spanExtra] + 1 columns. */
    private fun addHeaderRow(table: TableLayout, title: String, spanExtra: Int) {
        val row = TableRow(this)
        val cell = cell(title, true)
        cell.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.WRAP_CONTENT
        ).apply { span = spanExtra + 1 }
        row.addView(cell)
        table.addView(row)
    }

    /**
     * Unlike addPlainRow, every value here, including the total column, gets the beige style
     * rather than bold header styling.
     */
    private fun addBeigeRow(table: TableLayout, label: String, values: List<String>) {
        val row = TableRow(this)
        row.addView(cell(label, true))
        for (v in values) row.addView(cell(v, beige = true))
        table.addView(row)
    }

    private fun addResourceRow(
        table: TableLayout,
        label: String,
        cells: List<VisionGlobalResourceCellDto>,
        total: VisionGlobalResourceCellDto
    ) {
        val row = TableRow(this)
        row.addView(cell(label, true))
        for (c in cells) row.addView(coloredCell(c.text, c.color))
        // The total cell keeps the header background but takes its text color from the DTO.
        row.addView(coloredCell(total.text, total.color, isHeader = true))
        table.addView(row)
    }

    private fun addProdRow(
        table: TableLayout,
        label: String,
        cells: List<VisionGlobalProdCellDto>,
        total: VisionGlobalProdCellDto
    ) {
        val row = TableRow(this)
        row.addView(cell(label, true))
        for (c in cells) row.addView(coloredCell(c.text, c.color))
        row.addView(coloredCell(total.text, total.color, isHeader = true))
        table.addView(row)
    }

    private fun addPlainRow(table: TableLayout, label: String, values: List<String>) {
        val row = TableRow(this)
        row.addView(cell(label, true))
        // Only the last value, the total column, gets header styling.
        values.forEachIndexed { index, value ->
            row.addView(cell(value, isHeader = index == values.lastIndex))
        }
        table.addView(row)
    }

    private fun addSpacer(table: TableLayout, cols: Int) {
        val row = TableRow(this)
        // Each spacer cell is an empty 1dp by 6dp view, which leaves a 6dp vertical gap between
        // sections.
        repeat(cols) {
            row.addView(View(this).apply {
                layoutParams = TableRow.LayoutParams(dp(1), dp(6))
            })
        }
        table.addView(row)
    }

    private fun cell(text: String, isHeader: Boolean = false, beige: Boolean = false): TextView {
        return TextView(this).apply {
            this.text = text
            gravity = Gravity.CENTER
            setPadding(dp(6), dp(6), dp(6), dp(6))
            textSize = 10f
            setTypeface(null, if (isHeader) Typeface.BOLD else Typeface.NORMAL)
            // Hex literals are ARGB Longs converted to Int for the color setters.
            setTextColor(if (isHeader) 0xFFF5E8CE.toInt() else 0xFF1A1A1A.toInt())
            setBackgroundColor(
                when {
                    isHeader -> 0xFF8F1111.toInt()
                    beige -> 0xFFE8DCC0.toInt()
                    else -> 0xFFF2E8D0.toInt()
                }
            )
            minWidth = dp(72)
        }
    }

    /**
     * Color.parseColor throws on an unrecognized string; the catch then leaves the text color that
     * cell set for this header flag.
     */
    private fun coloredCell(text: String, colorHex: String, isHeader: Boolean = false): TextView {
        return cell(text, isHeader).apply {
            try {
                setTextColor(Color.parseColor(colorHex))
            } catch (_: Exception) {
                // keep default
            }
            // Non-header colored cells get a dark background, replacing the light one from cell.
            if (!isHeader) setBackgroundColor(0xFF1A2230.toInt())
        }
    }

    /**
     * Scales by screen density and truncates, so dp(6) at density 2.75 gives 16.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    private fun goLogin() {
        // CLEAR_TOP plus finish() removes this screen from the back stack, so back from login does
        // not return here.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
