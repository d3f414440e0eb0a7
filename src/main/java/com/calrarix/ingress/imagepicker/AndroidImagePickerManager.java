/*
 * Starts an image pick from Unity: launch packs the game object, callback method and picker type
 * into a Bundle and adds an AndroidImagePickerFragment to Unity's current activity, which does the
 * picking and reports back. The key constants must match the literal strings the fragment reads in
 * onCreateView.
 */
package com.calrarix.ingress.imagepicker;

import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;

public class AndroidImagePickerManager {
    /***
     * Launches Android image picker
     * @param imagePickerMethod "camera" - opens camera app, "gallery" - opens gallery image picker.
     * @param gameObject - game object that listens to callback
     * @param callback - callback method name
     */

    static void launch(@NonNull final String gameObject, @NonNull final String callback, @NonNull final String imagePickerMethod) {
        FragmentTransaction fragmentTx = UnityPlayer.currentActivity.getFragmentManager().beginTransaction();

        AndroidImagePickerFragment fragment = createNewFragment(gameObject, callback, imagePickerMethod);
        // The fragment is added by tag with no container view, so it has no UI. The commit is
        // asynchronous, so the picker starts when the transaction runs.
        fragmentTx.add(fragment, "android_image_picker_fragment");
        fragmentTx.commit();
    }

    private static AndroidImagePickerFragment createNewFragment(@NonNull final String gameObject, @NonNull final String callback, @NonNull final String imagePickerMethod) {
        AndroidImagePickerFragment fragment = new AndroidImagePickerFragment();
        // A newly constructed fragment has no arguments, so a new Bundle is made below.
        Bundle arguments = fragment.getArguments();

        if(arguments == null) {
            arguments = new Bundle();
        }

        arguments.putString(GAMEOBJECT_NAME_KEY, gameObject);
        arguments.putString(CALLBACK_NAME_KEY, callback);
        arguments.putString(IMAGE_PICKER_METHOD_KEY, imagePickerMethod);

        fragment.setArguments(arguments);
        return fragment;
    }


    public static final String LOG_TAG = "AndroidImagePicker";
    public static final String IMAGE_PICKER_METHOD_KEY = "imagePickerMethodName";
    public static final String GAMEOBJECT_NAME_KEY = "gameObjectName";
    public static final String CALLBACK_NAME_KEY = "callbackName";

}
