/*
 * Holds, in one immutable value, what an alliance admin view uses: founder identity, three boolean
 * permission flags, lists of ranks, members and permission options, and thirteen label strings.
 */
package com.fenvovex.app

/**
 * Because this is a data class, its equality, hashCode and copy cover all 22 fields, including the
 * three lists.
 */
data class FamiliaAdminDto(
    val allianceId: Int,
    val founderUserId: Int,
    val founderRankName: String,
    val isFounder: Boolean,
    val canCircular: Boolean,
    val canManage: Boolean,
    val ranks: List<FamiliaRankDto>,
    val members: List<FamiliaAdminMemberDto>,
    val permissionOptions: List<FamiliaPermOptionDto>,
    val labelRecipientsAll: String,
    val labelRecipients: String,
    val labelText: String,
    val labelSend: String,
    val labelSave: String,
    val labelSaveRoles: String,
    val labelAddRole: String,
    val labelRoleName: String,
    val labelChangeCapo: String,
    val labelChangeCapoHelp: String,
    val labelManageMembers: String,
    val labelManageRoles: String,
    val labelCircularTitle: String
)
