package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * City map: one district (ciudad/barrio) as a grid of slots. Extras "ciudad", "barrio" and
 * "jugador" (Int, from BuscarActivity) pick the district and the highlighted player.
 * Tapping an occupied slot opens a dialog with the owner's profile and an attack link.
 */
class MapaActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private var header: IngameHeader? = null

    private var loading = false
    // District to request; null lets the server choose (the player's own position).
    private var ciudad: Int? = null
    private var barrio: Int? = null
    private var jugador: Int? = null
    private var current: MapaDto? = null
    private var players: List<MapaPlayerDto> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_mapa)
        drawer = findViewById(R.id.drawerLayout)

        header = IngameHeader(this, session, api)
            .also { it.setup(drawer, findViewById<ListView>(R.id.menuList), "mapa") { doLogout() } }

        // BuscarActivity sends ciudad and barrio only as a pair, and only positive values.
        ciudad = intent.getIntExtra("ciudad", 0).takeIf { it > 0 }
        barrio = intent.getIntExtra("barrio", 0).takeIf { it > 0 }
        jugador = intent.getIntExtra("jugador", 0).takeIf { it > 0 }

        findViewById<Button>(R.id.btnCiudadMinus).setOnClickListener { step(-1, 0) }
        findViewById<Button>(R.id.btnCiudadPlus).setOnClickListener { step(1, 0) }
        findViewById<Button>(R.id.btnBarrioMinus).setOnClickListener { step(0, -1) }
        findViewById<Button>(R.id.btnBarrioPlus).setOnClickListener { step(0, 1) }
        findViewById<Button>(R.id.btnMapaGo).setOnClickListener { goToInputs() }
        findViewById<Button>(R.id.btnMapaMyPosition).setOnClickListener {
            loadMapa(miPosicion = true)
        }

        findViewById<Spinner>(R.id.mapaPlayerSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val player = players.getOrNull(position) ?: return
                    val selected = player.id.takeIf { it > 0 }
                    // The selection set by bindMapa equals the current player, so it sends nothing.
                    if (selected == jugador) return
                    jugador = selected
                    loadMapa()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        if (!session.isLoggedIn()) return
        loadMapa()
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
        val tk = session.token
        val sv = session.server
        thread {
            if (tk != null && sv != null) api.logout(tk, sv)
        }
        session.clear()
        goLogin()
    }

    /** Moves from the district shown by the given steps; values below 1 stay at 1. */
    private fun step(dCiudad: Int, dBarrio: Int) {
        val d = current ?: return
        ciudad = (d.ciudad + dCiudad).coerceAtLeast(1)
        barrio = (d.barrio + dBarrio).coerceAtLeast(1)
        loadMapa()
    }

    private fun goToInputs() {
        val c = findViewById<EditText>(R.id.inputCiudad).text.toString().trim().toIntOrNull()
        val b = findViewById<EditText>(R.id.inputBarrio).text.toString().trim().toIntOrNull()
        if (c == null || b == null || c < 1 || b < 1) {
            Toast.makeText(this, R.string.mapa_invalid_coords, Toast.LENGTH_SHORT).show()
            return
        }
        ciudad = c
        barrio = b
        loadMapa()
    }

    private fun loadMapa(miPosicion: Boolean = false) {
        if (loading) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        val status = findViewById<TextView>(R.id.mapaStatus)
        status.visibility = View.GONE
        loading = true
        val c = ciudad
        val b = barrio
        val j = jugador
        thread {
            try {
                val data = api.mapa(tk, sv, c, b, miPosicion, j)
                runOnUiThread {
                    loading = false
                    bindMapa(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    loading = false
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = View.VISIBLE
                    if (e is ApiException && (e.message.orEmpty().contains("Token") || e.message.orEmpty().contains("autenticado"))) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bindMapa(d: MapaDto) {
        current = d
        // The answer names the district actually shown, so later steps start from it.
        ciudad = d.ciudad
        barrio = d.barrio
        jugador = d.jugadorSel.takeIf { it > 0 }

        findViewById<TextView>(R.id.mapaTitle).text = getString(R.string.mapa_title, d.ciudad, d.barrio)
        findViewById<TextView>(R.id.mapaCaption).text = getString(R.string.mapa_caption, d.myCiudad, d.myBarrio)
        findViewById<EditText>(R.id.inputCiudad).setText(d.ciudad.toString())
        findViewById<EditText>(R.id.inputBarrio).setText(d.barrio.toString())
        findViewById<TextView>(R.id.mapaStatsFamilies).text =
            getString(R.string.mapa_stats_families, d.families, d.familiesTag)
        findViewById<TextView>(R.id.mapaStatsOthers).text = getString(R.string.mapa_stats_others, d.others)
        findViewById<TextView>(R.id.mapaFooter).text =
            getString(R.string.mapa_footer, d.footerPoints, d.footerBuildings)

        // The first entry (id 0) means no player is highlighted.
        players = listOf(MapaPlayerDto(0, "—")) + d.players
        val spinner = findViewById<Spinner>(R.id.mapaPlayerSpinner)
        spinner.adapter = ArrayAdapter(this, R.layout.spinner_item_mapa, players.map { it.name }).apply {
            setDropDownViewResource(R.layout.spinner_dropdown_item_mapa)
        }
        val selIndex = players.indexOfFirst { it.id == d.jugadorSel }.takeIf { it >= 0 } ?: 0
        spinner.setSelection(selIndex, false)

        bindGrid(d)
    }

    /** Slots are numbered row by row from 1: row r, column c is slot r * gridCols + c + 1. */
    private fun bindGrid(d: MapaDto) {
        val grid = findViewById<LinearLayout>(R.id.mapaGrid)
        grid.removeAllViews()
        val bySlot = d.cells.associateBy { it.slot }
        for (r in 0 until d.gridRows) {
            val rowView = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            for (c in 0 until d.gridCols) {
                val slot = r * d.gridCols + c + 1
                rowView.addView(buildCell(d, bySlot[slot]))
            }
            grid.addView(rowView)
        }
    }

    private fun buildCell(d: MapaDto, cell: MapaCellDto?): TextView = TextView(this).apply {
        layoutParams = LinearLayout.LayoutParams(0, 44, 1f).apply { setMargins(1, 1, 1, 1) }
        gravity = Gravity.CENTER
        textSize = 7f
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        if (cell == null) {
            setBackgroundColor(0x33FFFFFF)
            return@apply
        }
        text = cell.username
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(
            if (cell.highlight) 0xFFD64545.toInt()
            else TIER_COLORS[cell.tier.coerceIn(0, TIER_COLORS.size - 1)]
        )
        setOnClickListener { showCellDialog(d, cell) }
    }

    private fun showCellDialog(d: MapaDto, cell: MapaCellDto) {
        val view = layoutInflater.inflate(R.layout.dialog_mafia_map_cell, null)
        val name = if (cell.allianceTag.isBlank()) cell.username else "[${cell.allianceTag}] ${cell.username}"
        view.findViewById<TextView>(R.id.mafiaMapTitle).text =
            getString(R.string.mapa_cell_title, name, d.ciudad, d.barrio, cell.slot, cell.pointsFmt)
        val dialog = AlertDialog.Builder(this).setView(view).create()

        val actions = view.findViewById<LinearLayout>(R.id.mafiaMapActions)
        actions.removeAllViews()
        if (cell.userId > 0) {
            actions.addView(actionView(getString(R.string.mapa_cell_profile)) {
                dialog.dismiss()
                startActivity(
                    Intent(this, PerfilJugadorActivity::class.java)
                        .putExtra("player_id", cell.userId)
                )
            })
        }
        actions.addView(actionView(getString(R.string.perfil_attack)) {
            dialog.dismiss()
            startActivity(
                Intent(this, MisionesActivity::class.java)
                    .putExtra("main_tab", MisionesActivity.TAB_PLAN)
                    .putExtra("city", d.ciudad)
                    .putExtra("district", d.barrio)
                    .putExtra("slot", cell.slot)
            )
        })
        view.findViewById<TextView>(R.id.mafiaMapCancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun actionView(label: String, onClick: () -> Unit): TextView = TextView(this).apply {
        text = label
        setPadding(16, 14, 16, 14)
        textSize = 14f
        setTextColor(0xFF1A4F8B.toInt())
        paint.isUnderlineText = true
        setOnClickListener { onClick() }
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    companion object {
        /** Occupied slot colours by tier, lowest first; higher tiers use the last colour. */
        private val TIER_COLORS = intArrayOf(
            0xFF6B5B45.toInt(),
            0xFF8B6914.toInt(),
            0xFF5E3A1A.toInt(),
            0xFF3A1A10.toInt(),
        )
    }
}
