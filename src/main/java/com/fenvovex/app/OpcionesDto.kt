package com.fenvovex.app

// Data model for the Opciones (user options) page.
data class OpcionesDto(
    val pageTitle: String,
    val saveLabel: String,
    val username: String,
    val canUpdateUsername: Boolean,
    val currentEmail: String,
    val canChangeEmail: Boolean,
    val pendingEmail: String?,
    val language: String,
    val languages: List<OpcionesLanguageDto>,
    val disableChatBar: Boolean,
    val warnings: List<OpcionesWarningDto>,
    val buildingSort: Int,
    val buildingSortDesc: Boolean,
    val vacationActive: Boolean,
    val vacationCanActivate: Boolean,
    val vacationCanDeactivate: Boolean,
    val vacationStatus: String,
    val accountDeletionPending: Boolean,
    val accountDeletionAt: String?,
    val accountDeletionGraceDays: Int,
    val labels: OpcionesLabelsDto
)
