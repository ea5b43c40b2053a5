/*
 * Shows signed-delivery records in a paged list with pull-to-refresh and load-more. Page 1 results
 * replace the list and later pages are appended; hasMore depends on whether a page came back full.
 * Filter values are read from the host DeliveryListActivity on each request. After every
 * successful response, the server's total is posted on EventBus under the key "HasComplete".
 */
package app.delivery.notinform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import agent.util.ToastUtils;
import app.codequery.CompletedListAdapter;
import app.express.data.DeliveryInfoMapper;
import app.model.KeyValue;
import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.fragment.BaseListFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成的派件记录
 */

public class CompletedListFragment extends BaseListFragment
    implements LoadMoreListView.OnLoadMoreListener {

  private SwipeRefreshLayout refreshLayout;
  private LoadMoreListView listView;
  private List<OrderDetailInfo> dataList = new ArrayList<>();
  private CompletedListAdapter adapter;

  // 分页
  private int pageIndex = 1;
  /**
   * Rows requested per page, and also the threshold for hasMore: a page with fewer rows ends
   * paging.
   */
  private int pageSize = 10;
  private boolean hasMore = true;

  private Activity activity;
  private String queryKey;
  private String queryValue;

  @Override protected View createContentView() {
    // Inflates with the activity stored in onAttach, so the fragment must be attached before the
    // views are created.
    return ToastUtils.inflate(activity, R.layout.fragment_complete);
  }

  @Override protected View createLoadingView() {
    return createContentView();
  }

  /**
   * Resets paging to page 1 and requests again; setQuery relies on this.
   */
  @Override protected void refreshData() {
    pageIndex = 1;
    hasMore = true;
    requestData(queryKey, queryValue);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    activity = (Activity) context;
  }

  @Override protected boolean useLazyLoad() {
    return true;
  }

  @Override protected void findViews(View rootView) {
    // 下拉刷新布局
    refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

    listView = (LoadMoreListView) rootView.findViewById(R.id.lv_has_complete);
    adapter = new CompletedListAdapter(activity);
    listView.setAdapter(adapter);
  }

  @Override protected void initData() {
    new DeliveryInfoMapper();
    UserManager.init();
  }

  @SuppressWarnings("unchecked") private void requestData(String queryKey, String queryValue) {
    // The pick-up code and phone filter come from the host activity on every request, so the
    // fragment must be hosted by DeliveryListActivity or these casts throw.
    String pickUpCode = ((DeliveryListActivity) getActivity()).initSounds();
    String phoneNumber = ((DeliveryListActivity) getActivity()).getFilterValue();

    DeliveryNetManager.getDeliveryList(
        requestTask,
        "shipment_signed",
        String.valueOf(pageIndex),
        String.valueOf(pageSize),
        pickUpCode,
        phoneNumber
    );
  }

  HttpTask requestTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
    @Override public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
      super.onFalseMsg(request, response);
      ToastUtils.show(response.getMsg());
    }

    // Responses that fail the result check or carry no data change nothing: the list, the footer
    // and the refresh spinner stay as they were.
    @Override public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
      if (response.getBody().isResult() && response.getBody().getData() != null) {
        DeliveryRes.DeliveryResponse.DataBean data = response.getBody().getData();

        // With pageSize 10: 10 rows keep hasMore true; 7 rows set it false, so the next onLoadMore
        // only ends the footer.
        hasMore = data.getRows().size() >= pageSize;
        if (1 == pageIndex) {
          // Page 1 adopts the response's own list object, so later pages append to it and the
          // pull-to-refresh clear() empties it.
          dataList = data.getRows();
        } else {
          // Only later pages come from load-more, so only they end the footer's loading state.
          listView.loadComplete();
          dataList.addAll(data.getRows());
        }
        // 结束下拉刷新
        if (refreshLayout.isRefreshing()) {
          refreshLayout.setRefreshing(false);
        }
        // The status is derived from the whole accumulated list, not from this page.
        CompletedListFragment.this.showStatus(CompletedListFragment.this.statusOf(dataList));
        adapter.setData(dataList);

        // 发送已完成的总数
        KeyValue keyValue = new KeyValue("HasComplete", data.getTotal());
        // Posted on every successful response, first page or not, so listeners always get the
        // latest server total.
        EventBus.getDefault().post(keyValue);
      }
    }
  };

  @Override protected void onViewReady(Bundle savedInstanceState) {
    setupRefreshLayout();
  }

  private void setupRefreshLayout() {
    listView.setOnRefreshListener(this);

    refreshLayout.setColorSchemeResources(android.R.color.background_dark,
        android.R.color.holo_red_dark,
        android.R.color.holo_green_dark,
        android.R.color.holo_orange_dark);
    refreshLayout.setDistanceToTriggerSync(100);
    refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      // 下拉刷新
      @Override public void onRefresh() {
        // Clears the visible rows before the request so old rows are not shown while loading.
        pageIndex = 1;
        hasMore = true;
        showStatus(LoadingLayout.Status.LOADING);
        dataList.clear();
        adapter.setData(dataList);
        requestData(queryKey, queryValue);
      }
    });
  }

  /**
   * Without more pages, the footer is ended and no request is sent.
   */
  @Override public void onLoadMore() {
    if (hasMore) {
      pageIndex++;
      requestData(queryKey, queryValue);
    } else {
      listView.loadComplete();
    }
  }

  @Override public void setQuery(String key, String value) {
    this.queryKey = key;
    this.queryValue = value;
    refreshData();
  }
}
