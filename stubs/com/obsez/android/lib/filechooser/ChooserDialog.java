// Stand-in for obsez's android-file-chooser ChooserDialog: a plain list dialog to browse folders and pick a file.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ChooserDialog {
    private Context context;
    private File folder = new File("/");
    private Result result;
    private boolean dirOnly, allowHidden;
    private Pattern pattern;
    private AlertDialog dialog;

    public interface Result {
        void onChoosePath(String path, File file);
    }

    /**
     * Returns void here, while the library's with-methods, build and show return the ChooserDialog
     * for chaining.
     */
    public void with(Context context) {
        this.context = context;
    }

    /** A folder, or a file whose folder opens; empty means external storage. */
    public void withStartFile(String startFile) {
        File f = startFile == null || startFile.isEmpty() ? Environment.getExternalStorageDirectory() : new File(startFile);
        if (f != null && !f.isDirectory()) f = f.getParentFile();
        folder = f != null && f.isDirectory() ? f : new File("/");
    }

    public void withChosenListener(Result result) {
        this.result = result;
    }

    /** Files are listed when their whole name matches the regex. */
    public void withFilterRegex(boolean dirOnly, boolean allowHidden, String regex) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        pattern = Pattern.compile(regex);
    }

    /** ".." first, then the sub-folders, then the matching files. */
    public void build() {
        final List<File> files = new ArrayList<File>();
        List<String> names = new ArrayList<String>();
        if (folder.getParentFile() != null) {
            files.add(folder.getParentFile());
            names.add("..");
        }
        File[] all = folder.listFiles();
        if (all == null) all = new File[0];
        Arrays.sort(all);
        for (File f : all) {
            if (f.isDirectory() && (allowHidden || !f.isHidden())) {
                files.add(f);
                names.add(f.getName() + "/");
            }
        }
        for (File f : all) {
            if (!dirOnly && f.isFile() && (allowHidden || !f.isHidden()) && (pattern == null || pattern.matcher(f.getName()).matches())) {
                files.add(f);
                names.add(f.getName());
            }
        }
        dialog = new AlertDialog.Builder(context).setTitle(folder.getPath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        File f = files.get(which);
                        if (f.isDirectory()) {
                            folder = f;
                            build();
                            show();
                        } else if (result != null) {
                            result.onChoosePath(f.getAbsolutePath(), f);
                        }
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
