/*
 * Shows membership levels as a banner carousel, with a four-column grid of the selected level's
 * benefits and a list of its upgrade tasks below. loadMemberLevels fetches all levels, picks the
 * user's current one and hands them to bindBanner, which fills both lists from that data. On each
 * swipe, the new card's benefits come straight from memberLevels, while its task plan is fetched
 * from the server through requestLevel. needUpgradeCheck follows the shown card and decides
 * whether tapping a benefit shows its details or an upgrade notice. Pull-to-refresh and the static
 * needRefresh flag both reload the levels.
 */
package app.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.TitleBarFragment;
import app.shop.model.MemberLevel;
import app.shop.model.SpecGroup;
import app.api.request.LevelQueryRequest;
import app.api.request.TaskQueryRequest;
import app.net.api.HttpResult;
import app.ui.adapter.TaskAdapter;
import app.ui.adapter.VipAdapter;
import app.ui.adapter.VipBannerAdapter;
import app.ui.dialog.TipsDialogs;

import java.util.ArrayList;
import java.util.List;

public final class VipFragment extends TitleBarFragment<HomeActivity> implements BaseAdapter.OnItemClickListener, OnRefreshListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView treatmentRecycler;
    public RecyclerView upgradeRecycler;
    public Banner bannerView;


    public VipAdapter treatmentAdapter;
    public TaskAdapter upgradeAdapter;

    /**
     * The last level list from the server. It is replaced on every successful load and indexed by
     * banner position, so card i shows memberLevels.get(i).
     */
    public List<MemberLevel> memberLevels;

    /**
     * The task plan most recently fetched for the shown card; only requestLevel's callback sets
     * it.
     */
    public MemberLevel selectedLevel;

    /**
     * The banner position opened when levels are bound. It is set to the first level whose isLevel
     * is true; otherwise it keeps its previous value, which is 0 on the first load.
     */
    public int currentIndex = 0;

    // 是否需要校验权益
    public boolean needUpgradeCheck = true;


    @Override
    public void initData() {
        // 初始化列表
        memberLevels = new ArrayList<>();
        // initView must run first, because these recyclers are found there. The adapters are wired
        // before loadMemberLevels so that its callback can fill them.
        treatmentRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        treatmentAdapter = new VipAdapter(getAttachActivity());
        treatmentAdapter.setOnItemClickListener(this);
        treatmentRecycler.setAdapter(treatmentAdapter);

        upgradeAdapter = new TaskAdapter(getAttachActivity());
        upgradeAdapter.setOnItemClickListener(this);
        upgradeRecycler.setAdapter(upgradeAdapter);

        loadMemberLevels();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.home_refresh);
        treatmentRecycler = findViewById(R.id.recycle_treatment);
        upgradeRecycler = findViewById(R.id.recycle_upgrade);
        bannerView = findViewById(R.id.banner_appreciate);
        // 设置刷新监听
        refreshLayout.setOnRefreshListener(this);
        // 禁用上拉加载
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Static, so it is shared by every instance. LoginActivity sets it true after a log-in. When true, the next
     * visibility change, shown or hidden, reloads the levels once and clears it.
     */
    public static boolean needRefresh = false;

    /**
     * The request starts before super runs and the flag is cleared right away, so later resumes
     * skip the reload until needRefresh is set again.
     */
    @Override
    public void onFragmentResume(boolean first) {
        //当用户重现回到能看到视图时刷新界面
        if (needRefresh) {
            loadMemberLevels();
            needRefresh = false;
        }
        super.onFragmentResume(first);
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        v.getId();
    }




    /**
     * 绑定轮播数据
     */
    private void bindBanner(List<MemberLevel> infoList) {
        // The banner opens on currentIndex, and the benefit and task lists below are filled from
        // that same level, so the first card and the lists agree before any swipe.
        bannerView.setAdapter(new VipBannerAdapter(infoList, getContext()), false)
                .setCurrentItem(currentIndex)
                .setBannerRound(4)
                .setBannerGalleryEffect(10, 10, 0.9f)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {

                    }
                });

        List<MemberLevel.Equity> equityList = memberLevels.get(currentIndex).getEquityList();
        List<SpecGroup> taskList = memberLevels.get(currentIndex).getTaskList();

        // 更新权益和任务列表
        treatmentAdapter.setData(equityList);
        // A true value for this level means benefit taps only show the upgrade notice; see
        // onItemClick.
        needUpgradeCheck = memberLevels.get(currentIndex).isFlag();
        // Modes are set before the task rows are handed over, in the same order that
        // showSelectedLevel uses.
        upgradeAdapter.setModes(memberLevels.get(currentIndex).isUp(), memberLevels.get(currentIndex).isKeep());
        upgradeAdapter.setData(taskList);


        // 添加 Banner 的页面变化监听
        bannerView.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 页面滚动过程中会触发此方法
            }

            // Benefits come straight from the cached list, but tasks are fetched again for the
            // card's level number. Until that reply arrives, the task list keeps the previous
            // card's rows.
            @Override
            public void onPageSelected(int position) {
                // 根据当前选中的卡片更新权益内容
                //根据卡片位置加载权益方案
                showBenefitsFor(position);
                //请求卡片升级任务方案
                requestLevel(memberLevels.get(position).getMemberLevel());

                needUpgradeCheck = memberLevels.get(position).isFlag();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 页面滚动状态变化时触发此方法
            }
        });
    }

    private void loadMemberLevels() {
        EasyHttp.get(this)
                .api(new LevelQueryRequest())
                .request(new HttpCallback<HttpResult<List<MemberLevel>>>(this) {
                    @Override
                    public void onSucceed(HttpResult<List<MemberLevel>> data) {
                        // A null or empty reply returns before bindBanner, so the banner and lists
                        // keep what they showed before.
                        memberLevels = data.getData();
                        if(memberLevels == null || memberLevels.size() <= 0) {
                            return;
                        }


                        // 根据条件设置 currentIndex
                        for (int i = 0; i < memberLevels.size(); i++) {
                            if (memberLevels.get(i).isLevel()) {
                                currentIndex = i;
                                break; // 找到条件成立时跳出循环
                            }
                        }

                        // 设置Banner数据列表
                        bindBanner(memberLevels);
                    }

                });
    }

    /**
     * 展示等级权益
     */
    private void showBenefitsFor(int index) {
        List<MemberLevel.Equity> selectedBenefit = memberLevels.get(index).getEquityList();
        // 更新数据列表
        treatmentAdapter.setData(selectedBenefit);
    }


    /**
     * 请求任务列表
     */
    private void requestLevel(int memberLevel) {
        EasyHttp.get(this)
                .api(new TaskQueryRequest().setLevel(memberLevel))
                .request(new HttpCallback<HttpResult<MemberLevel>>(this) {
                    // Compares the requested level number with the level of the card showing now.
                    // A reply for level 2 that arrives after a swipe to level 3 is dropped, and so
                    // is a reply with no data.
                    @Override
                    public void onSucceed(HttpResult<MemberLevel> data) {
                        // A plan that arrives after the user swiped on to another card is not shown.
                        if (memberLevel != memberLevels.get(bannerView.getCurrentItem()).getMemberLevel()) {
                            return;
                        }
                        selectedLevel = data.getData();
                        if(selectedLevel == null) {
                            return;
                        }

                        showSelectedLevel();

                    }

                });
    }

    /**
     * 展示任务方案
     */
    private void showSelectedLevel() {

        if(selectedLevel == null) {
            return;
        }



        // Unlike bindBanner, which reads tasks from the level list, this uses the plan that the
        // task query returned for the shown level.
        List<SpecGroup> selectedTask = selectedLevel.getTaskList();
        upgradeAdapter.setModes(selectedLevel.isUp(), selectedLevel.isKeep());
        // 更新数据列表
        upgradeAdapter.setData(selectedTask);
    }

    public static VipFragment newInstance() {
        return new VipFragment();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only benefit taps are handled; clicks from the task list also reach this listener and
        // are ignored.
        if (recyclerView == treatmentRecycler) {
            MemberLevel.Equity model = treatmentAdapter.getItem(position);
            // 需要检测是否是等级律制
            if(needUpgradeCheck) {
                // When the shown card needs an upgrade check, every benefit gets the same fixed
                // notice instead of its own description.
                new TipsDialogs.TipsDialogBuilder(getAttachActivity())
                        .setTitleText("温馨提示")
                        .setContentText("您需要将会员等级升级到当前等级，才能查看并享受该等级所提供的会员权益。")
                        .alignContentLeft()
                        .setConfirmText("我知道了")
                        .show();
            }else {
                // Without the check, only benefits whose open value is 1 show their name and
                // description; any other value makes the tap do nothing.
                if(model.getOpen() == 1) {
                    new TipsDialogs.TipsDialogBuilder(getAttachActivity())
                            .setTitleText(model.getEquityName())
                            .setContentText(model.getEquityDesc())
                            .alignContentLeft()
                            .setConfirmText("我知道了")
                            .show();
                }
            }


        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The spinner stops after a fixed one second whatever the request does, since
        // loadMemberLevels reports nothing back to this method.
        postDelayed(() -> this.refreshLayout.finishRefresh(), 1000);
        loadMemberLevels();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_fragment;
    }
}
