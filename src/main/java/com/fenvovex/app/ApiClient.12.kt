package com.fenvovex.app

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

// Donation, message and battle-report requests: each builds an authenticated HTTP call,
// reads the JSON reply and maps it to DTOs.
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val jsonType: MediaType,
) {
    fun donaciones(token: String, server: String): DonacionesDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/donaciones")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // execute() blocks the calling thread until the reply arrives. use closes the response on
        // every path, including the throws.
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // The body is read before the status check, so the error path can hand it to
            // messageFrom together with a fallback text.
            if (!response.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar las donaciones"))
            val o = JSONObject(body)
            val arr = o.optJSONArray("preset_amounts") ?: JSONArray()
            val presets = mutableListOf<Int>()
            for (i in 0 until arr.length()) presets.add(arr.optInt(i))
            // A missing or empty preset list falls back to these amounts. A list whose entries are
            // not numbers is kept, with each such entry read as 0.
            if (presets.isEmpty()) presets.addAll(listOf(3, 5, 10, 20, 50))
            return DonacionesDto(
                player = o.optString("player", ""),
                paypalConfigured = o.optBoolean("paypal_configured", false),
                stripeConfigured = o.optBoolean("stripe_configured", false),
                currency = o.optString("currency", "EUR"),
                minAmount = o.optDouble("min_amount", 1.0).toInt().coerceAtLeast(1),
                maxAmount = o.optDouble("max_amount", 500.0).toInt().coerceAtLeast(1),
                presetAmounts = presets,
            )
        }
    }

    fun donacionesStripeCheckout(token: String, server: String, amount: Double): String {
        // The amount is sent as a JSON number, so a value like 5.0 keeps its fraction.
        val payload = JSONObject().put("amount", amount).toString()
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/donaciones/stripe/checkout")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw ApiException(messageFrom(body, "No se pudo iniciar la donación"))
            val o = JSONObject(body)
            // A 2xx reply without a non-blank checkout_url still counts as a failure.
            return o.optString("checkout_url", "").ifBlank {
                throw ApiException("No se recibió enlace de pago.")
            }
        }
    }

    fun mensajes(token: String, server: String, tab: String, subtab: String, page: Int): MensajesDto {
        // Tab and subtab are encoded so characters like & or spaces cannot split the query string.
        // page is an Int and needs no encoding.
        val safeTab = java.net.URLEncoder.encode(tab, "UTF-8")
        val safeSub = java.net.URLEncoder.encode(subtab, "UTF-8")
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/mensajes?tab=$safeTab&subtab=$safeSub&page=$page")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar los mensajes"))
            val o = JSONObject(body)
            val tabsArr = o.optJSONArray("tabs") ?: JSONArray()
            val tabs = mutableListOf<MensajeTabDto>()
            for (i in 0 until tabsArr.length()) {
                // A missing tabs array becomes empty, but an element that is not an object makes
                // getJSONObject throw.
                val t = tabsArr.getJSONObject(i)
                val subArr = t.optJSONArray("subtabs") ?: JSONArray()
                val subtabs = mutableListOf<MensajeSubtabDto>()
                for (j in 0 until subArr.length()) {
                    val st = subArr.getJSONObject(j)
                    subtabs.add(
                        MensajeSubtabDto(
                            key = st.optString("key", ""),
                            label = st.optString("label", ""),
                            unread = st.optInt("unread", 0),
                        ),
                    )
                }
                tabs.add(
                    MensajeTabDto(
                        key = t.optString("key", ""),
                        label = t.optString("label", ""),
                        unread = t.optInt("unread", 0),
                        subtabs = subtabs,
                    ),
                )
            }
            val msgArr = o.optJSONArray("messages") ?: JSONArray()
            val messages = mutableListOf<MensajeItemDto>()
            for (i in 0 until msgArr.length()) {
                val it = msgArr.getJSONObject(i)
                // List entries are parsed with full = false, so they never carry bodyHtml, even if
                // the server sends it.
                messages.add(parseMensajeItem(it, full = false))
            }
            val pag = o.optJSONObject("pagination")
            return MensajesDto(
                activeTab = o.optString("tab", tab),
                activeSubtab = o.optString("subtab", subtab),
                tabs = tabs,
                currentPage = pag?.optInt("currentPage", page) ?: page,
                totalPages = pag?.optInt("totalPages", 1) ?: 1,
                totalCount = pag?.optInt("totalCount", messages.size) ?: messages.size,
                messages = messages,
            )
        }
    }

    /**
     * The battle report is parsed into the same item type as a message, with its HTML body kept.
     */
    fun informeBatalla(token: String, server: String, id: Int, uni: String? = null): MensajeItemDto {
        // A null or blank uni sends no query string at all.
        val q = if (uni.isNullOrBlank()) "" else "?uni=" + java.net.URLEncoder.encode(uni, "UTF-8")
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/clasificacion/batalla/$id$q")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el informe de combate"))
            }
            return parseMensajeItem(JSONObject(body), full = true)
        }
    }

    fun mensajeDetalle(token: String, server: String, id: Int): MensajeItemDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/mensajes/$id")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el mensaje"))
            return parseMensajeItem(JSONObject(body), full = true)
        }
    }

    private fun parseMensajeItem(o: JSONObject, full: Boolean): MensajeItemDto {
        // An explicit JSON null comes back from opt as JSONObject.NULL rather than null, so both
        // are checked. Zero, negative or non-numeric ids also end as null, so a message without a
        // real sender gets no senderUserId.
        val senderId = if (o.opt("sender_user_id") != null && o.opt("sender_user_id") != JSONObject.NULL) {
            val v = o.optInt("sender_user_id", 0)
            if (v > 0) v else null
        } else {
            null
        }
        // When the server omits can_reply, replying is allowed only if a positive sender id was
        // found.
        return MensajeItemDto(
            id = o.optInt("id", 0),
            key = o.optString("key", ""),
            subject = o.optString("subject", ""),
            fromName = o.optString("from", ""),
            senderUserId = senderId,
            canReply = o.optBoolean("can_reply", senderId != null),
            date = o.optString("date", ""),
            unread = o.optBoolean("unread", false),
            bodyText = o.optString("body_plain", ""),
            needsDetail = o.optBoolean("needs_detail", false),
            bodyHtml = if (full) o.optString("body_html", "").ifBlank { null } else null,
        )
    }

    fun mensajeBorrar(token: String, server: String, id: Int) {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/mensajes/$id")
            .delete()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw ApiException(messageFrom(body, "No se pudo borrar el mensaje"))
        }
    }

    /**
     * Borra todos los mensajes de una carpeta. Devuelve la cantidad borrada.
     */
    fun mensajesBorrarCarpeta(token: String, server: String, tab: String, subtab: String): Int {
        val payload = JSONObject()
            .put("tab", tab)
            .put("subtab", subtab)
            .toString()
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/mensajes/borrar-carpeta")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudieron borrar los mensajes"))
            }
            // A blank body on a successful reply is read as an empty object, so this returns 0
            // instead of failing to parse.
            val o = JSONObject(if (body.isBlank()) "{}" else body)
            return o.optInt("deleted", 0)
        }
    }

    /**
     * Responde a un mensaje.
     */
    fun mensajeResponder(
        token: String,
        server: String,
        toUserId: Int,
        text: String,
        replyToMessageId: Int = 0,
    ) {
        // The default replyToMessageId of 0 is sent as-is, not left out.
        val payload = JSONObject()
            .put("to_user_id", toUserId)
            .put("text", text)
            .put("reply_to_message_id", replyToMessageId)
            .toString()
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/mensajes/responder")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw ApiException(messageFrom(body, "No se pudo enviar la respuesta"))
        }
    }

}
