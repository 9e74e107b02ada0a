/*
 * Shows the account options screen. load fetches an OpcionesDto, and bind builds one view per tab
 * (user data, general, display, extended, deletion), taking every caption from the server's
 * labels. The inputs and checkboxes are kept in fields, so save can read all tabs at once,
 * including those not on screen, and buildPayload turns them into one map. save asks for
 * confirmation of a rename and of activating vacation mode before sendPayload posts the map. A
 * successful save reloads the screen, unless a locale change takes over.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Opciones de la cuenta en cinco pestañas (datos de usuario, general, visualización, extendido y
 * eliminar cuenta). Los textos vienen del servidor; "Usar ajustes" guarda todo de una vez.
 */
class OpcionesActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private var header: IngameHeader? = null

    /**
     * Last loaded options. save does nothing until it is set, and showError replaces the content
     * with the message only while it is null.
     */
    private var data: OpcionesDto? = null
    /**
     * Key of the tab on screen. It persists across reloads, so a save returns to the same tab.
     */
    private var currentTab: String = "userdata"
    /**
     * Set while a save is in flight; save returns early and the button stays disabled until the
     * answer.
     */
    private var busy: Boolean = false

    // One content view per tab, built once per load so edits survive a tab switch.
    private val tabViews = mutableMapOf<String, LinearLayout>()

    /**
     * These fields point into the views kept in tabViews, and each bind replaces them. Null means
     * the tab did not offer that field, so buildPayload skips it.
     */
    private var inputNewName: EditText? = null
    private var inputOldPassword: EditText? = null
    private var inputNewPassword: EditText? = null
    private var inputRepeatPassword: EditText? = null
    private var inputNewEmail: EditText? = null
    private var inputNewEmailConfirm: EditText? = null
    private var inputEmailPassword: EditText? = null
    private var spinnerLanguage: Spinner? = null
    private var checkChatBar: CheckBox? = null
    /**
     * Pairs each warning key with its checkbox and is refilled on each bind. Every warning is sent
     * with its checked state.
     */
    private val warningChecks = mutableListOf<Pair<String, CheckBox>>()
    private var spinnerSort: Spinner? = null
    private var spinnerOrder: Spinner? = null
    /**
     * Null when the server allows neither activating nor deactivating vacation mode in the current
     * state.
     */
    private var checkVacation: CheckBox? = null
    private var inputDeletionPassword: EditText? = null
    /**
     * Its meaning depends on the state: it confirms deletion when none is pending and cancels a
     * pending one otherwise.
     */
    private var checkDeletion: CheckBox? = null

    /**
     * Sets up only the header and the save button; loading happens in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_opciones)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api).also {
            it.setup(drawer, findViewById(R.id.menuList), "opciones") { doLogout() }
        }

        findViewById<Button>(R.id.btnSaveOptions).setOnClickListener { save() }
    }

    override fun onDestroy() {
        header?.onDestroy()
        super.onDestroy()
    }

    /**
     * Reloads on every resume, which rebuilds all tabs and discards unsaved edits.
     */
    override fun onResume() {
        super.onResume()
        header?.onResume()
        if (!session.isLoggedIn()) return
        load()
    }

    @Deprecated("Deprecated in Java")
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
        thread {
            if (token != null && server != null) api.logout(token, server)
        }
        session.clear()
        goLogin()
    }

    private fun load() {
        // Without a session the screen goes to login. Otherwise the loading indicator stays
        // visible until either branch hides it on the UI thread.
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        findViewById<View>(R.id.optLoading).visibility = View.VISIBLE

        thread {
            try {
                val result = api.opciones(token, server)
                runOnUiThread {
                    findViewById<View>(R.id.optLoading).visibility = View.GONE
                    bind(result)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    findViewById<View>(R.id.optLoading).visibility = View.GONE
                    showError(e)
                }
            }
        }
    }

    private fun showError(e: Exception) {
        val msg = e.message ?: getString(R.string.offline_message)
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        // The layout has no status view, so a failed load shows the message in the content area.
        if (data == null) {
            findViewById<LinearLayout>(R.id.optContent).apply {
                removeAllViews()
                addView(hint(msg))
            }
        }
        // An ApiException mentioning Token or autenticado ends the session after the message is
        // shown.
        if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
            session.clear()
            goLogin()
        }
    }

    /**
     * Rebuilds every tab from scratch. tabViews and warningChecks are cleared first because the
     * builders refill them, and the builders also reassign the input fields.
     */
    private fun bind(d: OpcionesDto) {
        data = d
        val labels = d.labels
        findViewById<TextView>(R.id.optTitle).text = d.pageTitle
        findViewById<Button>(R.id.btnSaveOptions).text = d.saveLabel

        tabViews.clear()
        warningChecks.clear()
        tabViews["userdata"] = buildUserdata(d, labels)
        tabViews["general"] = buildGeneral(d, labels)
        tabViews["display"] = buildDisplay(d, labels)
        tabViews["extended"] = buildExtended(d, labels)
        tabViews["deletion"] = buildDeletion(d, labels)

        // The chips are drawn once the views exist, then the current tab is attached.
        renderTabs()
        showTab()
    }

    /**
     * Recreates all five chips on each change, so only the current one is styled as selected.
     * Tapping the current tab does nothing.
     */
    private fun renderTabs() {
        val labels = data?.labels ?: return
        val wrap = findViewById<LinearLayout>(R.id.optTabs)
        wrap.removeAllViews()
        listOf(
            "userdata" to labels.tabUserdata,
            "general" to labels.tabGeneral,
            "display" to labels.tabDisplay,
            "extended" to labels.tabExtended,
            "deletion" to labels.tabAccountDeletion,
        ).forEach { (key, label) ->
            wrap.addView(chipButton(label, key == currentTab) {
                if (key != currentTab) {
                    currentTab = key
                    renderTabs()
                    showTab()
                }
            })
        }
    }

    /**
     * The view is detached from any previous parent before it is added, since a view can have only
     * one parent.
     */
    private fun showTab() {
        val content = findViewById<LinearLayout>(R.id.optContent)
        content.removeAllViews()
        tabViews[currentTab]?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            content.addView(view)
        }
    }

    // ── Datos de usuario ─────────────────────────────────────────────────
    private fun buildUserdata(d: OpcionesDto, labels: OpcionesLabelsDto): LinearLayout = tabLayout().apply {
        addView(sectionTitle(labels.sectionPlayername))
        addView(label(labels.yourPlayerName))
        addView(value(d.username))
        inputNewName = null
        if (d.canUpdateUsername) {
            addView(label(labels.newPlayerName))
            inputNewName = input().also { addView(it) }
            if (labels.usernameHint.isNotBlank()) addView(hint(labels.usernameHint))
        }

        addView(sectionTitle(labels.sectionPassword))
        addView(label(labels.oldPassword))
        // The three password fields always exist; buildPayload sends them only when a new password
        // is typed.
        inputOldPassword = input(password = true).also { addView(it) }
        addView(label(labels.newPassword))
        inputNewPassword = input(password = true).also { addView(it) }
        addView(label(labels.repeatPassword))
        inputRepeatPassword = input(password = true).also { addView(it) }
        if (labels.passwordHint.isNotBlank()) addView(hint(labels.passwordHint))

        addView(sectionTitle(labels.sectionEmail))
        addView(label(labels.currentEmail))
        addView(value(d.currentEmail))
        // A pending address is shown with a resend link, which calls resendEmail without
        // reloading.
        d.pendingEmail?.let { pending ->
            if (labels.emailPending.isNotBlank()) addView(label(labels.emailPending))
            addView(value(pending))
            addView(TextView(this@OpcionesActivity).apply {
                text = labels.resendLink
                setTextColor(0xFF8D0B0B.toInt())
                setTypeface(null, Typeface.BOLD)
                textSize = 12f
                setPadding(0, 4, 0, 8)
                setOnClickListener { resendEmail() }
            })
        }
        // The email fields are nulled first and created only when a change is allowed; otherwise a
        // cooldown hint may be shown.
        inputNewEmail = null
        inputNewEmailConfirm = null
        inputEmailPassword = null
        if (d.canChangeEmail) {
            addView(label(labels.newEmail))
            inputNewEmail = input(email = true).also { addView(it) }
            addView(label(labels.newEmailConfirm))
            inputNewEmailConfirm = input(email = true).also { addView(it) }
            addView(label(labels.emailPassword))
            inputEmailPassword = input(password = true).also { addView(it) }
            if (labels.emailPasswordHint.isNotBlank()) addView(hint(labels.emailPasswordHint))
            if (labels.emailWarning.isNotBlank()) addView(hint(labels.emailWarning))
        } else if (labels.emailCooldown.isNotBlank()) {
            addView(hint(labels.emailCooldown))
        }
    }

    // ── General ──────────────────────────────────────────────────────────
    private fun buildGeneral(d: OpcionesDto, labels: OpcionesLabelsDto): LinearLayout = tabLayout().apply {
        addView(sectionTitle(labels.sectionLanguage))
        addView(label(labels.languageGameInterface))
        // indexOfFirst gives -1 when the current code is not in the list, and spinner clamps that
        // to 0, so the first language appears selected.
        spinnerLanguage = spinner(
            d.languages.map { it.label },
            d.languages.indexOfFirst { it.code == d.language },
        ).also { addView(it) }

        addView(sectionTitle(labels.sectionChat))
        checkChatBar = checkBox(labels.disableChatBar, d.disableChatBar).also { addView(it) }
        if (labels.chatBarWebOnly.isNotBlank()) addView(hint(labels.chatBarWebOnly))

        // Each warning adds a checkbox and a key pair, which buildPayload sends as a
        // key-to-checked map.
        if (d.warnings.isNotEmpty()) {
            addView(sectionTitle(labels.sectionWarnings))
            d.warnings.forEach { w ->
                val cb = checkBox(w.label, w.enabled)
                addView(cb)
                if (w.description.isNotBlank()) addView(hint(w.description))
                warningChecks += w.key to cb
            }
        }
    }

    // ── Visualización ────────────────────────────────────────────────────
    private fun buildDisplay(d: OpcionesDto, labels: OpcionesLabelsDto): LinearLayout = tabLayout().apply {
        addView(sectionTitle(labels.sectionBuildings))
        addView(label(labels.sortBuildingsBy))
        // building_sort is the position in this list, in the order of the labels.
        spinnerSort = spinner(
            listOf(labels.sortCreation, labels.sortCoordinates, labels.sortAlphabet, labels.sortSize, labels.sortUsedFields),
            d.buildingSort,
        ).also { addView(it) }
        addView(label(labels.sortSequence))
        // Position 1 means descending; buildPayload maps it back to building_sort_desc.
        spinnerOrder = spinner(
            listOf(labels.sortOrderUp, labels.sortOrderDown),
            if (d.buildingSortDesc) 1 else 0,
        ).also { addView(it) }
    }

    // ── Extendido (modo vacaciones) ──────────────────────────────────────
    private fun buildExtended(d: OpcionesDto, labels: OpcionesLabelsDto): LinearLayout = tabLayout().apply {
        addView(sectionTitle(labels.sectionVacation))
        listOf(labels.vacationDesc1, labels.vacationDesc2, labels.vacationDesc3)
            .filter { it.isNotBlank() }
            .forEach { addView(hint(it)) }
        if (d.vacationStatus.isNotBlank()) addView(value(d.vacationStatus))
        checkVacation = null
        // At most one checkbox appears: deactivate when the mode is active and that is allowed,
        // activate when it is inactive and that is allowed. Checking it flips vacation_active in
        // the payload.
        if (d.vacationActive && d.vacationCanDeactivate) {
            checkVacation = checkBox(labels.vacationDeactivate, false).also { addView(it) }
        } else if (!d.vacationActive && d.vacationCanActivate) {
            checkVacation = checkBox(labels.vacationActivate, false).also { addView(it) }
        }
    }

    // ── Eliminar cuenta ──────────────────────────────────────────────────
    private fun buildDeletion(d: OpcionesDto, labels: OpcionesLabelsDto): LinearLayout = tabLayout().apply {
        // checkDeletion is recreated in both states, while the password field exists only when no
        // deletion is pending.
        addView(sectionTitle(labels.sectionAccountDeletion))
        inputDeletionPassword = null
        if (d.accountDeletionPending) {
            if (labels.deletionPendingTitle.isNotBlank()) addView(label(labels.deletionPendingTitle))
            if (labels.deletionPendingBody.isNotBlank()) addView(hint(labels.deletionPendingBody))
            d.accountDeletionAt?.let { addView(value(it)) }
            checkDeletion = checkBox(labels.deletionCancel, false).also { addView(it) }
        } else {
            if (labels.deletionIntro.isNotBlank()) addView(hint(labels.deletionIntro))
            if (labels.deletionWarning.isNotBlank()) addView(label(labels.deletionWarning))
            listOf(labels.deletionItemBuildings, labels.deletionItemProgress, labels.deletionItemMessages, labels.deletionItemRanking)
                .filter { it.isNotBlank() }
                .forEach { addView(hint("• $it")) }
            addView(label(labels.deletionPassword))
            inputDeletionPassword = input(password = true).also { addView(it) }
            checkDeletion = checkBox(labels.deletionConfirm, false).also { addView(it) }
        }
    }

    /**
     * Adds the rename, password, email, vacation and deletion entries only when their fields are
     * filled or checked. Language, chat bar, warnings and sort settings are always sent with their
     * current values.
     */
    private fun buildPayload(d: OpcionesDto): Map<String, Any> {
        val payload = linkedMapOf<String, Any>()

        // A blank name, or one equal to the current name, is left out, so save asks for no rename
        // confirmation.
        inputNewName?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() && it != d.username }?.let {
            payload["username"] = it
        }

        val newPassword = inputNewPassword?.text?.toString().orEmpty()
        // The password trio is sent only when a new password is typed, and the values go as typed
        // without trimming. For example, a filled old password with a blank new one sends none of
        // the three.
        if (newPassword.isNotEmpty()) {
            payload["old_password"] = inputOldPassword?.text?.toString().orEmpty()
            payload["new_password"] = newPassword
            payload["repeat_password"] = inputRepeatPassword?.text?.toString().orEmpty()
        }

        val newEmail = inputNewEmail?.text?.toString()?.trim().orEmpty()
        // The addresses are trimmed, but the email password is sent as typed.
        if (newEmail.isNotEmpty()) {
            payload["new_email"] = newEmail
            payload["new_email_confirm"] = inputNewEmailConfirm?.text?.toString()?.trim().orEmpty()
            payload["email_password"] = inputEmailPassword?.text?.toString().orEmpty()
        }

        val langIdx = spinnerLanguage?.selectedItemPosition ?: -1
        // A missing or out-of-range spinner position falls back to the loaded language code.
        payload["language"] = d.languages.getOrNull(langIdx)?.code ?: d.language
        payload["disable_chat_bar"] = checkChatBar?.isChecked ?: d.disableChatBar
        payload["warnings"] = warningChecks.associate { (key, cb) -> key to cb.isChecked }
        // A missing spinner uses the loaded sort, and an unselected one gives -1, which clamps to
        // 0.
        payload["building_sort"] = (spinnerSort?.selectedItemPosition ?: d.buildingSort).coerceAtLeast(0)
        // Comparing with 1 makes a missing or unselected spinner count as ascending.
        payload["building_sort_desc"] = spinnerOrder?.selectedItemPosition == 1

        // The checkbox offered always asks for the opposite of the current state, so its value is
        // the negation of vacationActive.
        if (checkVacation?.isChecked == true) {
            payload["vacation_active"] = !d.vacationActive
        }

        // With a deletion pending, checking cancels it; otherwise checking requests deletion
        // together with the typed password.
        if (checkDeletion?.isChecked == true) {
            if (d.accountDeletionPending) {
                payload["account_deletion_pending"] = false
            } else {
                payload["account_deletion_pending"] = true
                payload["deletion_password"] = inputDeletionPassword?.text?.toString().orEmpty()
            }
        }
        return payload
    }

    private fun save() {
        val d = data ?: return
        if (busy) return
        // The payload is built once, before any dialog, so the confirmed request holds exactly
        // what was read at the tap.
        val payload = buildPayload(d)
        val labels = d.labels
        // Renaming and activating vacation mode are confirmed first, one after the other.
        val send = { sendPayload(payload, payload["language"] as? String ?: d.language) }
        // afterName runs directly or from the rename dialog's positive button, and send runs
        // directly or from the vacation dialog's. Cancelling either dialog sends nothing.
        val afterName = {
            if (payload["vacation_active"] == true) {
                confirm(labels.sectionVacation, labels.vacationConfirm, labels.vacationActivate, send)
            } else {
                send()
            }
        }
        if (payload.containsKey("username")) {
            confirm(labels.usernameConfirmTitle, labels.usernameConfirm, d.saveLabel, afterName)
        } else {
            afterName()
        }
    }

    /**
     * Cancel only dismisses the dialog; onYes runs only from the positive button.
     */
    private fun confirm(title: String, message: String, positive: String, onYes: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(positive) { _, _ -> onYes() }
            .show()
    }

    private fun sendPayload(payload: Map<String, Any>, language: String) {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        // The loaded language is read before the request, so the answer can be compared with the
        // language that was sent.
        val previousLanguage = data?.language
        val btn = findViewById<Button>(R.id.btnSaveOptions)
        busy = true
        btn.isEnabled = false

        thread {
            try {
                val result = api.guardarOpciones(token, server, payload)
                runOnUiThread {
                    busy = false
                    btn.isEnabled = true
                    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
                    // A logout flag ends the session even when ok is false, because this check
                    // comes first.
                    if (result.logout) {
                        session.clear()
                        goLogin()
                        return@runOnUiThread
                    }
                    // A refused save does not reload, so the screen and its edits stay as they
                    // are.
                    if (!result.ok) return@runOnUiThread
                    // A new language is stored and applied; a changed locale recreates the screen.
                    if (language != previousLanguage && LocaleHelper.syncFromServer(session, language)) {
                        return@runOnUiThread
                    }
                    // Reloads to show the stored state, which rebuilds the tabs and empties the
                    // password fields.
                    load()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    busy = false
                    btn.isEnabled = true
                    showError(e)
                }
            }
        }
    }

    /**
     * Not guarded by busy and does not reload; only the result message is shown.
     */
    private fun resendEmail() {
        val token = session.token ?: return goLogin()
        val server = session.server ?: return goLogin()
        thread {
            try {
                val result = api.reenviarEmailOpciones(token, server)
                runOnUiThread {
                    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                runOnUiThread { showError(e) }
            }
        }
    }

    /**
     * A selected chip gets bold light text on a dark red background; the others are transparent
     * with dark text.
     */
    private fun chipButton(label: String, selected: Boolean, onClick: () -> Unit): TextView {
        return TextView(this).apply {
            text = label
            setPadding(18, 12, 18, 12)
            textSize = 12f
            setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(if (selected) 0xFFF5E8CE.toInt() else 0xFF4E372D.toInt())
            setBackgroundColor(if (selected) 0xFF8F1111.toInt() else 0x00000000)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginEnd = 6
            layoutParams = lp
            setOnClickListener { onClick() }
        }
    }

    private fun tabLayout() = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun sectionTitle(text: String) = TextView(this).apply {
        this.text = text; setTextColor(0xFF2A1D19.toInt()); setTypeface(null, Typeface.BOLD)
        textSize = 13f; setPadding(0, 14, 0, 8)
    }

    private fun label(text: String) = TextView(this).apply {
        this.text = text; setTextColor(0xFF4E372D.toInt()); textSize = 12f; setPadding(0, 6, 0, 2)
    }

    private fun value(text: String) = TextView(this).apply {
        this.text = text; setTextColor(0xFF7A0A0A.toInt()); setTypeface(null, Typeface.BOLD)
        textSize = 13f; setPadding(0, 0, 0, 6)
    }

    private fun hint(text: String) = TextView(this).apply {
        this.text = text; setTextColor(0xFF4A2F20.toInt()); textSize = 12f; setPadding(0, 0, 0, 8)
    }

    /**
     * When both flags are set, password takes precedence over email.
     */
    private fun input(password: Boolean = false, email: Boolean = false) = EditText(this).apply {
        inputType = when {
            password -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            email -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> InputType.TYPE_CLASS_TEXT
        }
        setBackgroundColor(0xFFFFF8E7.toInt())
        setPadding(10, 10, 10, 10)
        setTextColor(0xFF241F1C.toInt())
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { bottomMargin = 6 }
    }

    private fun checkBox(text: String, checked: Boolean) = CheckBox(this).apply {
        this.text = text
        isChecked = checked
        setTextColor(0xFF2A1D19.toInt())
    }

    /**
     * The selected index is clamped into range; for example, -1 becomes 0, and 7 on a five-item
     * list becomes 4. An empty list gets no selection.
     */
    private fun spinner(labels: List<String>, selected: Int) = Spinner(this).apply {
        val adapter = ArrayAdapter(this@OpcionesActivity, android.R.layout.simple_spinner_item, labels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        this.adapter = adapter
        if (labels.isNotEmpty()) setSelection(selected.coerceIn(0, labels.lastIndex))
    }

    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
