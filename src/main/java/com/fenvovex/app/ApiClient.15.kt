package com.fenvovex.app

import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

// This file shows one section of the ApiClient class. It covers the requests for
// the game options, the suggestions and the bug reports, and the helpers they use.
// Members used here that the other sections declare:
//   private fun parseSugerenciaItem(o: JSONObject): SugerenciaItemDto
//   private fun jsonFromMap(map: Map<*, *>): JSONObject
//   private fun messageFrom(body: String, fallback: String): String
class ApiClient(private val baseUrl: String) {
    private val jsonType = "application/json".toMediaType()
    private val client = OkHttpClient()

    fun guardarOpciones(token: String, server: String, payload: Map<String, Any>): OpcionesSaveResultDto {
        val body = jsonFromMap(payload).toString().toRequestBody(jsonType)
        // X-Game-Server goes with every request next to the bearer token, so a token is always
        // sent together with the server it is meant for.
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/opciones")
            .post(body)
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        // execute() blocks the calling thread, so on Android these methods must run off the main
        // thread. use closes the response even when a branch throws.
        client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(raw, "No se pudieron guardar los ajustes"))
            }
            // The status check covers HTTP errors only. A 2xx body that is not a JSON object makes
            // this throw JSONException, not ApiException.
            val json = JSONObject(raw)
            // A missing "ok" counts as success, and logout is suggested only when the server sends
            // it explicitly.
            return OpcionesSaveResultDto(
                ok = json.optBoolean("ok", true),
                message = json.optString("message", "Ajustes guardados"),
                logoutSuggested = json.optBoolean("logout", false),
            )
        }
    }

    fun reenviarEmailOpciones(token: String, server: String): OpcionesSaveResultDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/opciones/email/resend")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            // A non-JSON body, such as an HTML error page or an empty reply, falls back to an
            // empty object, so the code below still gets a message instead of a parse exception.
            val json = try { JSONObject(raw) } catch (_: Exception) { JSONObject() }
            // The message is read before the status check, so a server-sent "message" is used for
            // both the success result and the thrown ApiException. The default text depends on the
            // status.
            val message = json.optString(
                "message",
                if (response.isSuccessful) "Correo enviado" else "No se pudo reenviar el correo"
            )
            if (!response.isSuccessful) {
                throw ApiException(message)
            }
            return OpcionesSaveResultDto(
                ok = json.optBoolean("ok", true),
                message = message,
            )
        }
    }

    fun sugerencias(token: String, server: String, status: String, page: Int): SugerenciasDto {
        // Only status is URL-encoded, because page is an Int and needs no escaping.
        val url = "$baseUrl/api/mobile/sugerencias?status=${URLEncoder.encode(status, "UTF-8")}&page=$page"
        val request = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(raw, "No se pudieron cargar las sugerencias"))
            }
            val json = JSONObject(raw)
            val filtersArr = json.optJSONArray("filters") ?: JSONArray()
            val filters = buildList {
                for (i in 0 until filtersArr.length()) {
                    val o = filtersArr.getJSONObject(i)
                    add(SugerenciaFilterDto(key = o.optString("key", "all"), label = o.optString("label", "")))
                }
            }
            val itemsArr = json.optJSONArray("items") ?: JSONArray()
            val items = buildList {
                for (i in 0 until itemsArr.length()) {
                    add(parseSugerenciaItem(itemsArr.getJSONObject(i)))
                }
            }
            val labels = json.optJSONObject("labels") ?: JSONObject()
            // Blank labels from the server are also replaced by the fallback, so a "" value never
            // reaches the UI.
            fun lb(key: String, fallback: String) = labels.optString(key, fallback).ifBlank { fallback }
            return SugerenciasDto(
                pageTitle = json.optString("page_title", "Sugerencias"),
                intro = json.optString("intro", ""),
                listTitle = json.optString("list_title", ""),
                empty = json.optString("empty", "Todavía no hay sugerencias."),
                status = json.optString("status", status),
                page = json.optInt("page", page),
                lastPage = json.optInt("last_page", 1).coerceAtLeast(1),
                total = json.optInt("total", items.size),
                canModerate = json.optBoolean("can_moderate", false),
                filters = filters,
                labels = SugerenciasLabelsDto(
                    fieldTitle = lb("field_title", "Título"),
                    fieldTitleHint = lb("field_title_placeholder", ""),
                    fieldBody = lb("field_body", "Describe tu sugerencia"),
                    fieldBodyHint = lb("field_body_placeholder", ""),
                    submit = lb("submit", "Enviar sugerencia"),
                    voteYes = lb("vote_yes", "Aceptado"),
                    voteNo = lb("vote_no", "Rechazado"),
                    voteBarHint = lb("bar_click_hint", ""),
                    votersYes = lb("voters_yes", "Votaron Aceptado"),
                    votersNo = lb("voters_no", "Votaron Rechazado"),
                    votersEmpty = lb("voters_empty", "Nadie todavía."),
                    adminNote = lb("admin_note", "Nota del equipo"),
                    adminNotesHint = lb("admin_notes_placeholder", ""),
                    accept = lb("accept", "Aceptar"),
                    reject = lb("reject", "Rechazar"),
                    delete = lb("delete", "Borrar"),
                    deleteConfirm = lb("delete_confirm", "¿Borrar esta sugerencia?"),
                ),
                items = items,
            )
        }
    }

    fun enviarSugerencia(token: String, server: String, title: String, body: String): OpcionesSaveResultDto {
        val payload = JSONObject().put("title", title).put("body", body).toString()
        return postSugerenciaAction(
            url = "$baseUrl/api/mobile/sugerencias",
            token = token,
            server = server,
            payload = payload,
            fallback = "No se pudo enviar la sugerencia",
        )
    }

    fun votarSugerencia(token: String, server: String, id: Int, vote: String): OpcionesSaveResultDto {
        val payload = JSONObject().put("vote", vote).toString()
        return postSugerenciaAction(
            url = "$baseUrl/api/mobile/sugerencias/$id/vote",
            token = token,
            server = server,
            payload = payload,
            fallback = "No se pudo guardar el voto",
        )
    }

    fun moderarSugerencia(token: String, server: String, id: Int, action: String, notes: String): OpcionesSaveResultDto {
        val payload = JSONObject().put("action", action).put("admin_notes", notes).toString()
        return postSugerenciaAction(
            url = "$baseUrl/api/mobile/sugerencias/$id/moderate",
            token = token,
            server = server,
            payload = payload,
            fallback = "No se pudo actualizar",
        )
    }

    /**
     * Sends an empty JSON object because OkHttp's post() needs a body, and this keeps it
     * consistent with the JSON Content-Type.
     */
    fun borrarSugerencia(token: String, server: String, id: Int): OpcionesSaveResultDto {
        return postSugerenciaAction(
            url = "$baseUrl/api/mobile/sugerencias/$id/destroy",
            token = token,
            server = server,
            payload = "{}",
            fallback = "No se pudo borrar",
        )
    }

    fun bugReport(token: String, server: String): BugReportDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/bug-report")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(raw, "No se pudieron cargar los reportes"))
            }
            val json = JSONObject(raw)
            val labels = json.optJSONObject("labels") ?: JSONObject()
            // Unlike the lb in sugerencias, an empty label sent by the server is kept as it is and
            // does not fall back.
            fun lb(key: String, fallback: String) = labels.optString(key, fallback)

            val arr = json.optJSONArray("items") ?: JSONArray()
            val items = buildList {
                for (i in 0 until arr.length()) {
                    // Entries that are not objects are skipped. The filters loop in sugerencias
                    // uses getJSONObject instead, and throws on such an entry.
                    val o = arr.optJSONObject(i) ?: continue
                    add(
                        BugReportItemDto(
                            id = o.optInt("id", 0),
                            subject = o.optString("subject", ""),
                            message = o.optString("message", ""),
                            preview = o.optString("preview", ""),
                            status = o.optString("status", "new"),
                            statusLabel = o.optString("status_label", ""),
                            statusColor = o.optString("status_color", "#e74c3c"),
                            date = o.optString("date", ""),
                            statusChanged = o.optString("status_changed", ""),
                            playerReply = if (o.isNull("player_reply")) null else o.optString("player_reply", "").takeIf { it.isNotBlank() },
                        )
                    )
                }
            }

            return BugReportDto(
                pageTitle = json.optString("page_title", "Enviar reporte"),
                playerName = json.optString("player_name", ""),
                loginName = json.optString("login_name", ""),
                playerLabel = json.optString("player_label", ""),
                labels = BugReportLabelsDto(
                    intro = lb("intro", "Cuéntanos qué ha fallado."),
                    player = lb("player", "Tu personaje"),
                    subject = lb("subject", "Asunto"),
                    subjectHint = lb("subject_placeholder", ""),
                    message = lb("message", "Descripción del error"),
                    messageHint = lb("message_placeholder", ""),
                    send = lb("send", "Enviar reporte"),
                    tabMine = lb("tab_mine", "Mis reportes"),
                    mineHint = lb("mine_hint", ""),
                    mineEmpty = lb("mine_empty", "Todavía no has enviado ningún reporte."),
                    staffReply = lb("staff_reply", "Respuesta del equipo"),
                ),
                items = items,
            )
        }
    }

    fun enviarBug(token: String, server: String, subject: String, message: String): OpcionesSaveResultDto {
        // page_url is fixed so that reports sent from the app can be told apart from others.
        val payload = JSONObject()
            .put("subject", subject)
            .put("message", message)
            .put("page_url", "android-app")
            .toString()
        // Bug submission reuses the suggestion POST helper, since it needs the same headers and
        // result shape.
        return postSugerenciaAction(
            url = "$baseUrl/api/mobile/bug-report",
            token = token,
            server = server,
            payload = payload,
            fallback = "No se pudo enviar el reporte",
        )
    }

    /**
     * This is the shared POST for every suggestion action and for bug submission. The caller's
     * fallback is used only for the error message, and a success without "message" reads "Listo".
     */
    private fun postSugerenciaAction(
        url: String,
        token: String,
        server: String,
        payload: String,
        fallback: String,
    ): OpcionesSaveResultDto {
        val request = Request.Builder()
            .url(url)
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(raw, fallback))
            }
            // As in guardarOpciones, a 2xx body that is not a JSON object throws here.
            val json = JSONObject(raw)
            return OpcionesSaveResultDto(
                ok = json.optBoolean("ok", true),
                message = json.optString("message", "Listo"),
            )
        }
    }

}
