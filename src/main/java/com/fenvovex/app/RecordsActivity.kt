/*
 * Shows the records screen for a logged-in session. onCreate builds the API client and, when no
 * session exists, sends the user to login. Otherwise it wires the drawer header. Each onResume
 * fetches records on a background thread and posts them to the UI thread. There, bindRecords
 * rebuilds the recordsBlocks container: for each block, a title, a bold header row and striped
 * data rows. Logout and authentication errors clear the session and replace this activity with
 * LoginActivity.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

class RecordsActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * Assigned only after the login check passes; onBackPressed reads it.
     */
    private lateinit var drawer: DrawerLayout
    /**
     * Stays null when onCreate redirects early, so onResume and onDestroy skip it.
     */
    private var header: IngameHeader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // trimEnd drops every trailing slash, so "base//" and "base/" both become "base" before
        // reaching ApiClient.
        val base = getString(R.string.api_base_url).trimEnd('/')
        api = ApiClient(base)
        // Checked before setContentView, so no layout or header is built for a screen that is
        // about to finish.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }
        setContentView(R.layout.activity_records)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api).also {
            // The trailing lambda is the header's only route to doLogout.
            it.setup(drawer, findViewById<ListView>(R.id.menuList), "records") {
                doLogout()
            }
        }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        header?.onResume()
        // The session may have been cleared while paused; then login replaces this screen, unless
        // onCreate has already sent the user there.
        if (!session.isLoggedIn()) {
            if (!isFinishing) goLogin()
            return
        }
        // Runs on every resume, so returning to the screen refetches and rebuilds the list.
        loadRecords()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open drawer first; only a press with the drawer closed leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    private fun doLogout() {
        // Token and server are captured before session.clear, so the background logout still has
        // them.
        val t = session.token
        val s = session.server
        // The logout call's outcome is never observed; the local session is cleared and login
        // shown without waiting.
        Thread {
            if (t != null && s != null) api.logout(t, s)
        }.start()
        session.clear()
        goLogin()
    }

    private fun loadRecords() {
        // goLogin returns Unit, so a missing token or server both redirects and ends this method.
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        // Hides any error left by a previous failed load before retrying.
        findViewById<TextView>(R.id.recordsStatus).visibility = View.GONE
        Thread {
            try {
                // The network call runs off the main thread; both success and failure touch views
                // only inside runOnUiThread.
                val data = api.records(token, server)
                runOnUiThread { bindRecords(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    // Falls back to the offline text when the exception has no message.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    findViewById<TextView>(R.id.recordsStatus).run {
                        text = msg
                        visibility = View.VISIBLE
                    }
                    // An authentication failure from the API ends the session
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }.start()
    }

    private fun bindRecords(data: RecordsDto) {
        findViewById<TextView>(R.id.recordsTitle).text = data.pageTitle
        val host = findViewById<LinearLayout>(R.id.recordsBlocks)
        // Clears earlier content so repeated loads on resume do not stack duplicate blocks.
        host.removeAllViews()

        for (block in data.blocks) {
            val title = TextView(this).apply {
                text = block.title
                setTextColor(0xFF8F1111.toInt())
                textSize = 13f
                setTypeface(null, android.graphics.Typeface.BOLD)
                setPadding(0, 12, 0, 6)
            }
            host.addView(title)
            // Passing host with attach false applies its layout params without adding the view;
            // addView adds it later.
            val headerRow = layoutInflater.inflate(R.layout.item_records_row, host, false).apply {
                setBackgroundColor(0xFFE8DCC0.toInt())
            }
            headerRow.findViewById<TextView>(R.id.recordsRowName).apply {
                text = block.colName
                setTypeface(null, android.graphics.Typeface.BOLD)
            }
            val mineH = headerRow.findViewById<TextView>(R.id.recordsRowMine)
            // A null or blank heading hides the header's mine column, but rows hide their own cell
            // only when mineFmt is null.
            if (block.colMine.isNullOrBlank()) {
                mineH.visibility = View.GONE
            } else {
                mineH.visibility = View.VISIBLE
                mineH.text = block.colMine
                mineH.setTypeface(null, android.graphics.Typeface.BOLD)
            }
            headerRow.findViewById<TextView>(R.id.recordsRowMax).apply {
                text = block.colMax
                setTypeface(null, android.graphics.Typeface.BOLD)
            }
            host.addView(headerRow)
            block.rows.forEachIndexed { i, row ->
                val v = layoutInflater.inflate(R.layout.item_records_row, host, false)
                // Shades odd indexes only: row 0 keeps the default background, row 1 gets the
                // header colour, row 2 default.
                if (i % 2 == 1) v.setBackgroundColor(0xFFE8DCC0.toInt())
                v.findViewById<TextView>(R.id.recordsRowName).text = row.name
                val mineV = v.findViewById<TextView>(R.id.recordsRowMine)
                if (row.mineFmt == null) {
                    mineV.visibility = View.GONE
                } else {
                    mineV.visibility = View.VISIBLE
                    mineV.text = row.mineFmt
                }
                v.findViewById<TextView>(R.id.recordsRowMax).text = row.maxFmt
                host.addView(v)
            }
        }
    }

    private fun goLogin() {
        // finish removes this activity, so Back from login does not return here.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
