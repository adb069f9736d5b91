package event;

import com.brarovik.tptp.service.AidlPayRequest;

/**
 * Posted sticky by AidlService when a cashier app asks for a transaction; AidlFragment picks it up.
 */
public final class AidlEvent {
    public final AidlPayRequest request;

    public AidlEvent(AidlPayRequest request) {
        this.request = request;
    }
}
