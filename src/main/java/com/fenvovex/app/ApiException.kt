/*
 * Exception that carries only a message string, with no cause or status code.
 */
package com.fenvovex.app

class ApiException(
    message: String,
) : Exception(message)
