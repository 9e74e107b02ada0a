/*
 * Six boolean flags covering familia message, manage, circular, delete and founder rights.
 */
package com.fenvovex.app

data class FamiliaPermissionsDto(
    val canReadMessages: Boolean,
    val canWriteMessages: Boolean,
    val canManage: Boolean,
    val canCircular: Boolean,
    val canDelete: Boolean,
    val isFounder: Boolean,
)
