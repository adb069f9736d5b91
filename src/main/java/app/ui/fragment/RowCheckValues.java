/*
 * Each row-check singleton is held in a raw Function0 field, so the same-named Kotlin values in
 * SettingScreenAliases.kt can reach it. The Kotlin side casts each invoke() result to Boolean, so
 * every INSTANCE here must return a Boolean or that cast throws ClassCastException. The fields are
 * package-private, so only code in app.ui.fragment can read them.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;

/**
 * The settings rows' check singletons, for the Kotlin value names in SettingScreenAliases.kt (which
 * share the class names).
 */
final class RowCheckValues {
    static final Function0 AUDIT_SETTLE_FORMAT_DISABLED = AuditSettleFormatDisabled.INSTANCE;
    static final Function0 AUDIT_SETTLE_FORMAT_DISABLED_CHECK = AuditSettleFormatDisabledCheck.INSTANCE;
    static final Function0 AUTH_REPORT_ENABLED_CHECK = AuthReportEnabledCheck.INSTANCE;
    static final Function0 AUTO_BATCH_SUPPLIER = AutoBatchSupplier.INSTANCE;
    static final Function0 DCC_SUPPLIER = DccSupplier.INSTANCE;
    static final Function0 FEE_SUPPORT_SUPPLIER = FeeSupportSupplier.INSTANCE;
    static final Function0 KEEP_PRE_AUTH_SUPPLIER = KeepPreAuthSupplier.INSTANCE;
    static final Function0 MULTI_ILS_FEE_CHECK = MultiIlsFeeCheck.INSTANCE;
    static final Function0 MULTI_ILS_FLAG = MultiIlsFlag.INSTANCE;
    static final Function0 MULTI_JOD_ENABLED_PROVIDER = MultiJodEnabledProvider.INSTANCE;
    static final Function0 MULTI_JOD_FEE_SUPPLIER = MultiJodFeeSupplier.INSTANCE;
    static final Function0 MULTI_USD_FEE_CHECK = MultiUsdFeeCheck.INSTANCE;
    static final Function0 MULTI_USD_FLAG = MultiUsdFlag.INSTANCE;
    static final Function0 TIP_ENABLED_SUPPLIER = TipEnabledSupplier.INSTANCE;
}
