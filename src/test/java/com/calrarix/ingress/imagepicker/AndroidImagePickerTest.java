/*
 * Tests the image picker and the icon helper as the engine calls them on its player activity,
 * reading each result from UnityPlayer's message list. launch() calls
 * AndroidImagePickerManager.launch and returns the activity it started for a result. answer()
 * feeds a result back and checks that exactly one message went to the "Picker" object's "OnPicked"
 * method and that the picker's fragment is gone. Captured and picked photos must land as new
 * POISUBMIT_ files in the external pictures "poiSubmission" directory. The icon helper writes an
 * ICON_-prefixed file next to the given photo, or reports an empty or "error: " message.
 */
package com.calrarix.ingress.imagepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The picker and the icon helper as the engine calls them from its player activity; results read from UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class AndroidImagePickerTest {
    /**
     * Picture content that the picker must copy byte for byte; results are compared with
     * assertArrayEquals.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9};
    /**
     * A content URI that the tests tell the shadow content resolver to serve.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
    private Activity activity;

    @Before
    public void player() throws ReflectiveOperationException {
        // FileProvider keeps each authority's roots for the process; each test has its own files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        UnityPlayer.messages.clear();
        // Registers a camera activity, so the capture intent resolves in the shadow package
        // manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    private IntentForResult launch(String method) {
        AndroidImagePickerManager.launch("Picker", "OnPicked", method);
        // Idles the main looper so that anything launch posted has run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers the started picker; the engine gets exactly one message and the fragment is gone. */
    private String answer(IntentForResult started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's fragment is found by this tag; it must be removed once a single answer has
        // been given.
        assertNull(activity.getFragmentManager().findFragmentByTag("android_image_picker_fragment"));
        assertEquals(1, UnityPlayer.messages.size());
        UnityPlayer.Message message = UnityPlayer.messages.remove(0);
        assertEquals("Picker OnPicked", message.gameObject() + " " + message.method());
        return message.message();
    }

    private void assertPoiFile(String path, byte[] content) throws IOException {
        File file = new File(path);
        // The parent must be the canonical poiSubmission directory; the name must be POISUBMIT_, 8
        // digits, underscore, 6 digits, underscore, a number and .jpeg, e.g.
        // POISUBMIT_12345678_123456_0.jpeg.
        assertEquals(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poiSubmission").getCanonicalFile(), file.getParentFile());
        assertTrue(file.getName(), file.getName().matches("POISUBMIT_\\d{8}_\\d{6}_\\d+\\.jpeg"));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cameraWritesThroughTheFileProviderAndItsFileIsReported() throws IOException {
        IntentForResult started = launch("camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // Camera uses request code 0 and gallery uses 1; the flags must equal exactly the read and
        // write URI grants.
        assertEquals(0, started.requestCode);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, started.intent.getFlags());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.calrarix.ingress.fileprovider", output.getAuthority());
        // The test acts as the camera by writing into the provider URI, so the reported path must
        // hold these bytes.
        try (OutputStream os = activity.getContentResolver().openOutputStream(output)) {
            os.write(JPEG);
        }
        assertPoiFile(answer(started, Activity.RESULT_OK, null), JPEG);
    }

    @Test
    public void galleryJpegIsCopiedIntoANewFile() throws IOException {
        IntentForResult started = launch("gallery");
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The gallery offers only JPEG images from the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
        assertEquals("image/jpeg", started.intent.getType());
        assertEquals(1, started.requestCode);
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(JPEG));
        assertPoiFile(answer(started, Activity.RESULT_OK, new Intent().setData(PICKED)), JPEG);
    }

    @Test
    public void cancelledCameraDeletesItsEmptyFileAndAnUnknownMethodOpensTheCamera() {
        // "video" is not a known method, so the camera opens. Its output file already exists when
        // launch returns, and a cancelled capture deletes it and reports an empty string.
        IntentForResult started = launch("video");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The provider URI's last path segment is the file's name inside poiSubmission.
        String path = ((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File file = new File(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poiSubmission"), path);
        assertTrue(file.exists());
        assertEquals("", answer(started, Activity.RESULT_CANCELED, null));
        assertFalse(file.exists());
    }

    @Test
    public void galleryRefusesNonJpegMissingOrUnreadablePicks() {
        // Non-JPEG content reports poi_image_format_error; a result with no data URI and a non-OK
        // result code both report an empty string.
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        assertEquals("poi_image_format_error", answer(launch("gallery"), Activity.RESULT_OK, new Intent().setData(PICKED)));
        assertEquals("", answer(launch("gallery"), Activity.RESULT_OK, new Intent()));
        assertEquals("", answer(launch("gallery"), Activity.RESULT_FIRST_USER, new Intent().setData(PICKED)));
        // The stream breaks after the JPEG start: the copy fails.
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new InputStream() {
            // Serves two bytes and then throws, so the reported error is the copy's "error:
            // broken", not the format error.
            private int sent;
            @Override public int read() throws IOException {
                if (sent == 2) throw new IOException("broken");
                return JPEG[sent++] & 0xFF;
            }
        });
        assertEquals("error: broken", answer(launch("gallery"), Activity.RESULT_OK, new Intent().setData(PICKED)));
    }

    /**
     * Writes a blank JPEG of the given size as POISUBMIT_1.jpeg, replacing any earlier one, and
     * sets an EXIF orientation only when orientation is non-zero, so 0 leaves no tag.
     */
    private File photo(int width, int height, int orientation) throws IOException {
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poiSubmission");
        dir.mkdirs();
        File file = new File(dir, "POISUBMIT_1.jpeg");
        try (OutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /**
     * The helper reports without the looper running: exactly one message is expected straight
     * after the call.
     */
    private String icon(File photo) {
        ImageIconHelper.createImageIcon("Icon", "OnIcon", photo.getPath());
        assertEquals(1, UnityPlayer.messages.size());
        return UnityPlayer.messages.remove(0).message();
    }

    /**
     * Decodes the whole file to report its pixel size, e.g. "50x100".
     */
    private static String size(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotatedPhotoGetsAnUprightIcon() throws IOException {
        // A 100x50 photo rotated 90 gives an upright 50x100 icon named ICON_ plus the photo's
        // name, in the same directory.
        File photo = photo(100, 50, ExifInterface.ORIENTATION_ROTATE_90);
        String icon = icon(photo);
        assertEquals(new File(photo.getParentFile(), "ICON_POISUBMIT_1.jpeg").getCanonicalPath(), icon);
        assertEquals("50x100", size(icon));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largePhotoIsSampledDownByPowersOfTwoAndReplacesTheOldIcon() throws IOException {
        String first = icon(photo(100, 50, ExifInterface.ORIENTATION_ROTATE_180));
        // The second photo has the same name, so the icon path repeats and the old icon is
        // replaced. 4096x2048 rotated 270 is 2048x4096 upright, and halving each side gives
        // 1024x2048.
        assertEquals(first, icon(photo(4096, 2048, ExifInterface.ORIENTATION_ROTATE_270)));
        assertEquals("1024x2048", size(first));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uprightMissingOrUndecodablePhotos() throws IOException {
        // An upright photo gets no icon and an empty message, and so does a missing file.
        File photo = photo(100, 50, 0);
        assertEquals("", icon(photo));
        assertEquals("", icon(new File(photo.getParentFile(), "gone.jpeg")));
        // Rotated, but the frame header gives no size: nothing decodes.
        photo = photo(100, 50, ExifInterface.ORIENTATION_ROTATE_90);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // Finds the first 0xFF 0xC0 pair and zeroes the four bytes at offsets 5 to 8 after it, the
        // size the comment above refers to; the i + 8 bound keeps every index inside the array.
        for (int i = 0; i + 8 < bytes.length; i++) {
            if ((bytes[i] & 0xFF) == 0xFF && (bytes[i + 1] & 0xFF) == 0xC0) {
                Arrays.fill(bytes, i + 5, i + 9, (byte) 0);
                break;
            }
        }
        Files.write(photo.toPath(), bytes);
        // A failed decode reports "error: " plus a message and leaves no icon file behind.
        assertTrue(icon(photo).startsWith("error: "));
        assertFalse(new File(photo.getParentFile(), "ICON_POISUBMIT_1.jpeg").exists());
    }
}
