/*
 * A subscription to a kind-1 source ends at once with an IllegalArgumentException naming the
 * stored value, without emitting an item. Any other kind throws IllegalStateException from
 * subscribe itself.
 */
package androidx.constraintlayout.core.state;

import app.device.model2.ChatMessageList;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * A source built from one value, chosen by kind: 1 fails a timeline request for a device model
 * that has no timeline API, so the caller's fallback answers it.
 */
public final class NoTimelineSource implements ObservableOnSubscribe<ChatMessageList> {

    private final Object value;
    public final int kind;

    public NoTimelineSource(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<ChatMessageList> emitter) {
        if (kind != 1) {
            throw new IllegalStateException("no source for kind " + kind);
        }
        // The stored value is used only in this message, through its string form, so a null value
        // prints as null.
        emitter.onError(new IllegalArgumentException("no timeline for device model " + value));
    }
}
