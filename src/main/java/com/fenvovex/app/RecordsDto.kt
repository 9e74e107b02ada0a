/*
 * A records page: its title plus blocks, shown in list order.
 */
package com.fenvovex.app

data class RecordsDto(
    val pageTitle: String,
    val blocks: List<RecordsBlockDto>,
)
