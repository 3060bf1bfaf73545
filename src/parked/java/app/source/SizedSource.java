/*
 * Source wrapper taking a reducer, a keep flag and a total; a null source throws
 * NullPointerException.
 */
package app.source;

import io.reactivex.functions.BiFunction;
import reactive.Source;

public final class SizedSource extends SourceWrapper {
    public SizedSource(Source source, BiFunction reducer, boolean keep, int total) {
        super(source);
    }
}
