/*
 * One of these three is called per pick; onSuccess takes a raw list of the picked items.
 */
package app.support;

import java.util.ArrayList;

/**
 * Result of a media pick: the picked items, a failure, or a cancel.
 */
public interface LoadCallback {

    void onSuccess(ArrayList items);

    void onFailure(Exception exception);

    void onCancel();
}
