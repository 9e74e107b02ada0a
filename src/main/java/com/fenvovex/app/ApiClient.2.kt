package com.fenvovex.app

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Every call is synchronous and sends the bearer token and the X-Game-Server header. A non-success
 * status becomes an ApiException built from the response body and a fallback message.
 */
class ApiClient(private val baseUrl: String) {
    private val jsonType = "application/json".toMediaType()
    private val client = OkHttpClient()

    fun sidebarAlerts(token: String, server: String): SidebarAlertsDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/sidebar-alerts")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        // execute() blocks the calling thread. use closes the response even when parsing throws.
        // The body is read once, and a missing body becomes "".
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The status check comes before parsing, so an error body never reaches JSONObject
            // here. An empty successful body still makes JSONObject throw JSONException.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar los avisos"))
            val json = JSONObject(body)
            // A missing "alerts" array gives an empty list, not an error.
            val arr = json.optJSONArray("alerts")
            val alerts = mutableListOf<SidebarAlertDto>()
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    // Alerts without a target default to the communication tab and its messages
                    // subtab.
                    alerts += SidebarAlertDto(
                        label = o.optString("label", ""),
                        count = o.optInt("count", 0),
                        tab = o.optString("tab", "communication"),
                        subtab = o.optString("subtab", "messages"),
                        urgent = o.optBoolean("urgent", false)
                    )
                }
            }
            return SidebarAlertsDto(title = json.optString("title", "Avisos"), alerts = alerts)
        }
    }

    fun markSidebarAlertRead(token: String, server: String, tab: String, subtab: String) {
        val payload = JSONObject()
            .put("tab", tab)
            .put("subtab", subtab)
            .toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/sidebar-alerts/mark-read")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // Only the status matters here. A successful body is read but ignored.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron marcar los avisos"))
        }
    }

    private fun parsePlanetsSwitch(json: JSONObject): PlanetsSwitchDto {
        val planetsArr = json.optJSONArray("planets")
        val planets = mutableListOf<PlanetSwitchOptionDto>()
        if (planetsArr != null) {
            for (i in 0 until planetsArr.length()) {
                val p = planetsArr.getJSONObject(i)
                planets += PlanetSwitchOptionDto(
                    id = p.optInt("id", 0),
                    coords = p.optString("coords", ""),
                    label = p.optString("label", p.optString("coords", "?")),
                    isCurrent = p.optBoolean("is_current", false)
                )
            }
        }
        return PlanetsSwitchDto(
            currentPlanetId = json.optInt("current_planet_id", 0),
            planets = planets
        )
    }

    fun overview(token: String, server: String): OverviewDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/overview")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar overview"))
            val json = JSONObject(body)
            // "player", "planet" and "resources" are required, and getJSONObject throws
            // JSONException if any is absent. Every other block is optional and has a default.
            val player = json.getJSONObject("player")
            val planet = json.getJSONObject("planet")
            val res = json.getJSONObject("resources")
            val family = json.optJSONObject("family")
            val queues = json.optJSONObject("queues")
            val points = json.optJSONObject("points")
            val missionsJson = json.optJSONObject("missions")
            val missionRows = mutableListOf<OverviewMissionRowDto>()
            val missionRowsArr = missionsJson?.optJSONArray("rows")
            if (missionRowsArr != null) {
                for (i in 0 until missionRowsArr.length()) {
                    val o = missionRowsArr.getJSONObject(i)
                    // namedList is declared inside the loop so it reads the current row o. A
                    // missing array yields an empty list.
                    fun namedList(key: String): List<OverviewMissionNamedAmountDto> {
                        val arr = o.optJSONArray(key) ?: return emptyList()
                        return (0 until arr.length()).map { j ->
                            val n = arr.getJSONObject(j)
                            // amount prefers the preformatted "amount_fmt", then "amount", then
                            // "0".
                            OverviewMissionNamedAmountDto(
                                name = n.optString("name", "?"),
                                amount = n.optString("amount_fmt", n.optString("amount", "0"))
                            )
                        }
                    }
                    missionRows += OverviewMissionRowDto(
                        id = o.optInt("id", 0),
                        remaining = o.optString("remaining_fmt", "00:00:00"),
                        remainingSeconds = o.optInt("remaining_seconds", 0),
                        missionLabel = o.optString("mission_label", "?"),
                        origin = o.optString("origin", "?"),
                        destination = o.optString("destination", "?"),
                        color = o.optString("color", "#ffab43"),
                        isEnemy = o.optBoolean("is_enemy", false),
                        detailTitle = o.optString("detail_title", ""),
                        detailSubtitle = o.optString("detail_subtitle", ""),
                        troops = namedList("troops"),
                        resources = namedList("resources")
                    )
                }
            }
            // When the server omits "count", the total falls back to the number of parsed rows, so
            // three rows and no count give 3. A count that is present is kept even if it differs
            // from the rows received.
            val missions = OverviewMissionsDto(
                total = missionsJson?.optInt("count", missionRows.size) ?: missionRows.size,
                incomingAttacks = missionsJson?.optInt("incoming_attacks", 0) ?: 0,
                transports = missionsJson?.optInt("transports", 0) ?: 0,
                rows = missionRows
            )
            // Each side icon counter that is missing falls back to the mission totals. For
            // example, with no "side_icons" object and incoming_attacks of 2, the icon shows 2.
            val sideIconsJson = json.optJSONObject("side_icons")
            val sideIcons = OverviewSideIconsDto(
                privateMessages = sideIconsJson?.optInt("private_messages", 0) ?: 0,
                fleetReports = sideIconsJson?.optInt("fleet_reports", 0) ?: 0,
                transports = sideIconsJson?.optInt("transports", missions.transports) ?: missions.transports,
                incomingAttacks = sideIconsJson?.optInt("incoming_attacks", missions.incomingAttacks) ?: missions.incomingAttacks
            )

            // A missing queue yields count 0 and max 1. Its line becomes "—", and so does a blank
            // line.
            fun queueOf(key: String): QueueDto {
                val q = queues?.optJSONObject(key)
                return QueueDto(
                    count = q?.optInt("count", 0) ?: 0,
                    max = q?.optInt("max", 1) ?: 1,
                    line = q?.optString("line", "—")?.ifBlank { "—" } ?: "—",
                    remainingSeconds = q?.optInt("remaining_seconds", 0) ?: 0,
                    label = q?.optString("label", "") ?: ""
                )
            }

            // Units are read from top-level arrays, not from "queues". A blank or missing
            // image_url becomes null.
            fun unitsOf(key: String): List<UnitAmountDto> {
                val arr = json.optJSONArray(key) ?: return emptyList()
                val out = mutableListOf<UnitAmountDto>()
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    out += UnitAmountDto(
                        key = o.optString("key", ""),
                        kind = o.optString("kind", "ataque"),
                        name = o.optString("name", "?"),
                        amount = o.optString("amount_fmt", o.optString("amount", "0")),
                        imageUrl = o.optString("image_url").takeIf { it.isNotBlank() }
                    )
                }
                return out
            }

            // username, planet name and coords are read with getString, so a missing one fails the
            // whole call. A resource with neither "_fmt" nor a raw value becomes "".
            return OverviewDto(
                nickname = player.getString("username"),
                playerLang = player.optString("lang", "es").ifBlank { "es" },
                planetName = planet.getString("name"),
                coords = planet.getString("coords"),
                familyLabel = family?.optString("label", "—")?.ifBlank { "—" } ?: "—",
                playerImageUrl = player.optString("image_url").takeIf { it.isNotBlank() },
                planetImageUrl = planet.optString("image_url").takeIf { it.isNotBlank() },
                familyImageUrl = family?.optString("image_url")?.takeIf { it.isNotBlank() },
                armas = res.optString("armas_fmt", res.optString("armas")),
                municion = res.optString("municion_fmt", res.optString("municion")),
                dolares = res.optString("dolares_fmt", res.optString("dolares")),
                alcohol = res.optString("alcohol_fmt", res.optString("alcohol")),
                missions = missions,
                sideIcons = sideIcons,
                queueHabitaciones = queueOf("habitaciones"),
                queueReclutamiento = queueOf("reclutamiento"),
                queueSeguridad = queueOf("seguridad"),
                queueEntrenamiento = queueOf("entrenamiento"),
                troops = unitsOf("troops"),
                defenses = unitsOf("defenses"),
                pointsEntrenamiento = points?.optString("entrenamiento_fmt", "0") ?: "0",
                pointsEdificios = points?.optString("edificios_fmt", "0") ?: "0",
                pointsFlotas = points?.optString("flotas_fmt", "0") ?: "0",
                pointsTotal = points?.optString("total_fmt", "0") ?: "0",
                numEdificios = points?.optInt("num_edificios", 1) ?: 1,
                lealtad = points?.optInt("lealtad", 100) ?: 100,
                featureMarket = json.optJSONObject("features")?.optBoolean("market", true) ?: true,
                featurePadrino = json.optJSONObject("features")?.optBoolean("padrino", true) ?: true,
                featureDonations = json.optJSONObject("features")?.optBoolean("donations", false) ?: false
            )
        }
    }

    /**
     * Both image uploads share overviewUploadImage and differ only in path and fallback error
     * text.
     */
    fun overviewUploadPlayerImage(token: String, server: String, bytes: ByteArray, fileName: String, mimeType: String): String {
        return overviewUploadImage("/api/mobile/overview/player-image", token, server, bytes, fileName, mimeType, "No se pudo guardar la foto de perfil")
    }

    fun overviewUploadBuildingImage(token: String, server: String, bytes: ByteArray, fileName: String, mimeType: String): String {
        return overviewUploadImage("/api/mobile/overview/building-image", token, server, bytes, fileName, mimeType, "No se pudo guardar la foto del edificio")
    }

    private fun overviewUploadImage(
        path: String,
        token: String,
        server: String,
        bytes: ByteArray,
        fileName: String,
        mimeType: String,
        fallbackError: String,
    ): String {
        // A blank mime type is sent as image/jpeg. A malformed non-blank value makes toMediaType
        // throw IllegalArgumentException before any request is made.
        val resolvedMime = mimeType.ifBlank { "image/jpeg" }
        // The file goes in the multipart field "image". The part's content type comes from
        // resolvedMime.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "image",
                fileName,
                bytes.toRequestBody(resolvedMime.toMediaType())
            )
            .build()
        val req = Request.Builder()
            .url("$baseUrl$path")
            .post(body)
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val responseBody = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(responseBody, fallbackError))
            val json = JSONObject(responseBody)
            // On success the server's message is returned, or a default text if it has none.
            return json.optString("message", "Imagen guardada.")
        }
    }

}
