/*
 * Covers the family administration screens reached from the family screen: member ranks, roles, a
 * new role, handing over the boss role, the description, tag and name, and the logo. Admin actions
 * work on a flattened view tree: click a widget, wait for the toast, then wait for the admin
 * content to be rebuilt by its reload. Local checks (blank role name, tag and name lengths, image
 * type and size) are read from the last toast with no wait. Server refusals set through
 * StandInServer.override must leave the screen open. A content provider registered in each logo
 * test gives picked images their type.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import java.io.ByteArrayInputStream
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FamiliaAdminTest {
    @Before
    fun server() = Screens.startServer()

    /** The family screen loaded, and the screen its link [text] starts. */
    private fun <T : Activity> fromFamilia(text: String, cls: Class<T>): T {
        // Logs in and waits for the link text, so the family screen has loaded before the link is
        // clicked.
        Screens.logIn()
        val a = Screens.launch(FamiliaActivity::class.java).get()
        Screens.waitForText(a, text)
        Screens.clickText(a.window.decorView, text)
        val intent = Screens.nextStarted(a)!!
        // The link must start exactly cls; its intent is then launched as that screen.
        assertEquals(cls.name, intent.component?.className)
        return Screens.launch(cls, intent).get()
    }

    /**
     * Flattens the tree depth-first, each view before its children; spinners are not opened up, so
     * their item views never appear.
     */
    private fun children(v: ViewGroup): List<View> = (0 until v.childCount).flatMap { i ->
        val c = v.getChildAt(i)
        listOf(c) + if (c is ViewGroup && c !is Spinner) children(c) else emptyList()
    }

    private fun adminContent(a: Activity) = a.findViewById<ViewGroup>(R.id.familiaAdminContent)

    /** Runs [action], waits for [toast], then for the admin screen to be rebuilt by its reload. */
    private fun actAndReload(a: Activity, toast: String, action: () -> Unit) {
        // The first child is kept by identity; a reload replaces it, and the wait below detects
        // the reload that way.
        val first = adminContent(a).getChildAt(0)
        action()
        Screens.waitForToast(toast)
        // !== compares references, so even an identical rebuilt view counts as a reload.
        Screens.waitUntil("reload") { adminContent(a).getChildAt(0) !== first }
    }

    /**
     * CheckBox extends Button, so check boxes are filtered out; the tests then use index 0 to save
     * ranks, 2 to add a role and 3 to change the boss.
     */
    private fun buttons(a: Activity) = children(adminContent(a)).filterIsInstance<Button>().filter { it !is CheckBox }

    @Test
    fun adminRanksRolesNewRoleAndBoss() {
        val a = fromFamilia("Administrar miembros", FamiliaAdminMiembrosActivity::class.java)
        Screens.waitForText(a, "tommy_navaja")
        // ranks: one spinner per non-founder member, then the capo spinner
        actAndReload(a, "Rangos guardados.") {
            val spinners = children(adminContent(a)).filterIsInstance<Spinner>()
            // Five spinners: four for the non-founder members and the capo spinner last.
            assertEquals(5, spinners.size)
            // The third member starts as Soldato and is moved to the second rank.
            assertEquals("Soldato", spinners[2].selectedItem)
            spinners[2].setSelection(1)
            buttons(a)[0].performClick()
        }
        actAndReload(a, "Roles guardados.") {
            // Only the first check box with this text is unchecked before the roles are saved.
            children(adminContent(a)).filterIsInstance<CheckBox>().first { it.text == "Escribir mensajes" }.isChecked = false
            Screens.clickText(adminContent(a), "Guardar roles")
        }
        actAndReload(a, "Rol «Contable» creado.") {
            // single() fails if the content holds anything other than exactly one text field.
            children(adminContent(a)).filterIsInstance<EditText>().single().setText("Contable")
            buttons(a)[2].performClick()
        }
        // The last reload rebuilt the content, so the views are looked up again.
        children(adminContent(a)).filterIsInstance<Spinner>().last().setSelection(1)
        buttons(a)[3].performClick()
        Screens.waitForToast("El nuevo Capo ya tiene el mando de la familia.")
        // After the boss role is handed over, the admin screen closes.
        assertTrue(a.isFinishing)
    }

    @Test
    fun emptyRoleNameRefused() {
        Screens.logIn()
        val a = Screens.launch(FamiliaAdminMiembrosActivity::class.java).get()
        Screens.waitForText(a, "Añadir rol")
        // A blank name is refused locally: the toast is read right after the click, with no wait.
        children(adminContent(a)).filterIsInstance<EditText>().single().setText("  ")
        buttons(a)[2].performClick()
        assertEquals("Escribe el nombre del rango.", Screens.lastToast())
    }

    @Test
    fun withoutManageRightNothingToEdit() {
        // With can_manage false, only the refusal text is shown and there are no buttons.
        StandInServer.override("GET", "/api/mobile/familia/admin", 200, """{"can_manage": false}""")
        Screens.logIn()
        val a = Screens.launch(FamiliaAdminMiembrosActivity::class.java).get()
        Screens.waitForText(a, "No tienes permiso para esta acción.")
        assertTrue(buttons(a).isEmpty())
    }

    @Test
    fun bossChangeRefusedByServerStays() {
        // The capo route answers 403; its message is shown as a toast and the screen stays open.
        StandInServer.override("POST", "/api/mobile/familia/capo", 403, """{"message": "Solo el Capo puede ceder el mando."}""")
        Screens.logIn()
        val a = Screens.launch(FamiliaAdminMiembrosActivity::class.java).get()
        Screens.waitForText(a, "Cambiar Capo")
        buttons(a)[3].performClick()
        Screens.waitForToast("Solo el Capo puede ceder el mando.")
        assertFalse(a.isFinishing)
    }

    @Test
    fun editDescription() {
        val a = fromFamilia("Cambiar descripción", FamiliaDescripcionActivity::class.java)
        val input = a.findViewById<EditText>(R.id.familiaEditInput1)
        // The field starts with the current description.
        assertTrue(input.text.startsWith("Familia del puerto"))
        input.setText("Solo gente seria.")
        Screens.click(a, R.id.btnFamiliaEditSave)
        Screens.waitForToast("Descripción actualizada.")
        assertTrue(a.isFinishing)
    }

    @Test
    fun editTagAndName() {
        val a = fromFamilia("Cambiar etiqueta y nombre", FamiliaNombreActivity::class.java)
        // Both fields start with the current tag and name.
        assertEquals("LHP", a.findViewById<EditText>(R.id.familiaEditInput1).text.toString())
        assertEquals("Los Hijos del Puerto", a.findViewById<EditText>(R.id.familiaEditInput2).text.toString())
        a.findViewById<EditText>(R.id.familiaEditInput1).setText("PUERTO")
        a.findViewById<EditText>(R.id.familiaEditInput2).setText("Hijos del Puerto")
        Screens.click(a, R.id.btnFamiliaEditSave)
        // The toast shows the new name as [tag] name.
        Screens.waitForToast("Familia renombrada a [PUERTO] Hijos del Puerto.")
        assertTrue(a.isFinishing)
    }

    @Test
    fun tagAndNameLengthRules() {
        Screens.logIn()
        val a = Screens.launch(FamiliaNombreActivity::class.java).get()
        val tag = a.findViewById<EditText>(R.id.familiaEditInput1)
        val name = a.findViewById<EditText>(R.id.familiaEditInput2)
        tag.setText("ABCDEFGHIJ")
        // The tag field keeps 8 of the 10 typed characters, so longer input never reaches
        // validation.
        assertEquals("ABCDEFGH", tag.text.toString())
        tag.setText("A"); name.setText("Los Lobos")
        Screens.click(a, R.id.btnFamiliaEditSave)
        // Tag "A" has 1 character, below the minimum of 2; the check runs in the click, so
        // lastToast can be read at once.
        assertEquals("La etiqueta debe tener de 2 a 8 caracteres.", Screens.lastToast())
        tag.setText("LB"); name.setText("Yo")
        Screens.click(a, R.id.btnFamiliaEditSave)
        // Tag "LB" passes with 2 characters, but name "Yo" has 2, below the minimum of 3.
        assertEquals("El nombre debe tener de 3 a 30 caracteres.", Screens.lastToast())
        assertFalse(a.isFinishing)
    }

    /** Tells the type of a picked image from its name's extension. */
    class ImageTypes : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only a path ending in .heic reports image/heic; every other path, .png included, reports
         * image/png. path!! throws for a URI without a path.
         */
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".heic")) "image/heic" else "image/png"
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    }

    /** Picks content://fenvovex.test.images/[name] ([size] bytes, or [input]) through the screen's picker. */
    private fun pick(a: Activity, name: String, size: Int = 64, input: () -> InputStream = { ByteArrayInputStream(ByteArray(size)) }) {
        // The authority is the one ImageTypes is registered under in each logo test, so the type
        // of this URI comes from that provider.
        val uri = Uri.parse("content://fenvovex.test.images/$name")
        // Robolectric's resolver hands out the supplier's stream when this URI is opened; the
        // default stream holds size bytes.
        shadowOf(a.contentResolver).registerInputStreamSupplier(uri, input)
        Screens.click(a, R.id.btnFamiliaEditPick)
        // The pick button must start an activity for result with ACTION_GET_CONTENT; its result is
        // then returned by hand with the URI as data.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun uploadLogo() {
        Robolectric.setupContentProvider(ImageTypes::class.java, "fenvovex.test.images")
        val a = fromFamilia("Subir logo", FamiliaLogoActivity::class.java)
        val save = a.findViewById<Button>(R.id.btnFamiliaEditSave)
        // Save stays disabled until an image is accepted.
        assertFalse(save.isEnabled)
        pick(a, "escudo.png")
        assertTrue(save.isEnabled)
        Screens.click(a, R.id.btnFamiliaEditSave)
        Screens.waitForToast("Logo actualizado.")
        assertTrue(a.isFinishing)
    }

    @Test
    fun logoTooBigOrHeicRefused() {
        Robolectric.setupContentProvider(ImageTypes::class.java, "fenvovex.test.images")
        Screens.logIn()
        val a = Screens.launch(FamiliaLogoActivity::class.java).get()
        pick(a, "foto.heic")
        assertEquals("Las imágenes HEIC/HEIF no se admiten. Usa JPG o PNG.", Screens.lastToast())
        // 4 shl 20 is 4,194,304 bytes (4 MB); one byte more is refused.
        pick(a, "huge.png", (4 shl 20) + 1)
        assertEquals("La imagen supera los 4 MB.", Screens.lastToast())
        // A 256 MB file is refused without being read whole.
        val huge = LargeFile(256L shl 20)
        // The expected toast equals the previous one, so the toasts are reset to make sure this
        // one comes from this pick.
        ShadowToast.reset()
        pick(a, "enorme.png", input = { huge })
        assertEquals("La imagen supera los 4 MB.", Screens.lastToast())
        // Less than 5L shl 20 (5,242,880 bytes) was read, so reading stops soon after the 4 MB
        // limit.
        assertTrue(huge.read < 5L shl 20)
        // No pick was accepted, so save is still disabled.
        assertFalse(a.findViewById<Button>(R.id.btnFamiliaEditSave).isEnabled)
    }

    @Test
    fun familyGlobalVision() {
        Screens.logIn()
        val f = Screens.launch(FamiliaActivity::class.java).get()
        Screens.waitForText(f, "Visión global")
        // The link is clicked inside the stats table, where it sits.
        Screens.clickText(f.findViewById(R.id.familiaStatsTable), "Visión global")
        val intent = Screens.nextStarted(f)!!
        val v = Screens.launch(FamiliaVisionGlobalActivity::class.java, intent).get()
        Screens.waitForText(v, "VISIÓN GLOBAL")
        val shown = Screens.texts(v.findViewById<View>(R.id.visionTable))
        // Some cells hold several lines joined by newlines, so whole multi-line texts are matched.
        assertTrue(shown.containsAll(listOf("capo\nCapo\n18.452", "Armas\n(máx)", "767.000", "640 +50", "1280 +50", "v")))
    }
}
