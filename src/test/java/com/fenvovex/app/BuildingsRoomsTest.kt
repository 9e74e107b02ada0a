/*
 * Robolectric tests of the buildings list, the rooms and training queues, and the room and
 * training detail screens, each starting StandInServer and logging in first. Screens are opened as
 * a player would open them, through fromDrawer on the overview or by clicking a row, and the
 * started intent is then launched. row picks a list child by its text and find returns the first
 * view of a class in a tree. The tests drive buttons and dialogs inside rows and wait for the
 * toast or reload that follows. Timer checks advance the main Looper's clock to see countdowns
 * tick and a reload at zero.
 */
package com.fenvovex.app

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Buildings, rooms, room/training detail and training, each started as the player starts it. */
@RunWith(RobolectricTestRunner::class)
class BuildingsRoomsTest {
    @Before
    fun server() {
        Screens.startServer()
        // Every test here runs logged in, so screens can also be launched directly without the
        // drawer.
        Screens.logIn()
    }

    @Test
    fun buildingsListRenameSwitchDelete() {
        val intent = fromDrawer("Edificios")
        assertEquals(BuildingsActivity::class.java.name, intent.component?.className)
        val a = Screens.launch(BuildingsActivity::class.java, intent).get()
        Screens.waitForText(a, "Cuartel General (3:12:7)")
        assertEquals("18.452", a.findViewById<TextView>(R.id.buildingsTotalPoints).text.toString())
        val first = row(a.findViewById(R.id.buildingsList), "Cuartel General (3:12:7)")
        assertTrue(Screens.texts(first).containsAll(listOf("9.840", "[3:12:7]", "00:12:34")))
        val image = first.findViewById<ImageView>(R.id.buildingImage)
        // Under Robolectric a BitmapDrawable built from a bitmap rather than a resource reports
        // createdFromResId -1, so the wait ends once the building image has been loaded from its
        // URL.
        Screens.waitUntil("building image") { (image.drawable as? BitmapDrawable)?.let { shadowOf(it).createdFromResId } == -1 }

        first.findViewById<View>(R.id.btnBuildingRename).performClick()
        val dialog = Screens.latestDialog() as AlertDialog
        // The rename dialog is prefilled with the current name without its coordinates.
        val input = find(dialog.window!!.decorView, EditText::class.java)!!
        assertEquals("Cuartel General", input.text.toString())
        input.setText("Guarida")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Edificio renombrado")

        first.findViewById<View>(R.id.btnBuildingDelete).performClick()
        val confirm = Screens.latestDialog() as AlertDialog
        // The delete confirmation names the building's coordinates.
        assertTrue(Screens.texts(confirm.window!!.decorView).any { "[3:12:7]" in it })
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Edificio abandonado")

        Screens.waitForText(a, "Almacén del Puerto (3:14:2)")
        // Switching buildings shows a toast, opens OverviewActivity and finishes the list.
        row(a.findViewById(R.id.buildingsList), "Almacén del Puerto (3:14:2)")
            .findViewById<View>(R.id.btnBuildingSwitch).performClick()
        Screens.waitForToast("Edificio seleccionado")
        assertEquals(OverviewActivity::class.java.name, Screens.nextStarted(a)?.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun deleteOnlyWhenServerAllows() {
        // With can_delete false the delete button is hidden; a one-row answer is enough for the
        // screen to build the row.
        StandInServer.override("GET", "/api/mobile/buildings", 200,
            """{"rows":[{"id":101,"coords":"3:12:7","display_label":"Cuartel General (3:12:7)"}],"can_delete":false}""")
        val a = Screens.launch(BuildingsActivity::class.java).get()
        Screens.waitForText(a, "Cuartel General (3:12:7)")
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnBuildingDelete).visibility)
    }

    @Test
    fun roomsListUpgradeQueueCancel() {
        val intent = fromDrawer("Habitaciones")
        val a = Screens.launch(HabitacionesActivity::class.java, intent).get()
        Screens.waitForText(a, "Oficina del Jefe (12)")
        assertEquals("Cuartel General [3:12:7]", a.findViewById<TextView>(R.id.habitacionesPlanetInfo).text.toString())
        assertEquals("Cola de construcción (2/2)", a.findViewById<TextView>(R.id.habitacionesQueueTitle).text.toString())
        val queue = a.findViewById<LinearLayout>(R.id.habitacionesQueueList)
        val timer = row(queue, "Armería (16)").findViewById<TextView>(R.id.habitacionQueueTime)
        // idleFor advances the main Looper's clock by 2 s, so the running item drops from 12m 34s
        // to 12m 32s; an item waiting behind it shows a text instead of a time.
        assertEquals("0h 12m 34s", timer.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("0h 12m 32s", timer.text.toString())
        assertEquals("En espera", row(queue, "Oficina del Jefe (13)").findViewById<TextView>(R.id.habitacionQueueTime).text.toString())

        row(a.findViewById(R.id.habitacionesList), "Oficina del Jefe (12)")
            .findViewById<View>(R.id.habitacionButton).performClick()
        Screens.waitForToast("Mejora añadida a la cola")

        // After confirming, cancelling the queued upgrade shrinks the queue to one item and
        // updates the count in the title.
        row(queue, "Oficina del Jefe (13)").findViewById<View>(R.id.habitacionQueueCancel).performClick()
        val confirm = Screens.latestDialog() as AlertDialog
        assertTrue(Screens.texts(confirm.window!!.decorView).any { "¿Cancelar Oficina del Jefe?" in it })
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Cancelado")
        Screens.waitUntil("queue of one") { queue.childCount == 1 }
        assertEquals("Cola de construcción (1/2)", a.findViewById<TextView>(R.id.habitacionesQueueTitle).text.toString())
    }

    @Test
    fun costsColouredByWhatThePlayerCanPay() {
        val a = Screens.launch(HabitacionesActivity::class.java).get()
        Screens.waitForText(a, "Sala de juego")
        val casino = row(a.findViewById(R.id.habitacionesList), "Sala de juego")
        // Two colour values tell costs the player can pay from those they cannot; with a cost
        // unpayable, the button is refused at once with a toast and no request.
        assertEquals(0xFFD43635.toInt(), casino.findViewById<TextView>(R.id.habitacionCostA).currentTextColor)
        assertEquals(0xFF99CC00.toInt(), casino.findViewById<TextView>(R.id.habitacionCostM).currentTextColor)
        assertEquals(0xFFD43635.toInt(), casino.findViewById<TextView>(R.id.habitacionCostD).currentTextColor)
        casino.findViewById<View>(R.id.habitacionButton).performClick()
        assertEquals("No tienes recursos suficientes.", Screens.lastToast())
    }

    @Test
    fun countdownReachingZeroReloads() {
        // An item with 2 s left reaches zero within the 3 s of Looper time below, which triggers a
        // reload; the second override returns an empty queue, so the reload hides the queue block.
        StandInServer.override("GET", "/api/mobile/habitaciones", 200,
            """{"queue":{"count":1,"max":2,"items":[{"id":301,"habitacion_key":"armeria","name":"Armería","level_target":16,"remain_seconds":2}]},"rows":[]}""")
        val a = Screens.launch(HabitacionesActivity::class.java).get()
        Screens.waitForText(a, "Armería (16)")
        StandInServer.override("GET", "/api/mobile/habitaciones", 200, """{"queue":{"count":0,"max":2,"items":[]},"rows":[]}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        Screens.waitUntil("reload after zero") { a.findViewById<View>(R.id.habitacionesQueueBlock).visibility == View.GONE }
    }

    @Test
    fun refusedUpgradeShowsServerMessage() {
        // A 409 answer carrying a message must surface that message as a toast.
        StandInServer.override("POST", "/api/mobile/habitaciones/mejorar", 409, """{"message":"La cola de construcción está llena."}""")
        val a = Screens.launch(HabitacionesActivity::class.java).get()
        Screens.waitForText(a, "Oficina del Jefe (12)")
        row(a.findViewById(R.id.habitacionesList), "Oficina del Jefe (12)")
            .findViewById<View>(R.id.habitacionButton).performClick()
        Screens.waitForToast("La cola de construcción está llena.")
    }

    @Test
    fun roomAndTrainingDetail() {
        val rooms = Screens.launch(HabitacionesActivity::class.java).get()
        Screens.waitForText(rooms, "Destilería clandestina (10)")
        // Clicking a room's name opens HabitacionDetalleActivity; opened from training, the intent
        // carries detalle_mode "entrenamiento" and the detail hides the production section.
        Screens.clickText(rooms.window.decorView, "Destilería clandestina (10)")
        val roomIntent = Screens.nextStarted(rooms)!!
        val room = Screens.launch(HabitacionDetalleActivity::class.java, roomIntent).get()
        Screens.waitForText(room, "Destilería clandestina")
        val roomTexts = Screens.texts(room)
        assertTrue(roomTexts.containsAll(listOf("Nivel 10", "Coste: 22.100 armas, 18.600 munición, 64.000 dólares",
            "Duración: 01:48:30", "Producción actual: 1.200", "Nivel 11: 1.344")))

        val training = Screens.launch(EntrenamientoActivity::class.java).get()
        Screens.waitForText(training, "Puntería (8)")
        Screens.clickText(training.window.decorView, "Puntería (8)")
        val trainingIntent = Screens.nextStarted(training)!!
        assertEquals("entrenamiento", trainingIntent.getStringExtra("detalle_mode"))
        val detail = Screens.launch(HabitacionDetalleActivity::class.java, trainingIntent).get()
        Screens.waitForText(detail, "Puntería")
        assertTrue(Screens.texts(detail).containsAll(listOf("Nivel 8", "Duración: 01:30:00")))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.habitacionDetalleProdTitle).visibility)
        Screens.click(detail, R.id.habitacionDetalleBack)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun trainingListTrainQueueCancel() {
        val intent = fromDrawer("Entrenamiento")
        val a = Screens.launch(EntrenamientoActivity::class.java, intent).get()
        Screens.waitForText(a, "Combate cuerpo a cuerpo")
        // The title reports one running training out of one allowed, and the queued item shows its
        // remaining time.
        assertEquals("Entrenamiento (1/1)", a.findViewById<TextView>(R.id.entrenamientoQueueTitle).text.toString())
        val queue = a.findViewById<LinearLayout>(R.id.entrenamientoQueueList)
        assertEquals("0h 30m 30s", row(queue, "Puntería (9)").findViewById<TextView>(R.id.habitacionQueueTime).text.toString())

        val melee = row(a.findViewById(R.id.entrenamientoList), "Combate cuerpo a cuerpo")
        val train = melee.findViewById<TextView>(R.id.habitacionButton)
        assertEquals("Entrenar", train.text.toString())
        train.performClick()
        Screens.waitForToast("Entrenamiento iniciado.")

        // Cancelling the only queued training empties the queue and hides its block.
        row(queue, "Puntería (9)").findViewById<View>(R.id.habitacionQueueCancel).performClick()
        (Screens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Cancelado")
        Screens.waitUntil("empty queue") { a.findViewById<View>(R.id.entrenamientoQueueBlock).visibility == View.GONE }

        // Clicking a row's image starts the detail with the training mode and a non-blank key.
        melee.findViewById<View>(R.id.habitacionImage).performClick()
        val detail = Screens.nextStarted(a)!!
        assertEquals(HabitacionDetalleActivity::class.java.name, detail.component?.className)
        assertEquals("entrenamiento", detail.getStringExtra("detalle_mode"))
        assertFalse(detail.getStringExtra("habitacion_key").isNullOrBlank())
    }

    /** Opens the in-game drawer entry [title] on the overview and returns the screen it starts. */
    private fun fromDrawer(title: String): Intent {
        // first throws when the title is missing from the drawer; the intent is returned without
        // launching it so each test checks its class first.
        val overview = Screens.launch(OverviewActivity::class.java).get()
        val menu = overview.findViewById<ListView>(R.id.menuList)
        val pos = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == title }
        menu.performItemClick(null, pos, pos.toLong())
        return Screens.nextStarted(overview)!!
    }

    /** The child of [list] whose texts include [text]. */
    private fun row(list: ViewGroup, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { v -> Screens.texts(v).any { it == text || it.startsWith(text) } }

    /**
     * Depth-first with the root checked first, returning the first match, or null when no view of
     * the class exists.
     */
    private fun <T : View> find(root: View, cls: Class<T>): T? {
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }
}
