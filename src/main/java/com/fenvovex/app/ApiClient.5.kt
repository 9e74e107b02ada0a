package com.fenvovex.app

import java.net.URLEncoder
import kotlin.text.Charsets
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every call uses execute(), which blocks the calling thread until the response arrives, so each
 * public method must run off the UI thread.
 */
class ApiClient(private val baseUrl: String) {
    private val jsonType: MediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * One client per ApiClient, so all calls share OkHttp's connection pool and threads instead of
     * opening new ones per request.
     */
    private val client = OkHttpClient()

    // --- Entrenamiento, buscar, arbol-tecnologico, familia ---

    fun entrenamientoEntrenar(token: String, server: String, key: String): HabitacionesDto {
        val payload = JSONObject().apply { put("key", key) }.toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/entrenamiento/entrenar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // use() closes the response on every path, including the ApiException throws inside the
        // block, so no connection is left open.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The body is read before the status check so an error response can supply its own
            // message; messageFrom falls back to the given text.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo entrenar"))
            // A 2xx response without a "data" object is still treated as a failure. A body that is
            // not JSON, including the empty string from orEmpty(), makes JSONObject throw
            // JSONException rather than ApiException.
            val data = JSONObject(body).optJSONObject("data")
                ?: throw ApiException(messageFrom(body, "Respuesta inválida"))
            return parseHabitacionesPayload(data)
        }
    }

    /**
     * Same contract as entrenamientoEntrenar: success returns the room list parsed from "data", so
     * the caller can replace its state in one step.
     */
    fun entrenamientoCancelar(token: String, server: String, queueId: Int, key: String): HabitacionesDto {
        val payload = JSONObject().apply {
            put("queue_id", queueId)
            put("key", key)
        }.toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/entrenamiento/cancelar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cancelar"))
            val data = JSONObject(body).optJSONObject("data")
                ?: throw ApiException(messageFrom(body, "Respuesta inválida"))
            return parseHabitacionesPayload(data)
        }
    }

    /**
     * The key is URL-encoded before it goes into the path. The raw key is passed as the fallback
     * in case the response has no "key".
     */
    fun entrenamientoDetalle(token: String, server: String, key: String): HabitacionDetalleDto =
        fetchHabitacionDetalleLike(
            "$baseUrl/api/mobile/entrenamiento/${URLEncoder.encode(key, Charsets.UTF_8.name())}",
            token,
            server,
            key,
        )

    /**
     * Shared GET-and-parse for detail screens. Missing fields become display placeholders ("0",
     * "?", "00:00:00") instead of errors.
     */
    private fun fetchHabitacionDetalleLike(
        url: String,
        token: String,
        server: String,
        fallbackKey: String,
    ): HabitacionDetalleDto {
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el detalle"))
            val json = JSONObject(body)
            // A missing "production_upcoming" array gives an empty list. Any element that is not
            // an object makes getJSONObject throw.
            val arr = json.optJSONArray("production_upcoming") ?: JSONArray()
            val upcoming = ArrayList<HabitacionDetalleProdRowDto>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // alcoholConsumptionFmt is null only when the field is absent, so the UI can tell
                // "no alcohol column" apart from a consumption of "0".
                upcoming.add(
                    HabitacionDetalleProdRowDto(
                        level = o.optInt("level", 0),
                        productionFmt = o.optString("production_fmt", "0"),
                        alcoholConsumptionFmt = if (o.has("alcohol_consumption_fmt")) {
                            o.optString("alcohol_consumption_fmt", "0")
                        } else {
                            null
                        },
                    ),
                )
            }
            // image_url is null when it is missing or blank, so callers check for null rather than
            // for an empty string.
            return HabitacionDetalleDto(
                key = json.optString("key", fallbackKey),
                name = json.optString("name", "?"),
                description = json.optString("description", ""),
                imageUrl = json.optString("image_url").takeIf { it.isNotBlank() },
                level = json.optInt("level", 0),
                pointsPerLevelFmt = json.optString("points_per_level_fmt", "0"),
                costArmFmt = json.optString("cost_arm_fmt", "0"),
                costMunFmt = json.optString("cost_mun_fmt", "0"),
                costDolFmt = json.optString("cost_dol_fmt", "0"),
                buildTimeFmt = json.optString("build_time_fmt", "00:00:00"),
                isProductionRoom = json.optBoolean("is_production_room", false),
                showsAlcoholConsumption = json.optBoolean("shows_alcohol_consumption", false),
                productionLabel = json.optString("production_label", "Producción/h"),
                productionCurrentFmt = json.optString("production_current_fmt", "0"),
                productionCurrentAlcoholFmt = json.optString("production_current_alcohol_fmt", "0"),
                productionUpcoming = upcoming,
            )
        }
    }

    fun buscar(token: String, server: String, query: String, category: Int): BuscarDto {
        // The query is trimmed before encoding, so "  foo " is sent as q=foo. category is an Int
        // and needs no encoding.
        val q = URLEncoder.encode(query.trim(), Charsets.UTF_8.name())
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/buscar?q=$q&category=$category")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo buscar"))
            val json = JSONObject(body)
            val arr = json.optJSONArray("results") ?: JSONArray()
            val results = ArrayList<BuscarResultDto>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // memberCount is null when "member_count" is absent, which keeps "no count"
                // distinct from 0. Blank coordinates, tag and points become null.
                results.add(
                    BuscarResultDto(
                        type = o.optString("type", ""),
                        id = o.optInt("id", 0),
                        name = o.optString("name", "?"),
                        coordinates = o.optString("coordinates").takeIf { it.isNotBlank() },
                        tag = o.optString("tag").takeIf { it.isNotBlank() },
                        memberCount = if (o.has("member_count")) o.optInt("member_count", 0) else null,
                        pointsFmt = o.optString("points_fmt").takeIf { it.isNotBlank() },
                        isOpen = o.optBoolean("is_open", false),
                        ownerId = o.optInt("owner_id", 0),
                        ciudad = o.optInt("ciudad", 0),
                        barrio = o.optInt("barrio", 0),
                    ),
                )
            }
            // If the response has no "category", the requested one is echoed back. A blank message
            // becomes null.
            return BuscarDto(
                category = json.optInt("category", category),
                results = results,
                message = json.optString("message").takeIf { it.isNotBlank() },
            )
        }
    }

    /**
     * The type defaults to "hab" and is placed in the query as given. The response's "type"
     * overrides it when present.
     */
    fun arbolTecnologico(token: String, server: String, type: String = "hab"): ArbolTecnologicoDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/arbol-tecnologico?type=$type")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el árbol tecnológico"))
            }
            val json = JSONObject(body)
            return ArbolTecnologicoDto(
                type = json.optString("type", type),
                habitaciones = parseArbolRows(json.optJSONArray("habitaciones")),
                entrenamientos = parseArbolRows(json.optJSONArray("entrenamientos")),
                tropasAtaque = parseArbolRows(json.optJSONArray("tropas_ataque")),
                tropasDefensa = parseArbolRows(json.optJSONArray("tropas_defensa")),
            )
        }
    }

    /**
     * A missing or null array gives an empty list, so each of the four tree sections is always
     * non-null. A row with no "requirements" gets an empty requirement list.
     */
    private fun parseArbolRows(arr: JSONArray?): List<ArbolTechRowDto> {
        val out = ArrayList<ArbolTechRowDto>()
        if (arr == null) return out
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val reqArr = o.optJSONArray("requirements") ?: JSONArray()
            val reqs = ArrayList<ArbolRequirementDto>()
            for (j in 0 until reqArr.length()) {
                val r = reqArr.getJSONObject(j)
                reqs.add(
                    ArbolRequirementDto(
                        label = r.optString("label", "?"),
                        need = r.optInt("need", 0),
                        met = r.optBoolean("met", false),
                    ),
                )
            }
            out.add(
                ArbolTechRowDto(
                    key = o.optString("key", ""),
                    name = o.optString("name", "?"),
                    imageUrl = o.optString("image_url").takeIf { it.isNotBlank() },
                    available = o.optBoolean("available", false),
                    requirements = reqs,
                ),
            )
        }
        return out
    }

    fun familiaMembers(token: String, server: String): FamiliaMembersListDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/miembros")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la lista de miembros"))
            }
            val json = JSONObject(body)
            // A missing "columns" object falls back to the Spanish header labels below, so the
            // table always has headings.
            val cols = json.optJSONObject("columns") ?: JSONObject()
            val arr = json.optJSONArray("members") ?: JSONArray()
            val members = ArrayList<FamiliaMembersListMemberDto>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                members.add(
                    FamiliaMembersListMemberDto(
                        userId = o.optInt("user_id", 0),
                        username = o.optString("username", "?"),
                        rankName = o.optString("rank_name", ""),
                        pointsFmt = o.optString("points_fmt", "0"),
                        pointsTrend = o.optInt("points_trend", 0),
                        buildings = o.optInt("buildings", 0),
                        isOnline = o.optBoolean("is_online", false),
                        presenceTier = optNullableString(o, "presence_tier"),
                        presenceLabel = o.optString("presence_label", ""),
                        isFounder = o.optBoolean("is_founder", false),
                    ),
                )
            }
            return FamiliaMembersListDto(
                allianceId = json.optInt("alliance_id", 0),
                name = json.optString("name", "?"),
                tag = json.optString("tag", ""),
                showIdleDetail = json.optBoolean("show_idle_detail", false),
                colPlayer = cols.optString("player", "Jugador"),
                colRank = cols.optString("rank", "Rango"),
                colPoints = cols.optString("points", "Puntos"),
                colBuildings = cols.optString("buildings", "Edificios"),
                colOnline = cols.optString("online", "Online"),
                members = members,
            )
        }
    }

    /**
     * Returns only the server's message text, or a default success line. allianceId goes into the
     * path, and the declaration text is sent unchanged in the JSON body.
     */
    fun familiaDeclareWar(token: String, server: String, allianceId: Int, declarationText: String): String {
        val payload = JSONObject().apply { put("declaration_text", declarationText) }.toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/$allianceId/declare-war")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .header("Content-Type", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo declarar la guerra"))
            return JSONObject(body).optString("message", "¡Guerra declarada!")
        }
    }
}
