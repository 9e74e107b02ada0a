/*
 * Shows the player's family (alliance) screen and lets them act on it. onCreate checks the session
 * and sets up the header and drawer. Each onResume calls loadFamilia, which fetches the data on a
 * background thread and hands it to bindFamilia on the UI thread. bindFamilia switches between the
 * no-family block and the content block, and the permissions object decides which links, messages
 * and write box appear. Leave, disband and send run off the UI thread and call loadFamilia again
 * on success. The last alliance description, tag and name are kept in fields so the edit links can
 * pass them on.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

class FamiliaActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * Empty until a bind finds an alliance. The manage links read these when clicked, so they
     * always carry the most recently loaded values.
     */
    private var currentDescription: String = ""
    private var currentTag: String = ""
    private var currentName: String = ""

    /**
     * Used only by loadImage and shared by every logo request. A request fails after 10 s without
     * a connection or 15 s without data, and loadImage then shows the fallback drawable.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // trimEnd removes every trailing slash, so a base ending in "//" loses both.
        // resolveImageUrl still passes the untrimmed resource string.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Returning here skips setContentView, so drawer and header are never assigned. That is
        // why onDestroy and onResume test header with isInitialized.
        if (!session.isLoggedIn()) {
            goLogin(); return
        }

        setContentView(R.layout.activity_familia)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        // The "familia" key identifies this screen to the header. doLogout is passed in as the
        // logout callback so the header can end the session.
        header.setup(drawer, findViewById<ListView>(R.id.menuList), currentScreen = "familia", onLogout = { doLogout() })

        findViewById<Button>(R.id.btnFamiliaWrite).setOnClickListener { sendFamilyMessage() }
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    /**
     * Reloads every time the screen returns to the foreground, so changes made in the description,
     * logo or name screens show up. Nothing loads when the session is not logged in.
     */
    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        if (!session.isLoggedIn()) return
        loadFamilia()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /**
     * Token and server are read before session.clear(), because the logout request runs later on
     * its own thread. The screen does not wait for that request to finish.
     */
    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread { if (token != null && server != null) api.logout(token, server) }
        session.clear()
        goLogin()
    }

    /**
     * If token or server is missing, the method goes to login before any request. The status line
     * is hidden at the start so an earlier error does not stay visible while the new load runs.
     */
    private fun loadFamilia() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        val status = findViewById<TextView>(R.id.familiaStatus)
        status.visibility = View.GONE

        thread {
            try {
                val data = api.familia(token, server)
                runOnUiThread { bindFamilia(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = View.VISIBLE
                    findViewById<View>(R.id.familiaNoFamilyBlock).visibility = View.GONE
                    findViewById<View>(R.id.familiaContentBlock).visibility = View.GONE
                    // Only an ApiException whose message contains "Token" or "autenticado" counts
                    // as a lost session and sends the user to login. Any other failure leaves the
                    // error text in the status line, with both blocks hidden.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear(); goLogin()
                    }
                }
            }
        }
    }

    /**
     * Runs on the UI thread with the data from loadFamilia. Every sub-bind clears or resets its
     * own views, so calling it again after an action replaces what was shown before.
     */
    private fun bindFamilia(data: FamiliaDto) {
        val noFamily = findViewById<LinearLayout>(R.id.familiaNoFamilyBlock)
        val content = findViewById<LinearLayout>(R.id.familiaContentBlock)
        val status = findViewById<TextView>(R.id.familiaStatus)
        val strip = findViewById<TextView>(R.id.familiaApplicationsStrip)

        status.visibility = View.GONE

        // The no-family view is used when inFamily is false or alliance is null. With a pending
        // application the text is built from its tag and name; without one, the generic no-family
        // string is shown.
        if (!data.inFamily || data.alliance == null) {
            content.visibility = View.GONE
            strip.visibility = View.GONE
            noFamily.visibility = View.VISIBLE
            findViewById<TextView>(R.id.familiaNoFamilyText).text =
                data.pendingApplication?.let {
                    getString(R.string.familia_pending, it.tag, it.name)
                } ?: getString(R.string.familia_no_family)
            return
        }

        noFamily.visibility = View.GONE
        content.visibility = View.VISIBLE

        // The strip appears only for non-blank text. The let block returns Unit, which is
        // non-null, so run runs only when the text is null or blank.
        data.applicationsStrip?.takeIf { it.isNotBlank() }?.let {
            strip.text = it
            strip.visibility = View.VISIBLE
        } ?: run { strip.visibility = View.GONE }

        // alliance is non-null here because of the early return above, so the fields below can be
        // read without null checks.
        val alliance = data.alliance
        currentDescription = alliance.description
        currentTag = alliance.tag
        currentName = alliance.name

        // Logo: shows the "no logo" text when the alliance has none
        val logoView = findViewById<ImageView>(R.id.familiaLogo)
        val logoNoText = findViewById<TextView>(R.id.familiaNoLogoText)
        if (alliance.logoUrl.isNullOrBlank()) {
            logoView.visibility = View.GONE
            logoNoText.visibility = View.VISIBLE
        } else {
            logoView.visibility = View.VISIBLE
            logoNoText.visibility = View.GONE
            // The request runs in the background, so the image view may stay empty until the
            // download finishes.
            loadImage(logoView, alliance.logoUrl)
        }

        bindStatsTable(data)

        // Description
        findViewById<TextView>(R.id.familiaDescription).text =
            alliance.description.ifBlank { getString(R.string.familia_no_description) }

        // Management links
        bindManageLinks(data.permissions)

        // Messages
        bindMessages(data.messages, data.permissions)

        // New message
        bindNewMessageBlock(data.permissions)

        // Footer manage links
        bindFooterLinks(data.permissions)
    }

    /**
     * Removes the old rows first, so repeated loads do not stack up. The index argument only
     * drives the row striping: rows 0 to 4 are always added, and row 5 only when yourRank is
     * non-blank.
     */
    private fun bindStatsTable(data: FamiliaDto) {
        val table = findViewById<LinearLayout>(R.id.familiaStatsTable)
        table.removeAllViews()
        val alliance = data.alliance ?: return

        // Tag
        addTableRow(table, getString(R.string.familia_row_tag), "[${alliance.tag}]", null, 0)

        // Name
        addTableRow(table, getString(R.string.familia_row_name), alliance.name, null, 1)

        // Score
        addTableRow(table, getString(R.string.familia_row_score), alliance.pointsFmt, null, 2)

        // Members + Global Vision link
        addTableRow(
            table,
            getString(R.string.familia_row_members),
            "${alliance.memberCount}",
            getString(R.string.familia_row_global_vision),
            3,
            onValueClick = { startActivity(Intent(this, FamiliaMiembrosActivity::class.java)) },
            onSubClick = { startActivity(Intent(this, FamiliaVisionGlobalActivity::class.java)) }
        )

        // Wars
        addTableRow(table, getString(R.string.familia_row_wars), data.warHistoryText ?: getString(R.string.familia_no_wars), null, 4)

        // Personal rank if present
        data.yourRank?.takeIf { it.isNotBlank() }?.let {
            addTableRow(table, getString(R.string.familia_row_status), it, null, 5)
        }
    }

    /**
     * When onValueClick is given, the value is drawn dark red, underlined and clickable. The sub
     * label is shown only when non-blank, so an onSubClick with a blank label is never attached.
     * Odd indexes get the tinted background, so rows 1, 3 and 5 alternate with 0, 2 and 4.
     */
    private fun addTableRow(
        parent: LinearLayout,
        label: String,
        value: String,
        subLabel: String?,
        index: Int,
        onValueClick: (() -> Unit)? = null,
        onSubClick: (() -> Unit)? = null
    ) {
        val row = layoutInflater.inflate(R.layout.item_familia_table_row, parent, false)
        row.findViewById<TextView>(R.id.familiaRowLabel).text = label
        val valueView = row.findViewById<TextView>(R.id.familiaRowValue)
        valueView.text = value
        if (onValueClick != null) {
            valueView.setTextColor(0xFF8B0000.toInt())
            valueView.paint.isUnderlineText = true
            valueView.setOnClickListener { onValueClick() }
        }
        val sub = row.findViewById<TextView>(R.id.familiaRowSub)
        if (!subLabel.isNullOrBlank()) {
            sub.text = subLabel
            sub.visibility = View.VISIBLE
            if (onSubClick != null) sub.setOnClickListener { onSubClick() }
        } else {
            sub.visibility = View.GONE
        }
        if (index % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
        parent.addView(row)
    }

    /**
     * Null permissions count as no permission. The block is cleared before the check, so buttons
     * from an earlier load do not survive when the rights change.
     */
    private fun bindManageLinks(permissions: FamiliaPermissionsDto?) {
        val block = findViewById<LinearLayout>(R.id.familiaManageLinks)
        block.removeAllViews()
        val canManage = permissions?.canManage == true
        if (!canManage) { block.visibility = View.GONE; return }
        block.visibility = View.VISIBLE

        addLinkButton(block, getString(R.string.familia_change_description)) {
            startActivity(Intent(this, FamiliaDescripcionActivity::class.java)
                .putExtra("description", currentDescription))
        }
        addLinkButton(block, getString(R.string.familia_upload_logo)) {
            startActivity(Intent(this, FamiliaLogoActivity::class.java))
        }
        addLinkButton(block, getString(R.string.familia_change_tag_name)) {
            startActivity(Intent(this, FamiliaNombreActivity::class.java)
                .putExtra("tag", currentTag)
                .putExtra("name", currentName))
        }
    }

    /**
     * The list is cleared before the permission check, so old rows are gone even when the block is
     * hidden. Striping uses the message's position, so the second, fourth and later messages get
     * the tint.
     */
    private fun bindMessages(messages: List<FamiliaMessageDto>, permissions: FamiliaPermissionsDto?) {
        val block = findViewById<LinearLayout>(R.id.familiaMessagesBlock)
        val list = findViewById<LinearLayout>(R.id.familiaMessagesList)
        list.removeAllViews()
        val canRead = permissions?.canReadMessages == true
        if (!canRead) { block.visibility = View.GONE; return }
        block.visibility = View.VISIBLE

        if (messages.isEmpty()) {
            val msg = TextView(this).apply {
                setPadding(12, 12, 12, 12)
                text = getString(R.string.familia_no_messages)
                setTextColor(0xFF241F1C.toInt())
                textSize = 12f
            }
            list.addView(msg)
            return
        }
        messages.forEachIndexed { idx, msg ->
            val row = layoutInflater.inflate(R.layout.item_familia_message_row, list, false)
            row.findViewById<TextView>(R.id.familiaMsgAuthor).text = msg.username
            row.findViewById<TextView>(R.id.familiaMsgTime).text = msg.timeFmt
            row.findViewById<TextView>(R.id.familiaMsgText).text = msg.text
            if (idx % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
            list.addView(row)
        }
    }

    /**
     * Only toggles visibility. The input field and the send button are set up once in onCreate.
     */
    private fun bindNewMessageBlock(permissions: FamiliaPermissionsDto?) {
        val block = findViewById<LinearLayout>(R.id.familiaNewMessageBlock)
        val canWrite = permissions?.canWriteMessages == true
        block.visibility = if (canWrite) View.VISIBLE else View.GONE
    }

    /**
     * canManage adds "manage members" here as well as the links in bindManageLinks. Leave is
     * offered to every non-founder, so such a member with no other rights still sees one link. The
     * block is hidden when permissions are null, or for a founder without circular, manage or
     * delete rights.
     */
    private fun bindFooterLinks(permissions: FamiliaPermissionsDto?) {
        val block = findViewById<LinearLayout>(R.id.familiaFooterLinks)
        block.removeAllViews()
        if (permissions == null) { block.visibility = View.GONE; return }

        var hasLinks = false

        if (permissions.canCircular) {
            addLinkButton(block, getString(R.string.familia_send_circular)) {
                startActivity(Intent(this, FamiliaCircularActivity::class.java))
            }
            hasLinks = true
        }

        if (permissions.canManage) {
            addLinkButton(block, getString(R.string.familia_manage_members)) {
                startActivity(Intent(this, FamiliaAdminMiembrosActivity::class.java))
            }
            hasLinks = true
        }

        if (permissions.canDelete) {
            addLinkButton(block, getString(R.string.familia_disband)) { confirmDisband() }
            hasLinks = true
        }

        if (!permissions.isFounder) {
            addLinkButton(block, getString(R.string.familia_leave)) { confirmLeave() }
            hasLinks = true
        }

        block.visibility = if (hasLinks) View.VISIBLE else View.GONE
    }

    /**
     * Positive button calls doLeave; cancel just closes the dialog.
     */
    private fun confirmLeave() {
        AlertDialog.Builder(this)
            .setTitle(R.string.familia_leave)
            .setMessage(R.string.familia_leave_confirm)
            .setPositiveButton(R.string.familia_edit_save) { _, _ -> doLeave() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Same dialog pattern as confirmLeave, but the positive button calls doDisband.
     */
    private fun confirmDisband() {
        AlertDialog.Builder(this)
            .setTitle(R.string.familia_disband)
            .setMessage(R.string.familia_disband_confirm)
            .setPositiveButton(R.string.familia_edit_save) { _, _ -> doDisband() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * On success it toasts the server's reply and reloads, so the screen reflects the new
     * membership. On failure it only toasts and leaves the current view as it is.
     */
    private fun doLeave() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        thread {
            try {
                val msg = api.familiaLeave(token, server)
                runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_LONG).show(); loadFamilia() }
            } catch (e: Exception) { runOnUiThread { Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() } }
        }
    }

    /**
     * Same flow as doLeave, calling the disband endpoint instead.
     */
    private fun doDisband() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        thread {
            try {
                val msg = api.familiaDisband(token, server)
                runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_LONG).show(); loadFamilia() }
            } catch (e: Exception) { runOnUiThread { Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() } }
        }
    }

    /**
     * The input is trimmed, so text made only of spaces is rejected before any request. The button
     * stays disabled while the request runs, so repeated taps cannot send duplicates, and it is
     * re-enabled on both success and failure. The message goes out through chatSend on the
     * "alliance" channel, and the input is cleared only after it succeeds.
     */
    private fun sendFamilyMessage() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        val input = findViewById<EditText>(R.id.familiaMessageInput)
        val text = input.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) { Toast.makeText(this, R.string.familia_message_empty, Toast.LENGTH_SHORT).show(); return }
        val btn = findViewById<Button>(R.id.btnFamiliaWrite)
        btn.isEnabled = false
        thread {
            try {
                api.chatSend(token, server, "alliance", text)
                runOnUiThread { input.setText(""); btn.isEnabled = true; Toast.makeText(this, R.string.familia_message_sent, Toast.LENGTH_SHORT).show(); loadFamilia() }
            } catch (e: Exception) { runOnUiThread { btn.isEnabled = true; Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show() } }
        }
    }

    /**
     * Builds a plain clickable text link instead of a Button. Callers clear their parent block
     * first, since this only appends.
     */
    private fun addLinkButton(parent: LinearLayout, text: String, onClick: () -> Unit) {
        val tv = TextView(this).apply {
            setPadding(0, 8, 0, 8)
            this.text = text
            setTextColor(Color.parseColor("#8B0000"))
            textSize = 13f
            setOnClickListener { onClick() }
        }
        parent.addView(tv)
    }

    /**
     * Passes the raw base URL string to ImageUrlHelper.resolve together with the logo path.
     */
    private fun resolveImageUrl(url: String): String = ImageUrlHelper.resolve(getString(R.string.api_base_url), url)

    /**
     * If the resolved URL is blank, the fallback drawable is set with no network call. A
     * non-success status or an exception also sets the fallback. A null body or bytes that
     * BitmapFactory cannot decode return early and leave the view as it was; the use block closes
     * the response on every path.
     */
    private fun loadImage(view: ImageView, url: String) {
        val full = resolveImageUrl(url)
        if (full.isBlank()) { view.setImageResource(R.drawable.building_generic); return }
        thread {
            try {
                val req = Request.Builder().url(full).get().header("Accept", "image/*").build()
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) { runOnUiThread { view.setImageResource(R.drawable.building_generic) }; return@thread }
                    val bytes = resp.body?.bytes() ?: return@thread
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@thread
                    runOnUiThread { view.setImageBitmap(bmp) }
                }
            } catch (_: Exception) { runOnUiThread { view.setImageResource(R.drawable.building_generic) } }
        }
    }

    /**
     * finish() removes this screen, so Back from login does not come back here.
     */
    private fun goLogin() { startActivity(Intent(this, LoginActivity::class.java)); finish() }
}
