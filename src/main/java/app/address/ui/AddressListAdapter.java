/*
 * Shows address entries in a RecyclerView, one inflated row per entry. The adapter copies the
 * caller's entries into its own list through setAddresses and empties it through clear. Each row's
 * holder reads its entry back from that list by position when bound. Tapping a row's edit icon
 * opens the add-address screen with that entry's address id.
 */
package app.address.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.address.net.GetAddressListResp;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Never null; setAddresses and clear change this list in place rather than replacing it, so
	 * holders always read its current contents.
	 */
	private List<GetAddressListResp.DataBean.ListBean> addresses = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;

	public AddressListAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public int getItemCount() {
		return ListUtils.isEmpty(addresses) ? 0 : addresses.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list is replaced and do not stay
		// tied to one address.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((AddressViewHolder)holder).bind(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_item_address, parent, false);
		return new AddressViewHolder(view);
	}

	public void setAddresses(List<GetAddressListResp.DataBean.ListBean> datas) {
		// datas must be non-null, since addAll on a null list throws; its entries replace any
		// previous ones.
		if(!ListUtils.isEmpty(addresses)) {
			addresses.clear();
		}
		addresses.addAll(datas);
		// notifyDataSetChanged rebinds every visible row; no finer-grained change is reported.
		notifyDataSetChanged();
	}

	public void clear() {
		addresses.clear();
		notifyDataSetChanged();
	}

	class AddressViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView;
		private TextView phoneView;
		private TextView defaultView;
		private TextView addressView;
		private ImageView editButton;
		private View lineView;

		public AddressViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.tv_name);
			phoneView = itemView.findViewById(R.id.tv_phone);
			defaultView = itemView.findViewById(R.id.tv_is_default);
			addressView = itemView.findViewById(R.id.tv_address);
			editButton = itemView.findViewById(R.id.iv_edit_address);
			lineView = itemView.findViewById(R.id.view_line);
		}

		public void bind(int position) {
			final GetAddressListResp.DataBean.ListBean item = addresses.get(position);
			// A null entry returns early, so the row keeps whatever text and visibility its
			// previous binding left in the recycled views.
			if(item == null) {
				return;
			}
			nameView.setText(item.getName());
			phoneView.setText(item.getPhone());
			// The default badge is hidden when StringUtils.allNonEmptyAndEqual reports that
			// is_default matches "0", and shown in every other case.
			defaultView.setVisibility(StringUtils.allNonEmptyAndEqual("0", item.getIs_default()) ? View.GONE : View.VISIBLE);
			addressView.setText(item.getAddress());
			// Only the row at position 0 shows the divider line. Visibility is set on each bind
			// because recycled views keep it from earlier rows.
			lineView.setVisibility(position != 0 ? View.GONE : View.VISIBLE);

			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// item is final and captured per bind, so a recycled row's listener refers to
					// the entry the row was last bound to.
					IntentNavigator.openAddAddress(context, false, item.getAddress_id());
				}
			});
		}
	}
}
