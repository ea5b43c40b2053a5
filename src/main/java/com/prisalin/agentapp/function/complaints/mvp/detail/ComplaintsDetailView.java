/*
 * Receives detail data and the outcome of each operation from the presenter. The presenter makes
 * the three result calls only with true.
 */
package com.prisalin.agentapp.function.complaints.mvp.detail;

import com.star.client.common.mvp.MvpView;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

/**
 * @Description 投诉详情view接口
 */

public interface ComplaintsDetailView extends MvpView {
    void showDetail(ComplaintsDetailRes.Response.DataBean dataBean);

    void showCallResult(boolean success);

    void showRemarkResult(boolean success);

    void showHandleResult(boolean success);
}
