package app.sync2;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import support.Unit;

public final class ModeFlow implements Flow {
    public final int mode;
    public final Flow source;

    /**
     * Note the parameter order: the flow comes first and the mode second.
     */
    public ModeFlow(Flow flow, int i1) {
        super();
        mode = i1;
        source = flow;
    }

    @Override
    public final Object collect(FlowCollector flowcollector, Continuation continuation) {
        Object obj2;
        // Any mode above 3 collects with mode 4.
        switch (mode) {
            case 0: {
                TodoMappingCollector mapper = new TodoMappingCollector(flowcollector, 0);
                obj2 = this.source.collect(mapper, continuation);
                if (obj2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    obj2 = Unit.INSTANCE;
                }
                break;
            }
            case 1: {
                TodoMappingCollector mapper = new TodoMappingCollector(flowcollector, 1);
                obj2 = this.source.collect(mapper, continuation);
                if (obj2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    obj2 = Unit.INSTANCE;
                }
                break;
            }
            case 2: {
                TodoMappingCollector mapper = new TodoMappingCollector(flowcollector, 2);
                obj2 = this.source.collect(mapper, continuation);
                if (obj2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    obj2 = Unit.INSTANCE;
                }
                break;
            }
            case 3: {
                TodoMappingCollector mapper = new TodoMappingCollector(flowcollector, 3);
                obj2 = this.source.collect(mapper, continuation);
                if (obj2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    obj2 = Unit.INSTANCE;
                }
                break;
            }
            // Negative modes also land here, so mode -1 and mode 7 both collect with 4.
            default: {
                TodoMappingCollector mapper = new TodoMappingCollector(flowcollector, 4);
                obj2 = this.source.collect(mapper, continuation);
                if (obj2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    obj2 = Unit.INSTANCE;
                }
                break;
            }
        }
        // Holds either the suspended marker or Unit from whichever branch ran.
        return obj2;
    }
}
