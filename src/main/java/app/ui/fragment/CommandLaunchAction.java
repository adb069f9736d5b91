/*
 * Runs a home-menu command when invoked. Egift starts an AidlConnectTask on the IO dispatcher in
 * the home fragment's lifecycle scope, so it is cancelled with that lifecycle. Every other command
 * starts a transaction on the home fragment's transManager, and both paths return Unit.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.EnumCommand;
import transaction.Transaction;
import util.HexUtil;

public final class CommandLaunchAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0
{
    public final HomeFragment home;
    public final EnumCommand command;

    public CommandLaunchAction(EnumCommand command, HomeFragment home) {
        super(0);
        this.command = command;
        this.home = home;
    }

    @Override
    public final Object invoke() {
        EnumCommand localEnumCommand = this.command;
        if (localEnumCommand == EnumCommand.Egift) {
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.home), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new AidlConnectTask(this.home).run(cont));
            return kotlin.Unit.INSTANCE;
        }
		Transaction.startTransaction(this.home.transManager, localEnumCommand, null, null, false, 30);
        return kotlin.Unit.INSTANCE;
    }
}
