/*
 * Identity mapper for a reactive stream that writes a scene's unread count to the debug log and
 * returns the same value unchanged, null included.
 */
package local;

import com.oblenor.lib.log.LogUtil;

import io.reactivex.functions.Function;

/**
 * Logs the unread count read for a scene and passes it on.
 */
public final class NotifyCountMapper implements Function<Long, Long> {
    private final String scene;

    public NotifyCountMapper(String scene) {
        this.scene = scene;
    }

    @Override
    public Long apply(Long count) {
        LogUtil.d("notifyCount scene:{} count:{}", scene, count);
        return count;
    }
}
