package com.fenvovex.app

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Wraps the mobile endpoints. Each call blocks on the calling thread and sends the bearer token
 * and game server as headers.
 */
class ApiClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
) {

    /**
     * Fails with ApiException on a non-2xx status, IOException on network failure, and
     * JSONException when a successful body is not a JSON object. Missing fields never throw; they
     * take defaults.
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
        // `use` closes the response even when parsing throws. The body can be read only once, so
        // it is read here and reused for both the error and success paths.
        return client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            // The status is checked before parsing so that a non-JSON error page turns into an
            // ApiException, not a JSONException.
            if (!resp.isSuccessful) {
                throw ApiException(messageFrom(body, "No se pudo cargar la visión global"))
            }
            val json = JSONObject(body)
            val labelsJson = json.optJSONObject("labels") ?: JSONObject()
            var buildingsArr = json.optJSONArray("buildings")
            if (buildingsArr == null) buildingsArr = JSONArray()
            val buildings = mutableListOf<VisionGlobalBuildingDto>()
            for (i in 0 until buildingsArr.length()) {
                // Entries that are not objects are dropped, so the list can be shorter than the
                // array and indices need not line up with the server's.
                val o = buildingsArr.optJSONObject(i) ?: continue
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
            // A missing totals object gives all-default cells. Its "buildings" count defaults to
            // 0, while each building row defaults to 1.
            val totalsJson = json.optJSONObject("totals") ?: JSONObject()
            var habArr = json.optJSONArray("habitaciones")
            if (habArr == null) habArr = JSONArray()
            val habitaciones = mutableListOf<VisionGlobalHabRowDto>()
            for (i in 0 until habArr.length()) {
                // Non-object room rows are skipped, as with buildings.
                val o = habArr.optJSONObject(i) ?: continue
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
                // Non-object troop rows are skipped. The `values` and `queued` arrays are parsed
                // separately and may differ in length.
                val o = troopArr.optJSONObject(i) ?: continue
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

    private fun visionGlobalLabels(labelsJson: JSONObject): VisionGlobalLabelsDto {
        // Each label falls back to its built-in Spanish text when the key is absent. A key present
        // with a non-string value is converted to a string instead.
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
     * A null or missing object yields text "0" in the default blue. The incoming fields become
     * null when the key is absent, is JSON null, or holds a blank string, so callers test only for
     * null.
     */
    private fun visionGlobalResourceCell(o: JSONObject?): VisionGlobalResourceCellDto {
        val j = o ?: JSONObject()
        return VisionGlobalResourceCellDto(
            text = j.optString("text", "0"),
            color = j.optString("color", "#0d5ea8"),
            incomingText = if (j.isNull("incoming_text")) null else j.optString("incoming_text", "").takeIf { it.isNotBlank() },
            incomingColor = if (j.isNull("incoming_color")) null else j.optString("incoming_color", "").takeIf { it.isNotBlank() },
        )
    }

    /**
     * Production cells default to green, not the blue used for stock cells. There are no incoming
     * fields.
     */
    private fun visionGlobalProdCell(o: JSONObject?): VisionGlobalProdCellDto {
        val j = o ?: JSONObject()
        return VisionGlobalProdCellDto(
            text = j.optString("text", "0"),
            color = j.optString("color", "#008f2b"),
        )
    }

    /**
     * Non-numeric entries become 0 rather than being dropped, so positions stay aligned with the
     * column order. For example, [3,"x",5] gives [3,0,5].
     */
    private fun visionGlobalIntList(arr: JSONArray?): List<Int> {
        if (arr == null) return emptyList()
        return (0 until arr.length()).map { arr.optInt(it, 0) }
    }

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
                // A header that is not a number falls back to its own index. For example,
                // ["a",5,"b"] gives [0,5,2].
                honorHeaders.add(headersArr.optInt(i, i))
            }
            var rowsArr = json.optJSONArray("rows")
            if (rowsArr == null) rowsArr = JSONArray()
            val rows = mutableListOf<TablaHonorRowDto>()
            for (i in 0 until rowsArr.length()) {
                // Non-object rows are skipped.
                val o = rowsArr.optJSONObject(i) ?: continue
                var cellsArr = o.optJSONArray("cells")
                if (cellsArr == null) cellsArr = JSONArray()
                val cells = mutableListOf<TablaHonorCellDto>()
                for (j in 0 until cellsArr.length()) {
                    // Skipping a non-object cell shifts later cells left, so a row's cell count
                    // may fall short of `honorHeaders`.
                    val c = cellsArr.optJSONObject(j) ?: continue
                    cells.add(
                        TablaHonorCellDto(
                            value = c.optInt("value", 0),
                            highlighted = c.optBoolean("highlighted", false),
                        )
                    )
                }
                rows.add(
                    TablaHonorRowDto(
                        buildings = o.optInt("buildings", 0),
                        cells = cells,
                    )
                )
            }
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
                currentHonorLevel = json.optInt("honor_level", 0),
                honorHeaders = honorHeaders,
                rows = rows,
            )
        }
    }

}
