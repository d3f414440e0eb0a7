/*
 * Runs a headless Fragment that opens either the camera app or the gallery picker and reports one
 * result string to a Unity game object. onCreateView reads the arguments set by the manager, picks
 * the intent and starts it for a result, and onActivityResult hands the outcome to processResult.
 * A camera shot is written straight to a file created before launch. A gallery pick is checked for
 * a JPEG header and then copied into a new file in the same poiSubmission folder. outputFilePath
 * carries that file's path from createImageFile to processResult, and makeUnityCallback sends the
 * result and then removes the fragment.
 */
package com.calrarix.ingress.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.calrarix.ingress.imagepicker.AndroidImagePickerManager.LOG_TAG;

public class AndroidImagePickerFragment extends Fragment {
    /**
     * Sent to Unity instead of a path when a gallery pick fails the JPEG header check.
     */
    private static final String IMAGE_FORMAT_ERROR = "poi_image_format_error";
    /**
     * Filled with a yyyyMMdd_HHmmss timestamp to form the temp-file prefix; createTempFile adds
     * its own digits after the trailing underscore, so two files made in the same second still get
     * distinct names.
     */
    private static final String IMAGE_NAME_FORMAT = "POISUBMIT_%s_";
    private static final String POI_DIRECTORY = "poiSubmission";
    private static final int BUILD_VERSION_THRESHOLD = Build.VERSION_CODES.M;
    /**
     * Taken from Unity's current activity at construction and used only to remove this fragment
     * once a result has been sent.
     */
    private final FragmentManager fragmentManager;
    private String callbackName;
    /**
     * Canonical path of the latest file from createImageFile; null until one is made, and read by
     * processResult to report, fill or delete that file.
     */
    private String outputFilePath;
    /**
     * Never assigned, so it keeps the default 0, which differs from GALLERY_PICKER's 1;
     * processResult tells the two requests apart by these codes.
     */
    private static int CAMERA_PICKER;
    private String gameObjectName;
    private static int GALLERY_PICKER = 1;

    public AndroidImagePickerFragment() {
        fragmentManager = UnityPlayer.currentActivity.getFragmentManager();
    }

    private static Intent getFromGallery(@NonNull Context context) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Data and type are set together; setType alone would drop the collection URI.
        i.setDataAndType(i.getData(), "image/jpeg");
        // Narrows the pick to JPEGs for pickers that honour EXTRA_MIME_TYPES as well as the intent
        // type.
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg"});
        // Lets the picker side read the returned content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return i;
    }

    private Intent getFromCamera(@NonNull Context context) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles ACTION_IMAGE_CAPTURE, the bare intent is returned and no output file
        // is created.
        if (i.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the file could not be made, the intent goes out without EXTRA_OUTPUT and
            // outputFilePath is left as it was.
            if (photoFile == null) {
                return i;
            }
            Uri photoUri = null;
            // From API 23 on, a content URI from the ".fileprovider" authority is used instead of
            // a file URI; the flags grant read and write access to the camera app.
            if (Build.VERSION.SDK_INT >= BUILD_VERSION_THRESHOLD) {
                photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }

            // The camera app writes the photo to this URI, which is why processResult can report
            // outputFilePath without reading any returned data.
            i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        return i;
    }

    private void startCameraChooser(@NonNull Context context) {
        startActivityForResult(getFromCamera(context), CAMERA_PICKER);
    }

    private void startGalleryChooser(@NonNull Context context) {
        startActivityForResult(getFromGallery(context), GALLERY_PICKER);
    }

    /**
     * Makes an empty .jpeg in a poiSubmission folder under the app's external Pictures directory,
     * creating the folder if needed; it also overwrites outputFilePath, and callers read the new
     * path from that field.
     */
    private File createImageFile() throws IOException {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        String ts = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)).format(new Date());
        String imageFileName = String.format(IMAGE_NAME_FORMAT, ts);
        File poiSubmissionDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                File.separator +
                POI_DIRECTORY);
        poiSubmissionDir.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpeg", poiSubmissionDir);
        outputFilePath = image.getCanonicalPath();
        return image;
    }

    /**
     * Every branch ends in exactly one makeUnityCallback, so each result sends one message and
     * removes the fragment: a file path on success, an empty string on cancel or an unknown code,
     * IMAGE_FORMAT_ERROR for a non-JPEG, or "error: " plus the exception message.
     */
    private void processResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled camera shot leaves behind the empty file made before launch, so it is
            // deleted here.
            if (outputFilePath != null) {
                File picked = new File(outputFilePath);
                if (picked.exists()) {
                    picked.delete();
                }
            }

            makeUnityCallback("", gameObjectName, callbackName);
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PICKER) {
                Log.d(LOG_TAG, "Camera app");
                makeUnityCallback(outputFilePath, gameObjectName, callbackName);
            } else if (requestCode == GALLERY_PICKER) {
                Log.d(LOG_TAG, "Gallery picker");
                Uri uri = data.getData();
                if (uri == null) {
                    Log.d(LOG_TAG, "Selected image is null");
                    makeUnityCallback("", gameObjectName, callbackName);
                    return;
                }

                // The buffered wrapper is needed because isValidJPEG relies on mark and reset.
                try (InputStream is = UnityPlayer.currentActivity.getApplicationContext().getContentResolver().openInputStream(uri);
                     BufferedInputStream bis = new BufferedInputStream(is)) {
                    if (!isValidJPEG(bis)) {
                        Log.d(LOG_TAG, "Selected image is not a valid JPEG");
                        makeUnityCallback(IMAGE_FORMAT_ERROR, gameObjectName, callbackName);
                        return;
                    }

                    // The destination file is made only after the header check passes, so a
                    // rejected pick leaves no file behind.
                    try {
                        createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    File destFile = new File(outputFilePath);
                    try (FileOutputStream os = new FileOutputStream(destFile)) {
                        // Copying starts at the first byte because isValidJPEG rewound the stream
                        // after peeking.
                        copyStream(bis, os);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    makeUnityCallback(String.format("error: %s", e.getMessage()), gameObjectName, callbackName);
                    return;
                }

                makeUnityCallback(outputFilePath, gameObjectName, callbackName);
            } else {
                Log.d(LOG_TAG, "Unhandled activity result");
                makeUnityCallback("", gameObjectName, callbackName);
            }
        } else {
            Log.d(LOG_TAG, "Unhandled activity result");
            makeUnityCallback("", gameObjectName, callbackName);
        }

    }

    /**
     * Peeks at the first two bytes and rewinds, so the caller can still copy the whole stream; any
     * read error counts as not a JPEG.
     */
    public static boolean isValidJPEG(BufferedInputStream bis) {
        try {
            byte[] b = new byte[2];
            bis.mark(3);
            bis.read(b, 0, b.length);
            bis.reset();
            // JPEG data starts with the SOI marker 0xFF 0xD8
            return (b[0] & 255) == 255 && (b[1] & 255) == 216;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends output to the named method on the Unity object, then removes this fragment so each
     * launch serves a single result; the removal commit runs asynchronously.
     */
    private void makeUnityCallback(@NonNull final String output, @NonNull final String gameObjectName, @NonNull final String callbackName) {
        Log.d(LOG_TAG, String.format("output: %s", output));
        UnityPlayer.UnitySendMessage(gameObjectName, callbackName, output);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(this).commit();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, since the
     * callers' try-with-resources do that.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];

        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }

    }

    /**
     * The fragment has no container and no UI, so this callback serves only as the point where the
     * picker is launched; the base class's view, null for a plain Fragment, is returned.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        // Stays empty when no arguments were set, which falls through to the camera default below.
        String pickerType = "";
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.gameObjectName = arguments.getString("gameObjectName");
            this.callbackName = arguments.getString("callbackName");
            pickerType = arguments.getString("imagePickerMethodName");
        } else {
            Log.d(LOG_TAG, "Bundle arguments not found.");
        }

        byte pickerIndex = -1;
        // Each hash case is confirmed with equals, so only the exact strings "camera" and
        // "gallery" map to 0 and 1; any other value leaves -1.
        switch (pickerType.hashCode()) {
            case -1367751899:
                if (pickerType.equals("camera")) {
                    pickerIndex = 0;
                }
                break;
            case -196315310:
                if (pickerType.equals("gallery")) {
                    pickerIndex = 1;
                }
        }

        switch (pickerIndex) {
            case 0:
                this.startCameraChooser(context);
                break;
            case 1:
                this.startGalleryChooser(context);
                break;
            // Any value other than "gallery" opens the camera.
            default:
                this.startCameraChooser(context);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results come here because startActivityForResult was called on this fragment rather than
        // on the activity.
        super.onActivityResult(requestCode, resultCode, data);
        this.processResult(requestCode, resultCode, data);
    }
}
