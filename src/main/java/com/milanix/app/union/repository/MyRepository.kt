/*
 * Wraps one remote endpoint per method for bank cards, withdrawals, shops, orders, payments,
 * messages, articles, skills and configuration, in callback style. Every method gets the service
 * from ApiHolder.getApiService() and calls one endpoint, passing its arguments through unchanged
 * or with a fixed literal added. It sends the result through RxTransformers.handleErrors() and
 * then RxTransformers.ioToMain(), and subscribes with the caller's two lambdas. The Disposable
 * from each subscription goes into the disposables collection inherited from BaseRepository, the
 * only state the methods share. Methods return at once, results arrive later through onSuccess or
 * onError, and no method waits on another.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.AnLiCenterBean
import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BankBean
import com.milanix.networklib.bean.BankNewBean
import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import com.milanix.networklib.bean.CardBean
import com.milanix.networklib.bean.CardNewBean
import com.milanix.networklib.bean.CaseXqBean
import com.milanix.networklib.bean.ClassSkillBean
import com.milanix.networklib.bean.FinanceBean
import com.milanix.networklib.bean.FzPayBean
import com.milanix.networklib.bean.GgnlBean
import com.milanix.networklib.bean.GznlXqBean
import com.milanix.networklib.bean.MessageBean
import com.milanix.networklib.bean.MsgHome
import com.milanix.networklib.bean.MsgXq
import com.milanix.networklib.bean.NewUserInfo
import com.milanix.networklib.bean.OpenHintBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.OrderInfoBean
import com.milanix.networklib.bean.OrderStatusBean
import com.milanix.networklib.bean.PayPhoneBean
import com.milanix.networklib.bean.PersonInfo
import com.milanix.networklib.bean.PubTask
import com.milanix.networklib.bean.RealNameBean
import com.milanix.networklib.bean.SCData
import com.milanix.networklib.bean.ShopCheck
import com.milanix.networklib.bean.ShopCheck1
import com.milanix.networklib.bean.ShopStateBean
import com.milanix.networklib.bean.SkillBase
import com.milanix.networklib.bean.SpnlBean
import com.milanix.networklib.bean.SpszListBean
import com.milanix.networklib.bean.SummaryBean
import com.milanix.networklib.bean.SytBean
import com.milanix.networklib.bean.TKKBean
import com.milanix.networklib.bean.TiXianBean
import com.milanix.networklib.bean.Up
import com.milanix.networklib.bean.UserInfo
import com.milanix.networklib.bean.WdgjListBean
import com.milanix.networklib.bean.WithdrawData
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
import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException

/**
 * Holds no state of its own. Each call adds one subscription to the inherited disposables, so
 * releasing pending requests is up to the base class and how it clears that collection. Calling
 * the same method twice starts two independent requests, and nothing here orders their callbacks.
 * Callers that page or refresh must therefore track which reply is current.
 */
class MyRepository : BaseRepository() {

    /**
     * Calls the service's unbindBank with authBankId exactly as given. The id is not checked here,
     * so an empty string is sent as is. The Void type argument carries no value, so onSuccess
     * learns only from the wrapper.
     */
    fun deleteBankAuth(authBankId: String, onSuccess: (BaseBean<Void>) -> Unit, onError: (ApiException) -> Unit) {
        // subscribe returns a Disposable. Adding it to disposables keeps it reachable so the base
        // class can dispose it along with the rest.
        disposables.add(
            ApiHolder.getApiService()
                .unbindBank(authBankId)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * Forwards five Strings to verifySplitAccount in the same order: authBankId, oriTransId,
     * phoneDynCode, transAmt, bank_img. Because all share one type, swapping two at a call site
     * still compiles, so keep this order in step with the service signature. transAmt travels as
     * text, with no parsing or range check here.
     */
    fun verifyBankTransfer(
        authBankId: String,
        oriTransId: String,
        phoneDynCode: String,
        transAmt: String,
        bank_img:String,
        onSuccess: (BaseBean<BankAddBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The stream passes through handleErrors first and ioToMain second. Swapping the two
        // compose calls would change which stream each transformer wraps.
        disposables.add(
            ApiHolder.getApiService()
                .verifySplitAccount(authBankId,
                    oriTransId,
                    phoneDynCode,
                    transAmt,
                    bank_img
                )
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * Sends the whole ids list in one request to deleteMessages. An empty list is still sent,
     * since nothing here checks its size. Success yields a MessageBean, the same type the message
     * list calls return.
     */
    fun deleteMessages(
        ids: List<String>,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The error lambda casts the throwable to ApiException before handing it on, so onError is
        // typed for that class only.
        disposables.add(
            ApiHolder.getApiService()
                .deleteMessages(ids)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * Passes money as text to getWithdrawFeeRate and returns WithdrawData. Asking again after each
     * change of amount starts a new request every time, and nothing drops an older one. The last
     * reply to arrive may therefore belong to an earlier amount.
     */
    fun getWithdrawData(
        money: String,
        onSuccess: (BaseBean<WithdrawData>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getWithdrawFeeRate(money)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * This shares the Void success shape with deleteBankAuth. A successful call carries no updated
     * match config, so callers must refetch to see it.
     */
    fun deleteMatchConfig(
        id: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Forwards id alone to deleteMatchConfig. The matching add call takes type and value
        // instead, and the edit call takes id and value.
        disposables.add(
            ApiHolder.getApiService()
                .deleteMatchConfig(id)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * Calls withdraw with money, authBankId, code and mobile in that order. This method does not
     * call sendWithdrawCode or check that code came from it; code and mobile go out exactly as
     * passed.
     */
    fun submitWithdraw(
        money: String,
        authBankId: String,
        code: String,
        mobile: String,
        onSuccess: (BaseBean<TiXianBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .withdraw(money, authBankId, code, mobile)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * Changes the entry named by id to value through editMatchConfig. Success is Void here too, so
     * the stored value is not echoed back.
     */
    fun editMatchConfig(
        id: String,
        value: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .editMatchConfig(id, value)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * Returns BaseBean<String> rather than a bean, so the payload is read as plain text. type is
     * forwarded unchanged to getNoticeMessage.
     */
    fun getNoticeMessage(
        type: String,
        onSuccess: (BaseBean<String>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getNoticeMessage(type)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess(response) },
                    { error -> onError(error as ApiException) }
                )
        )
    }

    /**
     * Maps to editStatusConfig, sending ifopen first and type second, both as raw strings. The
     * repository does not limit them to any set of values.
     */
    fun updateOpenState(
        ifopen:String,
        type:String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .editStatusConfig(ifopen,type)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                // it is the BaseBean the service emitted, passed on untouched.
                onSuccess.invoke(it)
            }) {
                // it is the Throwable from the stream, cast to ApiException as in the other
                // methods.
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Fetches a page of YxfwsFmBean from getCoverStoryList. Only page comes from the caller; the
     * argument after it is fixed at "5". That differs from the "20" the other paged lists in this
     * class send, and changing it means editing this line.
     */
    fun getYxfwsList(
        page: String,
        onSuccess: (BaseBean<YxfwsFmBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getCoverStoryList(page,"5")
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Passes seven caller values to getFinanceList and inserts the Int 20 between page and
     * keyword. The service receives eight arguments: type, direction, timetype, startime, endtime,
     * page, 20, keyword. page is an Int here, while most other list calls take it as a String.
     */
    fun getFinanceList(
        type: String,
        direction: String,
        timetype: String,
        startime: String,
        endtime: String,
        page: Int,
        keyword: String,
        onSuccess: (BaseBean<FinanceBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getFinanceList(
                type,
                direction,
                timetype,
                startime,
                endtime,
                page,
                20,
                keyword
            )
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Reads YzfwsBean pages from getWitkeyArticles with the second argument fixed at "20".
     * getYzfwsDetail fetches a single entry by id.
     */
    fun getYzfwsList(
        page: String,
        onSuccess: (BaseBean<YzfwsBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getWitkeyArticles(page, "20")
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Looks up aboutApp content through getArticlesByCategory. art_cat_id is forwarded as a String
     * with no check.
     */
    fun getArticle(
        art_cat_id: String,
        onSuccess: (BaseBean<aboutApp>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getArticlesByCategory(art_cat_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Returns YzfwsXqBean for one id from getWitkeyArticleDetail, the detail call that goes with
     * getYzfwsList.
     */
    fun getYzfwsDetail(
        id: String,
        onSuccess: (BaseBean<YzfwsXqBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getWitkeyArticleDetail(id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getBankChangeUrl with oriTransId before authBankId. The parameters here are in the
     * same order, so the two strings map straight across. The result is a PayPhoneBean, the same
     * type getBankReturnUrl and createBalancePay return.
     */
    fun getBankChangeUrl(
        oriTransId: String,
        authBankId: String,
        onSuccess: (BaseBean<PayPhoneBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getBankChangeUrl(oriTransId, authBankId)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Cancels the account, confirmed by the SMS code sent to phone. Success returns no data.
     */
    fun cancelAccount(
        phone: String,
        code: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Sends phone and then code to cancelAccount. verifyCancellation is a separate request,
        // and this method neither calls it nor needs its result.
        disposables.add(ApiHolder.getApiService()
            .cancelAccount(phone, code)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Maps to getFavorites with type, task_state and page from the caller and "20" appended as the
     * last argument.
     */
    fun getScDataList(
        type: String,
        task_state: String,
        page: String,
        onSuccess: (BaseBean<SCData>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getFavorites(type, task_state, page, "20")
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getCaseList with from_page, page and a fixed "20". getSpnlList has the same shape but
     * calls getRecommendCases and yields SpnlBean instead of ZpnlBean.
     */
    fun getZpnlList(
        from_page: String,
        page: String,
        onSuccess: (BaseBean<ZpnlBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getCaseList(from_page, page, "20")
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Unlike the fixed-size lists, page_size comes from the caller here and reaches getTopMessages
     * right after page.
     */
    fun getMessagePage(
        page: String,
        page_size: String,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getTopMessages(page, page_size)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Fetches OrderInfoBean for order_id from getOrderInfo. getOrderStatus takes the same id but
     * gets OrderStatusBean from a separate endpoint, so the two replies can be out of step.
     */
    fun getOrderInfo(
        order_id: String,
        onSuccess: (BaseBean<OrderInfoBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getOrderInfo(order_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Returns PayPhoneBean keyed only by bank_a_id, unlike getBankChangeUrl, which also needs a
     * transaction id.
     */
    fun getBankReturnUrl(
        bank_a_id: String,
        onSuccess: (BaseBean<PayPhoneBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Forwards bank_a_id to getBankReturnUrl. The other calls keyed by bank_a_id are
        // sendBankCode, sendBindCode and checkTransfer, each a separate request.
        disposables.add(
            ApiHolder.getApiService()
            .getBankReturnUrl(bank_a_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(
                {response -> onSuccess.invoke(response) },
                { error -> onError.invoke(error as ApiException) }
            ))
    }

    /**
     * Marks authBankId through setDefaultBank and yields BankAddBean, the type addBankCard and
     * verifyBankTransfer also return.
     */
    fun setDefaultBank(
        authBankId: String,
        onSuccess: (BaseBean<BankAddBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .setDefaultBank(authBankId)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Sends page, page_size and is_pretime to getMatchMessages in that order. is_pretime is a
     * String passed through unchanged.
     */
    fun getMatchMessages(
        page: String,
        page_size: String,
        is_pretime: String,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getMatchMessages(page, page_size, is_pretime)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Same arguments as getMatchMessages with an extra leading cf_type. Order is cf_type, page,
     * page_size, is_pretime.
     */
    fun getSystemMessages(
        cf_type: String,
        page: String,
        page_size: String,
        is_pretime: String,
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // MessageBean is also the result type of getMessagePage, getMatchMessages, deleteMessages
        // and readAllMessages.
        disposables.add(
            ApiHolder.getApiService()
                .getSystemMessages(cf_type, page, page_size, is_pretime)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * This shares TKKBean with payTask but goes through a different service call, so the two
     * results need not match for the same task_id.
     */
    fun getTaskDetail(
        task_id: String,
        onSuccess: (BaseBean<TKKBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // task_id is forwarded as given to the service's getTaskDetail, with no check for an empty
        // value.
        disposables.add(
            ApiHolder.getApiService()
                .getTaskDetail(task_id)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    //获取财务帐户类型
    fun getFinanceTypes(
        onSuccess: (BaseBean<CaiwuTypeBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Takes no arguments and sends no filter. The reply is one CaiwuTypeBean from
        // getFinanceTypes.
        disposables.add(
            ApiHolder.getApiService()
                .getFinanceTypes()
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Pages GgnlBean from getEmployerArticles with the second argument fixed at "20". Its detail
     * call is getGznlDetail, whose prefix differs from this one.
     */
    fun getGgnlList(
        page: String,
        onSuccess: (BaseBean<GgnlBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getEmployerArticles(page,"20")
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getEmployerArticleDetail with id and yields GznlXqBean.
     */
    fun getGznlDetail(
        id: String,
        onSuccess: (BaseBean<GznlXqBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getEmployerArticleDetail(id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * idlist is nullable and goes to getIndustrySkills as is. Neither a null list nor an empty one
     * is replaced or checked here, so the result depends on how the service treats either.
     */
    fun getClassSkills(
        idlist: List<String>?,
        onSuccess: (BaseBean<ClassSkillBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getIndustrySkills(idlist)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getDefaultCard and yields CardBean. getNewCardInfo reads CardNewBean from checkCard, a
     * different endpoint, so the two results need not agree.
     */
    fun getCardInfo(
        onSuccess: (BaseBean<CardBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getDefaultCard()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls checkCard with no arguments and yields CardNewBean.
     */
    fun getNewCardInfo(
        onSuccess: (BaseBean<CardNewBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .checkCard()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Reads SpszListBean from getMatchMoneyMessage with no arguments.
     */
    fun getSpszList(
        onSuccess: (BaseBean<SpszListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getMatchMoneyMessage()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * The payload is an ArrayList<MsgHome> itself rather than a bean holding one, so onSuccess
     * works on the list directly. getMsgDetail fetches MsgXq for a single message.
     */
    fun getMsgHomeList(
        onSuccess: (BaseBean<ArrayList<MsgHome>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getMessageHome()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Sends msg_id and msg_type together in one call to getMessageDetail. Both are non-null
     * Strings.
     */
    fun getMsgDetail(
        msg_id: String,
        msg_type: String,
        onSuccess: (BaseBean<MsgXq>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getMessageDetail(msg_id,msg_type)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls the service's getUserInfo and yields NewUserInfo, while this class's own getUserInfo
     * calls getUserProfile and yields UserInfo. Because the names cross over, check which endpoint
     * a screen needs before switching between them.
     */
    fun getNewUserInfo(
        onSuccess: (BaseBean<NewUserInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getUserInfo()
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Sends shop_type to checkShopOpen and yields ShopCheck. checkShopType sends its type to
     * renderShopOpen and yields ShopCheck1, and getShopState sends no type at all.
     */
    fun checkShop(
        shop_type: String,
        onSuccess: (BaseBean<ShopCheck>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .checkShopOpen(shop_type)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls openSuperviseBank with no arguments and yields OpenHintBean.
     */
    fun getOpenHint(
        onSuccess: (BaseBean<OpenHintBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .openSuperviseBank()
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Maps to openRecharge with order_id, bank_no, pay_method and cardType in that order. Four
     * adjacent Strings let a swapped call site compile, so keep this order matched.
     */
    fun submitZyPay(
        order_id: String,
        bank_no: String,
        pay_method: String,
        cardType: String,
        onSuccess: (BaseBean<ZYPayBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .openRecharge(order_id, bank_no, pay_method, cardType)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Sends seven Strings to openShop in the order shop_name, shop_desc, shop_type, prov, city,
     * dist, address. Success is Void, so the new shop's state must be read back through
     * getShopState or checkShop.
     */
    fun createShop(
        shop_name: String,
        shop_desc: String,
        shop_type: String,
        prov: String,
        city: String,
        dist: String,
        address: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .openShop(
                    shop_name,
                    shop_desc,
                    shop_type,
                    prov,
                    city,
                    dist,
                    address
                )
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls getPayRender with order_id and yields SytBean.
     */
    fun getSytInfo(
        order_id: String,
        onSuccess: (BaseBean<SytBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getPayRender(order_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getUserProfile and yields UserInfo. See getNewUserInfo for the service call named
     * getUserInfo.
     */
    fun getUserInfo(
        onSuccess: (BaseBean<UserInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getUserProfile()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * type, page and pageSize all come from the caller and reach getPublishedTasks in that order.
     * No size is fixed here, unlike most other list calls.
     */
    fun getPubTaskList(
        type: String,
        page: String,
        pageSize: String,
        onSuccess: (BaseBean<PubTask>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getPublishedTasks(type, page, pageSize)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Sends order_id to getOrderStatus and yields OrderStatusBean. Polling means repeated calls,
     * and each one adds its own subscription to disposables.
     */
    fun getOrderStatus(
        order_id: String,
        onSuccess: (BaseBean<OrderStatusBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getOrderStatus(order_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Forwards eleven Strings to authBank in declaration order, ending with default_card and
     * authBankId. Because all are Strings, a swapped pair such as prov and city, or mobile and
     * default_card, still compiles. The order here must therefore track the service signature
     * exactly.
     */
    fun addBankCard(
        realname: String,
        bank_account: String,
        bank_name: String,
        bank_custom_name: String,
        prov: String,
        city: String,
        dist: String,
        bank_sub_name: String,
        mobile: String,
        default_card: String,
        authBankId: String,
        onSuccess: (BaseBean<BankAddBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .authBank(
                realname,
                bank_account,
                bank_name,
                bank_custom_name,
                prov,
                city,
                dist,
                bank_sub_name,
                mobile,
                default_card,
                authBankId
            )
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Takes no ids, unlike deleteMessages. The reply is a MessageBean.
     */
    fun readAllMessages(
        onSuccess: (BaseBean<MessageBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .readAllMessages()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls addSkills with the nullable idlist and skills. A null idlist passes through, as in
     * getClassSkills. Success is Void, so the saved skills are not returned.
     */
    fun updateSkills(
        idlist: List<String>?,
        skills: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .addSkills(idlist, skills)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls payTask with task_id and yields TKKBean.
     */
    fun payTask(
        task_id: String,
        onSuccess: (BaseBean<TKKBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .payTask(task_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Adds a match config entry: type names its kind and value carries the content, both as
     * Strings.
     */
    fun addMatchConfig(
        type: String,
        value: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Sends type first and value second to addMatchConfig. Success is Void, so no id for the
        // new entry comes back, and editing or deleting it needs an id from a later fetch.
        disposables.add(ApiHolder.getApiService()
            .addMatchConfig(type, value)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls resetPassword with oldpwd, newpwd, cfmpwd and a fixed fourth argument "1" that callers
     * cannot change. newpwd and cfmpwd are not compared here, so any mismatch is left to the
     * caller or the service.
     */
    fun changePassword(
        oldpwd: String,
        newpwd: String,
        cfmpwd: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .resetPassword(oldpwd, newpwd, cfmpwd, "1")
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getArticleCenter with no arguments and yields AnLiCenterBean.
     */
    fun getAnLiCenter(
        onSuccess: (BaseBean<AnLiCenterBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getArticleCenter()
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls registerSplitAccount with authBankId and mobile and yields BankSendBean. sendBankCode,
     * sendWithdrawCode and sendBindCode also return BankSendBean, each through a different
     * endpoint.
     */
    fun sendBankSmsCode(
        authBankId: String,
        mobile: String,
        onSuccess: (BaseBean<BankSendBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .registerSplitAccount(authBankId, mobile)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls the service's getCaseDetail, while this class's getCaseDetail calls
     * getCaseRecommendDetail. ZpnlXqBean and CaseXqBean come from those two different endpoints.
     */
    fun getZpnlDetail(
        id: String,
        onSuccess: (BaseBean<ZpnlXqBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getCaseDetail(id)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls sendSplitAccountSms with bank_a_id only, whereas sendBankSmsCode also sends a mobile.
     */
    fun sendBankCode(
        bank_a_id: String,
        onSuccess: (BaseBean<BankSendBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .sendSplitAccountSms(bank_a_id)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls applyTransfer with amount and remarks. amount is text and is not parsed or
     * range-checked here. Success is Void; createAccountOrder is the separate call that returns an
     * OrderBean.
     */
    fun submitRecharge(
        amount: String,
        remarks: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .applyTransfer(amount, remarks)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Sends type to renderShopOpen. ShopCheck1 is a different type from the ShopCheck that
     * checkShop returns.
     */
    fun checkShopType(
        type: String,
        onSuccess: (BaseBean<ShopCheck1>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .renderShopOpen(type)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Passes from_state to getRealNameAuthInfo unchanged and yields RealNameBean.
     */
    fun getRealNameStatus(
        from_state: String,
        onSuccess: (BaseBean<RealNameBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getRealNameAuthInfo(from_state)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls getShopOpenState with no arguments and yields ShopStateBean.
     */
    fun getShopState(
        onSuccess: (BaseBean<ShopStateBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getShopOpenState()
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls authCash with money and authBankId and yields BankSendBean. submitWithdraw sends money
     * and authBankId again with code and mobile, and neither method checks the other's values.
     */
    fun sendWithdrawCode(
        money: String,
        authBankId: String,
        onSuccess: (BaseBean<BankSendBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .authCash(money, authBankId)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls getSkillBase with no arguments and yields SkillBase.
     */
    fun getSkillBase(
        onSuccess: (BaseBean<SkillBase>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getSkillBase()
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Returns a single BankBean for authBankId. getBankList returns a List of the same type for a
     * status string.
     */
    fun getBankInfo(
        authBankId: String,
        onSuccess: (BaseBean<BankBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getBankInfo(authBankId)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * Calls getRecommendCases with from_page, page and a fixed "20".
     */
    fun getSpnlList(
        from_page: String,
        page: String,
        onSuccess: (BaseBean<SpnlBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(
            ApiHolder.getApiService()
                .getRecommendCases(from_page, page, "20")
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe(
                    { response -> onSuccess.invoke(response) },
                    { error -> onError.invoke(error as ApiException) }
                )
        )
    }

    /**
     * The payload is a List<BankBean>, read-only through the Kotlin List interface, whereas
     * getNewBankList delivers ArrayList<BankNewBean>. status is forwarded unchanged.
     */
    fun getBankList(
        status: String,
        onSuccess: (BaseBean<List<BankBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getBankList(status)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getCaseRecommendDetail, not the service's getCaseDetail, which getZpnlDetail uses.
     */
    fun getCaseDetail(
        id: String,
        onSuccess: (BaseBean<CaseXqBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getCaseRecommendDetail(id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getBankSelectList with no arguments and yields ArrayList<BankNewBean>.
     */
    fun getNewBankList(
        onSuccess: (BaseBean<ArrayList<BankNewBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getBankSelectList()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getFinanceSummary. It shares a theme with getFinanceList and getFinanceTypes, but each
     * is an independent request with no shared cache.
     */
    fun getSummary(
        onSuccess: (BaseBean<SummaryBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getFinanceSummary()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls buyProductWithStandard with payitem, standard, buyNum and product_id in that order.
     * buyNum is a String, so no numeric check happens here. The OrderBean it yields is the same
     * type createAccountOrder returns.
     */
    fun createOrder(
        payitem: String,
        standard: String,
        buyNum: String,
        product_id: String,
        onSuccess: (BaseBean<OrderBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .buyProductWithStandard(payitem, standard, buyNum, product_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getServiceOrderItems and yields an ArrayList<ZyfwItemBean>.
     */
    fun getZyfwItems(
        onSuccess: (BaseBean<ArrayList<ZyfwItemBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getServiceOrderItems()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Asks whether the account may be cancelled. Success carries no data.
     */
    fun verifyCancellation(
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Takes no arguments and does not touch cancelAccount, which the caller runs separately.
        disposables.add(ApiHolder.getApiService()
            .verifyCancellation()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Sends six arguments to getServiceOrderList with "20" inserted after page: product, indus_id,
     * page, "20", timetype, status. Apart from that literal, the caller's order matches the
     * service's.
     */
    fun getZyfwList(
        product: String,
        indus_id: String,
        page: String,
        timetype: String,
        status: String,
        onSuccess: (BaseBean<ZyfwListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getServiceOrderList(product, indus_id, page, "20", timetype, status)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls the service's checkBankPaid with bank_a_id and mobile and yields BankSendBean.
     */
    fun sendBindCode(
        bank_a_id: String,
        mobile: String,
        onSuccess: (BaseBean<BankSendBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .checkBankPaid(bank_a_id, mobile)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getToolLeft with tooltype and item_code. The payload is an ArrayList<WdgjListBean>.
     */
    fun getWdgjList(
        tooltype: String,
        item_code: String,
        onSuccess: (BaseBean<ArrayList<WdgjListBean>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getToolLeft(tooltype, item_code)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Success returns no data; callers read only the status.
     */
    fun checkTransfer(
        bank_a_id: String,
        onSuccess: (BaseBean<Void>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Forwards bank_a_id unchanged to checkTransfer.
        disposables.add(ApiHolder.getApiService()
            .checkTransfer(bank_a_id)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getToolOrderItems and yields a single ZzfwItemBean, unlike getZyfwItems, which yields
     * a list.
     */
    fun getZzfwItem(
        onSuccess: (BaseBean<ZzfwItemBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getToolOrderItems()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Pays order_id from the balance. vcode and mobile must match the ones used when the code was
     * requested.
     */
    fun createBalancePay(
        vcode: String,
        order_id: String,
        mobile: String,
        onSuccess: (BaseBean<PayPhoneBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Argument order is vcode, order_id, mobile, the same order the service call receives.
        disposables.add(ApiHolder.getApiService()
            .createBalancePay(vcode, order_id, mobile)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * getToolOrderList receives parentType, userType, status, page, "20", timetype. Here status
     * comes before page, whereas getZyfwList puts status last, so the two list calls cannot share
     * one argument order.
     */
    fun getZzfwList(
        parentType: String,
        userType: String,
        status: String,
        page: String,
        timetype: String,
        onSuccess: (BaseBean<ZzfwListBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getToolOrderList(parentType, userType, status, page, "20", timetype)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls createRechargeOrder with amount and acc_type and yields OrderBean. amount is sent as
     * text with no check.
     */
    fun createAccountOrder(
        amount: String,
        acc_type: String,
        onSuccess: (BaseBean<OrderBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .createRechargeOrder(amount, acc_type)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Forwards twenty-three Strings to upgradeShop in declaration order. start_time sits near the
     * end, after vcode, while end_time is thirteenth. With so many positional arguments of one
     * type, adding, removing or moving one without the same change in the service signature still
     * compiles. The fields would then arrive in the wrong slots.
     */
    fun submitUpgrade(
        shop_type: String,
        auth_type: String,
        zone: String,
        realname: String,
        id_card: String,
        id_pic: String,
        leader_zone: String,
        leader: String,
        leader_starttime: String,
        leader_address: String,
        leader_type: String,
        certificate_expire_type: String,
        end_time: String,
        leader_card: String,
        leader_pic: String,
        leader_pic_back: String,
        leader_pic_hand: String,
        license_expired: String,
        vmobile: String,
        vcode: String,
        start_time: String,
        gender: String,
        license_expire_type: String,
        onSuccess: (BaseBean<Up>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .upgradeShop(
                shop_type,
                auth_type,
                zone,
                realname,
                id_card,
                id_pic,
                leader_zone,
                leader,
                leader_starttime,
                leader_address,
                leader_type,
                certificate_expire_type,
                end_time,
                leader_card,
                leader_pic,
                leader_pic_back,
                leader_pic_hand,
                license_expired,
                vmobile,
                vcode,
                start_time,
                gender,
                license_expire_type
            )
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls createSpOrder with order_id and pay_method and yields FzPayBean. submitZyPay also
     * takes order_id and pay_method but calls openRecharge instead.
     */
    fun payOrder(
        order_id: String,
        pay_method: String,
        onSuccess: (BaseBean<FzPayBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .createSpOrder(order_id,pay_method)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }

    /**
     * Calls getPersonCenter with no arguments and yields PersonInfo. This is a separate endpoint
     * from the two user-info calls in this class.
     */
    fun getPersonInfo(
        onSuccess: (BaseBean<PersonInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService()
            .getPersonCenter()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe({
                onSuccess.invoke(it)
            }) {
                onError.invoke(it as ApiException)
            })
    }
}
