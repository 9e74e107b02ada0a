package com.fenvovex.app

data class LoginResult(
    val token: String,
    val server: String,
    val marketEnabled: Boolean,
    val padrinoEnabled: Boolean,
    val donationsEnabled: Boolean,
)
