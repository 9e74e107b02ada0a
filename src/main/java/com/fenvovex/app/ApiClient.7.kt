package com.fenvovex.app

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Thin blocking client for the family endpoints. Every call sends the bearer token and the game
 * server in X-Game-Server, and turns a non-2xx reply into ApiException.
 */
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val jsonType: MediaType,
) {

    fun familia(token: String, server: String): FamiliaDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // execute() blocks the calling thread until the reply arrives. use() closes the response
        // on every path, including the throws below.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la familia"))
            }
            // A successful reply must be a JSON object. An empty or non-JSON body throws
            // JSONException here, not ApiException.
            val json = JSONObject(body)
            // An absent pending_application, alliance or permissions object stays null, not a
            // default-filled DTO. So null permissions differ from all-false permissions.
            val pendingJson = json.optJSONObject("pending_application")
            val pending = pendingJson?.let {
                FamiliaPendingDto(
                    name = it.optString("name", "?"),
                    tag = it.optString("tag", ""),
                )
            }
            val allianceJson = json.optJSONObject("alliance")
            val alliance = allianceJson?.let {
                FamiliaAllianceDto(
                    allianceId = it.optInt("id", 0),
                    name = it.optString("name", "?"),
                    tag = it.optString("tag", ""),
                    logoUrl = it.optString("logo_url").ifBlank { null },
                    description = it.optString("description", ""),
                    memberCount = it.optInt("member_count", 0),
                    pointsFmt = it.optString("points_fmt", "0"),
                )
            }
            // A missing array is treated as empty, so the list comes back empty rather than null.
            val warsArr = json.optJSONArray("wars") ?: JSONArray()
            val wars = buildList(warsArr.length()) {
                for (i in 0 until warsArr.length()) {
                    // Each entry must be an object. A non-object entry throws JSONException and
                    // fails the whole load.
                    val o = warsArr.getJSONObject(i)
                    add(
                        FamiliaWarDto(
                            enemyName = o.optString("enemy_name", "?"),
                            enemyTag = o.optString("enemy_tag", ""),
                            battles = o.optInt("battles", 0),
                            startedAt = o.optString("started_at", ""),
                        ),
                    )
                }
            }
            val membersArr = json.optJSONArray("members") ?: JSONArray()
            val members = buildList(membersArr.length()) {
                for (i in 0 until membersArr.length()) {
                    val o = membersArr.getJSONObject(i)
                    add(
                        FamiliaMemberDto(
                            userId = o.optInt("user_id", 0),
                            username = o.optString("username", "?"),
                            rankName = o.optString("rank_name", ""),
                            pointsFmt = o.optString("points_fmt", "0"),
                            isFounder = o.optBoolean("is_founder", false),
                        ),
                    )
                }
            }
            val messagesArr = json.optJSONArray("messages") ?: JSONArray()
            val messages = buildList(messagesArr.length()) {
                for (i in 0 until messagesArr.length()) {
                    val o = messagesArr.getJSONObject(i)
                    add(
                        FamiliaMessageDto(
                            id = o.optInt("id", 0),
                            username = o.optString("username", "?"),
                            text = o.optString("text", ""),
                            timeFmt = o.optString("time_fmt", ""),
                        ),
                    )
                }
            }
            val permJson = json.optJSONObject("permissions")
            val permissions = permJson?.let {
                FamiliaPermissionsDto(
                    canReadMessages = it.optBoolean("can_read_messages", false),
                    canWriteMessages = it.optBoolean("can_write_messages", false),
                    canManage = it.optBoolean("can_manage", false),
                    canCircular = it.optBoolean("can_circular", false),
                    canDelete = it.optBoolean("can_delete", false),
                    isFounder = it.optBoolean("is_founder", false),
                )
            }
            // Missing scalars fall back to defaults. For example, a missing applications_pending
            // becomes 0 and a blank your_rank becomes null.
            return FamiliaDto(
                inFamily = json.optBoolean("in_family", false),
                pendingApplication = pending,
                alliance = alliance,
                yourRank = json.optString("your_rank").ifBlank { null },
                applicationsPending = json.optInt("applications_pending", 0),
                applicationsStrip = json.optString("applications_strip").ifBlank { null },
                warHistoryText = json.optString("war_history_text").ifBlank { null },
                wars = wars,
                members = members,
                messages = messages,
                permissions = permissions,
            )
        }
    }

    fun familiaAdmin(token: String, server: String): FamiliaAdminDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/admin")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la administración"))
            }
            return parseFamiliaAdmin(JSONObject(body))
        }
    }

    fun familiaSendCircular(
        token: String,
        server: String,
        text: String,
        recipients: List<String>,
    ): String {
        // Recipients keep their list order. An empty list is sent as [].
        val recipientsArr = JSONArray().apply { recipients.forEach { put(it) } }
        val payload = JSONObject()
            .put("text", text)
            .put("recipients", recipientsArr)
            .toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/circular")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo enviar el correo circular"))
            }
            // If a successful reply has no message, a fixed confirmation text is returned instead.
            return JSONObject(body).optString("message", "Correo enviado.")
        }
    }

    /**
     * OkHttp's post() requires a non-null body, so this action sends an empty JSON object.
     */
    fun familiaLeave(token: String, server: String): String {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/abandonar")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo abandonar la familia"))
            }
            return JSONObject(body).optString("message", "Has abandonado la familia.")
        }
    }

    /**
     * Same request shape as leaving, but it targets the disband endpoint.
     */
    fun familiaDisband(token: String, server: String): String {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/borrar")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo borrar la familia"))
            }
            return JSONObject(body).optString("message", "Familia borrada.")
        }
    }

    fun familiaAssignRanks(
        token: String,
        server: String,
        assignments: List<Pair<Int, Int>>,
    ): String {
        // One object per pair, in list order. Duplicate user ids are all sent, and nothing here
        // removes them. For example, (12, 3) becomes {"user_id":12,"rank_id":3}.
        val arr = JSONArray().apply {
            assignments.forEach { (userId, rankId) ->
                put(
                    JSONObject()
                        .put("user_id", userId)
                        .put("rank_id", rankId),
                )
            }
        }
        val payload = JSONObject().put("assignments", arr).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/miembros/rangos")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudieron guardar los rangos"))
            }
            return JSONObject(body).optString("message", "Rangos guardados.")
        }
    }

    fun familiaUpdateRoles(
        token: String,
        server: String,
        rankPermissions: Map<Int, Int>,
    ): String {
        // Rank ids become JSON keys, each mapped to its permission bitmask
        val permsObj = JSONObject()
        // Map keys are unique, so each rank appears once. For example, {3 to 5} is sent as
        // {"rank_permissions":{"3":5}}, and an empty map sends an empty object.
        rankPermissions.forEach { (rankId, bitmask) ->
            permsObj.put(rankId.toString(), bitmask)
        }
        val payload = JSONObject().put("rank_permissions", permsObj).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/roles")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudieron guardar los roles"))
            }
            return JSONObject(body).optString("message", "Roles guardados.")
        }
    }

}
