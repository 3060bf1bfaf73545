/*
 * Source subtype constructed from a SourceParent and a SourceCallback.
 */
package app.source;

import reactive.Source;
import reactive.SourceCallback;
import reactive.SourceParent;

public final class StreamAdapter extends Source {
    public StreamAdapter(SourceParent parent, SourceCallback callback) {
    }
}
