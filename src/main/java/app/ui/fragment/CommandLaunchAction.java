package app.ui.fragment;

import com.brarovik.cup_lib.api.EnumCommand;
import transaction.Transaction;
import util.HexUtil;

/**
 * Runs after the password check. Egift starts AidlConnectTask in a coroutine instead of a
 * transaction.
 */
public final class CommandLaunchAction extends e8.j_2 implements d8.a_2
{
    public final HomeFragment home;
    public final EnumCommand command;

    public CommandLaunchAction(EnumCommand command, HomeFragment home) {
        super(0);
        this.command = command;
        this.home = home;
    }

    @Override
    public final Object c() {
        EnumCommand localEnumCommand = this.command;
        if (localEnumCommand == EnumCommand.Egift) {
            HexUtil.launch(androidx.activity.n.A(this.home), m8.g0_2.b, new AidlConnectTask(this.home, null), 2);
            return t7.g_2.a;
        }
		// Every other command starts a transaction at once.
		Transaction.startTransaction(this.home.transManager, localEnumCommand, null, null, false, 30);
        return t7.g_2.a;
    }
}
