/*
 * Contract the bill screen implements, so the presenter can push state codes, income and expense
 * totals, the row list and the more-pages flag.
 */
package com.prisalin.agentapp.function.mine.activity.billmvp;

import com.star.client.common.mvp.MvpView;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.List;

public interface BillView extends MvpView {
    void showState(int showError);

    void showIncome(double sum1);

    void showExpense(double sum2);

    void showRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows);

    void setHasMore(boolean hasMore);
}
