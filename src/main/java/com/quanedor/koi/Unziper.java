/*
 * AsyncTask that extracts a zip into the app's files/data folder on a background thread and
 * reports each finished file to a ProgressDialog. doInBackground returns 1 on success, and 0 for
 * an empty path or an IOException. onPostExecute closes the dialog and passes the result to the
 * optional listener as true or false. Cancelling the task deletes the zip.
 */
package com.quanedor.koi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unziper extends AsyncTask<Void, Integer, Integer> {
    private String zipPath = "";
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * When true, the dialog is built but never shown. Progress updates are still applied to it.
     */
    private boolean silent = false;
    private AsyncTaskCompleteListener<Boolean> listener;

    public Unziper(String zipPath, Context context, AsyncTaskCompleteListener<Boolean> listener, boolean silent) {
        this.context = context;
        this.listener = listener;
        this.zipPath = zipPath;
        this.silent = silent;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is the 0-based index of the file just written. It is set against a maximum
        // of SpecialConfig.progressMax.
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            File fileToDelete = new File("/data/data/com.quanedor.koi/files/data/data.zip");
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Processing Data... Please wait...");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setMax(SpecialConfig.progressMax);
        // Style 1 is the horizontal bar style, and button -2 is the negative button.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setButton(-2, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The extraction loop checks isCancelled only between entries, so the file being
                // written finishes first.
                Unziper.this.cancel(true);
            }
        });
        if (!this.silent) {
            this.progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (result == 1) {

            if (this.listener != null) {
                this.listener.onComplete(true);
            }
        } else {

            if (this.listener != null) {
                this.listener.onComplete(false);
            }
        }

    }

    @Override
    protected Integer doInBackground(Void... args) {
        // An empty path returns 0 without opening any file.
        if (this.zipPath.isEmpty()) {
            return 0;
        } else {
            try {
                FileInputStream fis = new FileInputStream(this.zipPath);
                ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fis));
                int currentFile = 0;
                byte[] buffer = new byte[4096];
                // The trailing separator stops a sibling folder, such as one named data2, from
                // passing the prefix test. For example, an entry named "../x" resolves outside the
                // folder and is skipped.
                String targetDir = new File("/data/data/com.quanedor.koi/files/data/").getCanonicalPath() + File.separator;

                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null && !isCancelled()) {
                    String fname = ze.getName();
                    // skip entries that would land outside the data folder
                    if (!new File("/data/data/com.quanedor.koi/files/data/" + fname).getCanonicalPath().startsWith(targetDir)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        (new File("/data/data/com.quanedor.koi/files/data/" + fname)).mkdirs();
                    } else {
                        FileOutputStream fileout = new FileOutputStream("/data/data/com.quanedor.koi/files/data/" + fname);

                        int nRead;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((nRead = zin.read(buffer)) != -1) {
                            fileout.write(buffer, 0, nRead);
                        }

                        this.publishProgress(new Integer[]{currentFile});
                        fileout.close();
                        zin.closeEntry();
                        ++currentFile;
                    }
                }

                // The zip is deleted only after the loop ends. After an IOException it is left in
                // place and 0 is returned.
                zin.close();
                File fileToDelete = new File(this.zipPath);
                if (fileToDelete.exists()) {
                    fileToDelete.delete();
                }
                // the pictures are listed from the data folder from now on
                Utils.isDataFull = false;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
            return 1;

        }
    }
}
