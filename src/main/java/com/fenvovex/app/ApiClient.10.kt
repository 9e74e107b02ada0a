package com.fenvovex.app

import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

// HTTP calls for the missions stats, simulator, player profile, farm, friend request and
// friends endpoints, plus the JSON parsing helpers those calls use.
//
// Declared elsewhere in this class:
//   private fun messageFrom(body: String, fallback: String): String
//   private fun JSONObject.optNullableString(key: String): String?
class ApiClient {

    /**
     * Trailing slashes are stripped because every path below starts with '/', and a base ending in
     * '/' would otherwise give "//api".
     */
    private val baseUrl = BuildConfig.API_BASE_URL.trimEnd('/')
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * Each call waits up to 30 seconds to connect and 30 seconds between reads. The pool keeps up
     * to 5 idle connections for 2 minutes.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .connectionPool(okhttp3.ConnectionPool(5, 2, TimeUnit.MINUTES))
        .build()

    fun misionesStats(
        token: String,
        server: String,
        city: Int,
        district: Int,
        slot: Int,
        mission: Int,
        troops: Map<String, Int>
    ): MisionesStatsDto {
        val troopsJson = JSONObject()
        // Troops with zero or negative quantity are left out. An empty map, or one with only such
        // entries, sends an empty "troops" object.
        troops.forEach { (key, qty) ->
            if (qty > 0) troopsJson.put(key, qty)
        }

        // The same three values go out twice, as city/district/slot and as galaxy/system/position,
        // so any change to one set must be made to the other. The type and speed values are fixed
        // and never come from the caller.
        val payload = JSONObject()
            .put("city", city)
            .put("district", district)
            .put("slot", slot)
            .put("galaxy", city)
            .put("system", district)
            .put("position", slot)
            .put("type", 1)
            .put("mission", mission)
            .put("speed", 10)
            .put("troops", troopsJson)
            .toString()

        val req = Request.Builder()
            .url("$baseUrl/api/mobile/misiones/stats")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        // execute() blocks the calling thread until the response arrives, and use closes the
        // response even when a parse error is thrown.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The body is parsed before the status is checked, so a response that is not a JSON
            // object fails here, whatever its status. The error then carries the raw body cut to
            // 200 characters, or the fallback text if the body is blank.
            val json = try { JSONObject(body) } catch (e: Exception) {
                throw ApiException(body.ifBlank { "No se pudo calcular la vista previa" }.take(200))
            }
            // Success needs both a 2xx status and "ok" set to true. A missing "ok" counts as
            // failure even on 2xx.
            if (!resp.isSuccessful || !json.optBoolean("ok", false)) {
                throw ApiException(messageFrom(body, "No se pudo calcular la vista previa"))
            }
            // A missing "formatted" object yields every default below. target_owner falls back to
            // the top-level field, then to "—".
            val f = json.optJSONObject("formatted") ?: JSONObject()
            return MisionesStatsDto(
                targetOwner = f.optString("target_owner", json.optString("target_owner", "—")),
                attackFmt = f.optString("attack", "0"),
                defenseFmt = f.optString("defense", "0"),
                capacityFmt = f.optString("capacity", "0"),
                salaryFmt = f.optString("salary", "0"),
                speedFmt = f.optString("speed", "0"),
                distanceFmt = f.optString("distance", "0"),
                durationOutFmt = f.optString("duration_out", "00:00:00"),
                durationBackFmt = f.optString("duration_back", "00:00:00"),
                durationTotalFmt = f.optString("duration_total", "00:00:00")
            )
        }
    }

    fun simulador(token: String, server: String): SimuladorDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/simulador")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el simulador"))
            // A 2xx body that is not a JSON object throws org.json's JSONException here rather
            // than ApiException. The same holds in playerProfile and amigos.
            val json = JSONObject(body)
            val atk = json.optJSONObject("attacker") ?: JSONObject()
            val def = json.optJSONObject("defender") ?: JSONObject()
            return SimuladorDto(
                attacker = SimuladorSideDto(
                    troops = parseSimuladorTroops(atk.optJSONArray("troops")),
                    trainings = parseSimuladorTrainings(atk.optJSONArray("trainings"))
                ),
                defender = SimuladorDefenderDto(
                    attackTroops = parseSimuladorTroops(def.optJSONArray("attack_troops")),
                    defenseTroops = parseSimuladorTroops(def.optJSONArray("defense_troops")),
                    trainings = parseSimuladorTrainings(def.optJSONArray("trainings"))
                )
            )
        }
    }

    private fun parseSimuladorTroops(arr: JSONArray?): List<SimuladorTroopRowDto> {
        val out = mutableListOf<SimuladorTroopRowDto>()
        val a = arr ?: JSONArray()
        for (i in 0 until a.length()) {
            // getJSONObject throws if an element is not an object, so one bad row fails the whole
            // call instead of being skipped. A null array gives an empty list.
            val o = a.getJSONObject(i)
            out.add(
                SimuladorTroopRowDto(
                    key = o.optString("key", ""),
                    name = o.optString("name", "?"),
                    defaultQty = o.optInt("qty", 0)
                )
            )
        }
        return out
    }

    private fun parseSimuladorTrainings(arr: JSONArray?): List<SimuladorTrainingRowDto> {
        val out = mutableListOf<SimuladorTrainingRowDto>()
        val a = arr ?: JSONArray()
        for (i in 0 until a.length()) {
            val o = a.getJSONObject(i)
            out.add(
                SimuladorTrainingRowDto(
                    key = o.optString("key", ""),
                    name = o.optString("name", "?"),
                    defaultLevel = o.optInt("level", 0)
                )
            )
        }
        return out
    }


    fun playerProfile(token: String, server: String, playerId: Int, uni: String? = null): PlayerProfileDto {
        // A null or blank uni adds no query string. Otherwise the trimmed value is form-encoded,
        // so " es 2 " becomes "?uni=es+2".
        val q = uni?.trim()?.takeIf { it.isNotEmpty() }
            ?.let { "?uni=${URLEncoder.encode(it, "UTF-8")}" }
            ?: ""
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/perfil/$playerId$q")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el perfil"))
            val json = JSONObject(body)
            val buildingsArr = json.optJSONArray("buildings") ?: JSONArray()
            val buildings = mutableListOf<PlayerProfileBuildingDto>()
            for (i in 0 until buildingsArr.length()) {
                val b = buildingsArr.getJSONObject(i)
                buildings.add(
                    PlayerProfileBuildingDto(
                        planetId = b.optInt("planet_id", 0),
                        coords = b.optString("coords", "?"),
                        city = b.optInt("city", 0),
                        district = b.optInt("district", 0),
                        slot = b.optInt("slot", 0),
                        name = b.optString("name", "-"),
                        pointsFmt = b.optString("points_fmt", "0"),
                        attacks24h = b.optInt("attacks_24h", 0),
                        farmSaved = b.optBoolean("farm_saved", false)
                    )
                )
            }
            // A missing, null or non-positive alliance id means no alliance
            val allianceIdRaw = json.opt("alliance_id")
            // optInt also reads numeric strings, so "12" gives 12. A non-numeric value gives 0,
            // which the positive check turns into null.
            val allianceId = if (allianceIdRaw != null && allianceIdRaw != JSONObject.NULL) {
                json.optInt("alliance_id").takeIf { it > 0 }
            } else {
                null
            }
            // When "can_message" or "can_farm" is absent, each defaults to the opposite of
            // "is_self", so another player's profile allows both.
            return PlayerProfileDto(
                playerId = json.optInt("player_id", playerId),
                name = json.optString("name", "?"),
                profileImageUrl = json.optNullableString("profile_image_url"),
                registeredAt = json.optString("registered_at", "-"),
                lang = json.optString("lang", "-"),
                buildingsCountFmt = json.optString("buildings_count_fmt", "0"),
                scoreBuildingsFmt = json.optString("score_buildings_fmt", "0"),
                scoreTrainingFmt = json.optString("score_training_fmt", "0"),
                scoreTroopsFmt = json.optString("score_troops_fmt", "0"),
                scoreTotalFmt = json.optString("score_total_fmt", "0"),
                allianceId = allianceId,
                allianceTag = json.optNullableString("alliance_tag"),
                allianceName = json.optNullableString("alliance_name"),
                isSelf = json.optBoolean("is_self", false),
                buddyState = json.optString("buddy_state", "none"),
                canMessage = if (json.has("can_message")) json.optBoolean("can_message", false) else !json.optBoolean("is_self", false),
                canFarm = if (json.has("can_farm")) json.optBoolean("can_farm", false) else !json.optBoolean("is_self", false),
                buildings = buildings
            )
        }
    }

    fun granjasAdd(token: String, server: String, planetId: Int): String {
        val payload = JSONObject().put("planet_id", planetId).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/granjas/add")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo añadir a granjas"))
            // A blank 2xx body is read as "{}", so the default confirmation text is returned. A
            // non-blank body that is not JSON throws JSONException.
            return JSONObject(body.ifBlank { "{}" }).optString("message", "Edificio añadido a granjas.")
        }
    }

    fun buddyRequest(token: String, server: String, receiverId: Int, message: String? = null): String {
        val payload = JSONObject()
            .put("receiver_id", receiverId)
            .put("message", message ?: "")
            .toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/buddy/request")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo enviar la solicitud de amigo"))
            return JSONObject(body.ifBlank { "{}" }).optString("message", "Solicitud de amigo enviada.")
        }
    }

    fun amigos(token: String, server: String): AmigosDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/amigos")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar amigos"))
            val json = JSONObject(body)
            return AmigosDto(
                buddies = parsePeople(json, "buddies", false),
                received = parsePeople(json, "received", true),
                sent = parsePeople(json, "sent", true),
                unreadReceived = json.optInt("unread_received", 0)
            )
        }
    }

    private fun parsePeople(json: JSONObject, key: String, hasRequestId: Boolean): List<AmigoItemDto> {
        val arr = json.optJSONArray(key) ?: JSONArray()
        val out = mutableListOf<AmigoItemDto>()
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            out.add(
                AmigoItemDto(
                    requestId = if (hasRequestId) o.optInt("request_id", 0) else 0,
                    userId = o.optInt("user_id", 0),
                    name = o.optString("name", "?"),
                    message = o.optString("message", ""),
                    createdAt = o.optString("created_at", ""),
                    online = o.optBoolean("online", false)
                )
            )
        }
        return out
    }

}
