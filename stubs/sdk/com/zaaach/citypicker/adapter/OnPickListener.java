/*
 * Stand-in for citypicker's listener (com.zaaach.citypicker.adapter.OnPickListener), which no
 * Maven registry serves. Same callbacks as the library.
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /** A city was picked; position is its row in the picker list. */
    void onPick(int position, City data);

    /** The location row asked for a new location; answer with CityPicker.locateComplete. */
    void onLocate();

    /** The picker was closed without a pick. */
    void onCancel();
}
