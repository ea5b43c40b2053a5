/*
 * Binds problem-parcel orders to list rows. Each row shows a courier logo and name, found by the
 * order's company code in parallel resource arrays, plus the ship id, problem description, arrival
 * date and pick code. Per-row checkbox state lives in checkedStates, keyed by position; the
 * constructor and setData keep that map at least as large as the data list so bindView can restore
 * it. Tapping the return icon passes a one-element request list to the listener set by
 * setOnBackListener, and tapping the row opens the detail screen for that company and ship id.
 */
package app.codequery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ListUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import app.support.UserManager;
import express.callback.ItemsListener;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.activity.QuestionPieceDetailActivity;
import com.prisalin.agentapp.function.synotia.net.BackSynoTiaReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 问题件listView适配器
 */
public class SynoTiaAdapter extends BaseListAdapter<OrderDetailInfo> {

  /**
   * Company codes. An order's company is looked up here, and the index found selects the entry in
   * companyNames and companyIcons, so the three arrays are read as parallel by position.
   */
  private String[] expressNames;
  private String[] companyNames;
  private int[] companyIcons;

  /**
   * Receives the return request built when a row's return icon is tapped. onClick calls it
   * directly, so setOnBackListener must be called before any return icon is tapped.
   */
  private ItemsListener backListener;

  /**
   * Public map from row position to checked state. bindView unboxes get(position), so once the map
   * has any entry, every bound position needs one.
   */
  public HashMap<Integer, Boolean> checkedStates;

  public SynoTiaAdapter(Context context) {
    super(context);
    backListener = null;
    UserManager.init();
    expressNames = this.context.getResources().getStringArray(R.array.express);
    companyNames = this.context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
    companyIcons = ResourceUtils.getIntArray(this.context, R.array.company_icon);
    checkedStates = new HashMap<>();

    //初始化所有条目为未选中
    setAllChecked(false);
  }

  public void setOnBackListener(ItemsListener listener) {
    backListener = listener;
  }

  @Override protected int getLayoutId() {
    return R.layout.item_question_piece;
  }

  /**
   * Writes the same value for every index of the current data and overwrites existing entries.
   * Keys beyond data.size() left over from an earlier, longer list are not touched.
   */
  public void setAllChecked(boolean allChecked) {
    for (int i = 0; i < data.size(); i++) {
      checkedStates.put(i, allChecked);
    }
  }

  /**
   * Only grows checkedStates: positions already present keep their state and new positions start
   * unchecked. Example: a map with 3 entries and a 5-row list gains keys 3 and 4 as false; a
   * shorter list leaves the extra keys in place.
   */
  @Override public void setData(List<OrderDetailInfo> data) {
    super.setData(data);

    //添加新的待退件数据默认都是未选中
    if (checkedStates.size() < data.size()) {
      for (int i = checkedStates.size(); i < data.size(); i++) {
        checkedStates.put(i, false);
      }
    }
  }

  @Override protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
    final OrderDetailInfo orderDetailInfo = getItem(position);
    if (orderDetailInfo == null) {
      return null;
    }

    LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);

    ImageView ivCommon = (ImageView) convertView.findViewById(R.id.iv_common);
    ImageView ivBack = (ImageView) convertView.findViewById(R.id.iv_back);

    TextView tvId = (TextView) convertView.findViewById(R.id.tv_no);
    TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
    TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
    TextView tvType = (TextView) convertView.findViewById(R.id.tv_question_type);
    TextView tvCode = (TextView) convertView.findViewById(R.id.tv_take_code);

    CheckBox ckSend = (CheckBox) convertView.findViewById(R.id.ck_send);

    // An unknown company code gives indexOf a result of -1, which the range checks below send to
    // the fallback entries.
    List<String> companies = Arrays.asList(expressNames);
    if (ListUtils.isEmpty(companies)) {
      return null;
    }

    //显示快递公司Logo
    int index = companies.indexOf(orderDetailInfo.getCompany());
    // An unmatched or out-of-range index falls back to the last entry of each array, so the last
    // icon and the last name serve as the default.
    if (index >= 0 && index < companyIcons.length) {
      ivCommon.setImageResource(companyIcons[index]);
    } else {
      ivCommon.setImageResource(companyIcons[companyIcons.length - 1]);
    }

    if (index >= 0 && index < companyNames.length) {
      tvCompany.setText(companyNames[index]);
    } else {
      tvCompany.setText(companyNames[companyNames.length - 1]);
    }

    tvType.setText(StringUtils.isBlank(orderDetailInfo.getBadDesc()) ? "未知类型" : orderDetailInfo.getBadDesc());
    tvId.setText(context.getResources().getString(R.string.ship_ID, orderDetailInfo.getShipId()));

    //显示快递入库日期
    if (!StringUtils.isBlank(orderDetailInfo.getArriveTime()) && orderDetailInfo.getArriveTime().length() >= 10) {
      String arriveTime = orderDetailInfo.getArriveTime().substring(0, 10);   //只显示日期不显示时间
      tvTime.setText(arriveTime);
    } else {
      tvTime.setText("");
    }
    tvCode.setText(StringUtils.isBlank(orderDetailInfo.getPickCode()) ? "" : orderDetailInfo.getPickCode());

    //退件
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The listener always receives a list, even for one row, built from this row's ship id,
        // company and problem code.
        BackSynoTiaReq.Request.DataBean expressBean = new BackSynoTiaReq.Request.DataBean();
        expressBean.setShipId(orderDetailInfo.getShipId());
        expressBean.setCompany(orderDetailInfo.getCompany());
        expressBean.setBadTypeCode(orderDetailInfo.getBadCode());

        List<BackSynoTiaReq.Request.DataBean> expressBeanList = new ArrayList<>();
        expressBeanList.add(expressBean);

        backListener.onItems(expressBeanList);
      }
    });

    //进入待退件详情页面
    llGroup.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, QuestionPieceDetailActivity.class);
        intent.putExtra("company", orderDetailInfo.getCompany());
        intent.putExtra("shipId", orderDetailInfo.getShipId());
        context.startActivity(intent);
      }
    });

    //点击item的CheckBox
    ckSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
      }
    });

    // Restores this position's state only when the map has entries.
    if (checkedStates.size() != 0) {
      boolean isChecked = checkedStates.get(position);
      ckSend.setChecked(isChecked);
    }

    return convertView;
  }


}
