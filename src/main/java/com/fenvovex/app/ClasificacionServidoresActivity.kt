/*
 * Lists the servers whose rankings can be viewed and opens ClasificacionActivity for the one
 * tapped, passing its slug and name as extras. A logged-out user is sent to login from onCreate
 * before any layout exists; otherwise onCreate sets up the in-game header and drawer. Every
 * onResume refetches the list on a background thread, and bindServidores rebuilds the rows on the
 * UI thread, so the list is fresh each time the screen comes back to the front.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/** Lista de servidores; cada uno abre la clasificación de ese servidor. */
class ClasificacionServidoresActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * lateinit rather than nullable, which is why onResume and onDestroy test
     * ::header.isInitialized: onCreate returns before creating it for a logged-out user.
     */
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_clasificacion_servidores)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        // "clasificacion_servidores" is the key this screen's entry carries in the shared menu;
        // the lambda handles its logout entry.
        header.setup(drawer, findViewById(R.id.menuList), "clasificacion_servidores") { doLogout() }
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        if (!session.isLoggedIn()) return
        // Loaded on every resume, not only the first, so coming back from a server's ranking
        // refetches the list.
        loadServidores()
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        // Token and server are captured before session.clear so the background logout call can
        // still use them.
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun loadServidores() {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        thread {
            try {
                val data = api.clasificacionServidores(token, server)
                // The request runs on a worker thread and only the binding hops to the UI thread.
                runOnUiThread { bindServidores(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    // An ApiException whose message mentions "Token" or "autenticado" counts as
                    // lost authentication; other errors only show the toast.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bindServidores(data: ClasificacionServidoresDto) {
        findViewById<TextView>(R.id.servidoresTitle).text = data.pageTitle
        findViewById<TextView>(R.id.servidoresIntro).apply {
            text = data.intro
            // A blank intro or note is hidden instead of leaving an empty line.
            visibility = if (data.intro.isBlank()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.servidoresNote).apply {
            text = data.note
            visibility = if (data.note.isBlank()) View.GONE else View.VISIBLE
        }

        val list = findViewById<LinearLayout>(R.id.servidoresList)
        // Rows are removed first because this runs on every resume.
        list.removeAllViews()
        val empty = findViewById<TextView>(R.id.servidoresEmpty)
        if (data.servers.isEmpty()) {
            empty.text = data.empty
            empty.visibility = View.VISIBLE
            // With no servers only the server's empty text is shown and no rows are built.
            return
        }
        empty.visibility = View.GONE

        data.servers.forEachIndexed { index, item ->
            list.addView(TextView(this).apply {
                // The current server gets currentBadge appended after two spaces, so name "Norte"
                // with badge "★" reads "Norte  ★".
                text = if (item.isCurrent) "${item.name}  ${data.currentBadge}" else item.name
                setTextColor(0xFF7A0A0A.toInt())
                textSize = 13f
                setTypeface(null, Typeface.BOLD)
                setPadding(12, 14, 12, 14)
                // Background alternates by index parity: 0, 2, 4 lighter, 1, 3, 5 darker.
                setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE4D7B4.toInt())
                setOnClickListener {
                    // Every row opens the ranking, the current server's included; slug and name
                    // travel as ClasificacionActivity's foreign-server extras.
                    startActivity(
                        Intent(this@ClasificacionServidoresActivity, ClasificacionActivity::class.java)
                            .putExtra(ClasificacionActivity.EXTRA_FOREIGN_SLUG, item.slug)
                            .putExtra(ClasificacionActivity.EXTRA_FOREIGN_NAME, item.name)
                    )
                }
            })
        }
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
