/*
 * Robolectric tests for the map and missions screens, run against StandInServer. They cover the
 * map's stepping, coordinate entry, player filter and cell dialogs, the mission planner's preview
 * and send, the movement tabs with their countdowns and recall, and refusals from the server.
 * Helpers reach a screen through OverviewActivity's drawer, read TextViews by id and find map
 * cells by their text. later advances the main looper clock, so timed work such as countdowns runs
 * without real waiting.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapMissionsTest {
    @Before
    fun server() = Screens.startServer()

    /** Logs in, opens the overview and picks [titleRes] in its drawer; returns the screen it starts. */
    private fun <T : Activity> fromDrawer(titleRes: Int, cls: Class<T>): T {
        Screens.logIn()
        val home = Screens.launch(OverviewActivity::class.java).get()
        val list = home.findViewById<ListView>(R.id.menuList)
        // The entry is matched against the localized string, so the test follows whatever labels
        // the current resources give.
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it) == home.getString(titleRes) }
        // A real row view from the adapter is passed, so a listener that reads the clicked view
        // gets one.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, 0)
        val started = Screens.nextStarted(home)!!
        assertEquals(cls.name, started.component?.className)
        return Screens.launch(cls, started).get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Walks the grid row by row and returns the first cell whose text equals [name]. Every row
     * child is cast to TextView, and an AssertionError naming the cell is thrown when none
     * matches.
     */
    private fun cell(a: Activity, name: String): TextView {
        val grid = a.findViewById<LinearLayout>(R.id.mapaGrid)
        for (r in 0 until grid.childCount) {
            val row = grid.getChildAt(r) as ViewGroup
            for (c in 0 until row.childCount) (row.getChildAt(c) as TextView).let { if (it.text == name) return it }
        }
        throw AssertionError("no cell $name")
    }

    /**
     * Advances the paused main looper's clock by [ms], running each task that falls due in that
     * span.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun mapStepsGoesFiltersAndOpensCellActions() {
        val map = fromDrawer(R.string.menu_mapa, MapaActivity::class.java)
        Screens.waitForText(map, "Ciudad 3 · Barrio 12")
        // The plus and minus buttons step one coordinate at a time: city 3 becomes 4, then
        // district 12 becomes 11.
        Screens.click(map, R.id.btnCiudadPlus)
        Screens.waitForText(map, "Ciudad 4 · Barrio 12")
        Screens.click(map, R.id.btnBarrioMinus)
        Screens.waitForText(map, "Ciudad 4 · Barrio 11")
        map.findViewById<EditText>(R.id.inputCiudad).setText("5")
        map.findViewById<EditText>(R.id.inputBarrio).setText("2")
        Screens.click(map, R.id.btnMapaGo)
        Screens.waitForText(map, "Ciudad 5 · Barrio 2")
        // My-position goes back to the player's own coordinates, whatever was typed before.
        Screens.click(map, R.id.btnMapaMyPosition)
        Screens.waitForText(map, "Ciudad 3 · Barrio 12")

        // The player filter asks for don_moretti; the server's answer highlights his building.
        val spinner = map.findViewById<Spinner>(R.id.mapaPlayerSpinner)
        // Choosing a player starts a server query; the highlight arrives asynchronously, hence the
        // wait that follows.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "don_moretti" })
        Screens.waitUntil("don_moretti highlighted") {
            (cell(map, "don_moretti").background as ColorDrawable).color == 0xFFD64545.toInt()
        }

        cell(map, "el_mudo").performClick()
        var dialog = Screens.latestDialog()!!
        // The dialog text starts with the occupant's name and the position as city:district:slot.
        assertTrue(Screens.texts(dialog.window!!.decorView).any { it.startsWith("el_mudo\nPosición 3:12:33") })
        Screens.clickText(dialog.window!!.decorView, "Ver perfil")
        val profile = Screens.nextStarted(map)!!
        assertEquals(PerfilJugadorActivity::class.java.name, profile.component?.className)
        assertEquals(91, profile.getIntExtra("player_id", 0))

        cell(map, "lucia_ferro").performClick()
        dialog = Screens.latestDialog()!!
        Screens.clickText(dialog.window!!.decorView, "Atacar")
        val attack = Screens.nextStarted(map)!!
        assertEquals(MisionesActivity::class.java.name, attack.component?.className)
        // Attacking from a cell opens MisionesActivity on tab 0, aimed at 3:12:11; the default of
        // -1 would expose a missing extra.
        assertEquals(listOf(0, 3, 12, 11), listOf("main_tab", "city", "district", "slot").map { attack.getIntExtra(it, -1) })
    }

    @Test
    fun mapRefusesAnInvalidDistrict() {
        Screens.logIn()
        val map = Screens.launch(MapaActivity::class.java).get()
        Screens.waitForText(map, "Ciudad 3 · Barrio 12")
        // District 0 is refused locally: a toast shows and the title keeps the previous
        // coordinates.
        map.findViewById<EditText>(R.id.inputBarrio).setText("0")
        Screens.click(map, R.id.btnMapaGo)
        assertEquals(map.getString(R.string.mapa_invalid_coords), Screens.lastToast())
        assertEquals("Ciudad 3 · Barrio 12", text(map, R.id.mapaTitle))
    }

    @Test
    fun missionPlanPreviewAndSend() {
        val m = fromDrawer(R.string.menu_misiones, MisionesActivity::class.java)
        val troops = m.findViewById<LinearLayout>(R.id.misionesTroopsList)
        // Seven troop rows show that the planner has loaded.
        Screens.waitUntil("troops") { troops.childCount == 7 }
        // The planner opens prefilled with 4:7:3; the slot is then changed to 9, which matches the
        // toast after sending.
        assertEquals(listOf("4", "7", "3"), listOf(R.id.misionesCoordCity, R.id.misionesCoordDistrict, R.id.misionesCoordSlot).map { text(m, it) })
        assertEquals("Atacar", m.findViewById<Spinner>(R.id.misionesMissionSpinner).selectedItem)
        m.findViewById<EditText>(R.id.misionesCoordSlot).setText("9")
        troops.getChildAt(0).findViewById<EditText>(R.id.misionesTroopQty).setText("100")
        // Tapping an available amount fills the input with all of it.
        val resources = m.findViewById<LinearLayout>(R.id.misionesResourcesBlock)
        // The amount label uses dot grouping, and tapping 32.775 writes 32775 into that row's
        // input, the third child of the third resource row.
        Screens.clickText(resources, "32.775")
        assertEquals("32775", ((resources.getChildAt(2) as ViewGroup).getChildAt(2) as EditText).text.toString())

        // Moves the clock 800 ms so that a preview scheduled after the edits can run, then waits
        // for its block to show.
        later(800)
        Screens.waitUntil("preview") { m.findViewById<View>(R.id.misionesStatsBlock).visibility == View.VISIBLE }
        assertTrue(text(m, R.id.misionesStatsText).startsWith("Objetivo: don_moretti [MOR]\nAtaque: 18.400"))

        Screens.click(m, R.id.btnMisionesSend)
        Screens.waitForToast("Misión enviada a 4:7:9.")
        // After sending, the troop quantity input is cleared.
        assertEquals("", troops.getChildAt(0).findViewById<EditText>(R.id.misionesTroopQty).text.toString())
    }

    @Test
    fun movementsByTabCountDownAndRecall() {
        Screens.logIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), MisionesActivity::class.java)
            .putExtra("main_tab", 1).putExtra("move_tab", "enemy")
        val m = Screens.launch(MisionesActivity::class.java, intent).get()
        val list = m.findViewById<LinearLayout>(R.id.misionesMovementsList)
        Screens.waitUntil("movements") { list.childCount == 1 }
        assertEquals(View.GONE, m.findViewById<View>(R.id.misionesPlanificarPanel).visibility)
        assertEquals("6:1:9 → 3:12:7", text(list.getChildAt(0), R.id.misionesMoveCoords))
        assertEquals("Enemigos (1)", m.findViewById<Button>(R.id.tabMoveEnemy).text)

        Screens.click(m, R.id.tabMoveAll)
        // The all tab shows three movements, against the single enemy movement.
        assertEquals(3, list.childCount)
        Screens.click(m, R.id.tabMoveOwn)
        val row = list.getChildAt(0)
        assertEquals("0h 20m 50s", text(row, R.id.misionesMoveRemaining))
        later(2000)
        // Two seconds of looper time take the countdown from 20m 50s to 20m 48s in the same row
        // view, so the row updates in place.
        assertEquals("0h 20m 48s", text(row, R.id.misionesMoveRemaining))

        Screens.clickText(row, "Retirar")
        (Screens.latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Misión cancelada: tus hombres vuelven a casa.")
    }


    @Test
    fun refusedMissionShowsTheServerMessage() {
        // A 422 on sending shows the body's message and leaves the planner open.
        StandInServer.override("POST", "/api/mobile/misiones/enviar", 422, """{"message":"No tienes tropas suficientes."}""")
        Screens.logIn()
        val m = Screens.launch(MisionesActivity::class.java).get()
        Screens.waitUntil("troops") { m.findViewById<LinearLayout>(R.id.misionesTroopsList).childCount == 7 }
        Screens.click(m, R.id.btnMisionesSend)
        Screens.waitForToast("No tienes tropas suficientes.")
        assertFalse(m.isFinishing)
    }
}
