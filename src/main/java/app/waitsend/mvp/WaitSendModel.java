/*
 * Loads the waiting-to-send orders page by page from WaitForSendRepository, or by a search string,
 * into one accumulated list. It reports results synchronously through LoadListener: a status code,
 * whether more pages exist, and the whole list so far. The repository query takes only an offset,
 * and pageSize is used only to compute that offset and judge hasMore.
 */
package app.waitsend.mvp;

import android.content.Context;

import app.waitsend.repository.WaitForSendRepository;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.base.app.core.db.entity.ExpressOrder;

import java.util.ArrayList;
import java.util.List;

public class WaitSendModel implements WaitSendModelApi {
    private WaitForSendRepository repository = new WaitForSendRepository();
    /**
     * Holds every page loaded so far; page 1 and search replace its contents.
     */
    private List<ExpressOrder> items;

    public WaitSendModel(Context context) {
        items = new ArrayList<>();
    }

    public void loadPage(int page, int pageSize, LoadListener l) {
        // Pages start at 1. For example, page 3 with pageSize 20 gives offset 40.
        int offset = (page - 1) * pageSize;
        List<ExpressOrder> list = repository.loadWaitForList(offset);
        if (ListUtils.isEmpty(list)) {
            // An empty first page reports status 3. An empty later page only shows a toast and
            // leaves the items and status unchanged.
            if (page == 1) {
                l.onStatusChanged(3);
            } else {
                ToastUtils.showToast("无更多数据");
            }
            return;
        }

        //不足pageSize，说明已经查询到最后一页
        l.onHasMore(list.size() == pageSize);

        if (page == 1) {
            // Page 1 keeps the returned list object itself, and later pages append into it.
            this.items = list;
        } else {
            this.items.addAll(list);
        }

        l.onStatusChanged(2);
        l.onDataLoaded(this.items);
    }

    public void search(String string, LoadListener l){
        List<ExpressOrder> list = new ArrayList<>();
        // A blank query shows a toast and never calls the listener.
        if (StringUtils.isBlank(string)){
            ToastUtils.showToast("请输入正确的查询码进行查询!");
            return;
        }
        list.addAll(repository.searchList(string));
        if (ListUtils.isEmpty(list)){
            // No matches report status 3 and keep the previous items.
            l.onStatusChanged(3);
            return;
        }
        items.clear();
        items.addAll(list);
        l.onStatusChanged(2);
        l.onDataLoaded(this.items);
    }

    public interface LoadListener {
        void onStatusChanged(int status);

        void onDataLoaded(List<ExpressOrder> data);

        void onHasMore(boolean hasMore);
    }
}
