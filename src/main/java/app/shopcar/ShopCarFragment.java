/*
 * Shows the signed-in user's shopping cart as a flat list of services grouped by store, with
 * per-item, per-store and select-all check boxes, and lets the user check out or delete the
 * checked services. Each resume posts a cart request; the reply is flattened into serviceItems,
 * which is handed to the adapter and indexed by the adapter's position callbacks. Every change to
 * checks or counts ends in updateTotal, which recomputes totalCount and totalPrice and refreshes
 * the amount and settle button. In edit mode the settle button deletes instead; a successful
 * delete reloads the cart, which clears all checks.
 */
package app.shopcar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import app.shopcar2.ShopCarAdapter;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.car.net.DeleteShopCarReq;
import com.star.client.car.net.DeleteShopCarResp;
import com.star.client.car.net.GetShopCarReq;
import com.star.client.car.net.GetShopCarResp;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.order.net.ServiceItem;
import com.star.client.utils.IntentNavigator;
import com.star.client.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
 *类描述：购物车页面
 */
public class ShopCarFragment extends BaseFragment implements View.OnClickListener , ShopCarAdapter.OnItemSelectListener, ShopCarAdapter.OnStoreSelectListener, ShopCarAdapter.OnItemCountChangeListener {

    /**
     * Wired in initViews; every field read below assumes initViews has run before any click,
     * callback or load reply arrives.
     */
    private RecyclerView recyclerView;//购物车列表
    private TextView selectAllView;//全选
    private TextView amountView;//总金额
    private TextView settleButton;//结算按钮
    private TextView editButton;//编辑按钮

    /**
     * Set in onAttach and used by createView to inflate the layout, so attach must happen before
     * the view is created.
     */
    private Activity activity;

    /**
     * Created once in initRecyclerView and reused; loadShopCar skips its final UI reset while this
     * is still null.
     */
    private ShopCarAdapter adapter;

    private StateFrameLayout stateLayout;

    private SmartRefreshLayout refreshLayout;//刷新页面

    //购物车商品
    private ArrayList<ServiceItem> serviceItems = new ArrayList<>();

    private LinearLayout bottomLayout;



    /**
     * Inflates the cart layout using the activity captured in onAttach.
     */
    @Override
    protected View createView() {
        View view = ToastUtils.inflate(activity, R.layout.fragment_shop_card);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UserManager.getUser();
        activity = (Activity) context;
    }

    /**
     * Routes the select-all, edit and settle buttons; the settle button's meaning depends on
     * editMode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all://全选按钮
                // With an empty cart isAllChecked would return true, so this guard stops the
                // toggle from acting on nothing.
                if(ListUtils.isEmpty(serviceItems)){
                    return;
                }
                // Toggles: if every item is already checked, all are unchecked; otherwise all
                // become checked, even when only some were.
                if(isAllChecked()){
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected,0,0,0);
                    setAllChecked2(false);

                }else{
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_selected,0,0,0);
                    setAllChecked2(true);
                }

                break;
            case R.id.tv_edit://编辑按钮
                // Only the labels change here; the list and checks stay as they are, so leaving
                // edit mode restores the count from the last updateTotal.
                editMode=!editMode;
                if(editMode){
                    editButton.setText("完成");
                    settleButton.setText("删除");
                }else{
                    editButton.setText("编辑");
                    settleButton.setText("结算"+"("+totalCount+")");
                }
                break;
            case R.id.tv_recharge://结算按钮
                // Both checkout and delete need at least one checked service, so this check also
                // guards the delete-all dialog in edit mode.
                if(totalCount == 0){
                    ToastUtils.showToast("请选择商品");
                    return;
                }

                if(editMode){//删除
                    // A null item tells showDeleteDialog and deleteItems to act on every checked
                    // service.
                    showDeleteDialog((ServiceItem) null);
                }else{//结算
                    openSettle();
                }


                break;
        }
    }

    /**
     * Returns true for an empty list, which is why the select-all click checks for emptiness
     * first.
     */
    private boolean isAllChecked(){
        for(ServiceItem item:serviceItems){
            if(!item.isChecked()){
                return false;
            }
        }

        return true;
    }

    /**
     * Sets both the item check and the per-store flag on every entry, then pushes the list back to
     * the adapter and recomputes totals.
     */
    private void setAllChecked2(boolean checked){
        for(ServiceItem item : serviceItems){
            item.setChecked(checked);
            item.setAllChecked(checked);
        }
        adapter.setItems(serviceItems);
        updateTotal();
    }

    /**
     * Passes only the checked services to the order screen.
     */
    private void openSettle(){
        IntentNavigator.openCreateOrder(getActivity(),getCheckedItems());
    }

    /**
     * Both totals are rebuilt from scratch by updateTotal; loadShopCar sets them to zero directly
     * after a reload.
     */
    private double totalPrice;//要支付的总价格
    private int totalCount;//要支付的总数量

    /**
     * When true, the settle button reads as delete and opens the delete dialog instead of
     * checkout.
     */
    private boolean editMode = false;

    /**
     * Sums count and count times unit price over checked items only. Example: checked items with
     * count 2 at price "15" and count 1 at "9.5" give totalCount 3 and totalPrice 39.5, so the
     * button reads 结算(3) and is set selected.
     */
    private void updateTotal(){
        totalPrice=0;
        totalCount=0;
        for(ServiceItem item:serviceItems){
            if(item!=null){
                if(item.isChecked()){
                    // The count string is parsed back to a number; it was stored from the server
                    // count or from onItemCountChanged.
                    Integer count = Integer.valueOf(item.getCount());
                    totalCount+=count;
                    String service_price = item.getService_price();
                    double discount=0;
                    // A blank price, or one that passes neither the digits-only nor the decimal
                    // check, counts as 0, so the item adds to the count but not to the amount.
                    if(!StringUtils.isBlank(service_price)&&(TextUtils.isDigitsOnly(service_price)||MathUtils.isDecimal(service_price))){
                        discount=Double.valueOf(service_price);
                    }
                    totalPrice+=count*discount;
                }
            }
        }

        // The total is passed through MathUtils.round before display.
        double roundedPrice = MathUtils.round(totalPrice);

        amountView.setText(String.valueOf(roundedPrice));

        if(editMode){
            settleButton.setText("删除");
        }else{
            settleButton.setText("结算"+"("+totalCount+")");
        }

        // The selected state marks the button as active only when something is checked.
        if(totalCount == 0){
            settleButton.setSelected(false);
        }else{
            settleButton.setSelected(true);
        }
    }

    //获取所有选中的商品
    private List<ServiceItem> getCheckedItems(){
        // Builds a new list, so callers get a snapshot of the checked entries at call time.
        List<ServiceItem> list = new ArrayList<>();
        for(ServiceItem item:serviceItems){
            if(item.isChecked()){
                list.add(item);
            }
        }

        return list;
    }

    //加载购物车数据
    private void loadShopCar(){

        // Without a signed-in user nothing is requested and the current list stays on screen.
        if (UserManager.getUser() == null) {
            return;
        }

        //获取购物车数据
        GetShopCarReq req = new GetShopCarReq();
        req.setUser_id(UserManager.getUser().getUser_id());//用户id
        req.setToken(UserManager.getUser().getToken());//token
        String json = JsonUtils.toJson(req);
        // The reply arrives in a callback; every failure branch shows a toast and sets stateLayout
        // to 3, while a filled list sets it to 2.
        HttpUtils.post("https://www.shopapp.example/app/app/shopcar/getShopcar", json, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onSuccess(String response) {


                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    stateLayout.setState(3);
                    return;
                }
                GetShopCarResp resp = JsonUtils.fromJson(response, GetShopCarResp.class);
                if(resp==null){
                    ToastUtils.showToast("数据返回错误");
                    stateLayout.setState(3);
                    return;
                }

                // Any reply whose status does not match "10001" under allNonEmptyAndEqual is a
                // failure; the server message is shown when it is not blank.
                if(!StringUtils.allNonEmptyAndEqual("10001",resp.getStatus())){
                    ToastUtils.showToast(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    stateLayout.setState(3);
                    return;
                }

                GetShopCarResp.DataBean data = resp.getData();
                // A missing data block clears both the adapter and the local list so stale items
                // and totals are not left behind.
                if(data==null){
                    ToastUtils.showToast("数据返回错误");
                    adapter.clearItems();
                    serviceItems.clear();
                    updateTotal();
                    stateLayout.setState(3);
                    return;
                }

                List<GetShopCarResp.DataBean.ListBean> list = data.getList();

                // An empty cart also hides the bottom bar; the next non-empty reply shows it
                // again.
                if(ListUtils.isEmpty(list)){
                    ToastUtils.showToast("暂无数据");
                    bottomLayout.setVisibility(View.GONE);
                    adapter.clearItems();
                    serviceItems.clear();
                    updateTotal();
                    stateLayout.setState(3);
                    return;
                }
                bottomLayout.setVisibility(View.VISIBLE);
                if(serviceItems==null){
                    serviceItems = new ArrayList<>();
                }else{
                    serviceItems.clear();
                }

                // Flattens the store groups: each service becomes one entry carrying its store id
                // and name, and null stores or stores with no services are skipped.
                for(GetShopCarResp.DataBean.ListBean shopCar:list){
                    if(shopCar==null){
                        continue;
                    }
                    List<GetShopCarResp.DataBean.ListBean.ServiceBean> services = shopCar.getService();

                    if(ListUtils.isEmpty(services)){
                        continue;
                    }

                    for(GetShopCarResp.DataBean.ListBean.ServiceBean sb:services){
                        ServiceItem item = new ServiceItem();
                        item.setStore_id(shopCar.getStore_id());
                        item.setStore_name(shopCar.getStore_name());
                        item.setService_id(sb.getService_id());
                        item.setService_image(sb.getService_image());
                        item.setService_name(sb.getService_name());
                        item.setService_category(sb.getService_type());
                        // The count is kept as a string and parsed again by updateTotal.
                        item.setCount(""+sb.getCount());
                        item.setService_price(sb.getService_price());
                        item.setService_type_id(sb.getService_type_id());
                        // Every reloaded entry starts unchecked, so any earlier selection is
                        // dropped on each reload.
                        item.setChecked(false);
                        item.setAllChecked(false);
                        serviceItems.add(item);
                    }
                }

                // Since nothing is checked after a reload, the totals, amount, button label and
                // select-all icon are reset directly instead of through updateTotal.
                if (adapter != null) {
                    adapter.setItems(serviceItems);
                    totalPrice = 0;
                    totalCount = 0;
                    amountView.setText(String.valueOf(0));
                    settleButton.setText(editMode ? "删除" : "结算" + "(" + 0 + ")");
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected,0,0,0);
                    stateLayout.setState(2);
                }


            }

        });
    }

    /**
     * Called from onResume, so the cart is fetched again every time the fragment comes back to the
     * foreground.
     */
    protected void refresh() {
        loadShopCar();
    }

    /**
     * Needs recyclerView from initViews; the adapter is kept if it already exists and all four
     * listeners are attached to it.
     */
    private void initRecyclerView() {

        LayoutInflater inflater = LayoutInflater.from(context);
        if(adapter==null){
            adapter = new ShopCarAdapter(context,inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        adapter.setOnItemDeleteListener(new ShopCarAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(ServiceItem item) {
                // A single-item delete from the list goes through the same confirmation dialog as
                // delete-all.
                if(item!=null){
                    showDeleteDialog(item);
                }
            }
        });
        adapter.setOnItemSelectListener(this);
        adapter.setOnStoreSelectListener(this);
        adapter.setOnItemChangeListener(this);//设置数量改变监听
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // finishRefresh runs before the request, so the pull-down indicator closes at once and the
        // reload completes in the background.
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) layout -> {
            refreshLayout.finishRefresh();
            loadShopCar();
        });
    }
    @Override
    protected void onFirstShow() {

    }

    /**
     * Each resume triggers a full reload, which discards checks and edits made before leaving.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_shop_card);
        selectAllView=view.findViewById(R.id.tv_all);
        amountView=view.findViewById(R.id.tv_amount);
        settleButton = view.findViewById(R.id.tv_recharge);
        editButton=view.findViewById(R.id.tv_edit);
        stateLayout = view.findViewById(R.id.sf_content);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        bottomLayout=(LinearLayout)view.findViewById(R.id.rl_bottom);


        selectAllView.setOnClickListener(this);
        settleButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * Writes the new quantity into the matching entry and recomputes totals; positions past the
     * end of the list are ignored.
     */
    @Override
    public void onItemCountChanged(int position, int count) {
        if(ListUtils.isEmpty(serviceItems)){
            return;
        }
        if(position>serviceItems.size()-1){
            return;
        }

        //改变数量
        serviceItems.get(position).setCount(String.valueOf(count));


        updateTotal();
    }

    @Override
    public void onItemSelected(int position,boolean selected) {


        if(ListUtils.isEmpty(serviceItems)){
            return;
        }

        if(position > serviceItems.size() - 1){
            return;
        }
        //更改item的选中状态
        serviceItems.get(position).setChecked(selected);

        String store_id = serviceItems.get(position).getStore_id();
        boolean storeAllChecked = isStoreAllChecked(store_id);


        for(ServiceItem si:serviceItems){
            if(StringUtils.allNonEmptyAndEqual(store_id,si.getStore_id())){
                si.setAllChecked(storeAllChecked);
            }
        }

        adapter.setItems(serviceItems);
        refreshItem(position);

        //刷新全选按钮是否选中显示
        selectAllView.setCompoundDrawablesWithIntrinsicBounds((isAllChecked()?R.drawable.item_selected : R.drawable.item_un_selected),0,0,0);
        updateTotal();
    }


    @Override
    public void onStoreSelected(int position,boolean selected){
        if(ListUtils.isEmpty(serviceItems)){
            return;
        }

        if(position > serviceItems.size() - 1){
            return;
        }
        for(ServiceItem item:serviceItems){
            if(StringUtils.allNonEmptyAndEqual(item.getStore_id(),serviceItems.get(position).getStore_id())){
                item.setChecked(selected);
            }
        }

        serviceItems.get(position).setAllChecked(selected);

        adapter.setItems(serviceItems);
        refreshItem(position);

        //刷新全选按钮是否选中显示
        selectAllView.setCompoundDrawablesWithIntrinsicBounds((isAllChecked()?R.drawable.item_selected : R.drawable.item_un_selected),0,0,0);
        updateTotal();
    }

    private void refreshItem(int position){

    }

    /**
     * A non-null item asks about that one service; null asks about totalCount checked services and
     * leads deleteItems to delete every checked entry.
     */
    private void showDeleteDialog(final ServiceItem item){
        final MaterialDialog dialog = new MaterialDialog(context);
        if(item!=null){
            dialog.setTitle("确定要删除这个宝贝？");
        }else{
            dialog.setTitle("确定要删除这"+totalCount+"个宝贝？");
        }
        dialog.setMessage("");
        dialog.setPositiveButtonBackground(Color.parseColor("#FF5000"));
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is captured from the dialog call, so the same null or single-item
                // choice reaches deleteItems.
                deleteItems(item);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true when no entry matches the store id, since the loop then finds nothing
     * unchecked.
     */
    private boolean isStoreAllChecked(String store_id){
        for(ServiceItem item:serviceItems){
            if(StringUtils.allNonEmptyAndEqual(store_id,item.getStore_id())){
                if(!item.isChecked()){
                    return false;
                }
            }
        }

        return true;
    }

    //删除
    private void deleteItems(final ServiceItem item){

        if (UserManager.getUser() == null) {
            return;
        }

        //删除购物车数据
        DeleteShopCarReq req = new DeleteShopCarReq();
        req.setUser_id(UserManager.getUser().getUser_id());//用户id
        req.setToken(UserManager.getUser().getToken());//token

        List<DeleteShopCarReq.Service> list = new ArrayList<>();

        if(item!=null){//删除一个

            DeleteShopCarReq.Service s = new DeleteShopCarReq.Service();
            s.setService_id(item.getService_id());
            s.setService_type_id(item.getService_type_id());
            list.add(s);
        }else{

            // This local list shadows the field and holds only the checked entries.
            List<ServiceItem> serviceItems = getCheckedItems();
            for(ServiceItem si:serviceItems){
                DeleteShopCarReq.Service s = new DeleteShopCarReq.Service();
                s.setService_id(si.getService_id());
                s.setService_type_id(si.getService_type_id());
                list.add(s);
            }
        }

        // The service list is serialized to a JSON string and stored inside the request, which is
        // then serialized again as a whole.
        req.setServiceList(JsonUtils.toJson(list));

        String json = JsonUtils.toJson(req);
        HttpUtils.post("https://www.shopapp.example/app/app/shopcar/delShopcar.do", json, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onSuccess(String response) {


                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                DeleteShopCarResp resp = JsonUtils.fromJson(response, DeleteShopCarResp.class);
                if(resp==null){
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                if(!StringUtils.allNonEmptyAndEqual("10001",resp.getStatus())){
                    ToastUtils.showToast(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

               ToastUtils.showToast("删除成功");
               // The reload rebuilds the list from the server and resets all checks and totals.
               loadShopCar();

            }

        });
    }
}
