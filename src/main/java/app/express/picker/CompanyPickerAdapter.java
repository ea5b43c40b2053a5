/*
 * List adapter for a picker that loads its entries from RegionDatabase.getAllProvinces on a
 * background thread as soon as it is constructed. A loading dialog is shown before the query and
 * dismissed when the results arrive on the UI thread, which then replace the list and refresh the
 * view. Until then the list is empty and the picker has no rows. getView recycles rows through a
 * tagged holder, and getCompanyName and getCompanyCode read an entry by position.
 */
package app.express.picker;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import agent.util.LogUtils;

import app.express.company.CompanyInfo;

import com.insthub.cat.android.R;
import com.star.client.common.db.RegionDatabase;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.SpinView;

import java.util.ArrayList;
import java.util.List;

public class CompanyPickerAdapter extends BaseAdapter {

    private RegionDatabase database;
    /**
     * Starts empty so getCount returns 0 until the background load finishes; onPostExecute
     * replaces this list rather than adding to it.
     */
    private List<CompanyInfo> companies = new ArrayList<>();
    private Context context;
    private MaterialDialog loadingDialog;

    public CompanyPickerAdapter(Context context) {
        this.context = context;

        // load provinces
        new AsyncTask<Void, Void, List<CompanyInfo>>() {

            @Override
            protected List<CompanyInfo> doInBackground(Void... params) {
                database = RegionDatabase.getInstance(CompanyPickerAdapter.this.context);
                try {
                    // Waits 720 ms before querying; an interrupt cuts the wait short, and the
                    // query still runs.
                    Thread.sleep(720);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return database.getAllProvinces();
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground, so the dialog is already up when
                // the query starts.
                super.onPreExecute();
                loadingDialog = new MaterialDialog(context);
                loadingDialog.setTitle(context.getString(R.string.progress_loading));
                SpinView progressBar = new SpinView(context);
                loadingDialog.setContentView(progressBar);
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(List<CompanyInfo> result) {
                super.onPostExecute(result);
                // The returned list becomes the adapter's data as is, and the dismiss here pairs
                // with the show in onPreExecute.
                companies = result;
                loadingDialog.dismiss();
                notifyDataSetChanged();
            }
        }.execute();
    }


    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the row root from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express_company, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_express);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtils.debugWithTag("省数据：", companies.get(position).getName());
        holder.nameView.setText(companies.get(position).getName());
        return convertView;
    }

    /**
     * position must lie between 0 and getCount() - 1 of the loaded list; any call made before
     * loading finishes throws.
     */
    public String getCompanyName(int position) {
        return companies.get(position).getName();
    }

    public String getCompanyCode(int position) {
        return companies.get(position).getCode();
    }

    class ViewHolder {
        TextView nameView;
    }
}
