/*
 * Wraps a scanned BLE device and works out its protocol version, model code, project and a
 * six-character suffix from the advertised name, all in the constructor, because every field is
 * final. Two name layouts are parsed: one split by underscores and one with fixed character
 * positions. Instances pass between Android components as Parcelables, so writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.oblenor.common.executor.net.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.bluetooth.ble.BleDeviceCreator;

import com.clj.fastble.data.BleDevice;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

public class UniBleDevice implements Parcelable {
    /**
     * The Android framework looks up this public static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Creator<UniBleDevice> CREATOR = new BleDeviceCreator();

    public final BleDevice device;

    public final int protocolVersion;

    public final String model;

    public final String modelProtocol;

    public final String project;

    public final String suffix;

    /**
     * True when the wrapped BleDevice has no underlying platform device. Name parsing is then
     * skipped and the defaults below are kept.
     */
    public final boolean review;

    public UniBleDevice(@NonNull BleDevice device) {
        // Set first because every later branch depends on it.
        this.review = device.getDevice() == null;
        this.device = device;
        String name = device.getName();

        // These defaults survive only for review devices and underscore names. An unrecognised
        // name resets project and model to empty strings.
        String project = "esp32";
        String model = "u10";
        String modelProtocol = "";

        String suffix = "";
        int protocolVersion = 0;
        if (!review) {
            // Only names longer than 12 characters starting with oblenor are parsed; any other
            // name clears project and model to empty strings.
            if (StringUtils.length(name) > 12 && name.startsWith("oblenor")) {
                if (name.contains("_")) {
                    String[] parts = name.split("_");
                    // Example: for oblenor_abcd3_xyz, parts[1] is abcd3, and its last character 3
                    // gives protocolVersion 3. A hex letter such as b would give 11.
                    if (parts.length == 3 && StringUtils.length(parts[1]) == 5) {
                        String u10ProtocolVersion = parts[1];
                        u10ProtocolVersion = u10ProtocolVersion.substring(u10ProtocolVersion.length() - 1);
                        // A character that is not a hex digit gives version 0.
                        protocolVersion = Math.max(Character.digit(u10ProtocolVersion.charAt(0), 16), 0);
                    } else {
                        // Any other split keeps model u10. The version is 1 when there are more
                        // than two parts (for example four parts, or three with a middle part not
                        // five characters long), and 0 otherwise.
                        protocolVersion = parts.length > 2 ? 1 : 0;
                    }
                    // Underscore names report the u10 model protocol whatever their segments hold,
                    // and model stays at the default u10.
                    modelProtocol = "u10";
                } else {
                    // Characters 7 and 8, right after the oblenor prefix, select the model; both
                    // 01 and 05 map to u30.
                    modelProtocol = name.substring(7, 9);
                    // Example: for oblenor04xx2abcdef, characters 7 and 8 are 04, so model is u11;
                    // character 11 is 2, so protocolVersion is 2; the suffix becomes abcdef. The
                    // length check above guarantees that indices 7 to 11 exist.
                    if (StringUtils.equals(modelProtocol, "00")) {
                        model = "u10";
                    } else if (StringUtils.equals(modelProtocol, "04")) {
                        model = "u11";
                    } else if (StringUtils.equals(modelProtocol, "01")) {
                        model = "u30";
                    } else if (StringUtils.equals(modelProtocol, "02")) {
                        model = "u20";
                    } else if (StringUtils.equals(modelProtocol, "03")) {
                        model = "u31";
                    } else if (StringUtils.equals(modelProtocol, "05")) {
                        model = "u30";
                    } else if (StringUtils.equals(modelProtocol, "06")) {
                        model = "u99";
                    } else {
                        // An unlisted code still goes on to parse a version and a suffix.
                        LogUtil.d("未知设备");
                        model = "unknown";
                    }
                    LogUtil.d(model);
                    // Character 11 is one hex digit; a non-hex character gives
                    // version 0.
                    protocolVersion = Math.max(Character.digit(name.charAt(11), 16), 0);
                }
                // Both layouts take the last six characters. The length over 12 keeps this index
                // from going negative.
                suffix = name.substring(name.length() - 6);
            } else {
                project = "";
                model = "";
            }
        } else {
            // A review device reports project esp32, model u10, modelProtocol u10, an empty suffix
            // and version 0.
            modelProtocol = "u10";
        }
        // Branches fill locals first, since each final field may be assigned only once and the
        // branches set different subsets.
        this.protocolVersion = protocolVersion;
        this.model = model;
        this.modelProtocol = modelProtocol;
        this.project = project;
        this.suffix = suffix;

        LogUtil.d("prefix:{} protocolVersion:{} model:{} project:{} suffix:{} device:{}",
                "oblenor", protocolVersion, this.model, this.project, this.suffix, device);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly. modelProtocol is
        // written after suffix, not in declaration order.
        dest.writeParcelable(device, flags);
        dest.writeInt(protocolVersion);
        dest.writeString(model);
        dest.writeString(project);
        dest.writeString(suffix);
        dest.writeString(modelProtocol);
        // The boolean is stored as the int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(review ? 1 : 0);
    }

    public UniBleDevice(Parcel in) {
        // BleDevice's class loader is passed so the nested Parcelable class can be resolved when
        // reading.
        device = in.readParcelable(BleDevice.class.getClassLoader());
        protocolVersion = in.readInt();
        model = in.readString();
        project = in.readString();
        suffix = in.readString();
        modelProtocol = in.readString();
        review = in.readInt() == 1;
    }

    @Override
    public final String toString() {
        return "UniBleDevice{" +
                "device=" + device +
                ", protocolVersion=" + protocolVersion +
                ", model='" + model + '\'' +
                ", modelProtocol='" + modelProtocol + '\'' +
                ", project='" + project + '\'' +
                ", suffix='" + suffix + '\'' +
                ", review='" + review + '\'' +
                '}';
    }

}
