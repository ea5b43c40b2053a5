/*
 * Shows distance strings as selectable items in a RecyclerView, with at most one position marked
 * selected. Selection is stored by index in selectedPosition. The caller can set it through
 * setSelectedPosition, or a tap sets it and reports the tapped string to the OnCurrentListener.
 * Both paths redraw every row, so the previously selected row is cleared.
 */
package app.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;

import java.util.ArrayList;
import java.util.List;

public class DistanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private List<String> distances = new ArrayList<>();
	private LayoutInflater inflater;
	private OnCurrentListener currentListener = null;
	/**
	 * -1 means nothing is selected, since no row has that position. The index is not reset when
	 * setDistances replaces the list, so it may then point at a different string.
	 */
	private int selectedPosition = -1;

	public DistanceAdapter(Context context, LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getItemCount() {
		return ListUtils.isEmpty(distances) ? 0 : distances.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((DistanceViewHolder)holder).bind(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_search_distance, parent, false);
		return new DistanceViewHolder(view);
	}

	public void setOnCurrentListener(OnCurrentListener currentListener) {
		this.currentListener = currentListener;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public void setDistances(List<String> datas) {
		if(!ListUtils.isEmpty(distances)) {
			distances.clear();
		}
		distances.addAll(datas);
		notifyDataSetChanged();
	}

	class DistanceViewHolder extends RecyclerView.ViewHolder {
		private TextView distanceView;

		public DistanceViewHolder(View itemView) {
			super(itemView);
			distanceView = itemView.findViewById(R.id.tv_distance);
		}

		public void bind(final int position) {
			// Selected state is written on every bind, both ways, because recycled views keep it
			// from earlier rows.
			if(position == selectedPosition) {
				distanceView.setSelected(true);
			}else {
				distanceView.setSelected(false);
			}

			final String distance = distances.get(position);
			// Blank entries are hidden but still occupy a position, so indices stay aligned with
			// the caller's list.
			if(StringUtils.isBlank(distance)) {
				distanceView.setVisibility(View.GONE);
			}else {
				distanceView.setVisibility(View.VISIBLE);
				distanceView.setText(distance);
			}
			distanceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentListener must be set before any tap, because it is called here
					// without a null check.
					currentListener.onCurrentSelected(distance);
					// The tapped position is stored after the listener is notified, then all rows
					// rebind so only the tapped one shows selected.
					selectedPosition = position;
					notifyDataSetChanged();
				}
			});
		}
	}

	public interface OnCurrentListener {
		public void onCurrentSelected(String distance);
	}
}
