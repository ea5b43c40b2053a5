/*
 * Lists the services of an order for review, one row each, with a star rating, a text remark and a
 * grid of picked images. Row state lives in the adapter and is keyed by row position. Each row's
 * listeners fill ratings and remarks, and bind reads them back; imageMap comes from outside
 * through setImageMap. setServices must run before rows bind, since it seeds a rating for every
 * position. Tapping the grid's add cell offers camera or album and starts the image picker for
 * that row, and image deletions go to the listener set with setOnDeleteImagListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.insthub.cat.android.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.client.order.net.MyOrderResp;
import com.star.client.utils.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Copy of the services passed to setServices; row positions index into it and key the maps
     * below.
     */
    private List<MyOrderResp.DataBean.ListBean.ServiceListBean> services = new ArrayList<MyOrderResp.DataBean.ListBean.ServiceListBean>();
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Most images per row; the grid gets this as its limit and the picker gets whatever is left of
     * it.
     */
    private int maxImageCount = 5;
    /**
     * Picked images per row position, replaced as a whole by setImageMap.
     */
    private Map<Integer, ArrayList<ImageItem>> imageMap = new HashMap<>();
    private OnDeleteImageListener deleteListener = null;
    /**
     * Remark text per row position, trimmed, written as the user types; public so the caller can
     * read it when submitting.
     */
    public HashMap<Integer, String> remarks = new HashMap<>();
    /**
     * Rating per row position as a string such as "5" or "4.5", parsed back to a float on bind.
     */
    public HashMap<Integer, String> ratings = new HashMap<>();


    public EvaluateAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(services) ? 0 : services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((app.adapter.EvaluateAdapter.EvaluateViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_evaluate_service, parent, false);
        return new EvaluateViewHolder(view);
    }

    public void setOnDeleteImagListener(OnDeleteImageListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Replaces the list contents, not the list object, then gives every position the default
     * rating "5". bind parses ratings.get(position), so each bound position needs an entry, and
     * this loop supplies one.
     */
    public void setServices(List<MyOrderResp.DataBean.ListBean.ServiceListBean> services) {
        if (!ListUtils.isEmpty(this.services)) {
            this.services.clear();
        }
        this.services.addAll(services);

        for (int i = 0; i < this.services.size(); i++) {
            ratings.put(i, "5");
        }
        notifyDataSetChanged();
    }

    /**
     * The map is kept as given, so later changes the caller makes to it show on the next bind.
     */
    public void setImageMap(Map<Integer, ArrayList<ImageItem>> images) {
        this.imageMap = images;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView typeView;
        private SimpleRatingBar ratingBar;
        public EditText contentEdit;
        private RecyclerView imageList;
        private TextWatcher contentWatcher;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_service);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            ratingBar = (SimpleRatingBar) itemView.findViewById(R.id.rating_bar);
            contentEdit = (EditText) itemView.findViewById(R.id.et_content);
            imageList = (RecyclerView) itemView.findViewById(R.id.rv_service);
        }

        /**
         * Rebinds a possibly reused holder to one row: every view and listener is reset from the
         * adapter's per-position state, and each new listener captures this position.
         */
        public void bind(final int position) {

            MyOrderResp.DataBean.ListBean.ServiceListBean service = services.get(position);
            if (service == null)
                return;
            Glide.with(activity).load(service.getService_image()).placeholder(R.drawable.icon_store1).into(imageView);

            nameView.setText(service.getService_name());

            if (StringUtils.isBlank(service.getCategory_name())) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(service.getCategory_name());
            }

            // The listener is cleared first so that setting this row's stored rating cannot be
            // reported through a listener still holding an earlier row's position.
            ratingBar.setOnRatingBarChangeListener(null);
            ratingBar.setRating(Float.parseFloat(ratings.get(position)));
            ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                    // Only written when the bar changes. The bar is set from ratings on bind.
                    ratings.put(position, rating + "");
                }
            });

            // A fresh list per bind; the row's entry in imageMap is copied into it, so the grid
            // adapter works on its own list.
            ArrayList<ImageItem> selectedImages = new ArrayList<>();
            if (imageMap != null && !ListUtils.isEmpty(imageMap.get(position))) {
                selectedImages.addAll(imageMap.get(position));
            }
            // The previous watcher comes off before setText, because if left on it would store
            // this row's text under the earlier row's position. A row with no remark gets null,
            // which setText shows as empty text.
            if (contentWatcher != null) {
                contentEdit.removeTextChangedListener(contentWatcher);
            }
            contentEdit.setText(remarks.get(position));
            contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    remarks.put(position, charSequence.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            contentEdit.addTextChangedListener(contentWatcher);

            // Built anew for each bind with this row's position, its images and the limit, so no
            // grid state crosses rows.
            final PickedImageAdapter pickedAdapter = new PickedImageAdapter(position, activity, selectedImages, maxImageCount);
            pickedAdapter.setOnItemClickListener(new PickedImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // -1 opens the camera / album chooser
                    if (index == -1) {
                        // The two options, in this order, match the which values 0 and 1 below: 0
                        // starts the picker in camera mode through the TAKE extra, and 1 starts it
                        // on the album.
                        List<String> opList = new ArrayList<String>();
                        opList.add("拍照");
                        opList.add("相册");
                        showSelectDialog(new SelectDialog.OnItemSelectListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                                switch (which) {
                                    case 0:// 直接调用相机
                                        // limit the selection to the remaining slots
                                        ImagePicker.getInstance().setSelectLimit(maxImageCount - pickedAdapter.getSelectedImages().size());
                                        //启动图片选择
                                        Intent intent = new Intent(activity, ImageGridActivity.class);
                                        intent.putExtra("TAKE", true);
                                        // The row position is the request code, so the activity's
                                        // result can be matched to this row. Limit example: with 2
                                        // images already picked, setSelectLimit gets 5 - 2 = 3.
                                        activity.startActivityForResult(intent, position);
                                        break;
                                    case 1:
                                        ImagePicker.getInstance().setSelectLimit(maxImageCount - pickedAdapter.getSelectedImages().size());
                                        //启动图片选择
                                        Intent galleryIntent = new Intent(activity, ImageGridActivity.class);
                                        activity.startActivityForResult(galleryIntent, position);

                                        break;
                                }

                            }
                        }, opList);
                    }
                }
            });

            imageList.setLayoutManager(new GridLayoutManager(activity, 5));
            imageList.setHasFixedSize(true);
            imageList.setAdapter(pickedAdapter);
            // Deletions from the grid pass straight to the adapter-level listener, if one is set,
            // with the position and url the grid reports.
            pickedAdapter.setOnDeleteImagListener(new PickedImageAdapter.OnDeleteImageListener() {
                @Override
                public void onDeleteImage(int position, String imageUrl) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteImage(position, imageUrl);
                    }
                }
            });
        }

        /**
         * The dialog is always built and returned but is shown only while the activity is not
         * finishing, so no window is opened on an activity that is going away.
         */
        private SelectDialog showSelectDialog(SelectDialog.OnItemSelectListener listener, List<String> ops) {
            SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle,
                    listener, ops);
            if (!activity.isFinishing()) {
                dialog.show();
            }
            return dialog;
        }
    }

    /**
     * Receives the row position and image url of each image removed from a row's grid.
     */
    public interface OnDeleteImageListener {
        void onDeleteImage(int position, String imageUrl);
    }
}
