package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** Stand-in for androidx.viewbinding (Android Gradle plugin's view binding, not served): the root of a binding. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
