/*
 * Wraps the account endpoints of ApiHolder's service (login config, password, phone-code,
 * one-click and third-party login, code verification and password reset) as callback-style calls.
 * Each method builds one Rx chain, stores its subscription in the inherited disposables and
 * returns at once. Results arrive later through onSuccess or onError. No state is kept here apart
 * from that shared container.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException

/**
 * Every method follows one pattern: the request goes through handleErrors and then ioToMain, both
 * lambdas forward to the caller's callbacks, and the whole chain is passed to disposables.add.
 * BaseRepository also uses disposables from its ON_DESTROY handler.
 */
class AccountRepository : BaseRepository() {

    /**
     * 获取登录配置
     */
    fun loadLoginConfig(
        onSuccess: (baseBean: BaseBean<LoginConfigBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // Each call makes a new subscription, so calling twice sends two requests. Subscriptions
        // stay in disposables even after they complete, until ON_DESTROY clears the container.
        // CompositeDisposable.clear disposes pending requests so neither callback fires for them,
        // but it leaves the container usable, so later calls still subscribe.
        disposables.add(
            ApiHolder.getApiService().getLoginConfig()
                .compose(RxTransformers.handleErrors<BaseBean<LoginConfigBean>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { throwable ->
                    onError(
                        throwable as ApiException
                    )
                })
        )
    }

    /**
     * 密码登录
     */
    fun loginByPassword(
        username: String, password: String, code: String, uuid: String,
        onSuccess: (baseBean: BaseBean<UserLoginBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The four strings go to loginUser by position, so their order must match that method's
        // parameters. handleErrors is composed before ioToMain, so errors are already converted
        // when ioToMain delivers them.
        disposables.add(
            ApiHolder.getApiService().loginUser(username, password, code, uuid)
                .compose(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { throwable ->
                    onError(
                        throwable as ApiException
                    )
                })
        )
    }

    /**
     * 校验手机验证码
     */
    fun verifyCode(
        mobile: String,
        code: String,
        onSuccess: (baseBean: BaseBean<Void>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The payload type is Void, so onSuccess gets only the BaseBean wrapper, with no typed
        // data of its own.
        disposables.add(
            ApiHolder.getApiService().verifyMobile(mobile, code)
                .compose(RxTransformers.handleErrors<BaseBean<Void>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }

    /**
     * 重设密码
     */
    fun resetPassword(
        mobile: String,
        code: String,
        password: String,
        onSuccess: (baseBean: BaseBean<Void>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // Nothing in this class requires verifyCode to run first; the code is sent again together
        // with the new password.
        disposables.add(
            ApiHolder.getApiService().updatePasswordByCode(mobile, code, password)
                .compose(RxTransformers.handleErrors<BaseBean<Void>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }

    /**
     * 手机/验证码登录/注册
     */
    fun loginByPhone(
        phone: String,
        vcode: String,
        onSuccess: (baseBean: BaseBean<UserLoginBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The error lambda casts its Throwable to ApiException and relies on handleErrors having
        // produced that type before onError is called.
        disposables.add(
            ApiHolder.getApiService().userVcodeLogin(phone, vcode)
                .compose(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }

    /**
     * 一键登录
     */
    fun loginByOneClick(
        phoneToken: String,
        phoneOpToken: String,
        phoneOperator: String,
        onSuccess: (baseBean: BaseBean<UserLoginBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The three one-click values are forwarded unchanged to loginByPhoneToken in the order
        // phoneToken, phoneOpToken, phoneOperator.
        disposables.add(
            ApiHolder.getApiService().loginByPhoneToken(
                phoneToken,
                phoneOpToken,
                phoneOperator
            )
                .compose(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }

    /**
     * 第三方登录/注册
     */
    fun loginByOperator(
        type: String,
        op: String,
        json_info: String,
        onSuccess: (baseBean: BaseBean<UserLoginBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // The request goes to unbindOrBindOauth, forwarding type, op and json_info unchanged. The
        // reply is typed as UserLoginBean, like the other login calls.
        disposables.add(
            ApiHolder.getApiService().unbindOrBindOauth(
                type,
                op,
                json_info
            )
                .compose(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }

    /**
     * 手机号/验证码/第三方 集成登录
     */
    fun loginByPhoneWithOauth(
        phone: String,
        vcode: String,
        oauth_token: String,
        onSuccess: (baseBean: BaseBean<UserLoginBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // Sends a phone-code login together with an oauth_token, forwarded to oauthBindUser in the
        // order phone, vcode, oauth_token.
        disposables.add(
            ApiHolder.getApiService().oauthBindUser(phone, vcode, oauth_token)
                .compose(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }

    /**
     * 第三方登录
     */
    fun loginByJson(
        type: String,
        json_info: String,
        onSuccess: (baseBean: BaseBean<UserLoginBean>) -> Unit,
        onError: (error: ApiException) -> Unit
    ) {
        // Unlike loginByOperator, only type and json_info are sent, to loginByOauth; no op value
        // is involved.
        disposables.add(
            ApiHolder.getApiService().loginByOauth(
                type,
                json_info
            )
                .compose(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .compose(RxTransformers.ioToMain())
                .subscribe({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }
}
