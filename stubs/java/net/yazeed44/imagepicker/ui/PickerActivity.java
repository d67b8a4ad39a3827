/*
 * Stand-in for MultipleImagePick (net.yazeed44.imagepicker.ui.PickerActivity): written for this project, views
 * built in code. Lists the image files under the shared Pictures and DCIM folders of external storage with
 * check boxes; "Done" hands the checked ones to the picker's PickListener, "Cancel" or Back reports onCancel.
 */
package net.yazeed44.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Screen on which the user checks the images to pick.
 */
public class PickerActivity extends Activity {

    /** The images checked in the last finished pick. */
    public static ArrayList<ImageEntry> sCheckedImages = new ArrayList<>();

    /** The pick this screen serves; set by Picker.startActivity. */
    public static Picker sPicker;

    private final List<String> mPaths = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(mPaths);
        List<String> names = new ArrayList<>();
        for (String path : mPaths)
            names.add(new File(path).getName());

        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ENGLISH);
            if (file.isDirectory())
                findImages(file);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"))
                mPaths.add(file.getAbsolutePath());
        }
    }

    private void done() {
        ArrayList<ImageEntry> images = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.get(i))
                images.add(new ImageEntry(mPaths.get(i)));
        }
        sCheckedImages.clear();
        sCheckedImages.addAll(images);
        finish();
        if (sPicker != null)
            sPicker.pickListener.onPickedSuccessfully(images);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (sPicker != null)
            sPicker.pickListener.onCancel();
    }
}
