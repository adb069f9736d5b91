package jobs;

import org.greenrobot.eventbus.EventBus;

import event.RemoteParamEvent;
import task.Task;

/**
 * Asks the screen in front to download the parameters; the first BaseFragment that is idle takes
 * the event and cancels its delivery to the others.
 */
public final class DownloadParamTask implements Task {
    @Override
    public void execute() {
        EventBus.getDefault().post(new RemoteParamEvent());
    }

    /** execute() under the name the home screen calls. */
    public void start() {
        execute();
    }
}
