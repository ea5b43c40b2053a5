/*
 * Shows the offers made for one ask as rows with name, distance, price, delivery time and pay
 * type, plus three flag badges. setOffers copies the entries into the adapter's own list and
 * records the ask id. Each bind reads one entry and wires a click that opens OfferDetailActivity
 * with that offer's id and the stored ask id. clearOffers empties the list but keeps the last ask
 * id.
 */
package app.ask.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.ask.activity.OfferDetailActivity;
import com.star.client.ask.net.GetOfferListByAskResp;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned list that setOffers refills and clearOffers empties; it is never reassigned, so it is
     * never null.
     */
    private List<GetOfferListByAskResp.DataBean.ListBean> offers = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read at click time, so a click sends the ask id from the latest setOffers call, even after
     * clearOffers.
     */
    private String askId;

    public OfferAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(offers) ? 0 : offers.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OfferViewHolder instances.
        OfferViewHolder vh = (OfferViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View offerView = inflater.inflate(R.layout.item_ask_offer, parent, false);
        return new OfferViewHolder(offerView);
    }

    class OfferViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout offerLayout;
        private TextView nameText;
        private TextView distanceText;
        private TextView priceText;
        private TextView floatTag;
        private TextView deliveryTimeText;
        private TextView payTypeText;
        private TextView nearestTag;
        private TextView earliestTag;
        private TextView cheapestTag;


        public OfferViewHolder(View convertView) {
            super(convertView);

            offerLayout = convertView.findViewById(R.id.ll_offer);
            nameText = convertView.findViewById(R.id.tv_name);
            distanceText = convertView.findViewById(R.id.tv_distance);
            priceText = convertView.findViewById(R.id.tv_price);
            floatTag = convertView.findViewById(R.id.tv_float);
            deliveryTimeText = convertView.findViewById(R.id.tv_delivery_time);
            nearestTag = convertView.findViewById(R.id.tv_is_nearest);
            earliestTag = convertView.findViewById(R.id.tv_is_earliest);
            cheapestTag = convertView.findViewById(R.id.tv_is_cheapest);
            payTypeText = convertView.findViewById(R.id.tv_pay_type);
        }


        public void bind(int position) {

            GetOfferListByAskResp.DataBean.ListBean offer
                    = offers.get(position);
            // position must lie within offers; a null entry makes bind return before any view or
            // listener is set.
            if (offer == null) {
                return;
            }

            // The listener captures this bind's offer, so a recycled row opens the offer it
            // currently shows.
            offerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OfferDetailActivity.class);
                    intent.putExtra("offer_id", offer.getOffer_id());
                    intent.putExtra("ask_id", askId);
                    context.startActivity(intent);
                }
            });

            nameText.setText(offer.getName());
            // Distance is divided by 1000 as a double and suffixed with "km", e.g. 1500 becomes
            // "1.5km" and 250 becomes "0.25km".
            distanceText.setText(offer.getDistance() / 1000d + "km");
            // Concatenating with "" turns the price into text, so setText never treats it as a
            // resource id.
            priceText.setText("" + offer.getPrice());
            floatTag.setText(offer.getFloatX());
            deliveryTimeText.setText(offer.getDelivery_time());
            // Each badge is visible only when its flag is exactly "1"; null, empty or any other
            // value hides it with GONE.
            nearestTag.setVisibility(
                    StringUtils.allNonEmptyAndEqual("1", offer.getIs_nearest()) ? View.VISIBLE : View.GONE);
            earliestTag.setVisibility(
                    StringUtils.allNonEmptyAndEqual("1", offer.getIs_earliest()) ? View.VISIBLE : View.GONE);
            cheapestTag.setVisibility(
                    StringUtils.allNonEmptyAndEqual("1", offer.getIs_cheapest()) ? View.VISIBLE : View.GONE);
            payTypeText.setText(offer.getPay_type());
        }
    }

    /**
     * The argument must not be null, because addAll throws NullPointerException on null; askId is
     * updated even when the list is empty.
     */
    public void setOffers(List<GetOfferListByAskResp.DataBean.ListBean> offers, String askId) {
        this.askId = askId;
        if (!ListUtils.isEmpty(this.offers)) {
            this.offers.clear();
        }
        this.offers.addAll(offers);
        notifyDataSetChanged();
    }

    public void clearOffers() {
        offers.clear();
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an offer's id changes whenever entries before it are added or
        // removed.
        return position;
    }
}
