/*
 * Checks the server for a newer APK, shows an update dialog and, on request, downloads the APK
 * into the cache and hands it to the system installer. Control runs from check through showDialog
 * and startDownload, then through downloadApk and installApk. The network and file work run on
 * background threads, and each view change is posted back through runOnUiThread. Two volatile
 * flags are shared across these threads: one limits optional prompts to one per process, and the
 * other stops a second dialog from stacking on an open one.
 */
package com.fenvovex.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request

object ApkUpdateChecker {
    /**
     * Set when an optional dialog is shown, and never cleared. After that, check skips optional
     * updates until the process restarts, while forced updates still prompt.
     */
    @Volatile
    private var optionalShownThisProcess = false
    /**
     * True while a dialog is showing. It is reset only by the dismiss listener.
     */
    @Volatile
    private var dialogOpen = false

    /** Consulta la versión actual y muestra el diálogo de actualización si procede. */
    fun check(activity: Activity) {
        if (activity.isFinishing) return
        // The status request runs off the main thread. Any failure is swallowed, so a failed check
        // shows nothing.
        thread {
            try {
                val baseUrl = activity.getString(R.string.api_base_url)
                val status = ApiClient(baseUrl).apkStatus(BuildConfig.VERSION_CODE)
                if (!status.updateAvailable) return@thread
                if (!status.force && optionalShownThisProcess) return@thread
                activity.runOnUiThread {
                    // Checks again because the activity may have closed while the request was
                    // running.
                    if (!activity.isFinishing) showDialog(activity, status)
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun showDialog(activity: Activity, status: ApkUpdateStatusDto) {
        if (dialogOpen || activity.isFinishing) return
        dialogOpen = true
        // The flag is set before the dialog is shown, so an optional prompt counts as seen even if
        // it is dismissed at once.
        if (!status.force) optionalShownThisProcess = true

        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_apk_update, null, false)
        val versionLabel = root.findViewById<TextView>(R.id.apkUpdateVersion)
        val notesView = root.findViewById<TextView>(R.id.apkUpdateNotes)
        val progress = root.findViewById<ProgressBar>(R.id.apkUpdateProgress)
        val percent = root.findViewById<TextView>(R.id.apkUpdatePercent)
        val btnLater = root.findViewById<Button>(R.id.apkUpdateLater)
        val btnDownload = root.findViewById<Button>(R.id.apkUpdateDownload)

        versionLabel.text = activity.getString(R.string.apk_update_version, status.versionName)
        if (status.notes.isBlank()) {
            notesView.visibility = View.GONE
        } else {
            notesView.text = status.notes
        }
        percent.text = "0%"

        // A forced dialog cannot be cancelled, and Later is hidden for it, so Download is the only
        // way out.
        val dialog = AlertDialog.Builder(activity)
            .setView(root)
            .setCancelable(!status.force)
            .create()

        btnLater.visibility = if (status.force) View.GONE else View.VISIBLE
        btnLater.setOnClickListener { dialog.dismiss() }

        btnDownload.setOnClickListener {
            startDownload(activity, status, progress, percent, btnDownload, btnLater)
        }

        // Both Later and cancel go through dismiss, so this listener is the single place that
        // clears dialogOpen.
        dialog.setOnDismissListener { dialogOpen = false }
        dialog.show()
    }

    private fun startDownload(
        activity: Activity,
        status: ApkUpdateStatusDto,
        progress: ProgressBar,
        percent: TextView,
        btnDownload: Button,
        btnLater: Button,
    ) {
        // On Android 8 and later, this app needs the install-unknown-apps permission. Without it,
        // this opens that settings page and returns without downloading, so the user must tap
        // Download again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.packageManager.canRequestPackageInstalls()) {
            Toast.makeText(activity, R.string.apk_update_allow_install, Toast.LENGTH_LONG).show()
            val settingsIntent = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:${activity.packageName}"),
            )
            activity.startActivity(settingsIntent)
            return
        }

        // Both buttons stay disabled until the download thread finishes, which stops a second
        // download from writing to the same file.
        btnDownload.isEnabled = false
        btnLater.isEnabled = false

        val baseUrl = activity.getString(R.string.api_base_url)
        // Ensures a slash separates the base URL from the path. For example, "apk/latest" becomes
        // "/apk/latest".
        val path = if (status.downloadPath.startsWith("/")) status.downloadPath else "/${status.downloadPath}"
        val downloadUrl = "$baseUrl$path"

        thread {
            try {
                val outFile = downloadApk(
                    url = downloadUrl,
                    activity = activity,
                    onProgress = { pct ->
                        activity.runOnUiThread {
                            progress.progress = pct
                            percent.text = "$pct%"
                        }
                    },
                )
                // Progress is forced to 100% because it stays at 0 when the length is unknown. The
                // buttons are re-enabled so the user can retry if the installer is abandoned.
                activity.runOnUiThread {
                    percent.text = "100%"
                    progress.progress = 100
                    installApk(activity, outFile)
                    btnDownload.isEnabled = true
                    btnLater.isEnabled = true
                }
            } catch (e: Exception) {
                // Shows the exception message, such as the apk_update_error text thrown by
                // downloadApk, and falls back to that string when the message is null.
                activity.runOnUiThread {
                    btnDownload.isEnabled = true
                    btnLater.isEnabled = true
                    Toast.makeText(
                        activity,
                        e.message ?: activity.getString(R.string.apk_update_error),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
        }
    }

    private fun downloadApk(
        url: String,
        activity: Activity,
        onProgress: (Int) -> Unit,
    ): File {
        // A separate client is used with a 10-minute read timeout for large transfers. That
        // timeout bounds each wait between reads, not the whole download.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        val req = Request.Builder().url(url).get().build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw IllegalStateException(activity.getString(R.string.apk_update_error))
            val body = resp.body ?: throw IllegalStateException(activity.getString(R.string.apk_update_error))
            // This is -1 when the server sends no length.
            val total = body.contentLength()
            val dir = File(activity.cacheDir, "apk").apply { if (!exists()) mkdirs() }
            // The file name is fixed, so each download overwrites the previous APK.
            val outFile = File(dir, "FenvoVex.apk")
            body.byteStream().use { input ->
                FileOutputStream(outFile).use { out ->
                    val buf = ByteArray(16_384)
                    var downloaded = 0L
                    while (true) {
                        val read = input.read(buf)
                        if (read == -1) break
                        out.write(buf, 0, read)
                        downloaded += read
                        // Multiplying as a Long avoids overflow. For example, 1,250,000 bytes of
                        // 5,000,000 gives 125,000,000 / 5,000,000 = 25.
                        val pct = if (total > 0L) ((downloaded * 100L) / total).toInt().coerceIn(0, 100) else 0
                        // Called once per read, with at most 16,384 bytes per read.
                        onProgress(pct)
                    }
                    out.flush()
                }
            }
            return outFile
        }
    }

    private fun installApk(activity: Activity, file: File) {
        // The file is shared as a content URI built from the authority packageName plus
        // ".fileprovider". If no FileProvider path covers cache/apk, getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            file,
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI, and NEW_TASK starts it in
            // its own task.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }
}
