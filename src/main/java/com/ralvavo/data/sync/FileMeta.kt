/*
 * Holds note metadata nested in FileEntry; the pinned and favorite flags are integers, and they
 * and the note type use snake_case JSON keys.
 */
package com.ralvavo.data.sync

import com.google.gson.annotations.SerializedName

data class FileMeta(
    val title: String = "",
    val tags: String = "",
    val category: String = "",
    @SerializedName("is_pinned") val isPinned: Int = 0,
    @SerializedName("is_favorite") val isFavorite: Int = 0,
    @SerializedName("note_type") val noteType: String = "markdown"
)
