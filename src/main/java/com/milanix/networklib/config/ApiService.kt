package com.milanix.networklib.config

import com.milanix.epwk_lib.model.IndusData
import com.milanix.networklib.bean.AD
import com.milanix.networklib.bean.AnLiCenterBean
import com.milanix.networklib.bean.AppCode
import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BankBean
import com.milanix.networklib.bean.BankNewBean
import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaobeiBean
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import com.milanix.networklib.bean.CaptchaShowBean
import com.milanix.networklib.bean.CardBean
import com.milanix.networklib.bean.CardNewBean
import com.milanix.networklib.bean.CaseInfoBean
import com.milanix.networklib.bean.CaseXqBean
import com.milanix.networklib.bean.ClassSkillBean
import com.milanix.networklib.bean.Cxws
import com.milanix.networklib.bean.CxwsInfo
import com.milanix.networklib.bean.CxwsUpItem
import com.milanix.networklib.bean.DecorationBean
import com.milanix.networklib.bean.DelayBean
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.FastTaskBean
import com.milanix.networklib.bean.FavBean
import com.milanix.networklib.bean.FileBean
import com.milanix.networklib.bean.FinanceBean
import com.milanix.networklib.bean.FqxrBaan
import com.milanix.networklib.bean.FzPayBean
import com.milanix.networklib.bean.GgnlBean
import com.milanix.networklib.bean.GznlXqBean
import com.milanix.networklib.bean.HomePage
import com.milanix.networklib.bean.IfPromBean
import com.milanix.networklib.bean.InvitationPosterInfo
import com.milanix.networklib.bean.JiaoGao1
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.MessageBean
import com.milanix.networklib.bean.MsgHome
import com.milanix.networklib.bean.MsgXq
import com.milanix.networklib.bean.NeedSmsBean
import com.milanix.networklib.bean.NewUserInfo
import com.milanix.networklib.bean.OpenHintBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.OrderInfoBean
import com.milanix.networklib.bean.OrderStatusBean
import com.milanix.networklib.bean.PayPhoneBean
import com.milanix.networklib.bean.PerfectUserInfoGuideBean
import com.milanix.networklib.bean.PersonInfo
import com.milanix.networklib.bean.PubTask
import com.milanix.networklib.bean.RealNameBean
import com.milanix.networklib.bean.RecommendCase
import com.milanix.networklib.bean.RecommendService
import com.milanix.networklib.bean.RenwuType
import com.milanix.networklib.bean.RulesBean
import com.milanix.networklib.bean.SCData
import com.milanix.networklib.bean.SelectCouponData
import com.milanix.networklib.bean.ServiceCommentBean
import com.milanix.networklib.bean.ServiceDocsBean
import com.milanix.networklib.bean.ServiceInfoBean
import com.milanix.networklib.bean.ShopCheck
import com.milanix.networklib.bean.ShopCheck1
import com.milanix.networklib.bean.ShopEvaluationBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import com.milanix.networklib.bean.ShopFileBean
import com.milanix.networklib.bean.ShopInfoBean
import com.milanix.networklib.bean.ShopIntroductionBean
import com.milanix.networklib.bean.ShopStateBean
import com.milanix.networklib.bean.ShowPrice
import com.milanix.networklib.bean.SkillBase
import com.milanix.networklib.bean.SpnlBean
import com.milanix.networklib.bean.SpszListBean
import com.milanix.networklib.bean.SummaryBean
import com.milanix.networklib.bean.SytBean
import com.milanix.networklib.bean.TKKBean
import com.milanix.networklib.bean.TalentServiceBean
import com.milanix.networklib.bean.TaskCheckWorkHandLimitBean
import com.milanix.networklib.bean.TaskConfig
import com.milanix.networklib.bean.TaskDetailContackBean
import com.milanix.networklib.bean.TaskDetailStageInfoBean
import com.milanix.networklib.bean.TaskInfoBean
import com.milanix.networklib.bean.TaskKindBean
import com.milanix.networklib.bean.TaskListBean
import com.milanix.networklib.bean.TaskResultBean
import com.milanix.networklib.bean.TaskUserBean
import com.milanix.networklib.bean.TaxesBean
import com.milanix.networklib.bean.TiXianBean
import com.milanix.networklib.bean.TimeStampBean
import com.milanix.networklib.bean.Tj
import com.milanix.networklib.bean.ToolHome
import com.milanix.networklib.bean.ToolInfo
import com.milanix.networklib.bean.Up
import com.milanix.networklib.bean.UserInfo
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.bean.VerifyCodeBean
import com.milanix.networklib.bean.WdgjListBean
import com.milanix.networklib.bean.WithdrawData
import com.milanix.networklib.bean.YfjeBean
import com.milanix.networklib.bean.YxfwsFmBean
import com.milanix.networklib.bean.YzfwsBean
import com.milanix.networklib.bean.YzfwsXqBean
import com.milanix.networklib.bean.ZYPayBean
import com.milanix.networklib.bean.ZpnlBean
import com.milanix.networklib.bean.ZpnlXqBean
import com.milanix.networklib.bean.ZyfwItemBean
import com.milanix.networklib.bean.ZyfwListBean
import com.milanix.networklib.bean.ZzfwItemBean
import com.milanix.networklib.bean.ZzfwListBean
import com.milanix.networklib.bean.aboutApp
import com.milanix.networklib.bean.gdtj
import com.milanix.networklib.bean.jiaogao
import com.milanix.networklib.bean.taskDetails

import java.util.ArrayList

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

import okhttp3.MultipartBody
import okhttp3.RequestBody

/** 统一管理所有接口定义的 ApiService 接口 */
interface ApiService {

    // ==================== 用户相关接口 ====================

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/login")
    fun loginUser(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/vcodeLogin")
    fun userVcodeLogin(
        @Field("mobile") mobile: String,
        @Field("vcode") vcode: String,
        @Field("from") from: String = "akeymobile"
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 第三方账号绑定用户
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/appwapbindusr")
    fun oauthBindUser(
        @Field("mobile") mobile: String,
        @Field("vcode") vcode: String,
        @Field("oauth_token") oauthToken: String,
        @Field("from") from: String = "akeymobile"
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 用户信息
     */
    @POST("?do=/epwk/v1/user/info")
    fun getUserInfo(): Observable<BaseBean<NewUserInfo>>

    /**
     * 用户资料
     */
    @POST("?do=/epwk/v1/user/profile")
    fun getUserProfile(): Observable<BaseBean<UserInfo>>

    /**
     * 清除等待接洽消息
     */
    @POST("?do=/epwk/v1/task/match/clearWaitContact")
    fun clearWaitContact(): Observable<BaseBean<Void>>

    /**
     * 开通存管银行提示
     */
    @POST("?do=/epwk/v1/user/index/openSuperviseBank")
    fun openSuperviseBank(): Observable<BaseBean<OpenHintBean>>

    /**
     * 提示消息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/noticeMsg")
    fun getNoticeMessage(@Field("type") type: String): Observable<BaseBean<String>>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/index/resetPwd")
    fun resetPassword(
        @Field("oldpwd") oldpwd: String,
        @Field("newpwd") newpwd: String,
        @Field("cfmpwd") cfmpwd: String,
        @Field("isencrypted") isencrypted: String
    ): Observable<BaseBean<Void>>

    /**
     * 验证码修改密码
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/checkcodeupdatepwd")
    fun updatePasswordByCode(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("pwd") pwd: String
    ): Observable<BaseBean<Void>>

    /**
     * 注销账户校验
     */
    @POST("?do=/epwk/v1/user/index/cancellationVerify")
    fun verifyCancellation(): Observable<BaseBean<Void>>

    /**
     * 注销账户
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/index/cancellation")
    fun cancelAccount(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): Observable<BaseBean<Void>>

    /**
     * 基础技能
     */
    @POST("?do=/epwk/v1/skill/render")
    fun getSkillBase(): Observable<BaseBean<SkillBase>>

    /**
     * 行业技能
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/skill/industryApp")
    fun getIndustrySkills(@Field("gid[]") gid: List<String>?): Observable<BaseBean<ClassSkillBean>>

    /**
     * 添加技能
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/skill/add")
    fun addSkills(
        @Field("skill_settle[]") skillSettle: List<String>?,
        @Field("skills") skills: String
    ): Observable<BaseBean<Void>>

    /**
     * 完善资料引导
     */
    @POST("?do=/epwk/v1/user/guide")
    fun getUserGuide(): Observable<BaseBean<List<PerfectUserInfoGuideBean>>>

    /**
     * 开关状态配置
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/index/editstatusconfig")
    fun editStatusConfig(
        @Field("ifopen") ifopen: String,
        @Field("type") type: String
    ): Observable<BaseBean<Void>>

    /**
     * 撮合金额消息
     */
    @POST("?do=/epwk/v1/user/index/matchMoneyMsg")
    fun getMatchMoneyMessage(): Observable<BaseBean<SpszListBean>>

    /**
     * 添加撮合配置
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/index/addmatchconfig")
    fun addMatchConfig(
        @Field("type") type: String,
        @Field("value") value: String
    ): Observable<BaseBean<Void>>

    /**
     * 修改撮合配置
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/index/editmatchconfig")
    fun editMatchConfig(
        @Field("ext_id") extId: String,
        @Field("value") value: String
    ): Observable<BaseBean<Void>>

    /**
     * 删除撮合配置
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/index/deletematchconfig")
    fun deleteMatchConfig(@Field("ext_id") extId: String): Observable<BaseBean<Void>>

    /**
     * 登录配置
     */
    @POST("?do=/epwk/v1/user/loginconfig")
    fun getLoginConfig(): Observable<BaseBean<LoginConfigBean>>

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/oauth/applogin")
    fun loginByOauth(
        @Field("type") type: String,
        @Field("json_info") jsonInfo: String
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 第三方账号绑定或解绑
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/oauth/unbindOrBind")
    fun unbindOrBindOauth(
        @Field("type") type: String,
        @Field("op") op: String,
        @Field("json_info") jsonInfo: String
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/appquicklogin")
    fun loginByPhoneToken(
        @Field("phoneToken") phoneToken: String,
        @Field("phoneOpToken") phoneOpToken: String,
        @Field("phoneOperator") phoneOperator: String
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 实名认证信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/authInfo")
    fun getRealNameAuthInfo(@Field("from_state") fromState: String): Observable<BaseBean<RealNameBean>>

    /**
     * 校验手机号
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/authmobile")
    fun verifyMobile(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): Observable<BaseBean<Void>>

    /**
     * 获取撮合消息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/msg/index/getMatchMsg")
    fun getMatchMessages(
        @Field("page") page: String,
        @Field("page_size") pageSize: String,
        @Field("is_pretime") isPretime: String
    ): Observable<BaseBean<MessageBean>>

    /**
     * 撮合消息数量
     */
    @POST("?do=/epwk/v1/task/match/msgNum")
    fun getMatchMessageCount(): Observable<BaseBean<Int>>

    /**
     * 应用版本
     */
    @POST("?do=/epwk/v1/Newapp/Index/appVersion")
    fun getAppVersion(): Observable<BaseBean<AppCode>>

    /**
     * 任务配置
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/getConf")
    fun getTaskConfig(
        @Field("model_name") modelName: String,
        @Field("coin") coin: String,
        @Field("indus_id") indusId: String,
        @Field("task_cash") taskCash: String,
        @Field("task_cash_coverage") taskCashCoverage: String
    ): Observable<BaseBean<TaskConfig>>

    /**
     * 拒绝任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/Witkey/refuseTask")
    fun refuseTask(@Field("task_id") taskId: String): Observable<BaseBean<Void>>

    /**
     * 预抢单
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/Witkey/preGrabTask")
    fun preGrabTask(@Field("task_id") taskId: String): Observable<BaseBean<Void>>

    /**
     * 置顶消息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/msg/index/getTopMsg")
    fun getTopMessages(
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<MessageBean>>

    // ==================== 首页相关接口 ====================

    /**
     * 首页数据
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Home/Index/homePageApp")
    fun getHomePage(@Field("from_page") fromPage: String): Observable<BaseBean<HomePage>>

    /**
     * 更多推荐
     */
    @POST("?do=/epwk/v1/Newapp/Index/moreRecommend")
    fun getMoreRecommend(): Observable<BaseBean<ArrayList<gdtj>>>

    /**
     * 首页获取行业列表
     */
    @POST("?do=/epwk/v1/Newapp/Index/hostIndustry")
    fun getHostIndustries(): Observable<BaseBean<ArrayList<Tj>>>

    /**
     * 广告组
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/epad/adgroup")
    fun getAdGroup(@Field("type") type: String): Observable<BaseBean<AD>>

    /**
     * 邀请海报
     */
    @POST("?do=/epwk/v1/promoter/haibao")
    fun getInvitationPoster(): Observable<BaseBean<InvitationPosterInfo>>

    // ==================== 任务相关接口 ====================

    /**
     * 搜索接口
     */
    @POST("?do=/epwk/v1/classify/search/")
    fun searchIndustries(): Observable<BaseBean<ArrayList<IndusData>>>

    /**
     * 用户常用分类
     */
    @POST("?do=/epwk/v1/classify/usual")
    fun getUsualIndustries(): Observable<BaseBean<ArrayList<TaskKindBean>>>

    /**
     * 快速发布任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/quickPub")
    fun quickPublishTask(
        @Field("task_id") taskId: String,
        @Field("mobile") mobile: String,
        @Field("vcode") vcode: String,
        @Field("indus_id") indusId: String,
        @Field("ip") ip: String,
        @Field("indus_name") indusName: String
    ): Observable<BaseBean<FastTaskBean>>

    /**
     * 搜索任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/Index/list")
    fun getTaskList(
        @Field("m") m: String,
        @Field("t") t: String,
        @Field("o") o: String,
        @Field("g_id") gId: String,
        @Field("indus_pid") indusPid: String,
        @Field("indus_id") indusId: String,
        @Field("z") z: String,
        @Field("i") i: String,
        @Field("h") h: String,
        @Field("d") d: String,
        @Field("w") w: String,
        @Field("f1") f1: String,
        @Field("f2") f2: String,
        @Field("ts") ts: String,
        @Field("k") k: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<TaskListBean>>

    /**
     * 推荐任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/recommend/task")
    fun getRecommendTasks(
        @Field("g_id") gId: String,
        @Field("indus_id") indusId: String,
        @Field("keyword") keyword: String,
        @Field("task_id") taskId: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<TaskListBean>>

    /**
     * 人才列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/talent/index/list/")
    fun getTalentList(
        @Field("o") o: String,
        @Field("g_id") gId: String,
        @Field("indus_pid") indusPid: String,
        @Field("indus_id") indusId: String,
        @Field("i") i: String,
        @Field("h") h: String,
        @Field("d") d: String,
        @Field("t") t: String,
        @Field("z") z: String,
        @Field("cs") cs: String,
        @Field("k") k: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String,
        @Field("f") f: String = "1"
    ): Observable<BaseBean<TalentServiceBean>>

    /**
     * 发布任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/release/")
    fun releaseTask(
        @Field("task_prize[]") taskPrize: List<Long>?,
        @Field("coupon_id[]") couponId: List<String>?,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseBean<TaskResultBean>>

    /**
     * 是否使用了促销品
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/detail/ifprom")
    fun getTaskPromotion(@Field("task_id") taskId: String): Observable<BaseBean<IfPromBean>>

    /**
     * 任务编辑信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/render/")
    fun getTaskEditInfo(
        @Field("task_draft_id") taskDraftId: String = "",
        @Field("service_id") serviceId: String = "",
        @Field("tuid") tuid: String = "",
        @Field("task_id") taskId: String = "",
        @Field("t_id") tId: String = "",
        @Field("tc") tc: String = ""
    ): Observable<BaseBean<TaskInfoBean>>

    /**
     * 任务用户信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/render/")
    fun getTaskUserInfo(
        @Field("task_draft_id") taskDraftId: String = "",
        @Field("service_id") serviceId: String = "",
        @Field("tuid") tuid: String = "",
        @Field("t_id") tId: String = "",
        @Field("tc") tc: String = ""
    ): Observable<BaseBean<TaskUserBean>>

    /**
     * 结束招标任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/tendEnding")
    fun endTender(
        @Field("task_id") taskId: String,
        @Field("money") money: String,
        @Field("pay_type") payType: String,
        @Field("satisfaction") satisfaction: String,
        @Field("msgCode") msgCode: String
    ): Observable<BaseBean<Void>>

    /**
     * 金额延期信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/delay/")
    fun delayPayment(
        @Field("task_id") taskId: String,
        @Field("delay_cash") delayCash: String,
        @Field("delay_day") delayDay: String
    ): Observable<BaseBean<DelayBean>>

    /**
     * 支付任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/pay")
    fun payTask(@Field("task_id") taskId: String): Observable<BaseBean<TKKBean>>

    /**
     * 任务详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/detail/render")
    fun getTaskDetail(@Field("task_id") taskId: String): Observable<BaseBean<TKKBean>>

    /**
     * 任务阶段信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/detail/stageInfo")
    fun getTaskStageInfo(@Field("task_id") taskId: String): Observable<BaseBean<TaskDetailStageInfoBean>>

    /**
     * 悬赏延期
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/prewardDelay/")
    fun delayReward(
        @Field("task_id") taskId: String,
        @Field("price-input") priceInput: String,
        @Field("delay_day") delayDay: String,
        @Field("delay_count") delayCount: String,
        @Field("adjust-input") adjustInput: String,
        @Field("delay_mode") delayMode: String
    ): Observable<BaseBean<DelayBean>>

    /**
     * 结束悬赏（mreward）
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/mrewardEnding")
    fun endManualReward(
        @Field("task_id") taskId: String,
        @Field("msgCode") msgCode: String
    ): Observable<BaseBean<Void>>

    /**
     * 结束悬赏（sreward）
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/srewardEnding")
    fun endSpecialReward(
        @Field("task_id") taskId: String,
        @Field("msgCode") msgCode: String
    ): Observable<BaseBean<Void>>

    /**
     * 删除任务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/Employer/dropTask")
    fun dropTask(@Field("task_id") taskId: String): Observable<BaseBean<Void>>

    /**
     * 部分付款页面数据
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/Employer/partPayRender")
    fun getPartPayRender(@Field("task_id") taskId: String): Observable<BaseBean<FqxrBaan>>

    /**
     * 选择中标人
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/tendSelectd")
    fun selectTender(
        @Field("task_id") taskId: String,
        @Field("work_id") workId: String
    ): Observable<BaseBean<Void>>

    /**
     * 结束悬赏（preward）
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/prewardEnding")
    fun endPrewardPayment(
        @Field("task_id") taskId: String,
        @Field("msgCode") msgCode: String,
        @Field("work_ids") workIds: String
    ): Observable<BaseBean<Void>>

    /**
     * 是否需要短信验证
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/employer/isNeedSmsVerify")
    fun isNeedSmsVerify(@Field("task_id") taskId: String): Observable<BaseBean<NeedSmsBean>>

    /**
     * 交稿次数限制检查
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/checkWorkHandLimit/")
    fun checkWorkHandLimit(@Field("task_id") taskId: String): Observable<BaseBean<TaskCheckWorkHandLimitBean>>

    /**
     * 投标页面
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/work/handleRender/")
    fun getWorkHandleRender(
        @Field("task_id") taskId: String,
        @Field("work_id") workId: String
    ): Observable<BaseBean<jiaogao>>

    /**
     * 直接投标
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/work/handle/")
    fun handleWork(
        @Field("task_id") taskId: String,
        @Field("work_id") workId: String,
        @Field("work_desc") workDesc: String,
        @Field("work_price") workPrice: String,
        @Field("quote_two") quoteTwo: String,
        @Field("cycle_day") cycleDay: String,
        @Field("province_id") provinceId: String,
        @Field("city_id") cityId: String,
        @Field("area_id") areaId: String,
        @Field("payitems") payitems: String,
        @Field("file_ids") fileIds: String,
        @Field("bename") bename: String,
        @Field("graphics_code") graphicsCode: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<JiaoGao1>>

    /**
     * 交稿增值项价格
     */
    @POST("?do=/epwk/v1/task/witkey/getItemPriceForSubmitwork")
    fun getSubmitWorkPrice(): Observable<BaseBean<ShowPrice>>

    /**
     * 购买诚信服务
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/witkey/buyIntegrity/")
    fun buyIntegrity(
        @Field("xieyi") xieyi: String,
        @Field("carry_out_level") carryOutLevel: String,
        @Field("aftermarket_level") aftermarketLevel: String,
        @Field("original_level") originalLevel: String
    ): Observable<BaseBean<OrderBean>>

    /**
     * 是否需要缴税
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/detail/needTaxes")
    fun getTaxesNeeded(@Field("task_id") taskId: String): Observable<BaseBean<TaxesBean>>

    /**
     * 生成税费订单
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/order/index/createTaxesOrder")
    fun createTaxesOrder(@Field("task_id") taskId: String): Observable<BaseBean<OrderBean>>

    /**
     * 任务联系方式
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/detail/contact")
    fun getTaskContact(@Field("task_id") taskId: String): Observable<BaseBean<TaskDetailContackBean>>

    /**
     * 已发布任务列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/index/pubList")
    fun getPublishedTasks(
        @Field("type") type: String,
        @Field("page") page: String,
        @Field("pageSize") pageSize: String
    ): Observable<BaseBean<PubTask>>

    /**
     * 添加联系记录
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/index/addcontact")
    fun addContact(
        @Field("task_id") taskId: String,
        @Field("mode") mode: String,
        @Field("status") status: String
    ): Observable<BaseBean<Void>>

    /**
     * 任务聚合详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/Detail/polymerize")
    fun getTaskPolymerize(@Field("task_id") taskId: String): Observable<BaseBean<taskDetails>>

    // ==================== 店铺相关接口 ====================

    /**
     * 服务列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/service/list/")
    fun getShopServiceDocs(
        @Field("o") o: String,
        @Field("g_id") gId: String,
        @Field("indus_pid") indusPid: String,
        @Field("indus_id") indusId: String,
        @Field("z") z: String,
        @Field("cs") cs: String,
        @Field("k") k: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<ServiceDocsBean>>

    /**
     * 店铺服务详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/appServiceDetail")
    fun getShopServiceDetail(
        @Field("shop_id") shopId: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<ServiceInfoBean>>

    /**
     * 店铺案例列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/caseList")
    fun getShopCases(
        @Field("shop_id") shopId: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<RecommendCase>>

    /**
     * 店铺服务列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/serviceList")
    fun getShopServiceList(
        @Field("shop_id") shopId: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<RecommendService>>

    /**
     * 店铺详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/mdetail/")
    fun getShopDetail(@Field("shop_id") shopId: String): Observable<BaseBean<ShopInfoBean>>

    /**
     * 店铺评价列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/getMarkList")
    fun getShopEvaluations(
        @Field("shop_id") shopId: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String,
        @Field("type") type: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<ShopEvaluationBean>>

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/favorite/")
    fun favoriteShop(
        @Field("shop_id") shopId: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<FavBean>>

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/unfavor")
    fun unfavoriteShop(
        @Field("shop_id") shopId: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<FavBean>>

    /**
     * 店铺用户信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/userinfo/")
    fun getShopUserInfo(
        @Field("shop_id") shopId: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<FavBean>>

    /**
     * 店铺档案
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/appArchives")
    fun getShopArchives(@Field("shop_id") shopId: String): Observable<BaseBean<ShopFileBean>>

    /**
     * 店铺轮播图
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/getApSlide")
    fun getShopSlide(@Field("shop_id") shopId: String): Observable<BaseBean<DecorationBean>>

    /**
     * 店铺简介
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/getApSlideNot")
    fun getShopIntroduction(@Field("shop_id") shopId: String): Observable<BaseBean<ShopIntroductionBean>>

    /**
     * 保存店铺轮播图
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/saveApSlide")
    fun saveShopSlide(
        @Field("shop_id") shopId: String,
        @Field("s_pic[]") sPic: List<String>,
        @Field("s_id[]") sId: List<String>,
        @Field("s_type[]") sType: List<String>
    ): Observable<BaseBean<DecorationBean>>

    /**
     * 开店状态
     */
    @POST("?do=/epwk/v1/shop/open/state")
    fun getShopOpenState(): Observable<BaseBean<ShopStateBean>>

    /**
     * 开店检查
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/open/openCheck")
    fun checkShopOpen(@Field("shop_type") shopType: String): Observable<BaseBean<ShopCheck>>

    /**
     * 开店页面数据
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/open/render")
    fun renderShopOpen(@Field("type") type: String): Observable<BaseBean<ShopCheck1>>

    /**
     * 店铺升级
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/open/upgrade")
    fun upgradeShop(
        @Field("shop_type") shopType: String,
        @Field("auth_type") authType: String,
        @Field("zone") zone: String,
        @Field("realname") realname: String,
        @Field("id_card") idCard: String,
        @Field("id_pic") idPic: String,
        @Field("leader_zone") leaderZone: String,
        @Field("leader") leader: String,
        @Field("leader_starttime") leaderStarttime: String,
        @Field("id_address") idAddress: String,
        @Field("leader_type") leaderType: String,
        @Field("certificate_expire_type") certificateExpireType: String,
        @Field("end_time") endTime: String,
        @Field("leader_card") leaderCard: String,
        @Field("leader_pic") leaderPic: String,
        @Field("leader_pic_back") leaderPicBack: String,
        @Field("leader_pic_hand") leaderPicHand: String,
        @Field("license_end_time") licenseEndTime: String,
        @Field("vmobile") vmobile: String,
        @Field("vcode") vcode: String,
        @Field("start_time") startTime: String,
        @Field("gender") gender: String,
        @Field("license_expire_type") licenseExpireType: String
    ): Observable<BaseBean<Up>>

    /**
     * 开店
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/open/do")
    fun openShop(
        @Field("shop_name") shopName: String,
        @Field("shop_desc") shopDesc: String,
        @Field("shop_type") shopType: String,
        @Field("prov") prov: String,
        @Field("city") city: String,
        @Field("dist") dist: String,
        @Field("address") address: String
    ): Observable<BaseBean<Void>>

    // ==================== 文件上传接口 ====================

    /**
     * 上传文件
     */
    @Multipart
    @POST("?do=/epwk/v1/upload/do")
    fun uploadFile(
        @Part("file_type") file_type: RequestBody,
        @Part("obj_type") obj_type: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<BaseBean<FileBean>>

    // ==================== 财务相关接口 ====================

    /**
     * 财务搜索
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/finance/list")
    fun getFinanceList(
        @Field("type") type: String,
        @Field("direction") direction: String,
        @Field("timetype") timetype: String,
        @Field("startime") startime: String,
        @Field("endtime") endtime: String,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int,
        @Field("keyword") keyword: String
    ): Observable<BaseBean<FinanceBean>>

    /**
     * 财务筛选类型
     */
    @POST("?do=/epwk/v1/user/finance/getselecttype")
    fun getFinanceTypes(): Observable<BaseBean<CaiwuTypeBean>>

    /**
     * 财务汇总
     */
    @POST("?do=/epwk/v1/user/finance/summary")
    fun getFinanceSummary(): Observable<BaseBean<SummaryBean>>

    /**
     * 转账申请
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/transfer/apply")
    fun applyTransfer(
        @Field("amount") amount: String,
        @Field("remarks") remarks: String
    ): Observable<BaseBean<Void>>

    // ==================== 订单相关接口 ====================

    /**
     * 订单信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/order/Index/getOrderInfo")
    fun getOrderInfo(@Field("order_id") orderId: String): Observable<BaseBean<OrderInfoBean>>

    /**
     * 查询订单状态
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/order/index/queryStatus")
    fun getOrderStatus(@Field("order_id") orderId: String): Observable<BaseBean<OrderStatusBean>>

    // ==================== 支付相关接口 ====================

    /**
     * 收银台信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/cashier/cashier/payRender")
    fun getPayRender(@Field("order_id") orderId: String): Observable<BaseBean<SytBean>>

    /**
     * 商品支付
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/cashier/cashier/createSpOrder")
    fun createSpOrder(
        @Field("order_id") orderId: String,
        @Field("pay_method") payMethod: String
    ): Observable<BaseBean<FzPayBean>>

    /**
     * 余额支付
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/cashier/cashier/createBalancePay")
    fun createBalancePay(
        @Field("vcode") vcode: String,
        @Field("order_id") orderId: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<PayPhoneBean>>

    /**
     * 开始充值
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/cashier/cashier/openRecharge")
    fun openRecharge(
        @Field("order_id") orderId: String,
        @Field("bank_no") bankNo: String,
        @Field("pay_method") payMethod: String,
        @Field("cardType") cardType: String
    ): Observable<BaseBean<ZYPayBean>>

    /**
     * 生成充值单
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/cashier/cashier/createRechargeOrder")
    fun createRechargeOrder(
        @Field("amount") amount: String,
        @Field("acc_type") accType: String
    ): Observable<BaseBean<OrderBean>>

    // ==================== 银行卡相关接口 ====================

    /**
     * 银行卡信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/bankinfo")
    fun getBankInfo(@Field("authBankId") authBankId: String): Observable<BaseBean<BankBean>>

    /**
     * 银行卡列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/listbank")
    fun getBankList(@Field("status") status: String): Observable<BaseBean<List<BankBean>>>

    /**
     * 解除绑定
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/unauthbank")
    fun unbindBank(@Field("authBankId") authBankId: String): Observable<BaseBean<Void>>

    /**
     * 可选银行列表
     */
    @POST("?do=/epwk/v1/user/account/bankselectlist")
    fun getBankSelectList(): Observable<BaseBean<ArrayList<BankNewBean>>>

    /**
     * 添加银行卡
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/authbank")
    fun authBank(
        @Field("realname") realname: String,
        @Field("bank_account") bankAccount: String,
        @Field("bank_name") bankName: String,
        @Field("bank_custom_name") bankCustomName: String,
        @Field("prov") prov: String,
        @Field("city") city: String,
        @Field("dist") dist: String,
        @Field("bank_sub_name") bankSubName: String,
        @Field("mobile") mobile: String,
        @Field("debit_card") debitCard: String,
        @Field("bank_a_id") bankAId: String
    ): Observable<BaseBean<BankAddBean>>

    /**
     * 银行卡打款验证
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/authcash")
    fun authCash(
        @Field("paycash") paycash: String,
        @Field("authBankId") authBankId: String
    ): Observable<BaseBean<BankSendBean>>

    /**
     * 检查银行卡
     */
    @POST("?do=/epwk/v1/user/account/checkCard")
    fun checkCard(): Observable<BaseBean<CardNewBean>>

    /**
     * 是否有默认银行卡
     */
    @POST("?do=/epwk/v1/user/account/ifdefaultcard")
    fun getDefaultCard(): Observable<BaseBean<CardBean>>

    /**
     * 提现手续费
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/wdfeerate")
    fun getWithdrawFeeRate(@Field("money") money: String): Observable<BaseBean<WithdrawData>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/withdraw")
    fun withdraw(
        @Field("money") money: String,
        @Field("authBankId") authBankId: String,
        @Field("code") code: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<TiXianBean>>

    /**
     * 报备信息
     */
    @POST("?do=/epwk/v1/user/account/reportinfo")
    fun getReportInfo(): Observable<BaseBean<BaobeiBean>>

    /**
     * 剩余工具
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/gettoolleft")
    fun getToolLeft(
        @Field("tooltype") tooltype: String,
        @Field("item_code") itemCode: String
    ): Observable<BaseBean<ArrayList<WdgjListBean>>>

    // ==================== 身份验证相关接口 ====================

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/sms/vcode")
    fun getVerifyCode(
        @Field("auth_type") authType: String,
        @Field("mobile") mobile: String,
        @Field("graphics_code") graphicsCode: String,
        @Field("uuid") uuid: String
    ): Observable<BaseBean<VerifyCodeBean>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/sms/sendvericode")
    fun getSendVeriCode(
        @Field("auth_type") authType: String,
        @Field("account") account: String,
        @Field("way") way: String = "mobile"
    ): Observable<BaseBean<VerifyCodeBean>>

    /**
     * 图形验证码
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/captcha/show/")
    fun captchaShow(
        @Field("channel") channel: String,
        @Field("uuid") uuid: String,
        @Field("base64") base64: String = "1"
    ): Observable<BaseBean<CaptchaShowBean>>

    /**
     * 校验手机验证码
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/verificationMobile")
    fun verifyMobileCode(
        @Field("mobile") mobile: String,
        @Field("vcode") vcode: String
    ): Observable<BaseBean<String>>

    /**
     * 注册分账账户
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/splitaccount/reg")
    fun registerSplitAccount(
        @Field("authBankId") authBankId: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<BankSendBean>>

    /**
     * 分账账户发送验证码
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/splitaccount/sendsms/")
    fun sendSplitAccountSms(@Field("bank_a_id") bankAId: String): Observable<BaseBean<BankSendBean>>

    /**
     * 验证分账账户
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/splitaccount/verifyaccount")
    fun verifySplitAccount(
        @Field("authBankId") authBankId: String,
        @Field("oriTransId") oriTransId: String,
        @Field("phoneDynCode") phoneDynCode: String,
        @Field("transAmt") transAmt: String,
        @Field("bank_img") bankImg: String
    ): Observable<BaseBean<BankAddBean>>

    /**
     * 检查打款
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/splitaccount/checkpaid/")
    fun checkBankPaid(
        @Field("bank_a_id") bankAId: String,
        @Field("mobile") mobile: String
    ): Observable<BaseBean<BankSendBean>>

    /**
     * 检查转账
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/splitaccount/checktranfer/")
    fun checkTransfer(@Field("bank_a_id") bankAId: String): Observable<BaseBean<Void>>

    /**
     * 获取返回地址
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/account/getRetUrl/")
    fun getBankReturnUrl(@Field("bank_a_id") bankAId: String): Observable<BaseBean<PayPhoneBean>>

    /**
     * 获取银行卡变更地址
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/splitaccount/getChangeUrl")
    fun getBankChangeUrl(
        @Field("oriTransId") oriTransId: String,
        @Field("authBankId") authBankId: String
    ): Observable<BaseBean<PayPhoneBean>>

    /**
     * 获取设置默认银行卡地址
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/splitaccount/getSetDefaultUrl")
    fun setDefaultBank(@Field("authBankId") authBankId: String): Observable<BaseBean<BankAddBean>>

    // ==================== 消息相关接口 ====================

    /**
     * 消息首页
     */
    @POST("?do=/epwk/v1/msg/index/mobileIndex")
    fun getMessageHome(): Observable<BaseBean<ArrayList<MsgHome>>>

    /**
     * 消息删除
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/msg/index/delMsg")
    fun deleteMessages(@Field("msg_ids[]") msgIds: List<String>): Observable<BaseBean<MessageBean>>

    /**
     * 消息详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/msg/index/msgDetail")
    fun getMessageDetail(
        @Field("msg_id") msgId: String,
        @Field("msg_type") msgType: String
    ): Observable<BaseBean<MsgXq>>

    /**
     * 系统消息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/msg/index/getSysMsg")
    fun getSystemMessages(
        @Field("cf_type") cfType: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String,
        @Field("is_pretime") isPretime: String
    ): Observable<BaseBean<MessageBean>>

    /**
     * 全部已读
     */
    @POST("?do=/epwk/v1/msg/index/readAllMsg")
    fun readAllMessages(): Observable<BaseBean<MessageBean>>

    // ==================== 文章相关接口 ====================

    /**
     * 雇主文章详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Article/Employer/detail")
    fun getEmployerArticleDetail(@Field("art_id") artId: String): Observable<BaseBean<GznlXqBean>>

    /**
     * 雇主文章列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Article/Employer/list")
    fun getEmployerArticles(
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<GgnlBean>>

    /**
     * 封面故事列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Article/Coverstory/list")
    fun getCoverStoryList(
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<YxfwsFmBean>>

    /**
     * 推荐案例详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Shop/Caserecommend/detail")
    fun getCaseRecommendDetail(@Field("case_id") caseId: String): Observable<BaseBean<CaseXqBean>>

    /**
     * 推荐案例列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Shop/Caserecommend/list")
    fun getRecommendCases(
        @Field("from_page") fromPage: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<SpnlBean>>

    /**
     * 威客文章列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Article/Witkey/list")
    fun getWitkeyArticles(
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<YzfwsBean>>

    /**
     * 威客文章详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Article/Witkey/detail")
    fun getWitkeyArticleDetail(@Field("art_id") artId: String): Observable<BaseBean<YzfwsXqBean>>

    /**
     * 案例文章列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Article/anli/list")
    fun getCaseList(
        @Field("from_page") fromPage: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<ZpnlBean>>

    /**
     * 案例文章详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/Article/anli/detail")
    fun getCaseDetail(@Field("art_id") artId: String): Observable<BaseBean<ZpnlXqBean>>

    /**
     * 文章中心
     */
    @POST("?do=/epwk/v1/Article/Index/center")
    fun getArticleCenter(): Observable<BaseBean<AnLiCenterBean>>

    /**
     * 相关文章
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/article/getCateArticle")
    fun getArticlesByCategory(@Field("art_cat_id") artCatId: String): Observable<BaseBean<aboutApp>>

    /**
     * 规则文章
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/article/rules")
    fun getArticleRules(@Field("seo_catname") seoCatname: String): Observable<BaseBean<RulesBean>>

    // ==================== 工具相关接口 ====================

    /**
     * 工具首页
     */
    @POST("?do=/epwk/v1/product/market/home/")
    fun getToolHome(): Observable<BaseBean<ToolHome>>

    /**
     * 工具详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1//product/market/detailv2/")
    fun getToolDetail(@Field("product_id") productId: String): Observable<BaseBean<ToolInfo>>

    /**
     * 工具信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/product/market/infov2/")
    fun getToolInfo(@Field("product_id") productId: String): Observable<BaseBean<ToolInfo>>

    /**
     * 按规格购买产品
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/product/market/buy/")
    fun buyProductWithStandard(
        @Field("payitem") payitem: String,
        @Field("standard") standard: String,
        @Field("buyNum") buyNum: String,
        @Field("product_id") productId: String
    ): Observable<BaseBean<OrderBean>>

    /**
     * 购买产品
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/product/market/buy/")
    fun buyProduct(
        @Field("product_id") productId: String,
        @Field("buyNum") buyNum: String
    ): Observable<BaseBean<String>>

    // ==================== 订单相关接口 ====================

    /**
     * 工具订单分类
     */
    @POST("?do=/epwk/v1/user/order/toolitem")
    fun getToolOrderItems(): Observable<BaseBean<ZzfwItemBean>>

    /**
     * 工具订单列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/order/toollist")
    fun getToolOrderList(
        @Field("parentType") parentType: String,
        @Field("userType") userType: String,
        @Field("status") status: String,
        @Field("page") page: String,
        @Field("pageSize") pageSize: String,
        @Field("timetype") timetype: String
    ): Observable<BaseBean<ZzfwListBean>>

    /**
     * 服务订单分类
     */
    @POST("?do=/epwk/v1/user/order/svcitem")
    fun getServiceOrderItems(): Observable<BaseBean<ArrayList<ZyfwItemBean>>>

    /**
     * 服务订单列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/order/svclist")
    fun getServiceOrderList(
        @Field("product") product: String,
        @Field("indus_id") indusId: String,
        @Field("page") page: String,
        @Field("pageSize") pageSize: String,
        @Field("timetype") timetype: String,
        @Field("status") status: String
    ): Observable<BaseBean<ZyfwListBean>>

    /**
     * 项目支付总额
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/order/sumpayitem")
    fun sumPayItems(@Field("item_codes") itemCodes: String): Observable<BaseBean<YfjeBean>>

    // ==================== 评价与诚信相关接口 ====================

    /**
     * 服务评价辅助信息
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/serviceMarkAssist")
    fun getServiceMarkAssist(
        @Field("shop_id") shopId: String,
        @Field("service_id") serviceId: String
    ): Observable<BaseBean<ServiceCommentBean>>

    /**
     * 评价统计
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/getMarkStatistics")
    fun getShopEvaluationStats(@Field("shop_id") shopId: String): Observable<BaseBean<ShopEvaluationDataBean>>

    /**
     * 申请退款
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/Integrity/applyRefund")
    fun applyRefund(@Field("id") id: String): Observable<BaseBean<Void>>

    // ==================== 其他接口 ====================

    /**
     * 时间戳
     */
    @POST("?do=/epwk/v1/index/time/")
    fun getServerTime(): Observable<BaseBean<TimeStampBean>>

    /**
     * 增值服务列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/valueplus/list")
    fun getExtraServices(
        @Field("model_name") modelName: String,
        @Field("indus_id") indusId: String
    ): Observable<BaseBean<MutableList<ExtraServiceBean>>>

    /**
     * 诚信配置
     */
    @POST("?do=/epwk/v1/user/Integrity/integrityConfig")
    fun getIntegrityConfig(): Observable<BaseBean<Cxws>>

    /**
     * 个人中心
     */
    @POST("?do=/epwk/v1/Newapp/Index/userCenter")
    fun getPersonCenter(): Observable<BaseBean<PersonInfo>>

    /**
     * 用户诚信信息
     */
    @POST("?do=/epwk/v1/user/Integrity/userIntegrityRender")
    fun getUserIntegrity(): Observable<BaseBean<CxwsInfo>>

    /**
     * 诚信升级项
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/Integrity/upgradeRender")
    fun renderIntegrityUpgrade(
        @Field("integ_type") integType: String,
        @Field("is_repair") isRepair: String
    ): Observable<BaseBean<ArrayList<CxwsUpItem>>>

    /**
     * 店铺案例详情
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/shop/appcasedetail")
    fun getShopCaseDetail(
        @Field("shop_id") shopId: String,
        @Field("case_id") caseId: String
    ): Observable<BaseBean<CaseInfoBean>>

    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/user/getFavorite")
    fun getFavorites(
        @Field("type") type: String,
        @Field("task_state") taskState: String,
        @Field("page_index") pageIndex: String,
        @Field("page_size") pageSize: String
    ): Observable<BaseBean<SCData>>

    /**
     * 任务可用优惠券
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/task/mytaskcoupon/")
    fun getTaskCoupons(
        @Field("indus_id") indusId: String,
        @Field("model_name") modelName: String,
        @Field("task_cash_coverage") taskCashCoverage: String,
        @Field("task_cash") taskCash: String,
        @Field("task_id") taskId: String
    ): Observable<BaseBean<List<SelectCouponData>>>

    /**
     * 自选推荐
     */
    @FormUrlEncoded
    @POST("?do=/epwk/v1/NewApp/Index/selfRecommend")
    fun getSelfRecommend(@Field("type") type: String): Observable<BaseBean<ArrayList<RenwuType>>>

}
