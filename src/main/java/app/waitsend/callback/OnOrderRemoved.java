/*
 * Callback interface that receives an ExpressOrder after it has been removed.
 */
package app.waitsend.callback;

import lib.base.app.core.db.entity.ExpressOrder;

public interface OnOrderRemoved {
    void onRemoved(ExpressOrder order);
}
