package coroutines;

import kotlinx.coroutines.Dispatchers;

import scheduling.WorkScheduler;

/**
 * The dispatchers shared by the text code, handing on to kotlinx.coroutines' Dispatchers.
 */
public final class DispatcherSet {
    public static final WorkScheduler scheduler = new WorkScheduler(Dispatchers.getDefault());
}
