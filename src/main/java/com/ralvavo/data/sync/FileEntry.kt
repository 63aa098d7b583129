/*
 * Defines one file's sync record, serialized by Gson under compact JSON keys, with an extension
 * that defaults to markdown and optional nested FileMeta note metadata.
 */
package com.ralvavo.data.sync

import com.google.gson.annotations.SerializedName

data class FileEntry(
    @SerializedName("v")   val v: Int = 1,
    @SerializedName("t")   val t: Long = 0L,
    @SerializedName("c")   val c: Long? = null,
    @SerializedName("h")   val h: String = "",
    @SerializedName("d")   val d: Int = 0,
    @SerializedName("ext") val ext: String = ".md", // file extension including dot
    @SerializedName("meta") val meta: FileMeta? = null // note metadata
)
