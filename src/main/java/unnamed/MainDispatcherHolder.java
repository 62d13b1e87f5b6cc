/*
 * Chooses once, when the class loads, which executor handles delays. The fallback executor is used
 * unless the system property kotlinx.coroutines.main.delay is true, in which case the main
 * dispatcher is used if it supports delays.
 */
package unnamed;

public final class MainDispatcherHolder {
    public static final DelaySupport dispatcher;

    static {
        int unusedProcessors = SystemProps.availableProcessors;
        String value = null;
        try {
            value = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            // property not readable: treated as unset
        }
        // the main dispatcher provides delays only when the property is explicitly true
        boolean useFallback = value != null ? !Boolean.parseBoolean(value) : true;
        DelaySupport main;
        if (useFallback) {
            main = FallbackDelayExecutor.instance;
        } else {
            DefaultSchedulerDispatcher unusedDefault = DispatcherRegistry.defaultDispatcher;
            MainThreadDispatcher mainDispatcher = MainDispatcherProvider.dispatcher;
            // A main dispatcher without DelaySupport still falls back, so it is used only when it
            // can delay.
            main = !(mainDispatcher instanceof DelaySupport) ? FallbackDelayExecutor.instance : (DelaySupport) mainDispatcher;
        }
        dispatcher = main;
    }
}
