/*
 * Exercises the personal-centre screens end to end. Each test writes a UserInfoEntity row through
 * LitePal and the account preferences through Screens.user, then opens PersonCenterActivityV2, its
 * nickname editor or a dialog. It acts on the views and checks both the shown texts and the stored
 * row. Rows are keyed by uid, so writing one again replaces the earlier row. The last test also
 * runs an AccountServer and a connected Watch from BluetoothTest, and polls after leaving the
 * screen until the upload and the watch message arrive.
 */
package com.pelmenex.watch;

import static com.pelmenex.watch.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.pelmenex.data_link.enumtype.EnumMeasureUnit;
import com.pelmenex.data_link.user_pre.UserConfig;
import com.pelmenex.host.AccountServer;
import com.pelmenex.host.Watch;
import com.pelmenex.lib_common.date.DateUtil;
import com.pelmenex.my_module.R;
import com.pelmenex.my_module.data.HealthGoalEntity;
import com.pelmenex.my_module.data.UserInfoEntity;
import com.pelmenex.my_module.dialog.WeightDialogV2;
import com.pelmenex.my_module.settingactivity.EditNicknameActivityV2;
import com.pelmenex.my_module.settingactivity.PersonCenterActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    static void row(long uid, String nickname, String birthday, int gender, float height, float weight) {
        UserInfoEntity row = new UserInfoEntity();
        row.setUid(uid);
        row.setNickname(nickname);
        row.setBirthday(birthday);
        row.setGender(gender);
        row.setHeight(height);
        row.setWeight(weight);
        // Updates the row with this uid if there is one and inserts otherwise, so tests can reuse
        // a uid.
        row.saveOrUpdate("uid=?", String.valueOf(uid));
    }

    static UserInfoEntity stored(long uid) {
        // Gives null when no row has this uid.
        return DataSupport.where("uid=?", String.valueOf(uid)).findFirst(UserInfoEntity.class);
    }

    /** The texts of these views, joined by spaces. */
    static String texts(Activity activity, int... ids) {
        // Each id must name a TextView, or the cast throws.
        return Arrays.stream(ids).mapToObj(id -> ((TextView) activity.findViewById(id)).getText()).collect(Collectors.joining(" "));
    }

    static String texts(Dialog dialog, int... ids) {
        // Joins with no separator, unlike the activity form, so "70.3 kg" shows that the unit text
        // carries its own leading space.
        return Arrays.stream(ids).mapToObj(id -> ((TextView) dialog.findViewById(id)).getText()).collect(Collectors.joining());
    }

    @Test
    public void showsTheRowInThePreferredUnitAndCopiesTheUid() {
        user("ann@example.com", 42, "Metric");
        row(42, " ", null, 1, 172.6f, 70.25f);
        Activity metric = open(PersonCenterActivityV2.class);
        // A blank nickname falls back to the account email, and a null birthday shows today's
        // date. Gender 1 reads Male. Height 172.6 is rounded to 173 cm, and weight 70.25 is shown
        // with one decimal as 70.3 kg.
        assertEquals("ann@example.com ann@example.com " + new DateUtil().getY_M_D() + " Male 173 cm 70.3 kg",
                texts(metric, R.id.tv_nickname, R.id.tv_account, R.id.tv_birthday, R.id.tv_gender, R.id.tv_height, R.id.tv_weight));
        // A long press on the uid row copies the uid as plain text and confirms with a toast.
        assertTrue(metric.findViewById(R.id.rl_uid).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());

        user("bo@example.com", 7, "Imperial");
        row(7, "Bo", "1990-05-06", 0, 180f, 80f);
        Activity imperial = open(PersonCenterActivityV2.class);
        // In Imperial, 180 cm is about 70.9 inches and shows as 5'10", so the inches are not
        // rounded up; 80 kg shows as 176 lbs. Gender 0 reads Female and picks the female portrait.
        assertEquals("Bo 7 1990-05-06 Female 5'10\" 176 lbs",
                texts(imperial, R.id.tv_nickname, R.id.tv_uid, R.id.tv_birthday, R.id.tv_gender, R.id.tv_height, R.id.tv_weight));
        ImageView portrait = imperial.findViewById(R.id.iv_portrait);
        assertEquals(R.mipmap.ic_portrait_female_on, shadowOf(portrait.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nicknameIsEditedOnItsOwnScreen() {
        user("ann@example.com", 42, "Metric");
        row(42, "Ann", "1990-05-06", 1, 170f, 60f);
        Activity center = open(PersonCenterActivityV2.class);
        // Tapping the nickname starts the editor for a result, and a cancelled result leaves the
        // stored nickname unchanged.
        center.findViewById(R.id.tv_nickname).performClick();
        Intent edit = shadowOf(center).getNextStartedActivity();
        shadowOf(center).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertEquals("Ann", stored(42).getNickname());

        // The editor is opened with the intent the centre started, and the field is found by its
        // current text. Save finishes with RESULT_OK, and handing that result back makes the
        // centre both show and store the new name.
        Activity editor = open(EditNicknameActivityV2.class, edit);
        find(root(editor), "Ann").setText("Cat");
        tap(root(editor), "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(center).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Cat", texts(center, R.id.tv_nickname));
        assertEquals("Cat", stored(42).getNickname());
    }

    @Test
    public void rowsPickGenderHeightWeightAndBirthday() {
        user("ann@example.com", 42, "Imperial");
        row(42, "Ann", "1990-05-06", 1, 170f, 60f);
        Activity center = open(PersonCenterActivityV2.class);
        center.findViewById(R.id.rl_gender).performClick();
        // List position 1 is Female, as the later checks show, and it is stored as gender 0.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        center.findViewById(R.id.rl_height).performClick();
        AlertDialog height = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(height).getView()).setValue(183);
        height.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        center.findViewById(R.id.rl_weight).performClick();
        WeightDialogV2 weight = (WeightDialogV2) ShadowDialog.getLatestDialog();
        ((SeekBar) weight.findViewById(R.id.seek_bar)).setProgress(1500); // 200 lbs
        weight.dismiss();
        center.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January and the birthday reads 1991-01-02. The idle
        // afterwards lets the save finish before the checks.
        birthday.updateDate(1991, 0, 2);
        birthday.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Female 6'0\" 200 lbs 1991-01-02", texts(center, R.id.tv_gender, R.id.tv_height, R.id.tv_weight, R.id.tv_birthday));
        UserInfoEntity saved = stored(42);
        assertEquals("0 183.0 1991-01-02", saved.getGender() + " " + saved.getHeight() + " " + saved.getBirthday());
        assertEquals(90.7f, saved.getWeight(), 0.05f);
    }

    @Test
    public void weightDialogRunsInTheUnitAndReportsOnEveryClose() {
        // Holds the last weight and unit the listener reported.
        Object[] reported = new Object[2];
        user("ann@example.com", 42, "Metric");
        WeightDialogV2 metric = new WeightDialogV2(app(), 70.25f);
        metric.setWeightSelectedListener((weight, unit) -> {
            reported[0] = weight;
            reported[1] = unit;
        });
        metric.show();
        // The Metric bar has 230 × 5 steps, and progress 0 shows the lowest value, 25.0.
        assertEquals("70.3 kg", texts(metric, R.id.tv_value, R.id.tv_unit));
        SeekBar seekBar = metric.findViewById(R.id.seek_bar);
        assertEquals(230 * 5, seekBar.getMax());
        seekBar.setProgress(0);
        assertEquals("25.0", texts(metric, R.id.tv_value));
        // Dismissing reports the weight in the dialog's unit, here 25 kg as Metric.
        metric.dismiss();
        assertArrayEquals(new Object[]{25f, EnumMeasureUnit.Metric}, reported);

        user("ann@example.com", 42, "Imperial");
        WeightDialogV2 imperial = new WeightDialogV2(app(), 70f);
        // Shares the listener so the same array records the Imperial report.
        imperial.setWeightSelectedListener(metric.getWeightSelectedListener());
        imperial.show();
        // 70 kg opens as 154 lbs on a bar of 510 × 10 steps.
        assertEquals("154 lbs", texts(imperial, R.id.tv_value, R.id.tv_unit));
        assertEquals(510 * 10, ((SeekBar) imperial.findViewById(R.id.seek_bar)).getMax());
        // Cancelling reports too, and the value is about 154.3 (70 × 2.2046), not the 154 shown.
        imperial.cancel();
        assertEquals(154.3f, (Float) reported[0], 0.05f);
        assertEquals(EnumMeasureUnit.Imperial, reported[1]);
    }

    /** Leaves the screen, then waits up to ten seconds until done, for the upload and what follows it. */
    private static void leave(BooleanSupplier done) throws Exception {
        // A fresh screen is set up and then paused and stopped; stopping is what starts the upload
        // here.
        Robolectric.buildActivity(PersonCenterActivityV2.class).setup().pause().stop();
        // Runs at most 500 rounds: each sleep gives the server and Bluetooth threads time, and
        // each idle runs their main-thread callbacks.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(10);
        }
    }

    @Test
    public void leavingUploadsTheRowAndSendsItToTheWatch() throws Exception {
        AccountServer server = new AccountServer(0);
        try {
            Watch watch = BluetoothTest.savedWatch(0, 5);
            BluetoothTest.connect();
            // Points the app's account server at the local server's port.
            app().getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE).edit()
                    .putString("account_server", "http://localhost:" + server.port() + "/").commit();
            user("ann@example.com", 42, "Metric");
            row(42, "Ann", "1990-05-06", 1, 170f, 60.5f);
            HealthGoalEntity goal = new HealthGoalEntity();
            goal.setUid(42);
            goal.saveOrUpdate("uid=?", "42");
            // The upload is checked once the watch has received its message.
            leave(() -> !watch.received.isEmpty());
            JsonObject sent = server.users.get(42L);
            // Gender is sent as a number and the birthday as a full timestamp string.
            assertEquals("Ann 1 60.5 1990-05-06T16:05:20.000+0000", sent.get("nickname").getAsString() + " "
                    + sent.get("gender") + " " + sent.get("weight") + " " + sent.get("birthday").getAsString());
            assertEquals(12L, watch.received.get(0).get(1));
            assertEquals(1L, watch.received.get(0).get(20));

            // Only a fixed two-second wait is possible here, since nothing should arrive;
            // afterwards the server has no row and the watch still has one message.
            user("guest@example.com", 0, "Metric");
            row(0, "Guest", null, 1, 170f, 60f);
            long until = System.currentTimeMillis() + 2000;
            leave(() -> System.currentTimeMillis() > until); // uid 0 is a body that the server can't use
            assertNull(server.users.get(0L));
            assertEquals(1, watch.received.size());

            // With no birthday, the upload has no birthday field and the watch message carries an
            // empty field 19.
            user("cy@example.com", 43, "Metric");
            row(43, "Cy", null, 1, 170f, 60f);
            leave(() -> watch.received.size() > 1);
            assertNull(server.users.get(43L).get("birthday"));
            assertEquals(ByteString.EMPTY, watch.received.get(1).get(19));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
