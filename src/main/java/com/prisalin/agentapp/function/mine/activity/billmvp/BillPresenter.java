/*
 * Forwards a bill load request to BillModelImpl and relays each model callback to the matching
 * BillView method. No request is sent while the model or the view is missing.
 */
package com.prisalin.agentapp.function.mine.activity.billmvp;

import com.star.client.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.List;

public class BillPresenter extends BasePresenter<BillModelImpl, BillView> {
    @Override
    protected void releaseResources() {

    }


    /**
     * The view is checked once before the request is sent, and each callback calls getView() again
     * when the response arrives.
     */
    public void loadBills(String type, String date, int pageIndex, int pageSize) {
        if (model == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        ((BillModelImpl) model).loadBills(type, date, pageIndex, pageSize, new BillModelImpl.BillCallback() {
            @Override
            public void onState(int state) {
                getView().showState(state);
            }

            @Override
            public void onIncome(double sum1) {
                getView().showIncome(sum1);
            }

            @Override
            public void onExpense(double sum2) {
                getView().showExpense(sum2);
            }

            @Override
            public void onRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows) {
                getView().showRows(rows);
            }

            @Override
            public void onHasMore(boolean hasMore) {
                getView().setHasMore(hasMore);
            }
        });

    }
}
