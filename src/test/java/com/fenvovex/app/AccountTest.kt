/*
 * Robolectric tests of the screens reached before login: the server list, login, registration,
 * password reset, the legal pages and the app update. Before each test StandInServer starts and
 * two static flags of ApkUpdateChecker are reset by reflection. loginScreen opens LoginActivity
 * and waits until the server spinner holds three entries. Navigation is checked by taking the
 * intent a screen started through Screens.nextStarted and launching its target with follow.
 * Assertions read view texts, toasts, SessionStore and, for the update, the install intent and the
 * downloaded file.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 1-5: the login screen, logging in, registering, resetting the password, legal pages, the update. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun server() {
        Screens.startServer()
        // ApkUpdateChecker keeps "already shown" flags for the process; each test starts as a fresh process would.
        for (name in listOf("optionalShownThisProcess", "dialogOpen")) {
            // setBoolean(null, …) only works on static fields, so both names must stay static
            // boolean fields of ApkUpdateChecker; renaming either makes every test here fail with
            // NoSuchFieldException.
            ApkUpdateChecker::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    private fun loginScreen(): LoginActivity {
        val activity = Screens.launch(LoginActivity::class.java).get()
        // Three entries is the size of the server list answer; waiting for it means the list
        // request has finished before a test touches the form.
        Screens.waitUntil("servers") { activity.findViewById<Spinner>(R.id.spinnerServer).adapter?.count == 3 }
        return activity
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun type(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    /**
     * Fails unless the next started intent targets cls; that intent is reused so its extras reach
     * the new screen.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = Screens.nextStarted(from)!!
        assertEquals(cls.name, intent.component?.className)
        return Screens.launch(cls, intent).get()
    }

    @Test
    fun serverListShowsStatsAndAClosedServerRefusesLogin() {
        val activity = loginScreen()
        assertEquals("Servidor España 1: abierto", text(activity, R.id.serverStatus))
        assertEquals("128", text(activity, R.id.playersOnlineValue))
        assertEquals("2450", text(activity, R.id.playersRegisteredValue))
        assertEquals("1.0.7", text(activity, R.id.gameVersionValue))

        // Position 1 is a closed server; its stats have loaded once the registered-players count
        // changes.
        activity.findViewById<Spinner>(R.id.spinnerServer).setSelection(1)
        Screens.waitUntil("closed server's stats") { text(activity, R.id.playersRegisteredValue) == "1873" }
        val closedLine = "Servidor Clásico: cerrado por mantenimiento hasta el lunes a las 10:00"
        assertEquals(closedLine, text(activity, R.id.serverStatus))
        type(activity, R.id.inputUser, "capo")
        type(activity, R.id.inputPassword, "secreto")
        Screens.click(activity, R.id.btnLogin)
        // Asserted without waiting, so the refusal happens on the click itself: the closed status
        // line is copied into the error and the screen stays open.
        assertEquals(closedLine, text(activity, R.id.loginError))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun logInOpensOverview() {
        val activity = loginScreen()
        type(activity, R.id.inputUser, "capo")
        type(activity, R.id.inputPassword, "secreto")
        Screens.click(activity, R.id.btnLogin)
        // A successful login finishes the login screen and opens OverviewActivity; the session
        // then holds the token, server slug and user name.
        Screens.waitUntil("login") { activity.isFinishing }
        assertEquals(OverviewActivity::class.java.name, Screens.nextStarted(activity)?.component?.className)
        val session = SessionStore(activity)
        assertEquals("stub-token", session.token)
        assertEquals("es1", session.server)
        assertEquals("capo", session.username)
    }

    @Test
    fun emptyUserOrPasswordIsRefused() {
        val activity = loginScreen()
        type(activity, R.id.inputUser, "capo")
        // Only the user is filled in; the refusal comes before any request, and the button stays
        // enabled for another try.
        Screens.click(activity, R.id.btnLogin)
        assertEquals("Escribe usuario y contraseña", text(activity, R.id.loginError))
        assertTrue(activity.findViewById<Button>(R.id.btnLogin).isEnabled)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = loginScreen()
        type(activity, R.id.inputUser, "capo")
        type(activity, R.id.inputPassword, "otra")
        Screens.click(activity, R.id.btnLogin)
        Screens.waitForText(activity, "Usuario o contraseña incorrectos")
        // A refused login must leave no session stored.
        assertFalse(SessionStore(activity).isLoggedIn())
    }

    @Test
    fun registerNeedsBothConsents() {
        val login = loginScreen()
        Screens.click(login, R.id.linkRegister)
        val activity = follow(login, RegisterActivity::class.java)
        Screens.waitUntil("servers") { activity.findViewById<Spinner>(R.id.regSpinnerServer).adapter?.count == 3 }
        type(activity, R.id.regName, "Nuevo Capo")
        type(activity, R.id.regUsername, "nuevo")
        type(activity, R.id.regEmail, "nuevo@example.org")
        type(activity, R.id.regPassword, "clave123")
        type(activity, R.id.regPasswordConfirm, "clave123")
        activity.findViewById<CheckBox>(R.id.regPrivacy).isChecked = true
        // Privacy alone is not enough; with both boxes ticked the account is created, a toast
        // confirms it and the screen closes.
        Screens.click(activity, R.id.btnRegister)
        assertEquals("Debes aceptar privacidad y condiciones", text(activity, R.id.regError))
        assertFalse(activity.isFinishing)

        activity.findViewById<CheckBox>(R.id.regTerms).isChecked = true
        Screens.click(activity, R.id.btnRegister)
        Screens.waitForToast("Cuenta «nuevo» creada. Te hemos enviado un correo a nuevo@example.org")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resetPasswordRefusesAnEmptyEmail() {
        val login = loginScreen()
        Screens.click(login, R.id.linkForgot)
        val activity = follow(login, ForgotPasswordActivity::class.java)
        Screens.waitUntil("servers") { activity.findViewById<Spinner>(R.id.recoverSpinnerServer).adapter?.count == 3 }
        // An empty e-mail is refused locally; a filled one gets the server's answer in recoverMsg
        // and as the last toast.
        Screens.click(activity, R.id.btnRecover)
        assertEquals("Escribe tu correo", text(activity, R.id.recoverMsg))

        type(activity, R.id.recoverEmail, "capo@example.org")
        Screens.click(activity, R.id.btnRecover)
        val sent = "Si capo@example.org está registrado, recibirás un enlace para cambiar la contraseña."
        Screens.waitUntil("reset answer") { text(activity, R.id.recoverMsg) == sent }
        assertEquals(sent, Screens.lastToast())
    }

    @Test
    fun legalPagesAndChangelogOpenFromTheLoginLinks() {
        val login = loginScreen()
        Screens.click(login, R.id.linkPrivacy)
        val privacy = follow(login, LegalPageActivity::class.java)
        Screens.waitForText(privacy, "Guardamos tu nombre de jugador")
        assertEquals("Política de privacidad", text(privacy, R.id.legalTitle))
        // The footer link to the terms finishes the privacy page and starts a new
        // LegalPageActivity; tapping the game version on login opens the changelog in that same
        // activity class.
        Screens.click(privacy, R.id.legalFooterTerms)
        assertTrue(privacy.isFinishing)
        val terms = follow(privacy, LegalPageActivity::class.java)
        Screens.waitForText(terms, "Una cuenta por persona.")

        Screens.click(login, R.id.gameVersionValue)
        val changelog = follow(login, LegalPageActivity::class.java)
        Screens.waitForText(changelog, "Versión 1.0.7 · 02/12/2025")
        val shown = Screens.texts(changelog)
        assertTrue(shown.contains("Versión actual del juego: 1.0.7"))
        assertTrue(shown.contains("Versión sin notas."))
    }

    @Test
    fun updateDialogDownloadsAndInstallsThroughTheFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        // Grants the install permission so the download goes ahead; the update dialog appears by
        // itself once the login screen has loaded.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = loginScreen()
        Screens.waitUntil("update dialog") { Screens.latestDialog()?.isShowing == true }
        val dialog = Screens.latestDialog()!!
        val shown = Screens.texts(dialog.window!!.decorView)
        assertTrue(shown.contains("Nueva versión disponible: 1.0.7"))
        assertTrue(shown.contains("Más tarde"))

        dialog.findViewById<Button>(R.id.apkUpdateDownload).performClick()
        // The install intent must carry a content URI from the app's FileProvider, the APK MIME
        // type, read permission and a new-task flag; progress ends at 100 and the file lies under
        // cacheDir/apk.
        Screens.waitUntil("install intent") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = Screens.nextStarted(activity)!!
        assertEquals("content", install.data?.scheme)
        assertEquals("com.fenvovex.app.fileprovider", install.data?.authority)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(install.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("100%", dialog.findViewById<TextView>(R.id.apkUpdatePercent).text.toString())
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.apkUpdateProgress).progress)
        assertTrue(File(app.cacheDir, "apk/FenvoVex.apk").length() > 0)
    }

    @Test
    fun updateWithoutInstallPermissionOpensTheSettings() {
        val activity = loginScreen()
        Screens.waitUntil("update dialog") { Screens.latestDialog()?.isShowing == true }
        // Without the install permission, Download opens this package's unknown-sources settings
        // with a toast instead of downloading, and nothing more is started afterwards.
        Screens.latestDialog()!!.findViewById<Button>(R.id.apkUpdateDownload).performClick()
        val settings = Screens.nextStarted(activity)!!
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:com.fenvovex.app", settings.dataString)
        assertEquals(activity.getString(R.string.apk_update_allow_install), Screens.lastToast())
        assertNull(Screens.nextStarted(activity))
    }
}
