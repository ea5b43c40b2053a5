/*
 * Callback interface that receives an ExpressOrder after it has been added.
 */
package app.waitsend.callback;

import lib.base.app.core.db.entity.ExpressOrder;

public interface OnOrderAdded {
    void onAdded(ExpressOrder order);
}
