package com.fenvovex.app

class ApiException(
    message: String,
) : Exception(message)
