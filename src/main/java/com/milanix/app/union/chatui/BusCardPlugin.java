/*
 * Adds a chat-extension button that sends the signed-in user's business card into the current
 * conversation. onClick checks a stored flag. With no card created yet, it shows a toast and opens
 * the profile editor. Otherwise sendBusCardInfo reads the profile from SharedManager, masks or
 * drops each field according to stored flags, packs the result as UTF-8 JSON into a BusCardMessage
 * and hands it to RongManager for sending. Every value is read from SharedManager at click time,
 * so the card reflects whatever was cached then.
 */
package com.milanix.app.union.chatui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.milanix.app.union.ModifInfomationActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.rongim.messagemodel.BusCardMessage;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

public class BusCardPlugin implements IPluginModule {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.icon_bus_card);
    }
    @Override
    public String obtainTitle(Context context) {
        return "我的名片";
    }
    @Override
    public void onClick(Fragment fragment, RongExtension extension, int i) {
        SharedManager sharedManager=SharedManager.getInstance(fragment.getContext());
        // A value of 0 means no card has been generated yet, so the user is sent to the profile
        // editor; any other value lets the card be sent.
        if (sharedManager.getCreatedBusCard()==0){
            WKToast.show(fragment.getContext(),"请先生成您的专属名片");
            Intent intent=new Intent();
            intent.setClass(fragment.getContext(), ModifInfomationActivity.class);
            fragment.getActivity().startActivity(intent);
        }else {
            sendBusCardInfo(fragment,extension);
        }
    }
    private void sendBusCardInfo(Fragment fragment,RongExtension extension){
        SharedManager sharedManager=SharedManager.getInstance(fragment.getContext());
        try {
            JSONObject jsonObject=new JSONObject();
            // Phone is shown only when the mobile auth flag is 1. A hide flag of 2 then sends the
            // number in full, and any other value sends the masked form from WKStringUtil. An
            // unverified number becomes a "not set" placeholder. The name and email fields below
            // follow the same pattern with their own flags.
            String phone=sharedManager.get_Auth_mobile()==1?(sharedManager.getCardHidePhone()==2?sharedManager.get_phone():
                    WKStringUtil.encryptPhoneNum(sharedManager.get_phone())):"未设置";
            jsonObject.put("phone",phone);
            String name=sharedManager.get_Auth_realname()==1?(sharedManager.getCardHideUserName()==2?sharedManager.getRealname():
                    WKStringUtil.encryptReanName(sharedManager.getRealname())):"未设置";
            jsonObject.put("name",name);
            // Unlike the other fields, the WeChat number is gated on being non-empty rather than
            // on an auth flag.
            String WxNum=TextUtil.isEmpty(sharedManager.get_weixin())?"未设置":(sharedManager.getCardHideWeixin()==2?sharedManager.get_weixin():
                    WKStringUtil.encryptWXNum(sharedManager.get_weixin()));
            jsonObject.put("wxNum",WxNum);
            String mailAddress=sharedManager.get_Auth_email()==1?(sharedManager.getCardHideEmail()==2?sharedManager.get_email():
                    WKStringUtil.encryptEmail(sharedManager.get_email())):"未设置";
            jsonObject.put("mailAddress",mailAddress);

            // Trade and credit figures are included only when the credit hide flag is 2; otherwise
            // these keys are absent from the JSON.
            if (sharedManager.getCardHideCredit()==2){
                int[] creditArr=sharedManager.getCardIconsArr();
                jsonObject.put("tradingTimes",""+sharedManager.getTotalSale());
                jsonObject.put("tradingMoney",sharedManager.getMoneyTodal());
                jsonObject.put("creditPoints",""+sharedManager.geCreditScore());
                jsonObject.put("rateNum",""+sharedManager.getHaoPing());
                // The icon array is read out of order: index 0 goes to originalIcon, index 2 to
                // completeIcon and index 1 to afterSalesIcon. The array therefore needs at least
                // three entries.
                jsonObject.put("originalIcon",""+creditArr[0]);
                jsonObject.put("completeIcon",""+creditArr[2]);
                jsonObject.put("afterSalesIcon",""+creditArr[1]);
            }
            jsonObject.put("roleType","2");
            // The message payload is the UTF-8 bytes of the JSON text.
            BusCardMessage messageCard = new BusCardMessage(jsonObject.toString().getBytes("utf-8"));
            try {
                // The sender's display name falls back to the account name when the shop name is
                // empty. A failure while building the UserInfo is caught here, so the card is
                // still sent, just without attached user info.
                String nickName=sharedManager.getShopname();
                nickName=TextUtil.isEmpty(nickName)?sharedManager.getUser_Account():nickName;
                messageCard.setUserInfo(new UserInfo(sharedManager.getUser_Id(),nickName, Uri.parse(sharedManager.getUser_Icon())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The message targets the conversation the extension panel belongs to, and the same
            // fixed text is used as both push content and push data.
            Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(),messageCard);
            RongManager.getInstance().sendMessage2(message, "新的名片信息", "新的名片信息");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
