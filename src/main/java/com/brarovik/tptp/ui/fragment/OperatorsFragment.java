/*
 * Lists operators from CupApi, lets the user remove one by swiping and clicking its action, and
 * adds one through a dialog whose input addOperator checks. setupViews builds OperatorsAdapter and
 * attaches the swipe helper, layout manager, adapter and divider to one RecyclerView, then fills
 * the adapter from getOperators. Removal updates the list first and then calls operateUsers with
 * the row's text. A successful add dismisses the dialog and reloads the whole list from CupApi.
 * Views come from an id cache that is cleared in onDestroyView.
 */
package com.brarovik.tptp.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.tptp.R;

import kotlin.jvm.internal.Intrinsics;

import transaction.Transaction;

import app.adapter.OperatorsAdapter;
import app.decoration.GridDividerItemDecoration;
import fragments.TopBarClickListener;
import app.ui.fragment.BaseFragment;
import fragments.TipDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import listeners.OnClickListenerWrapper;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public final class OperatorsFragment extends BaseFragment {
    /**
     * Assigned in setupViews; the swipe callback and addOperator throw an uninitialized-property
     * exception if it is still null.
     */
    public OperatorsAdapter adapter;

    public final Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public final int getLayoutResId() {
        return R.layout.operators;
    }

    @Override
    public final void setupViews() {
        ((QMUITopBar) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new TopBarClickListener(this, 13));
        ((QMUITopBar) findCachedView(R.id.topbar)).setTitle("Operators");
        ((QMUITopBar) findCachedView(R.id.topbar)).addRightImageButton(R.drawable.icon_add, R.id.topbar_right_hutton).setOnClickListener(new OnClickListenerWrapper(14, this));
        Context requireContext = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        adapter = new OperatorsAdapter(requireContext);
        QMUIRVItemSwipeAction.Callback swipeCallback = new QMUIRVItemSwipeAction.Callback() {
            @Override
            public final void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder viewHolder, QMUISwipeAction action) {
                OperatorsAdapter operatorsAdapter = OperatorsFragment.this.adapter;
                if (operatorsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNull(viewHolder);
                int adapterPosition = viewHolder.getAdapterPosition();
                // The row is removed from the adapter whatever operateUsers later returns, since
                // that call's result is not read.
                operatorsAdapter.data.remove(adapterPosition);
                operatorsAdapter.notifyItemRemoved(adapterPosition);
                // The name is read from the swiped holder's own text view, which still shows the
                // removed row's text after the removal above.
                String operator = ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.operaotrs_item_tv)).getText().toString();
                Transaction transaction = OperatorsFragment.this.transManager;
                transaction.getClass();
                Intrinsics.checkNotNullParameter(operator, "operator");
                CupApi cupApi = transaction.cupApi;
                // This is the same call addOperator uses to add, here with an empty password and
                // false as the last argument.
                cupApi.operateUsers(operator, "", false);
            }

            @Override
            public final int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                return 1;
            }
        };
        new QMUIRVItemSwipeAction(true, swipeCallback).attachToRecyclerView((RecyclerView) findCachedView(R.id.operators_recyclerview));
        RecyclerView operatorsRecycler = (RecyclerView) findCachedView(R.id.operators_recyclerview);
        Context context = this.getContext();
        operatorsRecycler.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView adapterRecycler = (RecyclerView) findCachedView(R.id.operators_recyclerview);
        OperatorsAdapter operatorsAdapter = adapter;
        if (operatorsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapterRecycler.setAdapter(operatorsAdapter);
        RecyclerView decoratedRecycler = (RecyclerView) findCachedView(R.id.operators_recyclerview);
        Context requireContext2 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
        decoratedRecycler.addItemDecoration(new GridDividerItemDecoration(requireContext2, 1));
        OperatorsAdapter operatorsAdapter2 = adapter;
        if (operatorsAdapter2 != null) {
            // The list is filled last, once the RecyclerView has its swipe helper, layout manager,
            // adapter and divider.
            operatorsAdapter2.setData(this.transManager.cupApi.getOperators());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * Runs its checks in a fixed order: blank name, empty password, empty confirmation, then
     * mismatched confirmation. Each failure sets an error on one field and returns. For example,
     * name "op1", password "12" and confirmation "13" mark the confirmation field "password
     * mismatch". Only input that passes every check reaches operateUsers.
     */
    public final void addOperator(QMUIDialog dialogHost) {
        String operator = String.valueOf(((AppCompatEditText) dialogHost.findViewById(R.id.operator_add_input_operator)).getText());
        String password = String.valueOf(((AppCompatEditText) dialogHost.findViewById(R.id.operator_add_input_pass)).getText());
        String password2 = String.valueOf(((AppCompatEditText) dialogHost.findViewById(R.id.operator_add_input_pass2)).getText());
        // isBlank also rejects names made only of whitespace, such as "  ".
        if (operator.length() == 0 || StringsKt.isBlank(operator)) {
            ((AppCompatEditText) dialogHost.findViewById(R.id.operator_add_input_operator)).setError("empty");
            return;
        }
        if (password.length() == 0) {
            ((AppCompatEditText) dialogHost.findViewById(R.id.operator_add_input_pass)).setError("empty");
            return;
        }
        // A non-empty confirmation enters the block; an empty one skips it and falls through to
        // the "empty" error set at the end of the method.
        if (!(password2.length() == 0)) {
            if (!Intrinsics.areEqual(password, password2)) {
                ((AppCompatEditText) dialogHost.findViewById(R.id.operator_add_input_pass2)).setError("password mismatch");
                return;
            }
            Transaction transaction = this.transManager;
            transaction.getClass();
            CupApi cupApi = transaction.cupApi;
            // A result of 0 means the operator was added
            if (cupApi.operateUsers(operator, password, true) == 0) {
                // The dialog closes and the adapter is reloaded from getOperators, so the new
                // operator appears in the order CupApi returns rather than being appended.
                dialogHost.dismiss();
                OperatorsAdapter operatorsAdapter = adapter;
                if (operatorsAdapter != null) {
                    operatorsAdapter.setData(cupApi.getOperators());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                // Any non-zero result is reported as an existing operator, and the dialog stays
                // open for another try.
                TipDialog.Companion.show(this, "Operator already exist", 3, 1500L, false, 8);
                return;
            }
        }
        ((AppCompatEditText) dialogHost.findViewById(R.id.operator_add_input_pass2)).setError("empty");
    }

    /** addOperator under the names the add-operator dialog's listeners use. */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Both this method and confirmDialog only run addOperator with the dialog passed in.
     */
    public final void onDialogSelected(QMUIDialog dialogHost) {
        addOperator(dialogHost);
    }

    public final void confirmDialog(QMUIDialog dialogHost) {
        addOperator(dialogHost);
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public final View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = this.getView();
            if (view2 != null) {
                view = view2.findViewById(i);
                if (view != null) {
                    map.put(Integer.valueOf(i), view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after the view is destroyed so stale views are not returned for the
        // next one.
        clearViewCache();
    }
}
