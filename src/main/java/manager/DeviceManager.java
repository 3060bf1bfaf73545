/*
 * Process-wide singleton holding the user's device list, the current device and per-device detail.
 * The list lives in memory as parsed Device objects and in the user cache as JSON. restore loads
 * it at construction and on onLogin, and cacheDeviceList replaces it with each server answer and
 * marks it ready. After every list change the current device is looked up again by id and group,
 * falling back to the first device. Details go to the user memory cache under buildCacheKey and
 * are read back as any type through Gson.
 */
package manager;

import android.text.TextUtils;

import app.device.model.Device;
import app.support.CacheHolder;
import app.support.CacheManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.oblenor.lib.log.LogUtil;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * The signed-in user's devices: the list the server last returned (kept in the user cache under
 * "last_devices_data"), the device the user is looking at, and each device's last detail (kept in
 * the user memory cache under buildCacheKey).
 */
public final class DeviceManager {
    /**
     * Raw JSON of the list in the user cache, written by cacheDeviceList and updateSortIndex and
     * read by restore.
     */
    private static final String KEY_DEVICES = "last_devices_data";
    /**
     * Id and group of the current device that restore reads back to choose it again; 0 means none
     * stored.
     */
    private static final String KEY_CURRENT_ID = "current_device_id";
    private static final String KEY_CURRENT_GROUP = "current_device_group_id";
    /**
     * How often the bind-phone prompt may open in one process.
     */
    private static final int PHONE_SHOW_LIMIT = 1;
    /**
     * volatile so that the double-checked lock in getInstance never exposes a half-built instance.
     */
    private static volatile DeviceManager instance;

    /**
     * Writers in this class always swap in a new list rather than editing the current one, so a
     * list a caller already holds does not change under it.
     */
    public volatile List<Device> devices = new LinkedList<>();
    private Device currentDevice;
    /**
     * False after construction and after onLogin; true only once cacheDeviceList has run.
     */
    private boolean ready;

    private DeviceManager() {
        // The first getInstance call therefore reads the user cache, and a list is available
        // before the server answers.
        restore();
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * buildCacheKey(5, 12L) gives device_detail_12_5; a null group gives device_detail_null_5, so
     * null and 0 are different keys here even though find treats them alike.
     */
    public static String buildCacheKey(long deviceId, Long groupId) {
        return "device_detail_" + groupId + "_" + deviceId;
    }

    public Type deviceEntityListType() {
        // The anonymous subclass keeps the generic List<Device> type so Gson builds Device
        // elements.
        return new TypeToken<List<Device>>() {
        }.getType();
    }

    /**
     * Takes the device list JSON the server returned as the new list, stores it and keeps the
     * current device if it is still in the list.
     */
    public synchronized LinkedList<Device> cacheDeviceList(String json) {
        // Never null, so list and devices are always safe to iterate.
        LinkedList<Device> list = parse(json);
        devices = list;
        ready = true;
        CacheHolder.getUserCache().putString(KEY_DEVICES, json);
        if (currentDevice != null) {
            // The old object belongs to the previous list, so it is looked up again by id and
            // group; it becomes null if the device is gone.
            currentDevice = find(currentDevice.getId(), currentDevice.getGroupId());
        }
        if (currentDevice == null && !list.isEmpty()) {
            // Falls back to the first device; an empty list leaves no current device.
            currentDevice = list.getFirst();
        }
        LogUtil.d("cacheDeviceList size:{} current:{}", list.size(), currentDevice);
        return list;
    }

    /**
     * Reloads the list of the user who just signed in from that user's cache; the list counts as
     * loaded once the server answers again.
     */
    public synchronized void onLogin() {
        ready = false;
        currentDevice = null;
        restore();
    }

    private void restore() {
        // A missing key reads as an empty JSON array, which gives an empty list.
        devices = parse(CacheHolder.getUserCache().getString(KEY_DEVICES, "[]"));
        long id = CacheHolder.getUserCache().getLong(KEY_CURRENT_ID, 0L);
        long groupId = CacheHolder.getUserCache().getLong(KEY_CURRENT_GROUP, 0L);
        // With both defaults at 0, find matches only a device whose id is 0, in any group.
        currentDevice = find(id, groupId);
        if (currentDevice == null && !devices.isEmpty()) {
            currentDevice = devices.get(0);
        }
    }

    private LinkedList<Device> parse(String json) {
        LinkedList<Device> list = new LinkedList<>();
        // Null or empty JSON gives an empty list without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            List<Device> parsed = new Gson().fromJson(json, deviceEntityListType());
            if (parsed != null) {
                for (Device device : parsed) {
                    if (device != null) {
                        // Null array entries are skipped, so a list with one null and one object
                        // gives one device.
                        list.add(device);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON throws inside fromJson before the loop, so the result is an empty
            // list, not a partial one.
            LogUtil.e(e, "parse device list");
        }
        return list;
    }

    /**
     * A group id of 0 or null matches the device id in any group.
     */
    private Device find(long deviceId, Long groupId) {
        // Returns the first match in list order. find(7, 0L) matches id 7 in any group, and
        // find(7, 3L) matches only group 3.
        for (Device device : devices) {
            if (device.getId() == deviceId
                    && (groupId == null || groupId == 0L || groupId.equals(device.getGroupId()))) {
                return device;
            }
        }
        return null;
    }

    public synchronized Device getDevice(long deviceId, Long groupId) {
        return find(deviceId, groupId);
    }

    public synchronized boolean hasDevice(long deviceId, Long groupId) {
        return find(deviceId, groupId) != null;
    }

    /**
     * Makes the device current and remembers it for the next start; an id not in the list leaves
     * the current device as it is.
     */
    public synchronized void setCurrentDevice(long deviceId, Long groupId) {
        Device device = find(deviceId, groupId);
        LogUtil.d("setCurrentDevice deviceId:{} groupId:{} found:{}", deviceId, groupId, device);
        if (device == null) {
            return;
        }
        currentDevice = device;
        CacheHolder.getUserCache().putLong(device.getId(), KEY_CURRENT_ID);
        CacheHolder.getUserCache().putLong(device.getGroupId() == null ? 0L : device.getGroupId(), KEY_CURRENT_GROUP);
    }

    public synchronized Device getCurrentDevice() {
        return currentDevice;
    }

    public synchronized boolean hasCurrentDevice() {
        return currentDevice != null;
    }

    public synchronized boolean hasDevice() {
        return !devices.isEmpty();
    }

    public synchronized List<Device> getDeviceList() {
        return devices;
    }

    public synchronized int getDeviceCount() {
        return devices.size();
    }

    /**
     * The list has been loaded from the server since the start or the last sign-in.
     */
    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized boolean isConnected() {
        // True only when there is a current device and it reports itself online.
        return currentDevice != null && currentDevice.isOnline();
    }

    /**
     * An account that owns devices must have a phone number.
     */
    public boolean isRealNameRequired() {
        // Not synchronized itself; the synchronized hasDevice does the read.
        return hasDevice();
    }

    public int getPhoneShowLimit() {
        return PHONE_SHOW_LIMIT;
    }

    /**
     * Moves the device to the front of the stored list, so the order survives a restart.
     */
    public synchronized void updateSortIndex(long deviceId, Long groupId) {
        Device device = find(deviceId, groupId);
        if (device == null) {
            return;
        }
        // Copies before editing. For example [A, B, C] with C becomes [C, A, B], and the old list
        // stays untouched for holders.
        LinkedList<Device> list = new LinkedList<>(devices);
        // remove(Object) drops the first element equal to the device.
        list.remove(device);
        list.addFirst(device);
        devices = list;
        // The whole reordered list is written back as JSON, so restore sees the new order.
        CacheHolder.getUserCache().putString(KEY_DEVICES, new Gson().toJson(list, deviceEntityListType()));
    }

    /**
     * Keeps the device's latest detail (any of the detail entity types) for later reads.
     */
    public void updateDetail(Object detail, long deviceId, Long groupId) {
        // A null detail is ignored, so an earlier stored detail stays.
        if (detail == null) {
            return;
        }
        CacheManager.getUserMemoryCache().put(-1, buildCacheKey(deviceId, groupId), detail);
    }

    /**
     * The stored detail as the asked type: the object itself when it has that type, else its
     * fields carried over through JSON; null when nothing is stored.
     */
    public <T> T getDeviceDetail(long deviceId, Long groupId, Class<T> cls) {
        Object detail = CacheManager.getUserMemoryCache().get(null, buildCacheKey(deviceId, groupId));
        if (detail == null) {
            return null;
        }
        // Same type: the stored object itself is returned, not a copy.
        if (cls.isInstance(detail)) {
            return cls.cast(detail);
        }
        Gson gson = new Gson();
        try {
            // Fields are matched by JSON name; fields the stored object lacks keep their defaults,
            // and a failed conversion is logged and yields null.
            return gson.fromJson(gson.toJsonTree(detail), cls);
        } catch (RuntimeException e) {
            LogUtil.e(e, "device detail {} as {}", detail.getClass().getSimpleName(), cls.getSimpleName());
            return null;
        }
    }
}
