/*
 * Search screen for a logged-in user: a term and one of three categories are sent to the server,
 * and the results are listed as tappable rows. onCreate checks the session, then wires the drawer
 * header, the three tab buttons and the search input. selectTab restyles the tabs and reruns the
 * search when the input has text. performSearch calls api.buscar on a background thread and hands
 * the reply back on the UI thread, where searchSeq drops replies from replaced searches before
 * bindResults builds rows for the current category. Rows open the player profile, alliance info or
 * map screens.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import kotlin.concurrent.thread

/**
 * Search screen:
 *   - Term input + Search button.
 *   - Tabs: players / alliances / planets.
 *   - Results list (player → perfil, alliance → ficha, planet → open map).
 */
class BuscarActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout
    /**
     * Sent to api.buscar as the category and read again by bindResults when the reply is bound, to
     * choose the row builder; it holds one of the companion constants.
     */
    private var currentCategory: Int = CATEGORY_PLAYERS
    /** Counts searches, so a reply to one that a newer search replaced is dropped. */
    private var searchSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        session = SessionStore(this)
        // Trailing '/' characters are stripped from the configured base URL before it is handed to
        // ApiClient.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // The login check runs before the layout is set. Returning here leaves drawer and header
        // uninitialized, which is why onDestroy and onResume check isInitialized.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_buscar)

        drawer = findViewById(R.id.drawerLayout)

        header = IngameHeader(this, session, api)
        val menuList = findViewById<ListView>(R.id.menuList)
        header.setup(drawer, menuList, "buscar") { doLogout() }

        findViewById<Button>(R.id.btnBuscar).setOnClickListener { performSearch() }

        findViewById<Button>(R.id.tabPlayers).setOnClickListener { selectTab(CATEGORY_PLAYERS) }
        findViewById<Button>(R.id.tabAlliances).setOnClickListener { selectTab(CATEGORY_ALLIANCES) }
        findViewById<Button>(R.id.tabPlanets).setOnClickListener { selectTab(CATEGORY_PLANETS) }

        // The keyboard's search action runs the same search as the button. Returning true consumes
        // that action, and other actions fall through to the default handling.
        findViewById<EditText>(R.id.buscarInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else {
                false
            }
        }

        // Styles the tabs on first show. selectTab only starts a search when the input already has
        // text.
        selectTab(CATEGORY_PLAYERS)
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Token and server are read before session.clear(), so the background logout call still has
     * them. Its result is ignored, and the screen moves to login without waiting for it.
     */
    private fun doLogout() {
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

    /**
     * The category is stored before anything else, so a search triggered below sends the new
     * category. All three tabs are restyled, so exactly one shows the active style.
     */
    private fun selectTab(category: Int) {
        currentCategory = category
        val players = findViewById<Button>(R.id.tabPlayers)
        val alliances = findViewById<Button>(R.id.tabAlliances)
        val planets = findViewById<Button>(R.id.tabPlanets)
        styleTab(players, category == CATEGORY_PLAYERS)
        styleTab(alliances, category == CATEGORY_ALLIANCES)
        styleTab(planets, category == CATEGORY_PLANETS)

        // Switching tabs with a term in the box reruns the search in the new category. With an
        // empty box only the styling changes.
        val term = findViewById<EditText>(R.id.buscarInput).text.toString().trim()
        if (term.isNotEmpty()) {
            performSearch()
        }
    }

    /** Style the tab pill selected vs unselected. */
    private fun styleTab(button: Button, active: Boolean) {
        if (active) {
            button.setBackgroundResource(R.drawable.bg_enter_button)
            button.setTextColor(getColor(R.color.vl_white))
        } else {
            button.setBackgroundResource(R.drawable.bg_side_action_btn)
            button.setTextColor(0xFF3A1A10.toInt())
        }
    }

    /**
     * Both token and server are needed. If either is missing, the user is sent to login and this
     * activity finishes.
     */
    private fun performSearch() {
        val token = session.token
        if (token == null) {
            goLogin()
            return
        }
        val server = session.server
        if (server == null) {
            goLogin()
            return
        }

        val term = findViewById<EditText>(R.id.buscarInput).text.toString().trim()
        val statusText = findViewById<TextView>(R.id.buscarStatus)
        val resultsList = findViewById<LinearLayout>(R.id.buscarResultsList)

        // Old rows are cleared before the empty-term check, so an empty search leaves only the
        // status message, and any search still running is outdated.
        val seq = ++searchSeq
        resultsList.removeAllViews()

        if (term.isEmpty()) {
            statusText.text = getString(R.string.buscar_empty_term)
            statusText.visibility = View.VISIBLE
            return
        }

        statusText.text = getString(R.string.buscar_searching)
        statusText.visibility = View.VISIBLE

        // The request runs off the main thread, and each outcome is posted back with
        // runOnUiThread. For example, search A takes seq 1 and search B takes seq 2. If A's reply
        // arrives after B started, 1 != 2, so it is dropped.
        thread {
            try {
                val data = api.buscar(token, server, term, currentCategory)
                runOnUiThread {
                    if (seq == searchSeq) bindResults(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    if (seq != searchSeq) return@runOnUiThread
                    // An exception with no message falls back to the offline text. The message is
                    // shown both as a toast and in the status line.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    statusText.text = msg
                    statusText.visibility = View.VISIBLE
                    // Only an ApiException whose message contains "Token" or "autenticado" counts
                    // as a lost session: the session is cleared and the user goes to login. Other
                    // errors leave the screen open, showing the message.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * For an empty result list, the server's message is preferred over the default no-results
     * text, and no rows are added.
     */
    private fun bindResults(data: BuscarDto) {
        val statusText = findViewById<TextView>(R.id.buscarStatus)
        val resultsList = findViewById<LinearLayout>(R.id.buscarResultsList)
        resultsList.removeAllViews()

        if (data.results.isEmpty()) {
            statusText.text = data.message ?: getString(R.string.buscar_no_results)
            statusText.visibility = View.VISIBLE
            return
        }

        statusText.visibility = View.GONE

        // For alliances, prepend a header row
        if (currentCategory == CATEGORY_ALLIANCES) {
            bindAllianceHeader(resultsList)
        }

        data.results.forEachIndexed { index, row ->
            val view = when (currentCategory) {
                CATEGORY_PLANETS -> buildPlanetRow(row)
                CATEGORY_ALLIANCES -> buildAllianceRow(row)
                else -> buildPlayerRow(row)
            }
            // Odd result indexes get a shaded background for striping. The index counts results
            // only, so the alliance header row does not shift the pattern; for example, the second
            // result (index 1) is shaded.
            if (index % 2 == 1) view.setBackgroundColor(0xFFEBE1C5.toInt())
            resultsList.addView(view)
        }
    }

    private fun buildPlayerRow(row: BuscarResultDto): View {
        val tv = TextView(this)
        tv.setPadding(16, 14, 16, 14)
        tv.text = row.name
        tv.setTextColor(0xFF1A4F8B.toInt())
        tv.textSize = 14f
        tv.paint.isUnderlineText = true
        // Rows with an id of 0 or less still show the name but cannot be tapped.
        if (row.id > 0) {
            tv.setOnClickListener {
                startActivity(
                    Intent(this, PerfilJugadorActivity::class.java)
                        .putExtra("player_id", row.id)
                )
            }
        }
        return tv
    }

    private fun buildPlanetRow(row: BuscarResultDto): View {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(12, 12, 12, 12)
        }

        val name = TextView(this).apply {
            // Zero width with weight 1 lets the name fill the remaining space, while the
            // coordinates keep their natural width.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            text = row.name
            setTextColor(0xFF1A4F8B.toInt())
            textSize = 14f
            paint.isUnderlineText = true
        }

        val coords = TextView(this).apply {
            text = row.coordinates ?: "—"
            setTextColor(0xFF1A4F8B.toInt())
            textSize = 13f
            paint.isUnderlineText = true
        }

        // One listener is shared by the name, the coordinates and the row, so a tap anywhere on
        // the row opens the map.
        val openMap = View.OnClickListener { openMapaForPlanet(row) }
        name.setOnClickListener(openMap)
        coords.setOnClickListener(openMap)
        container.setOnClickListener(openMap)

        container.addView(name)
        container.addView(coords)
        return container
    }

    private fun bindAllianceHeader(container: LinearLayout) {
        val header = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(0xFF8B6914.toInt())
            setPadding(8, 10, 8, 10)
        }
        header.addView(headerCell(getString(R.string.buscar_col_tag), 0.7f))
        header.addView(headerCell(getString(R.string.buscar_tab_alliances), 1.4f))
        header.addView(headerCell(getString(R.string.buscar_col_members), 0.8f))
        header.addView(headerCell(getString(R.string.buscar_col_points), 1.0f))
        container.addView(header)
    }

    /**
     * A bold white label sized by weight with zero width, matching the column widths of cell.
     */
    private fun headerCell(text: String, weight: Float): TextView = TextView(this).apply {
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        this.text = text
        setTextColor(0xFFFFFFFF.toInt())
        textSize = 11f
        setTypeface(typeface, Typeface.BOLD)
    }

    private fun buildAllianceRow(row: BuscarResultDto): View {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(8, 12, 8, 12)
        }

        // Tag and name are styled as links even when the row has no valid id. In that case no
        // listener is attached below.
        val tag = cell(row.tag ?: "—", 0.7f, bold = true, link = true)
        val name = cell(
            if (row.isOpen) "${row.name} (${getString(R.string.buscar_alliance_open)})" else row.name,
            1.4f, link = true
        )
        container.addView(tag)
        container.addView(name)
        // A missing member count shows 0 and missing formatted points show "0", so every column
        // has text.
        container.addView(cell((row.memberCount ?: 0).toString(), 0.8f))
        container.addView(cell(row.pointsFmt ?: "0", 1.0f))

        // Only alliances with a positive id open FamiliaInfoActivity. The tag, the name and the
        // whole row share one listener.
        if (row.id > 0) {
            val open = View.OnClickListener {
                startActivity(
                    Intent(this, FamiliaInfoActivity::class.java)
                        .putExtra("alliance_id", row.id)
                )
            }
            tag.setOnClickListener(open)
            name.setOnClickListener(open)
            container.setOnClickListener(open)
        }

        return container
    }

    /**
     * Builds one weighted column cell. Link cells are blue and underlined, others use the dark
     * text colour, and bold is applied only on request.
     */
    private fun cell(text: String, weight: Float, bold: Boolean = false, link: Boolean = false): TextView =
        TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
            this.text = text
            setTextColor(if (link) 0xFF1A4F8B.toInt() else 0xFF241F1C.toInt())
            textSize = 12f
            if (bold) setTypeface(typeface, Typeface.BOLD)
            if (link) paint.isUnderlineText = true
        }

    private fun openMapaForPlanet(row: BuscarResultDto) {
        val intent = Intent(this, MapaActivity::class.java)
        // Location extras are sent only as a pair, when ciudad and barrio are both positive. The
        // owner id is added on its own whenever it is positive, so a planet can pass its owner
        // without a location.
        if (row.ciudad > 0 && row.barrio > 0) {
            intent.putExtra("ciudad", row.ciudad)
            intent.putExtra("barrio", row.barrio)
        }
        if (row.ownerId > 0) intent.putExtra("jugador", row.ownerId)
        startActivity(intent)
    }

    /**
     * finish() removes this screen, so Back from the login screen does not return here.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    companion object {
        /**
         * These codes are sent as the category argument of api.buscar, and currentCategory is
         * compared against them.
         */
        private const val CATEGORY_PLAYERS = 2
        private const val CATEGORY_PLANETS = 3
        private const val CATEGORY_ALLIANCES = 4
    }
}
