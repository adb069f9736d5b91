package app.ui.fragment;

import com.brarovik.tptp.ui.views.SwitchButton;

public final class SwitchItemListener implements SwitchButton.OnCheckedChangeListener {
  public final BaseSettingFragment fragment;
  public final BaseSettingFragment.SettingItem item;

  /**
   * Saves the new checked state under the item's id, then refreshes the list after the save.
   */
  @Override
  public final void onCheckedChanged(boolean bl) {
    int flag = BaseSettingFragment.DEFAULT_FLAG;
    BaseSettingFragment fragment = this.fragment;
    e8.i_2.f("this$0", fragment);
    BaseSettingFragment.SettingItem item = this.item;
    e8.i_2.f("$item", item);
    Boolean checked = bl;
    fragment.saveValue(item.itemId, checked);
    fragment.refreshList();
  }

  public SwitchItemListener(BaseSettingFragment fragment, BaseSettingFragment.SettingItem item) {
    this.fragment = fragment;
    this.item = item;
  }
}
