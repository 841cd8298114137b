/*
 * Builds the server endpoint addresses once, when the class initialises, mostly by appending a
 * fixed path to the base address BASE_URL. That base comes from the system property emb.baseUrl,
 * or from the built-in default when the property is unset. The constants are static final strings
 * computed at class initialisation, so the property must be set before anything first touches this
 * class; changing it afterwards has no effect. Each string can be handed directly to a request
 * method such as YmbHttpManager.send as its Url argument.
 */
package com.syvivio.emb.network;

/**
 * 和地址和参数相关的常量类
 *
 */
public final class UrlsParams {

    /**
     * 项目基本地址
     */
    public static final String BASE_URL = System.getProperty("emb.baseUrl", "https://api.babyvaccine.example/");

    /** 第一次启动 校验注册*/
    public static final String SYSTEM_LAUNCHER_REGISTER = BASE_URL + "registerLaunch";
    public static final String SYSTEM_LAUCHER_GETIMAGE = BASE_URL + "getStratPictureList";

    /** 登录 */
    public static final String LOGIN = BASE_URL+"login";
    /**
     * getPublicKey, loginEncry and login are three separate paths. The constants only hold
     * addresses and impose no order of calls between them.
     */
    public static final String LOGIN_GET_PUBLICKEY = BASE_URL + "getPublicKey";
    public static final String LOGIN_RSA = BASE_URL+"loginEncry";
    public static final String LOGIN_FORGETPASSWORD = BASE_URL + "forgetPassword";
    public static final String LOGIN_SETPASSWORD = BASE_URL + "setPassword";
    public static final String LOGIN_MODIFYPASSWORD = BASE_URL + "modifyPassword";
	public static final String LOGIN_AUTOLOGIN = BASE_URL + "autoLogin";

	/** 推送*/
	public static final String USER_GETPUSHACCEPTTIME = BASE_URL + "getPushAcceptTime";
	public static final String USER_UPDATEPUSHACCEPTTIME = BASE_URL + "updatePushAcceptTime";
	
    /** 注册*/
    public static final String REGISTER = BASE_URL+"register";
    public static final String REGISTER_GET_VERFICATIONCODE = BASE_URL+"getRegisterVerificationCode";
    
    /** 首页*/
	public static final String HOME_GETUNREADCOUNT = BASE_URL + "getUnreadCount";
	/**
	 * getUnreadCount and getUnreadMessageCount are distinct paths, so these two constants are not
	 * interchangeable.
	 */
	public static final String HOME_GETUNREADMESSAGECOUNT = BASE_URL + "getUnreadMessageCount";
	public static final String HOME_RECOMMENDED = BASE_URL + "getHomeRecommended";
	/**
	 * getHomeRecommended and getRecommended are different server paths despite the similar
	 * constant names.
	 */
	public static final String HOME_GET_RECOMMENDED = BASE_URL + "getRecommended";//获取推荐内容
	public static final String HOME_GET_RESERVATIONINFO = BASE_URL + "getHomeReservationInfo";//获取首页预约信息

	//预约
	public static final String RESERVATION_GET_INOCULATION = BASE_URL + "getAvailableInoculation";
	public static final String RESERVATION_HOSPITAL_LIST = BASE_URL + "getReservationHospital";
	public static final String RESERVATION_GET_HOSPITAL_DATE = BASE_URL + "getHospitalReservationDate";
	public static final String RESERVATION = BASE_URL + "reservation";
	public static final String RESERVATION_CANCEL = BASE_URL + "cancelReservation";
	public static final String RESERVATION_GET_DETAIL = BASE_URL + "getReservationInfo";
	public static final String RESERVATION_ISRESERVED = BASE_URL + "isReserved";

	/**
	 * The USER_ prefix does not change how the address is built: it uses the same base and sits
	 * with the reservation paths.
	 */
	public static final String USER_GET_RESERVATION_LIST = BASE_URL + "getReservationList";

	/** 用户通用*/
	public static final String USER_GETUSERINFO = BASE_URL + "getUserInfo";
	public static final String USER_UPDATEUSERINFO = BASE_URL + "updateUserInfo";
	public static final String USER_VERSIONUPDATE = BASE_URL + "versionUpdate";
	public static final String USER_DELALLNOTICE = BASE_URL + "delAllNotice";
	public static final String USER_DEL_FAVORITE = BASE_URL + "delFavorite";
	public static final String USER_GETMYMESSAGELIST = BASE_URL+"getMyMessageList";
	public static final String USER_SETALLNOTICEISREAD = BASE_URL + "setAllNoticeIsRead";

	/** 宝宝管理 */
	public static final String CHILD_BINDING_GETCHILD = BASE_URL + "getChild";
	public static final String CHILD_BINDING_CHILD = BASE_URL+"bindingChild";
	public static final String CHILD_ADDCHILD = BASE_URL+"addChild";
	public static final String CHILD_UPDATECHILDINFO = BASE_URL+"updateChildInfo";
	/**
	 * The path getChilds is distinct from the getChild path used by CHILD_BINDING_GETCHILD.
	 */
	public static final String USER_GET_CHILD_LIST = BASE_URL + "getChilds";
	public static final String CHILD_RELATIONCHILD = BASE_URL + "relationChild";
	public static final String CHILD_UPDATERELATION = BASE_URL + "updateRelation";
	public static final String CHILD_DELCHILD = BASE_URL + "delChild";//宝宝解绑
	/**
	 * City lookup shares the base with the child paths; only the path segment differs.
	 */
	public static final String CITY_QUERY_LIST = BASE_URL + "getCityList";//城市查询

	/** 收藏*/
	public static final String USER_GET_FAVORITE_LIST = BASE_URL + "getFavoriteList";
	
	/** 宝宝*/
	public static final String CHILD_GET_CHILDINFO = BASE_URL + "getHomeChildInfo";
	public static final String CHILD_GET_AVAILABLE_BINDINGCHILD = BASE_URL + "getAvailableBindingChild";
	public static final String CHILD_UPLOAD_IMAGE = BASE_URL + "uploadAvatar";
	
	/**
	 * checkCityOpen is a separate path from getCityList, which is used by CITY_QUERY_LIST.
	 */
	public static final String CITY_CANBE_RELATE = BASE_URL + "checkCityOpen";//查询当前城市是否开通绑卡

	/** 工具*/
    public static final String TOOLS_UPLOADFILE = BASE_URL+"uploadFile";

	/** 看*/
	public static final String USER_LOOK_GET_CATEGORY_LIST = BASE_URL + "getLookCategoryList";
	public static final String USER_LOOK_GET_RECOMMENDATION_BANNER = BASE_URL + "getLookCategoryRecommendationBanner";
	public static final String USER_LOOK_GET_ARTICAL_DETAIL = BASE_URL + "getArticleDetail";
	public static final String USER_LOOK_GET_ARTICAL_CATEGORY = BASE_URL + "getArticleByCategoryId";
	/**
	 * Adding a favourite is defined in this group, while removing one is USER_DEL_FAVORITE. Both
	 * are built on the same base.
	 */
	public static final String USER_LOOK_ADD_FAVORITE = BASE_URL + "addFavorite";
	public static final String USER_LOOK_LIKE_ARTICAL = BASE_URL + "like";//喜欢
	public static final String USER_LOOK_CANCE_LIKE_ARTICAL = BASE_URL + "cancelLike";//取消喜欢
	public static final String USER_LOOK_READ_REPLY = BASE_URL + "readReply";
	public static final String GET_ARTICLESHARE_INFO = BASE_URL + "getArticleShareInfo";//获取文章分享的信息
	public static final String SHARE_GET_INFO = BASE_URL + "getShareInfo";//获取分享的信息
	/** 打疫苗*/

	public static final String VACCINE_GETMAYBEINOCULATION = BASE_URL + "getMayBeInoculation";
	/**
	 * Paths are sent exactly as written, including case, so vaccinedetail stays all lowercase
	 * unlike most neighbouring paths.
	 */
	public static final String VACCINE_DETAIL = BASE_URL + "vaccinedetail";
	public static final String VACCINE_CONFIRMINOCULATION = BASE_URL + "confirmInoculation";
	public static final String VACCINE_DELAY = BASE_URL + "delayInoculation";

	public static final String PUSH_GET_NOTIFYINFO = BASE_URL + "getPushInfo";//获取推送消息的信息

	/** 问*/
	public static final String USER_ASK_GET = BASE_URL + "getAskModelList";
	public static final String USER_ASK_MOM_GET_LIST = BASE_URL + "getMomForumList";
	public static final String USER_ASK_MOM_GET_DETAIL = BASE_URL + "getIssueDetail";
	public static final String USER_ASK_MOM_GET_REPLYLIST = BASE_URL + "getReplyList";

	/**
	 * Adds a second segment after getReplyList, giving .../getReplyList/V2.
	 * USER_ASK_MOM_GET_REPLYLIST keeps the plain path, so the caller picks the version by choosing
	 * the constant.
	 */
	public static final String USER_ASK_GETREPLYLIST = BASE_URL + "getReplyList/V2";
	public static final String USER_ASK_DOCTOR_GET_DETAIL = BASE_URL + "getDoctorDetail";
	public static final String USER_ASK_DOCTOR_GET_ISSUELIST = BASE_URL + "getDoctorIssueList";
	public static final String USER_ASK_DOCTOR_GET_LIST = BASE_URL + "getDoctorList";
	public static final String USER_ASK_HOTISSUE_GET_LIST = BASE_URL + "getHotIssueList";
	public static final String USER_ASK_HOTISSUE_GET_DETAIL = "11111" ;
	public static final String USER_ASK_MYISSUE_GET_LIST = BASE_URL + "getMyIssueList";
	public static final String USER_ASK_POST_ISSUE = BASE_URL + "postIssue";
	public static final String USER_ASK_REPLY_ISSUE = BASE_URL + "replyIssue";//问题提交回复

	/**预约接种*/
	public static final String RESERVATIONI_INIT = BASE_URL + "initReservation";

	/** 里程碑*/
	public static final String CHILD_GET_INOCULATION = BASE_URL + "getInoculation";
	public static final String CHILD_GET_INOCULATION_FEEDBACK_DETAIL = BASE_URL + "getInoculationFeedbackDetail";
	public static final String CHILD_UPDATE_INOCULATION_STATUS = BASE_URL + "updateGeneralInoculation";
	public static final String CHILD_SUBMIT_INOCULATION_FEEDBACK = BASE_URL + "inoculationFeedback";
	/**
	 * The path feedback is separate from inoculationFeedback, used by
	 * CHILD_SUBMIT_INOCULATION_FEEDBACK.
	 */
	public static final String CHILD_UPDATE_FEEDBACK = BASE_URL + "feedback";
	public static final String CHILD_SETNOTICEISREAD = BASE_URL+"setNoticeIsRead";
	public static final String CHILD_DELNOTICE = BASE_URL + "delNotice";

	/**
	 * hospitaldetail and hospitalnotice are lowercase, like vaccinedetail, and are appended to the
	 * base unchanged.
	 */
	public static final String CHILD_GET_HOSPITAL_DETAIL = BASE_URL + "hospitaldetail";
	public static final String CHILD_GET_HOSPITAL_NOTICE = BASE_URL + "hospitalnotice";
}
