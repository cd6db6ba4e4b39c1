package com.milanix.app.union.repository

import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.LoginConfigBean
import com.milanix.networklib.bean.UserLoginBean
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException

/**
 * Every method follows one pattern: the request goes through handleErrors and then ioToMain, both
 * lambdas forward to the caller's callbacks, and the whole chain is passed to disposables.b.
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
        // The error lambda casts every throwable to ApiException, and every method below does the
        // same. Any other type reaching it throws ClassCastException inside the handler instead of
        // calling onError.
        disposables.b(
            ApiHolder.getApiService().getLoginConfig()
                .c(RxTransformers.handleErrors<BaseBean<LoginConfigBean>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { throwable ->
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
        // Credentials are forwarded exactly as given; nothing here checks for empty or blank
        // values.
        disposables.b(
            ApiHolder.getApiService().loginUser(username, password, code, uuid)
                .c(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { throwable ->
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
        // The payload type is Void, so onSuccess gets no typed data beyond BaseBean itself.
        disposables.b(
            ApiHolder.getApiService().verifyMobile(mobile, code)
                .c(RxTransformers.handleErrors<BaseBean<Void>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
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
        disposables.b(
            ApiHolder.getApiService().updatePasswordByCode(mobile, code, password)
                .c(RxTransformers.handleErrors<BaseBean<Void>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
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
        disposables.b(
            ApiHolder.getApiService().userVcodeLogin(phone, vcode)
                .c(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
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
        // Arguments are positional: phoneToken, phoneOpToken and phoneOperator must stay in the
        // order loginByPhoneToken expects.
        disposables.b(
            ApiHolder.getApiService().loginByPhoneToken(
                phoneToken,
                phoneOpToken,
                phoneOperator
            )
                .c(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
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
        // This calls unbindOrBindOauth rather than a login endpoint; op is forwarded as given.
        disposables.b(
            ApiHolder.getApiService().unbindOrBindOauth(
                type,
                op,
                json_info
            )
                .c(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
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
        disposables.b(
            ApiHolder.getApiService().oauthBindUser(phone, vcode, oauth_token)
                .c(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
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
        // Unlike loginByOperator, no op value is sent, and the request goes to loginByOauth.
        disposables.b(
            ApiHolder.getApiService().loginByOauth(
                type,
                json_info
            )
                .c(RxTransformers.handleErrors<BaseBean<UserLoginBean>>())
                .c(RxTransformers.ioToMain())
                .l({ baseBean -> onSuccess(baseBean) }, { onError(it as ApiException) })
        )
    }
}
