/*
 * Gathers the server endpoint addresses and a few key names as string constants in one place. Each
 * endpoint is written out in full rather than built from URL, so moving to another host means
 * editing every entry. Paths fall under either personal/ or engineer/. Some requests have two
 * constants with the same text, such as the check-code address.
 */
package com.norlelix.worker.constants;

public class Constant {
    /**
     * No other constant in this class refers to this one; each repeats the prefix as literal text.
     */
    public static final String URL = "https://www.worker-api.example/";

    /**
     * 登录接口
     */
    public static final String URI_login = "https://www.worker-api.example/personal/app_engineerLogin";
    /**
     * 获取验证码
     */
    public static final String URI_app_getCheckCode = "https://www.worker-api.example/personal/app_getCheckCode";

    /**
     * 获取个人信息
     */
    public static final String URI_app_getEngineerInfo = "https://www.worker-api.example/personal/app_getEngineerInfo";

    public static final String URI_app_setPayWay = "https://www.worker-api.example/personal/app_setPayWay";

    /**
     * 验证身份证唯一性
     */
    public static final String APP_IDNUMBERUNQUE = "https://www.worker-api.example/personal/app_idNumberUnque";

    /**
     * 提交身份证信息接口
     */
    public static final String URI_app_saveIdcard = "https://www.worker-api.example/personal/app_saveIdcard";

    public static final String URI_app_secCode = "https://www.worker-api.example/personal/app_secCode";

    /**
     * 请求结果码的键名
     */
    public static final String return_code = "return_code";

    /**
     * A plain lowercase string; String.equals is case-sensitive, so "Success" would not match it.
     */
    public static final String SUCCESS = "success";

    /**
     * 忘记密码
     */
    public static final String URI_app_forgetPwd = "https://www.worker-api.example/personal/app_forgetPwd";

    /*
     * 获取验证码
     */
    public static final String GET_CODE_URL = "https://www.worker-api.example/personal/app_getCheckCode";

    /**
     * Points to app_getSign, while GET_APP_SIGN_UTL points to app_sign; the names differ only by
     * APP.
     */
    public static final String GET_SIGN_UTL = "https://www.worker-api.example/personal/app_getSign";
    public static final String GET_APP_SIGN_UTL = "https://www.worker-api.example/personal/app_sign";

    public final static String GET_APP_URL = "https://www.worker-api.example/personal/app_getApp";

    /**
     * Ends in app_joins, while APP_JOIN further down ends in app_join, so the two address
     * different paths.
     */
    public final static String URI_app_join = "https://www.worker-api.example/personal/app_joins";

    public final static String GET_ADDRESS_URL = "https://www.worker-api.example/personal/app_getStreet";

    public static final String APP_INCOMPLETEORDERS = "https://www.worker-api.example/personal/app_incompleteOrders";

    /**
     * 订单改派
     */
    public final static String GET_SENT_URL = "https://www.worker-api.example/personal/app_reassignment";

    public final static String GET_SENDORDER_URL = "https://www.worker-api.example/engineer/app_myReceiveOrderList";

    public static final String APP_INSTALLSAVEHAPPLEN = "https://www.worker-api.example/personal/app_installSaveHappen";

    public static final String URI_app_serviceRule = "https://www.worker-api.example/personal/app_serviceRule";

    //查询该维修订单可选的配件
    public static final String URI_app_toAccesses = "https://www.worker-api.example/engineer/app_toSelectAccessories";

    public static final String URI_APP_SaveAccessoriesInfo = "https://www.worker-api.example/engineer/app_saveAccessoriesInfo";

    public final static String URI_app_orderListByUser = "https://www.worker-api.example/personal/app_orderListByUser";

    public static final String URI_app_savePicture = "https://www.worker-api.example/personal/app_savePicture";

    /**
     * Points to engineer/app_engineerChangeAppointment, whereas URI_app_appointmentOrder points to
     * personal/app_appointmentOrder; only the trailing 2 separates the names.
     */
    public static final String URI_app_appointmentOrder2 = "https://www.worker-api.example/engineer/app_engineerChangeAppointment";

    public static final String URI_app_toSituation = "https://www.worker-api.example/personal/app_toSituation";

    public static final String URI_app_exitLogin = "https://www.worker-api.example/personal/app_exitLogin";

    public static final String URI_app_saveFactauth = "https://www.worker-api.example/personal/app_saveFactauth";

    public static final String URI_app_appointmentOrder = "https://www.worker-api.example/personal/app_appointmentOrder";

    public static final String URI_app_changePwd = "https://www.worker-api.example/personal/app_changePwd";

    public static final String APP_JOIN = "https://www.worker-api.example/personal/app_join";


    //维修工单=======================================================================================================

    public final static String URI_app_engineerOrders = "https://www.worker-api.example/engineer/app_myOrderList/";

    /**
     * URI_app_engineerOrders just above ends in a slash and this entry does not, so appending the
     * same text to each gives differently shaped paths.
     */
    public final static String URI_app_getGrabOrder = "https://www.worker-api.example/engineer/app_myGradOrderList";


    /**
     * Lies under personal/, although the order-list endpoints beside it use engineer/.
     */
    public final static String URI_app_grabOrder = "https://www.worker-api.example/personal/app_grabOrder";

    public static final String URI_cookieToken = "https://www.worker-api.example/personal/cookieToken";

    /**
     * Holds the same text as LoginConstant.cookie_token, so either constant yields the same key.
     */
    public static final String cookie_token = "cookie_token";
}
