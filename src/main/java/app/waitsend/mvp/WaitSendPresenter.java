/*
 * Passes paging and search requests from the screen to WaitSendModel and forwards the listener's
 * results to WaitSendView. Both entry points do nothing when the model or view is absent. Search
 * forwards the list and status but drops the hasMore signal.
 */
package app.waitsend.mvp;

import lib.base.app.core.db.entity.ExpressOrder;

import com.star.client.common.mvp.BasePresenter;

import java.util.List;

public class WaitSendPresenter extends BasePresenter<WaitSendModel, WaitSendView> {
    public WaitSendPresenter() {}

    /**
     * 加载指定页表格数据
     *
     * @param page 页码，以1开始，递增
     * @param pageSize 每页条数
     */
    public void loadPage(int page, int pageSize) {
        if (model == null || getView() == null) {
            return;
        }
        // The model calls back synchronously, so getView() is read while the null check above
        // still holds.
        model.loadPage(page, pageSize, new WaitSendModel.LoadListener() {
            @Override
            public void onDataLoaded(List<ExpressOrder> data) {
                getView().showList(data);
            }

            @Override
            public void onStatusChanged(int status) {
                getView().showStatus(status);
            }

            @Override
            public void onHasMore(boolean hasMore) {
                getView().showHasMore(hasMore);
            }
        });
    }

    /**
     * Searches the waiting list by string; a blank string produces only a toast in the model.
     */
    public void search(String string){
        if (model == null || getView() == null) {
            return;
        }
        model.search(string, new WaitSendModel.LoadListener() {
            @Override
            public void onDataLoaded(List<ExpressOrder> data) {
                getView().showList(data);
            }

            @Override
            public void onStatusChanged(int status) {
                getView().showStatus(status);
            }

            @Override
            public void onHasMore(boolean hasMore) {
                //不需要更改状态
            }
        });
    }

    @Override
    protected void releaseResources() {
    }
}
