package com.pelmenex.lib_common.base;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.Subject;

/**
 * An activity whose lifecycle events the Application feeds into this subject.
 */
public interface ActivityLifecycle {
    Subject<ActivityEvent> provideLifecycleSubject();
}
