/*
 * Fills one list row per Child record: avatar, city, shop name, credit score, good rate, service
 * count, two badge images, up to three skill tags and one view that depends on the last item in
 * the data. The level badge is either a remote image loaded through Glide, with the view resized
 * to 54 px tall once the drawable arrives, or a local drawable chosen by shop level. The level
 * view's scale type and size as inflated are captured from the first bound row and kept in the
 * adapter's fields. A recycled row that falls back to a local drawable is restored from them. Row
 * clicks go to the OnChildClickListener given to the constructor.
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
import com.milanix.networklib.bean.Child;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ChildListAdapter extends BaseQuickAdapter<Child, BaseViewHolder> {
    private OnChildClickListener listener;
    /**
     * Scale type and layout size of the level view as inflated. They are captured on the first
     * convert call and used to undo the FIT_XY and resized params that the Glide branch leaves on
     * a recycled row. A null levelScaleType means they are not captured yet.
     */
    private ImageView.ScaleType levelScaleType;
    private int levelWidth;
    private int levelHeight;

    public ChildListAdapter(int res, ArrayList<Child> data, OnChildClickListener listener) {
        super(res);
        new ArrayList<Child>();
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Child child) {
        SimpleDraweeView avatar = holder.getView(2131298663);
        avatar.setImageURI(child.getAvatar());
        // The view is gone for every type string except the quoted one, and shown for that one;
        // getUserTypeFormat() must return non-null for equals to be called.
        if (!child.getUserTypeFormat().equals("企业")) {
            holder.setGone(2131297443, true);
        } else {
            holder.setGone(2131297443, false);
        }
        holder.setText(2131299157, child.getCity());
        holder.setText(2131299587, child.getShopName());
        // Concatenating with "" turns the score into text, so the CharSequence overload of setText
        // is used rather than an int one.
        holder.setText(2131299291, "" + child.getShowCreditScore());
        // A value that already has "%" or equals the placeholder is shown as it is, except "0%",
        // which becomes the placeholder. Any other non-empty value except "0" gets "%" appended,
        // and empty or "0" shows the placeholder. Examples: "98" gives "98%", "98%" stays "98%",
        // "0%" gives "暂无".
        if (!TextUtils.isEmpty(child.getWGoodRate()) && (child.getWGoodRate().contains("%")
                || "暂无".equals(child.getWGoodRate()))) {
            if ("0%".equals(child.getWGoodRate())) {
                holder.setText(2131299516, "暂无");
            } else {
                holder.setText(2131299516, child.getWGoodRate());
            }
        } else if (!TextUtils.isEmpty(child.getWGoodRate()) && !"0".equals(child.getWGoodRate())) {
            holder.setText(2131299516, child.getWGoodRate() + "%");
        } else {
            holder.setText(2131299516, "暂无");
        }
        holder.setText(2131299677, "" + child.getServiceNum());
        final ImageView levelView = holder.getView(2131297458);
        // The capture runs once per adapter, before any Glide callback on this view can switch it
        // to FIT_XY or change its size.
        if (levelScaleType == null) {
            levelScaleType = levelView.getScaleType();
            levelWidth = levelView.getLayoutParams().width;
            levelHeight = levelView.getLayoutParams().height;
        }
        String shopLevelImageurl = child.getShopLevelImageurl();
        // A non-empty level image URL picks the remote badge, but the request itself loads the
        // value of getShopLevelBigImageurl().
        if (!TextUtils.isEmpty(shopLevelImageurl)) {
            holder.setVisible(2131297458, true);
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load
                    (child.getShopLevelBigImageurl());
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource, boolean
                                                       isFirstResource) {
                    // FIT_XY stretches the drawable to fill the box computed below, so nothing is
                    // cropped or letterboxed.
                    if (levelView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        levelView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    // Keep the image's aspect ratio at a fixed height of 54 px
                    ViewGroup.LayoutParams layoutParams = levelView.getLayoutParams();
                    // The width keeps the drawable's aspect ratio at a height of 54 px. A 120×40
                    // drawable gives 54*120/40 = 162 px wide.
                    int width = (int) (54 * resource.getIntrinsicWidth() / resource
                            .getIntrinsicHeight());
                    layoutParams.width = width;
                    layoutParams.height = 54;
                    levelView.setLayoutParams(layoutParams);
                    // Returning false lets Glide go on and set the drawable into levelView itself.
                    return false;
                }
            });
            requestBuilder.into(levelView);
        } else {
            // Clearing cancels any pending Glide request on this recycled view, so a late response
            // cannot overwrite the local drawable set below. The captured scale type and size are
            // then put back.
            holder.setVisible(2131297458, true);
            Glide.with(getContext()).clear(levelView);
            levelView.setScaleType(levelScaleType);
            ViewGroup.LayoutParams levelParams = levelView.getLayoutParams();
            levelParams.width = levelWidth;
            levelParams.height = levelHeight;
            levelView.setLayoutParams(levelParams);
            // Level 1 sets a drawable but hides the view. Levels 2 to 10 and 25 show their
            // drawable. Any other level hides the view with GONE.
            int shopLevel = child.getShopLevel();
            switch (shopLevel) {
                case 1:
                    levelView.setImageResource(2131559642);
                    levelView.setVisibility(View.GONE);
                    break;
                case 2:
                    levelView.setImageResource(2131559644);
                    break;
                case 3:
                    levelView.setImageResource(2131559646);
                    break;
                case 4:
                    levelView.setImageResource(2131559647);
                    break;
                case 5:
                    levelView.setImageResource(2131559648);
                    break;
                case 6:
                    levelView.setImageResource(2131559649);
                    break;
                case 7:
                    levelView.setImageResource(2131559650);
                    break;
                case 8:
                    levelView.setImageResource(2131559651);
                    break;
                case 9:
                    levelView.setImageResource(2131559652);
                    break;
                case 10:
                    levelView.setImageResource(2131559643);
                    break;
                case 25:
                    levelView.setImageResource(2131559645);
                    break;
                default:
                    levelView.setVisibility(View.GONE);
                    break;
            }
        }
        // With "" concatenation, a null value is rendered as the text "null".
        holder.setText(2131299721, "" + child.getW_level_format());
        long integrity = 0;
        if (!TextUtils.isEmpty(child.getIntegrity())) {
            // getIntegrity() must be a decimal integer string here, or Long.valueOf throws
            // NumberFormatException.
            integrity = Long.valueOf(child.getIntegrity());
        }
        final ImageView integrityView = holder.getView(2131297403);
        // The integrity badge loads only for a positive value. An empty value, zero or a negative
        // value makes the view invisible.
        if (!TextUtils.isEmpty(child.getIntegrity()) && integrity
                > 0) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load
                    (child.getIntegrity_img_big());
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Drawable> target, boolean
                                                    isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource
                                                       dataSource, boolean isFirstResource) {
                    if (integrityView
                            .getScaleType() != ImageView.ScaleType.FIT_XY) {
                        integrityView
                                .setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams layoutParams =
                            integrityView.getLayoutParams();
                    // Same sizing as the level badge: 54 px high, with the width scaled by the
                    // drawable's intrinsic aspect ratio.
                    int width = (int) (54 * resource.getIntrinsicWidth() / resource
                            .getIntrinsicHeight());
                    layoutParams.width = width;
                    layoutParams.height = 54;
                    integrityView.setLayoutParams(layoutParams);
                    return false;
                }
            });
            requestBuilder.into(integrityView);
            holder.setVisible(2131297403, true);
        } else {
            holder.setVisible(2131297403, false);
        }
        // The first three skills fill the three tag slots in order, and extra skills are ignored.
        // Unused slots and a null or empty list become invisible, so recycled rows drop stale
        // tags.
        if (child.getSkill() != null) {
            if (child.getSkill().size() >= 3) {
                holder.setVisible(2131299145, true);
                holder.setVisible(2131299147, true);
                holder.setVisible(2131299149, true);
                holder.setText(2131299145, child.getSkill().get(0).getIndusName());
                holder.setText(2131299147, child.getSkill().get(1).getIndusName());
                holder.setText(2131299149, child.getSkill().get(2).getIndusName());
            } else if (child.getSkill().size() == 2) {
                holder.setVisible(2131299145, true);
                holder.setVisible(2131299147, true);
                holder.setVisible(2131299149, false);
                holder.setText(2131299145, child.getSkill().get(0).getIndusName());
                holder.setText(2131299147, child.getSkill().get(1).getIndusName());
            } else if (child.getSkill().size() == 1) {
                holder.setVisible(2131299145, true);
                holder.setVisible(2131299147, false);
                holder.setVisible(2131299149, false);
                holder.setText(2131299145, child.getSkill().get(0).getIndusName());
            } else {
                holder.setVisible(2131299145, false);
                holder.setVisible(2131299147, false);
                holder.setVisible(2131299149, false);
            }
        } else {
            holder.setVisible(2131299145, false);
            holder.setVisible(2131299147, false);
            holder.setVisible(2131299149, false);
        }
        // The listener is set on every bind so a recycled row reports the Child it shows now; the
        // listener from the constructor must be non-null by the time a row is clicked.
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(child);
            }
        });
        // The view is visible on the row whose shop id equals that of the last item in the data,
        // which includes the last row and any earlier row with the same shop id. On every other
        // row it is gone.
        if (getData().size() > 0) {
            if (getData().get(getData().size() - 1).getShopId() == child.getShopId()) {
                holder.setVisible(2131297647, true);
            } else {
                holder.setGone(2131297647, true);
            }
        } else {
            holder.setGone(2131297647, true);
        }
    }

    /**
     * Callback that receives the Child of the clicked row.
     */
    public interface OnChildClickListener {
        void onItemClick(Child child);
    }
}
