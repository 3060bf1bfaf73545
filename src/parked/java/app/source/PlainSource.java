package app.source;

import reactive.BiFunction;
import reactive.Source;

public final class PlainSource extends SourceWrapper {
    public PlainSource(Source source, BiFunction function) {
        // super throws NullPointerException for a null source; function goes unchecked.
        super(source);
    }
}
