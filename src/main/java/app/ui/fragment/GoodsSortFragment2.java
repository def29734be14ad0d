/*
 * Lists articles for one category key in a two-column grid, ten per page, with pull-to-refresh and
 * load-more. pageIndex is the state every path shares. Refresh resets it to 1, load-more raises it
 * before the request, and a failed later page lowers it again. The callbacks read it to decide
 * whether to finish a refresh or a load-more, and whether to replace the rows or append to them.
 * Tapping an article opens its details screen.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.ArticleDetailsActivity;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.lorlero.pm.http.callback.HttpCallback;
import app.shop.model.ArticleInfo;
import app.api.request.ArticlePermitPageQuery;
import app.net.api.ApiData;
import app.net.api.HttpResult;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.app.TitleBarFragment;
import com.hjq.http.EasyHttp;
import app.ui.adapter.ArticleAdapter;

import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 商品 子 分类 Fragment
 */
public class GoodsSortFragment2 extends TitleBarFragment<AppActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    public static final String ARG_KEY = "key";

    public static GoodsSortFragment2 newInstance(String key) {
        GoodsSortFragment2 fragment = new GoodsSortFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;

    public ArticleAdapter adapter;

    /**
     * The 1-based page that the current or next request asks for. Page 1 replaces the list and
     * higher pages append to it.
     */
    public int pageIndex = 1;
    /**
     * The category sent with every query, read once from the ARG_KEY argument in initData.
     */
    public String keyword;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    public void initData() {
        // This must be read before loadArticles below, since the query uses keyword as its
        // category.
        keyword = getString(ARG_KEY);
        // 初始化列表
        recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        adapter = new ArticleAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadArticles(true);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.recycler_goods);
        emptyView = findViewById(R.id.tv_null);
        // 设置刷新加载监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * flag is only handed to the HttpCallback constructor. The query itself always uses type 2,
     * page size 10, the current keyword and pageIndex.
     */
    private void loadArticles(Boolean flag) {
        EasyHttp.get(this)
                .api(new ArticlePermitPageQuery()
                        .setCategory(keyword)
                        .setType(2)
                        .setCurrentPage(pageIndex)
                        .setPageSize(10)

                )
                .request(new HttpCallback<HttpResult<ApiData<List<ArticleInfo>>>>(getAttachActivity(), flag) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page ends its load-more here and is asked for again on
                        // the next load-more.
                        if (pageIndex > 1) {
                            refreshLayout.finishLoadMore();
                            pageIndex--;
                        }
                    }

                    // Stops the spinner that matches the page just requested: page 1 came from
                    // initData or a refresh, and any higher page came from load-more.
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // 根据当前是否刷新来判断
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh(); // 这里调用完成刷新
                        } else {
                            refreshLayout.finishLoadMore(); // 这里调用完成加载
                        }
                    }

                    @Override
                    public void onSucceed(HttpResult<ApiData<List<ArticleInfo>>> data) {

                        // Reads the rows from the wrapped response; a null or empty list is
                        // treated as having no rows.
                        List<ArticleInfo> articles = data.getData().getRows();
                        if(articles != null && articles.size() > 0 ){
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Page 1 replaces the whole list, so a refresh never leaves rows from
                            // the old results behind.
                            if(pageIndex == 1) {




                                if(adapter != null)  {
                                    adapter.clearData(); // 执行清空
                                    adapter.setData(articles); // 添加新的数据
                                }

                            }else {
                                // Later pages append. When every page is full, a third successful
                                // load-more leaves 40 rows in the grid.
                                adapter.addData(articles);
                            }

                        }else {
                            // An empty later page leaves the shown rows and pageIndex as they are,
                            // so the next load-more asks for the page after it. Only an empty
                            // first page swaps in the empty view.
                            if(pageIndex == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        }

                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so the query asks for the next page (and lowered again
        // if it fails).
        pageIndex++;
        loadArticles(false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only clicks from this fragment's grid are handled. The article at the tapped position
        // supplies the id and title for the details screen.
        if (recyclerView == this.recyclerView) {
            ArticleInfo model = adapter.getItem(position);
            ArticleDetailsActivity.Companion.start(getAttachActivity(), model.getId(),  model.getTitle());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes onSucceed replace the list and makes onEnd finish the refresh
        // rather than a load-more.
        pageIndex = 1;
        loadArticles(false);
    }
}
