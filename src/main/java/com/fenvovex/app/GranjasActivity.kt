/*
 * Shows a list of granjas grouped by player, fetched through ApiClient with the token and server
 * held in SessionStore. Each resume starts a background fetch whose result is posted back to the
 * UI thread and drawn by bindGranjas, which rebuilds every group block from scratch. The last
 * drawn data is kept in currentData, so a successful removal can be applied by redrawing a trimmed
 * copy instead of fetching again. Missing session values or an authentication error clear the
 * session and send the user to LoginActivity.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.util.Locale
import kotlin.concurrent.thread

class GranjasActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Stays null when onCreate redirects to login before the layout exists, which is why the
     * lifecycle methods call it with ?.
     */
    private var header: IngameHeader? = null
    /**
     * Last data passed to bindGranjas, which removeEntryFromUi uses to build the next screen; it
     * is null until the first load succeeds.
     */
    private var currentData: GranjasDto? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Returns before setContentView, so drawer and header are never set up on this path;
        // goLogin also finishes the activity.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_granjas)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api).also {
            it.setup(drawer, findViewById(R.id.menuList), "granjas") { doLogout() }
        }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        // Guards against the early-exit path in onCreate, where no layout was set.
        if (!session.isLoggedIn()) return
        // Runs on every resume, so coming back from a profile or the attack screen refreshes the
        // list.
        loadGranjas()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        // Token and server are captured before the thread starts because session.clear below runs
        // without waiting for the logout call.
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

    private fun loadGranjas() {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        val status = findViewById<TextView>(R.id.granjasStatus)
        // The status line is hidden while loading and shown again only if the fetch fails.
        status.visibility = android.view.View.GONE

        thread {
            try {
                // The network call runs off the UI thread, and both outcomes are handed back
                // through runOnUiThread because views may only be touched there.
                val data = api.granjas(token, server)
                runOnUiThread { bindGranjas(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = android.view.View.VISIBLE
                    // Only an ApiException whose message mentions "Token" or "autenticado" counts
                    // as a lost session; any other failure keeps the user on this screen with the
                    // message shown.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bindGranjas(data: GranjasDto) {
        currentData = data
        val empty = findViewById<TextView>(R.id.granjasEmpty)
        val summary = findViewById<TextView>(R.id.granjasSummary)
        val groupsHolder = findViewById<LinearLayout>(R.id.granjasGroups)
        // Cleared first because bindGranjas runs again after each removal and would otherwise
        // stack duplicate blocks.
        groupsHolder.removeAllViews()

        // With no groups, the summary is hidden and the empty notice is shown, leaving the holder
        // empty.
        if (data.groups.isEmpty()) {
            empty.visibility = android.view.View.VISIBLE
            summary.visibility = android.view.View.GONE
            return
        }
        empty.visibility = android.view.View.GONE
        summary.visibility = android.view.View.VISIBLE
        summary.text = getString(R.string.granjas_summary, data.players, data.buildings)

        for (group in data.groups) {
            val block = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(0xFFEFE4C8.toInt())
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { bottomMargin = 12 }
            }

            val head = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(0xFF6F0E13.toInt())
                setPadding(12, 10, 12, 10)
            }
            val playerName = TextView(this).apply {
                text = group.playerName
                setTextColor(0xFFFFF3DC.toInt())
                textSize = 14f
                setTypeface(typeface, Typeface.BOLD)
                // Only a positive player id makes the name clickable to open that player's
                // profile.
                if (group.playerId > 0) {
                    setOnClickListener {
                        startActivity(
                            Intent(this@GranjasActivity, PerfilJugadorActivity::class.java)
                                .putExtra("player_id", group.playerId),
                        )
                    }
                }
            }
            val playerMeta = TextView(this).apply {
                text = getString(R.string.granjas_player_meta, group.buildingCount, group.totalPointsFmt)
                setTextColor(0xFFE8D6B0.toInt())
                textSize = 12f
            }
            head.addView(playerName)
            head.addView(playerMeta)
            block.addView(head)

            // The column header reuses the row layout so its cells line up with the building rows;
            // its x and - cells get no click handlers.
            val headerRow = layoutInflater.inflate(R.layout.item_granja_row, block, false)
            headerRow.setBackgroundColor(0xFFD4C4A8.toInt())
            listOf(
                R.id.granjaCoords to getString(R.string.granjas_col_position),
                R.id.granjaAttack to "x",
                R.id.granjaRemove to "-",
                R.id.granjaName to getString(R.string.granjas_col_name),
                R.id.granjaPoints to getString(R.string.granjas_col_points),
            ).forEach { (id, title) ->
                headerRow.findViewById<TextView>(id).apply {
                    text = title
                    setTypeface(null, Typeface.BOLD)
                }
            }
            block.addView(headerRow)

            group.buildings.forEachIndexed { index, building ->
                val entryId = building.entryId
                val buildingName = building.buildingName
                val coords = building.coords
                val row = layoutInflater.inflate(R.layout.item_granja_row, block, false)
                // Odd indexes get a darker background to stripe the rows, so the first building
                // keeps the block colour and the second is shaded.
                if (index % 2 == 1) {
                    row.setBackgroundColor(0xFFE4D7B4.toInt())
                }
                row.findViewById<TextView>(R.id.granjaCoords).text = coords
                row.findViewById<TextView>(R.id.granjaName).text = buildingName
                row.findViewById<TextView>(R.id.granjaPoints).text = building.pointsFmt
                row.findViewById<TextView>(R.id.granjaAttack).apply {
                    setTextColor(0xFF8D0B0B.toInt())
                    setTypeface(null, Typeface.BOLD)
                    setOnClickListener { openAttack(building) }
                }
                row.findViewById<TextView>(R.id.granjaRemove).apply {
                    tag = entryId
                    setTextColor(0xFF8D0B0B.toInt())
                    setTypeface(null, Typeface.BOLD)
                    // entryId, name and coords are captured per row, so each remove button acts on
                    // its own building.
                    setOnClickListener { confirmRemove(entryId, buildingName, coords) }
                }
                block.addView(row)
            }
            groupsHolder.addView(block)
        }
    }

    private fun openAttack(building: GranjaBuildingDto) {
        // A positive explicit value wins; otherwise the part is read from coords split on ':'. For
        // example, city 0 with coords "12:3:7" gives city 12, and zero district and slot give 3
        // and 7.
        val city = building.city.takeIf { it > 0 } ?: parseCoordPart(building.coords, 0)
        val district = building.district.takeIf { it > 0 } ?: parseCoordPart(building.coords, 1)
        val slot = building.slot.takeIf { it > 0 } ?: parseCoordPart(building.coords, 2)
        // Any part still below 1, for example from coords "12:3" or a non-numeric part, blocks the
        // attack with a toast.
        if (city < 1 || district < 1 || slot < 1) {
            Toast.makeText(this, R.string.granjas_attack_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            Intent(this, MisionesActivity::class.java)
                .putExtra("main_tab", MisionesActivity.TAB_PLAN)
                .putExtra("city", city)
                .putExtra("district", district)
                .putExtra("slot", slot),
        )
    }

    private fun parseCoordPart(coords: String, index: Int): Int {
        val parts = coords.split(':')
        // A missing or non-numeric part yields 0, which openAttack rejects.
        return parts.getOrNull(index)?.toIntOrNull() ?: 0
    }

    private fun confirmRemove(entryId: Int, buildingName: String, coords: String) {
        // An entry without a positive id cannot be sent for removal, so the user only gets a
        // failure toast.
        if (entryId < 1) {
            Toast.makeText(this, R.string.granjas_remove_failed, Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.granjas_remove_title)
            .setMessage(getString(R.string.granjas_remove_confirm, buildingName, coords))
            .setPositiveButton(R.string.granjas_remove_yes) { _, _ ->
                removeBuilding(entryId)
            }
            .setNegativeButton(R.string.granjas_remove_no, null)
            .show()
    }

    private fun removeBuilding(entryId: Int) {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        thread {
            try {
                val message = api.granjasRemove(token, server, entryId)
                runOnUiThread {
                    // The toast shows the message returned by granjasRemove, and the list is then
                    // trimmed locally rather than reloaded.
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    removeEntryFromUi(entryId)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun removeEntryFromUi(entryId: Int) {
        // Without cached data there is nothing to trim, so the whole list is fetched again.
        val data = currentData ?: return loadGranjas()
        var buildingsTotal = 0
        val groups = data.groups.mapNotNull { group ->
            val buildings = group.buildings.filter { it.entryId != entryId }
            // A group left with no buildings is dropped, which also lowers the players count
            // passed below.
            if (buildings.isEmpty()) null
            else {
                buildingsTotal += buildings.size
                // The group that lost the building gets its points summed again from those left.
                val points = buildings.sumOf { it.pointsFmt.filter(Char::isDigit).toLongOrNull() ?: 0L }
                // Groups that did not hold the entry keep their original formatted total. For
                // example, remaining pointsFmt values "1.200" and "350" reduce to 1200 and 350,
                // and the total is formatted from 1550.
                val pointsFmt = if (buildings.size == group.buildings.size) group.totalPointsFmt
                else "%,d".format(Locale("es", "ES"), points)
                group.copy(buildingCount = buildings.size, totalPointsFmt = pointsFmt, buildings = buildings)
            }
        }
        // Both counts come from the filtered groups, so the summary matches the rows that are
        // shown.
        bindGranjas(
            GranjasDto(
                players = groups.size,
                buildings = buildingsTotal,
                groups = groups,
            ),
        )
    }

    private fun goLogin() {
        // finish removes this screen, so Back from login does not return to it.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
