/*
 * A plain mutable holder with no locking. Nothing here resets buffer or the types, so its users
 * must reset them between messages.
 */
package blestate;

import java.io.ByteArrayOutputStream;

/**
 * Reassembly state of the notification being received: the type of its frames and the payload
 * bytes gathered so far.
 */
public final class BleLockState {
    public int pkgType;
    public int subType;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
}
