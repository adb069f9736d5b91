/*
 * Lists eight password-change entries and opens an edit screen for the chosen one. saveText maps
 * the tapped item's id to a title, a slot index into the terminal configuration's strings and the
 * permission key required. showPasswordDialog reads the current password from that slot and hands
 * it to ModifyPasswordFragment with a PasswordSaveCallback bound to the same slot, so the new
 * password is written back where it was read. Only the admin entry requires adminPass; the other
 * seven require superPass.
 */
package app.ui.fragment;

import android.view.View;

import app.TerminalApp;

import com.brarovik.tptp.R;

import param.ParamKey;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.LinkedHashMap;

public final class PasswordSettingsFragment extends BaseSettingFragment {

	// ── View cache ────────────────────────────────────────────────────────

	public final LinkedHashMap viewCache16 = new LinkedHashMap();

	@Override
	public final void clearViewCache() { viewCache16.clear(); }

	/**
	 * A cache hit returns at once. On a miss only a view actually found under the root is stored,
	 * and null is returned uncached.
	 */
	@Override
	public final View findCachedView(int id) {
		LinkedHashMap viewCache = viewCache16;
		View view2 = (View) viewCache.get(id);
		if (view2 == null) {
			View view = getView();
			if (view != null) {
				view2 = view.findViewById(id);
				if (view2 != null) {
					viewCache.put(id, view2);
					return view2;
				}
			}
			view2 = null;
		}
		return view2;
	}

	// ── BaseSettingFragment overrides ─────────────────────────────────────

	@Override
	public final ArrayList createItems() {
		// List order is display order. Each item's id must also appear in saveText's switch,
		// because an id with no case there opens nothing.
		return kotlin.collections.CollectionsKt.arrayListOf(new BaseSettingFragment.SettingItem[]{new BaseSettingFragment.SettingItem(R.id.setting_item_pass_admin, R.string.change_pass_admin, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_pass_super, R.string.change_pass_super, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_pass_refund, R.string.change_pass_refund, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_pass_reversal, R.string.change_pass_reversal, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_pass_moto, R.string.change_pass_moto, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_pass_pre_auth, R.string.change_pass_pre_auth, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_pass_auth_complete, R.string.change_pass_auth_complete, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_pass_down_param, R.string.change_pass_down_param, -1, null, null, R.drawable.icon_param_passwd_manage, 0, null, null, null, null)});
	}

	/** Opens the password modification dialog for the specified slot. */
	public final void showPasswordDialog(int titleResId, int passConfigIndex,
	                                     ParamKey requiredAuth) {
		// passConfigIndex must be a valid index into configStrings, or this throws
		// ArrayIndexOutOfBoundsException before any screen opens.
		String existingPass = TerminalApp.instance.terminalConfig
				.configStrings[passConfigIndex];

		// Bound to the same index that was read above, so the edit overwrites that slot and no
		// other.
		PasswordSaveCallback callback =
				new PasswordSaveCallback(passConfigIndex);

		showFragment(
				new ModifyPasswordFragment(titleResId, existingPass, requiredAuth, callback));
	}

	@Override
	public final void saveText(int itemId, String itemName,
	                           Function1<? super String, Unit> updateText) {
		ParamKey superPass = ParamKey.superPass;

		// There is no default branch, so an id outside these eight returns without effect.
		// Example: setting_item_pass_refund opens the refund title on slot 54, guarded by
		// superPass.
		switch (itemId) {
			case R.id.setting_item_pass_admin     ->showPasswordDialog(R.string.change_pass_admin, 9, ParamKey.adminPass);
			case R.id.setting_item_pass_super     ->showPasswordDialog(R.string.change_pass_super, 7, superPass);
			case R.id.setting_item_pass_refund    ->showPasswordDialog(R.string.change_pass_refund, 54, superPass);
			case R.id.setting_item_pass_reversal  ->showPasswordDialog(R.string.change_pass_reversal, 55, superPass);
			case R.id.setting_item_pass_moto      ->showPasswordDialog(R.string.change_pass_moto, 66, superPass);
			case R.id.setting_item_pass_pre_auth  ->showPasswordDialog(R.string.change_pass_pre_auth, 68, superPass);
			case R.id.setting_item_pass_auth_complete->showPasswordDialog(R.string.change_pass_auth_complete, 69, superPass);
			case R.id.setting_item_pass_down_param ->showPasswordDialog(R.string.change_pass_down_param, 70, superPass);
		}
	}

	// Nothing to save for plain values on this screen.
	@Override
	public final void saveValue(int itemId, Object value) { }

	// ── Lifecycle ─────────────────────────────────────────────────────────

	@Override
	public final void onDestroyView() {
		// Clears the view cache after super so stale views of the old hierarchy are never
		// returned.
		super.onDestroyView();
		clearViewCache();
	}
}
