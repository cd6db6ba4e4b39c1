/*
 * Wraps task-related backend calls as callback-style methods on top of RxJava observables. Each
 * method asks ApiHolder for the API service and calls one service endpoint with its arguments. It
 * then composes RxTransformers.ioToMain and RxTransformers.handleErrors and subscribes: the
 * success lambda hands the BaseBean to onSuccess, and the failure lambda casts the error to
 * ApiException for onError. Every subscription is added to the disposables inherited from
 * BaseRepository, which is the only state the methods share, so the calls do not depend on one
 * another. Methods return nothing; callers learn the outcome only through their callbacks. A few
 * methods reshape input first: submitTaskList flattens its parameter object into a string map plus
 * two optional lists, getTaskList rewrites a repeated industry id, and getTaskConfig and
 * buyProduct add fixed values.
 */
package com.milanix.app.union.repository

import android.text.TextUtils
import com.milanix.epwk_lib.model.IndusData
import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.bean.BaobeiBean
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.Cxws
import com.milanix.networklib.bean.CxwsInfo
import com.milanix.networklib.bean.CxwsUpItem
import com.milanix.networklib.bean.DelayBean
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.FastTaskBean
import com.milanix.networklib.bean.FqxrBaan
import com.milanix.networklib.bean.IfPromBean
import com.milanix.networklib.bean.JiaoGao1
import com.milanix.networklib.bean.NeedSmsBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.PerfectUserInfoGuideBean
import com.milanix.networklib.bean.SelectCouponData
import com.milanix.networklib.bean.ShowPrice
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
import com.milanix.networklib.bean.ToolInfo
import com.milanix.networklib.bean.YfjeBean
import com.milanix.networklib.bean.jiaogao
import com.milanix.networklib.bean.task.TaskInfo2
import com.milanix.networklib.bean.task.TaskPrizeInfo
import com.milanix.networklib.bean.taskDetails
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException

/**
 * 任务仓库：封装任务相关的网络请求
 */
class TaskRepository : BaseRepository() {

    /**
     * Requests tool details for id through the service's getToolDetail; fetchToolInfo further down
     * takes the same id and callback types but calls a different service method, getToolInfo.
     */
    fun loadToolInfo(
        id: String,
        onSuccess: (BaseBean<ToolInfo>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // The subscription is kept in disposables alongside every other request this repository
        // starts; ioToMain is composed before handleErrors, the order most methods here use.
        disposables.add(
            ApiHolder.getApiService().getToolDetail(id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Takes no input and forwards the result of the service's getSubmitWorkPrice as a
     * BaseBean<ShowPrice>.
     */
    fun getShowPrice(
        onSuccess: (BaseBean<ShowPrice>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getSubmitWorkPrice()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * The five strings are passed positionally to getTaskCoupons in parameter order, so that order
     * must match the service signature; nothing is checked or trimmed, and an empty string is sent
     * as it is.
     */
    fun getCouponList(
        indus_id: String,
        model_name: String,
        task_cash_coverage: String,
        task_cash: String,
        task_id: String,
        onSuccess: (BaseBean<List<SelectCouponData>>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getTaskCoupons(
                indus_id,
                model_name,
                task_cash_coverage,
                task_cash,
                task_id
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Forwards task id, amount, pay type, satisfaction and msgCode untouched to the service's
     * endTender; success carries no payload, as the BaseBean<Void> type shows.
     */
    fun payTask(
        task_id: String,
        money: String,
        pay_type: String,
        satisfaction: String,
        msgCode: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().endTender(task_id, money, pay_type, satisfaction, msgCode)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Routes to the service's buyIntegrity, sending xieyi and the three level values positionally;
     * the reply is an OrderBean, the same type createOrder and createTaxesOrder deliver.
     */
    fun getOrderByLevels(
        xieyi: String,
        carry_out_level: String,
        aftermarket_level: String,
        original_level: String,
        onSuccess: (BaseBean<OrderBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().buyIntegrity(
                xieyi,
                carry_out_level,
                aftermarket_level,
                original_level
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * This calls the service's delayPayment with task id, cash and days only. delayReward below
     * sends six values instead.
     */
    fun delayPayment(
        task_id: String,
        delay_cash: String,
        delay_day: String,
        onSuccess: (BaseBean<DelayBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // delay_cash and delay_day are sent as strings exactly as supplied; no parsing or range
        // check happens here.
        disposables.add(
            ApiHolder.getApiService().delayPayment(task_id, delay_cash, delay_day)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * This goes through the service's delayReward. All six values are sent as given, in this
     * order.
     */
    fun delayReward(
        task_id: String,
        price_input: String,
        delay_day: String,
        delay_count: String,
        adjust_input: String,
        delay_mode: String,
        onSuccess: (BaseBean<DelayBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // Both delay methods use the same BaseBean<DelayBean> callback type, so one success
        // handler can serve either.
        disposables.add(
            ApiHolder.getApiService().delayReward(
                task_id,
                price_input,
                delay_day,
                delay_count,
                adjust_input,
                delay_mode
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * 创建订单
     */
    fun createOrder(
        payitem: String,
        standard: String,
        buyNum: String,
        product_id: String,
        onSuccess: (BaseBean<OrderBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // buyNum is forwarded as text, so a quantity of two is passed as "2"; the four values go
        // to buyProductWithStandard in parameter order.
        disposables.add(
            ApiHolder.getApiService().buyProductWithStandard(
                payitem,
                standard,
                buyNum,
                product_id
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
    /**
     * 根据 taskId 获取订单
     */
    fun createTaxesOrder(
        task_id: String,
        onSuccess: (BaseBean<OrderBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // Only task_id is sent; the reply has the same OrderBean type that createOrder and
        // getOrderByLevels produce.
        disposables.add(
            ApiHolder.getApiService().createTaxesOrder(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
    /**
     * Takes no filter; the list comes from the service's getUsualIndustries and is typed as a
     * java.util.ArrayList of TaskKindBean.
     */
    fun getTaskKinds(
        onSuccess: (BaseBean<java.util.ArrayList<TaskKindBean>>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getUsualIndustries()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Forwards task_id and msgCode to the service method of the same name; like payTask and
     * confirmWorkCompletion, success has no payload.
     */
    fun endManualReward(
        task_id: String,
        msgCode: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().endManualReward(task_id, msgCode)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Loads a TaskUserBean keyed by serviceId and tuId; getTaskInfo sends the same pair together
     * with a task id.
     */
    fun getTaskUser(
        serviceId: String,
        tuId: String,
        onSuccess: (BaseBean<TaskUserBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // Named arguments are used so that serviceId and tuId cannot be swapped by reordering.
        disposables.add(
            ApiHolder.getApiService().getTaskUserInfo(serviceId = serviceId, tuid = tuId)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Fetches the TaskConfig for a model name, industry, cash amount and range id.
     */
    fun getTaskConfig(
        modelName: String,
        industryId: String,
        taskCash: String,
        taskRangeId: String,
        onSuccess: (BaseBean<TaskConfig>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // The literal "CNY" is always inserted as the second argument, so callers cannot pick
        // another currency. handleErrors is composed before ioToMain here, the reverse of most
        // methods in this class; submitTaskList and getExtraServices use the same reversed order.
        disposables.add(
            ApiHolder.getApiService().getTaskConfig(
                modelName,
                "CNY",
                industryId,
                taskCash,
                taskRangeId
            )
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Unlike getTaskKinds, this returns IndusData items from the epwk_lib model package, taken
     * from the service's searchIndustries with no query arguments.
     */
    fun searchIndustries(
        onSuccess: (BaseBean<java.util.ArrayList<IndusData>>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().searchIndustries()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Publishes a task described by a TaskInfo2 by sending three pieces: a string map built from
     * the whole object, an optional Long list of prizes and an optional list of coupon ids; each
     * list is null when its condition below does not hold.
     */
    fun submitTaskList(
        publishParams: TaskInfo2,
        onSuccess: (BaseBean<TaskResultBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // The parameter object is first turned into a JSON object and then flattened into a string
        // map by GsonHelper; that map is the third argument to releaseTask.
        val info = GsonHelper.toStringMap(GsonHelper.toJsonObject(publishParams))
        // mreward 模式时单独提交 taskPrize 列表
        val arrayList = if (publishParams is TaskPrizeInfo && publishParams.modelName == "mreward") {
            // The list is built only for a TaskPrizeInfo whose modelName is "mreward", with each
            // prize converted by toLong in its original order; for example, prizes 500 and 200
            // give [500, 200]. Any other object or model name sends null.
            java.util.ArrayList<Long>().apply {
                // The ?. call skips the loop when taskPrize is null, which leaves an empty list
                // rather than null, so an mreward task still sends a list.
                publishParams.taskPrize?.forEach { add(it.toLong()) }
            }
        } else null
        // Null and empty couponId are treated alike: both send null, so the service gets no coupon
        // list instead of an empty one. Otherwise the ids are copied into a new ArrayList<String>
        // in their existing order.
        val array = if (!publishParams.couponId.isNullOrEmpty()) {
            // The property is read a second time here, after isNullOrEmpty returned false on the
            // first read; !! asserts that this second read is non-null.
            java.util.ArrayList<String>().apply { addAll(publishParams.couponId!!) }
        } else null
        // The prize list, coupon list and field map go to releaseTask in that order; handleErrors
        // precedes ioToMain, as in getTaskConfig.
        disposables.add(
            ApiHolder.getApiService().releaseTask(arrayList, array, info)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Sends six strings to quickPublishTask in parameter order; ip and indus_name come from the
     * caller, and nothing here fills them in.
     */
    fun submitFastTask(
        task_id: String,
        mobile: String,
        vcode: String,
        indus_id: String,
        ip: String,
        indus_name: String,
        onSuccess: (BaseBean<FastTaskBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().quickPublishTask(
                task_id,
                mobile,
                vcode,
                indus_id,
                ip,
                indus_name
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Asks checkWorkHandLimit about the task and passes the TaskCheckWorkHandLimitBean to the
     * caller; no decision is taken here.
     */
    fun getWorkHandLimit(
        task_id: String,
        onSuccess: (BaseBean<TaskCheckWorkHandLimitBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().checkWorkHandLimit(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Sends only task_id to refuseTask; with no payload, onSuccess serves only as an
     * acknowledgement.
     */
    fun refuseTask(
        task_id: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().refuseTask(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Pre-grabs a task of type 3; success carries no payload.
     */
    fun preGrabTask(
        task_id: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().preGrabTask(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Backed by the service's getReportInfo with no arguments; the response is typed BaobeiBean.
     */
    fun getBaobeiInfo(
        onSuccess: (BaseBean<BaobeiBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getReportInfo()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Reads the service's getUserIntegrity with no arguments and hands back a CxwsInfo;
     * getCxwsList and getCxwsUpItems are the other calls that return Cxws types.
     */
    fun getCxwsInfo(
        onSuccess: (BaseBean<CxwsInfo>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getUserIntegrity()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * integ_type and is_repair go to renderIntegrityUpgrade as strings in that order; the result
     * is a java.util.ArrayList of CxwsUpItem.
     */
    fun getCxwsUpItems(
        integ_type: String,
        is_repair: String,
        onSuccess: (BaseBean<java.util.ArrayList<CxwsUpItem>>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().renderIntegrityUpgrade(integ_type, is_repair)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Closes the task through the service's dropTask, sending only task_id and expecting no
     * payload.
     */
    fun closeTask(
        task_id: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().dropTask(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Returns a MutableList of ExtraServiceBean for a model name and industry id, both passed to
     * the service's getExtraServices.
     */
    fun getExtraServices(
        modelName: String,
        indusId: String,
        onSuccess: (BaseBean<MutableList<ExtraServiceBean>>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // handleErrors is composed before ioToMain, matching getTaskConfig and submitTaskList
        // rather than the other methods.
        disposables.add(
            ApiHolder.getApiService().getExtraServices(modelName, indusId)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Takes no arguments; the count arrives wrapped as BaseBean<Int>, and the Int has to be read
     * out of that bean.
     */
    fun getMatchMessageCount(
        onSuccess: (BaseBean<Int>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getMatchMessageCount()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Takes no arguments and expects no payload on success.
     */
    fun clearWaitContact(
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().clearWaitContact()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Reads getUserGuide and delivers a List of PerfectUserInfoGuideBean; the subscribe lambdas
     * behave like those elsewhere and are only laid out on separate lines.
     */
    fun getUserInfoGuides(
        onSuccess: (BaseBean<List<PerfectUserInfoGuideBean>>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getUserGuide()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * item_codes travels as one string to sumPayItems, so several codes have to be combined into
     * that string before the call; the amount comes back as a YfjeBean.
     */
    fun getPrepaidAmount(
        item_codes: String,
        onSuccess: (BaseBean<YfjeBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().sumPayItems(item_codes)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Reads the service's getIntegrityConfig with no arguments and delivers it as a Cxws.
     */
    fun getCxwsList(
        onSuccess: (BaseBean<Cxws>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getIntegrityConfig()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Sends task_id to getPartPayRender and passes the FqxrBaan reply through unchanged.
     */
    fun getFqxrInfo(
        task_id: String,
        onSuccess: (BaseBean<FqxrBaan>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getPartPayRender(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Sends task_id to getTaskPromotion; the reply type is IfPromBean.
     */
    fun getPromotionInfo(
        task_id: String,
        onSuccess: (BaseBean<IfPromBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getTaskPromotion(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * task_id, mode and status go to the service's addContact positionally in that order, with no
     * payload on success.
     */
    fun addContact(
        task_id: String,
        mode: String,
        status: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().addContact(task_id, mode, status)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Same inputs and result type as loadToolInfo, but backed by the service's getToolInfo rather
     * than getToolDetail.
     */
    fun fetchToolInfo(
        id: String,
        onSuccess: (BaseBean<ToolInfo>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getToolInfo(id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }


    /**
     * All three ids default to empty strings, so a caller can name only the ids it has; for
     * example, getTaskInfo(taskId = "42", onSuccess = ..., onError = ...) sends serviceId "" and
     * tuid "".
     */
    fun getTaskInfo(
        taskId: String = "",
        serviceId: String = "",
        tuId: String = "",
        onSuccess: (BaseBean<TaskInfoBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // Named arguments map each parameter onto getTaskEditInfo's own name, including tuId onto
        // tuid.
        disposables.add(
            ApiHolder.getApiService().getTaskEditInfo(
                serviceId = serviceId,
                tuid = tuId,
                taskId = taskId
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * The single id is forwarded unchanged to the service's applyRefund, and success has no
     * payload.
     */
    fun applyRefund(
        id: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().applyRefund(id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /** 任务详情阶段信息 */
    fun getTaskDetailStage(
        task_id: String,
        onSuccess: (BaseBean<TaskDetailStageInfoBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Both callbacks of this method have non-null parameter types, unlike the nullable ones
        // elsewhere in this class; the subscribe lambdas are otherwise identical.
        disposables.add(
            ApiHolder.getApiService().getTaskStageInfo(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }


    /**
     * Sends task_id and work_id to the service's selectTender; success has no payload.
     */
    fun acceptWork(
        task_id: String,
        work_id: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().selectTender(task_id, work_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Forwards task_id and msgCode to the service's endSpecialReward, with no payload on success.
     */
    fun confirmWorkCompletion(
        task_id: String,
        msgCode: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().endSpecialReward(task_id, msgCode)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /** 详情：任务详情聚合 */
    fun getTaskDetailInfo(
        task_id: String,
        onSuccess: (BaseBean<taskDetails>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // The aggregated details come from getTaskPolymerize as a single taskDetails object.
        disposables.add(
            ApiHolder.getApiService().getTaskPolymerize(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /** 列表：获取任务列表 */
    fun getTaskList(
        task_model: String,
        hosting_status: String,
        order: String,
        g_id: String,
        indus_pid: String,
        indus_id: String,
        province: String,
        guaranteed_carry_out: String,
        guaranteed_aftermarket: String,
        guaranteed_original: String,
        level: String,
        min_cash: String,
        max_cash: String,
        task_status: String,
        searchKey: String,
        page: Int,
        size: Int,
        onSuccess: (BaseBean<TaskListBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // 父行业与子行业相同时，子行业传 "0"
        var newIndusId = indus_id
        // Both ids must be non-empty and equal for the rewrite: pid "12" with id "12" sends "0",
        // pid "12" with id "15" sends "15", and two empty strings are sent unchanged.
        if (!TextUtils.isEmpty(indus_pid) && !TextUtils.isEmpty(indus_id) && indus_pid == indus_id) {
            newIndusId = "0"
        }
        // page and size are turned into strings only here, so page 1 with size 20 is sent as "1"
        // and "20"; the other filters pass through unchanged.
        disposables.add(
            ApiHolder.getApiService().getTaskList(
                task_model,
                hosting_status,
                order,
                g_id,
                indus_pid,
                newIndusId,
                province,
                guaranteed_carry_out,
                guaranteed_aftermarket,
                guaranteed_original,
                level,
                min_cash,
                max_cash,
                task_status,
                searchKey,
                page.toString(),
                size.toString()
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /** 列表：搜索任务列表 */
    fun searchTaskList(
        g_id: String,
        indus_id: String,
        searchKey: String,
        task_id: String,
        page: Int,
        size: Int,
        onSuccess: (BaseBean<TaskListBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // Unlike getTaskList, the recommendation query also carries task_id; page and size are
        // turned into strings in the same way.
        disposables.add(
            ApiHolder.getApiService().getRecommendTasks(g_id, indus_id, searchKey, task_id, page.toString(), size.toString())
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /** 详情：获取任务联系信息 */
    fun getTaskDetailContact(
        task_id: String,
        onSuccess: (BaseBean<TaskDetailContackBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // Sends task_id to getTaskContact; the reply type is TaskDetailContackBean.
        disposables.add(
            ApiHolder.getApiService().getTaskContact(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Callers supply only the product id, and the reply is a plain String inside the bean.
     */
    fun buyProduct(
        product_id: String,
        onSuccess: (BaseBean<String>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // The literal "1" is always sent as the second argument of buyProduct, so this path offers
        // none of the choices createOrder exposes.
        disposables.add(
            ApiHolder.getApiService().buyProduct(product_id, "1")
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /** 交稿 */
    fun submitWork(
        task_id: String,
        work_id: String,
        work_desc: String,
        work_price: String,
        quote_two: String,
        cycle_day: String,
        province_id: String,
        city_id: String,
        area_id: String,
        payitems: String,
        file_ids: String,
        bename: String,
        graphics_code: String,
        uuid: String,
        onSuccess: (BaseBean<JiaoGao1>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // The fourteen strings go to handleWork in parameter order; file_ids and payitems are
        // single strings, so any lists must be joined before the call.
        disposables.add(
            ApiHolder.getApiService().handleWork(
                task_id,
                work_id,
                work_desc,
                work_price,
                quote_two,
                cycle_day,
                province_id,
                city_id,
                area_id,
                payitems,
                file_ids,
                bename,
                graphics_code,
                uuid
            )
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Reads getWorkHandleRender for a task and work pair; the reply type jiaogao differs from the
     * JiaoGao1 that submitWork receives.
     */
    fun getWorkInfo(
        task_id: String,
        work_id: String,
        onSuccess: (BaseBean<jiaogao>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getWorkHandleRender(task_id, work_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Sends task_id to isNeedSmsVerify; the methods here that take msgCode forward it unchanged,
     * whatever this check returns.
     */
    fun checkNeedSms(
        task_id: String,
        onSuccess: (BaseBean<NeedSmsBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().isNeedSmsVerify(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Sends task_id to getTaxesNeeded for a TaxesBean; creating the tax order itself is done by
     * createTaxesOrder.
     */
    fun getTaskTaxes(
        task_id: String,
        onSuccess: (BaseBean<TaxesBean>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().getTaxesNeeded(task_id)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * msgCode and work_ids are forwarded in the order given, each to its own field.
     */
    fun chooseWorks(
        task_id: String,
        msgCode: String,
        work_ids: String,
        onSuccess: (BaseBean<Void>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        // work_ids is a single string, so several works must already be combined by the caller.
        disposables.add(
            ApiHolder.getApiService().endPrewardPayment(task_id, msgCode, work_ids)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * Sends phone and code to the service's verifyMobileCode; the reply is a String inside the
     * bean, and nothing here stores it.
     */
    fun verifyPhoneCode(
        phone: String,
        code: String,
        onSuccess: (BaseBean<String>?) -> Unit,
        onError: (ApiException?) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService().verifyMobileCode(phone, code)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

}
