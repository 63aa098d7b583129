/*
 * Stores five untyped references plus flags and, when invoked with a composer, forwards them to
 * one of three composables chosen by caseId: StateUtils.imageBlock for 0, FlashScreensKt.container
 * for 1, and ScreenHost.screen for any other value. The type of each field changes with caseId, so
 * callers must supply values in the order the chosen branch casts them.
 */
package app.editor;

import java.io.File;
import java.util.List;

import app.notes.ui.FlashScreensKt;
import app.sync2.NotesViewModel;
import app.sync2.SettingsViewModel;
import app.sync2.SyncViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

/**
 * 通用的 Compose lambda 包装类，用于捕获屏幕内容相关的参数。
 <p>
 * 它的用途是将多个参数封装为一个 lambda 对象，
 * 当 Compose 绘制界面时，会自动调用内部逻辑。
 */
public final class ScreenContentLambda implements Function2 {

    /**
     * 标记当前实例的具体用途或分支
     * 用于 switch 区分不同类型的 lambda
     */
    public final int caseId;
    /**
     * ImageBlock for case 0; Function0 for the other cases.
     */
    public final Object target;
    /**
     * File for case 0, Function0 for case 1, Function1 for the default case.
     */
    public final Object file;
    /**
     * Function3 for case 0, Function0 for case 1, NotesViewModel for the default case.
     */
    public final Object callbackFn;
    /**
     * List for case 0, Function0 for case 1, SettingsViewModel for the default case.
     */
    public final Object items;
    /**
     * Modifier, Function0 or SyncViewModel, depending on the case.
     */
    public final Object dialogState;

    public final int flags;


    public ScreenContentLambda(Object target, Object file, Object callbackFn, Object items, Object dialogState, int flags, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.file = file;
        this.callbackFn = callbackFn;
        this.items = items;
        this.dialogState = dialogState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 1 is ORed in before the update, and the result is shared by all three branches.
        int i = ComposeNodes.updateChangedFlags(this.flags | 1);

        switch (this.caseId) {

            case 0:
                ImageBlock imageBlock = (ImageBlock) this.target;
                List itemList = (List) this.items;
                Modifier modifier = (Modifier) this.dialogState;

                StateUtils.imageBlock(imageBlock, (File) this.file,
                        (Function3) this.callbackFn,
                        itemList, modifier,
                        composer, i);
                break;
            case 1:
                FlashScreensKt.container((Function0) this.target, (Function0) this.file,
                        (Function0) this.callbackFn, (Function0) this.items,
                        (Function0) this.dialogState, composer, i);
                break;
            default:

                SettingsViewModel settings = (SettingsViewModel) this.items;
                SyncViewModel sync = (SyncViewModel) this.dialogState;
                ScreenHost.screen((Function0) this.target, (Function1) this.file,
                        (NotesViewModel) this.callbackFn, settings, sync, composer, i);
                break;
        }


        return Unit.INSTANCE;
    }


}
