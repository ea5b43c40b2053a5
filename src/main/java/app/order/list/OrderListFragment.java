/*
 * Shows one tab of the user's order list as a paged, pull-to-refresh RecyclerView. newInstance
 * stores the tab index and onCreate reads it. onViewCreated then wires the refresh callbacks, maps
 * the index to an order state and builds the adapter. Pull-to-refresh and reload restart at page
 * 1, while load-more bumps pageNo and fetches the next page. Each response is checked against the
 * current pageNo, parsed and handed to showOrders, which replaces or extends the shared orders
 * list and decides whether more pages may exist.
 */
package app.order.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.adapter.OrderAdapter2;
import app.delivery.notinform.BaseLazyFragment;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.order.net.MyOrderReq;
import com.star.client.order.net.MyOrderResp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderListFragment extends BaseLazyFragment implements StateFrameLayout.ReloadListener {

    private int infoType;
    private LayoutInflater inflater;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private OrderAdapter2 adapter;
    private String orderType;
    /**
     * Page currently requested or shown, starting at 1. Load-more increments it before sending the
     * request, and onError can roll it back.
     */
    private int pageNo = 1;
    /**
     * Sent as show_count, and also the threshold showOrders uses to decide whether another page
     * may exist.
     */
    private int pageSize = 10;
    /**
     * Cleared when a page comes back empty or shorter than pageSize; load-more only fetches while
     * it is true.
     */
    private boolean hasMore = true;
    /**
     * Rows gathered across pages. Page 1 replaces this reference with the server's list, and later
     * pages append to it.
     */
    private List<MyOrderResp.DataBean.ListBean> orders = new ArrayList<>();

    /**
     * orderType set here is what loadOrders sends as the state, so a request sent before this runs
     * carries whatever orderType held then. This method also creates the adapter that showOrders
     * feeds.
     */
    private void tryLoadData(){
        // map the tab index to the order state sent to the server
        switch (infoType){
            case 0:
                orderType = "5";
                break;
            case 1:
                orderType = "0";
                break;
            case 2:
                orderType = "1";
                break;
            case 3:
                orderType = "2";
                break;
            case 4:
                orderType = "3";
                break;
            case 5:
                orderType = "4";
                break;
            // Any other index leaves orderType unchanged, which is null on a fresh fragment.
            default:
                break;
        }

        stateLayout.setOnReloadListener(this);

        adapter = new OrderAdapter2(getActivity(), inflater);
        // The adapter reports reload requests to onReload, the same as the state layout.
        adapter.setOnReloadListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    /**
     * Full restart: re-enables paging, goes back to page 1 and puts the layout in state 1 before
     * fetching.
     */
    private void refreshOrders() {
        hasMore = true;
        pageNo = 1;
        stateLayout.setState(1);
        loadOrders(pageNo);
    }

    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            refreshOrders();
            // The header is finished as soon as the request is sent, not when its response
            // arrives.
            OrderListFragment.this.refreshLayout.finishRefresh();
        }
    };

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // With hasMore false no request is made and only a toast appears; the footer is
            // finished in both branches.
            if (hasMore) {
                pageNo++;
                loadOrders(pageNo);
            } else {
                ToastUtils.showToast("无更多数据");
            }

            refreshLayout.finishLoadMore();
        }
    };


    @Override
    public void loadData() {
        // Restarts at page 1 but, unlike refreshOrders, leaves hasMore and the state layout
        // untouched.
        pageNo = 1;
        loadOrders(pageNo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the index stored by newInstance. getArguments() is null for a fragment created
        // without arguments, so build this fragment through newInstance.
        infoType = getArguments().getInt("info_type");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so tryLoadData can pass it to the adapter.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_order);

        // Both setup steps use the view fields assigned just above, so the lookups must come
        // first.
        initRefresh();
        tryLoadData();
    }



    @Override
    public void onReload() {
        refreshOrders();
    }

    private void loadOrders(final int page) {
        MyOrderReq req = new MyOrderReq();
        // With no logged-in user nothing is sent, and pageNo stays where the caller left it.
        if (UserManager.getUserInfo() == null) {
            return;
        }

        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setPage(String.valueOf(page));
        req.setShow_count(String.valueOf(pageSize));
        req.setState(orderType);

        String url = "https://www.orders.example/app/app/order/getUserOrderList.do";
        HttpUtils.post(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception exception) {
                // Rolls back a failed load-more so the next one retries the same page. For
                // example, if page 3 fails while pageNo is 3, pageNo returns to 2 and the next
                // load-more asks for 3 again. Page 1 is never decremented.
                if (page == pageNo && page > 1) {
                    pageNo--;
                }
                ToastUtils.showToast(exception.toString());
            }

            @Override
            public void onResponse(String response) {
                // Drops replies for a page that is no longer current, such as a page-2 reply
                // arriving after a refresh has reset pageNo to 1.
                if (page != pageNo) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    MyOrderResp result = JsonUtils.fromJson(response, MyOrderResp.class);
                    if (result != null) {
                        // Only a status equal to "10001" counts as success; anything else shows
                        // the server message or a generic error toast.
                        if (StringUtils.allNonEmptyAndEqual("10001", result.getStatus())) {
                            MyOrderResp.DataBean data = result.getData();
                            showOrders(data);
                        } else {
                            ToastUtils.showToast(StringUtils.isBlank(result.getMessage()) ? "数据返回错误" : result.getMessage());
                        }
                    } else {
                        ToastUtils.showToast("数据返回错误");
                    }
                } else {
                    ToastUtils.showToast("数据返回错误");
                }
            }
        });
    }

    public static OrderListFragment newInstance(int infoType) {
        Bundle arguments = new Bundle();
        arguments.putInt("info_type", infoType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Missing data leaves the list and the layout state as they are.
     */
    private void showOrders(MyOrderResp.DataBean data) {
        if (null == data) {
            return;
        }

        stateLayout.setState(2);

        List<MyOrderResp.DataBean.ListBean> list = data.getList();
        // An empty page ends paging. On page 1 it also clears the list and adapter and switches
        // the layout to state 3; an empty later page keeps what is already shown.
        if (ListUtils.isEmpty(list)) {
            hasMore = false;
            if (1 == pageNo) {
                orders.clear();
                adapter.clearOrders();
                stateLayout.setState(3);
            }
        } else {
            if (1 == pageNo) {
                // Takes the server's list itself, so later pages are appended into that same list
                // object.
                orders = list;
            } else {
                orders.addAll(list);
            }
            // A full page suggests there may be more: with pageSize 10, 10 rows keep hasMore true
            // and 7 rows set it false.
            hasMore = list.size() >= pageSize;
            adapter.setOrders(orders);
        }
    }
}
