/*
 * Connects MainActivity's views to the activity. bind looks up each required view by id through
 * the Finder and keeps the two buttons in the target's public fields. It attaches debouncing click
 * listeners that call the target's action methods. unbind clears only those two fields.
 */
package com.quanedor.koi;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView uses the description text to name the field or method in the error it raises
   * when the id is not in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btRemoveAds, "field 'btRemoveAds'");
    // castView's return value is not kept. The assignment below casts the view itself.
    finder.castView(view, R.id.btRemoveAds, "field 'btRemoveAds'");
    target.btRemoveAds = (Button) view;
    view = (View) finder.findRequiredView(source, R.id.change_consent, "field 'btChangeConsent' and method 'onChangeConsentbt'");
    finder.castView(view, R.id.change_consent, "field 'btChangeConsent'");
    target.btChangeConsent = (Button) view;
    // A debouncing listener drops a click that arrives before it re-enables itself, so a fast
    // double tap runs showConsentForm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.showConsentForm();
      }
    });
    // Views used only for their click handlers are not stored in the activity.
    view = (View) finder.findRequiredView(source, R.id.btApply, "method 'onClickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.setLiveWallpaper();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btRate, "method 'onClickRateBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.showRateDialogIfNeeded();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.overplay, "method 'onclickOverPlayBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.openLockScreen();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btMore, "method 'onclickmMoreBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.openMoreApps();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btSetting, "method 'onClickSettingBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.openSettings();
      }
    });
  }

  /**
   * The click listeners stay attached to the views. Only the stored button references are dropped.
   */
  @Override public void unbind(T target) {
    target.btRemoveAds = null;
    target.btChangeConsent = null;
  }
}
