/*
 * Creates the java.util.logging Logger for a class name on the first getLogger call. The volatile
 * field is read without the lock and then checked again inside it, so only one thread stores the
 * logger.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {

    public final String name;
    public final Object lock = new Object();
    public volatile Logger logger;

    public LazyLogger(Class main) {
        this.name = main.getName();
    }

    public Logger getLogger() {
        Logger logger = this.logger;
        if (logger != null) {
            return logger;
        }

        synchronized (lock) {
            logger = this.logger;
            if (logger != null) return logger;
            this.logger = logger = Logger.getLogger(name);
        }
        return logger;
    }

}
