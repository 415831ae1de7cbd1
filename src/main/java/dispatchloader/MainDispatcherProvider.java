package dispatchloader;

import dispatchers.MainDispatcher;

import kotlinx.coroutines.Dispatchers;

/**
 * Loads the main dispatcher once: kotlinx.coroutines' Dispatchers.Main (the Android main looper).
 */
public final class MainDispatcherProvider {
    public static final MainDispatcher dispatcher = new MainDispatcher(Dispatchers.getMain());
}
