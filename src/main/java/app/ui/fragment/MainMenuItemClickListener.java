/*
 * Reacts to a tap on a home menu row by logging its title and passing its command to
 * HomeFragment.launchWithPasswordCheck, along with a CommandLaunchAction that runs the command.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.View;

import app.adapter.BaseListAdapter;
import app.adapter.HomeItemAdapter;
import app.model2.HomeItemData;
import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.cup_lib.api.SetSingleParam;

import java.util.List;

public final class MainMenuItemClickListener implements BaseListAdapter.BaseItemClickCallback {
    public final HomeFragment home;
    public final HomeItemAdapter menu;
    
    public MainMenuItemClickListener(HomeFragment home, HomeItemAdapter menu) {
        this.home = home;
        this.menu = menu;
    }
    
    @Override()
    public final void onItemClick(int position, View v) {
        BaseListAdapter adapter = this.menu;
        List items = adapter.data;
        // position indexes adapter.data, which is read twice; an index outside it throws.
        int titleRes = ((HomeItemData) items.get(position)).titleRes;
        HomeFragment home = this.home;
        Log.i("HomeFragment", "main menu, onItemClick:" + home.getString(titleRes));
        List currentItems = adapter.data;
        EnumCommand command = ((HomeItemData) currentItems.get(position)).command;
        // Each flag is true only for its own commands. Auth and AuthComplete also need their
        // SetSingleParam switches, so Auth with the pre-auth switch off passes all five flags as
        // false, the same as any other command.
        HomeFragment.launchWithPasswordCheck(this.home, false, false,
                command == EnumCommand.MerchandiseReturn || command == EnumCommand.TokmobQrRefund,
                command == EnumCommand.ReversalManually, command == EnumCommand.MailPhoneOrder,
                command == EnumCommand.Auth && SetSingleParam.isEnablePreAuthPass(),
                command == EnumCommand.AuthComplete && SetSingleParam.isEnableAuthCompPass(),
                new CommandLaunchAction(command, home), 3);
    }
}
