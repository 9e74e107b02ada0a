/*
 * Shows another player's public profile and lets the user act on that player. onCreate checks the
 * session, reads the player id and optional foreign slug from the intent, and sets up the in-game
 * header and drawer. Every onResume fetches the profile on a worker thread through ApiClient and
 * binds it on the UI thread into an info table, a social row and a buildings list. Farm and buddy
 * actions refetch the profile after success so the rows reflect the new state, while sent messages
 * only show a toast. A missing token or server sends the user to login.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.imageview.ShapeableImageView
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

/** Perfil público de un jugador. */
class PerfilJugadorActivity : AppCompatActivity() {
    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private var header: IngameHeader? = null
    /**
     * Stays 0 when the extra is absent; onCreate rejects any value below 1 before the layout is
     * inflated.
     */
    private var playerId = 0
    /**
     * Null when the extra is missing or blank after trimming; forwarded both to the profile
     * request and to the family screen.
     */
    private var foreignSlug: String? = null
    /**
     * Holds the last profile passed to bindProfile.
     */
    private var currentProfile: PlayerProfileDto? = null

    /**
     * Separate client used only for avatar downloads, with a 10 second connect timeout and a 15
     * second read timeout.
     */
    private val imageClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // Trailing slashes are dropped from the configured base, so a value ending in "/" is
        // passed without it.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // Checked before the layout is set; goLogin finishes this activity, and the return keeps
        // the rest of onCreate from touching views that were never inflated.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        playerId = intent.getIntExtra(EXTRA_PLAYER_ID, 0)
        foreignSlug = intent.getStringExtra(EXTRA_FOREIGN_SLUG)?.trim()?.takeIf { it.isNotBlank() }
        // An id of 0 or a negative id shows a toast and closes the screen without inflating the
        // layout.
        if (playerId < 1) {
            Toast.makeText(this, R.string.perfil_invalid, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setContentView(R.layout.activity_perfil_jugador)
        drawer = findViewById(R.id.drawerLayout)

        // The header stays null when onCreate returned early, which is why onResume and onDestroy
        // use safe calls on it.
        header = IngameHeader(this, session, api).also {
            it.setup(
                drawer,
                findViewById<ListView>(R.id.menuList),
                "clasificacion"
            ) { doLogout() }
        }

        findViewById<TextView>(R.id.perfilBack).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    /**
     * The profile is reloaded on every resume, so returning from the attack or family screen shows
     * fresh data.
     */
    override fun onResume() {
        super.onResume()
        header?.onResume()
        // Skips the load when the session was cleared, for example after an auth failure sent the
        // user to login.
        if (!session.isLoggedIn()) return
        loadProfile()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // With the drawer open, back only closes it; otherwise normal back handling finishes the
        // screen.
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START) else super.onBackPressed()
    }

    /**
     * Token and server are read before session.clear runs, because the clear happens at once on
     * the UI thread while the logout call runs later on a worker thread whose result is ignored.
     */
    private fun doLogout() {
        val token = session.token
        val server = session.server
        thread {
            if (token != null && server != null) {
                api.logout(token, server)
            }
        }
        session.clear()
        goLogin()
    }

    private fun loadProfile() {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        val status = findViewById<TextView>(R.id.perfilStatus)
        // Hides any error left from an earlier load before the new request starts.
        status.visibility = View.GONE

        thread {
            try {
                val data = api.playerProfile(token, server, playerId, foreignSlug)
                runOnUiThread { bindProfile(data) }
            } catch (e: Exception) {
                runOnUiThread {
                    // The exception message is shown as is; only when it is null does the offline
                    // text appear.
                    val msg = e.message ?: getString(R.string.offline_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    status.text = msg
                    status.visibility = View.VISIBLE
                    // An auth failure is detected only by an ApiException whose message contains
                    // "Token" or "autenticado"; that case clears the session and returns to login.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    private fun bindProfile(data: PlayerProfileDto) {
        // Runs on the UI thread after each successful load, so every container below is rebuilt
        // rather than appended to.
        currentProfile = data
        findViewById<TextView>(R.id.perfilTitle).text = getString(R.string.perfil_title_name, data.name)

        val avatar = findViewById<ShapeableImageView>(R.id.perfilAvatar)
        loadImage(avatar, data.profileImageUrl)

        bindSocialActions(data)

        val table = findViewById<LinearLayout>(R.id.perfilInfoTable)
        // Without clearing, each resume or action reload would add a second copy of every info
        // row.
        table.removeAllViews()
        addInfoRow(table, getString(R.string.perfil_registered), data.registeredAt, false)
        addLanguageRow(table, data.lang)
        addInfoRow(table, getString(R.string.perfil_buildings), data.buildingsCountFmt, false)
        addInfoRow(table, getString(R.string.perfil_points_buildings), data.scoreBuildingsFmt, false)
        addInfoRow(table, getString(R.string.perfil_points_training), data.scoreTrainingFmt, false)
        addInfoRow(table, getString(R.string.perfil_points_troops), data.scoreTroopsFmt, false)
        addInfoRow(table, getString(R.string.perfil_total), data.scoreTotalFmt, true)
        // Tag "ABC" with name "Foo" gives "[ABC] Foo"; a name without a tag shows just the name; a
        // tag without a name falls to the no-family text.
        val familyValue = when {
            !data.allianceTag.isNullOrBlank() && !data.allianceName.isNullOrBlank() ->
                "[${data.allianceTag}] ${data.allianceName}"
            !data.allianceName.isNullOrBlank() -> data.allianceName
            else -> getString(R.string.perfil_no_family)
        }
        val familyRow = addInfoRow(table, getString(R.string.perfil_family), familyValue, false)
        // A null alliance id is treated as 0, so that row gets no click handler.
        val fid = data.allianceId ?: 0
        if (fid > 0) {
            familyRow.setOnClickListener {
                startActivity(
                    Intent(this, FamiliaInfoActivity::class.java)
                        .putExtra("alliance_id", fid)
                        .putExtra("foreign_slug", foreignSlug)
                )
            }
        }

        val list = findViewById<LinearLayout>(R.id.perfilBuildingsList)
        list.removeAllViews()
        val empty = findViewById<TextView>(R.id.perfilEmpty)
        // With no buildings the empty label is shown and the list, already cleared above, stays
        // empty.
        if (data.buildings.isEmpty()) {
            empty.visibility = View.VISIBLE
            return
        }
        empty.visibility = View.GONE
        data.buildings.forEachIndexed { i, row ->
            list.addView(buildBuildingRow(data, row, i))
        }
    }

    /**
     * Hides the whole social row when the profile is the user's own or messaging is not allowed;
     * otherwise it shows either a buddy status text or the request button, plus the message
     * button.
     */
    private fun bindSocialActions(data: PlayerProfileDto) {
        val social = findViewById<LinearLayout>(R.id.perfilSocialRow)
        val buddyBtn = findViewById<TextView>(R.id.perfilBuddyBtn)
        val buddyState = findViewById<TextView>(R.id.perfilBuddyState)
        val messageBtn = findViewById<TextView>(R.id.perfilMessageBtn)

        if (data.isSelf || !data.canMessage) {
            social.visibility = View.GONE
            return
        }

        social.visibility = View.VISIBLE
        // Both buddy views are reset first because the same views are reused on every bind, and a
        // state from a previous load would otherwise stay visible.
        buddyBtn.visibility = View.GONE
        buddyState.visibility = View.GONE

        when (data.buddyState) {
            "buddy" -> {
                buddyState.visibility = View.VISIBLE
                buddyState.text = getString(R.string.perfil_already_buddy)
            }
            "pending_sent" -> {
                buddyState.visibility = View.VISIBLE
                buddyState.text = getString(R.string.perfil_buddy_sent)
            }
            "pending_received" -> {
                buddyState.visibility = View.VISIBLE
                buddyState.text = getString(R.string.perfil_buddy_pending)
            }
            else -> {
                buddyBtn.visibility = View.VISIBLE
                buddyBtn.setOnClickListener { sendBuddyRequest(data.playerId) }
            }
        }

        messageBtn.visibility = View.VISIBLE
        messageBtn.setOnClickListener { showMessageDialog(data) }
    }

    /**
     * Builds one building row from four weighted cells (coords 1, actions 0.9, name 1.1, points
     * 0.9), with the background alternating by index parity: index 0 takes the first shade, index
     * 1 the second.
     */
    private fun buildBuildingRow(
        data: PlayerProfileDto,
        row: PlayerProfileBuildingDto,
        index: Int
    ): LinearLayout {
        val rowView = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(8, 8, 8, 8)
            setBackgroundColor(if (index % 2 == 0) 0xFFEFE4C8.toInt() else 0xFFE7DDC3.toInt())
        }
        rowView.addView(cell(row.coords, 1f, false))
        val acts = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val atk = TextView(this).apply {
            // A count of 3 attacks in the last day gives the attack label followed by " (3)"; a
            // count of 0 shows just the label.
            text = if (row.attacks24h > 0) {
                "${getString(R.string.perfil_attack)} (${row.attacks24h})"
            } else {
                getString(R.string.perfil_attack)
            }
            setTextColor(0xFF8D0B0B.toInt())
            textSize = 12f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setOnClickListener { openAttack(row) }
            // The long-press hint is attached only when there is a count to explain.
            if (row.attacks24h > 0) {
                setOnLongClickListener {
                    Toast.makeText(
                        this@PerfilJugadorActivity,
                        getString(R.string.perfil_attacks_24h_hint, row.attacks24h),
                        Toast.LENGTH_LONG
                    ).show()
                    true
                }
            }
        }
        acts.addView(atk)
        // The farm link appears only when farming is allowed and the profile is not the user's
        // own; a saved row only shows a toast instead of adding again.
        if (data.canFarm && !data.isSelf) {
            val farm = TextView(this).apply {
                text = " ${getString(R.string.perfil_farm_add)}"
                textSize = 12f
                setTypeface(null, android.graphics.Typeface.BOLD)
                if (row.farmSaved) {
                    setTextColor(0xFF4E372D.toInt())
                    setOnClickListener { Toast.makeText(this@PerfilJugadorActivity, R.string.perfil_farm_saved, Toast.LENGTH_SHORT).show() }
                } else {
                    setTextColor(0xFF8D0B0B.toInt())
                    setOnClickListener { addToFarm(row.planetId) }
                }
            }
            acts.addView(farm)
        }
        rowView.addView(acts)
        rowView.addView(cell(row.name, 1.1f, false))
        rowView.addView(cell(row.pointsFmt, 0.9f, true))
        return rowView
    }

    private fun openAttack(row: PlayerProfileBuildingDto) {
        // City, district and slot must all be at least 1; a row with any of them at 0 shows the
        // invalid toast instead of opening the mission planner.
        if (row.city < 1 || row.district < 1 || row.slot < 1) {
            Toast.makeText(this, R.string.perfil_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            Intent(this, MisionesActivity::class.java)
                .putExtra("main_tab", MisionesActivity.TAB_PLAN)
                .putExtra("city", row.city)
                .putExtra("district", row.district)
                .putExtra("slot", row.slot)
        )
    }

    /**
     * Posts the planet to the farm list and, on success, reloads the profile so the row's saved
     * state and colour update.
     */
    private fun addToFarm(planetId: Int) {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        thread {
            try {
                val msg = api.granjasAdd(token, server, planetId)
                runOnUiThread {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    loadProfile()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * On success the profile is reloaded so the buddy area switches from the button to a status
     * text.
     */
    private fun sendBuddyRequest(targetId: Int) {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        thread {
            try {
                val msg = api.buddyRequest(token, server, targetId)
                runOnUiThread {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    loadProfile()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Text is trimmed when Send is pressed, and an empty or whitespace-only message is dropped
     * without any request or toast.
     */
    private fun showMessageDialog(data: PlayerProfileDto) {
        val input = EditText(this).apply {
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            minLines = 3
            hint = getString(R.string.perfil_message_hint)
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.perfil_send_message))
            .setView(input)
            .setPositiveButton(R.string.perfil_message_send) { _, _ ->
                val text = input.text?.toString()?.trim().orEmpty()
                if (text.isNotEmpty()) sendMessage(data.playerId, text)
            }
            .setNegativeButton(R.string.perfil_message_cancel, null)
            .show()
    }

    /**
     * Unlike the farm and buddy actions, a sent message does not reload the profile.
     */
    private fun sendMessage(toUserId: Int, text: String) {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        thread {
            try {
                api.mensajeResponder(token, server, toUserId, text)
                runOnUiThread {
                    Toast.makeText(this, R.string.perfil_message_sent, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Adds the language row to the info table, using the same 1.1 to 1 label and value weights as
     * addInfoRow so the columns line up.
     */
    private fun addLanguageRow(parent: LinearLayout, lang: String) {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(2, 3, 2, 3)
        }
        val label = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.1f)
            text = getString(R.string.perfil_language)
            setTextColor(0xFF4E372D.toInt())
            textSize = 11f
        }
        val value = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        // The flag image is added only when flagDrawableRes returns a drawable; the code text is
        // always added after it.
        flagDrawableRes(lang)?.let { res ->
            val flag = ImageView(this).apply {
                // Converts 16 dp to pixels, so a density of 2.0 gives a 32 by 32 pixel flag.
                val px = (16 * resources.displayMetrics.density).toInt()
                layoutParams = LinearLayout.LayoutParams(px, px)
                setImageResource(res)
                contentDescription = lang
            }
            value.addView(flag)
        }
        val code = TextView(this).apply {
            text = " $lang"
            setTextColor(0xFF2A1B18.toInt())
            textSize = 11f
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        value.addView(code)
        row.addView(label)
        row.addView(value)
        parent.addView(row)
    }

    /**
     * Matching ignores case and surrounding spaces, so " ES " selects the Spanish flag. An unknown
     * code such as "ja" gets the generic flag, while an empty code or "-" gets no flag.
     */
    private fun flagDrawableRes(lang: String): Int? {
        val code = lang.trim().lowercase(Locale.ROOT)
        return when (code) {
            "es" -> R.drawable.flag_es
            "en" -> R.drawable.flag_en
            "pt" -> R.drawable.flag_pt
            "fr" -> R.drawable.flag_fr
            "de" -> R.drawable.flag_de
            "it" -> R.drawable.flag_it
            "nl" -> R.drawable.flag_nl
            else -> if (code.isNotEmpty() && code != "-") R.drawable.flag_un else null
        }
    }

    /**
     * Returns the row so the caller can attach a click handler, as the family row does. A total
     * row gets a tinted background and a bold red label; a null value leaves the value cell blank.
     */
    private fun addInfoRow(parent: LinearLayout, label: String, value: String?, total: Boolean): LinearLayout {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(2, 3, 2, 3)
            if (total) setBackgroundColor(0xFFE8DCC0.toInt())
        }
        val l = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.1f)
            text = label
            setTextColor(if (total) 0xFF8C0808.toInt() else 0xFF4E372D.toInt())
            textSize = 11f
            if (total) setTypeface(null, android.graphics.Typeface.BOLD)
        }
        val v = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            text = value
            gravity = Gravity.END
            setTextColor(if (total) 0xFF8C0808.toInt() else 0xFF2A1B18.toInt())
            textSize = 11f
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        row.addView(l)
        row.addView(v)
        parent.addView(row)
        return row
    }

    /**
     * Builds a table cell with zero base width so its weight alone sets its share of the row;
     * end-aligned cells are also bold.
     */
    private fun cell(text: String, weight: Float, end: Boolean): TextView = TextView(this).apply {
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        this.text = text
        setTextColor(0xFF2A1D19.toInt())
        textSize = 11f
        if (end) {
            gravity = Gravity.END
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
    }

    /**
     * A null or blank resolved address sets the placeholder at once, with no network call.
     */
    private fun loadImage(view: ShapeableImageView, url: String?) {
        val resolved = ImageUrlHelper.resolve(getString(R.string.api_base_url), url)
        if (resolved.isNullOrBlank()) {
            view.setImageResource(R.drawable.avatar_placeholder)
            return
        }
        thread {
            try {
                val req = Request.Builder().url(resolved).get().header("Accept", "image/*").build()
                // The response is closed by use on every path, including the early returns.
                imageClient.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        runOnUiThread { view.setImageResource(R.drawable.avatar_placeholder) }
                        return@thread
                    }
                    // A null body returns without changing the image, so whatever the view already
                    // showed stays.
                    val bytes = resp.body?.bytes() ?: return@thread
                    // decodeByteArray returns null for bytes it cannot decode, which is handled
                    // below with the placeholder.
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bmp == null) {
                        runOnUiThread { view.setImageResource(R.drawable.avatar_placeholder) }
                        return@thread
                    }
                    runOnUiThread { view.setImageBitmap(bmp) }
                }
            } catch (_: Exception) {
                runOnUiThread { view.setImageResource(R.drawable.avatar_placeholder) }
            }
        }
    }

    private fun goLogin() {
        // CLEAR_TOP makes an existing login screen in the task come to the front, and finish
        // removes this screen.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    /**
     * Intent extra keys that callers use to pass the player id and the optional foreign slug.
     */
    companion object {
        const val EXTRA_PLAYER_ID = "player_id"
        const val EXTRA_FOREIGN_SLUG = "foreign_slug"
    }
}
