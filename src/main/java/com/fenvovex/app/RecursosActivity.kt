/*
 * Shows a logged-in player's resource production, storage and safe amounts, fetched from the API
 * on a background thread. onCreate sends a user with no session to login; otherwise it builds the
 * drawer header. onResume reloads the data every time the screen comes back. loadRecursos fetches
 * a RecursosDto off the main thread and posts bindRecursos back to the UI thread, which rebuilds
 * three tables from inflated rows. Failures show a toast and a status line, and some API errors
 * also clear the session and return to login.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class RecursosActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Nullable because onCreate can return before creating it, so onResume and onDestroy reach it
     * through safe calls.
     */
    private var header: IngameHeader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Any trailing slashes are stripped from the configured base URL before ApiClient receives
        // it.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Checked before setContentView, so a logged-out user gets no views and no header, and
        // drawer stays uninitialized.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_recursos)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header!!.setup(drawer, findViewById<ListView>(R.id.menuList), "recursos") {
            doLogout()
        }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        // Skips the fetch when the session is gone, since loadRecursos would otherwise call
        // goLogin again.
        if (!session.isLoggedIn()) return
        loadRecursos()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With the drawer open, back closes it instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        // Token and server are copied before clear() so the background logout still has them. The
        // call is not awaited, and the session is cleared and login opened right away.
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

    private fun loadRecursos() {
        val token = session.token
        if (token == null) {
            goLogin()
            return
        }
        // Both values are required; if either is missing, the user goes to login and no request is
        // made.
        val server = session.server ?: run {
            goLogin()
            return
        }

        val status = findViewById<TextView>(R.id.recursosStatus)
        // Hides the error from an earlier failed load before the new request starts.
        status.visibility = View.GONE

        // The network call runs on a worker thread. Both the result and any error are posted back
        // with runOnUiThread, because views may only be touched there.
        thread {
            try {
                val data = api.recursos(token, server)
                runOnUiThread { bindRecursos(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    // Falls back to the generic offline text when the exception carries no
                    // message.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = View.VISIBLE
                    // Authentication failures send the user back to login
                    if (e is ApiException) {
                        val m = e.message
                        // The logout is decided by substrings of the message text. Only an
                        // ApiException containing "Token" or "autenticado" clears the session;
                        // other errors leave the user on this screen with the message shown.
                        if (m != null && (m.contains("Token") || m.contains("autenticado"))) {
                            session.clear()
                            goLogin()
                        }
                    }
                }
            }
        }
    }

    private fun bindRecursos(data: RecursosDto) {
        val title = findViewById<TextView>(R.id.recursosTitle)
        // Blank coordinates fall back to the plain title without a location.
        title.text = if (data.planetCoords.isNotBlank()) {
            getString(R.string.recursos_title_coords, data.planetCoords)
        } else {
            getString(R.string.recursos_title)
        }

        val prodTable = findViewById<LinearLayout>(R.id.recursosProductionTable)
        // Cleared first so each onResume reload replaces the rows instead of stacking new ones.
        prodTable.removeAllViews()
        addProductionHeader(prodTable)
        // The indexes 0, 1 and 2 choose the shading, so only the per-day row gets the alternate
        // background.
        addProductionRow(
            prodTable,
            getString(R.string.recursos_per_hour),
            data.perHour,
            0
        )
        addProductionRow(
            prodTable,
            getString(R.string.recursos_per_day),
            data.perDay,
            1
        )
        addProductionRow(
            prodTable,
            getString(R.string.recursos_per_week),
            data.perWeek,
            2
        )

        val storageTable = findViewById<LinearLayout>(R.id.recursosStorageTable)
        bindCapsTable(
            storageTable,
            listOf(
                getString(R.string.recursos_storage_arm),
                getString(R.string.recursos_storage_mun),
                getString(R.string.recursos_storage_alc),
                getString(R.string.recursos_storage_dol)
            ),
            data.storage
        )

        val safeTable = findViewById<LinearLayout>(R.id.recursosSafeTable)
        bindCapsTable(
            safeTable,
            listOf(
                getString(R.string.recursos_col_arm),
                getString(R.string.recursos_col_mun),
                getString(R.string.recursos_col_alc),
                getString(R.string.recursos_col_dol)
            ),
            data.safe
        )
    }

    private fun addProductionHeader(parent: LinearLayout) {
        val row = layoutInflater.inflate(R.layout.item_recursos_row, parent, false)
        // A colored header row: the section name plus the four column names, all in white.
        row.setBackgroundColor(0xFF8B6914.toInt())
        val label = row.findViewById<TextView>(R.id.recursosRowLabel)
        label.text = getString(R.string.recursos_section_production)
        label.setTextColor(getColor(R.color.vl_white))

        bindVal(row, R.id.recursosValArm, getString(R.string.recursos_col_arm))
        bindVal(row, R.id.recursosValMun, getString(R.string.recursos_col_mun))
        bindVal(row, R.id.recursosValAlc, getString(R.string.recursos_col_alc))
        bindVal(row, R.id.recursosValDol, getString(R.string.recursos_col_dol))
        parent.addView(row)
    }

    private fun bindVal(
        row: View,
        id: Int,
        text: String
    ) {
        val tv = row.findViewById<TextView>(id)
        tv.text = text
        tv.setTextColor(getColor(R.color.vl_white))
        // Passing the current typeface keeps its family and only adds bold.
        tv.setTypeface(tv.typeface, android.graphics.Typeface.BOLD)
    }

    private fun addProductionRow(
        parent: LinearLayout,
        label: String,
        values: RecursosValuesDto,
        index: Int
    ) {
        val row = layoutInflater.inflate(R.layout.item_recursos_row, parent, false)
        row.findViewById<TextView>(R.id.recursosRowLabel).text = label
        row.findViewById<TextView>(R.id.recursosValArm).text = values.arm
        row.findViewById<TextView>(R.id.recursosValMun).text = values.mun
        row.findViewById<TextView>(R.id.recursosValAlc).text = values.alc
        row.findViewById<TextView>(R.id.recursosValDol).text = values.dol
        // Odd indexes get the light stripe. With the three calls above, that is index 1 only.
        if (index % 2 == 1) {
            row.setBackgroundColor(0xFFEBE1C5.toInt())
        }
        parent.addView(row)
    }

    /**
     * Builds two rows: column headers, then values. The row label is hidden, so only the four
     * value columns show.
     */
    private fun bindCapsTable(
        table: LinearLayout,
        headers: List<String>,
        values: RecursosValuesDto
    ) {
        table.removeAllViews()
        val headerRow = layoutInflater.inflate(R.layout.item_recursos_row, table, false)
        headerRow.setBackgroundColor(0xFFD4C4A8.toInt())
        headerRow.findViewById<TextView>(R.id.recursosRowLabel).visibility = View.GONE
        val ids = listOf(
            R.id.recursosValArm,
            R.id.recursosValMun,
            R.id.recursosValAlc,
            R.id.recursosValDol
        )
        // headers is read by position in the same arm, mun, alc, dol order as ids, so it needs at
        // least four entries.
        ids.forEachIndexed { i, id ->
            headerRow.findViewById<TextView>(id).apply {
                text = headers[i]
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                textSize = 10f
            }
        }
        table.addView(headerRow)

        val dataRow = layoutInflater.inflate(R.layout.item_recursos_row, table, false)
        dataRow.setBackgroundColor(0xFFFFF8E7.toInt())
        dataRow.findViewById<TextView>(R.id.recursosRowLabel).visibility = View.GONE
        // Same order as ids, so each value lands under its matching header.
        val vals = listOf(values.arm, values.mun, values.alc, values.dol)
        ids.forEachIndexed { i, id ->
            dataRow.findViewById<TextView>(id).apply {
                text = vals[i]
                textSize = 15f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
            }
        }
        table.addView(dataRow)
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish() takes this screen off the back stack, so pressing back on login does not return
        // here.
        finish()
    }

}
