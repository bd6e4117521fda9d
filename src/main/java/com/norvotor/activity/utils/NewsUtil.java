package com.norvotor.activity.utils;

import android.graphics.drawable.ColorDrawable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Locale;
import java.util.Random;

/**
 * Helpers of the news screens.
 */
public class NewsUtil {

    private static final int[] COLORS = {
            0xffffeead, 0xff93cfb3, 0xfffd7a7a, 0xfffaca5f, 0xff1ba798,
            0xff6aa9ae, 0xffffbf27, 0xffd93947
    };

    private static final Random RANDOM = new Random();

    /**
     * The device's country code in lower case, as the news API's "country" parameter takes it.
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    /**
     * A new drawable of a colour picked at random from a fixed list.
     */
    public static ColorDrawable getRandomDrawbleColor() {
        return new ColorDrawable(COLORS[RANDOM.nextInt(COLORS.length)]);
    }

    /**
     * Writes an ISO-8601 date, as both news APIs give it ("2019-01-15T10:30:00Z" or
     * "2019-01-15T06:12:05-05:00"), in the form "15 Jan 2019, 10:30" and the device's time zone. A
     * date that cannot be parsed is returned as given.
     */
    public static String DateToTimeFormat(String date) {
        try {
            return DateTimeFormat.forPattern("dd MMM yyyy, HH:mm").print(new DateTime(date));
        } catch (IllegalArgumentException e) {
            return date;
        }
    }
}
