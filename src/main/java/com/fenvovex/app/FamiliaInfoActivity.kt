/*
 * Shows one family's public profile: tag, name, score, member count, war record and rank in a
 * striped table, its logo and description, and a member list that replaces the main block when the
 * member count is tapped. The alliance id and optional server slug come from the starting intent,
 * and an id below 1 ends the screen before any layout is set. Every onResume refetches through
 * api.familiaInfo on a background thread and bindInfo rebuilds everything on the UI thread.
 * showingMembers and warDeclared are activity fields, not fetched data, so they persist across
 * reloads; a successful declaration sets warDeclared and reloads. The logo is downloaded with its
 * own OkHttp client and decoded into a bitmap.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

/** Ficha pública de una familia (propia, ajena o de otro servidor) con sus miembros. */
class FamiliaInfoActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * lateinit, so onResume and onDestroy test ::header.isInitialized: onCreate returns before
     * creating it when logged out or given a bad id.
     */
    private lateinit var header: IngameHeader
    private lateinit var drawer: DrawerLayout

    /**
     * Read from EXTRA_ALLIANCE_ID, 0 when the extra is absent; anything below 1 ends the screen in
     * onCreate.
     */
    private var allianceId = 0
    /**
     * Trimmed slug, with blank turned into null; a non-null value marks a family on another server
     * and is passed to familiaInfo and on to player profiles.
     */
    private var foreignSlug: String? = null
    /**
     * Picks which block showBlocks displays: true after tapping the member count, false after the
     * members back link.
     */
    private var showingMembers = false
    /**
     * Set once a declaration succeeds and never reset in this activity, so later binds keep the
     * form hidden and the success block shown.
     */
    private var warDeclared = false

    /**
     * Used only for the logo download, with a 10 second connect and a 15 second read timeout; each
     * activity instance builds its own.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        allianceId = intent.getIntExtra(EXTRA_ALLIANCE_ID, 0)
        // A slug of only spaces ends up null, the same as no extra.
        foreignSlug = intent.getStringExtra(EXTRA_FOREIGN_SLUG)?.trim()?.takeIf { it.isNotBlank() }
        if (allianceId < 1) {
            Toast.makeText(this, R.string.familia_info_invalid, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setContentView(R.layout.activity_familia_info)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        // "familia_info" is this screen's key in the shared menu; the lambda handles its logout
        // entry.
        header.setup(drawer, findViewById(R.id.menuList), "familia_info") { doLogout() }

        // The top back link simply closes the screen.
        findViewById<TextView>(R.id.familiaInfoBack).setOnClickListener { finish() }
        // Going back from the members block only swaps the blocks; nothing is reloaded.
        findViewById<TextView>(R.id.familiaInfoMembersBack).setOnClickListener {
            showingMembers = false
            showBlocks()
        }
        findViewById<Button>(R.id.btnDeclareWar).setOnClickListener { declareWar() }
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
        // An invalid id finished the screen in onCreate, before its layout was set.
        if (!session.isLoggedIn() || isFinishing) return
        loadInfo()
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread { if (token != null && server != null) api.logout(token, server) }
        session.clear()
        goLogin()
    }

    private fun loadInfo() {
        // run { goLogin(); return } both redirects and leaves loadInfo when the token or server is
        // missing.
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        val status = findViewById<TextView>(R.id.familiaInfoStatus)
        // A message from an earlier failure is hidden before the new request.
        status.visibility = View.GONE

        thread {
            try {
                val data = api.familiaInfo(token, server, allianceId, foreignSlug)
                runOnUiThread { bindInfo(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = View.VISIBLE
                    // Both blocks are hidden on failure so only the error line shows.
                    findViewById<View>(R.id.familiaInfoMainBlock).visibility = View.GONE
                    findViewById<View>(R.id.familiaInfoMembersBlock).visibility = View.GONE
                    // An ApiException mentioning "Token" or "autenticado" clears the session and
                    // goes to login; other errors leave the message on screen.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear(); goLogin()
                    }
                }
            }
        }
    }

    private fun showBlocks() {
        findViewById<View>(R.id.familiaInfoMainBlock).visibility = if (showingMembers) View.GONE else View.VISIBLE
        findViewById<View>(R.id.familiaInfoMembersBlock).visibility = if (showingMembers) View.VISIBLE else View.GONE
    }

    private fun bindInfo(data: FamiliaInfoDto) {
        findViewById<TextView>(R.id.familiaInfoStatus).visibility = View.GONE
        // Brings back whichever block showingMembers selects, undoing the hiding done by a failed
        // load.
        showBlocks()

        bindTopAction(data)

        val logoView = findViewById<ImageView>(R.id.familiaInfoLogo)
        val noLogo = findViewById<TextView>(R.id.familiaInfoNoLogo)
        // A null or blank logoUrl shows the no-logo text instead of the image.
        if (data.logoUrl.isNullOrBlank()) {
            logoView.visibility = View.GONE
            noLogo.visibility = View.VISIBLE
        } else {
            logoView.visibility = View.VISIBLE
            noLogo.visibility = View.GONE
            loadImage(logoView, data.logoUrl)
        }

        bindStats(data)

        findViewById<TextView>(R.id.familiaInfoDescription).text =
            data.description.ifBlank { getString(R.string.familia_no_description) }

        // The declare-war endpoint takes no server slug, so a family of another server gets no form.
        val canDeclare = data.viewerHasFamily && !data.isOwn && foreignSlug == null
        findViewById<View>(R.id.familiaInfoWarFormBlock).visibility =
            if (canDeclare && !warDeclared) View.VISIBLE else View.GONE
        findViewById<View>(R.id.familiaInfoWarSuccessBlock).visibility =
            if (warDeclared) View.VISIBLE else View.GONE

        bindMembers(data)
    }

    private fun bindTopAction(data: FamiliaInfoDto) {
        val top = findViewById<TextView>(R.id.familiaInfoTopAction)
        // The old listener is removed first, since a reload may move the view from the own-family
        // case to another one.
        top.setOnClickListener(null)
        // Order matters: an own family always gets the link, even with a pending application; a
        // pending application with a blank tag falls to the hidden case.
        when {
            data.isOwn -> {
                top.text = getString(R.string.familia_info_own_link)
                top.paint.isUnderlineText = true
                top.setOnClickListener { startActivity(Intent(this, FamiliaActivity::class.java)) }
                top.visibility = View.VISIBLE
            }
            !data.pendingApplicationTag.isNullOrBlank() -> {
                top.text = getString(R.string.familia_pending, data.pendingApplicationTag, data.pendingApplicationName.orEmpty())
                top.paint.isUnderlineText = false
                top.visibility = View.VISIBLE
            }
            else -> top.visibility = View.GONE
        }
    }

    private fun bindStats(data: FamiliaInfoDto) {
        val table = findViewById<LinearLayout>(R.id.familiaInfoStats)
        table.removeAllViews()

        // The last argument is the row index that addTableRow uses for striping; only the member
        // count row gets a click action.
        addTableRow(table, getString(R.string.familia_row_tag), "[${data.tag}]", null, 0)
        addTableRow(
            table,
            getString(R.string.familia_row_name),
            if (data.isOpen) "${data.name} (${getString(R.string.buscar_alliance_open)})" else data.name,
            null,
            1
        )
        addTableRow(table, getString(R.string.familia_row_score), data.pointsFmt, null, 2)
        addTableRow(
            table,
            getString(R.string.familia_row_members),
            "${data.memberCount}",
            null,
            3,
            onValueClick = {
                showingMembers = true
                showBlocks()
            }
        )
        // The war row adds a sub-line naming the active enemy only when activeWarEnemy is not
        // null.
        addTableRow(
            table,
            getString(R.string.familia_row_wars),
            data.warHistoryText,
            data.activeWarEnemy?.let { getString(R.string.familia_info_at_war, it) },
            4
        )
        // With a null rank the row is left out.
        data.rank?.let {
            addTableRow(table, getString(R.string.familia_row_rank), it.toString(), null, 5)
        }
    }

    /**
     * Inflates one label/value row into parent. A click action also styles the value as a dark red
     * underlined link; a null or blank subLabel hides the sub-line.
     */
    private fun addTableRow(
        parent: LinearLayout,
        label: String,
        value: String,
        subLabel: String?,
        index: Int,
        onValueClick: (() -> Unit)? = null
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
        } else {
            sub.visibility = View.GONE
        }
        // Only odd indexes (1, 3, 5) are tinted; rows are inflated fresh, so even ones keep the
        // layout's background without a reset.
        if (index % 2 == 1) row.setBackgroundColor(0xFFEBE1C5.toInt())
        parent.addView(row)
    }

    private fun bindMembers(data: FamiliaInfoDto) {
        findViewById<TextView>(R.id.familiaInfoMembersTitle).text =
            getString(R.string.familia_info_members_title, data.name, data.tag)

        val list = findViewById<LinearLayout>(R.id.familiaInfoMembers)
        list.removeAllViews()
        val empty = findViewById<TextView>(R.id.familiaInfoEmpty)
        // The empty view keeps its layout text; nothing is set here.
        if (data.members.isEmpty()) {
            empty.visibility = View.VISIBLE
            return
        }
        empty.visibility = View.GONE

        data.members.forEachIndexed { index, member ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(6, 10, 6, 10)
                // Stripes by index parity, lighter for even rows.
                setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE7DDC3.toInt())
            }
            // Weights 1.3, 1 and 1 split the row width between name, rank and points.
            row.addView(cell(member.username, 1.3f, 0xFF8D0B0B.toInt(), link = true))
            row.addView(cell(member.rankName, 1f))
            row.addView(cell(member.pointsFmt, 1f, end = true, bold = true))

            // Members with userId 0 or below get no tap action; others open their profile, passing
            // foreignSlug along, null included.
            if (member.userId > 0) {
                row.setOnClickListener {
                    startActivity(
                        Intent(this, PerfilJugadorActivity::class.java)
                            .putExtra("player_id", member.userId)
                            .putExtra("foreign_slug", foreignSlug)
                    )
                }
            }
            list.addView(row)
        }
    }

    private fun cell(
        text: String,
        weight: Float,
        color: Int = 0xFF2A1D19.toInt(),
        link: Boolean = false,
        end: Boolean = false,
        bold: Boolean = false,
    ): TextView = TextView(this).apply {
        // Zero width with a weight lets the cells share the row by weight.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
        this.text = text
        setTextColor(color)
        textSize = 11f
        if (link) paint.isUnderlineText = true
        // Link cells are always bold, even without the bold flag.
        if (bold || link) setTypeface(null, Typeface.BOLD)
        if (end) gravity = Gravity.END
    }

    private fun declareWar() {
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        val input = findViewById<EditText>(R.id.familiaInfoWarText)
        // The text is only trimmed; an empty one is still sent.
        val text = input.text?.toString()?.trim().orEmpty()
        val btn = findViewById<Button>(R.id.btnDeclareWar)
        // Disabled until the call returns, on both paths, so one declaration runs at a time.
        btn.isEnabled = false
        thread {
            try {
                val msg = api.familiaDeclareWar(token, server, allianceId, text)
                runOnUiThread {
                    btn.isEnabled = true
                    input.setText("")
                    // Set before loadInfo so the following bindInfo keeps the success block and
                    // hides the form.
                    warDeclared = true
                    findViewById<TextView>(R.id.familiaInfoWarSuccessText).text = msg
                    findViewById<View>(R.id.familiaInfoWarFormBlock).visibility = View.GONE
                    findViewById<View>(R.id.familiaInfoWarSuccessBlock).visibility = View.VISIBLE
                    // The reload refreshes the table with the new war state.
                    loadInfo()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    btn.isEnabled = true
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear(); goLogin()
                    }
                }
            }
        }
    }

    private fun loadImage(view: ImageView, url: String) {
        val full = ImageUrlHelper.resolve(getString(R.string.api_base_url), url)
        // A blank result from ImageUrlHelper.resolve gets the generic drawable and no request is
        // made.
        if (full.isBlank()) { view.setImageResource(R.drawable.building_generic); return }
        thread {
            try {
                val req = Request.Builder().url(full).get().header("Accept", "image/*").build()
                // use closes the response once the body has been read.
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) { runOnUiThread { view.setImageResource(R.drawable.building_generic) }; return@thread }
                    // A missing body or bytes that BitmapFactory cannot decode leave the view as
                    // it was.
                    val bytes = resp.body?.bytes() ?: return@thread
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@thread
                    runOnUiThread { view.setImageBitmap(bmp) }
                }
            } catch (_: Exception) { runOnUiThread { view.setImageResource(R.drawable.building_generic) } }
        }
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Keys of the starting intent, read in onCreate.
     */
    companion object {
        const val EXTRA_ALLIANCE_ID = "alliance_id"
        const val EXTRA_FOREIGN_SLUG = "foreign_slug"
    }
}
