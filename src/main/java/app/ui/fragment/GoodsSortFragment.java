/*
 * Shows the goods of one category as a paged two-column grid, with a horizontal strip of chosen
 * goods above it. newInstance stores the category id, initView finds the views, and initData then
 * builds both adapters and sends the first grid and strip requests. Pull-to-refresh and load-more
 * both go through the shared page counter. The loadGoods callbacks read that counter when the
 * response arrives, to decide whether to replace or append rows and whether to finish a refresh or
 * a load-more. A tap on either list opens the details screen for the tapped item's goods id.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.mall.GoodsDetailsActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.app.TitleBarFragment;
import com.lorlero.pm.http.callback.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import app.shop.model.GroupBuy;
import app.api.request.GoodsPermitPageQuery;
import app.net.api.ApiData;
import app.net.api.HttpResult;
import app.ui.adapter.MallClassifyAdapter;
import app.ui.adapter.MallConcentrationAdapter;

import java.util.List;

import okhttp3.Call;

public class GoodsSortFragment extends TitleBarFragment<AppActivity>
        implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {
    /**
     * Bundle key under which newInstance stores the category id.
     */
    public static final String ARG_ID = "id";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView goodsRecycler;
    private TextView emptyView;
    private MallClassifyAdapter adapter;
    /**
     * Page of the grid being requested, starting at 1; onLoadMore raises it, a failed later page
     * lowers it again, and onRefresh resets it.
     */
    private int page = 1;

    /**
     * Read from the arguments in initData and sent as the type id in both the grid request and the
     * strip request.
     */
    private String categoryId;

    private RecyclerView sortRecycler;
    private MallConcentrationAdapter sortAdapter;
    /**
     * Container of the strip; loadTopGoods shows it only when the response has rows.
     */
    private LinearLayout topLayout;

    /**
     * The category id travels in the arguments bundle under ARG_ID and is read back in initData.
     */
    public static GoodsSortFragment newInstance(String id) {
        GoodsSortFragment fragment = new GoodsSortFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_goods_sort;
    }

    @Override
    public void initData() {
        // The views used below are the ones found in initView, so this relies on initView having
        // run first.
        categoryId = getString(ARG_ID);
        goodsRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        adapter = new MallClassifyAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        goodsRecycler.setAdapter(adapter);

        sortAdapter = new MallConcentrationAdapter(getAttachActivity());
        sortAdapter.setOnItemClickListener(this);
        sortRecycler.setAdapter(sortAdapter);
        sortRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The first grid load passes true as the callback's second argument, while refresh and
        // load-more pass false.
        loadGoods(true);
        loadTopGoods();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        goodsRecycler = findViewById(R.id.recycler_goods);
        emptyView = findViewById(R.id.tv_null);

        sortRecycler = findViewById(R.id.recyclerView);
        topLayout = findViewById(R.id.ll_top);

        //设置刷新回调监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }


    /**
     * Fetches the chosen goods for the strip with the same type id and tag as the grid, plus a
     * choice status filter; the whole list is set at once, with no paging.
     */
    private void loadTopGoods() {
        GoodsPermitPageQuery request =
                new GoodsPermitPageQuery()
                        .setTypeId(categoryId)
                        .setTag("general")
                        .setChoiceStatus("10A");
        EasyHttp.get(this).api(request).request(new HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(getAttachActivity()) {

            @Override
            public void onSucceed(HttpResult<ApiData<List<GroupBuy>>> result) {
                List<GroupBuy> datas = result.getData().getRows();
                if (datas != null && datas.size() > 0) {
                    topLayout.setVisibility(View.VISIBLE);
                    sortAdapter.setData(datas);
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Requests page number page with 14 goods, which fills seven rows of the two-column grid. The
     * callbacks read page when they run, not when the request was sent.
     */
    private void loadGoods(boolean isShow) {

        GoodsPermitPageQuery request =
                new GoodsPermitPageQuery()
                        .setTypeId(categoryId)
                        .setTag("general")
                        .setCurrentPage(page)
                        .setPageSize(14);
        EasyHttp.get(this).api(request).request(new HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(getAttachActivity(), isShow) {


            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed later page ends its load-more here and is asked for again on the next
                // load-more.
                if (page > 1) {
                    refreshLayout.finishLoadMore();
                    page--;
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // page still tells which gesture started this request: 1 for the first load or a
                // refresh, more than 1 for a load-more.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSucceed(HttpResult<ApiData<List<GroupBuy>>> result) {
                List<GroupBuy> datas = result.getData().getRows();
                if (datas != null && datas.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    goodsRecycler.setVisibility(View.VISIBLE);
                    // Page 1 replaces whatever the grid showed before, as after a refresh; later
                    // pages are appended below it.
                    if (page == 1) {
                        if (adapter != null) {
                            adapter.clearData();
                            adapter.setData(datas);
                        }
                    } else {
                        // 添加数据并刷新回调
                        adapter.addData(datas);
                    }
                } else {
                    // An empty later page leaves the grid as it is, while an empty first page
                    // swaps the grid for the empty text.
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        goodsRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is raised before the request and lowered again if it fails; a later
        // pull-to-refresh resets it to 1.
        page += 1;
        loadGoods(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes onSucceed replace the grid and onEnd finish the refresh; the strip
        // is reloaded as well.
        page = 1;
        loadGoods(false);
        loadTopGoods();
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Both adapters use this fragment as their click listener, so the RecyclerView that was
        // tapped tells which adapter the position belongs to.
        if (parent == goodsRecycler) {
            // 跳转到商品详情界面
            GroupBuy groupBuy = adapter.getItem(position);
            GoodsDetailsActivity.Companion.launch(getAttachActivity(), groupBuy.getGoodsId());
        } else if (parent == sortRecycler) {
            // 跳转到商品详情界面
            GroupBuy groupBuy = sortAdapter.getItem(position);
            GoodsDetailsActivity.Companion.launch(getAttachActivity(), groupBuy.getGoodsId());
        }
    }
}
