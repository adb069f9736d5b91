package app.ui.fragment;

import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;

import app.dialog.DialogBuilder;
import app.dialog.DialogHost;

import com.brarovik.cup_lib.api.SimpleTransInfo;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.fragment.QueryTransFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Applies the search dialog's two fields to the fragment's transaction list and switches the
 * filter button to the filtered icon.
 */
public final class TransFilterListener implements DialogBuilder.DialogActionListener {
    public final QueryTransFragment fragment;

    public TransFilterListener(QueryTransFragment queryTransFragment) {
        this.fragment = queryTransFragment;
    }

    @Override
    public final void onAction(DialogHost dialogHost) {
        ArrayList arrayList;
        QueryTransFragment queryTransFragment = this.fragment;
        int i5 = QueryTransFragment.INITIAL_PAGE;
        e8.i_2.f("this$0", queryTransFragment);
        Editable text = ((AppCompatEditText) dialogHost.findViewById(R.id.search_trans_id)).getText();
        // The trans-id text is kept in startDate and the PAN text in endDate; DialogButtonListener
        // clears both on reset.
        queryTransFragment.startDate = text != null ? text.toString() : null;
        Editable text2 = ((AppCompatEditText) dialogHost.findViewById(R.id.search_pan)).getText();
        String obj = text2 != null ? text2.toString() : null;
        queryTransFragment.endDate = obj;
        String str = queryTransFragment.startDate;
        List list = queryTransFragment.transList;
        if (list != null) {
            arrayList = u7.i_2.k0(list);
            ArrayList arrayList2 = new ArrayList();
            // Filter only when at least one search field was filled in
            if (!((str == null || str.length() == 0) && (obj == null || obj.length() == 0))) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    SimpleTransInfo simpleTransInfo = (SimpleTransInfo) it.next();
                    // A null field lets every row through; a non-null field, even an empty one,
                    // goes to l8.h_2.d0 as typed.
                    if ((str != null ? l8.h_2.d0(simpleTransInfo.getTransId(), str) : true) && (obj != null ? l8.h_2.d0(simpleTransInfo.getPan(), obj) : true)) {
                        arrayList2.add(simpleTransInfo);
                    }
                }
                queryTransFragment.showTransList(arrayList2, false);
                androidx.appcompat.widget.l_2 button = queryTransFragment.filterButton;
                // If filterButton is unset this throws after the filtered list is shown, and the
                // dialog stays open.
                if (button == null) {
                    e8.i_2.l("filterButton");
                    throw null;
                }
                button.setImageResource(R.drawable.icon_filtered);
            }
        }
        // With both fields empty or no transList, only the dialog closes; the list and the icon
        // stay as they were.
        dialogHost.dismiss();
    }
}
