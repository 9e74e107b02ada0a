/*
 * Robolectric tests of the options, suggestions and bug-report screens, run against StandInServer.
 * Most tests log in through Screens and open the screen either directly or by clicking its entry
 * in another screen's drawer. They wait for text loaded from the server, drive views, and assert
 * on toasts, dialogs, the next started intent and SessionStore. StandInServer.override replaces
 * one endpoint's answer to reach refusals and the moderator view. The helpers fromDrawer, all,
 * confirm and tab keep navigation and view lookup in one place.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountOptionsTest {
    /**
     * Starts the server before each test, so every screen can load its data.
     */
    @Before
    fun server() = Screens.startServer()

    /**
     * The language test sets the application locales to Italian; resetting to the empty list after
     * every test returns later tests to the default locale.
     */
    @After
    fun defaultLocale() = AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())

    /** Opens [cls] as the drawer entry [label] of another in-game screen starts it. */
    private fun <T : Activity> fromDrawer(label: String, cls: Class<T>): T {
        // A session is needed before the in-game host screen opens. The entry is found by
        // comparing adapter items with the label, so first throws NoSuchElementException when the
        // label is absent.
        Screens.logIn()
        val host = Screens.launch(BuscarActivity::class.java).get()
        val menu = host.findViewById<ListView>(R.id.menuList)
        val pos = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == label }
        menu.performItemClick(null, pos, pos.toLong())
        // The started intent must target cls, and launching with that same intent passes along any
        // extras the drawer put in it.
        val intent = Screens.nextStarted(host)!!
        assertEquals(cls.name, intent.component?.className)
        return Screens.launch(cls, intent).get()
    }

    /**
     * Depth-first walk from root, parents before children, so the list follows the order of the
     * view tree; the password test relies on that order.
     */
    private fun <T : View> all(root: View, cls: Class<T>): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (cls.isInstance(v)) out.add(cls.cast(v)!!)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * The newest dialog must be an AlertDialog, otherwise the cast fails; its positive button is
     * clicked, then waitUntil is given a condition that is already true.
     */
    private fun confirm() {
        (Screens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitUntil { true }
    }

    /**
     * Tabs are chosen by their label text inside optTabs; the returned view is optContent, the
     * container the chosen tab's texts are read from.
     */
    private fun tab(a: Activity, label: String): View {
        Screens.clickText(a.findViewById(R.id.optTabs), label)
        return a.findViewById(R.id.optContent)
    }

    @Test
    fun optionsFromDrawer_everyTab_save_language_resendEmail() {
        // Waits for the loaded e-mail before anything else, because the tabs and buttons are only
        // meaningful after the options arrive.
        val a = fromDrawer("Opciones", OpcionesActivity::class.java)
        Screens.waitForText(a, "capo@example.com")
        assertEquals("Usar ajustes", a.findViewById<Button>(R.id.btnSaveOptions).text.toString())
        assertTrue(Screens.texts(a).containsAll(listOf("Tu nombre de jugador:", "Cambiar contraseña", "capo.nuevo@example.com")))

        // The resend link is clicked in optContent as first loaded, before any tab has been
        // chosen.
        Screens.clickText(a.findViewById(R.id.optContent), "Reenviar enlace")
        Screens.waitForToast("Te hemos reenviado el correo de confirmación.")

        assertTrue(Screens.texts(tab(a, "General")).containsAll(listOf("Idioma", "Ataques entrantes", "Mensajes de familia")))
        assertTrue(Screens.texts(tab(a, "Visualización")).containsAll(listOf("Tus edificios", "Ordenar edificios por:", "Sentido del orden:")))
        assertTrue(Screens.texts(tab(a, "Extendido")).containsAll(listOf("Modo vacaciones", "Debe durar al menos 48 horas.", "Activar")))
        assertTrue(Screens.texts(tab(a, "Eliminar cuenta")).containsAll(listOf("• Todos tus edificios", "Sí, quiero eliminar mi cuenta:")))

        // A plain save must show the success toast and then reload, which ends with the loading
        // view gone.
        Screens.click(a, R.id.btnSaveOptions)
        Screens.waitForToast("Ajustes guardados.")
        Screens.waitUntil("reload") { a.findViewById<View>(R.id.optLoading).visibility == View.GONE }

        val general = tab(a, "General")
        // The first Spinner in the General tab is taken as the language picker; position 2 is
        // expected to store "it" in SessionStore and in the application locales.
        all(general, Spinner::class.java).first().setSelection(2)
        Screens.click(a, R.id.btnSaveOptions)
        Screens.waitUntil("language") { SessionStore(a).language == "it" }
        assertEquals("it", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun passwordChange_serverLogsOut() {
        // Screens.run lets logIn and launch be called with Screens as the receiver.
        val a = Screens.run { logIn(); launch(OpcionesActivity::class.java).get() }
        Screens.waitForText(a, "capo@example.com")
        // Depends on all returning the EditTexts in layout order; a field added before these
        // shifts every index used below.
        val passwords = all(a.findViewById(R.id.optContent), EditText::class.java)
        // new name, old, new, repeat password, new e-mail, confirmation, e-mail password
        passwords[1].setText("secreto")
        passwords[2].setText("secreto2025")
        passwords[3].setText("secreto2025")
        Screens.click(a, R.id.btnSaveOptions)
        Screens.waitForToast("Contraseña cambiada. Vuelve a entrar con la nueva.")
        // After a password change the screen is expected to start login and leave no session
        // behind.
        assertEquals(LoginActivity::class.java.name, Screens.nextStarted(a)?.component?.className)
        assertFalse(SessionStore(a).isLoggedIn())
    }

    @Test
    fun vacationNeedsConfirmation() {
        val a = Screens.run { logIn(); launch(OpcionesActivity::class.java).get() }
        Screens.waitForText(a, "capo@example.com")
        // single fails unless the Extendido tab holds exactly one CheckBox.
        all(tab(a, "Extendido"), CheckBox::class.java).single().isChecked = true
        Screens.click(a, R.id.btnSaveOptions)
        // Asserted right after the click with no wait, so the question dialog must appear before
        // any request to the server.
        assertTrue(Screens.texts((Screens.latestDialog() as AlertDialog).window!!.decorView).contains("¿Activar modo vacaciones?"))
        confirm()
        Screens.waitForToast("Modo vacaciones activado. Nadie podrá atacarte.")
    }

    @Test
    fun refusedSave_showsServerMessage_keepsSession() {
        // The server answers 200 with ok false; the screen must show the message as a refusal and
        // neither log out nor close.
        StandInServer.override("POST", "/api/mobile/opciones", 200, """{"ok": false, "message": "Las contraseñas no coinciden."}""")
        val a = Screens.run { logIn(); launch(OpcionesActivity::class.java).get() }
        Screens.waitForText(a, "capo@example.com")
        Screens.click(a, R.id.btnSaveOptions)
        Screens.waitForToast("Las contraseñas no coinciden.")
        assertTrue(SessionStore(a).isLoggedIn())
        assertFalse(a.isFinishing)
    }

    @Test
    fun suggestionsFromDrawer_filters_pages_send_vote_voters_moderate_delete() {
        val a = fromDrawer("Sugerencias", SugerenciasActivity::class.java)
        Screens.waitForText(a, "Chat de familia con menciones")
        val root = a.window.decorView

        Screens.click(a, R.id.btnNextPage)
        // The next-page button turning disabled is taken as having reached the last page.
        Screens.waitUntil("page 2") { !a.findViewById<Button>(R.id.btnNextPage).isEnabled }
        Screens.clickText(a.findViewById(R.id.sugFilters), "Aceptadas")
        // Filtering is checked by the disappearance of a suggestion that the unfiltered list
        // shows.
        Screens.waitUntil("accepted only") { "Chat de familia con menciones" !in Screens.texts(a) }
        assertTrue(Screens.texts(a).containsAll(listOf("Modo oscuro", "Aceptada", "Lo estamos preparando para la próxima versión.")))
        Screens.clickText(a.findViewById(R.id.sugFilters), "Rechazadas")
        Screens.waitForText(a, "Todavía no hay sugerencias.")
        Screens.clickText(a.findViewById(R.id.sugFilters), "Todas")
        Screens.waitForText(a, "Chat de familia con menciones")

        a.findViewById<EditText>(R.id.sugInputTitle).setText("Mapa más grande")
        a.findViewById<EditText>(R.id.sugInputBody).setText("Que se pueda ampliar el mapa.")
        Screens.click(a, R.id.btnSendSuggestion)
        Screens.waitForToast("Sugerencia «Mapa más grande» enviada. ¡Gracias!")
        // A successful send clears the title field.
        assertEquals("", a.findViewById<EditText>(R.id.sugInputTitle).text.toString())

        Screens.waitForText(a, "A favor")
        Screens.clickText(root, "A favor")
        Screens.waitForToast("Voto registrado.")

        // Clicking the percentage text opens a dialog of voters; one shown text must hold both
        // expected groups of names.
        Screens.clickText(root, "75 %")
        val voters = Screens.texts((Screens.latestDialog() as AlertDialog).window!!.decorView)
        assertTrue(voters.any { "vito_santoro, lucia_ferro, paco_billares" in it && "el_mudo" in it })

        Screens.clickText(root, "Borrar")
        confirm()
        Screens.waitForToast("Sugerencia borrada.")
    }

    @Test
    fun moderatorAcceptsWithNote_refusedVoteShowsMessage() {
        // Reads the default suggestions answer from disk, replaces each {{word|value}} template
        // with its value, e.g. "{{n|3}}" becomes "3", then turns can_moderate on, so the override
        // serves the same list to a moderator.
        val data = java.io.File("stubs/data/GET/api/mobile/sugerencias.json").readText()
            .replace(Regex("\\{\\{\\w+\\|([^}]*)\\}\\}"), "$1").replace("\"can_moderate\": false", "\"can_moderate\": true")
        StandInServer.override("GET", "/api/mobile/sugerencias", 200, data)
        // The vote endpoint answers 403, and the screen must show that message as a toast.
        StandInServer.override("POST", "/api/mobile/sugerencias/_/vote", 403, """{"message": "Ya has votado esta sugerencia."}""")
        val a = Screens.run { logIn(); launch(SugerenciasActivity::class.java).get() }
        Screens.waitForText(a, "Chat de familia con menciones")
        val notes = all(a.findViewById(R.id.sugList), EditText::class.java)
        // Moderation adds one note field per suggestion here, and two are expected; the first gets
        // a note before Aceptar is clicked.
        assertEquals(2, notes.size)
        notes[0].setText("Buena idea.")
        Screens.clickText(a.findViewById(R.id.sugList), "Aceptar")
        Screens.waitForToast("Sugerencia actualizada.")

        Screens.waitForText(a, "A favor")
        Screens.clickText(a.window.decorView, "A favor")
        Screens.waitForToast("Ya has votado esta sugerencia.")
    }

    @Test
    fun bugReportFromDrawer_send_listMine() {
        val a = fromDrawer("Informar de un error", BugReportActivity::class.java)
        Screens.waitForText(a, "La cola de habitaciones no se actualiza")
        // The list of the player's own reports, with status and team answer, must be shown once
        // the screen loads.
        assertTrue(Screens.texts(a).containsAll(listOf("capo (Servidor España 1)", "Mis reportes", "Resuelto",
            "Respuesta del equipo", "Corregido en la versión 1.0.6. ¡Gracias!", "Error al subir el logo", "Nuevo")))

        a.findViewById<EditText>(R.id.bugInputSubject).setText("El chat se corta")
        a.findViewById<EditText>(R.id.bugInputMessage).setText("Al cambiar de canal se pierden mensajes.")
        Screens.click(a, R.id.btnSendBug)
        Screens.waitForToast("Reporte «El chat se corta» enviado. Lo revisaremos pronto.")
        // A sent report clears the message field.
        assertEquals("", a.findViewById<EditText>(R.id.bugInputMessage).text.toString())
    }
}
