package com.milanix.epwk_lib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Taking a photo and cropping it. The screen starts the camera (answer with request code 9999),
 * takes the photo with savePhoto, starts the crop (answer with 9998) and takes the cropped file
 * with cropPhoto(path). Photos are kept in fileFolder.
 */
public class OpenCamera {
    public static final int REQUEST_CAMERA = 9999;
    public static final int REQUEST_CROP = 9998;

    private static OpenCamera instance;
    /** Where photos and crops are saved. */
    public File fileFolder = new File(SDCardPaths.FOLDERNAME);
    private String photoPath;

    public static synchronized OpenCamera getInstance() {
        if (instance == null) {
            instance = new OpenCamera();
        }
        return instance;
    }

    public void openCamera(Activity activity) {
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        File photo = new File(fileFolder, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The path of the photo just taken, or null when none was. */
    public String savePhoto(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || photoPath == null) {
            return null;
        }
        File photo = new File(photoPath);
        if (!photo.exists() && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // cameras that ignore EXTRA_OUTPUT return a thumbnail
            try (OutputStream out = new FileOutputStream(photo)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return photo.exists() ? photoPath : null;
    }

    /** Starts cropping the photo to a size x size square; the path the crop will be saved to. */
    public String cropPhoto(String path, Activity activity, int size) {
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        File crop = new File(fileFolder, "IMG_" + System.currentTimeMillis() + "_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Uri cropUri = uriOf(activity, crop);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setClipData(ClipData.newRawUri("output", cropUri));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
        return crop.getAbsolutePath();
    }

    /** The cropped file once the crop has answered, or null when it was not saved. */
    public String cropPhoto(String cropPath) {
        return cropPath != null && new File(cropPath).exists() ? cropPath : null;
    }

    /** Copies a file; 0 when done, -1 when not. */
    public int copySdcardFile(String fromFile, String toFile) {
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static Uri uriOf(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
