/*
 * Holds the shared default log level, which is Verbose.
 */
package app.playback.notification;

public abstract class LogDefaults {
    public static final LogLevel defaultLevel = LogLevel.Verbose;
}
