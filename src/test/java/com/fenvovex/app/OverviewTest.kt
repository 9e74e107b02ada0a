/*
 * Robolectric tests for OverviewActivity and the parts that in-game screens share. They cover the
 * overview's player data, queues and live countdowns, photo uploads with their size and type
 * checks, the drawer and its alert block, the planet switcher, the header bar's resources and
 * clock, and logging out. Before each test StandInServer is started and a session is logged in, so
 * screens load at once. Time moves through the paused main looper rather than real waiting. Photo
 * picks go through PhotoProvider, whose type answer for a URI triggers the HEIC refusal.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 6-10: the overview, photo uploads, the drawer, the header bar and logging out. */
@RunWith(RobolectricTestRunner::class)
class OverviewTest {
    /**
     * Logging in here gives each test a session; the expired-token test then overwrites the token.
     */
    @Before
    fun server() {
        Screens.startServer()
        Screens.logIn()
    }

    /**
     * Launches the overview and returns only once the player's name has loaded, so later reads see
     * server data.
     */
    private fun overview(): OverviewActivity {
        val activity = Screens.launch(OverviewActivity::class.java).get()
        Screens.waitUntil("overview") { text(activity, R.id.overviewUser) == "capo" }
        return activity
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Fails with a NullPointerException when the screen started nothing.
     */
    private fun started(activity: Activity): Intent = Screens.nextStarted(activity)!!

    /** Lets [n] seconds pass on the main looper, one tick at a time. */
    private fun seconds(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun overviewShowsPlayerResourcesQueuesWithLiveCountdownsUnitsAndPoints() {
        val activity = overview()
        assertEquals("(3:12:7)", text(activity, R.id.overviewCoords))
        assertEquals("Cuartel General", text(activity, R.id.overviewPlanet))
        assertEquals("[LHP] Los Hijos del Puerto", text(activity, R.id.overviewFamily))
        // Amounts use dot grouping: 1250900 shows as 1.250.900.
        assertEquals("1.250.900", text(activity, R.id.resDolares))
        assertEquals("Habitaciones (2/2)", text(activity, R.id.queueHabTitle))
        // A queue line is the remaining time, two spaces and the item; one looper second later it
        // reads 12m 33s.
        assertEquals("0h 12m 34s  Armería (nivel 16)", text(activity, R.id.queueHabLine))
        seconds(1)
        assertEquals("0h 12m 33s  Armería (nivel 16)", text(activity, R.id.queueHabLine))
        assertEquals("0h 06m 59s  50 Pistolero", text(activity, R.id.queueRecLine))
        // Each strip has one cell per troop kind or per defense kind in the data.
        assertEquals(7, activity.findViewById<GridLayout>(R.id.troopsStrip).childCount)
        assertEquals(5, activity.findViewById<GridLayout>(R.id.defensesStrip).childCount)
        assertEquals("27.467", text(activity, R.id.pointsTotal))
        assertEquals("3", text(activity, R.id.pointsBuildings))
        assertEquals("92%", text(activity, R.id.pointsLoyalty))
        assertEquals("2", text(activity, R.id.badgeSideMail))
        assertEquals("1", text(activity, R.id.queueMisBadgeAttackCount))
        val player = activity.findViewById<View>(R.id.avatarPlayerWrap).findViewById<View>(R.id.avatarImage)
        assertEquals(activity.getString(R.string.overview_photo_player_hint), player.contentDescription)

        // The second defense cell opens the unit detail with its key and the defensa type.
        activity.findViewById<GridLayout>(R.id.defensesStrip).getChildAt(1).performClick()
        val unit = started(activity)
        assertEquals(TropaDetalleActivity::class.java.name, unit.component?.className)
        assertEquals("guardaespaldas", unit.getStringExtra("tropa_key"))
        assertEquals("defensa", unit.getStringExtra("tropa_type"))
    }

    @Test
    fun missionsListSeeAllAndADetailDialog() {
        val activity = overview()
        val list = activity.findViewById<LinearLayout>(R.id.queueMisList)
        // Six missions are listed, but the sixth stays hidden until the see-all toggle is pressed;
        // the toggle also flips its label between Ver todas and Ver menos.
        assertEquals(6, list.childCount)
        assertEquals(View.GONE, list.getChildAt(5).visibility)
        Screens.click(activity, R.id.queueMisSeeAll)
        assertEquals(View.VISIBLE, list.getChildAt(5).visibility)
        assertEquals("Ver menos", text(activity, R.id.queueMisSeeAll))
        Screens.click(activity, R.id.queueMisSeeAll)
        assertEquals(View.GONE, list.getChildAt(5).visibility)
        assertEquals("Ver todas", text(activity, R.id.queueMisSeeAll))
        // An enemy movement opens no detail.
        assertFalse(list.getChildAt(1).hasOnClickListeners())

        // The first row opens a dialog with the target and the troops; its positive button goes to
        // the movements tab with the all filter.
        list.getChildAt(0).performClick()
        val dialog = Screens.latestDialog() as AlertDialog
        val shown = Screens.texts(dialog.window!!.decorView).joinToString("\n")
        assertTrue(shown.contains("Ataque a Taller Rinaldi"))
        assertTrue(shown.contains("• Matón: 400"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main looper so the start queued by the dialog click has happened before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val mis = started(activity)
        assertEquals(MisionesActivity::class.java.name, mis.component?.className)
        assertEquals(1, mis.getIntExtra("main_tab", -1))
        assertEquals("all", mis.getStringExtra("move_tab"))
    }

    @Test
    fun sideButtonsOpenTheirScreens() {
        val activity = overview()
        // Each side button opens its screen with the extras that select the right tab.
        Screens.click(activity, R.id.btnSideMail)
        val mail = started(activity)
        assertEquals(MensajesActivity::class.java.name, mail.component?.className)
        assertEquals("communication", mail.getStringExtra("tab"))
        assertEquals("messages", mail.getStringExtra("subtab"))
        Screens.click(activity, R.id.btnSideAttack)
        assertEquals("enemy", started(activity).getStringExtra("move_tab"))
        Screens.click(activity, R.id.btnGlobalVision)
        assertEquals(VisionGlobalActivity::class.java.name, started(activity).component?.className)
        Screens.click(activity, R.id.pointsLoyalty)
        assertEquals(TablaHonorActivity::class.java.name, started(activity).component?.className)
        Screens.click(activity, R.id.overviewFamily)
        assertEquals(FamiliaActivity::class.java.name, started(activity).component?.className)
    }

    @Test
    fun anExpiredTokenGoesBackToLogin() {
        // Replaces the token stored by logIn before the screen loads; the overview then finishes
        // and the session ends.
        SessionStore(RuntimeEnvironment.getApplication()).token = "caducado"
        val activity = Screens.launch(OverviewActivity::class.java).get()
        Screens.waitUntil("back to login") { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(activity).component?.className)
        assertFalse(SessionStore(activity).isLoggedIn())
    }

    /**
     * Wraps [bytes] in a stream for the overload below.
     */
    private fun pickPhoto(activity: Activity, wrapper: Int, name: String, bytes: ByteArray) =
        pickPhoto(activity, wrapper, name, ByteArrayInputStream(bytes))

    private fun pickPhoto(activity: Activity, wrapper: Int, name: String, input: InputStream) {
        Robolectric.setupContentProvider(PhotoProvider::class.java, "test.photos")
        activity.findViewById<View>(wrapper).findViewById<View>(R.id.avatarImage).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertEquals("image/*", request.type)
        val uri = Uri.parse("content://test.photos/$name")
        shadowOf(activity.contentResolver).registerInputStream(uri, input)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun uploadsThePlayerAndBuildingPhotos() {
        val activity = overview()
        // 2048 bytes stay under the size limit, so both the player photo and the building photo
        // upload.
        pickPhoto(activity, R.id.avatarPlayerWrap, "yo.jpg", ByteArray(2048) { 1 })
        Screens.waitForToast("Foto de perfil guardada.")
        pickPhoto(activity, R.id.avatarBuildingWrap, "cuartel.jpg", ByteArray(2048) { 1 })
        Screens.waitForToast("Foto del edificio guardada.")
    }

    @Test
    fun aPhotoOver4MbIsRefused() {
        val activity = overview()
        // One byte over 4 MiB, that is 4 × 1024 × 1024 + 1 = 4,194,305 bytes, is refused.
        pickPhoto(activity, R.id.avatarPlayerWrap, "grande.jpg", ByteArray(4 * 1024 * 1024 + 1))
        assertEquals(activity.getString(R.string.overview_photo_too_big), Screens.lastToast())

        // A 256 MB file is refused without being read whole.
        val huge = LargeFile(256L shl 20)
        // Clears the earlier toast so the assertion below sees only this refusal.
        ShadowToast.reset()
        pickPhoto(activity, R.id.avatarBuildingWrap, "enorme.jpg", huge)
        assertEquals(activity.getString(R.string.overview_photo_too_big), Screens.lastToast())
        // shl binds tighter than <, so this reads read < 5,242,880: the screen stops reading long
        // before the end of the file.
        assertTrue(huge.read < 5L shl 20)
    }

    @Test
    fun aHeicPhotoIsRefused() {
        val activity = overview()
        // PhotoProvider reports image/heic for this name, and the screen refuses it even though
        // the size is small.
        pickPhoto(activity, R.id.avatarBuildingWrap, "foto.heic", ByteArray(2048) { 1 })
        assertEquals(activity.getString(R.string.overview_photo_heic), Screens.lastToast())
    }

    @Test
    fun everyDrawerEntryOpensItsScreen() {
        val activity = overview()
        val menu = activity.findViewById<ListView>(R.id.menuList)
        // Position 0 opens nothing, and each later position maps to one screen in drawer order.
        val expected = listOf(
            null, BuildingsActivity::class, HabitacionesActivity::class, ReclutamientoActivity::class,
            SeguridadActivity::class, EntrenamientoActivity::class, BuscarActivity::class,
            ArbolTecnologicoActivity::class, FamiliaActivity::class, RecursosActivity::class, MapaActivity::class,
            MisionesActivity::class, SimuladorActivity::class, GranjasActivity::class, MercadoActivity::class,
            PadrinoActivity::class, DonacionesActivity::class, MensajesActivity::class, ChatActivity::class,
            AmigosActivity::class, RecordsActivity::class, ClasificacionActivity::class,
            ClasificacionServidoresActivity::class, SalonFamaActivity::class, OpcionesActivity::class,
            SugerenciasActivity::class, BugReportActivity::class,
        )
        // The drawer has one more entry than this list: the last one, Salir, logs out and has its
        // own test.
        assertEquals(expected.size + 1, menu.adapter.count)
        expected.forEachIndexed { position, cls ->
            menu.performItemClick(null, position, 0)
            // For position 0 both sides are null, since no Intent was started.
            assertEquals("entry $position", cls?.java?.name, Screens.nextStarted(activity)?.component?.className)
        }
    }

    @Test
    fun marketPadrinoAndDonationsShowOnlyWhenTheSessionAllowsThem() {
        // With the three features off, the 28 entries drop to 25 and none of the three titles
        // remain.
        SessionStore(RuntimeEnvironment.getApplication()).applyFeatures(false, false, false)
        val activity = Screens.launch(RecordsActivity::class.java).get()
        val menu = activity.findViewById<ListView>(R.id.menuList)
        val titles = (0 until menu.adapter.count).map { menu.adapter.getItem(it).toString() }
        assertEquals(25, titles.size)
        assertFalse(titles.any { it in listOf("Mercado", "Padrino", "Donaciones") })
    }

    @Test
    fun drawerAlertsShowCountsAndOpenMessages() {
        val activity = overview()
        val alerts = activity.findViewById<LinearLayout>(R.id.menuAlertsList)
        // The three alert rows load asynchronously; the block then reads a heading plus a label
        // and a count for each row.
        Screens.waitUntil("alerts") { alerts.childCount == 3 }
        val shown = Screens.texts(activity.findViewById<View>(R.id.menuAlertsBlock))
        assertEquals(listOf("Avisos", "Ataque entrante en Cuartel General", "1", "Mensajes privados nuevos", "2",
            "Informes de espionaje", "3"), shown)
        // The third alert opens the espionage reports and finishes the overview.
        alerts.getChildAt(2).performClick()
        Screens.waitUntil("messages") { shadowOf(activity).peekNextStartedActivity() != null }
        val messages = started(activity)
        assertEquals(MensajesActivity::class.java.name, messages.component?.className)
        assertEquals("fleets", messages.getStringExtra("tab"))
        assertEquals("espionage", messages.getStringExtra("subtab"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun planetSwitcherMovesToTheNextBuilding() {
        val controller = Screens.launch(OverviewActivity::class.java)
        val activity = controller.get()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerPlanet)
        Screens.waitUntil("planets") { spinner.adapter?.count == 3 }
        // The current planet is preselected, and Prev at position 0 stays at 0.
        assertEquals("Cuartel General (3:12:7)", spinner.selectedItem)
        Screens.click(activity, R.id.btnPlanetPrev)
        assertEquals(0, spinner.selectedItemPosition)
        Screens.click(activity, R.id.btnPlanetNext)
        // Next switches planet by recreating the screen, so the controller then holds a new
        // activity; no error toast is shown.
        Screens.waitUntil("screen reloaded") { controller.get() !== activity }
        assertNull(Screens.lastToast())
    }

    @Test
    fun aCurrentPlanetMissingFromTheListIsNotSwitchedAway() {
        // With accessibility on, the spinner reports its first selection once laid out.
        val a11y = RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager::class.java)
        shadowOf(a11y).setEnabled(true)
        // The current id 999 matches no planet in the list.
        StandInServer.override("GET", "/api/mobile/planets", 200, """{"current_planet_id": 999, "planets": [
            {"id": 101, "label": "Cuartel General (3:12:7)", "is_current": true},
            {"id": 102, "label": "Almacén del Puerto (3:14:2)"}]}""")
        val controller = Screens.launch(OverviewActivity::class.java)
        val activity = controller.get()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerPlanet)
        Screens.waitUntil("planets") { spinner.adapter?.count == 2 }
        // Gives the looper and any background work about half a second, in 25 steps, for a stray
        // selection callback to fire.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The screen was not recreated, and the spinner stays on its first entry.
        assertSame(activity, controller.get())
        assertEquals(0, spinner.selectedItemPosition)
    }

    @Test
    fun headerBarShowsResourcesServerClockAndResourceDetails() {
        val activity = Screens.launch(RecordsActivity::class.java).get()
        Screens.waitUntil("header") { text(activity, R.id.resArmas) == "125.430" }
        assertEquals("02/12/2025 21:14:05", text(activity, R.id.serverClock))
        // The clock follows the looper: two looper seconds move the shown time forward two
        // seconds.
        seconds(2)
        assertEquals("02/12/2025 21:14:07", text(activity, R.id.serverClock))

        Screens.click(activity, R.id.resArmasBox)
        // The weapons dialog adds storage capacity and the Producción segura line; the dollars
        // dialog below shows only the amount available and the current production.
        val armas = Screens.texts(Screens.latestDialog()!!.window!!.decorView)
        assertEquals(listOf("Armas", "Disponible: 125.430", "Capacidad de almacén: 250.000",
            "Producción actual: 4.320", "Producción segura: 25.000", "Aceptar"), armas)
        Screens.click(activity, R.id.resDolaresBox)
        val dolares = Screens.texts(Screens.latestDialog()!!.window!!.decorView)
        assertEquals(listOf("Dólares", "Disponible: 1.250.900", "Producción actual: 18.500", "Aceptar"), dolares)
    }

    @Test
    fun everyInGameLayoutPutsTheHeaderBarFirstInAVerticalContent() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_FenvoVex))
        // Inflates every activity_ layout through R.layout's fields and keeps those whose root is
        // a DrawerLayout; more than 30 must qualify.
        val drawers = R.layout::class.java.fields.filter { it.name.startsWith("activity_") }.mapNotNull { field ->
            (inflater.inflate(field.getInt(null), null) as? DrawerLayout)?.let { field.name to it }
        }
        assertTrue(drawers.size > 30)
        for ((name, drawer) in drawers) {
            // The drawer's first child is the main content: a vertical LinearLayout whose first
            // child is the shared header bar.
            val content = drawer.getChildAt(0) as LinearLayout
            assertEquals(name, LinearLayout.VERTICAL, content.orientation)
            assertEquals(name, R.id.ingameHeaderRoot, content.getChildAt(0).id)
        }
    }

    @Test
    fun logOutClearsTheSessionButKeepsTheLanguage() {
        SessionStore(RuntimeEnvironment.getApplication()).language = "es"
        val activity = overview()
        val menu = activity.findViewById<ListView>(R.id.menuList)
        // The last drawer entry is Salir, which everyDrawerEntryOpensItsScreen does not click.
        assertEquals("Salir", menu.adapter.getItem(menu.adapter.count - 1))
        menu.performItemClick(null, menu.adapter.count - 1, 0)
        assertEquals(LoginActivity::class.java.name, started(activity).component?.className)
        assertTrue(activity.isFinishing)
        val session = SessionStore(activity)
        // Token and server are cleared while the chosen language stays.
        assertNull(session.token)
        assertNull(session.server)
        assertEquals("es", session.language)
    }
}

/** A picked photo's provider: tells its type by the name's ending. */
class PhotoProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * path!! relies on the URI having a path, as each URI built in pickPhoto does.
     */
    override fun getType(uri: Uri) = if (uri.path!!.endsWith(".heic")) "image/heic" else "image/jpeg"
    /**
     * The remaining operations do nothing; only getType is used in these tests.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
}
