/*
 * Gathers string key names and a few integer settings in one holder of public static final fields.
 * Callers match a key by its exact text. If a key's text changes, anything stored or passed under
 * the old text stops matching, even though the constant's name stays the same.
 */
package com.syvivio.emb.domain.enums;

/**
 * 参数类
 */
public class Params {
    /**
     * 消息的类型
     */
    public static final String Type = "type";

    public static final String NOTIFICATION_ACTION = "com.emiaobao.emiaobao.NotificationService";


    /**
     * 用户信息的键
     */
    public static final String userPassword = "userPassword";
    /**
     * These keys use the constant's own spelling as their text, so a rename is only harmless if
     * the value string is left as it is.
     */
    public static final String userPhone = "userPhone";
    public static final String hospatilCode = "hospatilCode";
    public static final String nickName = "nickName";
    public static final String modelType = "modelType";
    public static final String modelName = "modelName";

    /**加密版本号**/
    public static final String ENCRYPTION_VERSION = "encryptionVersion";

    /**
     * accessToken userToken childId为全局变量
     */
    public static final String accessToken = "accessToken";
    public static final String userToken = "userToken";
    public static final String childId = "childId";
    public static final String childId2 = "childId2";
    public static final String PUBLIC_KEY="PUBLIC_KEY";

    /** 推送服务的cid */
    public static final String CLIENTID = "clientid";

    /** 推送服务的信息 */
    public static final String CLIENTINFO = "clientInfo";

    /**
     *  分页
     */
    public static final int PAGER_SIZE = 10;

    /**
     * Alternate page size, twice PAGER_SIZE.
     */
    public static final int PAGER_SIZE2 = 20;

    public static final int DELAY_LIKE = 800;

    /**判断标志位 **/
    public static final String flag = "flag";

    /**疫苗的预约码**/
    public static final String reservationCode="reservationCode";

    /**
     * Here the text differs from the name: CITY stores under "bar_city" and CITYID under
     * "city_id".
     */
    public static final String CITY = "bar_city";
    public static final String CITYID="city_id";

    public static final String SELECT_INDEX = "select_index";

    /**平台**/
    public static final String PLATFORM="platform";

    /**描述：成功登录标识**/
    public static final String loginSuccess="loginSuccess";

    /**描述：引导页缓存控制**/
    public static final String UI_GUIDE="ui_guide";

    /*引导页缓存*/
    public static final String UI_GUIDE2="ui_guide2";

    /*引导页缓存*/
    public static final String UI_GUIDE3="ui_guide3";


    /**文章详情缓存**/
    public static final String ARTICLE_DETAIL_CACHE="article_detail_cache";


    /**用户头像的缓存键**/
    public static final String ASK_MA_USERAVATAR="mauseravatar";
    /**
     * The avatar keys drop the ASK_ prefix and the underscores, so ASK_HOT_USERAVATAR is stored as
     * "hotuseravatar".
     */
    public static final String ASK_HOT_USERAVATAR="hotuseravatar";
    public static final String ASK_DOC_USERAVATAR="docuseravatar";
    public static final String ASK_BITMAP="bitmap";
}
