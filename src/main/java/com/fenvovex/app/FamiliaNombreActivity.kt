/*
 * Lets a logged-in user change a familia's tag and name. It reuses a generic edit layout by
 * relabelling and revealing two inputs, prefilled from intent extras. onCreate checks the session
 * before anything else, then wires the shared header and drawer. save() validates the trimmed
 * lengths and calls the API on a background thread. On success it shows the server's message and
 * closes; on failure it re-enables the button and shows the error. Logging out, or a missing token
 * or server, leads back to the login screen.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class FamiliaNombreActivity : AppCompatActivity() {

    /**
     * Intent extra keys callers use to prefill the two inputs; an absent extra leaves that field
     * empty.
     */
    companion object {
        const val EXTRA_TAG = "tag"
        const val EXTRA_NAME = "name"
    }

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        // Checked before setContentView, so a logged-out user never gets the layout and drawer and
        // header stay uninitialized.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }
        setContentView(R.layout.activity_familia_edit)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(drawer, findViewById(R.id.menuList), "familia") { doLogout() }

        findViewById<TextView>(R.id.familiaEditBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.familiaEditTitle).text = getString(R.string.familia_change_tag_name)
        findViewById<TextView>(R.id.familiaEditHint).apply {
            text = getString(R.string.familia_tag_name_hint)
            visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.familiaEditLabel1).apply {
            text = getString(R.string.familia_row_tag)
            visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.familiaEditInput1).apply {
            visibility = View.VISIBLE
            minHeight = 0
            inputType = InputType.TYPE_CLASS_TEXT
            // Caps typing at the 8-character maximum that save() enforces; the 2-character minimum
            // is only checked on save.
            filters = arrayOf(InputFilter.LengthFilter(8))
            setText(intent.getStringExtra(EXTRA_TAG) ?: "")
        }

        findViewById<TextView>(R.id.familiaEditLabel2).apply {
            text = getString(R.string.familia_row_name)
            visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.familiaEditInput2).apply {
            visibility = View.VISIBLE
            // Caps typing at save()'s 30-character maximum; the 3-character minimum is checked
            // only on save.
            filters = arrayOf(InputFilter.LengthFilter(30))
            setText(intent.getStringExtra(EXTRA_NAME) ?: "")
        }

        findViewById<Button>(R.id.btnFamiliaEditSave).setOnClickListener { save() }
    }

    override fun onDestroy() {
        // Needed because the logged-out early return in onCreate never assigns header.
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        super.onBackPressed()
    }

    private fun doLogout() {
        // Token and server are captured before session.clear(), so the background logout still has
        // them. The user is sent to login without waiting for that call.
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun save() {
        // Without a token or server, nothing is sent and the user is routed to login instead.
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        // Trimmed before the length checks, so "  ab " counts as 2 characters and passes.
        val tag = findViewById<EditText>(R.id.familiaEditInput1).text?.toString()?.trim() ?: ""
        val name = findViewById<EditText>(R.id.familiaEditInput2).text?.toString()?.trim() ?: ""
        if (tag.length !in 2..8) {
            Toast.makeText(this, R.string.familia_tag_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        if (name.length !in 3..30) {
            Toast.makeText(this, R.string.familia_name_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        val btn = findViewById<Button>(R.id.btnFamiliaEditSave)
        val status = findViewById<TextView>(R.id.familiaEditStatus)
        // Disabled while the request runs to block repeat submits. Only the failure path
        // re-enables it, because success finishes the activity.
        btn.isEnabled = false
        status.visibility = View.GONE
        thread {
            try {
                val msg = api.familiaUpdateTagName(token, server, tag, name)
                runOnUiThread {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    btn.isEnabled = true
                    // An exception without a message falls back to the offline text, shown both
                    // inline and as a toast.
                    val m = e.message ?: getString(R.string.offline_message)
                    status.text = m
                    status.visibility = View.VISIBLE
                    Toast.makeText(this, m, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun goLogin() {
        // CLEAR_TOP together with finish() leaves this screen off the back stack.
        startActivity(
            Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
        )
        finish()
    }
}
