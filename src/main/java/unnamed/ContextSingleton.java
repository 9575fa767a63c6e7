/*
 * Keeps one lazily created holder of the application context for the whole process.
 */
package unnamed;

import android.content.Context;

/**
 * The one instance for the process, which keeps the application context.
 */
public class ContextSingleton {
    private static ContextSingleton instance;
    private final Context context;

    private ContextSingleton(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that racing first calls build only one instance; every later call ignores
     * its argument.
     */
    public static synchronized ContextSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new ContextSingleton(context);
        }
        return instance;
    }
}
