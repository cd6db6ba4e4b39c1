/*
 * Shows a yes/no dialog that cannot be canceled, with a body holding rule text fetched through a
 * CommonRepository. Set the repository and rule code before showing, because setUiBeforShow calls
 * getData whenever no content is cached. getData puts the state layout into loading and passes
 * handleRules and handleError as callbacks. handleRules fills the text or shows an empty or error
 * state, and handleError shows the error state with a toast. The state layout's retry button calls
 * getData again.
 */
package com.milanix.app.union.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milanix.app.union.repository.CommonRepository;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RulesBean;
import com.milanix.networklib.error.ApiException;
import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

import kotlin.Unit;

public class RuleDialog extends BaseDialog<RuleDialog> implements View.OnClickListener {
    public interface RuleActionListener {

        void onYesClick();

        void onNoClick();

    }

    private Context context;
    private CommonRepository repository;

    private TextView titleView;
    private TextView contentView;
    private TextView noButton;
    private TextView yesButton;
    private WkRelativeLayout stateLayout;

    private String title;
    private String ruleCode;
    /**
     * Cached after the first successful fetch, so later shows of the same dialog skip the request.
     */
    private String content;
    private String noText;
    private String yesText;

    private RuleActionListener listener;

    public RuleDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public RuleDialog setActionListener(RuleActionListener listener) {
        this.listener = listener;
        return this;
    }

    public RuleDialog setRepository(CommonRepository repository) {
        this.repository = repository;
        return this;
    }

    public RuleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RuleDialog setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Listener first, then dismiss; with no listener a click only dismisses.
            case R.id.tv_no:
                if (listener != null) listener.onNoClick();
                break;
            case R.id.tv_yes:
                if (listener != null) listener.onYesClick();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.epwk_lib_rule_dialog, null);

        titleView = view.findViewById(R.id.tv_title);

        stateLayout = view.findViewById(com.milanix.epwk_lib.R.id.wkRelativeLayout);
        stateLayout.setAllviewColor();
        // Retry re-runs the same fetch with the current rule code.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });

        contentView = view.findViewById(R.id.tv_content);

        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforShow() {

        if (!TextUtils.isEmpty(title)) titleView.setText(title);

        if (!TextUtils.isEmpty(noText)) noButton.setText(noText);

        if (!TextUtils.isEmpty(yesText)) yesButton.setText(yesText);

        if (TextUtils.isEmpty(content)) getData();
    }

    /**
     * 获取规则
     */
    private void getData() {
        stateLayout.loadState();
        // The callbacks are Kotlin function types, so both handlers declare Unit as their return
        // type.
        repository.fetchRules(ruleCode, (bean)->handleRules(bean), (error) ->handleError(error));
    }

    private Unit handleRules(BaseBean bean) {
        if (bean.getStatus())   {
            // A successful response with no data or blank content shows the empty state rather
            // than an empty text.
            if (bean.getData() == null || TextUtils.isEmpty(((RulesBean) bean.getData()).getContent())) {
                stateLayout.loadNoData();
            } else {
                content = ((RulesBean) bean.getData()).getContent();
                // Html.fromHtml parses the markup and toString drops the styling, so tags
                // disappear and only plain characters remain; "<b>A</b>" shows as "A".
                contentView.setText(Html.fromHtml(content).toString());
                stateLayout.loadSuccess();
            }
        } else  {
            // A failed status shows the same network-error state as a request error, but without
            // the toast.
            stateLayout.loadNetError();
        }
        return null;
    }

    private Unit handleError(ApiException e) {
        stateLayout.loadNetError();
        WKToast.show(context, "网络不给力，请重新加载");
        return null;
    }
}
