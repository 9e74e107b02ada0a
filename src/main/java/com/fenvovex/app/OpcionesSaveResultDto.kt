package com.fenvovex.app

// Result of saving the options.
data class OpcionesSaveResultDto(
    val ok: Boolean,
    val message: String,
    // true when the app should return to login.
    val logout: Boolean = false
)
