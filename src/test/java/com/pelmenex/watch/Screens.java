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
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(200);
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown view whose text is this, or null. */
    static TextView find(View view, CharSequence text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View root, CharSequence text) {
        find(root, text).performClick();
        idle(10);
    }

    /** Collects every event posted on EventBus while registered. */
    public static class Events {
        final List<Object> all = new ArrayList<>();

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Object event) {
            all.add(event);
        }

        <T> List<T> of(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object event : all) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
            return found;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
