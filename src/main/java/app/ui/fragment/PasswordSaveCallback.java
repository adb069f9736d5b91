package app.ui.fragment;

import app.TerminalApp;

/**
 * Saves the new password to the terminal configuration at the
 * configured slot index.
 */
public final class PasswordSaveCallback implements ModifyPasswordFragment.PasswordCallback {

	public final int configIdx;

	public PasswordSaveCallback(int configIdx) { this.configIdx = configIdx; }

	@Override
	public final void onPasswordChanged(String newPassword) {
		// Writes to the same index the dialog read the old password from.
		TerminalApp.instance.terminalConfig.setStr(configIdx, newPassword);
	}
}
