/*
 * Shows the current user's ask list in a pull-to-refresh RecyclerView and lets each row close its
 * ask. onViewCreated wires the refresh header and the adapter; the lazy loadData hook, a pull to
 * refresh or a reload then calls loadAskList, which posts the user id and token as JSON and hands
 * a successful response's data to showAskList. These paths move the StateFrameLayout between
 * states 1, 2 and 3. Closing an ask posts to a second endpoint and then reloads the list.
 * stateFrame and adapter are assigned in onViewCreated, so the request callbacks that use them
 * need it to have run first.
 */
package app.ask.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.ask.adapter.AskOrderAdapter;
import app.delivery.notinform.BaseLazyFragment;
import app.support.UserManager;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.ask.net.AskOrderDaibaojiaReq;
import com.star.client.ask.net.AskOrderDaibaojiaResp;
import com.star.client.common.ui.view.StateFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AskOrderFragment extends BaseLazyFragment implements StateFrameLayout.ReloadListener {

    /**
     * Kept from onCreateView so tryLoadData can hand it to the adapter.
     */
    private LayoutInflater inflater;
    private StateFrameLayout stateFrame;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private AskOrderAdapter adapter;

    /**
     * Replaced by the list from each successful response and then passed to the adapter.
     */
    private List<AskOrderDaibaojiaResp.DataBean.ListBean> askList = new ArrayList<>();

    /**
     * Fetches without setting the loading state first; reloadAskList is the variant that sets
     * state 1 first.
     */
    @Override
    public void loadData() {
        loadAskList();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState ) {
        this.inflater=inflater;
        return inflater.inflate( R.layout.fragment_ask_order, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        stateFrame = (StateFrameLayout) view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_order);

        // setupRefresh and tryLoadData use the three views found above, so they must run after
        // these lookups.
        setupRefresh();
        tryLoadData();

    }

    @Override
    public void onReload() {
        // Called by the StateFrameLayout once tryLoadData registers this fragment as its reload
        // listener.
        reloadAskList();
    }

    private void tryLoadData() {
        stateFrame.setOnReloadListener( this );

        // The adapter is built empty here and filled only when a response reaches showAskList.
        adapter = new AskOrderAdapter( getActivity(), inflater );
        recyclerView.setLayoutManager( new LinearLayoutManager(getContext()) );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        recyclerView.setAdapter( adapter );

        // Rows report a stop request by ask id, which closeAsk sends to the server.
        adapter.setStopReceiveListener( new AskOrderAdapter.OnStopReceiveListener() {
            @Override
            public void onStopReceive( String ask_id ) {
                closeAsk( ask_id );
            }
        } );
    }

    com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
        @Override
        public void onRefresh( RefreshLayout refreshLayout ) {
            reloadAskList();
            // finishRefresh runs right after the request is posted, so the header closes without
            // waiting for the response.
            AskOrderFragment.this.refreshLayout.finishRefresh();
        }
    };

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener( refreshListener );
        refreshLayout.setEnableLoadMore( false );
        refreshLayout.setRefreshHeader( new ClassicsHeader( getContext() ) );
    }

    private void loadAskList() {
        AskOrderDaibaojiaReq req = new AskOrderDaibaojiaReq();
        // With no logged-in user the method returns before any request, leaving the frame state as
        // it was.
        if ( UserManager.getUserInfo() == null ) return;

        req.setUser_id( UserManager.getUserInfo().getUser_id() );
        req.setToken( UserManager.getUserInfo().getToken() );

        // The request body is the JSON of a request object holding only the user id and token.
        String reqobj = JsonUtils.toJson( req );
        HttpUtils.post( "https://www.service.example/app/app/order/getAskList.do", reqobj, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError( Call call,Exception e ) {
                // A network failure also ends in state 2 and shows the exception text.
                stateFrame.setState( 2 );
                ToastUtils.show( e.toString() );
            }

            @Override
            public void onResponse(String content ) {
                // Set before any check, so an error or empty response also ends the loading state.
                stateFrame.setState( 2 );
                if ( TextUtils.isEmpty(content)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                AskOrderDaibaojiaResp resp = JsonUtils.fromJson(content, AskOrderDaibaojiaResp.class);
                if ( resp == null ) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Only a status equal to 10001 counts as success; any other or missing status
                // shows the server's message, or the generic error text when that message is
                // blank.
                if ( !StringUtils.allNonEmptyAndEqual( "10001", resp.getStatus() ) ) {
                    ToastUtils.show( StringUtils.isBlank(resp.getMessage()) ? "数据返回错误":resp.getMessage()  ); //错误信息
                    return;
                }

                AskOrderDaibaojiaResp.DataBean data = resp.getData();
                if ( data == null ) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                showAskList( data );
            }
        } );
    }

    private void reloadAskList() {
        stateFrame.setState( 1 );
        loadAskList();
    }

    private void showAskList( AskOrderDaibaojiaResp.DataBean data ) {
        // Repeats the null check already made in onResponse.
        if ( data == null ) return;

        stateFrame.setState( 2 );
        List<AskOrderDaibaojiaResp.DataBean.ListBean> list = data.getList();
        // A null or empty list clears the adapter and moves the frame to state 3, replacing the
        // state 2 set just above.
        if ( ListUtils.isEmpty(list) ) {
            ToastUtils.show("暂无数据");
            adapter.clear();
            stateFrame.setState( 3 );
        }

        askList = list;
        adapter.setOrders( askList );
    }

    private void closeAsk( String ask_id ) {
        // The parameter map comes from the base class and only ask_id is added here; it is posted
        // as a map, unlike the JSON string used for the list request.
        Map params = getRequestParams();
        params.put( "ask_id", ask_id );
        HttpUtils.post( "https://www.service.example/app/app/order/closeAsk", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError( Call call,Exception e ) {
                ToastUtils.show( e.toString() );
            }

            @Override
            public void onResponse(String content ) {
                // An empty body ends silently; any other body shows the success toast and
                // refetches the list with state 1 set first.
                if ( TextUtils.isEmpty(content) ) return;

                ToastUtils.show( "操作成功！" );
                reloadAskList();
                refreshLayout.finishRefresh();
            }
        } );
    }
}
