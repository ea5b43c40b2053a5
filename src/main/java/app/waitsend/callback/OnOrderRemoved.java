package app.waitsend.callback;

import agent.data.entity.ExpressOrder;

/**
 * Callback that receives an express order after it has been removed.
 */
public interface OnOrderRemoved {
    void onRemoved(ExpressOrder order);
}
