/*
 * Renders a business-card chat message in the RongIM conversation view and lets the user copy its
 * contact fields. The kit first asks isMessageViewType whether the content is a BusCardMessage,
 * then creates the content holder and binds it. Binding fills the four contact fields, then
 * chooses one of two bottom blocks by roleType and resolves the three badge icons through
 * getCurrencyIconRes. A long press opens a three-option menu that copies the phone, WxNum or mail
 * address to the clipboard, while a plain tap is left unhandled. The conversation list shows a
 * fixed summary text.
 */
package com.milanix.app.union.chatui.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.milanix.app.union.rongim.messagemodel.BusCardMessage;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.dialog.OptionsPopupDialog;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 名片消息 体处理
 * 实现名片消息体样式
 */
public class BusCardMessageProvider extends BaseMessageItemProvider<BusCardMessage> {

    //判断该消息是否由此provider处理
    @Override
    protected boolean isMessageViewType(MessageContent content) {
        // Any other content type, including null, falls through to false so that some other
        // provider handles it.
        if (content instanceof BusCardMessage) {
            return true;
        }
        return false;
    }
    public BusCardMessageProvider() {
        super();
        // Cards are shown without the read-state indicator and without the default content bubble.
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
    }

    //会话界面消息内容主视图和逻辑处理
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return io.rong.imkit.widget.adapter.ViewHolder.createViewHolder(parent.getContext(), parent, 2131493269);
    }
    //会话界面主视图数据展示
    @Override
    protected void bindMessageContentViewHolder(ViewHolder contentHolder, ViewHolder parentHolder, BusCardMessage messageContent, UiMessage uiMessage, int position, List<UiMessage> messages, IViewProviderListener<UiMessage> listener) {
        // The four contact fields are filled for every card, whatever its role.
        contentHolder.setText(2131299465, messageContent.getName());
        contentHolder.setText(2131299506, messageContent.getPhone());
        contentHolder.setText(2131299732, messageContent.getWxNum());
        contentHolder.setText(2131299335, messageContent.getMailAddress());
        //roleType 为 1 时展示第一组底部信息，否则展示第二组
        if (!TextUtil.isEmpty(messageContent.getRoleType()) && TypeConversionUtil.stringToInteger(messageContent.getRoleType()) == 1) {
            // Role 1 path: the trading block is always hidden, and the task block appears only
            // when WkNum is non-empty. For example, roleType "1" with an empty WkNum leaves both
            // blocks hidden. An empty roleType, or one that parses to anything other than 1, takes
            // the else path.
            contentHolder.setVisible(2131297547, false);
            if (TextUtil.isEmpty(messageContent.getWkNum())) {
                // Visibility is set explicitly in every branch because holders are reused across
                // rows, and a block shown for one card would otherwise stay visible for the next.
                contentHolder.setVisible(2131297546, false);
            } else {
                contentHolder.setVisible(2131297546, true);
                contentHolder.setText(2131299636, messageContent.getTaskNum());
                contentHolder.setText(2131299728, messageContent.getWkNum());
                contentHolder.setText(2131299230, messageContent.getPrice());
            }
        } else {
            // For other roles the task block is hidden, and the trading block shows only when
            // TradingMoney is non-empty. TradingMoney alone therefore gates the credit points,
            // rate, trading times and all three icons.
            contentHolder.setVisible(2131297546, false);
            if (TextUtil.isEmpty(messageContent.getTradingMoney())) {
                contentHolder.setVisible(2131297547, false);
            } else {
                contentHolder.setVisible(2131297547, true);
                contentHolder.setText(2131299289, messageContent.getCreditPoints());
                contentHolder.setText(2131299515, messageContent.getRateNum());
                contentHolder.setText(2131299676, messageContent.getTradingTimes());
                contentHolder.setText(2131299674, messageContent.getTradingMoney());
                // An empty icon string maps to level 0, which getCurrencyIconRes turns into the
                // grey default of that family. For example, OriginalIcon "30" gives yuan_yin and
                // an empty one gives yuan_huise.
                contentHolder.setImageResource(2131297248, getCurrencyIconRes(1, TextUtil.isEmpty(messageContent.getOriginalIcon()) ? 0 : TypeConversionUtil.stringToInteger(messageContent.getOriginalIcon())));
                contentHolder.setImageResource(2131297246, getCurrencyIconRes(2, TextUtil.isEmpty(messageContent.getAfterSalesIcon()) ? 0 : TypeConversionUtil.stringToInteger(messageContent.getAfterSalesIcon())));
                contentHolder.setImageResource(2131297247, getCurrencyIconRes(3, TextUtil.isEmpty(messageContent.getCompleteIcon()) ? 0 : TypeConversionUtil.stringToInteger(messageContent.getCompleteIcon())));
            }
        }

    }

    //会话列表摘要信息，主要展示在会话列表的一条会话消息展示
    @Override
    public Spannable getSummarySpannable(Context context, BusCardMessage bc) {
        // The same text is returned for every card; the content bc is not consulted.
        return new SpannableString("名片消息");
    }

    //长按消息item的动作处理
    @Override
    protected boolean onItemLongClick(ViewHolder holder, BusCardMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The array indexes match the switch cases below: 0 copies the phone, 1 the WxNum and 2
        // the mail address. Any other index does nothing.
        String[] items = {"复制手机号", "复制微信号", "复制邮箱"};
        OptionsPopupDialog.newInstance(holder.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                switch (which) {
                    case 0:
                        DeviceUtil.copyString2Clipbord(holder.getContext(), content.getPhone());
                        WKToast.show(holder.getContext(), "手机号复制成功");
                        break;
                    case 1:
                        DeviceUtil.copyString2Clipbord(holder.getContext(), content.getWxNum());
                        WKToast.show(holder.getContext(), "微信号复制成功");
                        break;
                    case 2:
                        DeviceUtil.copyString2Clipbord(holder.getContext(), content.getMailAddress());
                        WKToast.show(holder.getContext(), "邮箱复制成功");
                        break;
                }
            }
        }).show();
        // Returning true reports the long press as consumed.
        return true;
    }

    /**
     * 获取图标资源
     *
     * @param type  图标种类（1原创、2售后、3完成）
     * @param level 等级（20铜、30银、40金，其余为灰色）
     * @return int 图标
     */
    private int getCurrencyIconRes(int type, int level) {
        // Two-level lookup: type picks the icon family and level picks the tier. Any level other
        // than 20, 30 or 40, including the 0 that callers pass for an empty string, falls to that
        // family's grey icon. A type outside 1–3 returns 0, though the callers above pass only 1,
        // 2 and 3.
        switch (type) {
            case 1:
                switch (level) {
                    case 20:
                        return R.mipmap.yuan_tong;
                    case 30:
                        return R.mipmap.yuan_yin;
                    case 40:
                        return R.mipmap.yuan_jin;
                    default:
                        return R.mipmap.yuan_huise;
                }
            case 2:
                switch (level) {
                    case 20:
                        return R.mipmap.shou_tong;
                    case 30:
                        return R.mipmap.shou_yin;
                    case 40:
                        return R.mipmap.shou_jin;
                    default:
                        return R.mipmap.shou_huise;
                }
            case 3:
                switch (level) {
                    case 20:
                        return R.mipmap.wan_tong;
                    case 30:
                        return R.mipmap.wan_yin;
                    case 40:
                        return R.mipmap.wan_jin;
                    default:
                        return R.mipmap.wan_huise;
                }
            default:
                return 0;
        }
    }

    //点击消息item逻辑
    @Override
    protected boolean onItemClick(ViewHolder holder, BusCardMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false leaves plain taps unhandled here.
        return false;
    }
}
