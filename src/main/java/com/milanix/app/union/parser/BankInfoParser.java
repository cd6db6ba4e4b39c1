/*
 * Builds a BankInfo from one bank-card JSON object. It copies the card, bank, area and name
 * strings, then works out the stored auth status from auth_status together with auth_bank_deposit.
 * It takes an already parsed JSONObject, so any unwrapping of the surrounding response is left to
 * the caller.
 */
package com.milanix.app.union.parser;

import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.model.BankInfo;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;

import org.json.JSONObject;

public class BankInfoParser {
    public static BankInfo parseBankInfo(JSONObject json){
        BankInfo bankInfo = new BankInfo();
        String id = JsonFormat.getJSONString(json,"bank_a_id");
        String name = JsonFormat.getJSONString(json,"bank_name");
        String num = JsonFormat.getJSONString(json,"card_num");
        String strBranch = JsonFormat.getJSONString(json,"bank_sub_name");
        String pname = JsonFormat.getJSONString(json,"area_pname");
        String cname = JsonFormat.getJSONString(json,"area_cname");
        String aname = JsonFormat.getJSONString(json,"area_aname");
        String authBankDeposit = JsonFormat.getJSONString(json,"auth_bank_deposit");
        // An empty auth_bank_deposit counts as 0, so only a non-empty value goes through
        // stringToInteger.
        int depositBack = 0;
        if (TextUtil.isEmpty(authBankDeposit)){
            depositBack = 0;
        }else {
            depositBack = TypeConversionUtil.stringToInteger(authBankDeposit);
        }
        // The raw auth_status is read before the deposit check, because the check may replace it.
        int status = JsonFormat.getJSONInt(json,"auth_status");
        // 已认证但未打款时状态记为 4
        if (status==1&&depositBack==0){
            status = 4;
        }
        int paystatus = JsonFormat.getJSONInt(json,"pay_status");
        String realname = JsonFormat.getJSONString(json,"realname");
        bankInfo.setBank_a_id(id);
        bankInfo.setBank_name(name);
        bankInfo.setBank_sub_name(strBranch);
        bankInfo.setCard_num(num);
        bankInfo.setArea_pname(pname);
        bankInfo.setArea_cname(cname);
        bankInfo.setArea_aname(aname);
        bankInfo.setAuth_status(status);
        bankInfo.setPay_status(paystatus);
        bankInfo.setRealname(realname);
        return bankInfo;
    }
}
