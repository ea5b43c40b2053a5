/*
 * Lists ask orders in a RecyclerView, each row showing id, name, remarks, offer count and either
 * an off time or a stopped notice. The status view opens the ask detail screen. The offer count
 * opens the offer list when there are offers and shows a toast when there are none. The
 * stop-receive view opens a confirmation dialog, and confirming it passes the ask id to an
 * OnStopReceiveListener set by the caller. The adapter leaves its own rows unchanged until
 * setOrders or clear replaces the list.
 */
package app.ask.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.ask.activity.AskDetailActivity;
import com.star.client.ask.activity.AskOfferListActivity;
import com.star.client.ask.net.AskOrderDaibaojiaResp;
import com.star.client.view.StopReceiveDialog;

import java.util.ArrayList;
import java.util.List;

public class AskOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private List<AskOrderDaibaojiaResp.DataBean.ListBean> orders = new ArrayList<>();
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Stays null until setStopReceiveListener is called; until then, confirming the dialog reports
	 * nothing.
	 */
	private OnStopReceiveListener stopReceiveListener;

	public AskOrderAdapter(Activity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;
	}

	@Override
	public int getItemCount() {
		return ListUtils.isEmpty(orders) ? 0 : orders.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((AskOrderViewHolder)holder).bind(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_item_ask_order, parent, false);
		return new AskOrderViewHolder(view);
	}

	/**
	 * datas must be non-null; its entries are copied into orders, replacing any previous ones.
	 */
	public void setOrders(List<AskOrderDaibaojiaResp.DataBean.ListBean> datas) {
		if(!ListUtils.isEmpty(orders)) {
			orders.clear();
		}
		orders.addAll(datas);
		notifyDataSetChanged();
	}

	public void clear() {
		orders.clear();
		notifyDataSetChanged();
	}

	public void setStopReceiveListener(OnStopReceiveListener stopReceiveListener) {
		this.stopReceiveListener = stopReceiveListener;
	}

	class AskOrderViewHolder extends RecyclerView.ViewHolder {
		private TextView orderIdView;
		private TextView statusView;
		private TextView askNameView;
		private TextView remarksView;
		private TextView offTimeView;
		private TextView offerNumView;
		private TextView stopReceiveView;

		public AskOrderViewHolder(View itemView) {
			super(itemView);
			orderIdView = itemView.findViewById(R.id.tv_order_id);
			statusView = itemView.findViewById(R.id.tv_status);
			askNameView = itemView.findViewById(R.id.tv_ask_name);
			remarksView = itemView.findViewById(R.id.tv_remarks);
			offTimeView = itemView.findViewById(R.id.tv_off_time);
			offerNumView = itemView.findViewById(R.id.tv_offer_num);
			stopReceiveView = itemView.findViewById(R.id.stop_receive_tv);
		}

		public void bind(int position) {
			// A null entry returns before anything is set, so the recycled row keeps its previous
			// contents and click listeners.
			final AskOrderDaibaojiaResp.DataBean.ListBean order = orders.get(position);
			if(order == null) {
				return;
			}
			orderIdView.setText(order.getAsk_id());
			askNameView.setText(order.getName());
			remarksView.setText(order.getRemarks());
			// offerNum is captured so the click handler decides from the count at bind time. For
			// example, 0 shows "0个报价" and a toast on tap, while 2 shows "2个报价" and opens the offer
			// list.
			final int offerNum = order.getOfferNum();
			offerNumView.setText(String.valueOf(offerNum)+"个报价");
			statusView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, AskDetailActivity.class);
					// The detail screen and the offer-list screen both receive the ask id under
					// the extra key "askId".
					intent.putExtra("askId", order.getAsk_id());
					activity.startActivity(intent);
				}
			});
			offerNumView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(offerNum == 0){
						ToastUtils.showToast("暂无报价");
					}else{
						Intent intent = new Intent(activity, AskOfferListActivity.class);
						intent.putExtra("askId",order.getAsk_id());
						activity.startActivity(intent);
					}

				}
			});
			//3表示已停止接收
			if("3".equals(order.getState())){
				// Both branches set the control's visibility and the off-time text, so a row
				// recycled from a stopped order does not keep a hidden control when rebound to an
				// open one.
				stopReceiveView.setVisibility(View.GONE);
				offTimeView.setText("已停止接收");
			}else{
				stopReceiveView.setVisibility(View.VISIBLE);
				offTimeView.setText(order.getOff_time());
			}
			// The listener is attached in both states, but a GONE view cannot be tapped, so it
			// only fires for orders that are not stopped.
			stopReceiveView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new StopReceiveDialog(activity, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Without a listener, confirming reports nothing and the order's state
							// is left untouched here.
							if(stopReceiveListener != null){
								stopReceiveListener.onStopReceive(order.getAsk_id());
							}
						}
					}).show();
				}
			});
		}
	}

	/**
	 * Receives the ask id of the order whose stop-receive was confirmed in the dialog.
	 */
	public interface OnStopReceiveListener{
		void onStopReceive(String askId);
	}
}
