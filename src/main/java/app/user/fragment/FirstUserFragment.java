/*
 * Shows the paged "first" user list, ten rows a page, with pull-to-refresh and
 * scroll-to-load-more. Every page-1 trigger (the lazy first show, refresh, the pull gesture, or a
 * "user_update_first" bus event) resets pageIndex and hasMore and calls loadUserList; load-more
 * only increments pageIndex first. The shared userListTask replaces the rows on page 1 and appends
 * them otherwise, pushes them to FirstUserAdapter and posts the server total. On failure,
 * endFailedLoad rolls pageIndex back. The fragment stays on the EventBus from initView until
 * onDestroyView.
 */
package app.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.model.KeyValue;
import app.support.UserManager;
import app.user.adapter.FirstUserAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstUserFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private FirstUserAdapter adapter;
    private List<UserInfoBean> userList = new ArrayList<>();
    private Activity activity;
    /**
     * pageIndex is 1-based and always names the page last requested; endFailedLoad depends on that
     * to undo a failed load-more.
     */
    private  int pageIndex=1;
    private int pageSize = 10;
    private boolean hasMore =true;

    @Override
    protected View createView() {
        return ToastUtils.inflate(activity, R.layout.fragment_first_user);
    }

    @Override
    protected View getContentView() {
        return createView();
    }

    @Override
    protected void refresh() {
         pageIndex=1;
        hasMore =true;
        loadUserList();
    }

    /**
     * One task object serves every page request. onTrueMsg reads pageIndex when the reply arrives
     * to tell a fresh first page from an appended one.
     */
    HttpTask userListTask = new HttpTask<UserListReq, UserListRes>(activity) {


        @Override
        public void onTrueMsg(UserListReq req, UserListRes res) {

            UserListRes.Response resBody = res.getBody();
            if (resBody == null) {
                ToastUtils.show("暂无数据");
                endFailedLoad();
                return;
            }

            if (!resBody.isResult()) {
                ToastUtils.show(StringUtils.isBlank(resBody.getMessage()) ? "接口异常" : resBody.getMessage());
                endFailedLoad();
                return;
            }

            UserListRes.Response.DataBean data = resBody.getData();
            if (data == null) {
                endFailedLoad();
                return;
            }
            // A full page means more may follow. With 20 users in total, page 2 returns 10 rows
            // and keeps hasMore true, so one more scroll requests page 3, which returns 0 and
            // turns it false.
            if(data.getRows().size()==pageSize){
                hasMore =true;
            }else {
                hasMore =false;
            }
            if(1==pageIndex){
                // Page 1 replaces the list reference with the returned rows, dropping all earlier
                // pages; later pages are appended to that same list object.
                userList= data.getRows();
            }else{
                // loadComplete is called only for pages past 1, the ones started by onLoadMore.
                listView.loadComplete();
                userList.addAll(data.getRows());
            }

            if (refreshLayout.isRefreshing()) {
                //完成刷新
                refreshLayout.setRefreshing(false);
            }
            setLoadingStatus(getLoadingStatus(userList));
            adapter.setData(userList);
            // The server's total, not the loaded row count, is posted under "user_list_first".
            // This fragment's own onEvent also receives it and ignores it.
            KeyValue<Integer> totalSize = new KeyValue<Integer>("user_list_first", data.getTotal());
            EventBus.getDefault().post(totalSize);
        }

    };

    /**
     * Undoes the increment onLoadMore made: if page 3 fails, pageIndex goes back to 2, so the next
     * scroll asks for page 3 again. A failed page 1 keeps its index and only stops the spinner.
     */
    private void endFailedLoad() {
        if (pageIndex > 1) {
            pageIndex--;
            listView.loadComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadUserList(){
        UserListManager.getUserList(userListTask,"first",String.valueOf(pageIndex),String.valueOf(pageSize),"","");
    }

    /**
     * 初始化下拉刷新配置
     */
    private void initRefreshLayout() {
        //上拉加载更多
        listView.setOnRefreshListener(this);

        // 设置下拉时进度球的颜色
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);

        // 设置进度球接受下拉手势的距离
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(androidx.core.content.ContextCompat.getColor(activity,R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                hasMore= true;
                loadUserList();
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void onLazyLoad() {
        // First time the page shows: load its first page (clearing the signed-in user here would
        // sign the agent out).
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue<?> key) {
        if (!StringUtils.isValidObject(key)) {
            return;
        }

        switch (key.getKey()) {
            case "user_update_first":
                pageIndex = 1;
                hasMore= true;
                loadUserList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        // Registration here is paired with unregister in onDestroyView. EventBus throws if the
        // same object is registered twice, so initView must not run again before that.
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_first_user);
        adapter = new FirstUserAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        if(hasMore){
            pageIndex++;
            loadUserList();
        }else{
            listView.loadComplete();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the views found in initView, so it relies on initView having run first.
        initRefreshLayout();
    }

}
