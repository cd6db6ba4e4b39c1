/*
 * A modal card that shows an image and five text fields taken from a BaobeiBean. Touching outside
 * or pressing back does not close it, so the close icon is the only way to dismiss it.
 * onCreateView looks up the views, and setUiBeforShow then fills them from the bean. A long press
 * on the image passes the image string to an optional ImageLongClickListener.
 */
package com.milanix.app.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.networklib.bean.BaobeiBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

public class BaobeiDialog extends BaseDialog<BaobeiDialog> implements View.OnClickListener{

    private TextView titleView;
    private SimpleDraweeView imageView;
    private TextView notice1View;
    private TextView notice2View;
    private TextView validityView;
    private ImageView closeView;
    private BaobeiBean bean;
    private TextView topView;

    private ImageLongClickListener listener;

    public BaobeiDialog(Context context, BaobeiBean baobeiBean) {
        super(context);
        // Together with the next line, this makes the close icon the only way to dismiss the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bean = baobeiBean;
    }

    /**
     * Returns this for chaining. The long-press handler reads the field only when a long press
     * happens, so setting it late still works.
     */
    public BaobeiDialog setListener(ImageLongClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_baobei_layout, null);
        titleView = inflate.findViewById(R.id.tv_title);
        imageView = inflate.findViewById(R.id.iv_img);
        topView = inflate.findViewById(R.id.tv_top);
        notice1View = inflate.findViewById(R.id.tv_notice_1);
        notice2View = inflate.findViewById(R.id.tv_notice_2);
        validityView = inflate.findViewById(R.id.tv_validity);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Uses the views found in onCreateView, so it must run after them. The bean must also be
        // non-null.
        imageView.setImageURI(bean.getImage());
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onImageLongClick(bean.getImage());
                }
                // Returns false, so the long press is not consumed.
                return false;
            }
        });
        titleView.setText(bean.getH1_txt());
        topView.setText(bean.getTop_txt());
        notice1View.setText(bean.getNotice1());
        notice2View.setText(bean.getNotice2());
        validityView.setText(bean.getValidity_txt());
    }

    public interface ImageLongClickListener {
        void onImageLongClick(String image);
    }

}
