/*
 * Adds an alerts block to the navigation drawer and fills it from the server when attach runs and
 * again each time the drawer opens. attach inserts the block once, loads alerts, and registers a
 * single open listener guarded by a tag on the drawer. refresh fetches on a background thread and
 * hands the result to bind on the UI thread, hiding the block on any failure. Tapping a row closes
 * the drawer, tries to mark the alert read, then opens MensajesActivity on that tab and subtab and
 * finishes the current screen.
 */
package com.fenvovex.app

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Bloque «Alertas» del menú lateral.
 */
object MenuAlerts {
    /**
     * Stored on the drawer under the block's id to mark that the open listener exists, so repeated
     * attach calls on one drawer add it only once.
     */
    private const val LISTENER_TAG = "menu_alerts_drawer_listener"

    fun attach(
        activity: AppCompatActivity,
        drawer: DrawerLayout,
        api: ApiClient,
        session: SessionStore,
        currentScreen: String
    ) {
        // The block must exist first, because refresh returns early when it cannot find the block
        // or its list.
        ensureBlockInDrawer(activity)
        refresh(activity, drawer, api, session, currentScreen)
        // Only the first attach on a drawer registers the listener, so later opens refresh with
        // that first call's arguments.
        if (drawer.getTag(R.id.menuAlertsBlock) != LISTENER_TAG) {
            drawer.setTag(R.id.menuAlertsBlock, LISTENER_TAG)
            drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerOpened(drawerView: View) {
                    refresh(activity, drawer, api, session, currentScreen)
                }
            })
        }
    }

    fun refresh(
        activity: AppCompatActivity,
        drawer: DrawerLayout,
        api: ApiClient,
        session: SessionStore,
        currentScreen: String
    ) {
        // With no block, list, token or server, nothing is fetched and the block is left as it is.
        val block = activity.findViewById<View>(R.id.menuAlertsBlock) ?: return
        val list = activity.findViewById<LinearLayout>(R.id.menuAlertsList) ?: return
        val token = session.token ?: return
        val server = session.server ?: return
        // The request runs off the main thread; every view change is posted back with
        // runOnUiThread.
        thread {
            try {
                val data = api.sidebarAlerts(token, server)
                activity.runOnUiThread {
                    bind(activity, drawer, api, session, list, block, data)
                }
            } catch (_: Exception) {
                // Any failure hides the whole block and drops rows from an earlier load.
                activity.runOnUiThread {
                    block.visibility = View.GONE
                    list.removeAllViews()
                }
            }
        }
    }

    /**
     * When the layout already has the block, only the duplicate static header is hidden; otherwise
     * the block is inflated and inserted at menuList's index, which pushes the list down so the
     * block sits above it.
     */
    private fun ensureBlockInDrawer(activity: AppCompatActivity) {
        if (activity.findViewById<View>(R.id.menuAlertsBlock) != null) {
            hideStaticAlertsHeader(activity)
            return
        }
        val menuList = activity.findViewById<ListView>(R.id.menuList) ?: return
        val parent = menuList.parent as? ViewGroup ?: return
        val block = LayoutInflater.from(activity)
            .inflate(R.layout.include_menu_alerts, parent, false)
        // A missing index of -1 becomes 0, placing the block first.
        val insertAt = parent.indexOfChild(menuList).coerceAtLeast(0)
        parent.addView(block, insertAt)
        hideStaticAlertsHeader(activity)
    }

    /**
     * Hides sibling TextViews whose text exactly equals the menu_alerts string, so that label does
     * not appear beside the block's own title.
     */
    private fun hideStaticAlertsHeader(activity: AppCompatActivity) {
        val menuList = activity.findViewById<ListView>(R.id.menuList) ?: return
        val parent = menuList.parent as? ViewGroup ?: return
        val alertsLabel = activity.getString(R.string.menu_alerts)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.id == R.id.menuAlertsBlock || child.id == R.id.menuList) continue
            if (child is TextView && child.text?.toString() == alertsLabel) {
                child.visibility = View.GONE
            }
        }
    }

    private fun bind(
        activity: AppCompatActivity,
        drawer: DrawerLayout,
        api: ApiClient,
        session: SessionStore,
        list: LinearLayout,
        block: View,
        data: SidebarAlertsDto
    ) {
        // Rows are cleared on every bind, so a refresh replaces the list instead of appending to
        // it.
        list.removeAllViews()
        if (data.alerts.isEmpty()) {
            block.visibility = View.GONE
            return
        }
        block.visibility = View.VISIBLE
        // A blank server title falls back to the menu_alerts string.
        activity.findViewById<TextView>(R.id.menuAlertsTitle)?.text =
            data.title.ifBlank { activity.getString(R.string.menu_alerts) }

        val inflater = LayoutInflater.from(activity)
        for (alert in data.alerts) {
            val row = inflater.inflate(R.layout.item_menu_alert, list, false)
            val label = row.findViewById<TextView>(R.id.menuAlertLabel)
            val count = row.findViewById<TextView>(R.id.menuAlertCount)
            label.text = alert.label
            // Counts are capped for display: 150 shows as "99+", 99 shows as "99".
            count.text = if (alert.count > 99) "99+" else alert.count.toString()
            if (alert.urgent) {
                // Rows are inflated fresh on each bind, so only urgent labels get this color and
                // the rest keep the layout's default.
                label.setTextColor(0xFFFFCDD2.toInt())
            }
            row.setOnClickListener {
                drawer.closeDrawer(GravityCompat.START)
                // Token and server are read at click time, so they reflect the session when the
                // row is tapped.
                val token = session.token
                val server = session.server
                val tab = alert.tab
                val subtab = alert.subtab
                if (token != null && server != null) {
                    thread {
                        try {
                            // A failed mark-read is ignored and navigation still happens.
                            api.markSidebarAlertRead(token, server, tab, subtab)
                        } catch (_: Exception) { }
                        activity.runOnUiThread {
                            activity.startActivity(
                                Intent(activity, MensajesActivity::class.java)
                                    .putExtra("tab", tab)
                                    .putExtra("subtab", subtab)
                            )
                            // Finishing the current screen leaves the messages screen in its
                            // place.
                            activity.finish()
                        }
                    }
                } else {
                    // Without a session the mark-read request is skipped and navigation happens at
                    // once.
                    activity.startActivity(
                        Intent(activity, MensajesActivity::class.java)
                            .putExtra("tab", tab)
                            .putExtra("subtab", subtab)
                    )
                    activity.finish()
                }
            }
            list.addView(row)
        }
    }
}
