package app.card.util;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static currency table searched linearly by numeric or alphabetic code. Some codes appear twice,
 * and both lookups stop at the first match, so only the earlier of two duplicates is ever
 * returned.
 */
final public class Currencies
{
    /**
     * Immutable once built: every field is final and is set only in the constructor.
     */
    /**
     * The symbol/exponent view of an entry (symbol = alphaCode, exponent = minorUnits), the names
     * some callers read. Every entry is a CurrencyInfo.
     */
    public static class Currency {
        final public int numericCode;
        final public String alphaCode;
        /**
         * Decimal places between the minor and the major unit. An amount of 1234 minor units reads
         * as 12.34 with 2, as 1234 with 0, and as 1.234 with 3.
         */
        final public int minorUnits;   /// Typically a value of 2 is correct
        final public String symbol;
        final public int exponent;

        Currency(int numeric, String alpha, int minor) {
            numericCode = numeric;
            alphaCode = alpha;
            minorUnits = minor;
            this.symbol = alpha;
            this.exponent = minor;
        }

        final public int getNumericCode() { return numericCode; }
        final public int getMinorUnits() { return minorUnits; }
        /** minorUnits under the name the result screen reads. */
        final public int getDecimals() { return minorUnits; }
        final public String getAlphaCode() { return alphaCode; }
        final public int getNumber() { return numericCode; }
        final public int getExponent() { return minorUnits; }
    }

    final public static class CurrencyInfo extends Currency {
        /**
         * Nothing is validated here. Store alpha in uppercase, because getCurrencyByAlphaCode
         * compares it with uppercased input, so a lowercase entry could never be found.
         */
        public CurrencyInfo(int numeric, String alpha, int minor) {
            super(numeric, alpha, minor);
        }
    }

    /**
     * For most currencies the exponent is 2.
     */
    public static final ArrayList<CurrencyInfo> all = new ArrayList<CurrencyInfo>() {{
        // The double-brace form builds an anonymous ArrayList subclass once, at class load.
        // Insertion order is search order, so an entry placed earlier wins over a later one with
        // the same code.
        add(new CurrencyInfo(840, "USD", 2));   //  US dollar
        add(new CurrencyInfo(978, "EUR", 2));   //  Euro
        add(new CurrencyInfo(826, "GBP", 2));   //  Pound sterling
        add(new CurrencyInfo(156, "CNY", 2));   //  Chinese yuan
        // Zero minor units: 1234 is 1234 won, with no decimal point.
        add(new CurrencyInfo(410, "KRW", 0));   //  Korean won
        add(new CurrencyInfo(392, "JPY", 0));   //  Japanese yen
        add(new CurrencyInfo(36, "AUD", 2));    //  Australian dollar
        add(new CurrencyInfo(344, "HKD", 2));   //  Hong Kong dollar
        add(new CurrencyInfo(446, "MOP", 2));   //  Macau pataca
        add(new CurrencyInfo(901, "TWD", 2));   //  New Tawain dollar
        add(new CurrencyInfo(784, "AED", 2));   //  United Arab Emirates dirham
        add(new CurrencyInfo(971, "AFN", 2));   //  Afghan afghani
        add(new CurrencyInfo(8, "ALL", 2)); //  Albanian lek
        add(new CurrencyInfo(51, "AMD", 2));    //  Armenian dram
        add(new CurrencyInfo(973, "AOA", 2));   //  Angolan kwanza
        add(new CurrencyInfo(532, "ANG", 2));   //  Netherlands Antillean guilder
        add(new CurrencyInfo(32, "ARS", 2));    //  Argentine peso
        add(new CurrencyInfo(533, "AWG", 2));   //  Aruban guilder
        add(new CurrencyInfo(944, "AZN", 2));   //  Azerbaijani manat
        add(new CurrencyInfo(977, "BAM", 2));   //  Bosnia and Herzegovina Convertible Marks
        add(new CurrencyInfo(52, "BBD", 2));    //  Barbados dollar
        add(new CurrencyInfo(50, "BDT", 2));    //  Bangladeshi taka
        add(new CurrencyInfo(975, "BGN", 2));   //  Bulgarian lev
        // Three minor units: 1234 minor units read as 1.234.
        add(new CurrencyInfo(48, "BHD", 3));    //  Bahraini dinar
        add(new CurrencyInfo(108, "BIF", 0));   //  Burundi franc
        add(new CurrencyInfo(60, "BMD", 2));    //  Bermudian dollar
        add(new CurrencyInfo(96, "BND", 2));    //  Brunei dollar
        add(new CurrencyInfo(68, "BOB", 2));    //  Boliviano
        add(new CurrencyInfo(984, "BOV", 2));   //  Bolivian Mvdol (funds code)
        add(new CurrencyInfo(986, "BRL", 2));   //  Brazilian real
        add(new CurrencyInfo(44, "BSD", 2));    //  Bahamian dollar
        add(new CurrencyInfo(64, "BTN", 2));    //  Bhutanese ngultrum
        add(new CurrencyInfo(72, "BWP", 2));    //  Botswana pula
        add(new CurrencyInfo(974, "BYR", 0));   //  Belarusian ruble
        add(new CurrencyInfo(84, "BZD", 2));    //  Belize dollar
        add(new CurrencyInfo(124, "CAD", 2));   //  Canadian dollar
        add(new CurrencyInfo(976, "CDF", 2));   //  Congolese franc
        add(new CurrencyInfo(756, "CHF", 2));   //  Swiss franc
        add(new CurrencyInfo(152, "CLP", 0));   //  Chilean peso
        add(new CurrencyInfo(170, "COP", 2));   //  Colombian peso
        add(new CurrencyInfo(188, "CRC", 2));   //  Costa Rican colon
        add(new CurrencyInfo(192, "CUP", 2));   //  Cuban peso
        add(new CurrencyInfo(931, "CUC", 2));   //  Cuban convertible peso
        add(new CurrencyInfo(132, "CVE", 0));   //  Cape Verde escudo
        add(new CurrencyInfo(203, "CZK", 2));   //  Czech koruna
        add(new CurrencyInfo(262, "DJF", 0));   //  Djiboutian franc
        add(new CurrencyInfo(208, "DKK", 2));   //  Danish krone
        add(new CurrencyInfo(214, "DOP", 2));   //  Dominican peso
        add(new CurrencyInfo(12, "DZD", 2));    //  Algerian dinar
        add(new CurrencyInfo(818, "EGP", 2));   //  Egyptian pound
        add(new CurrencyInfo(232, "ERN", 2));   //  Eritrean nakfa
        add(new CurrencyInfo(230, "ETB", 2));   //  Ethiopian birr
        add(new CurrencyInfo(242, "FJD", 2));   //  Fiji dollar
        add(new CurrencyInfo(238, "FKP", 2));   //  Falkland Islands pound
        add(new CurrencyInfo(981, "GEL", 2));   //  Georgian lari
        add(new CurrencyInfo(936, "GHS", 2));   //  Ghanaian new cedi
        add(new CurrencyInfo(292, "GIP", 2));   //  Gibraltar pound
        add(new CurrencyInfo(270, "GMD", 2));   //  Gambian dalasi
        add(new CurrencyInfo(324, "GNF", 0));   //  Guinean franc
        add(new CurrencyInfo(320, "GTQ", 2));   //  Guatemalan quetzal
        add(new CurrencyInfo(328, "GYD", 2));   //  Guyana dollar
        // HKD was already added above. Lookups by 344 or "HKD" always return that earlier entry,
        // so changing this one does not change lookup results.
        add(new CurrencyInfo(344, "HKD", 2));   //  Hong Kong dollar
        add(new CurrencyInfo(340, "HNL", 2));   //  Honduran lempira
        add(new CurrencyInfo(191, "HRK", 2));   //  Croatian kuna
        add(new CurrencyInfo(332, "HTG", 2));   //  Haitian gourde
        add(new CurrencyInfo(348, "HUF", 2));   //  Hungarian forint
        add(new CurrencyInfo(360, "IDR", 2));   //  Indonesian rupiah
        add(new CurrencyInfo(376, "ILS", 2));   //  Israeli new sheqel
        add(new CurrencyInfo(356, "INR", 2));   //  Indian Rupee
        add(new CurrencyInfo(368, "IQD", 3));   //  Iraqi dinar
        add(new CurrencyInfo(364, "IRR", 2));   //  Iranian Rial
        add(new CurrencyInfo(352, "ISK", 0));   //  Iceland krona
        add(new CurrencyInfo(388, "JMD", 2));   //  Jamaican dolar
        add(new CurrencyInfo(400, "JOD", 3));   //  Jordanian dinar
        add(new CurrencyInfo(404, "KES", 2));   //  Kenyan shilling
        add(new CurrencyInfo(417, "KGS", 2));   //  Kyrgyzstani som
        add(new CurrencyInfo(116, "KHR", 2));   //  Cambodian riel
        add(new CurrencyInfo(174, "KMF", 0));   //  Comoran franc
        add(new CurrencyInfo(408, "KPW", 2));   //  Democratic People's Republic of Korea won
        add(new CurrencyInfo(414, "KWD", 3));   //  Kuwaiti dinar
        add(new CurrencyInfo(136, "KYD", 2));   //  Cayman Islands dollar
        add(new CurrencyInfo(398, "KZT", 2));   //  Kazakhstani tenge
        add(new CurrencyInfo(418, "LAK", 2));   //  Lao kip
        add(new CurrencyInfo(422, "LBP", 2));   //  Lebanese pound
        add(new CurrencyInfo(144, "LKR", 2));   //  Sri Lanka rupee
        add(new CurrencyInfo(430, "LRD", 2));   //  Liberian dolar
        add(new CurrencyInfo(426, "LSL", 2));   //  Lesotho loti
        add(new CurrencyInfo(434, "LYD", 3));   //  Libyan dinar
        add(new CurrencyInfo(504, "MAD", 2));   //  Moroccan dirham
        add(new CurrencyInfo(498, "MDL", 2));   //  Moldovan leu
        // One minor unit: 1234 minor units read as 123.4.
        add(new CurrencyInfo(969, "MGA", 1));   //  Malagasy ariary
        add(new CurrencyInfo(478, "MRO", 1));   //  Mauritanian ouguiya
        add(new CurrencyInfo(807, "MKD", 2));   //  Macedonian denar
        add(new CurrencyInfo(104, "MMK", 2));   //  Myanma kyat
        add(new CurrencyInfo(496, "MNT", 2));   //  Mongolian tugrik
        add(new CurrencyInfo(480, "MUR", 2));   //  Mauritius rupee
        add(new CurrencyInfo(462, "MVR", 2));   //  Maldives rufiyaa
        add(new CurrencyInfo(454, "MWK", 2));   //  Malawi kwacha
        add(new CurrencyInfo(484, "MXN", 2));   //  Mexican peso
        add(new CurrencyInfo(458, "MYR", 2));   //  Malaysian ringgit
        add(new CurrencyInfo(943, "MZN", 2));   //  Mozambique metical
        add(new CurrencyInfo(516, "NAD", 2));   //  Namibian dollar
        add(new CurrencyInfo(566, "NGN", 2));   //  Nigerian naira
        add(new CurrencyInfo(558, "NIO", 2));   //  Cordoba oro
        add(new CurrencyInfo(578, "NOK", 2));   //  Norwegian krone
        add(new CurrencyInfo(524, "NPR", 2));   //  Nepalese rupee
        add(new CurrencyInfo(554, "NZD", 2));   //  New Zealand dollar
        add(new CurrencyInfo(512, "OMR", 3));   //  Rial Omani
        add(new CurrencyInfo(590, "PAB", 2));   //  Balboa
        add(new CurrencyInfo(604, "PEN", 2));   //  Nuevos soles
        add(new CurrencyInfo(598, "PGK", 2));   //  Kina
        add(new CurrencyInfo(608, "PHP", 2));   //  Philippine peso
        add(new CurrencyInfo(586, "PKR", 2));   //  Pakistan rupee
        add(new CurrencyInfo(985, "PLN", 2));   //  Poland zloty
        add(new CurrencyInfo(600, "PYG", 0));   //  Guarani
        add(new CurrencyInfo(634, "QAR", 2));   //  Qatari rial
        add(new CurrencyInfo(946, "RON", 2));   //  Romania new lei
        add(new CurrencyInfo(941, "RSD", 2));   //  Serbian dinar
        add(new CurrencyInfo(643, "RUB", 2));   //  Russian ruble
        add(new CurrencyInfo(646, "RWF", 0));   //  Rwanda franc
        add(new CurrencyInfo(682, "SAR", 2));   //  Saudi riyal
        add(new CurrencyInfo(90, "SBD", 2));    //  Solomon Islands dolar
        add(new CurrencyInfo(690, "SCR", 2));   //  Seychelles rupee
        add(new CurrencyInfo(938, "SDG", 2));   //  Sudanese pound
        add(new CurrencyInfo(752, "SEK", 2));   //  Swedish krona
        add(new CurrencyInfo(702, "SGD", 2));   //  Singapore dolar
        add(new CurrencyInfo(654, "SHP", 2));   //  Saint Helena pound
        add(new CurrencyInfo(694, "SLL", 2));   //  Leone
        add(new CurrencyInfo(706, "SOS", 2));   //  Somali shilling
        add(new CurrencyInfo(968, "SRD", 2));   //  Surinam dolar
        add(new CurrencyInfo(728, "SSP", 2));   //  South Sudanese pound
        add(new CurrencyInfo(678, "STD", 2));   //  Sao Tome and Principe dobra
        add(new CurrencyInfo(760, "SYP", 2));   //  Syrian pound
        add(new CurrencyInfo(748, "SZL", 2));   //  Lilangeni
        add(new CurrencyInfo(764, "THB", 2));   //  Baht
        add(new CurrencyInfo(972, "TJS", 2));   //  Somoni
        add(new CurrencyInfo(934, "TMT", 2));   //  Turkmenistani manat
        add(new CurrencyInfo(788, "TND", 3));   //  Tunisian dinar
        add(new CurrencyInfo(776, "TOP", 2));   //  Pa'anga
        add(new CurrencyInfo(949, "TRY", 2));   //  Turkish lira
        add(new CurrencyInfo(780, "TTD", 2));   //  Trinidad and Tobago dollar
        // TWD was already added above, so this entry is shadowed the same way.
        add(new CurrencyInfo(901, "TWD", 2));   //  New Tawain dollar
        add(new CurrencyInfo(834, "TZS", 2));   //  Tanzanian shilling
        add(new CurrencyInfo(980, "UAH", 2));   //  Ukraine hryvnia
        add(new CurrencyInfo(800, "UGX", 0));   //  Uganda shilling
        add(new CurrencyInfo(858, "UYU", 2));   //  Pesos Uruguay
        add(new CurrencyInfo(860, "UZS", 2));   //  Uzbekistan som
        add(new CurrencyInfo(937, "VEF", 2));   //  Bolivar Fuerte
        add(new CurrencyInfo(704, "VND", 0));   //  Vietnam dong
        add(new CurrencyInfo(548, "VUV", 0));   //  Vanuatu vatu
        add(new CurrencyInfo(882, "WST", 2));   //  Samoan tala
        add(new CurrencyInfo(950, "XAF", 0));   //  CFA Franc (BEAC)
        // Codes 959 to 964 have no entry in FlagResIds, so a flag lookup for them returns null.
        add(new CurrencyInfo(959, "XAU", 0));   //  Gold (one troy ounce)
        add(new CurrencyInfo(961, "XAG", 0));   //  Silver  (one troy ounce)
        add(new CurrencyInfo(962, "XPT", 0));   //  Platinum (one troy ounce)
        add(new CurrencyInfo(964, "XPD", 0));   //  Palladium (one troy ounce)
        add(new CurrencyInfo(960, "XDR", 0));   //  Special drawing rights
        add(new CurrencyInfo(951, "XCD", 2));   //  East Caribeean dolar
        add(new CurrencyInfo(952, "XOF", 0));   //  CFA Francs BCEAO
        add(new CurrencyInfo(953, "XPF", 0));   //  CFP Franc
        add(new CurrencyInfo(994, "XSU", 0));   //  SUCRE
        add(new CurrencyInfo(886, "YER", 2));   //  Yemen rial
        add(new CurrencyInfo(710, "ZAR", 2));   //  South African rand
        add(new CurrencyInfo(967, "ZMW", 2));   //  Zambian kwacha
        // XOF was already added above, so lookups never reach this entry.
        add(new CurrencyInfo(952, "XOF", 0));   //  CFA Francs BCEAO
    }};

    /**
     * Linear scan where the first match wins. It never returns null. An unknown code gets a
     * freshly allocated entry with numericCode 0, which no listed entry uses, so test numericCode
     * rather than identity.
     */
    static public CurrencyInfo getCurrencyByNumericCode (int code) {
        for(CurrencyInfo t: all)
            if (t.numericCode == code)
                return t;

        // Unknown code: empty entry with two minor units
        return new CurrencyInfo(0, "", 2);
    }

    /**
     * Input case does not matter because it is uppercased before comparing. A null code throws
     * NullPointerException from toUpperCase. Misses return the same numericCode 0 fallback as the
     * numeric lookup.
     */
    static public CurrencyInfo getCurrencyByAlphaCode (String code) {
        final String upper = code.toUpperCase(Locale.ROOT);
        for(CurrencyInfo t: all)
            if (t.alphaCode.equals(upper))
                return t;

        // Unknown code: empty entry with two minor units
        return new CurrencyInfo(0, "", 2);
    }

    /** getCurrencyByNumericCode under the names its callers use. */
    static public CurrencyInfo findByNumericCode (int code) {
        return getCurrencyByNumericCode(code);
    }

    /** findByCode under the name the DRL screen uses. */
    static public CurrencyInfo getByCode (int code) {
        return findByCode(code);
    }

    static public CurrencyInfo findByCode (int code) {
        return getCurrencyByNumericCode(code);
    }

    static public CurrencyInfo byNumber (int code) {
        return getCurrencyByNumericCode(code);
    }

    static public CurrencyInfo byCode (String code) {
        return getCurrencyByAlphaCode(code);
    }

    /** getCurrencyByAlphaCode under the name its callers use. */
    static public CurrencyInfo findByAlphaCode (String code) {
        return getCurrencyByAlphaCode(code);
    }
}
