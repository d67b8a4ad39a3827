package com.mibevo.internal.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Image helpers: base64 encoding, scaling, EXIF rotation, photo picking and cached loading.
 */
public class ImageUtils {

    /** The m img path. */
    private String mImgPath;

    /** The img base64. */
    public String imgBase64 = "";

    /** The img name. */
    public String imgName;

    /** The Image Paths. */
    public ArrayList<String> imagesPaths = new ArrayList<String>();

    /** The Constant CORNER_RADIUS. */
    private static final float CORNER_RADIUS = 2.0f;

    /**
     * Instantiates a new image utils.
     */
    public ImageUtils() {

    }

    /**
     * Instantiates a new image utils.
     *
     * @param imagePath            the image path
     */
    public ImageUtils(String imagePath) {

        this.mImgPath = imagePath;
    }

    /**
     * Converts the Image to base64.
     *
     * @param context
     *            the context
     * @param handler
     *            the handler
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void convertImgToBase64(Context context, final Handler handler,
            final int width, final int height) {
        // Asynchronous; the result is posted to the handler as a new ImageUtils carrying the
        // base64 text and file name.
        Glide.with(context).load(mImgPath).asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(
                            Bitmap bitmap,
                            GlideAnimation<? super Bitmap> glideAnimation) {

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        Bitmap imgBitmap = getScaledBitmap(bitmap,
                                width, height);
                        // JPEG at COMPRESSION_RATIO quality keeps the encoded payload small.
                        imgBitmap.compress(Bitmap.CompressFormat.JPEG, ConstUtls.COMPRESSION_RATIO, baos);
                        byte[] jpegBytes = baos.toByteArray();

                        Message msg = handler.obtainMessage();
                        ImageUtils utils = new ImageUtils(
                                mImgPath);
                        utils.imgBase64 = Base64.encodeToString(
                                jpegBytes, Base64.DEFAULT);
                        utils.imgName = ImageUtils
                                .getImgName(mImgPath);
                        msg.obj = utils;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Returns scaled version of original image.
     *
     * @param bitmap
     *            the bitmap
     * @param width
     *            the width
     * @param height
     *            the height
     * @return the scaled bitmap
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int width,
            int height) {

        // The width and height arguments are ignored; the longer side is always scaled to 960
        // pixels.
        Bitmap resizedBitmap = null;
        int targetSize = 960;
        // Logged at error level only to trace the source size; the bitmap is dereferenced here, so
        // a null bitmap throws before the later check.
        Logger.error("width", "" + bitmap.getWidth());
        Logger.error("height", "" + bitmap.getHeight());

        /* SET THE ORIGINAL IMAGE SIZE AS PER THE REQUIREMENTS */
        int newWidth = bitmap.getWidth();
        int newHeight = bitmap.getHeight();

        if (bitmap != null) {

            /*
             * CHECK AS PER THE LANDSCAPE/PORTRAIT MODE AND SET THE
             * CONTENT SIZE AS PER REQUIREMENTS
             */

            /* CHECK LANDSCAPE MODE */
            if (newWidth > newHeight) {
                // Landscape: width becomes 960 and height keeps the ratio, e.g. 1920x1080 becomes
                // 960x540.
                newHeight = newHeight * targetSize / newWidth;
                newWidth = targetSize;
            }

            /* CHECK PORTRAIT MODE */
            else {
                // Portrait or square: height becomes 960, e.g. 1080x1920 becomes 540x960. Images
                // smaller than 960 are scaled up.
                newWidth = newWidth * targetSize / newHeight;
                newHeight = targetSize;
            }

            /* COMPRESS THE IMAGE AS PER REQUIRED SIZE */
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
                    newHeight, false);
        }
        return resizedBitmap;
    }

    /**
     * Returns the name of the image.
     *
     * @param imagePath
     *            the image path
     * @return the img name
     */
    public static String getImgName(String imagePath) {

        // Text after the last slash; a path without a slash is returned whole.
        return imagePath.substring(imagePath.lastIndexOf("/") + 1);
    }

    /**
     * Converts the Image to base64 Without Using the Glide Library.
     *
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void convertImgToBase64WithoutGlide(final int width,
            final int height) {

        /* DECODE THE EXTERNAL IMAGE INTO THE JPEG STREAM */
        Bitmap imgBitmap = rotateImage(mImgPath,
                BitmapFactory.decodeFile(mImgPath));

        /* COMPRESS THE IMAGE AS PER THE REQUIRED SIZE */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A file that cannot be decoded gives a null bitmap, which makes getScaledBitmap throw.
        Bitmap resizeBitmap = getScaledBitmap(imgBitmap, width, height);
        resizeBitmap.compress(Bitmap.CompressFormat.JPEG, ConstUtls.COMPRESSION_RATIO, baos);
        byte[] jpegBytes = baos.toByteArray();

        /*
         * GET THE EXTERNAL IMAGE AS THE BASE64 AND GET THE IMAGE
         * EXTENSION
         */
        imgBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
        imgName = getImgName(mImgPath);
    }

    /**
     * Converts the List of Images to base64 Without Using the Glide Library.
     *
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void convertMuliImagesToBase64WithoutGlide(final int width,
            final int height) {

        // Builds a comma separated list of quoted base64 strings, e.g. "A","B". It appends to any
        // existing imgBase64, so calling twice duplicates entries.
        for (int i = 0; i < imagesPaths.size(); i++) {

            /* DECODE THE EXTERNAL IMAGE INTO THE JPEG STREAM */
            Bitmap imgBitmap = rotateImage(imagesPaths.get(i),
                    BitmapFactory.decodeFile(imagesPaths.get(i)));

            /* COMPRESS THE IMAGE AS PER THE REQUIRED SIZE */
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap resizeBitmap = getScaledBitmap(imgBitmap, width,
                    height);
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, ConstUtls.COMPRESSION_RATIO, baos);
            byte[] jpegBytes = baos.toByteArray();

            // The last image gets no trailing comma so the list can be wrapped in brackets as a
            // JSON array.
            if (i != imagesPaths.size() - 1) {
                /*
                 * GET THE EXTERNAL IMAGE AS THE BASE64 AND GET THE
                 * IMAGE EXTENSION
                 */
                this.imgBase64 = imgBase64 + "\""
                        + Base64.encodeToString(jpegBytes, Base64.NO_WRAP)
                        + "\",";
            } else {
                // NO_WRAP keeps line breaks out of the quoted strings.
                this.imgBase64 = imgBase64 + "\""
                        + Base64.encodeToString(jpegBytes, Base64.NO_WRAP)
                        + "\"";
            }
        }
    }

    /**
     * Rotate the image as per the external orientation.
     *
     * @param photoPath
     *            the photo path
     * @param bitmap
     *            the bitmap
     * @return the bitmap
     */
    public Bitmap rotateImage(String photoPath, Bitmap bitmap) {

        // On any failure, such as unreadable EXIF, the bitmap is returned unrotated.
        try {
            /* CHECK THE ORIENTATION AVAILABLE FROM EXTERNAL STORAGE */
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            /* ROTATE THE IMAGE AS PER THE GIVEN ORIENTATION */
            Matrix matrix = new Matrix();
            // Only pure 90, 180 and 270 degree orientations are handled; flipped orientations pass
            // through unchanged.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }

            // The rotated copy made here is not used; the result returned comes from the next
            // call.
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Checks if is image exist.
     *
     * @param filePath
     *            the file path
     * @return true, if is image exist
     */
    public static boolean isImageExist(String filePath) {

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Gets the bitmap from view.
     *
     * @param view
     *            the view
     * @return the bitmap from view
     */
    public static Bitmap getBitmapFromView(View view) {

        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // A white fill stands in for a missing background so transparent areas do not come out as
        // black in JPEG.
        if (bgDrawable != null) {
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            // does not have background drawable, then draw white background
            // on the canvas
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Gets the selected image path.
     *
     * @param activity
     *            the activity
     * @param requestCode
     *            the request code
     * @param resultCode
     *            the result code
     * @param data
     *            the data
     * @param directory
     *            the directory
     * @param resultCamera
     *            the result camera
     * @return the selected image path
     */
    public static String getSelectedImagePath(Activity activity,
            int requestCode, int resultCode, Intent data, File directory,
            int resultCamera) {

        // Any cancelled result or unknown request code returns an empty string, not null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            // FILE_CODE is the gallery request code used by getPhotoChooserDialog.
            case ConstUtls.FILE_CODE:

                Uri imageuri = data.getData();
                return new FileUtils().getPathFromUri(imageuri,
                        activity);

            // CAMERA_CODE is the camera request code; the path must match the file name given to
            // the camera in getPhotoChooserDialog.
            case ConstUtls.CAMERA_CODE:

                File file = new File(FileUtils.TEMP_FILES, resultCamera + ".jpg");

                return file.getPath();
            }
        }
        return "";
    }

    /**
     * Invokes the image chooser dialog.
     *
     * @param activity
     *            the activity
     * @param resultCamera
     *            the result camera
     * @return the photo chooser dialog
     */
    public static AlertDialog.Builder getPhotoChooserDialog(final Activity activity,
            final int resultCamera) {

        final String directory = FileUtils.TEMP_FILES;
        // Item order matters: position 0 starts the camera, position 1 the gallery.
        final CharSequence[] items = {
                activity.getResources().getString(
                        R.string.photo_chooser_camera),
                activity.getResources().getString(
                        R.string.photo_chooser_gallery) };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(
                R.string.photo_chooser_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {

                if (position == 0) {

                    /*
                     * create the directory if the directory does not
                     * exist
                     */
                    if (!new File(directory).isDirectory()) {
                        // mkdir creates one level only, so the parent of TEMP_FILES must already
                        // exist.
                        new File(directory).mkdir();
                    }

                    File file = new File(directory, resultCamera
                            + ".jpg");
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full size photo to this file, named after
                    // resultCamera, instead of returning a thumbnail.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(file));
                    activity.startActivityForResult(intent,
                            ConstUtls.CAMERA_CODE);

                } else if (position == 1) {

                    Intent pictureActionIntent = new Intent();
                    pictureActionIntent.setType("image/*");
                    pictureActionIntent
                    .setAction(Intent.ACTION_PICK);
                    activity.startActivityForResult(
                            Intent.createChooser(
                                    pictureActionIntent,
                                    activity.getResources().getString(
                                            R.string.gallery_chooser_title)),
                                            ConstUtls.FILE_CODE);
                }
            }
        }

        );
        return builder;
    }

    /**
     * Load online image.
     *
     * @param context
     *            the context
     * @param onlinePhoto
     *            the online photo
     * @param image
     *            the image
     * @param downloadDirectory
     *            the download directory
     */
    public static void loadOnlineImage(Context context,
            final String onlinePhoto, final ImageView image,
            final String downloadDirectory) {

        // Shows the downloaded bitmap, then caches it at full quality under the URL's last path
        // segment for loadOfflineImage.
        Glide.with(context).load(onlinePhoto).asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(
                            Bitmap bitmap,
                            GlideAnimation<? super Bitmap> glideAnimation) {

                        image.setImageBitmap(bitmap);
                        try {
                            new FileUtils().writeImageToFile(
                                    downloadDirectory,
                                    FileUtils
                                    .getImgName(onlinePhoto),
                                    bitmap, 100);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Load offline image.
     *
     * @param context
     *            the context
     * @param onlinePhoto
     *            the online photo
     * @param image
     *            the image
     * @param downloadDirectory
     *            the download directory
     */
    public static void loadOfflineImage(Context context,
            String onlinePhoto, ImageView image, String downloadDirectory) {

        File imageFile = new File(downloadDirectory,
                FileUtils.getImgName(onlinePhoto));

        // Falls back to the network when no cached copy exists yet, which also creates the cache
        // file.
        if (imageFile.exists()) {

            Glide.with(context)
            .load(imageFile)
            .asBitmap()
            .placeholder(
                    context.getResources().getDrawable(
                            R.drawable.avatar)).into(image);
        } else {

            loadOnlineImage(context, onlinePhoto, image, downloadDirectory);
        }
    }

    /**
     * Load image.
     *
     * @param context
     *            the context
     * @param onlinePhoto
     *            the online photo
     * @param savedPhoto
     *            the saved photo
     * @param image
     *            the image
     * @param downloadDirectory
     *            the download directory
     */
    public static void loadImage(Context context, String onlinePhoto,
            String savedPhoto, ImageView image, String downloadDirectory) {

        // Equal URLs mean the cached copy is current; a changed URL forces a new download.
        if (onlinePhoto.equals(savedPhoto)) {

            /* LOAD THE LOCAL IMAGE */
            loadOfflineImage(context, savedPhoto, image, downloadDirectory);
        } else {

            /* LOAD THE ONLINE IMAGE */
            loadOnlineImage(context, onlinePhoto, image, downloadDirectory);
        }
    }

    /**
     * Compress image.
     *
     * @param context
     *            the context
     * @param handler
     *            the handler
     * @param filePath
     *            the file path
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public static void compressImage(Context context, final Handler handler,
            final String filePath, final int width, final int height) {

        // Overwrites the file of the same name in TEMP_FILES with the scaled JPEG; the handler
        // gets an empty message when done.
        Glide.with(context)
        .load(filePath)
        .asBitmap()
        .into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap,
                    GlideAnimation<? super Bitmap> glideAnimation) {

                File file = new File(FileUtils.TEMP_FILES,
                        FileUtils.getImgName(filePath));

                FileOutputStream fos;
                try {
                    /*
                     * Compress the Image and Save into the Local Path
                     */
                    fos = new FileOutputStream(file);
                    Bitmap image = getScaledBitmap(bitmap, width,
                            height);
                    image.compress(Bitmap.CompressFormat.JPEG, ConstUtls.COMPRESSION_RATIO, fos);
                    fos.flush();
                    // The stream is not closed if scaling or compression throws.
                    fos.close();

                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.obj = "";
                        handler.sendMessage(message);
                    }

                } catch (FileNotFoundException e) {
                    Logger.error("Image Compression",
                            "File not found exception ..."
                                    + e.getMessage());
                } catch (Exception e) {
                    Logger.error("Image Compression",
                            "Image coud not be compressed ..."
                                    + e.getMessage());
                }

            }
        });
    }

    /**
     * Refresh gallery.
     *
     * @param context
     *            the context
     */
    public static void refreshGallery(Context context) {

        // Before KitKat a full media mount broadcast rescans storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                            + Environment
                            .getExternalStorageDirectory())));

        } else {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            mediaScanIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Builds the Youtube thumbnail URL from the Youtube video URL.
     *
     * @param youtubeUrl
     *            the youtube url
     * @param thumbnailSize
     *            the thumbnail size
     * @return the string
     */
    public static String loadVideoThumbnail(String youtubeUrl,
            String thumbnailSize) {

        // Takes everything after the first '=', so extra query parameters after the video id stay
        // in the code.
        String code = youtubeUrl.substring(youtubeUrl.indexOf("=") + 1);

        // thumbnailSize is the image file name appended after the video id.
        return "http://img.youtube.com/" + "vi" + "/" + code + "/"
                + thumbnailSize;
    }
}
