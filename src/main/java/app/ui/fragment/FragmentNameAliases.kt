package app.ui.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

// Other names some files use for these screens and for the dialog type.
typealias PrintFragment = PrintSettingsFragment
typealias SettingSysFragment = SystemSettingFragment
typealias ActCheckTransInfoFragment = CheckTransFragment
typealias SimSelectDialogFragment = KeyStoreSelectFragment
typealias LoadingDialog = QMUIDialog
