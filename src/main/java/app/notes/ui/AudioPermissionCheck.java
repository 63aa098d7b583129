/*
 * Handles a tap on the record control. If the app already holds the audio recording permission, it
 * starts the recorder and marks recording as active with its start time; otherwise it asks for the
 * permission through the launcher. The busy flag is cleared at the end in both cases.
 */
package app.notes.ui;

import android.content.Context;
import app.audio.AudioRecorder;
import compat.PermissionChecks;
import functions.Function0;
import runtime.LongState;
import runtime.MutableState;
import state.PermissionRequester;
import support.Unit;

public final class AudioPermissionCheck implements Function0 {
    public final Context $context;
    public final AudioRecorder $audioRecorder;
    public final PermissionRequester $permissionLauncher;
    public final MutableState $recordingState$delegate;
    public final LongState $recordStartTime$delegate;
    public final MutableState $isRecordingState$delegate;
    public final MutableState $isBusyState$delegate;

    public AudioPermissionCheck(final Context context, final AudioRecorder audioRecorder, final PermissionRequester permissionLauncher, final MutableState recordingState$delegate, final LongState recordStartTime$delegate2, final MutableState isRecordingState$delegate, final MutableState isBusyState$delegate) {
        this.$context = context;
        this.$audioRecorder = audioRecorder;
        this.$permissionLauncher = permissionLauncher;
        this.$recordingState$delegate = recordingState$delegate;
        this.$recordStartTime$delegate = recordStartTime$delegate2;
        this.$isRecordingState$delegate = isRecordingState$delegate;
        this.$isBusyState$delegate = isBusyState$delegate;
    }

    @Override
    public final Object invoke() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        if (PermissionChecks.checkSelfPermission((Context)this.$context, "android.permission.RECORD_AUDIO") == 0) {
            // A null result from start leaves every recording state unchanged.
            if ($audioRecorder.start() != null) {
                $recordingState$delegate.setValue(true);
                final long l = System.currentTimeMillis();
                $recordStartTime$delegate.setValue(l);
                $isRecordingState$delegate.setValue(true);
            }
        } else {
            String s = "android.permission.RECORD_AUDIO";
            // Only the request is launched here; recording does not start in this branch.
            $permissionLauncher.launch((Object)s);
        }
        // Runs on every path, including a failed start and a pending permission request, so this
        // call never leaves the control busy.
        $isBusyState$delegate.setValue(false);
        return Unit.INSTANCE;
    }
}
