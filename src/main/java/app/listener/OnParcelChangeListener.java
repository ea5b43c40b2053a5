/*
 * Callbacks for a parcel update, a batch letter change, or removal at a position.
 */
package app.listener;

import lib.base.app.core.db.entity.Parcel2;

public interface OnParcelChangeListener {
    public void onParcelUpdate(Parcel2 parcel);
    public void onBatchUpdate(String letter, Parcel2 parcel);
    public void onRemove(int position);
}
