/*
 * Tracks the manifest version, last sync time and device ID, and maps string keys to FileEntry
 * records in a mutable map that can be updated in place.
 */
package com.ralvavo.data.sync

import com.google.gson.annotations.SerializedName

data class SyncManifest(
    @SerializedName("version") var version: Int = 3,
    @SerializedName("last_synced_at") var lastSyncedAt: Long = 0,
    @SerializedName("device_id") var deviceId: String = "",
    @SerializedName("files") val files: MutableMap<String, FileEntry> = mutableMapOf()
)
