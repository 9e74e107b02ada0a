package com.fenvovex.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.InputStream

/** Starts the game server's stand-in once per JVM (stubs/StandInServer.java) and drives screens against it. */
object Screens {
    /** The stand-in listens where the app's api_base_url points. */
    fun startServer() {
        val base = RuntimeEnvironment.getApplication().getString(R.string.api_base_url)
        StandInServer.start(Uri.parse(base).port, StandInServer.DEFAULT_DATA_DIR)
        StandInServer.reset()
    }

    /** A session as LoginActivity leaves it after logging in to the stand-in. */
    fun logIn() {
        val session = SessionStore(RuntimeEnvironment.getApplication())
        session.token = "stub-token"
        session.server = "es1"
        session.username = "capo"
        session.applyFeatures(true, true, true)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        val i = intent ?: Intent(RuntimeEnvironment.getApplication(), cls)
        return Robolectric.buildActivity(cls, i).setup()
    }

    /** Runs the main looper until [done] holds, while background threads talk to the stand-in. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Visible texts below [root], in layout order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun waitForText(activity: Activity, text: String) =
        waitUntil("'$text' on ${activity.javaClass.simpleName}") { texts(activity).any { text in it } }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitForToast(text: String) = waitUntil("toast '$text'") { lastToast()?.contains(text) == true }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun clickText(root: View, text: String) {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val view = find(root) ?: fail("no view with text '$text'").let { return }
        var target: View? = view
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A picked file of [size] zero bytes that counts how many of them were read. */
class LargeFile(private val size: Long) : InputStream() {
    var read = 0L
        private set

    override fun read() = if (read < size) { read++; 0 } else -1

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = minOf(len.toLong(), size - read).toInt()
        read += n
        return if (n > 0) n else -1
    }
}
