package app.ui.fragment;

import transaction.Transaction;

/**
 * BaseActFragment under the name some transaction screens extend; they read the transaction as
 * {@code transaction}.
 */
public abstract class BaseTransFragment extends BaseActFragment {
    public final Transaction transaction = transManager;
}
