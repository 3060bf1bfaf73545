/*
 * A TypedItem whose type value comes from the caller. It carries one loading flag, which is false
 * until setLoading changes it.
 */
package app.device.model2;

import com.oblenor.common.entity.TypedItem;

public final class LoadingState extends TypedItem {
    private boolean isLoading;

    public LoadingState(int i) {
        super(i);
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
