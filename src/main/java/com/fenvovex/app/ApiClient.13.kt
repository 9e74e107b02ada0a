package com.fenvovex.app

import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/*
 * Client for the game's mobile API. Each request sends the bearer token and
 * the game server header, reads the body and parses the JSON into its DTO.
 */
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val jsonType: MediaType,
) {
    fun chat(token: String, server: String, channel: String): ChatDto {
        // The channel is URL-encoded so that any characters in it stay inside the query value.
        val ch = URLEncoder.encode(channel, "UTF-8")
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/chat?channel=$ch")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // use closes the response on every path. The body is read before the status check so that
        // error responses can supply their own message.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el chat"))
            }
            // A 2xx body that is not a JSON object makes the JSONObject constructor throw
            // JSONException, not ApiException.
            return parseChatDto(JSONObject(body))
        }
    }

    fun chatSend(token: String, server: String, channel: String, text: String): ChatMessageDto {
        val payload = JSONObject().put("channel", channel).put("text", text).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/chat")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo enviar el mensaje"))
            }
            val json = JSONObject(body)
            // The sent message is required; a 2xx response without a "message" object is rejected.
            val m = json.optJSONObject("message") ?: throw ApiException("Respuesta inválida")
            // Unlike the list parsed in parseChatDto, is_own defaults to true here and sender_name
            // defaults to "".
            return ChatMessageDto(
                id = m.optInt("id", 0),
                senderId = m.optInt("sender_id", 0),
                senderName = m.optString("sender_name", ""),
                text = m.optString("text", ""),
                date = m.optString("date", ""),
                isOwn = m.optBoolean("is_own", true),
            )
        }
    }

    fun chatTranslate(token: String, server: String, text: String, targetLang: String = "es"): String {
        val payload = JSONObject().put("text", text).put("target_lang", targetLang).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/chat/translate")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            // A blank error body becomes "{}" so that parsing cannot throw before the status check
            // runs. Success needs both a 2xx response and status "OK".
            val json = JSONObject(body.ifBlank { "{}" })
            if (!resp.isSuccessful || json.optString("status") != "OK") {
                throw ApiException(messageFrom(body, "No se pudo traducir"))
            }
            // A blank or missing translated_text counts as a failure rather than returning an
            // empty string.
            return json.optString("translated_text").ifBlank { throw ApiException("Traducción vacía") }
        }
    }

    /**
     * Message entries default to sender "?" and is_own false. The channel defaults to "global" and
     * every permission flag defaults to false.
     */
    private fun parseChatDto(json: JSONObject): ChatDto {
        // A missing "messages" array yields an empty list. An element that is not an object makes
        // getJSONObject throw.
        val arr = json.optJSONArray("messages") ?: JSONArray()
        val list = ArrayList<ChatMessageDto>()
        for (i in 0 until arr.length()) {
            val m = arr.getJSONObject(i)
            list.add(
                ChatMessageDto(
                    id = m.optInt("id", 0),
                    senderId = m.optInt("sender_id", 0),
                    senderName = m.optString("sender_name", "?"),
                    text = m.optString("text", ""),
                    date = m.optString("date", ""),
                    isOwn = m.optBoolean("is_own", false),
                )
            )
        }
        // optInt returns 0 for a missing key and also for JSON null, so both are checked first.
        // This keeps "no alliance" (null) apart from an alliance whose id is 0.
        val allianceId = if (json.opt("alliance_id") == null || json.opt("alliance_id") == JSONObject.NULL) {
            null
        } else {
            json.optInt("alliance_id")
        }
        return ChatDto(
            channel = json.optString("channel", "global"),
            hasAlliance = json.optBoolean("has_alliance", false),
            canReadAlliance = json.optBoolean("can_read_alliance", false),
            canSend = json.optBoolean("can_send", false),
            allianceId = allianceId,
            allianceName = json.optNullableString("alliance_name"),
            allianceTag = json.optNullableString("alliance_tag"),
            messages = list,
            message = json.optNullableString("message"),
        )
    }

    fun records(token: String, server: String): RecordsDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/records")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudieron cargar los records"))
            }
            val json = JSONObject(body)
            val blocks = ArrayList<RecordsBlockDto>()
            // Blocks keep this fixed order. A key that is absent or not an object is skipped, so
            // the result may hold fewer than five blocks.
            for (key in listOf("resources", "rooms", "training", "troops_attack", "troops_defense")) {
                val b = json.optJSONObject(key) ?: continue
                val arr = b.optJSONArray("rows") ?: JSONArray()
                val rows = ArrayList<RecordsRowDto>()
                for (i in 0 until arr.length()) {
                    val r = arr.getJSONObject(i)
                    rows.add(
                        RecordsRowDto(
                            name = r.optString("name", "?"),
                            mineFmt = if (r.has("mine_fmt")) r.optString("mine_fmt", "0") else null,
                            maxFmt = r.optString("max_fmt", r.optInt("max", 0).toString()),
                        )
                    )
                }
                blocks.add(
                    RecordsBlockDto(
                        title = b.optString("title", key),
                        colName = b.optString("col_name", ""),
                        colMine = b.optNullableString("col_mine"),
                        colMax = b.optString("col_max", ""),
                        rows = rows,
                    )
                )
            }
            return RecordsDto(
                pageTitle = json.optString("page_title", "Estadísticas"),
                blocks = blocks,
            )
        }
    }

    fun clasificacion(
        token: String,
        server: String,
        type: String,
        page: Int,
        uni: String? = null,
        sort: Int = 0,
        sortDir: String = "desc",
    ): ClasificacionDto {
        // A null or blank uni leaves the filter out of the query entirely.
        val uniQ = if (uni.isNullOrBlank()) "" else "&uni=${URLEncoder.encode(uni, "UTF-8")}"
        // The sort parameters are sent only for the "jugadores" type, and other types ignore sort
        // and sortDir. The integers need no encoding.
        val sortQ = if (type == "jugadores") "&sort=$sort&sort_dir=${URLEncoder.encode(sortDir, "UTF-8")}" else ""
        val url = "$baseUrl/api/mobile/clasificacion?type=${URLEncoder.encode(type, "UTF-8")}&page=$page$uniQ$sortQ"
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la clasificación"))
            }
            val json = JSONObject(body)
            val tabsArr = json.optJSONArray("tabs") ?: JSONArray()
            val tabs = ArrayList<ClasificacionTabDto>()
            for (i in 0 until tabsArr.length()) {
                val t = tabsArr.getJSONObject(i)
                tabs.add(
                    ClasificacionTabDto(
                        key = t.optString("key", ""),
                        label = t.optString("label", ""),
                        supported = t.optBoolean("supported", false),
                    )
                )
            }
            val colsArr = json.optJSONArray("columns") ?: JSONArray()
            val cols = ArrayList<String>()
            for (i in 0 until colsArr.length()) {
                cols.add(colsArr.optString(i, ""))
            }
            val rowsArr = json.optJSONArray("rows") ?: JSONArray()
            val rows = ArrayList<ClasificacionRowDto>()
            for (i in 0 until rowsArr.length()) {
                rows.add(parseRow(rowsArr.getJSONObject(i)))
            }
            // Finished rows are parsed the same way as active rows and are empty when the key is
            // absent.
            val finArr = json.optJSONArray("finished_rows") ?: JSONArray()
            val finished = ArrayList<ClasificacionRowDto>()
            for (i in 0 until finArr.length()) {
                finished.add(parseRow(finArr.getJSONObject(i)))
            }
            val dl = json.optJSONObject("wars_detail_labels")
            // Wars metadata exists only when the server sends one of these two keys. Each label
            // then falls back to its default, even when wars_detail_labels is missing.
            val warsMeta = if (json.has("wars_toggle_finished") || json.has("wars_active_title")) {
                ClasificacionWarsMetaDto(
                    activeTitle = json.optString("wars_active_title", "Guerras activas"),
                    toggleFinished = json.optString("wars_toggle_finished", "Ver guerras finalizadas"),
                    toggleActive = json.optString("wars_toggle_active", "Ver guerras activas"),
                    emptyFinished = json.optString("wars_empty_finished", "No hay guerras finalizadas."),
                    labelStart = dl?.optString("start", "Fecha de inicio") ?: "Fecha de inicio",
                    labelEnd = dl?.optString("end", "Fecha de finalización") ?: "Fecha de finalización",
                    labelDuration = dl?.optString("duration", "Duración") ?: "Duración",
                    labelWinner = dl?.optString("winner", "Ganador") ?: "Ganador",
                    labelTotalAttacks = dl?.optString("total_attacks", "Total de ataques: :count") ?: "Total de ataques: :count",
                    labelAttacksPerDay = dl?.optString("attacks_per_day", "Ataques por día: :count") ?: "Ataques por día: :count",
                    labelPointsLost = dl?.optString("points_lost", "Puntos perdidos") ?: "Puntos perdidos",
                    labelWeapons = dl?.optString("weapons", "Armas:") ?: "Armas:",
                )
            } else {
                null
            }
            // Values of zero or below from the server are raised to 1, so callers can divide by
            // perPage and always have at least one page.
            val perPage = json.optInt("per_page", 100).coerceAtLeast(1)
            val totalPages = json.optInt("total_pages", 1).coerceAtLeast(1)
            // A missing or non-positive range_pages falls back to max(total_pages, 15). For
            // example, 3 total pages gives a range of 15, and 40 gives 40.
            var rangePages = json.optInt("range_pages", 0)
            val serverTotalPages = json.optInt("total_pages", 1).coerceAtLeast(1)
            // Sin range_pages del servidor: al menos 15 páginas en el paginador.
            if (rangePages <= 0) rangePages = maxOf(serverTotalPages, 15)
            // The response values win over the request arguments. totalRows falls back to the
            // number of rows on this page, and a blank sort_dir becomes "desc".
            return ClasificacionDto(
                pageTitle = json.optString("page_title", "Clasificación"),
                type = json.optString("type", type),
                supported = json.optBoolean("supported", true),
                tabs = tabs,
                page = json.optInt("page", page),
                perPage = perPage,
                totalPages = totalPages,
                rangePages = rangePages,
                totalRows = json.optInt("total", rows.size),
                sort = json.optInt("sort", sort),
                sortDir = json.optString("sort_dir", sortDir).ifBlank { "desc" },
                myRankLabel = json.optNullableString("my_rank_label"),
                columns = cols,
                rows = rows,
                finishedRows = finished,
                warsDetailLabels = warsMeta,
                message = json.optNullableString("message"),
            )
        }
    }
}
