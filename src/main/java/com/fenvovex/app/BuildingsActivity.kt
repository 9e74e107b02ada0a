/*
 * Shows the player's buildings as rows fetched with api.buildings and lets the user rename a row,
 * make it the current planet or delete it. onCreate checks the session and wires the drawer
 * header, and onResume reloads the list on every return to the screen. Each network call runs on a
 * background thread and posts its result back with runOnUiThread. The busy flag is read and
 * written only on the main thread and allows one rename, switch or delete request at a time. A
 * missing token or server at any step sends the user to LoginActivity.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Pantalla Edificios.
 * Renombrar, cambiar al planeta actual y eliminar.
 */
class BuildingsActivity : AppCompatActivity() {

    private lateinit var api: ApiClient
    private lateinit var session: SessionStore
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * Set just before a rename, switch or delete request starts, and cleared in that request's
     * runOnUiThread callback on success or failure. While it is true, the confirm dialogs and the
     * do* methods return early.
     */
    private var busy = false

    /**
     * Client used only for row images, shared by every loadImage thread. Connecting gives up after
     * 10 s and reading after 15 s.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url))

        // Runs before setContentView, so a logged-out user never gets the layout and header stays
        // uninitialized. This is why onDestroy and onResume test isInitialized first.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_buildings)

        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        // The lambda is the logout callback given to the header, and it calls doLogout.
        header.setup(drawer, findViewById(R.id.menuList), "buildings") {
            doLogout()
        }
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        // The list is reloaded on every resume, so it shows current data after coming back from
        // another screen.
        if (!session.isLoggedIn()) return
        loadBuildings()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
            return
        }
        super.onBackPressed()
    }

    /**
     * Token and server are read before session.clear() so the background logout still has them.
     * The screen moves to login without waiting for that request to finish.
     */
    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun loadBuildings() {
        val token = session.token ?: run {
            goLogin()
            return
        }
        val server = session.server ?: run {
            goLogin()
            return
        }
        // The empty/error text is hidden while the request runs. bindBuildings or the error branch
        // shows it again.
        val emptyView = findViewById<TextView>(R.id.buildingsEmpty)
        emptyView.visibility = View.GONE

        thread {
            try {
                val data = api.buildings(token, server)
                runOnUiThread { bindBuildings(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    emptyView.text = msg
                    emptyView.visibility = View.VISIBLE
                    // An ApiException whose message contains "Token" or "autenticado" is treated
                    // as a lost session, so the session is cleared and login opens. Any other
                    // error stays shown in the empty view. Because && binds tighter than ||, each
                    // side is its own type-and-text test.
                    if (e is ApiException && e.message?.contains("Token") == true ||
                        e is ApiException && e.message?.contains("autenticado") == true
                    ) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bindBuildings(data: BuildingsDto) {
        val container = findViewById<LinearLayout>(R.id.buildingsList)
        val emptyView = findViewById<TextView>(R.id.buildingsEmpty)
        // Old rows are removed first, so a reload after a rename or delete replaces the list
        // instead of appending to it.
        container.removeAllViews()

        if (data.rows.isEmpty()) {
            emptyView.text = getString(R.string.buildings_empty)
            emptyView.visibility = View.VISIBLE
            findViewById<TextView>(R.id.buildingsTotalPoints).text = "0"
            return
        }

        emptyView.visibility = View.GONE

        data.rows.forEachIndexed { i, row ->
            val item = layoutInflater.inflate(R.layout.item_building_row, container, false)
            item.findViewById<TextView>(R.id.buildingCoords).text = "[${row.coords}]"
            item.findViewById<TextView>(R.id.buildingConstruction).text = row.construction
            item.findViewById<TextView>(R.id.buildingName).text = row.displayLabel
            item.findViewById<TextView>(R.id.buildingPoints).text = row.pointsFmt
            item.findViewById<TextView>(R.id.buildingConstructionTime).apply {
                // A blank time string hides the view, so rows without a time take no space.
                if (row.constructionTimeFmt.isNotBlank()) {
                    visibility = View.VISIBLE
                    text = row.constructionTimeFmt
                } else {
                    visibility = View.GONE
                }
            }

            // Each row starts its own background thread to fetch its image.
            loadImage(item.findViewById(R.id.buildingImage), row.imageUrl)

            item.findViewById<TextView>(R.id.btnBuildingRename).setOnClickListener {
                confirmRename(row)
            }
            item.findViewById<TextView>(R.id.btnBuildingSwitch).setOnClickListener {
                doSwitch(row)
            }
            val delBtn = item.findViewById<TextView>(R.id.btnBuildingDelete)
            // canDelete comes once with the whole list, so the delete button is shown on every row
            // or on none.
            if (data.canDelete) {
                delBtn.visibility = View.VISIBLE
                delBtn.setOnClickListener { confirmDelete(row) }
            } else {
                delBtn.visibility = View.GONE
            }

            // Odd indexes (1, 3, 5…) get the tinted background, which gives alternating row
            // colors. Row 0 keeps the layout's own background.
            if (i % 2 == 1) item.setBackgroundColor(0xFFEBE1C5.toInt())
            container.addView(item)
        }

        findViewById<TextView>(R.id.buildingsTotalPoints).text = data.totalPointsFmt
    }

    private fun confirmRename(row: BuildingRowDto) {
        if (busy) return
        // The field starts with the current name, and the cursor is placed after its last
        // character.
        val input = EditText(this).apply {
            setText(row.editName)
            hint = getString(R.string.buildings_rename_hint)
            setPadding(48, 32, 48, 32)
            setSelection(text.length)
        }
        // The entered name is trimmed before doRename. An empty result is still sent, because the
        // dialog does no check.
        AlertDialog.Builder(this)
            .setTitle(R.string.buildings_rename_title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.buildings_rename_save) { _, _ ->
                doRename(row.id, input.text.toString().trim())
            }
            .show()
    }

    private fun doRename(planetId: Int, name: String) {
        // Checked again because a request may have started after the dialog opened.
        if (busy) return
        val token = session.token ?: run {
            goLogin()
            return
        }
        val server = session.server ?: run {
            goLogin()
            return
        }
        busy = true
        thread {
            try {
                api.buildingRename(token, server, planetId, name)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, R.string.buildings_rename_ok, Toast.LENGTH_SHORT).show()
                    loadBuildings()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun doSwitch(row: BuildingRowDto) {
        // Rows with an id below 1 are ignored, so no request is sent for them.
        if (busy || row.id < 1) return
        val token = session.token ?: run {
            goLogin()
            return
        }
        val server = session.server ?: run {
            goLogin()
            return
        }
        busy = true
        thread {
            try {
                api.selectPlanet(token, server, row.id)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, R.string.buildings_switch_ok, Toast.LENGTH_SHORT).show()
                    // On success this screen is closed and the overview opens for the newly
                    // selected planet.
                    startActivity(Intent(this, OverviewActivity::class.java))
                    finish()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun confirmDelete(row: BuildingRowDto) {
        if (busy) return
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.buildings_delete_confirm, "[${row.coords}]"))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.buildings_action_delete) { _, _ ->
                doDelete(row.id)
            }
            .show()
    }

    /**
     * The dialog shows the coordinates, but only the row id is sent. On success the list reloads,
     * like after a rename.
     */
    private fun doDelete(planetId: Int) {
        if (busy) return
        val token = session.token ?: run {
            goLogin()
            return
        }
        val server = session.server ?: run {
            goLogin()
            return
        }
        busy = true
        thread {
            try {
                api.buildingDelete(token, server, planetId)
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, R.string.buildings_delete_ok, Toast.LENGTH_SHORT).show()
                    loadBuildings()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Absolute http/https URLs are kept as they are, in any letter case. Other values are joined
     * to api_base_url, adding a slash only when one is missing: "img/a.png" becomes
     * "$base/img/a.png", and "/img/a.png" also becomes "$base/img/a.png".
     */
    private fun resolveImageUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        if (url.startsWith("http://", ignoreCase = true) ||
            url.startsWith("https://", ignoreCase = true)
        ) return url
        val base = getString(R.string.api_base_url)
        return if (url.startsWith("/")) "$base$url" else "$base/$url"
    }

    private fun loadImage(view: ImageView, url: String?) {
        val resolved = resolveImageUrl(url)
        // A null or blank URL shows the generic building image and makes no request.
        if (resolved.isNullOrBlank()) {
            view.setImageResource(R.drawable.building_generic)
            return
        }
        thread {
            try {
                val req = Request.Builder().url(resolved).get().header("Accept", "image/*").build()
                // execute() blocks, which is why this runs on the worker thread.
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        runOnUiThread { view.setImageResource(R.drawable.building_generic) }
                        // Returning from the thread lambda inside use still closes the response,
                        // since use runs its block in try/finally.
                        return@thread
                    }
                    val bytes = resp.body?.bytes() ?: return@use
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@use
                    runOnUiThread { view.setImageBitmap(bmp) }
                }
            } catch (_: Exception) {
                // Any network or decode exception falls back to the generic building image.
                runOnUiThread { view.setImageResource(R.drawable.building_generic) }
            }
        }
    }

    /**
     * finish() removes this screen, so Back from login does not return to it.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
