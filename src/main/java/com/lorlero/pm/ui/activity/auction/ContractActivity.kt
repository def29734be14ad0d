/*
 * Shows the consignment-auction contract for one goods id and the markup rate chosen before this
 * screen. Once the user agrees, it asks the server to create an electronic contract and opens
 * SignContractActivity with that contract's id. start carries the goods id and rate as extras.
 * initData loads the contract through getContract, which keeps the AuctionRecord in record and
 * fills the labels. The sign button only goes ahead after record is set, and createContract sends
 * the same id and rate again rather than anything taken from record.
 */
package com.lorlero.pm.ui.activity.auction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.request.AuctionProtocolsRequest
import app.api.request.BestSignCreateRequest
import app.net.api.HttpResult
import app.shop.model.AuctionRecord
import app.shop.model.ContractInfo
import app.util.PriceFormatter
import com.hjq.http.EasyHttp
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import com.lorlero.pm.utils.eventbus.EventBean

/**
 * 委拍合同：按所选加价比例显示委托拍卖合同，同意后创建电子合同并去签署
 */
class ContractActivity : AppActivity() {

    companion object {
        const val EXTRA_GOODS_ID = "goodsId"
        const val EXTRA_RATE = "rate"

        /**
         * piBi is the rate string picked in CommissionFilmingDialog, stored under EXTRA_RATE. A
         * context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK because Android requires it
         * when starting an activity from outside one.
         */
        fun start(context: Context, goodsId: String?, piBi: String) {
            val intent = Intent(context, ContractActivity::class.java)
            intent.putExtra(EXTRA_GOODS_ID, goodsId)
            intent.putExtra(EXTRA_RATE, piBi)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val tvName by lazy { findViewById<TextView>(R.id.tv_contract_name) }
    private val tvIdCard by lazy { findViewById<TextView>(R.id.tv_contract_id_card) }
    private val tvAccount by lazy { findViewById<TextView>(R.id.tv_contract_account) }
    private val tvGoods by lazy { findViewById<TextView>(R.id.tv_contract_goods) }
    private val tvLibraryNo by lazy { findViewById<TextView>(R.id.tv_contract_library_no) }
    private val tvAuctionTime by lazy { findViewById<TextView>(R.id.tv_contract_auction_time) }
    private val tvPrice by lazy { findViewById<TextView>(R.id.tv_contract_price) }
    private val tvRate by lazy { findViewById<TextView>(R.id.tv_contract_rate) }
    private val tvRaisePrice by lazy { findViewById<TextView>(R.id.tv_contract_raise_price) }
    private val tvDate by lazy { findViewById<TextView>(R.id.tv_contract_date) }

    /** 合同内容到达前不能签署 */
    private var record: AuctionRecord? = null

    override fun getLayoutId(): Int = R.layout.activity_contract

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.btn_contract_sign)
    }

    override fun initData() {
        getContract()
    }

    /** 签署成功（拍卖订单已变化）后这一页也关闭 */
    override fun isRegisteredEventBus(): Boolean = true

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // 1118487 is the same code OrderDetailsAuctionActivity broadcasts after it cancels an
        // order, confirms receipt or deletes an order, so each of those also closes an open
        // contract page.
        if (event.code == 1118487) {
            finish()
        }
    }

    private fun getContract() {
        EasyHttp.get(this)
            .api(AuctionProtocolsRequest().setId(getString(EXTRA_GOODS_ID)).setIncrRate(getString(EXTRA_RATE)))
            .request(object : HttpCallback<HttpResult<AuctionRecord>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<AuctionRecord>) {
                    // A success with no data leaves record null and the labels unfilled, so the
                    // sign button keeps refusing with a toast.
                    val data = result.data ?: return
                    record = data
                    tvName.text = data.name
                    tvIdCard.text = data.idCardNo
                    tvAccount.text = data.account
                    tvGoods.text = data.goodsName
                    tvLibraryNo.text = data.libraryNo
                    tvAuctionTime.text = data.auctionTime
                    tvPrice.text = PriceFormatter.formatPrice(data.price)
                    // The rate label comes from the passed-in extra, not from the response; a rate
                    // extra of 5 shows as "5%".
                    tvRate.text = getString(EXTRA_RATE) + "%"
                    tvRaisePrice.text = data.raisePrice
                    // The date is built from three separate fields with the Chinese year, month
                    // and day suffixes between them.
                    tvDate.text = data.year + "年" + data.month + "月" + data.day + "日"
                }
            })
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_contract_sign) {
            // Blocks signing until getContract has succeeded with data, since that is the only
            // place record is assigned.
            if (record == null) {
                toast("未获取到合同")
                return
            }
            createContract()
        }
    }

    private fun createContract() {
        EasyHttp.post(this)
            .api(BestSignCreateRequest().setGoodsId(getString(EXTRA_GOODS_ID)).setIncrRate(getString(EXTRA_RATE)))
            .request(object : HttpCallback<HttpResult<ContractInfo>>(this) {
                override fun onSucceed(result: HttpResult<ContractInfo>) {
                    // Without contract data, nothing opens and no message is shown.
                    val data = result.data ?: return
                    // The goods id and rate are forwarded with the new contract id so the signing
                    // screen works from the same terms this page displayed.
                    SignContractActivity.start(this@ContractActivity, getString(EXTRA_GOODS_ID),
                        getString(EXTRA_RATE), data.contractId)
                }
            })
    }
}
