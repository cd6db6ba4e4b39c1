/*
 * Shows a list of Doc entries, each as an avatar image plus a shop icon, and lets either one open
 * that entry's shop page. getView inflates a row only when no view is handed back for reuse;
 * otherwise it takes the DocViewHolder stored in the view's tag and binds the avatar URI again.
 * Both click handlers read the shop id from docs.get(i) at click time, not at bind time. A click
 * starts ShopHomepageActivity with that id, or shows a toast when the id is empty.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class DocAdapter extends BaseAdapter {
    private List<taskDetails.Task.HandWork.Doc> docs;
    private Context context;

    public DocAdapter(Context context, List<taskDetails.Task.HandWork.Doc> docs) {
        this.context = context;
        this.docs = docs;
    }

    @Override
    public int getCount() {
        return docs.size();
    }

    @Override
    public Object getItem(int i) {
        return docs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's child views. The constructor stores itself as the view's tag, and getView
     * reads that tag back when a row is reused.
     */
    class DocViewHolder {
        SimpleDraweeView avatarView;
        ImageView shopView;

        public DocViewHolder(View v) {
            ConstraintLayout shop = v.findViewById(2131296725);
            avatarView = v.findViewById(2131298663);
            shopView = v.findViewById(2131297319);
            v.setTag(this);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DocViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(2131493071, null);
             holder = new DocViewHolder(view);
        }else {
            holder = (DocViewHolder) view.getTag();
        }
        taskDetails.Task.HandWork.Doc doc = docs.get(i);
        holder.avatarView.setImageURI(doc.getAvatar());
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", so a Doc without a shop id only
                // shows the toast and starts no activity.
                if (TextUtils.isEmpty(docs.get(i).getShop_id())) {
                    ToastUtils.show("该用户暂未开通商铺");
                } else {
                    ShopHomepageActivity.start(context, docs.get(i).getShop_id());
                }
            }
        });
        // Same check as the avatar click, so tapping either view leads to the same result.
        holder.shopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(docs.get(i).getShop_id())) {
                    ToastUtils.show("该用户暂未开通商铺");
                } else {
                    ShopHomepageActivity.start(context, docs.get(i).getShop_id());
                }
            }
        });

        return view;
    }
}
