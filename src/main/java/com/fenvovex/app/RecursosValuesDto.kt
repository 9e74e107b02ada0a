/*
 * Holds four string values named arm, mun, alc and dol together.
 */
package com.fenvovex.app

data class RecursosValuesDto(val arm: String, val mun: String, val alc: String, val dol: String)
