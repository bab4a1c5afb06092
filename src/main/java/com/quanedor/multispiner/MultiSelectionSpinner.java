/*
 * Replaces the Spinner's own dropdown with an AlertDialog of checkboxes. setup stores the labels,
 * a caller-owned boolean array and a listener, and shows a one-line summary through a single-item
 * adapter. performClick opens the dialog, whose toggles write straight into that same array. When
 * the dialog is dismissed, the summary is rebuilt and the listener gets the array. setup must run
 * before the spinner is shown or clicked, since both paths read items and selected.
 */
package com.quanedor.multispiner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * A Spinner that opens a multi-choice dialog and shows the chosen items, joined by ", ".
 */
public class MultiSelectionSpinner extends Spinner {
    private List<String> items;
    private String defaultText;
    /**
     * This is the same array the caller passed, not a copy, and it needs at least items.size()
     * entries.
     */
    private boolean[] selected;
    private MultiSpinnerListener listener;

    public interface MultiSpinnerListener {
        void onSelectionChanged(boolean[] selected);
    }

    public MultiSelectionSpinner(Context context) {
        super(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(List<String> items, String defaultText, boolean[] selected, MultiSpinnerListener listener) {
        this.items = items;
        this.defaultText = defaultText;
        this.selected = selected;
        this.listener = listener;
        showSelection();
    }

    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                // The separator is added only before the second and later chosen items, giving for
                // example "A, C".
                text.append(text.length() == 0 ? "" : ", ").append(items.get(i));
            }
        }
        String shown = text.length() == 0 ? defaultText : text.toString();
        // A one-item adapter, so the closed spinner displays the summary text.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, new String[]{shown}));
    }

    /** Opens the dialog; closing it in any way shows the choice and tells the listener. */
    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items.toArray(new String[0]), selected,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                selected[which] = isChecked;
                            }
                        })
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showSelection();
                        // Called on every dismissal, even when nothing changed.
                        listener.onSelectionChanged(selected);
                    }
                })
                .show();
        // Reports the click as handled without calling super, so the standard dropdown never
        // opens.
        return true;
    }
}
