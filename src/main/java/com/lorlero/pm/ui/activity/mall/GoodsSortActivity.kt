/*
 * Shows a grid of goods for the chosen category, with a row of category labels above it. The
 * labels and the first page of goods are requested in parallel from initData. A label tap, a
 * pull-to-refresh or a load-more gesture updates the shared currentPage and id fields and then
 * calls getGoodsList. Each response is checked against the page and category it was requested for.
 * Page 1 replaces the grid, and any later page is appended to it.
 */
package com.lorlero.pm.ui.activity.mall

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.GoodsPermitPageQuery
import app.api.request.GoodsTypeListPageRequest
import app.shop.model.SelectableItem
import app.shop.model.GroupBuy
import app.ui.adapter.GoodsClassifyAdapter
import app.ui.adapter.CommodityAdapter
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

/**
 * 商品分类
 */
class GoodsSortActivity : AppActivity(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val rlCommodity: RecyclerView by lazy { findViewById(R.id.recycle_commodity) }
    private val recycleMall: RecyclerView by lazy { findViewById(R.id.recycle_mall) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }
    /**
     * onItemClick marks the selection by index into this list, so its order is the order in which
     * getCommodityList handed the labels to the adapter.
     */
    private var labelList: MutableList<SelectableItem>? = null                 //标签数据源
    private var classifyAdapter: GoodsClassifyAdapter? = null                  //商品列表Adapter
    private var labelAdapter: CommodityAdapter? = null                        //分类标签Adapter

    /**
     * The 1-based page sent with the next goods request. A label tap or a refresh resets it to 1,
     * and a load-more raises it.
     */
    private var currentPage = 1
    /**
     * The category sent as the type id. It is replaced by the id of each tapped label.
     */
    private var id = ""



    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_classify
    }

    /**
     * Both adapters use this activity as their click listener, so onItemClick tells them apart by
     * the RecyclerView passed in. Only this first goods load shows the loading dialog.
     */
    override fun initData() {
        labelList = ArrayList()
        labelAdapter = CommodityAdapter(this)
        labelAdapter!!.setOnItemClickListener(this)
        rlCommodity.adapter = labelAdapter

        recycleMall.layoutManager = GridLayoutManager(this, 2)
        classifyAdapter = GoodsClassifyAdapter(this, 1)
        classifyAdapter!!.setOnItemClickListener(this)
        recycleMall.adapter = classifyAdapter

        getCommodityList()          //获取商品分类标签
        getGoodsList(true)          //获取商品
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_input)
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    /**
     * [BaseAdapter.OnItemClickListener]
     *
     * @param recyclerView        RecyclerView对象
     * @param itemView          被点击的条目对象
     * @param position          被点击的条目位置
     */
    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // A tap on the label row changes the category, and a tap on the goods grid opens that
        // item.
        if (recyclerView == rlCommodity) {
            val selectItem = labelAdapter?.getItem(position)
            // Exactly one label ends up selected. For example, tapping position 2 of 5 sets index
            // 2 to true and the other four to false.
            labelList!!.indices.forEach { labelList!![it].isSelect = it == position }
            labelAdapter!!.notifyDataSetChanged()
            // Starting again at page 1 makes the response replace the grid instead of being
            // appended to the old category's goods.
            currentPage = 1
            id = selectItem!!.id
            getGoodsList(true)
        } else {
            val goods = classifyAdapter?.getItem(position)
            GoodsDetailsActivity.launch(activity, goods!!.id)
        }
    }


    @SingleClick
    override fun onClick(view: View?) {
        hideKeyboard(view)
        // Only the search entry is handled, and it opens the product search screen.
        when (view?.id) {
            R.id.tv_input ->{
                startActivity(ProductSearchActivity::class.java)
            }
        }
    }

    /** 获取商品 */
    private fun getGoodsList(isShowDialog: Boolean) {
        // The page and category asked for judge the response, since a label tap or a gesture can
        // change currentPage and id while this request is in flight.
        val page = currentPage
        val typeId = id
        // Up to 14 goods come back per page, so each load-more adds at most 14 items to the grid.
        EasyHttp.get(this).api(GoodsPermitPageQuery()
            .setTypeId(id)
            .setTag("general")
            .setCurrentPage(currentPage)
            .setPageSize(14))
            .request(object : HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(this, isShowDialog) {
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // The request's own page picks the branch.
                    if (page == 1)
                        rlStatusRefresh.finishRefresh()
                    else rlStatusRefresh.finishLoadMore()
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1 && page == currentPage) currentPage--
                }
                override fun onSucceed(result: HttpResult<ApiData<List<GroupBuy>>>) {
                    // Goods of a category no longer chosen are dropped.
                    if (typeId != id) return
                    val goodsList = result.data.rows
                    // An empty first page hides the grid and shows the empty-state text.
                    if (goodsList.isNotEmpty()) {
                        tvNull.visibility = View.GONE
                        recycleMall.visibility = View.VISIBLE
                        if (page == 1) {
                            classifyAdapter!!.clearData()
                            classifyAdapter!!.setData(goodsList)
                        } else classifyAdapter!!.addData(goodsList)
                    } else {
                        // An empty later page means nothing more to load, so the grid is left as
                        // it is.
                        if (page == 1) {
                            tvNull.visibility = View.VISIBLE
                            recycleMall.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /** 获取商品分类标签 */
    private fun getCommodityList() {
        // The category labels are fetched once, when the activity starts.
        EasyHttp.get(this).api(GoodsTypeListPageRequest())
            .request(object : HttpCallback<HttpResult<ApiData<List<SelectableItem>>>>(this) {
                override fun onSucceed(result: HttpResult<ApiData<List<SelectableItem>>>) {
                    val mSelects = result.data.rows
                    if (mSelects.isNotEmpty()) {
                        // The "全部" label is placed first and starts selected. It carries whatever
                        // id holds when the labels arrive.
                        labelList?.add(SelectableItem(id, "全部", true))
                        labelList?.addAll(mSelects)
                        labelAdapter!!.addData(labelList)
                    }
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh reloads the current category from its first page without showing the
        // dialog.
        currentPage = 1
        getGoodsList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request; a failed request takes it back.
        currentPage++
        getGoodsList(false)
    }
}
