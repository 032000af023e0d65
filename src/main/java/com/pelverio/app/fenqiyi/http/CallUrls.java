/*
 * Enumerates the server endpoints as paths relative to the shared PFURL base; getUrl joins base
 * and path on each call, so HttpUtils always posts to the current base. Both the static base and
 * each constant's path can be changed at runtime, and since enum constants are singletons, setUrl
 * changes a path for every caller.
 */
package com.pelverio.app.fenqiyi.http;

/**
 *接口管理
 */
public enum CallUrls {
    /**
     * 获取App配置信息
     */
    GETAPPCONFIG("app/getAppConfig"),
    /**
     * 给用户发送验证码
     */
    SENDCAPTCHA("appLogin/sendCaptcha"),
    /**
     * 根据验证码注册用户
     */
    REGISTERUSER("user/appLogin/registerUser"),
    /**
     * 获取首页数据
     */
    GETHOMEDATA("app/getHomeData"),
    /**
     * 获取当前用户认证流程的步骤状态
     */
    GETUSERSTATUS("user/appLogin/getUserStatus"),
    /**
     * 提交用户真实信息
    * */
    USERREAL("user/appLogin/userReal"),
    /**
     * 文件上传格式必须为- form - data
    * */
    UPLOADFILE("file/upload"),
    /**
     * 提交用户身份证照片信息
    * */
    USERREALIDCARD("user/appLogin/userRealIdCard"),
    /**
     * 提交用户身份证信息
    * */
    USERREALINFO("user/appLogin/userRealInfo"),
    /**
     * App获取当前产品详情数据接口
    * */
    GETPRODUCTDETAIL("app/getProductDetail"),
    /**
     *申请贷款的接口
     * */
    USERAPPLYLOAN("app/userApplyLoan"),
    /**
     * App通过订单id，获取订单详情
     * */
    GETUSERORDERDATABYORDERID("app/getUserOrderDataByOrderId"),
    /**
     * 添加用户注册统计接口
    * */
    ADDREGISTERSTATISYIC("user/appLogin/addRegisterStatistic"),
    /**
     * App添加下载信息
     * */
    ADDDOWNLOADINFO("app/addDownloadInfo"),
    /**
     * 获取用户个人信息新接口
    * */
    GETPERSONALINFONEW("app/getPersonalInfoNew"),
    /**
     * 获取用户认证实名信息
    * */
    GETUSERREAL("user/appLogin/getUserReal"),
    /**
     * 获取用户的产品订单列表
    * */
    GETPRODUCTORDERLIST("app/getProductOrderList"),
    /**
     * App添加用户意见反馈
    * */
    ADDFEEDBACK("app/addFeedback"),
    /**
     * 注销账户
    * */
    LOGOFF("user/appLogin/logOff"),
    /**
     * 退出登录
     * */
    LOGOUT("user/appLogin/logOut"),
    ;

    /**
     * Ends with a slash so the relative paths, which have none at the start, join into a full
     * address.
     */
    public static String PFURL="https://loan.example/api/";
    private String url;

    CallUrls(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        // For example, LOGOUT yields the base followed by user/appLogin/logOut; trim drops only
        // outer whitespace.
        return new StringBuffer(PFURL).append(url).toString().trim();
    }

}
