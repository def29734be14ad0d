/*
 * Builds the mall page: a tab strip with one product grid per goods category, and a banner that
 * follows the selected tab. initData creates an empty category list and pager adapter, starts the
 * category request and registers the tab listener. The pages and tabs only exist after that
 * request succeeds. The category list is shared state: its order sets the pages and tabs, and tab
 * positions index back into it to pick the category whose banners are loaded. Each banner load
 * rebuilds the banner with new images and a new click handler.
 */
package app.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.mall.GoodsSortActivity;
import com.lorlero.pm.ui.activity.mall.ProductSearchActivity;
import com.hjq.bar.TitleBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.gyf.immersionbar.ImmersionBar;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppFragment;
import com.lorlero.pm.app.TitleBarFragment;
import com.lorlero.pm.http.callback.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.shop.model.Banner2;
import app.shop.model.SelectableItem;
import app.api.request.CarouselListPageRequest;
import app.api.request.GoodsTypeListPageRequest;
import app.net.api.ApiData;
import app.net.api.HttpResult;
import app.ui.adapter.StringBannerAdapter;
import app.util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public final class MallFragment extends TitleBarFragment<HomeActivity> {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TitleBar titleBar;
    private Banner banner;

    /**
     * Replaced as a whole by the category response; holds the categories in the same order as the
     * pager pages and tabs.
     */
    private List<SelectableItem> categories;

    /**
     * Filled with one GoodsSortFragment per category before it is attached to the ViewPager.
     */
    private FragmentPagerAdapter<AppFragment<?>> adapter;

    public static MallFragment newInstance() {
        return new MallFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment;
    }

    @Override
    public void initData() {
        categories = new ArrayList<>();
        adapter=new FragmentPagerAdapter<>(this);
        loadCategories();

        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (tab!=null) {
                    // The tab's position equals the category's index, so this loads the banners of
                    // the category whose page is shown.
                    loadBanners(categories.get(tab.getPosition()).getId());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tl_home_tab);
        viewPager = findViewById(R.id.vp_game_pager);
        titleBar = findViewById(R.id.tb_home_title);
        banner = findViewById(R.id.banner_mall);

        ImmersionBar.setTitleBar(getAttachActivity(), titleBar);
        setOnClickListener(R.id.tv_classify, R.id.tv_input);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_classify) {
            startActivity(GoodsSortActivity.class);
        } else if (view.getId() == R.id.tv_input) {
            startActivity(ProductSearchActivity.class);
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Uses the opposite of the base class's status bar font choice.
        return !super.isStatusBarDarkFont();
    }

    private void loadCategories() {
        GoodsTypeListPageRequest request = new GoodsTypeListPageRequest();
        EasyHttp.get(this).api(request)
                .request(new HttpCallback<HttpResult<ApiData<List<SelectableItem>>>>(getAttachActivity()) {
            @Override
            public void onSucceed(HttpResult<ApiData<List<SelectableItem>>> result) {
                categories = result.getData().getRows();
                if (categories != null && categories.size() > 0) {

                    // One page and one tab title per category, in list order, so the tab position
                    // later used in categories.get(tab.getPosition()) maps back to the same category.
                    for (int i = 0; i < categories.size(); i++) {
                        SelectableItem item = categories.get(i);
                        adapter.addFragment(GoodsSortFragment.newInstance(item.getId()), item.getName());
                    }

                    // The adapter is set only once all pages are added, and only then are the tabs
                    // linked to the pager.
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // Loads the banners of the first category, which is the page the pager starts
                    // on.
                    loadBanners(categories.get(0).getId());
                }
            }
        });
    }


    /**
     * Asks for the carousel of one category by type id, with the type field fixed to "-1", and
     * hands the rows to bindBanners.
     */
    private void loadBanners(String typeId) {
        CarouselListPageRequest request = new CarouselListPageRequest()
                .setType("-1")
                .setTypeId(typeId);
        EasyHttp.get(this).api(request).request(new HttpCallback<HttpResult<ApiData<List<Banner2>>>>(this) {

            @Override
            public void onSucceed(HttpResult<ApiData<List<Banner2>>> result) {

                List<Banner2> banners = result.getData().getRows();

                // A category without a banner list shows an empty banner.
                bindBanners(banners != null ? banners : new ArrayList<>());
            }
        });
    }

    /**
     * Turns each banner into its image url in list order, so the slide position pos indexes back
     * into banners for the link. For example, a click on the second slide passes banners.get(1)'s
     * link type and link url to NavigationHelper.
     */
    private void bindBanners(List<Banner2> banners) {
        List<String> datas = new ArrayList<>();
        for (Banner2 item : banners) {
            datas.add(item.getUrl());
        }

        // A new adapter, indicator and click handler are set on every call, so the banner of the
        // previous category is fully replaced.
        this.banner.setAdapter(new StringBannerAdapter(datas, getContext(),true), true);
        this.banner.setIndicator(new CircleIndicator(getContext()));
        this.banner.setLoopTime(5000);
        this.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int pos) {
                NavigationHelper.navigateByType(getAttachActivity(), banners.get(pos).getLinkType(), banners.get(pos).getLinkUrl());
            }
        });
    }

}
