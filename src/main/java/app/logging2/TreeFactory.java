package app.logging2;

import java.util.ArrayList;

import app.logging.LogDispatcher;
import app.logging.LoggerHolder;
import timber.log.Timber;

/**
 * Picks the backend by name; any name other than "Timber", "Logger" or "Android", including null,
 * gives a tree that discards output.
 */
public final class TreeFactory {

    public static Tree createTree(String tag, LogConfig config) {
        if ("Timber".equals(tag)) {
            // Touch the library so it is loaded before the tree is created
            int trees = Timber.treeCount();
            return new TimberTree(config);
        }

        if ("Logger".equals(tag)) {
            // Touch the library so it is loaded before the tree is created
            LogDispatcher logger = LoggerHolder.logger;
            return new LoggerTree(config);
        }

        if ("Android".equals(tag)) {
            return new AndroidLogTree(config);
        }

        return new NoOpTree(config);
    }
}
