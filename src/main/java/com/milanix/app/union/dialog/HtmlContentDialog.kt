/*
 * Shows HTML text in a dialog with one button that dismisses it. The constructor keeps the string,
 * and onCreateView renders it through Html.fromHtml into the content view. setUiBeforShow then
 * attaches the dismiss handler to the button that onCreateView found.
 */
package com.milanix.app.union.dialog

import com.milanix.app.union.R
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog

class HtmlContentDialog(context: Context, content: String) : BaseDialog<HtmlContentDialog>(context, true) {
    private lateinit var  contentView: TextView;
    private lateinit var  confirmView: TextView;

    private var rawContent: String = ""
    private var htmlContent: String = ""
    init {
        rawContent = content
        htmlContent = ""
        htmlContent = content
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.common_dialog_html, null)
        contentView  = rootView.findViewById(R.id.tv_content)
        confirmView  = rootView.findViewById(R.id.tv_comfirm)

        // Markup such as <b> becomes styled text instead of being shown as literal tags.
        contentView.text = Html.fromHtml(htmlContent)

        return rootView
    }

    override fun setUiBeforShow() {
        confirmView.setOnClickListener {
            dismiss()
        }
    }
}
