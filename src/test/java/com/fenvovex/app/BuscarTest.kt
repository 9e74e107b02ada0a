/*
 * Drives the search screen against a server started before each test. A typed term plus the search
 * button fills the result list, and each tab (players, planets, families) refills it. Tapping a
 * result starts the profile, map or family screen with the matching id as an extra. Each test
 * checks the started intent's extras, then launches that intent to see its screen load. One test
 * steps the main looper by hand to show that a late reply for an earlier tab never reaches the
 * list, and one checks that a blank term is refused.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Search of players, planets and families, and the screen each result opens. */
@RunWith(RobolectricTestRunner::class)
class BuscarTest {
    @Before
    fun server() {
        // The server is started before logIn, so every test begins with a running server and a
        // logged-in session.
        Screens.startServer()
        Screens.logIn()
    }

    @Test
    fun searchOpensProfileMapAndFamily() {
        // The screen is opened through the overview drawer, so it gets the intent the menu builds
        // rather than a bare one.
        val a = Screens.launch(BuscarActivity::class.java, fromDrawer("Buscar")).get()
        a.findViewById<EditText>(R.id.buscarInput).setText("mor")
        Screens.click(a, R.id.btnBuscar)
        Screens.waitForText(a, "don_moretti")
        Screens.clickText(a.window.decorView, "don_moretti")
        // nextStarted gives the intent the search screen started; its extras are checked, then it
        // is launched on its own to confirm the profile loads.
        val profile = Screens.nextStarted(a)!!
        assertEquals(77, profile.getIntExtra("player_id", 0))
        Screens.waitForText(Screens.launch(PerfilJugadorActivity::class.java, profile).get(), "don_moretti")

        Screens.click(a, R.id.tabPlanets)
        Screens.waitForText(a, "Taller Rinaldi")
        // The planet row is hit by its coordinates; the map intent carries the owner's id 77 as
        // "jugador", and the map shows city 4 and district 7 from "4:7:3".
        Screens.clickText(a.window.decorView, "4:7:3")
        val map = Screens.nextStarted(a)!!
        assertEquals(MapaActivity::class.java.name, map.component?.className)
        assertEquals(77, map.getIntExtra("jugador", 0))
        Screens.waitForText(Screens.launch(MapaActivity::class.java, map).get(), "Ciudad 4 · Barrio 7")

        Screens.click(a, R.id.tabAlliances)
        Screens.waitForText(a, "Clan Moretti")
        // The family row is hit by its tag MOR, and its id 12 travels as "alliance_id".
        Screens.clickText(a.window.decorView, "MOR")
        val family = Screens.nextStarted(a)!!
        assertEquals(12, family.getIntExtra("alliance_id", 0))
        Screens.waitForText(Screens.launch(FamiliaInfoActivity::class.java, family).get(), "Clan Moretti")
    }

    @Test
    fun aReplyForAnEarlierTabIsDropped() {
        val a = Screens.launch(BuscarActivity::class.java).get()
        a.findViewById<EditText>(R.id.buscarInput).setText("mor")
        Screens.click(a, R.id.btnBuscar)
        Screens.waitForText(a, "don_moretti")
        val list = a.findViewById<LinearLayout>(R.id.buscarResultsList)

        // The planets reply waits on the main looper while the user moves on to families.
        a.findViewById<View>(R.id.tabPlanets).performClick()
        // Half a second lets the planets request come back before the families tab is picked;
        // without it there may be no stale reply to drop.
        Thread.sleep(500)
        a.findViewById<View>(R.id.tabAlliances).performClick()
        // Robolectric's paused main looper runs queued tasks only when asked, so the loop below
        // runs them one at a time.
        val looper = shadowOf(Looper.getMainLooper())
        val shown = mutableListOf<String>()
        // An 8-second limit ends the loop if the family rows never appear, so the assertions fail
        // instead of hanging.
        val end = System.currentTimeMillis() + 8000
        while ("Clan Moretti" !in shown && System.currentTimeMillis() < end) {
            // When idle, a 10 ms sleep gives background replies time to post new tasks.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            // The rows are recorded after every task, so a planet row shown even briefly would be
            // caught.
            shown += Screens.texts(list)
        }
        assertTrue("Clan Moretti" in shown)
        // No recorded text held the planet name, so the earlier tab's reply was dropped rather
        // than shown and then replaced.
        assertFalse(shown.any { "Taller Rinaldi" in it })
    }

    @Test
    fun emptyTermIsRefused() {
        val a = Screens.launch(BuscarActivity::class.java).get()
        a.findViewById<EditText>(R.id.buscarInput).setText("   ")
        Screens.click(a, R.id.btnBuscar)
        // Whitespace-only input counts as empty: the status line says so and no rows are added.
        assertEquals("Escribe un término de búsqueda.", a.findViewById<TextView>(R.id.buscarStatus).text.toString())
        assertEquals(0, a.findViewById<LinearLayout>(R.id.buscarResultsList).childCount)
    }

    /**
     * Opens the overview, clicks the drawer item whose adapter value equals title, and returns the
     * intent it starts; first throws if no item matches.
     */
    private fun fromDrawer(title: String): Intent {
        val overview = Screens.launch(OverviewActivity::class.java).get()
        val menu = overview.findViewById<ListView>(R.id.menuList)
        val pos = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == title }
        // A null view is passed, so the click goes by position alone.
        menu.performItemClick(null, pos, pos.toLong())
        return Screens.nextStarted(overview)!!
    }
}
