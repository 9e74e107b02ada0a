/*
 * Robolectric tests for the rankings, server rankings and hall of fame screens. fromDrawer logs
 * in, opens BuscarActivity, taps a drawer entry by its label and launches the started activity
 * from that intent, so routing and the screen are tested together. Player and family links inside
 * cells are ClickableSpans, which followLink finds and fires directly. pick selects a spinner
 * position and calls its listener as a user's choice would. After each interaction the tests wait
 * for text that only the new state shows.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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

@RunWith(RobolectricTestRunner::class)
class RankingsTest {
    /**
     * Starting the server before each test means every override is set on a running server.
     */
    @Before
    fun server() = Screens.startServer()

    /** Opens [cls] as the drawer entry [label] of another in-game screen starts it. */
    private fun <T : Activity> fromDrawer(label: String, cls: Class<T>): T {
        Screens.logIn()
        val host = Screens.launch(BuscarActivity::class.java).get()
        val menu = host.findViewById<ListView>(R.id.menuList)
        val pos = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == label }
        // A null view is passed, so the drawer listener must act on the position alone.
        menu.performItemClick(null, pos, pos.toLong())
        val intent = Screens.nextStarted(host)!!
        assertEquals(cls.name, intent.component?.className)
        // The activity is launched from the started intent, so it receives exactly the extras the
        // drawer set.
        return Screens.launch(cls, intent).get()
    }

    private fun find(root: View, match: (View) -> Boolean): View? {
        // Hidden subtrees are skipped, so a match under a GONE or INVISIBLE parent is never
        // returned.
        if (root.visibility != View.VISIBLE) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun clickClickable(root: View, text: String) {
        // Only a visible TextView with exactly this text and a click listener qualifies. The !!
        // fails the test if there is none.
        find(root) { it is TextView && it.text.toString() == text && it.hasOnClickListeners() }!!.performClick()
        Screens.waitUntil { true }
    }

    /** Taps the link on [linkText] inside the cell whose text contains it, and returns the Intent it started. */
    private fun followLink(a: Activity, linkText: String): Intent {
        // Only TextViews whose text is Spanned qualify, which excludes plain cells that merely
        // contain the same name.
        val cell = find(a.window.decorView) { it is TextView && it.text is Spanned && linkText in it.text.toString() } as TextView
        val text = cell.text as Spanned
        val start = text.toString().indexOf(linkText)
        // A ClickableSpan reacts to touches only through a movement method, so its onClick is
        // called directly on the span covering the link text.
        text.getSpans(start, start + linkText.length, ClickableSpan::class.java).first().onClick(cell)
        return Screens.nextStarted(a)!!
    }

    /** Picks [position] in a range spinner as a user's choice does. */
    private fun pick(spinner: Spinner, position: Int) {
        spinner.setSelection(position)
        // The listener is called by hand with the same position, so the reload follows at once, as
        // it would after a real selection.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, position.toLong())
        Screens.waitUntil { true }
    }

    @Test
    fun rankingsFromDrawer_everyTab_pagesRangeSort_wars_links() {
        val a = fromDrawer("Clasificación", ClasificacionActivity::class.java)
        // 245 entries at 100 per page make 3 pages, covering 1–100, 101–200 and 201–245.
        Screens.waitForText(a, "Página 1 de 3 (245 en total)")
        assertTrue(Screens.texts(a).containsAll(listOf("Tu posición: 4", "JUGADORES (1–100)")))

        Screens.click(a, R.id.btnNextPage)
        Screens.waitForText(a, "JUGADORES (101–200)")
        // Range index 2 is the third range, which is page 3.
        pick(a.findViewById(R.id.clasifRangeSpinner), 2)
        Screens.waitForText(a, "Página 3 de 3 (245 en total)")
        Screens.click(a, R.id.btnPrevPage)
        Screens.waitForText(a, "Página 2 de 3 (245 en total)")

        // Tapping the active sort column flips its arrow from ▼ to ▲. Tapping another column makes
        // it the sort, shown with ▼.
        Screens.clickText(a.window.decorView, "PUNTOS ▼")
        Screens.waitForText(a, "PUNTOS ▲")
        Screens.clickText(a.window.decorView, "TROPAS")
        Screens.waitForText(a, "TROPAS ▼")

        assertEquals(PerfilJugadorActivity::class.java.name, followLink(a, "don_moretti").component?.className)
        val family = followLink(a, "[MOR]")
        assertEquals(FamiliaInfoActivity::class.java.name, family.component?.className)
        // The [MOR] tag links to the family with alliance_id 12.
        assertEquals(12, family.getIntExtra("alliance_id", 0))

        val shown = mapOf(
            "FAMILIAS" to "Tu familia: 3", "ECONOMÍA" to "ECONOMÍA (1–100)", "ROBO" to "ROBO (1–100)",
            "HONOR" to "HONOR (1–100)", "EDIFICIOS" to "Villa Napolitana", "DISTRITO" to "DISTRITO (1–100)",
            "INCURSIONES" to "La clasificación de incursiones llegará pronto.", "BATALLAS" to "PÉRDIDAS ATACANTE",
            "GUERRAS" to "Ver guerras finalizadas",
        )
        // mapOf keeps insertion order, so the tabs are tapped in this order and GUERRAS is last
        // for the war checks below.
        shown.forEach { (tab, text) ->
            Screens.clickText(a.window.decorView, tab)
            Screens.waitForText(a, text)
        }
        // The range row is hidden while the wars tab is shown.
        assertEquals(View.GONE, a.findViewById<View>(R.id.clasifRangeRow).visibility)
        assertTrue(Screens.texts(a).any { "[LHP] vs [MOR]" in it })

        Screens.clickText(a.window.decorView, "Ver guerras finalizadas")
        Screens.waitForText(a, "[LHP] vs [SN]")
        // The ℹ cell is the clickable TextView that opens the war detail dialog.
        clickClickable(a.window.decorView, "ℹ")
        val detail = Screens.texts((Screens.latestDialog() as AlertDialog).window!!.decorView)
        assertTrue(detail.contains("Detalles de la guerra"))
        // The winner and the end date must appear in the same text of the dialog.
        assertTrue(detail.any { "Ganador: Los Hijos del Puerto" in it && "Fecha de finalización: 16/09/2025" in it })
    }

    @Test
    fun battleWithoutReport_isOnlyOnTheWeb() {
        Screens.logIn()
        val a = Screens.launch(ClasificacionActivity::class.java).get()
        Screens.waitForText(a, "el_padrino_viejo")
        Screens.clickText(a.window.decorView, "BATALLAS")
        Screens.waitForText(a, "la_viuda_negra vs paco_billares")
        val rows = a.findViewById<ViewGroup>(R.id.clasifTable)
        (rows.getChildAt(3) as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        assertEquals("El informe de batalla solo está disponible en la web.", Screens.lastToast())
        // A battle without a report only shows a toast and must start no screen.
        assertEquals(null, Screens.nextStarted(a))
    }

    @Test
    fun rankingLoadError_showsServerMessage() {
        StandInServer.override("GET", "/api/mobile/clasificacion", 503, """{"message": "Clasificación en mantenimiento."}""")
        Screens.logIn()
        val a = Screens.launch(ClasificacionActivity::class.java).get()
        Screens.waitForToast("Clasificación en mantenimiento.")
        // An error reply leaves the screen open instead of finishing it.
        assertFalse(a.isFinishing)
    }

    @Test
    fun serverRankingsFromDrawer_openAnotherServer() {
        val a = fromDrawer("Clasificación de servidores", ClasificacionServidoresActivity::class.java)
        Screens.waitForText(a, "Servidor España 1  Tu servidor")
        assertTrue(Screens.texts(a).containsAll(listOf("Clasificación de servidores", "Los datos se actualizan cada hora.")))
        Screens.clickText(a.window.decorView, "Servidor Clásico")
        val intent = Screens.nextStarted(a)!!
        // Tapping another server passes that server's slug as foreign_slug.
        assertEquals("es2", intent.getStringExtra("foreign_slug"))

        val other = Screens.launch(ClasificacionActivity::class.java, intent).get()
        Screens.waitForText(other, "il_siciliano")
        assertTrue(Screens.texts(other).contains("CLASIFICACIÓN · SERVIDOR CLÁSICO"))
        // The back control is visible when another server's ranking is shown.
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.clasifBack).visibility)
        val profile = followLink(other, "marco_bruno")
        assertEquals(302, profile.getIntExtra("player_id", 0))
        // Profile links from another server's ranking also carry its slug along with player_id.
        assertEquals("es2", profile.getStringExtra("foreign_slug"))
    }

    @Test
    fun hallOfFameFromDrawer_podium_table_pages_range() {
        val a = fromDrawer("Salón de la fama", SalonFamaActivity::class.java)
        Screens.waitForText(a, "Top 3 de la semana")
        val shown = Screens.texts(a)
        assertTrue(shown.containsAll(listOf("1.º", "capo", "Total perdido: 24.500", "3.º", "—", "Semana 49", "TOTAL PERDIDO")))
        assertTrue(shown.any { it == "la_viuda_negra vs paco_billares" })

        val next = a.findViewById<Button>(R.id.btnNextPage)
        Screens.click(a, R.id.btnNextPage)
        // Moving to page 2 sets the range spinner to index 1 and disables next, so the data here
        // has two pages.
        Screens.waitUntil("page 2") { a.findViewById<Spinner>(R.id.hofRangeSpinner).selectedItemPosition == 1 && !next.isEnabled }
        assertTrue(a.findViewById<Button>(R.id.btnPrevPage).isEnabled)
        pick(a.findViewById(R.id.hofRangeSpinner), 0)
        // Picking range 0 goes back to page 1, where next is enabled again.
        Screens.waitUntil("page 1") { next.isEnabled }
    }
}
