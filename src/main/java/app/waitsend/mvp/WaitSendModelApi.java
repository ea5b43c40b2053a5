/*
 * Marker interface that makes WaitSendModel an MvpModel without adding methods.
 */
package app.waitsend.mvp;

import com.star.client.common.mvp.MvpModel;

public interface WaitSendModelApi extends MvpModel {
}
