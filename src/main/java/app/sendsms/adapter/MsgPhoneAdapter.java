/*
 * Shows the recipients of a message send list in a RecyclerView, one row per Parcel2 with phone,
 * letter, shelf and flow fields plus swipe actions. setPhones copies the given list into the
 * adapter's own list in reverse order, and each PhoneViewHolder binds one entry by position. While
 * the user types, text watchers turn the phone and flow fields red or black. When a field loses
 * focus, its trimmed text and a validity flag are written back into the Parcel2 and reported
 * through the OnParcelChangeListener. Every row action and focus loss reports through the listener
 * set by setPhoneModifyListener, so it is set before users touch the rows.
 */
package app.sendsms.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.app.core.db.entity.Parcel2;
import agent.util.ListUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import app.listener.OnParcelChangeListener;

import com.daimajia.swipe.SwipeLayout;
import com.insthub.cat.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发快信的收件人列表
 */

public class MsgPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list and setPhones copies elements into it, so later changes to the
     * caller's list do not show until setPhones is called again.
     */
    private ArrayList<Parcel2> phones = new ArrayList<>();

    /**
     * Only compared with "send_msg" in bindPhone, where it decides whether the batch modify view
     * is visible.
     */
    public String moduleName;

    public MsgPhoneAdapter(Context context, LayoutInflater inflater, String moduleName) {
        this.context = context;
        this.inflater = inflater;
        this.moduleName = moduleName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_send_msg_phone, parent, false);
        return new PhoneViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneViewHolder phoneViewHolder = (PhoneViewHolder) holder;
        phoneViewHolder.bindPhone(position);
    }

    @Override
    public int getItemCount() {
        return phones == null ? 0 : phones.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after setPhones the same id can belong to a different
        // Parcel2.
        return position;
    }

    private OnParcelChangeListener phoneModifyListener = null;

    /**
     * 设置收件人列表的监听
     */
    public void setPhoneModifyListener(OnParcelChangeListener listener) {
        this.phoneModifyListener = listener;
    }

    /**
     * An empty input just clears the rows; any other input replaces the current content, reversed,
     * so for an input of [A, B, C] the rows show C, B, A and position 0 is the input's last
     * element.
     */
    public void setPhones(List<Parcel2> phones) {
        if (ListUtils.isEmpty(phones)) {
            clearPhones();
            return;
        }
        if (!ListUtils.isEmpty(this.phones)) {
            this.phones.clear();
        }
        this.phones.addAll(phones);
        //需要反序一下
        try {
            // Only the adapter's copy is reversed, so the caller's list keeps its own order.
            Collections.reverse(this.phones);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clearPhones() {
        if (!ListUtils.isEmpty(this.phones)) {
            this.phones.clear();
        }
        notifyDataSetChanged();
    }

    class PhoneViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both colours are resolved once per holder from the adapter's context: black marks a
         * valid field and red an invalid one.
         */
        private int redColor = ContextCompat.getColor(context, R.color.prisalin_text_red);
        private int blackColor = ContextCompat.getColor(context, R.color.text_black_2);

        private EditText phoneEdit;
        private TextView letterView;
        private TextView shelfView;
        private EditText flowEdit;
        private SwipeLayout swipeLayout;
        private TextView batchModifyView;

        private ImageView repeatView;

        private TextView deleteView;

        /**
         * RecyclerView reuses holders and calls bindPhone on each rebind, so this flag keeps one
         * text watcher per field per holder instead of stacking a new one on every bind. The
         * watchers read only the holder's own views and colours, so they do not depend on which
         * position is bound.
         */
        private boolean watchersAdded = false;


        public PhoneViewHolder(View view) {
            super(view);
            phoneEdit = (EditText) view.findViewById(R.id.et_msg_phone);
            letterView = (TextView) view.findViewById(R.id.tv_msg_letter);
            shelfView = (TextView) view.findViewById(R.id.tv_msg_shelf);
            flowEdit = (EditText) view.findViewById(R.id.et_msg_flow);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
            batchModifyView = (TextView) view.findViewById(R.id.tv_batch_modify);
            deleteView = (TextView) view.findViewById(R.id.tv_phone_delete);
            repeatView = (ImageView) view.findViewById(R.id.iv_repeat);
        }

        /**
         * Fills the row from the Parcel2 at this position and rewires the focus and click
         * listeners so they act on that Parcel2 and position.
         */
        public void bindPhone(final int position) {
            if (ListUtils.isEmpty(phones)) {
                return;
            }
            final Parcel2 phone = phones.get(position);
            if (phone == null) {
                return;
            }
            final String originalPhone = phone.getPhone();
            // setText also fires any watcher added by an earlier bind, but the colours set just
            // below run afterwards, so the stored validity flags decide the colour on bind.
            phoneEdit.setText(originalPhone);
            letterView.setText(phone.getLetter());
            shelfView.setText(phone.getShelf());
            flowEdit.setText(phone.getFlow());

            // INVISIBLE keeps the icon's space in the layout, so rows line up whether or not a
            // phone is repeated.
            repeatView.setVisibility(phone.isRepeat() ? View.VISIBLE : View.INVISIBLE);
            phoneEdit.setTextColor(phone.isPhoneValid() ? blackColor : redColor);
            flowEdit.setTextColor(phone.isFlowValid() ? blackColor : redColor);


            phone.getReceiverNo();

            if (!watchersAdded) {
            watchersAdded = true;
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String phone = s.toString();
                    if (PhoneUtil.isValidPhone(phone, false)) {
                        phoneEdit.setTextColor(blackColor);
                    } else {
                        phoneEdit.setTextColor(redColor);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            flowEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A flow is shown as valid when it is empty or exactly four characters: "" and
                    // "1234" turn black, "123" turns red. This watcher counts the raw text, while
                    // the focus listener counts the trimmed text.
                    int length = s.length();
                    if (length == 0 || length == 4) {
                        flowEdit.setTextColor(blackColor);
                    } else {
                        flowEdit.setTextColor(redColor);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            }

            // setOnFocusChangeListener replaces the previous listener, so on every rebind both
            // fields write to the newly bound Parcel2. Each field gets its own instance, and the
            // listener tells them apart by view id.
            phoneEdit.setOnFocusChangeListener(createFocusListener(phone));
            flowEdit.setOnFocusChangeListener(createFocusListener(phone));

            // For other modules the view is only hidden, and its click listener is still set
            // below.
            if (StringUtils.equals(moduleName, "send_msg")) {
                batchModifyView.setVisibility(View.VISIBLE);
            } else {
                batchModifyView.setVisibility(View.INVISIBLE);
            }
            batchModifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清理焦点
                    flowEdit.clearFocus();
                    // The clearFocus call just above fires the flow field's focus listener if it
                    // held focus, so an edited flow reaches onBatchUpdate before onRemove receives
                    // this row's position, which is the one captured at bind time.
                    phoneModifyListener.onRemove(position);
                    swipeLayout.close();
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound Parcel2 itself to the listener, then closes the swipe menu.
                    phoneModifyListener.onParcelUpdate(phone);
                    swipeLayout.close();
                }
            });
        }


        /**
         * 创建焦点监听
         *
         * @return 焦点监听对象
         */
        private View.OnFocusChangeListener createFocusListener(
                final Parcel2 parcel) {
            // Captured when the listener is created at bind time, before any edit, so
            // onBatchUpdate gets the earlier phone alongside the updated parcel: a row bound with
            // phone A and edited to B reports (A, parcel holding B).
            final String originalPhone = parcel.getPhone();
            return new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only losing focus commits the text, so typing alone never changes the
                    // Parcel2.
                    if (hasFocus) {
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.et_msg_phone:
                            // The trimmed text is stored even when it is invalid. The validity
                            // flag keeps the result so the next bind can colour the field without
                            // checking again.
                            String phoneText = phoneEdit.getText().toString().trim();
                            parcel.setPhone(phoneText);
                            if (PhoneUtil.isValidPhone(phoneText, false)) {
                                parcel.setPhoneValid(true);
                            } else {
                                parcel.setPhoneValid(false);
                            }
                            break;
                        case R.id.et_msg_flow:
                            String flow = flowEdit.getText().toString().trim();
                            parcel.setFlow(flow);
                            // Here the trimmed length is checked, so " 123" counts as three
                            // characters and is marked invalid.
                            if (StringUtils.isBlank(flow) || flow.length() == 4) {
                                parcel.setFlowValid(true);
                            } else {
                                parcel.setFlowValid(false);
                            }
                            break;
                    }

                    // Runs for either field after its update, even when the text did not change.
                    phoneModifyListener.onBatchUpdate(originalPhone, parcel);

                }
            };
        }
    }
}
