/*
 * Static helpers reformat date strings, take the text after the last dot of an image URL, and
 * recase a word. They share no state, so they can be called in any order. The stored Context is
 * never read by them.
 */
package com.talromex.sdk.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtills {
    private final Context mContext;

    public CommonUtills(Context context) {
        this.mContext = context;
    }

    /**
     * Parses the input pattern as GMT and formats with the device's default zone. A null input,
     * the literal text "null" or any parse failure all yield "NA".
     */
    public static String getFormattedDate(String time, String inputPattern, String outputPattern) {

        if (time != null && !time.equals("null")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;

            try {
                date = inputFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return "NA";
            }

            return outputFormat.format(date);
        } else {
            return "NA";
        }
    }

    public static String getImageExtension(String imageUrl) {
        String ext = "";
        if (imageUrl != null && imageUrl.contains(".") && imageUrl.split("\\.").length > 0) {
            // Keeps the last dot-separated piece, so "a/b.c.png" gives "png". A URL without a dot
            // returns "".
            ext = imageUrl.split("\\.")[imageUrl.split("\\.").length - 1];
        }
        return ext;
    }

    /**
     * Throws on null or empty input. Otherwise "hELLO" becomes "Hello".
     */
    public static String capitalizeFirstLetter(String input) {
        String firstLetter = input.substring(0, 1).toUpperCase();
        String rest = input.substring(1).toLowerCase();

        return firstLetter + rest;
    }
}
