/*
 * Exposes a log level and sink list through volatile fields, which stay null until some code
 * assigns them.
 */
package app.playback.notification;

import java.util.List;

public final class LogConfigImpl implements LogConfig {

    /**
     * Volatile, so a level written on one thread is seen by getLevel on others.
     */
    public volatile LogLevel level;

    /**
     * Returned as the same list object, not a copy.
     */
    public volatile List sinks;

    @Override
    public final LogLevel getLevel() {
        return level;
    }

    @Override
    public final List getSinks() {
        return sinks;
    }
}
