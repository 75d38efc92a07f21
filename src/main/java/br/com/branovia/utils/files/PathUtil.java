package br.com.branovia.utils.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Paths of the face-recognition files. The public folder has no trailing separator; the user's
 * registered images live in the app's private files folder.
 */
public class PathUtil {

    public static String getPublicPath() {
        return Environment.getExternalStorageDirectory() + "/branovia/reconhecimento";
    }

    /** The name FaceActivity2 writes its capture under, inside getPublicPath(). */
    public static String getFaceFilename() {
        return "face.jpg";
    }

    public static String getFacePath() {
        return new File(getPublicPath(), getFaceFilename()).getPath();
    }

    public static String getFaceMiniPath() {
        return new File(getPublicPath(), "face_mini.jpg").getPath();
    }

    /** The face model file; it exists once it has been downloaded. */
    public static String getModelPath() {
        return new File(getPublicPath(), "shape_predictor_68_face_landmarks.dat").getPath();
    }

    public static String getReconhecimentoTestePath() {
        return new File(getPublicPath(), "teste").getPath();
    }

    public static String getUserImgName() {
        return "user.jpg";
    }

    public static String getUserImgMiniName() {
        return "user_mini.jpg";
    }

    public static String getUserImagePath(Context context) {
        return new File(context.getFilesDir(), getUserImgName()).getPath();
    }

    public static String getUserImageMiniPath(Context context) {
        return new File(context.getFilesDir(), getUserImgMiniName()).getPath();
    }
}
