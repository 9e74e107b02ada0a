package com.fenvovex.app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Recruitment, security, troop detail and the tech tree, each started as the player starts it. */
@RunWith(RobolectricTestRunner::class)
class TroopsTest {
    @Before
    fun server() {
        Screens.startServer()
        Screens.logIn()
    }

    @Test
    fun recruitmentListMaxRecruitQueueCancel() {
        val a = Screens.launch(ReclutamientoActivity::class.java, fromDrawer("Reclutamiento")).get()
        Screens.waitForText(a, "Matón (1.250)")
        assertEquals("Reclutamiento (1/3)", a.findViewById<TextView>(R.id.reclutamientoQueueTitle).text.toString())
        val queue = a.findViewById<LinearLayout>(R.id.reclutamientoQueueList)
        assertEquals("0h 07m 00s", row(queue, "Pistolero (50)").findViewById<TextView>(R.id.habitacionQueueTime).text.toString())

        val maton = row(a.findViewById(R.id.reclutamientoList), "Matón (1.250)")
        assertTrue(Screens.texts(maton).containsAll(listOf("Armas: 120", "Munición: 60", "Dólares: 200", "Duración: 00:00:45")))
        maton.findViewById<View>(R.id.reclutamientoMaxBtn).performClick()
        assertEquals("980", maton.findViewById<EditText>(R.id.reclutamientoAmountInput).text.toString())
        maton.findViewById<EditText>(R.id.reclutamientoAmountInput).setText("25")
        val recruit = maton.findViewById<TextView>(R.id.reclutamientoViaBtn)
        assertEquals("Reclutar", recruit.text.toString())
        recruit.performClick()
        Screens.waitForToast("Reclutamiento iniciado.")
        Screens.waitForText(a, "maton (25)")
        assertEquals("Reclutamiento (2/3)", a.findViewById<TextView>(R.id.reclutamientoQueueTitle).text.toString())

        row(queue, "Pistolero (50)").findViewById<View>(R.id.habitacionQueueCancel).performClick()
        (Screens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Cancelado")
        Screens.waitUntil("empty queue") { a.findViewById<View>(R.id.reclutamientoQueueBlock).visibility == View.GONE }
    }

    @Test
    fun securityListRecruitQueueCancel() {
        val a = Screens.launch(SeguridadActivity::class.java, fromDrawer("Seguridad")).get()
        Screens.waitForText(a, "Portero (800)")
        assertEquals("Seguridad (1/3)", a.findViewById<TextView>(R.id.seguridadQueueTitle).text.toString())
        val portero = row(a.findViewById(R.id.seguridadList), "Portero (800)")
        portero.findViewById<EditText>(R.id.reclutamientoAmountInput).setText("4")
        portero.findViewById<View>(R.id.reclutamientoViaBtn).performClick()
        Screens.waitForToast("Reclutamiento de seguridad iniciado.")
        Screens.waitForText(a, "portero (4)")

        val queue = a.findViewById<LinearLayout>(R.id.seguridadQueueList)
        row(queue, "Guardaespaldas (20)").findViewById<View>(R.id.habitacionQueueCancel).performClick()
        (Screens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitForToast("Cancelado")
        Screens.waitUntil("empty queue") { a.findViewById<View>(R.id.seguridadQueueBlock).visibility == View.GONE }

        Screens.clickText(a.window.decorView, "Portero (800)")
        val detail = Screens.nextStarted(a)!!
        assertEquals(TropaDetalleActivity::class.java.name, detail.component?.className)
        assertEquals("defensa", detail.getStringExtra("tropa_type"))
    }

    @Test
    fun amountMustBeAPositiveNumber() {
        val a = Screens.launch(ReclutamientoActivity::class.java).get()
        Screens.waitForText(a, "Matón (1.250)")
        val maton = row(a.findViewById(R.id.reclutamientoList), "Matón (1.250)")
        maton.findViewById<EditText>(R.id.reclutamientoAmountInput).setText("0")
        maton.findViewById<View>(R.id.reclutamientoViaBtn).performClick()
        assertEquals("Introduce una cantidad válida.", Screens.lastToast())
    }

    @Test
    fun refusedRecruitShowsServerMessage() {
        StandInServer.override("POST", "/api/mobile/reclutamiento/reclutar", 422, """{"message":"No tienes suficientes dólares."}""")
        val a = Screens.launch(ReclutamientoActivity::class.java).get()
        Screens.waitForText(a, "Matón (1.250)")
        val maton = row(a.findViewById(R.id.reclutamientoList), "Matón (1.250)")
        maton.findViewById<EditText>(R.id.reclutamientoAmountInput).setText("5")
        maton.findViewById<View>(R.id.reclutamientoViaBtn).performClick()
        Screens.waitForToast("No tienes suficientes dólares.")
    }

    @Test
    fun troopDetailFromTreeAndOverview() {
        val tree = Screens.launch(ArbolTecnologicoActivity::class.java).get()
        Screens.waitForText(tree, "Oficina del Jefe")
        Screens.click(tree, R.id.tabTropas)
        Screens.clickText(tree.window.decorView, "Matón")
        val fromTree = Screens.launch(TropaDetalleActivity::class.java, Screens.nextStarted(tree)).get()
        Screens.waitForText(fromTree, "Nombre: Matón")
        assertTrue(Screens.texts(fromTree).containsAll(listOf("TROPAS", "Tienes: 1.250", "Armas: 120", "Requisitos",
            "Campo de tiro (nivel 2)", "Ataque", "Con tus entrenamientos", "46")))
        Screens.click(fromTree, R.id.btnBackTropa)
        assertTrue(fromTree.isFinishing)

        val overview = Screens.launch(OverviewActivity::class.java).get()
        val defenses = overview.findViewById<ViewGroup>(R.id.defensesStrip)
        Screens.waitUntil("defence cells") { defenses.childCount > 0 }
        row(defenses, "800").performClick()
        val intent = Screens.nextStarted(overview)!!
        assertEquals("portero", intent.getStringExtra("tropa_key"))
        assertEquals("defensa", intent.getStringExtra("tropa_type"))
        val fromOverview = Screens.launch(TropaDetalleActivity::class.java, intent).get()
        Screens.waitForText(fromOverview, "Nombre: Portero")
        assertEquals("DEFENSA", fromOverview.findViewById<TextView>(R.id.tropaTitle).text.toString())
    }

    @Test
    fun techTreeTabsOpenTheirDetail() {
        val a = Screens.launch(ArbolTecnologicoActivity::class.java, fromDrawer("Árbol tecnológico")).get()
        Screens.waitForText(a, "Oficina del Jefe")
        assertTrue(Screens.texts(a).contains("Sin requisitos"))
        Screens.clickText(a.window.decorView, "Oficina del Jefe")
        assertEquals("oficina", Screens.nextStarted(a)!!.getStringExtra("habitacion_key"))

        a.findViewById<Button>(R.id.tabEntrenamientos).performClick()
        Screens.waitForText(a, "Puntería")
        assertTrue("Oficina del Jefe" !in Screens.texts(a))
        Screens.clickText(a.window.decorView, "Puntería")
        val training = Screens.nextStarted(a)!!
        assertEquals(HabitacionDetalleActivity::class.java.name, training.component?.className)
        assertEquals("entrenamiento", training.getStringExtra("detalle_mode"))

        a.findViewById<Button>(R.id.tabTropas).performClick()
        val texts = Screens.texts(a)
        assertTrue(texts.containsAll(listOf("Ataque", "Matón", "Defensa", "Nido de ametralladoras")))
        assertTrue(texts.indexOf("Matón") < texts.indexOf("Defensa") && texts.indexOf("Defensa") < texts.indexOf("Portero"))
        Screens.clickText(a.window.decorView, "Portero")
        val troop = Screens.nextStarted(a)!!
        assertEquals(TropaDetalleActivity::class.java.name, troop.component?.className)
        assertEquals("defensa", troop.getStringExtra("tropa_type"))
    }

    private fun fromDrawer(title: String): Intent {
        val overview = Screens.launch(OverviewActivity::class.java).get()
        val menu = overview.findViewById<ListView>(R.id.menuList)
        val pos = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == title }
        menu.performItemClick(null, pos, pos.toLong())
        return Screens.nextStarted(overview)!!
    }

    private fun row(list: ViewGroup, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { v -> Screens.texts(v).any { it == text || it.startsWith(text) } }
}
