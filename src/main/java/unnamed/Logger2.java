/*
 * A small logging abstraction with a stdout implementation. LoggerFactory returns the Android
 * components' logger when those are available, and otherwise a new ConsoleLogger.
 */
package unnamed;

import java.util.logging.Level;

import org.greenrobot.eventbus.android.AndroidComponents;

public interface Logger2 {
    void log(Level level, String message);
    void log(Level level, String message, Throwable throwable);

    class ConsoleLogger implements Logger2{

        @Override
        public void log(Level level, String message) {
            // Prints a level prefix and the message to standard output.
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public void log(Level level, String message, Throwable throwable) {
            System.out.println("[" + level + "] " + message);
            throwable.printStackTrace(System.out);
        }
    }

    abstract class LoggerFactory {
        public static Logger2 getLogger() {
            if (AndroidComponents.areAvailable()) {
                Logger2 logger2 = AndroidComponents.get().logger;
                return logger2;

            } else {
                // A fresh ConsoleLogger is created on each call.
                Logger2 logger2 = new ConsoleLogger();
                return logger2;
            }
        }
    }
}
