/*
 * Holds a finished flag, an int id and a nullable toast picture. All three are read-only and have
 * no JSON key annotations, and they start as false, 0 and null.
 */
package app.device.model2;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

public final class ToastResult extends BaseEntity {

    private boolean finished;

    private int id;

    @Nullable
    private TypedFile toastPic;

    public final boolean isFinished() {
        return this.finished;
    }

    public final int getId() {
        return this.id;
    }

    @Nullable
    public final TypedFile getToastPic() {
        return this.toastPic;
    }
}
