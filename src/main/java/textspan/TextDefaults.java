package textspan;

import coroutines.DispatcherSet;

import dispatchers.MainDispatcher;

import dispatchloader.MainDispatcherProvider;

import scheduling.WorkScheduler;

public abstract class TextDefaults {
    public static final MainDispatcher dispatcher;

    static {
        // reading the field makes sure DispatcherSet is initialized first
        WorkScheduler scheduler = DispatcherSet.scheduler;
        // Resolved after DispatcherSet, once, when this class is loaded.
        dispatcher = MainDispatcherProvider.dispatcher;
    }
}
