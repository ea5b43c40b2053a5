/*
 * Runs the detail-screen requests through ComplaintsManager and turns each reply into either a
 * callback or a toast. Every method builds an anonymous HttpTask bound to the stored Context and
 * overrides onTrueMsg to inspect the reply body. A missing body, a false result flag, or missing
 * detail data ends in a toast. In those cases the callback is not invoked. Only a successful reply
 * reaches the caller's callback, so callers must not wait for a failure signal.
 */
package com.prisalin.agentapp.function.complaints.mvp.detail;

import android.content.Context;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsReq;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsRes;
import com.prisalin.agentapp.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp.function.complaints.callback.BooleanCallback;
import com.prisalin.agentapp.function.complaints.callback.DetailCallback;

/**
 * @Description 投诉详情model实现
 */

public class ComplaintsDetailModelImpl implements ComplaintsDetailModel {
    /**
     * Passed to every HttpTask this model creates. It stays the same for the model's lifetime.
     */
    private Context context;

    public ComplaintsDetailModelImpl(Context context) {
        this.context = context;
    }

    /**
     * Loads detail for one idx. The callback fires only when the result flag is true and data is
     * non-null; otherwise the server message is toasted, or a fixed text if that message is blank.
     */
    public void loadDetail(String idx, final DetailCallback callback) {
        ComplaintsManager.getComplaintsDetail(new HttpTask<ComplaintsDetailReq, ComplaintsDetailRes>(context) {
            @Override
            public void onTrueMsg(ComplaintsDetailReq request, ComplaintsDetailRes response) {
                ComplaintsDetailRes.Response responseBody = response.getBody();
                // A null body gets a fixed toast and returns before any field is read.
                if (responseBody == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                ComplaintsDetailRes.Response.DataBean dataBean = responseBody.getData();
                if (responseBody.isResult() && dataBean != null) {
                    callback.onDetailLoaded(dataBean);
                } else {
                    String message = responseBody.getMessage();
                    ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                }
            }
        }, idx);
    }

    /**
     * Takes dnis first but forwards idx before dnis, matching ComplaintsManager.complaintsCall's
     * parameter order.
     */
    public void callComplaint(String dnis, final String idx, final BooleanCallback callback) {
        ComplaintsManager.complaintsCall(new HttpTask<ComplaintsCallReq, ComplaintsCallRes>(context) {
            @Override
            public void onTrueMsg(ComplaintsCallReq request, ComplaintsCallRes response) {
                ComplaintsCallRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (responseBody.isResult()) {
                    ToastUtils.show("请求成功");
                    // This line sits inside the isResult() branch, so the callback only ever
                    // receives true. A failed call produces a toast and no callback.
                    callback.onResult(responseBody.isResult());
                } else {
                    String message = responseBody.getMessage();
                    ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                }
            }
        }, idx, dnis);
    }

    /**
     * Same reply handling as callComplaint: a success toast then a true callback, or a message
     * toast and no callback.
     */
    public void addRemark(String idx, String remark, final BooleanCallback callback) {
        ComplaintsManager.addRemark(new HttpTask<ComplaintsAddRemarkReq, ComplaintsAddRemarkRes>(context) {
            @Override
            public void onTrueMsg(ComplaintsAddRemarkReq request, ComplaintsAddRemarkRes response) {
                ComplaintsAddRemarkRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (responseBody.isResult()) {
                    ToastUtils.show("请求成功");
                    callback.onResult(responseBody.isResult());
                } else {
                    String message = responseBody.getMessage();
                    ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                }
            }
        }, idx, remark);
    }

    /**
     * Marks a complaint handled and uses its own success text. As in the other operations, the
     * callback receives true only.
     */
    public void handleComplaint(String idx, final BooleanCallback callback) {
        ComplaintsManager.handleComplaints(new HttpTask<HandleComplaintsReq, HandleComplaintsRes>(context) {
            @Override
            public void onTrueMsg(HandleComplaintsReq request, HandleComplaintsRes response) {
                HandleComplaintsRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (responseBody.isResult()) {
                    ToastUtils.show("处理成功");
                    callback.onResult(responseBody.isResult());
                } else {
                    String message = responseBody.getMessage();
                    ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                }
            }
        }, idx);
    }
}
