package com.fenvovex.app

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every call runs synchronously through OkHttp's execute(), so each method blocks its calling
 * thread until the response is read.
 */
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
) {
    /**
     * Throws ApiException on a non-2xx status, IOException on network failure, JSONException on a
     * malformed body.
     */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun clasificacionServidores(token: String, server: String): ClasificacionServidoresDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/clasificacion/servidores")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // use closes the response on every path, including the ApiException thrown below and the
        // return from inside the block.
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                // Any non-2xx status becomes ApiException, with the fixed text used when
                // messageFrom finds nothing usable in the body.
                throw ApiException(messageFrom(body, "No se pudo cargar la clasificación de servidores"))
            }
            val o = JSONObject(body)
            val arr = o.optJSONArray("servers") ?: JSONArray()
            val servers = mutableListOf<ClasificacionServidorItemDto>()
            for (i in 0 until arr.length()) {
                // getJSONObject throws JSONException if an entry is not an object, so one
                // malformed server entry fails the whole call instead of being skipped.
                val item = arr.getJSONObject(i)
                servers.add(
                    ClasificacionServidorItemDto(
                        slug = item.optString("slug", ""),
                        name = item.optString("name", item.optString("slug", "?")),
                        is_current = item.optBoolean("is_current", false),
                    ),
                )
            }
            return ClasificacionServidoresDto(
                page_title = o.optString("page_title", "Clasificación Servidores"),
                intro = o.optString("intro", ""),
                note = o.optString("note", ""),
                empty = o.optString("empty", "No hay servidores disponibles."),
                current_badge = o.optString("current_badge", "Tu servidor"),
                servers = servers,
            )
        }
    }

    /**
     * page goes into the query string as given. The response's own page value takes priority when
     * present.
     */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun salonFama(token: String, server: String, page: Int): SalonFamaDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/salon-fama?page=$page")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el salón de la fama"))
            }
            val o = JSONObject(body)
            val pArr = o.optJSONArray("podium") ?: JSONArray()
            val podium = mutableListOf<SalonFamaPodiumDto>()
            for (i in 0 until pArr.length()) {
                val p = pArr.getJSONObject(i)
                podium.add(
                    SalonFamaPodiumDto(
                        medal = p.optString("medal", "bronze"),
                        label = p.optString("label", ""),
                        vacant = p.optBoolean("vacant", true),
                        winner = p.optString("winner", ""),
                        total_loss = p.optString("total_loss", ""),
                        date = p.optString("date", ""),
                        battle_report_id = p.optInt("battle_report_id", 0),
                    ),
                )
            }
            val colsArr = o.optJSONArray("columns") ?: JSONArray()
            val columns = mutableListOf<String>()
            for (i in 0 until colsArr.length()) {
                // Column headers keep their array positions so they line up with each row's cells
                // by index.
                columns.add(colsArr.optString(i, ""))
            }
            val rowsArr = o.optJSONArray("rows") ?: JSONArray()
            val rows = mutableListOf<SalonFamaRowDto>()
            for (i in 0 until rowsArr.length()) {
                val r = rowsArr.getJSONObject(i)
                val cellsArr = r.optJSONArray("cells") ?: JSONArray()
                val cells = mutableListOf<String>()
                for (j in 0 until cellsArr.length()) {
                    cells.add(cellsArr.optString(j, ""))
                }
                rows.add(
                    SalonFamaRowDto(
                        rank = r.optInt("rank", 0),
                        name = r.optString("name", "?"),
                        attacker = r.optString("attacker", ""),
                        defender = r.optString("defender", ""),
                        battle_report_id = r.optInt("battle_report_id", 0),
                        cells = cells,
                    ),
                )
            }
            val rangeArr = o.optJSONArray("range_options") ?: JSONArray()
            val rangeOptions = mutableListOf<SalonFamaRangeDto>()
            for (i in 0 until rangeArr.length()) {
                val ro = rangeArr.getJSONObject(i)
                rangeOptions.add(
                    SalonFamaRangeDto(
                        page = ro.optInt("page", i + 1),
                        label = ro.optString("label", ""),
                    ),
                )
            }

            return SalonFamaDto(
                page_title = o.optString("page_title", "Salón de la fama"),
                note = o.optString("note", ""),
                empty = o.optString("empty", "Todavía no hay batallas esta semana."),
                podium_title = o.optString("podium_title", "Top 3 de la semana"),
                list_title = o.optString("list_title", "Resto de batallas de la semana"),
                section = o.optNullableString("section"),
                total_loss_label = o.optString("total_loss_label", "Total perdido"),
                view_label = o.optString("view_label", "VER"),
                page = o.optInt("page", page),
                per_page = o.optInt("per_page", 100).coerceAtLeast(1),
                total_pages = o.optInt("total_pages", 1).coerceAtLeast(1),
                total = o.optInt("total", rows.size),
                podium = podium,
                columns = columns,
                rows = rows,
                range_options = rangeOptions,
            )
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun opciones(token: String, server: String): OpcionesDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/opciones")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudieron cargar las opciones"))
            }
            val o = JSONObject(body)
            // Missing labels are passed on as an empty object, so parseOpcionesLabels always
            // receives a non-null object.
            val labelsJson = o.optJSONObject("labels") ?: JSONObject()
            val langs = o.optJSONArray("languages") ?: JSONArray()
            val languages = mutableListOf<OpcionesLanguageDto>()
            for (i in 0 until langs.length()) {
                val lo = langs.getJSONObject(i)
                languages.add(
                    OpcionesLanguageDto(
                        code = lo.optString("code", ""),
                        label = lo.optString("label", lo.optString("code", "")),
                    ),
                )
            }
            val warns = o.optJSONArray("warnings") ?: JSONArray()
            val warnings = mutableListOf<OpcionesWarningDto>()
            for (i in 0 until warns.length()) {
                val wo = warns.getJSONObject(i)
                warnings.add(
                    OpcionesWarningDto(
                        key = wo.optString("key", ""),
                        label = wo.optString("label", ""),
                        description = wo.optString("description", ""),
                        enabled = wo.optBoolean("enabled", true),
                    ),
                )
            }
            // Absent flags fall back to fixed defaults: email change and vacation activation are
            // allowed, while username update, vacation deactivation and pending deletion are not.
            // The grace period defaults to 7 days.
            return OpcionesDto(
                page_title = o.optString("page_title", "Opciones"),
                save_label = o.optString("save_label", "Usar ajustes"),
                username = o.optString("username", ""),
                can_update_username = o.optBoolean("can_update_username", false),
                current_email = o.optString("current_email", ""),
                can_change_email = o.optBoolean("can_change_email", true),
                pending_email = o.optNullableString("pending_email"),
                language = o.optString("language", "es"),
                languages = languages,
                disable_chat_bar = o.optBoolean("disable_chat_bar", false),
                warnings = warnings,
                building_sort = o.optInt("building_sort", 0),
                building_sort_desc = o.optBoolean("building_sort_desc", false),
                vacation_active = o.optBoolean("vacation_active", false),
                vacation_can_activate = o.optBoolean("vacation_can_activate", true),
                vacation_can_deactivate = o.optBoolean("vacation_can_deactivate", false),
                vacation_status = o.optString("vacation_status", ""),
                account_deletion_pending = o.optBoolean("account_deletion_pending", false),
                account_deletion_at = o.optNullableString("account_deletion_at"),
                account_deletion_grace_days = o.optInt("account_deletion_grace_days", 7),
                labels = parseOpcionesLabels(labelsJson),
            )
        }
    }

    // Parses one row of a ranking table; ids of 0 or less become null.
    private fun parseClasificacionRow(o: JSONObject): ClasificacionRowDto {
        val cellsArr = o.optJSONArray("cells") ?: JSONArray()
        val cells = mutableListOf<String>()
        for (j in 0 until cellsArr.length()) {
            cells.add(cellsArr.optString(j, ""))
        }
        // war_detail stays null when the row has no such object. Its absence is how a row without
        // war data is told apart.
        var warDetail: ClasificacionWarDetailDto? = null
        val wd = o.optJSONObject("war_detail")
        if (wd != null) {
            warDetail = ClasificacionWarDetailDto(
                finished = wd.optBoolean("finished", false),
                title = wd.optString("title", o.optString("name", "?")),
                start = wd.optString("start", "-"),
                end = wd.optString("end", ""),
                duration = wd.optString("duration", "-"),
                winner = wd.optString("winner", ""),
                battles = wd.optString("battles_fmt", "0"),
                points1 = wd.optString("points_f1", "0"),
                points2 = wd.optString("points_f2", "0"),
                daily_attacks = wd.optString("daily_attacks_fmt", "0"),
                difference = wd.optString("difference_fmt", "0"),
            )
        }
        return ClasificacionRowDto(
            rank = o.optInt("rank", 0),
            name = o.optString("name", "?"),
            is_me = o.optBoolean("is_me", false),
            player_id = o.optInt("player_id", 0).takeIf { it > 0 },
            alliance_id = o.optInt("alliance_id", 0).takeIf { it > 0 },
            alliance_tag = o.optNullableString("alliance_tag"),
            lang = o.optString("lang", "").ifBlank { null },
            vip = o.optBoolean("vip", false),
            vacation = o.optBoolean("vacation", false),
            attacker = o.optNullableString("attacker"),
            defender = o.optNullableString("defender"),
            battle_report_id = o.optInt("battle_report_id", 0).takeIf { it > 0 },
            cells = cells,
            war_detail = warDetail,
        )
    }

}
