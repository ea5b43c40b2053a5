/*
 * Shows one tab's list of ask transport orders, chosen by the info_type argument, in a
 * pull-to-refresh RecyclerView. newInstance stores the tab index, onCreate reads it back, and
 * tryLoadData turns it into the server's state string, which both the request and the adapter
 * receive. loadTransOrders posts the user id, token and state as JSON and passes the data of a
 * response with status 10001 to showTransOrders, which fills or clears the adapter. Refresh and
 * reload set frame state 1 before fetching, and each response or network failure sets state 2.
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
import app.ask.adapter.AskTransOrderAdapter;
import app.delivery.notinform.BaseLazyFragment;
import app.support.UserManager;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.ask.net.GetAskTransOrderListReq;
import com.star.client.ask.net.GetAskTransOrderListResp;
import com.star.client.common.ui.view.StateFrameLayout;

import java.util.List;

import okhttp3.Call;

public class AskTransOrderListFragment extends BaseLazyFragment implements StateFrameLayout.ReloadListener  {

    private LayoutInflater inflater;
    private StateFrameLayout stateFrame;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private AskTransOrderAdapter adapter;
    /**
     * Tab index from the arguments, read once in onCreate.
     */
    private int infoType;

    /**
     * Server order state derived from infoType; it stays null when infoType is outside 0 to 4.
     */
    private String state;

    @Override
    public void loadData() {
        loadTransOrders();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // getArguments returns null unless arguments were set, as newInstance does, so creating
        // the fragment any other way throws here.
        infoType = getArguments().getInt("info_type");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState ) {
        this.inflater=inflater;
        return inflater.inflate( R.layout.fragment_ask_trans_order_list, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        stateFrame = (StateFrameLayout) view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_order);

        setupRefresh();
        tryLoadData();

    }

    @Override
    public void onReload() {
        reloadTransOrders();
    }

    /**
     * Stores the tab index under info_type, the key onCreate reads back.
     */
    public static AskTransOrderListFragment newInstance( int infoType ) {
        Bundle args = new Bundle();
        args.putInt("info_type", infoType);

        AskTransOrderListFragment fragment = new AskTransOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void tryLoadData() {
        // the tab index maps to the server's order state; tabs 3 and 4 are swapped
        switch ( infoType ) {
            case 0:
                state = "0";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "2";
                break;
            case 3:
                state = "4";
                break;
            case 4:
                state = "3";
                break;
        }

        stateFrame.setOnReloadListener( this );

        // The adapter receives the same state string, so the switch above must run first.
        adapter = new AskTransOrderAdapter( getActivity(), inflater, state );
        recyclerView.setLayoutManager( new LinearLayoutManager(getContext()) );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        recyclerView.setAdapter( adapter );

        //自动刷新
        loadTransOrders();
    }

    /**
     * A field so setupRefresh can register it with the refresh layout.
     */
    com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
        @Override
        public void onRefresh( RefreshLayout refreshLayout ) {
            reloadTransOrders();
            // finishRefresh runs right after the request is posted, so the header closes without
            // waiting for the response.
            AskTransOrderListFragment.this.refreshLayout.finishRefresh();
        }
    };

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener( refreshListener );
        refreshLayout.setEnableLoadMore( false );
        refreshLayout.setRefreshHeader( new ClassicsHeader( getContext() ) );
    }

    private void loadTransOrders() {
        GetAskTransOrderListReq req = new GetAskTransOrderListReq();
        // With no logged-in user nothing is requested and the frame state is left as it was.
        if ( UserManager.getUserInfo() == null ) return;

        req.setUser_id( UserManager.getUserInfo().getUser_id() );
        req.setToken( UserManager.getUserInfo().getToken() );
        // For an unmapped infoType this passes null as the state.
        req.setState( state );

        String reqobj = JsonUtils.toJson( req );
        HttpUtils.post( "https://www.service.example/app/app/order/getAskOrderList.do", reqobj, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError( Call call,Exception e ) {
                // A network failure also leaves state 2 and shows the exception text.
                stateFrame.setState( 2 );
                ToastUtils.show( e.toString() );
            }

            @Override
            public void onResponse(String content ) {
                // Set before any check, so every response, including an error or an empty body,
                // leaves the frame in state 2, as onError also does.
                stateFrame.setState( 2 );
                if ( TextUtils.isEmpty(content)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                GetAskTransOrderListResp resp = JsonUtils.fromJson(content, GetAskTransOrderListResp.class);
                if ( resp == null ) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Only a status equal to 10001 counts as success; otherwise the server's message
                // is shown, or the generic error text when that message is blank.
                if ( !StringUtils.allNonEmptyAndEqual( "10001", resp.getStatus() ) ) {
                    ToastUtils.show( StringUtils.isBlank(resp.getMessage()) ? "数据返回错误":resp.getMessage()  ); //错误信息
                    return;
                }

                GetAskTransOrderListResp.DataBean data = resp.getData();
                // Unlike the ask list, a null data object is not rejected here but passed on, and
                // showTransOrders then shows the no-data toast.
                showTransOrders( data );
            }
        } );
    }

    private void reloadTransOrders() {
        stateFrame.setState( 1 );
        loadTransOrders();
    }

    private void showTransOrders( GetAskTransOrderListResp.DataBean data ) {
        // Returns with the frame still in state 2 from onResponse.
        if ( data == null ) {
            ToastUtils.show( "暂无数据" );
            return;
        }

        stateFrame.setState( 2 );
        List<GetAskTransOrderListResp.DataBean.AskOrderListBean> list = data.getAskOrderList();
        // A null or empty list only clears the adapter; the frame stays in state 2 and is never
        // moved to a separate empty state.
        if ( ListUtils.isEmpty(list) ) {
            adapter.clearOrders();
        } else {
            adapter.setOrders( list );
        }
    }
}
