package com.pelmenex.data_link.eventbus;

import org.greenrobot.eventbus.EventBus;

/** The event that the user logged out. */
public class LogOutEventBus {
    public static void userLogOut() {
        EventBus.getDefault().post(new LogOutEventBus());
    }
}
