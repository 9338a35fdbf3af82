package com.selrefen.id1694384501240.data

/**
 * Un ítem del menú remoto.
 */
data class RemoteMenuItem(
    val label: String,
    val icon: String,
    val type: String,
    val url: String
)
