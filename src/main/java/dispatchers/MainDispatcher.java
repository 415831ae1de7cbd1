package dispatchers;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Runs blocks on the main thread by handing them on to the main dispatcher it wraps.
 */
public final class MainDispatcher extends MainCoroutineDispatcher {
    public final MainCoroutineDispatcher target;

    public MainDispatcher(MainCoroutineDispatcher target) {
        this.target = target;
    }

    @Override
    public final MainCoroutineDispatcher getImmediate() {
        return this.target.getImmediate();
    }

    @Override
    public final boolean isDispatchNeeded(CoroutineContext context) {
        return this.target.isDispatchNeeded(context);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        this.target.dispatch(context, block);
    }
}
