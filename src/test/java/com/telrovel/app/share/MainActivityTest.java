/*
 * Robolectric tests that drive MainActivity as a user would and check the rows it lists, the count
 * on its share button, its dialogs and the intents it starts. Before each test, Device installs
 * the sample packages. Each test then calls start(), which fills the controller and activity
 * fields that every other helper reads, so start() must come first. Helpers that click or pick
 * idle the main looper afterwards, so work the app posts has run before the next assertion.
 * getNextStartedActivity consumes intents, so each check takes the next one started.
 */
package com.telrovel.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's jobs, on a device tall enough to show every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp")
public class MainActivityTest {
    /**
     * Sizes follow Device's byte counts: 524288 is 512 × 1024, so 512.00KB; 1536000 / 1048576 is
     * about 1.4648, so 1.46MB.
     */
    private static final String NOTES = "Notes | 512.00KB | 2024-03-05";
    private static final String CAMERA = "camera | 5.00MB | 2023-11-20";
    private static final String WEATHER = "Weather | 1.46MB | 2025-01-15";

    /**
     * Kept so assertRowActions can pause and resume the same activity; each start() replaces both
     * fields.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void installApps() throws Exception {
        // Runs before every test, so each one starts from the same packages; the system one must
        // never appear in rows().
        Device.installSampleApps();
    }

    @Test
    public void startListsUserAppsByNameWithSizeAndDate() {
        // The expected order ignores case: a plain compareTo would put "camera" last, since
        // uppercase letters sort before lowercase.
        start();
        // The app itself is a user app too, installed at time 0.
        assertEquals(Arrays.asList(CAMERA, NOTES, "Share Apps", WEATHER), rows());
        assertEquals("Share (0)", shareButton().getText().toString());
    }

    @Test
    public void rowTogglesAndSelectAllKeepTheShareCount() {
        start();
        click(row("Notes"), R.id.checkBox1);
        assertShareCount(1);
        // Tapping the name, icon, date or size toggles a row as its checkbox does, so camera's
        // icon tap below unselects it again.
        click(row("camera"), R.id.txt);
        assertShareCount(2);
        click(row("camera"), R.id.img);
        assertShareCount(1);
        click(row("Weather"), R.id.txtDate);
        click(row("Share Apps"), R.id.txtSize);
        assertShareCount(3);
        click(row("Notes"), R.id.checkBox1);
        assertShareCount(2);

        // Select all ticks all four user rows, giving 4 whatever was selected before.
        click(activity, R.id.ckb_all);
        assertShareCount(4);
        click(row("Weather"), R.id.checkBox1);
        assertShareCount(3);
        assertFalse(checkBox(row("Weather")).isChecked());
        assertTrue(checkBox(row("camera")).isChecked());
        // The second tap clears every row, not just the three still ticked.
        click(activity, R.id.ckb_all);
        assertShareCount(0);
        assertFalse(checkBox(row("camera")).isChecked());
    }

    @Test
    public void shareAsApkSendsTheSelectedFilesOnly() throws Exception {
        start();
        click(row("Notes"), R.id.checkBox1);
        click(row("Weather"), R.id.checkBox1);
        // No radio was tapped, so the share goes out as APK files.
        click(activity, R.id.button1);

        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Expected URIs come from each package's publicSourceDir, in list order.
        assertEquals(Arrays.asList(apk("org.sample.notes"), apk("org.sample.weather")), uris);
    }

    @Test
    public void shareAsLinksSendsTheSelectedStoreLinksOnly() {
        start();
        // Switches the share to store links, so the intent below carries plain text.
        click(activity, R.id.radioLink);
        click(row("camera"), R.id.checkBox1);
        click(activity, R.id.button1);

        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=org.sample.camera"));
        assertFalse(text.contains("org.sample.notes"));
        assertFalse(text.contains("org.sample.weather"));
    }

    @Test
    public void shareWithNothingSelectedAsksForASelection() {
        start();
        // With nothing ticked the app only shows a toast and starts no activity.
        click(activity, R.id.button1);
        assertEquals("Please Select any App for sharing ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachSortOrderMovesEveryColumnTogether() {
        start();
        // Row i is the list after sort choice i: name A–Z, name Z–A, install date oldest first,
        // newest first. Each row string holds size and date, so a column left behind breaks the
        // match.
        String[][] orders = {
                {CAMERA, NOTES, "Share Apps", WEATHER},
                {WEATHER, "Share Apps", NOTES, CAMERA},
                {"Share Apps", CAMERA, NOTES, WEATHER},
                {WEATHER, NOTES, CAMERA, "Share Apps"},
        };
        for (int choice = 0; choice < orders.length; choice++) {
            click(activity, R.id.btnSort);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Sort Apps List", title(dialog));
            pick(dialog.getListView(), choice);
            // Picking an item must also close the dialog.
            assertFalse(dialog.isShowing());
            assertEquals(Arrays.asList(orders[choice]), rows());
        }
    }

    @Test
    public void sortAfterAnAppWasUninstalledElsewhereKeepsEveryRow() {
        start();
        // Uninstalled from its app info page, say: nothing reloads the list.
        shadowOf(activity.getPackageManager()).removePackage("org.sample.notes");
        click(activity, R.id.btnSort);
        pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        // Notes keeps its row, size and date after the Z–A sort though the package manager no
        // longer has it.
        assertEquals(Arrays.asList(WEATHER, "Share Apps", NOTES, CAMERA), rows());
    }

    @Test
    public void storedSortOrderIsAppliedAtTheNextStart() {
        start();
        click(activity, R.id.btnSort);
        // Choice 3, newest first, is the one a new start must restore.
        pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 3);
        activity.finish();

        start();
        assertEquals(Arrays.asList(WEATHER, NOTES, CAMERA, "Share Apps"), rows());
        click(activity, R.id.btnSort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog marks the stored choice as checked.
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
    }

    @Test
    public void rowMenuStartsEachActionForItsApp() {
        start();
        // Same order as BuilderManager's labels, which onClicked's indices follow.
        String[] labels = {"Open Google Play Link", "Open this App", "Uninstall this App", "Open app info"};
        // In the boom menu stub, tapping bmb2 lists the builders' labels in an AlertDialog.
        click(row("Notes"), R.id.bmb2);
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], menu.getListView().getAdapter().getItem(i));
        }
        assertRowActions(new RowMenu() {
            @Override
            public void pick(String name, int action) {
                click(row(name), R.id.bmb2);
                // clickOnItem runs the stub's item listener, which hands the index to onClicked.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
            }
        });
    }

    @Test
    public void rowLongPressStartsEachActionForItsApp() {
        start();
        assertRowActions(new RowMenu() {
            @Override
            public void pick(String name, int action) {
                ListView list = list();
                // A child index stands for the adapter position only because the h1024dp screen
                // shows every row from the top.
                int position = list.indexOfChild(row(name));
                list.getOnItemLongClickListener().onItemLongClick(list, row(name), position, position);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(name, title(dialog));
                // Qualified because the anonymous class's own pick(String, int) hides the outer
                // pick(ListView, int) from unqualified lookup.
                MainActivityTest.this.pick(dialog.getListView(), action);
            }
        });
    }

    @Test
    public void optionsMenuOpensHowToRatingMoreAppsAndPrivacy() {
        start();
        pickOption(0);
        Intent howTo = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToActivity.class.getName(), howTo.getComponent().getClassName());
        HowToActivity howToActivity = Robolectric.buildActivity(HowToActivity.class, howTo).setup().get();
        ViewGroup content = (ViewGroup) howToActivity.findViewById(android.R.id.content);
        // Depends on HowToActivity's layout holding a TextView as the first child of its root.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(howToActivity.getString(R.string.how_to), text.getText().toString());

        pickOption(1);
        // Options 1 to 3 open URIs, checked by the data string of each started intent.
        assertEquals("market://details?id=com.telrovel.app.share", startedUri());
        pickOption(2);
        assertEquals("market://search?q=pub:Example Publisher", startedUri());
        pickOption(3);
        assertEquals("http://apps-publisher.example/privacy-policy.html", startedUri());
    }

    @Test
    public void backAsksToExitWithNoRateUsAndYes() {
        start();
        // No keeps the activity open and starts nothing.
        pressOnExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The neutral button opens the app's store page without finishing.
        pressOnExitDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.telrovel.app.share", startedUri());
        assertFalse(activity.isFinishing());

        pressOnExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    private void pressOnExitDialog(int button) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit !!!", title(dialog));
        dialog.getButton(button).performClick();
        // Lets the dialog's dismissal and whatever the button posted run before the caller's
        // checks.
        idle();
    }

    /**
     * Lets assertRowActions run one set of checks through both the boom menu and the long-press
     * dialog.
     */
    private interface RowMenu {
        void pick(String name, int action);
    }

    /** Actions 0-3 of a row: store page, open, uninstall, app info. */
    private void assertRowActions(RowMenu menu) {
        menu.pick("Notes", 0);
        assertEquals("market://details?id=org.sample.notes", startedUri());
        menu.pick("Share Apps", 1);
        // Share Apps is used here because its launch intent resolves to MainActivity.
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        menu.pick("Weather", 2);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.DELETE", uninstall.getAction());
        assertEquals("package:org.sample.weather", uninstall.getDataString());
        // Back from the uninstaller, the list is loaded again.
        shadowOf(activity.getPackageManager()).removePackage("org.sample.weather");
        // Pause then resume reloads the list, so the uninstalled Weather row drops out.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList(CAMERA, NOTES, "Share Apps"), rows());
        // row("camera") is looked up again, as the reload rebuilt the rows.
        menu.pick("camera", 3);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:org.sample.camera", info.getDataString());
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before idle().
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so results the app posts land before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listView1);
    }

    private Button shareButton() {
        return (Button) activity.findViewById(R.id.button1);
    }

    /** Each row on the screen as "name | size | date"; the app's own row by its name alone. */
    private List<String> rows() {
        // Reads the laid-out children, not the adapter, which is why the tall screen is needed.
        // The app's own row is matched by name alone, as its size and date come from its own
        // package, not from Device.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            String name = text(row, R.id.txt);
            rows.add(name.equals("Share Apps") ? name
                    : name + " | " + text(row, R.id.txtSize) + " | " + text(row, R.id.txtDate));
        }
        return rows;
    }

    private View row(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (text(list().getChildAt(i), R.id.txt).equals(name)) {
                return list().getChildAt(i);
            }
        }
        // Fails the test naming the missing row, rather than returning null.
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static CheckBox checkBox(View row) {
        return (CheckBox) row.findViewById(R.id.checkBox1);
    }

    private static void click(Object parent, int id) {
        // parent is either a row View or the activity; anything else fails the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id)
                : ((MainActivity) parent).findViewById(id);
        view.performClick();
        idle();
    }

    private void assertShareCount(int count) {
        assertEquals("Share (" + count + ")", shareButton().getText().toString());
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private void pick(ListView listView, int position) {
        // Passes the child at position as the item view, so the list must show from its first
        // item.
        listView.performItemClick(listView.getChildAt(position), position, position);
        idle();
    }

    private Intent chosen() {
        // Shares go through a chooser; the send intent is the one wrapped in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String startedUri() {
        // Fails with a NullPointerException when no activity was started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private Uri apk(String packageName) throws Exception {
        return Uri.fromFile(new File(activity.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir));
    }

    /** Opens the options menu and picks an item of its popup. */
    private void pickOption(int position) {
        click(activity, R.id.option_ImageView);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is the newest window, so its views come last in the window list.
        ListView options = findList(windows.get(windows.size() - 1));
        pick(options, position);
    }

    /**
     * Depth-first search for the first ListView; null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
