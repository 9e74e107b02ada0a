package com.fenvovex.app

/** Recruitment of security (defence) troops: ReclutamientoActivity with the security views, texts and calls. */
class SeguridadActivity : ReclutamientoActivity() {
    override val screen = TroopScreen(
        "seguridad", R.layout.activity_seguridad, "defensa",
        R.id.seguridadPlanetInfo, R.id.seguridadQueueBlock, R.id.seguridadQueueList,
        R.id.seguridadQueueTitle, R.id.seguridadList, R.id.seguridadEmpty,
        R.string.queue_seg, R.string.seguridad_queue_heading_unlimited, R.string.seguridad_empty,
        R.string.seguridad_reclutar_ok,
        ApiClient::seguridad, ApiClient::seguridadReclutar, ApiClient::seguridadCancelar,
    )
}
