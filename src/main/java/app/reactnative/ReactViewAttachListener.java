/*
 * Lets a host activity take the React root view instead of having its content view replaced.
 */
package app.reactnative;

import android.view.View;

public interface ReactViewAttachListener {
    void onReactViewAttach(View view);
}
