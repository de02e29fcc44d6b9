package com.obralia.biuapp.utils;

public class ValueOf {

    /** The number in the text, or 0 when there is none. */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding spaces are allowed, so " 42 " gives 42; "4.2" or a number beyond int
            // range gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
