/*
 * Shows a list of strings in a spinner, one row per string, with each string written into the
 * letter text view of the item_spinner_letter layout.
 */
package app.sendsms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;

/**
 * 用于Spinner的adapter
 */

public class LetterSpinnerAdapter extends BaseListAdapter<String> {


    public LetterSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_spinner_letter;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // Reads the row text from the inherited data list at this position and writes it into the
        // row's letter text view.
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        letter.setText(data.get(position));
        return convertView;
    }
}
