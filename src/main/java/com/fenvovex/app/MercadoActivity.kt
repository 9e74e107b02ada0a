/*
 * Shows a market screen that first checks the session and sends the user to login when logged out,
 * or to the overview when the market flag is off. On each resume it repeats those checks and then
 * fetches balances on a background thread, binding them on the UI thread. A local form with two
 * resource spinners and an amount field recomputes an exchange estimate whenever any input
 * changes, and keeps the two selected resources different. The confirm button only shows a toast.
 * The header is told about resume and destroy in step with the activity.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.text.NumberFormat
import java.util.Locale
import kotlin.concurrent.thread

class MercadoActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private var header: IngameHeader? = null
    // Suppresses re-entrant estimates while the receive spinner is changed programmatically
    private var updatingReceive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Each redirect returns before setContentView, so a finishing activity never inflates its
        // views or assigns the drawer.
        if (!session.isLoggedIn()) { goLogin(); return }
        if (!session.marketEnabled) {
            Toast.makeText(this, R.string.mercado_disabled, Toast.LENGTH_SHORT).show()
            goOverview(); return
        }
        setContentView(R.layout.activity_mercado)
        drawer = findViewById(R.id.drawerLayout)
        // The header is kept so onResume and onDestroy can forward to it; it stays null after an
        // early redirect, hence the safe calls.
        header = IngameHeader(this, session, api).also {
            it.setup(
                drawer,
                findViewById<ListView>(R.id.menuList),
                "mercado",
                { doLogout() },
            )
        }

        bindForm()
        findViewById<Button>(R.id.btnConfirmar).setOnClickListener {
            Toast.makeText(this, R.string.mercado_web_only, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        // The flags are checked again because they can change after onCreate; for example,
        // loadMercado clears marketEnabled when the server reports the market as unavailable.
        if (!session.isLoggedIn()) return
        if (!session.marketEnabled) { goOverview(); return }
        loadMercado()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open drawer first, and only a closed drawer lets back leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    /**
     * The key identifies the resource in the estimate, while toString returns the label so the
     * ArrayAdapter shows readable text.
     */
    private data class ResourceOption(val key: String, val label: String) {
        override fun toString(): String = label
    }

    private fun bindForm() {
        val options = listOf(
            ResourceOption("arm", getString(R.string.mercado_res_arm)),
            ResourceOption("mun", getString(R.string.mercado_res_mun)),
            ResourceOption("dol", getString(R.string.mercado_res_dol)),
        )
        val give = findViewById<Spinner>(R.id.mercadoGive)
        val receive = findViewById<Spinner>(R.id.mercadoReceive)
        give.adapter = spinnerAdapter(options)
        receive.adapter = spinnerAdapter(options)
        // The initial selections differ, so the first estimate does not need the fallback swap.
        give.setSelection(0)
        receive.setSelection(1)

        val watcher = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) = updateEstimate()
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        give.onItemSelectedListener = watcher
        receive.onItemSelectedListener = watcher

        findViewById<EditText>(R.id.mercadoAmount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateEstimate()
        })
        updateEstimate()
    }

    private fun spinnerAdapter(options: List<ResourceOption>) =
        ArrayAdapter(this, R.layout.spinner_item_mapa, options).apply {
            setDropDownViewResource(R.layout.spinner_dropdown_item_mapa)
        }

    private fun selectedKey(spinner: Spinner): String =
        (spinner.selectedItem as? ResourceOption)?.key ?: "arm"

    /**
     * When both spinners hold the same resource, receive moves to the first other key in the order
     * arm, mun, dol. For example, dol and dol makes receive arm. recv is then set directly, so
     * this pass already uses the fallback.
     */
    private fun updateEstimate() {
        if (updatingReceive) return
        val give = selectedKey(findViewById(R.id.mercadoGive))
        val recvSpinner = findViewById<Spinner>(R.id.mercadoReceive)
        var recv = selectedKey(recvSpinner)
        if (give == recv) {
            val fallback = listOf("arm", "mun", "dol").first { it != give }
            val idx = (0 until recvSpinner.count).indexOfFirst {
                (recvSpinner.getItemAtPosition(it) as ResourceOption).key == fallback
            }
            if (idx >= 0) {
                updatingReceive = true
                recvSpinner.setSelection(idx)
                recv = fallback
                updatingReceive = false
            }
        }

        // An empty or non-numeric amount counts as 0, and a negative one is raised to 0; for
        // example "-5" and "abc" both give 0.
        val amount = findViewById<EditText>(R.id.mercadoAmount).text.toString().toLongOrNull()?.coerceAtLeast(0) ?: 0L
        // Relative worth of each resource used for the exchange estimate
        val values = mapOf("arm" to 2L, "mun" to 1L, "dol" to 10L)
        // Multiplies before dividing so the integer division truncates only once, in BigInteger so
        // a large amount cannot overflow. For example, 7 arm to mun gives 2*7/1 = 14, while 7 mun
        // to dol gives 1*7/10 = 0.
        val out = (values[give] ?: 1L).toBigInteger() * amount.toBigInteger() / (values[recv] ?: 1L).toBigInteger()
        val labels = mapOf(
            "arm" to getString(R.string.mercado_label_arm),
            "mun" to getString(R.string.mercado_label_mun),
            "dol" to getString(R.string.mercado_label_dol),
        )
        // Spanish grouping puts dots between thousands, so 1234567 is shown as "1.234.567".
        val fmt = NumberFormat.getIntegerInstance(Locale("es", "ES")).format(out)
        findViewById<TextView>(R.id.mercadoEstimate).text =
            getString(R.string.mercado_estimate_value, fmt, labels[recv] ?: "")
    }

    /**
     * The token and server are read before session.clear so the background logout call still has
     * them, while the user is sent to login at once without waiting.
     */
    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun loadMercado() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        // A status message from an earlier failure is hidden before the new request starts.
        findViewById<TextView>(R.id.mercadoStatus).visibility = View.GONE

        thread {
            try {
                val d = api.mercado(token, server)
                // UI updates go through runOnUiThread because the request runs on a worker thread.
                runOnUiThread { bindMercado(d) }
            } catch (e: Exception) {
                runOnUiThread {
                    // The exception text is shown both as a toast and in the status view, with the
                    // offline message used when the exception has none.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    findViewById<TextView>(R.id.mercadoStatus).apply {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    // Auth failures are recognised by the substrings "Token" or "autenticado"; the
                    // return skips the market check below after the session is cleared.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                        return@runOnUiThread
                    }
                    if (e is ApiException && e.message?.contains("mercado no está disponible") == true) {
                        // Clearing the flag makes later onCreate and onResume calls redirect to
                        // the overview instead of loading.
                        session.marketEnabled = false
                        goOverview()
                    }
                }
            }
        }
    }

    private fun bindMercado(d: MercadoDto) {
        // Balances arrive already formatted in the DTO and are shown as is; the server info falls
        // back to "—" and an empty username.
        findViewById<TextView>(R.id.mercadoBalancesTitle).text =
            getString(R.string.mercado_resources_at, d.coords)
        findViewById<TextView>(R.id.mercadoArm).text = d.armFmt
        findViewById<TextView>(R.id.mercadoMun).text = d.munFmt
        findViewById<TextView>(R.id.mercadoDol).text = d.dolFmt
        findViewById<TextView>(R.id.menuServerInfo).text =
            getString(R.string.menu_server_info, session.server ?: "—", session.username ?: "")
    }

    private fun goOverview() {
        // finish removes this screen, so back from the target does not return to it.
        startActivity(Intent(this, OverviewActivity::class.java))
        finish()
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
