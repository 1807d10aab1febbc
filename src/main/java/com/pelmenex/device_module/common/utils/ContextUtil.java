package com.pelmenex.device_module.common.utils;

import android.app.Application;

/**
 * The application context for code that runs outside an activity, set by the Application.
 */
public class ContextUtil {
    public static Application app;
}
