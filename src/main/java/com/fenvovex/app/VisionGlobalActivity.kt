/*
 * Shows a table that summarizes every building's resources, hourly production, building counts,
 * points, rooms and troops, with a navigation drawer header. onCreate sends a user with no session
 * to login; otherwise it wires the header and calls loadVision. loadVision fetches the data on a
 * background thread and passes it to bindVision on the UI thread. bindVision clears the
 * TableLayout and rebuilds it row by row: a label cell, one cell per building, then a total cell.
 * The cell factories share size and padding and differ only in colors.
 */
package com.fenvovex.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.concurrent.thread

class VisionGlobalActivity : AppCompatActivity() {
  private lateinit var session: SessionStore
  private lateinit var api: ApiClient
  private lateinit var drawer: DrawerLayout
  private lateinit var header: IngameHeader

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    session = SessionStore(this)
    api = ApiClient(getString(R.string.api_base_url).trimEnd('/'))

    // This check runs before setContentView, so a logged-out user never inflates the layout and
    // drawer and header stay uninitialized. The isInitialized guards in onDestroy and onResume
    // depend on that.
    if (!session.isLoggedIn()) {
      goLogin()
      return
    }

    setContentView(R.layout.activity_vision_global)

    drawer = findViewById(R.id.drawerLayout)
    header = IngameHeader(this, session, api)
    // The header receives the drawer, the menu list and this screen's key, and it calls doLogout
    // when logout is chosen.
    header.setup(
      drawer = drawer,
      menuList = findViewById(R.id.menuList),
      currentScreen = "vision_global",
      onLogout = { doLogout() }
    )

    loadVision()
  }

  override fun onDestroy() {
    if (this::header.isInitialized) header.onDestroy()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    if (this::header.isInitialized) header.onResume()
  }

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    // The first back press only closes an open drawer. A later press opens OverviewActivity and
    // finishes this activity, so this screen does not remain behind it.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START)
      return
    }
    startActivity(Intent(this, OverviewActivity::class.java))
    finish()
  }

  private fun doLogout() {
    // Token and server are copied before session.clear() so the background logout call still has
    // them. The session is cleared and login opens without waiting for that call.
    val token = session.token
    val server = session.server
    thread {
      if (token != null && server != null) {
        api.logout(token, server)
      }
    }
    session.clear()
    goLogin()
  }

  private fun loadVision() {
    // A missing token or server sends the user to login. `return goLogin()` compiles because
    // goLogin returns Unit.
    val token = session.token ?: return goLogin()
    val server = session.server ?: return goLogin()

    setLoading(true)
    // The fetch runs off the main thread and view work is posted back with runOnUiThread. The
    // outer catch covers a failed fetch and the inner one a failed bind. Both hide the loading
    // view and show the exception message, or offline_message when there is none.
    thread {
      try {
        val data = api.visionGlobal(token, server)
        runOnUiThread {
          try {
            bindVision(data)
          } catch (ex: Exception) {
            Toast.makeText(this, ex.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
          } finally {
            setLoading(false)
          }
        }
      } catch (ex: Exception) {
        runOnUiThread {
          setLoading(false)
          Toast.makeText(this, ex.message ?: getString(R.string.offline_message), Toast.LENGTH_LONG).show()
        }
      }
    }
  }

  private fun setLoading(show: Boolean) {
    findViewById<View>(R.id.visionLoading).visibility = if (show) View.VISIBLE else View.GONE
  }

  private fun bindVision(data: VisionGlobalDto) {
    findViewById<TextView>(R.id.visionTitle).text = data.labels.heading.uppercase()
    val table = findViewById<TableLayout>(R.id.visionTable)
    table.removeAllViews()

    val labels = data.labels
    val buildings = data.buildings
    val totals = data.totals

    // The title spans the building columns plus the total column, next to an empty corner cell.
    // With 3 buildings, the span is 4, so the title covers columns 2 to 5 of 5.
    addHeaderRow(table, labels.heading, buildings.size + 1)

    // With no buildings, the table shows only the heading and one row holding noBuildings. Every
    // other section is skipped.
    if (buildings.isEmpty()) {
      addLabelRow(table, labels.colBuilding, listOf(labels.noBuildings), null)
      return
    }

    // Each building's coords appear in brackets, and the total label is the last value, which
    // addBeigeRow draws in header style.
    addBeigeRow(
      table,
      labels.colBuilding,
      buildings.map { "[${it.coords}]" } + labels.total
    )

    // A spacer needs one cell per column: the label, each building and the total, hence
    // buildings.size + 2.
    addSpacer(table, buildings.size + 2)

    // Each resource label has two lines: the resource name, then maxSuffix.
    addResourceRow(table, "${labels.resWeapons}\n${labels.maxSuffix}", buildings.map { it.arm }, totals.arm)
    addResourceRow(table, "${labels.resAmmo}\n${labels.maxSuffix}", buildings.map { it.mun }, totals.mun)
    addResourceRow(table, "${labels.resAlcohol}\n${labels.maxSuffix}", buildings.map { it.alc }, totals.alc)
    addResourceRow(table, "${labels.resDollars}\n${labels.maxSuffix}", buildings.map { it.dol }, totals.dol)

    addSpacer(table, buildings.size + 2)

    addProdRow(table, labels.perHourWeapons, buildings.map { it.armProd }, totals.armProd)
    addProdRow(table, labels.perHourAmmo, buildings.map { it.munProd }, totals.munProd)
    addProdRow(table, labels.perHourAlcohol, buildings.map { it.alcProd }, totals.alcProd)
    addProdRow(table, labels.perHourDollars, buildings.map { it.dolProd }, totals.dolProd)

    addSpacer(table, buildings.size + 2)

    addPlainRow(
      table,
      labels.buildingCount,
      buildings.map { it.buildings.toString() } + totals.buildings.toString()
    )
    addPlainRow(
      table,
      labels.points,
      buildings.map { it.buildingPointsFmt } + totals.buildingPointsFmt
    )

    addSpacer(table, buildings.size + 2)

    addHeaderRow(table, labels.roomsHeading, buildings.size + 1)
    // Each room entry's values fill the building columns in the order given, and the entry's total
    // goes in the last cell.
    data.habitaciones.forEach { h ->
      addPlainRow(
        table,
        h.label,
        h.values.map { it.toString() } + h.total.toString()
      )
    }

    addSpacer(table, buildings.size + 2)

    addHeaderRow(table, labels.troopsHeading, buildings.size + 1)
    data.tropas.forEach { t ->
      val values = t.values.mapIndexed { i, v ->
        val q = t.queued.getOrElse(i) { 0 }
        if (q > 0) "$v +$q" else v.toString()
      }
      val totalText = if (t.totalQueued > 0) "${t.total} +${t.totalQueued}" else t.total.toString()
      addPlainRow(table, t.label, values + totalText)
    }
  }

  /**
   * The empty first cell sits over the label column, so the title starts above the building
   * columns.
   */
  private fun addHeaderRow(table: TableLayout, title: String, spanExtra: Int) {
    val row = TableRow(this)
    row.addView(headerCell(""))
    val c = headerCell(title)
    c.layoutParams = TableRow.LayoutParams().apply { span = spanExtra }
    row.addView(c)
    table.addView(row)
  }

  private fun addSpacer(table: TableLayout, cols: Int) {
    val row = TableRow(this)
    repeat(cols) {
      val c = headerCell(" ")
      c.minHeight = dp(6)
      row.addView(c)
    }
    table.addView(row)
  }

  /**
   * The last value is the total column, so it gets header styling and the rest are beige. A
   * one-item list therefore yields only a header-styled cell.
   */
  private fun addBeigeRow(table: TableLayout, label: String, values: List<String>) {
    val row = TableRow(this)
    row.addView(headerCell(label))
    values.forEachIndexed { index, value ->
      if (index == values.lastIndex) {
        row.addView(headerCell(value))
      } else {
        row.addView(beigeCell(value))
      }
    }
    table.addView(row)
  }

  private fun addPlainRow(table: TableLayout, label: String, values: List<String>) {
    val row = TableRow(this)
    row.addView(headerCell(label))
    values.forEachIndexed { index, value ->
      if (index == values.lastIndex) {
        row.addView(headerCell(value))
      } else {
        row.addView(beigeCell(value))
      }
    }
    table.addView(row)
  }

  /**
   * The total is appended only when it is non-null; a null total leaves the values unchanged.
   */
  private fun addLabelRow(table: TableLayout, label: String, values: List<String>, total: String?) {
    addPlainRow(table, label, if (total != null) values + total else values)
  }

  private fun addResourceRow(table: TableLayout, label: String, cells: List<VisionGlobalResourceCellDto>, total: VisionGlobalResourceCellDto) {
    val row = TableRow(this)
    row.addView(headerCell(label))
    cells.forEach { cell -> row.addView(resourceCell(cell, false)) }
    // The total cell is added last with isTotal set, which gives it the dark red background and
    // light default text.
    row.addView(resourceCell(total, true))
    table.addView(row)
  }

  private fun addProdRow(table: TableLayout, label: String, cells: List<VisionGlobalProdCellDto>, total: VisionGlobalProdCellDto) {
    val row = TableRow(this)
    row.addView(headerCell(label))
    cells.forEach { cell -> row.addView(prodCell(cell, false)) }
    row.addView(prodCell(total, true))
    table.addView(row)
  }

  private fun headerCell(text: String): TextView {
    return TextView(this).apply {
      this.text = text
      setTextColor(0xFFF5E8CE.toInt())
      setBackgroundColor(0xFF8F1111.toInt())
      setTypeface(null, Typeface.BOLD)
      textSize = 11f
      gravity = Gravity.CENTER
      setPadding(dp(8), dp(6), dp(8), dp(6))
      minWidth = dp(88)
    }
  }

  private fun beigeCell(text: String): TextView {
    return TextView(this).apply {
      this.text = text
      setTextColor(0xFF241F1C.toInt())
      setBackgroundColor(0xFFE6D8B8.toInt())
      textSize = 11f
      gravity = Gravity.CENTER
      setPadding(dp(8), dp(6), dp(8), dp(6))
      minWidth = dp(88)
    }
  }

  private fun resourceCell(cell: VisionGlobalResourceCellDto, isTotal: Boolean): TextView {
    return TextView(this).apply {
      // Incoming text goes on a second line only when it is non-blank.
      val sb = StringBuilder().append(cell.text)
      if (!cell.incomingText.isNullOrBlank()) {
        sb.append('\n').append(cell.incomingText)
      }
      text = sb.toString()
      setBackgroundColor(if (isTotal) 0xFF8F1111.toInt() else 0xFFE6D8B8.toInt())
      // The text color comes from the server string. If parsing fails, the fallback is light text
      // on the total cell and blue on building cells.
      setTextColor(parseColor(cell.color, if (isTotal) 0xFFF5E8CE.toInt() else 0xFF0D5EA8.toInt()))
      textSize = 11f
      gravity = Gravity.CENTER
      setTypeface(null, Typeface.BOLD)
      setPadding(dp(8), dp(6), dp(8), dp(6))
      minWidth = dp(88)
    }
  }

  private fun prodCell(cell: VisionGlobalProdCellDto, isTotal: Boolean): TextView {
    return TextView(this).apply {
      text = cell.text
      setBackgroundColor(if (isTotal) 0xFF8F1111.toInt() else 0xFFE6D8B8.toInt())
      // Unlike resourceCell, the fallback text color here is green for total and building cells
      // alike; only the background changes.
      setTextColor(parseColor(cell.color, 0xFF008F2B.toInt()))
      textSize = 11f
      gravity = Gravity.CENTER
      setTypeface(null, Typeface.BOLD)
      setPadding(dp(8), dp(6), dp(8), dp(6))
      minWidth = dp(88)
    }
  }

  /**
   * Color.parseColor throws on unrecognized strings. Catching Exception makes any bad or empty
   * color fall back instead of aborting the bind.
   */
  private fun parseColor(value: String, fallback: Int): Int {
    return try {
      Color.parseColor(value)
    } catch (_: Exception) {
      fallback
    }
  }

  /**
   * Converts dp to pixels for the current screen density, and toInt truncates. At density 2.0,
   * dp(8) returns 16.
   */
  private fun dp(value: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
  }

  /**
   * Finishing here means pressing back on the login screen does not return to this activity.
   */
  private fun goLogin() {
    startActivity(Intent(this, LoginActivity::class.java))
    finish()
  }
}
