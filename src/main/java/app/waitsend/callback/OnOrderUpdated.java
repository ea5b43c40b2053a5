/*
 * Callback interface that receives an ExpressOrder after it has been updated.
 */
package app.waitsend.callback;

import lib.base.app.core.db.entity.ExpressOrder;

public interface OnOrderUpdated {
    void onUpdated(ExpressOrder order);
}
