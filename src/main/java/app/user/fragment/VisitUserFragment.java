/*
 * Shows the paged "shangmen" user list the same way FirstUserFragment does, with the same page-1
 * resets, load-more and rollback, and adds selection, batch state changes, adding and deleting.
 * The select-all box fills selectedIds with the id of every loaded row, and the start and stop
 * buttons send those ids with a fixed state through updateVisitState. Per-row switch and delete
 * actions arrive from VisitUserAdapter as "update_visit_state" and "delete_customer" bus events. A
 * successful state update or delete reloads page 1, which also clears the selection.
 */
package app.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.model.KeyValue;
import app.support.UserManager;
import app.user.adapter.VisitUserAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserRes;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateRes;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitUserFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener ,View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private CheckBox checkAll;
    private TextView stopButton;
    private TextView startButton;
    private Button addButton;

    private VisitUserAdapter adapter;
    private List<UserInfoBean> userList = new ArrayList<>();
    private Activity activity;
    /**
     * Ids of the rows chosen by select-all. Only onClick adds to it, and it is emptied by a page-1
     * load, each select-all click and a successful state update.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private  int pageIndex=1;
    private int pageSize = 10;
    private boolean hasMore =true;

    @Override
    protected View createView() {
        return ToastUtils.inflate(activity, R.layout.fragment_visit_user);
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
     * Shared by every page request. pageIndex, read when the reply arrives, decides whether the
     * rows replace or extend userList.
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
            // A full page of 10 keeps hasMore true; a shorter page, including an empty one, ends
            // paging.
            if(data.getRows().size()==pageSize){
                hasMore =true;
            }else {
                hasMore =false;
            }
            if(1==pageIndex){
                userList= data.getRows();
                // The new rows come unselected, so the ids of the old selection go too.
                selectedIds.clear();

            }else{
                listView.loadComplete();
                userList.addAll(data.getRows());
            }

            if (refreshLayout.isRefreshing()) {
                //完成刷新
                refreshLayout.setRefreshing(false);
            }
            // Unlike the first-user list, the status is set to SUCCEED whatever the row count.
            setLoadingStatus(LoadingLayout.Status.SUCCEED);
            // Each successful load unchecks the select-all box. selectedIds is emptied only by a
            // page-1 load, the next select-all click or a successful state update.
            checkAll.setChecked(false);
            adapter.setData(userList);
            // Posts the server's total under "user_list_visit"; onEvent here receives it too and
            // ignores it.
            KeyValue<Integer> totalSize = new KeyValue<Integer>("user_list_visit", data.getTotal());
            EventBus.getDefault().post(totalSize);
        }

    };

    /**
     * Runs after a delete_customer event. A missing or failed body only shows a toast and leaves
     * the list as it is; success reloads page 1.
     */
    HttpTask deleteTask = new HttpTask<DeleteVisitUserReq, DeleteVisitUserRes>(activity) {


        @Override
        public void onTrueMsg(DeleteVisitUserReq req, DeleteVisitUserRes res) {

            DeleteVisitUserRes.Response resBody = res.getBody();
            if (resBody == null) {
                ToastUtils.show("接口异常");
                return;
            }

            if (!resBody.isResult()) {
                ToastUtils.show(StringUtils.isBlank(resBody.getMessage()) ? "接口异常" : resBody.getMessage());
                return;
            }

            ToastUtils.show("删除成功");
            pageIndex = 1;
            hasMore = true;
            loadUserList();

        }

    };
    /**
     * Serves both the batch buttons and the per-row switch. On success it drops the selection and
     * reloads page 1; on failure selectedIds and the list stay unchanged.
     */
    HttpTask updateStateTask = new HttpTask<UpdateVisitUserStateReq, UpdateVisitUserStateRes>(activity) {


        @Override
        public void onTrueMsg(UpdateVisitUserStateReq req, UpdateVisitUserStateRes res) {
            UpdateVisitUserStateRes.Response resBody = res.getBody();
            if (resBody == null) {
                ToastUtils.show("接口异常");
                return;
            }

            if (!resBody.isResult()) {
                ToastUtils.show(StringUtils.isBlank(resBody.getMessage()) ? "接口异常" : resBody.getMessage());
                return;
            }
            ToastUtils.show("请求成功");
           if( !ListUtils.isEmpty(selectedIds)){
               selectedIds.clear();
           }
            pageIndex = 1;
            hasMore = true;
            loadUserList();

        }

    };

    /**
     * Same request as the first-user list except for the list type string.
     */
    private void loadUserList(){
        UserListManager.getUserList(userListTask,"shangmen",String.valueOf(pageIndex),String.valueOf(pageSize),"","");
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
    protected void initData(Bundle savedInstanceState) {
        initRefreshLayout();



    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A CheckBox toggles before its click listener runs, so isChecked() here is the new
            // state. The id list is rebuilt from scratch: with 23 rows loaded, checking adds 23
            // ids and unchecking leaves none. Only rows loaded so far are covered.
            case R.id.ck_all:
                if( !ListUtils.isEmpty(selectedIds)){
                    selectedIds.clear();
                }
                for(UserInfoBean info:userList){
                    info.setSelected(checkAll.isChecked());
                    if(checkAll.isChecked()){
                        selectedIds.add(info.getId());
                    }
                }
                // Rows redraw with the selected or unselected background chosen in
                // VisitUserAdapter.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_start:
                // The batch buttons send fixed states. Start sends "0", as the row switch does on
                // a non-zero row, and stop sends "1", as the switch does on a state-0 row.
                updateVisitState(selectedIds,"0");
                break;
            case R.id.tv_stop:
                updateVisitState(selectedIds,"1");
                break;
            case R.id.btn_add:
                // A blank bean marked with type "add_visit" is sent under "info", the same key the
                // row edit buttons use for an existing bean.
                UserInfoBean info = new UserInfoBean();
                info.setType("add_visit");
                Intent intent = new Intent(activity,EditUserActivity.class);
                intent.putExtra("info",info);
                activity.startActivity(intent);
                break;
                default:

        }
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
            case "user_update_visit":
                pageIndex=1;
               hasMore =true;
               loadUserList();
                break;
            // Posted by a row's switch in VisitUserAdapter with a single id; it goes through the
            // same checks as the batch buttons.
            case "update_visit_state":
                UpdateVisitStateBean updateData = (UpdateVisitStateBean) key.getValue();
                if(updateData==null){
                    return ;
                }
                updateVisitState(updateData.getIds(),updateData.getState());
                break;
                case "delete_customer":
                // The value is the Integer id boxed by the adapter's delete dialog; this cast
                // unboxes it.
                int which = (int) key.getValue();
                // No confirmation is asked here, since the dialog already did that before posting.
                UserListManager.deleteVisitUser(deleteTask,which);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        // Must pair with unregister in onDestroyView. The adapter's row events reach this fragment
        // only while it is registered.
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_visit_user);
        checkAll = view.findViewById(R.id.ck_all);
        stopButton = view.findViewById(R.id.tv_stop);
        startButton = view.findViewById(R.id.tv_start);
        addButton = view.findViewById(R.id.btn_add);
        adapter = new VisitUserAdapter(activity);
        listView.setAdapter(adapter);
        // The fragment handles all four clicks itself in onClick, switching on the view id.
        checkAll.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // Same paging rule as the first-user list: load-more requests the next page only while the
        // last page was full.
        if(hasMore){
            pageIndex++;
            loadUserList();
        }else{
            listView.loadComplete();
        }

    }

    /**
     * Rolls back the load-more increment: if page 4 fails, pageIndex drops to 3 and the next
     * scroll retries page 4. Page 1 is never decremented.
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

    private void updateVisitState(List<Integer> ids,String state){

        // With nothing selected, for example before any select-all click or right after a reload,
        // no request is made and a toast prompt is shown instead.
        if(ListUtils.isEmpty(ids)||TextUtils.isEmpty(state)){

            ToastUtils.show("请先点击全选按钮");
            return;
        }
        UserListManager.updateVisitUserState(updateStateTask, ids, state);
    }

}
