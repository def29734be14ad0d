/*
 * Builds the "me" profile screen: initView binds the header, badge and menu views and registers
 * click handlers, and initData then fills a four-column menu grid and, when UserPrefs.isToLogin()
 * is true, shows the cached nickname and avatar. Each onResume calls loadMemberInfo. On code "0"
 * it saves the profile, fills the header and chains to loadBadgeCounts for the per-status order
 * counts. On code "401" it resets the header to logged-out text and clears the session. Menu and
 * view clicks are routed by item type or view id, most of them behind checkLogin(), to other
 * activities, a browser page, or a coupon-exchange dialog backed by exchangeCoupon.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.BrowserActivity;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.auction.MyAuctionActivity;
import com.lorlero.pm.ui.activity.mall.ShoppingCartActivity;
import com.lorlero.pm.ui.activity.pay.WalletActivity;
import com.lorlero.pm.ui.activity.user.AboutActivity;
import com.lorlero.pm.ui.activity.user.AddressActivity;
import com.lorlero.pm.ui.activity.user.AppreciationRecordActivity;
import com.lorlero.pm.ui.activity.user.CouponActivity;
import com.lorlero.pm.ui.activity.user.InvitationVoucherActivity;
import com.lorlero.pm.ui.activity.user.InviteFriendsActivity;
import com.lorlero.pm.ui.activity.user.MessageCenterActivity;
import com.lorlero.pm.ui.activity.user.MyEntrustActivity;
import com.lorlero.pm.ui.activity.user.MyPointsActivity;
import com.lorlero.pm.ui.activity.user.MyTeamActivity;
import com.lorlero.pm.ui.activity.user.OrderAfterSalesActivity;
import com.lorlero.pm.ui.activity.user.OrdersActivity;
import com.lorlero.pm.ui.activity.user.PersonalDataActivity;
import com.lorlero.pm.ui.activity.user.RealNameActivity;
import com.lorlero.pm.ui.activity.user.SettingActivity;
import com.lorlero.pm.ui.activity.user.UserGuideActivity;

import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.TitleBarFragment;
import com.lorlero.pm.http.callback.HttpCallback;
import com.lorlero.pm.http.glide.GlideApp;
import com.lorlero.pm.ui.dialog.MessageDialog;
import app.shop.image.ImageLoader;
import app.shop.model.MenuItem;
import app.shop.model.OrderStatusCounts;
import app.shop.model.UserProfile2;
import app.api.request.CouponExchangeRequest;
import app.api.request.OrderStatistics;
import app.api.request.UserInfoRequest;
import app.net.api.HttpResult;
import app.ui.adapter.MeAdapter;
import app.ui.dialog.InputOneDialog;
import app.util.LoginSession;
import app.util.UserPrefs;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 *    fragment : 我的界面
 */
public final class MeFragment extends TitleBarFragment<HomeActivity>
        implements BaseAdapter.OnItemClickListener {

    /**
     * The menu grid's views and data. menuItems is created in initData and filled once by
     * initMenu, then handed to menuAdapter, whose item type drives onItemClick.
     */
    public RecyclerView menuRecycler;
    public List<MenuItem> menuItems;
    public MeAdapter menuAdapter;

    /**
     * Header views, assigned in initView and written by initData and loadMemberInfo. integralText
     * shows the profile's integral, and statisticsText shows the demand count.
     */
    public TextView nameText;
    public ImageView headImage;
    public TextView integralText;
    public TextView statisticsText;
    public TextView levelText;

    /**
     * Badges over the order-status shortcuts. loadBadgeCounts sets each badge's text and
     * visibility, and a 401 from loadMemberInfo hides all four.
     */
    public TextView paidText;
    public TextView shippedText;
    public TextView evaluatedText;

    /**
     * The fourth badge is fed by the uncomments count.
     */
    public TextView purchaseText;

    /**
     * Fetches per-status order counts and maps each one to a badge: thePayment to paidText,
     * dropShipping to shippedText, forGoods to evaluatedText and uncomments to purchaseText. It is
     * called from loadMemberInfo after a successful profile load.
     */
    private void loadBadgeCounts() {
        // No request is sent unless UserPrefs.isToLogin() is true, so the badges keep whatever
        // state they already had.
        if (!UserPrefs.isToLogin()) return;
        GetRequest getRequest = EasyHttp.get(this).api(new OrderStatistics());
        getRequest.request(new HttpCallback<HttpResult<OrderStatusCounts>>(this) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceed(HttpResult<OrderStatusCounts> result) {
                OrderStatusCounts counts = result.getData();
                // A missing data body leaves every badge unchanged.
                if (null != counts) {
                    // A count above 99 is capped in the text, so 150 shows "99+" and 7 shows "7".
                    // Zero or a negative count hides the badge with INVISIBLE, which keeps its
                    // layout space so neighbouring views don't shift.
                    if (counts.getThePayment() > 0) {
                        paidText.setVisibility(View.VISIBLE);
                        paidText.setText(counts.getThePayment() > 99 ? "99+" : counts.getThePayment() + "");
                    } else {
                        paidText.setVisibility(View.INVISIBLE);
                    }
                    if (counts.getDropShipping() > 0) {
                        shippedText.setVisibility(View.VISIBLE);
                        shippedText.setText(counts.getDropShipping() > 99 ? "99+" : counts.getDropShipping() + "");
                    } else {
                        shippedText.setVisibility(View.INVISIBLE);
                    }
                    if (counts.getForGoods() > 0) {
                        evaluatedText.setVisibility(View.VISIBLE);
                        evaluatedText.setText(counts.getForGoods() > 99 ? "99+" : counts.getForGoods() + "");
                    } else {
                        evaluatedText.setVisibility(View.INVISIBLE);
                    }
                    if (counts.getUncomments() > 0) {
                        purchaseText.setVisibility(View.VISIBLE);
                        purchaseText.setText(counts.getUncomments() > 99 ? "99+" : counts.getUncomments() + "");
                    } else {
                        purchaseText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // A failed request leaves the badges as they were.
            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Requests the user profile and branches on the response code string. Codes other than "401"
     * and "0" change nothing on screen.
     */
    private void loadMemberInfo() {
        GetRequest getRequest = EasyHttp.get(this).api(new UserInfoRequest());
        getRequest.request(new HttpCallback<HttpResult<UserProfile2>>(this) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceed(HttpResult<UserProfile2> result) {
                // For a 401 it writes the logged-out text and zero counts, loads the round app
                // logo as the avatar, clears the stored session and hides all four badges before
                // returning.
                if (result.getCode().equals("401")) {//返回401，重置为未登录状态
                    levelText.setText("会员等级:还未登录");
                    nameText.setText("您还未登录");
                    integralText.setText("0");
                    statisticsText.setText("0");
                    GlideApp.with(getAttachActivity()).load(R.drawable.app_logo_round).circleCrop().into(headImage);//加载默认头像
                    LoginSession.clearLogin(getAttachActivity());
                    //清除登录信息
                    paidText.setVisibility(View.INVISIBLE);
                    shippedText.setVisibility(View.INVISIBLE);
                    evaluatedText.setVisibility(View.INVISIBLE);
                    purchaseText.setVisibility(View.INVISIBLE);
                    return;
                } else if (result.getCode().equals("0")) {
                    UserProfile2 userProfile = result.getData();
                    if (userProfile == null) return;//没有数据就结束

                    // The profile is stored first, and then loadBadgeCounts is issued.
                    // loadBadgeCounts runs its own UserPrefs.isToLogin() check.
                    LoginSession.saveProfile(getContext(), userProfile);//保存用户信息
                    loadBadgeCounts();

                    // memLevel is a string code. "1" to "5" map to named tiers, so "3" gives the
                    // intermediate-member label, and any other non-empty value gives the
                    // unknown-member label. A null or empty value falls back to the junior-member
                    // label, the same text as "2".
                    if(!TextUtils.isEmpty(userProfile.getMemLevel())){
                        switch (userProfile.getMemLevel()) {
                            case "5":
                                levelText.setText("会员等级:铂金会员");
                                break;
                            case "4":
                                levelText.setText("会员等级:高级会员");
                                break;
                            case "3":
                                levelText.setText("会员等级:中级会员");
                                break;
                            case "2":
                                levelText.setText("会员等级:初级会员");
                                break;
                            case "1":
                                levelText.setText("会员等级:初始会员");
                                break;
                            default:
                                levelText.setText("会员等级:未知会员");
                                break;
                        }
                    }else{
                        levelText.setText("会员等级:初级会员");
                    }
                    nameText.setText(userProfile.getNickname());
                    integralText.setText(userProfile.getIntegral());
                    ImageLoader.load(getAttachActivity(), userProfile.getAvatar(), headImage);

                    // The statistics count changes only when demandNum is present; otherwise the
                    // previous value stays on screen.
                    if (userProfile.getDemandNum() != null) {
                        int count = userProfile.getDemandNum().getCount();

                        // Concatenating with an empty string turns the int into its decimal text.
                        // This avoids TextView.setText(int), which would treat the number as a
                        // string resource id.
                        statisticsText.setText(count+"");
                    }
                }
            }
        });
    }

    /**
     * Adds nine fixed entries whose third argument is the type code that onItemClick switches on.
     * menuItems must already exist and menuRecycler must already be found before this runs.
     */
    private void initMenu() {
        menuItems.add(new MenuItem("用户指南", R.drawable.me_user_ic, 1));
        menuItems.add(new MenuItem("鉴赏记录", R.drawable.me_take_notes_ic, 2));
        menuItems.add(new MenuItem("收货地址", R.drawable.me_address_ic, 3));
        menuItems.add(new MenuItem("认证中心", R.drawable.me_attestation_ic, 4));
        menuItems.add(new MenuItem("客服中心", R.drawable.me_customer_service_ic, 5));
        menuItems.add(new MenuItem("兑换优惠券", R.drawable.me_exchange_invitation_ic, 6));
        menuItems.add(new MenuItem("优惠券", R.drawable.me_coupon_ic, 7));
        menuItems.add(new MenuItem("邀约券", R.drawable.me_invitation_ic, 8));
        menuItems.add(new MenuItem("关于示例", R.drawable.me_about_ic, 9));

        // With four columns, the nine entries lay out as rows of 4, 4 and 1.
        menuRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        menuAdapter = new MeAdapter(getAttachActivity());
        menuAdapter.setOnItemClickListener(this);//设置条目点击的监听
        menuRecycler.setAdapter(menuAdapter);

        menuAdapter.setData(menuItems);
    }

    /**
     * Creates the fragment with no arguments; all state is set up later by initView and initData.
     */
    public static MeFragment newInstance(){return new MeFragment();}

    @Override
    public int getLayoutId() {//返回布局ID
        return R.layout.me_fragment;
    }

    /**
     * Depends on initView having already found levelText, nameText and headImage. When
     * UserPrefs.isToLogin() is true, it shows the cached nickname and avatar at once, together
     * with the not-logged-in level text, until the profile load in onResume replaces them.
     */
    @Override
    public void initData() {//初始化数据

        // The list has to exist before initMenu adds entries to it.
        menuItems = new ArrayList<>();
        if (UserPrefs.isToLogin()){
            levelText.setText("会员等级:还未登录");
            nameText.setText(UserPrefs.getNickname());
            ImageLoader.load(getAttachActivity(),UserPrefs.getAvatar(), headImage);
        }
        initMenu();
    }

    @Override
    public void initView() {  //查找控件，给控件添加点击监听在这里
        menuRecycler = findViewById(R.id.recyclerview);
        nameText = findViewById(R.id.tv_me_name);
        headImage = findViewById(R.id.img_me_head);
        integralText = findViewById(R.id.tv_me_integral);
        statisticsText = findViewById(R.id.tv_me_statistics);
        levelText = findViewById(R.id.tv_me_level);

        paidText = findViewById(R.id.tv_me_paid);
        shippedText = findViewById(R.id.tv_me_shipped);
        evaluatedText = findViewById(R.id.tv_me_evaluated);

        purchaseText = findViewById(R.id.tv_me_purchase);

        // Every id registered here has a case in onClick. A new clickable view needs an entry in
        // both places.
        setOnClickListener(R.id.img_me_setting, R.id.img_me_message, R.id.tv_me_name,
                R.id.img_me_head,

                R.id.tv_me_friends, R.id.tv_view_all,
                R.id.rl_me_paid, R.id.rl_me_shipped, R.id.rl_me_evaluated,
                R.id.rl_me_purchase, R.id.tv_me_after_sales,
                    R.id.ly_shopping_cart, R.id.ly_wallet, R.id.ly_bidding, R.id.ly_commission,
                R.id.tv_me_team,
                R.id.tv_me_points);
    }



    /**
     * {@link BaseAdapter.OnItemClickListener}
     */
    @SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Dispatches on the item's type rather than its position, so reordering the entries in
        // initMenu keeps each entry's action. The user guide, customer service and about entries
        // open without checkLogin(). The others run only when checkLogin() returns true.
        switch (menuAdapter.getItem(position).getType()) {
            case 1://用户指南
                startActivity(UserGuideActivity.class);
                break;
            case 2://鉴赏记录
                if(checkLogin())          //判断登录状态
                    startActivity(AppreciationRecordActivity.class);
                break;
            case 3://收货地址
                if(checkLogin())          //判断登录状态
                    AddressActivity.Companion.start(getAttachActivity(),"0");
                break;
            case 4://认证中心
                if(checkLogin())
                    startActivity(RealNameActivity.class);
                break;
            case 5://客服中心
                // Opens the customer-service page in the in-app browser activity without any login
                // check.
                BrowserActivity.start(getAttachActivity(), "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1");//第二个参数是url地址
                break;
            case 6://兑换优惠券
                // Shows a one-field input dialog. On confirm, the typed code and the dialog itself
                // go to exchangeCoupon, so the dialog can stay open if the exchange fails.
                if(checkLogin())
                    new InputOneDialog.OneInputDialogBuilder(getAttachActivity())
                            .setTitle("兑换优惠券")
                            .setHint("请输入兑换码")
                            .setConfirmText("兑换")
                            .setListener(new InputOneDialog.InputListener(){
                                @Override
                                public void onConfirm(BaseDialog dialog, String content){
                                    exchangeCoupon(dialog, content);
                                }
                            })
                            .show();
                break;
            case 7://优惠券
                if(checkLogin())
                    startActivity(CouponActivity.class);
                break;
            case 8://邀约券
                if(checkLogin())
                    startActivity(InvitationVoucherActivity.class);
                break;
            case 9://关于
                startActivity(AboutActivity.class);
                break;
        }
    }

    /**
     * Posts the exchange code and reports the outcome in a MessageDialog. The input dialog is
     * passed in so it can be closed only on success.
     */
    private void exchangeCoupon(BaseDialog dialog,String code) {
        PostRequest postRequest = EasyHttp.post(this).api(new CouponExchangeRequest().setExchangeCode(code));
        postRequest.request(new HttpCallback<HttpResult<Object>>(getAttachActivity()) {
            @Override
            public void onSucceed(HttpResult<Object> result) {
                new MessageDialog.Builder(getAttachActivity())
                        .setMessage("兑换成功")
                        .show();
                // The input dialog is dismissed only here, after a successful exchange.
                dialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                // On failure the exception message is shown in a type-2 MessageDialog, and the
                // input dialog stays open so another code can be entered.
                new MessageDialog.Builder(getAttachActivity()).setType(2).setMessage(e.getMessage()).show();
            }
        });
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        // Most destinations require checkLogin(), while the message centre opens without it. The
        // order shortcuts all start OrdersActivity with a tab index: 0 for all orders, then 1 to 4
        // for pending payment, pending shipment, pending receipt and pending review.
        switch (view.getId()) {
            // The name text and the avatar share one destination.
            case R.id.tv_me_name://进入个人资料
            case R.id.img_me_head:
                if (checkLogin()) startActivity(PersonalDataActivity.class);
                break;
            case R.id.img_me_setting://进入设置页面
                if (checkLogin()) startActivity(SettingActivity.class);
                break;
            case R.id.tv_me_team://我的团队
                if (checkLogin()) startActivity(MyTeamActivity.class);
                break;
            case R.id.tv_me_points://我的积分
                if (checkLogin()) startActivity(MyPointsActivity.class);
                break;
            case R.id.img_me_message://消息中心
                startActivity(MessageCenterActivity.class);
                break;
            case R.id.tv_me_friends://邀请好友
                if (checkLogin()) startActivity(InviteFriendsActivity.class);
                break;
            case R.id.tv_view_all://查看全部
                if (checkLogin()) OrdersActivity.Companion.start(getAttachActivity(), 0);
                break;
            case R.id.rl_me_paid://待付款
                if (checkLogin()) OrdersActivity.Companion.start(getAttachActivity(), 1);
                break;
            case R.id.rl_me_shipped://待发货
                if (checkLogin()) OrdersActivity.Companion.start(getAttachActivity(), 2);
                break;
            case R.id.rl_me_evaluated://待收货
                if (checkLogin()) OrdersActivity.Companion.start(getAttachActivity(), 3);
                break;
            case R.id.rl_me_purchase://待评价
                if (checkLogin()) OrdersActivity.Companion.start(getAttachActivity(), 4);
                break;
            case R.id.tv_me_after_sales://售后
                if (checkLogin()) startActivity(OrderAfterSalesActivity.class);
                break;
            case R.id.ly_shopping_cart://购物车
                if (checkLogin()) startActivity(ShoppingCartActivity.class);
                break;
            case R.id.ly_wallet:    //钱包
                if (checkLogin()) startActivity(WalletActivity.class);
                break;
            case R.id.ly_bidding:    //竞拍
                if (checkLogin()) startActivity(MyAuctionActivity.class);
                break;
            case R.id.ly_commission:    //委托
                if (checkLogin()) startActivity(MyEntrustActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the header and the badges whenever any screen opened
        // from here returns. It also applies the logged-out reset whenever the server answers 401.
        super.onResume();
        loadMemberInfo();
    }
}
