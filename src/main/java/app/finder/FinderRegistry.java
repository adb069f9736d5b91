/*
 * Finds and caches one FragmentFinder per activity class by loading a companion class named after
 * it through reflection. Lookups fall back up the FragmentActivity superclass chain and end at a
 * shared no-op finder.
 */
package app.finder;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public final class FinderRegistry {

    /**
     * Not assigned in this class.
     */
    public static FinderRegistry instance;

    public final HashMap<Class<?>, FragmentFinder> finders = new HashMap<>();

    /**
     * Cached for classes with no companion, so a failed lookup is not repeated.
     */
    public static final FragmentFinder noFinder = new FragmentFinder() {
        @Override
        public final void find() {
        }
    };

    /**
     * Looks up the generated "_FragmentFinder" companion of the class, falling back to the
     * nearest Fragment2 superclass that has one. Results are cached per class.
     */
    public final FragmentFinder finderFor(Class<? extends FragmentActivity> clazz) {
        FragmentFinder finder = finders.get(clazz);
        if (null != finder) {
            return finder;
        }

        ClassLoader classLoader = clazz.getClassLoader();
        if (null == classLoader) {
            // Returns null here without caching, unlike the other failures.
            return null;
        }

        try {
            Class<?> finderClass = classLoader.loadClass(clazz.getName() + "_FragmentFinder");
            // A class of that name that does not implement FragmentFinder leaves finder null, and
            // it becomes noFinder.
            if (FragmentFinder.class.isAssignableFrom(finderClass)) {
                finder = (FragmentFinder) finderClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            Class<?> superClazz = clazz.getSuperclass();
            if (null != superClazz && FragmentActivity.class.isAssignableFrom(superClazz)) {
                // Recursion caches each superclass's result too, so a finder shared by subclasses
                // is found once.
                finder = finderFor((Class<? extends FragmentActivity>) superClazz);
            }
        } catch (IllegalAccessException | InstantiationException ignored) {
        }
        if (null == finder) {
            finder = noFinder;
        }

        finders.put(clazz, finder);
        return finder;
    }
}
