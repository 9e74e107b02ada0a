package com.fenvovex.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Spinner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (surefire's default names leave it out): starts the game server's stand-in, launches the
 * manifest's launcher activity under Robolectric, prints the texts the screen shows and writes a PNG of it.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Screens.startServer()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val cls = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
            val activity: Activity = Robolectric.buildActivity(cls, launch).setup().get()
            Screens.waitUntil("the server list") { activity.findViewById<Spinner>(R.id.spinnerServer).adapter != null }
            val root = activity.window.decorView
            println("=== ${activity.javaClass.simpleName} ===")
            Screens.texts(root).forEach { println(it) }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== screenshot: ${png.absolutePath} ===")
        } finally {
            StandInServer.stop()
        }
    }
}
