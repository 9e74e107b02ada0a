/*
 * Robolectric tests for messages, message details, battle reports, chat and friends, run against
 * StandInServer. Screens are reached through BuscarActivity's drawer or launched with Intents that
 * carry tab, subtab, message_id or battle_report_id. The Intents a screen starts are captured and
 * relaunched to follow navigation. Confirmations go through the latest AlertDialog's positive
 * button, and refusals and session expiry are set up with StandInServer.override before the screen
 * loads. editTextIn and clickClickable search view trees for the view a step needs.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MensajesChatTest {
    @Before
    fun server() = Screens.startServer()

    /** Opens [cls] as the drawer entry [label] of another in-game screen starts it. */
    private fun <T : Activity> fromDrawer(label: String, cls: Class<T>): T {
        Screens.logIn()
        val host = Screens.launch(BuscarActivity::class.java).get()
        val menu = host.findViewById<ListView>(R.id.menuList)
        val pos = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == label }
        // The click is fired with no view, so only the position and id reach the listener.
        menu.performItemClick(null, pos, pos.toLong())
        val intent = Screens.nextStarted(host)!!
        assertEquals(cls.name, intent.component?.className)
        return Screens.launch(cls, intent).get()
    }

    /**
     * Clicks the given button of the latest AlertDialog, then calls Screens.waitUntil with a
     * condition that already holds before the test moves on.
     */
    private fun dialogButton(which: Int) {
        (Screens.latestDialog() as AlertDialog).getButton(which).performClick()
        Screens.waitUntil { true }
    }

    /**
     * Depth-first search: returns [v] itself if it is an EditText, otherwise the first EditText
     * found among its children in order, or null when there is none.
     */
    private fun editTextIn(v: View): EditText? =
        v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editTextIn(g.getChildAt(it)) } }

    /**
     * Returns the [i]th direct child of the LinearLayout [listId].
     */
    private fun row(a: Activity, listId: Int, i: Int): View = a.findViewById<LinearLayout>(listId).getChildAt(i)

    @Test
    fun messagesFromDrawer_tabsSubtabsPages_deleteOne_emptyFolder() {
        val a = fromDrawer("Mensajes", MensajesActivity::class.java)
        Screens.waitForText(a, "Espionaje en 4:7:3")
        // Each tab label carries its count, and the six messages in this folder fill two pages.
        assertTrue(Screens.texts(a).containsAll(listOf("Misiones (4)", "Comunicación (2)", "Espionaje (3)", "Página 1 de 2 (6 mensajes)")))

        Screens.click(a, R.id.btnNextPage)
        Screens.waitForText(a, "Página 2 de 2 (6 mensajes)")
        // On the last page the next-page button is disabled.
        assertFalse(a.findViewById<Button>(R.id.btnNextPage).isEnabled)

        Screens.clickText(a.window.decorView, "Combates (1)")
        Screens.waitForText(a, "Combate en 4:7:3")
        Screens.clickText(a.window.decorView, "Comunicación (2)")
        Screens.waitForText(a, "Reunión en el puerto")
        assertTrue("De: vito_santoro" in Screens.texts(a))

        // Each row has its own delete button; deleting a row and emptying the folder both ask for
        // confirmation.
        row(a, R.id.mensajesList, 0).findViewById<View>(R.id.btnMensajeBorrar).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        Screens.waitForToast("Mensaje borrado")

        Screens.click(a, R.id.btnDeleteFolder)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Emptying the folder reports how many messages it removed.
        Screens.waitForToast("3 mensajes borrados")
    }

    @Test
    fun messageDetail_htmlBody_reply_delete() {
        Screens.logIn()
        // The tab and subtab extras open the communication tab directly on its message list.
        val list = Screens.launch(MensajesActivity::class.java, android.content.Intent(
            org.robolectric.RuntimeEnvironment.getApplication(), MensajesActivity::class.java
        ).putExtra("tab", "communication").putExtra("subtab", "messages")).get()
        Screens.waitForText(list, "Reunión en el puerto")
        row(list, R.id.mensajesList, 0).performClick()
        val intent = Screens.nextStarted(list)!!
        // Tapping a row starts the detail screen with that message's id.
        assertEquals(5003, intent.getIntExtra("message_id", 0))

        val d = Screens.launch(MensajeDetalleActivity::class.java, intent).get()
        Screens.waitForText(d, "De: vito_santoro · 02/12/2025 19:55")
        val web = d.findViewById<WebView>(R.id.detalleWeb)
        assertEquals(View.VISIBLE, web.visibility)
        // The HTML body reaches the WebView through loadDataWithBaseURL, with its markup kept.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<b>Moretti</b>"))

        Screens.click(d, R.id.btnResponder)
        editTextIn((Screens.latestDialog() as AlertDialog).window!!.decorView)!!.setText("Allí estaré.")
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        Screens.waitForToast("Mensaje enviado")

        Screens.click(d, R.id.btnBorrar)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        Screens.waitForToast("Mensaje borrado")
        assertTrue(d.isFinishing)
    }

    @Test
    fun messageWithoutHtml_showsPlainBody_noReplyWithoutSender() {
        // The override carries an empty body_html, so the detail falls back to body_plain and
        // hides the WebView.
        StandInServer.override("GET", "/api/mobile/mensajes/_", 200,
            """{"id": 5020, "subject": "Aviso", "from": "Sistema", "date": "03/12/2025", "body_plain": "Tu almacén está lleno.", "body_html": ""}""")
        Screens.logIn()
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MensajeDetalleActivity::class.java)
            .putExtra("message_id", 5020)
        val d = Screens.launch(MensajeDetalleActivity::class.java, intent).get()
        Screens.waitForText(d, "Tu almacén está lleno.")
        assertEquals(View.GONE, d.findViewById<WebView>(R.id.detalleWeb).visibility)
        // Reply is hidden for this message while delete stays available.
        assertEquals(View.GONE, d.findViewById<Button>(R.id.btnResponder).visibility)
        assertEquals(View.VISIBLE, d.findViewById<Button>(R.id.btnBorrar).visibility)
    }

    @Test
    fun battleReportFromRankingsAndHallOfFame() {
        Screens.logIn()
        val ranking = Screens.launch(ClasificacionActivity::class.java).get()
        Screens.waitForText(ranking, "el_padrino_viejo")
        Screens.clickText(ranking.window.decorView, "BATALLAS")
        Screens.waitForText(ranking, "PÉRDIDAS ATACANTE")
        // A header cell also reads VER, so clickClickable is used to pick the first cell that
        // reacts to a click.
        clickClickable(ranking.window.decorView, "VER")
        val fromRanking = Screens.nextStarted(ranking)!!
        // The report id reaches the next screen as battle_report_id.
        assertEquals(880, fromRanking.getIntExtra("battle_report_id", 0))

        val hof = Screens.launch(SalonFamaActivity::class.java).get()
        Screens.waitForText(hof, "Top 3 de la semana")
        clickClickable(hof.window.decorView, "VER")
        val fromHof = Screens.nextStarted(hof)!!
        // The hall of fame opens the same detail screen for the same report.
        assertEquals(MensajeDetalleActivity::class.java.name, fromHof.component?.className)
        assertEquals(880, fromHof.getIntExtra("battle_report_id", 0))

        val report = Screens.launch(MensajeDetalleActivity::class.java, fromRanking).get()
        Screens.waitForText(report, "Combate en 4:7:3")
        assertTrue(shadowOf(report.findViewById<WebView>(R.id.detalleWeb)).lastLoadDataWithBaseURL.data.contains("Ganador"))
        // A battle report shows in the WebView and hides both delete and reply.
        assertEquals(View.GONE, report.findViewById<Button>(R.id.btnBorrar).visibility)
        assertEquals(View.GONE, report.findViewById<Button>(R.id.btnResponder).visibility)
    }

    /** Clicks the first view showing [text] that reacts to a click (a header cell with the same text does not). */
    private fun clickClickable(root: View, text: String) {
        // Depth-first, skipping any view that is not VISIBLE along with its subtree; the first
        // TextView in child order with matching text and a click listener is returned.
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text && v.hasOnClickListeners()) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        // !! fails the test when no such view exists.
        find(root)!!.performClick()
        // The same already-true waitUntil as in dialogButton, called after the click.
        Screens.waitUntil { true }
    }

    @Test
    fun chatFromDrawer_channels_send_translate() {
        val a = fromDrawer("Chat", ChatActivity::class.java)
        Screens.waitForText(a, "El puerto es nuestro. Quien avisa no es traidor.")

        // The family tab loads that channel's messages and a title carrying the family's tag and
        // name.
        Screens.click(a, R.id.chatTabFamily)
        Screens.waitForText(a, "Todos conectados a las 22:00.")
        assertTrue("Chat de la familia [LHP] Los Hijos del Puerto" in Screens.texts(a))

        val input = a.findViewById<EditText>(R.id.chatInput)
        input.setText("   ")
        Screens.click(a, R.id.btnSendChat)
        // A blank message is refused at once, before any request is made.
        assertEquals("Escribe un mensaje.", Screens.lastToast())
        input.setText("Yo llevo el coche.")
        Screens.click(a, R.id.btnSendChat)
        // Both the cleared input and the re-enabled button are awaited, since both change only
        // after the send completes.
        Screens.waitUntil("input cleared") { input.text.isEmpty() && a.findViewById<Button>(R.id.btnSendChat).isEnabled }

        val first = row(a, R.id.chatMessages, 0)
        val text = first.findViewById<TextView>(R.id.chatMsgText)
        val translate = first.findViewById<TextView>(R.id.chatMsgTranslate)
        // The first tap fetches a translation, shown with a language prefix, and relabels the
        // control Original.
        translate.performClick()
        Screens.waitUntil("translation") { text.text.toString() == "[es] Todos conectados a las 22:00." }
        assertEquals("Original", translate.text.toString())
        // The second tap restores the original text at once, with no wait, and relabels the
        // control Traducir.
        translate.performClick()
        assertEquals("Todos conectados a las 22:00.", text.text.toString())
        assertEquals("Traducir", translate.text.toString())
    }

    @Test
    fun friendsFromDrawer_accept_reject_cancel_delete() {
        val a = fromDrawer("Amigos", AmigosActivity::class.java)
        Screens.waitForText(a, "SOLICITUDES RECIBIDAS (1)")
        // Received requests, sent requests and the friends list each show a count in their
        // heading; an online friend has a dot after the name.
        assertTrue(Screens.texts(a).containsAll(listOf("paco_billares", "SOLICITUDES ENVIADAS (1)", "la_viuda_negra",
            "LISTA DE AMIGOS (2)", "vito_santoro ●", "lucia_ferro")))
        val root = a.window.decorView

        Screens.clickText(root, "Aceptar")
        Screens.waitForToast("Solicitud aceptada: ahora sois amigos.")
        Screens.clickText(root, "Rechazar")
        Screens.waitForToast("Solicitud rechazada.")
        // Accept, reject and cancel each confirm success with their own toast.
        Screens.clickText(root, "Cancelar")
        Screens.waitForToast("Solicitud retirada.")

        Screens.clickText(root, "Eliminar")
        val dialog = Screens.latestDialog() as AlertDialog
        // Removing a friend asks first, and the question names the friend.
        assertTrue(Screens.texts(dialog.window!!.decorView).contains("¿Eliminar a vito_santoro de tu lista de amigos?"))
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        Screens.waitForToast("Amigo eliminado de tu lista.")
    }

    @Test
    fun refusedFriendAction_showsServerMessage() {
        // A 422 on a friend action shows the body's message.
        StandInServer.override("POST", "/api/mobile/amigos/action", 422, """{"message": "Esa solicitud ya no existe."}""")
        // Inside Screens.run, logIn and launch are called on Screens.
        val a = Screens.run { logIn(); launch(AmigosActivity::class.java).get() }
        Screens.waitForText(a, "paco_billares")
        Screens.clickText(a.window.decorView, "Aceptar")
        Screens.waitForToast("Esa solicitud ya no existe.")
    }

    @Test
    fun expiredSession_goesToLogin() {
        // A 401 on the message list logs the player out and returns to LoginActivity.
        StandInServer.override("GET", "/api/mobile/mensajes", 401, """{"message": "Token inválido o caducado"}""")
        val a = Screens.run { logIn(); launch(MensajesActivity::class.java).get() }
        Screens.waitUntil("login") { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, Screens.nextStarted(a)?.component?.className)
        assertFalse(SessionStore(a).isLoggedIn())
    }
}
