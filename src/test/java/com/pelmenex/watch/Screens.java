/*
 * Holds helpers the tests import statically so they can act through screens. Preferences are
 * written with commit, so they are stored before the next screen reads them. Screens are built
 * through Robolectric and settled by advancing the main looper. The view tree is searched depth
 * first among visible views. Events registers itself with the default EventBus when built, so each
 * use has to be paired with stop.
 */
package com.pelmenex.watch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenex.data_link.user_pre.UserConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the tests do as a user would: set the user's preferences, open screens, tap texts. */
final class Screens {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void user(String email, long uid, String unit) {
        app().getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString("email", email).putLong("uid", uid).putString("measure_unit", unit).commit();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, and 200 ms of looper time then lets work posted at
        // start run.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(200);
        return activity;
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs every task due within that span, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown view that matches, or null. */
    static View find(View view, Predicate<View> match) {
        // A hidden view ends the search of its subtree, and a match is returned only when visible.
        // A matching group is returned before its children are looked at.
        if (view.getVisibility() != View.VISIBLE || match.test(view)) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        }
        // Children are searched in index order, so the first match in depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView find(View root, CharSequence text) {
        // Matches the whole text exactly and gives null when absent; tap then fails with a
        // NullPointerException.
        return (TextView) find(root, v -> v instanceof TextView && text.toString().contentEquals(((TextView) v).getText()));
    }

    static void tap(View root, CharSequence text) {
        find(root, text).performClick();
        // Lets work posted by the click run.
        idle(10);
    }

    /** Collects every event posted on EventBus while registered. */
    public static class Events {
        /**
         * Keeps events in posting order.
         */
        final List<Object> all = new ArrayList<>();

        Events() {
            EventBus.getDefault().register(this);
        }

        /**
         * Subscribing to Object receives every posted event, since EventBus delivers to
         * subscribers of supertypes by default.
         */
        @Subscribe
        public void on(Object event) {
            all.add(event);
        }

        <T> List<T> of(Class<T> type) {
            // Builds a new list on each call, so callers can count without affecting later calls.
            List<T> found = new ArrayList<>();
            all.stream().filter(type::isInstance).forEach(e -> found.add(type.cast(e)));
            return found;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
