package com.mibevo.internal.utilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's directories on external storage and the file operations done on them.
 */
public class FileUtils {

    /**
     * Root of the app's files; everything under it is deleted at logout.
     */
    public static final String MAIN_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/MibevoInternal";

    /**
     * Cached avatars, each named after the last path segment of its URL.
     */
    public static final String AVATAR_DIRECTORY = MAIN_DIRECTORY + "/Avatars";

    /**
     * Camera shots and scaled copies waiting to be uploaded.
     */
    public static final String TEMP_FILES = MAIN_DIRECTORY + "/Temp";

    /**
     * Photos the user downloads; kept outside MAIN_DIRECTORY so logout does not delete them.
     */
    public static final String GALLERY_DIRC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/MibevoInternal";

    /**
     * Same as {@link ImageUtils#getImgName(String)}: the text after the last slash.
     */
    public static String getImgName(String path) {
        return ImageUtils.getImgName(path);
    }

    public static void moveFile(File source, File destination) throws IOException {
        // File.renameTo reports failure by returning false; it is turned into an exception so a
        // failed move cannot pass unnoticed.
        if (!source.renameTo(destination)) {
            throw new IOException("Could not move " + source + " to " + destination);
        }
    }

    /**
     * Writes the bitmap as a JPEG of the given quality, creating the directory if needed. Returns
     * false if the bitmap could not be compressed.
     */
    public boolean writeImageToFile(String directory, String fileName, Bitmap bitmap, int quality) throws IOException {
        File dir = new File(directory);
        if (!dir.exists()) {
            // If the directories cannot be made, the FileOutputStream below throws
            // FileNotFoundException, an IOException.
            dir.mkdirs();
        }
        // An existing file of the same name is overwritten.
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            // Bitmap.compress accepts a quality of 0 to 100 only.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // The stream is closed even when compress fails or throws.
            out.close();
        }
    }

    /**
     * Asks the media scanner to add the file, so it shows in the device gallery.
     */
    public void addSavedImageToGallery(String filePath, Context context) {
        // With no MIME types the scanner goes by the file extension; with no callback the caller
        // is not told when it is done.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * Returns the file path behind a gallery content Uri, or the Uri's own path when the media
     * store has none.
     */
    public String getPathFromUri(Uri uri, Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                    // DATA column.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (path != null) {
                        return path;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // For a file Uri this is the file path; for other Uris it is only the Uri's path.
        return uri.getPath();
    }

    /**
     * Deletes everything inside the directory at this path, and the directory itself.
     */
    public void deleteFiles(String path) {
        deleteFile(new File(path));
    }

    /**
     * Deletes the file, or the directory with all its content.
     */
    public void deleteFile(File file) {
        // listFiles gives null for a plain file or an unreadable directory; a directory's children
        // go first because only an empty directory can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result is not checked, so failed deletions are silent.
        file.delete();
    }
}
