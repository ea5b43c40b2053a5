/*
 * Fetches one page of bill records over HTTP and reports the outcome through a BillCallback. It
 * reports state codes, the income and expense totals, the rows, and whether more pages may follow.
 * Page 1 replaces the kept rows list while later pages append to it, so onRows delivers everything
 * loaded so far. Failure and error responses send state 4, empty or rejected bodies send state 3,
 * and a non-empty page sends state 2 before the rows.
 */
package com.prisalin.agentapp.function.mine.activity.billmvp;

import android.content.Context;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.mine.activity.bill.bean.BillNetManager;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListReq;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.ArrayList;
import java.util.List;

public class BillModelImpl implements BillModel {

    private Context context;
    /**
     * Accumulates rows across pages; page 1 swaps in the server's list object, and later pages
     * append to that same list.
     */
    private List<GetBillDetailListRes.Response.DataBean.RowsBean> rows = new ArrayList<>();

    public BillModelImpl(Context context) {
        this.context = context;
    }

    /**
     * On a successful body with data, onIncome and onExpense come first, then for a non-empty page
     * onHasMore, onState and onRows in that order.
     */
    public interface BillCallback {
        void onState(int state);

        void onIncome(double sum1);

        void onExpense(double sum2);

        void onRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows);

        void onHasMore(boolean hasMore);
    }

    public void loadBills(String type, String date, int pageIndex, int pageSize, BillCallback billCallback) {
        // The paging values go into the request as strings, e.g. pageIndex 2 and pageSize 20
        // become "2" and "20".
        BillNetManager.getBillList(new HttpTask<GetBillDetailListReq, GetBillDetailListRes>(context) {
            @Override
            public void onFalseMsg(GetBillDetailListReq getBillDetailListReq, GetBillDetailListRes getBillDetailListRes) {
                super.onFalseMsg(getBillDetailListReq, getBillDetailListRes);
                billCallback.onState(4);
            }

            @Override
            public boolean isShowLoading() {
                // No loading dialog is requested; the screen shows progress through its state
                // layout and refresh header instead.
                return false;
            }

            @Override
            public void onTrueMsg(GetBillDetailListReq getBillDetailListReq, GetBillDetailListRes getBillDetailListRes) {
                GetBillDetailListRes.Response body = getBillDetailListRes.getBody();
                // A missing body is treated like no data: state 3 plus a toast.
                if (body == null) {
                    billCallback.onState(3);
                    ToastUtils.show("暂无数据");
                } else {
                    if (body.isResult()) {
                        GetBillDetailListRes.Response.DataBean data = body.getData();
                        if (data == null) {
                            billCallback.onState(3);
                            ToastUtils.show("暂无数据");
                        } else {
                            //收入的金额
                            billCallback.onIncome(data.getSum1());
                            //支出的金额
                            billCallback.onExpense(data.getSum2());
                            List<GetBillDetailListRes.Response.DataBean.RowsBean> rows = body.getData().getRows();
                            if (ListUtils.isEmpty(rows)) {
                                // An empty first page means there is nothing to show (state 3); an
                                // empty later page keeps the current rows and only shows a toast.
                                if (pageIndex == 1) { //第一页无数据
                                    billCallback.onState(3);
                                } else {
                                    ToastUtils.show("无更多数据");
                                }
                            } else {
                                // A full page means more may follow: with pageSize 20, a page of
                                // 20 rows sets hasMore true and a page of 13 sets it false.
                                billCallback.onHasMore(rows.size() == pageSize);
                                if (pageIndex == 1) {
                                    // Page 1 keeps the server's list itself, so the later pages
                                    // are appended into that object.
                                    BillModelImpl.this.rows = rows;
                                } else {
                                    BillModelImpl.this.rows.addAll(rows);
                                }
                                // State 2 is sent before onRows so the list area is visible when
                                // the rows arrive.
                                billCallback.onState(2);
                                billCallback.onRows(BillModelImpl.this.rows);
                            }
                        }
                    } else {
                        // A body whose result is false is handled like an empty one, with the
                        // server message shown, or a fallback text when the message is blank.
                        String message = body.getMessage();
                        billCallback.onState(3);
                        ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
                    }
                }
            }

            @Override
            public void onErrorMsg(GetBillDetailListReq getBillDetailListReq) {
                super.onErrorMsg(getBillDetailListReq);
                // Transport errors set state 4, the same as onFalseMsg, and leave the rows
                // untouched.
                billCallback.onState(4);
            }
        }, type, date, String.valueOf(pageIndex), String.valueOf(pageSize));
    }
}
