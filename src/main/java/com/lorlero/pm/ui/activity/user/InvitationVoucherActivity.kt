/*
 * Shows a member's invitation vouchers and their invitation history as two lists. It also lets the
 * member spend a voucher on another user found by phone number. initData attaches the adapters and
 * then sends two POST requests, whose callbacks fill the voucher list and the record list. Tapping
 * a voucher opens a numeric input dialog, and the phone number entered is sent to a customer
 * search. The first user found is shown in a confirmation dialog, and confirming posts an invite
 * built from that user's id and the voucher type. After a successful invite both lists are
 * requested again, so the counts and records include the new invite.
 */
package com.lorlero.pm.ui.activity.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.CustomerSearchRequest
import app.api.request.InviteRecordPageRequest
import app.api.request.MemberInviteRequest
import app.shop.model.InviteDetail
import app.shop.model.InviteRecord as InviteNumBean
import app.shop.model.UserBasic as UserInfo
import app.ui.adapter.InvitationAdapter as InvitationRecordAdapter
import app.ui.adapter.VoucherAdapter
import app.ui.dialog.InputTwoDialog as TwoInputDialog
import app.ui.dialog.UpgradeVipDialogs
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import java.util.Objects

/**
 * This activity is the item click listener for both adapters and the voucher click listener for
 * the voucher adapter, and it registers itself on them in initData.
 */
class InvitationVoucherActivity: AppActivity(), BaseAdapter.OnItemClickListener, VoucherAdapter.VoucherClickListener {
    //邀约券管理列表
    private val recycleVoucher by lazy {
        findViewById<RecyclerView>(R.id.recycle_voucher)
    }
    private val recycleRecord by lazy {
        findViewById<RecyclerView>(R.id.recycle_record)
    }
    private val tvNull by lazy {
        findViewById<TextView>(R.id.tv_null)
    }
    /**
     * Both adapters stay null until initData runs, and the network callbacks dereference them with
     * !!, so no request may start before they are assigned.
     */
    private var voucherAdapter: VoucherAdapter? = null
    private var recordAdapter: InvitationRecordAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_invitation_voucher
    }
    /**
     * The adapters are created and attached before the two requests are sent, because the success
     * callbacks write into them.
     */
    override fun initData() {
        voucherAdapter = VoucherAdapter(this)
        voucherAdapter!!.setOnItemClickListener(this)
        voucherAdapter!!.setOnListener(this)
        recycleVoucher.adapter=voucherAdapter

        //我的邀约
        recordAdapter = InvitationRecordAdapter(this)
        recordAdapter!!.setOnItemClickListener(this)
        recycleRecord.adapter=recordAdapter
        getVipInvite()
        getVipInviteRecord()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
    }

    @SingleClick
    override fun onVoucherClick(content: String?, inviteType: Int) {
        TwoInputDialog.TwoInputDialogBuilder(context)
            .setTitle("使用邀约券")
            .setHint("请输入邀约用户手机号")
            .setNumericInput()
            .setListener(object : TwoInputDialog.TwoInputListener {
                override fun onConfirm(dialog: BaseDialog?, content: String?) {
                    // TextUtils.isEmpty is true for both null and "", so after this check content
                    // is non-null and the !! below holds; on empty input the search is skipped.
                    if (TextUtils.isEmpty(content)) {
                        toast("请填写邀约用户手机号")
                        return
                    }
                    getSearchUsers(content!!,inviteType)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    private fun getVipInvite(){
        EasyHttp.post(this)
            .api(MemberInviteRequest())
            .request(object : HttpCallback<HttpResult<MutableList<InviteNumBean>>>(this) {
                override fun onSucceed(result: HttpResult<MutableList<InviteNumBean>>) {
                    val beanList=result.data
                    // The server's list is normalised into the fixed two-entry form that the
                    // voucher adapter shows.
                    val list=getData(beanList)
                    voucherAdapter!!.setData(list)
                }
            })
    }
    private fun getVipInviteRecord(){
        EasyHttp.post(this)
            .api(InviteRecordPageRequest())
            .request(object : HttpCallback<HttpResult<ApiData<MutableList<InviteDetail>>>>(this) {
                override fun onSucceed(result: HttpResult<ApiData<MutableList<InviteDetail>>>) {
                    val apiData=result.data
                    val beanList=apiData.rows
                    // When rows is null or empty, the list is hidden with INVISIBLE, which keeps
                    // its layout space, and the tv_null text is shown instead.
                    if (beanList==null || beanList.isEmpty()){
                        //没有数据
                        recycleRecord.visibility= View.INVISIBLE
                        tvNull.visibility=View.VISIBLE
                    }else{
                        recordAdapter!!.setData(beanList)
                        recycleRecord.visibility=View.VISIBLE
                        tvNull.visibility=View.INVISIBLE
                    }
                }
            })
    }
    /**
     * Always returns exactly two entries in the same order, type 3 first and then type 4, each
     * starting at a count of 0 and taking inviteCount from the server entry of the same type. If a
     * type appears more than once, the last entry wins; other types are ignored. For example, a
     * server list of [(4, 2)] becomes [(3, 0), (4, 2)].
     */
    private fun getData(beanList: List<InviteNumBean>): MutableList<InviteNumBean> {
        val inviteBeans= mutableListOf<InviteNumBean>()
        //中级邀约
        val middleVouchers = InviteNumBean(3, 0)
        //确认已邀约人数
        beanList.forEach {
            if (it.inviteType==3) {
                middleVouchers.inviteCount= it.inviteCount
            }
        }
        inviteBeans.add(middleVouchers)
        //高级邀约
        val seniorVouchers = InviteNumBean(4, 0)
        //确认已邀约人数
        beanList.forEach {
            if (it.inviteType==4) {
                seniorVouchers.inviteCount= it.inviteCount
            }
        }
        inviteBeans.add(seniorVouchers)
        return inviteBeans
    }

    /**
     * 点击邀约按钮
     * @param dialog
     * @param id  会员id
     * @param inviteType 3,4
     */
    private fun getInvite(
        dialog: BaseDialog?,
        id: String,
        inviteType:Int
    ) {
        // The user id and voucher type go into the request path, so for type 3 the path is
        // /member/invite/<id>/3.
        EasyHttp.post(this)
            .api("/member/invite/$id/$inviteType")
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("邀请成功")
                    // The dialog dismissed here is the confirmation dialog passed in from
                    // getSearchUsers, and it closes only when the invite succeeds. The reloads
                    // then refresh the voucher counts and the record list.
                    dialog?.dismiss()
                    getVipInvite()
                    getVipInviteRecord()
                }
            })
    }
    /**
     * 用户搜索
     */
    private fun getSearchUsers(
        phone:String, inviteType:Int
    ) {
        EasyHttp.post(this)
            .api(CustomerSearchRequest()
                .setAccount(phone)
            )
            .request(object : HttpCallback<HttpResult<List<UserInfo>?>>(this) {
                override fun onSucceed(result: HttpResult<List<UserInfo>?>) {
                    val users = result.data
                    // Only the first matching user is offered; any other matches are not shown.
                    if (users!= null && !users.isEmpty()) {
                        // The title shows the middle-level wording for type 3 and the senior-level
                        // wording for any other type.
                        UpgradeVipDialogs.UpgradeVipDialog(context)
                            .setTitle("确定邀请TA升级为${if (inviteType==3)"中级会员" else "高级会员"}吗")
                            .setName(users[0].nickname)
                            .setPhone(users[0].phone)
                            .setHeadImage(users[0].avatar)
                            .setListener(object : UpgradeVipDialogs.UpgradeVipListener{
                                override fun onConfirm(dialog: BaseDialog?) {
                                    getInvite(dialog, users[0].id, inviteType)
                                }

                                override fun onCancel(dialog: BaseDialog?) {
                                }
                            })
                            .show()

                    } else {
                        // A null or empty search result only shows this toast and opens no dialog.
                        toast("没有搜索到哦~")
                    }
                }
            })
    }
}
