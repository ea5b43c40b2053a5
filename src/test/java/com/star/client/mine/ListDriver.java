package com.star.client.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.client.AppDriver;

import java.util.ArrayList;

/** Finds rows of the app's lists: a RecyclerView row by its text, a SelectDialog choice by label. */
final class ListDriver {
    private ListDriver() {
    }

    /** The RecyclerView row (its item view) that shows this text. */
    static View rowShowing(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof RecyclerView) {
                return view;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in " + AppDriver.texts(root));
    }

    /** Picks the labelled choice of a list dialog (SelectDialog, e.g. the share targets). */
    static void choose(Dialog dialog, String label) {
        ListView list = find(dialog.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                AppDriver.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no choice \"" + label + "\"");
    }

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
