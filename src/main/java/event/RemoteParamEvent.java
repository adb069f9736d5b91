package event;

/**
 * Posted when remote parameters were delivered; BaseFragment.onRemoteParamTrigger downloads them.
 */
public final class RemoteParamEvent {
}
