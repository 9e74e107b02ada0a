/*
 * Lets a user ask for password recovery by choosing a server and entering an email address. On
 * create it loads the server list on a background thread and fills the spinner from it. If that
 * call fails, it falls back to a single default server. The recover button reads the chosen
 * server's slug and the trimmed email, then calls forgotPassword off the main thread and shows the
 * returned text or the error on the UI thread. The servers field is written by the loader and read
 * by the button, so a tap before loading finishes finds an empty list and uses "s1".
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.concurrent.thread

class ForgotPasswordActivity : AppCompatActivity() {

    private lateinit var api: ApiClient
    private var servers: List<GameServerDto> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        findViewById<View>(R.id.recoverBackLogin).setOnClickListener { finish() }
        findViewById<View>(R.id.recoverGoRegister).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
            finish()
        }

        val spinner = findViewById<Spinner>(R.id.recoverSpinnerServer)
        val progress = findViewById<ProgressBar>(R.id.recoverProgress)
        val msg = findViewById<TextView>(R.id.recoverMsg)

        progress.visibility = View.VISIBLE
        thread {
            try {
                // An empty server list is replaced by one default entry, so the spinner always has
                // at least one slug to map to.
                servers = api.servers().servers.ifEmpty { listOf(GameServerDto("s1", "Servidor 1")) }
                runOnUiThread {
                    progress.visibility = View.GONE
                    // Each spinner item shows the server's name, or its slug when the name is
                    // blank, so spinner positions match indexes in servers.
                    spinner.adapter = ArrayAdapter(
                        this,
                        R.layout.spinner_item_dark,
                        servers.map { it.name.ifBlank { it.slug } },
                    ).also { it.setDropDownViewResource(R.layout.spinner_dropdown_item_dark) }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    progress.visibility = View.GONE
                    // The fallback list is set together with the one-item adapter, so spinner
                    // position 0 still maps to a real slug.
                    servers = listOf(GameServerDto("s1", "Servidor 1"))
                    spinner.adapter = ArrayAdapter(this, R.layout.spinner_item_dark, listOf("Servidor 1"))
                        .also { it.setDropDownViewResource(R.layout.spinner_dropdown_item_dark) }
                    msg.visibility = View.VISIBLE
                    msg.text = e.message ?: getString(R.string.offline_message)
                }
            }
        }

        findViewById<Button>(R.id.btnRecover).setOnClickListener {
            msg.visibility = View.GONE
            // A spinner with no selection reports -1, which becomes 0 here; any position without a
            // matching server falls back to "s1".
            val uni = servers.getOrNull(spinner.selectedItemPosition.coerceAtLeast(0))?.slug ?: "s1"
            val email = findViewById<EditText>(R.id.recoverEmail).text.toString().trim()
            if (email.isEmpty()) {
                msg.visibility = View.VISIBLE
                // This hint keeps whatever text colour the last request result left on msg.
                msg.text = "Escribe tu correo"
                return@setOnClickListener
            }
            progress.visibility = View.VISIBLE
            // The button stays disabled while the request runs and is re-enabled in both the
            // success and the failure branch.
            findViewById<Button>(R.id.btnRecover).isEnabled = false
            thread {
                try {
                    val text = api.forgotPassword(uni, email)
                    runOnUiThread {
                        progress.visibility = View.GONE
                        findViewById<Button>(R.id.btnRecover).isEnabled = true
                        msg.setTextColor(0xFFB2FF59.toInt())
                        msg.visibility = View.VISIBLE
                        msg.text = text
                        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        progress.visibility = View.GONE
                        findViewById<Button>(R.id.btnRecover).isEnabled = true
                        msg.setTextColor(0xFFFFB3B3.toInt())
                        msg.visibility = View.VISIBLE
                        // A null exception message falls back to the offline string resource.
                        msg.text = e.message ?: getString(R.string.offline_message)
                    }
                }
            }
        }
    }
}
