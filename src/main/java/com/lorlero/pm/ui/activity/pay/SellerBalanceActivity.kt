/*
 * Shows one of three balance accounts, chosen by an integer from the launching Intent, with its
 * current amount and a paged list of that account's trade records. initData maps the integer to
 * panel visibility, a title and a balance-type key, then sends two independent requests. The
 * user-info answer fills the amount texts and supplies the amounts handed to the withdrawal and
 * transfer screens. The records request loads page one. currentPage is shared by the record
 * request, its callbacks and the refresh listener, so each pull-to-refresh or load-more sets it
 * before asking, and three event-bus codes reset it to one and rerun both requests.
 */
package com.lorlero.pm.ui.activity.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.utils.eventbus.EventBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.MoneyRecordsPageRequest
import app.api.request.UserInfoRequest
import app.shop.model.BalanceTradeRecord
import app.shop.model.UserProfile2 as UserBean
import app.ui.adapter.PromotionAdapter as BalanceDetailsAdapter
import app.util.PriceFormatter
import com.hjq.http.EasyHttp
import okhttp3.Call

class SellerBalanceActivity : AppActivity(), OnRefreshLoadMoreListener {

    /**
     * 0, 1 or 2 after initData; it picks the visible panel, which balance field of the user info
     * is shown, and which amount onClick passes on.
     */
    private var type = 0

    private val  layoutPopularize: LinearLayout by lazy { findViewById(R.id.layout_popularize) }
    private val     layoutMoney: RelativeLayout by lazy { findViewById(R.id.layout_money) }
    private val  tvPopularizeMoney: TextView by lazy { findViewById(R.id.tv_popularize_money) }
    private val  tvPopularizeTotalAmount: TextView by lazy { findViewById(R.id.tv_popularize_total_amount) }
    private val  tvPopularizeWithdrawal: TextView by lazy { findViewById(R.id.tv_popularize_withdrawal) }

    private val  tvSellerMoney: TextView by lazy { findViewById(R.id.tv_seller_money) }

    private val  rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val  recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val  tvNull: TextView by lazy { findViewById(R.id.tv_null) }
    private val  tvBtRight: TextView by lazy { findViewById(R.id.tv_bt_right) }


    private var balanceAdapter: BalanceDetailsAdapter? = null

    /**
     * Sent as the record request's balance type; "LOOT" stays for any type outside 0 to 2.
     */
    private var balanceType: String = "LOOT"
    /**
     * Page number of the latest record request, starting at 1; a non-empty page 1 replaces the
     * list and higher pages append.
     */
    private var currentPage: Int = 1
    /**
     * Last user info received; null until the first getUserInfo succeeds.
     */
    var bean: UserBean? = null

    companion object {
        /**
         * moneyType travels as an Intent extra under the same key that initData reads back.
         */
        fun start(context: Context, moneyType: Int?) {
            val intent = Intent(context, SellerBalanceActivity::class.java)
            intent.putExtra("moneyType", moneyType)
            // Starting an activity from a context that is not an Activity needs the new-task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seller_balance
    }

    override fun initView(savedInstanceState: Bundle?) {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
        // All three ids go to onClick, which ignores taps until user info has arrived.
        setOnClickListener(R.id.tv_bt_right, R.id.tv_withdrawal, R.id.tv_withdrawal_popularize)
    }

    override fun initData() {
        // Reads the extra written by start; only 0, 1 and 2 have branches, and any other value
        // changes nothing here.
        type = getInt("moneyType")
        when (type) {
            0 -> {
                setTitle("推广余额")
                layoutPopularize.visibility = View.VISIBLE
                layoutMoney.visibility = View.GONE
                balanceType = "SHARE"
            }
            1 -> {
                setTitle("卖家余额")
                tvBtRight.text = "转入拍品保证金账户"
                layoutPopularize.visibility = View.GONE
                layoutMoney.visibility = View.VISIBLE
                balanceType = "LOOT"
            }
            2 -> {
                setTitle("拍品保证金账户余额")
                tvBtRight.text = "预缴拍品保证金"
                layoutPopularize.visibility = View.GONE
                layoutMoney.visibility = View.VISIBLE
                balanceType = "PROMISE"
            }
            else -> {
            }
        }

        // The adapter must exist before getMoneyRecords succeeds, since its callback dereferences
        // it with !!.
        balanceAdapter = BalanceDetailsAdapter(this)
        recyclerView.adapter = balanceAdapter

        getUserInfo()
        // Both requests are sent one after the other without waiting; their results touch separate
        // views, so the order of their answers does not matter.
        getMoneyRecords(true)
    }

    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // Any of these three codes reloads page one and the balances; other codes go only to the
        // base class.
        if (event.getCode() == 1118488 || event.getCode() == 1118489 || event.getCode() == 1118496) {
            currentPage = 1
            getUserInfo()
            getMoneyRecords(true)
        }
    }

    private fun getUserInfo() {
        EasyHttp.get(this)
            .api(UserInfoRequest())
            .request(object : HttpCallback<HttpResult<UserBean>>(this@SellerBalanceActivity) {
                override fun onSucceed(data: HttpResult<UserBean>) {
                    // Stored even when null, which makes onClick ignore taps again.
                    bean = data.getData()
                    bean?.let {
                        when (type) {
                            0 -> {
                                // Type 0 fills three texts, and balance appears in two of them.
                                tvPopularizeTotalAmount.text = PriceFormatter.formatNumber(bean!!.totalBalance)
                                tvPopularizeMoney.text = PriceFormatter.formatNumber(bean!!.balance)
                                tvPopularizeWithdrawal.text = PriceFormatter.formatNumber(bean!!.balance)
                            }
                            1 -> {
                                // 卖家余额
                                tvSellerMoney.text = PriceFormatter.formatNumber(bean!!.lootBalance)
                            }
                            2 -> {
                                // 卖家保证金
                                tvSellerMoney.text = PriceFormatter.formatNumber(bean!!.promiseAmount)
                            }
                        }
                    }
                }
            })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // The balances come with the user info; until it has answered there is nothing to pass on.
        val bean = bean ?: return
        when (view?.id) {
            R.id.tv_bt_right -> {
                //转入拍品保证金账户
                TransferInMarginActivity.start(getContext(), type, bean.lootBalance)
            }
            R.id.tv_withdrawal, R.id.tv_withdrawal_popularize -> {
                // 提现
                when (type) {
                    0 ->
                        CashWithdrawalActivity.start(getContext(), type, bean.balance)

                    1 ->
                        CashWithdrawalActivity.start(getContext(), type, bean.lootBalance)

                    2 ->
                        CashWithdrawalActivity.start(getContext(), type, bean.promiseAmount)

                }

            }
        }
    }

    /**
     * Requests page currentPage of ten records for balanceType; isShow goes to the callback, true
     * for the initial and event-driven loads and false for pull gestures. currentPage is read once
     * when the request is built and read again by each callback when it runs.
     */
    private fun getMoneyRecords(isShow:Boolean) {
        EasyHttp.get(this)
            .api(
                MoneyRecordsPageRequest()
                    .setBalanceType(balanceType)
                    .setCurrentPage(currentPage)
                    .setPageSize(10)
            )
            .request(object : HttpCallback<HttpResult<ApiData<MutableList<BalanceTradeRecord>>>>(this@SellerBalanceActivity, isShow) {
                override fun onSucceed(result: HttpResult<ApiData<MutableList<BalanceTradeRecord>>>) {
                    // Example: after two loads of ten records, a load-more asks for page 3; four
                    // returned rows are appended to give 24, while an empty page leaves the list
                    // unchanged and visible.
                    val list = result.getData().getRows()
                    if (list.isNotEmpty()) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // Clearing before setting means a refresh never duplicates rows.
                        if (currentPage == 1) {
                            balanceAdapter!!.clearData()
                            balanceAdapter!!.setData(list)
                        } else {
                            balanceAdapter!!.addData(list)
                        }
                    }else{
                        // An empty later page keeps the existing rows; only an empty first page
                        // shows the empty text.
                        if (currentPage == 1) {
                            tvNull.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed later page ends its load-more here (onEnd then sees page 1) and is
                    // asked for again by the next load-more.
                    if (currentPage > 1) {
                        rlStatusRefresh.finishLoadMore()
                        currentPage--
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // When the request ends, the refresh layout call made depends on whether the first page
                    // or a later page was requested.
                    if (currentPage == 1) {
                        rlStatusRefresh.finishRefresh()
                    } else {
                        rlStatusRefresh.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Resets paging, so the request's onEnd finishes the refresh because currentPage is 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getMoneyRecords(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request is sent, so the request asks for the next
        // page; a failure lowers it again.
        currentPage++
        getMoneyRecords(false)
    }
}
