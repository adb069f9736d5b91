package app.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import param.ParamKey

/**
 * Marks the field with the key's error text while the input does not match the key's pattern.
 */
class InputFormatWatcher(private val editText: EditText, private val paramKey: ParamKey) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val valid = Regex(paramKey.pattern).matches(s ?: "")
        editText.error = if (valid) null else editText.context.getString(paramKey.errorRes)
    }
}
