/*
 * Checks base pieces that the screens rely on under Robolectric: BaseActivity's lifecycle subject
 * and AutoDispose scope, the generated binding for the view-pager dialog layout, and
 * PersonalDataItem's item type and equality.
 */
package com.pelmenex.watch;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.pelmenex.lib_common.base.BaseActivity;
import com.pelmenex.lib_common.databinding.CommonLibViewpageDialogBinding;
import com.pelmenex.my_module.data.PersonalDataItem;
import com.pelmenex.my_module.data.PersonalDataItem.PersonalDataType;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.uber.autodispose.AutoDispose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Adds nothing, so the test sees BaseActivity's own behaviour; it is public and static so
     * Robolectric can instantiate it.
     */
    public static class PlainActivity extends BaseActivity {
    }

    @Test
    public void baseActivityRunsOnTheSkinDelegateAndFeedsItsLifecycle() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class);
        PlainActivity activity = controller.get();
        List<ActivityEvent> seen = new ArrayList<>();
        // Subscribed before setup so CREATE is seen as setup drives the activity.
        activity.provideLifecycleSubject().subscribe(seen::add);
        controller.setup();
        AppCompatDelegate delegate = activity.getDelegate();
        // The delegate is expected to be created once and kept, so repeated calls return the same
        // instance.
        assertSame(delegate, activity.getDelegate());
        activity.setContentView(new TextView(activity)); // AppCompat's theme is required here
        PublishSubject<Integer> stream = PublishSubject.create();
        // Ties a stream that never completes to the activity's scope; while the activity is
        // resumed the stream keeps its observer.
        stream.as(AutoDispose.autoDisposable(activity.scopeProvider)).subscribe();
        assertEquals(List.of(ActivityEvent.CREATE, ActivityEvent.START, ActivityEvent.RESUME), seen);
        assertTrue(stream.hasObservers());

        activity.finish();
        // Driving through pause, stop and destroy must end the events with DESTROY and dispose the
        // subscription, leaving the stream with no observers.
        controller.pause().stop().destroy();
        assertEquals(ActivityEvent.DESTROY, seen.get(seen.size() - 1));
        assertFalse(stream.hasObservers());
    }

    @Test
    public void viewpageDialogBindingFindsEveryViewAndNamesAMissingOne() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        CommonLibViewpageDialogBinding binding = CommonLibViewpageDialogBinding.inflate(inflater);
        // The root is llRootView, the title sits inside dialogText, and the pager and its
        // indicator share one parent.
        assertSame(binding.getRoot(), binding.llRootView);
        assertSame(binding.dialogText, binding.dialogTitle.getParent());
        assertSame(binding.ecgGuideVp.getParent(), binding.ecgIndicator.getParent());

        LinearLayout root = binding.getRoot();
        // Removing a view that bind requires makes bind throw a NullPointerException whose message
        // ends with that view's resource name.
        root.removeView(binding.ecgIndicator);
        try {
            CommonLibViewpageDialogBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/ecg_indicator"));
        }
    }

    @Test
    public void personalDataItemsAreTypedByUiTypeAndEqualByDataType() {
        PersonalDataItem goal = new PersonalDataItem(PersonalDataType.GOAL, 1, 2);
        // getItemType returns what setUiType set. Equality and hashCode follow the
        // PersonalDataType only, so two GOAL items with other numbers are equal, GOAL and HELP are
        // not, and equals(null) is false.
        goal.setUiType(3);
        PersonalDataItem otherGoal = new PersonalDataItem(PersonalDataType.GOAL, 5, 6);
        PersonalDataItem help = new PersonalDataItem(PersonalDataType.HELP, 1, 2);
        assertEquals(3, goal.getItemType());
        assertEquals(goal, otherGoal);
        assertEquals(goal.hashCode(), otherGoal.hashCode());
        assertNotEquals(goal, help);
        assertFalse(goal.equals(null));
    }
}
