/*
 * Adds one operation to the list model: loading the two counts for the current day.
 */
package com.prisalin.agentapp.function.complaints.mvp.list;

import com.star.client.common.mvp.MvpModel;
import com.prisalin.agentapp.function.complaints.callback.CountCallback;

/**
 * @Description 投诉列表model接口
 */

public interface ComplaintsListModel extends MvpModel {
    void onIncreaseCount(CountCallback callback);
}
