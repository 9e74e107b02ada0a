/*
 * Shows an honour table fetched from the server inside a drawer-based in-game screen. onCreate
 * sends users without a session to login; otherwise it wires the shared header and drawer and
 * starts loadTabla. loadTabla calls the API on a worker thread and hands the result to bindTabla
 * on the UI thread. bindTabla fills the title and legend and rebuilds the table from cell helpers
 * that all go through baseCell.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.util.Locale
import kotlin.concurrent.thread

class TablaHonorActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // The login check runs after session and api exist but before the layout and header, so a
        // logged-out launch leaves header and drawer unset; onDestroy and onResume test header
        // with isInitialized for that case.
        if (!session.isLoggedIn()) { goLogin(); return }
        setContentView(R.layout.activity_tabla_honor)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(drawer, findViewById(R.id.menuList), "tabla_honor") { doLogout() }
        loadTabla()
    }

    override fun onDestroy() { if (::header.isInitialized) header.onDestroy(); super.onDestroy() }
    override fun onResume() { super.onResume(); if (::header.isInitialized) header.onResume() }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() { if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START) else { startActivity(Intent(this, OverviewActivity::class.java)); finish() } }

    /**
     * Token and server are copied into locals before session.clear() runs, because the logout
     * request runs later on a background thread and would otherwise read cleared values; the
     * request is skipped when either is null.
     */
    private fun doLogout() { val t=session.token; val s=session.server; thread { if (t!=null&&s!=null) api.logout(t,s) }; session.clear(); goLogin() }

    private fun loadTabla() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        setLoading(true)
        thread {
            try {
                val t = api.tablaHonor(token, server)
                // Binding runs on the UI thread since it touches views; the finally hides the
                // spinner even when binding throws, and a null exception message falls back to the
                // offline text.
                runOnUiThread { try { bindTabla(t) } catch (e: Exception) { Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() } finally { setLoading(false) } }
            } catch (e: Exception) { runOnUiThread { setLoading(false); Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() } }
        }
    }

    private fun setLoading(loading: Boolean) { findViewById<View>(R.id.honorLoading).visibility = if (loading) View.VISIBLE else View.GONE }

    private fun bindTabla(dto: TablaHonorDto) {
        findViewById<TextView>(R.id.honorTitle).text = dto.matrixTitle.uppercase(Locale.ROOT)
        findViewById<TextView>(R.id.honorLegendTitle).text = dto.legendTitle.uppercase(Locale.ROOT)
        val legend = buildString {
            append("${dto.legendBuildings} ${dto.legendBuildingsDesc}\n\n")
            append("${dto.legendHonour} ${dto.legendHonourDesc}\n\n")
            append("${dto.legendTraining} ${dto.legendTrainingDesc}\n\n")
            append("${dto.legendFooter}\n\n")
            append(dto.legendCurrent)
        }
        findViewById<TextView>(R.id.honorLegendBody).text = legend

        val table = findViewById<TableLayout>(R.id.honorTable)
        // Clearing first keeps a repeated load from stacking a second copy of the rows.
        table.removeAllViews()

        // Row 1: matrix title spanning 12 columns (RED)
        table.addView(TableRow(this).apply { addView(redCell(dto.matrixTitle).apply { layoutParams = TableRow.LayoutParams().apply { span = 12 } }) })
        // Row 2: buildings column header (RED, span 1) + honour column header (RED, span 11)
        table.addView(TableRow(this).apply {
            addView(redCell(dto.colBuildings).apply { layoutParams = TableRow.LayoutParams().apply { span = 1 } })
            addView(redCell(dto.colHonor).apply { layoutParams = TableRow.LayoutParams().apply { span = 11 } })
        })
        // Row 3: empty + honor numbers (DARK)
        table.addView(TableRow(this).apply {
            // This blank cell sits under the buildings column so the honour numbers start in the
            // second column; the spans of 1 and 11 above only line up when honorHeaders and each
            // row's cells hold 11 values.
            addView(darkCell(""))
            for (h in dto.honorHeaders) addView(darkCell(h.toString()))
        })
        // Data rows
        for (row in dto.rows) {
            table.addView(TableRow(this).apply {
                addView(redCell(row.buildings.toString()))
                for (cell in row.cells) addView(if (cell.highlighted) highlightCell(cell.value.toString()) else beigeCell(cell.value.toString()))
            })
        }
    }

    private fun redCell(text: String) = baseCell(text, 0xFF8F1111.toInt(), 0xFFF5E8CE.toInt(), true)
    private fun darkCell(text: String) = baseCell(text, 0xFF5E1A1A.toInt(), 0xFFF5E8CE.toInt(), true)
    private fun beigeCell(text: String) = baseCell(text, 0xFFE6D8B8.toInt(), 0xFF241F1C.toInt(), false)
    private fun highlightCell(text: String) = baseCell(text, 0xFFFFF3CE.toInt(), 0xFF7D1111.toInt(), true)

    private fun baseCell(text: String, bg: Int, fg: Int, bold: Boolean): TextView {
        return TextView(this).apply {
            this.text = text
            setBackgroundColor(bg)
            setTextColor(fg)
            textSize = 11f
            gravity = Gravity.CENTER
            if (bold) setTypeface(null, Typeface.BOLD)
            // Padding and minimum width are given in dp, so cells keep the same physical size
            // across screen densities.
            setPadding(dp(8), dp(6), dp(8), dp(6))
            minWidth = dp(42)
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result: at density 2.75,
     * dp(6) gives 16.5, which becomes 16.
     */
    private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()
    /**
     * Finishing removes this screen from the back stack, so pressing back on the login screen
     * cannot return here.
     */
    private fun goLogin() { startActivity(Intent(this, LoginActivity::class.java)); finish() }
}
