package com.pelmenex.lib_common.log;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class L {
    /** Appends a line to the log file of this type, in the app's files folder. */
    public static synchronized void file(String message, int type) {
        try (FileWriter writer = new FileWriter(new File(Utils.getApp().getFilesDir(), "log_" + type + ".txt"), true)) {
            writer.write(new Date() + " " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
