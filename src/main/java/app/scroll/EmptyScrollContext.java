/*
 * Stateless singleton that reports a bias of zero. It answers every coroutine-context query by
 * delegating to Closer helpers, with itself as the element.
 */
package app.scroll;

import layout.BiasHolder;

import coroutines.CoroutineContext;
import coroutines.Element;
import coroutines.Key;

import functions.Function2;

import util.Closer;

public final class EmptyScrollContext implements BiasHolder {

    /**
     * Shared instance; the class has no instance fields, so this one object serves every caller.
     */
    public static final EmptyScrollContext INSTANCE = new EmptyScrollContext();

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return Closer.fold(this, initial, operation);
    }

    @Override
    public final float getBias() {
        return 0.0f;
    }

    @Override
    public final Element get(Key key) {
        return Closer.get(this, key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return Closer.minusKey(this, key);
    }

    /**
     * Note the argument order: the incoming context goes first and this element second.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return Closer.plus(context, this);
    }
}
