package com.fenvovex.app

import android.widget.EditText
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun server() = Screens.startServer()

    @Test
    fun serverListAndLogin() {
        val activity = Screens.launch(LoginActivity::class.java).get()
        Screens.waitUntil("servers") { activity.findViewById<Spinner>(R.id.spinnerServer).adapter?.count == 3 }
        println(Screens.texts(activity))
        activity.findViewById<EditText>(R.id.inputUser).setText("capo")
        activity.findViewById<EditText>(R.id.inputPassword).setText("secreto")
        Screens.click(activity, R.id.btnLogin)
        Screens.waitUntil("login") { activity.isFinishing }
        assertEquals(OverviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(SessionStore(activity).isLoggedIn())
    }
}
