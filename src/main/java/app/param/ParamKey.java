package app.param;

/**
 * The input kinds of param.ParamKey that the QR screens name from this package.
 */
public final class ParamKey {
    public static final param.ParamKey Url = param.ParamKey.Url;
    public static final param.ParamKey notEmpty = param.ParamKey.notEmpty;
    public static final param.ParamKey NormalPass = param.ParamKey.NormalPass;
    public static final param.ParamKey Minutes = param.ParamKey.Minutes;
    public static final param.ParamKey amount = param.ParamKey.amount;
    public static final param.ParamKey amount1 = param.ParamKey.amount1;
    public static final param.ParamKey amount3 = param.ParamKey.amount3;
}
