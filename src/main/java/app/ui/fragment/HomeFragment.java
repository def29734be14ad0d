/*
 * Builds the home screen: a carousel with an article and a daily image, one auction item with a
 * live countdown, and a horizontal list of goods, plus a chain of startup dialogs. initData starts
 * three content requests and the update check, and pull-to-refresh re-runs the three content
 * requests. The update check, then the birthday greeting, then the system notice run in sequence,
 * each started from the previous request's onEnd. Every dialog is handed to DialogManager rather
 * than shown directly. The countdown field is shared between loadAuction, which sets it from
 * server time, and countdownTask, which ticks it down on the fragment's handler.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lorlero.pm.R;
import com.lorlero.pm.manager.DialogManager;
import com.lorlero.pm.ui.activity.ArticleActivity;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.mall.AppreciateActivity;
import com.lorlero.pm.ui.activity.mall.GoodsDetailsActivity;
import com.lorlero.pm.ui.activity.mall.GoodsSortActivity;
import com.lorlero.pm.ui.activity.mall.TodayAuctionActivity;
import com.lorlero.pm.ui.activity.user.BirthdayGreetingsActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.lorlero.pm.http.callback.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.TitleBarFragment;
import com.lorlero.pm.ui.dialog.UpdateDialog;
import app.net.api.ApiData;
import app.net.api.HttpResult;
import app.shop.image.ImageLoader;
import app.shop.model.Banner2;
import app.shop.model.GroupBuy;
import app.shop.model.Notice2;
import app.shop.model.VersionInfo;
import app.shop.model.WishInfo;
import app.api.request.BirthdayCheckRequest;
import app.api.request.CarouselQueryListRequest;
import app.api.request.GoodsPermitPageQuery;
import app.api.request.NoticeSystemRequest;
import app.api.request.VersionQueryRequest;
import app.ui.adapter.StringBannerAdapter;
import app.ui.adapter.ConcentrationAdapter;
import app.ui.dialog.BirthdayDialog;
import app.ui.dialog.NoticeDialogs;
import app.util.NavigationHelper;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own listener for list item clicks and pull-to-refresh, so the adapter and refresh
 * layout are wired to this instance in initView and initData.
 */
public final class HomeFragment extends TitleBarFragment<HomeActivity> implements BaseAdapter.OnItemClickListener, OnRefreshListener {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private Banner banner;
    private ImageView knowledgeImage;
    private ImageView appreciateImage;
    private RecyclerView recyclerView;
    private TextView knowledgeTime;
    private ImageView auctionImage;
    private TextView auctionTitle;
    private TextView auctionTime;
    private ImageView typeImage;
    private LinearLayout auctionLayout;

    /**
     * Created in initData, so onItemClick and loadProducts depend on initData having run first.
     */
    private ConcentrationAdapter adapter;
    /**
     * Only loadAuction sets this, from the server's clock; countdownTask is the only code that
     * decrements it.
     */
    private long countdown; // 拍品倒计时（秒）
    /**
     * Static, so it is shared by every instance; when it is set, the next onFragmentResume re-runs
     * the birthday check and clears it.
     */
    public static boolean needsRefresh = false;

    /**
     * Runs once per second while the count stays non-negative, so the first tick is immediate
     * because loadAuction posts it with no delay. Trace from 3: ticks give 2, 1, 0 (reload
     * scheduled two seconds later), then -1 and it stops posting itself.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            LogUtils.d("dddddddddddddddddd  出价商品计时 =" + countdown);
            // A start value of 0 or below drops straight to -1 here, so no further tick is posted
            // and no reload happens.
            if (countdown >= 0) {
                postDelayed(this, 1000);
            } else {
                removeCallbacks(this);
            }
            // Equality means the reload is scheduled exactly once per countdown, on the tick that
            // lands on zero.
            if (countdown == 0) {
                postDelayed(() -> loadAuction(), 2000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Views must be bound here before initData, because the loaders write into these fields.
     * Load-more is disabled because the screen only supports pull-to-refresh.
     */
    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.home_refresh);
        banner = findViewById(R.id.banner_home);
        knowledgeImage = findViewById(R.id.img_knowledge);
        recyclerView = findViewById(R.id.recyclerView);
        knowledgeTime = findViewById(R.id.tv_knowledge_time);
        auctionImage = findViewById(R.id.img_home_auction);
        auctionTitle = findViewById(R.id.tv_home_auction_title);
        auctionTime = findViewById(R.id.tv_home_auction_time);
        typeImage = findViewById(R.id.img_home_type);
        auctionLayout = findViewById(R.id.ll_auction);
        appreciateImage = findViewById(R.id.img_appreciate);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        // Clicks on these five ids are routed to onClick.
        setOnClickListener(R.id.tv_full_auction, R.id.rl_home_auction, R.id.tv_all_items, R.id.rl_knowledge, R.id.img_appreciate);
    }

    @Override
    public void onFragmentResume(boolean first) {
        // The birthday request is only started here; the flag is cleared right away, before the
        // response arrives.
        if (needsRefresh) {
            requestBirthdayGreeting();
            needsRefresh = false;
        }
        super.onFragmentResume(first);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticking while the fragment is paused. The count starts again only when
        // loadAuction runs through initData or a refresh.
        removeCallbacks(countdownTask);
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        // Both the "full auction" text and the auction card lead to the same screen.
        if (view.getId() == R.id.tv_full_auction || view.getId() == R.id.rl_home_auction) {
            TodayAuctionActivity.Companion.start(getAttachActivity());
        } else if (view.getId() == R.id.tv_all_items) {
            startActivity(GoodsSortActivity.class);
        } else if (view.getId() == R.id.rl_knowledge) {
            startActivity(ArticleActivity.class);
        } else if (view.getId() == R.id.img_appreciate) {
            startActivity(AppreciateActivity.class);
        }
    }

    @Override
    public void initData() {
        // The adapter must exist before loadProducts runs, since that callback calls setData on
        // it.
        adapter = new ConcentrationAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The goods list scrolls horizontally and is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        loadKnowledge();
        // The argument is passed to the callback as its showDialog flag: true on the first load,
        // false on refresh.
        loadProducts(true);
        loadAuction();
        // Starts the dialog chain: update check, then birthday greeting, then notice.
        checkAppUpdate();
    }

    /**
     * Compares the installed version with the server's dotted version part by part, left to right.
     * The first part that differs decides the result. Example: installed 1.2.9, server 1.3.0 gives
     * 1 = 1, then 3 > 2, so the update dialog is shown.
     */
    private void checkAppUpdate() {
        EasyHttp.get(this)
                .api(new VersionQueryRequest().setVersion(AppUtils.getAppVersionName()))
                .request(new HttpCallback<HttpResult<VersionInfo>>(this) {
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Started from onEnd rather than onSucceed, so the birthday check follows
                        // the version request even when there is no update to show.
                        requestBirthdayGreeting();
                    }

                    @Override
                    public void onSucceed(HttpResult<VersionInfo> response) {
                        VersionInfo info = response.getData();
                        if (info != null) {
                            try {
                                String currentVersion = AppUtils.getAppVersionName();
                                // 分割版本号，例如现版本为1.0.1，则先分割为[1,0,1]
                                List<String> currentVersions = Arrays.asList(currentVersion.split("\\."));
                                // 分割新版本号
                                List<String> newVersions = Arrays.asList(info.getAndroidEdition().split("\\."));
                                boolean needUpdate = false;
                                // Loops only over the server's parts, so server 1.2 against
                                // installed 1.2.1 matches on both parts and shows no dialog.
                                for (int i = 0; i < newVersions.size(); i++) {
                                    // A part the current version lacks counts as 0, so 1.0.1 is
                                    // newer than 1.0; a non-numeric part ends the check without a
                                    // dialog through the exception below.
                                    int current = i < currentVersions.size() ? Integer.parseInt(currentVersions.get(i)) : 0;
                                    // The first larger server part means newer; stopping here
                                    // keeps later parts from overriding it.
                                    if (Integer.parseInt(newVersions.get(i)) > current) {
                                        needUpdate = true;
                                        break;
                                    }
                                    // The first smaller server part means the installed build is
                                    // ahead, so the rest is not checked.
                                    if (Integer.parseInt(newVersions.get(i)) < current) {
                                        break;
                                    }
                                }
                                if (needUpdate) {
                                    // The server's isToUpdate value becomes the force flag. The
                                    // server's version name, change log and file URL are passed to
                                    // the dialog as given.
                                    BaseDialog dialog = new UpdateDialog.Builder(getAttachActivity())
                                            .setVersionName(info.getAndroidEdition())
                                            .setForceUpdate(info.isToUpdate())
                                            .setUpdateLog(info.getAndroidContent())
                                            .setDownloadUrl(info.getFileUrl())
                                            .create();
                                    DialogManager.getInstance(getAttachActivity()).addShow(dialog);
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }
                });
    }

    /**
     * Last link of the dialog chain. It shows the server's notice text with a close countdown
     * taken from the response, and shows nothing when the data is null.
     */
    private void requestNotice() {
        EasyHttp.get(this)
                .api(new NoticeSystemRequest())
                .request(new HttpCallback<HttpResult<Notice2>>(this) {
                    @Override
                    public void onEnd(Call call) {
                        // Does nothing beyond the base callback; nothing is chained after the
                        // notice.
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpResult<Notice2> response) {
                        Notice2 notice = response.getData();
                        if (notice != null) {
                            BaseDialog dialog = new NoticeDialogs.NoticeDialog(getAttachActivity(), notice.getContent())
                                    .startCountdown(notice.getCloseTime())
                                    .create();
                            DialogManager.getInstance(getAttachActivity()).addShow(dialog);
                        }
                    }
                });
    }

    /**
     * Called both from the update chain and from onFragmentResume. Either way, its onEnd may go on
     * to request the notice.
     */
    private void requestBirthdayGreeting() {
        EasyHttp.get(this)
                .api(new BirthdayCheckRequest())
                .request(new HttpCallback<HttpResult<WishInfo>>(this) {
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // 每日仅仅弹出一次
                        if (!TimeUtils.isToday(UserPrefs.getNoticeTime())) {
                            requestNotice();
                        }
                    }

                    @Override
                    public void onSucceed(HttpResult<WishInfo> response) {
                        WishInfo wish = response.getData();
                        // All three conditions must hold: data present, the server flag set, and a
                        // non-empty image.
                        if (wish != null && wish.isFlag() && !TextUtils.isEmpty(wish.getWishImage())) {
                            // 后台控制是否弹窗，flag,仅图片
                            BaseDialog dialog = new BirthdayDialog.Builder(getAttachActivity(), wish.getWishImage())
                                    .setListener(new BirthdayDialog.OnBirthdayListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // Confirming opens the greetings screen with the logo
                                            // from the same response.
                                            BirthdayGreetingsActivity.Companion.start(getAttachActivity(), wish.getWishLogo());
                                        }
                                    }).create();
                            DialogManager.getInstance(getAttachActivity()).addShow(dialog);
                        }
                    }
                });
    }

    /**
     * One request fetches three carousel types, and the results are split by their type string.
     * Items of any other type are ignored.
     */
    private void loadKnowledge() {
        EasyHttp.get(this)
                .api(new CarouselQueryListRequest().setTypes("0,13,14"))
                .request(new HttpCallback<HttpResult<List<Banner2>>>(this) {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(HttpResult<List<Banner2>> response) {
                        List<Banner2> items = response.getData();
                        // A null list leaves every view as it was.
                        if (items == null) return;
                        List<Banner2> bannerItems = new ArrayList<>();
                        List<Banner2> articleItems = new ArrayList<>();
                        List<Banner2> appreciateItems = new ArrayList<>();

                        for (int i = 0; i < items.size(); i++) {
                            switch (items.get(i).getType()) {
                                case "0": // 首页轮播图
                                    bannerItems.add(items.get(i));
                                    break;
                                case "13": // 首页文章
                                    articleItems.add(items.get(i));
                                    break;
                                case "14": // 每日赏图
                                    appreciateItems.add(items.get(i));
                                    break;
                            }
                        }
                        // Empty groups leave the existing banner, article or image in place, so a
                        // refresh with fewer items does not clear them.
                        if (bannerItems.size() > 0) {
                            setupBanner(bannerItems);
                        }
                        if (articleItems.size() > 0) {
                            // Only the first article and the first daily image are shown; any
                            // further items of those types are dropped.
                            Banner2 knowledge = articleItems.get(0);
                            ImageLoader.load(getAttachActivity(), knowledge.getUrl(), knowledgeImage);
                            // The item's name is shown followed by the "updated article" suffix.
                            knowledgeTime.setText(knowledge.getName() + "更新文章");
                        }
                        if (appreciateItems.size() > 0) {
                            Banner2 appreciate = appreciateItems.get(0);
                            ImageLoader.load(getAttachActivity(), appreciate.getUrl(), appreciateImage);
                        }
                    }
                });
    }

    /**
     * Fetches the first page with a single row for the auction tag, so only one item is ever
     * shown.
     */
    private void loadAuction() {
        EasyHttp.get(this)
                .api(new GoodsPermitPageQuery().setTag("slap").setCurrentPage(1).setPageSize(1))
                .request(new HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(this) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(HttpResult<ApiData<List<GroupBuy>>> response) {
                        List<GroupBuy> list = response.getData().getRows();
                        if (list != null && list.size() > 0) {
                            auctionLayout.setVisibility(View.VISIBLE);
                            GroupBuy item = list.get(0);
                            ImageLoader.load(getAttachActivity(), item.getImageUrl(), auctionImage);
                            auctionTitle.setText(item.getName());
                            auctionTime.setText(item.getStartTime() + "开拍");
                            // The response's own time is used as "now", so the countdown follows
                            // the server clock rather than the device clock.
                            long time = response.getTime();
                            switch (item.getStatus()) {
                                case "10A": // 开拍中
                                    typeImage.setImageResource(R.drawable.bidding_start_ic);
                                    long end = TimeUtils.string2Millis(item.getEndTime());
                                    // Seconds between the end time and the server time, in 1000 ms
                                    // units; an end 30 s after the server time gives 30.
                                    countdown = TimeUtils.getTimeSpan(end, time, 1000);
                                    // Removing any ticker first keeps a refresh from running two
                                    // tickers, which would take off two seconds per second.
                                    removeCallbacks(countdownTask);
                                    postDelayed(countdownTask, 0);
                                    break;
                                case "10C": // 未开拍
                                    typeImage.setImageResource(R.drawable.bidding_not_started_ic);
                                    long start = TimeUtils.string2Millis(item.getStartTime());
                                    // For items that have not started, the count runs to the start
                                    // time instead of the end.
                                    countdown = TimeUtils.getTimeSpan(start, time, 1000);
                                    removeCallbacks(countdownTask);
                                    postDelayed(countdownTask, 0);
                                    break;
                                // Ended items get only the icon; no new countdown is started.
                                // Status values other than these three change neither the icon nor
                                // the countdown.
                                case "10D": // 已结束
                                    typeImage.setImageResource(R.drawable.bidding_end_ic);
                                    break;
                            }
                        } else {
                            // An empty or null page hides the whole auction block.
                            auctionLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Loads the goods marked with choice status 10A under the general tag. An empty or null result
     * keeps the list the adapter already has.
     */
    private void loadProducts(Boolean showDialog) {
        EasyHttp.get(this)
                .api(new GoodsPermitPageQuery().setTag("general").setChoiceStatus("10A"))
                .request(new HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(getAttachActivity(), showDialog) {
                    @Override
                    public void onSucceed(HttpResult<ApiData<List<GroupBuy>>> response) {
                        List<GroupBuy> items = response.getData().getRows();
                        if (items != null && items.size() > 0) {
                            adapter.setData(items);
                        }
                    }
                });
    }

    /**
     * The URLs are collected in the same order as the items, so a banner position indexes items
     * directly when it is clicked.
     */
    private void setupBanner(final List<Banner2> items) {
        List<String> images = new ArrayList<>();
        for (Banner2 item : items) {
            images.add(item.getUrl());
        }
        banner.setAdapter(new StringBannerAdapter(images, getContext()), true);
        banner.setIndicator(new CircleIndicator(getContext()));
        // Each page is shown for five seconds.
        banner.setLoopTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Uses the link type and link URL of the clicked item from the list captured when
                // the banner was set up.
                NavigationHelper.navigateByType(getAttachActivity(), items.get(position).getLinkType(), items.get(position).getLinkUrl());
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the details screen by the item's id, taken from the adapter at the clicked
        // position.
        GroupBuy item = adapter.getItem(position);
        GoodsDetailsActivity.Companion.launch(getAttachActivity(), item.getId());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The spinner is closed after a fixed second, whether or not the requests below have
        // finished. The update and dialog chain is not repeated on refresh.
        postDelayed(() -> this.refreshLayout.finishRefresh(), 1000);
        loadKnowledge();
        // false is passed as the callback's showDialog flag.
        loadProducts(false);
        loadAuction();
    }
}
