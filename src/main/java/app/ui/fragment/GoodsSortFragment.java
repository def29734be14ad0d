package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.i0;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.mall.GoodsDetailsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.callback.HttpCallback;
import app.shop.model.GroupBuy;
import app.api.request.GoodsPermitPageQuery;
import app.api.response.ApiData;
import app.api.response.HttpResult;
import app.base.AppActivity;
import app.base.BaseFragment;
import app.ui.adapter.GoodsClassifyMallAdapter;
import app.ui.adapter.MallConcentrationAdapter;
import d.m.e.m.a_2;
import d.o.a.a.b.a.f_2;
import d.o.a.a.b.d.h_2;

import java.util.List;

import okhttp3.Call;

/**
 * Goods list for one category: a paged two-column grid with pull-to-refresh and load-more, plus a
 * horizontal strip of featured goods above it.
 */
public class GoodsSortFragment extends BaseFragment<AppActivity>
        implements h_2,
        d.m.b.e_2.c_2 {
    public static final String ARG_ID = "id";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView goodsRecycler;
    private TextView emptyView;
    private GoodsClassifyMallAdapter adapter;
    private int page = 1;

    private String categoryId;

    private RecyclerView sortRecycler;
    private MallConcentrationAdapter sortAdapter;
    private LinearLayout topLayout;

    /**
     * The category id travels in the arguments bundle under ARG_ID and is read back in R0.
     */
    public static GoodsSortFragment newInstance(String id) {
        GoodsSortFragment fragment = new GoodsSortFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.m(args);
        return fragment;
    }

    @Override
    public int Q0() {
        return R.layout.fragment_mall_goods_sort;
    }

    @Override
    public void R0() {
        categoryId = getString(ARG_ID);
        goodsRecycler.setLayoutManager(new GridLayoutManager(P0(), 2));
        adapter = new GoodsClassifyMallAdapter(P0());
        adapter.setOnItemClickListener(this);
        goodsRecycler.setAdapter(adapter);

        sortAdapter = new MallConcentrationAdapter(P0());
        sortAdapter.setOnItemClickListener(this);
        sortRecycler.setAdapter(sortAdapter);
        sortRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        loadGoods(true);
        loadTopGoods();
    }

    @Override
    public void S0() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        goodsRecycler = findViewById(R.id.recycler_goods);
        emptyView = findViewById(R.id.tv_null);

        sortRecycler = findViewById(R.id.recyclerView);
        topLayout = findViewById(R.id.ll_top);

        //设置刷新回调监听
        refreshLayout.a((h_2) this);
    }


    private void loadTopGoods() {
        GoodsPermitPageQuery request =
                new GoodsPermitPageQuery()
                        .setTypeId(categoryId)
                        .setTicketType("general")
                        .setCode("10A");
        d.m.e.o.e_2 easyRequest = d.m.e.c_2.d(this).a(request);
        easyRequest.a(new a_2<HttpResult<ApiData<List<GroupBuy>>>>((d.m.e.m.e_2) P0()) {

            @Override
            public void a(HttpResult<ApiData<List<GroupBuy>>> result) {
                List<GroupBuy> datas = result.getData().getList();
                // The top strip is hidden whenever the category has no featured goods, including
                // on refresh.
                if (datas != null && datas.size() > 0) {
                    topLayout.setVisibility(View.VISIBLE);
                    sortAdapter.setData(datas);
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    private void loadGoods(boolean isShow) {

        GoodsPermitPageQuery request =
                new GoodsPermitPageQuery()
                        .setTypeId(categoryId)
                        .setTicketType("general")
                        .setPageNum(page)
                        .setPageSize(14);
        d.m.e.o.e_2 easyRequest = d.m.e.c_2.d(this).a(request);
        easyRequest.a(new HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(P0(), isShow) {


            @Override
            public void b(Call call) {
                super.b(call);
                // The finish call has to match the gesture that started the load: page 1 comes
                // from pull-to-refresh or first load, later pages from load-more.
                if (page == 1) {
                    refreshLayout.j();
                } else {
                    refreshLayout.c();
                }
            }

            @Override
            public void a(HttpResult<ApiData<List<GroupBuy>>> result) {
                List<GroupBuy> datas = result.getData().getList();
                if (datas != null && datas.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    goodsRecycler.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list so a refresh never shows stale goods; later pages
                    // append.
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
                    // An empty later page keeps the goods already shown; only an empty first page
                    // switches to the empty view.
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        goodsRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void b(@i0 f_2 refreshLayout) {
        // The page number is raised before the request; a later pull-to-refresh resets it to 1.
        page += 1;
        loadGoods(false);
    }

    @Override
    public void a(@i0 f_2 refreshLayout) {
        // Refresh resets paging and reloads the top strip too, so both lists reflect the same
        // moment.
        page = 1;
        loadGoods(false);
        loadTopGoods();
    }

    @Override
    public void a(RecyclerView parent, View itemView, int position) {
        // Both lists share this fragment as click listener, so the parent view decides which
        // adapter the position belongs to.
        if (parent == goodsRecycler) {
            // 跳转到商品详情界面
            GroupBuy groupBuy = adapter.getItem(position);
            GoodsDetailsActivity.Companion.start(P0(), groupBuy.getGoodsId());
        } else if (parent == sortRecycler) {
            // 跳转到商品详情界面
            GroupBuy groupBuy = sortAdapter.getItem(position);
            GoodsDetailsActivity.Companion.start(P0(), groupBuy.getGoodsId());
        }
    }
}
