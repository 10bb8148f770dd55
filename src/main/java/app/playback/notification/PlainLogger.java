package app.playback.notification;

public final class PlainLogger extends AbstractLogger {

    // Returns the log tag
    @Override
    public final String getTag() {
        // Always returns an empty tag, whatever tag the constructor received.
        return "";
    }

    // Constructor to initialize the logger with a log configuration and tag
    public PlainLogger(LogConfig config, String tag) {
        super(config, tag);
    }
}
