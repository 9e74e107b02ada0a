/*
 * Robolectric tests for the player profile and for the honor table, global vision, resources and
 * records screens. Each test starts the server and logs in first. Profiles open through profile,
 * which builds an explicit intent carrying the player_id extra. The tests read rendered text with
 * Screens.texts and check taps through the intent the screen starts. They often launch the target
 * activity from that intent, to prove it loads from those extras alone. Server replies are changed
 * with StandInServer.override before the screen opens.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 11-12: a player's profile; the honor table, global vision, resources and records screens. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {
    @Before
    fun server() {
        // Logging in after the server starts means every test views screens as the same user.
        // Player 42 is that user's profile.
        Screens.startServer()
        Screens.logIn()
    }

    /**
     * player_id is the only extra set here. aProfileWithoutAPlayerIsRefused covers the case where
     * it is missing.
     */
    private fun profile(playerId: Int): PerfilJugadorActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PerfilJugadorActivity::class.java)
            .putExtra("player_id", playerId)
        return Screens.launch(PerfilJugadorActivity::class.java, intent).get()
    }

    /**
     * The !! fails the test when the last tap started no activity.
     */
    private fun started(activity: Activity): Intent = Screens.nextStarted(activity)!!

    @Test
    fun profileShowsDataAndLinksToTheFamilyAndToAnAttack() {
        val activity = profile(5)
        Screens.waitForText(activity, "Perfil de el_padrino_viejo")
        val info = Screens.texts(activity.findViewById<View>(R.id.perfilInfoTable))
        // This is every text of the info table in order, with labels and values alternating.
        // Values use a dot as the thousands separator, so 98450 shows as 98.450. The leading space
        // before the language value is part of the expected text.
        assertEquals(listOf("Registrado", "01/01/2024", "Idioma", " it", "Edificios", "1", "Puntos de edificios",
            "98.450", "Puntos de entrenamiento", "1.020", "Puntos de tropas", "2.300", "Total", "98.450",
            "Familia", "[NAP] Camorra de Nápoles"), info)
        val buildings = Screens.texts(activity.findViewById<View>(R.id.perfilBuildingsList))
        // The building row's texts are expected in this exact order, including the farm label with
        // its leading space.
        assertEquals(listOf("1:1:1", "Atacar", " Añadir a granjas", "Villa Napolitana", "21.400"), buildings)

        // Tapping the family name must start FamiliaInfoActivity with alliance_id 3. The default
        // of 0 makes a missing extra fail.
        Screens.clickText(activity.findViewById(R.id.perfilInfoTable), "[NAP] Camorra de Nápoles")
        val family = started(activity)
        assertEquals(FamiliaInfoActivity::class.java.name, family.component?.className)
        assertEquals(3, family.getIntExtra("alliance_id", 0))
        // The family screen is launched from the captured intent, which proves it can load with
        // that extra alone.
        Screens.waitForText(Screens.launch(FamiliaInfoActivity::class.java, family).get(), "La familia más antigua del servidor.")

        Screens.clickText(activity.findViewById(R.id.perfilBuildingsList), "Atacar")
        val attack = started(activity)
        // The default of -1 tells a missing main_tab apart from the expected tab 0.
        assertEquals(0, attack.getIntExtra("main_tab", -1))
        val misiones = Screens.launch(MisionesActivity::class.java, attack).get()
        // The 1:1:1 target arrives split into the city, district and slot fields, each holding 1.
        for (id in listOf(R.id.misionesCoordCity, R.id.misionesCoordDistrict, R.id.misionesCoordSlot)) {
            assertEquals("1", misiones.findViewById<EditText>(id).text.toString())
        }
    }

    @Test
    fun profileAddsToFarmsSendsAFriendRequestAndAMessage() {
        val activity = profile(5)
        Screens.waitForText(activity, "Perfil de el_padrino_viejo")
        // The label is matched together with its leading space, as the row renders it.
        Screens.clickText(activity.findViewById(R.id.perfilBuildingsList), " Añadir a granjas")
        Screens.waitForToast("Edificio añadido a tus granjas.")
        Screens.click(activity, R.id.perfilBuddyBtn)
        Screens.waitForToast("Solicitud de amistad enviada.")

        Screens.click(activity, R.id.perfilMessageBtn)
        val dialog = Screens.latestDialog() as AlertDialog
        // The message field is found by searching the dialog's decor view for its first EditText.
        findEditText(dialog.window!!.decorView)!!.setText("¿Hablamos del negocio?")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Drains the main looper so the work posted by the positive button runs before the toast
        // wait starts.
        shadowOf(Looper.getMainLooper()).idle()
        Screens.waitForToast(activity.getString(R.string.perfil_message_sent))
    }

    /**
     * A depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private fun findEditText(v: View): EditText? {
        if (v is EditText) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findEditText(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun aRefusedFriendRequestShowsTheServersMessage() {
        // The buddy request is refused with 422, and the toast must carry the message from the
        // reply body.
        StandInServer.override("POST", "/api/mobile/buddy/request", 422, "{\"message\":\"Ya le enviaste una solicitud.\"}")
        val activity = profile(5)
        Screens.waitForText(activity, "Perfil de el_padrino_viejo")
        Screens.click(activity, R.id.perfilBuddyBtn)
        Screens.waitForToast("Ya le enviaste una solicitud.")
    }

    @Test
    fun ownProfileHasNoSocialRowNorFarmLink() {
        // Player 42 is the logged-in user, so the social row must be GONE and the farm link
        // absent.
        val activity = profile(42)
        Screens.waitForText(activity, "Perfil de capo")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.perfilSocialRow).visibility)
        assertFalse(Screens.texts(activity).contains(" Añadir a granjas"))
    }

    @Test
    fun aProfileWithoutAPlayerIsRefused() {
        // Finishing in onCreate skips the rest of the lifecycle, as on a device.
        val intent = Intent(RuntimeEnvironment.getApplication(), PerfilJugadorActivity::class.java)
        val activity = Robolectric.buildActivity(PerfilJugadorActivity::class.java, intent).create().get()
        // Without player_id the screen finishes itself and shows the invalid-profile string as a
        // toast.
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.perfil_invalid), Screens.lastToast())
    }

    @Test
    fun honorTableGlobalVisionResourcesAndRecordsShowTheirData() {
        val honor = Screens.launch(TablaHonorActivity::class.java).get()
        Screens.waitForText(honor, "PODER DE ATAQUE (%)")
        assertTrue(Screens.texts(honor).any { it.startsWith("Número (edificios): cuántos edificios") })
        // The table must have exactly 3 + 10 children. One missing or extra row fails the test.
        assertEquals(3 + 10, honor.findViewById<TableLayout>(R.id.honorTable).childCount)

        val vision = Screens.launch(VisionGlobalActivity::class.java).get()
        Screens.waitForText(vision, "VISIÓN GLOBAL")
        val cells = Screens.texts(vision.findViewById<View>(R.id.visionTable))
        // One vision cell holds a value and a +8.000 line joined by a newline, as a single text.
        assertTrue(cells.containsAll(listOf("[3:12:7]", "[3:14:2]", "[5:2:11]", "32.775\n+8.000")))

        val recursos = Screens.launch(RecursosActivity::class.java).get()
        Screens.waitForText(recursos, "Recursos de 3:12:7")
        val production = Screens.texts(recursos.findViewById<View>(R.id.recursosProductionTable))
        assertTrue(production.containsAll(listOf("4.320", "444.000", "3.108.000")))
        // The last text of the storage table must be the infinity sign.
        assertEquals("∞", Screens.texts(recursos.findViewById<View>(R.id.recursosStorageTable)).last())

        val records = Screens.launch(RecordsActivity::class.java).get()
        Screens.waitForText(records, "Récords")
        val blocks = Screens.texts(records.findViewById<LinearLayout>(R.id.recordsBlocks))
        assertTrue(blocks.containsAll(listOf("Recursos", "Habitaciones", "Tú", "Armas", "264.400", "4.820.100")))
        // The title is read from its own view, apart from the block texts.
        assertEquals("Récords", records.findViewById<TextView>(R.id.recordsTitle).text.toString())
    }
}
