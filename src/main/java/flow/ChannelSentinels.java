/*
 * Holds the NULL_TOKEN Symbol. The two other Symbols built in the static block are discarded.
 */
package flow;

import kotlinx.coroutines.internal.Symbol;

public abstract class ChannelSentinels {
    public static final Symbol NULL_TOKEN = new Symbol("NULL");

    static {
        new Symbol("UNINITIALIZED");
        new Symbol("DONE");
    }
}
