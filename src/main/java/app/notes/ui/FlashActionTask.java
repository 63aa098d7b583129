package app.notes.ui;

import actions.ActionTarget;
import actions.ActionTargetImpl;
import com.ralvavo.data.model.FlashItem;
import app.flash.ui.TodoManager;
import functions.Function0;
import functions.Function2;
import support.Unit;

public final class FlashActionTask implements Function0 {
    public final int actionKind;
    public final ActionTarget actionTarget;
    public final TodoManager flashRepository;
    public final FlashItem flashItem;
    public final boolean flag;
    public final Function2 callback;

    public FlashActionTask(ActionTarget actionTarget, TodoManager flashRepository, FlashItem flashItem, boolean flag, Function2 callback, int actionKind) {
        this.actionKind = actionKind;
        this.actionTarget = actionTarget;
        this.flashRepository = flashRepository;
        this.flashItem = flashItem;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        // Both branches do the same work, so actionKind does not change the result.
        switch (actionKind) {
            case 0:
                {
                    ((ActionTargetImpl) actionTarget).run(0);
                    // The target must be an ActionTargetImpl or the cast throws before the toggle
                    // happens.
                    String id = flashItem.getId();
                    flashRepository.toggleTodo(id, this.flag, this.callback);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ((ActionTargetImpl) actionTarget).run(0);
                    String id = flashItem.getId();
                    flashRepository.toggleTodo(id, this.flag, this.callback);
                    return Unit.INSTANCE;
                }
        }
    }
}
