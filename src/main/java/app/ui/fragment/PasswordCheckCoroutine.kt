/*
 * Runs the checks selected by the flags in a fixed order, suspending on each, and calls onComplete
 * only when every selected check passed. The admin check compares against ParamKey.adminPass, the
 * refund, reversal, MOTO, pre-auth and auth-completion checks compare against ParamKey.superPass,
 * and the login flag uses confirmAction instead.
 */
package app.ui.fragment

import com.brarovik.tptp.R
import param.ParamKey

// Suspend extension allows calling suspend functions directly
suspend fun HomeFragment.checkPasswords(
    checkAdmin: Boolean,
    checkLogin: Boolean,
    checkRefund: Boolean,
    checkReversal: Boolean,
    checkMoto: Boolean,
    checkPreAuth: Boolean,
    checkAuthComp: Boolean,
    onComplete: () -> Unit
) {
    // A failed check does not stop later ones, so the user is asked for every selected check
    // before the outcome is known. With all flags false, onComplete runs at once.
    var canProceed = true

    if (checkAdmin) {
        val valid = checkPassword(R.string.input_admin_pass, 9, ParamKey.adminPass)
        if (!valid) canProceed = false
    }

    if (checkLogin) {
        val valid = confirmAction()
        if (!valid) canProceed = false
    }

    if (checkRefund) {
        val valid = checkPassword(R.string.input_refund_pass, 54, ParamKey.superPass)
        if (!valid) canProceed = false
    }

    if (checkReversal) {
        val valid = checkPassword(R.string.input_reversal_pass, 55, ParamKey.superPass)
        if (!valid) canProceed = false
    }

    if (checkMoto) {
        val valid = checkPassword(R.string.input_moto_pass, 66, ParamKey.superPass)
        if (!valid) canProceed = false
    }

    if (checkPreAuth) {
        val valid = checkPassword(R.string.input_pre_auth_pass, 68, ParamKey.superPass)
        if (!valid) canProceed = false
    }

    if (checkAuthComp) {
        val valid = checkPassword(R.string.input_auth_comp_pass, 69, ParamKey.superPass)
        if (!valid) canProceed = false
    }

    // Only call this if everything passed
    if (canProceed) {
        onComplete()
    }
}
