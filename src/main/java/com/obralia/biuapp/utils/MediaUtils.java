/*
 * Reads sizes, rotation, bitrate, frame rate and location of images and videos. It uses
 * BitmapFactory bounds decoding, EXIF tags and MediaMetadataRetriever, and size readers return
 * {width, height} arrays. Most readers catch errors and return zeros or an empty string, but the
 * rotated width and height readers and the bitrate reader let failures escape. Also decides from
 * byte and day counts whether a Frame is near expiry, and offers a quiet close helper.
 */
package com.obralia.biuapp.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.obralia.biuapp.db.Frame;

import java.io.Closeable;
import java.io.IOException;

public class MediaUtils {

	/**
	 * Returns {0, 0} if the descriptor cannot be opened or decoding throws.
	 */
	public static int[] getImageSize(Context context, Uri uri) {
		ParcelFileDescriptor fileDescriptor = null;
		int[] bitmapSize = new int[2];
		try {
			try {
				fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
				if (fileDescriptor != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Parses only the image header, so no pixel memory is allocated; on a decode
					// error BitmapFactory sets both sizes to -1.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
					bitmapSize[0] = options.outWidth;
					bitmapSize[1] = options.outHeight;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Runs whether or not decoding threw; closeQuietly ignores a null descriptor.
			closeQuietly(fileDescriptor);
		}
		return bitmapSize;
	}

	/**
	 * Get image wide and high from its EXIF data
	 */
	public static int[] getExifImageSize(String path) {

		int[] data = new int[2];

		try {
			ExifInterface exif = new ExifInterface(path);

			// A missing tag yields 1, so a file without size tags gives {1, 1}, while a file that
			// cannot be read gives {0, 0}.
			int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
			int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
			data[0] = width;
			data[1] = height;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
 
	/**
	 * Get video wide and high
	 */
	public static int[] getVideoSizeFromUri(Context context,Uri uri) {

		int[] data = new int[2];

		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(context, uri);

			int width = ValueOf.toInt( mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int height =ValueOf.toInt( mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Both values are set only after both reads succeed, so an exception leaves {0, 0}.
            data[0] = width;
			data[1] = height;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static int[] getVideoSizeFromPath(String path) {

		int[] data = new int[2];

		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(path);

			int width = ValueOf.toInt( mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int height =ValueOf.toInt( mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            data[0] = width;
			data[1] = height;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}


	/**
	 * Video width, swapped with the height when the video is rotated by 90 or 270 degrees.
	 */
	public static int getRotatedWidth(String path) {

		MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
		myRetriever.setDataSource(path);

		String width = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String height = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String rotationValue = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		  
		String widthS=width;
		 
		// Rotation arrives as a string, so it is compared as text. Example: a 1920x1080 video with
		// rotation 90 reports a width of 1080.
		if ("90".equals(rotationValue) || "270".equals(rotationValue)) { 
			widthS=height;
		}
		 
		try {
			myRetriever.release();
		} catch (IOException e) {
			// Newer APIs declare release as throwing IOException; it is rethrown unchecked.
			throw new RuntimeException(e);
		}

		// Unlike the size readers, nothing is caught here: missing width metadata makes parseInt
		// throw NumberFormatException.
		return Integer.parseInt(widthS);
	}

	/**
	 * use {int bt=MediaUtils.getBitrate(mSelectMedia.path);}
	 */
	public static int getBitrate(String path) {
		MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
		myRetriever.setDataSource(path);
		String bitrate = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

		  
		try {
			myRetriever.release();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
 
		return ValueOf.toInt(bitrate);
	}

	/**
	 * use {int fr=MediaUtils.getFrameRate(mSelectMedia.path);}
	 */
	public static int getFrameRate(String path) {
		try {
			MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
			myRetriever.setDataSource(path);
			String fs = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);

			myRetriever.release();
			// Missing capture frame rate makes parseFloat throw, and any failure returns 0; the
			// cast truncates, so 29.97 becomes 29.
			float f=Float.parseFloat(fs);
			return (int) f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * Video height, swapped with the width when the video is rotated by 90 or 270 degrees.
	 */
	public static int getRotatedHeight(String path) {
		MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
		myRetriever.setDataSource(path);

		String width = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String height = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String rotationValue = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
 
		String heightS=height;
		// Same swap as getRotatedWidth: 1920x1080 with rotation 270 reports a height of 1920.
		if ("90".equals(rotationValue) || "270".equals(rotationValue)) { 
			heightS=width;
		}
		 

		try {
			myRetriever.release();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
 
		return Integer.parseInt(heightS);
	}
	/**
	 * Video rotation in degrees (0 when unknown).
	 */
	public static int getVideoRotation(String path) {
		try {
			MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
			myRetriever.setDataSource(path);
			String rotation = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			myRetriever.release();
			// Missing or non-numeric rotation falls into the catch and yields 0.
			return Integer.parseInt(rotation);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * use {String location=MediaUtils.getLocation(mSelectMedia.path);}
	 */
	public static String getLocation(String path) {
		MediaMetadataRetriever myRetriever = null;
		try {
			myRetriever = new MediaMetadataRetriever();
			myRetriever.setDataSource(path);
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable source yields an empty string, the same as a file with no location
			// tag.
			return "";
		}

		String location = myRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);

		return !TextUtils.isEmpty(location) ? location : "";
	}

	public static boolean isAboutToExpire(Frame frame) {
		Long used = frame.getOutBytes();
		long left = frame.getMaxOutBytes() - used;
		try {
			// Integer division floors to whole MiB. Example: max 1024 MiB and used 600 MiB leave
			// 424, so 90 service days gives false and 30 days gives true. 300.9 MiB floors to 300,
			// which is not above 300, so the result is true.
			if (left / (1024 * 1024) > 300 && frame.getServiceInDays() > 60) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// If reading the service days throws, only the 300 MiB rule decides.
			if (left / (1024 * 1024) > 300) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Maps the video rotation to the matching EXIF orientation (6 for 90, 8 for 270, else 0).
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(filepath);
			int orientation = ValueOf.toInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			// Only 90 and 270 map to EXIF values (6 and 8); 0, 180 and unreadable rotations leave
			// 0.
			switch (orientation) {
			case 90:
				degree = ExifInterface.ORIENTATION_ROTATE_90;
				break;
			case 270:
				degree = ExifInterface.ORIENTATION_ROTATE_270;
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return degree;
	}

	/**
	 * Null is skipped, and exceptions from close are swallowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null && (closeable instanceof Closeable)) {
				closeable.close();
			}
		} catch (Exception e) {
		}
	}

  
}
