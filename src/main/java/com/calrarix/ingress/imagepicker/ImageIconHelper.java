/*
 * Makes an upright copy of a photo for Unity. createImageIcon reads the file's EXIF orientation
 * and sends an empty string when no rotation is needed. Otherwise it decodes a downsampled bitmap
 * through the file's URI, rotates it, and writes it as a JPEG next to the source, named ICON_ plus
 * the source name. It then sends that file's path. Failures reach Unity through makeErrorCallback
 * as "error: " plus the exception message.
 */
package com.calrarix.ingress.imagepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageIconHelper {
  private static final float MAX_SIZE = 1024.0F;
  private static final String ICON_NAME_FORMAT = "ICON_%s";
  private static final int BUILD_VERSION_THRESHOLD = Build.VERSION_CODES.M;

  public ImageIconHelper() {
  }

  static void createImageIcon(@NonNull final String gameObjectName, @NonNull final String callbackName, @NonNull final String filePath) {
    Matrix matrix = new Matrix();
    Context context = UnityPlayer.currentActivity.getApplicationContext();
    int orientation = getExifOrientation(filePath);
    File imageFile = new File(filePath);
    Uri imageUri = null;
    // From API 23 on, the file is read through a content URI from the ".fileprovider" authority,
    // the same one the picker fragment uses; older versions use a file URI.
    if (Build.VERSION.SDK_INT >= BUILD_VERSION_THRESHOLD) {
      imageUri = FileProvider.getUriForFile(
        context,
        context.getPackageName() + ".fileprovider",
        imageFile);
    } else {
      imageUri = Uri.fromFile(imageFile);
    }

    // A 0 from getExifOrientation covers normal, missing, mirrored or unreadable orientation;
    // Unity gets an empty string and no icon is written.
    if (orientation == 0) {
      UnityPlayer.UnitySendMessage(gameObjectName, callbackName, "");
    } else {
      try {
        Bitmap sourceBitmap = decodeSampledBitmapFromStream(imageUri, 1024, 1024, gameObjectName, callbackName);
        float width = (float)sourceBitmap.getWidth();
        float height = (float)sourceBitmap.getHeight();
        matrix.postRotate(orientation);
        // Rotates the whole bitmap by the EXIF angle with filtering on; for 90 or 270 the width
        // and height swap in the result.
        Bitmap iconBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (int)width, (int)height, matrix, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        File iconCacheDir = imageFile.getParentFile();
        String iconFileName = String.format(ICON_NAME_FORMAT, imageFile.getName());
        File iconFile = new File(iconCacheDir, iconFileName);
        // An icon left from an earlier call for the same source is removed so the new one replaces
        // it.
        if (iconFile.exists()) {
          iconFile.delete();
        }

        try (FileOutputStream fos = new FileOutputStream(iconFile)) {
          fos.write(bos.toByteArray());
        }
        UnityPlayer.UnitySendMessage(gameObjectName, callbackName, iconFile.getCanonicalPath());
      } catch (Exception e) {
        makeErrorCallback(e, gameObjectName, callbackName);
      }
    }

  }

  /**
   * Doubles the factor while both halved sides, divided by it, stay at or above the request.
   * Example: 4000x3000 against 1024x1024 gives halves 2000 and 1500. Factor 1 passes; factor 2
   * gives 1000 and 750, below 1024, so 2 is returned and the decode is about 2000x1500. An image
   * already within the request gets 1.
   */
  static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;
    if (height > reqHeight || width > reqWidth) {
      int halfHeight = height / 2;
      for(int halfWidth = width / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
      }
    }

    return inSampleSize;
  }

  public static Bitmap decodeSampledBitmapFromStream(Uri imageUri, int reqWidth, int reqHeight, @NonNull final String gameObjectName, @NonNull final String callbackName) {
    ContentResolver contentResolver = UnityPlayer.currentActivity.getContentResolver();
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // The first pass only fills outWidth and outHeight; the stream is then opened again because
    // decoding consumed it.
    options.inJustDecodeBounds = true;
    Bitmap bitmap = null;

    try (InputStream stream = contentResolver.openInputStream(imageUri)) {
      BitmapFactory.decodeStream(stream, null, options);
    } catch (Exception e) {
      makeErrorCallback(e, gameObjectName, callbackName);
    }

    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;

    try (InputStream stream = contentResolver.openInputStream(imageUri)) {
      bitmap = BitmapFactory.decodeStream(stream, null, options);
    } catch (Exception e) {
      makeErrorCallback(e, gameObjectName, callbackName);
    }

    return bitmap;
  }

  /**
   * Maps the EXIF orientation tag to degrees; a missing tag reads as -1 and, like any unlisted
   * value, becomes 0.
   */
  static int getExifOrientation(@NonNull String imageFilePath) {
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(imageFilePath);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (exif == null) {
      return 0;
    }

    int orientation = -1;
    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
    switch(orientation) {
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 90;
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 270;
      default:
        return 0;
    }
  }

  static void makeErrorCallback(@NonNull Exception e, @NonNull final String gameObjectName, @NonNull final String callbackName) {
    e.printStackTrace();
    UnityPlayer.UnitySendMessage(gameObjectName, callbackName, String.format("error: %s", e.getMessage()));
  }
}
