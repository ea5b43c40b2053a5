/*
 * Hosts two AddressBookFragment pages in a ViewPager, sender addresses (type 0) and receiver
 * addresses (type 1), with two tab views kept in step with the page. currentIndex records the
 * shown page. It decides which list an added address goes to, and which fragment refreshes when a
 * result comes back. The adapter hands the pager the fragment fields and writes back whichever
 * instances the pager actually uses. onCreate calls initSounds, which needs fragmentManager,
 * viewPager and both tabs already assigned by init and initView.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import app.sendorders.address.fragment.AddressBookFragment;

/***
 * 功 能：通讯录
 */
public class MyAddressBookActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView sendTab, receiverTab;
    private AddressBookFragment sendFragment, receiverFragment;
    /**
     * 0 means the sender page and 1 the receiver page, matching the pager position.
     */
    private int currentIndex = 0;
    private FragmentManager fragmentManager;

    /**
     * Builds both fragments with their type argument before the adapter exists, so getItem
     * normally finds them non-null.
     */
    private void initSounds() {
        Bundle bSend = new Bundle(), bReceiver = new Bundle();
        bSend.putInt("type", 0);
        bReceiver.putInt("type", 1);
        sendFragment = new AddressBookFragment();
        receiverFragment = new AddressBookFragment();
        sendFragment.setArguments(bSend);
        receiverFragment.setArguments(bReceiver);
        AddressPagerAdapter adapter = new AddressPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex equal to the page, whether it was reached by swiping or by a
                // tab click.
                currentIndex = position;
                if (position == 0 && sendFragment != null) { //收寄件人
                    sendFragment.loadOnSelect();
                } else if (1 == position && receiverFragment != null) {
                    receiverFragment.loadOnSelect();
                }
                // Exactly one tab ends up selected, because each flag is compared against the same
                // position.
                sendTab.setSelected(position == 0);
                receiverTab.setSelected(1 == position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only an "index" extra of 1 opens the receiver page. A missing extra defaults to 0, and
        // any other value, say 5, falls to the sender branch.
        currentIndex = (getIntent().getIntExtra("index", 0));
        if (1 == currentIndex) {
            receiverTab.setSelected(true);
            viewPager.setCurrentItem(1);
        } else {
            // Page 0 is the pager's starting page, so no page change happens here and the tab is
            // selected directly.
            sendTab.setSelected(true);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_address_book);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(R.string.title_address_book));
        setRightText(getResources().getString(R.string.text_add));
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.vp_address);
        sendTab = (TextView) findViewById(R.id.tv_send_address);
        receiverTab = (TextView) findViewById(R.id.tv_receiver_address);

        rightView.setOnClickListener(this);
        sendTab.setOnClickListener(this);
        receiverTab.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from the add button and refreshes whatever the result code, even 0.
        // Request 1 refreshes only when the result code is also 1.
        if (requestCode == 0 || (1 == requestCode && 1 == resultCode)) { //新增地址返回
            // Only the list on the current page is reloaded. The other page keeps its old data
            // until its own loadOnSelect runs.
            if (currentIndex == 0) {
                sendFragment.refreshData();
            } else {
                receiverFragment.refreshData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right: //添加地址
                Intent intent = new Intent(MyAddressBookActivity.this, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", true);
                // With currentIndex 0 the new address is flagged as a sender address; with 1 it is
                // not.
                intent.putExtra("isSend", currentIndex == 0 ? true : false);
                // Request code 0 is what onActivityResult checks to refresh the current list.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_send_address: //收寄件人
                // Changing the page goes through onPageSelected, which updates currentIndex and
                // the tab states.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_receiver_address: //收件人
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * function:viewPager适配器
     */
    public class AddressPagerAdapter extends FragmentPagerAdapter {

        public AddressPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 falls through to the sender fragment.
            if (1 == position) { //收件人
                // Creates the fragment lazily with the same type argument as initSounds, in case
                // the field is still null.
                if (receiverFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    receiverFragment = new AddressBookFragment();
                    receiverFragment.setArguments(bundle);
                }
                return receiverFragment;
            }
            if (sendFragment == null) { //收寄件人
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                sendFragment = new AddressBookFragment();
                sendFragment.setArguments(bundle);
            }
            return sendFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps the fields on the fragments the pager actually shows, including ones it
            // reattaches after the activity is recreated.
            Object item = super.instantiateItem(container, position);
            // Position 1 feeds receiverFragment and every other position feeds sendFragment,
            // mirroring getItem.
            if (1 == position) {
                receiverFragment = (AddressBookFragment) item;
            } else {
                sendFragment = (AddressBookFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so positions are only 0 and 1.
            return 2;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the views and fragmentManager are already assigned before
        // the fragments and pager are wired up.
        initSounds();
    }
}
