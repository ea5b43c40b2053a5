/*
 * Shows the agent's home screen and keeps its parts current through four HttpTask callbacks.
 * onCreate fetches the carousel and yesterday's counts once per creation. onResume re-reads the
 * user, shows the cached counts and re-requests the menus and today's data centre every time the
 * screen returns. The carousel list is shared by carouselTask, which fills it, and openCarousel,
 * which maps a banner click onto it. ticketTask stores its counts in preferences and showTickets
 * reads them back, so stored values appear before any fresh answer arrives.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.main.net.CarouselReq;
import com.prisalin.agentapp.function.main.net.CarouselRes;
import com.prisalin.agentapp.function.main.net.DataCenterReq;
import com.prisalin.agentapp.function.main.net.DataCenterRes;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusReq;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusRes;
import com.prisalin.agentapp.function.main.net.TicketReq;
import com.prisalin.agentapp.function.main.net.TicketRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.mine.activity.PrisalinHtmlActivity;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import agent.util.ListUtils;
import app.home.adapter.AddApplicationAdapter;
import app.home.menu.HomeMenu;
import app.model.UserInfo;
import app.support.UserManager;

/**
 * 代理点首页: the agent's hub after login (also what the code calls MainActivity). It shows the
 * carousel (circle), yesterday's parcel counts (lastShipCnt, kept in the "Ticket_*" preferences
 * that MineActivity shows), today's data centre (appHomePage) and the agent's menu tiles
 * (selectIndexMenus; each tile opens its screen, "更多" opens AddApplicationActivity, whose
 * changes come back through updateMenus). The head icon opens the personal centre
 * (MineActivity).
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private Banner banner;
    private ImageView headImage;
    private TextView agentNameText;
    private TextView deliveryCountText;
    private TextView receiverCountText;
    private TextView arriveCountText;
    private TextView signCountText;
    private TextView notTakeCountText;
    private TextView problemCountText;
    /**
     * Filled only through showMenus, with menu codes that the adapter turns into tiles.
     */
    private AddApplicationAdapter menuAdapter;

    /**
     * Items behind the banner images, in the same order, so a banner position indexes this list
     * directly.
     */
    private final List<CarouselRes.Response.DataBean> carousel = new ArrayList<>();

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_agent_home);
    }

    @Override
    protected void initView() {
        super.initView();
        banner = (Banner) findViewById(R.id.banner_home);
        headImage = (ImageView) findViewById(R.id.iv_home_mine);
        agentNameText = (TextView) findViewById(R.id.tv_home_agent_name);
        deliveryCountText = (TextView) findViewById(R.id.tv_ticket_delivery);
        receiverCountText = (TextView) findViewById(R.id.tv_ticket_receiver);
        arriveCountText = (TextView) findViewById(R.id.tv_today_arrive);
        signCountText = (TextView) findViewById(R.id.tv_today_sign);
        notTakeCountText = (TextView) findViewById(R.id.tv_not_take_count);
        problemCountText = (TextView) findViewById(R.id.tv_problem_count);
        RecyclerView menuView = (RecyclerView) findViewById(R.id.rv_home_menu);

        headImage.setOnClickListener(this);
        // today's counts open their lists: the scans, the month's statistics, the overdue parcels
        arriveCountText.setOnClickListener(this);
        signCountText.setOnClickListener(this);
        notTakeCountText.setOnClickListener(this);
        menuAdapter = new AddApplicationAdapter(this, LayoutInflater.from(this));
        // Four tiles per row.
        menuView.setLayoutManager(new GridLayoutManager(this, 4));
        menuView.setAdapter(menuAdapter);
        // Glide loads each carousel image URL and shows adv_default until it arrives.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).placeholder(R.drawable.adv_default).into(imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                openCarousel(position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per creation rather than on every resume, unlike the menus and the data
        // centre.
        MainNetManager.fetchCarouselRequest(carouselTask);
        MainNetManager.fetchTicketStatisticsRequest(ticketTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo user = UserManager.getUserInfo();
        if (user != null) {
            // Re-read from UserManager on each resume; the head icon is loaded only when
            // non-empty, otherwise the layout's default image stays.
            agentNameText.setText(user.agentName);
            if (user.headIcon != null && user.headIcon.length() > 0) {
                Glide.with(this).load(user.headIcon).placeholder(R.drawable.my_headportrait).into(headImage);
            }
        }
        // Shows the stored counts at once, or "--" before any ticket answer has been stored.
        showTickets();
        // the menus and the day's counts may have changed on the screens opened from here
        MainNetManager.selectIndexMenus(menuTask);
        MainNetManager.getDataCenter(dataCenterTask);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_home_mine) {
            startActivity(new Intent(this, MineActivity.class));
        } else if (v.getId() == R.id.tv_today_arrive) {
            startActivity(new Intent(this, ScanDateListActivity.class));
        } else if (v.getId() == R.id.tv_today_sign) {
            startActivity(new Intent(this, com.prisalin.agentapp.function.delivery.activity.MonthStatisticsActivity.class));
        } else if (v.getId() == R.id.tv_not_take_count) {
            startActivity(new Intent(this, TimeOutActivity.class));
        }
    }

    private void openCarousel(int position) {
        // Positions outside the current list and items without a sourceUrl open nothing.
        if (position < 0 || position >= carousel.size()) {
            return;
        }
        CarouselRes.Response.DataBean item = carousel.get(position);
        if (item.getSourceUrl() == null || item.getSourceUrl().length() == 0) {
            return;
        }
        // The web screen receives the link under the extra "url".
        Intent intent = new Intent(this, PrisalinHtmlActivity.class);
        intent.putExtra("url", item.getSourceUrl());
        startActivity(intent);
    }

    private void showTickets() {
        deliveryCountText.setText(UserManager.getPreferences().getString("Ticket_delivery", "--"));
        receiverCountText.setText(UserManager.getPreferences().getString("Ticket_receiver", "--"));
    }

    /** The tiles: the chosen menu codes (all menus when none are chosen), then "更多". */
    private void showMenus(List<Integer> codes) {
        // For codes [3, 7] the tiles are [3, 7, ADD]; for [ADD, 3], ADD is first removed and then
        // appended, giving [3, ADD], so 更多 appears last. A null or empty list shows all menus plus
        // 更多.
        List<Integer> tiles = new ArrayList<>();
        tiles.addAll(ListUtils.isEmpty(codes) ? HomeMenu.getAllMenu() : codes);
        // Integer.valueOf makes this remove the value, not the element at that index; only its
        // first occurrence is removed.
        tiles.remove(Integer.valueOf(HomeMenu.ADD_APPLICATION.getCode()));
        tiles.add(HomeMenu.ADD_APPLICATION.getCode());
        menuAdapter.setItems(tiles);
    }

    private final HttpTask carouselTask = new HttpTask<CarouselReq, CarouselRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(CarouselReq request, CarouselRes response) {
            CarouselRes.Response body = response.getBody();
            // A failed or empty answer hides the banner and leaves the old carousel list as it
            // was.
            if (body == null || !body.isResult() || ListUtils.isEmpty(body.getData())) {
                banner.setVisibility(View.GONE);
                return;
            }
            // Cleared before refilling so list positions line up with the new images.
            carousel.clear();
            carousel.addAll(body.getData());
            List<String> images = new ArrayList<>();
            for (CarouselRes.Response.DataBean item : carousel) {
                images.add(item.getImage());
            }
            banner.setVisibility(View.VISIBLE);
            // Images rotate every 4000 ms.
            banner.setImages(images).setDelayTime(4000).start();
        }
    };

    private final HttpTask ticketTask = new HttpTask<TicketReq, TicketRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(TicketReq request, TicketRes response) {
            TicketRes.Response body = response.getBody();
            if (body == null || !body.isResult() || body.getData() == null) {
                return;
            }
            // Counts are stored as strings under the Ticket_* keys and then shown; a failed answer
            // leaves the stored values untouched.
            UserManager.getPreferences().putString("Ticket_delivery", String.valueOf(body.getData().getDeliveryCnt()));
            UserManager.getPreferences().putString("Ticket_receiver", String.valueOf(body.getData().getReceiverCnt()));
            showTickets();
        }
    };

    private final HttpTask menuTask = new HttpTask<SelectIndexMenusReq, SelectIndexMenusRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(SelectIndexMenusReq request, SelectIndexMenusRes response) {
            SelectIndexMenusRes.Response body = response.getBody();
            // A failed body falls back to showMenus(null), as does a network error below, so every
            // answer, good or bad, fills the grid.
            showMenus(body == null || !body.isResult() ? null : body.getData());
        }

        @Override
        public void onErrorMsg(SelectIndexMenusReq request) {
            // Keeps the base error handling, then shows the default tiles.
            super.onErrorMsg(request);
            showMenus(null);
        }
    };

    private final HttpTask dataCenterTask = new HttpTask<DataCenterReq, DataCenterRes>(this) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(DataCenterReq request, DataCenterRes response) {
            DataCenterRes.Response body = response.getBody();
            // A failed answer leaves the previous counts on screen.
            if (body == null || !body.isResult() || body.getData() == null) {
                return;
            }
            DataCenterRes.Response.DataBean data = body.getData();
            // Each count is written as its decimal text, e.g. 12 becomes "12".
            arriveCountText.setText(String.valueOf(data.getTodayArriveCnt()));
            signCountText.setText(String.valueOf(data.getTodaySignCnt()));
            notTakeCountText.setText(String.valueOf(data.getNotTakeCnt()));
            problemCountText.setText(String.valueOf(data.getProblemCnt()));
        }
    };
}
