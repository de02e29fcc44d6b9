package com.pelrovel.banner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
