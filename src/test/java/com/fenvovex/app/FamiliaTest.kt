/*
 * Robolectric tests for the family screens. Each test starts StandInServer, logs in, reaches
 * FamiliaActivity through BuscarActivity's drawer and waits for the loaded text, then checks what
 * the screen shows, the toasts it raises and the Intents it starts. Answers are changed with
 * StandInServer.override. An override made before openFamilia shapes the first load; one made
 * after a visible action but before confirm shapes the reload that follows that action.
 * FamiliaCircularActivity, FamiliaMiembrosActivity and PerfilJugadorActivity are launched from the
 * Intents the family screen starts, so their extras arrive as they would in the app.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FamiliaTest {
    /**
     * Runs before each test, so every test below talks to a started server.
     */
    @Before
    fun server() = Screens.startServer()

    /** The family screen as the drawer of another in-game screen opens it. */
    private fun openFamilia(): FamiliaActivity {
        Screens.logIn()
        val buscar = Screens.launch(BuscarActivity::class.java).get()
        val menu = buscar.findViewById<ListView>(R.id.menuList)
        // The entry is found by its label, not by a fixed position; first() throws if the drawer
        // has no "Familia" entry.
        val pos = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == "Familia" }
        // The click is fired with a null view, so only the position and id reach the item
        // listener.
        menu.performItemClick(null, pos, pos.toLong())
        val intent = Screens.nextStarted(buscar)!!
        assertEquals(FamiliaActivity::class.java.name, intent.component?.className)
        // Relaunching with the captured Intent gives the family screen the same extras the drawer
        // click put in it.
        return Screens.launch(FamiliaActivity::class.java, intent).get()
    }

    /** Clicks [text] under [root] and returns the Intent it started. */
    private fun follow(activity: Activity, root: View, text: String): Intent {
        Screens.clickText(root, text)
        return Screens.nextStarted(activity)!!
    }

    /**
     * Reads the default family answer from the JSON file (path relative to the test working
     * directory), lets [edit] change it and returns the JSON text; put replaces an existing key.
     */
    private fun familiaJson(edit: JSONObject.() -> Unit): String =
        JSONObject(File("stubs/data/GET/api/mobile/familia.json").readText()).apply(edit).toString()

    /**
     * Fails with ClassCastException if the latest dialog is not an androidx AlertDialog.
     */
    private fun confirm() =
        (Screens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun familyFromDrawer_postOnBoard_disband() {
        val a = openFamilia()
        Screens.waitForText(a, "Los Hijos del Puerto")
        val shown = Screens.texts(a)
        // With the default data the player is the founder, so the founder actions show and the
        // leave action does not.
        assertTrue(shown.containsAll(listOf("Enviar circular", "Administrar miembros", "Disolver familia")))
        assertFalse("Abandonar familia" in shown)

        val input = a.findViewById<EditText>(R.id.familiaMessageInput)
        input.setText("Reunión a las 22:00")
        Screens.click(a, R.id.btnFamiliaWrite)
        Screens.waitForToast("Mensaje enviado")
        // A sent message empties the input.
        assertEquals("", input.text.toString())

        Screens.clickText(a.window.decorView, "Disolver familia")
        // Set before confirm so the reload after disbanding reads a player who is in no family.
        StandInServer.override("GET", "/api/mobile/familia", 200, """{"in_family": false}""")
        confirm()
        Screens.waitForToast("La familia ha sido disuelta.")
        Screens.waitForText(a, "No perteneces a ninguna familia.")
    }

    @Test
    fun memberSeesLeaveNotDisband_andLeaves() {
        // Only permissions are replaced: is_founder false turns the player into a plain member who
        // can read messages.
        StandInServer.override("GET", "/api/mobile/familia", 200, familiaJson {
            put("permissions", JSONObject().put("can_read_messages", true).put("is_founder", false))
        })
        val a = openFamilia()
        Screens.waitForText(a, "Abandonar familia")
        val shown = Screens.texts(a)
        assertFalse(shown.any { it in listOf("Disolver familia", "Enviar circular", "Administrar miembros") })
        // Without founder rights the block for writing a new message is hidden too, not just the
        // founder buttons.
        assertEquals(View.GONE, a.findViewById<View>(R.id.familiaNewMessageBlock).visibility)

        Screens.clickText(a.window.decorView, "Abandonar familia")
        // The reload after leaving carries a pending application, which is shown below as "[tag]
        // name".
        StandInServer.override("GET", "/api/mobile/familia", 200,
            """{"in_family": false, "pending_application": {"tag": "MOR", "name": "Clan Moretti"}}""")
        confirm()
        Screens.waitForToast("Has abandonado la familia.")
        Screens.waitForText(a, "Solicitud pendiente en [MOR] Clan Moretti")
    }

    @Test
    fun emptyBoardMessageRefused() {
        val a = openFamilia()
        Screens.waitForText(a, "Los Hijos del Puerto")
        a.findViewById<EditText>(R.id.familiaMessageInput).setText("   ")
        Screens.click(a, R.id.btnFamiliaWrite)
        // Read right after the click with no wait, so the whitespace-only text is refused locally
        // before any request.
        assertEquals("Escribe un mensaje.", Screens.lastToast())
    }

    @Test
    fun boardMessageRefusedByServerShowsItsMessage() {
        // Set before launching, so the send request gets a 403 and the screen shows the body's
        // message.
        StandInServer.override("POST", "/api/mobile/chat", 403, """{"message": "No puedes escribir en el tablón."}""")
        val a = openFamilia()
        Screens.waitForText(a, "Los Hijos del Puerto")
        a.findViewById<EditText>(R.id.familiaMessageInput).setText("Hola")
        Screens.click(a, R.id.btnFamiliaWrite)
        Screens.waitForToast("No puedes escribir en el tablón.")
        // The send button is enabled again after the failed request, so the player can retry.
        assertTrue(a.findViewById<View>(R.id.btnFamiliaWrite).isEnabled)
    }

    @Test
    fun expiredTokenGoesToLogin() {
        // A 401 on the first load ends the session: the screen finishes, starts LoginActivity and
        // the stored session is no longer logged in.
        StandInServer.override("GET", "/api/mobile/familia", 401, """{"message": "Token inválido o caducado"}""")
        val a = openFamilia()
        Screens.waitUntil("login") { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, Screens.nextStarted(a)?.component?.className)
        assertFalse(SessionStore(a).isLoggedIn())
    }

    @Test
    fun circularToChosenRanks() {
        val a = openFamilia()
        Screens.waitForText(a, "Enviar circular")
        val intent = follow(a, a.window.decorView, "Enviar circular")
        val c = Screens.launch(FamiliaCircularActivity::class.java, intent).get()
        Screens.waitForText(c, "Todos los miembros")
        val content = c.findViewById<ViewGroup>(R.id.familiaAdminContent)
        // Only the direct children of the content are read, in order, so the checkbox list matches
        // the rank order asserted next.
        val boxes = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<CheckBox>()
        assertEquals(listOf("Todos los miembros", "Consigliere", "Caporegime", "Soldato"), boxes.map { it.text.toString() })
        boxes[0].isChecked = false
        boxes[3].isChecked = true
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<EditText>().single()
            .setText("Mañana se cobra el impuesto.")
        Screens.clickText(content, "Enviar")
        Screens.waitForToast("Correo circular enviado.")
        // The screen finishes once the circular is sent.
        assertTrue(c.isFinishing)
    }

    @Test
    fun circularNeedsTextAndRecipients() {
        Screens.logIn()
        // Launched without the family screen's Intent; the form still loads its ranks.
        val c = Screens.launch(FamiliaCircularActivity::class.java).get()
        Screens.waitForText(c, "Todos los miembros")
        val content = c.findViewById<ViewGroup>(R.id.familiaAdminContent)
        Screens.clickText(content, "Enviar")
        // The empty text is refused first; recipients are checked only once a text is present.
        assertEquals("Escribe un mensaje.", Screens.lastToast())
        val children = (0 until content.childCount).map { content.getChildAt(it) }
        children.filterIsInstance<EditText>().single().setText("Hola")
        children.filterIsInstance<CheckBox>().forEach { it.isChecked = false }
        Screens.clickText(content, "Enviar")
        assertEquals("Elige al menos un destinatario.", Screens.lastToast())
        assertFalse(c.isFinishing)
    }

    @Test
    fun membersWithPresence_memberOpensProfile() {
        val a = openFamilia()
        Screens.waitForText(a, "Los Hijos del Puerto")
        // The stats table cell reading "5" opens the member list, which then shows five rows.
        val intent = follow(a, a.findViewById(R.id.familiaStatsTable), "5")
        val m = Screens.launch(FamiliaMiembrosActivity::class.java, intent).get()
        Screens.waitForText(m, "Miembros de Los Hijos del Puerto [LHP]")
        val list = m.findViewById<ViewGroup>(R.id.familiaMiembrosList)
        assertEquals(5, list.childCount)
        // The fifth child of the last row is its last-seen cell.
        val gone = (list.getChildAt(4) as ViewGroup).getChildAt(4) as TextView
        assertEquals("Hace 9 días", gone.text.toString())
        assertEquals(Color.parseColor("#C62828"), gone.currentTextColor)

        Screens.clickText(list, "vito_santoro")
        val perfil = Screens.nextStarted(m)!!
        assertEquals(PerfilJugadorActivity::class.java.name, perfil.component?.className)
        // The profile Intent carries the member's id as player_id; 0 is the default used when that
        // extra is missing.
        assertEquals(17, perfil.getIntExtra("player_id", 0))
        val p = Screens.launch(PerfilJugadorActivity::class.java, perfil).get()
        Screens.waitForText(p, "vito_santoro")
    }
}
