/*
 * Binds service entries into rows showing an avatar, name, city, industry, sale count, price and
 * an optional integrity badge loaded with Glide. Four controls act on the entry. Direct hire opens
 * task release with the owner's uid. Contact and the service action go to the listener. The shop
 * control opens the shop homepage, and a row tap opens the service detail. Entries without a
 * nested service show neither the controls nor the badge, and a row tap on them does nothing.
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
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.networklib.bean.Myservice;
import com.milanix.networklib.bean.TaskIntentData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ServiceAdapter2 extends BaseQuickAdapter<Myservice, BaseViewHolder> {

  private ServiceActionListener listener;

  public ServiceAdapter2(int layout, ArrayList<Myservice> datas, ServiceActionListener listener) {
    super(layout, datas);
    this.listener = listener;
  }

  @Override
  protected void convert(BaseViewHolder helper, final Myservice item) {
    final SimpleDraweeView avator = (SimpleDraweeView) helper.getView(2131298663);
    helper.setText(2131299465, item.getObjName());
    final ImageView iconView = (ImageView) helper.getView(2131297403);
    TextView launchView = (TextView) helper.getView(2131299371);
    // Click handlers are set again on every bind, replacing those of the recycled row's previous
    // item, so each one captures the current item.
    launchView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //直接雇佣
        TaskIntentData dataBean = new TaskIntentData();
        // The intent data carries type 1 and the service owner's uid as a string. The cast
        // requires the adapter's context to be an Activity, otherwise a ClassCastException is
        // thrown.
        dataBean.setType(1);
        dataBean.setTuId(String.valueOf(item.getService().getUid()));
        ReleaseTaskFirstActivity.launchWithData((Activity) getContext(), "直接雇佣", dataBean);
      }
    });
    TextView contactView = (TextView) helper.getView(2131299449);
    contactView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Both arguments default to empty strings. A missing username or a missing service leaves
        // the matching argument empty instead of skipping the call.
        String tu_name = "";
        String sId = "";
        if (!TextUtil.isEmpty(item.getUsername())) {
          tu_name = item.getUsername();
        }
        if (item.getService() != null) {
          sId = item.getService().getUid();
        }
        listener.onContact(sId, tu_name);
      }
    });
    TextView shopView = (TextView) helper.getView(2131299642);
    shopView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ShopHomepageActivity.start(getContext(), item.getService().getShop_id());
      }
    });
    TextView serviceView = (TextView) helper.getView(2131299530);
    serviceView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onServiceAction(item.getService_id());
      }
    });

    helper.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Entries without a nested service ignore row taps.
        if (item.getService() == null) {
          return;
        }
        ServiceDetailActivity.newInstance(getContext(), item.getService().getShop_id(),
            item.getService_id());
      }
    });

    // With a service present, the three action controls are shown and the detail fields are filled
    // in.
    if (item.getService() != null) {
      launchView.setVisibility(View.VISIBLE);
      contactView.setVisibility(View.VISIBLE);
      shopView.setVisibility(View.VISIBLE);
      if (item.getService().getPic() != null) {
        avator.setImageURI(item.getService().getPic());
      }

      helper.setText(2131299157, item.getService().getCity());

      helper.setText(2131299682, item.getService().getIndus_name());
      // For example, a sale count of 12 is shown as "已出售12次".
      helper.setText(2131299292, "已出售" + item.getService().getSaleNum() + "次");
      // For example, money "200" with unit "次" is shown as "200/次", while money "0" shows just
      // "次".
      if (item.getService().getUnitePriceStr().getMoney().equals("0")) { //若为￥0，则直接显示一口价的单位
        helper.setText(2131299412, item.getService().getUnitePriceStr().getUnit());
      } else { //否则显示出完整的一口价
        helper.setText(2131299412, item.getService().getUnitePriceStr().getMoney() + "/" + item.getService().getUnitePriceStr().getUnit());
      }

      // The badge is loaded only for a non-empty URL. It is made visible right after the request
      // starts, before the image arrives.
      if (!TextUtils.isEmpty(item.getService().getIntegrity_img_big())) {
        RequestBuilder<Drawable> builder = Glide.with(getContext())
            .load(item.getService().getIntegrity_img_big());
        // Both callbacks return false, so Glide still hands the result to the view target itself;
        // the resize in onResourceReady runs before that.
        builder.listener(new RequestListener<Drawable>() {
          @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<Drawable> target, boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model,
              Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ScaleType oldScaleType = iconView.getScaleType();
            // FIT_XY stretches the image to exactly the bounds set below, so the computed width
            // keeps the image's proportions.
            if (oldScaleType != ScaleType.FIT_XY) {
              iconView.setScaleType(ScaleType.FIT_XY);
            }
            // Height is fixed at 42 px. The width is scaled by aspect ratio with integer
            // division: an 84x28 image gives 42*84/28 = 126 px wide.
            int heightPx = 42;
            int widthPx = heightPx * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = widthPx;
            params.height = heightPx;

            // Setting the parameters again requests a new layout, so the new size takes effect.
            iconView.setLayoutParams(params);
            return false;
          }
        });
        builder.into(iconView);
        iconView.setVisibility(View.VISIBLE);
      } else {
        iconView.setVisibility(View.GONE);
      }
    } else {
      // Without a service, the badge is removed and the controls become invisible, so they still
      // keep their space in the row.
      iconView.setVisibility(View.GONE);
      launchView.setVisibility(View.INVISIBLE);
      contactView.setVisibility(View.INVISIBLE);
      shopView.setVisibility(View.INVISIBLE);
    }
  }

  public interface ServiceActionListener {

    void onContact(String suid, String servicename);

    void onServiceAction(String serviceId);
  }
}
