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

import n.a0.d
import n.a0.e_2
import n.a0.l_2
import n.a0.o
import n.a0.q

import okhttp3.MultipartBody
import okhttp3.RequestBody

/** 统一管理所有接口定义的 ApiService 接口 */
interface ApiService {

    // ==================== 用户相关接口 ====================

    /**
     * 用户登录
     */
    @e_2
    @o("?do=/epwk/v1/user/login")
    fun loginUser(
        @n.a0.c("username") username: String,
        @n.a0.c("password") password: String,
        @n.a0.c("code") code: String,
        @n.a0.c("uuid") uuid: String
    ): j.a.a.b.e_2<BaseBean<UserLoginBean>>

    /**
     * 验证码登录
     */
    @e_2
    @o("?do=/epwk/v1/user/vcodeLogin")
    fun userVcodeLogin(
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("vcode") vcode: String,
        @n.a0.c("from") from: String = "akeymobile"
    ): j.a.a.b.e_2<BaseBean<UserLoginBean>>

    /**
     * 第三方账号绑定用户
     */
    @e_2
    @o("?do=/epwk/v1/user/appwapbindusr")
    fun oauthBindUser(
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("vcode") vcode: String,
        @n.a0.c("oauth_token") oauthToken: String,
        @n.a0.c("from") from: String = "akeymobile"
    ): j.a.a.b.e_2<BaseBean<UserLoginBean>>

    /**
     * 用户信息
     */
    @o("?do=/epwk/v1/user/info")
    fun getUserInfo(): j.a.a.b.e_2<BaseBean<NewUserInfo>>

    /**
     * 用户资料
     */
    @o("?do=/epwk/v1/user/profile")
    fun getUserProfile(): j.a.a.b.e_2<BaseBean<UserInfo>>

    /**
     * 清除等待接洽消息
     */
    @o("?do=/epwk/v1/task/match/clearWaitContact")
    fun clearWaitContact(): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 开通存管银行提示
     */
    @o("?do=/epwk/v1/user/index/openSuperviseBank")
    fun openSuperviseBank(): j.a.a.b.e_2<BaseBean<OpenHintBean>>

    /**
     * 提示消息
     */
    @e_2
    @o("?do=/epwk/v1/user/account/noticeMsg")
    fun getNoticeMessage(@n.a0.c("type") type: String): j.a.a.b.e_2<BaseBean<String>>

    /**
     * 修改密码
     */
    @e_2
    @o("?do=/epwk/v1/user/index/resetPwd")
    fun resetPassword(
        @n.a0.c("oldpwd") oldpwd: String,
        @n.a0.c("newpwd") newpwd: String,
        @n.a0.c("cfmpwd") cfmpwd: String,
        @n.a0.c("isencrypted") isencrypted: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 验证码修改密码
     */
    @e_2
    @o("?do=/epwk/v1/user/checkcodeupdatepwd")
    fun updatePasswordByCode(
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("code") code: String,
        @n.a0.c("pwd") pwd: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 注销账户校验
     */
    @o("?do=/epwk/v1/user/index/cancellationVerify")
    fun verifyCancellation(): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 注销账户
     */
    @e_2
    @o("?do=/epwk/v1/user/index/cancellation")
    fun cancelAccount(
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("code") code: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 基础技能
     */
    @o("?do=/epwk/v1/skill/render")
    fun getSkillBase(): j.a.a.b.e_2<BaseBean<SkillBase>>

    /**
     * 行业技能
     */
    @e_2
    @o("?do=/epwk/v1/skill/industryApp")
    fun getIndustrySkills(@n.a0.c("gid[]") gid: List<String>): j.a.a.b.e_2<BaseBean<ClassSkillBean>>

    /**
     * 添加技能
     */
    @e_2
    @o("?do=/epwk/v1/skill/add")
    fun addSkills(
        @n.a0.c("skill_settle[]") skillSettle: List<String>,
        @n.a0.c("skills") skills: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 完善资料引导
     */
    @o("?do=/epwk/v1/user/guide")
    fun getUserGuide(): j.a.a.b.e_2<BaseBean<List<PerfectUserInfoGuideBean>>>

    /**
     * 开关状态配置
     */
    @e_2
    @o("?do=/epwk/v1/user/index/editstatusconfig")
    fun editStatusConfig(
        @n.a0.c("ifopen") ifopen: String,
        @n.a0.c("type") type: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 撮合金额消息
     */
    @o("?do=/epwk/v1/user/index/matchMoneyMsg")
    fun getMatchMoneyMessage(): j.a.a.b.e_2<BaseBean<SpszListBean>>

    /**
     * 添加撮合配置
     */
    @e_2
    @o("?do=/epwk/v1/user/index/addmatchconfig")
    fun addMatchConfig(
        @n.a0.c("type") type: String,
        @n.a0.c("value") value: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 修改撮合配置
     */
    @e_2
    @o("?do=/epwk/v1/user/index/editmatchconfig")
    fun editMatchConfig(
        @n.a0.c("ext_id") extId: String,
        @n.a0.c("value") value: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 删除撮合配置
     */
    @e_2
    @o("?do=/epwk/v1/user/index/deletematchconfig")
    fun deleteMatchConfig(@n.a0.c("ext_id") extId: String): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 登录配置
     */
    @o("?do=/epwk/v1/user/loginconfig")
    fun getLoginConfig(): j.a.a.b.e_2<BaseBean<LoginConfigBean>>

    /**
     * 第三方登录
     */
    @e_2
    @o("?do=/epwk/v1/oauth/applogin")
    fun loginByOauth(
        @n.a0.c("type") type: String,
        @n.a0.c("json_info") jsonInfo: String
    ): j.a.a.b.e_2<BaseBean<UserLoginBean>>

    /**
     * 第三方账号绑定或解绑
     */
    @e_2
    @o("?do=/epwk/v1/oauth/unbindOrBind")
    fun unbindOrBindOauth(
        @n.a0.c("type") type: String,
        @n.a0.c("op") op: String,
        @n.a0.c("json_info") jsonInfo: String
    ): j.a.a.b.e_2<BaseBean<UserLoginBean>>

    /**
     * 一键登录
     */
    @e_2
    @o("?do=/epwk/v1/user/appquicklogin")
    fun loginByPhoneToken(
        @n.a0.c("phoneToken") phoneToken: String,
        @n.a0.c("phoneOpToken") phoneOpToken: String,
        @n.a0.c("phoneOperator") phoneOperator: String
    ): j.a.a.b.e_2<BaseBean<UserLoginBean>>

    /**
     * 实名认证信息
     */
    @e_2
    @o("?do=/epwk/v1/user/account/authInfo")
    fun getRealNameAuthInfo(@n.a0.c("from_state") fromState: String): j.a.a.b.e_2<BaseBean<RealNameBean>>

    /**
     * 校验手机号
     */
    @e_2
    @o("?do=/epwk/v1/user/authmobile")
    fun verifyMobile(
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("code") code: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 获取撮合消息
     */
    @e_2
    @o("?do=/epwk/v1/msg/index/getMatchMsg")
    fun getMatchMessages(
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String,
        @n.a0.c("is_pretime") isPretime: String
    ): j.a.a.b.e_2<BaseBean<MessageBean>>

    /**
     * 撮合消息数量
     */
    @o("?do=/epwk/v1/task/match/msgNum")
    fun getMatchMessageCount(): j.a.a.b.e_2<BaseBean<Int>>

    /**
     * 应用版本
     */
    @o("?do=/epwk/v1/Newapp/Index/appVersion")
    fun getAppVersion(): j.a.a.b.e_2<BaseBean<AppCode>>

    /**
     * 任务配置
     */
    @e_2
    @o("?do=/epwk/v1/task/getConf")
    fun getTaskConfig(
        @n.a0.c("model_name") modelName: String,
        @n.a0.c("coin") coin: String,
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("task_cash") taskCash: String,
        @n.a0.c("task_cash_coverage") taskCashCoverage: String
    ): j.a.a.b.e_2<BaseBean<TaskConfig>>

    /**
     * 拒绝任务
     */
    @e_2
    @o("?do=/epwk/v1/task/Witkey/refuseTask")
    fun refuseTask(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 置顶消息
     */
    @e_2
    @o("?do=/epwk/v1/msg/index/getTopMsg")
    fun getTopMessages(
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<MessageBean>>

    // ==================== 首页相关接口 ====================

    /**
     * 首页数据
     */
    @e_2
    @o("?do=/epwk/v1/Home/Index/homePageApp")
    fun getHomePage(@n.a0.c("from_page") fromPage: String): j.a.a.b.e_2<BaseBean<HomePage>>

    /**
     * 更多推荐
     */
    @o("?do=/epwk/v1/Newapp/Index/moreRecommend")
    fun getMoreRecommend(): j.a.a.b.e_2<BaseBean<ArrayList<gdtj>>>

    /**
     * 首页获取行业列表
     */
    @o("?do=/epwk/v1/Newapp/Index/hostIndustry")
    fun getHostIndustries(): j.a.a.b.e_2<BaseBean<ArrayList<Tj>>>

    /**
     * 广告组
     */
    @e_2
    @o("?do=/epwk/v1/epad/adgroup")
    fun getAdGroup(@n.a0.c("type") type: String): j.a.a.b.e_2<BaseBean<AD>>

    /**
     * 邀请海报
     */
    @o("?do=/epwk/v1/promoter/haibao")
    fun getInvitationPoster(): j.a.a.b.e_2<BaseBean<InvitationPosterInfo>>

    // ==================== 任务相关接口 ====================

    /**
     * 搜索接口
     */
    @o("?do=/epwk/v1/classify/search/")
    fun searchIndustries(): j.a.a.b.e_2<BaseBean<ArrayList<IndusData>>>

    /**
     * 用户常用分类
     */
    @o("?do=/epwk/v1/classify/usual")
    fun getUsualIndustries(): j.a.a.b.e_2<BaseBean<ArrayList<TaskKindBean>>>

    /**
     * 快速发布任务
     */
    @e_2
    @o("?do=/epwk/v1/task/quickPub")
    fun quickPublishTask(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("vcode") vcode: String,
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("ip") ip: String,
        @n.a0.c("indus_name") indusName: String
    ): j.a.a.b.e_2<BaseBean<FastTaskBean>>

    /**
     * 搜索任务
     */
    @e_2
    @o("?do=/epwk/v1/task/Index/list")
    fun getTaskList(
        @n.a0.c("m") m: String,
        @n.a0.c("t") t: String,
        @n.a0.c("o") o: String,
        @n.a0.c("g_id") gId: String,
        @n.a0.c("indus_pid") indusPid: String,
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("z") z: String,
        @n.a0.c("i") i: String,
        @n.a0.c("h") h: String,
        @n.a0.c("d") d: String,
        @n.a0.c("w") w: String,
        @n.a0.c("f1") f1: String,
        @n.a0.c("f2") f2: String,
        @n.a0.c("ts") ts: String,
        @n.a0.c("k") k: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<TaskListBean>>

    /**
     * 推荐任务
     */
    @e_2
    @o("?do=/epwk/v1/recommend/task")
    fun getRecommendTasks(
        @n.a0.c("g_id") gId: String,
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("keyword") keyword: String,
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<TaskListBean>>

    /**
     * 人才列表
     */
    @e_2
    @o("?do=/epwk/v1/talent/index/list/")
    fun getTalentList(
        @n.a0.c("o") o: String,
        @n.a0.c("g_id") gId: String,
        @n.a0.c("indus_pid") indusPid: String,
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("i") i: String,
        @n.a0.c("h") h: String,
        @n.a0.c("d") d: String,
        @n.a0.c("t") t: String,
        @n.a0.c("z") z: String,
        @n.a0.c("cs") cs: String,
        @n.a0.c("k") k: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String,
        @n.a0.c("f") f: String = "1"
    ): j.a.a.b.e_2<BaseBean<TalentServiceBean>>

    /**
     * 发布任务
     */
    @e_2
    @o("?do=/epwk/v1/task/release/")
    fun releaseTask(
        @n.a0.c("task_prize[]") taskPrize: List<Long>,
        @n.a0.c("coupon_id[]") couponId: List<String>,
        @d params: Map<String, Any>
    ): j.a.a.b.e_2<BaseBean<TaskResultBean>>

    /**
     * 是否使用了促销品
     */
    @e_2
    @o("?do=/epwk/v1/task/detail/ifprom")
    fun getTaskPromotion(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<IfPromBean>>

    /**
     * 任务编辑信息
     */
    @e_2
    @o("?do=/epwk/v1/task/render/")
    fun getTaskEditInfo(
        @n.a0.c("task_draft_id") taskDraftId: String = "",
        @n.a0.c("service_id") serviceId: String = "",
        @n.a0.c("tuid") tuid: String = "",
        @n.a0.c("task_id") taskId: String = "",
        @n.a0.c("t_id") tId: String = "",
        @n.a0.c("tc") tc: String = ""
    ): j.a.a.b.e_2<BaseBean<TaskInfoBean>>

    /**
     * 任务用户信息
     */
    @e_2
    @o("?do=/epwk/v1/task/render/")
    fun getTaskUserInfo(
        @n.a0.c("task_draft_id") taskDraftId: String = "",
        @n.a0.c("service_id") serviceId: String = "",
        @n.a0.c("tuid") tuid: String = "",
        @n.a0.c("t_id") tId: String = "",
        @n.a0.c("tc") tc: String = ""
    ): j.a.a.b.e_2<BaseBean<TaskUserBean>>

    /**
     * 结束招标任务
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/tendEnding")
    fun endTender(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("money") money: String,
        @n.a0.c("pay_type") payType: String,
        @n.a0.c("satisfaction") satisfaction: String,
        @n.a0.c("msgCode") msgCode: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 金额延期信息
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/delay/")
    fun delayPayment(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("delay_cash") delayCash: String,
        @n.a0.c("delay_day") delayDay: String
    ): j.a.a.b.e_2<BaseBean<DelayBean>>

    /**
     * 支付任务
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/pay")
    fun payTask(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<TKKBean>>

    /**
     * 任务详情
     */
    @e_2
    @o("?do=/epwk/v1/task/detail/render")
    fun getTaskDetail(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<TKKBean>>

    /**
     * 任务阶段信息
     */
    @e_2
    @o("?do=/epwk/v1/task/detail/stageInfo")
    fun getTaskStageInfo(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<TaskDetailStageInfoBean>>

    /**
     * 悬赏延期
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/prewardDelay/")
    fun delayReward(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("price-input") priceInput: String,
        @n.a0.c("delay_day") delayDay: String,
        @n.a0.c("delay_count") delayCount: String,
        @n.a0.c("adjust-input") adjustInput: String,
        @n.a0.c("delay_mode") delayMode: String
    ): j.a.a.b.e_2<BaseBean<DelayBean>>

    /**
     * 结束悬赏（mreward）
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/mrewardEnding")
    fun endManualReward(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("msgCode") msgCode: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 结束悬赏（sreward）
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/srewardEnding")
    fun endSpecialReward(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("msgCode") msgCode: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 删除任务
     */
    @e_2
    @o("?do=/epwk/v1/task/Employer/dropTask")
    fun dropTask(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 部分付款页面数据
     */
    @e_2
    @o("?do=/epwk/v1/task/Employer/partPayRender")
    fun getPartPayRender(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<FqxrBaan>>

    /**
     * 选择中标人
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/tendSelectd")
    fun selectTender(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("work_id") workId: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 结束悬赏（preward）
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/prewardEnding")
    fun endPrewardPayment(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("msgCode") msgCode: String,
        @n.a0.c("work_ids") workIds: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 是否需要短信验证
     */
    @e_2
    @o("?do=/epwk/v1/task/employer/isNeedSmsVerify")
    fun isNeedSmsVerify(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<NeedSmsBean>>

    /**
     * 交稿次数限制检查
     */
    @e_2
    @o("?do=/epwk/v1/task/checkWorkHandLimit/")
    fun checkWorkHandLimit(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<TaskCheckWorkHandLimitBean>>

    /**
     * 投标页面
     */
    @e_2
    @o("?do=/epwk/v1/task/work/handleRender/")
    fun getWorkHandleRender(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("work_id") workId: String
    ): j.a.a.b.e_2<BaseBean<jiaogao>>

    /**
     * 直接投标
     */
    @e_2
    @o("?do=/epwk/v1/task/work/handle/")
    fun handleWork(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("work_id") workId: String,
        @n.a0.c("work_desc") workDesc: String,
        @n.a0.c("work_price") workPrice: String,
        @n.a0.c("quote_two") quoteTwo: String,
        @n.a0.c("cycle_day") cycleDay: String,
        @n.a0.c("province_id") provinceId: String,
        @n.a0.c("city_id") cityId: String,
        @n.a0.c("area_id") areaId: String,
        @n.a0.c("payitems") payitems: String,
        @n.a0.c("file_ids") fileIds: String,
        @n.a0.c("bename") bename: String,
        @n.a0.c("graphics_code") graphicsCode: String,
        @n.a0.c("uuid") uuid: String
    ): j.a.a.b.e_2<BaseBean<JiaoGao1>>

    /**
     * 交稿增值项价格
     */
    @o("?do=/epwk/v1/task/witkey/getItemPriceForSubmitwork")
    fun getSubmitWorkPrice(): j.a.a.b.e_2<BaseBean<ShowPrice>>

    /**
     * 购买诚信服务
     */
    @e_2
    @o("?do=/epwk/v1/task/witkey/buyIntegrity/")
    fun buyIntegrity(
        @n.a0.c("xieyi") xieyi: String,
        @n.a0.c("carry_out_level") carryOutLevel: String,
        @n.a0.c("aftermarket_level") aftermarketLevel: String,
        @n.a0.c("original_level") originalLevel: String
    ): j.a.a.b.e_2<BaseBean<OrderBean>>

    /**
     * 是否需要缴税
     */
    @e_2
    @o("?do=/epwk/v1/task/detail/needTaxes")
    fun getTaxesNeeded(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<TaxesBean>>

    /**
     * 生成税费订单
     */
    @e_2
    @o("?do=/epwk/v1/order/index/createTaxesOrder")
    fun createTaxesOrder(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<OrderBean>>

    /**
     * 任务联系方式
     */
    @e_2
    @o("?do=/epwk/v1/task/detail/contact")
    fun getTaskContact(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<TaskDetailContackBean>>

    /**
     * 已发布任务列表
     */
    @e_2
    @o("?do=/epwk/v1/task/index/pubList")
    fun getPublishedTasks(
        @n.a0.c("type") type: String,
        @n.a0.c("page") page: String,
        @n.a0.c("pageSize") pageSize: String
    ): j.a.a.b.e_2<BaseBean<PubTask>>

    /**
     * 添加联系记录
     */
    @e_2
    @o("?do=/epwk/v1/task/index/addcontact")
    fun addContact(
        @n.a0.c("task_id") taskId: String,
        @n.a0.c("mode") mode: String,
        @n.a0.c("status") status: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 任务聚合详情
     */
    @e_2
    @o("?do=/epwk/v1/task/Detail/polymerize")
    fun getTaskPolymerize(@n.a0.c("task_id") taskId: String): j.a.a.b.e_2<BaseBean<taskDetails>>

    // ==================== 店铺相关接口 ====================

    /**
     * 服务列表
     */
    @e_2
    @o("?do=/epwk/v1/shop/service/list/")
    fun getShopServiceDocs(
        @n.a0.c("o") o: String,
        @n.a0.c("g_id") gId: String,
        @n.a0.c("indus_pid") indusPid: String,
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("z") z: String,
        @n.a0.c("cs") cs: String,
        @n.a0.c("k") k: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<ServiceDocsBean>>

    /**
     * 店铺服务详情
     */
    @e_2
    @o("?do=/epwk/v1/shop/appServiceDetail")
    fun getShopServiceDetail(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("service_id") serviceId: String
    ): j.a.a.b.e_2<BaseBean<ServiceInfoBean>>

    /**
     * 店铺案例列表
     */
    @e_2
    @o("?do=/epwk/v1/shop/caseList")
    fun getShopCases(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<RecommendCase>>

    /**
     * 店铺服务列表
     */
    @e_2
    @o("?do=/epwk/v1/shop/serviceList")
    fun getShopServiceList(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<RecommendService>>

    /**
     * 店铺详情
     */
    @e_2
    @o("?do=/epwk/v1/shop/mdetail/")
    fun getShopDetail(@n.a0.c("shop_id") shopId: String): j.a.a.b.e_2<BaseBean<ShopInfoBean>>

    /**
     * 店铺评价列表
     */
    @e_2
    @o("?do=/epwk/v1/shop/getMarkList")
    fun getShopEvaluations(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String,
        @n.a0.c("type") type: String,
        @n.a0.c("service_id") serviceId: String
    ): j.a.a.b.e_2<BaseBean<ShopEvaluationBean>>

    /**
     * 收藏
     */
    @e_2
    @o("?do=/epwk/v1/shop/favorite/")
    fun favoriteShop(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("service_id") serviceId: String
    ): j.a.a.b.e_2<BaseBean<FavBean>>

    /**
     * 取消收藏
     */
    @e_2
    @o("?do=/epwk/v1/shop/unfavor")
    fun unfavoriteShop(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("service_id") serviceId: String
    ): j.a.a.b.e_2<BaseBean<FavBean>>

    /**
     * 店铺用户信息
     */
    @e_2
    @o("?do=/epwk/v1/shop/userinfo/")
    fun getShopUserInfo(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("service_id") serviceId: String
    ): j.a.a.b.e_2<BaseBean<FavBean>>

    /**
     * 店铺档案
     */
    @e_2
    @o("?do=/epwk/v1/shop/appArchives")
    fun getShopArchives(@n.a0.c("shop_id") shopId: String): j.a.a.b.e_2<BaseBean<ShopFileBean>>

    /**
     * 店铺轮播图
     */
    @e_2
    @o("?do=/epwk/v1/shop/getApSlide")
    fun getShopSlide(@n.a0.c("shop_id") shopId: String): j.a.a.b.e_2<BaseBean<DecorationBean>>

    /**
     * 店铺简介
     */
    @e_2
    @o("?do=/epwk/v1/shop/getApSlideNot")
    fun getShopIntroduction(@n.a0.c("shop_id") shopId: String): j.a.a.b.e_2<BaseBean<ShopIntroductionBean>>

    /**
     * 保存店铺轮播图
     */
    @e_2
    @o("?do=/epwk/v1/shop/saveApSlide")
    fun saveShopSlide(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("s_pic[]") sPic: List<String>,
        @n.a0.c("s_id[]") sId: List<String>,
        @n.a0.c("s_type[]") sType: List<String>
    ): j.a.a.b.e_2<BaseBean<DecorationBean>>

    /**
     * 开店状态
     */
    @o("?do=/epwk/v1/shop/open/state")
    fun getShopOpenState(): j.a.a.b.e_2<BaseBean<ShopStateBean>>

    /**
     * 开店检查
     */
    @e_2
    @o("?do=/epwk/v1/shop/open/openCheck")
    fun checkShopOpen(@n.a0.c("shop_type") shopType: String): j.a.a.b.e_2<BaseBean<ShopCheck>>

    /**
     * 开店页面数据
     */
    @e_2
    @o("?do=/epwk/v1/shop/open/render")
    fun renderShopOpen(@n.a0.c("type") type: String): j.a.a.b.e_2<BaseBean<ShopCheck1>>

    /**
     * 店铺升级
     */
    @e_2
    @o("?do=/epwk/v1/shop/open/upgrade")
    fun upgradeShop(
        @n.a0.c("shop_type") shopType: String,
        @n.a0.c("auth_type") authType: String,
        @n.a0.c("zone") zone: String,
        @n.a0.c("realname") realname: String,
        @n.a0.c("id_card") idCard: String,
        @n.a0.c("id_pic") idPic: String,
        @n.a0.c("leader_zone") leaderZone: String,
        @n.a0.c("leader") leader: String,
        @n.a0.c("leader_starttime") leaderStarttime: String,
        @n.a0.c("id_address") idAddress: String,
        @n.a0.c("leader_type") leaderType: String,
        @n.a0.c("certificate_expire_type") certificateExpireType: String,
        @n.a0.c("end_time") endTime: String,
        @n.a0.c("leader_card") leaderCard: String,
        @n.a0.c("leader_pic") leaderPic: String,
        @n.a0.c("leader_pic_back") leaderPicBack: String,
        @n.a0.c("leader_pic_hand") leaderPicHand: String,
        @n.a0.c("license_end_time") licenseEndTime: String,
        @n.a0.c("vmobile") vmobile: String,
        @n.a0.c("vcode") vcode: String,
        @n.a0.c("start_time") startTime: String,
        @n.a0.c("gender") gender: String,
        @n.a0.c("license_expire_type") licenseExpireType: String
    ): j.a.a.b.e_2<BaseBean<Up>>

    /**
     * 开店
     */
    @e_2
    @o("?do=/epwk/v1/shop/open/do")
    fun openShop(
        @n.a0.c("shop_name") shopName: String,
        @n.a0.c("shop_desc") shopDesc: String,
        @n.a0.c("shop_type") shopType: String,
        @n.a0.c("prov") prov: String,
        @n.a0.c("city") city: String,
        @n.a0.c("dist") dist: String,
        @n.a0.c("address") address: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    // ==================== 文件上传接口 ====================

    /**
     * 上传文件
     */
    @l_2
    @o("?do=/epwk/v1/upload/do")
    fun uploadFile(
        @q("file_type") file_type: RequestBody,
        @q("obj_type") obj_type: RequestBody,
        @q file: MultipartBody.Part
    ): j.a.a.b.e_2<BaseBean<FileBean>>

    // ==================== 财务相关接口 ====================

    /**
     * 财务搜索
     */
    @e_2
    @o("?do=/epwk/v1/user/finance/list")
    fun getFinanceList(
        @n.a0.c("type") type: String,
        @n.a0.c("direction") direction: String,
        @n.a0.c("timetype") timetype: String,
        @n.a0.c("startime") startime: String,
        @n.a0.c("endtime") endtime: String,
        @n.a0.c("page") page: Int,
        @n.a0.c("pageSize") pageSize: Int,
        @n.a0.c("keyword") keyword: String
    ): j.a.a.b.e_2<BaseBean<FinanceBean>>

    /**
     * 财务筛选类型
     */
    @o("?do=/epwk/v1/user/finance/getselecttype")
    fun getFinanceTypes(): j.a.a.b.e_2<BaseBean<CaiwuTypeBean>>

    /**
     * 财务汇总
     */
    @o("?do=/epwk/v1/user/finance/summary")
    fun getFinanceSummary(): j.a.a.b.e_2<BaseBean<SummaryBean>>

    /**
     * 转账申请
     */
    @e_2
    @o("?do=/epwk/v1/user/transfer/apply")
    fun applyTransfer(
        @n.a0.c("amount") amount: String,
        @n.a0.c("remarks") remarks: String
    ): j.a.a.b.e_2<BaseBean<Void>>

    // ==================== 订单相关接口 ====================

    /**
     * 订单信息
     */
    @e_2
    @o("?do=/epwk/v1/order/Index/getOrderInfo")
    fun getOrderInfo(@n.a0.c("order_id") orderId: String): j.a.a.b.e_2<BaseBean<OrderInfoBean>>

    /**
     * 查询订单状态
     */
    @e_2
    @o("?do=/epwk/v1/order/index/queryStatus")
    fun getOrderStatus(@n.a0.c("order_id") orderId: String): j.a.a.b.e_2<BaseBean<OrderStatusBean>>

    // ==================== 支付相关接口 ====================

    /**
     * 收银台信息
     */
    @e_2
    @o("?do=/epwk/v1/cashier/cashier/payRender")
    fun getPayRender(@n.a0.c("order_id") orderId: String): j.a.a.b.e_2<BaseBean<SytBean>>

    /**
     * 商品支付
     */
    @e_2
    @o("?do=/epwk/v1/cashier/cashier/createSpOrder")
    fun createSpOrder(
        @n.a0.c("order_id") orderId: String,
        @n.a0.c("pay_method") payMethod: String
    ): j.a.a.b.e_2<BaseBean<FzPayBean>>

    /**
     * 余额支付
     */
    @e_2
    @o("?do=/epwk/v1/cashier/cashier/createBalancePay")
    fun createBalancePay(
        @n.a0.c("vcode") vcode: String,
        @n.a0.c("order_id") orderId: String,
        @n.a0.c("mobile") mobile: String
    ): j.a.a.b.e_2<BaseBean<PayPhoneBean>>

    /**
     * 开始充值
     */
    @e_2
    @o("?do=/epwk/v1/cashier/cashier/openRecharge")
    fun openRecharge(
        @n.a0.c("order_id") orderId: String,
        @n.a0.c("bank_no") bankNo: String,
        @n.a0.c("pay_method") payMethod: String,
        @n.a0.c("cardType") cardType: String
    ): j.a.a.b.e_2<BaseBean<ZYPayBean>>

    /**
     * 生成充值单
     */
    @e_2
    @o("?do=/epwk/v1/cashier/cashier/createRechargeOrder")
    fun createRechargeOrder(
        @n.a0.c("amount") amount: String,
        @n.a0.c("acc_type") accType: String
    ): j.a.a.b.e_2<BaseBean<OrderBean>>

    // ==================== 银行卡相关接口 ====================

    /**
     * 银行卡信息
     */
    @e_2
    @o("?do=/epwk/v1/user/account/bankinfo")
    fun getBankInfo(@n.a0.c("authBankId") authBankId: String): j.a.a.b.e_2<BaseBean<BankBean>>

    /**
     * 银行卡列表
     */
    @e_2
    @o("?do=/epwk/v1/user/account/listbank")
    fun getBankList(@n.a0.c("status") status: String): j.a.a.b.e_2<BaseBean<List<BankBean>>>

    /**
     * 解除绑定
     */
    @e_2
    @o("?do=/epwk/v1/user/account/unauthbank")
    fun unbindBank(@n.a0.c("authBankId") authBankId: String): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 可选银行列表
     */
    @o("?do=/epwk/v1/user/account/bankselectlist")
    fun getBankSelectList(): j.a.a.b.e_2<BaseBean<ArrayList<BankNewBean>>>

    /**
     * 添加银行卡
     */
    @e_2
    @o("?do=/epwk/v1/user/account/authbank")
    fun authBank(
        @n.a0.c("realname") realname: String,
        @n.a0.c("bank_account") bankAccount: String,
        @n.a0.c("bank_name") bankName: String,
        @n.a0.c("bank_custom_name") bankCustomName: String,
        @n.a0.c("prov") prov: String,
        @n.a0.c("city") city: String,
        @n.a0.c("dist") dist: String,
        @n.a0.c("bank_sub_name") bankSubName: String,
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("debit_card") debitCard: String,
        @n.a0.c("bank_a_id") bankAId: String
    ): j.a.a.b.e_2<BaseBean<BankAddBean>>

    /**
     * 银行卡打款验证
     */
    @e_2
    @o("?do=/epwk/v1/user/account/authcash")
    fun authCash(
        @n.a0.c("paycash") paycash: String,
        @n.a0.c("authBankId") authBankId: String
    ): j.a.a.b.e_2<BaseBean<BankSendBean>>

    /**
     * 检查银行卡
     */
    @o("?do=/epwk/v1/user/account/checkCard")
    fun checkCard(): j.a.a.b.e_2<BaseBean<CardNewBean>>

    /**
     * 是否有默认银行卡
     */
    @o("?do=/epwk/v1/user/account/ifdefaultcard")
    fun getDefaultCard(): j.a.a.b.e_2<BaseBean<CardBean>>

    /**
     * 提现手续费
     */
    @e_2
    @o("?do=/epwk/v1/user/account/wdfeerate")
    fun getWithdrawFeeRate(@n.a0.c("money") money: String): j.a.a.b.e_2<BaseBean<WithdrawData>>

    /**
     * 提现
     */
    @e_2
    @o("?do=/epwk/v1/user/account/withdraw")
    fun withdraw(
        @n.a0.c("money") money: String,
        @n.a0.c("authBankId") authBankId: String,
        @n.a0.c("code") code: String,
        @n.a0.c("mobile") mobile: String
    ): j.a.a.b.e_2<BaseBean<TiXianBean>>

    /**
     * 报备信息
     */
    @o("?do=/epwk/v1/user/account/reportinfo")
    fun getReportInfo(): j.a.a.b.e_2<BaseBean<BaobeiBean>>

    /**
     * 剩余工具
     */
    @e_2
    @o("?do=/epwk/v1/user/account/gettoolleft")
    fun getToolLeft(
        @n.a0.c("tooltype") tooltype: String,
        @n.a0.c("item_code") itemCode: String
    ): j.a.a.b.e_2<BaseBean<ArrayList<WdgjListBean>>>

    // ==================== 身份验证相关接口 ====================

    /**
     * 获取短信验证码
     */
    @e_2
    @o("?do=/epwk/v1/sms/vcode")
    fun getVerifyCode(
        @n.a0.c("auth_type") authType: String,
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("graphics_code") graphicsCode: String,
        @n.a0.c("uuid") uuid: String
    ): j.a.a.b.e_2<BaseBean<VerifyCodeBean>>

    /**
     * 发送验证码
     */
    @e_2
    @o("?do=/epwk/v1/sms/sendvericode")
    fun getSendVeriCode(
        @n.a0.c("auth_type") authType: String,
        @n.a0.c("account") account: String,
        @n.a0.c("way") way: String = "mobile"
    ): j.a.a.b.e_2<BaseBean<VerifyCodeBean>>

    /**
     * 图形验证码
     */
    @e_2
    @o("?do=/epwk/v1/captcha/show/")
    fun captchaShow(
        @n.a0.c("channel") channel: String,
        @n.a0.c("uuid") uuid: String,
        @n.a0.c("base64") base64: String = "1"
    ): j.a.a.b.e_2<BaseBean<CaptchaShowBean>>

    /**
     * 校验手机验证码
     */
    @e_2
    @o("?do=/epwk/v1/task/verificationMobile")
    fun verifyMobileCode(
        @n.a0.c("mobile") mobile: String,
        @n.a0.c("vcode") vcode: String
    ): j.a.a.b.e_2<BaseBean<String>>

    /**
     * 注册分账账户
     */
    @e_2
    @o("?do=/epwk/v1/splitaccount/reg")
    fun registerSplitAccount(
        @n.a0.c("authBankId") authBankId: String,
        @n.a0.c("mobile") mobile: String
    ): j.a.a.b.e_2<BaseBean<BankSendBean>>

    /**
     * 分账账户发送验证码
     */
    @e_2
    @o("?do=/epwk/v1/splitaccount/sendsms/")
    fun sendSplitAccountSms(@n.a0.c("bank_a_id") bankAId: String): j.a.a.b.e_2<BaseBean<BankSendBean>>

    /**
     * 验证分账账户
     */
    @e_2
    @o("?do=/epwk/v1/splitaccount/verifyaccount")
    fun verifySplitAccount(
        @n.a0.c("authBankId") authBankId: String,
        @n.a0.c("oriTransId") oriTransId: String,
        @n.a0.c("phoneDynCode") phoneDynCode: String,
        @n.a0.c("transAmt") transAmt: String,
        @n.a0.c("bank_img") bankImg: String
    ): j.a.a.b.e_2<BaseBean<BankAddBean>>

    /**
     * 检查打款
     */
    @e_2
    @o("?do=/epwk/v1/splitaccount/checkpaid/")
    fun checkBankPaid(
        @n.a0.c("bank_a_id") bankAId: String,
        @n.a0.c("mobile") mobile: String
    ): j.a.a.b.e_2<BaseBean<BankSendBean>>

    /**
     * 检查转账
     */
    @e_2
    @o("?do=/epwk/v1/splitaccount/checktranfer/")
    fun checkTransfer(@n.a0.c("bank_a_id") bankAId: String): j.a.a.b.e_2<BaseBean<Void>>

    /**
     * 获取返回地址
     */
    @e_2
    @o("?do=/epwk/v1/user/account/getRetUrl/")
    fun getBankReturnUrl(@n.a0.c("bank_a_id") bankAId: String): j.a.a.b.e_2<BaseBean<PayPhoneBean>>

    /**
     * 获取银行卡变更地址
     */
    @e_2
    @o("?do=/epwk/v1/splitaccount/getChangeUrl")
    fun getBankChangeUrl(
        @n.a0.c("oriTransId") oriTransId: String,
        @n.a0.c("authBankId") authBankId: String
    ): j.a.a.b.e_2<BaseBean<PayPhoneBean>>

    /**
     * 获取设置默认银行卡地址
     */
    @e_2
    @o("?do=/epwk/v1/splitaccount/getSetDefaultUrl")
    fun setDefaultBank(@n.a0.c("authBankId") authBankId: String): j.a.a.b.e_2<BaseBean<BankAddBean>>

    // ==================== 消息相关接口 ====================

    /**
     * 消息首页
     */
    @o("?do=/epwk/v1/msg/index/mobileIndex")
    fun getMessageHome(): j.a.a.b.e_2<BaseBean<ArrayList<MsgHome>>>

    /**
     * 消息删除
     */
    @e_2
    @o("?do=/epwk/v1/msg/index/delMsg")
    fun deleteMessages(@n.a0.c("msg_ids[]") msgIds: List<String>): j.a.a.b.e_2<BaseBean<MessageBean>>

    /**
     * 消息详情
     */
    @e_2
    @o("?do=/epwk/v1/msg/index/msgDetail")
    fun getMessageDetail(
        @n.a0.c("msg_id") msgId: String,
        @n.a0.c("msg_type") msgType: String
    ): j.a.a.b.e_2<BaseBean<MsgXq>>

    /**
     * 系统消息
     */
    @e_2
    @o("?do=/epwk/v1/msg/index/getSysMsg")
    fun getSystemMessages(
        @n.a0.c("cf_type") cfType: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String,
        @n.a0.c("is_pretime") isPretime: String
    ): j.a.a.b.e_2<BaseBean<MessageBean>>

    /**
     * 全部已读
     */
    @o("?do=/epwk/v1/msg/index/readAllMsg")
    fun readAllMessages(): j.a.a.b.e_2<BaseBean<MessageBean>>

    // ==================== 文章相关接口 ====================

    /**
     * 雇主文章详情
     */
    @e_2
    @o("?do=/epwk/v1/Article/Employer/detail")
    fun getEmployerArticleDetail(@n.a0.c("art_id") artId: String): j.a.a.b.e_2<BaseBean<GznlXqBean>>

    /**
     * 雇主文章列表
     */
    @e_2
    @o("?do=/epwk/v1/Article/Employer/list")
    fun getEmployerArticles(
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<GgnlBean>>

    /**
     * 封面故事列表
     */
    @e_2
    @o("?do=/epwk/v1/Article/Coverstory/list")
    fun getCoverStoryList(
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<YxfwsFmBean>>

    /**
     * 推荐案例详情
     */
    @e_2
    @o("?do=/epwk/v1/Shop/Caserecommend/detail")
    fun getCaseRecommendDetail(@n.a0.c("case_id") caseId: String): j.a.a.b.e_2<BaseBean<CaseXqBean>>

    /**
     * 推荐案例列表
     */
    @e_2
    @o("?do=/epwk/v1/Shop/Caserecommend/list")
    fun getRecommendCases(
        @n.a0.c("from_page") fromPage: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<SpnlBean>>

    /**
     * 威客文章列表
     */
    @e_2
    @o("?do=/epwk/v1/Article/Witkey/list")
    fun getWitkeyArticles(
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<YzfwsBean>>

    /**
     * 威客文章详情
     */
    @e_2
    @o("?do=/epwk/v1/Article/Witkey/detail")
    fun getWitkeyArticleDetail(@n.a0.c("art_id") artId: String): j.a.a.b.e_2<BaseBean<YzfwsXqBean>>

    /**
     * 案例文章列表
     */
    @e_2
    @o("?do=/epwk/v1/Article/anli/list")
    fun getCaseList(
        @n.a0.c("from_page") fromPage: String,
        @n.a0.c("page") page: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<ZpnlBean>>

    /**
     * 案例文章详情
     */
    @e_2
    @o("?do=/epwk/v1/Article/anli/detail")
    fun getCaseDetail(@n.a0.c("art_id") artId: String): j.a.a.b.e_2<BaseBean<ZpnlXqBean>>

    /**
     * 文章中心
     */
    @o("?do=/epwk/v1/Article/Index/center")
    fun getArticleCenter(): j.a.a.b.e_2<BaseBean<AnLiCenterBean>>

    /**
     * 相关文章
     */
    @e_2
    @o("?do=/epwk/v1/article/getCateArticle")
    fun getArticlesByCategory(@n.a0.c("art_cat_id") artCatId: String): j.a.a.b.e_2<BaseBean<aboutApp>>

    /**
     * 规则文章
     */
    @e_2
    @o("?do=/epwk/v1/article/rules")
    fun getArticleRules(@n.a0.c("seo_catname") seoCatname: String): j.a.a.b.e_2<BaseBean<RulesBean>>

    // ==================== 工具相关接口 ====================

    /**
     * 工具首页
     */
    @o("?do=/epwk/v1/product/market/home/")
    fun getToolHome(): j.a.a.b.e_2<BaseBean<ToolHome>>

    /**
     * 工具详情
     */
    @e_2
    @o("?do=/epwk/v1//product/market/detailv2/")
    fun getToolDetail(@n.a0.c("product_id") productId: String): j.a.a.b.e_2<BaseBean<ToolInfo>>

    /**
     * 工具信息
     */
    @e_2
    @o("?do=/epwk/v1/product/market/infov2/")
    fun getToolInfo(@n.a0.c("product_id") productId: String): j.a.a.b.e_2<BaseBean<ToolInfo>>

    /**
     * 按规格购买产品
     */
    @e_2
    @o("?do=/epwk/v1/product/market/buy/")
    fun buyProductWithStandard(
        @n.a0.c("payitem") payitem: String,
        @n.a0.c("standard") standard: String,
        @n.a0.c("buyNum") buyNum: String,
        @n.a0.c("product_id") productId: String
    ): j.a.a.b.e_2<BaseBean<OrderBean>>

    /**
     * 购买产品
     */
    @e_2
    @o("?do=/epwk/v1/product/market/buy/")
    fun buyProduct(
        @n.a0.c("product_id") productId: String,
        @n.a0.c("buyNum") buyNum: String
    ): j.a.a.b.e_2<BaseBean<String>>

    // ==================== 订单相关接口 ====================

    /**
     * 工具订单分类
     */
    @o("?do=/epwk/v1/user/order/toolitem")
    fun getToolOrderItems(): j.a.a.b.e_2<BaseBean<ZzfwItemBean>>

    /**
     * 工具订单列表
     */
    @e_2
    @o("?do=/epwk/v1/user/order/toollist")
    fun getToolOrderList(
        @n.a0.c("parentType") parentType: String,
        @n.a0.c("userType") userType: String,
        @n.a0.c("status") status: String,
        @n.a0.c("page") page: String,
        @n.a0.c("pageSize") pageSize: String,
        @n.a0.c("timetype") timetype: String
    ): j.a.a.b.e_2<BaseBean<ZzfwListBean>>

    /**
     * 服务订单分类
     */
    @o("?do=/epwk/v1/user/order/svcitem")
    fun getServiceOrderItems(): j.a.a.b.e_2<BaseBean<ArrayList<ZyfwItemBean>>>

    /**
     * 服务订单列表
     */
    @e_2
    @o("?do=/epwk/v1/user/order/svclist")
    fun getServiceOrderList(
        @n.a0.c("product") product: String,
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("page") page: String,
        @n.a0.c("pageSize") pageSize: String,
        @n.a0.c("timetype") timetype: String,
        @n.a0.c("status") status: String
    ): j.a.a.b.e_2<BaseBean<ZyfwListBean>>

    /**
     * 项目支付总额
     */
    @e_2
    @o("?do=/epwk/v1/user/order/sumpayitem")
    fun sumPayItems(@n.a0.c("item_codes") itemCodes: String): j.a.a.b.e_2<BaseBean<YfjeBean>>

    // ==================== 评价与诚信相关接口 ====================

    /**
     * 服务评价辅助信息
     */
    @e_2
    @o("?do=/epwk/v1/shop/serviceMarkAssist")
    fun getServiceMarkAssist(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("service_id") serviceId: String
    ): j.a.a.b.e_2<BaseBean<ServiceCommentBean>>

    /**
     * 评价统计
     */
    @e_2
    @o("?do=/epwk/v1/shop/getMarkStatistics")
    fun getShopEvaluationStats(@n.a0.c("shop_id") shopId: String): j.a.a.b.e_2<BaseBean<ShopEvaluationDataBean>>

    /**
     * 申请退款
     */
    @e_2
    @o("?do=/epwk/v1/user/Integrity/applyRefund")
    fun applyRefund(@n.a0.c("id") id: String): j.a.a.b.e_2<BaseBean<Void>>

    // ==================== 其他接口 ====================

    /**
     * 时间戳
     */
    @o("?do=/epwk/v1/index/time/")
    fun getServerTime(): j.a.a.b.e_2<BaseBean<TimeStampBean>>

    /**
     * 增值服务列表
     */
    @e_2
    @o("?do=/epwk/v1/valueplus/list")
    fun getExtraServices(
        @n.a0.c("model_name") modelName: String,
        @n.a0.c("indus_id") indusId: String
    ): j.a.a.b.e_2<BaseBean<List<ExtraServiceBean>>>

    /**
     * 诚信配置
     */
    @o("?do=/epwk/v1/user/Integrity/integrityConfig")
    fun getIntegrityConfig(): j.a.a.b.e_2<BaseBean<Cxws>>

    /**
     * 个人中心
     */
    @o("?do=/epwk/v1/Newapp/Index/userCenter")
    fun getPersonCenter(): j.a.a.b.e_2<BaseBean<PersonInfo>>

    /**
     * 用户诚信信息
     */
    @o("?do=/epwk/v1/user/Integrity/userIntegrityRender")
    fun getUserIntegrity(): j.a.a.b.e_2<BaseBean<CxwsInfo>>

    /**
     * 诚信升级项
     */
    @e_2
    @o("?do=/epwk/v1/user/Integrity/upgradeRender")
    fun renderIntegrityUpgrade(
        @n.a0.c("integ_type") integType: String,
        @n.a0.c("is_repair") isRepair: String
    ): j.a.a.b.e_2<BaseBean<ArrayList<CxwsUpItem>>>

    /**
     * 店铺案例详情
     */
    @e_2
    @o("?do=/epwk/v1/shop/appcasedetail")
    fun getShopCaseDetail(
        @n.a0.c("shop_id") shopId: String,
        @n.a0.c("case_id") caseId: String
    ): j.a.a.b.e_2<BaseBean<CaseInfoBean>>

    /**
     * 收藏列表
     */
    @e_2
    @o("?do=/epwk/v1/user/getFavorite")
    fun getFavorites(
        @n.a0.c("type") type: String,
        @n.a0.c("task_state") taskState: String,
        @n.a0.c("page_index") pageIndex: String,
        @n.a0.c("page_size") pageSize: String
    ): j.a.a.b.e_2<BaseBean<SCData>>

    /**
     * 任务可用优惠券
     */
    @e_2
    @o("?do=/epwk/v1/task/mytaskcoupon/")
    fun getTaskCoupons(
        @n.a0.c("indus_id") indusId: String,
        @n.a0.c("model_name") modelName: String,
        @n.a0.c("task_cash_coverage") taskCashCoverage: String,
        @n.a0.c("task_cash") taskCash: String,
        @n.a0.c("task_id") taskId: String
    ): j.a.a.b.e_2<BaseBean<List<SelectCouponData>>>

    /**
     * 自选推荐
     */
    @e_2
    @o("?do=/epwk/v1/NewApp/Index/selfRecommend")
    fun getSelfRecommend(@n.a0.c("type") type: String): j.a.a.b.e_2<BaseBean<ArrayList<RenwuType>>>

}
