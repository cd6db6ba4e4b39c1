/*
 * Binds talent shop entries into rows with an avatar, an enterprise badge, a name, credit score,
 * good-rate text, bid count, a level badge, level text and an integrity badge. The rows also carry
 * direct hire, shop and contact controls, and a row tap opens the shop homepage. The level badge
 * comes either from a URL loaded with Glide and resized to 54 px tall, or from a built-in icon
 * picked by shop level. Before the built-in icon is used, the badge is restored to the scale type
 * and size captured from the first bound row, which are fields shared by every row.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.ReleaseTaskFirstActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.networklib.bean.TalentBean1;
import com.milanix.networklib.bean.TaskIntentData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ShopAdapter extends BaseQuickAdapter<TalentBean1, BaseViewHolder> {

	private ShopActionListener listener;

	/**
	 * These hold the level badge's scale type and size as found on the first row bound. The
	 * fallback path restores them because a recycled row may still carry FIT_XY and a computed
	 * size from an earlier URL load.
	 */
	private ScaleType levelScaleType;
	private int levelWidth;
	private int levelHeight;
	private boolean levelDefaultsSaved;

	public ShopAdapter(int layoutResId, ArrayList<TalentBean1> list, ShopActionListener listener) {
		super(layoutResId);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder helper, final TalentBean1 bean) {
		SimpleDraweeView img = (SimpleDraweeView) helper.getView(2131298663);
		img.setImageURI(bean.getAvatar());
		//类型
		if (!bean.getUser_type_format().equals("企业")) {
			helper.setGone(2131297443, true);
		} else {
			helper.setGone(2131297443, false);
		}

		helper.setText(2131299465, bean.getShop_name());
		//信用分
		helper.setText(2131299291, bean.getCredit_score() + "");
		//好评率
		if (!TextUtils.isEmpty(bean.getW_good_rate()) && (bean.getW_good_rate().contains("%") || "暂无".equals(bean.getW_good_rate()))) {
			if ("0%".equals(bean.getW_good_rate())) {
				helper.setText(2131299516, "暂无");
			} else {
				helper.setText(2131299516, bean.getW_good_rate());
			}
		} else if (!TextUtils.isEmpty(bean.getW_good_rate()) && !"0".equals(bean.getW_good_rate())) {
			helper.setText(2131299516, bean.getW_good_rate() + "%");
		} else {
			helper.setText(2131299516, "暂无");
		}
		//中标
		helper.setText(2131299677, bean.getTask_bid_num() + "");
		final ImageView shopLevelView = (ImageView) helper.getView(2131297458);
		// The defaults are captured once per adapter, from whichever row binds first, before any
		// Glide resize could change them.
		if (!levelDefaultsSaved) {
			levelScaleType = shopLevelView.getScaleType();
			levelWidth = shopLevelView.getLayoutParams().width;
			levelHeight = shopLevelView.getLayoutParams().height;
			levelDefaultsSaved = true;
		}
		if (!TextUtils.isEmpty(bean.getShop_level_imageurl())) {
			helper.setVisible(2131297458, true);
			RequestBuilder<Drawable> builder = Glide.with(getContext()).load(bean.getShop_level_imageurl());
			builder.listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model,
											   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

					ScaleType oldScaleType = shopLevelView.getScaleType();
					if (oldScaleType != ScaleType.FIT_XY) {
						shopLevelView.setScaleType(ScaleType.FIT_XY);
					}

					// The height is fixed at 54 px and the width follows the aspect ratio using
					// integer division. For example, a 120x40 image gives 54*120/40 = 162 px.
					int widthPx = 54 * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

					ViewGroup.LayoutParams params = shopLevelView.getLayoutParams();
					params.width = widthPx;
					params.height = 54;

					shopLevelView.setLayoutParams(params);
					return false;
				}
			});
			builder.into(shopLevelView);
		} else {
			// Clearing cancels any Glide load still pending for this recycled view, so a late URL
			// result cannot replace the built-in icon set below.
			Glide.with(getContext()).clear(shopLevelView);
			shopLevelView.setScaleType(levelScaleType);
			ViewGroup.LayoutParams levelParams = shopLevelView.getLayoutParams();
			levelParams.width = levelWidth;
			levelParams.height = levelHeight;
			shopLevelView.setLayoutParams(levelParams);
			// The badge is made visible first so that the switch decides the final state; some
			// cases hide it again.
			helper.setVisible(2131297458, true);
			// Level 1 and any unlisted level hide the badge. Levels 2 to 10 and 25 each show their
			// own icon.
			switch (bean.getShop_level()) {
				case 1:
					shopLevelView.setImageResource(2131559642);
					shopLevelView.setVisibility(View.GONE);
					break;

				case 10:  //老板验证
					shopLevelView.setImageResource(2131559643);
					break;

				case 25: //公司验证
					shopLevelView.setImageResource(2131559645);

					break;

				case 2: //工商证照
					shopLevelView.setImageResource(2131559644);
					break;

				case 3: //行业技能证
					shopLevelView.setImageResource(2131559646);

					break;

				case 4: //技能证
					shopLevelView.setImageResource(2131559647);

					break;

				case 5:  //师承证
					shopLevelView.setImageResource(2131559648);

					break;

				case 6:  //研究院
					shopLevelView.setImageResource(2131559649);

					break;

				case 7:  //图纸取样
					shopLevelView.setImageResource(2131559650);

					break;

				case 8:  //劳务认证
					shopLevelView.setImageResource(2131559651);

					break;
				case 9:
					shopLevelView.setImageResource(2131559652);
					break;

				default:
					shopLevelView.setVisibility(View.GONE);
					break;
			}

		}
		helper.setText(2131299721, bean.getW_level_format() + "");
		//诚信图标
		long values = TextUtils.isEmpty(bean.getIntegrity()) ? 0 : Long.valueOf(bean.getIntegrity());
		final ImageView integrityView = (ImageView) helper.getView(2131297403);
		if (!TextUtils.isEmpty(bean.getIntegrity()) && values > 0) {
			RequestBuilder<Drawable> builder = Glide.with(getContext()).load(bean.getIntegrity_img_big());
			builder.listener(new RequestListener<Drawable>() {
				@Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
													  Target<Drawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model,
											   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					ScaleType oldScaleType = integrityView.getScaleType();
					if (oldScaleType != ScaleType.FIT_XY) {
						integrityView.setScaleType(ScaleType.FIT_XY);
					}
					// This uses the same sizing as the level badge: a fixed height of 54 px and a
					// width scaled by the image's aspect ratio.
					int heightPx = 54 * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
					ViewGroup.LayoutParams params = integrityView.getLayoutParams();
					params.width = heightPx;
					params.height = 54;

					integrityView.setLayoutParams(params);
					return false;
				}
			});
			builder.into(integrityView);
			helper.setVisible(2131297403, true);
		} else {
			helper.setVisible(2131297403, false);
		}


		TextView launchView = (TextView) helper.getView(2131299371);
		launchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直接雇佣
				TaskIntentData dataBean = new TaskIntentData();
				dataBean.setType(1);
				dataBean.setTuId(String.valueOf(bean.getUid()));
				// The cast requires the adapter's context to be an Activity; the intent data
				// carries type 1 and the shop owner's uid.
				ReleaseTaskFirstActivity.launchWithData((Activity) getContext(), "直接雇佣", dataBean);
			}
		});

		TextView serviceView = (TextView) helper.getView(2131299530);
		serviceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShopClick(bean.getShop_id());
			}
		});

		TextView contactView = (TextView) helper.getView(2131299449);
		contactView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tu_name = "";
				String sId = "";
				// The contact name falls back to an empty string when the shop name is null or
				// empty. The uid is passed as it stands.
				if (!TextUtil.isEmpty(bean.getShop_name())) {
					tu_name = bean.getShop_name();
				}
				sId = bean.getUid();
				listener.onContact(sId, tu_name);
			}
		});

		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row tap opens the shop homepage directly with the shop id, while the service
				// control sends the same id to the listener.
				ShopHomepageActivity.start(getContext(), bean.getShop_id());
			}
		});
	}

	public interface ShopActionListener {

		void onContact(String suid, String servicename);

		void onShopClick(String shopId);
	}
}
