package com.fenvovex.app

import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(private val client: OkHttpClient) {
    private fun parseNameList(o: JSONObject, key: String): List<String> {
        // A missing key, or a value that is not an array, yields an empty list rather than an
        // error.
        val arr = o.optJSONArray(key) ?: JSONArray()
        // The result keeps the array's length and order, one string per element.
        return (0 until arr.length()).map { arr.optString(it, "") }
    }

    /**
     * Absent fields fall back to neutral values: counts become 0, flags become false, and status
     * defaults to "pending" with colour "#f39c12".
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
        // Whitespace-only values count as blank too, so " " also falls back to the default.
        val value = optString(key, default)
        return if (value.isBlank()) default else value
    }

    /**
     * Labels whose default is "" stay empty when the server omits or blanks them.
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
     * Keys are stringified, so a null key becomes "null". Two keys with the same string form
     * collapse into one, and the later entry overwrites the earlier.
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
        // JSONObject.NULL is used because putting a plain null into a JSONObject removes the key,
        // so a null map entry would vanish from the request instead of being sent as JSON null.
        null -> JSONObject.NULL
        is Map<*, *> -> jsonFromMap(value)
        is Iterable<*> -> JSONArray().apply {
            value.forEach { put(jsonValue(it)) }
        }
        else -> value
    }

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
        // The call blocks until the server answers, so it must run off the main thread. use()
        // closes the response even when an exception is thrown inside.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string() ?: ""
            // Non-2xx responses throw before any parsing, so an error body is never read as a
            // payload.
            if (!resp.isSuccessful) throw ApiException(messageFrom(body, errorFallback))
            // A successful response whose body is empty or not a JSON object still fails here,
            // because the JSONObject constructor throws JSONException.
            val json = JSONObject(body)
            return parseHabitacionesPayload(json)
        }
    }

}
