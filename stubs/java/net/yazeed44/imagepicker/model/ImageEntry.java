/*
 * Stand-in for MultipleImagePick (net.yazeed44.imagepicker.model.ImageEntry): a picked image file.
 */
package net.yazeed44.imagepicker.model;

/**
 * An image the user picked.
 */
public class ImageEntry {
    public final String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
