package com.fenvovex.app

import java.io.IOException
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// This file is one part of the ApiClient class. It holds the map, missions and
// mission-dispatch calls: each builds an authenticated request, reads the JSON
// reply and maps it onto the matching DTO, or throws an ApiException on failure.
// Members used here but declared in other parts:
//   private fun messageFrom(body: String, fallback: String): String
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val jsonType: MediaType
) {
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun mapa(
        token: String,
        server: String,
        ciudad: Int?,
        barrio: Int?,
        miPosicion: Boolean,
        jugador: Int?
    ): MapaDto {
        // The query is built with a trailing separator after every parameter, and trimEnd strips
        // the leftovers. With no parameters the URL is just ".../api/mobile/mapa". With ciudad=2,
        // barrio=3 and jugador=7 it is "...mapa?ciudad=2&barrio=3&jugador=7".
        val q = buildString {
            append("$baseUrl/api/mobile/mapa?")
            // mi_posicion takes precedence, so ciudad and barrio are ignored whenever it is set.
            if (miPosicion) {
                append("mi_posicion=1&")
            } else if (ciudad != null && barrio != null) {
                // Both coordinates are sent or neither; a single non-null one is dropped silently.
                append("ciudad=$ciudad&barrio=$barrio&")
            }
            if (jugador != null) append("jugador=$jugador&")
        }.trimEnd('&', '?')
        val req = Request.Builder().url(q).get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // use closes the response on every path, including the throws below.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The status is checked before parsing, so an error body that is not JSON still
            // reaches messageFrom with the fallback text.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudo cargar el mapa"))
            // A body that is not a JSON object throws JSONException to the caller, as declared in
            // @Throws.
            val json = JSONObject(body)
            // Missing sections become empty objects so every field below falls back to its default
            // instead of throwing.
            val stats = json.optJSONObject("stats") ?: JSONObject()
            val playersArr = stats.optJSONArray("players") ?: JSONArray()
            val players = ArrayList<MapaPlayerDto>()
            for (i in 0 until playersArr.length()) {
                val p = playersArr.getJSONObject(i)
                // getJSONObject throws JSONException if an array element is not an object; only
                // missing fields get defaults.
                players.add(MapaPlayerDto(p.optInt("id", 0), p.optString("name", "?")))
            }
            val cellsArr = json.optJSONArray("cells") ?: JSONArray()
            val cells = ArrayList<MapaCellDto>()
            for (i in 0 until cellsArr.length()) {
                val c = cellsArr.getJSONObject(i)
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
            // Without server values the view defaults to ciudad 1, barrio 1 and a 15 by 17 grid.
            return MapaDto(
                ciudad = json.optInt("ciudad", 1),
                barrio = json.optInt("barrio", 1),
                myCiudad = json.optInt("my_ciudad", 1),
                myBarrio = json.optInt("my_barrio", 1),
                jugadorSel = json.optInt("jugador_sel", 0),
                familias = stats.optInt("families", 0),
                familiasTag = stats.optString("families_tag", ""),
                others = stats.optInt("others", 0),
                players = players,
                puntos = footer.optString("puntos", "0"),
                edificios = footer.optInt("edificios", 0),
                cells = cells,
                gridRows = json.optInt("grid_rows", 15),
                gridCols = json.optInt("grid_cols", 17)
            )
        }
    }

    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun misiones(token: String, server: String): MisionesDto {
        val req = Request.Builder().url("$baseUrl/api/mobile/misiones").get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, "No se pudieron cargar las misiones"))
            val json = JSONObject(body)
            // As in mapa, each missing object or array is replaced by an empty one so the DTO
            // always gets built.
            val dispatch = json.optJSONObject("dispatch") ?: JSONObject()
            val dest = dispatch.optJSONObject("destination") ?: JSONObject()
            val resources = dispatch.optJSONObject("resources") ?: JSONObject()
            val movement = json.optJSONObject("movement") ?: JSONObject()
            val tabCounts = movement.optJSONObject("tab_counts") ?: JSONObject()

            val troops = ArrayList<MisionesTroopDto>()
            val troopsArr = dispatch.optJSONArray("troops") ?: JSONArray()
            for (i in 0 until troopsArr.length()) {
                val item = troopsArr.getJSONObject(i)
                // optString("image_url") yields an empty string when the key is absent, and
                // ifBlank turns that into null, so imageUrl is never blank.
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
                missionTypes.add(MisionesMissionTypeDto(item.optInt("id", 0), item.optString("label", "?")))
            }
            val movements = ArrayList<MisionesMovementDto>()
            val rowsArr = movement.optJSONArray("rows") ?: JSONArray()
            for (i in 0 until rowsArr.length()) {
                val item = rowsArr.getJSONObject(i)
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

            // tab_counts "return" is stored as return_ because return is a Kotlin keyword.
            return MisionesDto(
                vacation = json.optBoolean("vacation", false),
                troops = troops,
                destCity = dest.optInt("city", 1),
                destDistrict = dest.optInt("district", 1),
                destSlot = dest.optInt("slot", 1),
                buildings = buildings,
                missionTypes = missionTypes,
                resources = MisionesResourcesDto(
                    armFmt = resources.optString("arm", "0"),
                    munFmt = resources.optString("mun", "0"),
                    alcFmt = resources.optString("alc", "0"),
                    dolFmt = resources.optString("dol", "0"),
                    armRaw = resources.optInt("arm_raw", 0),
                    munRaw = resources.optInt("mun_raw", 0),
                    alcRaw = resources.optInt("alc_raw", 0),
                    dolRaw = resources.optInt("dol_raw", 0)
                ),
                tabCounts = MisionesTabCountsDto(
                    all = tabCounts.optInt("all", 0),
                    own = tabCounts.optInt("own", 0),
                    enemy = tabCounts.optInt("enemy", 0),
                    return_ = tabCounts.optInt("return", 0)
                ),
                movement = movements
            )
        }
    }

    fun misionesEnviar(
        token: String,
        server: String,
        city: Int,
        district: Int,
        slot: Int,
        mission: Int,
        troops: Map<String, Int>,
        metal: Int,
        crystal: Int,
        dollars: Int,
        alcohol: Int,
        dispatchNonce: String
    ): String {
        // Troops with an amount of zero or less are left out. If every amount is zero, "troops" is
        // sent as an empty object.
        val troopsJson = JSONObject()
        for ((key, amount) in troops) {
            if (amount > 0) troopsJson.put(key, amount)
        }
        // city, district and slot are also sent as galaxy, system and position, and dollars is
        // sent again as deuterium. A change to one name must be made to its twin. type and speed
        // are fixed for every dispatch.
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
            .put("metal", metal)
            .put("crystal", crystal)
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
            // Parsing comes before the status check, so a non-JSON reply fails even on a 2xx
            // status. Its first 200 characters become the message, or the fallback text if the
            // body is blank.
            val json = try { JSONObject(body) } catch (e: Exception) {
                throw ApiException(if (body.isNotBlank()) body.take(200) else "No se pudo enviar la misión")
            }
            // Success needs both a 2xx status and "ok": true. A missing "ok" counts as failure.
            if (!resp.isSuccessful || !json.optBoolean("ok", false)) {
                throw ApiException(messageFrom(body, "No se pudo enviar la misión"))
            }
            // The server's own message is returned when present, otherwise a fixed confirmation
            // text.
            return json.optString("message", "Misión enviada.")
        }
    }

    fun misionesCancelar(token: String, server: String, fleetMissionId: Int): String {
        // The body carries only the mission id; headers and error handling match misionesEnviar.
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
            // As in misionesEnviar, a non-JSON reply is reported by its first 200 characters
            // before the status is looked at.
            val json = try { JSONObject(body) } catch (e: Exception) {
                throw ApiException(if (body.isNotBlank()) body.take(200) else "No se pudo cancelar la misión")
            }
            if (!resp.isSuccessful || !json.optBoolean("ok", false)) {
                throw ApiException(messageFrom(body, "No se pudo cancelar la misión"))
            }
            return json.optString("message", "Misión cancelada.")
        }
    }

}
