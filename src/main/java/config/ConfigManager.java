/*
 * Process-wide singleton that maps string keys to BadgeNode objects in a ConcurrentHashMap, so
 * lookups and removals from several threads need no extra lock. getInstance and getBadgeManager
 * return the same object. clearBadge resets a node in place, while remove also takes it out of the
 * map.
 */
package config;

import com.oblenor.common.entity.BadgeNode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the app's badge nodes by key (for example "home_mine_settings_upgrade").
 */
public final class ConfigManager {
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile ConfigManager instance;

    private final ConcurrentHashMap<String, BadgeNode> badges = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /** The badge side of the registry; the same single instance. */
    public static ConfigManager getBadgeManager() {
        return getInstance();
    }

    public BadgeNode getBadge(String key) {
        return badges.get(key);
    }

    public BadgeNode findBadge(String key) {
        return getBadge(key);
    }

    /** Clears the node's badge (and its view) but keeps the node. */
    public void clearBadge(String key) {
        BadgeNode node = badges.get(key);
        if (node != null) {
            node.clearBadge();
        }
    }

    /** Clears the node's badge and drops it from the registry. */
    public BadgeNode remove(String key) {
        // When the key is absent this returns null and clears nothing.
        BadgeNode node = badges.remove(key);
        if (node != null) {
            node.clearBadge();
        }
        return node;
    }
}
