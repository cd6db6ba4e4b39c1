/*
 * Builds a ChangePhoneDlg for a ReleaseTaskFirstActivity and wires its two listeners to that
 * activity. Confirming shows a loading dialog and calls taskRepository.loginByCode, where both the
 * success and error callbacks hide the loading dialog and show a toast. Only a true status writes
 * the phone into the task phone text and closes the dialog.
 */
package com.milanix.app.union

import com.milanix.employer.android.widget.dlg.ChangePhoneDlg

/**
 * 修改手机号对话框工厂
 * 创建并配置修改手机号对话框
 */
class ChangePhoneDlgFactory(
    private val activity: ReleaseTaskFirstActivity
) : (() -> ChangePhoneDlg) {

    /**
     * 创建修改手机号对话框实例
     * @return 修改手机号对话框
     */
    override fun invoke(): ChangePhoneDlg {
        return ChangePhoneDlg(activity).apply {
            setConfirmListener(object : ChangePhoneDlg.OnConfirmListener {
                override fun onConfirm(phone: String, code: String) {
                    activity.showLoadingProgressDialog()
                    activity.taskRepository.loginByCode(phone, code, { it ->
                        activity.dissprogressDialog()
                        activity.showToastStatic(it.msg)
                        // The verified flag takes the status before the branch, so a failed check
                        // stores false and leaves the dialog open for a retry.
                        activity.setPhoneVerifiedFlag( it.status)
                        if (it.status) {

                            activity.getTaskPhoneText().text = phone

                            // this@apply is the dialog, since a plain this here would be the
                            // listener object.
                            this@apply.dismiss()
                        }


                    }, { et ->
                        activity.dissprogressDialog()
                        activity.showToastStatic(et.errorMessage)
                    })
                }
            })

            setGetCodeListener(object : ChangePhoneDlg.OnGetCodeListener {
                override fun onGetCode(phone: String) {
                    activity.sendVerifyCodeStatic(phone)

                }
            })
        }
    }
}
