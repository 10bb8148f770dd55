package app.playback.notification;

import java.util.List;

/**
 * Supplies a level and a raw List of sinks, with no element type checked.
 */
public interface LogConfig {

    // Interface for logging configuration
    LogLevel getLevel();

    List getSinks();
}
