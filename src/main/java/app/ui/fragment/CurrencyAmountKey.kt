package app.ui.fragment

import app.card.util.Currencies
import com.brarovik.cup_lib.api.SetSingleParam
import param.ParamKey

/**
 * The input kind for an amount in the terminal currency: amount1 for a currency with no minor
 * unit, amount3 for one with three, amount otherwise (two).
 */
fun currencyAmountKey(): ParamKey =
    when (Currencies.getCurrencyByNumericCode(SetSingleParam.getCurrency().toInt())?.minorUnits) {
        0 -> ParamKey.amount1
        3 -> ParamKey.amount3
        else -> ParamKey.amount
    }
