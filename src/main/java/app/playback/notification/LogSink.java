package app.playback.notification;

/**
 * Each subclass decides where a message with its level, tag and throwable goes.
 */
public abstract class LogSink {

    /**
     * Logs a message with the given level, tag and throwable.
     */
    public abstract void log(LogLevel level, String tag, String message, Throwable exception);
}
