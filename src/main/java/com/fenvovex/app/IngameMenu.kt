/*
 * Builds the in-game side drawer. A fixed list of entries is filtered by the session's feature
 * flags and shown as text rows in a ListView, and each tap is routed by the entry's action string.
 * Navigation entries start their activity and finish the calling one, unless the caller already is
 * that screen, while logout hands control to the caller's callback. The filtered list is computed
 * once per setup call and shared by the adapter and the click listener, so row positions and
 * actions stay aligned. Session flags are read only when setup runs, so a flag change appears only
 * after setup is called again.
 */
package com.fenvovex.app

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Menú lateral dentro del juego. Los elementos sin pantalla real avisan
 * con un toast en lugar de dejar la app en silencio.
 */
object IngameMenu {

    /**
     * One drawer row. titleRes is the string resource shown as the row text, and it is also the
     * key the visibility filter checks. action is the key that setup's when matches and compares
     * against currentScreen.
     */
    data class Entry(@StringRes val titleRes: Int, val action: String)

    /**
     * Rows appear in this order, and hidden entries are removed without reordering the rest. Each
     * action string needs a matching branch in setup, or a tap on it falls through to the
     * menu_soon toast.
     */
    val entries = listOf(
        Entry(R.string.menu_vision_general, "overview"),
        Entry(R.string.menu_edificios, "buildings"),
        Entry(R.string.menu_habitaciones, "habitaciones"),
        Entry(R.string.menu_reclutamiento, "reclutamiento"),
        Entry(R.string.menu_seguridad, "seguridad"),
        Entry(R.string.menu_entrenamiento, "entrenamiento"),
        Entry(R.string.menu_buscar, "buscar"),
        Entry(R.string.menu_arbol, "arbol"),
        Entry(R.string.menu_familia, "familia"),
        Entry(R.string.menu_recursos, "recursos"),
        Entry(R.string.menu_mapa, "mapa"),
        Entry(R.string.menu_misiones, "misiones"),
        Entry(R.string.menu_simulador, "simulador"),
        Entry(R.string.menu_granjas, "granjas"),
        Entry(R.string.menu_mercado, "mercado"),
        Entry(R.string.menu_padrino, "padrino"),
        Entry(R.string.menu_donaciones, "donaciones"),
        Entry(R.string.menu_mensajes, "mensajes"),
        Entry(R.string.menu_chat, "chat"),
        Entry(R.string.menu_amigos, "amigos"),
        Entry(R.string.menu_records, "records"),
        Entry(R.string.menu_clasificacion, "clasificacion"),
        Entry(R.string.menu_clasificacion_servidores, "clasificacion_servidores"),
        Entry(R.string.menu_salon_fama, "salon_fama"),
        Entry(R.string.menu_opciones, "opciones"),
        Entry(R.string.menu_sugerencias, "sugerencias"),
        Entry(R.string.menu_bug, "bug"),
        Entry(R.string.menu_salir, "logout")
    )

    /** Mercado, padrino y donaciones solo aparecen si la sesión los tiene activos. */
    private fun visibleEntries(session: SessionStore): List<Entry> = entries.filter { entry ->
        when (entry.titleRes) {
            // Entries are matched by title resource, so only these three titles can be hidden.
            // Each flag is read at the moment the filter runs.
            R.string.menu_mercado -> session.marketEnabled
            R.string.menu_padrino -> session.padrinoEnabled
            R.string.menu_donaciones -> session.donationsEnabled
            else -> true
        }
    }

    /**
     * currentScreen must be the action key of the calling screen, such as "buildings", so that
     * choosing that entry again does not restart it.
     */
    fun setup(
        activity: AppCompatActivity,
        drawer: DrawerLayout,
        menuList: ListView,
        session: SessionStore,
        currentScreen: String,
        onLogout: () -> Unit
    ) {
        // Both the adapter and the listener use this list. Indexing the unfiltered entries instead
        // would send a tap on any row after a hidden entry to the wrong screen.
        val visibleEntries = visibleEntries(session)
        // Titles are resolved once, through the activity's resources, when setup runs.
        val titles = visibleEntries.map { activity.getString(it.titleRes) }
        // item_side_menu is the row layout, and menuItemText is the TextView inside it that
        // ArrayAdapter fills with each title string.
        menuList.adapter = ArrayAdapter(
            activity,
            R.layout.item_side_menu,
            R.id.menuItemText,
            titles
        )

        // Every tap closes the drawer first, including taps on the current screen and on logout.
        menuList.setOnItemClickListener { _, _, position, _ ->
            drawer.closeDrawer(GravityCompat.START)
            // Example: with marketEnabled false and padrino enabled, the mercado row is gone and
            // padrino moves from index 15 to 14. A tap on row 14 therefore reads
            // visibleEntries[14], the padrino entry, and opens PadrinoActivity.
            when (visibleEntries[position].action) {
                "overview" -> {
                    // Tapping the entry for the screen already shown only closes the drawer, so
                    // that activity is not recreated.
                    if (currentScreen != "overview") {
                        // The target is started and then the caller is finished. This keeps one
                        // in-game screen on the back stack, so Back from the new screen does not
                        // return to the previous one.
                        activity.startActivity(Intent(activity, OverviewActivity::class.java))
                        activity.finish()
                    }
                }
                "buildings" -> {
                    if (currentScreen != "buildings") {
                        activity.startActivity(Intent(activity, BuildingsActivity::class.java))
                        activity.finish()
                    }
                }
                "reclutamiento" -> {
                    if (currentScreen != "reclutamiento") {
                        activity.startActivity(Intent(activity, ReclutamientoActivity::class.java))
                        activity.finish()
                    }
                }
                "seguridad" -> {
                    if (currentScreen != "seguridad") {
                        activity.startActivity(Intent(activity, SeguridadActivity::class.java))
                        activity.finish()
                    }
                }
                "entrenamiento" -> {
                    if (currentScreen != "entrenamiento") {
                        activity.startActivity(Intent(activity, EntrenamientoActivity::class.java))
                        activity.finish()
                    }
                }
                "buscar" -> {
                    if (currentScreen != "buscar") {
                        activity.startActivity(Intent(activity, BuscarActivity::class.java))
                        activity.finish()
                    }
                }
                "arbol" -> {
                    // currentScreen is compared with the action key, not the class name, so
                    // ArbolTecnologicoActivity must pass "arbol" to setup for this check to skip
                    // it.
                    if (currentScreen != "arbol") {
                        activity.startActivity(Intent(activity, ArbolTecnologicoActivity::class.java))
                        activity.finish()
                    }
                }
                "familia" -> {
                    if (currentScreen != "familia") {
                        activity.startActivity(Intent(activity, FamiliaActivity::class.java))
                        activity.finish()
                    }
                }
                "recursos" -> {
                    if (currentScreen != "recursos") {
                        activity.startActivity(Intent(activity, RecursosActivity::class.java))
                        activity.finish()
                    }
                }
                "mapa" -> {
                    if (currentScreen != "mapa") {
                        activity.startActivity(Intent(activity, MapaActivity::class.java))
                        activity.finish()
                    }
                }
                "mensajes" -> {
                    if (currentScreen != "mensajes") {
                        activity.startActivity(Intent(activity, MensajesActivity::class.java))
                        activity.finish()
                    }
                }
                "chat" -> {
                    if (currentScreen != "chat") {
                        activity.startActivity(Intent(activity, ChatActivity::class.java))
                        activity.finish()
                    }
                }
                "amigos" -> {
                    if (currentScreen != "amigos") {
                        activity.startActivity(Intent(activity, AmigosActivity::class.java))
                        activity.finish()
                    }
                }
                "records" -> {
                    if (currentScreen != "records") {
                        activity.startActivity(Intent(activity, RecordsActivity::class.java))
                        activity.finish()
                    }
                }
                "misiones" -> {
                    if (currentScreen != "misiones") {
                        activity.startActivity(Intent(activity, MisionesActivity::class.java))
                        activity.finish()
                    }
                }
                "granjas" -> {
                    if (currentScreen != "granjas") {
                        activity.startActivity(Intent(activity, GranjasActivity::class.java))
                        activity.finish()
                    }
                }
                "donaciones" -> {
                    // This branch, like padrino and mercado, can only be reached when its session
                    // flag is on, because a hidden row cannot be tapped.
                    if (currentScreen != "donaciones") {
                        activity.startActivity(Intent(activity, DonacionesActivity::class.java))
                        activity.finish()
                    }
                }
                "clasificacion" -> {
                    if (currentScreen != "clasificacion") {
                        activity.startActivity(Intent(activity, ClasificacionActivity::class.java))
                        activity.finish()
                    }
                }
                "clasificacion_servidores" -> {
                    if (currentScreen != "clasificacion_servidores") {
                        activity.startActivity(Intent(activity, ClasificacionServidoresActivity::class.java))
                        activity.finish()
                    }
                }
                "salon_fama" -> {
                    // SalonFamaActivity must pass "salon_fama" as currentScreen for the
                    // same-screen check to match.
                    if (currentScreen != "salon_fama") {
                        activity.startActivity(Intent(activity, SalonFamaActivity::class.java))
                        activity.finish()
                    }
                }
                "padrino" -> {
                    if (currentScreen != "padrino") {
                        activity.startActivity(Intent(activity, PadrinoActivity::class.java))
                        activity.finish()
                    }
                }
                "mercado" -> {
                    if (currentScreen != "mercado") {
                        activity.startActivity(Intent(activity, MercadoActivity::class.java))
                        activity.finish()
                    }
                }
                "sugerencias" -> {
                    if (currentScreen != "sugerencias") {
                        activity.startActivity(Intent(activity, SugerenciasActivity::class.java))
                        activity.finish()
                    }
                }
                "bug" -> {
                    // BugReportActivity must pass "bug" as currentScreen for the same-screen check
                    // to match.
                    if (currentScreen != "bug") {
                        activity.startActivity(Intent(activity, BugReportActivity::class.java))
                        activity.finish()
                    }
                }
                "simulador" -> {
                    if (currentScreen != "simulador") {
                        activity.startActivity(Intent(activity, SimuladorActivity::class.java))
                        activity.finish()
                    }
                }
                "habitaciones" -> {
                    if (currentScreen != "habitaciones") {
                        activity.startActivity(Intent(activity, HabitacionesActivity::class.java))
                        activity.finish()
                    }
                }
                "opciones" -> {
                    if (currentScreen != "opciones") {
                        activity.startActivity(Intent(activity, OpcionesActivity::class.java))
                        activity.finish()
                    }
                }
                "logout" -> {
                    // Nothing here finishes the activity or starts a screen. What happens after
                    // logout is left entirely to onLogout.
                    onLogout()
                }
                else -> {
                    // Reached only by an action with no branch above. Every action in entries
                    // currently has a branch, so this toast shows only for an entry added without
                    // one.
                    Toast.makeText(activity, R.string.menu_soon, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
