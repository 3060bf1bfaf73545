/*
 * Source wrapper whose construction throws NullPointerException through SourceWrapper when source
 * is null.
 */
package app.source;

import io.reactivex.functions.Function;
import reactive.Source;

public final class BufferedSource extends SourceWrapper {
    public BufferedSource(Source source, Function mapper, boolean cacheReset, int count) {
        super(source);
    }
}
