package jobs;

import org.greenrobot.eventbus.EventBus;

import event.AutoCloseBatchEvent;
import task.Task;

/**
 * Asks the screen in front to run the auto close batch; the first BaseFragment that is idle takes
 * the event and cancels its delivery to the others.
 */
public final class AlarmAutoBatchTask implements Task {
    @Override
    public void execute() {
        EventBus.getDefault().post(new AutoCloseBatchEvent());
    }
}
