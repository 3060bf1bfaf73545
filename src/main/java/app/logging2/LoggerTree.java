/*
 * Routes messages into the shared LogDispatcher held in LoggerHolder. When logToSystem is set, the
 * constructor also adds a LogSink to that dispatcher. The sink wraps a PrettyLogTree with thread
 * info, five method frames, offset six and a LoggerCallback printer. write maps priorities 2
 * through 7 onto printWithTag.
 */
package app.logging2;

import app.logging.LogDispatcher;
import app.logging.LogSink;
import app.logging.LoggerHolder;
import app.logging.PrettyLogSettings;
import app.logging.PrettyLogTree;

import java.util.Arrays;

public final class LoggerTree extends Tree {

    public LoggerTree(LogConfig config) {
        super(config);
        // The sink is added on every construction, so each LoggerTree built with logToSystem adds
        // one more sink to the shared dispatcher's list.
        if (config.logToSystem) {
            PrettyLogSettings settings = new PrettyLogSettings(null);
            settings.showThreadInfo = true;
            settings.tag = config.tag;
            settings.methodCount = 5;
            settings.methodOffset = 6;
            settings.printer = new LoggerCallback(this);
            PrettyLogTree logTree = new PrettyLogTree(settings, null);
            LogSink sink = new LogSink(logTree);
            LogDispatcher logger = LoggerHolder.logger;
            logger.trees.add(sink);
        }
    }

    @Override
    public void write(int level, String message) {
        LogDispatcher logger = LoggerHolder.logger;
        switch (level) {
            case 2:
                Object[] verboseArgs = new Object[0];
                logger.printWithTag(2, message, verboseArgs);
                break;
            case 3:
                // message is a String, so none of the array branches can match. Non-null text
                // passes through toString, and null becomes the literal "null".
                Object obj = message;
                String text;
                if (obj == null) {
                    text = "null";
                } else {
                    text = !obj.getClass().isArray() ? obj.toString()
                            : obj instanceof boolean[] ? Arrays.toString((boolean[]) obj)
                            : obj instanceof byte[] ? Arrays.toString((byte[]) obj)
                            : obj instanceof char[] ? Arrays.toString((char[]) obj)
                            : obj instanceof short[] ? Arrays.toString((short[]) obj)
                            : obj instanceof int[] ? Arrays.toString((int[]) obj)
                            : obj instanceof long[] ? Arrays.toString((long[]) obj)
                            : obj instanceof float[] ? Arrays.toString((float[]) obj)
                            : obj instanceof double[] ? Arrays.toString((double[]) obj)
                            : obj instanceof Object[] ? Arrays.deepToString((Object[]) obj)
                            : "Couldn't find a correct type for the object";
                }
                // Debug uses the two-argument overload with no args array, unlike the other
                // levels.
                logger.printWithTag(3, text);
                break;
            case 4:
                Object[] infoArgs = new Object[0];
                logger.printWithTag(4, message, infoArgs);
                break;
            case 5:
                Object[] warnArgs = new Object[0];
                logger.printWithTag(5, message, warnArgs);
                break;
            case 6:
                Object[] errArgs = new Object[0];
                logger.printWithTag(6, message, errArgs);
                break;
            case 7:
                Object[] wtfArgs = new Object[0];
                logger.printWithTag(7, message, wtfArgs);
                break;
            // Priorities outside 2 through 7 are ignored.
            default:
                break;
        }
    }

}
