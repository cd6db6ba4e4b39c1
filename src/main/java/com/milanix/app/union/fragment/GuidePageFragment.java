/*
 * Shows one page of an introductory guide: a full-page background image taken from a drawable
 * resource id, and an enter button that opens HomeActivity and closes the host activity.
 * newInstance stores the id both in a field and in the argument bundle. onCreateView inflates the
 * layout once and reuses it on later calls, and initView binds the image and the button.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milanix.app.union.HomeActivity;
import com.milanix.epwk_lib.R;

public class GuidePageFragment extends Fragment implements View.OnClickListener{
    private int backgroundRes;  // 每个fragment展示的背景图片

    private View rootView;

    private ImageView backgroundImage;    // 背景图片
    private ImageView enterButton;  // 进入按钮

    /**
     * The resource id is also put in the arguments because a fragment recreated by the system
     * comes back through the no-arg constructor with only its arguments.
     */
    public static GuidePageFragment newInstance(int resId, int index) {
        GuidePageFragment fragment = new GuidePageFragment();
        fragment.backgroundRes = resId;
        Bundle args = new Bundle();
        args.putInt("resId", resId);
        fragment.setArguments(args);

        return fragment;
    }
    private View pageView;
    private void initView() {
        backgroundImage = (ImageView) rootView.findViewById(R.id.iv_background);
        enterButton=(ImageView)rootView.findViewById(R.id.guide_enter);
        if (getArguments() != null) {
            // A value found in the arguments wins; the field is only the fallback when the key is
            // absent.
            backgroundRes = getArguments().getInt("resId", backgroundRes);
        }
        backgroundImage.setBackgroundResource(backgroundRes);
        enterButton.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guide_page, null);
            pageView=rootView.findViewById(R.id.viewgroup);
            initView();
        } else {
            // On a repeat call the cached view may still be attached to the previous container.
            // Removing it first lets the caller add it again, since Android rejects a child view
            // that already has a parent.
            try {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            } catch (Exception e) {
            }
        }
        return rootView;
    }

    /**
     * Finishing after starting HomeActivity drops the guide from the back stack, so Back from the
     * home screen does not return here.
     */
    @Override
    public void onClick(View v) {
        //起始页面--首页
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
        //关闭当前页面
        getActivity().finish();
    }
}
