/*
 * Not instantiable; both methods are static and read the analytics SDK through the registered
 * application.
 */
package identity;

import com.oblenor.lib.utils.ActivityRegistry;
import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

/**
 * Ids for a device without a hardware id: the analytics UMID when the SDK has one, else a random
 * UUID without dashes.
 */
public final class RandomIdGenerator {

    private RandomIdGenerator() {
    }

    public static String generate() {
        String umid = getUMIDString();
        // An empty UMID counts as missing, so the random branch runs whenever the SDK has nothing
        // yet.
        if (umid != null && !umid.isEmpty()) {
            return umid;
        }
        // A 36-character UUID such as 8-4-4-4-12 hex groups becomes 32 hex characters once the
        // four dashes go.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getUMIDString() {
        String umid = UMConfigure.getUMIDString(ActivityRegistry.getApp());
        // Null is folded to the empty string so that generate can test only isEmpty.
        return umid == null ? "" : umid;
    }
}
