package com.fenvovex.app

import java.io.IOException
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The message is shown to the user as is. It holds either the server's text taken from the error
 * body or a fixed Spanish fallback.
 */
class ApiException(message: String) : Exception(message)

data class AmigoActivityDto(
    val tipo: String,
    val createdLabel: String,
    val resumen: String,
    val coords: String
)

data class AmigoDto(
    val id: Int,
    val name: String,
    val points: String,
    val player: String,
    val race: String,
    val alliance: String,
    val coords: String,
    val cities: Int,
    val map: String,
    val gpsLabel: String,
    val hasGps: Boolean,
    val relation: Int,
    val relationLabel: String,
    val protectionUntilLabel: String,
    val isActive: Boolean,
    val isIncomingPending: Boolean,
    val activities: List<AmigoActivityDto>
)

data class AmigosDto(
    val count: Int,
    val incomingCount: Int,
    val amigos: List<AmigoDto>
)

data class GranjaBuildingDto(
    val entryId: Int,
    val coords: String,
    val city: Int,
    val district: Int,
    val slot: Int,
    val buildingName: String,
    val pointsFmt: String
)

data class GranjaGroupDto(
    val playerId: Int,
    val playerName: String,
    val buildingCount: Int,
    val totalPointsFmt: String,
    val buildings: List<GranjaBuildingDto>
)

data class GranjasDto(
    val playersCount: Int,
    val buildingsCount: Int,
    val groups: List<GranjaGroupDto>
)

data class MercadoDto(
    val coords: String,
    val armFmt: String,
    val munFmt: String,
    val dolFmt: String
)

data class PadrinoDto(
    val player: String,
    val priceValue: String,
    val paypalConfigured: Boolean,
    val stripeConfigured: Boolean,
    val vipHasBenefits: Boolean,
    val vipMaxHabitaciones: Int,
    val paypalSubscriptionActive: Boolean,
    val hasPaypalSubscriptionId: Boolean,
    val hasStripeSubscriptionId: Boolean,
    val paypalFullyActive: Boolean,
    val stripeFullyActive: Boolean,
    val showPaypalCancel: Boolean,
    val showStripeCancel: Boolean,
    val showManualVipPaypalHint: Boolean,
    val vipRenewalLabel: String?,
    val vipGraceUntilLabel: String?,
    val legacyUrl: String?
)

data class ReportCategoryDto(
    val id: String,
    val label: String
)

data class ReportRequestDto(
    val reportId: Int,
    val reportType: String,
    val gameServer: String?,
    val status: String,
    val createdLabel: String,
    val answeredLabel: String?,
    val typeLabel: String,
    val subject: String,
    val adminResponse: String
)

data class ReportsDto(
    val allowedFormats: String,
    val maxSizeHuman: String,
    val categories: List<ReportCategoryDto>,
    val reports: List<ReportRequestDto>
)

data class IncidenciasDto(
    val allowedFormats: String,
    val maxSizeLabel: String,
    val maxImagesLabel: String,
    val categories: List<ReportCategoryDto>,
    val reports: List<ReportRequestDto>
)

/**
 * Keeps the report as an untouched JSONObject, so callers read the fields themselves; null means
 * no report object.
 */
data class ReportVerDto(
    val report: JSONObject?
)

data class NoticiasSecretariaDto(
    val showDragon: Boolean,
    val showPort: Boolean,
    val showMonsters: Boolean,
    val showCalendar: Boolean,
    val showGanadores: Boolean,
    val showReglas: Boolean,
    val showUpdates: Boolean,
    val showOutbox: Boolean
)

data class NoticiasUpdateDto(
    val id: Int,
    val title: String,
    val body: String?,
    val createdLabel: String
)

data class NoticiasOutboxDto(
    val id: Int,
    val tipo: String,
    val asunto: String?,
    val jugadorLabel: String,
    val preview: String,
    val createdLabel: String
)

data class NoticiasDto(
    val player: String,
    val server: String,
    val secretaria: NoticiasSecretariaDto,
    val updates: List<NoticiasUpdateDto>,
    val outbox: List<NoticiasOutboxDto>
)

/**
 * Every call uses the blocking execute(), so these methods must run off the main thread. Each one
 * closes the response through use(), also when it throws. A non-2xx status becomes ApiException, a
 * network failure stays IOException, and malformed JSON surfaces as JSONException.
 */
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val jsonType: MediaType
) {

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun amigosAction(token: String, server: String, action: String, id: Int): String {
        val payload = JSONObject().put("action", action).put("id", id).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/amigos/action")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo completar la acci\u00f3n"))
            }
            // A blank 2xx body is turned into "{}", so JSONObject does not throw and the fixed
            // fallback message is returned instead.
            return JSONObject(body.ifBlank { "{}" }).optString("message", "Listo.")
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun granjas(token: String, server: String): GranjasDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/granjas")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la lista de granjas"))
            }
            // No ifBlank guard here, unlike the action calls: a blank 2xx body makes JSONObject
            // throw JSONException.
            val json = JSONObject(body)
            // A missing "groups" array yields an empty list rather than an error.
            val groupsArr = json.optJSONArray("groups") ?: JSONArray()
            val groups = ArrayList<GranjaGroupDto>()
            for (i in 0 until groupsArr.length()) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the whole list.
                val g = groupsArr.getJSONObject(i)
                val buildingsArr = g.optJSONArray("buildings") ?: JSONArray()
                val buildings = ArrayList<GranjaBuildingDto>()
                for (j in 0 until buildingsArr.length()) {
                    val b = buildingsArr.getJSONObject(j)
                    buildings.add(
                        GranjaBuildingDto(
                            b.optInt("entry_id", 0),
                            b.optString("coords", "?"),
                            b.optInt("city", 0),
                            b.optInt("district", 0),
                            b.optInt("slot", 0),
                            b.optString("building_name", "-"),
                            b.optString("points_fmt", "0")
                        )
                    )
                }
                groups.add(
                    GranjaGroupDto(
                        g.optInt("player_id", 0),
                        g.optString("player_name", "?"),
                        g.optInt("building_count", buildings.size),
                        g.optString("total_points_fmt", "0"),
                        buildings
                    )
                )
            }
            // A missing "players" count falls back to the number of groups, but a missing
            // "buildings" total is 0 and is not summed from the groups.
            return GranjasDto(json.optInt("players", groups.size), json.optInt("buildings", 0), groups)
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun granjasRemove(token: String, server: String, entryId: Int): String {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/granjas/$entryId/remove")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo quitar el edificio"))
            }
            return JSONObject(body.ifBlank { "{}" }).optString("message", "Edificio quitado de granjas.")
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun mercado(token: String, server: String): MercadoDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/mercado")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el mercado"))
            }
            val json = JSONObject(body)
            // A missing balances object leaves all three amounts at "0", and missing coords read
            // as "0:0:0".
            val balances = json.optJSONObject("balances") ?: JSONObject()
            return MercadoDto(
                json.optString("coords", "0:0:0"),
                balances.optString("arm_fmt", "0"),
                balances.optString("mun_fmt", "0"),
                balances.optString("dol_fmt", "0")
            )
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrino(token: String, server: String): PadrinoDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/padrino")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar Padrino"))
            }
            // The same parser serves the confirm and cancel calls, so all of them produce a
            // PadrinoDto with the same defaults.
            return parsePadrinoDto(JSONObject(body))
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoStripeSubscribe(token: String, server: String): String {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/padrino/stripe/subscribe")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo iniciar el pago VIP"))
            }
            // A 2xx response without checkout_url reads as "" and is rejected just below, so
            // callers only ever receive a non-blank URL.
            val url = JSONObject(body).optString("checkout_url", "")
            if (url.isBlank()) {
                throw ApiException("No se recibi\u00f3 enlace de pago.")
            }
            return url
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoPaypalSubscribe(token: String, server: String): String {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/padrino/paypal/subscribe")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo iniciar el pago PayPal"))
            }
            // Same contract as the Stripe subscribe call: a successful status alone is not enough,
            // a non-blank checkout_url is required.
            val url = JSONObject(body).optString("checkout_url", "")
            if (url.isBlank()) {
                throw ApiException("No se recibi\u00f3 enlace de pago.")
            }
            return url
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoPaypalConfirm(token: String, server: String, subscriptionId: String): PadrinoDto {
        // The subscription id is passed through unchanged in the JSON body under
        // "subscription_id".
        val payload = JSONObject().put("subscription_id", subscriptionId).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/padrino/paypal/confirm")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo confirmar PayPal"))
            }
            // Returns the refreshed Padrino state parsed from this response, so no separate
            // padrino() call is needed afterwards.
            return parsePadrinoDto(JSONObject(body))
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoPaypalCancel(token: String, server: String): PadrinoDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/padrino/paypal/cancel")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cancelar PayPal"))
            }
            return parsePadrinoDto(JSONObject(body))
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoStripeConfirm(token: String, server: String, sessionId: String): PadrinoDto {
        // The session id is sent under "session_id".
        val payload = JSONObject().put("session_id", sessionId).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/padrino/stripe/confirm")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo confirmar el VIP"))
            }
            return parsePadrinoDto(JSONObject(body))
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoStripeCancel(token: String, server: String): PadrinoDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/padrino/stripe/cancel")
            .post("{}".toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cancelar Stripe"))
            }
            return parsePadrinoDto(JSONObject(body))
        }
    }

    // Every key is optional. A missing boolean reads as false, which hides payment and cancel
    // options. vip_max_habitaciones falls back to 10, and price_value falls back to a fixed
    // display string.
    private fun parsePadrinoDto(json: JSONObject): PadrinoDto {
        return PadrinoDto(
            json.optString("player", ""),
            json.optString("price_value", "\u20ac3,49"),
            json.optBoolean("paypal_configured", false),
            json.optBoolean("stripe_configured", false),
            json.optBoolean("vip_has_benefits", false),
            json.optInt("vip_max_habitaciones", 10),
            json.optBoolean("paypal_subscription_active", false),
            json.optBoolean("has_paypal_subscription_id", false),
            json.optBoolean("has_stripe_subscription_id", false),
            json.optBoolean("paypal_fully_active", false),
            json.optBoolean("stripe_fully_active", false),
            json.optBoolean("show_paypal_cancel", false),
            json.optBoolean("show_stripe_cancel", false),
            json.optBoolean("show_manual_vip_paypal_hint", false),
            json.optNullableString("vip_renewal_label"),
            json.optNullableString("vip_grace_until_label"),
            json.optNullableString("legacy_url")
        )
    }
}
