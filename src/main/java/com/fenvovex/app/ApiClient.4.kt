package com.fenvovex.app

import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Paths are appended straight after baseUrl and begin with '/', so a baseUrl ending in '/' would
 * produce "//api". Every call sends the bearer token and the X-Game-Server header.
 */
class ApiClient(private val baseUrl: String) {

    /**
     * One client per ApiClient, so all calls share its connection pool.
     */
    private val client = OkHttpClient()
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    fun tropaDetalle(
        token: String,
        server: String,
        key: String,
        type: String,
    ): TropaDetalleDto {
        // key and type are both UTF-8 encoded so characters like '/', '?' or '&' stay inside their
        // path segment or query value. URLEncoder uses form encoding, so a space becomes '+'.
        val url = "$baseUrl/api/mobile/tropa/${URLEncoder.encode(key, "UTF-8")}?type=${URLEncoder.encode(type, "UTF-8")}"
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // execute() blocks the calling thread until the response arrives, so this must run off the
        // Android main thread. use() closes the response even when parsing throws.
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el detalle"))
            // org.json throws JSONException if a 2xx body is empty or not a JSON object, so
            // callers can get that as well as ApiException.
            val json = JSONObject(body)
            val labels = json.optJSONObject("labels") ?: JSONObject()
            val reqArr = json.optJSONArray("requirements") ?: JSONArray()
            val requirements = buildList {
                for (i in 0 until reqArr.length()) {
                    // Entries that are not objects are skipped, and a missing array gives an empty
                    // list instead of an error.
                    val o = reqArr.optJSONObject(i) ?: continue
                    add(
                        TropaDetalleRequirementDto(
                            name = o.optString("name", ""),
                            level = o.optInt("level", 0),
                        ),
                    )
                }
            }
            val modArr = json.optJSONArray("modifiers") ?: JSONArray()
            val modifiers = buildList {
                for (i in 0 until modArr.length()) {
                    val o = modArr.optJSONObject(i) ?: continue
                    add(
                        TropaDetalleModifierDto(
                            unit = o.optString("unit", ""),
                            multiplier = o.optString("multiplier", ""),
                        ),
                    )
                }
            }
            val headersArr = json.optJSONArray("stat_headers") ?: JSONArray()
            val headers = buildList {
                for (i in 0 until headersArr.length()) add(headersArr.optString(i, ""))
            }
            val rowsArr = json.optJSONArray("stat_rows") ?: JSONArray()
            val rows = buildList {
                for (i in 0 until rowsArr.length()) {
                    val o = rowsArr.optJSONObject(i) ?: continue
                    val valsArr = o.optJSONArray("values") ?: JSONArray()
                    val vals = buildList {
                        // Each row keeps as many values as the server sent, with no padding or
                        // trimming to match statHeaders.
                        for (j in 0 until valsArr.length()) add(valsArr.optString(j, "0"))
                    }
                    add(TropaDetalleStatRowDto(label = o.optString("label", ""), values = vals))
                }
            }
            TropaDetalleDto(
                type = json.optString("type", type),
                key = json.optString("key", key),
                sectionTitle = json.optString("section_title", "TROPAS"),
                name = json.optString("name", key),
                description = json.optString("description", ""),
                imageUrl = json.optString("image_url").takeIf { it.isNotBlank() },
                amountOwnedFmt = json.optString("amount_owned_fmt", "0"),
                costArmFmt = json.optString("cost_arm_fmt", "0"),
                costMunFmt = json.optString("cost_mun_fmt", "0"),
                costDolFmt = json.optString("cost_dol_fmt", "0"),
                actualDurationFmt = json.optString("actual_duration_fmt", "00:00:00"),
                requirements = requirements,
                bonusAttack = tropaDetalleStringList(json, "bonus_attack"),
                bonusDefense = tropaDetalleStringList(json, "bonus_defense"),
                modifiers = modifiers,
                statHeaders = headers,
                statRows = rows,
                labels = TropaDetalleLabelsDto(
                    name = tropaDetalleLabel(labels, "name", "Nombre"),
                    modifier = tropaDetalleLabel(labels, "modifier", "Modificador"),
                    requirements = tropaDetalleLabel(labels, "requirements", "Requisitos"),
                    bonusAttack = tropaDetalleLabel(labels, "bonus_attack", "Bonificación de ataque"),
                    bonusDefense = tropaDetalleLabel(labels, "bonus_defense", "Bonificación de defensa"),
                    costArm = tropaDetalleLabel(labels, "cost_arm", "Armas"),
                    costMun = tropaDetalleLabel(labels, "cost_mun", "Munición"),
                    costDol = tropaDetalleLabel(labels, "cost_dol", "Dólares"),
                    duration = tropaDetalleLabel(labels, "duration", "Duración"),
                    owned = tropaDetalleLabel(labels, "owned", "Tienes"),
                    back = tropaDetalleLabel(labels, "back", "Volver"),
                ),
            )
        }
    }

    /**
     * optString falls back only when the key is missing. This also replaces a present but blank
     * label, so the UI never shows an empty caption.
     */
    private fun tropaDetalleLabel(labels: JSONObject, key: String, fallback: String): String {
        val v = labels.optString(key, fallback)
        return if (v.isBlank()) fallback else v
    }

    private fun tropaDetalleStringList(json: JSONObject, arrKey: String): List<String> {
        val arr = json.optJSONArray(arrKey) ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) add(arr.optString(i, ""))
        }
    }

    fun buildings(token: String, server: String): BuildingsDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/buildings")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar edificios"))
            val json = JSONObject(body)
            val arr = json.optJSONArray("rows") ?: JSONArray()
            val rows = buildList {
                for (i in 0 until arr.length()) {
                    // getJSONObject throws on a row that is not an object, so one bad row fails
                    // the whole call. tropaDetalle skips such entries instead.
                    val o = arr.getJSONObject(i)
                    add(
                        BuildingRowDto(
                            id = o.optInt("id"),
                            coords = o.optString("coords", ""),
                            displayLabel = o.optString("display_label", "-"),
                            editName = o.optString("edit_name", ""),
                            construction = o.optString("construction", "-"),
                            constructionTimeFmt = o.optString("construction_time_fmt", ""),
                            pointsFmt = o.optString("points_fmt", "0"),
                            imageUrl = o.optString("image_url").takeIf { it.isNotBlank() },
                        ),
                    )
                }
            }
            val totals = json.optJSONObject("totals")
            BuildingsDto(
                rows = rows,
                totalPointsFmt = totals?.optString("points_fmt", "0") ?: "0",
                canDelete = json.optBoolean("can_delete", rows.size >= 2),
            )
        }
    }

    /**
     * The success body is ignored, and only a non-2xx status raises ApiException.
     */
    fun buildingRename(token: String, server: String, planetId: Int, name: String) {
        val payload =
            JSONObject().put("planet_id", planetId).put("building_name", name).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/buildings/rename")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo renombrar"))
        }
    }

    /**
     * Same contract as buildingRename: success returns nothing, and failure throws with the
     * server's message or the fallback text.
     */
    fun buildingDelete(token: String, server: String, planetId: Int) {
        val payload = JSONObject().put("planet_id", planetId).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/buildings/delete")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo borrar el edificio"))
        }
    }

    fun habitaciones(token: String, server: String): HabitacionesDto =
        fetchHabitacionesLikeScreen("$baseUrl/api/mobile/habitaciones", token, server, "No se pudo cargar habitaciones")

    fun habitacionMejorar(token: String, server: String, key: String): HabitacionesDto {
        val payload = JSONObject().put("key", key).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/habitaciones/mejorar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo mejorar"))
            // A 2xx reply without a "data" object still raises ApiException. On success the reply
            // carries the refreshed rooms screen, so no second fetch is needed.
            parseHabitacionesPayload(
                JSONObject(body).optJSONObject("data") ?: throw ApiException(messageFrom(body, "Respuesta inválida")),
            )
        }
    }

    fun habitacionCancelar(token: String, server: String, queueId: Int, key: String): HabitacionesDto {
        val payload = JSONObject().put("queue_id", queueId).put("key", key).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/habitaciones/cancelar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cancelar"))
            // Same contract as habitacionMejorar: the refreshed screen comes back under "data".
            parseHabitacionesPayload(
                JSONObject(body).optJSONObject("data") ?: throw ApiException(messageFrom(body, "Respuesta inválida")),
            )
        }
    }

    fun habitacionDetalle(token: String, server: String, key: String): HabitacionDetalleDto =
        fetchHabitacionDetalleLike(
            "$baseUrl/api/mobile/habitaciones/${URLEncoder.encode(key, Charsets.UTF_8.name())}",
            token,
            server,
            key,
        )

    /**
     * Uses the same loader and DTO as habitaciones, with only the endpoint and the error text
     * changed.
     */
    fun entrenamiento(token: String, server: String): HabitacionesDto =
        fetchHabitacionesLikeScreen("$baseUrl/api/mobile/entrenamiento", token, server, "No se pudo cargar entrenamiento")
}
