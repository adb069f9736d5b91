package app.emv2;

import app.TerminalApp;
import app.controller.TransController;
import app.settlement.ConfigStore;

/**
 * The shared state RequestSender reads: the terminal (app) and its config, those of MessageRouter,
 * and report, which hands a progress code to the TransController.
 */
public final class ServiceContext {
    public static final TerminalApp app = MessageRouter.settings;
    public static final ConfigStore config = MessageRouter.config;

    public static void report(int code) {
        TransController.sendToModule(code);
    }
}
