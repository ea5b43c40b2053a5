/*
 * Shows a RecyclerView list of upload entries, each row giving the carrier name and waybill number
 * of one UploadPhotoBean. The adapter keeps its own list, which setPhotos replaces and clear
 * empties; both redraw the whole list. PhotoViewHolder reads the entry at its bound position and
 * resolves the carrier code to a display name through the express and express_name arrays.
 */
package valrazo.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.phone_ex_warehouse.bean.UploadPhotoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上传图片列表 adapter
 */
public class UploadPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setPhotos copies entries into it rather than keeping the caller's
     * list.
     */
    private List<UploadPhotoBean> photos = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public UploadPhotoAdapter(Context context,LayoutInflater inflater) {
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(photos) ? 0 : photos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo_update,parent,false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        viewHolder.bind(position);
    }

    public void setPhotos(List<UploadPhotoBean> data) {
        photos.clear();
        // data must not be null, since addAll runs after the old entries are already cleared.
        photos.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        photos.clear();
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView companyView,shipIdView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            companyView = itemView.findViewById(R.id.tv_company);
            shipIdView = itemView.findViewById(R.id.tv_ship_id);
        }

        public void bind(int position) {
            if (ListUtils.isEmpty(photos))
                return;
            UploadPhotoBean uploadPhotoBean = photos.get(position);
            if (uploadPhotoBean == null)
                return;
            String shipId = uploadPhotoBean.getShipId();
            String company = "";
            // Both arrays are read from resources on every bind.
            String[] companyNames = context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
            List<String> list = Arrays.asList(context.getResources().getStringArray(R.array.express));
            if (!ListUtils.isEmpty(list)) {
                int index = list.indexOf(uploadPhotoBean.getCompany());
                // The code's index in express picks the name in express_name; an unknown code
                // leaves company empty.
                if (index >=0 && index < companyNames.length) {
                    company = companyNames[index];
                }
            }
            // When no name resolves, both lines are blank, including the waybill number.
            companyView.setText(TextUtils.isEmpty(company) ? "" : "快递公司：" + company);
            shipIdView.setText(TextUtils.isEmpty(company) ? "" : "运单号    ：" + shipId);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so it changes when entries shift.
        return position;
    }

}
