package com.calrarix.ingress.ui;

import android.graphics.Bitmap;

import java.io.File;

/** Hears what happens to a portal's photos. */
public interface PortalPhotoListener {

  /**
   * numPhotos is the count after the change.
   */
  void onPhotoCountChanged(int numPhotos);

  void onPhotoLoadFailed(String url);

  void onPhotoLoaded(String url, Bitmap bitmap);

  /** A file is ready for a new photo to be written to. */
  void onPhotoFileReady(File photoFile);

  /**
   * pos is the photo's position in the list.
   */
  void onPhotoReordered(int pos);

  void onPhotoRemoved(int pos);
}
