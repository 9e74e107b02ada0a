/*
 * Shows the player's "padrino" VIP subscription state and lets them start, confirm or cancel it
 * through PayPal or Stripe. onCreate checks login and the padrinoEnabled flag, wires the four
 * buttons, and passes any launch link to handlePaymentIntent, which only records a pending id.
 * onResume then either confirms that id with the server or falls back to loadPadrino. Every
 * network call runs on a plain background thread and comes back through runOnUiThread, where
 * bindPadrino redraws every label and button from one PadrinoDto. Token and server are read from
 * the session before each call, and a missing one sends the user to login.
 */
package com.fenvovex.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class PadrinoActivity : AppCompatActivity() {

    private lateinit var api: ApiClient
    private lateinit var session: SessionStore
    private lateinit var drawer: DrawerLayout
    /**
     * Nullable because onCreate can finish early, before the header is built, and onDestroy still
     * runs then; the safe calls cover that case.
     */
    private var header: IngameHeader? = null
    /**
     * These two fields are set only by handlePaymentIntent and read once by onResume, which clears
     * them before confirming. Null means there is nothing to confirm.
     */
    private var pendingPaypalSubscriptionId: String? = null
    private var pendingStripeSessionId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Trailing slashes are stripped, so a base value ending in "/" and one without it give the
        // same ApiClient prefix.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // These checks come before setContentView, so no layout is inflated for a user who is
        // about to be redirected. The returns also skip the lateinit drawer setup.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }
        if (!session.padrinoEnabled) {
            Toast.makeText(this, R.string.padrino_disabled, Toast.LENGTH_SHORT).show()
            goOverview()
            return
        }

        setContentView(R.layout.activity_padrino)
        drawer = findViewById(R.id.drawerLayout)

        header = IngameHeader(this, session, api).apply {
            setup(drawer, findViewById(R.id.menuList), "padrino") { doLogout() }
        }

        findViewById<Button>(R.id.btnSubscribeVip).setOnClickListener { startPaypalSubscribe() }
        findViewById<Button>(R.id.btnCancelVip).setOnClickListener { confirmPaypalCancel() }
        findViewById<Button>(R.id.btnSubscribeStripe).setOnClickListener { startStripeSubscribe() }
        findViewById<Button>(R.id.btnCancelStripe).setOnClickListener { confirmStripeCancel() }
        // Runs after all setup. onResume always follows onCreate, so an id captured from a launch
        // link is confirmed during this same start.
        handlePaymentIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A link delivered to a running instance is only recorded here. The onResume that follows
        // onNewIntent does the confirmation.
        handlePaymentIntent(intent)
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        // Login is checked again but with no redirect. padrinoEnabled may have been turned off by
        // an earlier loadPadrino, and in that case the screen is left.
        if (!session.isLoggedIn()) return
        if (!session.padrinoEnabled) {
            goOverview()
            return
        }
        // Stripe is checked before PayPal and only one confirmation runs per resume. If both ids
        // are pending, the PayPal one waits for the next resume. A confirm replaces loadPadrino
        // because it either binds the returned data or reloads on failure.
        val stripeSession = pendingStripeSessionId
        if (stripeSession != null) {
            pendingStripeSessionId = null
            confirmStripeSession(stripeSession)
            return
        }
        val paypalSub = pendingPaypalSubscriptionId
        if (paypalSub != null) {
            pendingPaypalSubscriptionId = null
            confirmPaypalSubscription(paypalSub)
            return
        }
        loadPadrino()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open navigation drawer first and leaves the activity only when the drawer
        // is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    // Payment return links (fenvovex://paypal/vip..., fenvovex://stripe/vip...) are
    // remembered here and confirmed in onResume.
    private fun handlePaymentIntent(intent: Intent?) {
        // Only links with the fenvovex scheme count. Other schemes, or an Intent with no data,
        // leave both pending fields untouched.
        val data = intent?.data ?: return
        if (data.scheme != "fenvovex") return
        when (data.host) {
            "stripe" -> {
                val path = data.path.orEmpty()
                // For example, path "/vip/success" with session_id=" abc " records "abc", while
                // "/vip/cancel" is ignored. A blank or missing parameter keeps whatever id was
                // already pending.
                if (path.startsWith("/vip") && !path.contains("cancel")) {
                    val sessionId = data.getQueryParameter("session_id")?.trim().orEmpty()
                    if (sessionId.isNotEmpty()) pendingStripeSessionId = sessionId
                }
            }
            "paypal" -> {
                val path = data.path.orEmpty()
                if (path.startsWith("/vip") && !path.contains("cancel")) {
                    val subscriptionId = data.getQueryParameter("subscription_id")?.trim().orEmpty()
                    if (subscriptionId.isNotEmpty()) pendingPaypalSubscriptionId = subscriptionId
                }
            }
        }
        // The data is cleared so the same Intent, if it is handled again, no longer carries the
        // link. intent is known to be non-null here because data was read from it.
        intent.data = null
    }

    private fun startPaypalSubscribe() {
        // `return goLogin()` type-checks because both functions return Unit.
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        Toast.makeText(this, R.string.padrino_stripe_opening, Toast.LENGTH_SHORT).show()
        // The server returns a checkout URL, which opens in an external app via ACTION_VIEW. The
        // result comes back later as a return link through onCreate or onNewIntent. Errors show
        // the exception message, or the offline text when there is none.
        thread {
            try {
                val url = api.padrinoPaypalSubscribe(t, s)
                runOnUiThread {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun confirmPaypalSubscription(subscriptionId: String) {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        Toast.makeText(this, R.string.padrino_stripe_confirming, Toast.LENGTH_SHORT).show()
        thread {
            try {
                // On success the confirmed state is bound directly. On failure the screen reloads
                // so it shows the server's current state instead of stale data.
                val padrino = api.padrinoPaypalConfirm(t, s, subscriptionId)
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, R.string.padrino_stripe_ok, Toast.LENGTH_LONG).show()
                    bindPadrino(padrino)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    loadPadrino()
                }
            }
        }
    }

    private fun confirmPaypalCancel() {
        // The negative button has no listener, so dismissing the dialog does nothing. Only the
        // positive button reaches doPaypalCancel.
        AlertDialog.Builder(this)
            .setMessage(R.string.padrino_cancel_confirm)
            .setPositiveButton(R.string.padrino_cancel) { _, _ -> doPaypalCancel() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * No progress toast and no reload on failure, so after an error the previous state stays on
     * screen.
     */
    private fun doPaypalCancel() {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        thread {
            try {
                val updated = api.padrinoPaypalCancel(t, s)
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, R.string.padrino_paypal_cancel_ok, Toast.LENGTH_LONG).show()
                    bindPadrino(updated)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun startStripeSubscribe() {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        Toast.makeText(this, R.string.padrino_stripe_opening, Toast.LENGTH_SHORT).show()
        thread {
            try {
                // Same flow as the PayPal subscribe, against the Stripe endpoint.
                val url = api.padrinoStripeSubscribe(t, s)
                runOnUiThread {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun confirmStripeSession(sessionId: String) {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        Toast.makeText(this, R.string.padrino_stripe_confirming, Toast.LENGTH_SHORT).show()
        thread {
            try {
                // The Stripe session id from the return link is sent for server-side confirmation.
                // Success and failure are handled the same way as the PayPal confirmation.
                val padrino = api.padrinoStripeConfirm(t, s, sessionId)
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, R.string.padrino_stripe_ok, Toast.LENGTH_LONG).show()
                    bindPadrino(padrino)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    loadPadrino()
                }
            }
        }
    }

    private fun confirmStripeCancel() {
        AlertDialog.Builder(this)
            .setMessage(R.string.padrino_cancel_stripe_confirm)
            .setPositiveButton(R.string.padrino_cancel_stripe) { _, _ -> doStripeCancel() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun doStripeCancel() {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        thread {
            try {
                // Mirrors doPaypalCancel. The returned state is bound so the cancel button can
                // disappear.
                val updated = api.padrinoStripeCancel(t, s)
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, R.string.padrino_stripe_cancel_ok, Toast.LENGTH_LONG).show()
                    bindPadrino(updated)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this@PadrinoActivity, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun goOverview() {
        startActivity(Intent(this, OverviewActivity::class.java))
        // finish() takes this screen off the back stack, so Back from the target does not return
        // to it.
        finish()
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun doLogout() {
        // Token and server are copied before session.clear() so the background logout still has
        // them. The user is sent to login at once, without waiting for the server.
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun loadPadrino() {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        // The error label is hidden before each load so an earlier error does not stay visible
        // after a retry.
        findViewById<TextView>(R.id.padrinoError).visibility = View.GONE
        thread {
            try {
                val padrino = api.padrino(t, s)
                runOnUiThread { bindPadrino(padrino) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this@PadrinoActivity, msg, Toast.LENGTH_LONG).show()
                    findViewById<TextView>(R.id.padrinoError).apply {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    when {
                        e is ApiException && (e.message?.contains("Token") == true ||
                            e.message?.contains("autenticado") == true) -> {
                            session.clear()
                            goLogin()
                        }
                        e is ApiException && e.message?.contains("no está disponible") == true -> {
                            session.padrinoEnabled = false
                            goOverview()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Every view is set on each call, so binding again with new data fully replaces the old state.
     * Status and hint are reset to GONE before they are decided.
     */
    private fun bindPadrino(data: PadrinoDto) {
        findViewById<TextView>(R.id.padrinoPlayer).text =
            getString(R.string.padrino_player, data.player)
        findViewById<TextView>(R.id.padrinoPrice).text =
            getString(R.string.padrino_price, data.priceValue)
        findViewById<TextView>(R.id.padrinoBenefitQueue).text =
            getString(R.string.padrino_benefit_queue_fmt, data.vipMaxHabitaciones)

        val terms = findViewById<TextView>(R.id.padrinoTerms)
        // The first match wins, so the combined text is checked before either single provider.
        // With neither provider configured, the terms are hidden.
        when {
            data.paypalConfigured && data.stripeConfigured -> {
                terms.visibility = View.VISIBLE
                terms.text = getString(R.string.padrino_terms_both)
            }
            data.stripeConfigured -> {
                terms.visibility = View.VISIBLE
                terms.text = getString(R.string.padrino_stripe_terms)
            }
            data.paypalConfigured -> {
                terms.visibility = View.VISIBLE
                terms.text = getString(R.string.padrino_terms)
            }
            else -> terms.visibility = View.GONE
        }

        val statusView = findViewById<TextView>(R.id.padrinoStatus)
        val hintView = findViewById<TextView>(R.id.padrinoHint)
        statusView.visibility = View.GONE
        hintView.visibility = View.GONE

        when {
            data.vipHasBenefits && data.paypalSubscriptionActive -> {
                statusView.visibility = View.VISIBLE
                statusView.text = when {
                    // The Stripe label needs a Stripe id and no PayPal id. If both ids are present
                    // the PayPal label is used, and with neither the manual label is used.
                    data.hasStripeSubscriptionId && !data.hasPaypalSubscriptionId ->
                        getString(R.string.padrino_status_stripe_active)
                    data.hasPaypalSubscriptionId ->
                        getString(R.string.padrino_status_active)
                    else ->
                        getString(R.string.padrino_status_active_manual)
                }
                when {
                    // A renewal label takes priority. Without one, the no-renewal text appears
                    // only when some subscription id exists. For a manual activation the hint
                    // stays hidden.
                    !data.vipRenewalLabel.isNullOrBlank() -> {
                        hintView.visibility = View.VISIBLE
                        hintView.text = getString(R.string.padrino_next_renewal, data.vipRenewalLabel)
                    }
                    data.hasPaypalSubscriptionId || data.hasStripeSubscriptionId -> {
                        hintView.visibility = View.VISIBLE
                        hintView.text = getString(R.string.padrino_no_renewal)
                    }
                }
            }
            // With benefits but no active subscription, status shows only when a grace label is
            // present.
            data.vipHasBenefits -> {
                if (!data.vipGraceUntilLabel.isNullOrBlank()) {
                    statusView.visibility = View.VISIBLE
                    statusView.text = getString(R.string.padrino_grace, data.vipGraceUntilLabel)
                }
            }
        }

        // Applied last, so it replaces any renewal hint set above.
        if (data.showManualVipPaypalHint) {
            hintView.visibility = View.VISIBLE
            hintView.text = getString(R.string.padrino_manual_hint)
        }

        findViewById<Button>(R.id.btnCancelVip).visibility =
            if (data.showPaypalCancel) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnCancelStripe).visibility =
            if (data.showStripeCancel) View.VISIBLE else View.GONE
        // Either provider being fully active hides both subscribe buttons. For example,
        // stripeFullyActive = true hides PayPal subscribe even when PayPal is configured.
        findViewById<Button>(R.id.btnSubscribeVip).visibility =
            if (data.paypalConfigured && !data.paypalFullyActive && !data.stripeFullyActive) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnSubscribeStripe).visibility =
            if (data.stripeConfigured && !data.stripeFullyActive && !data.paypalFullyActive) View.VISIBLE else View.GONE

        val missing = findViewById<TextView>(R.id.padrinoPaypalMissing)
        missing.visibility =
            if (!data.paypalConfigured && !data.stripeConfigured) View.VISIBLE else View.GONE
        // The text is set only when the label is shown.
        if (missing.visibility == View.VISIBLE) {
            missing.text = getString(R.string.padrino_payment_missing)
        }

        val btnLegacy = findViewById<Button>(R.id.btnLegacy)
        if (data.legacyUrl.isNullOrBlank()) {
            btnLegacy.visibility = View.GONE
        } else {
            btnLegacy.visibility = View.VISIBLE
            // The listener is rebound on every bind, so it always opens the URL from the latest
            // data.
            btnLegacy.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.legacyUrl)))
            }
        }
    }
}
