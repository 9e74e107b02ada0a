/*
 * Loads the server list into a spinner, then collects registration fields and sends them through
 * ApiClient. Both network calls run on background threads and post their results back with
 * runOnUiThread, because views may only be touched on the main thread. The servers list is filled
 * by the load step and read by the register button to turn the spinner position into a slug. A
 * failed load still leaves one default server selectable, so registration can go ahead.
 */
package com.fenvovex.app

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.concurrent.thread

class RegisterActivity : AppCompatActivity() {

    private lateinit var api: ApiClient
    private var servers: List<GameServerDto> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // Removes any trailing '/' characters from the configured base URL before building the
        // client.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        findViewById<View>(R.id.regBack).setOnClickListener { finish() }
        val spinner = findViewById<Spinner>(R.id.regSpinnerServer)
        val progress = findViewById<ProgressBar>(R.id.regProgress)
        val error = findViewById<TextView>(R.id.regError)

        progress.visibility = View.VISIBLE
        // Fetches the server list off the main thread, so the screen stays responsive while it
        // loads.
        thread {
            try {
                // Fall back to a single default server when the list comes back empty
                servers = api.servers().servers.ifEmpty { listOf(GameServerDto("s1", "Servidor 1")) }
                runOnUiThread {
                    progress.visibility = View.GONE
                    // Shows each server's name, or its slug when the name is blank.
                    spinner.adapter = ArrayAdapter(
                        this,
                        R.layout.spinner_item_dark,
                        servers.map { it.name.ifBlank { it.slug } },
                    ).apply { setDropDownViewResource(R.layout.spinner_dropdown_item_dark) }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    progress.visibility = View.GONE
                    // Uses the same single default as the empty-list case, so a later click
                    // resolves to slug "s1".
                    servers = listOf(GameServerDto("s1", "Servidor 1"))
                    spinner.adapter = ArrayAdapter(this, R.layout.spinner_item_dark, listOf("Servidor 1")).apply {
                        setDropDownViewResource(R.layout.spinner_dropdown_item_dark)
                    }
                    error.visibility = View.VISIBLE
                    // Exceptions without a message show the offline string resource.
                    error.text = e.message ?: getString(R.string.offline_message)
                }
            }
        }

        findViewById<Button>(R.id.btnRegister).setOnClickListener {
            error.visibility = View.GONE
            // An empty spinner reports position -1, which is raised to 0 here so the lookup below
            // uses the first server.
            val idx = spinner.selectedItemPosition.coerceAtLeast(0)
            // A missing entry, for example index 0 of an empty list, falls back to "s1".
            val slug = servers.getOrNull(idx)?.slug ?: "s1"
            val name = findViewById<EditText>(R.id.regName).text.toString().trim()
            val username = findViewById<EditText>(R.id.regUsername).text.toString().trim()
            val email = findViewById<EditText>(R.id.regEmail).text.toString().trim()
            // Passwords are not trimmed, so spaces the user typed are kept.
            val password = findViewById<EditText>(R.id.regPassword).text.toString()
            val passwordConfirm = findViewById<EditText>(R.id.regPasswordConfirm).text.toString()
            val priv = findViewById<CheckBox>(R.id.regPrivacy).isChecked
            val cond = findViewById<CheckBox>(R.id.regTerms).isChecked
            // Both boxes must be checked; otherwise nothing is sent and the button stays enabled.
            if (!priv || !cond) {
                error.visibility = View.VISIBLE
                error.text = "Debes aceptar privacidad y condiciones"
                return@setOnClickListener
            }
            progress.visibility = View.VISIBLE
            // Disabling the button blocks repeat submissions while a request is running; it is
            // enabled again only on failure, because success closes the screen.
            findViewById<Button>(R.id.btnRegister).isEnabled = false
            thread {
                try {
                    // The returned string is shown to the user as the success message.
                    val msg = api.register(slug, name, username, email, password, passwordConfirm, priv, cond)
                    runOnUiThread {
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                        finish()
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        progress.visibility = View.GONE
                        findViewById<Button>(R.id.btnRegister).isEnabled = true
                        error.visibility = View.VISIBLE
                        error.text = e.message ?: getString(R.string.offline_message)
                    }
                }
            }
        }
    }
}
