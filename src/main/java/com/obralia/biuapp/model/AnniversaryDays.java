package com.obralia.biuapp.model;

/**
 * One anniversary day of the user, as the cloud lists them; the app only counts them.
 */
public class AnniversaryDays {
}
