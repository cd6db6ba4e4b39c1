/*
 * Binds each bid of a task into one row: status text, avatar, city, shop or user name, a
 * shop-level badge, a level label and an integrity badge, and passes row taps to the
 * OnBidClickListener. Badges loaded from a URL go through Glide with a listener that switches the
 * ImageView to FIT_XY and resizes it to 54 px high at the image's aspect ratio. Rows are recycled,
 * so the first bound view's scale type and size are cached, and rows that use a bundled level icon
 * can put them back.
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
import com.milanix.app.union.listener.ViewClickListener;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class BidUserAdapter extends BaseQuickAdapter<taskDetails.Task.BidUser.Bid,BaseViewHolder> {
    /**
     * Receives the bid of whichever row is tapped; set once by the constructor and used by every
     * row's click handler.
     */
    private OnBidClickListener listener;
    /**
     * Scale type and size of the level badge as first seen, captured on the first bind (null until
     * then) and used to undo the Glide listener's FIT_XY and 54 px sizing on recycled rows.
     */
    private ImageView.ScaleType levelScaleType;
    private int levelWidth;
    private int levelHeight;
    public BidUserAdapter(int layoutResId, ArrayList<taskDetails.Task.BidUser.Bid> data, OnBidClickListener listener) {
        super(layoutResId);
        this.listener=listener;
    }

    /**
     * Called by the base adapter for each row, possibly on a recycled view, so each branch below
     * sets visibility, image and size explicitly instead of relying on the inflated defaults.
     */
    @Override
    protected void convert( BaseViewHolder helper, final taskDetails.Task.BidUser.Bid bid) {

            helper.setText(2131299613,bid.getWorkStatusName());
            SimpleDraweeView mAvatar = (SimpleDraweeView) helper.getView(2131298670);
            mAvatar.setImageURI(bid.getAvatar());
            // Shows the enterprise marker only when the shop type text is exactly "企业";
            // setGone(false) makes it visible, and any other value hides it.
            if(bid.getShopTypeFormat().equals("企业")){
                helper.setGone(2131297443,false);
            }else{
                helper.setGone(2131297443,true);
            }
            helper.setText(2131299157,bid.getCity());
            // Falls back to the user name when the shop name is null or empty.
            if (TextUtils.isEmpty(bid.getShopName())){
                helper.setText(2131299587,bid.getUsername());
            }else{
                helper.setText(2131299587,bid.getShopName());
            }
            final ImageView shopLevelView = helper.getView(2131297458);
            // Runs once per adapter: the first row's view still has its layout-defined scale type
            // and size, so they are kept before any Glide callback changes them.
            if (levelScaleType == null) {
                levelScaleType = shopLevelView.getScaleType();
                levelWidth = shopLevelView.getLayoutParams().width;
                levelHeight = shopLevelView.getLayoutParams().height;
            }
            // A level image URL takes precedence over the numeric shop level.
            if(!TextUtils.isEmpty(bid.getShopLevelImageurl())){
                // Re-shows the view in case a recycled row had hidden it.
                helper.setVisible(2131297458, true);
                RequestBuilder<Drawable> loadDrawable = Glide.with(getContext()).load(bid.getShopLevelImageurl());
                loadDrawable.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    // Runs when the image arrives; returning false lets Glide still put the
                    // drawable into the view after this resizing.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (shopLevelView.getScaleType() != ImageView.ScaleType.FIT_XY){
                            shopLevelView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }  //要显示的图片适应ImageView的大小

                        ViewGroup.LayoutParams params = shopLevelView.getLayoutParams();

                        // Keeps the aspect ratio at a fixed 54 px height using integer math with
                        // the multiply first: a 120×40 drawable gives 54*120/40 = 162 wide, and a
                        // 100×30 one gives 180 rather than 54*(100/30) = 162.
                        params.width = 54 * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                        params.height =  54;

                        shopLevelView.setLayoutParams(params);
                        return false;
                    }
                });
                loadDrawable.into(shopLevelView);
            }else{
                // Cancels any pending URL load for this recycled view, so a late callback cannot
                // replace the bundled icon or resize the view. It then restores the cached scale
                // type and size.
                Glide.with(getContext()).clear(shopLevelView);
                shopLevelView.setScaleType(levelScaleType);
                ViewGroup.LayoutParams levelParams = shopLevelView.getLayoutParams();
                levelParams.width = levelWidth;
                levelParams.height = levelHeight;
                shopLevelView.setLayoutParams(levelParams);
                // Made visible first; level 1 and unknown levels hide it again below.
                helper.setVisible(2131297458, true);
                // Levels 1 to 10 and 25 each map to a bundled icon; level 1 is hidden right after
                // being set, and any other level leaves the view hidden.
                switch (bid.getShopLevel()) {
                    case 1:
                        shopLevelView.setImageResource(2131559642);
                        shopLevelView.setVisibility(View.GONE);
                        break;
                    case 10:
                        shopLevelView.setImageResource(2131559643);
                        break;
                    case 2:
                        shopLevelView.setImageResource(2131559644);
                        break;
                    case 3:
                        shopLevelView.setImageResource(2131559646);
                        break;
                    case 4:
                        shopLevelView.setImageResource(2131559647);
                        break;
                    case 5:
                        shopLevelView.setImageResource(2131559648);
                        break;
                    case 6:
                        shopLevelView.setImageResource(2131559649);
                        break;
                    case 7:
                        shopLevelView.setImageResource(2131559650);
                        break;
                    case 8:
                        shopLevelView.setImageResource(2131559651);
                        break;
                    case 25:
                        shopLevelView.setImageResource(2131559645);
                        break;
                    case 9:
                        shopLevelView.setImageResource(2131559652);
                        break;
                    default:
                        shopLevelView.setVisibility(View.GONE);
                        break;
                }
            }
            // Appending "" passes a CharSequence, so setText shows the value as text rather than
            // reading a number as a string resource id.
            helper.setText(2131299721,bid.getWLevelFormat()+"");

            // An empty integrity value counts as 0; otherwise it must parse as a long, and
            // Long.valueOf throws NumberFormatException for anything else.
            long tagId = TextUtils.isEmpty(bid.getIntegrity()) ? 0L : Long.valueOf(bid.getIntegrity());
            final ImageView integrityView = helper.getView(2131297403);
            // The badge is shown only for a positive integrity value; 0 or below hides it.
            if (TextUtils.isEmpty(bid.getIntegrity()) || (tagId<=0)){
                helper.setVisible(2131297403, false);
            }else{
                // Loads the big integrity image with the same 54 px high, aspect-preserving resize
                // as the level badge.
                RequestBuilder<Drawable> loadDrawable = Glide.with(getContext()).load(bid.getIntegrityImgBig());
                loadDrawable.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (integrityView.getScaleType() != ImageView.ScaleType.FIT_XY){
                            integrityView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }  //要显示的图片适应ImageView的大小

                        ViewGroup.LayoutParams params = integrityView.getLayoutParams();

                        params.width = 54 * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                        params.height = 54;

                        integrityView.setLayoutParams(params);
                        return false;
                    }
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                });
                loadDrawable.into(integrityView);
                helper.setVisible(2131297403, true);
            }

            // The handler is replaced on every bind, so a recycled row reports its current bid,
            // captured through the final parameter.
            helper.itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBidClicked(bid);
                }
            });

    }


    /**
     * Implemented by the screen hosting the list; receives the bid object bound to the tapped row.
     */
    public interface OnBidClickListener{
        void onBidClicked(taskDetails.Task.BidUser.Bid bid);
    }

}
