/*
 * Describes one bound bank card, with its account, verification, union-account and region fields,
 * and lets it travel between Android components through a Parcel. writeToParcel flattens the 26
 * fields in declaration order, and the secondary constructor reads them back in exactly that
 * order. A field added in one place but not the other, or at a different position, shifts every
 * later read onto the wrong value or type. The nested SceneinfoX is written as a nested
 * Parcelable, and CREATOR is what the framework calls to rebuild single instances and arrays.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class BankBean(
        val account_type: Int,//1-对公账户，2-对私账户(小写)
        val auth_plat: Int,//免密认证使用的协议：1=>萝卜 2=>连连
        val auth_status: Int,//免密认证状态标识：1为已认证，0为未认证
        val auth_status_cn: String?,//免密认证状态,已认证
        val epgh_status_cn: String?,//专项认证状态,已认证
        val bank_a_id: String?,//卡id
        val bank_account: String?,//银行卡账号
        val bank_name: String?,//银行卡名字
        val bank_name_cn: String?,//银行名字,中国银行
        val deposit_area: String?,//开户行所在地区
        val deposit_name: String?,//开户行名字
        val mobile: String?,//银行绑定的手机号
        val real_name: String?,//银行所持证人地姓名
        val xmgh_default_status: Int,//工会账户默认标识,0默认
        val xmgh_status: Int,//工会账户状态,0正常
        var xmgh_added_status: Int,//是否已绑定会员:0未绑定
        val authBankId: String?,//银行卡认证id
        val pay_to_user_cash_status: Int,//支持开通快捷：1=>支持
        val prov_id: String?,//省份id代码
        val city_id: String?,//市级id代码
        val area_id: String?,//县区id代码
        var reason: String?,//失败原因
        val default_card:Int,
        val sceneinfo: SceneinfoX?,
        val trans_id: String?,
        val btRetUrl:String?
):Parcelable{
    /**
     * Each read must match the type and position of the corresponding write below. A null string
     * written by writeString comes back as null here. The class loader passed to readParcelable
     * lets the nested SceneinfoX class be resolved.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable(SceneinfoX::class.java.classLoader),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Ints and nullable strings are written in the same order the constructor above reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(account_type)
        parcel.writeInt(auth_plat)
        parcel.writeInt(auth_status)
        parcel.writeString(auth_status_cn)
        parcel.writeString(epgh_status_cn)
        parcel.writeString(bank_a_id)
        parcel.writeString(bank_account)
        parcel.writeString(bank_name)
        parcel.writeString(bank_name_cn)
        parcel.writeString(deposit_area)
        parcel.writeString(deposit_name)
        parcel.writeString(mobile)
        parcel.writeString(real_name)
        parcel.writeInt(xmgh_default_status)
        parcel.writeInt(xmgh_status)
        parcel.writeInt(xmgh_added_status)
        parcel.writeString(authBankId)
        parcel.writeInt(pay_to_user_cash_status)
        parcel.writeString(prov_id)
        parcel.writeString(city_id)
        parcel.writeString(area_id)
        parcel.writeString(reason)
        parcel.writeInt(default_card)
        // The flags are passed on to the nested object's own writeToParcel.
        parcel.writeParcelable(sceneinfo, flags)
        parcel.writeString(trans_id)
        parcel.writeString(btRetUrl)
    }

    /**
     * Returning 0 means the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the class exposes the static CREATOR field that Parcel
     * looks up when unmarshalling.
     */
    companion object CREATOR : Parcelable.Creator<BankBean> {
        override fun createFromParcel(parcel: Parcel): BankBean {
            return BankBean(parcel)
        }

        /**
         * Returns empty slots that the caller fills.
         */
        override fun newArray(size: Int): Array<BankBean?> {
            return arrayOfNulls(size)
        }
    }

}
