/*
 * Checks the farms list, the battle simulator and the market against a server started before each
 * test, mostly reaching each screen through the overview drawer. The farm tests find rows by
 * building name and remove one through a confirmation dialog. They also follow a row's attack
 * button into the missions screen with its coordinates filled, and check that a farm with unusable
 * coordinates only gets a toast. The simulator test counts the rows of its five tables. The market
 * tests check balances, the live estimate and the give/receive swap, and how a 403 reply closes
 * the screen and drops the market from the drawer.
 */
package com.fenvovex.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EconomyTest {
    @Before
    fun server() = Screens.startServer()

    /** Logs in, opens the overview and picks [titleRes] in its drawer; returns the screen it starts. */
    private fun <T : Activity> fromDrawer(titleRes: Int, cls: Class<T>): T {
        // Logs in here, so callers need not.
        Screens.logIn()
        val home = Screens.launch(OverviewActivity::class.java).get()
        val list = home.findViewById<ListView>(R.id.menuList)
        // The adapter item is compared with the resolved string, so the drawer items must equal
        // the titles exactly.
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it) == home.getString(titleRes) }
        // The row view for pos is built from the adapter and passed along with the click.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, 0)
        val started = Screens.nextStarted(home)!!
        // Fails at once if the drawer item led to another screen, before the intent is launched as
        // cls.
        assertEquals(cls.name, started.component?.className)
        return Screens.launch(cls, started).get()
    }

    /** The farm row whose building is [name]. */
    private fun farmRow(a: Activity, name: String): View {
        // A depth-first search for a granjaName TextView whose text equals name. Its parent is
        // taken as the row, so the name and the row's buttons must share that direct parent.
        fun find(v: View): View? {
            if (v is TextView && v.id == R.id.granjaName && v.text == name) return v.parent as View
            // The first match in child order wins, so a duplicated building name gives its first
            // row.
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        // Throws an AssertionError naming the farm instead of returning null, so a missing row
        // fails clearly.
        return find(a.findViewById(R.id.granjasGroups)) ?: throw AssertionError("no farm $name")
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun farmsListRemoveAndAttack() {
        val farms = fromDrawer(R.string.menu_granjas, GranjasActivity::class.java)
        // Waiting for the summary "2 jugadores · 3 edificios" makes sure the list has loaded
        // before its texts are read.
        Screens.waitForText(farms, "2 jugadores · 3 edificios")
        assertTrue(Screens.texts(farms).containsAll(listOf("don_moretti", "1 edificios · 3.800 puntos", "el_mudo", "Chabola", "3:12:33")))

        // Removing asks first; the row stays until the dialog's positive button is pressed.
        farmRow(farms, "Chabola").findViewById<View>(R.id.granjaRemove).performClick()
        val dialog = Screens.latestDialog() as AlertDialog
        assertTrue(Screens.texts(dialog.window!!.decorView).contains("¿Quitar Chabola (3:12:33) de tus granjas?"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Edificio quitado de tus granjas.")
        // The building count drops from 3 to 2 while the player count stays at 2.
        Screens.waitForText(farms, "2 jugadores · 2 edificios")
        assertFalse(Screens.texts(farms).contains("Chabola"))

        farmRow(farms, "Casino Moretti").findViewById<View>(R.id.granjaAttack).performClick()
        val attack = Screens.nextStarted(farms)!!
        assertEquals(MisionesActivity::class.java.name, attack.component?.className)
        val missions = Screens.launch(MisionesActivity::class.java, attack).get()
        // Waits for troop rows so the missions screen has loaded before its fields are read.
        Screens.waitUntil("troops") { missions.findViewById<LinearLayout>(R.id.misionesTroopsList).childCount > 0 }
        // The farm's coordinates arrive split into the city, district and slot fields: 6, 3 and
        // 15.
        assertEquals(listOf("6", "3", "15"), listOf(R.id.misionesCoordCity, R.id.misionesCoordDistrict, R.id.misionesCoordSlot).map { text(missions, it) })
    }

    @Test
    fun farmWithoutAValidPositionIsNotAttacked() {
        // The farms reply is replaced by one group whose only building has coordinates "3:?:",
        // which do not split into three numbers.
        StandInServer.override("GET", "/api/mobile/granjas", 200,
            """{"players":1,"buildings":1,"groups":[{"player_id":5,"player_name":"nadie","buildings":[{"entry_id":9100,"coords":"3:?:","building_name":"Solar","points_fmt":"0"}]}]}""")
        Screens.logIn()
        val farms = Screens.launch(GranjasActivity::class.java).get()
        Screens.waitForText(farms, "Solar")
        farmRow(farms, "Solar").findViewById<View>(R.id.granjaAttack).performClick()
        // The bad coordinates give the invalid-attack toast, and no missions intent is started.
        assertEquals(farms.getString(R.string.granjas_attack_invalid), Screens.lastToast())
        assertNull(Screens.nextStarted(farms))
    }

    @Test
    fun simulatorShowsItsFiveTables() {
        val sim = fromDrawer(R.string.menu_simulador, SimuladorActivity::class.java)
        val tables = listOf(R.id.simuladorAttackerTroops, R.id.simuladorAttackerTrainings, R.id.simuladorDefenderAttackTroops,
            R.id.simuladorDefenderDefenseTroops, R.id.simuladorDefenderTrainings).map { sim.findViewById<LinearLayout>(it) }
        // Rows appear only after loading, so the test waits until all five tables have rows.
        Screens.waitUntil("tables") { tables.all { it.childCount > 0 } }
        // The defender's defense troops table has 6 rows; each of the other four has 8.
        assertEquals(listOf(8, 8, 8, 6, 8), tables.map { it.childCount })
        // Each table starts with a header pair, followed by name and value pairs: here Matón with
        // 1250.
        assertEquals(listOf("Tropa", "Cantidad", "Matón", "1250"), Screens.texts(tables[0]).take(4))
        assertEquals(listOf("Entrenamiento", "Nivel", "Puntería", "8"), Screens.texts(tables[1]).take(4))
        assertEquals(listOf("Portero", "0"), Screens.texts(tables[3]).drop(2).take(2))
    }

    @Test
    fun marketBalancesAndEstimate() {
        val market = fromDrawer(R.string.menu_mercado, MercadoActivity::class.java)
        Screens.waitForText(market, "Recursos en 3:12:7")
        // Balances use dots as thousands separators, as in 1.250.900.
        assertEquals(listOf("125.430", "84.210", "1.250.900"), listOf(R.id.mercadoArm, R.id.mercadoMun, R.id.mercadoDol).map { text(market, it) })
        market.findViewById<EditText>(R.id.mercadoAmount).setText("7")
        // Giving 7 of the first resource gives about 14 munición; the estimate updates from the
        // typed amount alone, with no button.
        assertEquals("Recibirás aprox. 14 munición", text(market, R.id.mercadoEstimate))
        // Giving what was to be received moves "receive" to another resource.
        market.findViewById<Spinner>(R.id.mercadoGive).setSelection(1)
        // Giving the resource that was being received moves receive to armas, so 7 now gives about
        // 3 armas. The wait covers the spinner's selection callback, which runs later.
        Screens.waitUntil("estimate") { text(market, R.id.mercadoEstimate) == "Recibirás aprox. 3 armas" }
        assertEquals("Armas", market.findViewById<Spinner>(R.id.mercadoReceive).selectedItem.toString())
    }

    @Test
    fun disabledMarketHidesItself() {
        // The market route answers 403 with a message; the test expects the screen to close, show
        // that message and return to the overview.
        StandInServer.override("GET", "/api/mobile/mercado", 403, """{"message":"El mercado no está disponible en este servidor."}""")
        Screens.logIn()
        val market = Screens.launch(MercadoActivity::class.java).get()
        Screens.waitUntil("leaving the market") { market.isFinishing }
        assertEquals("El mercado no está disponible en este servidor.", Screens.lastToast())
        assertEquals(OverviewActivity::class.java.name, Screens.nextStarted(market)?.component?.className)

        // Any screen with the drawer works here; the simulator is used to read the menu after the
        // refusal.
        val home = Screens.launch(SimuladorActivity::class.java).get()
        val menu = home.findViewById<ListView>(R.id.menuList).adapter
        // Once the server has refused the market, its drawer entry is gone.
        assertFalse((0 until menu.count).any { menu.getItem(it) == home.getString(R.string.menu_mercado) })
        val again = Screens.launch(MercadoActivity::class.java).get()
        // The second launch is already finishing with no wait, and shows the local
        // mercado_disabled text instead of a server message.
        assertTrue(again.isFinishing)
        assertEquals(again.getString(R.string.mercado_disabled), Screens.lastToast())
    }
}
