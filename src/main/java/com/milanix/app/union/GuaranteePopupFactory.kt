/*
 * Builds the guarantee popup. On confirm it walks the credit options and sets the matching
 * isCarryOut, isAftermarket and isOriginal flags on publishParams to 1 or 0. It joins the formats
 * of the checked options with commas into the tvWitkeyCredit label. Options with other codes are
 * ignored, and a flag whose code is absent from the list keeps its previous value.
 */
package com.milanix.app.union

import android.text.TextUtils
import android.widget.TextView
import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.widget.popupwindow.GuaranteePopupWindow

class GuaranteePopupFactory(
    private val fragment: TaskPublishFragment
) : () -> GuaranteePopupWindow {
    override fun invoke(): GuaranteePopupWindow {
        val context = fragment.requireContext()
        return GuaranteePopupWindow(context).also { popup ->
            popup.setOnConfirmListener { creditList ->
                val builder = StringBuilder()
                // The label order follows the list order, not the order of the three code checks.
                for (credit in creditList) {
                    val info = PublishRepository.publishParams
                    if (credit.code == "is_carry_out") {
                        if (credit.checked) {
                            // A comma is added only when the builder already has text, so two
                            // checked options give "A,B" with no leading separator.
                            if (!TextUtils.isEmpty(builder.toString())) {
                                builder.append(",")
                            }
                            builder.append(credit.format)
                            info.isCarryOut = 1
                        } else {
                            info.isCarryOut = 0
                        }
                    }
                    if (credit.code == "is_aftermarket") {
                        if (credit.checked) {
                            if (!TextUtils.isEmpty(builder.toString())) {
                                builder.append(",")
                            }
                            builder.append(credit.format)
                            info.isAftermarket = 1
                        } else {
                            info.isAftermarket = 0
                        }
                    }
                    if (credit.code == "is_original") {
                        if (credit.checked) {
                            info.isOriginal = 1
                            if (!TextUtils.isEmpty(builder.toString())) {
                                builder.append(",")
                            }
                            builder.append(credit.format)
                        } else {
                            info.isOriginal = 0
                        }
                    }
                }
                // When nothing is checked, an empty string is shown.
                fragment.requireView().findViewById<TextView>(R.id.tvWitkeyCredit).text = builder.toString()
                popup.dismiss()
            }
        }
    }
}
