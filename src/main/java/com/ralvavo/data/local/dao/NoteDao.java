package com.ralvavo.data.local.dao;

import com.ralvavo.data.local.entity.NoteEntity;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface NoteDao {
    /**
     * Flow methods return an observable stream. Continuation methods return a single result
     * through the continuation.
     */
    Flow<List<NoteEntity>> getAll();

    Flow<List<NoteEntity>> getAllActive();

    Object getAllActiveList(Continuation continuation);

    Object getAllIncludingDeleted(Continuation continuation);

    Object getBySyncId(String syncId, Continuation continuation);

    Flow<List<NoteEntity>> search(String query);

    Object insert(NoteEntity note, Continuation continuation);

    Object update(NoteEntity note, Continuation continuation);

    /**
     * Deletion and restore take their timestamps as strings, which the caller supplies.
     */
    Object softDelete(String syncId, String deletedAt, String updatedAt, Continuation continuation);

    Object restore(String syncId, String updatedAt, Continuation continuation);

    Object hardDelete(String syncId, Continuation continuation);

    Object purgeOldDeleted(String beforeTimestamp, Continuation continuation);
}
