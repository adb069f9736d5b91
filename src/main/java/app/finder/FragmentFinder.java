package app.finder;

/**
 * The generated "_FragmentFinder" companion of an activity class, looked up by FinderRegistry.
 */
public interface FragmentFinder {
    void find();
}
