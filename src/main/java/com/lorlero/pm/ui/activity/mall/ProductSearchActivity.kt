/*
 * Runs a product search screen that switches between a panel of saved search terms and a paged
 * two-column result grid. Submitting a term from the keyboard stores it locally with LitePal, and
 * the panel shows up to ten stored terms as tappable labels. Both submitting and tapping a label
 * set nameStr, reset currentPage to 1 and call getGoodsList, which fetches 14 items per page and
 * either replaces or appends the adapter's data. Refresh and load-more change currentPage before
 * the request, and the request callbacks use the page number captured at send time to end the
 * right indicator. Tapping a result opens its details screen.
 */
package com.lorlero.pm.ui.activity.mall

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.model.GroupBuy
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.GoodsPermitPageQuery
import com.lorlero.pm.http.response.ProductSearchBean
import app.ui.adapter.GoodsClassifyAdapter
import app.ui.dialog.TipsThreeDialogs
import com.lorlero.pm.widget.FlowLayout
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.litepal.LitePal
import org.litepal.extension.deleteAll
import org.litepal.extension.findAll

/**
 * The activity is its own editor-action, refresh/load-more and item-click listener; initView and
 * initData register it for each of these.
 */
class ProductSearchActivity: AppActivity(), TextView.OnEditorActionListener, OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    private val layoutLabel by lazy {
        findViewById<FlowLayout>(R.id.layout_label)
    }

    private val etSearch by lazy {
        findViewById<EditText>(R.id.et_search)
    }

    private val rlSearch by lazy {
        findViewById<RelativeLayout>(R.id.rl_search)
    }

    private val imgSearchDelete by lazy {
        findViewById<ImageView>(R.id.img_search_delete)
    }

    private val rlStatusRefresh by lazy {
        findViewById<SmartRefreshLayout>(R.id.rl_status_refresh)
    }

    private val recycleMall by lazy {
        findViewById<RecyclerView>(R.id.recycle_mall)
    }

    /**
     * Shown only when page 1 of a search comes back with no rows.
     */
    private val tvNull by lazy { findViewById<TextView>(R.id.tv_null) }

    /** 分类适配器 */
    private var classifyAdapter: GoodsClassifyAdapter? = null

    /** 当前页 */
    private var currentPage = 1

    /** 输入框搜索内容 */
    private var nameStr = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_product_search
    }

    /**
     * Sets up the grid and adapter, then calls setLayout(0) so the screen always opens on the
     * history panel.
     */
    override fun initData() {
        recycleMall.layoutManager = GridLayoutManager(this, 2)
        classifyAdapter = GoodsClassifyAdapter(this, 2).apply {
            setOnItemClickListener(this@ProductSearchActivity)
        }
        recycleMall.adapter = classifyAdapter
        setLayout(0)
    }

    private fun setSearch() { // 设置显示历史记录标签
        // Reversed before display, so labels appear in the opposite order to the one findAll
        // returns.
        val beanList = LitePal.findAll<ProductSearchBean>()
        beanList.reverse()
        // 判断显示删除按钮
        if (beanList.size > 0) {
            imgSearchDelete.visibility = View.VISIBLE
        } else {
            imgSearchDelete.visibility = View.GONE
        }
        // Old labels are removed first, so rebuilding after a delete or after returning from
        // results does not add duplicates.
        layoutLabel.removeAllViews()
        // 循环在历史记录界面显示最多10个搜索记录
        for (i in beanList.indices) {
            // The loop still walks the whole list but inflates only indices 0 to 9; with 15 stored
            // terms, five are not shown.
            if (i < 10) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_search_label, null)
                val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(10, 10, 10, 10)
                tvTitle.text = beanList[i].name
                layoutLabel.addView(view, layoutParams)
                // A label tap searches for that term without saving it again and without putting
                // it into etSearch.
                tvTitle.setOnClickListener {
                    setLayout(1)
                    nameStr = beanList[i].name
                    currentPage = 1
                    getGoodsList(true)
                }
            }
        }
    }

    /**
     * Each stored row with the same name is deleted before the new row is saved, so after this
     * call the name has exactly one row.
     */
    private fun save(nameStr: String) { // 保存搜索历史
        val bean = ProductSearchBean()
        // 去重,相同的名字删掉
        for (stored in LitePal.findAll<ProductSearchBean>()) {
            if (stored.name == nameStr) {
                stored.delete()
            }
        }
        bean.name = nameStr
        bean.save()
    }

    /**
     * Type 0 shows the history panel and rebuilds its labels; any other value hides it and shows
     * the result list.
     */
    private fun setLayout(type: Int) { // 设置方法选择隐藏显示界面
        if (type == 0) {
            rlSearch.visibility = View.VISIBLE
            rlStatusRefresh.visibility = View.GONE
            setSearch()
        } else {
            rlSearch.visibility = View.GONE
            rlStatusRefresh.visibility = View.VISIBLE
        }
    }

    /**
     * The keyboard is hidden for any click. The delete icon asks for confirmation, and a tap on
     * the search box returns to the history panel.
     */
    override fun onClick(view: View?) {
        hideKeyboard(view)
        if (view?.id == R.id.img_search_delete) {
            TipsThreeDialogs.TipsThreeDialogBuilder(this)
                .setTitleText("您确定要删除历史记录吗")
                .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        LitePal.deleteAll<ProductSearchBean>()
                        // Once every row is gone, the rebuild 500 ms later leaves no labels and
                        // hides the delete icon.
                        postDelayed({ setSearch() }, 500)
                    }

                    override fun onCancel(dialog: BaseDialog) {
                    }

                }).show()
        } else if (view?.id == R.id.et_search) {
            setLayout(0)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registers the click handling in onClick for the delete icon and for the search box.
        setOnClickListener(R.id.img_search_delete, R.id.et_search)
        // 设置监听
        etSearch.setOnEditorActionListener(this)
        // 设置刷新监听
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    /**
     * Only the keyboard's search action is handled and consumed with true; any other action
     * returns false and is left to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜索按钮
            // A blank term is not recorded in the history; getGoodsList refuses it with a toast.
            if (!TextUtils.isEmpty(etSearch.text.toString().trim())) save(etSearch.text.toString().trim()) // 保存搜索历史
            // nameStr is set even when blank, so getGoodsList can show its toast.
            nameStr = etSearch.text.toString().trim()
            setLayout(1)
            currentPage = 1 // 首页
            getGoodsList(true)
            return true
        }
        return false
    }

    /**
     * 加载搜索的数据结果
     */
    private fun getGoodsList(isShow : Boolean) {
        // Both values are captured now, because the callbacks compare the request's page with
        // currentPage, which a later refresh or load-more may change.
        val name = nameStr
        val page = currentPage
        // An empty term stops here with a toast and sends no request, and ends a refresh or
        // load-more that asked for it.
        if (TextUtils.isEmpty(name)){
            toast("搜索不能为空")
            rlStatusRefresh.finishRefresh()
            rlStatusRefresh.finishLoadMore()
            return
        }
        // Queries the "general" tag with 14 items per page; currentPage equals page at this point.
        EasyHttp.get(this)
            .api(GoodsPermitPageQuery()
                .setName(name)
                .setTag("general")
                .setCurrentPage(currentPage) // 当前第几页
                .setPageSize(14) // 当前多少条
            )
            .request(object : HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(this,isShow) {
                // Success branches on currentPage. When page 1 has rows, they replace the grid;
                // when a later page has rows, they are appended.
                override fun onSucceed(result: HttpResult<ApiData<List<GroupBuy>>>) {
                    val list = result.data.rows
                    if (list.isNotEmpty()) { // 集合有数据
                        tvNull.visibility = View.GONE
                        recycleMall.visibility = View.VISIBLE
                        if (currentPage == 1) { // 首页刷新
                            classifyAdapter!!.clearData()
                            classifyAdapter!!.setData(list)
                        } else {
                            classifyAdapter!!.addData(list)
                        }
                    } else {
                        // 首页并且无数据显示空界面
                        if (currentPage == 1) {
                            tvNull.visibility = View.VISIBLE
                            recycleMall.visibility = View.GONE
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1 && page == currentPage) currentPage--
                }

                // This branches on the request's page, so page 1 and later pages end the refresh
                // layout differently.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    if (page == 1) {
                        rlStatusRefresh.finishRefresh()
                    } else {
                        rlStatusRefresh.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Passes false to getGoodsList, while the keyboard and label searches pass true.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getGoodsList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; a failed request takes it back.
        currentPage++
        getGoodsList(false)
    }

    /**
     * RecyclerView Item被点击响应
     *
     * @param recyclerView  RecyclerView对象
     * @param itemView      被点击的Item对象
     * @param position      被点击的Item位置
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The item at the clicked position supplies the id handed to GoodsDetailsActivity.launch.
        val mall = classifyAdapter?.getItem(position)
        GoodsDetailsActivity.launch(activity, mall!!.id)
    }
}
