package resp;

/**
 * A host response code and its text.
 */
public final class RespCode {
    public final String code;
    private final String message;

    public RespCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return message;
    }
}
