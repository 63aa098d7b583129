package com.ralvavo.data.local.dao;

import com.ralvavo.data.local.entity.ChangeEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface ChangeDao {
    Object insert(ChangeEntity change, Continuation continuation);

    Object getUnsynced(Continuation continuation);

    Object getUnsyncedEntityIds(Continuation continuation);

    /**
     * The result is a count of pending create rows, not a flag; any value above zero means one is
     * still unsynced.
     */
    Object hasUnsyncedCreate(String entityId, Continuation continuation);

    Object markSynced(long changeId, String syncedAt, Continuation continuation);

    /**
     * Mark multiple change entries as synced, but only if created at or before the given timestamp.
     */
    Object markSyncedForEntities(List<String> entityIds, String syncedAt, String beforeTimestamp, Continuation continuation);

    /**
     * Rows whose synced_at is NULL never match, so only synced rows are removed.
     */
    Object purgeOldSynced(String beforeTimestamp, Continuation continuation);
}
