/*
 * Finds each generated binding class by listing the databinding source folder, calls its static
 * inflate by reflection and fails with the binding's name on the first error. A layout that lacks
 * a view its binding looks up, or holds that view with another type, therefore fails this test.
 */
package com.fenvovex.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every layout holds the views its binding class (and so its screen) looks up, with their types. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // The app theme is applied so that theme attributes in the layouts resolve during
        // inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_FenvoVex)
        val inflater = LayoutInflater.from(context)
        // list() returns null when the folder is missing, so !! fails at once; each file name
        // minus .java is used as a class name.
        val bindings = File("src/main/java/com/fenvovex/app/databinding").list()!!.map { it.removeSuffix(".java") }
        // The lower bound stops an empty or wrong folder from passing with nothing checked.
        assertTrue(bindings.size >= 74)
        for (name in bindings) {
            val cls = Class.forName("com.fenvovex.app.databinding.$name")
            try {
                // Boolean::class.java is the primitive boolean, which matches the generated static
                // method, so invoke takes null as its receiver.
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, FrameLayout(context), false)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Reflection wraps the real error, so it is unwrapped and tagged with the
                // binding's name.
                throw AssertionError("$name: ${e.targetException}", e.targetException)
            }
        }
    }
}
