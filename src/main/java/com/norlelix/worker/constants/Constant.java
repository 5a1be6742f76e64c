package com.norlelix.worker.constants;

public class Constant {
    public static final String URL = "http://www.worker-api.example/";

    /**
     * 登录接口
     */
    public static final String URI_login = "http://www.worker-api.example/personal/app_engineerLogin";
    /**
     * 获取验证码
     */
    public static final String URI_app_getCheckCode = "http://www.worker-api.example/personal/app_getCheckCode";

    /**
     * 获取个人信息
     */
    public static final String URI_app_getEngineerInfo = "http://www.worker-api.example/personal/app_getEngineerInfo";

    public static final String URI_app_setPayWay = "http://www.worker-api.example/personal/app_setPayWay";

    /**
     * 验证身份证唯一性
     */
    public static final String APP_IDNUMBERUNQUE = "http://www.worker-api.example/personal/app_idNumberUnque";

    /**
     * 提交身份证信息接口
     */
    public static final String URI_app_saveIdcard = "http://www.worker-api.example/personal/app_saveIdcard";

    public static final String URI_app_secCode = "http://www.worker-api.example/personal/app_secCode";

    /**
     * 请求结果码的键名
     */
    public static final String return_code = "return_code";

    public static final String SUCCESS = "success";

    /**
     * 忘记密码
     */
    public static final String URI_app_forgetPwd = "http://www.worker-api.example/personal/app_forgetPwd";

    /*
     * 获取验证码
     */
    public static final String GET_CODE_URL = "http://www.worker-api.example/personal/app_getCheckCode";

    public static final String GET_SIGN_UTL = "http://www.worker-api.example/personal/app_getSign";
    public static final String GET_APP_SIGN_UTL = "http://www.worker-api.example/personal/app_sign";

    public final static String GET_APP_URL = "http://www.worker-api.example/personal/app_getApp";

    public final static String URI_app_join = "http://www.worker-api.example/personal/app_joins";

    public final static String GET_ADDRESS_URL = "http://www.worker-api.example/personal/app_getStreet";

    public static final String APP_INCOMPLETEORDERS = "http://www.worker-api.example/personal/app_incompleteOrders";

    /**
     * 订单改派
     */
    public final static String GET_SENT_URL = "http://www.worker-api.example/personal/app_reassignment";

    public final static String GET_SENDORDER_URL = "http://www.worker-api.example/engineer/app_myReceiveOrderList";

    public static final String APP_INSTALLSAVEHAPPLEN = "http://www.worker-api.example/personal/app_installSaveHappen";

    public static final String URI_app_serviceRule = "http://www.worker-api.example/personal/app_serviceRule";

    //查询该维修订单可选的配件
    public static final String URI_app_toAccesses = "http://www.worker-api.example/engineer/app_toSelectAccessories";

    public static final String URI_APP_SaveAccessoriesInfo = "http://www.worker-api.example/engineer/app_saveAccessoriesInfo";

    public final static String URI_app_orderListByUser = "http://www.worker-api.example/personal/app_orderListByUser";

    public static final String URI_app_savePicture = "http://www.worker-api.example/personal/app_savePicture";

    public static final String URI_app_appointmentOrder2 = "http://www.worker-api.example/engineer/app_engineerChangeAppointment";

    public static final String URI_app_toSituation = "http://www.worker-api.example/personal/app_toSituation";

    public static final String URI_app_exitLogin = "http://www.worker-api.example/personal/app_exitLogin";

    public static final String URI_app_saveFactauth = "http://www.worker-api.example/personal/app_saveFactauth";

    public static final String URI_app_appointmentOrder = "http://www.worker-api.example/personal/app_appointmentOrder";

    public static final String URI_app_changePwd = "http://www.worker-api.example/personal/app_changePwd";

    public static final String APP_JOIN = "http://www.worker-api.example/personal/app_join";


    //维修工单=======================================================================================================

    public final static String URI_app_engineerOrders = "http://www.worker-api.example/engineer/app_myOrderList/";

    public final static String URI_app_getGrabOrder = "http://www.worker-api.example/engineer/app_myGradOrderList";


    public final static String URI_app_grabOrder = "http://www.worker-api.example/personal/app_grabOrder";

    public static final String URI_cookieToken = "http://www.worker-api.example/personal/cookieToken";

    public static final String cookie_token = "cookie_token";
}
