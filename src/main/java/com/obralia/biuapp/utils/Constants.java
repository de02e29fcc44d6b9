/*
 * State values compared with Frame.getState() to pick renewal text.
 */
package com.obralia.biuapp.utils;

public class Constants {

    public static final String EXPIRED = "EXPIRED";
    public static final String EXCEED_FLOW ="EXCEED_FLOW";

}
