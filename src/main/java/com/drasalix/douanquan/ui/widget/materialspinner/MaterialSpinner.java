/*
 * Builds a text view that opens a single-choice AlertDialog listing each item's toString, with the
 * current index checked. The view registers itself as its own click listener and also serves as
 * the dialog's choice and cancel listener. Selection state lives in items and selectedIndex, and
 * setSelectedIndex keeps the shown text in step with the index.
 */
package com.drasalix.douanquan.ui.widget.materialspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the selected item's text; a tap opens the item list. Choosing an item selects it and calls
 * the item-selected listener; closing the list without a choice calls the nothing-selected
 * listener. setItems selects item 0 and setSelectedIndex selects without calling a listener.
 */
public class MaterialSpinner extends TextView implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Starts empty, so a tap before setItems opens nothing.
     */
    private List<?> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemSelectedListener onItemSelectedListener;
    private OnNothingSelectedListener onNothingSelectedListener;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnClickListener from a caller replaces this one, and the list then no longer
        // opens.
        setOnClickListener(this);
    }

    public <T> void setItems(List<T> items) {
        // The list is kept as given, and the labels are rebuilt on every tap, so later changes to
        // it appear the next time the list opens.
        this.items = items;
        setSelectedIndex(0);
    }

    @SafeVarargs
    public final <T> void setItems(T... items) {
        // Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
        setItems(Arrays.asList(items));
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        // An index at or past the end is still stored but shows empty text.
        setText(position < items.size() ? items.get(position).toString() : "");
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnNothingSelectedListener(OnNothingSelectedListener onNothingSelectedListener) {
        this.onNothingSelectedListener = onNothingSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // There is nothing to pick from, so no dialog opens.
        if (items.isEmpty()) {
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).toString();
        }
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(labels, selectedIndex, this)
                .setOnCancelListener(this)
                .show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed here because a single-choice list does not close on a tap by itself.
        dialog.dismiss();
        setSelectedIndex(which);
        if (onItemSelectedListener != null) {
            // The index is passed as both position and id. The unchecked warning comes from the
            // raw listener type.
            onItemSelectedListener.onItemSelected(this, which, which, items.get(which));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a cancel, such as the back key or a touch outside, reaches here. A choice dismisses
        // instead of canceling, so only one of the two listeners fires for each opening.
        if (onNothingSelectedListener != null) {
            onNothingSelectedListener.onNothingSelected(this);
        }
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    public interface OnNothingSelectedListener {
        void onNothingSelected(MaterialSpinner spinner);
    }
}
