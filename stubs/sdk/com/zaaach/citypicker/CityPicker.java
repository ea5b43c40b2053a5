/*
 * Stand-in for zaaach CityPicker 2.x (com.zaaach.citypicker.CityPicker), which no Maven registry
 * serves. Same builder calls: from(fragment), enableAnimation, setHotCities, setOnPickListener,
 * show(), and locateComplete(city, state) to answer a location request. The real library shows a
 * full-screen dialog with every Chinese city from its bundled database; this stand-in shows a
 * plain list dialog (tag "CityPicker") with the location row first and then the hot cities.
 * Picking a row calls onPick(row, city); the location row calls onLocate() while no city is
 * located; closing the dialog calls onCancel().
 */
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private static final String TAG = "CityPicker";

    /** Location states, as the library's LocateState values. */
    static final int LOCATING = 123;
    static final int SUCCESS = 132;
    static final int FAILURE = 321;

    private final WeakReference<FragmentManager> fragmentManager;
    private List<HotCity> hotCities;
    private OnPickListener onPickListener;

    private CityPicker(FragmentManager fragmentManager) {
        this.fragmentManager = new WeakReference<>(fragmentManager);
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.getChildFragmentManager());
    }

    /** The plain list dialog has no animation to switch. */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        this.hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        FragmentManager fm = fragmentManager.get();
        if (fm == null) {
            return;
        }
        Fragment previous = fm.findFragmentByTag(TAG);
        if (previous instanceof DialogFragment) {
            ((DialogFragment) previous).dismissAllowingStateLoss();
        }
        PickerDialogFragment dialog = new PickerDialogFragment();
        dialog.setUp(hotCities, onPickListener);
        dialog.show(fm, TAG);
    }

    /** Passes the location result to the shown picker, if any. state: 132 success, 321 failure. */
    public void locateComplete(LocatedCity location, int state) {
        PickerDialogFragment dialog = findShown(fragmentManager.get());
        if (dialog != null) {
            dialog.locationChanged(location, state);
        }
    }

    /** The picker dialog shown in this fragment manager, or null. */
    private static PickerDialogFragment findShown(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        Fragment fragment = fm.findFragmentByTag(TAG);
        return fragment instanceof PickerDialogFragment ? (PickerDialogFragment) fragment : null;
    }

    /** The picker dialog: the location row, then one row per hot city. */
    public static class PickerDialogFragment extends DialogFragment {

        private LocatedCity locatedCity;
        private int locateState = LOCATING;
        private List<HotCity> hotCities = new ArrayList<>();
        private OnPickListener listener;
        private boolean picked;
        private ArrayAdapter<String> adapter;

        void setUp(List<HotCity> hot, OnPickListener listener) {
            this.hotCities = hot != null ? new ArrayList<>(hot) : new ArrayList<HotCity>();
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                    new ArrayList<>(getRows()));
            return new AlertDialog.Builder(requireContext())
                    .setTitle("选择城市")
                    .setAdapter(adapter, null)
                    .setNegativeButton("取消", null)
                    .create();
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog instanceof AlertDialog) {
                // Rows stay open on the location row while locating, so handle clicks here.
                ((AlertDialog) dialog).getListView().setOnItemClickListener(
                        (parent, view, position, id) -> pick(position));
            }
        }

        /** Row texts: the location row first, then the hot cities. */
        private List<String> getRows() {
            List<String> rows = new ArrayList<>();
            if (locateState == SUCCESS && locatedCity != null) {
                rows.add("定位城市：" + locatedCity.getName());
            } else if (locateState == FAILURE) {
                rows.add("定位失败，点击重试");
            } else {
                rows.add("正在定位...");
            }
            for (HotCity city : hotCities) {
                rows.add(city.getName());
            }
            return rows;
        }

        /** Acts as a tap on a row. */
        private void pick(int row) {
            if (row == 0) {
                if (locateState == SUCCESS && locatedCity != null) {
                    finishWith(0, locatedCity);
                } else {
                    locateState = LOCATING;
                    refreshRows();
                    if (listener != null) {
                        listener.onLocate();
                    }
                }
                return;
            }
            int index = row - 1;
            if (index >= 0 && index < hotCities.size()) {
                finishWith(row, hotCities.get(index));
            }
        }

        void locationChanged(LocatedCity location, int state) {
            this.locateState = state;
            if (state == SUCCESS) {
                this.locatedCity = location;
            }
            refreshRows();
        }

        private void refreshRows() {
            if (adapter != null) {
                adapter.clear();
                adapter.addAll(getRows());
                adapter.notifyDataSetChanged();
            }
        }

        private void finishWith(int row, City city) {
            picked = true;
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onPick(row, city);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (!picked && listener != null) {
                picked = true;
                listener.onCancel();
            }
        }
    }
}
