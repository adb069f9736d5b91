/*
 * Filters QueryTransFragment's transaction list by the dialog's search texts. The search_trans_id
 * text is stored in startDate and the search_pan text in endDate, where the reset action later
 * clears them. When transList exists and a text is non-empty, matching rows go to showTransList
 * and the icon changes to icon_filtered.
 */
package app.ui.fragment;

import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.brarovik.cup_lib.api.SimpleTransInfo;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.fragment.QueryTransFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TransFilterListener implements QMUIDialogAction.ActionListener {
    public final QueryTransFragment fragment;

    public TransFilterListener(QueryTransFragment queryTransFragment) {
        this.fragment = queryTransFragment;
    }

    @Override
    public final void onClick(QMUIDialog dialogHost, int index) {
        ArrayList arrayList;
        QueryTransFragment queryTransFragment = this.fragment;
        int i5 = QueryTransFragment.INITIAL_PAGE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryTransFragment, "this$0");
        Editable text = ((AppCompatEditText) dialogHost.findViewById(R.id.search_trans_id)).getText();
        queryTransFragment.startDate = text != null ? text.toString() : null;
        Editable text2 = ((AppCompatEditText) dialogHost.findViewById(R.id.search_pan)).getText();
        String obj = text2 != null ? text2.toString() : null;
        queryTransFragment.endDate = obj;
        String str = queryTransFragment.startDate;
        List list = queryTransFragment.transList;
        if (list != null) {
            // A copy is scanned, so the fragment's full transList stays as it is for the reset
            // action to show again.
            arrayList = new ArrayList(list);
            ArrayList arrayList2 = new ArrayList();
            // Filter only when at least one search field was filled in
            if (!((str == null || str.length() == 0) && (obj == null || obj.length() == 0))) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SimpleTransInfo simpleTransInfo = (SimpleTransInfo) it.next();
                    // A null field lets every row through; a non-null field, even an empty one,
                    // goes to StringsKt.contains as typed.
                    if ((str != null ? kotlin.text.StringsKt.contains(simpleTransInfo.getTransId(), str, false) : true) && (obj != null ? kotlin.text.StringsKt.contains(simpleTransInfo.getPan(), obj, false) : true)) {
                        // Example: with trans id text "12" and an empty PAN text, a row with
                        // transId "A1234" is kept and one with "A1324" is dropped; "" is contained
                        // in every pan, and matching is case-sensitive because ignoreCase is
                        // false.
                        arrayList2.add(simpleTransInfo);
                    }
                }
                queryTransFragment.showTransList(arrayList2, false);
                AppCompatImageButton button = queryTransFragment.filterButton;
                if (button == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("filterButton");
                    throw null;
                }
                button.setImageResource(R.drawable.icon_filtered);
            }
        }
        // Also reached when transList is null or both texts are empty; the list and icon then stay
        // as they were, but startDate and endDate have already been overwritten.
        dialogHost.dismiss();
    }
}
