/*
 * Source wrapper taking a transformer and a reset flag; a null source throws NullPointerException.
 */
package app.source;

import io.reactivex.functions.BiFunction;
import reactive.Source;

public final class FlaggedSource extends SourceWrapper {
    public FlaggedSource(Source source, BiFunction transformer, boolean reset) {
        super(source);
    }
}
