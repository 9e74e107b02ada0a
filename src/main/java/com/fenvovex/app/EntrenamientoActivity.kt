package com.fenvovex.app

/** Training rooms: HabitacionesActivity with the training views, texts and calls; detail in HabitacionDetalleActivity's entrenamiento mode. */
class EntrenamientoActivity : HabitacionesActivity() {
    override val screen = RoomsScreen(
        "entrenamiento", R.layout.activity_entrenamiento, HabitacionDetalleActivity.MODE_ENTRENAMIENTO,
        R.id.entrenamientoPlanetInfo, R.id.entrenamientoQueueBlock, R.id.entrenamientoQueueList,
        R.id.entrenamientoQueueTitle, R.id.entrenamientoList, R.id.entrenamientoEmpty,
        R.string.queue_ent, R.string.entrenamiento_empty,
        R.string.entrenamiento_entrenar, R.string.entrenamiento_entrenar_ok,
        ApiClient::entrenamiento, ApiClient::entrenamientoEntrenar, ApiClient::entrenamientoCancelar,
    )
}
