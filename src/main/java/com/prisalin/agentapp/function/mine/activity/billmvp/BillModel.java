/*
 * Marker model interface for the bill screen; it adds no methods.
 */
package com.prisalin.agentapp.function.mine.activity.billmvp;

import com.star.client.common.mvp.MvpModel;

public interface BillModel extends MvpModel {


}
