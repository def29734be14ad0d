/*
 * Collects the address settings and request paths that the app's HTTP layer uses. The base host is
 * read once from the pm.api.host system property, with a built-in default, when this class is
 * first loaded. URL and UploadAPI both take that value, so the property must be set before
 * anything touches this class, and later changes are not seen. Every get* constant is a path
 * starting with a slash, meant to follow the host and the API prefix, which ProductionApiConfig
 * returns as its host and path. Names are not unique per path: getVipInviteNum and getVipInvite
 * both hold /member/invite.
 */
package app.net.api;

/**
 * Holds only static fields and no instance state. The endpoint Strings are compile-time constants,
 * so classes that use them get the text copied in when they are built. URL and UploadAPI call
 * System.getProperty, so they are not constants and get their values only when this class
 * initialises. TestURL is a fixed literal that the host setting leaves alone.
 */
public class ApiConstants {


    /**
     * HOST_SETTING is named through the class because a bare simple-name reference to a field
     * declared further down is rejected in an initialiser. The lookup still sees the key text
     * rather than null, because HOST_SETTING is a constant variable and such fields are set before
     * ordinary static initialisers run. If it were computed, the key would still be null here and
     * System.getProperty would throw NullPointerException. Example: with pm.api.host set to h, URL
     * is h and UploadAPI is h/upload-api; unset, both use the built-in default.
     */
    public static final String URL = System.getProperty(ApiConstants.HOST_SETTING, "https://api.example");

    /**
     * Setting (a system property) that points the app at another host, such as the local stand-in
     * backend. Unset, the hosts above and below stay.
     */
    public static final String HOST_SETTING = "pm.api.host";

    /**
     * Setting (a system property) for the host of the share poster's image, as HOST_SETTING is for
     * the API. Unset, the code's own image host stays.
     */
    public static final String IMAGE_HOST_SETTING = "pm.image.host";

    /**
     * 测试地址
     */
    public static final String TestURL = "https://test-api.example";

    /**
     * 请求拓展接口
     */
    public final static String API = "/app-api";
    /**
     * 上传文件接口
     */
    public static final String UploadAPI = System.getProperty(HOST_SETTING, "https://api.example") + "/upload-api";


    /**
     * app登录
     */
    public final static String getAppLogin = "/customer/permit/login";

    /**
     * app更新
     */
    public final static String getAppUpdate = "/version/queryVersion";

    /**
     * 退出登录
     */
    public final static String getLoginOut = "/customer/logout";

    /**
     * 注销账号
     */
    public final static String getLogOff = "/customer/cancel";

    /**
     * 获取用户信息
     */
    public final static String getUserInfo = "/customer/userInfo";

    /**
     * 用户修改接口
     */
    public final static String getUserUpdate = "/customer/update";

    /**
     * 用户实名认证
     */
    public final static String getRealName = "/customer/auth";
    /**
     * 接手保证金支付订单
     */
    public static final String getBondPayAuction = "/goodsAuctionOrder/promisepaynotify";

    /**
     * 基础-字典Key-查询列表
     */
    public final static String getDict = "/dict/queryList";

    /**
     * 验证码
     */
    public final static String getCode = "/customer/getVerifyCode";
    /**
     * 邀请好友
     */
    public final static String getInviteFriends = "/customer/getInviterQrCode";
    /**
     * 重置接口
     */
    public final static String getResetPassword = "/customer/permit/retrievePassword";

    /**
     * 登录注册
     */
    public final static String getRegister = "/customer/permit/register";

    /**
     * 支付宝绑定
     */
    public final static String getBindAliPay = "/customer/bindAliPay";

    /**
     * Binding a card goes through the customer group like getBindAliPay and getBindWX, but its
     * segment is written all in lowercase as bindingcard, not in camel case. A search for bindCard
     * will not find it.
     */
    public static final String getBindCard = "/customer/bindingcard";
    /**
     * 绑定微信
     */
    public static final String getBindWX = "/customer/bindWechat";

    /**
     * 设置支付密码
     */
    public final static String getSetPayPass = "/customer/setpaypass";

    /**
     * 轮播图
     */
    public final static String getRotation = "/carouselFigure/permit/listPage";
    /**
     * 轮播图
     */
    public final static String getRotationNot = "/carouselFigure/permit/queryList";

    /**
     * 商品分类
     */
    public final static String getGoodsCategory = "/goodsCategory/queryListPage";

    /**
     * 商品一级分区
     */
    public final static String getGoodsPartition = "/goodsGroupType/permit/queryListPage";

    /**
     * 商品分类
     */
    public final static String getGoodsLabel = "/goodsType/permit/queryListPage";

    /**
     * 商品列表
     */
    public final static String getGoodsList = "/goods/permit/queryListPage";


    /**
     * 商品列表2
     */
    public final static String getGoodsAuction = "/goods/auction/queryListPage";


    /**
     * 商品列表
     */
    public final static String getGoodsAuction2 = "/goods/auction/queryListPage2";


    /**
     * 商品详情
     */
    public final static String getGoodsDetails = "/goods/permit/findById";

    /**
     * 竞拍详情
     */
    public final static String getGoodsAuctionLimitDetails = "/goods/auction/findAuctionById";

    /**
     * 竞价记录
     */
    public final static String getBidOnRecords = "/goodsBidOnRecords/queryListPage";

    /**
     * 查询/商品审核列表
     */
    public final static String getAppreciationList = "/appraisal/queryListPage";


    /*=======================================================鉴定师=======================================*/
    /**
     * 查询/鉴定师列表
     */
    public final static String getAppraiser = "/appraiser/queryListPage";
    /**
     * 鉴赏师技能分类
     */
    public final static String getSkillCategories = "/appraiser/skillcategories";

    /*=======================================================待领取=======================================*/
    /**
     * 查询接手列表
     */
    public final static String getLimitList = "/goodsAuctionOrder/queryListPage";
    /**
     * 接手查询订单是否已支付保证金
     */
    public static final String getAuctionFindPayById = "/goodsAuctionOrder/findPayByGoodsIdAndUserId";

    /*=======================================================鉴定=======================================*/
    /**
     * 创建/商品鉴定 委托鉴赏
     */
    public static final String getCreateAppraisal = "/appraisal/apply";

    /**
     * 支付/商品鉴定
     */
    public static final String getAppraisalPay = "/appraisal/pay";

    /**
     * 创建拍卖
     */
    public static final String getCreateTreasure = "/treasure/apply";

    /**
     * 委托拍卖列表
     */
    public static final String getTreasureList = "/treasure/queryListPage";

    /**
     * 寄售委托单详情
     */
    public static final String getOrderDetailsEntrust = "/auction/findById";

    /**
     * 寄售委托 取件回显
     */
    public static final String getSellerInformation = "/auction/queryGoodsUserInfo";

    /**
     * 寄售委托 转寄售单
     */
    public static final String getAuctionTransfer = "/auction/transfer";

    /**
     * 寄售委托 取件
     */
    public static final String getPickGoods = "/auction/pickGoods";

    /**
     * 查询邀请人
     */
    public static final String getMyTeam = "/customer/findInviter";

    /**
     * 拍卖状态统计
     */
    public static final String getOrderStatistics = "/order/statistics";


    /**
     * 获取推荐人
     */
    public static final String getMyTeamList = "/customer/listInviterPage";

    /**
     * This path sits under /customer, while the similarly named getTransferPayPromise and
     * getTransferPay sit under /auction. The three are separate paths, and none can stand in for
     * another.
     */
    public static final String getTransferPromise = "/customer/transferPromise";

    /**
     * 受托方缴纳保证金
     */
    public static final String getTransferPayPromise = "/auction/transferPayPromise";

    /**
     * 委托拍卖转寄售
     */
    public static final String getTransferPay = "/auction/transferPay";

    /**
     * 熔炼、提货详情
     */
    public static final String getOrderDetailsAuction = "/goodsAuctionOrder/findById";

    /**
     * 提货
     */
    public static final String getTransferOrder = "/auction/getTransferOrder";

    /**
     * 提货
     */
    public static final String getOrderAuctionPay = "/goodsAuctionOrder/payOrder";

    /**
     * 取消提货单
     */
    public static final String getOrderAuctionCancel = "/goodsAuctionOrder/cancel";

    /**
     * 删除提货单
     */
    public static final String getOrderAuctionDelete = "/goodsAuctionOrder/removeById";


    /*=======================================================消息公告=======================================*/

    /**
     * 系统消息公告
     */
    public static final String getNotice = "/notice/permit/system";

    /**
     * 消息公告列表
     */
    public static final String getNoticeList = "/notice/permit/queryListPage";

    /**
     * 消息公告详情
     */
    public static final String getArticleDetails = "/article/permit/findById";

    /**
     * 活动列表
     */
    public static final String getArticleList = "/article/permit/queryListPage";

    /*=======================================================优惠券=======================================*/

    /**
     * 获取优惠券数量
     */
    public static final String getCouponNum = "/coupon/queryCouponNum";

    /**
     * 可使用优惠券
     */
    public static final String getAvailableCoupons = "/coupon/queryUserCoupon";

    /**
     * 可使用优惠券列表
     */
    public static final String getAvailableCouponsList = "/coupon/queryUserCouponList";

    /**
     * 我的优惠券列表
     */
    public static final String getMyCoupons = "/coupon/queryListPage";

    /**
     * 兑换优惠券
     */
    public static final String getRedeemCoupons = "/coupon/exchange";

    /*=======================================================会员积分=======================================*/
    /**
     * 会员等级
     */
    public static final String getVipLevel = "/member/task/query";

    /**
     * 会员等级列表
     */
    public static final String getVipList = "/member/level/query";

    /**
     * 研究院 积分列表
     */
    public static final String getVipPoints = "/member/integral";

    /**
     * 会员 积分列表
     */
    public static final String getVipPointsList = "/member/queryIntegralRecordPage";

    /**
     * 邀请记录列表
     */
    public static final String getVipInviteRecord = "/member/queryInviteRecordPage";

    /**
     * 会员 积分获取次数
     */
    public static final String getVipInviteNum = "/member/invite";

    /**
     * 会员 积分邀请
     */
    public static final String getVipInvite = "/member/invite";

    /*=======================================================投标=======================================*/
    /**
     * 竞价行为
     */
    public static final String getGoodsBid = "/goodsBidOnRecords/bidOn";

    /*=======================================================订单=======================================*/
    /**
     * 支付订单
     */
    public static final String getOrderPay = "/order/pay";

    /**
     * 退货
     */
    public static final String getOrderRefund = "/order/refundGoods";

    /**
     * 签收
     */
    public static final String getSignFor = "/order/signFor";

    /**
     * 可支付的订单详情查询
     */
    public static final String getQueryOrdersById = "/order/findById";

    /**
     * 订单金额明细
     */
    public static final String getMoneyRecords = "/moneyRecords/queryListPage";

    /**
     * 待竞拍列表
     */
    public static final String getOrder = "/order/queryListPage";

    /**
     * 取消订单
     */
    public static final String getOrderCancel = "/order/cancel";

    /**
     * 删除订单
     */
    public static final String getOrderDelete = "/order/removeById";

    /*=======================================================地址=======================================*/
    /**
     * 地址列表
     */
    public static final String getAddressList = "/shipAddress/queryListPage";

    /**
     * 添加地址
     */
    public static final String getAddAddress = "/shipAddress/push";

    /**
     * 修改地址
     */
    public static final String getUpdateAddress = "/shipAddress/update";

    /**
     * 删除地址
     */
    public static final String getDeleteAddress = "/shipAddress/delete";

    /*=======================================================物流=======================================*/
    /**
     * 查询物流信息
     */
    public static final String getLogistics = "/order/queryLogistics2";

    /*=======================================================文件=======================================*/

    /**
     * 上传到aliyun
     */
    public final static String getUploadOss = "/aliyun/upload";

    /**
     * 验证码
     */
    public final static String getCodePicture = "/customer/permit/getVerifyCode";

    /**
     * 提现
     */
    public final static String getWithdrawal = "/customer/t2/balanceCashOut";


    /**
     * 银行列表
     */
    public final static String getBankList = "/bank/list";

    /**
     * 合同 验证码
     */
    public final static String getCodeContract = "/bestsign/sendSms";

    /**
     * 创建 合同
     */
    public final static String getCreateContract = "/bestsign/doUploadCreate";

    /**
     * This is a third verification-code path. getCode uses /customer/getVerifyCode and
     * getCodePicture uses /customer/permit/getVerifyCode, while this one is a different permit
     * path whose name ends in Base64. Picking the wrong constant calls a different endpoint.
     */
    public final static String getGraphicCode = "/customer/permit/getShearCaptchaBase64";

    /**
     * Sits beside the bestsign contract paths getCodeContract and getCreateContract, but belongs
     * to the auction group, so it is a different endpoint from both.
     */
    public final static String getContractInformation = "/auction/auctionprotocols";

    /**
     * 获取限时抢购TOKEN
     */
    public final static String getLimitToken = "/limit/action/token";

    /**
     * 查询是否生日
     */
    public final static String getBirthday = "/member/equity/isBirthday";

    /**
     * 获取 积分，抵扣佣金
     */
    public final static String getIntegralCommission = "/member/equity/calcCharge";

    /**
     * 提交订单
     */
    public final static String getCreateOrder = "/order/push";

    /**
     * 提交订单
     */
    public final static String getCreateOrderLimit = "/limit/action/createOrder";

    /**
     * 新增购物车
     */
    public final static String getAddCart = "/shopCart/push";
    /**
     * 修改购物车数量
     */
    public final static String getShopUpdateNum = "/shopCart/update";
    /**
     * 购物车列表
     */
    public final static String getShopCartList = "/shopCart/queryListPage";
    /**
     * 删除购物车
     */
    public final static String getDeleteCart = "/shopCart/delete";

    /**
     * 商品评论列表
     */
    public final static String getAppraiseList = "/goodsEvaluate/queryListPage";

    /**
     * 用户商品评论
     */
    public static final String getGoodsAppraise = "/goodsEvaluate/push";
}
