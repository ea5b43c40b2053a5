/*
 * Shows a three-page ViewPager whose pages come from TabFragmentCache, with header TextViews that
 * switch pages on click and display a count each. init and initView set up fields and views, then
 * onCreate builds the pager through initSounds. A page change moves the selected state between tab
 * views and refreshes the new page if it is a BaseListFragment. Counts arrive as KeyValue events
 * on the main thread. The activity registers for these in init, and in onDestroy it unregisters
 * and empties the static fragment cache.
 */
package com.prisalin.agentapp.function.receiver.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.receiver.fragment.HasSendReceiverFragment;
import app.receiver.fragment.NotSendReceiverFragment;
import app.receiver.fragment.RefuseReceiverFragment;
import app.model.KeyValue;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.fragment.BaseListFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiverListActivity extends BaseActivity {
	private LinearLayout tabContainer;
	private TextView noSendText, hasSendText, refuseText;
	private ViewPager viewPager;

	private FragmentManager fragmentManager;
	/**
	 * Index of the last selected page. It starts at 0 to match the first tab, and onPageSelected
	 * uses it to clear that tab's selected state.
	 */
	private int currentPage;
	/**
	 * Count shown in the first label, kept as a field because the btnHasSendClick event changes it
	 * relative to its last value.
	 */
	private int notSendCount = 0;

	/**
	 * All three callbacks are empty, so calling this listener has no effect.
	 */
	public ReceiverTabListener receiverListener = new ReceiverListActivity.ReceiverTabListener() {
		@Override
		public void onNotSendChange(BaseListAdapter adapter) {
		}

		@Override
		public void onHasSendChange(BaseListAdapter adapter) {
		}

		@Override
		public void onRefuseChange(BaseListAdapter adapter) {
		}
	};

	public interface ReceiverTabListener {
		void onNotSendChange(BaseListAdapter adapter);

		void onHasSendChange(BaseListAdapter adapter);

		void onRefuseChange(BaseListAdapter adapter);
	}

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_receiver_list);
		fragmentManager = getSupportFragmentManager();
		// Paired with unregister in onDestroy; onEvent only receives events between the two calls.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setActionBarLayout(R.layout.common_top_bar);
		setLeftButton("揽件列表");
	}

	@SuppressLint("StringFormatMatches")
	@Override
	protected void initView() {
		super.initView();
		tabContainer = (LinearLayout) findViewById(R.id.ll_receiver);
		noSendText = (TextView) findViewById(R.id.tv_no_send);
		hasSendText = (TextView) findViewById(R.id.tv_has_send);
		refuseText = (TextView) findViewById(R.id.tv_refuse);
		viewPager = (ViewPager) findViewById(R.id.vp_receiver);

		// All three labels start at a count of 0, and each formatted string is parsed as HTML
		// before display.
		noSendText.setText(Html.fromHtml(getResources().getString(R.string.not_receiver, notSendCount)));
		hasSendText.setText(Html.fromHtml(getResources().getString(R.string.has_receiver, 0)));
		refuseText.setText(Html.fromHtml(getResources().getString(R.string.refuse_receiver, 0)));

		noSendText.setOnClickListener(tabClickListener);
		hasSendText.setOnClickListener(tabClickListener);
		refuseText.setOnClickListener(tabClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSounds uses viewPager, noSendText and fragmentManager, so init and initView must
		// have assigned them by the time it runs.
		initSounds();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// fragmentCache is static and outlives the activity; clearing it makes the next instance
		// create new fragments instead of reusing this one's.
		TabFragmentCache.fragmentCache.clear();
		EventBus.getDefault().unregister(this);
	}

	// Creates the three tab fragments and sets up the pager
	private void initSounds() {
		// These calls fill the cache, so each of the three positions has a fragment before the
		// adapter asks for one.
		TabFragmentCache.getFragment(0);
		TabFragmentCache.getFragment(1);
		TabFragmentCache.getFragment(2);
		ReceiverPagerAdapter tabPagerAdapter = new ReceiverPagerAdapter(fragmentManager);
		viewPager.setAdapter(tabPagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);

		// Only the first label is marked selected, matching page 0 and the initial currentPage.
		noSendText.setSelected(true);
	}

	// Keeps one fragment per tab position
	public static class TabFragmentCache {
		public static final Map<Integer, BaseFragment> fragmentCache = new HashMap<Integer, BaseFragment>();

		/**
		 * Returns the cached fragment for index, creating it on first request. Indexes 0, 1 and 2
		 * map to the three list fragments; any other index caches and returns null.
		 */
		public static BaseFragment getFragment(int index) {
			BaseFragment fragment = fragmentCache.get(index);
			if (fragment == null) {
				switch (index) {
					case 0:
						fragment = new NotSendReceiverFragment();
						break;
					case 1:
						fragment = new HasSendReceiverFragment();
						break;
					case 2:
						fragment = new RefuseReceiverFragment();
						break;
				}
				fragmentCache.put(index, fragment);
			}
			return fragment;
		}
	}

	private final View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_no_send:
					viewPager.setCurrentItem(0);
					break;
				case R.id.tv_has_send:
					viewPager.setCurrentItem(1);
					break;
				case R.id.tv_refuse:
					viewPager.setCurrentItem(2);
					break;
			}
		}
	};

	public class ReceiverPagerAdapter extends FragmentPagerAdapter {

		public ReceiverPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseFragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
			// for the position, and then it gets the cached one.
			return TabFragmentCache.getFragment(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The super call can return a fragment the FragmentManager already holds, such as one
			// restored after recreation, rather than a getItem result. Storing it keeps the cache
			// pointing at the fragment on screen, which onPageSelected refreshes.
			BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
			TabFragmentCache.fragmentCache.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so pages are rebuilt instead of kept.
			return POSITION_NONE;
		}
	}

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each tab is a ViewGroup in tabContainer whose first child carries the selected
			// state. For example, going from page 0 to page 2 selects child 2's first child and
			// clears child 0's.
			ViewGroup lastTab = ((ViewGroup) tabContainer.getChildAt(currentPage));
			ViewGroup tabView = ((ViewGroup) tabContainer.getChildAt(position));
			tabView.getChildAt(0).setSelected(true);
			lastTab.getChildAt(0).setSelected(false);

			// Only BaseListFragment pages are refreshed, and this happens each time one is
			// selected.
			BaseFragment fragment = TabFragmentCache.getFragment(position);
			if (fragment instanceof BaseListFragment) {
				BaseListFragment baseListFragment = ((BaseListFragment) fragment);
				baseListFragment.refresh();
			}
			// Updated last so the next call knows which tab to clear.
			currentPage = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressLint("StringFormatMatches")
	public void onEvent(KeyValue event) {
		// Events rejected by StringUtils.isValidObject, and keys not listed below, are ignored.
		if (StringUtils.isValidObject(event)){
			switch (event.getKey()) {
				case "btnHasSendClick":
					// Lowers the shown count by one without re-reading the list, for example from
					// 5 to 4.
					notSendCount--;
					noSendText.setText(Html.fromHtml(getResources().getString(R.string.not_receiver, notSendCount)));
					break;
				case "NotSendReceiver":
					// The value must be an Integer or the cast throws. A negative count displays
					// as 0, for example -2 shows 0.
					notSendCount=(Integer) event.getValue();
					if (notSendCount < 0)
						notSendCount = 0;
					noSendText.setText(Html.fromHtml(getResources().getString(R.string.not_receiver, notSendCount)));
					break;
				case "HasSendReceiver":
					// The other two counts go into their format strings as given, with no
					// clamping.
					hasSendText.setText(Html.fromHtml(getResources().getString(R.string.has_receiver, event.getValue())));
					break;
				case "RefuseReceiver":
					refuseText.setText(Html.fromHtml(getResources().getString(R.string.refuse_receiver, event.getValue())));
					break;
			}
		}
	}
}
