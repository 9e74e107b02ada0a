package com.fenvovex.app

import java.io.IOException
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Cliente HTTP hacia la API móvil.
 * Las peticiones autenticadas incluyen `X-Game-Server`.
 */
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient
) {
    /** `GET /api/mobile/familia/vision-global`: visión global de la familia del usuario. */
    @Throws(ApiException::class, IOException::class, JSONException::class)
    fun familiaVisionGlobal(token: String, server: String): FamiliaVisionGlobalDto {
        // As the class doc says, authenticated calls carry the bearer token plus X-Game-Server.
        val req = Request.Builder()
            .url("$baseUrl/api/mobile/familia/vision-global")
            .get()
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .header("X-Game-Server", server)
            .build()
        // use closes the response on every path, including the ApiException thrown below.
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The body is read before the status check so that messageFrom can use the error body,
            // with the Spanish text as a fallback.
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la visión global de la familia"))
            }
            // A successful response with an empty or non-object body throws JSONException here.
            // orEmpty only protects against a missing body.
            val json = JSONObject(body)
            val labelsObj = json.optJSONObject("labels") ?: JSONObject()
            val membersArr = json.optJSONArray("members") ?: JSONArray()
            val members = buildList {
                for (i in 0 until membersArr.length()) {
                    // getJSONObject throws if any element is not an object. One malformed member
                    // fails the whole call instead of being skipped.
                    val o = membersArr.getJSONObject(i)
                    add(FamiliaVisionMemberDto(
                        userId = o.optInt("user_id", 0),
                        name = o.optString("name", "?"),
                        rank = o.optString("rank", ""),
                        points = o.optString("points_fmt", "0"),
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
                        buildingPoints = o.optString("building_points_fmt", "0")
                    ))
                }
            }
            // Without a "totals" object, every total cell and count takes its default instead of
            // failing.
            val totalsObj = json.optJSONObject("totals") ?: JSONObject()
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
                    buildingPoints = totalsObj.optString("building_points_fmt", "0")
                ),
                habitaciones = parseStatRows(json.optJSONArray("habitaciones")),
                entrenamientos = parseStatRows(json.optJSONArray("entrenamientos")),
                tropasAtaque = parseTroopRows(json.optJSONArray("tropas_ataque")),
                tropasDefensa = parseTroopRows(json.optJSONArray("tropas_defensa"))
            )
        }
    }

    /**
     * A missing cell is parsed as an empty object, so every field takes its default. Text becomes
     * "0" and the colour becomes the fixed hex value.
     */
    private fun parseResourceCell(o: JSONObject?): VisionGlobalResourceCellDto {
        val src = o ?: JSONObject()
        return VisionGlobalResourceCellDto(
            text = src.optString("text", "0"),
            color = src.optString("color", "#0d5ea8"),
            incomingText = optNullableString(src, "incoming_text"),
            incomingColor = optNullableString(src, "incoming_color")
        )
    }

    /**
     * The same rule applies as for resource cells: a missing object yields text "0" and the
     * default colour.
     */
    private fun parseProdCell(o: JSONObject?): VisionGlobalProdCellDto {
        val src = o ?: JSONObject()
        return VisionGlobalProdCellDto(
            text = src.optString("text", "0"),
            color = src.optString("color", "#008f2b")
        )
    }

    private fun parseStatRows(arr: JSONArray?): List<FamiliaVisionStatRowDto> {
        val out = mutableListOf<FamiliaVisionStatRowDto>()
        // A missing array gives an empty list, not an error.
        if (arr == null) return out
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val valuesArr = o.optJSONArray("values") ?: JSONArray()
            out.add(
                FamiliaVisionStatRowDto(
                    key = o.optString("key", ""),
                    label = o.optString("label", "?"),
                    values = buildList {
                        // There is one entry per array element, in array order. For example, [5,
                        // "7"] gives "5" and "7".
                        for (j in 0 until valuesArr.length()) add(valuesArr.optString(j, "0"))
                    },
                    total = o.optString("total", "0")
                )
            )
        }
        return out
    }

    private fun parseTroopRows(arr: JSONArray?): List<FamiliaVisionTroopRowDto> {
        val out = mutableListOf<FamiliaVisionTroopRowDto>()
        // A missing array gives an empty list, not an error.
        if (arr == null) return out
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val valuesArr = o.optJSONArray("values") ?: JSONArray()
            // A row without "queued" gets an empty queued list, which can differ in length from
            // its values list.
            val queuedArr = o.optJSONArray("queued") ?: JSONArray()
            out.add(
                FamiliaVisionTroopRowDto(
                    key = o.optString("key", ""),
                    label = o.optString("label", "?"),
                    values = buildList {
                        for (j in 0 until valuesArr.length()) add(valuesArr.optString(j, "0"))
                    },
                    queued = buildList {
                        // Non-numeric queued entries become 0 rather than throwing.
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
        // Surrounding whitespace is trimmed, and a blank value drops the query parameter entirely.
        // URLEncoder uses form encoding, so an inner space is sent as "+".
        val uniParam = uni?.trim()?.takeIf { it.isNotEmpty() }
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
            // The body was read before this check so an error response can supply its own message.
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la familia"))
            }
            val json = JSONObject(body)
            val membersArr = json.optJSONArray("members") ?: JSONArray()
            val members = buildList {
                for (i in 0 until membersArr.length()) {
                    // As above, one member that is not an object makes the whole call throw.
                    val o = membersArr.getJSONObject(i)
                    add(
                        FamiliaInfoMemberDto(
                            userId = o.optInt("user_id", 0),
                            username = o.optString("username", "?"),
                            rankName = o.optString("rank_name", ""),
                            points = o.optString("points_fmt", "0"),
                            isFounder = o.optBoolean("is_founder", false)
                        )
                    )
                }
            }
            // Rango ausente, null o no positivo: sin rango.
            val rankRaw = json.opt("rank")
            // The rank is null when the key is absent, JSON null, or not a positive number. For
            // example, 0 or -3 gives null. A non-numeric value also gives null, because optInt
            // falls back to 0.
            val rank = if (rankRaw == null || rankRaw == JSONObject.NULL) null else json.optInt("rank").takeIf { it > 0 }
            // optString returns "" for a missing key, so the blank checks on the pending tag and
            // name turn an absent field into null rather than an empty string.
            val pendingObj = json.optJSONObject("pending_application")
            val warEnemyObj = json.optJSONObject("active_war_enemy")
            // A non-blank tag wins even when the name is empty. Tag "ABC" with name "Lobos" gives
            // "[ABC] Lobos", and tag "ABC" with no name gives "[ABC] ". An object with neither
            // gives null.
            val warEnemy = warEnemyObj?.let {
                val t = it.optString("tag", "")
                val n = it.optString("name", "")
                when {
                    t.isNotBlank() -> "[$t] $n"
                    n.isNotBlank() -> n
                    else -> null
                }
            }
            // alliance_id falls back to the requested id, and member_count falls back to the
            // number of parsed members.
            FamiliaInfoDto(
                allianceId = json.optInt("alliance_id", allianceId),
                name = json.optString("name", "?"),
                tag = json.optString("tag", ""),
                logoUrl = optNullableString(json, "logo_url"),
                description = json.optString("description", ""),
                memberCount = json.optInt("member_count", members.size),
                pointsFmt = json.optString("points_fmt", "0"),
                rank = rank,
                isOpen = json.optBoolean("is_open", false),
                isOwn = json.optBoolean("is_own", false),
                canApply = json.optBoolean("can_apply", false),
                viewerHasFamily = json.optBoolean("viewer_has_family", false),
                pendingAllianceTag = pendingObj?.optString("tag")?.takeIf { it.isNotBlank() },
                pendingAllianceName = pendingObj?.optString("name")?.takeIf { it.isNotBlank() },
                activeWarEnemy = warEnemy,
                warHistoryText = json.optString("war_history_text", "Ninguna guerra"),
                members = members
            )
        }
    }

}
