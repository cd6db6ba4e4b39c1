/*
 * Binds case rows: the cover and avatar go to Fresco SimpleDraweeViews, and texts go to the row's
 * labels. A shop-level badge is loaded either from a remote image URL through Glide or from a
 * local mipmap chosen by shop_level. Because Glide's callback resizes the badge view, the adapter
 * takes one snapshot of the badge's layout-default scale type and size. It restores that snapshot
 * on rows that use a local icon, so a recycled view does not keep a previous row's remote-image
 * size. Row clicks go to CaseClickListener with the bound item.
 */
package com.milanix.app.union.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.CaseItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CaseAdapter extends BaseQuickAdapter<CaseItem, BaseViewHolder> {
    private CaseClickListener listener;
    /**
     * These three fields hold the badge view's scale type, width and height as inflated from the
     * layout. They are captured once and shared by every row.
     */
    private ImageView.ScaleType levelScaleType;
    private int levelWidth;
    private int levelHeight;

    public CaseAdapter(int layoutResId, ArrayList<CaseItem> data, CaseClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, CaseItem item) {

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.payitem_sdv);
        simpleDraweeView.setImageURI(item.getCasePic());
        // The title id comes from the io.rong.imkit resource class, not this app's R.
        holder.setText(io.rong.imkit.R.id.tv_title, item.getCaseTitle());
        holder.setText(R.id.tv_tag, item.getCateName());
        holder.setText(R.id.tv_shop_name, item.getShopName());

        SimpleDraweeView itemShopImage = (SimpleDraweeView) holder.getView(R.id.iv_item_shop_image);
        itemShopImage.setImageURI(item.getAvatar());

        // The tag and its spacer are hidden or shown together, so an empty category leaves no gap
        // in the row.
        if (TextUtils.isEmpty(item.getCateName())) {
            holder.setGone(R.id.tv_tag, true);
            holder.setGone(R.id.space1, true);
        } else {
            holder.setVisible(R.id.tv_tag, true);
            holder.setVisible(R.id.space1, true);
        }

        ImageView shopLevelIcon = (ImageView) holder.getView(R.id.img_shop_level);
        // levelScaleType being null is the "not yet captured" flag. The snapshot must come from a
        // view no Glide callback has touched yet, which is why it is taken on the first bind. This
        // assumes every row's badge has the same layout defaults.
        if (levelScaleType == null) {
            levelScaleType = shopLevelIcon.getScaleType();
            levelWidth = shopLevelIcon.getLayoutParams().width;
            levelHeight = shopLevelIcon.getLayoutParams().height;
        }
        if (!TextUtils.isEmpty(item.getShopLevelBigImageurl())) {
            holder.setVisible(R.id.img_shop_level, true);
            RequestBuilder<Drawable> drawableBuilder = Glide.with(getContext()).load(item.getShopLevelBigImageurl());
            drawableBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure in its usual way; nothing
                    // extra is done on error.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The badge is stretched to a fixed 54 px height, with width kept in
                    // proportion. For example, a 120×40 image gives 120 * 54 / 40 = 162 px wide.
                    // This uses integer division, so fractions are truncated.
                    ImageView.ScaleType scaleType = shopLevelIcon.getScaleType();
                    if (scaleType != ImageView.ScaleType.FIT_XY) {
                        shopLevelIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams layoutParams = shopLevelIcon.getLayoutParams();
                    layoutParams.width = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                    layoutParams.height = 54;
                    shopLevelIcon.setLayoutParams(layoutParams);
                    // Returning false means Glide still puts the drawable into shopLevelIcon after
                    // this resize.
                    return false;
                }
            });
            drawableBuilder.into(shopLevelIcon);
        } else {
            // Clearing cancels any pending URL load on this recycled view, so a late remote image
            // cannot replace the local icon set below. The snapshot then undoes any 54-px resize
            // left from a previous row.
            Glide.with(getContext()).clear(shopLevelIcon);
            shopLevelIcon.setScaleType(levelScaleType);
            ViewGroup.LayoutParams levelParams = shopLevelIcon.getLayoutParams();
            levelParams.width = levelWidth;
            levelParams.height = levelHeight;
            shopLevelIcon.setLayoutParams(levelParams);
            // The badge is made visible before the switch because a previous bind on this view may
            // have hidden it. Level 1 and any unlisted level hide it again.
            holder.setVisible(R.id.img_shop_level, true);
            switch (item.getShop_level()) {
                case 1:
                    // Level 1 sets a drawable but then hides the view, so the icon is never seen
                    // for this level.
                    shopLevelIcon.setImageResource(R.mipmap.biying);
                    shopLevelIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    shopLevelIcon.setImageResource(R.mipmap.bitong);
                    break;
                case 3:
                    shopLevelIcon.setImageResource(R.mipmap.bixian);
                    break;
                case 4:
                    shopLevelIcon.setImageResource(R.mipmap.bizuan);
                    break;
                case 5:
                    shopLevelIcon.setImageResource(R.mipmap.dickong);
                    break;
                case 6:
                    shopLevelIcon.setImageResource(R.mipmap.dishenxian);
                    break;
                case 7:
                    shopLevelIcon.setImageResource(R.mipmap.dizuanshi);
                    break;
                case 8:
                    shopLevelIcon.setImageResource(R.mipmap.xianbi);
                    break;
                case 9:
                    shopLevelIcon.setImageResource(R.mipmap.zuanbi);
                    break;
                case 10:
                    shopLevelIcon.setImageResource(R.mipmap.tongbi);
                    break;
                case 25:
                    shopLevelIcon.setImageResource(R.mipmap.jinbi);
                    break;
                default:
                    shopLevelIcon.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the item captured at bind time, so the callback gets the row's current data
                // even after view reuse.
                listener.onCaseClick(item);
            }
        });


    }

    public interface CaseClickListener {
        public void onCaseClick(CaseItem model);
    }
}
