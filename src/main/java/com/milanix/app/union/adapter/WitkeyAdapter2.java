/*
 * Shows WitkeyItem entries as rows with a picture, title, content, an optional location and a
 * user-type label with a leading icon. Row taps are reported to the listener. The three type icons
 * are loaded once in the constructor and shared by all rows, so convert only attaches them.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.WitkeyItem;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class WitkeyAdapter2 extends BaseQuickAdapter<WitkeyItem,BaseViewHolder> {

    private OnWitkeyClickListener listener;

    Drawable typeIconOne;
    Drawable typeIconTwo;
    Drawable typeIconThree;

    public interface OnWitkeyClickListener {
        void onWitkeyClick(WitkeyItem bean);
    }


    public WitkeyAdapter2(Context context, int layoutResId, ArrayList<WitkeyItem> data, OnWitkeyClickListener listener) {
        super(layoutResId);
        this.listener = listener;

        typeIconOne = context.getResources().getDrawable(2131559079);
        typeIconTwo = context.getResources().getDrawable(2131558867);
        typeIconThree = context.getResources().getDrawable(2131559080);
        // setCompoundDrawables draws each drawable at its existing bounds. The icons are therefore
        // sized here to their minimum width and height, since without bounds they would not
        // appear.
        typeIconOne.setBounds( 0, 0, typeIconOne.getMinimumWidth(), typeIconOne.getMinimumHeight() );
        typeIconTwo.setBounds( 0, 0, typeIconTwo.getMinimumWidth(), typeIconTwo.getMinimumHeight() );
        typeIconThree.setBounds( 0, 0, typeIconThree.getMinimumWidth(), typeIconThree.getMinimumHeight() );
    }

    @Override
    protected void convert(BaseViewHolder helper, WitkeyItem item) {

        SimpleDraweeView img = helper.getView(2131298663);
        img.setImageURI(item.getArtPic());
        helper.setText(R.id.tv_title,item.getArtTitle());
        helper.setText(2131299266,item.getContent());
        // A null or empty province hides the location view. Otherwise the view shows the province
        // and city joined by a comma, as in "ProvinceName,CityName".
        if(TextUtils.isEmpty(item.getProvince())){
            helper.setGone(2131299333,true);
        }else{
            helper.setVisible(2131299333,true);
            helper.setText(2131299333,item.getProvince()+","+item.getCity());
        }

        helper.setText(2131299682,item.getUserTypeFormat());
        TextView panel_user_indus = helper.getView(2131299682);

        // User types 1, 2 and 3 put the matching icon on the left of the label. Any other value
        // sets no icon, so the TextView keeps whatever compound drawables it already had.
        switch (item.getUserType()){
            case 1:
                panel_user_indus.setCompoundDrawables(typeIconOne,null,null,null);
                break;
            case 2:
                panel_user_indus.setCompoundDrawables(typeIconTwo,null,null,null);
                break;
            case 3:
                panel_user_indus.setCompoundDrawables(typeIconThree,null,null,null);
                break;
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWitkeyClick(item);
            }
        });
    }
}
