/*
 * Screen where a family admin assigns ranks to members, edits each rank's permission bitmask,
 * creates a new rank and, for the founder, hands the capo role to another member. onCreate checks
 * the session, sets up the header, then calls load, which fetches a FamiliaAdminDto on a worker
 * thread and passes it to bind on the UI thread. bind rebuilds all content views and records the
 * member spinners and permission checkboxes in shared collections that the save actions read
 * later. Each action calls ApiClient off the UI thread, shows the server's message in a toast, and
 * then reloads or closes the screen.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class FamiliaAdminMiembrosActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private lateinit var header: IngameHeader

    private var adminData: FamiliaAdminDto? = null
    /**
     * One entry per non-founder member, in member order, pairing the user id with that member's
     * rank spinner; saveRanks turns each spinner position into a rank id.
     */
    private val memberSpinners = mutableListOf<Pair<Int, Spinner>>()
    /**
     * Keyed by rank id; every list holds that rank's checkboxes, each carrying its permission bit
     * as its tag.
     */
    private val roleChecks = mutableMapOf<Int, MutableList<CheckBox>>()
    /**
     * Set only when the founder sees at least one non-founder member to pick from.
     */
    private var capoSpinner: Spinner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Any trailing slash is dropped from the configured base URL before it reaches ApiClient.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // The early return leaves drawer and header uninitialized, which is why onDestroy and
        // onResume check isInitialized before touching header.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_familia_admin)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(drawer, findViewById(R.id.menuList), "familia") { doLogout() }
        findViewById<TextView>(R.id.familiaAdminBack).setOnClickListener { finish() }
        load()
    }

    override fun onDestroy() { if (::header.isInitialized) header.onDestroy(); super.onDestroy() }
    override fun onResume() { super.onResume(); if (::header.isInitialized) header.onResume() }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    private fun doLogout() {
        // Token and server are captured before session.clear so the background logout call still
        // has them; its result is ignored.
        val token = session.token; val server = session.server
        thread { if (token != null && server != null) api.logout(token, server) }
        session.clear(); goLogin()
    }

    private fun load() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        val status = findViewById<TextView>(R.id.familiaAdminStatus)
        // The status line is hidden on every load and shown again only on failure, with the
        // exception message or the offline text.
        status.visibility = android.view.View.GONE
        thread {
            try {
                val data = api.familiaAdmin(token, server)
                runOnUiThread { bind(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    status.text = msg
                    status.visibility = android.view.View.VISIBLE
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun bind(data: FamiliaAdminDto) {
        // All per-render state is reset so that spinners or checkboxes from an earlier render are
        // never submitted.
        adminData = data
        memberSpinners.clear()
        roleChecks.clear()
        capoSpinner = null

        findViewById<TextView>(R.id.familiaAdminTitle).text = data.labelManageMembers
        val content = findViewById<LinearLayout>(R.id.familiaAdminContent)
        content.removeAllViews()

        // Without manage rights the screen shows only a hint and offers no actions.
        if (!data.canManage) {
            content.addView(hint(getString(R.string.familia_no_permission)))
            return
        }

        // ── Asignar roles ────────────────────────────────────────────────
        val assignableRanks = data.ranks.filter { !it.name.equals(data.founderRankName, ignoreCase = true) }
        content.addView(sectionTitle(data.labelManageMembers))
        data.members.forEach { m ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(0, 8, 0, 8)
            }
            row.addView(TextView(this).apply {
                text = m.username
                setTextColor(0xFF8D0B0B.toInt()); setTypeface(null, Typeface.BOLD)
            })
            // Founder rows show their rank as plain text and get no spinner, so founders never
            // appear in memberSpinners.
            if (m.isFounder) {
                row.addView(TextView(this).apply {
                    text = m.rankLabel; setTextColor(0xFF2A1D19.toInt())
                })
            } else {
                val sp = Spinner(this)
                val names = assignableRanks.map { it.name }
                sp.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
                // A member whose rank is not assignable falls back to position 0 (indexOfFirst
                // returns -1, which becomes 0), and that first rank is what gets saved unless
                // changed.
                val currentIdx = assignableRanks.indexOfFirst { it.id == m.rankId }.let { if (it < 0) 0 else it }
                // No selection is made on an empty list; coerceIn keeps the index within the
                // adapter's range.
                if (names.isNotEmpty()) sp.setSelection(currentIdx.coerceIn(0, names.lastIndex))
                row.addView(sp)
                memberSpinners += m.userId to sp
            }
            content.addView(row)
        }
        // The same filtered list is passed so spinner positions line up with rank ids when saving.
        content.addView(actionButton(data.labelSave) { saveRanks(assignableRanks) })

        // ── Roles (permisos) ─────────────────────────────────────────────
        content.addView(sectionTitle(data.labelManageRoles))
        // Every rank, the founder rank included, gets a card of permission checkboxes.
        data.ranks.forEach { rank ->
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(8, 8, 8, 8)
                setBackgroundColor(0xFFEFE4C8.toInt())
            }
            card.addView(TextView(this).apply {
                text = rank.name; setTypeface(null, Typeface.BOLD); setTextColor(0xFF2A1D19.toInt())
            })
            val boxes = mutableListOf<CheckBox>()
            data.permissionOptions.forEach { opt ->
                val cb = CheckBox(this).apply {
                    text = opt.label; tag = opt.bit
                    // A box starts checked when the rank's permission keys contain the option's
                    // key, while saving uses the option's bit.
                    isChecked = rank.permissions.contains(opt.key)
                    setTextColor(0xFF2A1D19.toInt())
                }
                card.addView(cb); boxes += cb
            }
            roleChecks[rank.id] = boxes
            content.addView(card)
            content.addView(android.view.View(this).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8)
            })
        }
        content.addView(actionButton(data.labelSaveRoles) { saveRoles() })

        // ── Nuevo rango ──────────────────────────────────────────────────
        content.addView(sectionTitle(data.labelAddRole))
        val roleInput = EditText(this).apply {
            hint = data.labelRoleName
            setBackgroundColor(0xFFFFF8E7.toInt())
            setPadding(10, 10, 10, 10)
            setTextColor(0xFF241F1C.toInt())
        }
        content.addView(roleInput)
        // The text is read when the button is clicked, not when the view is built.
        content.addView(actionButton(data.labelSave) { createRole(roleInput.text?.toString().orEmpty()) })

        // ── Capo (solo fundador) ─────────────────────────────────────────
        if (data.isFounder) {
            content.addView(sectionTitle(data.labelChangeCapo))
            content.addView(hint(data.labelChangeCapoHelp))
            // Only non-founder members can become capo; with none, the section shows just its
            // title and help text.
            val targets = data.members.filter { !it.isFounder }
            if (targets.isNotEmpty()) {
                val sp = Spinner(this)
                sp.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, targets.map { it.username })
                capoSpinner = sp
                content.addView(sp)
                content.addView(actionButton(data.labelSave) {
                    val idx = sp.selectedItemPosition
                    // The bounds check skips the call when selectedItemPosition is outside the
                    // list, for example -1 when nothing is selected.
                    if (idx in targets.indices) changeCapo(targets[idx].userId)
                })
            }
        }
    }

    private fun saveRanks(assignableRanks: List<FamiliaRankDto>) {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        // With no assignable ranks or no editable members there is nothing to send, so only a
        // toast is shown.
        if (assignableRanks.isEmpty() || memberSpinners.isEmpty()) {
            Toast.makeText(this, R.string.familia_admin_nothing, Toast.LENGTH_SHORT).show(); return
        }
        // Every editable member is sent, changed or not; e.g. position 1 with ranks [A id 3, B id
        // 7] yields userId to 7, and positions outside the list are dropped.
        val assignments = memberSpinners.mapNotNull { (userId, sp) ->
            val idx = sp.selectedItemPosition
            assignableRanks.getOrNull(idx)?.let { userId to it.id }
        }
        thread {
            try {
                val msg = api.familiaAssignRanks(token, server, assignments)
                // Reloading after success redraws the screen from the server's state.
                runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); load() }
            } catch (e: Exception) {
                runOnUiThread { Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() }
            }
        }
    }

    private fun saveRoles() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        // Permission bitmask per rank: sum of the bits of the checked boxes
        val perms = roleChecks.mapValues { (_, boxes) ->
            boxes.filter { it.isChecked }.sumOf { (it.tag as? Int) ?: 0 }
        }
        // Every rank is sent, including ranks with nothing checked (mask 0); e.g. checked tags 1
        // and 4 give a mask of 5.
        thread {
            try {
                val msg = api.familiaUpdateRoles(token, server, perms)
                runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); load() }
            } catch (e: Exception) {
                runOnUiThread { Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() }
            }
        }
    }

    private fun createRole(name: String) {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        // A blank or whitespace-only name is rejected locally; otherwise the trimmed name is sent.
        if (name.trim().isEmpty()) {
            Toast.makeText(this, R.string.familia_role_name_empty, Toast.LENGTH_SHORT).show(); return
        }
        thread {
            try {
                val msg = api.familiaCreateRole(token, server, name.trim())
                runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); load() }
            } catch (e: Exception) {
                runOnUiThread { Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() }
            }
        }
    }

    private fun changeCapo(userId: Int) {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        thread {
            try {
                val msg = api.familiaChangeCapo(token, server, userId)
                // After a successful capo change the screen closes instead of reloading.
                runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); finish() }
            } catch (e: Exception) {
                runOnUiThread { Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() }
            }
        }
    }

    /**
     * The helpers below build the views that bind adds dynamically.
     */
    private fun sectionTitle(text: String) = TextView(this).apply {
        this.text = text; setTextColor(0xFF2A1D19.toInt()); setTypeface(null, Typeface.BOLD)
        textSize = 13f; setPadding(0, 14, 0, 8)
    }
    private fun hint(text: String) = TextView(this).apply {
        this.text = text; setTextColor(0xFF4A2F20.toInt()); textSize = 12f; setPadding(0, 0, 0, 8)
    }
    private fun actionButton(text: String, onClick: () -> Unit) = Button(this).apply {
        // Clearing backgroundTintList keeps the theme tint off the drawable background.
        this.text = text; setBackgroundResource(R.drawable.bg_enter_button); backgroundTintList = null
        setTextColor(0xFFF5E8CE.toInt()); setTypeface(null, Typeface.BOLD)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 8; bottomMargin = 8
        }
        setOnClickListener { onClick() }
    }

    private fun goLogin() {
        // FLAG_ACTIVITY_CLEAR_TOP plus finish makes sure this screen is not left on the back stack
        // above the login screen.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
