/*
 * Final, memberless class: it holds no state and cannot be subclassed.
 */
package com.obralia.biuapp.config;

public final class PictureConfig {
}
