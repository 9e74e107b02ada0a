package com.fenvovex.app

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    private val baseUrl: String,
    private val jsonType: MediaType
) {
    /**
     * One client is shared by every call, so connections are pooled across requests.
     */
    private val client = OkHttpClient.Builder()
        .build()

    private fun parseHabitacionesPayload(json: JSONObject): HabitacionesDto {
        val planet = json.optJSONObject("planet")
        val queue = json.optJSONObject("queue")
        val queueItems = queue?.optJSONArray("items") ?: JSONArray()
        val queueList = buildList {
            for (i in 0 until queueItems.length()) {
                // getJSONObject throws if an element is not an object, which aborts the whole
                // parse.
                val item = queueItems.getJSONObject(i)
                add(
                    HabitacionQueueItemDto(
                        id = item.optInt("id", 0),
                        key = item.optString("habitacion_key", item.optString("entrenamiento_key", "")),
                        name = item.optString("name", "?"),
                        levelTarget = item.optInt("level_target", 0),
                        building = item.optBoolean("building", false),
                        timeFmt = item.optString("time_fmt", ""),
                        remainSeconds = item.optInt("remain_seconds", 0),
                        waiting = item.optBoolean("waiting", false)
                    )
                )
            }
        }
        // A missing "rows" gives an empty list rather than an error.
        val rows = json.optJSONArray("rows") ?: JSONArray()
        val mapped = buildList {
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                add(
                    HabitacionRowDto(
                        key = row.optString("key", ""),
                        name = row.optString("name", "?"),
                        level = row.optInt("level", 0),
                        imageUrl = row.optString("image_url").ifBlank { null },
                        costArmFmt = row.optString("cost_arm_fmt", "0"),
                        costMunFmt = row.optString("cost_mun_fmt", "0"),
                        costDolFmt = row.optString("cost_dol_fmt", "0"),
                        enoughArm = row.optBoolean("enough_arm", true),
                        enoughMun = row.optBoolean("enough_mun", true),
                        enoughDol = row.optBoolean("enough_dol", true),
                        buildTimeFmt = row.optString("build_time_fmt", "00:00:00"),
                        buttonState = row.optString("button_state", "disabled"),
                        isLocked = row.optBoolean("is_locked", false)
                    )
                )
            }
        }
        // Without a "planet" object the name shows "—" and the coords are empty.
        return HabitacionesDto(
            planetName = planet?.optString("name", "—") ?: "—",
            coords = planet?.optString("coords", "") ?: "",
            queueCount = queue?.optInt("count", 0) ?: 0,
            queueMax = queue?.optInt("max", 1) ?: 1,
            queueItems = queueList,
            rows = mapped
        )
    }

    /**
     * Reclutamiento and seguridad share one request shape, parser and DTO. Only the path and the
     * error text differ.
     */
    fun reclutamiento(token: String, server: String): ReclutamientoDto =
        fetchTroopScreen(
            baseUrl + "/api/mobile/reclutamiento",
            token,
            server,
            "No se pudo cargar reclutamiento"
        )

    fun reclutamientoReclutar(token: String, server: String, key: String, amount: Int): ReclutamientoDto {
        // Sends, for example, {"key":"k","amount":5}. The amount is not checked here, so zero or
        // negative values reach the server as given.
        val body = JSONObject().put("key", key).put("amount", amount).toString()
        val req = Request.Builder()
            .url(baseUrl + "/api/mobile/reclutamiento/reclutar")
            .post(body.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // execute() blocks the calling thread, so call this off Android's main thread. use closes
        // the response even when an exception is thrown, and the body is read only once, into
        // text.
        client.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            // On a non-2xx status the response body is still read, to extract the server's
            // message.
            if (!res.isSuccessful) throw ApiException(messageFrom(text, "No se pudo reclutar"))
            // Action endpoints wrap the screen in a "data" object, while the GET screens are
            // parsed from the top level. A missing "data" becomes ApiException. A 2xx body that
            // isn't JSON makes JSONObject throw JSONException instead.
            val data = JSONObject(text).optJSONObject("data") ?: throw ApiException(messageFrom(text, "Respuesta inválida"))
            return parseTroopScreenDto(data)
        }
    }

    fun reclutamientoCancelar(
        token: String,
        server: String,
        queueId: Int,
        key: String
    ): ReclutamientoDto {
        // Sends, for example, {"queue_id":3,"key":"k"}. Both the queue entry id and the key
        // identify what to cancel.
        val body = JSONObject().put("queue_id", queueId).put("key", key).toString()
        val req = Request.Builder()
            .url(baseUrl + "/api/mobile/reclutamiento/cancelar")
            .post(body.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            if (!res.isSuccessful) throw ApiException(messageFrom(text, "No se pudo cancelar"))
            val data = JSONObject(text).optJSONObject("data") ?: throw ApiException(messageFrom(text, "Respuesta inválida"))
            return parseTroopScreenDto(data)
        }
    }

    fun seguridad(token: String, server: String): ReclutamientoDto =
        fetchTroopScreen(baseUrl + "/api/mobile/seguridad", token, server, "No se pudo cargar seguridad")

    fun seguridadReclutar(token: String, server: String, key: String, amount: Int): ReclutamientoDto {
        val body = JSONObject().put("key", key).put("amount", amount).toString()
        val req = Request.Builder()
            .url(baseUrl + "/api/mobile/seguridad/reclutar")
            .post(body.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            if (!res.isSuccessful) throw ApiException(messageFrom(text, "No se pudo reclutar"))
            val data = JSONObject(text).optJSONObject("data") ?: throw ApiException(messageFrom(text, "Respuesta inválida"))
            return parseTroopScreenDto(data)
        }
    }

    fun seguridadCancelar(token: String, server: String, queueId: Int, key: String): ReclutamientoDto {
        val body = JSONObject().put("queue_id", queueId).put("key", key).toString()
        val req = Request.Builder()
            .url(baseUrl + "/api/mobile/seguridad/cancelar")
            .post(body.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            if (!res.isSuccessful) throw ApiException(messageFrom(text, "No se pudo cancelar"))
            val data = JSONObject(text).optJSONObject("data") ?: throw ApiException(messageFrom(text, "Respuesta inválida"))
            return parseTroopScreenDto(data)
        }
    }

    private fun fetchTroopScreen(
        url: String,
        token: String,
        server: String,
        errorFallback: String
    ): ReclutamientoDto {
        // A GET carries no body, so only Accept is sent and no Content-Type.
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            if (!res.isSuccessful) throw ApiException(messageFrom(text, errorFallback))
            // No "data" envelope here, unlike the reclutar/cancelar responses.
            return parseTroopScreenDto(JSONObject(text))
        }
    }

    private fun parseTroopScreenDto(json: JSONObject): ReclutamientoDto {
        val planet = json.optJSONObject("planet")
        val queue = json.optJSONObject("queue")
        val queueItems = queue?.optJSONArray("items") ?: JSONArray()
        val queueList = buildList {
            for (i in 0 until queueItems.length()) {
                val item = queueItems.getJSONObject(i)
                add(
                    ReclutamientoQueueItemDto(
                        id = item.optInt("id", 0),
                        key = item.optString("tropa_key", item.optString("habitacion_key", "")),
                        name = item.optString("name", "?"),
                        amountFmt = item.optString("amount_fmt", "0"),
                        building = item.optBoolean("building", false),
                        timeFmt = item.optString("time_fmt", ""),
                        remainSeconds = item.optInt("remain_seconds", 0),
                        waiting = item.optBoolean("waiting", false)
                    )
                )
            }
        }
        val rows = json.optJSONArray("rows") ?: JSONArray()
        val mapped = buildList {
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                add(
                    ReclutamientoRowDto(
                        key = row.optString("key", ""),
                        name = row.optString("name", "?"),
                        amountFmt = row.optString("amount_fmt", "0"),
                        imageUrl = row.optString("image_url").ifBlank { null },
                        costArmFmt = row.optString("cost_arm_fmt", "0"),
                        costMunFmt = row.optString("cost_mun_fmt", "0"),
                        costDolFmt = row.optString("cost_dol_fmt", "0"),
                        enoughArm = row.optBoolean("enough_arm", true),
                        enoughMun = row.optBoolean("enough_mun", true),
                        enoughDol = row.optBoolean("enough_dol", true),
                        durationFmt = row.optString("duration_fmt", "00:00:00"),
                        maxRecruitable = row.optInt("max_recruitable", 0),
                        buttonState = row.optString("button_state", "disabled"),
                        isLocked = row.optBoolean("is_locked", false)
                    )
                )
            }
        }
        // A missing or null "max" leaves the queue limit unset.
        val queueMax = if (queue != null && !queue.isNull("max")) queue.optInt("max", 1) else null
        return ReclutamientoDto(
            planetName = planet?.optString("name", "—") ?: "—",
            coords = planet?.optString("coords", "") ?: "",
            queueCount = queue?.optInt("count", 0) ?: 0,
            queueMax = queueMax,
            queueUnlimited = queue?.optBoolean("unlimited", false) ?: false,
            queueItems = queueList,
            rows = mapped
        )
    }

    fun logout(token: String, server: String) {
        val req = Request.Builder()
            .url(baseUrl + "/api/mobile/logout")
            .post("{}".toRequestBody(jsonType))
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        try {
            // Logout is best effort. Network errors are swallowed and the status code is never
            // checked. Closing the response releases the connection.
            client.newCall(req).execute().close()
        } catch (e: Exception) {
        }
    }

    private fun messageFrom(body: String, fallback: String): String =
        try {
            // Prefers the server's "message" field. A body that isn't JSON (such as an HTML error
            // page), or a missing or blank message, yields the fallback, so this never throws.
            JSONObject(body).optString("message", fallback).ifBlank { fallback }
        } catch (e: Exception) {
            fallback
        }

    // Returns null for a missing, JSON-null or blank value.
    private fun JSONObject.optNullableString(key: String): String? {
        if (has(key) && !isNull(key)) {
            return optString(key, "").ifBlank { null }
        }
        return null
    }
}
