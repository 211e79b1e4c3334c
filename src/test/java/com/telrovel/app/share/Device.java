package com.telrovel.app.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;

/**
 * Plays the device under Robolectric: installs apps the way a device holds them, each with a
 * label, an APK file of a known size and a first-install day.
 */
final class Device {
    private Device() {
    }

    /** Three user apps and one system app, which the app must leave out. */
    static void installSampleApps() throws Exception {
        install("org.sample.notes", "Notes", 524288L, "2024-03-05", false);
        install("org.sample.camera", "camera", 5242880L, "2023-11-20", false);
        install("org.sample.weather", "Weather", 1536000L, "2025-01-15", false);
        install("android.sample.settings", "Settings", 2048L, "2020-01-01", true);
    }

    private static void install(String packageName, String label, long apkBytes, String installDay,
                                boolean system) throws Exception {
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(apkBytes);
        }
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        // Noon of that day, so that the app's yyyy-MM-dd shows the same day.
        packageInfo.firstInstallTime =
                new SimpleDateFormat("yyyy-MM-dd").parse(installDay).getTime() + 12 * 3600 * 1000L;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.sourceDir = apk.getPath();
        packageInfo.applicationInfo.publicSourceDir = apk.getPath();
        packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }
}
