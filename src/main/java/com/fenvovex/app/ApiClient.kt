/*
 * Wraps the game's mobile HTTP API in blocking calls. Each public method builds an OkHttp request
 * from baseUrl and a fixed path, runs it on one shared client, reads the whole reply as text, and
 * maps its JSON onto DTOs, giving most fields a default. Apart from the pre-login calls, each
 * request carries the caller's bearer token and an X-Game-Server header; login is the call that
 * returns both. Every method except logout turns a non-2xx status into an ApiException whose text
 * comes from messageFrom. Private helpers parse payloads that several endpoints share. The data
 * classes at the end are plain value holders.
 */
package com.fenvovex.app

import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApiClient(private val baseUrl: String) {

    /**
     * One OkHttpClient serves every call, so requests reuse its connection pool. Connecting may
     * take up to 20 seconds and each read up to 30. Going past either limit makes execute throw an
     * IOException, which reaches the caller as it is and is not wrapped in ApiException. Every
     * method calls execute synchronously, so it blocks its thread until the reply arrives or a
     * timeout fires. On Android that rules out calling these methods from the main thread.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Media type for every JSON body posted by this class. The image and logo uploads build their
     * own multipart bodies and types instead.
     */
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * Unauthenticated: no token and no X-Game-Server header are sent, so this call can run before
     * any token exists.
     */
    fun servers(): ServersPayload {
        // Plain GET that asks for JSON. The same builder pattern repeats in nearly every method
        // below; after login it also adds the Authorization and X-Game-Server headers.
        val req = Request.Builder()
            .url("${baseUrl}/api/mobile/servers")
            .get()
            .header("Accept", "application/json")
            .build()
        // use closes the response on every exit path, including the ApiException and JSONException
        // thrown inside the block, so the connection is released even when parsing fails.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // A failed status throws before any parsing is tried. messageFrom prefers the server's
            // "message" field and otherwise uses the Spanish fallback given here. The same
            // check-then-parse order recurs in almost every method below.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar servidores"))
            // Parsing runs only after a 2xx status. An empty or non-JSON success body makes the
            // JSONObject constructor throw JSONException, and that exception is not converted into
            // ApiException.
            val root = JSONObject(body)
            // A missing or non-array "servers" key gives an empty server list instead of an error.
            val arr = root.optJSONArray("servers") ?: JSONArray()
            val out = ArrayList<GameServerDto>()
            for (i in 0 until arr.length()) {
                // getJSONObject throws JSONException when an element is not an object, so one
                // malformed entry fails the whole call instead of being skipped.
                val o = arr.getJSONObject(i)
                // "slug" is read with getString, so it is required. "name" falls back to the slug:
                // {"slug":"s1"} yields name "s1", isOpen true, online 0, registered 0 and an empty
                // status line.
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
            // The version defaults to a dash when absent. The servers keep the order the array
            // gave them.
            return ServersPayload(
                version = root.optString("version", "—"),
                servers = out,
            )
        }
    }

    /**
     * The installed version code goes into the query as a plain integer, so 42 becomes
     * "?version_code=42". The reply, not this client, decides whether an update applies.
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
            // Every field has a default, so a reply of {} parses as no update available, version
            // code 0, size 0 and the default download path shown. That default is a path with no
            // host.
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

    /**
     * Reads the public changelog. Like the legal pages, it sends no token.
     */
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
            // A missing "entries" array yields an empty list. Each entry keeps its html as raw
            // markup text.
            val arr = root.optJSONArray("entries") ?: JSONArray()
            val entries = ArrayList<ChangelogEntryDto>()
            for (i in 0 until arr.length()) {
                // getJSONObject makes a non-object entry fail the whole call. Each field of an
                // entry defaults to an empty string, so an entry of {} still parses.
                val o = arr.getJSONObject(i)
                entries.add(
                    ChangelogEntryDto(
                        version = o.optString("version", ""),
                        publishedAt = o.optString("published_at", ""),
                        html = o.optString("html", ""),
                    ),
                )
            }
            // The title falls back to "Historial de cambios" and the other page texts to empty
            // strings, so a reply of {} gives a page with no entries and blank labels.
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

    /**
     * Both legal pages go through legalSimple and differ only in their path. The server must
     * therefore send the same title-and-html shape for both.
     */
    fun legalPrivacy(): LegalPageDto = legalSimple("${baseUrl}/api/mobile/privacy")

    fun legalTerms(): LegalPageDto = legalSimple("${baseUrl}/api/mobile/terms")

    /**
     * Unauthenticated GET whose reply is reduced to a title and an HTML string, both defaulting to
     * empty. The caller passes a full URL, not a path.
     */
    private fun legalSimple(url: String): LegalPageDto {
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // One fallback text covers both legal pages. When the server sends no message, the
            // error text alone does not tell which page failed.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar la página"))
            val root = JSONObject(body)
            return LegalPageDto(
                title = root.optString("title", ""),
                html = root.optString("html", ""),
            )
        }
    }

    /**
     * Sends the sign-up form as JSON and returns the server's confirmation text, or "Cuenta
     * creada." when a 2xx reply carries no message.
     */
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
        // Keys are snake_case. privacyAccept and termsAccept go as JSON booleans, not strings. The
        // password and its confirmation are both sent unchanged, with no comparison done here.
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
        // Like every pre-login call, this request carries only Accept and Content-Type headers and
        // no Authorization.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo registrar"))
            // An empty or non-JSON body on a 2xx reply makes JSONObject throw JSONException here,
            // even though the status reported success.
            return JSONObject(body).optString("message", "Cuenta creada.")
        }
    }

    /**
     * Posts only uni and email. Success returns the server message or "Correo enviado.".
     */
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
     * Sends the credentials in a JSON body. The result carries the token and server name that
     * every authenticated method below takes as arguments, plus three feature flags.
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
            // A rejected login shows the server's message when present, otherwise "Login
            // incorrecto".
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "Login incorrecto"))
            val json = JSONObject(body)
            // "features" is optional. When it is absent, market and padrino default to enabled and
            // donations to disabled; overview applies the same three defaults to its own features
            // object.
            val feats = json.optJSONObject("features")
            // token and server are read with getString, so a 2xx body that lacks either throws
            // JSONException instead of returning a half-filled result.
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
     * From here on, every request adds "Authorization: Bearer <token>" and the X-Game-Server
     * header with the server name passed in.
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
            // labels is optional. Each label below falls back to its Spanish default when the
            // object or the key is missing.
            val labels = json.optJSONObject("labels")
            val detailsObj = json.optJSONObject("details")
            // linkedMapOf keeps entries in the order keys() returns them, and each resource key
            // maps to its detail.
            val details = linkedMapOf<String, HeaderResourceDetailDto>()
            if (detailsObj != null) {
                val keys = detailsObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Entries whose value is not an object are skipped with continue instead of
                    // failing the call.
                    val item = detailsObj.optJSONObject(key) ?: continue
                    // A missing title uses the key itself; available and production default to
                    // "0". storage and safe become null when the key is absent, JSON null or
                    // blank, so {"available":"5","storage":""} gives storage null and safe null.
                    details[key] = HeaderResourceDetailDto(
                        title = item.optString("title", key),
                        available = item.optString("available", "0"),
                        storage = if (item.isNull("storage")) null else item.optString("storage", "").takeIf { v -> v.isNotBlank() },
                        production = item.optString("production", "0"),
                        safe = if (item.isNull("safe")) null else item.optString("safe", "").takeIf { v -> v.isNotBlank() },
                    )
                }
            }
            // Each amount prefers the formatted key, then the raw key, then "0". So
            // {"armas":"1200"} gives armasFmt "1200", and {} gives "0".
            return HeaderDto(
                armasFmt = json.optString("armas_fmt", json.optString("armas", "0")),
                municionFmt = json.optString("municion_fmt", json.optString("municion", "0")),
                alcoholFmt = json.optString("alcohol_fmt", json.optString("alcohol", "0")),
                dolaresFmt = json.optString("dolares_fmt", json.optString("dolares", "0")),
                serverTime = json.optString("server_time", ""),
                labelAvailable = labels?.optString("available", "Disponible") ?: "Disponible",
                labelStorage = labels?.optString("storage", "Capacidad de almacén") ?: "Capacidad de almacén",
                labelProduction = labels?.optString("production", "Producción actual") ?: "Producción actual",
                labelSafe = labels?.optString("safe", "Producción segura") ?: "Producción segura",
                details = details,
            )
        }
    }

    /**
     * Loads the list of the player's buildings for switching. Parsing is shared with selectPlanet
     * through parsePlanetsSwitch.
     */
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
            // The whole reply is the payload; parsePlanetsSwitch reads only planets and
            // current_planet_id from it.
            return parsePlanetsSwitch(JSONObject(body))
        }
    }

    /**
     * Posts the chosen planet_id and reads back the same payload shape as planets, so the caller
     * gets the updated list and current id without a second request.
     */
    fun selectPlanet(token: String, server: String, planetId: Int): PlanetsSwitchDto {
        // The id is sent as a JSON number under "planet_id".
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


    /**
     * Loads the sidebar notices for the given token and server.
     */
    fun sidebarAlerts(token: String, server: String): SidebarAlertsDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/sidebar-alerts")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar los avisos"))
            val json = JSONObject(body)
            // With no "alerts" array the list stays empty, and the title still defaults to
            // "Avisos".
            val arr = json.optJSONArray("alerts")
            val alerts = mutableListOf<SidebarAlertDto>()
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    // tab and subtab default to "communication" and "messages" when absent. These
                    // are the same two names that markSidebarAlertRead takes. count defaults to 0
                    // and urgent to false.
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

    /**
     * Returns nothing. The reply body is read but not parsed, so any 2xx reply, even an empty one,
     * counts as done.
     */
    fun markSidebarAlertRead(token: String, server: String, tab: String, subtab: String) {
        // The pair is sent as given; nothing here checks that it matches an alert loaded earlier.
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
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The body is used only to build the error message when the status fails.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron marcar los avisos"))
        }
    }

    /**
     * Shared by planets and selectPlanet. A missing "planets" array yields an empty option list,
     * and current_planet_id defaults to 0.
     */
    private fun parsePlanetsSwitch(json: JSONObject): PlanetsSwitchDto {
        val planetsArr = json.optJSONArray("planets")
        val planets = mutableListOf<PlanetSwitchOptionDto>()
        if (planetsArr != null) {
            for (i in 0 until planetsArr.length()) {
                val p = planetsArr.getJSONObject(i)
                // label falls back to coords, then to "?". So {"coords":"1:2:3"} gives label
                // "1:2:3", while {} gives coords "" and label "?". isCurrent defaults to false.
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

    /**
     * Loads the main summary screen. Its mission rows, queues and unit lists are parsed with local
     * helpers defined inside this method.
     */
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
            // player, planet and resources are read with getJSONObject and are required, so a body
            // missing any of them throws JSONException. family, queues, points and missions below
            // are optional.
            val player = json.getJSONObject("player")
            val planet = json.getJSONObject("planet")
            val res = json.getJSONObject("resources")
            val family = json.optJSONObject("family")
            val queues = json.optJSONObject("queues")
            val points = json.optJSONObject("points")
            val missionsJson = json.optJSONObject("missions")
            val missionRows = mutableListOf<OverviewMissionRowDto>()
            // The safe call means that with no "missions" object the row array is null and the row
            // list stays empty.
            val missionRowsArr = missionsJson?.optJSONArray("rows")
            if (missionRowsArr != null) {
                for (i in 0 until missionRowsArr.length()) {
                    val o = missionRowsArr.getJSONObject(i)
                    // Local function that captures o, the current mission row, so each row reads
                    // its own "troops" and "resources" arrays. A missing array gives an empty
                    // list.
                    fun namedList(key: String): List<OverviewMissionNamedAmountDto> {
                        val arr = o.optJSONArray(key) ?: return emptyList()
                        return (0 until arr.length()).map { j ->
                            val n = arr.getJSONObject(j)
                            // amount_fmt falls back to amount, then "0"; name defaults to "?".
                            OverviewMissionNamedAmountDto(
                                name = n.optString("name", "?"),
                                amountFmt = n.optString("amount_fmt", n.optString("amount", "0"))
                            )
                        }
                    }
                    // Every row field has a default, so a row of {} still parses with id 0,
                    // remaining "00:00:00", zero seconds, "?" labels, empty detail texts and no
                    // troops or resources. The color default is a fixed hex string.
                    missionRows += OverviewMissionRowDto(
                        id = o.optInt("id", 0),
                        remainingFmt = o.optString("remaining_fmt", "00:00:00"),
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
            // count falls back to the number of parsed rows when missions or its count is missing,
            // so three rows and no count gives 3. incomingAttacks and transports default to 0.
            val missions = OverviewMissionsDto(
                count = missionsJson?.optInt("count", missionRows.size) ?: missionRows.size,
                incomingAttacks = missionsJson?.optInt("incoming_attacks", 0) ?: 0,
                transports = missionsJson?.optInt("transports", 0) ?: 0,
                rows = missionRows
            )
            // side_icons is optional.
            val sideIconsJson = json.optJSONObject("side_icons")
            // Transport and attack icon counts fall back to the mission summary. With no
            // side_icons and missions.transports 2, sideIcons.transports is 2. Private messages
            // and fleet reports fall back to 0.
            val sideIcons = OverviewSideIconsDto(
                privateMessages = sideIconsJson?.optInt("private_messages", 0) ?: 0,
                fleetReports = sideIconsJson?.optInt("fleet_reports", 0) ?: 0,
                transports = sideIconsJson?.optInt("transports", missions.transports) ?: missions.transports,
                incomingAttacks = sideIconsJson?.optInt("incoming_attacks", missions.incomingAttacks) ?: missions.incomingAttacks
            )

            // Builds one queue summary from queues[key]. A missing queue reads as count 0 of max
            // 1, with line "—", no remaining time and an empty label.
            fun queueOf(key: String): QueueDto {
                val q = queues?.optJSONObject(key)
                // A blank "line" is also replaced by the dash, so an empty line from the server
                // never reaches the caller.
                return QueueDto(
                    count = q?.optInt("count", 0) ?: 0,
                    max = q?.optInt("max", 1) ?: 1,
                    line = q?.optString("line", "—")?.ifBlank { "—" } ?: "—",
                    remainingSeconds = q?.optInt("remaining_seconds", 0) ?: 0,
                    label = q?.optString("label", "") ?: ""
                )
            }

            // Reads a top-level unit array by key; it is used for "troops" and "defenses". A
            // missing array gives an empty list.
            fun unitsOf(key: String): List<UnitAmountDto> {
                val arr = json.optJSONArray(key) ?: return emptyList()
                val out = mutableListOf<UnitAmountDto>()
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    // kind defaults to "ataque", and the amount comes from amount_fmt, then
                    // amount, then "0". image_url read without a default is "" when absent, and
                    // takeIf turns that into null.
                    out += UnitAmountDto(
                        key = o.optString("key", ""),
                        kind = o.optString("kind", "ataque"),
                        name = o.optString("name", "?"),
                        amountFmt = o.optString("amount_fmt", o.optString("amount", "0")),
                        imageUrl = o.optString("image_url").takeIf { it.isNotBlank() }
                    )
                }
                return out
            }

            // username, the planet name and coords use getString and are required. The resource
            // strings use optString with no final default, so a resources object lacking both
            // "armas_fmt" and "armas" gives "". A blank lang becomes "es", and a blank family
            // label becomes "—".
            return OverviewDto(
                username = player.getString("username"),
                lang = player.optString("lang", "es").ifBlank { "es" },
                planetName = planet.getString("name"),
                coords = planet.getString("coords"),
                familyLabel = family?.optString("label", "—")?.ifBlank { "—" } ?: "—",
                playerImageUrl = player.optString("image_url").takeIf { it.isNotBlank() },
                buildingImageUrl = planet.optString("image_url").takeIf { it.isNotBlank() },
                familyImageUrl = family?.optString("image_url")?.takeIf { it.isNotBlank() },
                armas = res.optString("armas_fmt", res.optString("armas")),
                municion = res.optString("municion_fmt", res.optString("municion")),
                dolares = res.optString("dolares_fmt", res.optString("dolares")),
                alcohol = res.optString("alcohol_fmt", res.optString("alcohol")),
                missions = missions,
                sideIcons = sideIcons,
                queueHab = queueOf("habitaciones"),
                queueRec = queueOf("reclutamiento"),
                queueSeg = queueOf("seguridad"),
                queueEnt = queueOf("entrenamiento"),
                troops = unitsOf("troops"),
                defenses = unitsOf("defenses"),
                pointsEntFmt = points?.optString("entrenamiento_fmt", "0") ?: "0",
                pointsEdiFmt = points?.optString("edificios_fmt", "0") ?: "0",
                pointsFloFmt = points?.optString("flotas_fmt", "0") ?: "0",
                pointsTotalFmt = points?.optString("total_fmt", "0") ?: "0",
                buildingsCount = points?.optInt("num_edificios", 1) ?: 1,
                loyalty = points?.optInt("lealtad", 100) ?: 100,
                marketEnabled = json.optJSONObject("features")?.optBoolean("market", true) ?: true,
                padrinoEnabled = json.optJSONObject("features")?.optBoolean("padrino", true) ?: true,
                donationsEnabled = json.optJSONObject("features")?.optBoolean("donations", false) ?: false
            )
        }
    }

    /**
     * Uploads to the player-image path through overviewUploadImage, with its own failure text.
     */
    fun overviewUploadPlayerImage(token: String, server: String, bytes: ByteArray, fileName: String, mimeType: String): String {
        return overviewUploadImage("/api/mobile/overview/player-image", token, server, bytes, fileName, mimeType, "No se pudo guardar la foto de perfil")
    }

    /**
     * Same as the player upload, but with the building-image path and message.
     */
    fun overviewUploadBuildingImage(token: String, server: String, bytes: ByteArray, fileName: String, mimeType: String): String {
        return overviewUploadImage("/api/mobile/overview/building-image", token, server, bytes, fileName, mimeType, "No se pudo guardar la foto del edificio")
    }

    /**
     * Shared by both overview uploads. The bytes go out as one multipart form part, and the
     * server's message is returned.
     */
    private fun overviewUploadImage(
        path: String,
        token: String,
        server: String,
        bytes: ByteArray,
        fileName: String,
        mimeType: String,
        fallbackError: String,
    ): String {
        // A blank mimeType becomes "image/jpeg". A non-blank but malformed type makes toMediaType
        // throw IllegalArgumentException before any request is sent.
        val resolvedMime = mimeType.ifBlank { "image/jpeg" }
        // The part is named "image" and carries fileName as its filename, so the endpoint must
        // read a field with that name.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "image",
                fileName,
                bytes.toRequestBody(resolvedMime.toMediaType())
            )
            .build()
        // No Content-Type header is set by hand; the multipart body supplies its own type along
        // with the boundary.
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
            // Success returns the server message or "Imagen guardada.". An empty 2xx body throws
            // JSONException here.
            return JSONObject(responseBody).optString("message", "Imagen guardada.")
        }
    }


    /**
     * Declares the three exception types for Java callers. This method returns the value of the
     * use block rather than returning from inside it.
     */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun visionGlobal(token: String, server: String): VisionGlobalDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/vision-global")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la visión global"))
            }
            val json = JSONObject(body)
            // Missing labels become an empty object, so visionGlobalLabels falls back to every
            // default.
            val labelsJson = json.optJSONObject("labels") ?: JSONObject()
            // The var plus null check has the same effect as the "?: JSONArray()" form used
            // elsewhere.
            var buildingsArr = json.optJSONArray("buildings")
            if (buildingsArr == null) buildingsArr = JSONArray()
            val buildings = mutableListOf<VisionGlobalBuildingDto>()
            for (i in 0 until buildingsArr.length()) {
                // Unlike most list parsers in this class, this loop and the two row loops below
                // skip non-object elements with optJSONObject and continue instead of failing.
                val o = buildingsArr.optJSONObject(i) ?: continue
                // Each building carries four resource cells and four production cells, parsed by
                // the helpers below. buildings defaults to 1, buildingPoints to 0 and the
                // formatted points to "0".
                buildings.add(
                    VisionGlobalBuildingDto(
                        id = o.optInt("id", 0),
                        coords = o.optString("coords", ""),
                        name = o.optString("name", ""),
                        imageUrl = o.optString("image_url", ""),
                        arm = visionGlobalResourceCell(o.optJSONObject("arm")),
                        mun = visionGlobalResourceCell(o.optJSONObject("mun")),
                        alc = visionGlobalResourceCell(o.optJSONObject("alc")),
                        dol = visionGlobalResourceCell(o.optJSONObject("dol")),
                        armProd = visionGlobalProdCell(o.optJSONObject("arm_prod")),
                        munProd = visionGlobalProdCell(o.optJSONObject("mun_prod")),
                        alcProd = visionGlobalProdCell(o.optJSONObject("alc_prod")),
                        dolProd = visionGlobalProdCell(o.optJSONObject("dol_prod")),
                        buildings = o.optInt("buildings", 1),
                        buildingPoints = o.optInt("building_points", 0),
                        buildingPointsFmt = o.optString("building_points_fmt", "0"),
                    )
                )
            }
            // totals uses the same cell helpers as each building, so a missing totals object
            // yields "0" cells with default colors and zero counts.
            val totalsJson = json.optJSONObject("totals") ?: JSONObject()
            var habArr = json.optJSONArray("habitaciones")
            if (habArr == null) habArr = JSONArray()
            val habitaciones = mutableListOf<VisionGlobalHabRowDto>()
            for (i in 0 until habArr.length()) {
                val o = habArr.optJSONObject(i) ?: continue
                // values goes through visionGlobalIntList, where a missing array gives an empty
                // list and non-numeric entries become 0. total defaults to 0.
                habitaciones.add(
                    VisionGlobalHabRowDto(
                        key = o.optString("key", ""),
                        label = o.optString("label", ""),
                        values = visionGlobalIntList(o.optJSONArray("values")),
                        total = o.optInt("total", 0),
                    )
                )
            }
            var troopArr = json.optJSONArray("tropas")
            if (troopArr == null) troopArr = JSONArray()
            val tropas = mutableListOf<VisionGlobalTroopRowDto>()
            for (i in 0 until troopArr.length()) {
                val o = troopArr.optJSONObject(i) ?: continue
                // Troop rows add a queued list and total_queued next to values and total; all four
                // default to empty or 0.
                tropas.add(
                    VisionGlobalTroopRowDto(
                        key = o.optString("key", ""),
                        label = o.optString("label", ""),
                        values = visionGlobalIntList(o.optJSONArray("values")),
                        queued = visionGlobalIntList(o.optJSONArray("queued")),
                        total = o.optInt("total", 0),
                        totalQueued = o.optInt("total_queued", 0),
                    )
                )
            }
            // pageTitle defaults to "Visión global" and username to "".
            VisionGlobalDto(
                pageTitle = json.optString("page_title", "Visión global"),
                username = json.optString("username", ""),
                labels = visionGlobalLabels(labelsJson),
                buildings = buildings,
                totals = VisionGlobalTotalsDto(
                    arm = visionGlobalResourceCell(totalsJson.optJSONObject("arm")),
                    mun = visionGlobalResourceCell(totalsJson.optJSONObject("mun")),
                    alc = visionGlobalResourceCell(totalsJson.optJSONObject("alc")),
                    dol = visionGlobalResourceCell(totalsJson.optJSONObject("dol")),
                    armProd = visionGlobalProdCell(totalsJson.optJSONObject("arm_prod")),
                    munProd = visionGlobalProdCell(totalsJson.optJSONObject("mun_prod")),
                    alcProd = visionGlobalProdCell(totalsJson.optJSONObject("alc_prod")),
                    dolProd = visionGlobalProdCell(totalsJson.optJSONObject("dol_prod")),
                    buildings = totalsJson.optInt("buildings", 0),
                    buildingPoints = totalsJson.optInt("building_points", 0),
                    buildingPointsFmt = totalsJson.optString("building_points_fmt", "0"),
                ),
                habitaciones = habitaciones,
                tropas = tropas,
            )
        }
    }

    /**
     * Unlike tropaDetalleLabel, a label that is present but blank stays blank here, because
     * optString falls back only when the key is absent.
     */
    private fun visionGlobalLabels(labelsJson: JSONObject): VisionGlobalLabelsDto {
        // Local shorthand so each of the seventeen labels below is one call with its Spanish
        // default.
        fun label(key: String, fallback: String) = labelsJson.optString(key, fallback)
        return VisionGlobalLabelsDto(
            heading = label("heading", "Visión global"),
            colBuilding = label("col_building", "Edificio"),
            noBuildings = label("no_buildings", "Sin edificios"),
            maxSuffix = label("max_suffix", "(MAX)"),
            resWeapons = label("res_weapons", "Armas"),
            resAmmo = label("res_ammo", "Munición"),
            resAlcohol = label("res_alcohol", "Alcohol"),
            resDollars = label("res_dollars", "Dólares"),
            perHourWeapons = label("per_hour_weapons", "Armas/h"),
            perHourAmmo = label("per_hour_ammo", "Munición/h"),
            perHourAlcohol = label("per_hour_alcohol", "Alcohol/h"),
            perHourDollars = label("per_hour_dollars", "Dólares/h"),
            buildingCount = label("building_count", "Nº edificios"),
            points = label("points", "Puntos"),
            roomsHeading = label("rooms_heading", "Habitaciones"),
            troopsHeading = label("troops_heading", "Tropas"),
            total = label("total", "="),
        )
    }

    /**
     * A null cell object is replaced by an empty one, so a missing cell reads as text "0" with the
     * default color and no incoming values.
     */
    private fun visionGlobalResourceCell(o: JSONObject?): VisionGlobalResourceCellDto {
        val j = o ?: JSONObject()
        // incoming_text and incoming_color become null when absent, JSON null or blank. isNull is
        // checked first, so a JSON null never goes through optString.
        return VisionGlobalResourceCellDto(
            text = j.optString("text", "0"),
            color = j.optString("color", "#0d5ea8"),
            incomingText = if (j.isNull("incoming_text")) null else j.optString("incoming_text", "").takeIf { it.isNotBlank() },
            incomingColor = if (j.isNull("incoming_color")) null else j.optString("incoming_color", "").takeIf { it.isNotBlank() },
        )
    }

    /**
     * Production cells carry only text and color. They default to "0" and to a fixed hex color
     * different from the resource-cell default.
     */
    private fun visionGlobalProdCell(o: JSONObject?): VisionGlobalProdCellDto {
        val j = o ?: JSONObject()
        return VisionGlobalProdCellDto(
            text = j.optString("text", "0"),
            color = j.optString("color", "#008f2b"),
        )
    }

    /**
     * A null array gives an empty list. Each element is read with optInt(index, 0), so [5,"x",7]
     * gives [5,0,7].
     */
    private fun visionGlobalIntList(arr: JSONArray?): List<Int> {
        if (arr == null) return emptyList()
        return (0 until arr.length()).map { arr.optInt(it, 0) }
    }

    /**
     * Reads the honor table: the column headers first, then rows of cells, then the page texts.
     */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun tablaHonor(token: String, server: String): TablaHonorDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/tabla-honor")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la tabla de honor"))
            }
            val json = JSONObject(body)
            var headersArr = json.optJSONArray("honor_headers")
            if (headersArr == null) headersArr = JSONArray()
            val honorHeaders = mutableListOf<Int>()
            for (i in 0 until headersArr.length()) {
                // optInt(i, i) falls back to the element's own index, so [10, null, 30] gives [10,
                // 1, 30].
                honorHeaders.add(headersArr.optInt(i, i))
            }
            var rowsArr = json.optJSONArray("rows")
            if (rowsArr == null) rowsArr = JSONArray()
            val rows = mutableListOf<TablaHonorRowDto>()
            for (i in 0 until rowsArr.length()) {
                // Non-object rows are skipped, and non-object cells are skipped below too, so a
                // row can end up with fewer cells than there are headers.
                val o = rowsArr.optJSONObject(i) ?: continue
                var cellsArr = o.optJSONArray("cells")
                if (cellsArr == null) cellsArr = JSONArray()
                val cells = mutableListOf<TablaHonorCellDto>()
                for (j in 0 until cellsArr.length()) {
                    val c = cellsArr.optJSONObject(j) ?: continue
                    cells.add(
                        TablaHonorCellDto(
                            value = c.optInt("value", 0),
                            highlighted = c.optBoolean("highlighted", false),
                        )
                    )
                }
                // buildings defaults to 0 for each row, and a row keeps its cells in array order.
                rows.add(
                    TablaHonorRowDto(
                        buildings = o.optInt("buildings", 0),
                        cells = cells,
                    )
                )
            }
            // Each text defaults to a Spanish label or to "", and numBuildings and honorLevel
            // default to 0.
            TablaHonorDto(
                pageTitle = json.optString("page_title", "Poder de ataque"),
                matrixTitle = json.optString("matrix_title", "Poder de ataque (%)"),
                colBuildings = json.optString("col_buildings", "Número (edificios)"),
                colHonor = json.optString("col_honor", "Honor"),
                legendTitle = json.optString("legend_title", "Leyenda"),
                legendBuildings = json.optString("legend_buildings", "Número (edificios):"),
                legendBuildingsDesc = json.optString("legend_buildings_desc", ""),
                legendHonour = json.optString("legend_honour", "Honor:"),
                legendHonourDesc = json.optString("legend_honour_desc", ""),
                legendTraining = json.optString("legend_training", "% entrenamiento:"),
                legendTrainingDesc = json.optString("legend_training_desc", ""),
                legendFooter = json.optString("legend_footer", ""),
                legendCurrent = json.optString("legend_current", ""),
                numBuildings = json.optInt("num_buildings", 0),
                honorLevel = json.optInt("honor_level", 0),
                honorHeaders = honorHeaders,
                rows = rows,
            )
        }
    }


    fun tropaDetalle(
        token: String,
        server: String,
        key: String,
        type: String,
    ): TropaDetalleDto {
        // Both values are form-encoded as UTF-8, so a space becomes "+". The key goes into the
        // path and the type into the query.
        val url = "$baseUrl/api/mobile/tropa/${URLEncoder.encode(key, "UTF-8")}?type=${URLEncoder.encode(type, "UTF-8")}"
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el detalle"))
            val json = JSONObject(body)
            // Missing labels become an empty object, and every label then takes its default
            // through tropaDetalleLabel.
            val labels = json.optJSONObject("labels") ?: JSONObject()
            val reqArr = json.optJSONArray("requirements") ?: JSONArray()
            // buildList gives a read-only list. Non-object requirement entries are skipped with
            // continue.
            val requirements = buildList {
                for (i in 0 until reqArr.length()) {
                    val o = reqArr.optJSONObject(i) ?: continue
                    add(
                        TropaDetalleRequirementDto(
                            name = o.optString("name", ""),
                            level = o.optInt("level", 0),
                        ),
                    )
                }
            }
            // Modifiers keep the multiplier as text, exactly as sent, rather than as a number.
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
            // Headers are read by index as text.
            val headersArr = json.optJSONArray("stat_headers") ?: JSONArray()
            val headers = buildList {
                for (i in 0 until headersArr.length()) add(headersArr.optString(i, ""))
            }
            // Each stat row pairs a label with its values as strings, so the server's number
            // formatting is kept. Non-object rows are skipped.
            val rowsArr = json.optJSONArray("stat_rows") ?: JSONArray()
            val rows = buildList {
                for (i in 0 until rowsArr.length()) {
                    val o = rowsArr.optJSONObject(i) ?: continue
                    val valsArr = o.optJSONArray("values") ?: JSONArray()
                    val vals = buildList {
                        for (j in 0 until valsArr.length()) add(valsArr.optString(j, "0"))
                    }
                    add(TropaDetalleStatRowDto(label = o.optString("label", ""), values = vals))
                }
            }
            // type, key and name fall back to the arguments, so an empty reply still describes the
            // unit asked for: {} with key "k" gives name "k". imageUrl becomes null when absent or
            // blank, and each cost defaults to "0".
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
     * Falls back on a missing key and also on a blank value, so {"back":""} gives "Volver".
     */
    private fun tropaDetalleLabel(labels: JSONObject, key: String, fallback: String): String {
        val v = labels.optString(key, fallback)
        return if (v.isBlank()) fallback else v
    }

    /**
     * A missing array gives an empty list; entries are read by index as text.
     */
    private fun tropaDetalleStringList(json: JSONObject, arrKey: String): List<String> {
        val arr = json.optJSONArray(arrKey) ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) add(arr.optString(i, ""))
        }
    }

    /**
     * Lists the player's buildings, together with the total points and whether deletion is
     * allowed.
     */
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
                    val o = arr.getJSONObject(i)
                    // id uses optInt with no default, which gives 0 when absent. displayLabel and
                    // construction default to "-", and imageUrl becomes null when blank.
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
     * Returns nothing. The reply body is read but used only for the error message on failure.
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
     * Posts only planet_id. As with rename, any 2xx reply counts as success and nothing is parsed.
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

    /**
     * Same GET-and-parse path as entrenamiento; only the URL and the fallback text differ.
     */
    fun habitaciones(token: String, server: String): HabitacionesDto =
        fetchHabitacionesLikeScreen("$baseUrl/api/mobile/habitaciones", token, server, "No se pudo cargar habitaciones")

    /**
     * Queues an upgrade for one room key and returns the refreshed screen from the reply's "data"
     * object.
     */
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
            // A 2xx reply without a "data" object throws ApiException. messageFrom still prefers
            // the reply's message, so {"message":"Cola llena"} yields "Cola llena" and {"ok":true}
            // yields "Respuesta inválida".
            parseHabitacionesPayload(
                JSONObject(body).optJSONObject("data") ?: throw ApiException(messageFrom(body, "Respuesta inválida")),
            )
        }
    }

    /**
     * Needs both the queue entry id and the room key. The reply's "data" is parsed exactly as in
     * habitacionMejorar.
     */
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
            parseHabitacionesPayload(
                JSONObject(body).optJSONObject("data") ?: throw ApiException(messageFrom(body, "Respuesta inválida")),
            )
        }
    }

    /**
     * The key is form-encoded into the path and is also passed on as the fallback key in case the
     * reply lacks one.
     */
    fun habitacionDetalle(token: String, server: String, key: String): HabitacionDetalleDto =
        fetchHabitacionDetalleLike(
            "$baseUrl/api/mobile/habitaciones/${URLEncoder.encode(key, Charsets.UTF_8.name())}",
            token,
            server,
            key,
        )

    /**
     * Training screen, parsed by the same function as the rooms screen; that is why the parser
     * also accepts "entrenamiento_key" on queue items.
     */
    fun entrenamiento(token: String, server: String): HabitacionesDto =
        fetchHabitacionesLikeScreen("$baseUrl/api/mobile/entrenamiento", token, server, "No se pudo cargar entrenamiento")


    // --- Entrenamiento, buscar, arbol-tecnologico, familia ---

    fun entrenamientoEntrenar(token: String, server: String, key: String): HabitacionesDto {
        // apply builds the same one-key payload as habitacionMejorar, written in a different
        // style.
        val payload = JSONObject().apply { put("key", key) }.toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/entrenamiento/entrenar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo entrenar"))
            // A reply without "data" fails with the server message or "Respuesta inválida", as the
            // rooms actions do.
            val data = JSONObject(body).optJSONObject("data")
                ?: throw ApiException(messageFrom(body, "Respuesta inválida"))
            return parseHabitacionesPayload(data)
        }
    }

    /**
     * Sends queue_id and key together. The result has the same shape as entrenamientoEntrenar.
     */
    fun entrenamientoCancelar(token: String, server: String, queueId: Int, key: String): HabitacionesDto {
        val payload = JSONObject().apply {
            put("queue_id", queueId)
            put("key", key)
        }.toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/entrenamiento/cancelar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cancelar"))
            val data = JSONObject(body).optJSONObject("data")
                ?: throw ApiException(messageFrom(body, "Respuesta inválida"))
            return parseHabitacionesPayload(data)
        }
    }

    /**
     * Uses the same detail parser as habitacionDetalle; only the path differs.
     */
    fun entrenamientoDetalle(token: String, server: String, key: String): HabitacionDetalleDto =
        fetchHabitacionDetalleLike(
            "$baseUrl/api/mobile/entrenamiento/${URLEncoder.encode(key, Charsets.UTF_8.name())}",
            token,
            server,
            key,
        )

    /**
     * Shared by the room and training detail screens. fallbackKey is the key the caller asked for.
     */
    private fun fetchHabitacionDetalleLike(
        url: String,
        token: String,
        server: String,
        fallbackKey: String,
    ): HabitacionDetalleDto {
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el detalle"))
            val json = JSONObject(body)
            // A missing production_upcoming array yields no upcoming rows. Each element must be an
            // object, or getJSONObject throws.
            val arr = json.optJSONArray("production_upcoming") ?: JSONArray()
            val upcoming = ArrayList<HabitacionDetalleProdRowDto>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // alcoholFmt is null only when the key is absent, which lets callers tell a row
                // with no alcohol value from one that has a value. When present, its text is used.
                upcoming.add(
                    HabitacionDetalleProdRowDto(
                        level = o.optInt("level", 0),
                        productionFmt = o.optString("production_fmt", "0"),
                        alcoholFmt = if (o.has("alcohol_consumption_fmt")) {
                            o.optString("alcohol_consumption_fmt", "0")
                        } else {
                            null
                        },
                    ),
                )
            }
            // key falls back to fallbackKey and name to "?". isProductionRoom and showsAlcohol
            // default to false, and each cost and production figure defaults to "0".
            return HabitacionDetalleDto(
                key = json.optString("key", fallbackKey),
                name = json.optString("name", "?"),
                description = json.optString("description", ""),
                imageUrl = json.optString("image_url").takeIf { it.isNotBlank() },
                level = json.optInt("level", 0),
                pointsPerLevelFmt = json.optString("points_per_level_fmt", "0"),
                costArmFmt = json.optString("cost_arm_fmt", "0"),
                costMunFmt = json.optString("cost_mun_fmt", "0"),
                costDolFmt = json.optString("cost_dol_fmt", "0"),
                buildTimeFmt = json.optString("build_time_fmt", "00:00:00"),
                isProductionRoom = json.optBoolean("is_production_room", false),
                showsAlcohol = json.optBoolean("shows_alcohol_consumption", false),
                productionLabel = json.optString("production_label", "Producción/h"),
                productionCurrentFmt = json.optString("production_current_fmt", "0"),
                productionCurrentAlcoholFmt = json.optString("production_current_alcohol_fmt", "0"),
                productionUpcoming = upcoming,
            )
        }
    }

    /**
     * Searches by text and a numeric category. The reply may echo the category; otherwise the
     * argument is used.
     */
    fun buscar(token: String, server: String, query: String, category: Int): BuscarDto {
        // The query is trimmed before encoding, so " foo bar " is sent as "foo+bar" and an
        // all-space query is sent empty.
        val q = URLEncoder.encode(query.trim(), Charsets.UTF_8.name())
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/buscar?q=$q&category=$category")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo buscar"))
            val json = JSONObject(body)
            val arr = json.optJSONArray("results") ?: JSONArray()
            val results = ArrayList<BuscarResultDto>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // Optional fields become null: coordinates, tag and points when blank, and
                // memberCount when the key is absent. A result of {} gives name "?", id 0 and
                // isOpen false.
                results.add(
                    BuscarResultDto(
                        type = o.optString("type", ""),
                        id = o.optInt("id", 0),
                        name = o.optString("name", "?"),
                        coordinates = o.optString("coordinates").takeIf { it.isNotBlank() },
                        tag = o.optString("tag").takeIf { it.isNotBlank() },
                        memberCount = if (o.has("member_count")) o.optInt("member_count", 0) else null,
                        pointsFmt = o.optString("points_fmt").takeIf { it.isNotBlank() },
                        isOpen = o.optBoolean("is_open", false),
                        ownerId = o.optInt("owner_id", 0),
                        ciudad = o.optInt("ciudad", 0),
                        barrio = o.optInt("barrio", 0),
                    ),
                )
            }
            // message is null when missing or blank, so an empty-string message counts as no
            // message.
            return BuscarDto(
                category = json.optInt("category", category),
                results = results,
                message = json.optString("message").takeIf { it.isNotBlank() },
            )
        }
    }

    /**
     * type defaults to "hab". Each of the four lists is parsed on its own and may be empty.
     */
    fun arbolTecnologico(token: String, server: String, type: String = "hab"): ArbolTecnologicoDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/arbol-tecnologico?type=$type")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el árbol tecnológico"))
            }
            val json = JSONObject(body)
            return ArbolTecnologicoDto(
                type = json.optString("type", type),
                habitaciones = parseArbolRows(json.optJSONArray("habitaciones")),
                entrenamientos = parseArbolRows(json.optJSONArray("entrenamientos")),
                tropasAtaque = parseArbolRows(json.optJSONArray("tropas_ataque")),
                tropasDefensa = parseArbolRows(json.optJSONArray("tropas_defensa")),
            )
        }
    }

    /**
     * Returns an empty list for a null array. Rows and requirements must be objects, or
     * getJSONObject throws.
     */
    private fun parseArbolRows(arr: JSONArray?): List<ArbolTechRowDto> {
        val out = ArrayList<ArbolTechRowDto>()
        if (arr == null) return out
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val reqArr = o.optJSONArray("requirements") ?: JSONArray()
            val reqs = ArrayList<ArbolRequirementDto>()
            for (j in 0 until reqArr.length()) {
                val r = reqArr.getJSONObject(j)
                reqs.add(
                    ArbolRequirementDto(
                        label = r.optString("label", "?"),
                        need = r.optInt("need", 0),
                        met = r.optBoolean("met", false),
                    ),
                )
            }
            // Each row carries its requirements, each with its own met flag, next to the row's
            // available flag; both flags default to false.
            out.add(
                ArbolTechRowDto(
                    key = o.optString("key", ""),
                    name = o.optString("name", "?"),
                    imageUrl = o.optString("image_url").takeIf { it.isNotBlank() },
                    available = o.optBoolean("available", false),
                    requirements = reqs,
                ),
            )
        }
        return out
    }

    /**
     * Loads the member list of the player's own family, with its column headers.
     */
    fun familiaMembers(token: String, server: String): FamiliaMembersListDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/miembros")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la lista de miembros"))
            }
            val json = JSONObject(body)
            val cols = json.optJSONObject("columns") ?: JSONObject()
            val arr = json.optJSONArray("members") ?: JSONArray()
            val members = ArrayList<FamiliaMembersListMemberDto>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // presenceTier goes through optNullableString, so a missing, null or blank value
                // gives null, while presenceLabel defaults to "".
                members.add(
                    FamiliaMembersListMemberDto(
                        userId = o.optInt("user_id", 0),
                        username = o.optString("username", "?"),
                        rankName = o.optString("rank_name", ""),
                        pointsFmt = o.optString("points_fmt", "0"),
                        pointsTrend = o.optInt("points_trend", 0),
                        buildings = o.optInt("buildings", 0),
                        isOnline = o.optBoolean("is_online", false),
                        presenceTier = o.optNullableString("presence_tier"),
                        presenceLabel = o.optString("presence_label", ""),
                        isFounder = o.optBoolean("is_founder", false),
                    ),
                )
            }
            // Column labels come from a nested "columns" object, each with a Spanish default.
            return FamiliaMembersListDto(
                allianceId = json.optInt("alliance_id", 0),
                name = json.optString("name", "?"),
                tag = json.optString("tag", ""),
                showIdleDetail = json.optBoolean("show_idle_detail", false),
                colPlayer = cols.optString("player", "Jugador"),
                colRank = cols.optString("rank", "Rango"),
                colPoints = cols.optString("points", "Puntos"),
                colBuildings = cols.optString("buildings", "Edificios"),
                colOnline = cols.optString("online", "Online"),
                members = members,
            )
        }
    }

    /**
     * The alliance id goes into the path and only the declaration text into the body. Success
     * returns the server message or "¡Guerra declarada!".
     */
    fun familiaDeclareWar(token: String, server: String, allianceId: Int, declarationText: String): String {
        val payload = JSONObject().apply { put("declaration_text", declarationText) }.toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/$allianceId/declare-war")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .header("Content-Type", "application/json")
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo declarar la guerra"))
            return JSONObject(body).optString("message", "¡Guerra declarada!")
        }
    }

    /*
     * Cliente HTTP hacia la API móvil.
     * Las peticiones autenticadas incluyen `X-Game-Server`.
     */

    /** `GET /api/mobile/familia/vision-global`: visión global de la familia del usuario. */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaVisionGlobal(token: String, server: String): FamiliaVisionGlobalDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/vision-global")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la visión global de la familia"))
            }
            val json = JSONObject(body)
            val labelsObj = json.optJSONObject("labels") ?: JSONObject()
            val membersArr = json.optJSONArray("members") ?: JSONArray()
            // Members must be objects. Each one has four resource cells and four production cells,
            // parsed by the helpers that follow this method.
            val members = buildList {
                for (i in 0 until membersArr.length()) {
                    val o = membersArr.getJSONObject(i)
                    add(FamiliaVisionMemberDto(
                        userId = o.optInt("user_id", 0),
                        name = o.optString("name", "?"),
                        rank = o.optString("rank", ""),
                        pointsFmt = o.optString("points_fmt", "0"),
                        isSelf = o.optBoolean("is_self", false),
                        isVacation = o.optBoolean("is_vacation", false),
                        arm = parseResourceCell(o.optJSONObject("arm")),
                        mun = parseResourceCell(o.optJSONObject("mun")),
                        alc = parseResourceCell(o.optJSONObject("alc")),
                        dol = parseResourceCell(o.optJSONObject("dol")),
                        armProd = parseProdCell(o.optJSONObject("arm_prod")),
                        munProd = parseProdCell(o.optJSONObject("mun_prod")),
                        alcProd = parseProdCell(o.optJSONObject("alc_prod")),
                        dolProd = parseProdCell(o.optJSONObject("dol_prod")),
                        buildings = o.optInt("buildings", 0),
                        buildingPointsFmt = o.optString("building_points_fmt", "0")
                    ))
                }
            }
            val totalsObj = json.optJSONObject("totals") ?: JSONObject()
            // Headings and labels default to Spanish text. Rooms and trainings use parseStatRows,
            // while attack and defense troops use parseTroopRows, so only the troop rows carry
            // queued counts.
            FamiliaVisionGlobalDto(
                pageTitle = json.optString("page_title", "Visión global"),
                heading = json.optString("heading", "VISIÓN GLOBAL"),
                colMember = json.optString("col_member", "Miembro"),
                trainingHeading = json.optString("training_heading", "Entrenamientos"),
                attackHeading = json.optString("attack_heading", "Tropas"),
                defenseHeading = json.optString("defense_heading", "Defensa"),
                labels = FamiliaVisionLabelsDto(
                    maxSuffix = labelsObj.optString("max_suffix", "(máx)"),
                    resWeapons = labelsObj.optString("res_weapons", "Armas"),
                    resAmmo = labelsObj.optString("res_ammo", "Munición"),
                    resAlcohol = labelsObj.optString("res_alcohol", "Alcohol"),
                    resDollars = labelsObj.optString("res_dollars", "Dólares"),
                    perHourWeapons = labelsObj.optString("per_hour_weapons", "Armas/h"),
                    perHourAmmo = labelsObj.optString("per_hour_ammo", "Munición/h"),
                    perHourAlcohol = labelsObj.optString("per_hour_alcohol", "Alcohol/h"),
                    perHourDollars = labelsObj.optString("per_hour_dollars", "Dólares/h"),
                    buildingCount = labelsObj.optString("building_count", "Edificios"),
                    points = labelsObj.optString("points", "Puntos"),
                    roomsHeading = labelsObj.optString("rooms_heading", "Habitaciones"),
                    total = labelsObj.optString("total", "=")
                ),
                members = members,
                totals = FamiliaVisionTotalsDto(
                    arm = parseResourceCell(totalsObj.optJSONObject("arm")),
                    mun = parseResourceCell(totalsObj.optJSONObject("mun")),
                    alc = parseResourceCell(totalsObj.optJSONObject("alc")),
                    dol = parseResourceCell(totalsObj.optJSONObject("dol")),
                    armProd = parseProdCell(totalsObj.optJSONObject("arm_prod")),
                    munProd = parseProdCell(totalsObj.optJSONObject("mun_prod")),
                    alcProd = parseProdCell(totalsObj.optJSONObject("alc_prod")),
                    dolProd = parseProdCell(totalsObj.optJSONObject("dol_prod")),
                    buildings = totalsObj.optInt("buildings", 0),
                    buildingPointsFmt = totalsObj.optString("building_points_fmt", "0")
                ),
                habitaciones = parseStatRows(json.optJSONArray("habitaciones")),
                entrenamientos = parseStatRows(json.optJSONArray("entrenamientos")),
                tropasAtaque = parseTroopRows(json.optJSONArray("tropas_ataque")),
                tropasDefensa = parseTroopRows(json.optJSONArray("tropas_defensa"))
            )
        }
    }

    /**
     * Produces the same DTO as visionGlobalResourceCell with the same defaults; the incoming
     * values go through optNullableString.
     */
    private fun parseResourceCell(o: JSONObject?): VisionGlobalResourceCellDto {
        val src = o ?: JSONObject()
        return VisionGlobalResourceCellDto(
            text = src.optString("text", "0"),
            color = src.optString("color", "#0d5ea8"),
            incomingText = src.optNullableString("incoming_text"),
            incomingColor = src.optNullableString("incoming_color")
        )
    }

    /**
     * Same defaults as visionGlobalProdCell: text "0" and the fixed production color.
     */
    private fun parseProdCell(o: JSONObject?): VisionGlobalProdCellDto {
        val src = o ?: JSONObject()
        return VisionGlobalProdCellDto(
            text = src.optString("text", "0"),
            color = src.optString("color", "#008f2b")
        )
    }

    /**
     * values and total stay strings here, whereas the personal vision-global rows read them as
     * ints.
     */
    private fun parseStatRows(arr: JSONArray?): List<FamiliaVisionStatRowDto> {
        val out = mutableListOf<FamiliaVisionStatRowDto>()
        if (arr == null) return out
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val valuesArr = o.optJSONArray("values") ?: JSONArray()
            out.add(
                FamiliaVisionStatRowDto(
                    key = o.optString("key", ""),
                    label = o.optString("label", "?"),
                    values = buildList {
                        // Values are read as text by index. Non-object rows throw from the
                        // getJSONObject call above.
                        for (j in 0 until valuesArr.length()) add(valuesArr.optString(j, "0"))
                    },
                    total = o.optString("total", "0")
                )
            )
        }
        return out
    }

    /**
     * values and total are strings, while queued and total_queued are ints. A row of {} gives key
     * "", label "?", empty lists and zero.
     */
    private fun parseTroopRows(arr: JSONArray?): List<FamiliaVisionTroopRowDto> {
        val out = mutableListOf<FamiliaVisionTroopRowDto>()
        if (arr == null) return out
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val valuesArr = o.optJSONArray("values") ?: JSONArray()
            val queuedArr = o.optJSONArray("queued") ?: JSONArray()
            out.add(
                FamiliaVisionTroopRowDto(
                    key = o.optString("key", ""),
                    label = o.optString("label", "?"),
                    values = buildList {
                        for (j in 0 until valuesArr.length()) add(valuesArr.optString(j, "0"))
                    },
                    queued = buildList {
                        for (j in 0 until queuedArr.length()) add(queuedArr.optInt(j, 0))
                    },
                    total = o.optString("total", "0"),
                    totalQueued = o.optInt("total_queued", 0)
                )
            )
        }
        return out
    }

    /** Ficha de una familia; [uni], si no está vacío, se envía como `?uni=`. */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaInfo(token: String, server: String, allianceId: Int, uni: String? = null): FamiliaInfoDto {
        // uni is trimmed and dropped when empty, so null, "" and "  " all leave the parameter out,
        // while " s2 " is sent as "s2".
        val uniParam = uni?.trim()?.takeIf { it.isNotEmpty() }
        // Only the query differs between the two URLs; the alliance id is always in the path.
        val url = if (uniParam != null) {
            "$baseUrl/api/mobile/familia/$allianceId?uni=${URLEncoder.encode(uniParam, "UTF-8")}"
        } else {
            "$baseUrl/api/mobile/familia/$allianceId"
        }
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la familia"))
            }
            val json = JSONObject(body)
            val membersArr = json.optJSONArray("members") ?: JSONArray()
            val members = buildList {
                for (i in 0 until membersArr.length()) {
                    // Members must be objects. Each carries only id, name, rank, points and the
                    // founder flag.
                    val o = membersArr.getJSONObject(i)
                    add(
                        FamiliaInfoMemberDto(
                            userId = o.optInt("user_id", 0),
                            username = o.optString("username", "?"),
                            rankName = o.optString("rank_name", ""),
                            pointsFmt = o.optString("points_fmt", "0"),
                            isFounder = o.optBoolean("is_founder", false)
                        )
                    )
                }
            }
            // Rango ausente, null o no positivo: sin rango.
            val rankRaw = json.opt("rank")
            // For example, "rank": 7 gives 7, and "rank": 0 or "rank": -1 gives null.
            val rank = if (rankRaw == null || rankRaw == JSONObject.NULL) null else json.optInt("rank").takeIf { it > 0 }
            val pendingObj = json.optJSONObject("pending_application")
            val warEnemyObj = json.optJSONObject("active_war_enemy")
            // The enemy label is built from the optional active_war_enemy object. Tag "ABC" with
            // name "Lobos" gives "[ABC] Lobos", an empty tag with that name gives "Lobos", and
            // both blank give null. A set tag with a blank name gives "[ABC] " with a trailing
            // space.
            val warEnemy = warEnemyObj?.let {
                val t = it.optString("tag", "")
                val n = it.optString("name", "")
                when {
                    t.isNotBlank() -> "[$t] $n"
                    n.isNotBlank() -> n
                    else -> null
                }
            }
            // alliance_id falls back to the requested id, and member_count to the number of parsed
            // members. The logo and the pending application fields become null when blank.
            FamiliaInfoDto(
                allianceId = json.optInt("alliance_id", allianceId),
                name = json.optString("name", "?"),
                tag = json.optString("tag", ""),
                logoUrl = json.optNullableString("logo_url"),
                description = json.optString("description", ""),
                memberCount = json.optInt("member_count", members.size),
                pointsFmt = json.optString("points_fmt", "0"),
                rank = rank,
                isOpen = json.optBoolean("is_open", false),
                isOwn = json.optBoolean("is_own", false),
                canApply = json.optBoolean("can_apply", false),
                viewerHasFamily = json.optBoolean("viewer_has_family", false),
                pendingApplicationTag = pendingObj?.optString("tag")?.takeIf { it.isNotBlank() },
                pendingApplicationName = pendingObj?.optString("name")?.takeIf { it.isNotBlank() },
                activeWarEnemy = warEnemy,
                warHistoryText = json.optString("war_history_text", "Ninguna guerra"),
                members = members
            )
        }
    }


    /**
     * Loads the player's own family page. A reply with no alliance object parses with alliance
     * null, and inFamily defaults to false.
     */
    fun familia(token: String, server: String): FamiliaDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la familia"))
            }
            val json = JSONObject(body)
            val pendingJson = json.optJSONObject("pending_application")
            // pending is null when there is no pending_application object; otherwise name defaults
            // to "?" and tag to "".
            val pending = pendingJson?.let {
                FamiliaPendingDto(
                    name = it.optString("name", "?"),
                    tag = it.optString("tag", ""),
                )
            }
            val allianceJson = json.optJSONObject("alliance")
            val alliance = allianceJson?.let {
                // A blank or missing logo_url becomes null through ifBlank. Counts default to 0
                // and texts to "?" or "".
                FamiliaAllianceDto(
                    id = it.optInt("id", 0),
                    name = it.optString("name", "?"),
                    tag = it.optString("tag", ""),
                    logoUrl = it.optString("logo_url").ifBlank { null },
                    description = it.optString("description", ""),
                    memberCount = it.optInt("member_count", 0),
                    pointsFmt = it.optString("points_fmt", "0"),
                )
            }
            val warsArr = json.optJSONArray("wars") ?: JSONArray()
            // The array length is passed as a capacity hint. Wars, members and messages must
            // contain objects, or getJSONObject throws.
            val wars = buildList(warsArr.length()) {
                for (i in 0 until warsArr.length()) {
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
            // permissions stays null when the object is missing, which lets callers tell "no data"
            // apart from "every permission false".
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
            // yourRank, applicationsStrip and warHistoryText become null when missing or blank;
            // applicationsPending defaults to 0.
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

    /**
     * Loads the admin screen and hands the body to parseFamiliaAdmin.
     */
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
        // Recipients are sent as a JSON array of strings in the given order, so listOf("a","b")
        // gives ["a","b"] and an empty list sends [].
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
            return JSONObject(body).optString("message", "Correo enviado.")
        }
    }

    /**
     * Posts an empty JSON object. Returns the server message or "Has abandonado la familia.".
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
     * Same empty-body post as familiaLeave, sent to the disband path.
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
        // Each pair becomes one object, so listOf(7 to 2, 9 to 3) gives
        // {"assignments":[{"user_id":7,"rank_id":2},{"user_id":9,"rank_id":3}]}.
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
        rankPermissions.forEach { (rankId, bitmask) ->
            permsObj.put(rankId.toString(), bitmask)
        }
        // For example, mapOf(3 to 5, 4 to 0) gives {"rank_permissions":{"3":5,"4":0}}, and an
        // empty map sends an empty object.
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

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaCreateRole(token: String, server: String, name: String): String {
        // Only the role name is sent. The result is the server message or "Rol creado.".
        val payload = JSONObject().put("name", name).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/roles/crear")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo crear el rol"))
            }
            return JSONObject(body).optString("message", "Rol creado.")
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaChangeCapo(token: String, server: String, newFounderUserId: Int): String {
        // Sends the user id of the new founder. Success returns the message or "Capo
        // actualizado.".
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
            return JSONObject(body).optString("message", "Capo actualizado.")
        }
    }

    /**
     * Parses the ranks, members and permission options, then the labels for the admin screen.
     * Every list element must be an object.
     */
    private fun parseFamiliaAdmin(json: JSONObject): FamiliaAdminDto {
        val ranksArr = json.optJSONArray("ranks") ?: JSONArray()
        val ranks = mutableListOf<FamiliaRankDto>()
        for (i in 0 until ranksArr.length()) {
            val o = ranksArr.getJSONObject(i)
            val permsArr = o.optJSONArray("permissions") ?: JSONArray()
            val perms = mutableListOf<String>()
            // Permission names are read by index with optString.
            for (j in 0 until permsArr.length()) perms.add(permsArr.optString(j))
            // The arguments are positional: id, name, then the permission list.
            ranks.add(FamiliaRankDto(o.optInt("id", 0), o.optString("name", "?"), perms))
        }
        val membersArr = json.optJSONArray("members") ?: JSONArray()
        val members = mutableListOf<FamiliaAdminMemberDto>()
        for (i in 0 until membersArr.length()) {
            val o = membersArr.getJSONObject(i)
            // rankId is null when the key is missing or JSON null; otherwise optInt reads it.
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
            // Positional arguments: key, bit, label. bit defaults to 0.
            opts.add(FamiliaPermOptionDto(o.optString("key", ""), o.optInt("bit", 0), o.optString("label", "")))
        }
        val labels = json.optJSONObject("labels") ?: JSONObject()
        // Most flags default to false and the founder rank name to "Capo"; labels fall back to
        // Spanish defaults.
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
        // Sends the description as given. The result is the server message or "Descripción
        // actualizada.".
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
        // Tag and name are sent together in one request.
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
        // A blank mimeType becomes "image/jpeg"; a malformed one throws IllegalArgumentException
        // here, before the request is built.
        val mediaType = (mimeType.ifBlank { "image/jpeg" }.toMediaType())
        // The part is named "logo", while the overview uploads use "image".
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "logo",
                fileName,
                bytes.toRequestBody(mediaType),
            )
            .build()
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

    /**
     * Reads resource figures: production per hour, day and week, then storage and safe values,
     * each split into arm, mun, alc and dol.
     */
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
            // planet is optional; its name and coords default to "—" and "".
            val planet = json.optJSONObject("planet")
            // Missing production becomes an empty object, so all three period groups become "0"
            // values.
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
     * Takes the parent object and a key, while parseValuesFromObj takes the nested object
     * directly. Both give "0" for each missing resource.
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
     * Null becomes an empty object, so each of arm, mun, alc and dol reads "0".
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

    // The map, missions and mission-dispatch calls: each builds an authenticated request, reads
    // the JSON reply and maps it onto the matching DTO, or throws an ApiException on failure.

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun mapa(
        token: String,
        server: String,
        ciudad: Int?,
        barrio: Int?,
        miPosicion: Boolean,
        jugador: Int?
    ): MapaDto {
        // Builds the query from the options, then trims trailing '&' and '?'. miPosicion with
        // jugador 5 gives ".../mapa?mi_posicion=1&jugador=5", ciudad 2 with barrio 4 gives
        // ".../mapa?ciudad=2&barrio=4", and no options give ".../mapa".
        val url = buildString {
            append("$baseUrl/api/mobile/mapa?")
            // miPosicion takes priority: when it is true, ciudad and barrio are ignored even if
            // both are given.
            if (miPosicion) {
                append("mi_posicion=1&")
            } else if (ciudad != null && barrio != null) {
                // The coordinates are sent only when both are non-null; one alone is dropped.
                append("ciudad=$ciudad&barrio=$barrio&")
            }
            // jugador is added regardless of the other options.
            if (jugador != null) append("jugador=$jugador&")
        }.trimEnd('&', '?')
        val req = Request.Builder().url(url).get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el mapa"))
            val json = JSONObject(body)
            val stats = json.optJSONObject("stats") ?: JSONObject()
            val playersArr = stats.optJSONArray("players") ?: JSONArray()
            val players = ArrayList<MapaPlayerDto>()
            for (i in 0 until playersArr.length()) {
                val p = playersArr.getJSONObject(i)
                // Positional arguments: id, then name. Missing values give 0 and "?".
                players.add(MapaPlayerDto(p.optInt("id", 0), p.optString("name", "?")))
            }
            val cellsArr = json.optJSONArray("cells") ?: JSONArray()
            val cells = ArrayList<MapaCellDto>()
            for (i in 0 until cellsArr.length()) {
                val c = cellsArr.getJSONObject(i)
                // Positional arguments in the order slot, user_id, username, alliance_tag,
                // points_fmt, tier, highlight. Three strings sit next to each other, so a change
                // in the DTO's parameter order would not be caught by the compiler.
                cells.add(
                    MapaCellDto(
                        c.optInt("slot", 0),
                        c.optInt("user_id", 0),
                        c.optString("username", "?"),
                        c.optString("alliance_tag", ""),
                        c.optString("points_fmt", "0"),
                        c.optInt("tier", 0),
                        c.optBoolean("highlight", false)
                    )
                )
            }
            val footer = json.optJSONObject("footer") ?: JSONObject()
            // The coordinates default to 1, the selected player to 0, and the grid to 15 rows by
            // 17 columns when the reply omits them.
            return MapaDto(
                ciudad = json.optInt("ciudad", 1),
                barrio = json.optInt("barrio", 1),
                myCiudad = json.optInt("my_ciudad", 1),
                myBarrio = json.optInt("my_barrio", 1),
                jugadorSel = json.optInt("jugador_sel", 0),
                families = stats.optInt("families", 0),
                familiesTag = stats.optString("families_tag", ""),
                others = stats.optInt("others", 0),
                players = players,
                footerPoints = footer.optString("puntos", "0"),
                footerBuildings = footer.optInt("edificios", 0),
                cells = cells,
                gridRows = json.optInt("grid_rows", 15),
                gridCols = json.optInt("grid_cols", 17)
            )
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun misiones(token: String, server: String): MisionesDto {
        // Loads the dispatch form data and the list of ongoing movements in one reply.
        val req = Request.Builder().url("$baseUrl/api/mobile/misiones").get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar las misiones"))
            val json = JSONObject(body)
            // dispatch, destination, resources, movement and tab_counts each default to an empty
            // object, so a missing level yields defaults instead of errors.
            val dispatch = json.optJSONObject("dispatch") ?: JSONObject()
            val dest = dispatch.optJSONObject("destination") ?: JSONObject()
            val resources = dispatch.optJSONObject("resources") ?: JSONObject()
            val movement = json.optJSONObject("movement") ?: JSONObject()
            val tabCounts = movement.optJSONObject("tab_counts") ?: JSONObject()

            val troops = ArrayList<MisionesTroopDto>()
            val troopsArr = dispatch.optJSONArray("troops") ?: JSONArray()
            for (i in 0 until troopsArr.length()) {
                val item = troopsArr.getJSONObject(i)
                // A blank or missing image_url becomes null; amount defaults to 0 and its text to
                // "0".
                troops.add(MisionesTroopDto(
                    key = item.optString("key", ""),
                    name = item.optString("name", "?"),
                    amount = item.optInt("amount", 0),
                    amountFmt = item.optString("amount_fmt", "0"),
                    imageUrl = item.optString("image_url").ifBlank { null }
                ))
            }
            val buildings = ArrayList<MisionesBuildingDto>()
            val buildingsArr = dispatch.optJSONArray("buildings") ?: JSONArray()
            for (i in 0 until buildingsArr.length()) {
                val item = buildingsArr.getJSONObject(i)
                // Each building is listed with its city, district and slot; isCurrent defaults to
                // false.
                buildings.add(MisionesBuildingDto(
                    planetId = item.optInt("planet_id", 0),
                    label = item.optString("label", "?"),
                    city = item.optInt("city", 0),
                    district = item.optInt("district", 0),
                    slot = item.optInt("slot", 0),
                    isCurrent = item.optBoolean("is_current", false)
                ))
            }
            val missionTypes = ArrayList<MisionesMissionTypeDto>()
            val typesArr = dispatch.optJSONArray("mission_types") ?: JSONArray()
            for (i in 0 until typesArr.length()) {
                val item = typesArr.getJSONObject(i)
                // Positional arguments: id, then label.
                missionTypes.add(MisionesMissionTypeDto(item.optInt("id", 0), item.optString("label", "?")))
            }
            val movements = ArrayList<MisionesMovementDto>()
            val rowsArr = movement.optJSONArray("rows") ?: JSONArray()
            for (i in 0 until rowsArr.length()) {
                val item = rowsArr.getJSONObject(i)
                // tab defaults to "own", and every flag defaults to false, including isRecallable.
                movements.add(MisionesMovementDto(
                    id = item.optInt("id", 0),
                    tab = item.optString("tab", "own"),
                    origin = item.optString("origin", "?"),
                    destination = item.optString("destination", "?"),
                    departureFmt = item.optString("departure_fmt", ""),
                    arrivalFmt = item.optString("arrival_fmt", ""),
                    remainingFmt = item.optString("remaining_fmt", ""),
                    remainingSeconds = item.optInt("remaining_seconds", 0),
                    amountFmt = item.optString("amount_fmt", "0"),
                    missionLabel = item.optString("mission_label", "?"),
                    isReturn = item.optBoolean("is_return", false),
                    isStationing = item.optBoolean("is_stationing", false),
                    isOccupy = item.optBoolean("is_occupy", false),
                    isTransport = item.optBoolean("is_transport", false),
                    isEspionage = item.optBoolean("is_espionage", false),
                    isEnemy = item.optBoolean("is_enemy", false),
                    isRecallable = item.optBoolean("is_recallable", false)
                ))
            }

            // The destination defaults to city 1, district 1, slot 1. Resources keep both display
            // strings and raw ints. The tab counts default to 0, and the "return" key maps to
            // returnCount.
            return MisionesDto(
                vacation = json.optBoolean("vacation", false),
                troops = troops,
                destinationCity = dest.optInt("city", 1),
                destinationDistrict = dest.optInt("district", 1),
                destinationSlot = dest.optInt("slot", 1),
                buildings = buildings,
                missionTypes = missionTypes,
                resources = MisionesResourcesDto(
                    arm = resources.optString("arm", "0"),
                    mun = resources.optString("mun", "0"),
                    alc = resources.optString("alc", "0"),
                    dol = resources.optString("dol", "0"),
                    armRaw = resources.optInt("arm_raw", 0),
                    munRaw = resources.optInt("mun_raw", 0),
                    alcRaw = resources.optInt("alc_raw", 0),
                    dolRaw = resources.optInt("dol_raw", 0)
                ),
                tabCounts = MisionesTabCountsDto(
                    all = tabCounts.optInt("all", 0),
                    own = tabCounts.optInt("own", 0),
                    enemy = tabCounts.optInt("enemy", 0),
                    returnCount = tabCounts.optInt("return", 0)
                ),
                movements = movements
            )
        }
    }

    /**
     * Dispatches a mission. dispatchNonce is passed through unchanged in the body.
     */
    fun misionesEnviar(
        token: String,
        server: String,
        city: Int,
        district: Int,
        slot: Int,
        mission: Int,
        troops: Map<String, Int>,
        weapons: Int,
        ammo: Int,
        dollars: Int,
        alcohol: Int,
        dispatchNonce: String
    ): String {
        // Only positive amounts are sent, so {"a":5,"b":0,"c":-1} becomes {"a":5}, and an all-zero
        // map sends an empty troops object.
        val troopsJson = JSONObject()
        for ((key, amount) in troops) {
            if (amount > 0) troopsJson.put(key, amount)
        }
        // City, district and slot are sent twice, the second time under galaxy, system and
        // position. Weapons go as "metal", ammo as "crystal", and dollars under both "dollars" and
        // "deuterium". type 1 and speed 10 are fixed values.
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
            .put("metal", weapons)
            .put("crystal", ammo)
            .put("dollars", dollars)
            .put("deuterium", dollars)
            .put("alcohol", alcohol)
            .put("dispatch_nonce", dispatchNonce)
            .put("troops", troopsJson)
            .toString()
        val req = Request.Builder().url("$baseUrl/api/mobile/misiones/enviar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The body is parsed before the status is checked. A non-JSON reply of any status
            // throws ApiException with its first 200 characters, or with the fallback text when
            // the body is blank.
            val json = try { JSONObject(body) } catch (e: Exception) {
                throw ApiException(if (body.isNotBlank()) body.take(200) else "No se pudo enviar la misión")
            }
            // Success needs both a 2xx status and "ok": true. A 200 reply without ok, or with ok
            // false, still throws, using the server's message.
            if (!resp.isSuccessful || !json.optBoolean("ok", false)) {
                throw ApiException(messageFrom(body, "No se pudo enviar la misión"))
            }
            // Returns the server message or "Misión enviada.".
            return json.optString("message", "Misión enviada.")
        }
    }

    /**
     * Follows the same parse-first and ok-flag rules as misionesEnviar, with only the mission id
     * in the body.
     */
    fun misionesCancelar(token: String, server: String, fleetMissionId: Int): String {
        val payload = JSONObject().put("fleet_mission_id", fleetMissionId).toString()
        val req = Request.Builder().url("$baseUrl/api/mobile/misiones/cancelar")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            val json = try { JSONObject(body) } catch (e: Exception) {
                throw ApiException(if (body.isNotBlank()) body.take(200) else "No se pudo cancelar la misión")
            }
            if (!resp.isSuccessful || !json.optBoolean("ok", false)) {
                throw ApiException(messageFrom(body, "No se pudo cancelar la misión"))
            }
            return json.optString("message", "Misión cancelada.")
        }
    }

    // HTTP calls for the missions stats, simulator, player profile, farm, friend request and
    // friends endpoints, plus the JSON parsing helpers those calls use.

    fun misionesStats(
        token: String,
        server: String,
        city: Int,
        district: Int,
        slot: Int,
        mission: Int,
        troops: Map<String, Int>
    ): MisionesStatsDto {
        // Drops non-positive quantities, as misionesEnviar does, so the preview uses the same
        // troop set that dispatch would send.
        val troopsJson = JSONObject()
        troops.forEach { (key, qty) ->
            if (qty > 0) troopsJson.put(key, qty)
        }

        // Mirrors the dispatch payload, including the repeated coordinate keys and the fixed type
        // and speed, but without resources or nonce.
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

        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            val json = try { JSONObject(body) } catch (e: Exception) {
                // For a non-JSON body, the blank check runs before take(200): a blank body gives
                // the full fallback text, and any other text is cut to 200 characters.
                throw ApiException(body.ifBlank { "No se pudo calcular la vista previa" }.take(200))
            }
            if (!resp.isSuccessful || !json.optBoolean("ok", false)) {
                throw ApiException(messageFrom(body, "No se pudo calcular la vista previa"))
            }
            // Values come from the "formatted" object, which defaults to empty. target_owner alone
            // also falls back to a top-level key before "—".
            val f = json.optJSONObject("formatted") ?: JSONObject()
            return MisionesStatsDto(
                targetOwner = f.optString("target_owner", json.optString("target_owner", "—")),
                attack = f.optString("attack", "0"),
                defense = f.optString("defense", "0"),
                capacity = f.optString("capacity", "0"),
                salary = f.optString("salary", "0"),
                speed = f.optString("speed", "0"),
                distance = f.optString("distance", "0"),
                durationOut = f.optString("duration_out", "00:00:00"),
                durationBack = f.optString("duration_back", "00:00:00"),
                durationTotal = f.optString("duration_total", "00:00:00")
            )
        }
    }

    /**
     * Loads the simulator's starting values: attacker troops and trainings, and defender attack
     * troops, defense troops and trainings.
     */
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

    /**
     * A null array gives an empty list. Elements must be objects; qty defaults to 0.
     */
    private fun parseSimuladorTroops(arr: JSONArray?): List<SimuladorTroopRowDto> {
        val out = mutableListOf<SimuladorTroopRowDto>()
        val a = arr ?: JSONArray()
        for (i in 0 until a.length()) {
            val o = a.getJSONObject(i)
            out.add(
                SimuladorTroopRowDto(
                    key = o.optString("key", ""),
                    name = o.optString("name", "?"),
                    qty = o.optInt("qty", 0)
                )
            )
        }
        return out
    }

    /**
     * Same shape as the troop parser, with level in place of qty.
     */
    private fun parseSimuladorTrainings(arr: JSONArray?): List<SimuladorTrainingRowDto> {
        val out = mutableListOf<SimuladorTrainingRowDto>()
        val a = arr ?: JSONArray()
        for (i in 0 until a.length()) {
            val o = a.getJSONObject(i)
            out.add(
                SimuladorTrainingRowDto(
                    key = o.optString("key", ""),
                    name = o.optString("name", "?"),
                    level = o.optInt("level", 0)
                )
            )
        }
        return out
    }

    fun playerProfile(token: String, server: String, playerId: Int, uni: String? = null): PlayerProfileDto {
        // uni is trimmed and encoded, so " s2 " gives "?uni=s2", and null or blank gives no query.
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
                // Each building defaults to coords "?", name "-" and points "0"; attacks24h
                // defaults to 0 and farmSaved to false.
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
            val allianceId = if (allianceIdRaw != null && allianceIdRaw != JSONObject.NULL) {
                // For example, alliance_id 12 gives 12 and 0 gives null.
                json.optInt("alliance_id").takeIf { it > 0 }
            } else {
                null
            }
            // When their keys are absent, canMessage and canFarm default to the opposite of
            // is_self: is_self true gives false for both, and false gives true. buddyState
            // defaults to "none".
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

    /**
     * Adds one building to the farm list by planet id.
     */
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
            // A blank 2xx body is parsed as "{}", so it returns the default message instead of
            // throwing. Non-blank non-JSON text still throws JSONException.
            return JSONObject(body.ifBlank { "{}" }).optString("message", "Edificio añadido a granjas.")
        }
    }

    fun buddyRequest(token: String, server: String, receiverId: Int, message: String? = null): String {
        // A null message is sent as an empty string, so the key is always present.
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
            // Buddies carry no request id, while received and sent requests do; unreadReceived
            // defaults to 0.
            return AmigosDto(
                buddies = parsePeople(json, "buddies", false),
                received = parsePeople(json, "received", true),
                sent = parsePeople(json, "sent", true),
                unreadReceived = json.optInt("unread_received", 0)
            )
        }
    }

    /**
     * hasRequestId false forces requestId to 0 even when the element has one.
     */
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


    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun amigosAction(token: String, server: String, action: String, id: Int): String {
        // action is passed as an opaque string together with the target id.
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
            // Same blank-body handling as granjasAdd; the default message is "Listo.".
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
            val json = JSONObject(body)
            val groupsArr = json.optJSONArray("groups") ?: JSONArray()
            val groups = ArrayList<GranjaGroupDto>()
            for (i in 0 until groupsArr.length()) {
                val g = groupsArr.getJSONObject(i)
                val buildingsArr = g.optJSONArray("buildings") ?: JSONArray()
                val buildings = ArrayList<GranjaBuildingDto>()
                for (j in 0 until buildingsArr.length()) {
                    val b = buildingsArr.getJSONObject(j)
                    // Positional arguments: entry_id, coords, city, district, slot, building_name,
                    // points_fmt.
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
                // building_count falls back to the number of parsed buildings in the group.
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
            // Positional arguments: players (defaulting to the number of groups), total buildings
            // (defaulting to 0), then the groups.
            return GranjasDto(json.optInt("players", groups.size), json.optInt("buildings", 0), groups)
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun granjasRemove(token: String, server: String, entryId: Int): String {
        // The entry id goes into the path, and the body is an empty object.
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
            val balances = json.optJSONObject("balances") ?: JSONObject()
            // Positional arguments: coords, then the weapon, ammo and dollar balances. coords
            // default to "0:0:0".
            return MercadoDto(
                json.optString("coords", "0:0:0"),
                balances.optString("arm_fmt", "0"),
                balances.optString("mun_fmt", "0"),
                balances.optString("dol_fmt", "0")
            )
        }
    }

    /**
     * Loads the VIP page state through parsePadrinoDto, which the confirm and cancel calls also
     * use.
     */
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
            // A 2xx reply without a usable checkout_url throws ApiException, so the caller gets
            // either a non-blank URL or an exception.
            val url = JSONObject(body).optString("checkout_url", "")
            if (url.isBlank()) {
                throw ApiException("No se recibi\u00f3 enlace de pago.")
            }
            return url
        }
    }

    /**
     * Same flow as the stripe subscribe call, posting to the paypal path, and returns the checkout
     * URL.
     */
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
            val url = JSONObject(body).optString("checkout_url", "")
            if (url.isBlank()) {
                throw ApiException("No se recibi\u00f3 enlace de pago.")
            }
            return url
        }
    }

    /**
     * Posts the subscription id and returns the refreshed VIP state.
     */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoPaypalConfirm(token: String, server: String, subscriptionId: String): PadrinoDto {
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
            return parsePadrinoDto(JSONObject(body))
        }
    }

    /**
     * Posts an empty body; the reply is the updated VIP state.
     */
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

    /**
     * Posts the session id and returns the updated VIP state.
     */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun padrinoStripeConfirm(token: String, server: String, sessionId: String): PadrinoDto {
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

    /**
     * Mirrors padrinoPaypalCancel for the stripe path.
     */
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

    /**
     * The arguments are positional, and eleven of them are booleans, eight in a row, so their
     * order must match the PadrinoDto constructor exactly; a swap would still compile. The last
     * three are nullable strings read through optNullableString, and vip_max_habitaciones defaults
     * to 10.
     */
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

    // Donation, message and battle-report requests: each builds an authenticated HTTP call,
    // reads the JSON reply and maps it to DTOs.

    fun donaciones(token: String, server: String): DonacionesDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/donaciones")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar las donaciones"))
            val o = JSONObject(body)
            val arr = o.optJSONArray("preset_amounts") ?: JSONArray()
            val presets = mutableListOf<Int>()
            // Entries are read by index with optInt, so non-numeric entries become 0.
            for (i in 0 until arr.length()) presets.add(arr.optInt(i))
            // An empty or missing list falls back to 3, 5, 10, 20 and 50.
            if (presets.isEmpty()) presets.addAll(listOf(3, 5, 10, 20, 50))
            // The limits are read as doubles and truncated: min_amount 0.5 becomes 0 and is then
            // raised to 1, and max_amount 99.9 becomes 99. The defaults are 1 and 500, and
            // currency defaults to "EUR".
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
        // The amount is sent as a JSON number.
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
            // ifBlank's lambda throws, so a blank or missing checkout_url ends in ApiException and
            // only a non-blank URL is returned.
            return o.optString("checkout_url", "").ifBlank {
                throw ApiException("No se recibió enlace de pago.")
            }
        }
    }

    fun mensajes(token: String, server: String, tab: String, subtab: String, page: Int): MensajesDto {
        // tab and subtab are form-encoded; page is sent as a plain integer.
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
                val t = tabsArr.getJSONObject(i)
                // Each tab's subtabs default to an empty list, and both levels carry an unread
                // count that defaults to 0.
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
                // List items are parsed with full false, so bodyHtml is always null here and only
                // the plain body is kept.
                messages.add(parseMensajeItem(msgArr.getJSONObject(i), full = false))
            }
            val pag = o.optJSONObject("pagination")
            // Pagination keys are camelCase. Without pagination, the page echoes the request,
            // totalPages is 1, and totalCount is the number of messages returned.
            return MensajesDto(
                tab = o.optString("tab", tab),
                subtab = o.optString("subtab", subtab),
                tabs = tabs,
                currentPage = pag?.optInt("currentPage", page) ?: page,
                totalPages = pag?.optInt("totalPages", 1) ?: 1,
                totalCount = pag?.optInt("totalCount", messages.size) ?: messages.size,
                messages = messages,
            )
        }
    }

    /**
     * A battle report is parsed into the same item shape as a message, with full set to true so
     * its HTML body is kept.
     */
    fun informeBatalla(token: String, server: String, id: Int, uni: String? = null): MensajeItemDto {
        // A null or blank uni adds no query. Unlike playerProfile, the value is not trimmed before
        // encoding.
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

    /**
     * Fetches one message with its HTML body.
     */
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

    /**
     * Maps one message object; full controls whether body_html is read.
     */
    private fun parseMensajeItem(o: JSONObject, full: Boolean): MensajeItemDto {
        // senderUserId is null when the key is missing, JSON null or not positive: 15 gives 15,
        // and 0 gives null.
        val senderId = if (o.opt("sender_user_id") != null && o.opt("sender_user_id") != JSONObject.NULL) {
            val v = o.optInt("sender_user_id", 0)
            if (v > 0) v else null
        } else {
            null
        }
        // canReply defaults to whether a sender id was found. bodyHtml is null for list items and
        // when a full body is blank.
        return MensajeItemDto(
            id = o.optInt("id", 0),
            key = o.optString("key", ""),
            subject = o.optString("subject", ""),
            from = o.optString("from", ""),
            senderUserId = senderId,
            canReply = o.optBoolean("can_reply", senderId != null),
            date = o.optString("date", ""),
            unread = o.optBoolean("unread", false),
            bodyPlain = o.optString("body_plain", ""),
            needsDetail = o.optBoolean("needs_detail", false),
            bodyHtml = if (full) o.optString("body_html", "").ifBlank { null } else null,
        )
    }

    /**
     * Uses HTTP DELETE on the message path; any 2xx counts as success.
     */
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
            // A blank body counts as zero deleted, and a missing "deleted" also gives 0.
            return JSONObject(if (body.isBlank()) "{}" else body).optInt("deleted", 0)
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
        // reply_to_message_id is always sent, as 0 when the caller gives none.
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

    /*
     * Client for the game's mobile API. Each request sends the bearer token and
     * the game server header, reads the body and parses the JSON into its DTO.
     */

    fun chat(token: String, server: String, channel: String): ChatDto {
        // The channel is form-encoded into the query.
        val ch = URLEncoder.encode(channel, "UTF-8")
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/chat?channel=$ch")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el chat"))
            }
            return parseChatDto(JSONObject(body))
        }
    }

    fun chatSend(token: String, server: String, channel: String, text: String): ChatMessageDto {
        // Channel and text are posted as JSON.
        val payload = JSONObject().put("channel", channel).put("text", text).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/chat")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo enviar el mensaje"))
            }
            val json = JSONObject(body)
            // A 2xx reply without a "message" object throws, so the caller gets either the stored
            // message or an exception.
            val m = json.optJSONObject("message") ?: throw ApiException("Respuesta inválida")
            // Here isOwn defaults to true and senderName to "", while the list parser uses false
            // and "?".
            return ChatMessageDto(
                id = m.optInt("id", 0),
                senderId = m.optInt("sender_id", 0),
                senderName = m.optString("sender_name", ""),
                text = m.optString("text", ""),
                date = m.optString("date", ""),
                isOwn = m.optBoolean("is_own", true),
            )
        }
    }

    fun chatTranslate(token: String, server: String, text: String, targetLang: String = "es"): String {
        // targetLang defaults to "es".
        val payload = JSONObject().put("text", text).put("target_lang", targetLang).toString()
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/chat/translate")
            .post(payload.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            // A blank body is parsed as an empty object, so the status check below fails cleanly.
            // A non-blank non-JSON body throws JSONException.
            val json = JSONObject(body.ifBlank { "{}" })
            // Success needs both a 2xx status and "status": "OK" exactly; any other value throws
            // with the server's message.
            if (!resp.isSuccessful || json.optString("status") != "OK") {
                throw ApiException(messageFrom(body, "No se pudo traducir"))
            }
            // A blank or missing translated_text throws "Traducción vacía" instead of returning
            // "".
            return json.optString("translated_text").ifBlank { throw ApiException("Traducción vacía") }
        }
    }

    /**
     * Converts the chat reply into its messages, the channel flags and the optional alliance
     * details.
     */
    private fun parseChatDto(json: JSONObject): ChatDto {
        val arr = json.optJSONArray("messages") ?: JSONArray()
        val list = ArrayList<ChatMessageDto>()
        for (i in 0 until arr.length()) {
            val m = arr.getJSONObject(i)
            list.add(
                ChatMessageDto(
                    id = m.optInt("id", 0),
                    senderId = m.optInt("sender_id", 0),
                    senderName = m.optString("sender_name", "?"),
                    text = m.optString("text", ""),
                    date = m.optString("date", ""),
                    isOwn = m.optBoolean("is_own", false),
                )
            )
        }
        // alliance_id is null only when it is missing or JSON null; unlike other id fields here, 0
        // stays 0.
        val allianceId = if (json.opt("alliance_id") == null || json.opt("alliance_id") == JSONObject.NULL) {
            null
        } else {
            json.optInt("alliance_id")
        }
        // channel defaults to "global" and every permission flag to false. infoMessage comes from
        // the "message" key.
        return ChatDto(
            channel = json.optString("channel", "global"),
            hasAlliance = json.optBoolean("has_alliance", false),
            canReadAlliance = json.optBoolean("can_read_alliance", false),
            canSend = json.optBoolean("can_send", false),
            allianceId = allianceId,
            allianceName = json.optNullableString("alliance_name"),
            allianceTag = json.optNullableString("alliance_tag"),
            messages = list,
            infoMessage = json.optNullableString("message"),
        )
    }

    fun records(token: String, server: String): RecordsDto {
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/records")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudieron cargar los records"))
            }
            val json = JSONObject(body)
            val blocks = ArrayList<RecordsBlockDto>()
            // Blocks are read in this fixed order, and a missing key is skipped, so the result has
            // between zero and five blocks.
            for (key in listOf("resources", "rooms", "training", "troops_attack", "troops_defense")) {
                val b = json.optJSONObject(key) ?: continue
                val arr = b.optJSONArray("rows") ?: JSONArray()
                val rows = ArrayList<RecordsRowDto>()
                for (i in 0 until arr.length()) {
                    val r = arr.getJSONObject(i)
                    // mineFmt is null when its key is absent. maxFmt falls back to the integer
                    // "max" as text, then "0", so {"max":42} gives "42".
                    rows.add(
                        RecordsRowDto(
                            name = r.optString("name", "?"),
                            mineFmt = if (r.has("mine_fmt")) r.optString("mine_fmt", "0") else null,
                            maxFmt = r.optString("max_fmt", r.optInt("max", 0).toString()),
                        )
                    )
                }
                // title falls back to the block key, and colMine is null when missing or blank.
                blocks.add(
                    RecordsBlockDto(
                        title = b.optString("title", key),
                        colName = b.optString("col_name", ""),
                        colMine = b.optNullableString("col_mine"),
                        colMax = b.optString("col_max", ""),
                        rows = rows,
                    )
                )
            }
            return RecordsDto(
                pageTitle = json.optString("page_title", "Estadísticas"),
                blocks = blocks,
            )
        }
    }

    /**
     * Loads one ranking page: type picks the table and page the page number.
     */
    fun clasificacion(
        token: String,
        server: String,
        type: String,
        page: Int,
        foreignSlug: String? = null,
        sort: Int = 0,
        sortDir: String = "desc",
    ): ClasificacionDto {
        // A null or blank foreignSlug leaves the filter out of the query entirely.
        val uniQ = if (foreignSlug.isNullOrBlank()) "" else "&uni=${URLEncoder.encode(foreignSlug, "UTF-8")}"
        // Sort parameters are added only for type "jugadores"; for other types, sort and sortDir
        // are not sent.
        val sortQ = if (type == "jugadores") "&sort=$sort&sort_dir=${URLEncoder.encode(sortDir, "UTF-8")}" else ""
        // For example, type "jugadores", page 2, no slug and sort 0 give
        // ".../clasificacion?type=jugadores&page=2&sort=0&sort_dir=desc".
        val url = "$baseUrl/api/mobile/clasificacion?type=${URLEncoder.encode(type, "UTF-8")}&page=$page$uniQ$sortQ"
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la clasificación"))
            }
            val json = JSONObject(body)
            val tabsArr = json.optJSONArray("tabs") ?: JSONArray()
            val tabs = ArrayList<ClasificacionTabDto>()
            for (i in 0 until tabsArr.length()) {
                val t = tabsArr.getJSONObject(i)
                tabs.add(
                    ClasificacionTabDto(
                        key = t.optString("key", ""),
                        label = t.optString("label", ""),
                        supported = t.optBoolean("supported", false),
                    )
                )
            }
            val colsArr = json.optJSONArray("columns") ?: JSONArray()
            val cols = ArrayList<String>()
            for (i in 0 until colsArr.length()) {
                cols.add(colsArr.optString(i, ""))
            }
            val rowsArr = json.optJSONArray("rows") ?: JSONArray()
            val rows = ArrayList<ClasificacionRowDto>()
            for (i in 0 until rowsArr.length()) {
                // Rows and finished rows use the same row parser.
                rows.add(parseClasificacionRow(rowsArr.getJSONObject(i)))
            }
            val finArr = json.optJSONArray("finished_rows") ?: JSONArray()
            val finished = ArrayList<ClasificacionRowDto>()
            for (i in 0 until finArr.length()) {
                finished.add(parseClasificacionRow(finArr.getJSONObject(i)))
            }
            val dl = json.optJSONObject("wars_detail_labels")
            // War labels are built only when the reply has wars_toggle_finished or
            // wars_active_title; otherwise warsMeta is null.
            val warsMeta = if (json.has("wars_toggle_finished") || json.has("wars_active_title")) {
                ClasificacionWarsMetaDto(
                    activeTitle = json.optString("wars_active_title", "Guerras activas"),
                    toggleFinished = json.optString("wars_toggle_finished", "Ver guerras finalizadas"),
                    toggleActive = json.optString("wars_toggle_active", "Ver guerras activas"),
                    emptyFinished = json.optString("wars_empty_finished", "No hay guerras finalizadas."),
                    detailStart = dl?.optString("start", "Fecha de inicio") ?: "Fecha de inicio",
                    detailEnd = dl?.optString("end", "Fecha de finalización") ?: "Fecha de finalización",
                    detailDuration = dl?.optString("duration", "Duración") ?: "Duración",
                    detailWinner = dl?.optString("winner", "Ganador") ?: "Ganador",
                    detailTotalAttacks = dl?.optString("total_attacks", "Total de ataques: :count") ?: "Total de ataques: :count",
                    detailAttacksPerDay = dl?.optString("attacks_per_day", "Ataques por día: :count") ?: "Ataques por día: :count",
                    detailPointsLost = dl?.optString("points_lost", "Puntos perdidos") ?: "Puntos perdidos",
                    detailWeapons = dl?.optString("weapons", "Armas:") ?: "Armas:",
                )
            } else {
                null
            }
            // per_page and total_pages are raised to at least 1, so 0 or a negative value becomes
            // 1.
            val perPage = json.optInt("per_page", 100).coerceAtLeast(1)
            val totalPages = json.optInt("total_pages", 1).coerceAtLeast(1)
            // With no range_pages, total_pages 3 gives 15 and total_pages 40 gives 40; a positive
            // range_pages is kept as sent.
            var rangePages = json.optInt("range_pages", 0)
            // Sin range_pages del servidor: al menos 15 páginas en el paginador.
            if (rangePages <= 0) rangePages = maxOf(totalPages, 15)
            // total defaults to the number of rows on this page, and a blank sort_dir becomes
            // "desc".
            return ClasificacionDto(
                pageTitle = json.optString("page_title", "Clasificación"),
                type = json.optString("type", type),
                supported = json.optBoolean("supported", true),
                tabs = tabs,
                page = json.optInt("page", page),
                perPage = perPage,
                totalPages = totalPages,
                rangePages = rangePages,
                total = json.optInt("total", rows.size),
                sort = json.optInt("sort", sort),
                sortDir = json.optString("sort_dir", sortDir).ifBlank { "desc" },
                myRankLabel = json.optNullableString("my_rank_label"),
                columns = cols,
                rows = rows,
                finishedRows = finished,
                warsMeta = warsMeta,
                infoMessage = json.optNullableString("message"),
            )
        }
    }


    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun clasificacionServidores(token: String, server: String): ClasificacionServidoresDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/clasificacion/servidores")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la clasificación de servidores"))
            }
            val o = JSONObject(body)
            val arr = o.optJSONArray("servers") ?: JSONArray()
            val servers = mutableListOf<ClasificacionServidorItemDto>()
            for (i in 0 until arr.length()) {
                val item = arr.getJSONObject(i)
                // name falls back to slug, then to "?".
                servers.add(
                    ClasificacionServidorItemDto(
                        slug = item.optString("slug", ""),
                        name = item.optString("name", item.optString("slug", "?")),
                        isCurrent = item.optBoolean("is_current", false),
                    ),
                )
            }
            return ClasificacionServidoresDto(
                pageTitle = o.optString("page_title", "Clasificación Servidores"),
                intro = o.optString("intro", ""),
                note = o.optString("note", ""),
                empty = o.optString("empty", "No hay servidores disponibles."),
                currentBadge = o.optString("current_badge", "Tu servidor"),
                servers = servers,
            )
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun salonFama(token: String, server: String, page: Int): SalonFamaDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/salon-fama?page=$page")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar el salón de la fama"))
            }
            val o = JSONObject(body)
            val pArr = o.optJSONArray("podium") ?: JSONArray()
            val podium = mutableListOf<SalonFamaPodiumDto>()
            for (i in 0 until pArr.length()) {
                val p = pArr.getJSONObject(i)
                podium.add(
                    SalonFamaPodiumDto(
                        medal = p.optString("medal", "bronze"),
                        label = p.optString("label", ""),
                        vacant = p.optBoolean("vacant", true),
                        winner = p.optString("winner", ""),
                        totalLoss = p.optString("total_loss", ""),
                        date = p.optString("date", ""),
                        battleReportId = p.optInt("battle_report_id", 0),
                    ),
                )
            }
            val colsArr = o.optJSONArray("columns") ?: JSONArray()
            val columns = mutableListOf<String>()
            for (i in 0 until colsArr.length()) {
                columns.add(colsArr.optString(i, ""))
            }
            val rowsArr = o.optJSONArray("rows") ?: JSONArray()
            val rows = mutableListOf<SalonFamaRowDto>()
            for (i in 0 until rowsArr.length()) {
                val r = rowsArr.getJSONObject(i)
                val cellsArr = r.optJSONArray("cells") ?: JSONArray()
                val cells = mutableListOf<String>()
                for (j in 0 until cellsArr.length()) {
                    cells.add(cellsArr.optString(j, ""))
                }
                rows.add(
                    SalonFamaRowDto(
                        rank = r.optInt("rank", 0),
                        name = r.optString("name", "?"),
                        attacker = r.optString("attacker", ""),
                        defender = r.optString("defender", ""),
                        battleReportId = r.optInt("battle_report_id", 0),
                        cells = cells,
                    ),
                )
            }
            val rangeArr = o.optJSONArray("range_options") ?: JSONArray()
            val rangeOptions = mutableListOf<SalonFamaRangeDto>()
            for (i in 0 until rangeArr.length()) {
                val ro = rangeArr.getJSONObject(i)
                rangeOptions.add(
                    SalonFamaRangeDto(
                        page = ro.optInt("page", i + 1),
                        label = ro.optString("label", ""),
                    ),
                )
            }

            // perPage and totalPages are raised to at least 1, and section is null when missing or
            // blank.
            return SalonFamaDto(
                pageTitle = o.optString("page_title", "Salón de la fama"),
                note = o.optString("note", ""),
                empty = o.optString("empty", "Todavía no hay batallas esta semana."),
                podiumTitle = o.optString("podium_title", "Top 3 de la semana"),
                listTitle = o.optString("list_title", "Resto de batallas de la semana"),
                section = o.optNullableString("section"),
                totalLossLabel = o.optString("total_loss_label", "Total perdido"),
                viewLabel = o.optString("view_label", "VER"),
                page = o.optInt("page", page),
                perPage = o.optInt("per_page", 100).coerceAtLeast(1),
                totalPages = o.optInt("total_pages", 1).coerceAtLeast(1),
                total = o.optInt("total", rows.size),
                podium = podium,
                columns = columns,
                rows = rows,
                rangeOptions = rangeOptions,
            )
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun opciones(token: String, server: String): OpcionesDto {
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/opciones")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudieron cargar las opciones"))
            }
            val o = JSONObject(body)
            val labelsJson = o.optJSONObject("labels") ?: JSONObject()
            val langs = o.optJSONArray("languages") ?: JSONArray()
            val languages = mutableListOf<OpcionesLanguageDto>()
            for (i in 0 until langs.length()) {
                val lo = langs.getJSONObject(i)
                languages.add(
                    OpcionesLanguageDto(
                        code = lo.optString("code", ""),
                        label = lo.optString("label", lo.optString("code", "")),
                    ),
                )
            }
            val warns = o.optJSONArray("warnings") ?: JSONArray()
            val warnings = mutableListOf<OpcionesWarningDto>()
            for (i in 0 until warns.length()) {
                val wo = warns.getJSONObject(i)
                warnings.add(
                    OpcionesWarningDto(
                        key = wo.optString("key", ""),
                        label = wo.optString("label", ""),
                        description = wo.optString("description", ""),
                        enabled = wo.optBoolean("enabled", true),
                    ),
                )
            }
            // canChangeEmail and vacationCanActivate default to true and most other flags to
            // false. The deletion grace period defaults to 7 days and the language to "es".
            return OpcionesDto(
                pageTitle = o.optString("page_title", "Opciones"),
                saveLabel = o.optString("save_label", "Usar ajustes"),
                username = o.optString("username", ""),
                canUpdateUsername = o.optBoolean("can_update_username", false),
                currentEmail = o.optString("current_email", ""),
                canChangeEmail = o.optBoolean("can_change_email", true),
                pendingEmail = o.optNullableString("pending_email"),
                language = o.optString("language", "es"),
                languages = languages,
                disableChatBar = o.optBoolean("disable_chat_bar", false),
                warnings = warnings,
                buildingSort = o.optInt("building_sort", 0),
                buildingSortDesc = o.optBoolean("building_sort_desc", false),
                vacationActive = o.optBoolean("vacation_active", false),
                vacationCanActivate = o.optBoolean("vacation_can_activate", true),
                vacationCanDeactivate = o.optBoolean("vacation_can_deactivate", false),
                vacationStatus = o.optString("vacation_status", ""),
                accountDeletionPending = o.optBoolean("account_deletion_pending", false),
                accountDeletionAt = o.optNullableString("account_deletion_at"),
                accountDeletionGraceDays = o.optInt("account_deletion_grace_days", 7),
                labels = parseOpcionesLabels(labelsJson),
            )
        }
    }

    // Parses one row of a ranking table; ids of 0 or less become null.
    private fun parseClasificacionRow(o: JSONObject): ClasificacionRowDto {
        // Cell texts are read by index.
        val cellsArr = o.optJSONArray("cells") ?: JSONArray()
        val cells = mutableListOf<String>()
        for (j in 0 until cellsArr.length()) {
            cells.add(cellsArr.optString(j, ""))
        }
        var warDetail: ClasificacionWarDetailDto? = null
        val wd = o.optJSONObject("war_detail")
        if (wd != null) {
            // A war detail title falls back to the row's own name, then to "?".
            warDetail = ClasificacionWarDetailDto(
                finished = wd.optBoolean("finished", false),
                title = wd.optString("title", o.optString("name", "?")),
                start = wd.optString("start", "-"),
                end = wd.optString("end", ""),
                duration = wd.optString("duration", "-"),
                winner = wd.optString("winner", ""),
                battlesFmt = wd.optString("battles_fmt", "0"),
                pointsF1 = wd.optString("points_f1", "0"),
                pointsF2 = wd.optString("points_f2", "0"),
                dailyAttacksFmt = wd.optString("daily_attacks_fmt", "0"),
                differenceFmt = wd.optString("difference_fmt", "0"),
            )
        }
        // lang, allianceTag, attacker and defender become null when blank or missing.
        return ClasificacionRowDto(
            rank = o.optInt("rank", 0),
            name = o.optString("name", "?"),
            isMe = o.optBoolean("is_me", false),
            playerId = o.optInt("player_id", 0).takeIf { it > 0 },
            allianceId = o.optInt("alliance_id", 0).takeIf { it > 0 },
            allianceTag = o.optNullableString("alliance_tag"),
            lang = o.optString("lang", "").ifBlank { null },
            vip = o.optBoolean("vip", false),
            vacation = o.optBoolean("vacation", false),
            attacker = o.optNullableString("attacker"),
            defender = o.optNullableString("defender"),
            battleReportId = o.optInt("battle_report_id", 0).takeIf { it > 0 },
            cells = cells,
            warDetail = warDetail,
        )
    }

    // The requests for the game options, the suggestions and the bug reports, and the helpers
    // they use.

    fun guardarOpciones(token: String, server: String, payload: Map<String, Any>): OpcionesSaveResultDto {
        // The payload is converted recursively by jsonFromMap, so mapOf("lang" to "es", "warnings"
        // to listOf("a")) gives {"lang":"es","warnings":["a"]}.
        val body = jsonFromMap(payload).toString().toRequestBody(jsonType)
        val request = Request.Builder()
            .url("$baseUrl/api/mobile/opciones")
            .post(body)
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()

        client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw ApiException(messageFrom(raw, "No se pudieron guardar los ajustes"))
            }
            // ok defaults to true and logout to false.
            val json = JSONObject(raw)
            return OpcionesSaveResultDto(
                ok = json.optBoolean("ok", true),
                message = json.optString("message", "Ajustes guardados"),
                logout = json.optBoolean("logout", false),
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
            // Parsing never throws here: a non-JSON body becomes an empty object, so the message
            // then falls back according to the status.
            val json = try { JSONObject(raw) } catch (_: Exception) { JSONObject() }
            // The fallback text depends on the status: "Correo enviado" on success and "No se pudo
            // reenviar el correo" on failure. A server message wins in both cases.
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
        // status is form-encoded; page is sent as an integer.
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
            // Labels fall back both on a missing key and on a blank value.
            fun lb(key: String, fallback: String) = labels.optString(key, fallback).ifBlank { fallback }
            // lastPage is raised to at least 1, and total defaults to the number of items on this
            // page.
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
                    fieldTitlePlaceholder = lb("field_title_placeholder", ""),
                    fieldBody = lb("field_body", "Describe tu sugerencia"),
                    fieldBodyPlaceholder = lb("field_body_placeholder", ""),
                    submit = lb("submit", "Enviar sugerencia"),
                    voteYes = lb("vote_yes", "Aceptado"),
                    voteNo = lb("vote_no", "Rechazado"),
                    barClickHint = lb("bar_click_hint", ""),
                    votersYes = lb("voters_yes", "Votaron Aceptado"),
                    votersNo = lb("voters_no", "Votaron Rechazado"),
                    votersEmpty = lb("voters_empty", "Nadie todavía."),
                    adminNote = lb("admin_note", "Nota del equipo"),
                    adminNotesPlaceholder = lb("admin_notes_placeholder", ""),
                    accept = lb("accept", "Aceptar"),
                    reject = lb("reject", "Rechazar"),
                    delete = lb("delete", "Borrar"),
                    deleteConfirm = lb("delete_confirm", "¿Borrar esta sugerencia?"),
                ),
                items = items,
            )
        }
    }

    /**
     * The four suggestion actions and enviarBug share postSugerenciaAction and differ only in URL,
     * payload and fallback text.
     */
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

    /**
     * vote is sent as an opaque string, and the id goes into the path.
     */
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

    /**
     * action and notes are sent together, with the notes under admin_notes.
     */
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
     * Posts an empty object to the destroy path.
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
            // Unlike the suggestion labels, a blank value here is kept instead of being replaced.
            fun lb(key: String, fallback: String) = labels.optString(key, fallback)

            val arr = json.optJSONArray("items") ?: JSONArray()
            val items = buildList {
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    // Non-object items are skipped above. playerReply is null when missing, JSON
                    // null or blank, and status defaults to "new".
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

            // Page texts default to "" except for the title, and the labels come from lb above.
            return BugReportDto(
                pageTitle = json.optString("page_title", "Enviar reporte"),
                playerName = json.optString("player_name", ""),
                loginName = json.optString("login_name", ""),
                playerLabel = json.optString("player_label", ""),
                labels = BugReportLabelsDto(
                    intro = lb("intro", "Cuéntanos qué ha fallado."),
                    player = lb("player", "Tu personaje"),
                    subject = lb("subject", "Asunto"),
                    subjectPlaceholder = lb("subject_placeholder", ""),
                    message = lb("message", "Descripción del error"),
                    messagePlaceholder = lb("message_placeholder", ""),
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
        // page_url is always the fixed text "android-app".
        val payload = JSONObject()
            .put("subject", subject)
            .put("message", message)
            .put("page_url", "android-app")
            .toString()
        // Reuses the suggestion post helper, so its defaults, ok true and message "Listo", apply
        // to bug reports too.
        return postSugerenciaAction(
            url = "$baseUrl/api/mobile/bug-report",
            token = token,
            server = server,
            payload = payload,
            fallback = "No se pudo enviar el reporte",
        )
    }

    /**
     * Posts a JSON payload, throws with the fallback text on a non-2xx status, and returns ok
     * (default true) and message (default "Listo"). An empty 2xx body throws JSONException.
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
            val json = JSONObject(raw)
            return OpcionesSaveResultDto(
                ok = json.optBoolean("ok", true),
                message = json.optString("message", "Listo"),
            )
        }
    }

    /**
     * A missing array gives an empty list.
     */
    private fun parseNameList(o: JSONObject, key: String): List<String> {
        val arr = o.optJSONArray(key) ?: JSONArray()
        return (0 until arr.length()).map { arr.optString(it, "") }
    }

    /**
     * myVote and adminNotes are null when missing or blank, and the voter lists come from
     * parseNameList.
     */
    private fun parseSugerenciaItem(o: JSONObject) = SugerenciaItemDto(
        id = o.optInt("id", 0),
        title = o.optString("title", ""),
        body = o.optString("body", ""),
        status = o.optString("status", "pending"),
        statusLabel = o.optString("status_label", ""),
        statusColor = o.optString("status_color", "#f39c12"),
        byLabel = o.optString("by_label", ""),
        date = o.optString("date", ""),
        votesLabel = o.optString("votes_label", ""),
        yesCount = o.optInt("yes_count", 0),
        noCount = o.optInt("no_count", 0),
        yesPct = o.optInt("yes_pct", 0),
        noPct = o.optInt("no_pct", 0),
        barYes = o.optString("bar_yes", ""),
        barNo = o.optString("bar_no", ""),
        myVote = o.optNullableString("my_vote"),
        canVote = o.optBoolean("can_vote", false),
        canDelete = o.optBoolean("can_delete", false),
        adminNotes = o.optNullableString("admin_notes"),
        yesVoters = parseNameList(o, "yes_voters"),
        noVoters = parseNameList(o, "no_voters")
    )

    // A blank label from the server falls back to the built-in default.
    private fun JSONObject.optLabel(key: String, default: String): String {
        val value = optString(key, default)
        return if (value.isBlank()) default else value
    }

    /**
     * Every label goes through optLabel, so both missing and blank values take the Spanish
     * default.
     */
    private fun parseOpcionesLabels(json: JSONObject) = OpcionesLabelsDto(
        tabUserdata = json.optLabel("tab_userdata", "Datos de usuario"),
        tabGeneral = json.optLabel("tab_general", "General"),
        tabDisplay = json.optLabel("tab_display", "Visualización"),
        tabExtended = json.optLabel("tab_extended", "Extendido"),
        tabAccountDeletion = json.optLabel("tab_account_deletion", "Eliminar cuenta"),
        sectionPlayername = json.optLabel("section_playername", "Nombre de jugador"),
        yourPlayerName = json.optLabel("your_player_name", "Tu nombre de jugador:"),
        newPlayerName = json.optLabel("new_player_name", "Nuevo nombre de jugador:"),
        usernameHint = json.optLabel("username_hint", ""),
        sectionPassword = json.optLabel("section_password", "Cambiar contraseña"),
        oldPassword = json.optLabel("old_password", "Contraseña actual:"),
        newPassword = json.optLabel("new_password", "Nueva contraseña:"),
        repeatPassword = json.optLabel("repeat_password", "Repite la nueva contraseña:"),
        passwordHint = json.optLabel("password_hint", ""),
        sectionEmail = json.optLabel("section_email", "Correo electrónico"),
        currentEmail = json.optLabel("current_email", "Correo actual:"),
        newEmail = json.optLabel("new_email", "Nuevo correo:"),
        newEmailConfirm = json.optLabel("new_email_confirm", "Nuevo correo (confirmación):"),
        emailPassword = json.optLabel("email_password", "Contraseña actual:"),
        emailPasswordHint = json.optLabel("email_password_hint", ""),
        emailWarning = json.optLabel("email_warning", ""),
        emailPending = json.optLabel("email_pending", ""),
        emailCooldown = json.optLabel("email_cooldown", "Solo puedes cambiar el correo una vez cada 7 días."),
        resendLink = json.optLabel("resend_link", "Reenviar enlace"),
        sectionLanguage = json.optLabel("section_language", "Idioma"),
        languageGameInterface = json.optLabel("language_game_interface", "Idioma de la interfaz:"),
        sectionChat = json.optLabel("section_chat", "Chat"),
        disableChatBar = json.optLabel("disable_chat_bar", "Desactivar barra de chat:"),
        chatBarWebOnly = json.optLabel("chat_bar_web_only", "Esta opción solo afecta a la barra de chat de la web."),
        sectionWarnings = json.optLabel("section_warnings", "Avisos"),
        sectionBuildings = json.optLabel("section_buildings", "Tus edificios"),
        sortBuildingsBy = json.optLabel("sort_buildings_by", "Ordenar edificios por:"),
        sortSequence = json.optLabel("sort_sequence", "Sentido del orden:"),
        sortCreation = json.optLabel("sort_creation", "Orden de creación"),
        sortCoordinates = json.optLabel("sort_coordinates", "Coordenadas"),
        sortAlphabet = json.optLabel("sort_alphabet", "Alfabeto"),
        sortSize = json.optLabel("sort_size", "Tamaño"),
        sortUsedFields = json.optLabel("sort_used_fields", "Campos usados"),
        sortOrderUp = json.optLabel("sort_order_up", "ascendente"),
        sortOrderDown = json.optLabel("sort_order_down", "descendente"),
        sectionVacation = json.optLabel("section_vacation", "Modo vacaciones"),
        vacationDesc1 = json.optLabel("vacation_desc_1", ""),
        vacationDesc2 = json.optLabel("vacation_desc_2", ""),
        vacationDesc3 = json.optLabel("vacation_desc_3", ""),
        vacationActivate = json.optLabel("vacation_activate", "Activar"),
        vacationDeactivate = json.optLabel("vacation_deactivate", "Desactivar"),
        vacationConfirm = json.optLabel("vacation_confirm", "¿Activar modo vacaciones?"),
        sectionAccountDeletion = json.optLabel("section_account_deletion", "Eliminar tu cuenta"),
        deletionIntro = json.optLabel("deletion_intro", ""),
        deletionWarning = json.optLabel("deletion_warning", ""),
        deletionItemBuildings = json.optLabel("deletion_item_buildings", ""),
        deletionItemProgress = json.optLabel("deletion_item_progress", ""),
        deletionItemMessages = json.optLabel("deletion_item_messages", ""),
        deletionItemRanking = json.optLabel("deletion_item_ranking", ""),
        deletionPassword = json.optLabel("deletion_password", "Contraseña actual:"),
        deletionConfirm = json.optLabel("deletion_confirm", "Sí, quiero eliminar mi cuenta:"),
        deletionPendingTitle = json.optLabel("deletion_pending_title", ""),
        deletionPendingBody = json.optLabel("deletion_pending_body", ""),
        deletionCancel = json.optLabel("deletion_cancel", "Cancelar la eliminación de mi cuenta:"),
        usernameConfirmTitle = json.optLabel("username_confirm_title", "Nuevo nombre de jugador"),
        usernameConfirm = json.optLabel("username_confirm", "¿Seguro que quieres cambiar tu nombre?")
    )

    /**
     * Keys are converted with toString, so mapOf(1 to true) gives {"1":true}; values go through
     * jsonValue.
     */
    private fun jsonFromMap(map: Map<*, *>): JSONObject {
        val json = JSONObject()
        map.forEach { (key, value) ->
            json.put(key.toString(), jsonValue(value))
        }
        return json
    }

    // Converts nested maps and iterables into JSON objects and arrays.
    private fun jsonValue(value: Any?): Any? = when (value) {
        // null maps to JSONObject.NULL because putting a plain null removes the key. This way the
        // key is kept and sent as null.
        null -> JSONObject.NULL
        is Map<*, *> -> jsonFromMap(value)
        is Iterable<*> -> JSONArray().apply {
            // Iterables become arrays recursively, so a list of maps becomes an array of objects.
            // Other values are put as they are.
            value.forEach { put(jsonValue(it)) }
        }
        else -> value
    }

    /**
     * Shared GET for the rooms and training screens.
     */
    private fun fetchHabitacionesLikeScreen(
        url: String,
        token: String,
        server: String,
        errorFallback: String
    ): HabitacionesDto {
        val req = Request.Builder()
            .url(url)
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, errorFallback))
            // The whole body is the payload here, while the action calls parse its "data" object.
            return parseHabitacionesPayload(JSONObject(body))
        }
    }

    private fun parseHabitacionesPayload(json: JSONObject): HabitacionesDto {
        val planet = json.optJSONObject("planet")
        val queue = json.optJSONObject("queue")
        val queueItems = queue?.optJSONArray("items") ?: JSONArray()
        val queueList = buildList {
            for (i in 0 until queueItems.length()) {
                val item = queueItems.getJSONObject(i)
                // habitacionKey falls back to entrenamiento_key, so one parser serves both
                // screens. The remaining time is read from "remain_seconds".
                add(
                    HabitacionQueueItemDto(
                        id = item.optInt("id", 0),
                        habitacionKey = item.optString("habitacion_key", item.optString("entrenamiento_key", "")),
                        name = item.optString("name", "?"),
                        levelTarget = item.optInt("level_target", 0),
                        building = item.optBoolean("building", false),
                        timeFmt = item.optString("time_fmt", ""),
                        remainingSeconds = item.optInt("remain_seconds", 0),
                        waiting = item.optBoolean("waiting", false)
                    )
                )
            }
        }
        val rows = json.optJSONArray("rows") ?: JSONArray()
        val mapped = buildList {
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                // The three enough flags default to true, the button state to "disabled", and a
                // blank image_url to null.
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
        // queueMax defaults to 1 here, while the troop-screen parser leaves it null.
        return HabitacionesDto(
            planetName = planet?.optString("name", "—") ?: "—",
            planetCoords = planet?.optString("coords", "") ?: "",
            queueCount = queue?.optInt("count", 0) ?: 0,
            queueMax = queue?.optInt("max", 1) ?: 1,
            queueItems = queueList,
            rows = mapped
        )
    }

    /**
     * Recruitment screen; shares fetchTroopScreen and parseTroopScreenDto with seguridad.
     */
    fun reclutamiento(token: String, server: String): ReclutamientoDto =
        fetchTroopScreen(
            baseUrl + "/api/mobile/reclutamiento",
            token,
            server,
            "No se pudo cargar reclutamiento"
        )

    fun reclutamientoReclutar(token: String, server: String, key: String, amount: Int): ReclutamientoDto {
        // key and amount are sent as given.
        val body = JSONObject().put("key", key).put("amount", amount).toString()
        val req = Request.Builder()
            .url(baseUrl + "/api/mobile/reclutamiento/reclutar")
            .post(body.toRequestBody(jsonType))
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            if (!res.isSuccessful) throw ApiException(messageFrom(text, "No se pudo reclutar"))
            // A reply without "data" throws with the server message or "Respuesta inválida".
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
        // Sends the queue id together with the troop key.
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

    /**
     * Same parser as reclutamiento, which is why seguridad returns ReclutamientoDto.
     */
    fun seguridad(token: String, server: String): ReclutamientoDto =
        fetchTroopScreen(baseUrl + "/api/mobile/seguridad", token, server, "No se pudo cargar seguridad")

    fun seguridadReclutar(token: String, server: String, key: String, amount: Int): ReclutamientoDto {
        // Same payload shape as reclutamientoReclutar.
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
        // Same as reclutamientoCancelar, for the seguridad path.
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

    /**
     * Parses the whole body, unlike the action calls, which parse "data".
     */
    private fun fetchTroopScreen(
        url: String,
        token: String,
        server: String,
        errorFallback: String
    ): ReclutamientoDto {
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
                // tropaKey falls back to habitacion_key, then to "".
                add(
                    ReclutamientoQueueItemDto(
                        id = item.optInt("id", 0),
                        tropaKey = item.optString("tropa_key", item.optString("habitacion_key", "")),
                        name = item.optString("name", "?"),
                        amountFmt = item.optString("amount_fmt", "0"),
                        building = item.optBoolean("building", false),
                        timeFmt = item.optString("time_fmt", ""),
                        remainingSeconds = item.optInt("remain_seconds", 0),
                        waiting = item.optBoolean("waiting", false)
                    )
                )
            }
        }
        val rows = json.optJSONArray("rows") ?: JSONArray()
        val mapped = buildList {
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                // maxRecruitable defaults to 0 and buttonState to "disabled".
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
        // queueUnlimited defaults to false. With no queue object, the count is 0 and the max is
        // null.
        return ReclutamientoDto(
            planetName = planet?.optString("name", "—") ?: "—",
            planetCoords = planet?.optString("coords", "") ?: "",
            queueCount = queue?.optInt("count", 0) ?: 0,
            queueMax = queueMax,
            queueUnlimited = queue?.optBoolean("unlimited", false) ?: false,
            queueItems = queueList,
            rows = mapped
        )
    }

    /**
     * Sends no Accept header and never reads the body.
     */
    fun logout(token: String, server: String) {
        val req = Request.Builder()
            .url(baseUrl + "/api/mobile/logout")
            .post("{}".toRequestBody(jsonType))
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // Every exception is swallowed, network failures included, so logout never throws and the
        // caller cannot tell whether the server received it.
        try {
            // close releases the response without reading it; the status is not checked.
            client.newCall(req).execute().close()
        } catch (e: Exception) {
        }
    }

    /**
     * Used on failure paths: returns the body's "message" when it is non-blank, otherwise the
     * fallback.
     */
    private fun messageFrom(body: String, fallback: String): String =
        try {
            // For example, {"message":"Sin saldo"} gives "Sin saldo", {"message":""} gives the
            // fallback, and an HTML error page fails to parse and also gives the fallback.
            JSONObject(body).optString("message", fallback).ifBlank { fallback }
        } catch (e: Exception) {
            fallback
        }

    // Returns null for a missing, JSON-null or blank value.
    private fun JSONObject.optNullableString(key: String): String? {
        // Checking has and isNull first keeps a JSON null from being read as text.
        if (has(key) && !isNull(key)) {
            return optString(key, "").ifBlank { null }
        }
        return null
    }
}

/**
 * Costs are split by key into costBlocks with Int values and upkeep with Double values. Equality
 * compares all twelve properties, including both maps.
 */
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

/**
 * position is nullable, so a planet may have none.
 */
data class PlanetDto(
    val id: Int,
    val name: String,
    val position: String?,
)

/**
 * Same shape as BuildingDto without progressPct, upkeep and points.
 */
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

/**
 * The three rank-progress numbers are separate fields; nothing here derives the percent from the
 * other two.
 */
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

/**
 * myPoints and myPos are nullable, so a payload can carry the rankings without a position for the
 * player.
 */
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

/**
 * fleetArray counts are Int, while resArray amounts, consumption and distance are Long.
 */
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
 * luna defaults to null, so PlanetMapDto(3, 7) needs no third argument.
 */
data class PlanetMapDto(
    val pos: Int,
    val planet: Int,
    val luna: Int? = null,
) {
    // Computed on each access and not part of equals: PlanetMapDto(3, 7, 2) gives "3:7:2", and
    // PlanetMapDto(3, 7) gives "3:7".
    val canon: String
        get() = if (luna != null) "$pos:$planet:$luna" else "$pos:$planet"
}

data class PlanetsMapDto(
    val roman: String,
    val timezone: String,
    val resources: Map<String, Double>,
    val planets: List<PlanetMapDto>,
)

data class AmigoActivityDto(
    val tipo: String,
    val createdLabel: String,
    val resumen: String,
    val coords: String
)

/**
 * Seventeen properties including the activity list; equality compares that list element by
 * element.
 */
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

data class ReportCategoryDto(
    val id: String,
    val label: String
)

/**
 * gameServer and answeredLabel are nullable; the other fields are always set.
 */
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

/**
 * Same lists as ReportsDto, with separate size and image-count labels instead of one size text.
 */
data class IncidenciasDto(
    val allowedFormats: String,
    val maxSizeLabel: String,
    val maxImagesLabel: String,
    val categories: List<ReportCategoryDto>,
    val reports: List<ReportRequestDto>
)

/**
 * Wraps a raw JSONObject. Because JSONObject does not override equals, two instances compare equal
 * only when they hold the same object or both hold null.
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

/**
 * asunto is nullable while the other texts are not.
 */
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
