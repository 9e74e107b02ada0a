/*
 * Counts tracked TextViews down once per second on the main looper, writing each value through
 * LiveTimerUtil.formatHms. track seeds a view, start and stop schedule or cancel the
 * self-reposting tick, and clear forgets the views without stopping the tick. A countdown reaching
 * zero queues one delayed onZero call.
 */
package com.fenvovex.app

import android.os.Handler
import android.os.Looper
import android.widget.TextView

/** Ticks visible timer TextViews every second. */
class LiveCountdownController(
    private val onZero: () -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val items = mutableListOf<Item>()
    private var reloadQueued = false

    private data class Item(val view: TextView, var seconds: Int)

    private val tick = object : Runnable {
        override fun run() {
            var needsReload = false
            for (item in items) {
                val next = (item.seconds - 1).coerceAtLeast(0)
                // Only a step from positive to zero counts, so an item at 1 queues a reload, while
                // one already at 0 stays at 0 and queues nothing.
                if (item.seconds > 0 && next == 0) needsReload = true
                item.seconds = next
                item.view.text = LiveTimerUtil.formatHms(next)
            }
            if (needsReload) queueReload()
            handler.postDelayed(this, 1000)
        }
    }

    fun clear() {
        items.clear()
    }

    fun track(view: TextView, seconds: Int) {
        if (seconds <= 0) return
        view.text = LiveTimerUtil.formatHms(seconds)
        items.add(Item(view, seconds))
    }

    fun start() {
        // Removing first keeps repeated start() calls from running two tick loops. The first tick
        // comes a second after start, as every later one does.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    private fun queueReload() {
        // Zero crossings within the 800 ms wait share a single onZero call.
        if (reloadQueued) return
        reloadQueued = true
        handler.postDelayed({
            reloadQueued = false
            onZero()
        }, 800)
    }
}
