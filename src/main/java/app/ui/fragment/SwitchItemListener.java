/*
 * Stores a settings switch's new checked state under its row's item id, then redraws the settings
 * list.
 */
package app.ui.fragment;

import com.brarovik.tptp.ui.views.SwitchButton;

public final class SwitchItemListener implements SwitchButton.OnCheckedChangeListener {
  public final BaseSettingFragment fragment;
  public final BaseSettingFragment.SettingItem item;

  @Override
  public final void onCheckedChanged(boolean bl) {
    int flag = BaseSettingFragment.DEFAULT_FLAG;
    BaseSettingFragment fragment = this.fragment;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
    BaseSettingFragment.SettingItem item = this.item;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
    Boolean checked = bl;
    // The state is boxed because saveValue takes an Object. refreshList runs only after saveValue
    // has received the value.
    fragment.saveValue(item.itemId, checked);
    fragment.refreshList();
  }

  public SwitchItemListener(BaseSettingFragment fragment, BaseSettingFragment.SettingItem item) {
    this.fragment = fragment;
    this.item = item;
  }
}
