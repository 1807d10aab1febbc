/*
 * Walks the settings area as a signed-in user or as the local guest. It opens the settings and
 * about screens and the screens their rows lead to, taps by text or by id, and checks visibility,
 * started intents, stored preferences, dialogs, copied files and toasts. Each test sets the user
 * through Screens.user before opening a screen, since the screens read the account and unit when
 * they open.
 */
package com.pelmenex.watch;

import static com.pelmenex.watch.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.PathUtils;
import com.pelmenex.awlog.impl.LogConfigImpl;
import com.pelmenex.data_link.data.GlobalUserDataFetcher;
import com.pelmenex.data_link.enumtype.EnumMeasureUnit;
import com.pelmenex.data_link.eventbus.LogOutEventBus;
import com.pelmenex.data_link.user_pre.UserConfig;
import com.pelmenex.data_link.utils.AppConfigUtil;
import com.pelmenex.device_module.device_firmware_upgrade.FirmwareUpgradeActivity;
import com.pelmenex.my_module.R;
import com.pelmenex.my_module.dialog.LogUploadConfirmDialog;
import com.pelmenex.my_module.settingactivity.*;
import com.pelmenex.my_module.useractivity.ChangePwdActivityV2;
import com.pelmenex.my_module.useractivity.LoginActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowsTitleAndBackAndHidesAccountRowsForTheGuest() {
        // AppConfigUtil.localUser as the email makes the guest, for whom the logout and password
        // rows are hidden.
        user(AppConfigUtil.localUser, 1, "Metric");
        Activity guest = open(AppSettingActivityV2.class);
        assertNotNull(find(root(guest), "Settings"));
        assertEquals(View.GONE, guest.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.rl_change_password).getVisibility());
        // The back control is found by its arrow text, and tapping it finishes the screen.
        tap(root(guest), "←");
        assertTrue(guest.isFinishing());

        user("ann@example.com", 1, "Metric");
        Activity member = open(AppSettingActivityV2.class);
        assertEquals(View.VISIBLE, member.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.rl_change_password).getVisibility());
    }

    @Test
    public void settingsRowsOpenTheirScreensWithTheirTitles() {
        user("ann@example.com", 1, "Metric");
        Activity settings = open(AppSettingActivityV2.class);
        // The three arrays are parallel: row i must start screens[i], and that screen must show
        // titles[i].
        int[] rows = {R.id.rl_change_password, R.id.rl_unit, R.id.rl_dfu, R.id.rl_about, R.id.rl_change_skin};
        Class<?>[] screens = {ChangePwdActivityV2.class, UnitSettingActivityV2.class, FirmwareUpgradeActivity.class,
                AboutActivityV2.class, SkinChangedActivity.class};
        String[] titles = {"Change password", "Units", "Firmware upgrade", "About", "Change skin"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent started = shadowOf(settings).getNextStartedActivity();
            if (started == null) { // ARouter starts from the Application
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Opening the real screen with the started intent checks that its title text is shown.
            assertNotNull(titles[i], find(root(open(screens[i].asSubclass(Activity.class), started)), titles[i]));
        }
    }

    @Test
    public void unitScreenStoresTheChosenUnit() {
        user("ann@example.com", 1, "Metric");
        Activity units = open(UnitSettingActivityV2.class);
        // Choosing Imperial stores it as the preferred unit and sets unit_set_status to 1.
        tap(root(units), "Imperial");
        assertEquals(EnumMeasureUnit.Imperial, GlobalUserDataFetcher.INSTANCE.getPreferredMeasureUnit(units));
        assertEquals(1, units.getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE).getInt("unit_set_status", 0));
    }

    @Test
    public void logExportCopiesTheDatabaseAndCloses() throws Exception {
        // The export writes to external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        user("ann@example.com", 1, "Metric");
        // Saving a row makes sure the database file exists to be copied.
        PersonCenterTest.row(1, "Ann", null, 1, 170f, 60f);
        Activity settings = open(AppSettingActivityV2.class);
        settings.findViewById(R.id.rl_log).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogUploadConfirmDialog);
        // The confirm dialog offers OK only.
        assertNull(find(dialog.getWindow().getDecorView(), "Cancel"));
        tap(dialog.getWindow().getDecorView(), "OK");
        // The copy must match the database file byte for byte; the file on disk has a .db suffix
        // and the copy does not.
        File copy = new File(PathUtils.getExternalDocumentsPath() + "/SampleBrand_App/SampleBrand_App/", "healthy_all_in_5.0");
        byte[] database = Files.readAllBytes(new File(app().getDatabasePath("healthy_all_in_5.0") + ".db").toPath());
        assertArrayEquals(database, Files.readAllBytes(copy.toPath()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutAsksWithTheEmailAndClearsTheAccountOnConfirm() {
        user("ann@example.com", 42, "Imperial");
        // A value in a separate preferences file, which logout is expected to clear.
        SharedPreferences blood = app().getSharedPreferences("bloodhistory", Context.MODE_PRIVATE);
        blood.edit().putString("last", "120/80").commit();
        Events events = new Events();
        try {
            Activity settings = open(AppSettingActivityV2.class);
            settings.findViewById(R.id.btn_logout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The question names the account's email.
            assertNotNull(find(dialog.getWindow().getDecorView(), "Log out of ann@example.com?"));
            tap(dialog.getWindow().getDecorView(), "Cancel");
            // Cancel closes the dialog and keeps the screen open.
            assertFalse(dialog.isShowing() || settings.isFinishing());

            settings.findViewById(R.id.btn_logout).performClick();
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
            SharedPreferences user = app().getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE);
            // Confirming resets login and unit status to 0, keeps the uid as prev_uid, empties the
            // bloodhistory file, posts one LogOutEventBus, starts the login screen and finishes
            // settings.
            assertEquals(0, user.getInt("login_status", -1));
            assertEquals(0, user.getInt("unit_set_status", -1));
            assertEquals(42, user.getLong("prev_uid", 0));
            assertTrue(blood.getAll().isEmpty());
            assertEquals(1, events.of(LogOutEventBus.class).size());
            assertEquals(LoginActivityV2.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            assertTrue(settings.isFinishing());
        } finally {
            // Unregisters even when an assertion fails.
            events.stop();
        }
    }

    @Test
    public void aboutShowsVersionOpensStoreAndPrivacy() {
        Activity about = open(AboutActivityV2.class);
        assertNotNull(find(root(about), "1.0"));
        tap(root(about), "Check for updates");
        // The first tap starts a view intent aimed at one store package.
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=com.healthy.zeroner_pro", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // With activity checks on, starting an intent that no activity resolves fails, and the
        // screen shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
        tap(root(about), "Check for updates");
        assertEquals("Google Play is not installed", ShadowToast.getTextOfLatestToast());

        tap(root(about), "Privacy policy");
        // The privacy row starts CustomWebViewActivity; opened with that intent, it shows the
        // title and loads AppConfigUtil.Privacy_Link.
        Activity web = open(CustomWebViewActivity.class, shadowOf(about).getNextStartedActivity());
        assertNotNull(find(root(web), "Privacy policy"));
        WebView page = (WebView) find(root(web), v -> v instanceof WebView);
        assertEquals(AppConfigUtil.Privacy_Link, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void fourLogoTapsWithinASecondTurnLoggingOn() {
        idle(2000); // past the first second of uptime
        Activity about = open(AboutActivityV2.class);
        LogConfigImpl.getInstance().configLogSwitch(false);
        // The 1000 ms pause after the third tap breaks the first run, so three quick taps do
        // nothing. Logging turns on exactly at the seventh tap, the fourth of a run spanning 900
        // ms.
        for (int i = 0; i < 7; i++) { // three taps, then four, 300 ms apart
            about.findViewById(R.id.iv_logo).performClick();
            idle(i == 2 ? 1000 : 300);
            assertEquals(i == 6, LogConfigImpl.getInstance().isLogSwitch());
        }
        // A toast confirms the switch.
        assertEquals("open", ShadowToast.getTextOfLatestToast());
    }
}
