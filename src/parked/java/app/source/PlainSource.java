/*
 * Source wrapper built from a source and a function; a null source throws NullPointerException.
 */
package app.source;

import io.reactivex.functions.BiFunction;
import reactive.Source;

public final class PlainSource extends SourceWrapper {
    public PlainSource(Source source, BiFunction function) {
        super(source);
    }
}
