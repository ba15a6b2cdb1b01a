/*
 * Reports an emulator when any of three checks fires: build properties, QEMU device files, or the
 * network operator name. The checks run in that order and stop at the first hit, so the file and
 * telephony lookups run only for builds that look real. Every Build value goes through lower, so
 * matches ignore case and a null value becomes "".
 */
package co.zalmera.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Tells an emulator from a device by its build values, the files QEMU leaves and the mobile
 * network an emulator reports.
 */
public class EmulatorDetectorUtils {

    /**
     * A device build's fingerprint: brand/product/device:release/id/incremental:type/tags.
     */
    private static final Pattern DEVICE_FINGERPRINT = Pattern.compile("[^/]+/[^/]+/[^/]+:[^/]+/[^/]+/[^/]+:[^/]+/[^/]+");

    /**
     * Matched as substrings of the lowered Build.HARDWARE, so "ranchu" also hits longer names that
     * contain it.
     */
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm_x86"};

    private static final String[] EMULATOR_PRODUCTS = {"sdk", "google_sdk", "vbox86p", "emulator", "simulator", "nox",
            "genymotion"};

    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    /**
     * Used only for the telephony lookup.
     */
    private final Context context;

    public EmulatorDetectorUtils(@NonNull Context context) {
        this.context = context;
    }

    public boolean isEmulator() {
        return hasEmulatorBuild() || hasQemuFiles() || hasEmulatorNetworkOperator();
    }

    private boolean hasEmulatorBuild() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        // A fingerprint that does not fit the pattern counts as an emulator, including a null one,
        // which lower turns into "": "brand/prod/dev:9/ID1/123:user/release-keys" passes the
        // pattern, while one starting "generic/" is caught by the prefix test.
        if (!DEVICE_FINGERPRINT.matcher(fingerprint).matches()
                || fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || lower(Build.MANUFACTURER).contains("genymotion")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"))) {
            return true;
        }
        for (String emulatorHardware : EMULATOR_HARDWARE) {
            if (hardware.contains(emulatorHardware)) {
                return true;
            }
        }
        for (String emulatorProduct : EMULATOR_PRODUCTS) {
            // Exact name or name plus underscore: "sdk_gphone_x86" hits "sdk", while "sdkfoo" does
            // not.
            if (product.equals(emulatorProduct) || product.startsWith(emulatorProduct + "_")) {
                return true;
            }
        }
        return false;
    }

    private boolean hasQemuFiles() {
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The emulator's simulated mobile network is named "Android".
     */
    private boolean hasEmulatorNetworkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // equalsIgnoreCase on the constant returns false for a null operator name.
        return "android".equalsIgnoreCase(telephonyManager.getNetworkOperatorName());
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }
}
