/*
 * Background task that refreshes the shared Utils.imageList and then notifies its listener.
 * onPreExecute shows a spinner that cannot be cancelled. doInBackground either loads the list
 * through Utils.loadImageList or resets it to five fixed entries. onPostExecute dismisses the
 * spinner and calls listener.onCancel(), not onComplete.
 */
package com.quanedor.koi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quanedor.koi.Model.ImageModel;

public class ImageGeter extends AsyncTask<String, Integer, Integer>{

    private ProgressDialog progressDialog;
    private AsyncTaskCompleteListener<Boolean> listener;
    private Context context;

    public ImageGeter(Context context, AsyncTaskCompleteListener<Boolean> listener) {
        this.listener = listener;
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    protected Integer doInBackground(String... urls) {

        // When Utils.isDataFull is set, the list is cleared and rebuilt as p1 to p5, so any other
        // entries are dropped; this runs off the main thread while writing the shared list.
        if (!Utils.isDataFull) {
            Utils.loadImageList();
        } else {
            Utils.imageList.clear();

            Utils.imageList.add(new ImageModel("p1", false, false));
            Utils.imageList.add(new ImageModel("p2", false, false));
            Utils.imageList.add(new ImageModel("p3", false, false));
            Utils.imageList.add(new ImageModel("p4", false, false));
            Utils.imageList.add(new ImageModel("p5", false, false));
        }

        // onPostExecute only passes this value on to super.
        return 0;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!isCancelled()) {
            if (progressDialog != null) {
                progressDialog.setIndeterminate(false);
                progressDialog.setTitle("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer integer){
        super.onPostExecute(integer);

        // Dismissing is tried only on a dialog that is showing; an error from it is printed, and
        // the listener is still called.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        listener.onCancel();
    }
}
