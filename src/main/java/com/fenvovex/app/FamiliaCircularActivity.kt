/*
 * Lets a logged-in user pick recipient ranks and send a text circular to their members. onCreate
 * checks the session, installs the drawer header and calls load, which fetches the admin data on a
 * worker thread and hands it to bind on the UI thread. bind rebuilds the content area and refills
 * recipientBoxes with an "all" box, checked by default, plus one box per rank except the
 * founder's. send reads those boxes at click time, checks the text and recipients, posts them off
 * the main thread and closes the screen on success. A missing token or server at any step sends
 * the user to login.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * FamiliaCircularActivity — Circular familiar.
 * Carta-circular: elegir uno o varios rangos destinatarios (default: todos)
 * y enviar un texto a sus miembros.
 */
class FamiliaCircularActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Nullable because onCreate can return before it is built when logged out, so the lifecycle
     * overrides use safe calls.
     */
    private var header: IngameHeader? = null

    /** (rankIdWire, checkbox). rankIdWire = "-1" para "todos", id numérico para un rango concreto. */
    private val recipientBoxes = mutableListOf<Pair<String, CheckBox>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url))

        // Returns before the layout exists, so drawer and header are never set on this path.
        if (!session.isLoggedIn()) { goLogin(); return }
        setContentView(R.layout.activity_familia_admin)

        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api).also {
            it.setup(drawer, findViewById(R.id.menuList), "familia") { doLogout() }
        }

        findViewById<TextView>(R.id.familiaAdminBack).setOnClickListener { finish() }

        load()
    }

    override fun onDestroy() { header?.onDestroy(); super.onDestroy() }
    override fun onResume() { super.onResume(); header?.onResume() }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    private fun doLogout() {
        // Token and server are captured first because session.clear() below wipes them before the
        // worker thread reads them.
        val tok = session.token; val serv = session.server
        thread { if (tok != null && serv != null) api.logout(tok, serv) }
        session.clear()
        goLogin()
    }

    private fun load() {
        // goLogin returns Unit, so this redirects and leaves load in one expression.
        val tok = session.token ?: return goLogin()
        val serv = session.server ?: return goLogin()
        val status = findViewById<TextView>(R.id.familiaAdminStatus)
        // Hides any error left from an earlier attempt before fetching again.
        status.visibility = View.GONE

        thread {
            try {
                val data = api.familiaAdmin(tok, serv)
                // View changes must run on the main thread, so the result is posted back.
                runOnUiThread { bind(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    status.text = e.message ?: getString(R.string.offline_message)
                    status.visibility = View.VISIBLE
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun bind(data: FamiliaAdminDto) {
        findViewById<TextView>(R.id.familiaAdminTitle).text = data.labelCircularTitle
        val content = findViewById<LinearLayout>(R.id.familiaAdminContent)
        // Clearing both the views and the list keeps recipientBoxes matched one-to-one with the
        // checkboxes on screen, even if bind runs again.
        content.removeAllViews()
        recipientBoxes.clear()

        // Without permission only a hint is shown and recipientBoxes stays empty.
        if (!data.canCircular) {
            content.addView(hint(getString(R.string.familia_no_permission)))
            return
        }

        // ── Selector de destinatarios: "Todos" + un checkbox por cada rango, fundador oculto ──
        content.addView(sectionTitle(data.labelRecipients))
        val allBox = CheckBox(this).apply {
            text = data.labelRecipientsAll
            isChecked = true
            setTextColor(0xFF2A1D19.toInt())
        }
        content.addView(allBox)
        // "-1" is the wire id meaning every rank.
        recipientBoxes.add("-1" to allBox)

        for (r in data.ranks) {
            // Case-insensitive match, so a rank named "FOUNDER" is skipped when founderRankName is
            // "Founder".
            if (r.name.equals(data.founderRankName, ignoreCase = true)) continue
            val box = CheckBox(this).apply {
                text = r.name
                setTextColor(0xFF2A1D19.toInt())
            }
            content.addView(box)
            // The numeric id is stored as a string so it shares one list type with "-1".
            recipientBoxes.add(r.id.toString() to box)
        }

        // ── Texto de la circular ──
        content.addView(sectionTitle(data.labelText))
        val input = EditText(this).apply {
            minHeight = 140
            setBackgroundColor(0xFFFFF8E7.toInt())
            setPadding(10, 10, 10, 10)
            setTextColor(0xFF241F1C.toInt())
            gravity = Gravity.TOP or Gravity.START
            id = View.generateViewId()
        }
        content.addView(input)

        val btn = Button(this).apply {
            text = data.labelSend
            setBackgroundResource(R.drawable.bg_enter_button)
            // Clearing the tint keeps the drawable's own colours instead of the theme tint.
            backgroundTintList = null
            setTextColor(0xFFF5E8CE.toInt())
            setTypeface(null, android.graphics.Typeface.BOLD)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 16 }
        }
        content.addView(btn)
        // The text is read when the button is clicked, not when the button is built.
        btn.setOnClickListener { send(input.text?.toString().orEmpty(), btn) }
    }

    private fun send(text: String, btn: Button) {
        val tok = session.token ?: return goLogin()
        val serv = session.server ?: return goLogin()
        val clean = text.trim()
        // Whitespace-only text trims to empty and is rejected here, before any network call.
        if (clean.isEmpty()) { Toast.makeText(this, R.string.familia_message_empty, Toast.LENGTH_SHORT).show(); return }

        // Ids are sent as checked, so "all" plus rank 3 gives ["-1", "3"] with nothing removed.
        val rankIds = recipientBoxes.filter { it.second.isChecked }.map { it.first }
        if (rankIds.isEmpty()) { Toast.makeText(this, R.string.familia_circular_no_recipients, Toast.LENGTH_SHORT).show(); return }

        // Disabled to block a second send while the request runs; only the failure branch turns it
        // back on, since success finishes the screen.
        btn.isEnabled = false
        thread {
            try {
                val msg = api.familiaSendCircular(tok, serv, clean, rankIds)
                runOnUiThread {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    btn.isEnabled = true
                    // Falls back to the offline text when the exception has no message.
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // ---------- UI helpers ----------

    private fun sectionTitle(text: String) = TextView(this).apply {
        // this.text is needed because the parameter named text shadows the TextView property.
        this.text = text
        setTextColor(0xFF2A1D19.toInt())
        setTypeface(null, android.graphics.Typeface.BOLD)
        textSize = 12f
        setPadding(0, 10, 0, 6)
    }

    private fun hint(text: String) = TextView(this).apply {
        this.text = text
        setTextColor(0xFF4A2F20.toInt())
        textSize = 12f
    }

    private fun goLogin() {
        // CLEAR_TOP makes an existing LoginActivity in the task come forward and closes the
        // activities above it; finish also ends this screen.
        startActivity(Intent(this, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
