/*
 * Carries a fixed set of text values as one immutable object, grouped by blank lines into tabs,
 * section headings, field captions, hints and confirmation texts. Nothing is computed here: a
 * producer fills every property in a single constructor call, and consumers only read them.
 */
package com.fenvovex.app

/**
 * As a data class, instances compare by value across all properties and can be varied with copy().
 * Every property is required except emailCooldown and chatBarWebOnly, which have defaults. A call
 * with named arguments may leave those two out, while a positional call must follow the declared
 * order exactly.
 */
data class OpcionesLabelsDto(
    val tabUserdata: String,
    val tabGeneral: String,
    val tabDisplay: String,
    val tabExtended: String,
    val tabAccountDeletion: String,

    val sectionPlayername: String,
    val yourPlayerName: String,
    val newPlayerName: String,
    val usernameHint: String,

    val sectionPassword: String,
    val oldPassword: String,
    val newPassword: String,
    val repeatPassword: String,
    val passwordHint: String,

    val sectionEmail: String,
    val currentEmail: String,
    val newEmail: String,
    val newEmailConfirm: String,
    val emailPassword: String,
    val emailPasswordHint: String,
    val emailWarning: String,
    val emailPending: String,
    val emailCooldown: String = "",
    val resendLink: String,

    val sectionLanguage: String,
    val languageGameInterface: String,
    val sectionChat: String,
    val disableChatBar: String,
    val chatBarWebOnly: String = "",
    val sectionWarnings: String,

    val sectionBuildings: String,
    val sortBuildingsBy: String,
    val sortSequence: String,
    val sortCreation: String,
    val sortCoordinates: String,
    val sortAlphabet: String,
    val sortSize: String,
    val sortUsedFields: String,
    val sortOrderUp: String,
    val sortOrderDown: String,

    val sectionVacation: String,
    val vacationDesc1: String,
    val vacationDesc2: String,
    val vacationDesc3: String,
    val vacationActivate: String,
    val vacationDeactivate: String,
    val vacationConfirm: String,

    val sectionAccountDeletion: String,
    val deletionIntro: String,
    val deletionWarning: String,
    val deletionItemBuildings: String,
    val deletionItemProgress: String,
    val deletionItemMessages: String,
    val deletionItemRanking: String,
    val deletionPassword: String,
    val deletionConfirm: String,
    val deletionPendingTitle: String,
    val deletionPendingBody: String,
    val deletionCancel: String,

    val usernameConfirmTitle: String,
    val usernameConfirm: String
)
