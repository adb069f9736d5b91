package com.brarovik.tptp.ui.views.textinput

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import param.ParamKey

/**
 * A text field with a rule (its "regularly", a ParamKey): the rule sets the keyboard type, and the
 * field shows the rule's error text while its input does not match the rule's pattern.
 */
class WizarTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputLayout(context, attrs) {

    private var regularly: ParamKey = ParamKey.any

    val text: String
        get() = editText?.text?.toString() ?: ""

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout may give the field its own EditText; otherwise one is made here.
        if (editText == null) {
            addView(TextInputEditText(getContext()))
        }
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (error != null) hasError()
            }
        })
    }

    fun setRegularly(key: ParamKey) {
        regularly = key
        editText?.inputType = key.inputType
        error = null
    }

    /** True, with the rule's error shown, when the input does not match the rule. */
    fun hasError(): Boolean {
        val invalid = !Regex(regularly.pattern).matches(text)
        error = if (invalid) context.getString(regularly.errorRes) else null
        return invalid
    }

    /** True when the input matches the rule (the error is shown otherwise). */
    fun validate(): Boolean = !hasError()

    /** hasError under the name the password screen uses. */
    fun isInvalid(): Boolean = hasError()
}
