/*
 * Shows the PIN entry step of a transaction and keeps its masked-digit display in step with the
 * PIN pad. initView registers a PinPadCallbackHandler with CupApi and fills the masked card
 * number, amount, prompt and offline or online notice from transManager, then calls proceed. Each
 * pad callback launches OfflinePinMaskTask or OnlinePinMaskTask on the main dispatcher in this
 * fragment's lifecycle scope, and those tasks write the dots through findCachedView. Views come
 * from this class's own cache, keyed by the id requested.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwnerKt;

import app.card.util.Currencies;
import app.card.util.FormatUtils;
import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumProgressCode;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PinPadCallbackHandler;
import format.AmountFormatter;
import transaction.Transaction;
import util.HexUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class InputPinFragment extends BaseActFragment {
    /**
     * Hides the base class field of the same name. Unlike the base cache, it is keyed by the id
     * actually requested.
     */
    public final java.util.LinkedHashMap _$_findViewCache;
    
    public InputPinFragment() {
        super();
        _$_findViewCache = new LinkedHashMap<>();
    }
    
    @java.lang.Override()
    public final int getLayoutResId() {
        return com.brarovik.tptp.R.layout.act_input_pin;
    }
    
    @java.lang.Override()
    public final void showError(java.lang.String code) {
        ((TextView) findCachedView(com.brarovik.tptp.R.id.act_inputpin_msg)).setText(transManager.progressMessage);
        ((TextView) findCachedView(com.brarovik.tptp.R.id.act_input_pin_notice)).setText("");
        ((TextView) findCachedView(com.brarovik.tptp.R.id.act_input_pin_mask)).setText("");
    }
    
    public final void onReady() {
    }
    
    @java.lang.Override()
    public final void commitTransaction() {
    }
    
    @java.lang.Override()
    public final void setupViews() {
        initView();
    }

    public final void initView() {
        CupApi.getInstance().setInputPinListener(new PinPadCallbackHandler() {
            @Override
            public final void processCallback(int digitCount, int extra) {
                Log.i("ActInputPinFragment", "offline pin:" + digitCount);
                InputPinFragment fragment = InputPinFragment.this;
                LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(fragment);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new OfflinePinMaskTask(fragment, digitCount, null));
            }

            @Override
            public final void processCallback(byte[] pinBytes) {
                Log.i("ActInputPinFragment", "online pin:" + (int) pinBytes[0]);
                InputPinFragment fragment = InputPinFragment.this;
                LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(fragment);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new OnlinePinMaskTask(fragment, pinBytes, null));
            }
        });
        Transaction trans = transManager;
        long transAmount = trans.curTransInfo.getTransAmount();
        String wrongPinNotice = "";
        String amountText;
        // A negative amount leaves the amount text empty. Zero and above are shown as the currency
        // symbol, a space and the formatted amount.
        if (transAmount >= 0L) {
            String currencyCode = trans.curTransInfo.getCurrencyCode();
            // The stored currency code must be a numeric string, or parseInt throws
            // NumberFormatException.
            Currencies.Currency currency = Currencies.findByCode(Integer.parseInt(currencyCode));
            String symbol = currency.symbol;
            long amount = trans.curTransInfo.getTransAmount();
            amountText = symbol + " " + AmountFormatter.format(currency.exponent | 0x80000000, amount);
        } else {
            amountText = "";
        }
        TextView amountView = (TextView) findCachedView(com.brarovik.tptp.R.id.act_input_pin_amount);
        // Builds the masked PAN, two spaces, then the amount text, using the English locale so the
        // format does not follow the device locale.
        String header = String.format(Locale.ENGLISH, "%s  %s",
                Arrays.copyOf(new Object[]{FormatUtils.maskPan(trans.curTransInfo.getPan()), amountText}, 2));
        amountView.setText(header);
        ((TextView) findCachedView(com.brarovik.tptp.R.id.act_inputpin_msg)).setText(trans.progressMessage);
        // The offline branch shows the remaining tries; any other progress code gets the online
        // PIN notice.
        if (trans.progressCode == EnumProgressCode.InputOfflinePin.getCode()) {
            int tryCounter = EMVKernelInterface.emv_get_offlinepin_try_counter();
            // A non-zero value adds the wrong-PIN line. With 3 tries left, the notice then reads
            // the count text, a newline, the wrong-PIN text and a space.
            if (EMVKernelInterface.emv_get_offlinepin_times() != 0) {
                wrongPinNotice = getString(com.brarovik.tptp.R.string.wrong_pin);
            }
            ((TextView) findCachedView(com.brarovik.tptp.R.id.act_input_pin_notice))
                    .setText(getString(com.brarovik.tptp.R.string.offline_pin_with_counts,
                    Integer.valueOf(tryCounter)) + "\n" + wrongPinNotice + " ");
            if (tryCounter == 1) {
                // Last attempt left: blink the notice
                Animation animation = new AlphaAnimation(1.0F, 0.0F);
                ((TextView) findCachedView(com.brarovik.tptp.R.id.act_input_pin_notice)).setAnimation(animation);
                // A 500 ms fade, repeated without end (-1) and reversed (2), so the notice fades
                // out and back in over and over.
                animation.setDuration(500L);
                animation.setRepeatCount(-1);
                animation.setRepeatMode(2);
                animation.start();
                ((TextView) findCachedView(com.brarovik.tptp.R.id.act_input_pin_notice)).invalidate();
            }
        } else {
            ((TextView) findCachedView(com.brarovik.tptp.R.id.act_input_pin_notice))
                    .setText(getString(com.brarovik.tptp.R.string.online_pin));
        }
        // Calls proceed only after the listener and the texts are in place.
        trans.proceed();
    }
    
    @java.lang.Override()
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    
    @java.lang.Override()
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }
    
    @java.lang.Override()
    public final android.view.View findCachedView(int id) {
        // A miss, or a call before the view exists, returns null and is not cached, so the next
        // call looks again.
        LinkedHashMap map = _$_findViewCache;
        View view = (View) map.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }
}
