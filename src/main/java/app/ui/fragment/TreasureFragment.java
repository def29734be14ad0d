/*
 * Builds a storefront screen with three independently loaded sections: an image carousel, a list
 * of up to 20 auction activities with per-item countdowns, and one featured lot with its own
 * countdown. initData and onRefresh fire the same three requests, and each success callback fills
 * its own views. Two self-reposting Runnables tick once per second on the fragment's handler.
 * listCountdownTask decrements the countdown stored in each list item, while auctionCountdownTask
 * decrements remainingMillis and rewrites the featured lot's time text. When a countdown reaches
 * zero, the matching section is requested again. Both tasks are cancelled in onDestroyView.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.mall.SnatchAuctionActivity;
import com.lorlero.pm.ui.activity.mall.TodayAuctionActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.TitleBarFragment;
import com.lorlero.pm.http.callback.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.shop.image.ImageLoader;
import app.net.api.ApiData;
import app.net.api.HttpResult;
import app.api.request.CarouselListPageRequest;
import app.api.request.GoodsGroupTypeListPageRequest;
import app.api.request.GoodsPermitPageQuery;
import app.shop.model.Activity2;
import app.shop.model.Banner2;
import app.shop.model.GroupBuy;
import app.ui.adapter.StringBannerAdapter;
import app.ui.adapter.TreasureAdapter;
import app.util.DurationFormatter;
import app.util.NavigationHelper;
import app.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click listener for the list and its own pull-to-refresh listener, so both
 * events are routed back into this class.
 */
public final class TreasureFragment extends TitleBarFragment<HomeActivity>
        implements BaseAdapter.OnItemClickListener, OnRefreshListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView mallRecycler;
    public Banner banner;

    /**
     * Created in initData rather than initView; the list callback and listCountdownTask both read
     * it, so requests must not complete before it exists.
     */
    public TreasureAdapter adapter;

    public ImageView treasureImage;
    public ImageView limitedTypeImage;
    public TextView auctionNameText;
    public TextView auctionTimeText;
    public TextView auctionMoneyText;
    public TextView auctionMoney2Text;

    public LinearLayout auctionLayout;


    /**
     * Despite the name, holds whole seconds, because getTimeSpan is called with unit 1000. For
     * example, an end 30000 ms after server time gives 30, and each tick subtracts 1.
     */
    public long remainingMillis;

    public static TreasureFragment newInstance() {
        return new TreasureFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.treasure_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.home_refresh);
        mallRecycler = findViewById(R.id.recycle_mall);
        banner = findViewById(R.id.banner_home);

        treasureImage = findViewById(R.id.img_treasure_auction);
        limitedTypeImage = findViewById(R.id.img_limited_type);
        auctionNameText = findViewById(R.id.tv_auction_name);
        auctionTimeText = findViewById(R.id.tv_auction_time);
        auctionMoneyText = findViewById(R.id.tv_auction_money);
        auctionMoney2Text = findViewById(R.id.tv_auction_money2);
        auctionLayout = findViewById(R.id.ll_auction);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        // Item animations are switched off here, before any data arrives.
        configureRecycler(mallRecycler);


        // Only the featured lot's image is registered, so onClick handles just that id.
        setOnClickListener(R.id.img_treasure_auction);
    }

    @Override
    public void initData() {
        adapter = new TreasureAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        mallRecycler.setAdapter(adapter);


        // Passing true lets the list request show its loading dialog on first entry; onRefresh
        // passes false instead.
        loadAuctionList(true);

        loadMallItems();

        loadMainAuction();
    }

    @Override
    @SingleClick
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The item is looked up twice by position, and its id and name are passed to the
        // next screen.
        SnatchAuctionActivity.Companion.start(getAttachActivity(),
                adapter.getItem(position).getId(), adapter.getItem(position).getName());
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of whatever the base fragment reports.
        return !super.isStatusBarEnabled();
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (v.getId() == R.id.img_treasure_auction) {
            TodayAuctionActivity.Companion.start(getAttachActivity());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh spinner is closed after a fixed 1000 ms whether or not the three requests
        // below have finished.
        postDelayed(() -> this.refreshLayout.finishRefresh(), 1000);

        loadAuctionList(false);

        loadMallItems();

        loadMainAuction();


    }

    /**
     * Zero durations and disabled change animations make items change at once instead of
     * animating.
     */
    public void configureRecycler(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void loadMallItems() {
        CarouselListPageRequest carouselListPageRequest = new CarouselListPageRequest().setType("8");

        EasyHttp.get(this)
                .api(carouselListPageRequest)
                .request(new com.hjq.http.listener.HttpCallback<HttpResult<ApiData<List<Banner2>>>>(this) {
                    @Override
                    public void onSucceed(HttpResult<ApiData<List<Banner2>>> result) {
                        List<Banner2> data = result.getData().getRows();
                        // A null or empty page leaves the carousel exactly as it was.
                        if (data != null && data.size() > 0) {
                            setupBanner(data);
                        }
                    }

                });

    }

    private void loadAuctionList(Boolean isShowDialog) {

        // Only the first page of 20 is requested, so at most 20 activities are listed.
        GoodsGroupTypeListPageRequest goodsGroupTypeListPageRequest = new GoodsGroupTypeListPageRequest()
                .setCurrentPage(1).setPageSize(20);

        EasyHttp.get(this)
                .api(goodsGroupTypeListPageRequest)
                .request(new HttpCallback<HttpResult<ApiData<List<Activity2>>>>(getAttachActivity(), isShowDialog) {
                    @Override
                    public void onSucceed(HttpResult<ApiData<List<Activity2>>> result) {
                        List<Activity2> data = result.getData().getRows();
                        if (data != null && data.size() > 0) {

                            adapter.setData(data);

                            // The response's server time is the reference for every countdown, so
                            // a wrong device clock does not shift them.
                            long serverTime = result.getTime();


                            for (int i = 0; i < data.size(); i++) {


                                Activity2 activity2 = data.get(i);

                                // Only status "1" (started, counting to end time) and "0" (not
                                // started, counting to start time) get a fresh countdown. Items
                                // with any other status keep whatever countdown value they already
                                // carry.
                                switch (activity2.getCurrentStatus()) {
                                    case "1":
                                        //活动已经开始了
                                        long endTime = TimeUtils.string2Millis(activity2.getEndTime2());
                                        // The value is the time left until the end, measured
                                        // against the server's clock rather than the device's
                                        // clock. It is the item's own, apart from the main lot's
                                        // remainingMillis.
                                        activity2.setDjsTime(TimeUtils.getTimeSpan(endTime, serverTime, 1000));


                                        //进行中
                                        removeCallbacks(listCountdownTask);
                                        // Removing before posting keeps at most one pending
                                        // instance, even though this runs once per qualifying
                                        // item. The zero delay makes the first tick run right
                                        // after this callback.
                                        postDelayed(listCountdownTask, 0);

                                        break;
                                    case "0":
                                        // 活动没开始
                                        long startTime = TimeUtils.string2Millis(activity2.getStartTime2());
                                        activity2.setDjsTime(TimeUtils.getTimeSpan(startTime, serverTime, 1000));

                                        removeCallbacks(listCountdownTask);
                                        postDelayed(listCountdownTask, 0);
                                        break;
                                }
                            }
                        }


                    }

                });

    }

    private void loadMainAuction() {
        // The tag filter with page size 1 means only the first matching lot is featured.
        GoodsPermitPageQuery groupBuyPageQuery = new GoodsPermitPageQuery()
                .setTag("slap").setCurrentPage(1).setPageSize(1);

        EasyHttp.get(this)
                .api(groupBuyPageQuery)
                .request(new com.hjq.http.listener.HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(this) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(HttpResult<ApiData<List<GroupBuy>>> result) {


                        List<GroupBuy> groupBuys = result.getData().getRows();

                        if (groupBuys != null && groupBuys.size() > 0) {

                            auctionLayout.setVisibility(View.VISIBLE);

                            // Stored in a field because auctionCountdownTask rereads its status on
                            // every tick.
                            currentItem = groupBuys.get(0);

                            ImageLoader.load(getAttachActivity(), currentItem.getImageUrl(), treasureImage);

                            auctionNameText.setText(currentItem.getName());
                            auctionMoneyText.setText("当前价" + PriceFormatter.formatPrice(currentItem.getPrice()));
                            auctionMoney2Text.setText("起拍价" + PriceFormatter.formatPrice(currentItem.getDiscountPrice()));
                            // The raw end time shows only until the first countdown tick replaces
                            // it. For status "10D" it is replaced immediately with the ended
                            // label.
                            auctionTimeText.setText(currentItem.getEndTime());

                            long serverTime = result.getTime();

                            // Status "10A" counts down to the end, "10C" counts down to the start,
                            // and "10D" sets the ended image and text without starting a
                            // countdown.
                            switch (currentItem.getStatus()) {
                                case "10A":
                                    //进行中

                                    limitedTypeImage.setImageResource(R.drawable.bidding_start_ic);

                                    //倒计时
                                    long endTime = TimeUtils.string2Millis(currentItem.getEndTime());
                                    // For example, an end 90000 ms after server time gives 90. The
                                    // first tick at zero delay already shows 89 seconds.
                                    remainingMillis = TimeUtils.getTimeSpan(endTime, serverTime, 1000);
                                    removeCallbacks(auctionCountdownTask);
                                    postDelayed(auctionCountdownTask, 0);

                                    break;
                                case "10C":
                                    //还没开始

                                    limitedTypeImage.setImageResource(R.drawable.bidding_not_started_ic);

                                    //倒计时

                                    long startTime = TimeUtils.string2Millis(currentItem.getStartTime());
                                    remainingMillis = TimeUtils.getTimeSpan(startTime, serverTime, 1000);
                                    removeCallbacks(auctionCountdownTask);
                                    postDelayed(auctionCountdownTask, 0);

                                    break;
                                case "10D":
                                    //已经结束

                                    limitedTypeImage.setImageResource(R.drawable.bidding_end_ic);
                                    auctionTimeText.setText("已结束");
                                    break;
                            }


                        } else {

                            // With no featured lot returned, the whole section is hidden.
                            auctionLayout.setVisibility(View.GONE);
                        }


                    }

                });


    }

    /**
     * Stays null until the first successful featured-lot response. auctionCountdownTask is posted
     * only after this is assigned.
     */
    public GroupBuy currentItem;

    //列表上截时任务
    public Runnable listCountdownTask = new Runnable() {
        // Ticks every item in the adapter's list from a single Runnable instead of one timer per
        // row.
        public void run() {
            try {


                List<Activity2> listModel = adapter.getData();

                // Ends the loop when the adapter holds no list.
                if (listModel == null) {
                    //停止循环
                    removeCallbacks(listCountdownTask);

                    return;
                }


                for (int i = 0; i < listModel.size(); i++) {
                    Activity2 activity2 = listModel.get(i);
                    long djsTime = activity2.getDjsTime();
                    djsTime -= 1;

                    // A value is saved only while it is zero or above, so counts stop at 0. For
                    // example, a value of 2 is stored as 1, then as 0, and the step to 0 schedules
                    // a reload. Later ticks compute -1 and skip the item, so the reload is
                    // scheduled just once.
                    if (djsTime >= 0) {
                        activity2.setDjsTime(djsTime);

                        //时到了,没时间
                        if (djsTime == 0) {

                            //刷新列表
                            postDelayed(() -> loadAuctionList(false), 1000);

                            postDelayed(() -> loadAuctionList(false), 1000);


                        }

                    }
                }

                //间隔1000毫秒后重复
                postDelayed(this, 1000);

            } catch (Exception e) {

                // Any exception during a tick ends the loop instead of reposting. The next
                // successful list load restarts it.
                e.printStackTrace();

                //停止循环
                removeCallbacks(listCountdownTask);
            }
        }
    };


    //主标上拍品截时任务

    @SuppressLint("SetTextI18n")
    public Runnable auctionCountdownTask = new Runnable() {
        // Runs once per second for the featured lot, using remainingMillis in seconds and
        // currentItem's status.
        public void run() {

            remainingMillis -= 1;

            LogUtils.d("dddddddddddddddddd  出价商品计时 =" + remainingMillis);

            // At 0 the text still shows and the task reposts once more. The following tick reaches
            // -1, clears the text and stops.
            if (remainingMillis >= 0) {

                // The status is reread every tick, so the label prefix follows currentItem if a
                // reload replaces it.
                if (currentItem.getStatus().equals("10A")) {
                    auctionTimeText.setText("距结束：" + DurationFormatter.formatDhmsCnPadAll(remainingMillis));

                } else if (currentItem.getStatus().equals("10C")) {

                    auctionTimeText.setText("距开始：" + DurationFormatter.formatDhmsCnPadAll(remainingMillis));
                }
                //间隔1000毫秒后重复
                postDelayed(this, 1000);
            } else {
                // If the lot's time had already passed when loaded, the first tick lands here and
                // stops without showing a countdown.
                auctionTimeText.setText("");
                //停止循环
                removeCallbacks(auctionCountdownTask);
            }

            //时间到,请求网络拿出下一场
            if (remainingMillis == 0) {

                //刷新主标

                postDelayed(
                        TreasureFragment.this::loadMainAuction, 1000);

            }


        }
    };

    @Override
    public void onDestroyView() {
        // Both countdown loops are cancelled here because they write into views that belong to
        // this view hierarchy.
        super.onDestroyView();

        //停止循环
        removeCallbacks(auctionCountdownTask);

        //停止循环
        removeCallbacks(listCountdownTask);
    }

    private void setupBanner(List<Banner2> banners) {
        // The URL list is built in the same order as banners, so a click's position indexes back
        // into the matching Banner2.
        List<String> urlList = new ArrayList<>();
        for (Banner2 banner : banners) {
            urlList.add(banner.getUrl());

        }

        // The second argument turns on infinite looping, and slides advance every 5000 ms.
        banner.setAdapter(new StringBannerAdapter(urlList, getContext()), true);
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setLoopTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Each slide's link type and URL decide where NavigationHelper sends the user.
                NavigationHelper.navigateByType(getAttachActivity(), banners.get(position).getLinkType(), banners.get(position).getLinkUrl());
            }
        });
    }


}
