/*
 * Shows a battle simulator screen. In onCreate it sends users without a session to LoginActivity;
 * otherwise it inflates the layout and wires an IngameHeader to the drawer and menu list. Each
 * resume fetches simulator data from ApiClient on a background thread. Back on the UI thread, it
 * rebuilds five tables from the returned SimuladorDto: attacker troops and trainings, and defender
 * attack troops, defense troops and trainings. Errors appear as a toast and in a status label, and
 * authentication errors clear the session and return to login.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class SimuladorActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Stays null when onCreate leaves early for login, which is why onDestroy and onResume reach
     * it only through safe calls.
     */
    private var header: IngameHeader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        session = SessionStore(this)
        // Trailing slashes are trimmed from the base URL resource before it reaches ApiClient, so
        // "x/" and "x" build the same client.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Finishing here, before setContentView, skips onStart and onResume, so onResume never
        // runs against unset views and header remains null.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_simulador)

        drawer = findViewById(R.id.drawerLayout)

        header = IngameHeader(this, session, api).also {
            it.setup(
                drawer = drawer,
                menuList = findViewById<ListView>(R.id.menuList),
                currentScreen = "simulador",
                onLogout = ::doLogout
            )
        }

        // The button only shows a short toast; no simulation request is sent from this screen.
        findViewById<Button>(R.id.btnSimular).setOnClickListener {
            Toast.makeText(this, R.string.simulador_web_only, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        // Login state is checked again before every load, and data is fetched on each resume, so
        // returning to the screen refreshes the tables.
        if (!session.isLoggedIn()) return
        loadSimulador()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        // Token and server are read before session.clear() so the background logout call still has
        // them; the session is cleared and login opened at once, without waiting for that call.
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

    private fun loadSimulador() {
        val token = session.token ?: run {
            goLogin()
            return
        }
        val server = session.server ?: run {
            goLogin()
            return
        }

        // Hides any earlier error before a new request; the catch block shows the label again only
        // on failure.
        findViewById<TextView>(R.id.simuladorStatus).visibility = View.GONE

        thread {
            try {
                // The network call runs off the main thread; results and errors are posted back
                // with runOnUiThread because views may only be touched there.
                val data = api.simulador(token, server)
                runOnUiThread { bindSimulador(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    // Falls back to the offline string when the exception carries no message.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    findViewById<TextView>(R.id.simuladorStatus).apply {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    // Only an ApiException whose message contains "Token" or "autenticado" counts
                    // as an auth failure; for example, an ApiException reading "Token expirado"
                    // logs out, while other exception types with the same text only show the
                    // error.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * The attacker fills two tables and the defender three, each LinearLayout refilled from one
     * list of the DTO.
     */
    private fun bindSimulador(data: SimuladorDto) {
        bindTroopTable(findViewById(R.id.simuladorAttackerTroops), data.attacker.troops)
        bindTrainingTable(findViewById(R.id.simuladorAttackerTrainings), data.attacker.trainings)

        bindTroopTable(findViewById(R.id.simuladorDefenderAttackTroops), data.defender.attackTroops)
        bindTroopTable(findViewById(R.id.simuladorDefenderDefenseTroops), data.defender.defenseTroops)
        bindTrainingTable(findViewById(R.id.simuladorDefenderTrainings), data.defender.trainings)
    }

    private fun bindTroopTable(parent: LinearLayout, rows: List<SimuladorTroopRowDto>) {
        // Clearing first keeps repeated loads from stacking duplicate rows; the header row is
        // added even when rows is empty.
        parent.removeAllViews()
        addHeader(parent, getString(R.string.simulador_col_troop), getString(R.string.simulador_col_qty))
        rows.forEachIndexed { index, row ->
            val view = layoutInflater.inflate(R.layout.item_simulador_row, parent, false)
            view.findViewById<TextView>(R.id.simuladorRowName).text = row.name
            view.findViewById<TextView>(R.id.simuladorRowValue).text = row.qty.toString()
            // Odd indexes (the second, fourth, … data rows) get the header's background color,
            // giving alternating shading.
            if (index % 2 == 1) {
                view.setBackgroundColor(0xFF140707.toInt())
            }
            parent.addView(view)
        }
    }

    private fun bindTrainingTable(parent: LinearLayout, rows: List<SimuladorTrainingRowDto>) {
        parent.removeAllViews()
        addHeader(parent, getString(R.string.simulador_col_training), getString(R.string.simulador_col_level))
        rows.forEachIndexed { index, row ->
            val view = layoutInflater.inflate(R.layout.item_simulador_row, parent, false)
            view.findViewById<TextView>(R.id.simuladorRowName).text = row.name
            val levelView = view.findViewById<TextView>(R.id.simuladorRowValue)
            levelView.text = row.level.toString()
            // Level text gets its own color, which troop tables do not set for quantities.
            levelView.setTextColor(0xFFF2E7D2.toInt())
            if (index % 2 == 1) {
                view.setBackgroundColor(0xFF140707.toInt())
            }
            parent.addView(view)
        }
    }

    private fun addHeader(parent: LinearLayout, col1: String, col2: String) {
        // The header reuses the data row layout, so its two columns line up with the rows below.
        val headerRow = layoutInflater.inflate(R.layout.item_simulador_row, parent, false)
        headerRow.setBackgroundColor(0xFF140707.toInt())
        headerRow.findViewById<TextView>(R.id.simuladorRowName).apply {
            text = col1
            setTextColor(0xFFEFE6D6.toInt())
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        }
        headerRow.findViewById<TextView>(R.id.simuladorRowValue).apply {
            text = col2
            setTextColor(0xFFEFE6D6.toInt())
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        }
        parent.addView(headerRow)
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish() removes this screen, so Back from login does not return to it.
        finish()
    }
}
