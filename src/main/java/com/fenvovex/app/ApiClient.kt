package com.fenvovex.app

import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Blocking client for the mobile API. baseUrl is joined as "${baseUrl}/api/...", so it must not
 * end in a slash or paths get a double slash. Every call runs synchronously via execute() and
 * blocks the calling thread until the response arrives or a timeout fires.
 */
class ApiClient(private val baseUrl: String) {

    /**
     * One OkHttpClient is shared by all calls so connections and threads are pooled. It waits up
     * to 20 s to connect and 30 s between reads.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    fun servers(): ServersPayload {
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/servers")
            .get()
            .header("Accept", "application/json")
            .build()
        // use() closes the response even when a parse or an ApiException throws, which returns the
        // connection to the pool.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The Spanish fallback is shown when the error body carries no message, so it must
            // stay user-readable.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar servidores"))
            val root = JSONObject(body)
            // A missing "servers" array yields an empty list rather than an error.
            val arr = root.optJSONArray("servers") ?: JSONArray()
            val out = ArrayList<GameServerDto>()
            for (i in 0 until arr.length()) {
                // Each element must be an object with a "slug". If either is missing,
                // getString/getJSONObject throws and the whole list fails. Other fields only take
                // defaults, and name falls back to the slug.
                val o = arr.getJSONObject(i)
                out.add(
                    GameServerDto(
                        slug = o.getString("slug"),
                        name = o.optString("name", o.getString("slug")),
                        isOpen = o.optBoolean("is_open", true),
                        online = o.optInt("online", 0),
                        registered = o.optInt("registered", 0),
                        statusLine = o.optString("status_line", ""),
                    ),
                )
            }
            return ServersPayload(
                version = root.optString("version", "—"),
                servers = out,
            )
        }
    }

    /**
     * The version code is an Int, so it is safe in the query string without encoding. downloadPath
     * defaults to a path relative to the API root, not a full URL.
     */
    fun apkStatus(installedVersionCode: Int): ApkUpdateStatusDto {
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/apk-status?version_code=$installedVersionCode")
            .get()
            .header("Accept", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo comprobar la actualización"))
            val root = JSONObject(body)
            return ApkUpdateStatusDto(
                updateAvailable = root.optBoolean("update_available", false),
                versionCode = root.optInt("version_code", 0),
                versionName = root.optString("version_name", ""),
                notes = root.optString("notes", ""),
                force = root.optBoolean("force", false),
                sizeBytes = root.optLong("size_bytes", 0L),
                downloadPath = root.optString("download_path", "/api/mobile/apk-download"),
            )
        }
    }

    fun legalChangelog(): ChangelogPageDto {
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/changelog")
            .get()
            .header("Accept", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el historial"))
            val root = JSONObject(body)
            // A missing "entries" array gives an empty changelog. ChangelogPageDto.empty carries
            // the server's text for that case.
            val arr = root.optJSONArray("entries") ?: JSONArray()
            val entries = ArrayList<ChangelogEntryDto>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                entries.add(
                    ChangelogEntryDto(
                        version = o.optString("version", ""),
                        publishedAt = o.optString("published_at", ""),
                        html = o.optString("html", ""),
                    ),
                )
            }
            return ChangelogPageDto(
                title = root.optString("title", "Historial de cambios"),
                currentVersion = root.optString("current_version", ""),
                currentLine = root.optString("current_line", ""),
                empty = root.optString("empty", ""),
                releaseNoNotes = root.optString("release_no_notes", ""),
                entries = entries,
            )
        }
    }

    fun legalPrivacy(): LegalPageDto = legalSimple("${baseUrl}/api/mobile/privacy")

    fun legalTerms(): LegalPageDto = legalSimple("${baseUrl}/api/mobile/terms")

    /**
     * Shared by the privacy and terms pages; url must already include baseUrl. Missing fields
     * become "", so an empty page is possible without an error.
     */
    private fun legalSimple(url: String): LegalPageDto {
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar la página"))
            val root = JSONObject(body)
            return LegalPageDto(
                title = root.optString("title", ""),
                html = root.optString("html", ""),
            )
        }
    }

    fun register(
        uni: String,
        name: String,
        username: String,
        email: String,
        password: String,
        passwordConfirmation: String,
        privacyAccept: Boolean,
        termsAccept: Boolean,
    ): String {
        // Both password fields and the two consent flags are sent as given. Any matching or
        // acceptance check happens on the server and comes back through messageFrom.
        val payload = JSONObject()
            .put("uni", uni)
            .put("name", name)
            .put("username", username)
            .put("email", email)
            .put("password", password)
            .put("password_confirmation", passwordConfirmation)
            .put("privacy_accept", privacyAccept)
            .put("terms_accept", termsAccept)
            .toString()
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/register")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo registrar"))
            // A success response without "message" still counts as created; the fixed text is
            // shown instead.
            return JSONObject(body).optString("message", "Cuenta creada.")
        }
    }

    fun forgotPassword(uni: String, email: String): String {
        val payload = JSONObject()
            .put("uni", uni)
            .put("email", email)
            .toString()
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/forgot-password")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo enviar el correo"))
            return JSONObject(body).optString("message", "Correo enviado.")
        }
    }

    /**
     * Returns the session token and server slug that header(), planets() and selectPlanet() expect
     * back.
     */
    fun login(uni: String, name: String, password: String): LoginResult {
        val payload = JSONObject()
            .put("uni", uni)
            .put("name", name)
            .put("password", password)
            .toString()
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/login")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                val msg = messageFrom(body, "Login incorrecto")
                throw ApiException(msg)
            }
            val json = JSONObject(body)
            // Without a "features" object, market and padrino default to enabled and donations to
            // disabled. The same defaults apply to any single missing flag.
            val feats = json.optJSONObject("features")
            // token and server are required. If either is absent, getString throws JSONException
            // even though the HTTP status was successful.
            return LoginResult(
                token = json.getString("token"),
                server = json.getString("server"),
                marketEnabled = feats?.optBoolean("market", true) ?: true,
                padrinoEnabled = feats?.optBoolean("padrino", true) ?: true,
                donationsEnabled = feats?.optBoolean("donations", false) ?: false,
            )
        }
    }

    /**
     * Authenticated calls send the login token as a Bearer header and the server slug in
     * X-Game-Server. Both must come from the same LoginResult.
     */
    fun header(token: String, server: String): HeaderDto {
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/header")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar la cabecera"))
            val json = JSONObject(body)
            val labels = json.optJSONObject("labels")
            val detailsObj = json.optJSONObject("details")
            // linkedMapOf keeps entries in the order keys() yields them, so the display order
            // follows that iteration.
            val details = linkedMapOf<String, HeaderResourceDetailDto>()
            if (detailsObj != null) {
                val keys = detailsObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Entries whose value is not a JSON object are skipped rather than failing the
                    // whole header.
                    val item = detailsObj.optJSONObject(key) ?: continue
                    details[key] = HeaderResourceDetailDto(
                        title = item.optString("title", key),
                        available = item.optString("available", "0"),
                        storage = if (item.isNull("storage")) null else item.optString("storage", "").takeIf { v -> v.isNotBlank() },
                        production = item.optString("production", "0"),
                        safe = if (item.isNull("safe")) null else item.optString("safe", "").takeIf { v -> v.isNotBlank() },
                    )
                }
            }
            return HeaderDto(
                armasFmt = json.optString("armas_fmt", json.optString("armas", "0")),
                municionFmt = json.optString("municion_fmt", json.optString("municion", "0")),
                alcoholFmt = json.optString("alcohol_fmt", json.optString("alcohol", "0")),
                dolaresFmt = json.optString("dolares_fmt", json.optString("dolares", "0")),
                serverTime = json.optString("server_time", ""),
                availableLabel = labels?.optString("available", "Disponible") ?: "Disponible",
                storageLabel = labels?.optString("storage", "Capacidad de almacén") ?: "Capacidad de almacén",
                productionLabel = labels?.optString("production", "Producción actual") ?: "Producción actual",
                safeLabel = labels?.optString("safe", "Producción segura") ?: "Producción segura",
                details = details,
            )
        }
    }

    fun planets(token: String, server: String): PlanetsSwitchDto {
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/planets")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar los edificios"))
            return parsePlanetsSwitch(JSONObject(body))
        }
    }

    /**
     * Selecting a building returns the same shape as planets(), so the caller can refresh from
     * this response without a second request.
     */
    fun selectPlanet(token: String, server: String, planetId: Int): PlanetsSwitchDto {
        val payload = JSONObject().put("planet_id", planetId).toString()
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/planets/select")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cambiar de edificio"))
            return parsePlanetsSwitch(JSONObject(body))
        }
    }
}

/**
 * Feature flags are fixed at login time; later calls do not update them.
 */
data class LoginResult(
    val token: String,
    val server: String,
    val marketEnabled: Boolean,
    val padrinoEnabled: Boolean,
    val donationsEnabled: Boolean,
)

data class HeaderDto(
    val armasFmt: String,
    val municionFmt: String,
    val alcoholFmt: String,
    val dolaresFmt: String,
    val serverTime: String,
    val availableLabel: String,
    val storageLabel: String,
    val productionLabel: String,
    val safeLabel: String,
    val details: Map<String, HeaderResourceDetailDto>,
)

data class GameServerDto(
    val slug: String,
    val name: String,
    val isOpen: Boolean,
    val online: Int,
    val registered: Int,
    val statusLine: String,
)

data class ApkUpdateStatusDto(
    val updateAvailable: Boolean,
    val versionCode: Int,
    val versionName: String,
    val notes: String,
    val force: Boolean,
    val sizeBytes: Long,
    val downloadPath: String,
)

data class LegalPageDto(
    val title: String,
    val html: String,
)

data class ChangelogEntryDto(
    val version: String,
    val publishedAt: String,
    val html: String,
)

data class ChangelogPageDto(
    val title: String,
    val currentVersion: String,
    val currentLine: String,
    val empty: String,
    val releaseNoNotes: String,
    val entries: List<ChangelogEntryDto>,
)

data class ServersPayload(
    val version: String,
    val servers: List<GameServerDto>,
)

/**
 * storage and safe are null when the server sends null or blank; available and production default
 * to "0".
 */
data class HeaderResourceDetailDto(
    val title: String,
    val available: String,
    val storage: String?,
    val production: String,
    val safe: String?,
)

data class BuildingDto(
    val key: String,
    val name: String,
    val level: Int,
    val imageUrl: String,
    val canBuild: Boolean,
    val inProgress: Boolean,
    val progressPct: Int,
    val remainingSeconds: Int,
    val costBlocks: Map<String, Int>,
    val upkeep: Map<String, Double>,
    val totalCost: Double,
    val points: Long,
)

data class PlanetDto(
    val id: Int,
    val name: String,
    val position: String?,
)

data class PlanetsSwitchDto(
    val player: String,
    val selectedPlanetId: Int?,
    val timezone: String,
    val buildings: List<BuildingDto>,
    val activeProductions: List<BuildingDto>,
    val planets: List<PlanetDto>,
)

data class ResearchDto(
    val key: String,
    val name: String,
    val level: Int,
    val imageUrl: String,
    val canBuild: Boolean,
    val inProgress: Boolean,
    val remainingSeconds: Int,
    val costBlocks: Map<String, Int>,
    val totalCost: Double,
)

data class ResearchListDto(
    val buildings: List<ResearchDto>,
    val warfare: List<ResearchDto>,
)

data class NewsItemDto(
    val id: String,
    val date: String,
    val subject: String,
    val bodyText: String,
)

data class NewsPayload(
    val enabled: Boolean,
    val items: List<NewsItemDto>,
)

data class ProfileDetailDto(
    val key: String,
    val label: String,
    val value: String,
)

data class ProfileDto(
    val playerName: String,
    val planetName: String,
    val rankLabel: String,
    val rankImageUrl: String,
    val rankProgressCurrent: Int,
    val rankProgressCap: Int,
    val rankProgressPercent: Int,
    val profileImageUrl: String,
    val details: List<ProfileDetailDto>,
)

data class RankingEntryDto(
    val pos: Int,
    val nombre: String,
    val puntos: Long,
)

data class RankingPayload(
    val enabled: Boolean,
    val myPoints: Long?,
    val myPos: Int?,
    val topPlayers: List<RankingEntryDto>,
    val nearbyPlayers: List<RankingEntryDto>,
    val topAlliances: List<RankingEntryDto>,
    val nearbyAlliances: List<RankingEntryDto>,
)

data class OgnameOptionDto(
    val key: String,
    val label: String,
)

data class OgnameRequestDto(
    val objectType: String,
    val x: Int,
    val y: Int,
    val objectId: Int,
)

data class FleetMissionTypeDto(
    val key: String,
    val label: String,
)

data class FleetShipDto(
    val key: String,
    val name: String,
    val maxCount: Int,
    val imageUrl: String,
)

data class FleetDto(
    val roman: String,
    val timezone: String,
    val planets: List<PlanetMapDto>,
    val ships: List<FleetShipDto>,
    val missionTypes: List<FleetMissionTypeDto>,
)

data class FleetDispatchRequestDto(
    val origX: Int,
    val origY: Int,
    val destX: Int,
    val destY: Int,
    val fleetArray: Map<String, Int>,
    val resArray: Map<String, Long>,
    val consumption: Long,
    val distance: Long,
)

data class ResearchActionDto(
    val techno: String,
    val level: Int,
)

/**
 * luna is optional; when null, the coordinate has two parts.
 */
data class PlanetMapDto(
    val pos: Int,
    val planet: Int,
    val luna: Int? = null,
) {
    // Canonical coordinate text, e.g. pos=3, planet=7 gives "3:7", and with luna=1 gives "3:7:1".
    val canon: String
        get() = if (luna != null) "$pos:$planet:$luna" else "$pos:$planet"
}

data class PlanetsMapDto(
    val roman: String,
    val timezone: String,
    val resources: Map<String, Double>,
    val planets: List<PlanetMapDto>,
)

/**
 * Carries a user-facing message, either the server's text or the caller's Spanish fallback. JSON
 * parse failures are not wrapped in it.
 */
class ApiException(message: String) : RuntimeException(message)
