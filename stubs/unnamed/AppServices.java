// Stand-in for the app's shared services and their remote-logging service: nothing is uploaded.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared services: its logger.
 */
public final class AppServices {

    public static final AppServices instance = new AppServices();

    public final Logger logger = new Logger();

    public static AppServices getInstance() {
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public static class Logger {
        /** Remote messages waiting for an upload; nothing sends them. */
        public final List<String> remoteQueue = new ArrayList<String>();

        /**
         * Writes "level:msg" to standard output; level 0 is info .. 3 fatal.
         */
        public synchronized void log(int level, String msg, boolean remote) {
            String line = level + ":" + msg;
            System.out.println(line);
            if (remote) {
                remoteQueue.add(line);
            }
        }
    }
}
