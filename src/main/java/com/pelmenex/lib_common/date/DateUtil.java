package com.pelmenex.lib_common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A date; new DateUtil() is now. */
public class DateUtil {
    public enum DateFormater {
        dFyyyyMMdd("yyyy-MM-dd");

        private final String pattern;

        DateFormater(String pattern) {
            this.pattern = pattern;
        }
    }

    private final Date mDate;

    public DateUtil() {
        this(new Date());
    }

    private DateUtil(Date date) {
        mDate = date;
    }

    public static DateUtil parse(String text, DateFormater formater) {
        try {
            return new DateUtil(new SimpleDateFormat(formater.pattern, Locale.US).parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    /** yyyy-MM-dd */
    public String getY_M_D() {
        return new SimpleDateFormat(DateFormater.dFyyyyMMdd.pattern, Locale.US).format(mDate);
    }
}
