/*
 * Robolectric tests for the Padrino subscription screen and the donations screen. The Screens
 * helpers drive them against the server that is started before each test. A screen is opened
 * either directly after Screens.logIn or through fromDrawer, which follows a drawer entry so the
 * activity gets the same intent a user's tap produces. Checkout tests store the ACTION_VIEW intent
 * the screen starts in the checkout field. They then deliver a return link through the
 * controller's pause, stop, newIntent, restart and resume sequence. Some tests change a server
 * reply with StandInServer.override before launching the screen.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PaymentsTest {
    /**
     * Runs before each test, so any override a test makes is applied after the server has started.
     */
    @Before
    fun server() = Screens.startServer()

    /** The last checkout page the screen opened. */
    private var checkout: Intent? = null

    /** Logs in, opens the overview and picks [titleRes] in its drawer; returns the intent it starts. */
    private fun fromDrawer(titleRes: Int, cls: Class<out Activity>): Intent {
        // The drawer is only reached as a logged-in user, so the login comes before the overview
        // launch.
        Screens.logIn()
        val home = Screens.launch(OverviewActivity::class.java).get()
        val list = home.findViewById<ListView>(R.id.menuList)
        // This matches the adapter item against the resolved string. If the entry is absent, first
        // throws NoSuchElementException and the test fails.
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it) == home.getString(titleRes) }
        // performItemClick is given a real row view, built by the adapter for that position.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, 0)
        // The !! fails the test at this point if the tap started no activity.
        val started = Screens.nextStarted(home)!!
        // A wrong drawer mapping fails here rather than later in the caller.
        assertEquals(cls.name, started.component?.className)
        return started
    }

    /**
     * This is true only for VISIBLE, so INVISIBLE and GONE both count as not shown.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /** The unpaid state: no active status, no cancel, both ways to subscribe offered. */
    private fun assertUnpaid(a: Activity) {
        assertFalse(shown(a, R.id.padrinoStatus))
        // The check fails if either cancel button shows, so both must be hidden.
        assertFalse(shown(a, R.id.btnCancelStripe) || shown(a, R.id.btnCancelVip))
        assertTrue(shown(a, R.id.btnSubscribeStripe) && shown(a, R.id.btnSubscribeVip))
    }

    /** The browser had the screen in the background; the return link comes back to it through onNewIntent. */
    private fun returnLink(c: ActivityController<PadrinoActivity>, link: String) {
        // The screen is stopped before newIntent and resumed after it, as when the browser was in
        // front while the link arrived.
        c.pause().stop()
        c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        c.restart().resume()
        // Every link passed here must end in the not-completed toast and the unpaid layout, so
        // this helper only suits links that the flow does not confirm.
        Screens.waitForToast("El pago no se ha completado")
        assertUnpaid(c.get())
    }

    @Test
    fun vipStateSubscribeAndReturnLinks() {
        // The screen is launched with the drawer's own intent, so any extras the overview put on
        // it are kept.
        val c = Screens.launch(PadrinoActivity::class.java, fromDrawer(R.string.menu_padrino, PadrinoActivity::class.java))
        val vip = c.get()
        // Waiting for the player line means the data has loaded before the price and buttons are
        // checked.
        Screens.waitForText(vip, "Jugador: capo")
        assertTrue(Screens.texts(vip).contains("Precio: 3,49 €"))
        assertUnpaid(vip)

        Screens.click(vip, R.id.btnSubscribeStripe)
        // This polls until the tap's request returns and the screen starts the checkout page, then
        // keeps that intent in checkout.
        Screens.waitUntil("checkout") { Screens.nextStarted(vip)?.let { checkout = it } != null }
        assertEquals(Intent.ACTION_VIEW, checkout!!.action)
        // Only the path suffix is checked, so the assertion does not depend on the server host.
        assertTrue(checkout!!.dataString!!.endsWith("/checkout/padrino-stripe"))
        returnLink(c, "fenvovex://stripe/vip/ok?session_id=cs_test_1")

        // The same activity is reused after the first return, which checks that the PayPal route
        // still works after a card return that was not completed.
        Screens.click(vip, R.id.btnSubscribeVip)
        Screens.waitUntil("checkout") { Screens.nextStarted(vip)?.let { checkout = it } != null }
        assertTrue(checkout!!.dataString!!.endsWith("/checkout/padrino-paypal"))
        returnLink(c, "fenvovex://paypal/vip/ok?subscription_id=I-TEST1")
    }


    @Test
    fun cancelShowsTheServerStateAfterwards() {
        // Only the displayed state is varied: the server reports an active card subscription.
        StandInServer.override("GET", "/api/mobile/padrino", 200,
            """{"player":"capo","price_value":"3,49 €","paypal_configured":true,"stripe_configured":true,"vip_has_benefits":true,
            "paypal_subscription_active":true,"has_stripe_subscription_id":true,"stripe_fully_active":true,"show_stripe_cancel":true,
            "vip_renewal_label":"01/01"}""")
        // Login happens after the override, so the first GET of the screen already gets the
        // active-subscription reply.
        Screens.logIn()
        val vip = Screens.launch(PadrinoActivity::class.java).get()
        // The reply marks both subscriptions as active. The test expects the card status text and
        // the renewal line built from vip_renewal_label.
        Screens.waitForText(vip, "Suscripción Padrino activa (tarjeta)")
        assertTrue(Screens.texts(vip).contains("Próxima renovación: 01/01"))
        assertFalse(shown(vip, R.id.btnSubscribeStripe) || shown(vip, R.id.btnSubscribeVip))

        // Cancelling opens a confirmation dialog, and nothing is sent until its positive button is
        // pressed.
        Screens.click(vip, R.id.btnCancelStripe)
        (Screens.latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Suscripción con tarjeta cancelada")
        // After the cancel toast, both subscribe buttons must be back and the status and cancel
        // buttons hidden.
        assertUnpaid(vip)
    }

    @Test
    fun cancelledCheckoutLinkConfirmsNothing() {
        Screens.logIn()
        val c = Screens.launch(PadrinoActivity::class.java)
        Screens.waitForText(c.get(), "Jugador: capo")
        // This uses the same stop, newIntent and resume order as returnLink, but with a cancel
        // link.
        c.pause().stop()
        c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fenvovex://stripe/vip/cancel?session_id=cs_test_2")))
        c.restart().resume()
        // A null last toast means the cancelled checkout produced neither a confirmation nor a
        // failure message.
        assertNull(Screens.lastToast())
    }

    @Test
    fun refusedCheckoutShowsTheServerMessage() {
        // Only the card subscribe call is refused here, with 409 and a JSON body that carries the
        // message.
        StandInServer.override("POST", "/api/mobile/padrino/stripe/subscribe", 409, """{"message":"Ya tienes una suscripción pendiente."}""")
        Screens.logIn()
        val vip = Screens.launch(PadrinoActivity::class.java).get()
        Screens.waitForText(vip, "Jugador: capo")
        Screens.click(vip, R.id.btnSubscribeStripe)
        Screens.waitForToast("Ya tienes una suscripción pendiente.")
        // A refused checkout must not open the browser.
        assertNull(Screens.nextStarted(vip))
    }

    @Test
    fun donationPresetOpensCheckout() {
        val d = Screens.launch(DonacionesActivity::class.java, fromDrawer(R.string.menu_donaciones, DonacionesActivity::class.java)).get()
        Screens.waitForText(d, "Gracias por tu apoyo, capo.")
        // The currency, the limits line and the preset labels must all be rendered before a preset
        // is tapped.
        assertTrue(Screens.texts(d).containsAll(listOf("EUR", "Importe entre 1 y 500 EUR.", "3 EUR", "50 EUR")))
        Screens.clickText(d.findViewById<LinearLayout>(R.id.donacionesPresets), "10 EUR")
        // Tapping the 10 EUR preset fills the amount field with the bare number.
        assertEquals("10", d.findViewById<EditText>(R.id.donacionesAmount).text.toString())
        Screens.click(d, R.id.btnDonarStripe)
        Screens.waitUntil("checkout") { Screens.nextStarted(d)?.let { checkout = it } != null }
        assertEquals(Intent.ACTION_VIEW, checkout!!.action)
        // The optional (\.0)? accepts both 10 and 10.0, so the test does not fix how the amount is
        // formatted in the query.
        assertTrue(checkout!!.dataString!!.matches(Regex(".*/checkout/donacion\\?amount=10(\\.0)?")))
    }

    @Test
    fun donationOutsideTheLimitsIsRefused() {
        Screens.logIn()
        val d = Screens.launch(DonacionesActivity::class.java).get()
        Screens.waitForText(d, "Importe entre 1 y 500 EUR.")
        // With a comma as the decimal separator this is 500.5, just over the 500 maximum.
        d.findViewById<EditText>(R.id.donacionesAmount).setText("500,5")
        Screens.click(d, R.id.btnDonarStripe)
        // The refusal shows both as a toast and as text on the screen, and no checkout starts.
        assertEquals("El importe debe estar entre 1 y 500 EUR.", Screens.lastToast())
        assertTrue(Screens.texts(d).contains("El importe debe estar entre 1 y 500 EUR."))
        assertNull(Screens.nextStarted(d))
    }

    @Test
    fun donationsOnlyWithTheSessionFlag() {
        Screens.logIn()
        // The flag is cleared after logIn, so the value logIn left is overwritten before any
        // screen reads it.
        SessionStore(RuntimeEnvironment.getApplication()).donationsEnabled = false
        // SimuladorActivity is used only as a second drawer host, to check that the donations
        // entry is absent.
        val other = Screens.launch(SimuladorActivity::class.java).get()
        val menu = other.findViewById<ListView>(R.id.menuList).adapter
        assertFalse((0 until menu.count).any { menu.getItem(it) == other.getString(R.string.menu_donaciones) })
        val d = Screens.launch(DonacionesActivity::class.java).get()
        // Opened directly, the donations screen finishes at once and toasts the disabled string.
        assertTrue(d.isFinishing)
        assertEquals(d.getString(R.string.donaciones_disabled), Screens.lastToast())
    }
}
