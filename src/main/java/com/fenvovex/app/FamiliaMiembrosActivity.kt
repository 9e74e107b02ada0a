/*
 * Shows the family's member roster as rows built in code and keeps it fresh while the screen is
 * visible. onCreate sends users without a session to login. onResume loads once and schedules
 * refreshTick, which reloads every 30 s and reposts itself until the session ends; onPause and
 * onDestroy cancel it. loadMembers fetches on a background thread and hands the result to
 * bindMembers on the UI thread. Errors show a toast and status text, and token-related API errors
 * clear the session.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/** Listado de miembros de la familia; se refresca cada 30 s mientras haya sesión. */
class FamiliaMiembrosActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * Set only when onCreate finds a session, hence the isInitialized checks in onResume and
     * onDestroy.
     */
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout
    private val refreshHandler = Handler(Looper.getMainLooper())
    private val refreshTick = object : Runnable {
        override fun run() {
            // Ends the chain without reposting once logged out.
            if (!session.isLoggedIn()) return
            loadMembers()
            // Reposts itself, so each tick follows 30 s after the previous load started, not after
            // it finished.
            refreshHandler.postDelayed(this, 30_000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Strips trailing '/' from the base URL, e.g. "a/b/" becomes "a/b".
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        // Without a session the layout is never set and header and drawer stay uninitialised.
        if (!session.isLoggedIn()) { goLogin(); return }

        setContentView(R.layout.activity_familia_miembros)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(drawer, findViewById(R.id.menuList), "familia_miembros") { doLogout() }

        findViewById<TextView>(R.id.familiaMiembrosBack).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        refreshHandler.removeCallbacks(refreshTick)
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        if (!session.isLoggedIn()) return
        loadMembers()
        // Clears any pending tick before posting, so repeated resumes never stack two refresh
        // chains.
        refreshHandler.removeCallbacks(refreshTick)
        refreshHandler.postDelayed(refreshTick, 30_000L)
    }

    override fun onPause() {
        refreshHandler.removeCallbacks(refreshTick)
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when it is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        super.onBackPressed()
    }

    private fun doLogout() {
        // Token and server are captured before clear() so the background logout still has them.
        val t = session.token; val s = session.server
        // Navigation to login does not wait for this call.
        thread { if (t != null && s != null) api.logout(t, s) }
        session.clear()
        goLogin()
    }

    private fun loadMembers() {
        // A missing token or server counts as logged out.
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        val status = findViewById<TextView>(R.id.familiaMiembrosStatus)
        // Hides the previous error; it reappears only if this load fails.
        status.visibility = View.GONE

        thread {
            try {
                val data = api.familiaMembers(token, server)
                runOnUiThread { bindMembers(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = View.VISIBLE
                    // Only ApiException messages containing "Token" or "autenticado" end the
                    // session; other errors leave the refresh loop running.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear(); goLogin()
                    }
                }
            }
        }
    }

    private fun bindMembers(data: FamiliaMembersListDto) {
        findViewById<TextView>(R.id.familiaMiembrosTitle).text =
            getString(R.string.familia_info_members_title, data.name, data.tag)

        findViewById<TextView>(R.id.familiaMiembrosColPlayer).text = data.colPlayer
        findViewById<TextView>(R.id.familiaMiembrosColRank).text = data.colRank
        findViewById<TextView>(R.id.familiaMiembrosColPoints).text = data.colPoints
        findViewById<TextView>(R.id.familiaMiembrosColBuildings).text = data.colBuildings
        findViewById<TextView>(R.id.familiaMiembrosColOnline).text = data.colOnline

        val list = findViewById<LinearLayout>(R.id.familiaMiembrosList)
        // Rows are rebuilt from scratch, so refreshes never duplicate entries.
        list.removeAllViews()
        val empty = findViewById<TextView>(R.id.familiaMiembrosEmpty)
        if (data.members.isEmpty()) {
            empty.visibility = View.VISIBLE
            return
        }
        empty.visibility = View.GONE

        data.members.forEachIndexed { index, member ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(6, 10, 6, 10)
                setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE7DDC3.toInt())
            }

            row.addView(cell(member.username, 1.3f, 0xFF8D0B0B.toInt(), link = true))
            row.addView(cell(member.rankName, 1f))
            // Color de los puntos según la tendencia
            val pointsColor = when {
                // Only the sign matters: 5 gives green, -2 red, 0 the default text colour.
                member.pointsTrend > 0 -> 0xFF18DD2E.toInt()
                member.pointsTrend < 0 -> 0xFFFF0000.toInt()
                else -> 0xFF2A1D19.toInt()
            }
            row.addView(cell(member.pointsFmt, 1f, pointsColor, end = true, bold = true))
            // Weights 1.3, 1, 1, .7 and .9 total 4.9, so the player column gets about 27% of the
            // row.
            row.addView(cell(member.buildings.toString(), .7f, end = true))
            row.addView(cell(member.presenceLabel, .9f, presenceColor(member), end = true, bold = true))

            // Rows with a userId of zero or less get no click handler.
            if (member.userId > 0) {
                row.setOnClickListener {
                    startActivity(
                        Intent(this, PerfilJugadorActivity::class.java)
                            .putExtra("player_id", member.userId)
                    )
                }
            }

            list.addView(row)
        }
    }

    /**
     * Known tier strings pick a fixed colour; any other value, including null, falls back to
     * isOnline: green if true, red if false.
     */
    private fun presenceColor(member: FamiliaMembersListMemberDto): Int = when (member.presenceTier) {
        "disconnected" -> 0xFFC62828.toInt()
        "online" -> 0xFF18DD2E.toInt()
        "unknown" -> 0xFF777777.toInt()
        "idle_warn" -> 0xFFC9A227.toInt()
        "idle_orange" -> 0xFFE07800.toInt()
        else -> if (member.isOnline) 0xFF18DD2E.toInt() else 0xFFFF0000.toInt()
    }

    private fun cell(
        text: String,
        weight: Float,
        color: Int = 0xFF2A1D19.toInt(),
        link: Boolean = false,
        end: Boolean = false,
        bold: Boolean = false,
    ): TextView = TextView(this).apply {
        // Width 0 with a weight lets the row split space by weight alone, regardless of text
        // length.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
        this.text = text
        setTextColor(color)
        textSize = 11f
        if (link) {
            paint.isUnderlineText = true
        }
        // Link cells are bold even when bold is false.
        if (bold || link) {
            setTypeface(null, Typeface.BOLD)
        }
        if (end) gravity = Gravity.END
    }

    private fun goLogin() {
        // CLEAR_TOP drops screens above an existing login activity in the task; finish() removes
        // this one too.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
