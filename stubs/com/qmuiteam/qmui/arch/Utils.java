// Stand-in for com.qmuiteam.qmui.arch.Utils (QMUI's arch module is not served): edits the ops of a
// fragment back-stack record, so that a screen which replaces another (without a back-stack entry
// of its own) also takes its place in the record, and a pop removes it.
package com.qmuiteam.qmui.arch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.util.List;

public final class Utils {
    private static final int OP_ADD = 1;

    public interface OpHandler {
        /** True stops the walk over the record's ops. */
        boolean handle(Object op);
    }

    /** backStackIndex counts from the end when negative (-1 is the last record). */
    public static void findAndModifyOpInBackStackRecord(FragmentManager fragmentManager, int backStackIndex,
                                                        OpHandler handler) {
        int count = fragmentManager.getBackStackEntryCount();
        int index = backStackIndex < 0 ? count + backStackIndex : backStackIndex;
        if (index < 0 || index >= count) {
            return;
        }
        Object record = fragmentManager.getBackStackEntryAt(index);
        try {
            Field opsField = FragmentTransaction.class.getDeclaredField("mOps");
            opsField.setAccessible(true);
            for (Object op : (List<?>) opsField.get(record)) {
                if (handler.handle(op)) {
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the record's added fragment the given one. */
    public static final class ReplaceAddedFragment implements OpHandler {
        private final Fragment fragment;

        public ReplaceAddedFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handle(Object op) {
            try {
                Field cmd = op.getClass().getDeclaredField("mCmd");
                cmd.setAccessible(true);
                if (cmd.getInt(op) != OP_ADD) {
                    return false;
                }
                Field target = op.getClass().getDeclaredField("mFragment");
                target.setAccessible(true);
                target.set(op, fragment);
                return true;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
