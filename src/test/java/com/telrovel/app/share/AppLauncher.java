package com.telrovel.app.share;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on a device with a few sample apps and prints what its main screen shows. Run it
 * with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Device.install("org.sample.notes", "Notes", 524288L, "2024-03-05", false);
        Device.install("org.sample.camera", "camera", 5242880L, "2023-11-20", false);
        Device.install("org.sample.weather", "Weather", 1536000L, "2025-01-15", false);
        Device.install("android.sample.settings", "Settings", 2048L, "2020-01-01", true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // Each row as the list draws it, including those below the screen's fold.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.txt) + " | " + text(row, R.id.txtSize) + " | "
                    + text(row, R.id.txtDate));
        }
        System.out.println(((Button) activity.findViewById(R.id.button1)).getText());
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
