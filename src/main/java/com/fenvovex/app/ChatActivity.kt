/*
 * Shows a two-tab chat screen (global and alliance) that fetches messages on worker threads and
 * applies each result back on the UI thread via runOnUiThread. While the screen is resumed, a
 * main-looper Handler reruns a silent load every POLL_MS. Each load goes through loadChat, whose
 * loading flag allows only one request at a time, and then bindChat, which compares a fingerprint
 * so the message list is rebuilt only when it changed. Sending a message posts it and then forces
 * a reload, and translations are cached per message id. A missing session token or server sends
 * the user to LoginActivity.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class ChatActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    /**
     * Nullable because onCreate returns before creating it when the user is not logged in;
     * onResume and onDestroy reach it through a safe call.
     */
    private var header: IngameHeader? = null
    private lateinit var drawer: DrawerLayout

    /**
     * Channel id passed to the API, either "global" or "alliance"; only the tab click listeners
     * change it.
     */
    private var currentChannel = "global"
    /**
     * The loading and sending flags allow one fetch and one send in flight; canSend mirrors the
     * last value the server returned.
     */
    private var loading = false
    private var sending = false
    private var canSend = false
    /**
     * An empty value never matches a real fingerprint, so clearing it makes the next bindChat
     * rebuild the list.
     */
    private var lastFingerprint = ""
    /**
     * Set on resume, on a tab switch and after a send, and cleared only when a rebuild scrolls to
     * the bottom.
     */
    private var forceScrollNext = true

    /**
     * Translated text keyed by message id; showingTranslated holds the ids currently displayed
     * translated, and both are emptied on every tab switch.
     */
    private val translations = mutableMapOf<Int, String>()
    private val showingTranslated = mutableSetOf<Int>()

    private val liveHandler = Handler(Looper.getMainLooper())
    /**
     * Each run reposts itself, so a single removeCallbacks stops the whole chain. Silent loads
     * suppress error toasts.
     */
    private val pollTick = object : Runnable {
        override fun run() {
            loadChat(silent = true)
            liveHandler.postDelayed(this, POLL_MS)
        }
    }

    /**
     * The login check comes before setContentView, so an unauthenticated start leaves header null
     * and the layout unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        // trimEnd removes any number of trailing slashes from the base URL.
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        if (!session.isLoggedIn()) { goLogin(); return }

        setContentView(R.layout.activity_chat)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api).also {
            it.setup(drawer, findViewById(R.id.menuList), "chat") { doLogout() }
        }

        // Hidden because polling refreshes the list.
        findViewById<Button>(R.id.btnRefresh).visibility = View.GONE
        // Switching tabs clears the fingerprint and translation state so the new channel is fully
        // redrawn and scrolled to the bottom.
        findViewById<TextView>(R.id.chatTabGlobal).setOnClickListener {
            if (currentChannel != "global") {
                currentChannel = "global"
                lastFingerprint = ""
                forceScrollNext = true
                translations.clear()
                showingTranslated.clear()
                updateTabStyles()
                loadChat(silent = false)
            }
        }
        findViewById<TextView>(R.id.chatTabFamily).setOnClickListener {
            if (currentChannel != "alliance") {
                currentChannel = "alliance"
                lastFingerprint = ""
                forceScrollNext = true
                translations.clear()
                showingTranslated.clear()
                updateTabStyles()
                loadChat(silent = false)
            }
        }
        findViewById<Button>(R.id.btnSendChat).setOnClickListener { sendChat() }
        updateTabStyles()
    }

    override fun onDestroy() {
        liveHandler.removeCallbacks(pollTick)
        header?.onDestroy()
        super.onDestroy()
    }

    /**
     * Loads immediately with error toasts enabled, then schedules the first silent poll. Removing
     * callbacks first keeps a second resume from starting a parallel chain.
     */
    override fun onResume() {
        super.onResume()
        header?.onResume()
        if (!session.isLoggedIn()) return
        forceScrollNext = true
        loadChat(silent = false)
        liveHandler.removeCallbacks(pollTick)
        liveHandler.postDelayed(pollTick, POLL_MS)
    }

    override fun onPause() {
        liveHandler.removeCallbacks(pollTick)
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START)
        else super.onBackPressed()
    }

    /**
     * The selected tab gets the dark background with light text, and the other tab gets the
     * reverse.
     */
    private fun updateTabStyles() {
        val global = findViewById<TextView>(R.id.chatTabGlobal)
        val family = findViewById<TextView>(R.id.chatTabFamily)
        if (currentChannel == "global") {
            global.setBackgroundColor(0xFF8F1111.toInt())
            global.setTextColor(0xFFF5E8CE.toInt())
            family.setBackgroundColor(0xFFE8DCC0.toInt())
            family.setTextColor(0xFF4E372D.toInt())
        } else {
            family.setBackgroundColor(0xFF8F1111.toInt())
            family.setTextColor(0xFFF5E8CE.toInt())
            global.setBackgroundColor(0xFFE8DCC0.toInt())
            global.setTextColor(0xFF4E372D.toInt())
        }
    }

    /**
     * Token and server are read before session.clear so the worker thread can still send the
     * logout call. Its result is not awaited before going to the login screen.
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

    private fun loadChat(silent: Boolean) {
        // While a load is in flight, further calls return without fetching, including the one from
        // a tab switch; a load in flight that succeeds then loads the new tab instead of drawing.
        if (loading) return
        // Without a token or server, the user is sent to login and nothing is fetched.
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        loading = true
        // Captured so the response can be checked against the tab that is current when it arrives.
        val channel = currentChannel
        thread {
            try {
                val data = api.chat(token, server, channel)
                runOnUiThread {
                    loading = false
                    // A tab switch meanwhile was skipped above, so its channel is loaded now.
                    if (channel == currentChannel) bindChat(data) else loadChat(silent = false)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    loading = false
                    if (!silent) {
                        Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                    }
                    // An authentication failure is recognised by text in the ApiException message,
                    // which ends the session.
                    if (e is ApiException && (e.message?.contains("Token") == true || e.message?.contains("autenticado") == true)) {
                        session.clear()
                        goLogin()
                    }
                }
            }
        }
    }

    // Summary of the chat state, used to skip redrawing when nothing changed
    private fun fingerprint(data: ChatDto): String {
        // An empty list gives lastId 0. For example, 25 global messages ending at id 812 with
        // sending allowed and no info produce "global|25|812|true|".
        val last = data.messages.lastOrNull()
        val lastId = last?.id ?: 0
        return "${data.channel}|${data.messages.size}|$lastId|${data.canSend}|${data.infoMessage ?: ""}"
    }

    private fun isNearBottom(scroll: ScrollView): Boolean {
        val child = scroll.getChildAt(0) ?: return true
        // This is the distance between the content's bottom and the bottom of the visible area.
        // For example, a bottom of 2000 with height 800 and scrollY 1100 gives 100, which counts
        // as near. With no child, the result is true.
        val diff = child.bottom - (scroll.height + scroll.scrollY)
        return diff <= 120
    }

    /**
     * Send controls and the info banner are refreshed on every call, even when the early return
     * below skips rebuilding the messages.
     */
    private fun bindChat(data: ChatDto) {
        val fp = fingerprint(data)
        val unchanged = fp == lastFingerprint
        canSend = data.canSend

        val sendBtn = findViewById<Button>(R.id.btnSendChat)
        // The button also stays disabled while a send is in flight.
        sendBtn.isEnabled = canSend && !sending
        findViewById<EditText>(R.id.chatInput).isEnabled = canSend

        val info = findViewById<TextView>(R.id.chatChannelInfo)
        // A server infoMessage wins. Otherwise, in the alliance channel the name is shown with an
        // optional tag, e.g. tag "ABC" and name "Wolves" give "[ABC] Wolves".
        when {
            !data.infoMessage.isNullOrBlank() -> {
                info.visibility = View.VISIBLE
                info.text = data.infoMessage
            }
            data.channel == "alliance" && !data.allianceName.isNullOrBlank() -> {
                info.visibility = View.VISIBLE
                val tag = data.allianceTag?.takeIf { it.isNotBlank() }?.let { "[$it] " } ?: ""
                info.text = getString(R.string.chat_family_label, "$tag${data.allianceName}")
            }
            else -> info.visibility = View.GONE
        }

        if (unchanged) return

        val scroll = findViewById<ScrollView>(R.id.chatScroll)
        // Measured before the rows are replaced, so it reflects where the user had scrolled.
        val stickToBottom = forceScrollNext || isNearBottom(scroll)
        // Stored before the empty-list return, so an empty channel is not rebuilt on every poll.
        lastFingerprint = fp

        val host = findViewById<LinearLayout>(R.id.chatMessages)
        host.removeAllViews()

        val emptyView = findViewById<TextView>(R.id.chatEmpty)
        if (data.messages.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            emptyView.text = data.infoMessage ?: getString(
                if (data.channel == "alliance") R.string.chat_empty_family else R.string.chat_empty
            )
            // Returns without scrolling, so forceScrollNext stays set for the first non-empty
            // rebuild.
            return
        }
        emptyView.visibility = View.GONE

        data.messages.forEach { msg ->
            val row = layoutInflater.inflate(R.layout.item_chat_message, host, false)
            row.findViewById<TextView>(R.id.chatMsgAuthor).text = msg.senderName
            row.findViewById<TextView>(R.id.chatMsgDate).text = msg.date

            val textView = row.findViewById<TextView>(R.id.chatMsgText)
            val translateBtn = row.findViewById<TextView>(R.id.chatMsgTranslate)

            // A row shows the cached translation only if its id is marked as shown and the cached
            // text is not blank.
            val cached = translations[msg.id]
            val showingTr = showingTranslated.contains(msg.id) && !cached.isNullOrBlank()
            textView.text = if (showingTr) cached else msg.text
            translateBtn.text = if (showingTr) getString(R.string.chat_original) else getString(R.string.chat_translate)

            translateBtn.setOnClickListener {
                toggleTranslate(msg, textView, translateBtn)
            }

            if (msg.isOwn) {
                row.setBackgroundColor(0xFFE8DCC0.toInt())
            }
            host.addView(row)
        }

        if (stickToBottom) {
            forceScrollNext = false
            // Posted so the scroll runs after the new rows have been laid out.
            scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
        }
    }

    /**
     * Handles three cases in order: revert to the original, show the cached translation, or fetch
     * one. The button is disabled during a fetch so the same row cannot start a second request.
     */
    private fun toggleTranslate(msg: ChatMessageDto, textView: TextView, translateBtn: TextView) {
        if (showingTranslated.contains(msg.id)) {
            showingTranslated.remove(msg.id)
            textView.text = msg.text
            translateBtn.text = getString(R.string.chat_translate)
            return
        }
        val cached = translations[msg.id]
        if (!cached.isNullOrBlank()) {
            showingTranslated.add(msg.id)
            textView.text = cached
            translateBtn.text = getString(R.string.chat_original)
            return
        }

        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        translateBtn.isEnabled = false
        translateBtn.text = getString(R.string.chat_translating)

        thread {
            try {
                val translated = api.chatTranslate(token, server, msg.text)
                runOnUiThread {
                    translations[msg.id] = translated
                    // A row redrawn meanwhile shows the original; its next tap takes the cache.
                    if (textView.isAttachedToWindow) showingTranslated.add(msg.id)
                    textView.text = translated
                    translateBtn.text = getString(R.string.chat_original)
                    translateBtn.isEnabled = true
                }
            } catch (e: Exception) {
                runOnUiThread {
                    translateBtn.text = getString(R.string.chat_translate)
                    translateBtn.isEnabled = true
                    Toast.makeText(
                        this,
                        e.message ?: getString(R.string.chat_translate_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun sendChat() {
        // Ignored while sending is disabled by the server or a send is already in flight.
        if (!canSend || sending) return
        val token = session.token ?: run { goLogin(); return }
        val server = session.server ?: run { goLogin(); return }
        val input = findViewById<EditText>(R.id.chatInput)
        // Input is trimmed, so text made only of spaces counts as empty.
        val text = input.text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.chat_empty_input, Toast.LENGTH_SHORT).show()
            return
        }
        sending = true
        findViewById<Button>(R.id.btnSendChat).isEnabled = false
        thread {
            try {
                // The message is sent to the channel selected when this call runs.
                api.chatSend(token, server, currentChannel, text)
                runOnUiThread {
                    sending = false
                    input.setText("")
                    forceScrollNext = true
                    // Clearing the fingerprint forces the reload to rebuild and scroll down. If a
                    // load is already running, loadChat returns early and the next poll shows the
                    // new message.
                    lastFingerprint = ""
                    loadChat(silent = true)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    sending = false
                    // After a failure, the button is re-enabled according to the server's last
                    // canSend and the input text is kept.
                    findViewById<Button>(R.id.btnSendChat).isEnabled = canSend
                    Toast.makeText(this, e.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * finish removes this screen from the back stack.
     */
    private fun goLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Polling interval in milliseconds.
         */
        private const val POLL_MS = 3000L
    }
}
