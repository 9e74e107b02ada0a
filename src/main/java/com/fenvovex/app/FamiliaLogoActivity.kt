/*
 * Lets a logged-in user pick an image as the family logo, check and preview it, then upload it.
 * onCreate first confirms a session, then wires the drawer header, the pick button and a save
 * button that starts disabled. The picker callback rejects HEIC/HEIF, empty or oversized files and
 * stores the bytes, MIME type and file name in three fields that save() later reads. Save is
 * enabled only after a successful pick. save() uploads on a background thread and posts the result
 * back to the UI thread, closing the screen on success.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

/**
 * Image picker and upload screen for the family logo.
 */
class FamiliaLogoActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    private lateinit var api: ApiClient
    private lateinit var drawer: DrawerLayout
    private lateinit var header: IngameHeader

    /**
     * The picked image, which stays null until the picker callback accepts a file; save() refuses
     * to upload while it is null.
     */
    private var selectedBytes: ByteArray? = null
    private var selectedMime = "image/jpeg"
    private var selectedName = "logo.jpg"

    /**
     * Registered as a field initializer so that the launcher exists before the activity is
     * started, which the activity-result API requires.
     */
    private val pickImage: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri: Uri? ->
        if (uri == null) return@registerForActivityResult
        try {
            // A null or blank type from the resolver falls back to "image/jpeg".
            val mime = contentResolver.getType(uri).orEmpty().ifBlank { "image/jpeg" }
            val lower = mime.lowercase()
            if (lower.contains("heic") || lower.contains("heif")) {
                Toast.makeText(this, R.string.familia_logo_heic, Toast.LENGTH_LONG).show()
                return@registerForActivityResult
            }
            val name = uri.lastPathSegment?.substringAfterLast('/') ?: "logo.jpg"
            // A null stream counts as a read failure, as do the empty and oversized cases below.
            val bytes = contentResolver.openInputStream(uri)?.use { it.readBytesUpTo(4 shl 20) } ?: run {
                Toast.makeText(this, R.string.familia_logo_read_error, Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            if (bytes.isEmpty()) {
                Toast.makeText(this, R.string.familia_logo_read_error, Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            // The limit is 4 shl 20 = 4,194,304 bytes, so a file of exactly 4 MiB passes.
            if (bytes.size > 4 shl 20) {
                Toast.makeText(this, R.string.familia_logo_too_big, Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            selectedBytes = bytes
            selectedMime = mime
            // A segment with no dot, such as "12", is sent as "logo.jpg".
            selectedName = if (name.contains('.')) name else "logo.jpg"

            val preview = findViewById<ImageView>(R.id.familiaEditPreview)
            // decodeByteArray returns null for data it cannot decode; the preview then stays as it
            // was, but save is still enabled.
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            if (bmp != null) {
                preview.setImageBitmap(bmp)
                preview.visibility = View.VISIBLE
            }
            findViewById<Button>(R.id.btnFamiliaEditSave).isEnabled = true
        } catch (_: Exception) {
            Toast.makeText(this, R.string.familia_logo_read_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionStore(this)
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))
        // Returning before setContentView leaves drawer and header uninitialized, which is why
        // onDestroy and onResume check isInitialized.
        if (!session.isLoggedIn()) {
            goLogin()
            return
        }

        setContentView(R.layout.activity_familia_edit)
        drawer = findViewById(R.id.drawerLayout)
        header = IngameHeader(this, session, api)
        header.setup(
            drawer,
            findViewById<ListView>(R.id.menuList),
            "familia",
            { doLogout() },
        )

        findViewById<TextView>(R.id.familiaEditBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.familiaEditTitle).text = getString(R.string.familia_upload_logo)
        findViewById<TextView>(R.id.familiaEditHint).apply {
            text = getString(R.string.familia_logo_hint)
            visibility = View.VISIBLE
        }

        val pick = findViewById<Button>(R.id.btnFamiliaEditPick)
        pick.visibility = View.VISIBLE
        pick.setOnClickListener { pickImage.launch("image/*") }

        findViewById<Button>(R.id.btnFamiliaEditSave).apply {
            isEnabled = false
            setOnClickListener { save() }
        }
    }

    override fun onDestroy() {
        if (::header.isInitialized) header.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::header.isInitialized) header.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The back press first closes an open drawer and only otherwise leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(
            GravityCompat.START,
        ) else super.onBackPressed()
    }

    private fun doLogout() {
        // The token and server are read before session.clear() so the background logout still has
        // them; the screen does not wait for that request to finish.
        val t = session.token
        val s = session.server
        thread {
            if (t != null && s != null) api.logout(t, s)
        }
        session.clear()
        goLogin()
    }

    private fun save() {
        val t = session.token ?: return goLogin()
        val s = session.server ?: return goLogin()
        val bytes = selectedBytes
        if (bytes == null) {
            Toast.makeText(this, R.string.familia_logo_pick_first, Toast.LENGTH_SHORT).show()
            return
        }
        val btn = findViewById<Button>(R.id.btnFamiliaEditSave)
        val status = findViewById<TextView>(R.id.familiaEditStatus)
        // Disabling the button until the request ends prevents a second upload from a repeated
        // tap.
        btn.isEnabled = false
        status.visibility = View.GONE
        thread {
            try {
                // Runs off the main thread; the view changes are posted back with runOnUiThread.
                val msg = api.familiaUploadLogo(t, s, bytes, selectedName, selectedMime)
                runOnUiThread {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    btn.isEnabled = true
                    // A failure without a message shows the offline text in both the status line
                    // and the toast.
                    val msg = e.message ?: getString(R.string.offline_message)
                    status.text = msg
                    status.visibility = View.VISIBLE
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun goLogin() {
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing login screen, and
        // finish() removes this one.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
