/*
 * Displays the signed-in player's game overview and keeps it live. Each resume fetches the
 * overview on a background thread and posts the result to bindOverview on the main thread.
 * bindOverview rewrites every view and refills liveCountdowns with one entry per running timer.
 * liveTick, on the main looper, decrements those entries once a second, and when any reaches zero
 * it asks queueSilentReload for a debounced refetch. Tapping an avatar records the target and
 * opens the content picker; the picked image is validated, uploaded on a thread, and the overview
 * reloaded. loadingOverview and uploadingPhoto are only changed on the main thread and drop
 * overlapping requests.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.imageview.ShapeableImageView
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Silences deprecation warnings across the class, including the onBackPressed override and its
 * super call.
 */
@Suppress("DEPRECATION")
class OverviewActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the login check, so it exists even when the activity immediately
     * redirects to login.
     */
    private lateinit var api: ApiClient
    /**
     * Supplies the token and server for every request; when either is null, the request paths
     * route to login or stop silently.
     */
    private lateinit var session: SessionStore
    /**
     * One client shared by every avatar and unit-image thread, with a 10-second connect and
     * 15-second read timeout, so OkHttp can reuse its connection pool across image loads.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()
    /**
     * Kept across rebinds, so a reload leaves the mission list expanded or collapsed as the user
     * left it; bindMissions resets it only when there are five or fewer rows.
     */
    private var missionsExpanded = false
    private val liveHandler = Handler(Looper.getMainLooper())
    /**
     * Only touched on the main thread: cleared at the start of each bindOverview, refilled by
     * bindMissions and bindQueueLine, and read by liveTick.
     */
    private val liveCountdowns = mutableListOf<LiveCountdown>()
    /**
     * Debounce flag, so several countdowns expiring in the same tick produce a single reload.
     */
    private var reloadQueued = false
    private lateinit var drawer: DrawerLayout
    private lateinit var header: IngameHeader
    /**
     * Stays true while a request is in flight and is cleared in both the success and failure
     * callbacks; a call made in between is dropped, not queued.
     */
    private var loadingOverview = false
    private var uploadingPhoto = false
    /**
     * The picker callback receives only a Uri, so the tapped avatar is remembered here before
     * launch.
     */
    private var pendingPhotoTarget: PhotoTarget = PhotoTarget.PLAYER

    /**
     * One ticking label. seconds is mutated in place by liveTick; when labelSuffix is set, the
     * text is the timer, two spaces, then the suffix.
     */
    private data class LiveCountdown(
        val view: TextView,
        var seconds: Int,
        val labelSuffix: String? = null
    )

    private enum class PhotoTarget {
        PLAYER,
        BUILDING
    }

    /**
     * Registered as a field initializer, which meets the Activity Result API's requirement to
     * register before the activity starts. A null uri means the user cancelled the picker.
     */
    private val pickOverviewPhoto = registerForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri ->
        if (uri == null) return@registerForActivityResult
        uploadPickedPhoto(uri, pendingPhotoTarget)
    }

    /**
     * Reschedules itself every 1000 ms for as long as it stays posted; onResume starts it, and
     * onPause and onDestroy remove it.
     */
    private val liveTick = object : Runnable {
        override fun run() {
            var needsReload = false
            liveCountdowns.forEach { item ->
                val next = (item.seconds - 1).coerceAtLeast(0)
                if (item.seconds > 0 && next == 0) {
                    needsReload = true
                }
                item.seconds = next
                item.view.text = if (item.labelSuffix != null) {
                    LiveTimerUtil.formatHms(next) + "  " + item.labelSuffix
                } else {
                    LiveTimerUtil.formatHms(next)
                }
            }
            // The reload is requested after the loop, so every label shows its new value first.
            if (needsReload) {
                queueSilentReload()
            }
            // Posted at the end, so the next tick starts about one second after this one finished.
            liveHandler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)

        // Trailing slashes are stripped so the client never builds paths with a doubled slash.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Checked before setContentView, so an unauthenticated start never inflates the layout and
        // drawer and header stay uninitialized; hence the isInitialized guards in onResume and
        // onDestroy.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_overview)

        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        // The header gets the drawer, the menu list and "overview" as the current screen, and
        // calls back into doLogout.
        header.setup(
            drawer,
            findViewById<ListView>(R.id.menuList),
            "overview",
        ) {
            doLogout()
        }
        findViewById<TextView>(R.id.pointsLoyalty).setOnClickListener {
            openScreen(Intent(this, TablaHonorActivity::class.java))
        }
        bindSideActions()
        bindPhotoActions()
        ApkUpdateChecker.check(this)
    }

    override fun onResume() {
        super.onResume()
        // The header exists only if onCreate got past the login check.
        if (::header.isInitialized) {
            header.onResume()
        }
        if (!session.isLoggedIn()) return
        // Refetches every time the activity returns to the front; a fetch already running makes
        // this call a no-op.
        loadOverview()
        // Removing before posting keeps repeated resumes from stacking two tick loops, which would
        // decrement every countdown twice per second.
        liveHandler.removeCallbacks(liveTick)
        liveHandler.post(liveTick)
    }

    override fun onPause() {
        // Ticking stops while hidden; on return, the stale values tick until the fetch from
        // onResume replaces them.
        liveHandler.removeCallbacks(liveTick)
        super.onPause()
    }

    override fun onDestroy() {
        liveHandler.removeCallbacks(liveTick)
        if (::header.isInitialized) {
            header.onDestroy()
        }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Token and server are captured before session.clear so the background logout still has them;
     * the local logout and redirect do not wait for the server call.
     */
    private fun doLogout() {
        val token = session.token
        val server = session.server
        Thread {
            if (token != null && server != null) {
                api.logout(token, server)
            }
        }.start()
        session.clear()
        goLogin()
    }

    /**
     * Waits 800 ms before refetching. The flag is cleared inside the posted block, before loading,
     * so a later expiry can queue another reload.
     */
    private fun queueSilentReload() {
        if (reloadQueued) return
        reloadQueued = true
        liveHandler.postDelayed({
            reloadQueued = false
            loadOverview()
        }, 800L)
    }

    /**
     * With the default showToast false, a failed load shows nothing to the user unless it is an
     * authentication error.
     */
    private fun loadOverview(showToast: Boolean = false) {
        if (loadingOverview) return
        val token = session.token ?: run {
            goLogin()
            return
        }
        val server = session.server ?: run {
            goLogin()
            return
        }
        if (showToast) {
            Toast.makeText(this, R.string.loading, Toast.LENGTH_SHORT).show()
        }
        // Set on the main thread before the worker starts, so a second call from the same frame
        // already sees it.
        loadingOverview = true
        Thread {
            try {
                val data = api.overview(token, server)
                // Views may only be changed on the main thread, so both the result and the flag
                // reset are posted back.
                runOnUiThread {
                    loadingOverview = false
                    bindOverview(data, server)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    loadingOverview = false
                    if (showToast) {
                        Toast.makeText(
                            this,
                            e.message ?: getString(R.string.offline_message),
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                    // Authentication failures are recognized only by an ApiException whose message
                    // contains "Token" or "autenticado"; any other error leaves the current
                    // content on screen.
                    if (e is ApiException &&
                        (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)
                    ) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }.start()
    }

    /**
     * Runs on the main thread after each successful load and overwrites every bound field, so
     * nothing from an earlier load lingers.
     */
    private fun bindOverview(data: OverviewDto, server: String) {
        findViewById<TextView>(R.id.overviewUser).text = data.username
        findViewById<TextView>(R.id.overviewCoords).text = "(${data.coords})"
        val familyView = findViewById<TextView>(R.id.overviewFamily)
        familyView.text = data.familyLabel
        bindFamilyLink(familyView, data.familyLabel)
        findViewById<TextView>(R.id.overviewPlanet).text = data.planetName
        header.applyResources(data.armas, data.municion, data.alcohol, data.dolares)

        findViewById<TextView>(R.id.menuServerInfo).text =
            getString(R.string.menu_server_info, server, data.username)

        // Cleared before the missions and queue lines re-register, so views from the previous bind
        // stop ticking.
        liveCountdowns.clear()
        bindMissions(data.missions)
        bindSideIconBadges(data.sideIcons)
        findViewById<TextView>(R.id.queueHabTitle).text =
            getString(R.string.queue_hab, data.queueHab.count, data.queueHab.max)
        bindQueueLine(findViewById(R.id.queueHabLine), data.queueHab)
        findViewById<TextView>(R.id.queueRecTitle).text =
            getString(R.string.queue_rec, data.queueRec.count, data.queueRec.max)
        bindQueueLine(findViewById(R.id.queueRecLine), data.queueRec)
        findViewById<TextView>(R.id.queueSegTitle).text =
            getString(R.string.queue_seg, data.queueSeg.count, data.queueSeg.max)
        bindQueueLine(findViewById(R.id.queueSegLine), data.queueSeg)
        findViewById<TextView>(R.id.queueEntTitle).text =
            getString(R.string.queue_ent, data.queueEnt.count, data.queueEnt.max)
        bindQueueLine(findViewById(R.id.queueEntLine), data.queueEnt)

        renderUnitStrip(
            findViewById(R.id.troopsStrip),
            findViewById(R.id.troopsEmpty),
            data.troops,
        )
        renderUnitStrip(
            findViewById(R.id.defensesStrip),
            findViewById(R.id.defensesEmpty),
            data.defenses,
        )

        // The point values arrive preformatted and are shown as they are.
        findViewById<TextView>(R.id.pointsEnt).text = data.pointsEntFmt
        findViewById<TextView>(R.id.pointsEdi).text = data.pointsEdiFmt
        findViewById<TextView>(R.id.pointsFlo).text = data.pointsFloFmt
        findViewById<TextView>(R.id.pointsTotal).text = data.pointsTotalFmt
        findViewById<TextView>(R.id.pointsBuildings).text = data.buildingsCount.toString()
        // The underline marks the loyalty value as tappable; its click listener is set once in
        // onCreate.
        findViewById<TextView>(R.id.pointsLoyalty).apply {
            text = "${data.loyalty}%"
            paint.isUnderlineText = true
        }

        // Images load asynchronously; an unresolvable URL shows the given placeholder at once.
        loadImage(findAvatar(R.id.avatarPlayerWrap), data.playerImageUrl, R.drawable.avatar_placeholder)
        loadImage(findAvatar(R.id.avatarBuildingWrap), data.buildingImageUrl, R.drawable.building_generic)
        loadImage(findAvatar(R.id.avatarFamilyWrap), data.familyImageUrl, R.drawable.avatar_placeholder)
        findAvatar(R.id.avatarPlayerWrap).contentDescription =
            getString(R.string.overview_photo_player_hint)
        findAvatar(R.id.avatarBuildingWrap).contentDescription =
            getString(R.string.overview_photo_building_hint)
        // The family avatar gets the same link behaviour as the family label.
        bindFamilyLink(findAvatar(R.id.avatarFamilyWrap), data.familyLabel)

        // Feature flags are stored in the session before the menu is built from it below.
        session.applyFeatures(
            data.marketEnabled,
            data.padrinoEnabled,
            data.donationsEnabled,
        )
        // When syncFromServer returns true, the menu setup below is skipped for this bind.
        if (LocaleHelper.syncFromServer(session, data.lang)) return

        IngameMenu.setup(
            this,
            drawer,
            findViewById<ListView>(R.id.menuList),
            session,
            "overview",
        ) { doLogout() }
    }

    /**
     * Rebuilds the mission list from scratch. The first five rows are always shown; later rows are
     * tagged "mission_extra" and follow missionsExpanded.
     */
    private fun bindMissions(missions: OverviewMissionsDto) {
        val misTitle = findViewById<TextView>(R.id.queueMisTitle)
        val misTitleWrap = findViewById<View>(R.id.queueMisTitleWrap)
        val list = findViewById<LinearLayout>(R.id.queueMisList)
        val empty = findViewById<TextView>(R.id.queueMisEmpty)
        val seeAll = findViewById<TextView>(R.id.queueMisSeeAll)

        misTitle.text = getString(R.string.queue_mis)
        bindMissionTitleBadges(missions.incomingAttacks, missions.transports)
        list.removeAllViews()
        // El título y sus badges solo muestran el recuento; no son clicables.
        misTitle.isClickable = false
        misTitle.setOnClickListener(null)
        misTitleWrap?.isClickable = false
        misTitleWrap?.setOnClickListener(null)
        findViewById<View>(R.id.queueMisBadgeAttack)?.apply {
            isClickable = false
            setOnClickListener(null)
        }
        findViewById<View>(R.id.queueMisBadgeTransport)?.apply {
            isClickable = false
            setOnClickListener(null)
        }

        // Shared by the empty placeholder so an empty list still leads to the moves screen.
        val openMisiones = View.OnClickListener {
            openScreen(
                Intent(this, MisionesActivity::class.java)
                    .putExtra("main_tab", MisionesActivity.TAB_MOVES)
                    .putExtra("move_tab", "all"),
            )
        }

        // With no rows, the placeholder takes the click and see-all is hidden; missionsExpanded is
        // left unchanged on this path.
        if (missions.rows.isEmpty()) {
            empty.visibility = View.VISIBLE
            seeAll.visibility = View.GONE
            empty.setOnClickListener(openMisiones)
            return
        }

        empty.visibility = View.GONE
        // Indices 0 to 4 stay visible. With 7 rows, indices 5 and 6 are tagged and hidden until
        // expanded, and see-all is shown.
        val collapsedLimit = 5
        missions.rows.forEachIndexed { index, row ->
            val rowView = layoutInflater.inflate(R.layout.item_overview_mission_row, list, false)
            val timeView = rowView.findViewById<TextView>(R.id.overviewMissionTime)
            // Server seconds are preferred and the formatted string is parsed as a fallback; only
            // a result above zero is registered to tick, so finished rows show a static time.
            val seconds = when {
                row.remainingSeconds > 0 -> row.remainingSeconds
                else -> LiveTimerUtil.parseHms(row.remainingFmt)
            }
            timeView.text = LiveTimerUtil.formatHms(seconds)
            if (seconds > 0) {
                liveCountdowns.add(LiveCountdown(timeView, seconds))
            }

            val typeView = rowView.findViewById<TextView>(R.id.overviewMissionType)
            typeView.text = localizeMissionLabel(row.missionLabel)
            typeView.setTextColor(parseMissionColor(row.color))
            rowView.findViewById<TextView>(R.id.overviewMissionCoords).text =
                getString(R.string.queue_mis_coords, row.origin, row.destination)

            // Odd indices 1, 3, 5 and so on get the alternate background, striping the list.
            if (index % 2 == 1) {
                rowView.setBackgroundColor(0xFFD8C9A6.toInt())
            }

            // Enemy rows cannot be tapped; own rows open the detail dialog.
            if (row.isEnemy) {
                rowView.isClickable = false
                rowView.setOnClickListener(null)
            } else {
                rowView.isClickable = true
                rowView.setOnClickListener { showMissionDetail(row) }
            }

            // New extra rows take the current expanded state, so a rebind keeps what the user
            // chose.
            if (index >= collapsedLimit) {
                rowView.tag = "mission_extra"
                rowView.visibility = if (missionsExpanded) View.VISIBLE else View.GONE
            }
            list.addView(rowView)
        }

        if (missions.rows.size > collapsedLimit) {
            seeAll.visibility = View.VISIBLE
            seeAll.text = getString(
                if (missionsExpanded) R.string.queue_mis_see_less else R.string.queue_mis_see_all,
            )
            // The toggle flips the tagged children in place without rebinding, and the state is
            // saved in missionsExpanded for the next bind.
            seeAll.setOnClickListener {
                missionsExpanded = !missionsExpanded
                (0 until list.childCount).forEach { i ->
                    val child = list.getChildAt(i)
                    if (child.tag == "mission_extra") {
                        child.visibility = if (missionsExpanded) View.VISIBLE else View.GONE
                    }
                }
                seeAll.text = getString(
                    if (missionsExpanded) R.string.queue_mis_see_less else R.string.queue_mis_see_all,
                )
            }
        } else {
            seeAll.visibility = View.GONE
            missionsExpanded = false
        }
    }

    /**
     * The plain-text body is: optional subtitle, mission label, route, troops, then resources.
     * Enemy rows replace both lists with the hidden notice, and empty lists show a dash. The title
     * falls back to the localized label, trim drops the final newline, and the positive button
     * opens the moves screen on "enemy" or "all" depending on the row.
     */
    private fun showMissionDetail(row: OverviewMissionRowDto) {
        val body = StringBuilder()
        val title = row.detailTitle.ifBlank { localizeMissionLabel(row.missionLabel) }
        if (row.detailSubtitle.isNotBlank()) {
            body.append(row.detailSubtitle).append("\n\n")
        }
        body.append(localizeMissionLabel(row.missionLabel)).append('\n')
        body.append(getString(R.string.queue_mis_coords, row.origin, row.destination)).append("\n\n")

        body.append(getString(R.string.overview_mission_detail_troops)).append(":\n")
        if (row.isEnemy) {
            body.append(getString(R.string.overview_mission_detail_enemy_hidden)).append('\n')
        } else if (row.troops.isEmpty()) {
            body.append("—\n")
        } else {
            row.troops.forEach { body.append("• ").append(it.name).append(": ").append(it.amountFmt).append('\n') }
        }

        body.append('\n').append(getString(R.string.overview_mission_detail_resources)).append(":\n")
        if (row.isEnemy) {
            body.append(getString(R.string.overview_mission_detail_enemy_hidden)).append('\n')
        } else if (row.resources.isEmpty()) {
            body.append("—\n")
        } else {
            row.resources.forEach { body.append("• ").append(it.name).append(": ").append(it.amountFmt).append('\n') }
        }

        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(body.toString().trim())
            .setNegativeButton(R.string.overview_mission_detail_ok, null)
            .setPositiveButton(R.string.overview_mission_detail_open) { _, _ ->
                openScreen(
                    Intent(this, MisionesActivity::class.java)
                        .putExtra("main_tab", MisionesActivity.TAB_MOVES)
                        .putExtra("move_tab", if (row.isEnemy) "enemy" else "all"),
                )
            }
            .show()
    }

    /**
     * Matching ignores case and surrounding spaces, and English and Spanish keys map to the same
     * resource. " Attack " gives mission_label_attack; an unknown label is returned untouched,
     * original casing included.
     */
    private fun localizeMissionLabel(label: String): String =
        when (label.trim().lowercase()) {
            "station", "deploy", "estacionar" -> getString(R.string.mission_label_station)
            "transport", "transportar" -> getString(R.string.mission_label_transport)
            "attack", "atacar" -> getString(R.string.mission_label_attack)
            "occupy", "ocupar" -> getString(R.string.mission_label_occupy)
            "return", "retorno" -> getString(R.string.mission_label_return)
            "spy", "espionage", "espionaje" -> getString(R.string.mission_label_espionage)
            else -> label
        }

    /**
     * Malformed or empty hex makes parseColor throw, and a fixed fallback color is used instead.
     */
    private fun parseMissionColor(hex: String): Int =
        try {
            Color.parseColor(hex)
        } catch (_: Exception) {
            0xFFFFAB43.toInt()
        }

    /**
     * A zero or negative count, or a line that is just "—", shows a dash. Otherwise the label
     * comes from queue.label, or from the line with its leading timer stripped. This gives three
     * outcomes: a ticking timer with the label, a ticking timer alone, or the raw line when no
     * positive seconds are found.
     */
    private fun bindQueueLine(view: TextView, queue: QueueDto) {
        if (queue.count <= 0 || queue.line == "—") {
            view.text = "—"
            return
        }
        val label = queue.label.ifBlank { LiveTimerUtil.stripLeadingTimer(queue.line) }
        val seconds = when {
            queue.remainingSeconds > 0 -> queue.remainingSeconds
            else -> LiveTimerUtil.parseHms(queue.line)
        }
        // With 90 remaining seconds and label "X", the view shows formatHms(90), two spaces and
        // "X", and keeps that suffix on every tick.
        if (seconds > 0 && label.isNotBlank()) {
            view.text = LiveTimerUtil.formatHms(seconds) + "  " + label
            liveCountdowns.add(LiveCountdown(view, seconds, label))
        } else if (seconds > 0) {
            view.text = LiveTimerUtil.formatHms(seconds)
            liveCountdowns.add(LiveCountdown(view, seconds))
        } else {
            view.text = queue.line
        }
    }

    private fun bindSideIconBadges(icons: OverviewSideIconsDto) {
        setBadge(findViewById(R.id.badgeSideMail), icons.privateMessages)
        setBadge(findViewById(R.id.badgeSideReports), icons.fleetReports)
        setBadge(findViewById(R.id.badgeSideTransport), icons.transports)
        setBadge(findViewById(R.id.badgeSideAttack), icons.incomingAttacks)
    }

    private fun bindMissionTitleBadges(incomingAttacks: Int, transports: Int) {
        val attackWrap = findViewById<View>(R.id.queueMisBadgeAttack)
        val attackCount = findViewById<TextView>(R.id.queueMisBadgeAttackCount)
        if (incomingAttacks > 0) {
            attackWrap.visibility = View.VISIBLE
            attackCount.text = formatBadgeCount(incomingAttacks)
        } else {
            attackWrap.visibility = View.GONE
        }

        val transportWrap = findViewById<View>(R.id.queueMisBadgeTransport)
        val transportCount = findViewById<TextView>(R.id.queueMisBadgeTransportCount)
        if (transports > 0) {
            transportWrap.visibility = View.VISIBLE
            transportCount.text = formatBadgeCount(transports)
        } else {
            transportWrap.visibility = View.GONE
        }
    }

    /**
     * A null view is tolerated when the layout lacks that badge; hidden badges also have their
     * text cleared.
     */
    private fun setBadge(view: TextView?, count: Int) {
        if (view == null) return
        if (count > 0) {
            view.visibility = View.VISIBLE
            view.text = formatBadgeCount(count)
        } else {
            view.visibility = View.GONE
            view.text = ""
        }
    }

    /**
     * Caps the badge text: 99 shows "99", and 100 or more shows "99+".
     */
    private fun formatBadgeCount(count: Int): String =
        if (count > 99) "99+" else count.toString()

    /**
     * A family counts as present unless the label is blank or "—". The underline applies only to
     * TextViews through the safe cast. The else branch removes a stale listener when a rebind
     * finds no family.
     */
    private fun bindFamilyLink(view: View, familyLabel: String) {
        val hasFamily = familyLabel.isNotBlank() && familyLabel != "—"
        if (hasFamily) {
            view.isClickable = true
            view.isFocusable = true
            (view as? TextView)?.paint?.isUnderlineText = true
            view.setOnClickListener {
                openScreen(Intent(this, FamiliaActivity::class.java))
            }
        } else {
            view.isClickable = false
            view.isFocusable = false
            (view as? TextView)?.paint?.isUnderlineText = false
            view.setOnClickListener(null)
        }
    }

    private fun bindPhotoActions() {
        findAvatar(R.id.avatarPlayerWrap).setOnClickListener {
            pendingPhotoTarget = PhotoTarget.PLAYER
            pickOverviewPhoto.launch("image/*")
        }
        findAvatar(R.id.avatarBuildingWrap).setOnClickListener {
            pendingPhotoTarget = PhotoTarget.BUILDING
            pickOverviewPhoto.launch("image/*")
        }
    }

    /**
     * Validation runs on the main thread: resolve the MIME type, reject HEIC or HEIF, read the
     * bytes, then check the size. Only the upload itself runs on a worker thread.
     */
    private fun uploadPickedPhoto(uri: Uri, target: PhotoTarget) {
        if (uploadingPhoto) return
        val token = session.token ?: return
        val server = session.server ?: return

        val mime = try {
            // A null or blank type defaults to image/jpeg; an exception from the resolver shows
            // the read-error toast.
            contentResolver.getType(uri)?.ifBlank { null } ?: "image/jpeg"
        } catch (_: Exception) {
            Toast.makeText(this, R.string.overview_photo_read_error, Toast.LENGTH_SHORT).show()
            return
        }
        // A substring match catches image/heic, image/heif and any type containing those names.
        if (mime.contains("heic", ignoreCase = true) || mime.contains("heif", ignoreCase = true)) {
            Toast.makeText(this, R.string.overview_photo_heic, Toast.LENGTH_LONG).show()
            return
        }

        val limit = 4 * 1024 * 1024
        val bytes = try {
            // A stream that cannot be opened, or that throws while reading, yields null and the
            // read-error toast below.
            contentResolver.openInputStream(uri)?.use { it.readBytesUpTo(limit) }
        } catch (_: Exception) {
            null
        }
        if (bytes == null || bytes.isEmpty()) {
            Toast.makeText(this, R.string.overview_photo_read_error, Toast.LENGTH_SHORT).show()
            return
        }
        // The limit is 4 × 1024 × 1024 = 4,194,304 bytes.
        if (bytes.size > limit) {
            Toast.makeText(this, R.string.overview_photo_too_big, Toast.LENGTH_SHORT).show()
            return
        }

        // Uses the text after the last slash of the last path segment, but only if it contains a
        // dot. "DCIM/img.png" gives "img.png"; "12345" falls back to "photo.jpg".
        val fileName = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.contains('.') }
            ?: "photo.jpg"
        uploadingPhoto = true
        Toast.makeText(this, R.string.overview_photo_uploading, Toast.LENGTH_SHORT).show()
        Thread {
            try {
                // The target picks the endpoint. The returned message is shown, then the overview
                // is reloaded so the new image appears.
                val msg = when (target) {
                    PhotoTarget.PLAYER -> api.overviewUploadPlayerImage(
                        token, server, bytes, fileName, mime,
                    )
                    PhotoTarget.BUILDING -> api.overviewUploadBuildingImage(
                        token, server, bytes, fileName, mime,
                    )
                }
                runOnUiThread {
                    uploadingPhoto = false
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    loadOverview()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    uploadingPhoto = false
                    Toast.makeText(
                        this,
                        e.message ?: getString(R.string.overview_photo_read_error),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
        }.start()
    }

    /**
     * The transport and attack buttons both open the moves screen on the "enemy" tab.
     */
    private fun bindSideActions() {
        findViewById<View>(R.id.btnGlobalVision).setOnClickListener {
            openScreen(Intent(this, VisionGlobalActivity::class.java))
        }
        findViewById<View>(R.id.btnSideMail).setOnClickListener {
            openScreen(
                Intent(this, MensajesActivity::class.java)
                    .putExtra("tab", "communication")
                    .putExtra("subtab", "messages"),
            )
        }
        findViewById<View>(R.id.btnSideReports).setOnClickListener {
            openScreen(
                Intent(this, MensajesActivity::class.java)
                    .putExtra("tab", "fleets")
                    .putExtra("subtab", "espionage"),
            )
        }
        findViewById<View>(R.id.btnSideTransport).setOnClickListener {
            openScreen(
                Intent(this, MisionesActivity::class.java)
                    .putExtra("main_tab", MisionesActivity.TAB_MOVES)
                    .putExtra("move_tab", "enemy"),
            )
        }
        findViewById<View>(R.id.btnSideAttack).setOnClickListener {
            openScreen(
                Intent(this, MisionesActivity::class.java)
                    .putExtra("main_tab", MisionesActivity.TAB_MOVES)
                    .putExtra("move_tab", "enemy"),
            )
        }
    }

    /**
     * Every screen opened this way finishes the overview, so going back does not return here. Unit
     * details are started without finish.
     */
    private fun openScreen(intent: Intent) {
        startActivity(intent)
        finish()
    }

    /**
     * Lays units out four per row: index becomes column index % 4 and row index / 4, so index 5
     * lands in row 1, column 1. Zero width with weight 1f makes the four columns share the width
     * equally. Units with a blank key are not tappable, and a blank kind is sent as "ataque".
     */
    private fun renderUnitStrip(
        grid: GridLayout,
        emptyView: TextView,
        units: List<UnitAmountDto>,
    ) {
        grid.removeAllViews()
        if (units.isEmpty()) {
            grid.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            return
        }
        grid.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        val cols = 4
        units.forEachIndexed { index, unit ->
            val itemView = layoutInflater.inflate(R.layout.item_unit_strip, grid, false)
            itemView.findViewById<TextView>(R.id.unitAmount).text = unit.amountFmt
            val img = itemView.findViewById<ImageView>(R.id.unitImage)
            loadSquareImage(img, unit.imageUrl, R.drawable.avatar_placeholder)
            if (unit.key.isNotBlank()) {
                itemView.isClickable = true
                itemView.setOnClickListener {
                    startActivity(
                        Intent(this, TropaDetalleActivity::class.java)
                            .putExtra("tropa_key", unit.key)
                            .putExtra("tropa_type", unit.kind.ifBlank { "ataque" }),
                    )
                }
            }
            val lp = GridLayout.LayoutParams().apply {
                width = 0
                height = GridLayout.LayoutParams.WRAP_CONTENT
                columnSpec = GridLayout.spec(index % cols, 1f)
                rowSpec = GridLayout.spec(index / cols)
            }
            grid.addView(itemView, lp)
        }
    }

    /**
     * Fetches on a new thread with an image Accept header. A non-success status, undecodable bytes
     * or any exception shows the placeholder.
     */
    private fun loadSquareImage(
        imageView: ImageView,
        url: String?,
        placeholder: Int,
    ) {
        val resolved = resolveImageUrl(url)
        if (resolved.isNullOrBlank()) {
            imageView.setImageResource(placeholder)
            return
        }
        Thread {
            try {
                val req = Request.Builder()
                    .url(resolved)
                    .get()
                    .header("Accept", "image/*")
                    .build()
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        runOnUiThread { imageView.setImageResource(placeholder) }
                        return@Thread
                    }
                    // A missing body returns without touching the view, so it keeps whatever it
                    // already showed.
                    val bytes = resp.body?.bytes() ?: return@Thread
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bmp == null) {
                        runOnUiThread { imageView.setImageResource(placeholder) }
                        return@Thread
                    }
                    runOnUiThread { imageView.setImageBitmap(bmp) }
                }
            } catch (_: Exception) {
                runOnUiThread { imageView.setImageResource(placeholder) }
            }
        }.start()
    }

    /**
     * Each wrapper holds a child with the id avatarImage; scoping the lookup to the wrapper lets
     * that id repeat in all three avatars.
     */
    private fun findAvatar(wrapperId: Int): ShapeableImageView =
        findViewById<View>(wrapperId).findViewById(R.id.avatarImage)

    /**
     * Unlike the API client, this receives the base URL without trailing slashes trimmed.
     */
    private fun resolveImageUrl(url: String?): String? =
        ImageUrlHelper.resolve(getString(R.string.api_base_url), url)

    /**
     * Same fetch, decode and placeholder rules as loadSquareImage, applied to the round avatar
     * views.
     */
    private fun loadImage(
        imageView: ShapeableImageView,
        url: String?,
        placeholder: Int,
    ) {
        val resolved = resolveImageUrl(url)
        if (resolved.isNullOrBlank()) {
            imageView.setImageResource(placeholder)
            return
        }
        Thread {
            try {
                val req = Request.Builder()
                    .url(resolved)
                    .get()
                    .header("Accept", "image/*")
                    .build()
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        runOnUiThread { imageView.setImageResource(placeholder) }
                        return@Thread
                    }
                    val bytes = resp.body?.bytes() ?: return@Thread
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bmp == null) {
                        runOnUiThread { imageView.setImageResource(placeholder) }
                        return@Thread
                    }
                    runOnUiThread { imageView.setImageBitmap(bmp) }
                }
            } catch (_: Exception) {
                runOnUiThread { imageView.setImageResource(placeholder) }
            }
        }.start()
    }

    /**
     * Finishing stops back navigation from returning to an overview that has no session.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
