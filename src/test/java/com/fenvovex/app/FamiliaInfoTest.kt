/*
 * Tests the screen that shows a family chosen by its alliance_id extra: its stats, a members panel
 * that takes the place of the main block, and a war declaration form. One test reaches it from the
 * family search; the others build the intent directly through info, which logs in first. It checks
 * that id 0 is refused and the screen closes, and that the user's own family shows a link to the
 * family screen instead of the war form. It also checks that a server refusal of the war keeps the
 * form visible.
 */
package com.fenvovex.app

import android.content.Intent
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FamiliaInfoTest {
    @Before
    fun server() = Screens.startServer()

    private fun info(allianceId: Int): FamiliaInfoActivity {
        Screens.logIn()
        // The extra is the screen's only input; the tests use 0 as invalid, 7 as the user's own
        // family and 12 as another family.
        val i = Intent(RuntimeEnvironment.getApplication(), FamiliaInfoActivity::class.java).putExtra("alliance_id", allianceId)
        return Screens.launch(FamiliaInfoActivity::class.java, i).get()
    }

    /**
     * Only VISIBLE counts as visible; INVISIBLE and GONE both count as hidden.
     */
    private fun visible(a: FamiliaInfoActivity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun otherFamilyFromSearch_members_declareWar() {
        Screens.logIn()
        val buscar = Screens.launch(BuscarActivity::class.java).get()
        // The families tab is picked before typing, so the search looks for families.
        Screens.click(buscar, R.id.tabAlliances)
        buscar.findViewById<EditText>(R.id.buscarInput).setText("Moretti")
        Screens.click(buscar, R.id.btnBuscar)
        Screens.waitForText(buscar, "Clan Moretti")
        Screens.clickText(buscar.findViewById(R.id.buscarResultsList), "Clan Moretti")
        val intent = Screens.nextStarted(buscar)!!
        assertEquals(12, intent.getIntExtra("alliance_id", 0))

        val a = Screens.launch(FamiliaInfoActivity::class.java, intent).get()
        Screens.waitForText(a, "[MOR]")
        val shown = Screens.texts(a.findViewById<View>(R.id.familiaInfoStats))
        assertTrue(shown.containsAll(listOf("Clan Moretti", "141.200", "5 guerras: 4 ganadas, 1 en curso",
            "En guerra con [LHP] Los Hijos del Puerto", "Posición")))

        // Clicking the member count "3" in the stats shows the members panel and hides the main
        // block.
        Screens.clickText(a.findViewById(R.id.familiaInfoStats), "3")
        assertTrue(visible(a, R.id.familiaInfoMembersBlock) && !visible(a, R.id.familiaInfoMainBlock))
        Screens.waitForText(a, "Miembros de Clan Moretti [MOR]")
        Screens.clickText(a.findViewById(R.id.familiaInfoMembers), "gino_moretti")
        // A member row starts that player's profile with player_id 78.
        assertEquals(78, Screens.nextStarted(a)!!.getIntExtra("player_id", 0))
        // The back button returns from the members panel to the main block.
        Screens.click(a, R.id.familiaInfoMembersBack)
        assertTrue(visible(a, R.id.familiaInfoMainBlock))

        a.findViewById<EditText>(R.id.familiaInfoWarText).setText("Habéis tocado nuestro puerto.")
        Screens.click(a, R.id.btnDeclareWar)
        Screens.waitForText(a, "¡Guerra declarada! Tu declaración se ha enviado a la familia rival.")
        // After a successful declaration, the war form is hidden.
        assertTrue(!visible(a, R.id.familiaInfoWarFormBlock))
    }

    @Test
    fun invalidIdRefused() {
        val a = info(0)
        // Id 0 is refused at once with a toast and the screen finishes, with no wait on the
        // server.
        assertEquals("Familia no válida.", Screens.lastToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun ownFamilyHasNoWarFormAndLeadsToMyFamily() {
        val a = info(7)
        Screens.waitForText(a, "Es tu familia: ir a Mi familia")
        assertTrue(!visible(a, R.id.familiaInfoWarFormBlock))
        Screens.click(a, R.id.familiaInfoTopAction)
        assertEquals(FamiliaActivity::class.java.name, Screens.nextStarted(a)?.component?.className)
    }

    @Test
    fun warRefusedByServerShowsItsMessage() {
        // The war route answers 422 with a message; the screen shows it as a toast and keeps the
        // form visible.
        StandInServer.override("POST", "/api/mobile/familia/_/declare-war", 422,
            """{"message": "Ya estáis en guerra con esta familia."}""")
        val a = info(12)
        Screens.waitForText(a, "[MOR]")
        Screens.click(a, R.id.btnDeclareWar)
        Screens.waitForToast("Ya estáis en guerra con esta familia.")
        assertTrue(visible(a, R.id.familiaInfoWarFormBlock))
    }
}
