/*
 * Runs the missions screen, which has two panels. The plan panel lets the player pick an origin
 * building, a mission type, a target, and amounts of troops and resources. The movements panel
 * lists fleets in flight with live countdowns and recall buttons. loadMisiones fetches one
 * MisionesDto on a background thread, and bindMisiones rebuilds both panels from it on the UI
 * thread, keeping the typed amounts, the target and the chosen mission. Edits to the target, the
 * troop amounts or the mission are debounced into a stats preview request. Sending, recalling and
 * switching origin share the busy flag, and each ends by reloading the screen.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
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
import androidx.drawerlayout.widget.DrawerLayout
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Missions: plan and send (main_tab 0) and troop movements (main_tab 1, move_tab
 * "all"/"own"/"enemy"/"return"). Extras "city", "district", "slot" prefill the target.
 */
class MisionesActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Null until onCreate passes the login check, so the lifecycle callbacks reach it through a
     * safe call.
     */
    private var header: IngameHeader? = null

    /**
     * Set while a misiones request is in flight, so further loadMisiones calls return at once
     * instead of queueing. It is cleared on the UI thread whether the call succeeds or fails.
     */
    private var loading = false
    /**
     * Guards the three mutating requests (send, origin switch, recall), so only one of them runs
     * at a time. Each clears it on the UI thread in both outcomes.
     */
    private var busy = false
    private var mainTab = TAB_PLAN
    private var moveTab = MOVE_ALL
    /**
     * Last loaded screen data, null until the first load succeeds. While it is null, sendMission
     * and fillAllTroops do nothing and selectedMissionId gives null.
     */
    private var data: MisionesDto? = null
    // The target is filled once (from the extras, else from the server's destination), so a
    // reload does not overwrite what the player typed.
    private var coordsFilled = false
    // Building shown as origin by the last bind; choosing it again sends nothing.
    private var shownOrigin: Int? = null

    /**
     * Maps each troop key to its quantity field, in server order. bindTroops rebuilds it on every
     * load, and troopAmounts and fillAllTroops read it.
     */
    private val troopInputs = LinkedHashMap<String, EditText>()
    /**
     * Maps each resource key (arm, mun, alc, dol) to its amount field. bindResources rebuilds it,
     * and resourceAmount reads it.
     */
    private val resourceInputs = LinkedHashMap<String, EditText>()

    /**
     * Drives the remaining-time views of the movement rows. The lambda given here reloads the
     * whole screen when the controller invokes it, and that reload rebuilds the rows and registers
     * their timers again.
     */
    private val liveTimers = LiveCountdownController {
        loadMisiones()
    }

    /**
     * Main-thread handler for the debounced preview. Each schedulePreview cancels the pending run
     * and posts a new one, so a burst of keystrokes yields a single request 700 ms after the last
     * one.
     */
    private val previewHandler = Handler(Looper.getMainLooper())
    private val previewRunnable = Runnable { loadPreview() }
    /**
     * Incremented on every preview attempt. A response whose captured number no longer matches is
     * dropped, so a slow older request cannot overwrite a newer result or reopen a hidden block.
     */
    private var previewSeq = 0

    /**
     * Attached to the three coordinate fields and to every troop quantity field. Only the final
     * text matters, so only afterTextChanged acts.
     */
    private val previewWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = schedulePreview()
    }

    /**
     * The login check comes before setContentView, so a missing session leaves for login without
     * inflating the layout. Everything after it assumes a logged-in session and existing views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_misiones)
        drawer = findViewById(R.id.drawerLayout)

        header = IngameHeader(this, session, api)
            .also { it.setup(drawer, findViewById<ListView>(R.id.menuList), "misiones") { doLogout() } }

        // Only main_tab 1 opens the movements panel; any other value, including a missing extra,
        // falls back to the plan panel. A move_tab outside MOVE_TABS likewise falls back to all.
        mainTab = if (intent.getIntExtra("main_tab", TAB_PLAN) == TAB_MOVES) TAB_MOVES else TAB_PLAN
        moveTab = intent.getStringExtra("move_tab")?.takeIf { it in MOVE_TABS } ?: MOVE_ALL

        val city = intent.getIntExtra("city", 0)
        val district = intent.getIntExtra("district", 0)
        val slot = intent.getIntExtra("slot", 0)
        // All three extras must be positive to count as a prefill. For example, city 3, district
        // 0, slot 5 is ignored, and the first load fills in the server's destination instead.
        if (city > 0 && district > 0 && slot > 0) {
            setCoords(city, district, slot)
            coordsFilled = true
        }
        // The prefill is set before the watchers are attached, so it schedules no preview by
        // itself. The first bindMisiones schedules one in any case.
        findViewById<EditText>(R.id.misionesCoordCity).addTextChangedListener(previewWatcher)
        findViewById<EditText>(R.id.misionesCoordDistrict).addTextChangedListener(previewWatcher)
        findViewById<EditText>(R.id.misionesCoordSlot).addTextChangedListener(previewWatcher)

        findViewById<Button>(R.id.tabPlanificar).setOnClickListener { selectMainTab(TAB_PLAN) }
        findViewById<Button>(R.id.tabMovimientos).setOnClickListener { selectMainTab(TAB_MOVES) }
        findViewById<Button>(R.id.tabMoveAll).setOnClickListener { selectMoveTab(MOVE_ALL) }
        findViewById<Button>(R.id.tabMoveOwn).setOnClickListener { selectMoveTab(MOVE_OWN) }
        findViewById<Button>(R.id.tabMoveEnemy).setOnClickListener { selectMoveTab(MOVE_ENEMY) }
        findViewById<Button>(R.id.tabMoveReturn).setOnClickListener { selectMoveTab(MOVE_RETURN) }

        findViewById<TextView>(R.id.misionesLinkTroops).apply {
            text = getString(R.string.misiones_all_troops)
            paint.isUnderlineText = true
            setOnClickListener { fillAllTroops() }
        }
        findViewById<Button>(R.id.btnMisionesSend).setOnClickListener { sendMission() }

        // Changing the mission only refreshes the preview; nothing is reloaded.
        findViewById<Spinner>(R.id.misionesMissionSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = schedulePreview()
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // Positions are looked up in the last loaded building list, and getOrNull ignores a
        // position beyond it. A selection equal to shownOrigin returns before any request.
        // Otherwise shownOrigin is updated before the switch, so a repeated event for the same
        // building starts no second switch.
        findViewById<Spinner>(R.id.misionesBuildingSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val building = data?.buildings?.getOrNull(position) ?: return
                    if (building.planetId == shownOrigin) return
                    shownOrigin = building.planetId
                    switchOrigin(building.planetId)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Applies the tab chosen from the intent and styles the move tabs. The data itself arrives
        // from onResume, which runs after onCreate.
        selectMainTab(mainTab)
        styleMoveTabs()
    }

    /**
     * Removes the pending delayed preview so it cannot run after the activity is destroyed.
     */
    override fun onDestroy() {
        liveTimers.stop()
        previewHandler.removeCallbacks(previewRunnable)
        header?.onDestroy()
        super.onDestroy()
    }

    /**
     * Every return to the screen reloads the data and restarts the countdowns, and onPause stops
     * them, so the timers run only while the screen is visible. The session check skips loading
     * when onCreate has already sent the player to login.
     */
    override fun onResume() {
        super.onResume()
        header?.onResume()
        if (!session.isLoggedIn()) return
        loadMisiones()
        liveTimers.start()
    }

    override fun onPause() {
        liveTimers.stop()
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open side menu is closed first; back leaves the screen only when the menu is closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Token and server are read before the session is cleared, so the background logout call still
     * has them. The login screen opens without waiting for that call.
     */
    private fun doLogout() {
        val tk = session.token
        val sv = session.server
        thread {
            if (tk != null && sv != null) api.logout(tk, sv)
        }
        session.clear()
        goLogin()
    }

    /* ─── Tabs ─── */

    private fun selectMainTab(tab: Int) {
        // Only toggles visibility and styling. Both panels are bound on every load, so switching
        // tabs needs no request.
        mainTab = tab
        styleTab(findViewById(R.id.tabPlanificar), tab == TAB_PLAN)
        styleTab(findViewById(R.id.tabMovimientos), tab == TAB_MOVES)
        findViewById<LinearLayout>(R.id.misionesPlanificarPanel).visibility =
            if (tab == TAB_PLAN) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.misionesMovimientosPanel).visibility =
            if (tab == TAB_MOVES) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds the movement list from the cached data by filtering locally, with no request.
     * Before the first load, only the styling changes.
     */
    private fun selectMoveTab(tab: String) {
        moveTab = tab
        styleMoveTabs()
        data?.let { bindMovements(it) }
    }

    private fun styleMoveTabs() {
        styleTab(findViewById(R.id.tabMoveAll), moveTab == MOVE_ALL)
        styleTab(findViewById(R.id.tabMoveOwn), moveTab == MOVE_OWN)
        styleTab(findViewById(R.id.tabMoveEnemy), moveTab == MOVE_ENEMY)
        styleTab(findViewById(R.id.tabMoveReturn), moveTab == MOVE_RETURN)
    }

    /**
     * The active tab gets the enter-button background with white text. Inactive tabs get the
     * side-button background with a fixed dark text color.
     */
    private fun styleTab(button: Button, active: Boolean) {
        if (active) {
            button.setBackgroundResource(R.drawable.bg_enter_button)
            button.setTextColor(getColor(R.color.vl_white))
        } else {
            button.setBackgroundResource(R.drawable.bg_side_action_btn)
            button.setTextColor(0xFF3A1A10.toInt())
        }
    }

    /* ─── Load ─── */

    private fun loadMisiones() {
        // A missing token or server sends the player to login. The status line is hidden on each
        // attempt and shown again only when the call fails.
        if (loading) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        val status = findViewById<TextView>(R.id.misionesStatus)
        status.visibility = View.GONE
        loading = true
        thread {
            try {
                val d = api.misiones(tk, sv)
                runOnUiThread {
                    loading = false
                    bindMisiones(d)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    loading = false
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = View.VISIBLE
                    // An ApiException whose message mentions Token or autenticado is treated as an
                    // ended session. After the message is shown, the session is cleared and login
                    // opened.
                    if (e is ApiException && (e.message.orEmpty().contains("Token") || e.message.orEmpty().contains("autenticado"))) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the plan panel and the movement list from d. It runs after each load, and also with
     * the cached data after a failed origin switch.
     */
    private fun bindMisiones(d: MisionesDto) {
        // Read against the previous data, before it is replaced.
        val previousMission = selectedMissionId()
        data = d

        findViewById<TextView>(R.id.misionesVacation).apply {
            visibility = if (d.vacation) View.VISIBLE else View.GONE
            if (d.vacation) text = getString(R.string.misiones_vacation)
        }
        // In vacation mode the notice is shown and the send button is disabled. The other plan
        // inputs stay editable.
        findViewById<Button>(R.id.btnMisionesSend).isEnabled = !d.vacation

        if (!coordsFilled) {
            setCoords(d.destinationCity, d.destinationDistrict, d.destinationSlot)
            coordsFilled = true
        }

        val buildingSpinner = findViewById<Spinner>(R.id.misionesBuildingSpinner)
        buildingSpinner.adapter = spinnerAdapter(d.buildings.map { it.label })
        // The server marks the active building with isCurrent; if none is marked, index 0 is used.
        // shownOrigin is set before setSelection, so a selection event for this building sends no
        // switch.
        val currentIdx = d.buildings.indexOfFirst { it.isCurrent }.takeIf { it >= 0 } ?: 0
        shownOrigin = d.buildings.getOrNull(currentIdx)?.planetId
        // An empty building list leaves the spinner empty and shownOrigin null.
        if (d.buildings.isNotEmpty()) buildingSpinner.setSelection(currentIdx, false)

        // The mission chosen before a reload stays selected when the server still offers it.
        val missionSpinner = findViewById<Spinner>(R.id.misionesMissionSpinner)
        missionSpinner.adapter = spinnerAdapter(d.missionTypes.map { it.label })
        val missionIdx = d.missionTypes.indexOfFirst { it.id == previousMission }
        // When the previous mission is gone or none was selected, the new adapter's default
        // position stays in place.
        if (missionIdx >= 0) missionSpinner.setSelection(missionIdx, false)

        // The input lists are rebuilt from the new data, each carrying over typed values. The
        // preview is rescheduled last, because the inputs it reads have just been recreated.
        bindTroops(d)
        bindResources(d)
        bindMovements(d)
        schedulePreview()
    }

    private fun spinnerAdapter(labels: List<String>) =
        ArrayAdapter(this, R.layout.spinner_item_mapa, labels).apply {
            setDropDownViewResource(R.layout.spinner_dropdown_item_mapa)
        }

    /**
     * Maps the spinner position onto the current data. Called after data is replaced, it would map
     * the old position onto the new list, which is why bindMisiones calls it first. Gives null
     * when nothing is loaded or the position is out of range, such as -1 for no selection.
     */
    private fun selectedMissionId(): Int? {
        val pos = findViewById<Spinner>(R.id.misionesMissionSpinner).selectedItemPosition
        return data?.missionTypes?.getOrNull(pos)?.id
    }

    /**
     * Once the watchers are attached, each setText here schedules a preview.
     */
    private fun setCoords(city: Int, district: Int, slot: Int) {
        findViewById<EditText>(R.id.misionesCoordCity).setText(city.toString())
        findViewById<EditText>(R.id.misionesCoordDistrict).setText(district.toString())
        findViewById<EditText>(R.id.misionesCoordSlot).setText(slot.toString())
    }

    /* ─── Plan: troops and resources ─── */

    private fun bindTroops(d: MisionesDto) {
        // Amounts typed before a reload are kept for troops that are still listed.
        val typed = troopInputs.mapValues { it.value.text.toString() }
        troopInputs.clear()
        val list = findViewById<LinearLayout>(R.id.misionesTroopsList)
        list.removeAllViews()

        // With no troops, the list shows a notice and troopInputs stays empty, so the preview is
        // hidden and a send carries no troop entries.
        if (d.troops.isEmpty()) {
            list.addView(TextView(this).apply {
                text = getString(R.string.misiones_no_troops)
                setPadding(16, 14, 16, 14)
            })
            return
        }

        for ((idx, troop) in d.troops.withIndex()) {
            val row = layoutInflater.inflate(R.layout.item_misiones_troop_row, list, false)
            row.findViewById<TextView>(R.id.misionesTroopName).text = troop.name
            val qty = row.findViewById<EditText>(R.id.misionesTroopQty)
            // A typed value survives only if its troop key is still listed. For example, typed a=5
            // and b=2 with a new list of a and c gives a=5 and an empty c.
            qty.setText(typed[troop.key].orEmpty())
            qty.addTextChangedListener(previewWatcher)
            row.findViewById<TextView>(R.id.misionesTroopMax).apply {
                text = troop.amountFmt
                paint.isUnderlineText = true
                // A tap copies the raw integer amount, which troopAmounts can parse, rather than
                // the formatted text that is shown.
                setOnClickListener { qty.setText(troop.amount.toString()) }
            }
            ImageUrlHelper.load(this, row.findViewById(R.id.misionesTroopImage), troop.imageUrl)
            troopInputs[troop.key] = qty
            // Odd rows get a tinted background to stripe the list; movement rows use the same
            // tint.
            if (idx % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
            list.addView(row)
        }
    }

    /**
     * Copies each troop's full amount into its field. Each change schedules a preview through the
     * watcher.
     */
    private fun fillAllTroops() {
        val d = data ?: return
        for (troop in d.troops) {
            troopInputs[troop.key]?.setText(troop.amount.toString())
        }
    }

    /**
     * Builds the four rows in code rather than from a layout. As in bindTroops, typed amounts
     * carry over by key. These inputs have no preview watcher.
     */
    private fun bindResources(d: MisionesDto) {
        val typed = resourceInputs.mapValues { it.value.text.toString() }
        resourceInputs.clear()
        val block = findViewById<LinearLayout>(R.id.misionesResourcesBlock)
        block.removeAllViews()
        val r = d.resources
        // This list sets the display order: arm, mun, alc, dol. The formatted value is only shown;
        // a tap copies the raw value.
        val rows = listOf(
            ResourceRow(RES_ARM, getString(R.string.recursos_col_arm), r.arm, r.armRaw),
            ResourceRow(RES_MUN, getString(R.string.recursos_col_mun), r.mun, r.munRaw),
            ResourceRow(RES_ALC, getString(R.string.recursos_col_alc), r.alc, r.alcRaw),
            ResourceRow(RES_DOL, getString(R.string.recursos_col_dol), r.dol, r.dolRaw),
        )
        for (res in rows) {
            val line = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(8, 4, 8, 4)
            }
            val input = EditText(this).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                inputType = InputType.TYPE_CLASS_NUMBER
                setText(typed[res.key].orEmpty())
                textSize = 13f
            }
            line.addView(TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                text = res.label
                textSize = 13f
            })
            // The available amount fills the input when tapped.
            line.addView(TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                text = res.available
                textSize = 13f
                setTextColor(0xFF1A4F8B.toInt())
                paint.isUnderlineText = true
                setOnClickListener { input.setText(res.raw.toString()) }
            })
            line.addView(input)
            resourceInputs[res.key] = input
            block.addView(line)
        }
    }

    /**
     * available is the formatted amount shown to the player; raw is the integer copied into the
     * input.
     */
    private data class ResourceRow(val key: String, val label: String, val available: String, val raw: Int)

    /**
     * Every listed troop appears in the map, and blank or non-numeric fields count as 0. For
     * example, fields "12", "" and "x" give 12, 0 and 0.
     */
    private fun troopAmounts(): Map<String, Int> =
        troopInputs.mapValues { it.value.text.toString().trim().toIntOrNull() ?: 0 }

    /**
     * Blank, unparsable or negative entries give 0. For example, "-5" gives 0 and " 40 " gives 40.
     */
    private fun resourceAmount(key: String): Int =
        resourceInputs[key]?.text?.toString()?.trim()?.toIntOrNull()?.coerceAtLeast(0) ?: 0

    /** Null when any of the three coordinates is missing or below 1. */
    private fun readCoords(): Triple<Int, Int, Int>? {
        val c = findViewById<EditText>(R.id.misionesCoordCity).text.toString().trim().toIntOrNull() ?: return null
        val d = findViewById<EditText>(R.id.misionesCoordDistrict).text.toString().trim().toIntOrNull() ?: return null
        val s = findViewById<EditText>(R.id.misionesCoordSlot).text.toString().trim().toIntOrNull() ?: return null
        // Zero or negative values make the target invalid just like blank fields, so sendMission
        // shows the invalid-coordinates toast.
        if (c < 1 || d < 1 || s < 1) return null
        return Triple(c, d, s)
    }

    /* ─── Preview (stats) ─── */

    private fun schedulePreview() {
        previewHandler.removeCallbacks(previewRunnable)
        previewHandler.postDelayed(previewRunnable, PREVIEW_DELAY_MS)
    }

    /** Asks the server for the preview once troops and a valid target are set; else hides it. */
    private fun loadPreview() {
        val block = findViewById<LinearLayout>(R.id.misionesStatsBlock)
        val statsText = findViewById<TextView>(R.id.misionesStatsText)
        // The sequence number is taken even when the preview ends up hidden. A request still in
        // flight is therefore discarded once the inputs become incomplete.
        val seq = ++previewSeq
        val coords = readCoords()
        val mission = selectedMissionId()
        // Only troops with a positive amount go to the stats call; if none remain, the block is
        // hidden.
        val troops = troopAmounts().filterValues { it > 0 }
        if (coords == null || mission == null || troops.isEmpty()) {
            block.visibility = View.GONE
            return
        }
        // Without a token or server, the preview is left as it is and nothing is requested.
        val tk = session.token ?: return
        val sv = session.server ?: return
        thread {
            try {
                val stats = api.misionesStats(tk, sv, coords.first, coords.second, coords.third, mission, troops)
                runOnUiThread {
                    // Only the answer to the latest request is shown.
                    if (seq != previewSeq) return@runOnUiThread
                    statsText.text = getString(
                        R.string.misiones_stats,
                        stats.targetOwner, stats.attack, stats.defense, stats.capacity, stats.salary,
                        stats.speed, stats.distance, stats.durationOut, stats.durationBack, stats.durationTotal,
                    )
                    block.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                runOnUiThread {
                    if (seq != previewSeq) return@runOnUiThread
                    // A failed preview puts the error text into the stats block instead of showing
                    // a toast.
                    statsText.text = e.message ?: getString(R.string.offline_message)
                    block.visibility = View.VISIBLE
                }
            }
        }
    }

    /* ─── Send ─── */

    private fun sendMission() {
        // Nothing is sent while another mutating request runs or before the first load has
        // succeeded.
        if (busy || data == null) return
        val coords = readCoords()
        if (coords == null) {
            Toast.makeText(this, R.string.misiones_invalid_coords, Toast.LENGTH_SHORT).show()
            return
        }
        // With no mission type selected, the tap is ignored silently.
        val mission = selectedMissionId() ?: return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        // The send carries every troop entry, zeros included, while the preview sends only the
        // positive ones.
        val troops = troopAmounts()
        // metal/crystal/dollars/alcohol are the request's names for arm/mun/dol/alc.
        val arm = resourceAmount(RES_ARM)
        val mun = resourceAmount(RES_MUN)
        val dol = resourceAmount(RES_DOL)
        val alc = resourceAmount(RES_ALC)
        // A new nonce per tap lets the server drop a repeated request for the same dispatch.
        val nonce = UUID.randomUUID().toString()
        busy = true
        thread {
            try {
                val message = api.misionesEnviar(
                    tk, sv, coords.first, coords.second, coords.third, mission, troops,
                    arm, mun, dol, alc, nonce,
                )
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    // The sent amounts are cleared before the reload refills the lists.
                    troopInputs.values.forEach { it.setText("") }
                    resourceInputs.values.forEach { it.setText("") }
                    loadMisiones()
                    header?.onResume()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /** Sends from another building: it becomes the active one, then the screen reloads. */
    private fun switchOrigin(planetId: Int) {
        // After the server accepts the switch, the reload marks the new building as current. On
        // failure, the cached data is bound again, which returns the spinner to the building
        // marked current.
        if (busy) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        busy = true
        thread {
            try {
                api.selectPlanet(tk, sv, planetId)
                runOnUiThread {
                    busy = false
                    loadMisiones()
                    header?.onResume()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    data?.let { bindMisiones(it) }
                }
            }
        }
    }

    /* ─── Movements ─── */

    private fun bindMovements(d: MisionesDto) {
        // Tracked timers are cleared first, because the rows they update are about to be removed.
        liveTimers.clear()
        // Tab captions use the server's counts, not the size of the filtered list.
        findViewById<Button>(R.id.tabMoveAll).text = getString(R.string.misiones_tab_all, d.tabCounts.all)
        findViewById<Button>(R.id.tabMoveOwn).text = getString(R.string.misiones_tab_own, d.tabCounts.own)
        findViewById<Button>(R.id.tabMoveEnemy).text = getString(R.string.misiones_tab_enemy, d.tabCounts.enemy)
        findViewById<Button>(R.id.tabMoveReturn).text = getString(R.string.misiones_tab_return, d.tabCounts.returnCount)

        // The all tab shows every movement. The other tabs keep the rows whose tab field equals
        // the tab key; for example, own keeps rows with tab own.
        val rows = if (moveTab == MOVE_ALL) d.movements else d.movements.filter { it.tab == moveTab }
        val list = findViewById<LinearLayout>(R.id.misionesMovementsList)
        val empty = findViewById<TextView>(R.id.misionesMoveEmpty)
        list.removeAllViews()
        if (rows.isEmpty()) {
            empty.text = getString(R.string.misiones_move_empty)
            empty.visibility = View.VISIBLE
            return
        }
        empty.visibility = View.GONE

        for ((idx, m) in rows.withIndex()) {
            val row = layoutInflater.inflate(R.layout.item_misiones_movement_row, list, false)
            row.findViewById<TextView>(R.id.misionesMoveLabel).apply {
                text = localizeMissionLabel(m.missionLabel)
                if (m.isEnemy) setTextColor(0xFFD43635.toInt())
            }
            row.findViewById<TextView>(R.id.misionesMoveCoords).text =
                getString(R.string.queue_mis_coords, m.origin, m.destination)
            row.findViewById<TextView>(R.id.misionesMoveTimes).text =
                getString(R.string.misiones_move_times, m.departureFmt, m.arrivalFmt)
            row.findViewById<TextView>(R.id.misionesMoveAmount).text = m.amountFmt

            val remaining = row.findViewById<TextView>(R.id.misionesMoveRemaining)
            // The server's remaining seconds are used when positive; otherwise the formatted time
            // is parsed. Only a positive result starts a live countdown; otherwise the text is
            // shown as given.
            val seconds = if (m.remainingSeconds > 0) m.remainingSeconds else LiveTimerUtil.parseHms(m.remainingFmt)
            if (seconds > 0) {
                liveTimers.track(remaining, seconds)
            } else {
                remaining.text = m.remainingFmt
            }

            val cancel = row.findViewById<TextView>(R.id.misionesMoveCancel)
            if (m.isRecallable) {
                cancel.visibility = View.VISIBLE
                cancel.setOnClickListener { confirmRecall(m) }
            } else {
                cancel.visibility = View.GONE
                // The listener is cleared explicitly, so a non-recallable row has no recall
                // action.
                cancel.setOnClickListener(null)
            }

            if (idx % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
            list.addView(row)
        }
    }

    /**
     * Ids below 1 get no dialog. The dialog names the movement by its origin and destination.
     */
    private fun confirmRecall(m: MisionesMovementDto) {
        if (m.id < 1) return
        AlertDialog.Builder(this)
            .setTitle(R.string.misiones_cancel)
            .setMessage(getString(R.string.misiones_cancel_confirm, getString(R.string.queue_mis_coords, m.origin, m.destination)))
            .setPositiveButton(R.string.misiones_cancel) { _, _ -> doRecall(m.id) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Shares busy with send and origin switch. A successful recall reloads the screen, so the list
     * and the tab counts update.
     */
    private fun doRecall(fleetMissionId: Int) {
        if (busy) return
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        busy = true
        thread {
            try {
                val message = api.misionesCancelar(tk, sv, fleetMissionId)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    loadMisiones()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /** Same mapping as the overview: English and Spanish keys; an unknown label is shown as is. */
    private fun localizeMissionLabel(label: String): String =
        when (label.trim().lowercase()) {
            "station", "deploy", "estacionar" -> getString(R.string.mission_label_station)
            "transport", "transportar" -> getString(R.string.mission_label_transport)
            "attack", "atacar" -> getString(R.string.mission_label_attack)
            "occupy", "ocupar" -> getString(R.string.mission_label_occupy)
            "return", "retorno" -> getString(R.string.mission_label_return)
            "spy", "espionage", "espionaje" -> getString(R.string.mission_label_espionage)
            else -> label
        }

    private fun goLogin() {
        // finish removes this screen, so going back from login does not return to it.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * TAB_PLAN and TAB_MOVES are public so callers can pass them as main_tab. The move keys double
     * as the values of a movement's tab field, which bindMovements compares against.
     */
    companion object {
        const val TAB_PLAN = 0
        const val TAB_MOVES = 1
        private const val MOVE_ALL = "all"
        private const val MOVE_OWN = "own"
        private const val MOVE_ENEMY = "enemy"
        private const val MOVE_RETURN = "return"
        private val MOVE_TABS = setOf(MOVE_ALL, MOVE_OWN, MOVE_ENEMY, MOVE_RETURN)
        private const val RES_ARM = "arm"
        private const val RES_MUN = "mun"
        private const val RES_ALC = "alc"
        private const val RES_DOL = "dol"
        /**
         * Quiet period after the last edit before the preview request goes out.
         */
        private const val PREVIEW_DELAY_MS = 700L
    }
}
