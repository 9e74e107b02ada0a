/*
 * Runs the login screen. If SessionStore already reports a login, it jumps straight to
 * OverviewActivity. Otherwise a background thread loads the server list into a spinner, and
 * selecting an entry shows that server's status and player counts. The login button checks that
 * the chosen server is not closed and that both fields are filled, then calls ApiClient.login off
 * the main thread. On success it stores the token, server, username and feature flags in the
 * session before opening OverviewActivity. The servers list and gameVersion are written by the
 * loader thread and read by the spinner callback and the button handler, while view updates go
 * through runOnUiThread.
 */
package com.fenvovex.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlin.concurrent.thread

class LoginActivity : AppCompatActivity() {
    private lateinit var api: ApiClient
    private lateinit var session: SessionStore
    /**
     * Starts empty, so until the load finishes getOrNull finds no server, the login slug becomes
     * empty and applyServerStats returns without touching the views.
     */
    private var servers: List<GameServerDto> = emptyList()
    private var gameVersion: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url))

        // Checked before setContentView so a logged-in user never sees the login layout; the
        // return keeps the rest of onCreate from looking up views that were never inflated.
        if (session.isLoggedIn()) {
            startActivity(Intent(this, OverviewActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_login)
        ApkUpdateChecker.check(this)

        val spinner = findViewById<Spinner>(R.id.spinnerServer)
        val inputUser = findViewById<EditText>(R.id.inputUser)
        val inputPassword = findViewById<EditText>(R.id.inputPassword)
        val btnLogin = findViewById<Button>(R.id.btnLogin)
        val error = findViewById<TextView>(R.id.loginError)
        val progress = findViewById<ProgressBar>(R.id.loginProgress)
        val serverStatus = findViewById<TextView>(R.id.serverStatus)

        // Clears the online, registered and version fields until a server's stats are applied.
        bindStatsPlaceholders()
        bindLegalPage(R.id.linkPrivacy, "privacy")
        bindLegalPage(R.id.linkTerms, "terms")
        // The version label also works as the link to the changelog page.
        bindLegalPage(R.id.gameVersionValue, "changelog")
        findViewById<View>(R.id.linkRegister).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        findViewById<View>(R.id.linkForgot).setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
        bindExternalLink(R.id.btnFacebook, getString(R.string.url_facebook))
        bindExternalLink(R.id.btnForum, getString(R.string.url_forum))
        bindExternalLink(R.id.btnTrailer, getString(R.string.url_trailer))

        // Positions line up with servers because the adapter's names are mapped from that list in
        // the same order.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                applyServerStats(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        progress.visibility = View.VISIBLE
        thread {
            try {
                val response = api.servers()
                // A version made only of whitespace is stored as empty.
                gameVersion = response.version.ifBlank { "" }
                servers = response.servers
                runOnUiThread {
                    progress.visibility = View.GONE
                    // An empty response is replaced by a single placeholder entry so the spinner
                    // always has one item to select.
                    if (servers.isEmpty()) {
                        servers = listOf(GameServerDto("", "Servidor 1"))
                    }
                    // Falls back to the slug when the name is blank, so a server with a blank name
                    // and slug "s2" is listed as "s2".
                    val names = servers.map { it.name.ifBlank { it.slug } }
                    val adapter = ArrayAdapter(this, R.layout.spinner_item_dark, names)
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_dark)
                    spinner.adapter = adapter
                    // Shows the first entry's stats right away instead of leaving the
                    // placeholders.
                    applyServerStats(0)
                }
            } catch (e: Exception) {
                // On failure the spinner gets one placeholder entry and the status shows the
                // generic open text. The error line shows the exception message, or the offline
                // string if there is none.
                runOnUiThread {
                    progress.visibility = View.GONE
                    servers = listOf(GameServerDto("", "Servidor 1"))
                    val adapter = ArrayAdapter(this, R.layout.spinner_item_dark, listOf("Servidor 1"))
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_dark)
                    spinner.adapter = adapter
                    serverStatus.text = getString(R.string.server_status_open)
                    bindStatsPlaceholders()
                    error.visibility = View.VISIBLE
                    error.text = e.message ?: getString(R.string.offline_message)
                }
            }
        }

        btnLogin.setOnClickListener {
            error.visibility = View.GONE
            // selectedItemPosition is -1 when nothing is selected, and coercing it turns that into
            // the first entry.
            val idx = spinner.selectedItemPosition.coerceAtLeast(0)
            val uniSlug = servers.getOrNull(idx)?.slug.orEmpty()
            // Only an explicit false blocks the login, so a missing server passes. A closed server
            // with a blank statusLine shows "Servidor cerrado".
            if (servers.getOrNull(idx)?.isOpen == false) {
                error.visibility = View.VISIBLE
                error.text = servers.getOrNull(idx)?.statusLine?.ifBlank { "Servidor cerrado" } ?: "Servidor cerrado"
                return@setOnClickListener
            }
            val user = inputUser.text.toString().trim()
            // The password is not trimmed, so spaces the user typed remain part of it.
            val pass = inputPassword.text.toString()
            if (user.isEmpty() || pass.isEmpty()) {
                error.visibility = View.VISIBLE
                error.text = "Escribe usuario y contraseña"
                return@setOnClickListener
            }
            // Disabled while the request runs so repeated taps don't start more logins. It is
            // re-enabled only on failure, because success finishes the activity.
            btnLogin.isEnabled = false
            progress.visibility = View.VISIBLE
            thread {
                try {
                    val result = api.login(uniSlug, user, pass)
                    // The session is written on the worker thread before the UI switch, so
                    // OverviewActivity starts with the token, server, username and flags already
                    // stored.
                    session.token = result.token
                    session.server = result.server
                    session.username = user
                    session.applyFeatures(result.marketEnabled, result.padrinoEnabled, result.donationsEnabled)
                    runOnUiThread {
                        startActivity(Intent(this, OverviewActivity::class.java))
                        finish()
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        progress.visibility = View.GONE
                        btnLogin.isEnabled = true
                        error.visibility = View.VISIBLE
                        error.text = e.message ?: getString(R.string.offline_message)
                    }
                }
            }
        }
    }

    private fun applyServerStats(index: Int) {
        // An index outside the list leaves every view as it was.
        val server = servers.getOrNull(index) ?: return
        // With a blank statusLine, an open server named "Alpha" shows "Alpha: Open".
        findViewById<TextView>(R.id.serverStatus).text =
            server.statusLine.ifBlank {
                "${server.name}: ${if (server.isOpen) "Open" else "Closed"}"
            }
        findViewById<TextView>(R.id.playersOnlineValue).text = server.online.toString()
        findViewById<TextView>(R.id.playersRegisteredValue).text = server.registered.toString()
        findViewById<TextView>(R.id.gameVersionValue).apply {
            text = gameVersion
            // The underline is set again on each update so the version keeps its link look.
            paint.isUnderlineText = true
        }
    }

    private fun bindStatsPlaceholders() {
        findViewById<TextView>(R.id.playersOnlineValue).text = ""
        findViewById<TextView>(R.id.playersRegisteredValue).text = ""
        findViewById<TextView>(R.id.gameVersionValue).apply {
            text = ""
            paint.isUnderlineText = true
        }
    }

    private fun absoluteGameUrl(path: String): String {
        val base = getString(R.string.api_base_url)
        return base + if (path.startsWith("/")) path else "/$path"
    }

    /**
     * The "kind" extra tells LegalPageActivity which page to show.
     */
    private fun bindLegalPage(viewId: Int, kind: String) {
        findViewById<View>(viewId).setOnClickListener {
            startActivity(
                Intent(this, LegalPageActivity::class.java)
                    .putExtra("kind", kind),
            )
        }
    }

    private fun bindExternalLink(viewId: Int, url: String) {
        findViewById<View>(viewId).setOnClickListener {
            try {
                // Any failure here, such as no app being able to open the URL, is swallowed, so
                // the tap does nothing instead of crashing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (_: Exception) {
            }
        }
    }

}
