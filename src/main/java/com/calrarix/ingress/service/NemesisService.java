package com.calrarix.ingress.service;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.calrarix.ingress.ui.PortalPhotoListener;

import java.io.File;
import java.io.IOException;

/** The game's work for its screens. */
public final class NemesisService {

  private static final String TAG = "NemesisService";

  private NemesisService() {
  }

  /**
   * Creates an empty file in the app's pictures folder for a new photo and hands it to the
   * context, a PortalPhotoListener.
   */
  public static void preparePhotoFile(Context context) {
    // The context must implement PortalPhotoListener, or the cast throws.
    try {
      // createTempFile puts a unique part between prefix and suffix; with external storage
      // unavailable the directory is null and the system temp directory is used.
      File photoFile = File.createTempFile("portal_photo_", ".jpg",
          context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
      ((PortalPhotoListener) context).onPhotoFileReady(photoFile);
    } catch (IOException e) {
      // On failure the listener is not called.
      Log.w(TAG, "No file for a new photo", e);
    }
  }
}
