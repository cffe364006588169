/*
 * Builds the absolute endpoint URLs the app requests from its servers, as plain strings. Three
 * base addresses are fixed during class initialization: the release values are replaced by
 * development ones when CBGApplication.isDebug is true at that moment, and host and host2 are then
 * copied from whichever defaults won. Every method joins one of host, host2 or videoHost with a
 * fixed path and reads that field on each call, so reassigning one of these public fields
 * redirects every URL built from it afterwards. Only avatarUrl takes an argument, which it appends
 * as a query parameter.
 */
package com.zennetro.chembeango.util;

import com.zennetro.chembeango.CBGApplication;

/**
 * All members are static and no instance state exists, so callers use Urls.loginUrl() and the like
 * directly; creating an object would not give it hosts of its own.
 */
public class Urls {
	/**
	 * Release base for the main API. After initialization it is only consulted through host, which
	 * copies it once, so assigning a new value here later changes no URL that any method returns.
	 */
	public static String defaultHost = "https://www.apphost.example";
	/**
	 * Release base for the store endpoints, the OS-prefixed methods among them. It reaches them
	 * only through host2, which copies it once during initialization, so later assignments here
	 * have no effect on built URLs.
	 */
	public static String defaultHost2 = "https://store.apphost.example";
	/**
	 * Unlike the other two bases, videoHost has no separate working copy: the MV methods near the
	 * end read it directly, so this field holds both the debug override and the value used at run
	 * time.
	 */
	public static String videoHost = "https://v.apphost.example";
	/*** 开发环境*/
	static {
		// Static initializers run in source order, so this block sees the release values above and
		// finishes before host and host2 copy them below. If it were moved after those copies,
		// host and host2 would keep the release addresses even in a debug build. isDebug is read
		// once, when Urls is first initialized, so a later change of the flag changes none of
		// these fields.
		if (CBGApplication.isDebug) {
			// In a debug build, MVGetVideoList() returns this address, port included, followed by
			// /app/MVGetVideoList. The release video base is used otherwise.
			videoHost = "http://192.168.13.3:8055";
			defaultHost = "http://test.devhost.example";
			defaultHost2 = "http://store.devhost.example";
		}
	}
	/**
	 * 默认Host
	 */
	public static String host = defaultHost;
	public static String host2 = defaultHost2;
	//获取隐私协议地址
	public static String getPrivacy() {
		return host+"/services/registration";
	}
	/**
	 * 注册接口地址
	 * 
	 * @return
	 */
	public static String registerUrl() {
		return host + "/app/signup";
	}

	/**
	 * 登录接口地址
	 * 
	 * @return
	 */
	public static String loginUrl() {
		return host + "/app/login";
	}

	/**
	 * 修改用户信息
	 * 
	 * @return
	 */
	public static String editInfoUrl() {
		return host + "/app/editinfo";
	}

	/**
	 * 添加邮箱
	 * 
	 * @return
	 */
	public static String addEmailUrl() {
		return host + "/app/addemail";
	}

	/**
	 * 验证邮箱
	 * 
	 * @return
	 */
	public static String toggleEmailUrl() {
		return host + "/app/toggleemail";
	}

	/**
	 * 更改密码
	 * 
	 * @return
	 */
	public static String changPasswordlUrl() {
		return host + "/app/modpwd";
	}

	/**
	 * 获取头像
	 * 
	 * @return
	 */
	public static String avatarUrl(int id) {
		return host.concat("/app/avatar?userId=").concat(String.valueOf(id));
	}

	/**
	 * 获取yd历史
	 * 
	 * @return
	 */
	public static String pointsHistoryUrl() {
		// The method name and the path differ here: pointsHistoryUrl maps to /app/history. Match
		// server endpoints by the path string, not by the method name.
		return host + "/app/history";
	}

	/**
	 * 获取yx历史
	 * 
	 * @return
	 */
	public static String expHistoryUrl() {
		// The path is /app/exphistory, all lowercase. URL paths compare case-sensitively, so the
		// casing must stay exactly as the server expects.
		return host + "/app/exphistory";
	}

	/**
	 * 查询公司
	 * 
	 * @return
	 */
	public static String companySearchUrl() {
		return host + "/app/querycom";
	}

	/**
	 * 加入公司
	 * 
	 * @return
	 */
	public static String joinCompayUrl() {
		return host + "/app/joincom";
	}

	/**
	 * 上传图片
	 * 
	 * @return
	 */
	public static String upimgUrl() {
		return host + "/app/upimg";
	}

	/**
	 * 获取审核列表
	 * 
	 * @return
	 */
	public static String approveListUrl() {
		return host + "/app/getshs";
	}

	/**
	 * 上传审核结果
	 * 
	 * @return
	 */
	public static String uploadApproveUrl() {
		return host + "/app/result";
	}

	/**
	 * 获取加入组织申请列表
	 * 
	 * @return
	 */
	public static String applicationListUrl() {
		return host + "/app/getapplys";
	}

	/**
	 * 获取验证码
	 * 
	 * @return
	 */
	public static String getCodeUrl() {
		// getCodeUrl and the verifyCodeUrl method below both read host. The code request and its
		// check therefore go to the same base in either build, even if host is reassigned between
		// the two calls only when that happens before both.
		return host + "/app/getCode";
	}

	/**
	 * 校验验证码
	 * 
	 * @return
	 */
	public static String verifyCodeUrl() {
		return host + "/app/verifyCode";
	}

	/**
	 * 手机注册
	 * 
	 * @return
	 */
	public static String signUpPhoneUrl() {
		return host + "/app/signUpPhone";
	}

	/**
	 * 搜索化学品
	 * 
	 * @return
	 */
	public static String searchChemicalUrl() {
		return host + "/app/searchChemical";
	}

	/**
	 * 获取化学品详细信息
	 * 
	 * @return
	 */
	public static String getChemicalDetailUrl() {
		return host + "/app/getChemicalDetail";
	}

	/**
	 * 获取公告
	 * 
	 * @return
	 */
	public static String getAnnouncementUrl() {
		return host + "/app/getAnnouncement";
	}

	/**
	 * 获取公告详情
	 * 
	 * @return
	 */
	public static String getAnnouncementDetailApply() {
		// The method name ends in Apply, but the path is /app/getAnnouncementDetail. Any code that
		// searches for the endpoint by name will miss this link unless it searches by path.
		return host + "/app/getAnnouncementDetail";
	}

	/**
	 * 充值订单
	 * 
	 * @return
	 */
	public static String topUpOrderUrl() {
		// The order path /app/topupOrder and the top-up path /app/topup below are distinct
		// endpoints. Both are written with a lowercase u, and because paths compare
		// case-sensitively that spelling must be kept.
		return host + "/app/topupOrder";
	}

	/**
	 * 充值
	 * 
	 * @return
	 */
	public static String topUpUrl() {
		return host + "/app/topup";
	}

	/**
	 * 获取账户资金流水
	 * 
	 * @return
	 */
	public static String getSupplyBeans() {
		return host + "/app/getSupplyBeans";
	}

	/**
	 * 核销二维码
	 * 
	 * @return
	 */
	public static String scantoGetCBGUrl() {
		return host + "/app/scantoGetCBG";
	}

	/**
	 * 用户实名认证
	 * 
	 * @return
	 */
	public static String realNameAuthUrl() {
		return host + "/app/realNameAuth";
	}

	/**
	 * 用户意见反馈
	 * 
	 * @return
	 */
	public static String sendFeedbackUrl() {
		return host + "/app/sendFeedback";
	}

	/**
	 * 获取额度限制
	 * 
	 * @return
	 */
	public static String valueLimitationUrl() {
		return host + "/app/valueLimitation";
	}

	/**
	 * 提交提现申请
	 * 
	 * @return
	 */
	public static String applyCashUrl() {
		return host + "/app/applyCash";
	}

	/**
	 * 上传证件照
	 * 
	 * @return
	 */
	public static String upCardIdUrl() {
		return host + "/app/upCardId";
	}

	/**
	 * 获取邮件内容
	 * 
	 * @return
	 */
	public static String mailTextUrl() {
		return host + "/app/mailText";
	}

	/**
	 * 获取认证信息
	 * 
	 * @return
	 */
	public static String queryAuthStatus() {
		return host + "/app/queryAuthStatus";
	}

	/**
	 * App的下载地址
	 * 
	 * @return
	 */
	public static String appDownloadUrl() {
		return host + "/app/appDownload";
	}

	/**
	 * 离开公司
	 * 
	 * @return
	 */
	public static String leaveCompany() {
		return host + "/app/leaveCompany";
	}

	/**
	 * 取消申请加入公司
	 * 
	 * @return
	 */
	public static String cancelJoinApply() {
		return host + "/app/cancelJoinApply";
	}

	/**
	 * 添加笔记
	 * 
	 * @return
	 */
	public static String addNote() {
		return host + "/app/addNote";
	}

	/**
	 * 获取笔记
	 * 
	 * @return
	 */
	public static String getNotes() {
		return host + "/app/getNotes";
	}

	/**
	 * 修改笔记
	 * 
	 * @return
	 */
	public static String updateNote() {
		return host + "/app/updateNote";
	}

	/**
	 * 删除笔记
	 * 
	 * @return
	 */
	public static String deleteNote() {
		return host + "/app/deleteNote";
	}

	/**
	 * 统一查询笔记
	 * 
	 * @return
	 */
	public static String searchNote() {
		return host + "/app/searchNote";
	}

	/**
	 * 获取通知
	 * 
	 * @return
	 */
	public static String getNotifications() {
		return host + "/app/getNotifications";
	}

	/**
	 * 获取笔记详情
	 * 
	 * @return
	 */
	public static String getNoteDetail() {
		return host + "/app/getNoteDetail";
	}

	/**
	 * 发送笔记
	 * 
	 * @return
	 */
	public static String sendNote() {
		return host + "/app/sendNote";
	}

	public static String synchronousClient() {
		return host + "/app/synchronousClient";
	}

	public static String synchronousServer() {
		return host + "/app/synchronousServer";
	}

	/**
	 * 联系人分组接口
	 * 
	 * @return
	 */
	public static String getContactGroupInfo() {
		return host + "/app/getContactGroupInfo";
	}

	/**
	 * 获取联系人信息
	 * 
	 * @return
	 */
	public static String getContactPersonInfo() {
		return host + "/app/getContactPersonInfo";
	}

	public static String searchContactPerson() {
		return host + "/app/searchContactPerson";
	}

	/**
	 * 添加到购物车
	 * 
	 * @return
	 */
	public static String addToCart() {
		return host + "/app/addToCart";
	}

	/**
	 * 查询购物车内容
	 * 
	 * @return
	 */
	public static String queryCart() {
		return host + "/app/queryCart";
	}

	/**
	 * 搜索供应商商品
	 * 
	 * @return
	 */
	public static String querySupplier() {
		// This is a different endpoint from the getSearchSupplier method further down: this one is
		// /app/querySupplier, that one /app/searchSupplier.
		return host + "/app/querySupplier";
	}

	/**
	 * 快速询单
	 * 
	 * @return
	 */
	public static String quickInquire() {
		return host + "/app/quickInquire";
	}

	/**
	 * 我要询单
	 * 
	 * @return
	 */
	public static String inquire() {
		return host + "/app/inquire";
	}

	/**
	 * 采购单状态操作
	 * 
	 * @return
	 */
	public static String operateInquire() {
		return host + "/app/operateInquire";
	}

	/**
	 * 获取公司成员
	 * 
	 * @return
	 */
	public static String getCompanyUsers() {
		// The path carries a V2 suffix that the method name lacks. Callers keep calling
		// getCompanyUsers(), so switching to another endpoint version is done here without
		// touching them.
		return host + "/app/getCompanyUsersV2";
	}

	/**
	 * 获取询单历史
	 * 
	 * @return
	 */
	public static String getInquireHistory() {
		return host + "/app/getInquireHistory";
	}

	/**
	 * 获取询单消息
	 * 
	 * @return
	 */
	public static String getInquireMsg() {
		return host + "/app/getInquireMsg";
	}

	/**
	 * 回复询单
	 * 
	 * @return
	 */
	public static String replyInquire() {
		return host + "/app/replyInquire";
	}

	/**
	 * 验证邀请人
	 * 
	 * @return
	 */
	public static String verifyInviter() {
		return host + "/app/verifyInviter";
	}

	/**
	 * 获取邀请人
	 * 
	 * @return
	 */
	public static String getInviters() {
		return host + "/app/getInviters";
	}

	/**
	 * 验证手机号是否存在
	 * 
	 * @return
	 */
	public static String isPhoneExist() {
		return host + "/app/isPhoneExist";
	}

	/**
	 * 重置密码
	 * 
	 * @return
	 */
	public static String resetPwd() {
		return host + "/app/resetPwd";
	}

	/**
	 * 订单填写
	 * 
	 * @return
	 */
	public static String beforeOrder() {
		// Ordering steps use the separate paths beforeOrder, newOrder and payOrder on one base. A
		// caller that runs them in sequence keeps one server only if host is not reassigned
		// between those calls.
		return host + "/app/beforeOrder";
	}

	/**
	 * 新增收货地址
	 * 
	 * @return
	 */
	public static String newAddress() {
		// This is the older address endpoint. newAddressV1 and getAddressesV1 further down are
		// separate paths, and both versions stay reachable side by side.
		return host + "/app/newAddress";
	}

	/**
	 * 获取收货地址
	 * 
	 * @return
	 */
	public static String getAddresses() {
		return host + "/app/getAddresses";
	}

	/**
	 * 修改收货地址
	 * 
	 * @return
	 */
	public static String changeAddress() {
		return host + "/app/changeAddress";
	}

	/**
	 * 删除收货地址
	 * 
	 * @return
	 */
	public static String deleteAddress() {
		return host + "/app/deleteAddress";
	}

	/**
	 * 绑定手机
	 * 
	 * @return
	 */
	public static String bindingPhone() {
		return host + "/app/bindingPhone";
	}

	/**
	 * 发送邮箱验证邮件
	 * 
	 * @return
	 */
	public static String sendActiveEmail() {
		return host + "/app/sendActiveEmail";
	}

	/**
	 * 下单接口
	 * 
	 * @return
	 */
	public static String newOrder() {
		return host + "/app/newOrder";
	}

	/**
	 * 支付接口
	 * 
	 * @return
	 */
	public static String payOrder() {
		return host + "/app/payOrder";
	}

	/**
	 * 获取订单列表
	 * 
	 * @return
	 */
	public static String getOrderList() {
		return host + "/app/getOrderList";
	}

	/**
	 * 获取订单详情
	 * 
	 * @return
	 */
	public static String getOrderDetail() {
		return host + "/app/getOrderDetail";
	}

	/**
	 * 订单操作接口
	 * 
	 * @return
	 */
	public static String orderOperate() {
		return host + "/app/orderOperate";
	}

	/**
	 * 获取物流信息
	 * 
	 * @return
	 */
	public static String getLogisticsInfo() {
		return host + "/app/getLogisticsInfo";
	}

	/**
	 * 获取豆现信息
	 * 
	 * @return
	 */
	public static String getBeanCashInfo() {
		return host + "/app/getBeanCashInfo";
	}

	/**
	 * 获取未领取的豆现
	 * 
	 * @return
	 */
	public static String getUnclaimedBeanCash() {
		return host + "/app/getUnclaimedBeanCash";
	}

	/**
	 * 领取豆现
	 * 
	 * @return
	 */
	public static String claimBeanCash() {
		return host + "/app/claimBeanCash";
	}

	/**
	 * 获取yj与kl
	 * 
	 * @return
	 */
	public static String getSeparations() {
		return host + "/app/getSeparations";
	}

	/**
	 * 使用sparate或status获取好友列表
	 * 
	 * @return
	 */
	public static String getFriendList() {
		return host + "/app/getFriendList";
	}

	/**
	 * 搜索用户
	 * 
	 * @return
	 */
	public static String searchUserByName() {
		return host + "/app/searchUserByName";
	}

	/**
	 * 添加好友
	 * 
	 * @return
	 */
	public static String addFriend() {
		return host + "/app/addFriend";
	}

	/**
	 * 获取新的好友请求列表
	 * 
	 * @return
	 */
	public static String getRequestList() {
		return host + "/app/getRequestList";
	}

	/**
	 * 操作请求
	 * 
	 * @return
	 */
	public static String operateRequest() {
		return host + "/app/operateRequest";
	}

	/**
	 * 上传单个实验数据
	 * 
	 * @return
	 */
	public static String machineUpload() {
		// There is one upload address for every single-record upload. The method takes no
		// argument, so any identifier must go in the request body or parameters, not in this URL.
		return host + "/app/machineUpload";
	}

	/**
	 * 获取个人二维码
	 * 
	 * @return
	 */
	public static String getPersonalQRCode() {
		return host + "/app/getPersonalQRCode";
	}

	/**
	 * 是否签过合同
	 * 
	 * @return
	 */
	public static String isSigned() {
		return host + "/app/joincom";
	}

	/**
	 * 添加手机、邮箱
	 * 
	 * @return
	 */
	public static String accountBind() {
		return host + "/app/accountBind";
	}

	/**
	 * 登录时请求sepaBeanAuth接口
	 * 
	 * @return
	 */
	public static String loginSepaBeanAuth() {
		return host + "/app/loginSepaBeanAuth";
	}

	/**
	 * 获取咨询首页Banner数据
	 * 
	 * @return
	 */
	public static String getBanner() {
		return host + "/app/getBanner";
	}

	/**
	 * 首页的接口，（最新）,同时也是搜索的接口
	 * 
	 * @return
	 */
	public static String getRecentNews() {
		return host + "/app/getRecentNews";
	}

	/**
	 * 获取最新资讯分类
	 * 
	 * @return
	 */
	public static String getLabels() {
		return host + "/app/getLabels";
	}

	/**
	 * 获取所有分类
	 * 
	 * @return
	 */
	public static String getAllLabels() {
		return host + "/app/getAllLabels";
	}

	/**
	 * 按分类获取文章
	 * 
	 * @return
	 */
	public static String getNewsByType() {
		return host + "/app/getNewsByType";
	}

	/**
	 * 得到指定文章评论
	 * 
	 * @return
	 */
	public static String getCommentsById() {
		return host + "/app/getCommentsById";
	}

	/**
	 * 添加评论接口
	 * 
	 * @return
	 */
	public static String addComment() {
		return host + "/app/addComment";
	}

	/**
	 * 添加收藏
	 * 
	 * @return
	 */
	public static String addFavourite() {
		return host + "/app/addFavourite";
	}

	/**
	 * 获取话题详情
	 * 
	 * @return
	 */
	public static String getTopicDetail() {
		return host + "/app/getTopicDetail";

	}

	/**
	 * 获取回答页的回答
	 * 
	 * @return
	 */
	public static String getAnswerComments() {
		return host + "/app/getAnswerComments";
	}

	/**
	 * 获取我的Fragment信息
	 * 
	 * @return
	 */
	public static String getHomeInfo() {
		// The path carries a V3 suffix that the method name lacks. Callers of getHomeInfo() keep
		// working when the version in the path is changed here.
		return host + "/app/getHomeInfoV3";
	}

	/**
	 * 添加摘抄
	 * 
	 * @return
	 */
	public static String addCollection() {
		return host + "/app/addCollection";
	}

	/**
	 * 文章标签（添加、删除）
	 * 
	 * @return
	 */
	public static String tagOperate() {
		return host + "/app/tagOperate";
	}

	public static String releaseTopic() {

		return host + "/app/releaseTopic";

	}

	/**
	 * This is a separate endpoint from getRecentNews, even though that method's comment says it
	 * also serves search. This one is /app/searchNews.
	 */
	public static String searchNews() {
		return host + "/app/searchNews";
	}

	/**
	 * 得到自己收藏的文章
	 * 
	 * @return
	 */
	public static String getMyCollections() {
		return host + "/app/getMyCollections";
	}

	/**
	 * 自己的问题
	 * 
	 * @return
	 */
	public static String getMyQuestions() {
		return host + "/app/getMyQuestions";
	}

	/**
	 * 个人的答案
	 * 
	 * @return
	 */
	public static String getMyAnswers() {
		return host + "/app/getMyAnswers";
	}

	/**
	 * 打赏
	 * 
	 * @return
	 */
	public static String rewardArticle() {
		return host + "/app/rewardArticle";
	}

	/**
	 * 打赏记录
	 * 
	 * @return
	 */
	public static String getRewardInfo() {
		return host + "/app/getRewardInfo";
	}

	/**
	 * 别人空间的东西
	 * 
	 * @return
	 */
	public static String getPersonalZoneInfo() {
		return host + "/app/getPersonalZoneInfo";
	}

	/**
	 * 关注
	 * 
	 * @return
	 */
	public static String focusOn() {
		return host + "/app/focusOn";
	}

	/**
	 * 关注和粉丝列表
	 * 
	 * @return
	 */
	public static String getFoucsFanInfo() {
		return host + "/app/getFoucsFanInfo";
	}

	/**
	 * 得到自己的文章
	 * 
	 * @return
	 */
	public static String getMyArticles() {
		return host + "/app/getMyArticles";
	}

	/**
	 * 获取对我的点赞
	 * 
	 * @return
	 */
	public static String getLikeToMe() {
		return host + "/app/getLikeToMe";
	}

	// ========================== 新聊天界面 ==========================

	/**
	 * 获取消息数量
	 * 
	 * @return
	 */
	public static String getNotificationNum() {
		return host + "/app/getNotificationNum";
	}

	/**
	 * 把第一个发送的消息返回一个groupID,userID
	 * 
	 * @return
	 */
	public static String newChatGroup() {
		return host + "/app/newChatGroup";
	}

	/**
	 * 加群
	 * 
	 * @return
	 */
	public static String joinGroup() {
		return host + "/app/joinGroup";
	}

	/**
	 * 退出群组
	 * 
	 * @return
	 */
	public static String quitGroup() {
		return host + "/app/quitGroup";
	}

	/**
	 * 解散群组
	 * 
	 * @return
	 */
	public static String dismissGroup() {
		return host + "/app/dismissGroup";

	}

	/**
	 * 改变群组名字
	 * 
	 * @return
	 */
	public static String changeGroupName() {
		return host + "/app/changeGroupName";

	}

	/**
	 * 获取统一群信息，如果退出当前app再次进入，那么可以通过该接口获取所有群以及群内所有成员缓存到本地
	 * 
	 * @return
	 */
	public static String getServiceGroup() {
		// Reads host on every call. A cache rebuilt after the app restarts comes from whatever
		// base host holds at that moment.
		return host + "/app/getServiceGroup";

	}

	/**
	 * 获取群信息，包括群名称，创建时间，群主名称等用于确认是否在群中
	 * 
	 * @return
	 */
	public static String getGroupInfo() {
		return host + "/app/getGroupInfo";
	}

	/**
	 * 获取分享群的二维码
	 * 
	 * @return
	 */
	public static String getGroupQRCode() {
		return host + "/app/getGroupQRCode";
	}

	/**
	 * 修改群公告
	 * 
	 * @return
	 */
	public static String changeGroupAnnouncement() {
		return host + "/app/changeGroupAnnouncement";
	}

	/**
	 * 上传聊天文件
	 * 
	 * @return
	 */
	public static String uploadFile() {
		// Chat file uploads post to this fixed address. The method takes no file or group
		// argument, so those details must travel in the request itself.
		return host + "/app/uploadFile";
	}

	/**
	 * 转移群主
	 * 
	 * @return
	 */
	public static String transferGroupManagement() {
		return host + "/app/transferGroupManagement";
	}

	/**
	 * 获取举报信息
	 * 
	 * @return
	 */
	public static String getChatReport() {
		return host + "/app/getChatReport";
	}

	/**
	 * 提交单个举报
	 * 
	 * @return
	 */
	public static String chatReport() {
		return host + "/app/chatReport";
	}

	/**
	 * 修改群昵称
	 * 
	 * @return
	 */
	public static String changeGroupNickname() {
		return host + "/app/changeGroupNickname";
	}

	/**
	 * 发红包
	 * 
	 * @return
	 */
	public static String getSendPacket() {
		// The get prefix on this group is not part of the path. getSendPacket yields
		// .../app/sendPacket, getOpenPacket yields .../app/openPacket and getClaimPacket yields
		// .../app/claimPacket.
		return host + "/app/sendPacket";
	}

	/**
	 * 打开红包页面数据
	 * 
	 * @return
	 */
	public static String getOpenPacket() {
		return host + "/app/openPacket";
	}

	/**
	 * 领取红包
	 * 
	 * @return
	 */
	public static String getClaimPacket() {
		return host + "/app/claimPacket";
	}

	/**
	 * 获取个人信息
	 * 
	 * @return
	 */
	public static String getUserInfo() {
		return host + "/app/getUserInfo";
	}

	// ========================== 采购中心 ==========================
	/**
	 * 获取需求列表
	 * 
	 * @return
	 */
	public static String getBeanCartsByType() {
		// Procurement-center methods also use host. Here too the get prefix is dropped in some
		// paths, for example getSearchSupplier maps to /app/searchSupplier.
		return host + "/app/getBeanCartsByType";
	}

	/**
	 * 查询供应商
	 * 
	 * @return
	 */
	public static String getSearchSupplier() {
		return host + "/app/searchSupplier";
	}

	/**
	 * 询单接口
	 * 
	 * @return
	 */
	public static String getEnquire() {
		return host + "/app/enquire";
	}

	/**
	 * 获取豆单详情
	 * 
	 * @return
	 */
	public static String getGetBeanCartDetail() {
		// The doubled Get in the method name comes from the prefix convention. The path itself is
		// /app/getBeanCartDetail, with a single get.
		return host + "/app/getBeanCartDetail";
	}

	/**
	 * 获取所有报价信息
	 * 
	 * @return
	 */
	public static String getGetAllOffers() {
		return host + "/app/getAllOffers";
	}

	/**
	 * 获取豆单相关通知
	 * 
	 * @return
	 */
	public static String getBeanCartNotice() {
		return host + "/app/getBeanCartNotice";
	}

	/**
	 * 修改报价备注
	 * 
	 * @return
	 */
	public static String getQuoteRemark() {
		return host + "/app/quoteRemark";
	}

	/**
	 * 供应商报价
	 * 
	 * @return
	 */
	public static String getOffer() {
		return host + "/app/offer";
	}

	/**
	 * 接受豆单
	 * 
	 * @return
	 */
	public static String getAcceptBeanCart() {
		return host + "/app/acceptBeanCart";
	}

	/**
	 * 供应商邀请
	 * 
	 * @return
	 */
	public static String getInviteSupplier() {
		return host + "/app/inviteSupplier";
	}

	/**
	 * 询单搜索化学品功能
	 * 
	 * @return
	 */
	public static String getChemical() {
		return host + "/app/getChemical";
	}

	/**
	 * 选择报价
	 * 
	 * @return
	 */
	public static String getConfirmQuote() {
		return host + "/app/confirmQuote";
	}

	/**
	 * 询单留言
	 * 
	 * @return
	 */
	public static String getSendText() {
		return host + "/app/sendText";
	}

	/**
	 * 获取我的询单
	 * 
	 * @return
	 */
	public static String getGetEnquire() {
		return host + "/app/getEnquire";
	}

	/**
	 * 获取所有单子
	 * 
	 * @return
	 */
	public static String getAllProcurements() {
		return host + "/app/getAllProcurements";
	}

	/**
	 * 邀请供应商使用CBG
	 * 
	 * @return
	 */
	public static String getInviteSupplierToCBG() {
		return host + "/app/inviteSupplierToCBG";
	}

	/**
	 * 删除豆单
	 * 
	 * @return
	 */
	public static String getDeleteBeanCarts() {
		return host + "/app/deleteBeanCarts";
	}

	/**
	 * 彻底删除豆单
	 * 
	 * @return
	 */
	public static String getAbsoluteDeleteBeanCarts() {
		// This is a separate path from getDeleteBeanCarts above, /app/absoluteDeleteBeanCarts
		// versus /app/deleteBeanCarts. Which operation runs depends only on which method the
		// caller picks.
		return host + "/app/absoluteDeleteBeanCarts";
	}

	/**
	 * 一键全发
	 * 
	 * @return
	 */
	public static String getSendBeanCartToAll() {
		return host + "/app/sendBeanCartToAll";
	}

	/**
	 * 询单扫码登录
	 * 
	 * @return
	 */
	public static String getScanQRCodeToLogin() {
		return host + "/app/scanQRCodeToLogin";
	}

	/**
	 * 上传豆单文件
	 * 
	 * @return
	 */
	public static String getUploadBeanCartFile() {
		return host + "/app/uploadBeanCartFile";
	}

	/**
	 * 搜索即报价
	 * 
	 * @return
	 */
	public static String getOfferList() {
		return host + "/app/getOfferList";
	}

	/**
	 * 获取采购列表角标数字
	 * 
	 * @return
	 */
	public static String getHomeBeanCartInfo() {
		return host + "/app/getHomeBeanCartInfo";
	}

	/**
	 * 恢复豆单
	 * 
	 * @return
	 */
	public static String getRestoreBeanCarts() {
		return host + "/app/restoreBeanCarts";
	}

	/**
	 * 查询询单内容
	 * 
	 * @return
	 */
	public static String getSearchEnquire() {
		return host + "/app/searchEnquire";
	}

	// ========================================采购分享相关===================================//
	/**
	 * 生成项目编号
	 * 
	 * @return
	 */
	public static String getProjectNo() {
		// Enquiry and purchase sharing each have their own project-code path: this one is
		// /app/getProjectNo, and the purchase one below is /app/getPurchaseProjectCode.
		return host + "/app/getProjectNo";
	}

	/**
	 * 获取采购单列表
	 * 
	 * @return
	 */
	public static String getPurchaseList() {
		return host + "/app/getPurchaseList";
	}

	/**
	 * app获取询单项目分享关系
	 * 
	 * @return
	 */
	public static String getProjectShareRelation() {
		return host + "/app/getProjectShareRelation";
	}

	/**
	 * 删除询单项目分享关系
	 * 
	 * @return
	 */
	public static String getDelProjectShareRelation() {
		return host + "/app/delProjectShareRelation";
	}

	/**
	 * 询单分享
	 * 
	 * @return
	 */
	public static String getShareEnquire() {
		return host + "/app/shareEnquire";
	}

	/**
	 * 生成项目编号(采购)
	 * 
	 * @return
	 */
	public static String getPurchaseProjectCode() {
		return host + "/app/getPurchaseProjectCode";
	}

	/**
	 * app获取采购单项目分享关系
	 * 
	 * @return
	 */
	public static String getPurchaseShareRelation() {
		return host + "/app/getPurchaseShareRelation";
	}

	/**
	 * 删除采购项目分享关系
	 * 
	 * @return
	 */
	public static String getDelPurchaseShareRelation() {
		return host + "/app/delPurchaseShareRelation";
	}

	// ===purchase Share
	/**
	 * 采购分享
	 * 
	 * @return
	 */
	public static String getPurchaseShare() {
		return host + "/app/purchaseShare";
	}

	/**
	 * 获取询单详情
	 * 
	 * @return
	 */
	public static String getEnquireDetail() {
		return host + "/app/getEnquireDetail";
	}

	/**
	 * 获取采购单详情
	 * 
	 * @return
	 */
	public static String getPurchaseDetail() {
		return host + "/app/getPurchaseDetail";
	}

	/**
	 * 删除询单
	 * 
	 * @return
	 */
	public static String getDeleteEnquire() {
		return host + "/app/deleteEnquire";
	}

	/**
	 * 删除采购单
	 * 
	 * @return
	 */
	public static String getDelPurchase() {
		return host + "/app/delPurchase";
	}

	/**
	 * 第三方注册
	 */
	public static String thirdPartyRegister() {
		return host + "/app/thirdPartyRegister";
	}

	/**
	 * 第三方登录
	 */
	public static String thirdPartyLogin() {
		return host + "/app/thirdPartyLogin";
	}

	/**
	 * 获取云端sparate
	 * 
	 * @return
	 */
	public static String getCbgUserId() {
		return host + "/app/getCbgUserId";
	}
	public static String isBinded() {
		return host + "/app/isBinded";
	}

	public static String getCompany() {
		return host + "/app/getCompany";
	}

	// ==============================CBG支付升级接口==============================
	/**
	 * 收货地址处理
	 * */
	/* 地址处理新增新加字段的地址处理 */// 对应原来老的接口 newAddress
	public static String newAddressV1() {
		// This V1 path is a separate endpoint from /app/newAddress. Both methods stay available,
		// and the caller's choice of method decides which server handler receives the request.
		return host + "/app/newAddressV1";
	}

	/* 收货地址处理新增新加字段的，查询 */
	public static String getAddressesV1() {
		return host + "/app/getAddressesV1";
	}

	/**
	 * 订单处理
	 * */
	/* 订单取消 */
	public static String orderCancel() {
		// The order-handling paths in this group, from orderCancel to ensureReceive, all read
		// host. A whole order's lifecycle therefore stays on one base unless host is reassigned
		// partway through.
		return host + "/app/orderCancel";
	}

	/* 供应商更新询单价格 */
	public static String updatePrice() {
		return host + "/app/updatePrice";
	}

	/* 供应商发货 */
	public static String shipping() {
		return host + "/app/shipping";
	}

	/* 更新价格之后买家确认 */
	public static String ensurePrice() {
		return host + "/app/ensurePrice";
	}

	/* 用户确认收货 */
	public static String ensureReceive() {
		return host + "/app/ensureReceive";
	}

	/* 查询投诉 */
	public static String queryComment() {
		return host + "/app/queryComment";
	}

	/* 客户投诉 */
	public static String custemerComment() {
		// Both complaint paths are spelled custemer as shown. A URL path must match the server's
		// spelling exactly.
		return host + "/app/custemerComment";
	}

	/* 再次投诉 */
	public static String custemerCommentAgain() {
		return host + "/app/custemerCommentAgain";
	}

	/* 回复投诉 */
	public static String replyComment() {
		return host + "/app/replyComment";
	}

	/* 修改发货方式 */
	public static String setDeliveryType() {
		return host + "/app/setDeliveryType";
	}

	/* 免邮发验证码的url */
	public static String sendCodeToEmail() {
		return host + "/app/sendCodeToEmail";
	}

	/* 校验验证码 */
	public static String checkEmailCode() {
		return host + "/app/checkEmailCode";
	}

	/* 合成生物和减速机 */
	/* 获取合成生物和减速机列表 */
	public static String getSynBeanList() {
		return host + "/app/getSynBeanList";
	}

	/* 合成生物评论列表 */
	public static String getSynBeanComments() {
		return host + "/app/getSynBeanComments";
	}

	/* 购买合成生物 */
	public static String buySynBean() {
		return host + "/app/buySynBean";
	}

	/* 合成生物详情（第一部分） */
	public static String getSynBeanDetailP1() {
		// The detail is split into four paths that differ only in the P1 to P4 suffix. A caller
		// wanting the full detail makes four requests to the same base.
		return host + "/app/getSynBeanDetailP1";
	}

	/* 合成生物详情（第二部分） */
	public static String getSynBeanDetailP2() {
		return host + "/app/getSynBeanDetailP2";
	}

	/* 合成生物详情（第三部分） */
	public static String getSynBeanDetailP3() {
		return host + "/app/getSynBeanDetailP3";
	}

	/* 合成生物详情（第四部分） */
	public static String getSynBeanDetailP4() {
		return host + "/app/getSynBeanDetailP4";
	}

	/**
	 * 得到合成生物和减速机的详情
	 * */
	public static String getProductDetail() {
		return host + "/app/getProductDetail";
	}

	/* 猎头项目 */
	/**
	 * 得到求职列表
	 * */
	public static String getCVList() {
		return host + "/app/getCVList";
	}

	/**
	 * 得到融云中获取token
	 * */
	public static String getRongToken() {
		return host + "/app/getRongToken";
	}

	/**
	 * 求职初始化（获取当的名称、手机、邮箱）
	 * */
	public static String getCurrentUserInfo() {
		return host + "/app/getCurrentUserInfo";
	}

	/**
	 * 根据简历号获取简历详情
	 * */
	public static String getCVDetail() {
		return host + "/app/getCVDetail";
	}

	/**
	 * 工作经历列表
	 * */
	public static String getCVWorkExperience() {
		return host + "/app/getCVWorkExperience";
	}

	/**
	 * 教育经历
	 * */
	public static String getCVEducation() {
		return host + "/app/getCVEducation";
	}

	/**
	 * 项目经历(数据库为项目经验)
	 * */
	public static String getCVProjectExperience() {
		return host + "/app/getCVProjectExperience";
	}

	/**
	 * WeChat pay data for this flow comes from host. The store's own pay-data call,
	 * OSGetWeiXinPayData, uses host2, so the two requests can reach different servers.
	 */
	public static String getWXPayData() {
		return host + "/app/getWXPayData";
	}

	/**
	 * 证书经历
	 * */
	public static String getCVCertification() {
		return host + "/app/getCVCertification";
	}

	/**
	 * 培训经历
	 * */
	public static String getCVTraining() {
		return host + "/app/getCVTraining";
	}

	/**
	 * 语言能力
	 * */
	public static String getCVLanguage() {
		return host + "/app/getCVLanguage";
	}

	/**
	 * 获取合同模板
	 * */
	public static String getContractUrl() {
		return host + "/app/getContractUrl";
	}

	/**
	 * 新建简历
	 */
	public static String newCV() {
		return host + "/app/newCV";
	}

	/**
	 * 删除简历
	 * */
	public static String deleteVC() {
		// The path segment is deleteVC, matching the method name rather than the CV spelling of
		// its neighbours. It has to stay exactly as the server expects.
		return host + "/app/deleteVC";
	}

	/**
	 * 工作经历(新增，修改)
	 * */
	public static String editCVWorkExp() {
		return host + "/app/editCVWorkExp";
	}

	/**
	 * 教育经验(新增，修改)
	 * */
	public static String editCVEducation() {
		return host + "/app/editCVEducation";
	}

	/**
	 * 项目经历(新增，修改)
	 * */
	public static String editCVProject() {
		return host + "/app/editCVProject";
	}

	/**
	 * 证书经历(新增，修改)
	 * */
	public static String editCVCert() {
		return host + "/app/editCVCert";
	}

	/**
	 * 培训经历(新增，修改)
	 * */
	public static String editCVTrain() {
		return host + "/app/editCVTrain";
	}

	/**
	 * 语言能力(新增，修改)
	 * */
	public static String editCVLanguage() {
		return host + "/app/editCVLanguage";
	}

	/**
	 * 新增/修改简历的简介
	 * */
	public static String setCVPublish() {
		return host + "/app/setCVPublish";
	}

	/* 上传图片 */
	public static String upLoadCVImage() {
		return host + "/app/upLoadCVImage";
	}

	/* 统一群中的群信息. */
	public static String getGroupUserInfo() {
		return host + "/app/getGroupUserInfo";
	}

	/** 获取根据id获取最新咨询 */
	public static String getNewsById() {
		return host + "/app/getNewsById";
	}

	/** 获取根据id获取咨询详情 */
	public static String getNewsDetail() {
		return host + "/app/getNewsDetail";
	}

	/** 获取子分类和容器 */
	public static String getColumnInfo() {
		return host + "/app/getColumnInfo";
	}

	/** 溶剂页特色模块内容 */
	public static String getSolventInfo() {
		return host + "/app/getSolventInfo";
	}

	/** 提交发帖信息 */
	public static String submitReportInfo() {
		return host + "/app/submitReportInfo";
	}

	/** 获取所有的发帖及咨询 */
	public static String getAllReportInfo() {
		return host + "/app/getAllReportInfo";
	}

	/** 通过消息分类取最新的消息 */
	public static String getNotificationNewsByType() {
		return host + "/app/getNotificationNewsByType";
	}

	/** 获取系统消息 */
	public static String getNotificationSystem() {
		return host + "/app/getNotificationSystem";
	}

	/** 查询公司是否存在 */
	public static String isCompanyExist() {
		return host + "/app/isCompanyExist";
	}

	/**
	 * 查询即将加入组织的合同是否审核通过。需要传输公司名称
	 */
	public static String isCompanyAudit() {
		return host + "/app/isCompanyAudit";
	}

	/**
	 * 申请加入公司 （对应图文说明里面的 绑定业务合同，申请加入公司 等几个步骤）
	 */
	public static String applyCompany() {
		return host + "/app/applyCompany";
	}

	/**
	 * 单个已读
	 */
	public static String readSystemNotification() {
		return host + "/app/readSystemNotification";
	}

	/**
	 * 删除系统通知
	 */
	public static String deleteNewsById() {
		return host + "/app/deleteNewsById";
	}

	/**
	 * 获取个人发帖和绑定的文章
	 */
	public static String getPersonalArticles() {
		return host + "/app/getPersonalArticles";
	}

	/**
	 * 发表译文
	 */
	public static String publishTranslationArticle() {
		return host + "/app/publishTranslationArticle";
	}
	
	/**
	 * 发表情况预览
	 */
	public static String getPreviewNewsById(){
		return host + "/app/getPreviewNewsById";
	}
	
	/**
	 * 是否在预览状态下
	 */
	public static String checkPublishTranslation() {
		return host + "/app/checkPublishTranslation";
	}

	/**
	 * 职业投递
	 */
	public static String applyJob() {
		return host + "/app/applyJob";
	}

	/**
	 * 获取机器信息
	 * 
	 * @return
	 */
	public static String getMachineInfo() {
		return host + "/app/getMachineInfo";
	}

	public static String getMachineRepairRecord() {
		return host + "/app/getMachineRepairRecord";
	}

	/**
	 * Adding and updating a record use separate paths, /app/addMachineRepairRecord and the update
	 * path below. The caller chooses the operation by choosing the method.
	 */
	public static String addMachineRepairRecord() {
		return host + "/app/addMachineRepairRecord";
	}

	public static String updateMachineRepairRecord() {
		return host + "/app/updateMachineRepairRecord";
	}

	public static String getMyMachineRepairRecord() {
		return host + "/app/getMyMachineRepairRecord";
	}

	/** 获取存证信息 */
	public static String getEvidenceById() {
		return host + "/app/getEvidenceById";
	}

	/** 客户提交存证信息 */
	public static String submitEvidence() {
		return host + "/app/submitEvidence";
	}

	/** 存证支付 */
	public static String payEvidence() {
		return host + "/app/payEvidence";
	}

	/** 接受存证 */
	public static String acceptEvidence() {
		return host + "/app/acceptEvidence";
	}

	/*******************************************商城相关接口*************************************************/
	/* 购物车条目数量 */
	public static String OSCartInfo() {
		return host2 + "/app/OSCartInfo";
	}

	/* 商城首页轮播广告 */
	public static String OSAdverts() {
		return host2 + "/app/OSAdverts";
	}

	/* 当前用户收藏商品 */
	public static String OSGoodsStar() {
		return host2 + "/app/OSGoodsStar";
	}

	/* 商城首页推荐商品 */
	public static String OSHomepageGoods() {
		return host2 + "/app/OSHomepageGoods";
	}

	/* 商城商品分类 */
	public static String OSGetCatalogs() {
		return host2 + "/app/OSGetCatalogs";
	}

	/* 商品详情页商品详情 */
	public static String OSGoodsDetail() {
		return host2 + "/app/OSGoodsDetail";
	}

	/* 筛选框中的信息显示 */
	public static String OSGoodsScreenInfo() {
		return host2 + "/app/OSGoodsScreenInfo";
	}

	/* 商城根据条件显示商品 */
	public static String OSSearchGoods() {
		return host2 + "/app/OSSearchGoods";
	}

	/* 根据商品获取评论数量 */
	public static String OSGoodsCommentCount() {
		return host2 + "/app/OSGoodsCommentCount";
	}

	/* 商品列表页点击评论获取评论内容 */
	public static String OSGoodsComments() {
		return host2 + "/app/OSGoodsComments";
	}

	/* 商城加入购物车 */
	public static String OSAddToCart() {
		return host2 + "/app/OSAddToCart";
	}

	/* 订单列表内容获取 */
	public static String OSOrderInfo() {
		return host2 + "/app/OSOrderInfo";
	}

	/* 商城店铺信息介绍 */
	public static String OSStoreInfo() {
		return host2 + "/app/OSStoreInfo";
	}

	/* 店铺商品 */
	public static String OSStoreHomepageGoods() {
		return host2 + "/app/OSStoreHomepageGoods";
	}

	/* 根据标签获取购物车条目数量 */
	public static String OSGetCartCount() {
		return host2 + "/app/OSGetCartCount";
	}

	/* 从购物车中删除商品 */
	public static String OSDeleteFromCart() {
		return host2 + "/app/OSDeleteFromCart";
	}

	/* 购物车采购已选商品 */
	public static String OSConfirmOrderInfo() {
		return host2 + "/app/OSConfirmOrderInfo";
	}

	/* 取消采购 */
	public static String OSCancelOrders() {
		return host2 + "/app/OSCancelOrders";
	}

	/* 购物车收货地址获取 */
	public static String OSAddressInfo() {
		return host2 + "/app/OSAddressInfo";
	}

	/* 店铺页搜索 */
	public static String OSStoreSearchGoods() {
		return host2 + "/app/OSStoreSearchGoods";
	}

	/* 订单详情中单品邮费的重新获取，散单专用 */
	public static String OScalculateSingleGoods() {
		// The lowercase c after OS is part of the path, /app/OScalculateSingleGoods. It must stay
		// as written because paths compare case-sensitively.
		return host2 + "/app/OScalculateSingleGoods";
	}

	/* 订单详情页的获取 */
	public static String OSOrderDetailInfo() {
		return host2 + "/app/OSOrderDetailInfo";
	}

	/* 提交订单信息 */
	public static String OSSubmitOrders() {
		return host2 + "/app/OSSubmitOrders";
	}

	/* 订单支付信息 */
	public static String OSOrderPayInfo() {
		return host2 + "/app/OSOrderPayInfo";
	}
	
	/** 上传评论图片 */
	public static String uploadCommentImg() {
		// This method has no OS prefix but still reads host2, so it follows the store base and not
		// the main API.
		return host2 + "/app/uploadCommentImg";
	}

	/** 修改商品规格 */
	public static String modifyGoodsSpec() {
		return host2 + "/app/modifyGoodsSpec";
	}

	/** 获取评论细节 */
	public static String OSGetOrderGoodsCommonts() {
		return host2 + "/app/OSGetOrderGoodsCommonts";
	}

	/** 评论商品 */
	public static String OSEvaluateGoods() {
		return host2 + "/app/OSEvaluateGoods";
	}

	/** 追加评论 */
	public static String OSAddEvaluateGoods() {
		return host2 + "/app/OSAddEvaluateGoods";
	}

	/** 确认收货 */
	public static String OSConfirmGoods() {
		return host2 + "/app/OSConfirmGoods";
	}

	/** 获取现金充值账户余额 */
	public static String getCashBalance() {
		return host + "/app/getCashBalance";
	}

	/** 获取现金充值明细 */
	public static String getBalanceDetail() {
		return host + "/app/getBalanceDetail";
	}

	/** 订单支付后刷新订单列表 */
	public static String OSPayOrderRefresh() {
		return host2 + "/app/OSPayOrderRefresh";
	}

	/** 订单微信支付获取微信参数 */
	public static String OSGetWeiXinPayData() {
		return host2 + "/app/OSGetWeiXinPayData";
	}

	/** 订单充值账户支付 */
	public static String OSOrderYuePay() {
		// Paying a store order from the balance goes to host2. Creating and charging a balance
		// order below use host, so a top-up followed by payment spans both bases.
		return host2 + "/app/OSOrderYuePay";
	}

	/** 充值余额订单号生成 */
	public static String createYueOrder() {
		return host + "/app/createYueOrder";
	}

	/** 余额充值 */
	public static String chargeBalance() {
		return host + "/app/chargeBalance";
	}

	/** 获取兑换码的余额 */
	public static String OSGetPayCode() {
		return host2 + "/app/OSGetPayCode";
	}

	/** 获取优惠券（目前是所有的） */
	public static String OSGetAllCoupon() {
		return host2 + "/app/OSGetAllCoupon";
	}

	/** 获取领取的优惠券 */
	public static String OSGetMyCoupon() {
		return host2 + "/app/OSGetMyCoupon";
	}

	/** 单品使用优惠券 */
	public static String OSGetGoodsCoupon() {
		return host2 + "/app/OSGetGoodsCoupon";
	}

	/** 购物车可用优惠券 */
	public static String OSGetCouponForCart() {
		return host2 + "/app/OSGetCouponForCart";
	}

	/** 根据优惠券获取优惠券商品 */
	public static String OSGetGoodsByCoupon() {
		return host2 + "/app/OSGetGoodsByCoupon";
	}

	/** 获取优惠券公告消息 */
	public static String OSGetStoreCoupon() {
		return host2 + "/app/OSGetStoreCoupon";
	}

	/** 领取会员优惠券 */
	public static String OSReceiveCoupon() {
		return host2 + "/app/OSReceiveCoupon";
	}

	// ************** 陕西注册码 start ***************
	/**
	 * 绑定陕西注册码
	 */
	public static String partnerSave() {
		// Binding uses host. The three notification methods after it in this section read host2,
		// so one section spans two bases.
		return host + "/app/partnerSave";
	}

	/**
	 * 查看通知
	 */
	public static String getNotificationOSOrder() {
		return host2 + "/app/getNotificationOSOrder";
	}

	/**
	 * 开始新的获取通知
	 */
	public static String showNotificationOSOrder() {
		return host2 + "/app/showNotificationOSOrder";
	}

	/**
	 * 清除旧的获取通知
	 */
	public static String hiddenNotificationOSOrder() {
		return host2 + "/app/hiddenNotificationOSOrder";
	}

	// ************** 陕西注册码 end ***************
	// ************** 分享赚钱 start ***************
	/**
	 * 开通协议接口
	 */
	public static String openagreement() {
		return host + "/partner/openagreement";
	}

	/**
	 * 首页分享接口
	 */
	public static String cbgPartner() {
		return host + "/partner/cbgPartner";
	}

	/**
	 * 我的收益
	 */
	public static String getMyEarnings() {
		return host + "/app/getMyEarnings";
	}

	/**
	 * 绑定父级id
	 */
	public static String bindingRelation() {
		return host + "/app/bindingRelation";
	}

	/**
	 * 获取我的上级
	 */
	public static String getMyAgent() {
		return host + "/app/getMyAgent";
	}

	/**
	 * 判断是否能绑定上级
	 */
	public static String myCanCarry() {
		return host + "/app/myCanCarry";
	}

	/**
	 * 当前收益订单
	 */
	public static String getEarningsDetail() {
		return host + "/app/getEarningsDetail";
	}

	/**
	 * 代理商的收益
	 */
	public static String getAgentEarnings() {
		return host + "/app/getAgentEarnings";
	}

	/**
	 * 我要提现
	 */
	public static String partnerTakecash() {
		return host + "/app/partnerTakecash";
	}

	// *******拼团相关****/
	/***
	 * 拼团首页
	 */
	public static String OSGroupPurchaseCenterList() {
		return host2 + "/app/OSGroupPurchaseCenterList";
	}

	/***
	 * 拼团详情查询，不作为订单生成的依赖，只作为展示页面
	 */

	public static String OSQueryGroupPurchaseList() {
		return host2 + "/app/OSQueryGroupPurchaseList";
	}
	/***
	 * 订单去支付，检测库存
	 */

	public static String OSOrderToPay() {
		return host2 + "/app/OSOrderToPay";
	}
	/**
	 * 获取详情中配送规则
	 */

	public static String OSDeliverRulesByPriceId() {
		return host2 + "/app/OSDeliverRulesByPriceId";
	}
	
	/**
	 * 供货资讯
	 * */
	public static String getGoodsNews() {
		return host + "/app/getGoodsNews";
	}
	
	/**
	 * 供货专题
	 * */
	public static String getGoodsTopic() {
		return host + "/app/getGoodsTopic";
	}
	
	/* 优惠码验证 */
	public static String OSVerifyConcessionCode() {
		return host2 + "/app/OSVerifyConcessionCode";
	}
	/*代金券验证*/
	public static String OsCheckCouponByVoucherCode() {
		// The path starts with Os, not the OS used by its neighbours. Because paths compare
		// case-sensitively, /app/OsCheckCouponByVoucherCode must keep that exact casing.
		return host2 + "/app/OsCheckCouponByVoucherCode";
	}

	/* 划区限时优惠活动 ,获取商品价格*/
	public static String OSGetRegionPrice() {
		return host2 + "/app/OSGetRegionPrice";
	}
	
	/*是否展示新年活动入口*/
	public static String OSshowNewYearActivity() {
		return host2 + "/app/OSshowNewYearActivity";
	}

	/**
	 * 新增组合商品加入购物车
	 */
	public static String OSAddMulToCart() {
		// Reads host2, so a combined-goods cart addition goes to the same store base as
		// OSAddToCart.
		return host2 +"/app/OSAddMulToCart";
	}
	
	/*********************************退货退款 start**********************************************/
	/**
	 * 上传退货图片
	 */
	public static String uploadRefundImg(){
		return host2 + "/app/uploadRefundImg";
	}
	/**
	 * 申请退货退款
	 */
	public static String OSApplyForRefund(){
		return host2 + "/app/OSApplyForRefund";
	}

	/**
	 * 获取退货历史
	 */
	public static String OSgetReturnHistory(){
		return host2 + "/app/OSgetReturnHistory";
	}
	/**
	 * 获取退款详细数据
	 */
	public static String OSgetRefundDetail(){
		return host2 + "/app/OSgetRefundDetail";
	}
	/**
	 * 申请退货
	 */
	public static String OSreturnGoods(){
		return host2 + "/app/OSreturnGoods";
	}
	/**
	 * 申请退款
	 */
	public static String OSApplyReturnGoods(){
		return host2 + "/app/OSApplyReturnGoods";
	}

	/**
	 * 上传合并单的消息推送
	 */
	public static String uploadSpbLogs(){
		return host + "/app/uploadSpbLogs";
	}

	/**
	 * 解除硬件绑定的操作
	 */
	public static String removeMachine(){
		return host + "/app/removeMachine";
	}
	
	/**
	 * 获取快递列表
	 */
	public static String OSgetDeliveryCom(){
		// Courier list requests read host2 and so move with the store base, not with host.
		return host2 + "/app/OSgetDeliveryCom";
	}
	
	/*********************************退货退款 end**********************************************/

	/**
	 * 获取职业详情
	 */
	public static String getJobInfo() {
		return host + "/app/getJobInfo";
	}

	/**
	 * 获取职业搜索的城市列表
	 */
	public static String getJobCityList() {
		return host + "/app/getJobCityList";
	}

	/**
	 * 职业搜索
	 */
	public static String searchJobInfo() {
		return host + "/app/searchJobInfo";
	}

	/**
	 * 获取职场热搜
	 */
	public static String getHotJobList() {
		return host + "/app/getHotJobList";
	}
	

	/**
	 * media 得到视频列表
	 * @return
	 */
	public static String MVGetVideoList() {
		return videoHost + "/app/MVGetVideoList";
	}

	/**
	 * media 上传分段视频(会有很多个)
	 * @return
	 */
	public static String MVUploadVideo() {
		// Every segment upload posts to this same URL. The method takes no segment index, so the
		// segment order must be carried in each request.
		return videoHost + "/app/MVUploadVideo";
	}

	/**
	 * media 发布视频
	 * @return
	 */
	public static String MVReleaseVideo() {
		// Publishing goes to the same videoHost base as the uploads above. If videoHost changes
		// between uploading and publishing, the two calls reach different servers.
		return videoHost + "/app/MVReleaseVideo";
	}

	/**
	 * media 删除视频
	 * @return
	 */
	public static String MVDeleteVideo() {
		return videoHost + "/app/MVDeleteVideo";
	}
}
