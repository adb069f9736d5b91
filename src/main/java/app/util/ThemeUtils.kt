package app.util

import android.content.res.Resources
import com.qmuiteam.qmui.util.QMUIResHelper

object ThemeUtils {
    /** The color a theme gives an attribute. */
    @JvmStatic
    fun getAttrColor(attr: Int, theme: Resources.Theme): Int = QMUIResHelper.getAttrColor(theme, attr)
}
