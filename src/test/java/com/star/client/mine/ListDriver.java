/*
 * Test helper that finds the first ListView in a dialog's view tree by depth-first search and
 * clicks the item whose adapter value equals a label, failing the test if no item matches.
 */
package com.star.client.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.star.client.AppDriver;

/** Picks a SelectDialog choice by its label. */
final class ListDriver {
    /**
     * Only static helpers, so no instances are made.
     */
    private ListDriver() {
    }

    /** Picks the labelled choice of a list dialog (SelectDialog, e.g. the share targets). */
    static void choose(Dialog dialog, String label) {
        ListView list = find(dialog.getWindow().getDecorView());
        // When no ListView is found the loop does not run, and the method fails with the error
        // below.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // Compares the label with the adapter item itself, so this works when the items are
            // the label strings.
            if (label.equals(list.getAdapter().getItem(i))) {
                // Clicks with no view, passing the position as both position and id.
                list.performItemClick(null, i, i);
                // Lets the work that the click posted run before returning.
                AppDriver.waitFor(() -> true);
                return;
            }
        }
        // Reached when the dialog has no ListView or no item equals the label.
        throw new AssertionError("no choice \"" + label + "\"");
    }

    /**
     * Searches depth first, children in index order, returning the first ListView found or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
