/*
 * Wraps shared network calls (captcha, rules, SMS codes, server time, file upload) so callers pass
 * plain success and error callbacks instead of handling Rx streams. Each method gets a request
 * from ApiHolder's service, applies the RxTransformers handleErrors and ioToMain steps, and
 * subscribes with the two callbacks. Every subscription is added to the disposables inherited from
 * BaseRepository.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaptchaShowBean
import com.milanix.networklib.bean.FileBean
import com.milanix.networklib.bean.RulesBean
import com.milanix.networklib.bean.TimeStampBean
import com.milanix.networklib.bean.VerifyCodeBean
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no fields of its own; the only state it uses is the inherited disposables.
 */
class CommonRepository : BaseRepository() {
    /**
     * 获取验证码
     */
    fun fetchCaptcha(channel: String, uuid: String, onSuccess: (BaseBean<CaptchaShowBean>) -> Unit, onError: (ApiException) -> Unit) {
        // The error handler casts the throwable to ApiException, so onError is reached as intended
        // only when the upstream chain emits that type.
        disposables.add(
            ApiHolder.getApiService().captchaShow(channel, uuid)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * 动态规则声明
     */
    fun fetchRules(type: String, onSuccess: (BaseBean<RulesBean>) -> Unit, onError: (ApiException) -> Unit) {
        // Applies ioToMain before handleErrors, the reverse of fetchCaptcha; fetchTimeStamp and
        // uploadFile use the same reversed order.
        disposables.add(
            ApiHolder.getApiService().getArticleRules(type)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * 获取短信验证码
     * @param codeType 验证码场景
     */
    fun sendSmsCode(codeType: String, phone: String, onSuccess: (BaseBean<VerifyCodeBean>) -> Unit, onError: (ApiException) -> Unit) {
        // Sends only codeType and phone, whereas getVerifyCode also sends graphics_code and uuid;
        // both deliver a VerifyCodeBean.
        disposables.add(
            ApiHolder.getApiService().getSendVeriCode(codeType, phone)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * 获取服务器时间戳
     */
    fun fetchTimeStamp(onSuccess: (BaseBean<TimeStampBean>) -> Unit, onError: (ApiException) -> Unit) {
        // Takes no request arguments; the server time arrives wrapped in BaseBean through
        // onSuccess.
        disposables.add(
            ApiHolder.getApiService().getServerTime()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * 获取短信验证码
     */
    fun getVerifyCode(codeType: String,
                      phone: String,
                      graphics_code: String,
                      uuid: String,
                      onSuccess: (BaseBean<VerifyCodeBean>) -> Unit,
                      onError: (ApiException) -> Unit) {
        // Passes the four request values in the order codeType, phone, graphics_code, uuid,
        // matching the service call's parameter order.
        disposables.add(
            ApiHolder.getApiService().getVerifyCode(codeType, phone, graphics_code, uuid)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * 上传文件
     * @param fileType 文件类型
     * @param objType 业务类型
     */
    fun uploadFile(
        fileType: RequestBody,
        objType: RequestBody,
        file: MultipartBody.Part,
        onSuccess: (BaseBean<FileBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // fileType and objType must already be RequestBody parts and file a MultipartBody.Part,
        // since all three go to the service unchanged.
        disposables.add(
            ApiHolder.getApiService().uploadFile(fileType, objType, file)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.handleErrors())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
}
