package task;

/**
 * A job that MainActivity runs for the caller named in its launch intent.
 */
public interface Task {
    void execute();
}
