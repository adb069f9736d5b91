/*
 * Zero-argument predicate with the same logic as AuditSettleFormatDisabled: it reads the audit
 * settle format setting on each call and answers true while that format is off.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AuditSettleFormatDisabledCheck extends Lambda implements Function0 {
    public static final AuditSettleFormatDisabledCheck INSTANCE = new AuditSettleFormatDisabledCheck();

    public AuditSettleFormatDisabledCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(!SetSingleParam.isUseAuditSettleFormat());
    }
}
