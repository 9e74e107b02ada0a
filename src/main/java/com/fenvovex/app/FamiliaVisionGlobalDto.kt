/*
 * Holds one immutable snapshot that pairs display strings with member, totals and per-category row
 * lists. The data class supplies value equality and copy, so a changed view is built as a new
 * instance.
 */
package com.fenvovex.app

data class FamiliaVisionGlobalDto(
    val pageTitle: String,
    val heading: String,
    val colMember: String,
    val trainingHeading: String,
    val attackHeading: String,
    val defenseHeading: String,
    val labels: FamiliaVisionLabelsDto,
    val members: List<FamiliaVisionMemberDto>,
    val totals: FamiliaVisionTotalsDto,
    val habitaciones: List<FamiliaVisionStatRowDto>,
    val entrenamientos: List<FamiliaVisionStatRowDto>,
    val tropasAtaque: List<FamiliaVisionTroopRowDto>,
    val tropasDefensa: List<FamiliaVisionTroopRowDto>
)
