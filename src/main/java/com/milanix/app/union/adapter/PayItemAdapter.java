/*
 * Binds pay-item rows and reports every user choice through OnPayItemActionListener.onAction.
 * convert first classifies the item into a type code by walking have_use, buy, use_vip, end_time
 * and remaining times, and shows or hides a fixed set of views for that type. Type 3 fills a grid
 * of sku options with ZzfwSelectAdapter. It then sets up several handlers that share per-bind
 * state: a whole-card toggle, the sku grid's selection, and two tabs used only for the "稿件隐藏"
 * item. The sku standard and index are kept in one-element arrays that all these handlers share.
 * The card toggle also writes its selection back into the list given to the constructor.
 */
package com.milanix.app.union.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.widget.ExpandGridView;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.ZzfwItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayItemAdapter extends BaseQuickAdapter<Payitem1, BaseViewHolder> {
    private OnPayItemActionListener listener;
    /**
     * The constructor passes only the layout id to super, so this list is kept apart from the
     * adapter's own data. The card-click handler writes the user flag into it by holder position.
     */
    private List<Payitem1> payItems = new ArrayList<>();
    /**
     * The pattern uses the device's default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PayItemAdapter(int layoutResId, ArrayList<Payitem1> data, OnPayItemActionListener listener) {
        super(layoutResId);
        this.listener = listener;
        payItems = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, Payitem1 item) {
        // The view is cast to ExpandGridView and then held as a plain GridView, since only
        // setAdapter is needed.
        GridView gridView = (ExpandGridView) holder.findView(R.id.grid_view);
        ArrayList<ZzfwItem> zzfwItems = new ArrayList<>();
        TextView tv_fengmian = holder.findView(R.id.tv_fengmian);
        TextView tv_yuantu = holder.findView(R.id.tv_yuantu);
        holder.setText(io.rong.imkit.R.id.tv_title, item.getValue().getTitle());
        holder.setText(R.id.tv_desc, item.getValue().getDesc());
        // These are one-element arrays so that lambdas created in this bind can update the chosen
        // sku's standard and index after convert returns. The grid listener writes them, and the
        // tab listeners and card toggle read them.
        String[] standard = {""};
        int[] index = {0};
        // This code is passed to onAction as type. It is 4 for VIP use, 1 for timed, 2 for
        // count-based, 3 for sku choice, and 0 for direct-price or already-used items. If buy is
        // null while have_use is also null, it stays 0 and no visibility is changed here.
        int type = 0;


        if (item.getValue().getHave_use() == null) {
            if (item.getValue().getBuy() != null) {
                if (!item.getValue().getBuy().getEmp_buy()) {
                    if (item.getValue().getBuy().getUse_vip() == 1) {
                        type = 4;
                        holder.setText(R.id.tv_useText, "确认使用");
                        // end_time is a string of seconds; multiplying by 1000 gives the
                        // milliseconds Date expects, so "86400" becomes 86400000 ms. A non-numeric
                        // string makes Long.valueOf throw NumberFormatException.
                        holder.setText(com.milanix.epwk_lib.R.id.tv_time, "有效期" + dateFormat.format(new Date(Long.valueOf(item.getValue().getBuy().getEnd_time()) * 1000)));
                        holder.setGone(R.id.grid_view, true);
                        holder.setVisible(R.id.tv_tag, true);
                        holder.setVisible(R.id.layout_root, true);
                        holder.setGone(R.id.ll_check_tab, true);
                        holder.setGone(R.id.tv_price_user, true);
                        // Type 4 sets the same views as type 1, except that tv_have_user2 is
                        // shown.
                        holder.setVisible(R.id.tv_have_user2, true);
                        holder.setGone(R.id.tv_zzfw_price_num, true);
                        holder.setGone(R.id.tv_zzfw_yuanjia_num, true);
                        holder.setGone(R.id.tv_zzfw_yuan, true);
                    } else {

                        // This compares strings, so only the exact text "0" means "no end time"
                        // and leads to the count-based branches.
                        if (!item.getValue().getBuy().getEnd_time().equals("0")) {
                            type = 1;
                            //限时服务
                            holder.setText(R.id.tv_useText, "确认使用");
                            holder.setText(com.milanix.epwk_lib.R.id.tv_time, "有效期" + dateFormat.format(new Date(Long.valueOf(item.getValue().getBuy().getEnd_time()) * 1000)));
                            holder.setGone(R.id.grid_view, true);
                            holder.setVisible(R.id.tv_tag, true);
                            holder.setVisible(R.id.layout_root, true);
                            holder.setGone(R.id.ll_check_tab, true);
                            holder.setGone(R.id.tv_price_user, true);
                            holder.setGone(R.id.tv_have_user2, true);
                            holder.setGone(R.id.tv_zzfw_price_num, true);
                            holder.setGone(R.id.tv_zzfw_yuanjia_num, true);
                            holder.setGone(R.id.tv_zzfw_yuan, true);
                        } else {
                            //次数
                            if (!item.getValue().getBuy().getRemainTimes().equals("0")) {
                                type = 2;
                                holder.setText(R.id.tv_useText, "使用次卡");
                                // Shows the remaining count from the server string as is, as
                                // "剩余N次".
                                holder.setText(com.milanix.epwk_lib.R.id.tv_time, "剩余" + item.getValue().getBuy().getRemainTimes() + "次");
                                holder.setGone(R.id.grid_view, true);
                                holder.setVisible(R.id.tv_tag, true);
                                holder.setVisible(R.id.layout_root, true);
                                holder.setGone(R.id.ll_check_tab, true);
                                holder.setGone(R.id.tv_price_user, true);
                                holder.setGone(R.id.tv_have_user2, true);
                                holder.setGone(R.id.tv_zzfw_price_num, true);
                                holder.setGone(R.id.tv_zzfw_yuanjia_num, true);
                                holder.setGone(R.id.tv_zzfw_yuan, true);
                            } else {
                                // Type 3 hides the selectable card (layout_root) and shows the sku
                                // grid with its price labels instead.
                                type = 3;
                                holder.setGone(R.id.layout_root, true);
                                holder.setVisible(R.id.grid_view, true);
                                holder.setVisible(R.id.tv_tag, true);
                                holder.setGone(R.id.ll_check_tab, true);
                                holder.setGone(R.id.tv_price_user, true);
                                holder.setGone(R.id.tv_have_user2, true);
                                holder.setVisible(R.id.tv_zzfw_price_num, true);
                                holder.setVisible(R.id.tv_zzfw_yuanjia_num, true);

                                // With no sku list, the grid's adapter is cleared for this bind.
                                if (item.getValue().getSku() != null) {
                                    zzfwItems.clear();
                                    // Each sku becomes an unchecked ZzfwItem. The current price is
                                    // turned into text by concatenating it with "", and the
                                    // original price is passed as given.
                                    for (int i = 0; i < item.getValue().getSku().size(); i++) {
                                        zzfwItems.add(new ZzfwItem(item.getValue().getSku().get(i).getTypeName(), false, item.getValue().getSku().get(i).getCurrentPrice() + "", item.getValue().getSku().get(i).getOriginal_price()));
                                    }

                                    ZzfwSelectAdapter zzfwSelectAdapter = new ZzfwSelectAdapter(getContext(), zzfwItems, item.getValue().is_force_buy());
                                    // position is the sku clicked in the grid, and checked is its
                                    // new state. Both shared arrays are updated before the
                                    // listener is called, so later tab clicks report this sku.
                                    zzfwSelectAdapter.setListener((position, checked) -> {
                                        index[0] = position;
                                        standard[0] = item.getValue().getSku().get(position).getItemStandard();
                                        // Only the "稿件隐藏" item uses the tabs. It reports tab 1
                                        // when the cover tab is selected and 2 otherwise, and
                                        // shows the tab bar only while the sku is checked. Other
                                        // titles report checkType 0.
                                        if (item.getValue().getTitle().equals("稿件隐藏")) {
                                            holder.setVisible(R.id.ll_check_tab, true);
                                            int tabIndex = 1;
                                            if (tv_fengmian.isSelected()) {
                                                tabIndex = 1;
                                            } else {
                                                tabIndex = 2;
                                            }
                                            if (checked) {
                                                holder.setVisible(R.id.ll_check_tab, true);
                                            } else {
                                                holder.setGone(R.id.ll_check_tab, true);
                                            }
                                            listener.onAction(item, 3, checked, standard[0], tabIndex, position);
                                        } else {
                                            listener.onAction(item, 3, checked, standard[0], 0, position);
                                        }

                                        if (checked) {
                                            // Prices are compared as strings. Current "9.9"
                                            // against original "19.9" shows both labels, and equal
                                            // strings show only the current price. "10" and "10.0"
                                            // count as different.
                                            if (!zzfwItems.get(position).getCurrent_price().equals(zzfwItems.get(position).getOriginal_price())) {
                                                holder.setVisible(R.id.tv_zzfw_yuanjia_num, true);
                                                holder.setVisible(R.id.tv_zzfw_yuan, true);
                                            } else {
                                                holder.setGone(R.id.tv_zzfw_yuanjia_num, true);
                                                holder.setGone(R.id.tv_zzfw_yuan, true);
                                            }
                                            holder.setVisible(R.id.tv_zzfw_price_num, true);
                                        } else {
                                            holder.setGone(R.id.tv_zzfw_price_num, true);
                                            holder.setGone(R.id.tv_zzfw_yuanjia_num, true);
                                            holder.setGone(R.id.tv_zzfw_yuan, true);
                                        }
                                        // Both texts are updated even when the sku was unchecked
                                        // and the labels were just hidden.
                                        holder.setText(R.id.tv_zzfw_price_num, "￥" + zzfwItems.get(position).getCurrent_price());
                                        holder.setText(R.id.tv_zzfw_yuanjia_num, "￥" + zzfwItems.get(position).getOriginal_price());
                                    });
                                    gridView.setAdapter(zzfwSelectAdapter);
                                } else {
                                    gridView.setAdapter(null);
                                }
                            }
                        }
                    }
                } else {
                    type = 0;
                    holder.setVisible(R.id.tv_price_user, true);
                    holder.setGone(R.id.layout_root, true);
                    holder.setGone(R.id.grid_view, true);
                    holder.setGone(R.id.tv_tag, true);
                    holder.setGone(R.id.ll_check_tab, true);
                    holder.setGone(R.id.tv_have_user2, true);
                    holder.setGone(R.id.tv_zzfw_price_num, true);
                    holder.setGone(R.id.tv_zzfw_yuanjia_num, true);
                    holder.setGone(R.id.tv_zzfw_yuan, true);
                }
            }
        } else {
            // A non-null have_use means the item is already in use. Only its description is shown
            // in tv_price_user, and the card cannot be selected.
            type = 0;
            holder.setVisible(R.id.tv_price_user, true);
            holder.setGone(R.id.layout_root, true);
            holder.setGone(R.id.grid_view, true);
            holder.setGone(R.id.tv_tag, true);
            holder.setGone(R.id.ll_check_tab, true);
            holder.setText(R.id.tv_price_user, item.getValue().getHave_use().getDesc());
            holder.setGone(R.id.tv_have_user2, true);
            holder.setGone(R.id.tv_zzfw_price_num, true);
            holder.setGone(R.id.tv_zzfw_yuanjia_num, true);
            holder.setGone(R.id.tv_zzfw_yuan, true);
        }
        // This runs after every branch above and decides the tab bar's final visibility for this
        // bind. The bar is shown only for a selected "稿件隐藏" item.
        if (item.isUser() && item.getValue().getTitle().equals("稿件隐藏")) {
            holder.setVisible(R.id.ll_check_tab, true);
        } else {
            holder.setGone(R.id.ll_check_tab, true);
        }
        TextView tv_limitation = (TextView) holder.getView(R.id.tv_restriction);
        if (item.getValue().is_force_buy() == 1) {
            holder.setVisible(R.id.tv_restriction, true);
            holder.setText(R.id.tv_restriction, item.getValue().is_force_buy_format());
            // The click listener is attached only when is_force_buy is 1. In the other case the
            // label is GONE, so a listener left from a previous bind cannot be clicked.
            tv_limitation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent infomation = new Intent(getContext(), RestrictionActivity.class);
                    infomation.putExtra("url", item.getValue().getJump_url());
                    infomation.putExtra("isHtml", String.valueOf(1));
                    infomation.putExtra("title", "");
                    infomation.putExtra("share_data_flag", "sharescratch");
                    getContext().startActivity(infomation);
                }
            });
        } else {
            holder.setGone(R.id.tv_restriction, true);
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.payitem_sdv);
        simpleDraweeView.setImageURI(item.getValue().getImg());


        TextView tv_useText = holder.findView(R.id.tv_useText);
        TextView time = holder.findView(com.milanix.epwk_lib.R.id.tv_time);
        // setCompoundDrawables draws with each drawable's existing bounds, so the bounds are set
        // to the minimum size first; without this the icons would not show.
        Drawable drawableleftUn = getContext().getResources().getDrawable(R.mipmap.weixuanzhong);
        Drawable drawableleftSe = getContext().getResources().getDrawable(R.mipmap.xuanzhong);
        drawableleftUn.setBounds(0, 0, drawableleftUn.getMinimumWidth(), drawableleftUn.getMinimumHeight());
        drawableleftSe.setBounds(0, 0, drawableleftSe.getMinimumWidth(), drawableleftSe.getMinimumHeight());
        ConstraintLayout layout = (ConstraintLayout) holder.findView(R.id.layout_root);

        Log.i("mylog", ";" + item.isUser() + ":" + SharedManager.getInstance(getContext()).getIs_Vip() + ":" + item.getValue().getTitle() + ":" + item.getValue().is_force_buy());
        if (item.isUser()) {
            tv_useText.setSelected(true);
            time.setSelected(true);
            tv_useText.setCompoundDrawables(drawableleftSe, null, null, null);
            layout.setSelected(true);
        } else {
            // A card that is not yet selected still looks selected when the user is VIP, the title
            // is "稿件存证" and is_force_buy is 1. Only its look changes here; the user flag is not
            // changed.
            if (SharedManager.getInstance(getContext()).getIs_Vip() == 1 && item.getValue().getTitle().equals("稿件存证") && item.getValue().is_force_buy() == 1) {
                tv_useText.setSelected(true);
                time.setSelected(true);
                tv_useText.setCompoundDrawables(drawableleftSe, null, null, null);
                layout.setSelected(true);
            } else {
                tv_useText.setSelected(false);
                time.setSelected(false);
                tv_useText.setCompoundDrawables(drawableleftUn, null, null, null);
                layout.setSelected(false);
            }
        }
        // This copies type into an effectively final local so the anonymous listener can capture
        // it.
        int finalType = type;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The branch depends on item.isUser at click time. The new state is then
                    // written into payItems at the holder's position. Both toggle directions pass
                    // selectIndex -1, which tells the listener the card was toggled rather than a
                    // sku chosen.
                    if (item.isUser()) {
                        payItems.get(holder.getPosition()).setUser(false);
                        tv_useText.setSelected(false);
                        time.setSelected(false);
                        tv_useText.setCompoundDrawables(drawableleftUn, null, null, null
                        );
                        if (item.getValue().getTitle().equals("稿件隐藏")) {
                            holder.setGone(R.id.ll_check_tab, true);
                        }
                        layout.setSelected(false);
                        listener.onAction(item, finalType, false, standard[0], 0, -1);
                    } else {
                        payItems.get(holder.getLayoutPosition()).setUser(true);
                        tv_useText.setSelected(true);
                        time.setSelected(true);
                        tv_useText.setCompoundDrawables(drawableleftSe, null, null, null
                        );
                        if (item.getValue().getTitle().equals("稿件隐藏")) {
                            holder.setVisible(R.id.ll_check_tab, true);
                            layout.setSelected(true);
                            // This picks the tab index the same way as the grid listener: 1 if the
                            // cover tab is selected, otherwise 2.
                            int tabIndex = 1;
                            if (tv_fengmian.isSelected()) {
                                tabIndex = 1;
                            } else {
                                tabIndex = 2;
                            }
                            listener.onAction(item, finalType, true, standard[0], tabIndex, -1);
                        } else {
                            layout.setSelected(true);
                            listener.onAction(item, finalType, true, standard[0], 0, -1);
                        }
                    }
                }
            }
        });

        // Each bind resets the tabs to "cover selected", so a tab choice does not survive a
        // rebind. The handlers above read this state when computing tabIndex.
        tv_fengmian.setSelected(true);
        tv_yuantu.setSelected(false);
        int finalType1 = type;
        int[] finalIndex = index;
        TextView finalTv_yuantu = tv_yuantu;
        // Clicking a tab that is already selected still calls onAction, always with checked true.
        // It passes checkType 1 for the cover tab and 2 for the other tab, along with the last sku
        // index picked.
        tv_fengmian.setOnClickListener(v -> {
            if (!tv_fengmian.isSelected()) {
                tv_fengmian.setSelected(true);
                finalTv_yuantu.setSelected(false);
            }
            listener.onAction(item, finalType1, true, standard[0], 1, finalIndex[0]);
        });
        tv_yuantu.setOnClickListener(v -> {
            if (!finalTv_yuantu.isSelected()) {
                finalTv_yuantu.setSelected(true);
                tv_fengmian.setSelected(false);
            }
            listener.onAction(item, finalType1, true, standard[0], 2, finalIndex[0]);
        });
    }

    public interface OnPayItemActionListener {
        /**
         * checkType is 0 when there are no tabs, or 1 or 2 for the chosen tab. selectIndex is the
         * sku position, or -1 for a whole-card toggle.
         */
        public void onAction(Payitem1 model, int type, boolean checked, String standard, int checkType, int selectIndex);

    }
}
