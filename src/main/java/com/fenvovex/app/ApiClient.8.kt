package com.fenvovex.app

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApiClient(private val baseUrl: String) {

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * One client is shared by every call on this instance, so they reuse its connection pool.
     */
    private val client = OkHttpClient()

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaCreateRole(token: String, server: String, name: String): String {
        val payload = JSONObject().put("name", name).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/roles/crear")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // execute() blocks the calling thread until the response arrives, so on Android this must
        // run off the main thread. use() closes the response, and the body is read once as a
        // string.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // Any non-2xx status becomes an ApiException. The per-call Spanish text is passed as
            // the fallback message.
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo crear el rol"))
            }
            // A 2xx reply must be a JSON object. An empty or non-JSON body throws JSONException
            // here instead of returning the default text, which applies only when "message" is
            // absent.
            return JSONObject(body).optString("message", "Rol creado.")
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaChangeCapo(token: String, server: String, newFounderUserId: Int): String {
        // The id is sent as a JSON number, not a string.
        val payload = JSONObject().put("new_founder_user_id", newFounderUserId).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/capo")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cambiar el Capo"))
            }
            // As with role creation, a successful reply without a JSON object body throws rather
            // than falling back to "Capo actualizado.".
            return JSONObject(body).optString("message", "Capo actualizado.")
        }
    }

    private fun parseFamiliaAdmin(json: JSONObject): FamiliaAdminDto {
        val ranksArr = json.optJSONArray("ranks") ?: JSONArray()
        val ranks = mutableListOf<FamiliaRankDto>()
        for (i in 0 until ranksArr.length()) {
            // Missing arrays become empty lists, but an element that is not a JSON object makes
            // getJSONObject throw, failing the whole parse.
            val o = ranksArr.getJSONObject(i)
            val permsArr = o.optJSONArray("permissions") ?: JSONArray()
            val perms = mutableListOf<String>()
            for (j in 0 until permsArr.length()) perms.add(permsArr.optString(j))
            // Ranks with a missing id or name still appear, as id 0 and name "?".
            ranks.add(FamiliaRankDto(o.optInt("id", 0), o.optString("name", "?"), perms))
        }
        val membersArr = json.optJSONArray("members") ?: JSONArray()
        val members = mutableListOf<FamiliaAdminMemberDto>()
        for (i in 0 until membersArr.length()) {
            val o = membersArr.getJSONObject(i)
            members.add(
                FamiliaAdminMemberDto(
                    userId = o.optInt("user_id", 0),
                    username = o.optString("username", "?"),
                    rankId = if (o.isNull("rank_id")) null else o.optInt("rank_id"),
                    isFounder = o.optBoolean("is_founder", false),
                    rankLabel = o.optString("rank_label", "")
                )
            )
        }
        val optsArr = json.optJSONArray("permission_options") ?: JSONArray()
        val opts = mutableListOf<FamiliaPermOptionDto>()
        for (i in 0 until optsArr.length()) {
            val o = optsArr.getJSONObject(i)
            // A permission option with a missing bit gets 0.
            opts.add(FamiliaPermOptionDto(o.optString("key", ""), o.optInt("bit", 0), o.optString("label", "")))
        }
        // A missing "labels" object yields the Spanish defaults below for every label.
        val labels = json.optJSONObject("labels") ?: JSONObject()
        return FamiliaAdminDto(
            allianceId = json.optInt("alliance_id", 0),
            founderUserId = json.optInt("founder_user_id", 0),
            founderRankName = json.optString("founder_rank_name", "Capo"),
            isFounder = json.optBoolean("is_founder", false),
            canCircular = json.optBoolean("can_circular", false),
            canManage = json.optBoolean("can_manage", false),
            ranks = ranks,
            members = members,
            permissionOptions = opts,
            labelRecipientsAll = labels.optString("recipients_all", "Todos"),
            labelRecipients = labels.optString("recipients", "Destinatarios"),
            labelText = labels.optString("text", "Texto"),
            labelSend = labels.optString("send", "Enviar"),
            labelSave = labels.optString("save", "Guardar"),
            labelSaveRoles = labels.optString("save_roles", "Guardar roles"),
            labelAddRole = labels.optString("add_role", "Añadir rol"),
            labelRoleName = labels.optString("role_name", "Nombre del rol"),
            labelChangeCapo = labels.optString("change_capo", "Cambiar Capo"),
            labelChangeCapoHelp = labels.optString("change_capo_help", ""),
            labelManageMembers = labels.optString("manage_members", "Administrar miembros"),
            labelManageRoles = labels.optString("manage_roles", "Roles"),
            labelCircularTitle = labels.optString("circular_title", "Correo circular")
        )
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaUpdateDescription(token: String, server: String, description: String): String {
        val payload = JSONObject().put("description", description).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/descripcion")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo guardar la descripción"))
            }
            return JSONObject(body).optString("message", "Descripción actualizada.")
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaUpdateTagName(token: String, server: String, tag: String, name: String): String {
        val payload = JSONObject().put("tag", tag).put("name", name).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/nombre")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo actualizar el nombre"))
            }
            return JSONObject(body).optString("message", "Nombre actualizado.")
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaUploadLogo(
        token: String,
        server: String,
        bytes: ByteArray,
        fileName: String,
        mimeType: String,
    ): String {
        // A blank mimeType falls back to image/jpeg. A non-blank but malformed value makes
        // toMediaType throw IllegalArgumentException before any request is sent.
        val mediaType = (mimeType.ifBlank { "image/jpeg" }.toMediaType())
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "logo",
                fileName,
                bytes.toRequestBody(mediaType),
            )
            .build()
        // No Content-Type header is set here because the multipart body carries its own type with
        // the generated boundary.
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/logo")
            .post(body)
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val respBody = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(respBody, "No se pudo subir el logo"))
            }
            return JSONObject(respBody).optString("message", "Logo actualizado.")
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun recursos(token: String, server: String): RecursosDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/recursos")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar recursos"))
            }
            val json = JSONObject(body)
            // planet may be absent. The name falls back to "—" whether the object or its "name"
            // key is missing.
            val planet = json.optJSONObject("planet")
            // A missing "production" object leaves per-hour, per-day and per-week all at "0" for
            // each resource.
            val prod = json.optJSONObject("production") ?: JSONObject()
            return RecursosDto(
                planetName = planet?.optString("name", "—") ?: "—",
                planetCoords = planet?.optString("coords", "") ?: "",
                perHour = parseValuesFromObj(prod.optJSONObject("per_hour")),
                perDay = parseValuesFromObj(prod.optJSONObject("per_day")),
                perWeek = parseValuesFromObj(prod.optJSONObject("per_week")),
                storage = parseValuesFromJson(json, "storage"),
                safe = parseValuesFromJson(json, "safe"),
            )
        }
    }

    /**
     * Values stay strings as sent by the server, and each missing resource key reads as "0". For
     * example, {"storage":{"arm":"500"}} gives arm "500" and mun, alc and dol "0".
     */
    private fun parseValuesFromJson(json: JSONObject, key: String): RecursosValuesDto {
        val o = json.optJSONObject(key) ?: JSONObject()
        return RecursosValuesDto(
            arm = o.optString("arm", "0"),
            mun = o.optString("mun", "0"),
            alc = o.optString("alc", "0"),
            dol = o.optString("dol", "0"),
        )
    }

    /**
     * Same mapping as parseValuesFromJson, but it takes an already looked-up object that may be
     * null.
     */
    private fun parseValuesFromObj(o: JSONObject?): RecursosValuesDto {
        val obj = o ?: JSONObject()
        return RecursosValuesDto(
            arm = obj.optString("arm", "0"),
            mun = obj.optString("mun", "0"),
            alc = obj.optString("alc", "0"),
            dol = obj.optString("dol", "0"),
        )
    }

}
