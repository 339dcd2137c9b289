/*
 * Holds the fixed request addresses the app uses, each built once by appending a relative path to
 * one of two base addresses from Constant. Endpoints that take requests use SERVER_DOMAIN, and
 * pages shown as HTML use HTML_SERVER_DOMAIN. The paths are appended with no separator added, so
 * each base must end with a slash or the joined URLs will be malformed. The class holds no state
 * apart from these strings, so other code only reads them and no call order is required. Changing
 * a base domain in Constant moves every address built from it.
 */
package com.lorlenor.xzb.config;

/**
 * A few entries are easy to misread. OPEN_AUTHIORTY is the HTML base address itself, with no path
 * after it. VIDEODETATLS_VIDEOPLAYRESTSERVICE stops at the service name with no trailing slash, so
 * any suffix joined to it must start with one. GET_VIDEODETAILS_DATA and UPLOAD_HAD_UPLOAD_PLAY
 * both resolve to videoPlayRestService/microPlay. GET_NAVI_HOTVIDEO_TWO and UPLOAD_VEDIO_TYPE_TWO
 * both resolve to searchVideoRestService/queryTwoTypeList, so editing one path leaves its twin
 * unchanged. GET_VERSION_INFO and GET_LASTEST_VERSION use the same method name on different
 * services. GET_HELP_DATA sits under daziboApp/view/, while the other pages sit under view/.
 */
public class UrlConstants {
	/** 帮助中心页面 */
	public static final String GET_HELP_DATA = Constant.HTML_SERVER_DOMAIN + "daziboApp/view/helpCenter.html";
	/** 开启网络权限**/
	public static final String OPEN_AUTHIORTY=Constant.HTML_SERVER_DOMAIN;
	/** 登录 */
	public static final String LOGIN_URL = Constant.SERVER_DOMAIN
			+ "loginRestService/login";
	/** 注册 */
	public static final String REGISTER_URL = Constant.SERVER_DOMAIN
			+ "registerRestService/register";
	/** 注册获取验证码 */
	public static final String REGISTER_GET_SMSCODE_URL = Constant.SERVER_DOMAIN
			+ "registerRestService/registerSms";
	/** 注册协议 */
	public static final String HTML_REGISTER_PROTOCAL = Constant.HTML_SERVER_DOMAIN
			+ "view/registered.html";
	/** 获取微视频信息 */
	public static final String GET_CLOUND_INFO = Constant.SERVER_DOMAIN
			+ "microvedioRestService/queryMicrovedioStorm";
	/** 获取微视频一级分类 */
	public static final String GET_CLOUND_TYPE = Constant.SERVER_DOMAIN
			+ "microvedioRestService/queryMicroVideoTypeOne";
	/** 提交找回密码 */
	public static final String FIND_PWD_URL = Constant.SERVER_DOMAIN
			+ "registerRestService/forgetPwd";
	/** 找回密码获取验证码 */
	public static final String FIND_PWD_GET_SMSCODE_URL = Constant.SERVER_DOMAIN
			+ "registerRestService/forgetPwdSms";
	/** 获取版本信息 */
	public static final String GET_VERSION_INFO = Constant.SERVER_DOMAIN
			+ "appInfoRestService/getLastestAppVersion";
	/** 获取伯币信息 */
	public static final String HTTP_MYCOIN = Constant.SERVER_DOMAIN
			+ "integrationRestService/queryUserAmounts";
	/** 伯币页面请求短信验证码 */
	public static final String HTTP_MYCOIN_GET_SMSCODE = Constant.SERVER_DOMAIN
			+ "integrationRestService/smsSend";
	/** 伯币转出 */
	public static final String HTTP_MYCOIN_TRANSFER_HXQB = Constant.SERVER_DOMAIN
			+ "integrationRestService/transferToHxqb";
	/** 如何获得伯币 */
	public static final String HTML_HOW_TO_GET_COIN = Constant.HTML_SERVER_DOMAIN
			+ "view/bobiIntroduction.html";
	/** 查询粉丝 */
	public static final String QUERYFANSBYPAGE = Constant.SERVER_DOMAIN
			+ "userRestService/queryFansByPage";
	/** 我的历史记录 */
	public static final String QUERYHISTORYLIST = Constant.SERVER_DOMAIN
			+ "watchhistoryRestService/queryHistoryList";
	/** 清空 我的浏览 */
	public static final String DELETEWATCHHISTORY = Constant.SERVER_DOMAIN
			+ "watchhistoryRestService/deleteWatchhistory";
	/** 查询 用户收藏 */
	public static final String QUERYCOLLECTIONBYUSERID = Constant.SERVER_DOMAIN
			+ "collectionRestService/queryCollectionByUserId";
	/** 删除 更多收藏 */
	public static final String DELETECOLLECTIONBYVIDEOID = Constant.SERVER_DOMAIN
			+ "collectionRestService/deleteCollectionById";
	/** 用户信息【 我的资料】 */
	public static final String USERINFO = Constant.SERVER_DOMAIN
			+ "loginRestService/userInfo";
	/** 保存--【 我的资料】 */
	public static final String UPDATEUSERINFO = Constant.SERVER_DOMAIN
			+ "registerRestService/updateUserInfo";
	/** 上传用户头像--【 我的资料】 */
	public static final String UPDATEUSERIMAGEHEAD = Constant.SERVER_DOMAIN
			+ "loginRestService/updateUserPic";
	/** 首页数据 */
	public static final String GET_HOME_DATA = Constant.SERVER_DOMAIN
			+ "vedioHomeRestService/getIndex";
	/** 伯币排行 */
	public static final String GET_BOBI_RANKING = Constant.SERVER_DOMAIN
			+ "integrationRestService/queryUserIntegration";
	/** 视频详情数据 */
	public static final String GET_VIDEODETAILS_DATA = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/microPlay";
	/** 一级评论列表 */
	public static final String GET_VIDEODETAILS_COMMENTLIST = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/selectCommentt";
	/** 观看点播点播记录 */
	public static final String VIDEODETAILS_PLAY_RECORD = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/userChickVideoHistory";
	/** 点播 */
	public static final String VIDEODETAILS_DIANBOVEDIO = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/dianBoVedio";
	/** 广告点播 */
	public static final String VIDEODETAILS_GUANGAODIANBO = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/guanGaoDianBo";
	/** 点赞 */
	public static final String VIDEODETAILS_PRAISESVEDIO = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/praisesVedio";
	/** 取消点赞 */
	public static final String VIDEODETAILS_CANCELPRAISESVEDIO = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/cancelPraisesVedio";
	/** 查询用户对当前视频是否已经点赞 */
	public static final String VIDEODETATLS_USERPRAISE = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/userPraise";
	/** 取消对评论的点赞 */
	public static final String VIDEODETAILS_CANCALCOMMENTTPRAISE = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/cancalCommenttPraise";
	/** 视频播放接口 */
	public static final String VIDEODETATLS_VIDEOPLAYRESTSERVICE = Constant.SERVER_DOMAIN
			+ "videoPlayRestService";
	/** 二级评论列表 */
	public static final String GET_VIDEODETAILS_REPLAYCOMMENT = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/replayCommentt";
	/** 一级评论接口 */
	public static final String GET_VIDEODETAILS_POSTCOMMENT = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/insertCommentt";
	/** 联想搜索接口 */
	public static final String GET_SEARCH_LENOVOCONDITIONLIST = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/getLenovoConditionList";
	/** 搜索视频结果 */
	public static final String GET_SEARCH_LIKEANDHOTLIST = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/getLikeAndHotList";
	/** 获取弹出搜索分类接口 */
	public static final String GET_SEARCH_QUERYSONLIST = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/querySonList";
	/** 搜索推荐列表 */
	public static final String GET_SEARCH_RECOMMENDLIST = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/queryHotListT";
	/** 关注视频作者,关注用户 */
	public static final String SAVE_USER_ATTENTION = Constant.SERVER_DOMAIN
			+ "userRestService/saveUserAttention";
	/** 取消关注视频作者,取消关注用户 */
	public static final String CANCEL_USER_ATTENTION = Constant.SERVER_DOMAIN
			+ "userRestService/cancelUserAttention";
	/** 收藏视频 */
	public static final String COLLECT_VIDEO = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/collectVideo";
	/** 常见问题及意见反馈接口 */
	public static final String GET_QUESTION_DATA = Constant.SERVER_DOMAIN
			+ "accountRestService/addFeedBack";
	/** 分类热门的热门视频 */
	public static final String GET_NAVI_HOTVIDEO = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/queryHotList";
	/** 二级分类中的分类请求 */
	public static final String GET_NAVI_HOTVIDEO_TWO = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/queryTwoTypeList";
	/** 某个二级分类中的视频列表 */
	public static final String GET_NAVI_HOTVIDEO_TWOLIST = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/queryListByTypeTwo";
	/** 我的订阅 */
	public static final String GET_NEW_CRIBE = Constant.SERVER_DOMAIN
			+ "userRestService/queryAttentionAndVideoByUserId";
	/** 订阅的作者数量同互粉作者 */
	public static final String GET_NEW_CRIBER = Constant.SERVER_DOMAIN
			+ "userRestService/queryAttentionByUserId";
	/** 获取被订阅作者，被关注用户信息详情 */
	public static final String GET_CRIBER_DETAIL = Constant.SERVER_DOMAIN
			+ "userRestService/getUserZoneInfo";
	/** 获取系统消息 */
	public static final String GET_MESSAGE_DATA = Constant.SERVER_DOMAIN
			+ "accountRestService/querySystemMessage";
	/** 获取排名介绍网页 */
	public static final String GET_RANKING_DATA = Constant.HTML_SERVER_DOMAIN
			+ "view/gradeIntroduction.html";
	/** 上传视频到服务器接口 */
	public static final String UPLOAD_VEDIO = Constant.SERVER_DOMAIN
			+ "uploadVideoRestService/uploadVideoInfo";
	/** 分类接口，获取一级视频分类 */
	public static final String UPLOAD_VEDIO_TYPE_ONE = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/queryTypeOneList";
	/** 分类接口,获取二级视频分类 */
	public static final String UPLOAD_VEDIO_TYPE_TWO = Constant.SERVER_DOMAIN
			+ "searchVideoRestService/queryTwoTypeList";
	/** 获取上传视频路径的token值 */
	public static final String UPLOAD_VEDIO_TOKEN = Constant.SERVER_DOMAIN
			+ "uploadVideoRestService/getUploadToken";
	/** 获取上传视频路径的key值 */
	public static final String UPLOAD_VEDIO_KEY = Constant.SERVER_DOMAIN
			+ "uploadVideoRestService/getVideoKey";
	/** 我的已传视频列表 */
	public static final String UPLOAD_HAD_UPLOAD_LIST = Constant.SERVER_DOMAIN
			+ "userRestService/getMyVideoInfo";
	/** 我的已传视频列表数量 */
	public static final String UPLOAD_HAD_UPLOAD_SIZE = Constant.SERVER_DOMAIN
			+ "uploadVideoRestService/checkVideoCount";
	/** 上次上传视频列表中视频的播放次数和顶的次数 */
	public static final String UPLOAD_HAD_UPLOAD_PLAY = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/microPlay";
	/** 删除自己已上传的视频 */
	public static final String UPLOAD_DELETE_VIDEO = Constant.SERVER_DOMAIN
			+ "userRestService/deleteMyvideoInfo";
	/** 获取点播记录 */
	public static final String GET_PLAYRECORD_DATA = Constant.SERVER_DOMAIN
			+ "loginRestService/my";
	/** 获取最新版本 */
	public static final String GET_LASTEST_VERSION = Constant.SERVER_DOMAIN
			+ "loginRestService/getLastestAppVersion";
	/** 退出登录 */
	public static final String LOGIN_OUT = Constant.SERVER_DOMAIN
			+ "loginRestService/loginOut";
	/** 分享视频 */
	public static final String SHOW_VIDEO = Constant.SERVER_DOMAIN
			+ "videoPlayRestService/shareVedio";
	/** 查询是否有新红包 */
	public static final String HAS_RED_PACKET = Constant.SERVER_DOMAIN + "packetRestService/popUpRedpacket";
	/** 移除红包数据 */
	public static final String REMOVE_RED_POCKET = Constant.SERVER_DOMAIN + "packetRestService/closeRedpacket";
	/** 查询直播间是否有红包活动*/
	public static final String HAVE_RED_PACKET_ACTIVITY = Constant.SERVER_DOMAIN + "packetRestService/redPacketStatus";
	
}
