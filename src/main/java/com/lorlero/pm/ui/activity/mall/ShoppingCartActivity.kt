/*
 * Shows the user's shopping cart as a paged list with pull-to-refresh and load-more, and handles
 * quantity changes, swipe-to-delete, item selection and checkout. getShopCartList loads pages into
 * CartAdapter, and each user action changes the adapter's items on the server or locally.
 * setCheckedPrice then rebuilds the selected total, the selected ids, the select-all box and the
 * empty state from the adapter's items. currentPage is shared by refresh, load-more and the event
 * handler, and each request keeps its own copy of the page it asked for. Checkout turns the
 * checked items into an OrderPayBean and opens OrderPayActivity.
 */
package com.lorlero.pm.ui.activity.mall

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.ShopCartDeleteRequest
import app.api.request.ShopCartPageRequest
import app.api.request.ShopCartUpdate
import com.lorlero.pm.http.response.OrderPayBean
import app.shop.model.CartItem
import app.ui.adapter.CartAdapter
import app.util.MoneyUtils
import app.util.PriceFormatter
import com.lorlero.pm.utils.eventbus.EventBean
import cn.we.swipe.helper.WeSwipe
import cn.we.swipe.helper.WeSwipeHelper
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import java.util.ArrayList
import java.util.Objects

/**
 * Acts as the refresh layout's listener and as the adapter's cart and item-click listener, so list
 * events and network callbacks all come back into this one object.
 */
class ShoppingCartActivity : AppActivity(), OnRefreshLoadMoreListener,
    CartAdapter.CartListener,
    CartAdapter.ItemClickListener {

    private val rlStatusRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tvNull by lazy { findViewById<TextView>(R.id.tv_null) }
    private val llBottom by lazy { findViewById<LinearLayout>(R.id.ll_bottom) }
    private val cartCheckBox by lazy { findViewById<CheckBox>(R.id.iv_cart_select_check) }
    private val tvTotalPrice by lazy { findViewById<TextView>(R.id.tv_cart_totalPrice) }
    private var cartAdapter: CartAdapter? = null
    /**
     * Cleared when page 1 arrives and appended with each non-empty page, so it holds every item
     * loaded since the last page-1 load.
     */
    private var shopBeanList: MutableList<CartItem>? = null
    /**
     * Sum of getTotalPrice over checked items, reset to zero and rebuilt by each setCheckedPrice
     * call; checkout sends the last value.
     */
    private var totalMoney = 0.0
    /**
     * Ids that were checked at the last setCheckedPrice; a page-1 reload re-checks items with
     * these ids so the selection survives a refresh.
     */
    private var idSelectList: MutableList<String>? = null
    /**
     * One-based page number; refresh and the event handler reset it to 1, and load-more raises it
     * before its request.
     */
    private var currentPage = 1

    override fun getLayoutId(): Int = R.layout.activity_shopping_cart

    override fun isRegisteredEventBus(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
        setOnClickListener(R.id.tv_cart_ok, R.id.iv_cart_select_check)
    }

    /**
     * The lists and adapter must exist before the first request, because the callbacks dereference
     * them with !!.
     */
    override fun initData() {
        shopBeanList = ArrayList()
        idSelectList = ArrayList()
        cartAdapter = CartAdapter(this)
        with(cartAdapter) {
            this?.setCartListener(this@ShoppingCartActivity)
            this?.setOnItemClickListener(this@ShoppingCartActivity)
        }
        with(recyclerView) {
            adapter = cartAdapter
            layoutManager = LinearLayoutManager(this@ShoppingCartActivity.context)
        }
        //绑定列表侧滑
        cartAdapter?.setWeSwipe(
            WeSwipe.attach(recyclerView).setType(WeSwipeHelper.SWIPE_ITEM_TYPE_FLOWING)
        )
        // Passes true as isShow, while pull-to-refresh and load-more pass false.
        getShopCartList(true)
    }

    @SingleClick
    override fun onDeleteClick(position: Int) {
        // If the item or its id is null, nothing is sent.
        val id = cartAdapter?.getItem(position)?.getId()
        id?.let { getDeleteCart(position, it) }
    }

    @SingleClick
    override fun onReduceClick(position: Int) {
        val bean = cartAdapter?.getItem(position)
        val number = bean?.getCount()
        // The count never goes below 1. For example, count 2 sends 1, and count 1 only shows the
        // toast. The local count changes only after the server accepts it.
        if (number!! > 1) {
            getUpdateNum(position, bean!!.getId(), number - 1)
        } else toast("宝贝数量不能再减少了")
    }

    @SingleClick
    override fun onAddClick(position: Int) {
        val bean = cartAdapter?.getItem(position)
        val number = bean?.getCount()?.plus(1)
        //库存为-1时不限制数量
        val stock = bean?.getSpecsStock()
        // For example, with stock 5, count 5 becomes 6 > 5 and is refused, while count 4 becomes 5
        // and is sent.
        if (stock != -1) {
            if (number!! > stock!!) toast("宝贝数量不能再增加了")
            else getUpdateNum(position, bean!!.getId(), number)
        } else getUpdateNum(position, bean!!.getId(), number)
    }

    override fun onItemClick(position: Int) {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_cart_ok -> {
                // Checkout only opens when at least one loaded item is checked.
                if (isAnyChecked())
                    getCreateOrder()
                else toast("请先勾选需要去结算的商品")
            }
            R.id.iv_cart_select_check -> {
                // Copies the box's new state onto every loaded item, then recomputes the total and
                // the selected ids.
                for (bean in cartAdapter!!.getItems())
                    bean.checked = cartCheckBox.isChecked
                setCheckedPrice()
            }
            else -> {
            }
        }
    }

    /**
     * Each checked item becomes its own OrderPayVo, holding exactly one goods entry, an empty
     * remark and that item's score id. The total is the totalMoney from the last setCheckedPrice,
     * not summed here.
     */
    private fun getCreateOrder() {
        val orderPayBean = OrderPayBean()
        val list: MutableList<OrderPayBean.OrderPayVo> = ArrayList()
        for (i in cartAdapter!!.getItems()) {
            if (i.checked) {
                val goodsRequest = OrderPayBean.OrderGoodsRequest()
                with(goodsRequest) {
                    setCount(i.getCount())
                    setGoodsId(i.getGoodsId())
                    setSpescId(i.getSpecsId())
                    setGoodsImageUrl(i.getGoodsImageUrl())
                    setGoodsName(i.getGoodsName())
                    setSpecsName(i.getSpecsName())
                    setSpecsStock(i.getSpecsStock())
                    setPrice(i.getPrice())
                }

                val select = ArrayList<OrderPayBean.OrderGoodsRequest>()
                select.add(goodsRequest)
                val payVo = OrderPayBean.OrderPayVo()
                with(payVo) {
                    setScoreId(i.getScoreId())
                    remark = ""
                    goodsList = select
                }
                list.add(payVo)
            }
        }
        with(orderPayBean) {
            setOrderPayVos(list)
            setTotalMoney(this@ShoppingCartActivity.totalMoney)
        }
        OrderPayActivity.launch(activity, orderPayBean)

    }

    //判断是否全选
    private fun isAllCheck(): Boolean {
        // Returns true for an empty list, because the loop never runs.
        for (bean in cartAdapter!!.getItems()) {
            if (!bean.isChecked)
                return false
        }
        return true
    }

    //判断是否有选中的商品
    private fun isAnyChecked(): Boolean {
        // Returns false for an empty list.
        for (bean in cartAdapter!!.getItems()) {
            if (bean.isChecked)
                return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun setCheckedPrice() {
        // Rebuilt from scratch each time. For example, checked items with totals 10.5 and 3 plus
        // one unchecked item give 13.5, added with MoneyUtils.add.
        totalMoney = 0.0
        idSelectList?.clear()
        for (bean in cartAdapter!!.getItems()) {
            if (bean.checked) {
                idSelectList?.add(bean.getId())
                totalMoney = MoneyUtils.add(totalMoney, bean.getTotalPrice())
            }
        }
        //价格处理
        tvTotalPrice.text = PriceFormatter.format(totalMoney)
        //设置全选
        cartCheckBox.isChecked = isAllCheck()
        cartAdapter?.proxyNotifyDataSetChanged()

        // Only an emptied list switches to the empty view here; showing the list again happens
        // when getShopCartList receives a non-empty page.
        if (cartAdapter!!.getItems().size <= 0) {   //假如cartList的item删除己尽
            // 显示数据为null
            tvNull.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            cartCheckBox.visibility = View.GONE
            llBottom.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        when (event.code) {
            //刷新购物车列表
            1118498 -> {
                // Resetting to page 1 makes the reload replace the adapter's items instead of
                // appending to them.
                currentPage = 1
                getShopCartList(true)
            }
            else -> {
            }
        }

    }

    private fun getShopCartList(isShow: Boolean) {
        // Holds this request's page, because currentPage may be changed by another refresh or
        // load-more before this callback runs.
        val page = currentPage
        EasyHttp.get(this).api(ShopCartPageRequest().setCurrentPage(currentPage).setPageSize(10))
            .request(object : HttpCallback<HttpResult<ApiData<MutableList<CartItem>>>>(this, isShow) {
                override fun onSucceed(result: HttpResult<ApiData<MutableList<CartItem>>>) {
                    val modelList = result.data.rows
                    // An empty page shows the empty view only when currentPage is 1; an empty
                    // later page leaves the list as it is.
                    if (modelList.size > 0) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        cartCheckBox.visibility = View.VISIBLE
                        llBottom.visibility = View.VISIBLE
                        // Reads currentPage at the time the response arrives. Page 1 replaces the
                        // adapter's items, and later pages are appended.
                        if (currentPage == 1) {
                            //加载购物车商品列表数据及选中状态数据
                            for (i in modelList) {
                                //判断购物车中商品是否已选中
                                if (idSelectList!!.isNotEmpty()) {
                                    // Marks an item checked when its id is in idSelectList; items
                                    // with no match keep the checked value they arrived with.
                                    for (j in idSelectList!!) {
                                        if (i.getId() == j) {
                                            i.checked = true
                                        }
                                    }
                                }
                            }
                            // Clears the adapter before setting the new page so old rows do not
                            // stay.
                            cartAdapter!!.clear()
                            cartAdapter!!.setItems(modelList)
                            shopBeanList!!.clear()

                        } else {
                            cartAdapter!!.addItems(modelList)
                        }

                        //处理数据选中的价格
                        setCheckedPrice()
                        // Appended after setCheckedPrice, so the list includes this page even when
                        // page 1 just cleared it.
                        shopBeanList!!.addAll(modelList)
                    } else {
                        if (currentPage == 1) {
                            // 显示数据为null
                            tvNull.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            cartCheckBox.visibility = View.GONE
                            llBottom.visibility = View.GONE
                        }
                    }
                }

                // The rollback only runs if no newer request has moved currentPage. For example,
                // load-more moves 2 to 3, the request fails, and currentPage returns to 2.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1 && page == currentPage) currentPage--
                }

                // Runs on success and on failure, and stops the indicator that matches the page
                // captured for this request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    //结束本次刷新或加载
                    if (page == 1) {
                        rlStatusRefresh.finishRefresh()
                    } else {
                        rlStatusRefresh.finishLoadMore()
                    }
                }
            })

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getShopCartList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // currentPage is incremented before the request; a failed request takes it back.
        currentPage += 1
        getShopCartList(false)
    }



    //check选择框变化，设置选中状态
    override fun onCheckChanged(position: Int, isChecked: Boolean) {
        cartAdapter?.getItem(position)
        // setCheckedPrice also rebuilds idSelectList, so the change persists across a later page-1
        // reload.
        cartAdapter?.getItem(position)?.checked = isChecked
        setCheckedPrice()
    }

    /**
     * Updates the local count and line total only after the server succeeds. The line total is num
     * times price via MoneyUtils.multiply; for example, 3 × 12.5 gives 37.5. The position is the
     * one captured when the button was pressed.
     */
    private fun getUpdateNum(position: Int, id: String?, num: Int?) {
        EasyHttp.put(this).api(ShopCartUpdate().setId(id).setCount(num))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    if (num != null) {
                        cartAdapter?.getItem(position)?.setCount(num)
                        cartAdapter?.getItem(position)
                            ?.setTotalPrice(MoneyUtils.multiply(num.toDouble(), cartAdapter?.getItem(position)?.getPrice()!!))
                    }
                    setCheckedPrice()
                }
            })

    }

    private fun getDeleteCart(position: Int, id: String) {
        EasyHttp.delete(this).api(ShopCartDeleteRequest().setIds(id))
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("删除成功")
                    // Removes the row by the position captured at the click, only after the server
                    // confirms. setCheckedPrice then recomputes the total and may switch to the
                    // empty view.
                    cartAdapter!!.removeItem(position)
                    setCheckedPrice()
                }
            })
    }






}
