/*
 * Builds the shared remind-style dialog with the log-upload tip as its text; everything else comes
 * from DialogRemindStyle.
 */
package com.pelmenex.my_module.dialog;

import android.content.Context;

import com.pelmenex.lib_common.dialog.DialogRemindStyle;
import com.pelmenex.my_module.R;

/** Asks whether to export the log data. */
public class LogUploadConfirmDialog extends DialogRemindStyle {
    public LogUploadConfirmDialog(Context context) {
        super(context, context.getString(R.string.my_module_log_upload_tip));
    }
}
