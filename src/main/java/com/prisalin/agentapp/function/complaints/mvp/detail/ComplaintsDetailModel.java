package com.prisalin.agentapp.function.complaints.mvp.detail;

import com.star.client.common.mvp.MvpModel;

/**
 * @Description 投诉详情model接口
 */

public interface ComplaintsDetailModel extends MvpModel {
}
