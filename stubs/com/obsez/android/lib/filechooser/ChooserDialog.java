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
        void a(String path, File file);
    }

    /** with. */
    public void a(Context context) {
        this.context = context;
    }

    /** withStartFile: a folder, or a file whose folder opens; empty means external storage. */
    public void a(String startFile) {
        File f = startFile == null || startFile.isEmpty() ? Environment.getExternalStorageDirectory() : new File(startFile);
        if (f != null && !f.isDirectory()) f = f.getParentFile();
        folder = f != null && f.isDirectory() ? f : new File("/");
    }

    /** withChosenListener. */
    public void a(Result result) {
        this.result = result;
    }

    /** withFilterRegex: files are listed when their whole name matches the regex. */
    public void a(boolean dirOnly, boolean allowHidden, String regex) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        pattern = Pattern.compile(regex);
    }

    /** build: ".." first, then the sub-folders, then the matching files. */
    public void a() {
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
                            a();
                            b();
                        } else if (result != null) {
                            result.a(f.getAbsolutePath(), f);
                        }
                    }
                }).create();
    }

    /** show. */
    public void b() {
        dialog.show();
    }
}
