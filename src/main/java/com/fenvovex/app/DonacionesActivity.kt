/*
 * Shows the donation form: after checking login and the donations flag, it loads the player's
 * name, currency, amount limits, preset amounts and which payment methods are configured, and
 * binds them. A preset only fills the amount field; the Stripe button checks the typed amount
 * against the loaded limits, asks the server for a checkout URL on a background thread and opens
 * it with an ACTION_VIEW intent. The loaded DonacionesDto is kept in data, so the Stripe button
 * does nothing until a load has succeeded. Load errors go to a toast and the donacionesError line;
 * authentication errors lead to login and a not-available error turns the donations flag off.
 */
package com.fenvovex.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Donations: amount (presets, limits and currency from the server) paid through a Stripe checkout
 * page opened in the browser. The payment is handled by the server; this screen records nothing.
 */
class DonacionesActivity : AppCompatActivity() {

    private lateinit var api: ApiClient
    private lateinit var session: SessionStore
    private lateinit var drawer: DrawerLayout
    /**
     * Nullable because onCreate can return before the header is built, for a logged-out user or
     * with donations off.
     */
    private var header: IngameHeader? = null
    /**
     * Last successfully bound DonacionesDto, null until bindDonaciones first runs and replaced on
     * each reload; startStripeCheckout reads its limits.
     */
    private var data: DonacionesDto? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        if (!session.isLoggedIn()) {
            goLogin()
            return
        }
        // Same gate as the drawer entry, checked before any layout is inflated.
        if (!session.donationsEnabled) {
            // goOverview finishes this activity, so Back does not return to the blocked screen.
            Toast.makeText(this, R.string.donaciones_disabled, Toast.LENGTH_SHORT).show()
            goOverview()
            return
        }

        setContentView(R.layout.activity_donaciones)
        drawer = findViewById(R.id.drawerLayout)

        header = IngameHeader(this, session, api).apply {
            // "donaciones" is this screen's key in the shared menu; the lambda handles its logout
            // entry.
            setup(drawer, findViewById<ListView>(R.id.menuList), "donaciones") { doLogout() }
        }

        findViewById<Button>(R.id.btnDonarStripe).setOnClickListener { startStripeCheckout() }
        // No PayPal donation request exists in the app, so this only points to the web.
        findViewById<Button>(R.id.btnDonar).setOnClickListener {
            Toast.makeText(this, R.string.donaciones_paypal_web_only, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        if (!session.isLoggedIn()) return
        // loadDonaciones can turn the flag off, so it is checked on every resume.
        if (!session.donationsEnabled) {
            goOverview()
            return
        }
        loadDonaciones()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun loadDonaciones() {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        // An error from an earlier attempt is hidden before each load so it does not linger after
        // a success.
        findViewById<TextView>(R.id.donacionesError).visibility = View.GONE
        thread {
            try {
                val d = api.donaciones(t, s)
                runOnUiThread { bindDonaciones(d) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this@DonacionesActivity, msg, Toast.LENGTH_LONG).show()
                    showError(msg)
                    // Two failure cases are told apart by message text: "Token" or "autenticado"
                    // clears the session and goes to login; "no está disponible" stores the flag
                    // off and leaves for the overview, so later resumes leave at once too. Other
                    // errors keep the screen with the message shown.
                    when {
                        e is ApiException && (e.message?.contains("Token") == true ||
                            e.message?.contains("autenticado") == true) -> {
                            session.clear()
                            goLogin()
                        }
                        e is ApiException && e.message?.contains("no está disponible") == true -> {
                            session.donationsEnabled = false
                            goOverview()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun bindDonaciones(d: DonacionesDto) {
        data = d
        // The intro is formatted with the player name; the hint with minimum, maximum and
        // currency, in that order.
        findViewById<TextView>(R.id.donacionesIntro).text = getString(R.string.donaciones_intro, d.player)
        findViewById<TextView>(R.id.donacionesCurrency).text = d.currency
        findViewById<TextView>(R.id.donacionesHint).text =
            getString(R.string.donaciones_hint, d.minAmount, d.maxAmount, d.currency)

        val amountInput = findViewById<EditText>(R.id.donacionesAmount)
        val presets = findViewById<LinearLayout>(R.id.donacionesPresets)
        // Presets are removed first because this runs on every resume.
        presets.removeAllViews()
        for (amount in d.presetAmounts) {
            presets.addView(TextView(this).apply {
                text = getString(R.string.donaciones_preset, amount, d.currency)
                setPadding(20, 12, 20, 12)
                textSize = 14f
                setBackgroundResource(R.drawable.bg_side_action_btn)
                setTextColor(0xFF3A1A10.toInt())
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { setMargins(0, 0, 12, 0) }
                // A preset writes its whole number into the field; nothing is sent until the
                // Stripe button is pressed.
                setOnClickListener { amountInput.setText(amount.toString()) }
            })
        }

        // Each button shows only when its method is configured; the missing-payment note appears
        // only when neither is.
        findViewById<Button>(R.id.btnDonarStripe).visibility =
            if (d.stripeConfigured) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnDonar).visibility =
            if (d.paypalConfigured) View.VISIBLE else View.GONE
        val missing = findViewById<TextView>(R.id.donacionesPaypalMissing)
        missing.visibility = if (!d.paypalConfigured && !d.stripeConfigured) View.VISIBLE else View.GONE
        if (missing.visibility == View.VISIBLE) {
            missing.text = getString(R.string.padrino_payment_missing)
        }
    }

    private fun startStripeCheckout() {
        // Before a successful load the limits are unknown, so the tap is ignored.
        val d = data ?: return
        // A comma is accepted as the decimal separator ("7,5" is 7.5).
        val amount = findViewById<EditText>(R.id.donacionesAmount).text.toString()
            .trim().replace(',', '.').toDoubleOrNull()
        // Both limits are inclusive: with min 1 and max 500, "0,5" becomes 0.5 and is rejected,
        // "500" passes, and "abc" parses to null and is rejected.
        if (amount == null || amount < d.minAmount || amount > d.maxAmount) {
            val msg = getString(R.string.donaciones_amount_range, d.minAmount, d.maxAmount, d.currency)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            showError(msg)
            return
        }
        findViewById<TextView>(R.id.donacionesError).visibility = View.GONE
        // The session is checked only after the amount passed, so a bad amount is reported even
        // without a session.
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        Toast.makeText(this, R.string.padrino_stripe_opening, Toast.LENGTH_SHORT).show()
        thread {
            try {
                // The server turns the amount into a checkout URL, which opens in whatever app
                // handles ACTION_VIEW for it.
                val url = api.donacionesStripeCheckout(t, s, amount)
                runOnUiThread {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            } catch (e: Exception) {
                runOnUiThread {
                    // A checkout failure gets only a toast; the error line is not used here.
                    Toast.makeText(this@DonacionesActivity, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Shared by load failures and amount validation; the line stays until the next load or a valid
     * Stripe tap hides it.
     */
    private fun showError(msg: String) {
        findViewById<TextView>(R.id.donacionesError).apply {
            text = msg
            visibility = View.VISIBLE
        }
    }

    /**
     * finish removes this screen so Back from the overview does not land on it.
     */
    private fun goOverview() {
        startActivity(Intent(this, OverviewActivity::class.java))
        finish()
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
