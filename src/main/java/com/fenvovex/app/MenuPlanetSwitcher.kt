/*
 * Puts a planet selector, a spinner with previous and next buttons, in the drawer and switches the
 * active planet on the server when another one is picked. attach inserts the switcher once, loads
 * the planet list on a background thread and binds it on the UI thread; a failed load leaves the
 * widget untouched. bind fills the spinner, preselects the current planet and wires the listeners,
 * and a different pick goes to selectPlanet. That call recreates the activity on success or shows
 * a toast on failure.
 */
package com.fenvovex.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.concurrent.thread

/**
 * Cambio de planeta activo en el menú lateral de la app Android.
 */
object MenuPlanetSwitcher {
    /**
     * Object-wide, so it is shared by every activity that attaches; set to true only around the
     * programmatic selection in bind.
     */
    private var suppressingSpinner = false

    fun attach(
        activity: AppCompatActivity,
        api: ApiClient,
        session: SessionStore
    ) {
        ensureSwitcherInDrawer(activity)
        val root = activity.findViewById<View>(R.id.menuPlanetSwitcher) ?: return
        val spinner = root.findViewById<Spinner>(R.id.spinnerPlanet) ?: return
        val btnPrev = root.findViewById<View>(R.id.btnPlanetPrev) ?: return
        val btnNext = root.findViewById<View>(R.id.btnPlanetNext) ?: return

        // Without a token or server the switcher is still inserted but never bound.
        val token = session.token ?: return
        val server = session.server ?: return
        thread {
            try {
                val data = api.planets(token, server)
                activity.runOnUiThread {
                    bind(activity, api, session, spinner, btnPrev, btnNext, data)
                }
            } catch (_: Exception) {
                // Si falla la carga, el selector se deja como está.
            }
        }
    }

    /**
     * Inserted right after menuServerInfo when present, otherwise at menuList's index above the
     * list; for example serverInfo at index 1 puts the switcher at 2, and a missing index is
     * clamped to 0.
     */
    private fun ensureSwitcherInDrawer(activity: AppCompatActivity) {
        if (activity.findViewById<View>(R.id.menuPlanetSwitcher) != null) return
        val menuList = activity.findViewById<ListView>(R.id.menuList) ?: return
        val parent = menuList.parent as? ViewGroup ?: return
        val switcher = LayoutInflater.from(activity)
            .inflate(R.layout.include_menu_planet_switcher, parent, false)
        val serverInfo = activity.findViewById<View>(R.id.menuServerInfo)
        val insertAt = if (serverInfo != null) {
            parent.indexOfChild(serverInfo) + 1
        } else {
            parent.indexOfChild(menuList)
        }
        parent.addView(switcher, insertAt.coerceAtLeast(0))
    }

    private fun bind(
        activity: AppCompatActivity,
        api: ApiClient,
        session: SessionStore,
        spinner: Spinner,
        btnPrev: View,
        btnNext: View,
        data: PlanetsSwitchDto
    ) {
        // An empty list disables all three controls without replacing the spinner's adapter.
        if (data.planets.isEmpty()) {
            spinner.isEnabled = false
            btnPrev.isEnabled = false
            btnNext.isEnabled = false
            return
        }
        val labels = data.planets.map { it.label }
        val adapter = ArrayAdapter(activity, R.layout.item_planet_spinner, labels)
        adapter.setDropDownViewResource(R.layout.item_planet_spinner_dropdown)
        spinner.adapter = adapter
        // Index is the entry matching currentPlanetId, else the first flagged isCurrent, else 0;
        // with ids 5, 8, 9 and currentPlanetId 8 it is 1, and with currentPlanetId 3 and no flag
        // it is 0.
        val currentIndex = data.planets.indexOfFirst { it.id == data.currentPlanetId }
            .takeIf { it >= 0 }
            ?: data.planets.indexOfFirst { it.isCurrent }.takeIf { it >= 0 }
            ?: 0
        // Keeps an event fired during this call from being treated as a user choice.
        suppressingSpinner = true
        spinner.setSelection(currentIndex, false)
        suppressingSpinner = false

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (suppressingSpinner) return
                // Ignores positions outside the planet list.
                val planet = data.planets.getOrNull(position) ?: return
                // Choosing the planet that is already current does nothing, so no request is sent.
                // That includes the entry selected above, whose selection event the spinner only
                // fires at its next layout, after the flag is reset.
                if (position == currentIndex || planet.id == data.currentPlanetId) return
                selectPlanet(activity, api, session, planet.id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        btnPrev.setOnClickListener {
            val pos = spinner.selectedItemPosition
            // Stops at the first entry; this setSelection fires onItemSelected, so stepping with a
            // button switches planet just like picking from the list.
            if (pos <= 0) return@setOnClickListener
            spinner.setSelection(pos - 1)
        }
        btnNext.setOnClickListener {
            val pos = spinner.selectedItemPosition
            // A position of -1 means nothing selected; with three planets lastIndex is 2, so at
            // position 2 the button does nothing and at 1 it moves to 2.
            if (pos < 0 || pos >= data.planets.lastIndex) return@setOnClickListener
            spinner.setSelection(pos + 1)
        }
    }

    private fun selectPlanet(
        activity: AppCompatActivity,
        api: ApiClient,
        session: SessionStore,
        planetId: Int
    ) {
        val token = session.token ?: return
        val server = session.server ?: return
        thread {
            try {
                api.selectPlanet(token, server, planetId)
                activity.runOnUiThread {
                    // Recreating rebuilds the activity so its screen reloads for the newly
                    // selected planet.
                    activity.recreate()
                }
            } catch (ex: Exception) {
                activity.runOnUiThread {
                    // Shows the exception's own message when it has one, otherwise the generic
                    // switch error string.
                    val message = ex.message ?: activity.getString(R.string.menu_planet_switch_error)
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
