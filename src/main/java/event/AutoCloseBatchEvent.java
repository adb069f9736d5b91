package event;

/**
 * Posted when the auto close-batch alarm fires; BaseFragment.onAutoCloseBatch runs the batch.
 */
public final class AutoCloseBatchEvent {
}
