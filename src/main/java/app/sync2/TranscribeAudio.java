/*
 * Suspend lambda that turns a recorded audio file into text and passes it to an EditorActions
 * callback. It reads the voice config from secure preferences and gives a null result when the
 * config is not set. Otherwise it calls AsrClient.transcribe on the file and passes back the text.
 * The transcribe call is an ordinary call, so it runs synchronously inside invokeSuspend.
 */
package app.sync2;

import android.util.Log;

import app.audio.SecurePrefsHolder;
import app.editor.EditorActions;

import ai.chat.AsrClient;
import ai.chat.VolcConfig;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.File;

import okhttp3.OkHttpClient;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.text.StringsKt;

public final class TranscribeAudio extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NotesViewModel repository;
    public final EditorActions callback;
    public final String audioPath;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3;
        // Each invocation creates a fresh instance with the same view model, callback and path,
        // ignores the first argument and returns Unit.
        TranscribeAudio transcription = new TranscribeAudio(repository, callback, audioPath, (Continuation) obj2);
        obj3 = Unit.INSTANCE;
        transcription.invokeSuspend(obj3);
        return obj3;
    }

    public TranscribeAudio(NotesViewModel viewModel, EditorActions onResult, String path, Continuation continuation) {
        super(2, continuation);
        repository = viewModel;
        callback = onResult;
        audioPath = path;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TranscribeAudio transcription = new TranscribeAudio(repository, callback, this.audioPath, continuation);
        return transcription;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = Unit.INSTANCE;
        EditorActions onResult = callback;
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            NotesViewModel viewModel = repository;
            VolcConfig config = SecurePrefsHolder.readVoiceConfig(viewModel.getApplication());
            if (!config.isConfigured()) {
                // The callback still fires, with null, so the caller learns that no text will
                // come.
                onResult.invoke(null);
                return obj2;
            }
            OkHttpClient client = AsrClient.client;
            // Any exception from reading the config or transcribing is caught below, and the
            // callback receives null instead of the exception propagating.
            String text = AsrClient.transcribe(new File(this.audioPath), config);
            // A blank transcription is reported as no result.
            onResult.invoke(text == null || StringsKt.isBlank(text) ? null : text);
        } catch (Exception e) {
            // The failure is logged under the NoteViewModel tag, with the exception attached.
            Log.e("NoteViewModel", "STT\u8f6c\u6587\u5b57\u5931\u8d25", e);
            onResult.invoke(null);
        }
        return obj2;
    }
}
