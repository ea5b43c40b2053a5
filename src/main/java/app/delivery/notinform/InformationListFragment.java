/*
 * Shows one tab of notification records in a RecyclerView. The info_type argument picks the tab,
 * and setupRecyclerView maps it to a fixed status code sent with each query. Data loads lazily
 * through the base class and reloads on pull-to-refresh, on the state layout's reload, on a
 * "query_sms" EventBus event naming this tab, and 1500 ms after a successful adapter result. Each
 * response holds date groups with content lists, which are flattened into one InformationBean per
 * content item; page 1 replaces the data and later pages append to it. Other filters come from
 * static fields of InformationRecordActivity.
 */
package app.delivery.notinform;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.codequery.InformationAdapter;
import app.model.KeyValue;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.view.StateFrameLayout;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.delivery.bean.InformationBean;
import com.prisalin.agentapp.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import express.callback.CountListener;
import express.callback.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationListFragment extends BaseLazyFragment implements ResultListener, StateFrameLayout.ReloadListener {

  /**
   * Static, so it is shared by every instance; each newInstance call replaces it. The refresh
   * paths call getCount on it to update totals.
   */
  private static CountListener countListener;

  /**
   * Tab position read from the arguments. It stays -1 until onCreate, a value no case in
   * setupRecyclerView matches.
   */
  private int infoType = -1;

  // 分页
  private int pageIndex = 1;
  private int pageSize = 10;
  private boolean hasMore = false;
  private List<InformationBean> infoList = new ArrayList<>();
  /**
   * Groups gathered across all pages loaded so far; handleResponse rebuilds the whole display list
   * from them on every response.
   */
  private List<InformationQueryRes.Response.DataBean> responseList = new ArrayList<>();

  private StateFrameLayout stateLayout;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;

  private InformationAdapter infoAdapter;
  private LayoutInflater inflater;
  private String statusCode;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment needs the bundle set by newInstance; without arguments this line throws.
    infoType = getArguments().getInt("info_type");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Registered when the view is created and unregistered in onDestroyView, so events arrive only
    // while a view exists.
    EventBus.getDefault().register(this);

    this.inflater = inflater;
    View view = inflater.inflate(R.layout.fragment_information_list, container, false);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only "query_sms" is handled, and only when its value, cast to int, equals this tab's infoType.
   * Example: value 2 refreshes only the third tab.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(KeyValue keyValue) {
    if (StringUtils.isValidObject(keyValue)) {
      String key = keyValue.getKey();

      switch (key) {
        // 通知刷新数据
        case "query_sms":
          int index = (int) keyValue.getValue();
          if (infoType == index) {
            refreshData();
          }
          break;
      }
    }
  }

  @Override public void onResult(boolean result) {
    // Failed results are ignored. On success, the list reloads from page 1 after 1500 ms and the
    // count is refreshed.
    if (!result) {
      return;
    }

    // A Handler built without a looper binds to the calling thread's looper, so onResult must run
    // on a thread that has one, such as the main thread.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        refreshData();

        // 刷新消息总数
        if (countListener != null) {
          countListener.getCount();
        }
      }
    }, 1500);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    stateLayout = (StateFrameLayout) view.findViewById(R.id.sf_information);
    refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
    recyclerView = (RecyclerView) view.findViewById(R.id.rv_information);

    setupRefresh();
    setupRecyclerView();
  }

  OnRefreshListener refreshListener = new OnRefreshListener() {
    // Starts the page-1 request and ends the header animation at once, without waiting for the
    // response.
    @Override public void onRefresh(RefreshLayout layout) {
      refreshData();

      // 刷新消息总数
      if (countListener != null) {
        countListener.getCount();
      }

      refreshLayout.finishRefresh();
    }
  };

  OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
    // Advances pageIndex before requesting the next page. When hasMore is false it only shows a
    // toast, and the footer is finished either way.
    @Override public void onLoadMore(RefreshLayout refreshLayout) {
      if (hasMore) {
        pageIndex++;
        loadPage(pageIndex);
      } else {
        ToastUtils.show("无更多通知记录");
      }

      refreshLayout.finishLoadMore();
    }
  };

  private void setupRefresh() {
    // 设置下拉刷新监听
    refreshLayout.setOnRefreshListener(refreshListener);

    refreshLayout.setEnableOverScrollDrag(true);

    // 设置加载更多监听
    refreshLayout.setOnLoadMoreListener(loadMoreListener);

    // 设置刷新头
    refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
  }

  /**
   * 0 maps to "", 1 to "500", 2 to "1" and 3 to "200". Any other infoType leaves statusCode unset.
   */
  private void setupRecyclerView() {
    switch (infoType) {
      case 0:
        statusCode = "";
        break;
      case 1:
        statusCode = "500";
        break;
      case 2:
        statusCode = "1";
        break;
      case 3:
        statusCode = "200";
        break;
    }

    stateLayout.setOnReloadListener(this);
    infoAdapter = new InformationAdapter(getContext(), inflater);
    infoAdapter.setListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(infoAdapter);
  }

  /**
   * 刷新数据
   */
  private void refreshData() {
    pageIndex = 1;
    hasMore = true;

    // State 1 is set before loading. handleResponse later sets 2, then 3 for an empty first page,
    // and request failures set 4.
    stateLayout.setState(1);
    loadPage(pageIndex);
  }

  public static InformationListFragment newInstance(int infoType, CountListener listener) {
    Bundle args = new Bundle();
    args.putInt("info_type", infoType);

    InformationListFragment fragment = new InformationListFragment();
    fragment.setArguments(args);

    // Overwrites the shared listener, so after several tabs are created, every tab calls the
    // listener passed most recently.
    countListener = listener;

    return fragment;
  }

  @Override public void onReload() {
    refreshData();
  }

  /**
   * 加载消息列表
   *
   * @param page 当前页码
   */
  private void loadPage(int page) {
    requestInformation(page, pageSize);
  }

  /**
   * Each lazy load starts again from page 1.
   */
  @Override public void loadData() {
    // Unlike refreshData, it leaves hasMore and the state layout unchanged.
    pageIndex = 1;
    requestInformation(pageIndex, pageSize);
  }

  private void requestInformation(int page, int pageSize) {
    // Only the page, the size and statusCode come from this fragment. Type, date, code and phone
    // are static fields of InformationRecordActivity, shared by every tab.
    DeliveryNetManager.queryInformRecordRequest(requestTask,
        String.valueOf(page), String.valueOf(pageSize), InformationRecordActivity.selectedType,
        InformationRecordActivity.selectedDate, statusCode, InformationRecordActivity.queryCode,
        InformationRecordActivity.queryPhone);
  }

  @SuppressWarnings("unchecked") private HttpTask requestTask = new HttpTask<InformationQueryReq, InformationQueryRes>(getContext()) {
    // Turns off HttpTask's own loading display; progress shows through the state layout, which
    // refreshData and the failure callbacks set.
    @Override public boolean isShowLoading() {
      return false;
    }

    @Override public void onFalseMsg(InformationQueryReq request, InformationQueryRes response) {
      super.onFalseMsg(request, response);
      stateLayout.setState(4);
    }

    @Override public void onErrorMsg(InformationQueryReq request) {
      super.onErrorMsg(request);
      stateLayout.setState(4);
    }

    @Override public void onTrueMsg(InformationQueryReq request, InformationQueryRes response) {
      handleResponse(response);
    }
  };

  private void handleResponse(InformationQueryRes response) {
    InformationQueryRes.Response dataBean = response.getBody();
    // A missing body only shows a toast and leaves the state layout and list as they were.
    if (dataBean == null) {
      ToastUtils.show("暂无数据");
      return;
    }

    if (!dataBean.isResult()) {
      String message = dataBean.getMessage();
      ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
      return;
    }

    List<InformationQueryRes.Response.DataBean> responseList = dataBean.getData();

    stateLayout.setState(2);

    // An empty page ends paging. On page 1 it also clears the rows and sets state 3; on later
    // pages the rows already shown stay.
    if (ListUtils.isEmpty(responseList)) {
      hasMore = false;
      if (1 == pageIndex) {
        infoList.clear();
        infoAdapter.setItems(infoList);
        stateLayout.setState(3);
      }
      return;
    }

    // The display list is cleared and rebuilt from every stored group, so earlier pages' items are
    // added again rather than kept twice.
    infoList.clear();
    if (1 == pageIndex) {
      this.responseList = responseList;
    } else {
      this.responseList.addAll(responseList);
    }

    for (InformationQueryRes.Response.DataBean responseInfo : this.responseList) {
      if (responseInfo == null) {
        continue;
      }
      List<InformationQueryRes.Response.DataBean.ContentBean> ctnList = responseInfo.getContent();
      // Each non-null group must carry a non-null content list, or this loop throws.
      for (InformationQueryRes.Response.DataBean.ContentBean cnt : ctnList) {
        if (cnt == null) {
          continue;
        }
        InformationBean infoBean = new InformationBean();

        infoBean.setDate(responseInfo.getDate());
        infoBean.setContentBean(cnt);

        infoList.add(infoBean);
      }
    }

    // If every item was null, the adapter is not updated and hasMore keeps the value set above.
    if (ListUtils.isEmpty(infoList)) {
      return;
    }

    // Counts non-null items in this response only, not groups. With pageSize 10, groups of 4 and 6
    // items give 10 and keep hasMore true; 9 items end paging.
    int dataSizeCount = 0;
    for (InformationQueryRes.Response.DataBean responseInfo : responseList) {
      if (responseInfo == null) {
        continue;
      }
      List<InformationQueryRes.Response.DataBean.ContentBean> contentBeanList = responseInfo.getContent();
      for (InformationQueryRes.Response.DataBean.ContentBean cnt : contentBeanList) {
        if (cnt == null) {
          continue;
        }
        dataSizeCount++;
      }
    }
    hasMore = dataSizeCount == pageSize;

    infoAdapter.setItems(infoList);
  }
}
