package app.ui.fragment;

import com.brarovik.tptp.R;

/**
 * The terminal model's card-entry animation frames (swipe, insert, tap), shown by the card prompt
 * screens. One model is known, so every terminal gets its frames.
 */
public final class PosModel {
    private static final PosModel MODEL = new PosModel(
            new int[]{R.drawable.req_card_swipe},
            new int[]{R.drawable.req_card_insert},
            new int[]{R.drawable.req_card_tap});

    public final int[] framesMsr;
    public final int[] framesContact;
    public final int[] framesContactless;

    public PosModel(int[] framesMsr, int[] framesContact, int[] framesContactless) {
        this.framesMsr = framesMsr;
        this.framesContact = framesContact;
        this.framesContactless = framesContactless;
    }

    public static PosModel getPosModel() {
        return MODEL;
    }
}
