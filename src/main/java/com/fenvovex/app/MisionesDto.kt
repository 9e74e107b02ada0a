package com.fenvovex.app

/**
 * Datos de la pantalla de misiones: tropas, destino, edificios, tipos de misión, recursos y movimientos.
 */
data class MisionesDto(
    val vacation: Boolean,
    val troops: List<MisionesTroopDto>,
    val destinationCity: Int,
    val destinationDistrict: Int,
    val destinationSlot: Int,
    val buildings: List<MisionesBuildingDto>,
    val missionTypes: List<MisionesMissionTypeDto>,
    val resources: MisionesResourcesDto,
    val tabCounts: MisionesTabCountsDto,
    val movements: List<MisionesMovementDto>,
)
