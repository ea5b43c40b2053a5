/*
 * Screen contract the presenter drives: the list of orders to show, a numeric status code, and
 * whether more pages exist.
 */
package app.waitsend.mvp;

import lib.base.app.core.db.entity.ExpressOrder;

import com.star.client.common.mvp.MvpView;

import java.util.List;

public interface WaitSendView extends MvpView {
    /**
     * 显示列表数据
     */
    void showList(List<ExpressOrder> data);

    /**
     * 状态切换
     */
    void showStatus(int status);

    /**
     * 是否还有更多数据可加载
     */
    void showHasMore(boolean hasMore);
}
