/*
 * Wires the settings screen's views to a settinger instance: bind looks up each required view in
 * source by id, checks its type, stores it in the matching public field and attaches click or
 * item-selection listeners that forward to settinger methods. The target's view fields are usable
 * only after bind has run, and unbind clears them again. The quoted descriptions name the field or
 * method each view is meant for and are used only in the finder's error messages.
 */
package com.quanedor.koi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class settinger$$ViewBinder<T extends settinger> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {
        View view;
        // findRequiredView throws when source has no view with this id, so every id bound here
        // must exist in the inflated layout; castView then checks that the view has the field's
        // type.
        view = finder.findRequiredView(source, R.id.imageViewPreview, "field 'imageView'");
        finder.castView(view, R.id.imageViewPreview, "field 'imageView'");
        target.previewImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.btChoosesound, "field 'btChoooseSound' and method 'onClickBtChooseSound'");
        finder.castView(view, R.id.btChoosesound, "field 'btChoooseSound'");
        target.chooseSoundButton = (Button) view;
        // DebouncingOnClickListener ignores a repeat click that arrives right after one it has
        // just handled, so a double tap starts the sound chooser once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickSoundFile();
            }
        });
        view = finder.findRequiredView(source, R.id.tvBuffterflyNumber, "field 'tv_ButterlyNumber'");
        finder.castView(view, R.id.tvBuffterflyNumber, "field 'tv_ButterlyNumber'");
        target.butterflyNumberText = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvNumberofStar, "field 'tv_numberofStar'");
        finder.castView(view, R.id.tvNumberofStar, "field 'tv_numberofStar'");
        target.starNumberText = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sound_path, "field 'tv_sound_path'");
        finder.castView(view, R.id.tv_sound_path, "field 'tv_sound_path'");
        target.soundPathText = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvTimer, "field 'tvTimer'");
        finder.castView(view, R.id.tvTimer, "field 'tvTimer'");
        target.timerText = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinnerFalling, "field 'spinerFalling' and method 'onItemSelecyedSpinerFalling'");
        finder.castView(view, R.id.spinnerFalling, "field 'spinerFalling'");
        target.fallingSpinner = (Spinner) view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                // castParam checks that the adapter view really is a Spinner before the cast
                // below; p2, the selected position, is passed on unchanged.
                finder.castParam(p0, "onItemSelected", 0, "onItemSelecyedSpinerFalling", 0);
                target.onFallingSpinnerSelected((Spinner) p0, p2);
            }

            // Losing the selection does nothing, so Utils.columnCount keeps its last value.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // Same pattern as the falling spinner: the selected position goes straight to
        // onTouchSpinnerSelected.
        view = finder.findRequiredView(source, R.id.spinnerTouchType, "field 'SpinerTouch' and method 'onSpinnerTouchType'");
        finder.castView(view, R.id.spinnerTouchType, "field 'SpinerTouch'");
        target.touchTypeSpinner = (Spinner) view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                finder.castParam(p0, "onItemSelected", 0, "onSpinnerTouchType", 0);
                target.onTouchSpinnerSelected((Spinner) p0, p2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // The four views from here on only get click handlers and no field, which is why unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.button_choose, "method 'onClickChooseImageBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openImageChooser();
            }
        });
        view = finder.findRequiredView(source, R.id.btBack, "method 'onClickBackbt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSettings();
            }
        });
        view = finder.findRequiredView(source, R.id.buttonto, "method 'onClickToBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickToColor();
            }
        });
        view = finder.findRequiredView(source, R.id.buttonfrom, "method 'onClickFromBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickFromColor();
            }
        });
    }

    /**
     * Nulls the eight stored fields so the target drops its view references; the listeners set in
     * bind stay attached to the views.
     */
    public void unbind(T target) {
        target.previewImage = null;
        target.chooseSoundButton = null;
        target.butterflyNumberText = null;
        target.starNumberText = null;
        target.soundPathText = null;
        target.timerText = null;
        target.fallingSpinner = null;
        target.touchTypeSpinner = null;
    }
}
