/*
 * FileProvider subclass whose helper returns a fixed authority string; the context argument is not
 * read.
 */
package com.obralia.biuapp.utils;

import android.content.Context;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {

	public static String getAuthority(Context context) {
		return "com.obralia.biuframe.fileProvider";
	}
}
