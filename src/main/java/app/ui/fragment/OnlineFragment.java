/*
 * Progress screen shown while an online request runs. It shows the transaction's message and picks
 * a Wi-Fi or SIM icon from the active network type. A ripple animation runs from setup or resume
 * until pause or stop, and updateMessage replaces the text. commitTransaction and onSave do
 * nothing. View lookups are cached by id until onDestroyView.
 */
package app.ui.fragment;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;
import com.brarovik.tptp.R;

import java.util.LinkedHashMap;

public final class OnlineFragment extends BaseTransFragment {
    public final LinkedHashMap viewCache7 = new LinkedHashMap();

    @Override
    public final void setupViews() {
        Log.i("ActOnlineFragment", "intiView");
        ((TextView)this.findCachedView(R.id.act_online_msg)).setText(transaction.progressMessage);
        ImageView icon = (ImageView)this.findCachedView(R.id.act_online_icon);
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name. getActiveNetworkInfo gives null
        // when no network is active, and that case shows the SIM icon.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.getContext().getSystemService("connectivity"))
                .getActiveNetworkInfo();
        // type 1 is a Wi-Fi connection
        boolean isWifi = false;
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == 1) {
                isWifi = true;
            }
        }

        icon.setImageResource(isWifi ? R.drawable.icon_wifi : R.drawable.icon_sim);
        ((RippleBackground)this.findCachedView(R.id.act_online_ripple)).startRippleAnimation();
    }

    @Override
    public final void onResume() {
        // Restarts the ripple when the screen comes back, because onPause stopped it.
        super.onResume();
        ((RippleBackground)this.findCachedView(R.id.act_online_ripple)).startRippleAnimation();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.tryStopRipple();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.tryStopRipple();
    }

    /**
     * onPause and onStop both call this, and the running check makes the second call do nothing.
     */
    private final void tryStopRipple() {
        RippleBackground background = (RippleBackground)this.findCachedView(R.id.act_online_ripple);
        if (background.isRippleAnimationRunning()) {
            background.stopRippleAnimation();
        }

    }

    @Override
    public final void updateMessage(String msg) {
        ((TextView)this.findCachedView(R.id.act_online_msg)).setText(msg);
    }

    @Override
    public final void commitTransaction() { }

    @Override
    public final void onSave() { }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.act_process_online;
    }

    /**
     * Same lookup cache as the other transaction fragments: misses are not stored, and null comes
     * back when the fragment has no view.
     */
    @Override
    public final View findCachedView(int id) {
        LinkedHashMap<Integer, View> cache = viewCache7;
        View viewObj = cache.get(id);
        if (viewObj == null) {
            View root = this.getView();

            if (root != null) {
                viewObj = root.findViewById(id);
                if (viewObj != null) {
                    cache.put(id, viewObj);
                    return viewObj;
                }
            }
            viewObj = null;
        }
        return viewObj;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache7.clear();
    }

}
