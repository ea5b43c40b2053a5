/*
 * Loads the paged complaint list and the day's counts for the list screen. loadList asks
 * ComplaintsManager for a page, flattens the server's date groups into one row per record, and
 * keeps the rows in a list shared across pages. It reports through ListCallback in the order
 * hasMore, status, then rows. Page 1 starts a fresh list and later pages append to it, so pages
 * must be requested in order starting at 1. onIncreaseCount is independent and reads two integers
 * from the reply.
 */
package com.prisalin.agentapp.function.complaints.mvp.list;

import android.content.Context;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseRes;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListRes;
import com.prisalin.agentapp.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp.function.complaints.callback.CountCallback;
import com.prisalin.agentapp.function.complaints.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 投诉列表model实现
 */

public class ComplaintsListModelImpl implements ComplaintsListModel {
    private Context context;
    /**
     * Rows collected so far. Page 1 replaces this reference, and later pages append to it. The
     * list handed to onListLoaded on a later page is therefore the same object given earlier, now
     * longer.
     */
    private List<ComplaintsBean> complaints = new ArrayList<>();

    public ComplaintsListModelImpl(Context context) {
        this.context = context;
    }

    // status codes: 4 = error, 3 = no data, 2 = loaded
    public void loadList(final String status, final int pageNum, final int pageSize, final ListCallback callback) {
        // The captured pageNum decides between replacing and appending, and whether an empty reply
        // means no data or end of list.
        ComplaintsManager.getComplaintsList(new HttpTask<ComplaintsListReq, ComplaintsListRes>(context) {

            @Override
            public void onTrueMsg(ComplaintsListReq request, ComplaintsListRes response) {
                ComplaintsListRes.Response responseBody = response.getBody();
                // A null body or a false result flag reports status 4. Status 4 is reported on any
                // page, and the stored rows stay untouched.
                if (responseBody == null) {
                    callback.onStatus(4);
                    ToastUtils.show("接口异常");
                    return;
                }
                if (!responseBody.isResult()) {
                    callback.onStatus(4);
                    String message = responseBody.getMessage();
                    ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                    return;
                }
                List<ComplaintsListRes.Response.DataBean> dataList = responseBody.getData();
                // An empty reply counts as no data only on the first page. On later pages it shows
                // a toast, clears the hasMore flag and leaves the stored list unchanged.
                if (ListUtils.isEmpty(dataList)) {
                    if (pageNum == 1) {
                        callback.onStatus(3);
                    } else {
                        callback.onHasMore(false);
                        ToastUtils.show("无更多数据");
                    }
                    return;
                }
                // Each server group carries a date and count plus its records. Every record
                // becomes one ComplaintsBean that copies its group's date and count. Two groups
                // with 3 and 2 records give 5 rows, the first 3 sharing one date.
                List<ComplaintsBean> complaintsList = new ArrayList<>();
                for (ComplaintsListRes.Response.DataBean dataBean : dataList) {
                    ComplaintsBean complaintsBean;
                    int count = dataBean.getCount();
                    String date = dataBean.getDate();
                    List<ComplaintsListRes.Response.DataBean.RecordListBean> recordList = dataBean.getRecordList();
                    for (ComplaintsListRes.Response.DataBean.RecordListBean recordBean : recordList) {
                        complaintsBean = new ComplaintsBean();
                        complaintsBean.setCount(count);
                        complaintsBean.setDate(date);
                        complaintsBean.setComplaintTime(recordBean.getComplaintTime());
                        complaintsBean.setComplaintType(recordBean.getComplaintType());
                        complaintsBean.setIdx(recordBean.getIdx());
                        complaintsBean.setOutTime(recordBean.getOutTime());
                        complaintsBean.setShipmentId(recordBean.getShipmentId());
                        complaintsBean.setCompany(recordBean.getCompany());
                        complaintsBean.setRemainTime(recordBean.getRemainTime());
                        complaintsList.add(complaintsBean);
                    }
                }
                // Groups can be present while every record list is empty. That case is then
                // treated the same as an empty reply.
                if (ListUtils.isEmpty(complaintsList)) {
                    if (pageNum == 1) {
                        callback.onStatus(3);
                    } else {
                        callback.onHasMore(false);
                        ToastUtils.show("无更多数据");
                    }
                    return;
                }

                // The server pages records, so the flattened rows are compared with pageSize. With
                // pageSize 10, ten rows set hasMore to true, and seven rows set it to false.
                boolean hasMore = complaintsList.size() == pageSize;
                callback.onHasMore(hasMore);
                callback.onStatus(2);

                // Page 1 swaps in the new list so earlier results are dropped. Later pages extend
                // the list that page 1 created.
                if (pageNum == 1) {
                    complaints = complaintsList;
                } else {
                    complaints.addAll(complaintsList);
                }
                callback.onListLoaded(complaints);
            }
        }, status, pageNum, pageSize);
    }

    @Override
    public void onIncreaseCount(final CountCallback callback) {
        // Takes no paging or status input; the request date is the current day. A null body gets a
        // fixed toast and the callback is not invoked.
        ComplaintsManager.getComplaintsIncrease(new HttpTask<ComplaintsIncreaseReq, ComplaintsIncreaseRes>(context) {
            @Override
            public void onTrueMsg(ComplaintsIncreaseReq request, ComplaintsIncreaseRes response) {
                ComplaintsIncreaseRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                ComplaintsIncreaseRes.Response.DataBean dataBean = responseBody.getData();
                if (responseBody.isResult() && dataBean != null) {
                    // The two integers are passed on unchanged. The first becomes handled and the
                    // second increase.
                    int handled = dataBean.get_$1();
                    int increase = dataBean.get_$3();
                    callback.onCountLoaded(handled, increase);
                } else {
                    String message = responseBody.getMessage();
                    ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                }

            }
        });
    }
}
