/*
 * Edits the family description on a reused generic edit layout. onCreate checks the session and
 * sets up the drawer header. It then gives the hint, the first label and the first input their
 * text, makes them visible and fills the input from EXTRA_DESCRIPTION. save sends the input text
 * as typed on a worker thread. On success it shows the returned message and finishes; on failure
 * it turns the button back on and shows the error in both the status view and a toast.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * FamiliaDescripcionActivity — Editar descripción de la familia,
 * reutilizando el layout genérico activity_familia_edit.
 */
class FamiliaDescripcionActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    /**
     * Stays null when onCreate returns early for a logged-out user, hence the safe calls in
     * onDestroy and onResume.
     */
    private var header: IngameHeader? = null

    companion object {
        /**
         * Intent key callers use to pass the current description; when it is absent the field
         * starts empty.
         */
        const val EXTRA_DESCRIPTION = "description"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url))

        // Redirects before the layout is set, so drawer and header stay uninitialised on this
        // path.
        if (!session.isLoggedIn()) { goLogin(); return }
        setContentView(R.layout.activity_familia_edit)

        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api).also {
            it.setup(drawer, findViewById(R.id.menuList), "familia") { doLogout() }
        }

        findViewById<TextView>(R.id.familiaEditBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.familiaEditTitle).text = getString(R.string.familia_change_description)

        // Each reused view gets its text here and is made visible explicitly, so it shows whatever
        // visibility the layout gives it by default.
        findViewById<TextView>(R.id.familiaEditHint).apply {
            text = getString(R.string.familia_description_hint)
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.familiaEditLabel1).apply {
            text = getString(R.string.familia_description_heading)
            visibility = View.VISIBLE
        }
        // Se precarga la descripción actual recibida en el intent
        findViewById<EditText>(R.id.familiaEditInput1).apply {
            visibility = View.VISIBLE
            setText(intent.getStringExtra(EXTRA_DESCRIPTION) ?: "")
        }
        findViewById<Button>(R.id.btnFamiliaEditSave).setOnClickListener { save() }
    }

    override fun onDestroy() { header?.onDestroy(); super.onDestroy() }
    override fun onResume() { super.onResume(); header?.onResume() }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    private fun doLogout() {
        // Captured before session.clear() so the background logout still has the credentials.
        val tok = session.token; val serv = session.server
        thread { if (tok != null && serv != null) api.logout(tok, serv) }
        session.clear()
        goLogin()
    }

    private fun save() {
        val tok = session.token ?: return goLogin()
        val serv = session.server ?: return goLogin()
        // Unlike the circular screen, the text is neither trimmed nor checked for emptiness, so a
        // blank description is sent as is.
        val input = findViewById<EditText>(R.id.familiaEditInput1).text?.toString().orEmpty()
        val btn = findViewById<Button>(R.id.btnFamiliaEditSave)
        val status = findViewById<TextView>(R.id.familiaEditStatus)
        // Disabling the button blocks a second save while the request is in flight.
        btn.isEnabled = false
        // Hides any earlier error so only the outcome of this attempt is shown.
        status.visibility = View.GONE

        thread {
            try {
                val msg = api.familiaUpdateDescription(tok, serv, input)
                runOnUiThread {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    btn.isEnabled = true
                    // Computed once so the status view and the toast show the same text.
                    val msg = e.message ?: getString(R.string.offline_message)
                    status.text = msg
                    status.visibility = View.VISIBLE
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun goLogin() {
        // Brings an existing LoginActivity forward and clears the activities above it; finish then
        // removes this screen.
        startActivity(Intent(this, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
