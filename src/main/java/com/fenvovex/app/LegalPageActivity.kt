/*
 * Shows a privacy or terms page, or the changelog, chosen by the kind extra and fetched from the
 * API. onCreate builds the client and wires the buttons. load then fetches on a background thread
 * and posts the result to bindLegal or bindChangelog on the UI thread. The two bind methods toggle
 * the same views, so either the body and footer or the current line and entries are visible.
 */
package com.fenvovex.app

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.concurrent.thread

/** Muestra una página legal o el changelog obtenidos de la API. */
class LegalPageActivity : AppCompatActivity() {

    private lateinit var api: ApiClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_page)
        // trimEnd removes every trailing slash, so a base ending in "/api//" is stored as ending
        // in "/api".
        api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

        // A missing extra means changelog, and load also treats any unrecognised kind as
        // changelog.
        val kind = intent.getStringExtra(EXTRA_KIND) ?: KIND_CHANGELOG

        findViewById<View>(R.id.legalBack).setOnClickListener { finish() }
        findViewById<View>(R.id.legalFooterPrivacy).setOnClickListener {
            // A footer link does nothing when it points at the page already shown.
            if (kind != KIND_PRIVACY) openKind(KIND_PRIVACY)
        }
        findViewById<View>(R.id.legalFooterTerms).setOnClickListener {
            if (kind != KIND_TERMS) openKind(KIND_TERMS)
        }

        load(kind)
    }

    /**
     * Starts a fresh instance for the new kind and finishes this one, so legal pages replace each
     * other instead of piling up on the back stack.
     */
    private fun openKind(kind: String) {
        startActivity(
            Intent(this, LegalPageActivity::class.java).putExtra(EXTRA_KIND, kind)
        )
        finish()
    }

    private fun load(kind: String) {
        findViewById<ProgressBar>(R.id.legalProgress).visibility = View.VISIBLE
        // The request runs off the main thread. Every view change is posted back through
        // runOnUiThread, because views may only be touched on the UI thread.
        thread {
            try {
                when (kind) {
                    KIND_PRIVACY -> {
                        val page = api.legalPrivacy()
                        runOnUiThread { bindLegal(page) }
                    }
                    KIND_TERMS -> {
                        val page = api.legalTerms()
                        runOnUiThread { bindLegal(page) }
                    }
                    else -> {
                        val page = api.legalChangelog()
                        runOnUiThread { bindChangelog(page) }
                    }
                }
            } catch (error: Exception) {
                // Only request failures reach here, since binding runs later on the UI thread. The
                // exception message is shown, or offline_message if the exception has none.
                runOnUiThread {
                    findViewById<ProgressBar>(R.id.legalProgress).visibility = View.GONE
                    Toast.makeText(
                        this,
                        error.message ?: getString(R.string.offline_message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private fun bindLegal(page: LegalPageDto) {
        findViewById<ProgressBar>(R.id.legalProgress).visibility = View.GONE
        findViewById<TextView>(R.id.legalTitle).text = page.title
        findViewById<TextView>(R.id.legalCurrentLine).visibility = View.GONE
        findViewById<LinearLayout>(R.id.legalEntries).visibility = View.GONE
        findViewById<TextView>(R.id.legalEmpty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.legalFooter).visibility = View.VISIBLE

        val bodyView = findViewById<TextView>(R.id.legalBody)
        bodyView.visibility = View.VISIBLE
        bodyView.text = html(page.html)
    }

    private fun bindChangelog(page: ChangelogPageDto) {
        findViewById<ProgressBar>(R.id.legalProgress).visibility = View.GONE
        findViewById<TextView>(R.id.legalTitle).text = page.title
        findViewById<TextView>(R.id.legalBody).visibility = View.GONE
        findViewById<LinearLayout>(R.id.legalFooter).visibility = View.GONE

        val currentLine = findViewById<TextView>(R.id.legalCurrentLine)
        currentLine.visibility = View.VISIBLE
        currentLine.text = page.currentLine

        val empty = findViewById<TextView>(R.id.legalEmpty)
        val entriesBox = findViewById<LinearLayout>(R.id.legalEntries)
        // Cleared first so that binding again does not append a second copy of the entries.
        entriesBox.removeAllViews()

        if (page.entries.isEmpty()) {
            entriesBox.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty.text = page.empty
            return
        }

        empty.visibility = View.GONE
        entriesBox.visibility = View.VISIBLE
        page.entries.forEachIndexed { index, entry ->
            val heading = TextView(this).apply {
                text = getString(R.string.changelog_entry_heading, entry.version, entry.publishedAt)
                setTextColor(0xFFF48406.toInt())
                textSize = 15f
                // The first heading gets 8 px of top padding and later ones get 18 px. setPadding
                // takes pixels.
                setPadding(0, if (index == 0) 8 else 18, 0, 8)
                setTypeface(typeface, android.graphics.Typeface.BOLD)
            }
            entriesBox.addView(heading)

            val body = TextView(this).apply {
                // A blank html, including one that is whitespace only, shows releaseNoNotes
                // instead of rendered HTML. The next line gives that text its own colour.
                text = if (entry.html.isBlank()) page.releaseNoNotes else html(entry.html)
                setTextColor(if (entry.html.isBlank()) 0xFF888888.toInt() else 0xFFCCCCCC.toInt())
                textSize = 13f
                setLineSpacing(3f, 1f)
                setPadding(0, 0, 0, 14)
            }
            entriesBox.addView(body)

            // Dividers go only between entries. With three entries, one follows index 0 and one
            // follows index 1, with none after index 2.
            if (index < page.entries.lastIndex) {
                val divider = View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                    ).apply { bottomMargin = 4 }
                    setBackgroundColor(0x408B0000)
                }
                entriesBox.addView(divider)
            }
        }
    }

    /**
     * FROM_HTML_MODE_LEGACY separates block-level elements with blank lines.
     */
    private fun html(raw: String): CharSequence =
        Html.fromHtml(raw, Html.FROM_HTML_MODE_LEGACY)

    companion object {
        // Key of the intent extra that onCreate reads and openKind sets. Its values are the three
        // KIND constants.
        const val EXTRA_KIND = "kind"
        const val KIND_CHANGELOG = "changelog"
        const val KIND_PRIVACY = "privacy"
        const val KIND_TERMS = "terms"
    }
}
