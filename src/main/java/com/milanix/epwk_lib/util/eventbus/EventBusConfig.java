/*
 * Integer codes that name kinds of app events, such as login results, album, case and service
 * edits, payment outcomes and update download states. As interface fields they are implicitly
 * public static final, and no two of them share a value.
 */
package com.milanix.epwk_lib.util.eventbus;

public interface EventBusConfig {
    int WXTS = 200;//loginActivity
    int CXWS = 200001;//loginActivity
    int HOME = 201;
    int RZCG = 202;//认证
    int PAY_SUCCESS = 203;//弹窗- 用户开具发票回调
    int USER_INFO_UPDATE = 204;//更新用户信息
    int SELECT_COUPON = 311;//选择优惠券

    //融云
    int LOGIN_SUCCESS_TO_RONG = 1;
    int LOGIN_RONG_FAIL_OF_TOKENINCORRECT = 2;
    int TOKEN_UPDATE = 16;

    int ADD_ALBUM_SUCCESS = 3;
    int EDIT_ALBUM_SUCCESS = 4;
    int DELETE_ALBUM_SUCCESS = 5;
    int ADD_CASE_SUCCESS = 6;
    int EDIT_CASE_SUCCESS = 7;
    int CLOSE_TASK_DETAIL = 12;
    int DELETE_CASE_SUCCESS = 8;
    int MOVE_CASE_SUCCESS = 9;
    int PUBLISH_QUICK_TASK_SUCCESS = 13;
    int ADD_EDIT_SERVICE_SUCCESS = 10;
    int USER_LOGOUT = 20000;//用户登出
    int PAY_FAIL = 112; //支付失败-续费支付
    int WX_PAY_SUCCESS = 111; //支付成功
    int REFRESH_SPEED_DATING_TASK = 110; //刷新列表
    int REFRESH_DESPOIT = 109;//刷新保证金弹窗

    int LOGIN_TO_REFRESH_SPEED_DATING_TASK = 114;  //重新登录刷新守约



    int REFRESH_MATCH_NUM = 113;  //刷新匹配数

    int UPDATE_PROGRESS = 115;  //设置APK下载状态   update.setDownloadStatus--更新apk下载进度
    int UPDATE_CANCEL = 116;  //设置APK下载状态      update.setForceUpdate---不强制更新 取消
    int UPDATE_FORCE_DOWNLOAD_FAIL = 117;  //设置APK下载状态    update.setDownloadStatus -下载失败
    int LOGINOUT_SUCCESS = 118;  //退出成功

    /**
     * The values are not in numeric order, so check the whole list for a clash before adding a
     * code.
     */
    int PUBLISH_TASK_SUCCESS = 11115;  //成功发布任务

}
