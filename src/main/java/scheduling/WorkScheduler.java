package scheduling;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The shared scheduler for background work: hands each block on to the dispatcher it wraps.
 */
public final class WorkScheduler extends CoroutineDispatcher {
    public final CoroutineDispatcher target;

    public WorkScheduler(CoroutineDispatcher target) {
        this.target = target;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        this.target.dispatch(context, block);
    }
}
