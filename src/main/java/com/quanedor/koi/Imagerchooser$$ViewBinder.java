/*
 * Connects Imagerchooser's buttons to its methods: bt_download is stored in downloadButton and
 * calls onDownloadClick, bt_ok calls closeWithAd, and bt_custom calls openCropper. Clicks go
 * through debouncing listeners, so clicks that come in quick succession after the first are
 * dropped. Every view is required, so bind runs only after the layout is set; unbind clears only
 * downloadButton.
 */
package com.quanedor.koi;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Imagerchooser$$ViewBinder<T extends Imagerchooser> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string names the field and method in the error raised when the view is
    // missing.
    View view = (View) finder.findRequiredView(source, R.id.bt_download, "field 'btdownload' and method 'OnclickDownloadBt'");
    finder.castView(view, R.id.bt_download, "field 'btdownload'");
    target.downloadButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    ((View) finder.findRequiredView(source, R.id.bt_ok, "method 'onClickOkBt'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeWithAd();
      }
    });
    ((View) finder.findRequiredView(source, R.id.bt_custom, "method 'OnclickCustomBt'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCropper();
      }
    });
  }

  @Override public void unbind(T target) {
    target.downloadButton = null;
  }
}
