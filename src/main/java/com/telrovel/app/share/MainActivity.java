/*
 * Lists the user-installed apps on the device, lets the user tick some, reorder them by name or
 * install date, and share them either as APK files or as store links. Each app's data lives at the
 * same index across a set of parallel field arrays (name, package, size text, date text, icon,
 * selection flag). onCreate counts the non-system packages, sizes every array to that count, and
 * fills them through showList; SortList then reorders all the arrays together and calls showList
 * again to rebind the adapter. CustomList draws each row by reading those activity fields by
 * position, and it writes selection changes back into them. Launching an uninstall from a row sets
 * shareApk_reloadBol, so that onResume rebuilds the arrays from a fresh package query.
 */
package com.telrovel.app.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    ListView list;
    List<PackageInfo> packages;
    /**
     * Index n in every per-app array describes the same app, and ByName, BySize and ByDate keep it
     * that way by moving all the columns together whenever one column is sorted.
     */
    String[] shareApk_appname_strg_array,share_Apk_pakage_name ;
    Integer[] shareApk_imageId;
    public Drawable[] drawable;
    CustomList adapter;
    Button btn_Share;
    CheckBox ckb_all;
    ImageButton shareApk_btnSort;
    ImageView img_popup;
    RadioGroup radioOptionGroup;
    /**
     * Holds the size as display text with two decimals and a unit, such as "500.00KB" or "5.00MB",
     * built in showList and reloadList.
     */
    String[] shareApk_appsize_array;
    Double f;
    SimpleDateFormat  formatter;
    /**
     * Each entry is "yyyy-MM-dd/n", where n is the index at fill time. The suffix makes every
     * entry distinct so ByDate can match one-to-one, and getView splits at "/" to show only the
     * date.
     */
    String[] shareApk_appdate_string_array;
    /**
     * Number of ticked rows shown on the share button; getView recomputes it from
     * shareApk_selected on every row it draws.
     */
    int shareApk_Count=0;
    /**
     * SortListCalledBol is set by the first SortList and from then on stops showList from
     * refilling the arrays. shareApk_reloadBol is set when an uninstall is launched and cleared by
     * reloadList. OnshareApk_btnSortBol makes the next SortList open the sort dialog instead of
     * sorting directly.
     */
    boolean SortListCalledBol=false,shareApk_reloadBol=false,OnshareApk_btnSortBol=false;
    public Drawable[] drawableTemp;
    /**
     * Scratch targets for the sort routines, which copy each column into its new position here and
     * then copy back. shareApk_appnameTemp also keeps the name order from before the sort, so
     * ByName can find where each app moved.
     */
    String[] shareApk_appnameTemp,shareApk_appsizeTemp,shareApk_appdateTemp,shareApk_packagenameTemp;
    /**
     * In shareApk_selected, -1 means untouched since fill, 1 ticked, 0 unticked; only 1 counts as
     * selected when sharing or counting.
     */
    Integer[] shareApk_imageIdTemp,shareApk_selected,shareApk_selectedTemp;
    PackageManager pm;
    AlertDialog shareApk_sortDialog;
    /**
     * Count of non-system packages: the length of every per-app array and the loop bound used in
     * getView. onCreate relies on the field starting at 0; onResume resets it before recounting.
     */
    int size=0;
    /**
     * Next slot to fill, shared by showList and reloadList; after a fill it equals the number of
     * rows actually written.
     */
    int i=0;
    /**
     * Bulk selection state read by getView; the initial 0 behaves like 2, meaning no bulk action
     * is pending.
     */
    int selectAllAction=0;
    /**
     * Current order key, set from the stored dialog index in onCreate or from the dialog itself;
     * SortList dispatches on it.
     */
    String sortType="";
    /**
     * Set during share_btn_ftn when any row is selected, and reset at the end of each call.
     */
    boolean openaction = false;
    /**
     * A single interstitial shared by the back button and the share button; each of them shows it
     * only when isLoaded reports true.
     */
    private InterstitialAd backPressInterstitial;
    private AdRequest backPresAdRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_main);
        shareApk_btnSort=(ImageButton)findViewById(R.id.btnSort);
        // The segmented group holds the share-mode radio buttons; share_btn_ftn reads its checked
        // button to choose between sending APK files and sending links.
        radioOptionGroup = (SegmentedGroup) findViewById(R.id.radioOption);
        img_popup=(ImageView)findViewById(R.id.option_ImageView);

        // This is the only place the ad is loaded.
        backPressInterstitial = new InterstitialAd(MainActivity.this);
        backPressInterstitial.setAdUnitId(getResources().getString(R.string.adid));
        backPresAdRequest = new AdRequest.Builder().build();
        backPressInterstitial.loadAd(backPresAdRequest);

        // With the year first and zero-padded fields, sorting these strings as text orders them by
        // date, which ByDate depends on.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        pm = getPackageManager();
        // Flags 0 asks for every installed package with basic info; system packages are filtered
        // out by the FLAG_SYSTEM bit below.
        packages = pm.getInstalledPackages(0);
        i=0;
        boolean isSystemApp;
        // count only user-installed apps
        for (PackageInfo packageInfo : packages) {
            isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystemApp != true) {
                size++;
            }
        }
        // Every per-app array and its Temp twin gets exactly size slots. If a package throws while
        // showList is filling, its slot stays null.
        shareApk_imageId = new Integer[size];
        shareApk_appname_strg_array = new String[size];
        shareApk_appsize_array = new String[size];
        shareApk_appdate_string_array = new String[size];
        drawable = new Drawable[size];
        share_Apk_pakage_name = new String[size];
        shareApk_selected = new Integer[size];

        shareApk_imageIdTemp = new Integer[size];
        shareApk_appnameTemp = new String[size];
        shareApk_appsizeTemp = new String[size];
        shareApk_appdateTemp = new String[size];
        drawableTemp = new Drawable[size];
        shareApk_packagenameTemp = new String[size];
        shareApk_selectedTemp = new Integer[size];
        // SortListCalledBol is still false here, so this call fills the arrays from packages.
        showList();
        // "Item" holds the dialog index 0-3, and this switch must keep the same mapping as
        // FunctionSortOptions. Any other value leaves sortType empty, and SortList then does
        // nothing.
        SharedPreferences pref = getSharedPreferences("AUTHENTICATION_FILE_NAME", MODE_PRIVATE);
        int sortItem=pref.getInt("Item",0);
        switch (sortItem) {
            case 0:
                sortType = "AtoZ";
                break;
            case 1:
                sortType = "ZtoA";
                break;
            case 2:
                sortType = "DtoM";
                break;
            case 3:
                sortType = "MtoD";
                break;
        }
        // Sorts the freshly filled arrays by the stored order; the sort then calls showList() again
        // to rebind the list.
        SortList();
        // The overflow image opens the popup menu with the help, rate, more apps and privacy
        // entries.
        img_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // When the ad is ready, the quit dialog waits until the ad closes; otherwise it appears at
        // once.
        if (backPressInterstitial.isLoaded()) {
            backPressInterstitial.show();
            backPressInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    QuitDialogAlert();
                }
            });
        } else {
            QuitDialogAlert();
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Clearing the flag means a SortList reached through reloadList sorts directly instead of
        // opening the dialog. onResume also runs right after onCreate, where SortListCalledBol is
        // already true and no reload is pending, so only showList runs.
        OnshareApk_btnSortBol=false;
        // The rebuild happens only after a sort has run and an uninstall was launched from a row,
        // since the app count may have changed.
        if(SortListCalledBol==true) {
            if (shareApk_reloadBol == true) {
                // The field still holds the old count, so it must be zeroed before recounting or
                // the new arrays would be too long.
                size = 0;
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                pm = getPackageManager();
                packages = pm.getInstalledPackages(0);
                i = 0;
                boolean isSystemApp;
                for (PackageInfo packageInfo : packages) {
                    isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (isSystemApp != true) {
                        size++;
                    }
                }
                shareApk_imageId = new Integer[size];
                shareApk_appname_strg_array = new String[size];
                shareApk_appsize_array = new String[size];
                shareApk_appdate_string_array = new String[size];
                drawable = new Drawable[size];
                share_Apk_pakage_name = new String[size];
                shareApk_selected = new Integer[size];

                shareApk_imageIdTemp = new Integer[size];
                shareApk_appnameTemp = new String[size];
                shareApk_appsizeTemp = new String[size];
                shareApk_appdateTemp = new String[size];
                drawableTemp = new Drawable[size];
                shareApk_packagenameTemp = new String[size];
                shareApk_selectedTemp = new Integer[size];
                // reloadList refills the arrays whatever SortListCalledBol says and then sorts
                // them.
                reloadList();
            }
        }
        // With SortListCalledBol set, this only rebinds the adapter and listeners over the current
        // arrays.
        showList();
    }

    private void showList() {

        // Views are looked up again on every call because showList is reentered from the sort
        // routines and from onResume.
        btn_Share=(Button)findViewById(R.id.button1);
        ckb_all=(CheckBox)findViewById(R.id.ckb_all);
        // Filling starts again from slot 0.
        i=0;
        boolean isSystemApp;
        // showList() fills the arrays only before the first SortList. Once SortListCalledBol is
        // set it just rebinds the adapter and listeners, so the order left by ByName() or ByDate()
        // is kept when they call back in here.
        if(!SortListCalledBol) {
            for (PackageInfo packageInfo : packages) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    isSystemApp = true;
                } else {
                    try {
                        isSystemApp = false;
                    } catch (Exception e) {
                        continue;
                    }
                }
                if (isSystemApp != true) {
                    try {
                        // If the package can no longer be found, this throws, and the empty catch
                        // skips the app without advancing i, so the filled slots stay contiguous.
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
                        File file = new File(applicationInfo.publicSourceDir);
                        shareApk_appname_strg_array[i] = packageInfo.applicationInfo.loadLabel(pm).toString();
                        shareApk_appnameTemp[i] = shareApk_appname_strg_array[i];
                        share_Apk_pakage_name[i] = packageInfo.packageName;
                        shareApk_selected[i] = -1;
                        drawable[i] = packageInfo.applicationInfo.loadIcon(pm);
                        // The size is computed from the APK file length. Bytes are divided by 1024
                        // to get KB, and sizes of 1024 KB or more are divided again into MB. For
                        // example, 512000 bytes gives "500.00KB", and 5242880 bytes gives 5120 KB,
                        // then "5.00MB".
                        f = (double) file.length();
                        f = f / 1024;
                        if (f < 1024) {
                            shareApk_appsize_array[i] = String.format("%.02f", f) + "KB";
                            shareApk_appsizeTemp[i] = String.format("%.02f", f) + "KB";
                        } else {
                            f = f / 1024;
                            shareApk_appsize_array[i] = String.format("%.02f", f) + "MB";
                            shareApk_appsizeTemp[i] = String.format("%.02f", f) + "MB";
                        }
                        // The "/" + i suffix makes dates from the same day distinct; for example,
                        // the app filled at index 3 gets a value ending in "/3".
                        shareApk_appdate_string_array[i] = formatter.format(new Date((packageInfo).firstInstallTime)) + "/" + i;
                        shareApk_appdateTemp[i] = formatter.format(new Date((packageInfo).firstInstallTime)) + "/" + i;
                        i++;
                    } catch (Exception e) {
                    }
                }
            }
        }
        else if(SortListCalledBol==true) {

        }
        // A new adapter is built on every call. The rows read the activity arrays by position, so
        // whatever order the arrays are in is the order the list shows.
        list = (ListView) findViewById(R.id.listView1);
        adapter = new CustomList(MainActivity.this, shareApk_appname_strg_array,shareApk_appsize_array,shareApk_appdate_string_array,shareApk_imageId,shareApk_selected  );
        list.setSelector(R.drawable.custom_slctr);
        list.setAdapter(adapter);
        list.setTextFilterEnabled(true);
        adapter.notifyDataSetChanged();
        list.invalidateViews();
        // Plain row clicks do nothing; selection is toggled by the checkbox and by the title,
        // icon, date and size views inside each row.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
            }

        });
        // A long press opens the per-app action dialog; returning true consumes the press so no
        // plain click follows.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.FunctionLongClickOptions(position);
                return true;
            }
        });
        // Sharing works like the back button: show the ad if it is ready and share after it
        // closes, otherwise share immediately.
        btn_Share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (backPressInterstitial.isLoaded()) {
                    backPressInterstitial.show();
                    backPressInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            share_btn_ftn();
                        }
                    });
                } else {
                    share_btn_ftn();
                }
            }

        });
        // The flag makes SortList open the dialog. Once a sort has happened and no reload is
        // pending, reloadList refills the arrays in package order first, which also resets every
        // selection flag to -1, and then reaches SortList with the flag still set.
        shareApk_btnSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnshareApk_btnSortBol=true;
                if(SortListCalledBol==false) {
                    SortList();
                }
                else  {
                    if(SortListCalledBol==true && shareApk_reloadBol==false) {
                        reloadList();
                    }
                    else {
                        SortList();
                    }
                }
            }

        });
        // Shows the count from before the rows are drawn; getView updates the label again as rows
        // appear.
        btn_Share.setText("Share (" + shareApk_Count + ")");
        // Toggling select-all records a bulk action and rebuilds the adapter, so the next getView
        // applies it. CustomList keeps only the context and the name array, so the other arguments
        // passed here do not change what the rows show.
        ckb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAllAction = 1;
                } else {
                    selectAllAction = 3;
                }
                if (selectAllAction == 1) {
                    adapter = new CustomList(MainActivity.this, shareApk_appname_strg_array,shareApk_appdate_string_array,shareApk_appdate_string_array,shareApk_imageId,shareApk_imageId  );
                    list = (ListView) findViewById(R.id.listView1);
                    list.setAdapter(adapter);
                    list.setTextFilterEnabled(true);

                } else if(selectAllAction==3) {
                    adapter = new CustomList(MainActivity.this, shareApk_appname_strg_array,shareApk_appdate_string_array,shareApk_appdate_string_array,shareApk_imageId,shareApk_imageId);
                    list = (ListView) findViewById(R.id.listView1);
                    list.setAdapter(adapter);
                    list.setTextFilterEnabled(true);
                }
            }
        });

    }

    private void share_btn_ftn() {
        // First pass: checks whether at least one app is ticked before building any intent.
        for(int index = 0;index<shareApk_selected.length;index++)
        {
            if(shareApk_selected[index] == 1) {
                openaction = true;
            }
        }
        if(openaction) {
            Intent sendIntent = null;
            ArrayList<Uri> uris = null;
            String sAux ="";
            Intent i=null;
            // The checked radio button's label decides the mode: a label containing "Apk" sends
            // the installed APK files; anything else sends one text message of store links.
            int shareApk_selectedId = radioOptionGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) findViewById(shareApk_selectedId);
            if(radioButton.getText().toString().contains("Apk")) {
                uris = new ArrayList<Uri>();
                sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // APK mode sends several files in one intent, tagged with the Android package
                // archive MIME type.
                sendIntent.setType("application/vnd.android.package-archive");

            }
            else {
                i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Android Applications'");
                sAux = "\nLet me recommend you this application\n\n";
            }
            // Any exception for one index is swallowed, which leaves that app out of the share and
            // moves on to the next index.
            for(int i2 = 0; i2 <packages.size();i2++) {
                try {
                    if (shareApk_selected[i2] == 1) {
                        if(radioButton.getText().toString().contains("Apk")) {
                            // The subject is set to the app name and then replaced by a generic
                            // subject for any index above 0, so the app name survives only when
                            // index 0 is the sole selection.
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareApk_appname_strg_array[i2]);
                            if (i2 > 0) {
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Applications");
                            }
                            ApplicationInfo app = getPackageManager().getApplicationInfo(share_Apk_pakage_name[i2], 0);
                            // Shares the installed APK itself, as a file Uri built from the
                            // package's publicSourceDir.
                            uris.add(Uri.fromFile(new File(app.publicSourceDir)));
                        }
                        else{
                            // Each selected app appends a store link, and EXTRA_TEXT is put again
                            // each time, so the last put carries the whole list.
                            sAux = sAux + "https://play.google.com/store/apps/details?id=" + share_Apk_pakage_name[i2]+"\n\n";
                            i.putExtra(Intent.EXTRA_TEXT, sAux);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Both modes go through a chooser, so the user picks the receiving app.
            if(radioButton.getText().toString().contains("Apk")) {
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(sendIntent, null));
            }
            else{
                startActivity(Intent.createChooser(i, "Choose one"));
            }
        }
        // nothing selected
        else if(!openaction){
            // Reached when no row has the value 1, including the case where nothing has been
            // touched since filling (all -1).
            Toast.makeText(getApplicationContext(),"Please Select any App for sharing ",Toast.LENGTH_SHORT).show();
        }
        // Reset so the next press checks the selection again from scratch.
        openaction=false;
    }

    /**
     * Refills the per-app arrays in package order without checking SortListCalledBol, then sorts
     * them. The arrays are not resized here, so callers that expect a different app count must
     * reallocate them first, as onResume does.
     */
    private void reloadList() {
        btn_Share=(Button)findViewById(R.id.button1);
        ckb_all=(CheckBox)findViewById(R.id.ckb_all);
        i=0;
        boolean isSystemApp;
        for (PackageInfo packageInfo: packages) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystemApp = true;
            } else {
                try {
                    isSystemApp = false;
                } catch (Exception e) {
                    continue;
                }
            }
            if(isSystemApp!=true) {
                try {
                    // Unlike showList, this reads the ApplicationInfo already in the PackageInfo
                    // instead of querying the PackageManager again.
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    File file = new File(applicationInfo.publicSourceDir);
                    shareApk_appname_strg_array[i]=packageInfo.applicationInfo.loadLabel(pm).toString();
                    shareApk_appnameTemp[i]=shareApk_appname_strg_array[i];
                    share_Apk_pakage_name[i]=packageInfo.packageName;
                    shareApk_selected[i]=-1;
                    drawable[i] =packageInfo.applicationInfo.loadIcon(pm);
                    // This local value shadows the field f; the KB/MB arithmetic is the same as in
                    // showList.
                    Double f = (double)file.length();
                    f=f/1024;
                    if(f<1024)
                    {
                        shareApk_appsize_array[i]=String.format("%.02f",f)+"KB";
                        shareApk_appsizeTemp[i]=String.format("%.02f",f)+"KB";
                    }
                    else
                    {
                        f=f/1024;
                        shareApk_appsize_array[i]=String.format("%.02f",f)+"MB";
                        shareApk_appsizeTemp[i]=String.format("%.02f",f)+"MB";
                    }
                    // Same "/" + index suffix as in showList(), needed for the one-to-one match in
                    // ByDate.
                    shareApk_appdate_string_array[i] = formatter.format(new Date((packageInfo).firstInstallTime))+"/"+i;
                    shareApk_appdateTemp[i] = formatter.format(new Date((packageInfo).firstInstallTime))+"/"+i;
                    i++;
                } catch (Exception e) {
                }
            }
        }
        // Cleared before sorting, so the sort button and onResume stop treating a reload as
        // pending.
        shareApk_reloadBol=false;
        SortList();
    }
    protected void SortList() {
        // sortType is read once, so the dispatch below uses the value current at entry.
        String Sortby=sortType;
        // From here on, showList only rebinds and no longer overwrites the sorted arrays.
        SortListCalledBol=true;
        // The sort button's request takes priority. The flag is cleared before the dialog opens,
        // so the dialog's own sort calls and later SortList calls sort directly.
        if(OnshareApk_btnSortBol)
        {
            OnshareApk_btnSortBol=false;
            FunctionSortOptions();
        }
        else if(Sortby.equalsIgnoreCase("AtoZ") || Sortby.equalsIgnoreCase("ZtoA")) {
            ByName();
        }
        else if(Sortby.equalsIgnoreCase("KBtoMB") || Sortby.equalsIgnoreCase("MBtoKB")){
            BySize();
        }
        else if(Sortby.equalsIgnoreCase("DtoM") || Sortby.equalsIgnoreCase("MtoD")) {
            ByDate();
        }
    }
    /**
     * Shows the four sort choices with the stored one preselected. Picking one sorts at once,
     * saves its index for the next launch, and closes the dialog.
     */
    protected void FunctionSortOptions() {

        // The position of each label is the stored index: 0 and 1 are name ascending and
        // descending, 2 and 3 are date ascending and descending, matching the switch in onCreate.
        CharSequence[] items = new CharSequence[]

                {
                        "By Name Ascending", "By Name Descending", "By Date Ascending", "By Date Descending"

                };


        SharedPreferences pref = getSharedPreferences("AUTHENTICATION_FILE_NAME", MODE_PRIVATE);
        int sortItem=pref.getInt("Item",0);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setTitle("Sort Apps List");

        // sortItem preselects the stored choice.
        builder.setSingleChoiceItems(items, sortItem, new DialogInterface.OnClickListener() {

            // The item index is the position in the list above.
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        sortType = "AtoZ";
                        ByName();
                        break;
                    case 1:
                        sortType = "ZtoA";
                        ByName();
                        break;
                    case 2:
                        sortType = "DtoM";
                        ByDate();
                        break;
                    case 3:
                        sortType = "MtoD";
                        ByDate();
                        break;
                }

                // Saves the choice under "Item", which onCreate reads to restore the order on the
                // next launch.
                SharedPreferences preferences = getSharedPreferences("AUTHENTICATION_FILE_NAME",MODE_WORLD_WRITEABLE);
                SharedPreferences.Editor edit= preferences.edit();
                edit.putInt("Item",item);
                edit.apply();
                // The field is assigned by create() below before the dialog is shown, so it is set
                // before any click can arrive.
                shareApk_sortDialog.dismiss();

            }
        });

        shareApk_sortDialog = builder.create();

        shareApk_sortDialog.show();

    }
    protected void ByName()
    {
        // The == checks below hold only while sortType is set from string literals, as every
        // assignment shown does, since Java interns equal literals.
        String Sortby=sortType;
        MyComparator icc = new MyComparator();

        if (Sortby == "AtoZ") {
            // Ascending case-insensitive order uses MyComparator; the descending branch reverses
            // String.CASE_INSENSITIVE_ORDER.
            Arrays.sort(shareApk_appname_strg_array, icc);
        } else if (Sortby == "ZtoA") {
            Arrays.sort(shareApk_appname_strg_array, Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));
        }
        // For each old index, finds where the same name moved and copies the other columns from
        // the old index to that new slot in the Temp arrays. Matching uses == on the String
        // references, not their text. For example, old names [b, a, c] sort to [a, b, c]; old
        // index 0 ("b") is found at 1, so its size, date, icon and package go to Temp slot 1.
        for(int index1sort=0;index1sort<shareApk_appname_strg_array.length;index1sort++)
        {
            for(int index2sort=0;index2sort<shareApk_appname_strg_array.length;index2sort++)
            {
                if(shareApk_appnameTemp[index1sort]==shareApk_appname_strg_array[index2sort])
                {
                    System.arraycopy(shareApk_imageId, index1sort, shareApk_imageIdTemp, index2sort, 1);
                    System.arraycopy(shareApk_appsize_array, index1sort, shareApk_appsizeTemp, index2sort, 1);
                    System.arraycopy(shareApk_appdate_string_array, index1sort, shareApk_appdateTemp, index2sort, 1);
                    System.arraycopy(drawable, index1sort, drawableTemp, index2sort, 1);
                    System.arraycopy(share_Apk_pakage_name, index1sort, shareApk_packagenameTemp, index2sort, 1);
                    // Setting the index to the length ends the inner scan after the first match.
                    index2sort = shareApk_appname_strg_array.length;
                }
            }
        }
        // Copies the rearranged columns back into the live arrays the adapter reads; every array
        // has length size.
        System.arraycopy(shareApk_imageIdTemp, 0, shareApk_imageId, 0, shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_appsizeTemp, 0, shareApk_appsize_array, 0, shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_appdateTemp, 0, shareApk_appdate_string_array, 0, shareApk_packagenameTemp.length);
        System.arraycopy(drawableTemp,0,drawable,0,shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_packagenameTemp, 0, share_Apk_pakage_name, 0, shareApk_packagenameTemp.length);
        showList();
    }

    /**
     * Same rearrange-and-copy-back scheme as ByName, keyed on the size text, and it moves the
     * names too. Rows are matched by equalsIgnoreCase on that text.
     */
    protected void BySize() {
        String Sortby = sortType;

        if (Sortby == "KBtoMB") {
            // Plain Arrays.sort orders the size strings by their characters.
            Arrays.sort(shareApk_appsize_array );
        } else if (Sortby == "MBtoKB") {
            Arrays.sort(shareApk_appsize_array, Collections.reverseOrder());
        }
        for (int index1sort = 0; index1sort < shareApk_appname_strg_array.length; index1sort++) {
            for (int index2sort = 0; index2sort < shareApk_appname_strg_array.length; index2sort++) {
                if (shareApk_appsizeTemp[index1sort].equalsIgnoreCase(shareApk_appsize_array[index2sort])) {
                    System.arraycopy(shareApk_imageId, index1sort, shareApk_imageIdTemp, index2sort, 1);
                    System.arraycopy(shareApk_appname_strg_array, index1sort, shareApk_appnameTemp, index2sort, 1);
                    System.arraycopy(shareApk_appdate_string_array, index1sort, shareApk_appdateTemp, index2sort, 1);
                    System.arraycopy(drawable, index1sort, drawableTemp, index2sort, 1);
                    System.arraycopy(share_Apk_pakage_name, index1sort, shareApk_packagenameTemp, index2sort, 1);
                    index2sort = shareApk_appname_strg_array.length;
                }
            }
        }
        System.arraycopy(shareApk_imageIdTemp, 0, shareApk_imageId, 0, shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_appnameTemp, 0, shareApk_appname_strg_array, 0, shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_appdateTemp, 0, shareApk_appdate_string_array, 0, shareApk_packagenameTemp.length);
        System.arraycopy(drawableTemp,0,drawable,0,shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_packagenameTemp, 0, share_Apk_pakage_name, 0, shareApk_packagenameTemp.length);
        showList();
    }

    /**
     * Sorts the date strings and carries the other columns along. The "/index" suffix makes each
     * date string unique, so the text match pairs each old row with exactly one new slot.
     */
    protected void ByDate() {
        String Sortby=sortType;
        MyComparator icc = new MyComparator();

        if (Sortby == "DtoM") {
            // Because of the yyyy-MM-dd layout, ascending text order is oldest install first; apps
            // installed on the same day are ordered by their suffix text.
            Arrays.sort(shareApk_appdate_string_array, icc);
        } else if (Sortby == "MtoD") {
            Arrays.sort(shareApk_appdate_string_array, Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));
        }
        for(int index1sort=0;index1sort<shareApk_appname_strg_array.length;index1sort++)
        {
            for(int index2sort=0;index2sort<shareApk_appname_strg_array.length;index2sort++)
            {
                if(shareApk_appdateTemp[index1sort].equalsIgnoreCase(shareApk_appdate_string_array[index2sort] ))
                {
                    System.arraycopy(shareApk_imageId, index1sort, shareApk_imageIdTemp, index2sort, 1);
                    System.arraycopy(shareApk_appsize_array, index1sort, shareApk_appsizeTemp, index2sort, 1);
                    System.arraycopy(shareApk_appname_strg_array, index1sort, shareApk_appnameTemp, index2sort, 1);
                    System.arraycopy(drawable, index1sort, drawableTemp, index2sort, 1);
                    System.arraycopy(share_Apk_pakage_name, index1sort, shareApk_packagenameTemp, index2sort, 1);
                    index2sort = shareApk_appname_strg_array.length;
                }
            }
        }
        System.arraycopy(shareApk_imageIdTemp, 0, shareApk_imageId, 0, shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_appsizeTemp, 0, shareApk_appsize_array, 0, shareApk_packagenameTemp.length);
        // Names are copied back as well, so shareApk_appnameTemp, which received the same values,
        // now follows the date order.
        System.arraycopy(shareApk_appnameTemp, 0, shareApk_appname_strg_array, 0, shareApk_packagenameTemp.length);
        System.arraycopy(drawableTemp,0,drawable,0,shareApk_packagenameTemp.length);
        System.arraycopy(shareApk_packagenameTemp, 0, share_Apk_pakage_name, 0, shareApk_packagenameTemp.length);
        showList();
    }

    /**
     * Orders strings with compareToIgnoreCase, so letter case does not affect name or date order.
     */
    class MyComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }
    }

    /**
     * Exit confirmation: YES finishes the activity, NO just closes the dialog, and RATE US opens
     * this app's store page.
     */
    protected void QuitDialogAlert()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Exit !!!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton("RATE US", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tries the market: scheme first and falls back to the web store page if no
                // installed activity handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        builder.create().show();
    }

    /**
     * Inflates the overflow menu and routes each item: help screen, this app's store page, a store
     * search, or the privacy page in a browser.
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Intent ii;
                switch (menuItem.getItemId()) {
                    case R.id.action_how_to:
                        ii = new Intent(MainActivity.this, HowToActivity.class);
                        startActivity(ii);
                        // Returning true marks the menu item as handled; unknown ids fall through
                        // to false.
                        return true;
                    case R.id.action_add_favourite:
                        // Same store-page intent with web fallback as the RATE US button in
                        // QuitDialogAlert.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        return true;
                    case R.id.action_play_next:
                        Intent sw=new Intent(Intent.ACTION_VIEW);
                        sw.setData(Uri.parse("market://search?q=pub:Example Publisher"));
                        startActivity(sw);
                        return true;

                    case R.id.action_privacy:
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps-publisher.example/privacy-policy.html"));
                        startActivity(browserIntent);

                        return true;

                    default:
                }

                return false;
            }
        });

        popup.show();
    }

    /**
     * Row adapter over the name array. ArrayAdapter takes its item count from the array passed to
     * super, while sizes, dates, icons, packages and selection flags are read directly from the
     * activity fields by position. That is why the sort routines rearrange those fields in place.
     */
    public class CustomList extends ArrayAdapter<String> {
        private final Activity context;
        /**
         * Holds the same array reference that was handed to super, which is used for the row title
         * and the dialog title.
         */
        private final String[] shareApk_appname_strg_array;

        public CustomList(Activity context,
                          String[] shareApk_appname_strg_array,String[] shareApk_appsize_array, String[] shareApk_appdate_string_array, Integer[] shareApk_imageId,Integer[] shareApk_selected) {
            super(context, R.layout.list_single, shareApk_appname_strg_array);

            this.context = context;
            this.shareApk_appname_strg_array = shareApk_appname_strg_array;

        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call instead of reusing the given view, so all
            // listeners below are attached fresh for each row drawn.
            View rowView = inflater.inflate(R.layout.list_single, null, true);
            final ViewHolder holder = new ViewHolder();
            holder.txtTitle = (TextView) rowView.findViewById(R.id.txt);
            holder.imageView = (ImageView) rowView.findViewById(R.id.img);
            holder.chb = (CheckBox) rowView.findViewById(R.id.checkBox1);
            holder.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
            holder.txtSize = (TextView) rowView.findViewById(R.id.txtSize);
            holder.bmb2 = (BoomMenuButton) rowView.findViewById(R.id.bmb2);


            // Keeps the child views from taking focus away from the list row.
            holder.chb.setFocusable(false);
            holder.imageView.setFocusable(false);
            holder.txtTitle.setFocusable(false);
            holder.txtDate.setFocusable(false);
            holder.txtSize.setFocusable(false);

            // One builder is added per piece of the menu, in order, so the index passed to
            // onClicked is the builder's position. Indices 0 to 3 carry the same actions as
            // FunctionLongClickOptions.
            holder.bmb2.clearBuilders();
            for (int i = 0; i < holder.bmb2.getPiecePlaceEnum().pieceNumber(); i++) {
                holder.bmb2.addBuilder(BuilderManager.getHamButtonBuilder());
            }

            holder.bmb2.setOnBoomListener(new OnBoomListener() {
              @Override
              public void onBackgroundClick() {

              }

              @Override
              public void onBoomWillHide() {

              }

              @Override
              public void onBoomDidHide() {

              }

              @Override
              public void onBoomWillShow() {

              }

              @Override
              public void onBoomDidShow() {

              }

              @Override
              public void onClicked( int index, BoomButton boomButton ) {
                if (index == 0) {
                        // position is captured when the row is drawn, so the package is looked up
                        // at that index when the button is tapped.
                        String appPackageName = share_Apk_pakage_name[position];
                  try {
                          MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                      } catch (ActivityNotFoundException e) {
                          MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                      }
                } else if (index == 1) {
                        PackageManager manager = MainActivity.this.getPackageManager();
                  try {
                          Intent i = manager.getLaunchIntentForPackage(MainActivity.this.share_Apk_pakage_name[position]);
                          // A package with no launcher activity gets a null intent, which is
                          // turned into NameNotFoundException so the single catch ignores both
                          // cases.
                          if (i == null) {
                          throw new PackageManager.NameNotFoundException();
                          }
                          i.addCategory(Intent.CATEGORY_LAUNCHER);
                          MainActivity.this.startActivity(i);
                      } catch (PackageManager.NameNotFoundException e2) {
                      }
                } else if (index == 2) {
                        // The reload flag is set before the uninstall screen opens, so onResume
                        // rebuilds the list when the user comes back.
                        shareApk_reloadBol = true;
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:" + MainActivity.this.share_Apk_pakage_name[position]));
                        MainActivity.this.startActivity(intent);
                    } else if (index == 3) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + MainActivity.this.share_Apk_pakage_name[position]));
                        MainActivity.this.startActivity(intent);
                    }

              }
          });

            // The checkbox is restored from the stored flag before its listener is attached, so
            // these setChecked calls do not change the count. A value of -1 leaves the layout's
            // default state.
            if (shareApk_selected[position] == 1) {
                holder.chb.setChecked(true);
            } else if (shareApk_selected[position] == 0) {
                holder.chb.setChecked(false);
            }
            // selectAllAction is a pending bulk action: 1 selects all, 3 clears all, 2 means none.
            // It overrides the stored state for the row being drawn.
            if (selectAllAction == 1) {
                holder.chb.setChecked(true);
                shareApk_selected[position] = 1;
            } else if (selectAllAction == 3) {
                holder.chb.setChecked(false);
                shareApk_selected[position] = 0;
            }
            // User toggles keep the running count, the button label and the row's flag in step.
            holder.chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        shareApk_Count = shareApk_Count + 1;
                        btn_Share.setText("Share (" + shareApk_Count + ")");
                        shareApk_selected[position] = 1;
                    } else {
                        shareApk_Count = shareApk_Count - 1;
                        btn_Share.setText("Share (" + shareApk_Count + ")");
                        shareApk_selected[position] = 0;
                    }
                }
            });
            // Title text comes from the adapter's own name array; icon, date and size come from
            // the activity fields at the same index.
            holder.txtTitle.setText(shareApk_appname_strg_array[position]);
            holder.imageView.setBackground(drawable[position]);
            // Only the part before "/" is displayed, which hides the index suffix added for
            // ByDate.
            String[] appsdate = MainActivity.this.shareApk_appdate_string_array[position].split("/");
            holder.txtDate.setText(appsdate[0]);
            holder.txtSize.setText(MainActivity.this.shareApk_appsize_array[position]);
            // Tapping the title, icon, date or size toggles the checkbox, which in turn fires the
            // listener above.
            holder.txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(holder.chb.isChecked())
                    { holder.chb.setChecked(false); }
                    else
                    { holder.chb.setChecked(true); }

                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(holder.chb.isChecked())
                    { holder.chb.setChecked(false); }
                    else
                    { holder.chb.setChecked(true); }

                }
            });
            holder.txtDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(holder.chb.isChecked())
                    { holder.chb.setChecked(false); }
                    else
                    { holder.chb.setChecked(true); }

                }
            });
            holder.txtSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(holder.chb.isChecked())
                    { holder.chb.setChecked(false); }
                    else
                    { holder.chb.setChecked(true); }

                }
            });
            // The count is rebuilt from all size flags rather than trusting the running total, so
            // the label matches the array after every redraw.
            shareApk_Count = 0;
            for (int i = 0; i < size; i++) {
                if (shareApk_selected[i] == 1) {
                    shareApk_Count = shareApk_Count + 1;
                }
            }
            btn_Share.setText("Share (" + shareApk_Count + ")");
            // The first row drawn after a bulk action applies it to the whole selection array and
            // sets selectAllAction back to 2, so later rows and scrolling keep individual choices.
            if (selectAllAction == 1) {
                shareApk_Count = size;
                btn_Share.setText("Share (" + shareApk_Count + ")");
                for (int i = 0; i < size; i++) {
                    shareApk_selected[i] = 1;
                }
                selectAllAction = 2;
            } else if (selectAllAction == 3) {
                shareApk_Count = 0;
                btn_Share.setText("Share (" + shareApk_Count + ")");
                for (int i = 0; i < size; i++) {
                    shareApk_selected[i] = 0;
                }
                selectAllAction = 2;
            }
            // Drawing the last row also ends any pending bulk action.
            if (position == size - 1) {
                selectAllAction = 2;
            }
            return rowView;
        }
        /**
         * Per-app action dialog opened by a long press: store page, launch, uninstall, or system
         * app-info screen for the app at this position.
         */
        protected void FunctionLongClickOptions(final int position) {
            CharSequence[] items = new CharSequence[]
                    {
                            "Open Google Play Link", "Open this App", "Uninstall this App", "Open app info"

                    };

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            // The title is the name at this position in the array the adapter was built with.
            builder.setTitle(shareApk_appname_strg_array[position]);

            builder.setItems(items, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int item) {

                    if (item == 0) {
                        String appPackageName = share_Apk_pakage_name[position];
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    } else if (item == 1) {
                        PackageManager manager = getPackageManager();
                        try {
                            // As in the row menu, a null launch intent is treated like a missing
                            // package and ignored.
                            Intent i = manager.getLaunchIntentForPackage(share_Apk_pakage_name[position]);
                            if (i == null) {
                                throw new PackageManager.NameNotFoundException();
                            }
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(i);
                        } catch (PackageManager.NameNotFoundException e) {

                        }
                    } else if (item == 2) {
                        // Set before starting the uninstall, so onResume reloads the packages on
                        // return.
                        shareApk_reloadBol = true;
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:" + share_Apk_pakage_name[position]));
                        startActivity(intent);
                    } else if (item == 3) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + share_Apk_pakage_name[position]));
                        startActivity(intent);
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        /**
         * Groups one row's views; a new holder is made for each getView call and lives only as
         * long as the listeners that capture it.
         */
        class ViewHolder {
            TextView txtTitle, txtDate, txtSize;
            ImageView imageView;
            CheckBox chb;
            BoomMenuButton bmb2;
        }
    }

}
