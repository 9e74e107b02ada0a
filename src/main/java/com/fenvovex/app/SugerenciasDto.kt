/*
 * Bundles one paged listing's text, page numbers and total, moderation flag, filters, labels and a
 * list of SugerenciaItemDto entries.
 */
package com.fenvovex.app

data class SugerenciasDto(
    val pageTitle: String,
    val intro: String,
    val listTitle: String,
    val empty: String,
    val status: String,
    val page: Int,
    val lastPage: Int,
    val total: Int,
    val canModerate: Boolean,
    val filters: List<SugerenciaFilterDto>,
    val labels: SugerenciasLabelsDto,
    val items: List<SugerenciaItemDto>,
)
