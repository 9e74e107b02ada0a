/*
 * Shows the detail of one troop or defence unit. onCreate checks the session, reads the unit kind
 * from the intent, wires the in-game header and drawer, then calls load. load fetches the unit on
 * a worker thread through ApiClient.tropaDetalle. It hands the result to bind on the UI thread, or
 * shows the error and, for authentication failures, clears the session. bind rebuilds the
 * tropaContent container from scratch from the builders addLine, addSectionTitle and addTableRow,
 * and every path lacking a token or server ends in goLogin.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Detail screen of one troop (attack) or defence unit. Captions come from the server's labels.
 */
class TropaDetalleActivity : AppCompatActivity() {

    /**
     * Created first in onCreate, before the login check; load and doLogout read token and server
     * from it each time they run.
     */
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * Assigned only after the login check passes; onBackPressed reads it to close the side menu
     * before leaving the screen.
     */
    private lateinit var drawer: DrawerLayout
    /**
     * Nullable so onDestroy and onResume do nothing when onCreate returned early for a logged-out
     * session and never built the header.
     */
    private var header: IngameHeader? = null

    /** From extra "tropa_type": "ataque" (default) or "defensa". */
    private var type: String = "ataque"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Any trailing slash is removed from the base URL resource, e.g. a value ending in "/api/"
        // becomes "/api", so paths joined later do not get a double slash.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Checked before setContentView, so a logged-out start never inflates the layout and goes
        // straight to the login screen.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        // A missing or blank extra falls back to "ataque"; any other non-blank value is kept as
        // given and sent to the API in load.
        type = intent.getStringExtra("tropa_type")?.takeIf { it.isNotBlank() } ?: "ataque"

        setContentView(R.layout.activity_tropa_detalle)
        drawer = findViewById(R.id.drawerLayout)

        // Only "defensa" marks the "seguridad" menu entry; every other type, unknown values
        // included, marks "reclutamiento".
        val menuActive = if (type == "defensa") "seguridad" else "reclutamiento"
        // The trailing lambda given to setup calls doLogout, so logging out from the menu goes
        // through the same path as this screen.
        header = IngameHeader(this, session, api)
            .also { it.setup(drawer, findViewById<ListView>(R.id.menuList), menuActive) { doLogout() } }

        findViewById<Button>(R.id.btnBackTropa).setOnClickListener { finish() }

        load()
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With the side menu open, Back only closes it; a second Back then leaves the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        // Token and server are captured before session.clear runs below, so the background request
        // still has them after the session is emptied.
        val tk = session.token
        val sv = session.server
        // The logout request is not awaited: the session is cleared and the login screen opened at
        // once, whatever the request's outcome.
        thread {
            if (tk != null && sv != null) api.logout(tk, sv)
        }
        session.clear()
        goLogin()
    }

    private fun load() {
        // Without a token or server the screen is replaced by login; without a unit key (missing
        // or blank extra) it only closes.
        val tk = session.token ?: run { goLogin(); return }
        val sv = session.server ?: run { goLogin(); return }
        val key = intent.getStringExtra("tropa_key") ?: ""
        if (key.isBlank()) { finish(); return }

        val loadingView = findViewById<LinearLayout>(R.id.tropaLoading)
        val content = findViewById<LinearLayout>(R.id.tropaContent)
        // The loading view is shown and old rows removed before the request starts, so a reload
        // never shows stale content.
        loadingView.visibility = View.VISIBLE
        content.removeAllViews()

        // Network work stays on the worker thread; every view change goes back through
        // runOnUiThread.
        thread {
            try {
                val data = api.tropaDetalle(tk, sv, key, type)
                runOnUiThread {
                    loadingView.visibility = View.GONE
                    bind(data)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    loadingView.visibility = View.GONE
                    // An exception without a message falls back to the offline text; the same text
                    // goes to a long toast and to an unshaded line in the content area.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    addLine(content, msg, 0)
                    // Authentication errors from the API end the session
                    if (e is ApiException && (e.message.orEmpty().contains("Token") || e.message.orEmpty().contains("autenticado"))) {
                        // Matching is by substring, e.g. an ApiException reading "Token inválido o
                        // caducado" contains "Token" and logs out; other ApiExceptions and all
                        // non-API exceptions leave the session as it is.
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    /**
     * Clears tropaContent again before drawing, so a second call does not duplicate rows. The
     * fixed lines alternate index 0 and 1 so they shade in turn, while each optional section
     * restarts its own indices at 0.
     */
    private fun bind(data: TropaDetalleDto) {
        val labels = data.labels
        // The title and the back button caption come from the response, replacing the texts the
        // layout starts with.
        findViewById<TextView>(R.id.tropaTitle).text = data.sectionTitle
        findViewById<Button>(R.id.btnBackTropa).text = labels.back

        val content = findViewById<LinearLayout>(R.id.tropaContent)
        content.removeAllViews()

        // The image is a 96 dp square; dp turns that into pixels, e.g. 192 px at density 2.0.
        val image = ImageView(this)
        image.layoutParams = LinearLayout.LayoutParams(dp(96), dp(96))
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        content.addView(image)
        ImageUrlHelper.load(this, image, data.imageUrl)

        // addLine returns its TextView, which lets only the name line be made bold.
        addLine(content, "${labels.name}: ${data.name}", 0).setTypeface(null, Typeface.BOLD)
        // A blank description is skipped rather than shown as an empty row.
        if (data.description.isNotBlank()) addLine(content, data.description, 0)
        addLine(content, "${labels.owned}: ${data.amountOwnedFmt}", 1)
        addLine(content, "${labels.costArm}: ${data.costArmFmt}", 0)
        addLine(content, "${labels.costMun}: ${data.costMunFmt}", 1)
        addLine(content, "${labels.costDol}: ${data.costDolFmt}", 0)
        addLine(content, "${labels.duration}: ${data.actualDurationFmt}", 1)

        // A section whose list is empty adds neither its title nor any rows.
        if (data.requirements.isNotEmpty()) {
            addSectionTitle(content, labels.requirements)
            // Each requirement shows its name followed by the arbol_level string formatted with
            // the level.
            data.requirements.forEachIndexed { i, r ->
                addLine(content, "${r.name} " + getString(R.string.arbol_level, r.level), i)
            }
        }
        if (data.bonusAttack.isNotEmpty()) {
            addSectionTitle(content, labels.bonusAttack)
            data.bonusAttack.forEachIndexed { i, b -> addLine(content, b, i) }
        }
        if (data.bonusDefense.isNotEmpty()) {
            addSectionTitle(content, labels.bonusDefense)
            data.bonusDefense.forEachIndexed { i, b -> addLine(content, b, i) }
        }
        if (data.modifiers.isNotEmpty()) {
            addSectionTitle(content, labels.modifier)
            data.modifiers.forEachIndexed { i, m -> addLine(content, "${m.unit}: ${m.multiplier}", i) }
        }

        // Stats table: one label column, then one column per header; each row's values follow its label.
        if (data.statHeaders.isNotEmpty()) {
            // The header row gets an empty first cell so header i sits above value i of each row,
            // e.g. headers [A, B] give cells ["", A, B] and a row with values [1, 2] gives [label,
            // 1, 2]. Index -1 selects white bold text.
            addTableRow(content, listOf("") + data.statHeaders, -1).setBackgroundColor(0xFF8B6914.toInt())
        }
        // Rows are drawn even when there are no headers; rows 1, 3, 5 and so on are shaded.
        data.statRows.forEachIndexed { i, row -> addTableRow(content, listOf(row.label) + row.values, i) }
    }

    /**
     * Uses the same background as the stats header row; padding values are raw pixels, not dp.
     */
    private fun addSectionTitle(parent: LinearLayout, title: String) {
        val tv = TextView(this)
        tv.setBackgroundColor(0xFF8B6914.toInt())
        tv.setPadding(12, 10, 12, 10)
        tv.text = title
        tv.setTextColor(0xFFFFFFFF.toInt())
        tv.textSize = 13f
        tv.setTypeface(tv.typeface, Typeface.BOLD)
        parent.addView(tv)
    }

    /**
     * Odd indices get the shaded background and even ones none; padding is in raw pixels. The view
     * is returned so callers can style it further.
     */
    private fun addLine(parent: LinearLayout, text: String, index: Int): TextView {
        val tv = TextView(this)
        tv.setPadding(12, 6, 12, 6)
        tv.setTextColor(0xFF2A1D19.toInt())
        tv.textSize = 13f
        tv.text = text
        if (index % 2 == 1) tv.setBackgroundColor(0xFFEBE1C5.toInt())
        parent.addView(tv)
        return tv
    }

    /** index -1 marks the header row (white bold text); other rows are zebra-striped. */
    private fun addTableRow(parent: LinearLayout, cells: List<String>, index: Int): LinearLayout {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.setPadding(8, 6, 8, 6)
        for (cell in cells) {
            val tv = TextView(this)
            // Zero width with weight 1 makes every cell share the row's width equally, whatever
            // the length of its text.
            tv.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            tv.text = cell
            tv.textSize = 12f
            if (index < 0) {
                tv.setTextColor(0xFFFFFFFF.toInt())
                tv.setTypeface(tv.typeface, Typeface.BOLD)
            } else {
                tv.setTextColor(0xFF2A1D19.toInt())
            }
            row.addView(tv)
        }
        // Kotlin's % keeps the sign, so -1 % 2 is -1 and the header row is not shaded here; the
        // colour bind sets on it afterwards stays.
        if (index % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
        parent.addView(row)
        return row
    }

    /**
     * Truncates instead of rounding, e.g. 96 at density 1.33 gives 127.68 and returns 127.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    /**
     * finish() removes this screen, so Back from the login screen does not return to it.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
