/*
 * Static table that maps transaction step codes to the TransactionHandler subclass that handles
 * them, with a slot for each entry's handler instance.
 */
package app.emv;

public final class HandlerRegistry {

    /**
     * PinEntryHandler appears three times, once for each of codes 7, 36 and 37, so each of those
     * steps gets its own entry and its own handler slot.
     */
    public final static HandlerEntry[] HANDLERS = new HandlerEntry[]{
            new HandlerEntry(EmvCardFlow.class, new int[]{2810}),
            new HandlerEntry(ProcessOnline.class, new int[]{14}),
            new HandlerEntry(CardReadState.class, new int[]{13}),
            new HandlerEntry(PinEntryHandler.class, new int[]{7}),
            new HandlerEntry(PinEntryHandler.class, new int[]{36}),
            new HandlerEntry(PinEntryHandler.class, new int[]{37})
    };

    public static final class HandlerEntry {

        public final Class<? extends TransactionHandler> handlerClass;
        public final int[] codes;
        /**
         * Left null by the constructor; only handlerClass and codes are set here.
         */
        public TransactionHandler handler;

        public HandlerEntry(Class<? extends TransactionHandler> handlerClass, int[] codes) {
            this.handlerClass = handlerClass;
            this.codes = codes;
        }
    }
}
