/*
 * Pairs a title with a URL; as a data class, two items are equal when both values match.
 */
package com.selrefen.id1694384501240.data

data class FavoriteItem(
    val title: String,
    val url: String
)
