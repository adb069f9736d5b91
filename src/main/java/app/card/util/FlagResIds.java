/*
 * Maps the numeric currency codes that Currencies.all carries in numericCode to drawable resource
 * ids from the app's generated R class, so a screen can show a flag for a currency. The single
 * static map is filled once, when the class is first loaded, by the instance initializer of an
 * anonymous HashMap subclass, which runs every put below in order. Callers read it with
 * flagResIds.get(code), which returns null for any code without an entry; unboxing that null into
 * an int throws NullPointerException, so a caller has to test the result before handing it to a
 * drawable loader.
 */
package app.card.util;

import com.brarovik.tptp.R;

import java.util.HashMap;

/**
 * Numeric currency code to flag drawable.
 */
final public class FlagResIds {

    /**
     * The final modifier fixes only the reference, not the contents: the map stays mutable, so a
     * put or remove by any caller changes it for every other reader. Keys are boxed Integers, so
     * get with an int argument autoboxes and matches by value, while a Long or Short argument is a
     * different type and never matches.
     */
    public final static HashMap<Integer, Integer> flagResIds = new HashMap<Integer, Integer>() {{
        // Example: Currencies.getCurrencyByAlphaCode("usd") upper-cases the code, finds the entry
        // with numericCode 840, and flagResIds.get(840) then returns R.drawable.usa. The fallback
        // entry that Currencies returns for an unknown code has numericCode 0, which has no key
        // here, so its flag lookup gives null.
        put(840,    R.drawable.usa);
        put(978,    R.drawable.eur);
        put(826,    R.drawable.vector_drawable_gbr);
        put(156,    R.drawable.vector_drawable_chn);
        put(410,    R.drawable.kor);
        put(392,    R.drawable.vector_drawable_jpn);
        put(36,     R.drawable.vector_drawable_aus);
        put(344,    R.drawable.vector_drawable_hkg);
        put(446,    R.drawable.vector_drawable_mac);
        put(901,    R.drawable.vector_drawable_twn);
        put(784,    R.drawable.vector_drawable_are);
        put(971,    R.drawable.vector_drawable_afg);
        // Codes below 100 are written without leading zeros because Java reads an int literal that
        // starts with 0 as octal: 036 would be 30, not 36, and 008 does not compile.
        put(8,      R.drawable.vector_drawable_alb);
        put(51,     R.drawable.vector_drawable_arm);
        put(973,    R.drawable.vector_drawable_ago);
        put(532,    R.drawable.vector_drawable_smt);
        put(32,     R.drawable.arg);
        put(533,    R.drawable.vector_drawable_abw);
        put(944,    R.drawable.vector_drawable_aze);
        put(977,    R.drawable.bih);
        put(52,     R.drawable.vector_drawable_brb);
        put(50,     R.drawable.vector_drawable_bgd);
        put(975,    R.drawable.vector_drawable_bgr);
        put(48,     R.drawable.vector_drawable_bhr);

        put(108,    R.drawable.bdi);
        put(60,     R.drawable.vector_drawable_bmu);
        put(96,     R.drawable.vector_drawable_brn);
        put(68,     R.drawable.vector_drawable_bow);
        // A drawable can serve more than one code: 68 and 984 both map to vector_drawable_bow, and
        // 192 and 931 below both map to vector_drawable_cub. For that reason the map cannot be
        // inverted from resource id back to a single currency code.
        put(984,    R.drawable.vector_drawable_bow);

        put(986,    R.drawable.vector_drawable_bra);
        put(44,     R.drawable.vector_drawable_bhs);
        put(64,     R.drawable.vector_drawable_btn);
        put(72,     R.drawable.vector_drawable_bwa);
        put(974,    R.drawable.vector_drawable_blr);
        put(84,     R.drawable.vector_drawable_blz);
        put(124,    R.drawable.vector_drawable_can);
        put(976,    R.drawable.vector_drawable_cod);
        put(756,    R.drawable.vector_drawable_che);
        put(152,    R.drawable.vector_drawable_chl);
        put(170,    R.drawable.vector_drawable_col);
        put(188,    R.drawable.vector_drawable_cri);
        put(192,    R.drawable.vector_drawable_cub);
        put(931,    R.drawable.vector_drawable_cub);

        put(132,    R.drawable.cpv);
        put(203,    R.drawable.vector_drawable_cze);
        put(262,    R.drawable.vector_drawable_dji);
        put(208,    R.drawable.vector_drawable_dnk);
        put(214,    R.drawable.vector_drawable_dom);
        put(12,     R.drawable.vector_drawable_dza);
        put(818,    R.drawable.vector_drawable_egy);
        put(232,    R.drawable.vector_drawable_eri);
        put(230,    R.drawable.vector_drawable_eth);
        put(242,    R.drawable.vector_drawable_fji);
        put(238,    R.drawable.vector_drawable_flk);
        put(981,    R.drawable.geo);
        put(936,    R.drawable.vector_drawable_gha);
        put(292,    R.drawable.vector_drawable_gib);
        put(270,    R.drawable.vector_drawable_gmb);
        put(324,    R.drawable.vector_drawable_gin);
        put(320,    R.drawable.vector_drawable_gtm);
        put(328,    R.drawable.vector_drawable_guy);
        put(340,    R.drawable.hnd);
        put(191,    R.drawable.vector_drawable_hrv);
        put(332,    R.drawable.vector_drawable_hti);
        put(348,    R.drawable.vector_drawable_hun);
        put(360,    R.drawable.vector_drawable_idn);
        put(376,    R.drawable.vector_drawable_pse);
        put(356,    R.drawable.ind);
        put(368,    R.drawable.vector_drawable_irq);
        put(364,    R.drawable.vector_drawable_irn);
        put(352,    R.drawable.vector_drawable_isl);
        put(388,    R.drawable.vector_drawable_jam);
        put(400,    R.drawable.vector_drawable_jor);
        put(404,    R.drawable.ken);
        put(417,    R.drawable.kgz);
        put(116,    R.drawable.vector_drawable_khm);
        put(174,    R.drawable.vector_drawable_com);
        put(408,    R.drawable.nkr);
        put(414,    R.drawable.vector_drawable_kwt);
        put(136,    R.drawable.vector_drawable_cym);
        put(398,    R.drawable.kaz);
        put(418,    R.drawable.vector_drawable_lao);
        put(422,    R.drawable.vector_drawable_lbn);
        put(144,    R.drawable.vector_drawable_lka);
        put(430,    R.drawable.lbr);
        put(426,    R.drawable.vector_drawable_lso);
        put(434,    R.drawable.vector_drawable_lby);
        put(504,    R.drawable.vector_drawable_mar);
        put(498,    R.drawable.vector_drawable_mda);
        put(969,    R.drawable.vector_drawable_mdg);
        put(478,    R.drawable.vector_drawable_mau);
        put(807,    R.drawable.vector_drawable_mkd);
        put(104,    R.drawable.vector_drawable_mmr);
        put(496,    R.drawable.vector_drawable_mng);
        put(480,    R.drawable.vector_drawable_mus);
        put(462,    R.drawable.vector_drawable_mdv);
        put(454,    R.drawable.mwi);
        put(484,    R.drawable.vector_drawable_mex);
        put(458,    R.drawable.vector_drawable_mys);
        put(943,    R.drawable.vector_drawable_moz);
        put(516,    R.drawable.vector_drawable_nam);
        put(566,    R.drawable.vector_drawable_nga);
        put(558,    R.drawable.vector_drawable_nio);
        put(578,    R.drawable.vector_drawable_nor);
        put(524,    R.drawable.npl);
        put(554,    R.drawable.nzl);
        put(512,    R.drawable.vector_drawable_omn);
        put(590,    R.drawable.pan);
        put(604,    R.drawable.vector_drawable_per);
        put(598,    R.drawable.vector_drawable_png);
        put(608,    R.drawable.phl);
        put(586,    R.drawable.vector_drawable_pak);
        put(985,    R.drawable.vector_drawable_pol);

        put(600,    R.drawable.vector_drawable_pry);
        put(634,    R.drawable.vector_drawable_qat);
        put(946,    R.drawable.vector_drawable_rou);
        put(941,    R.drawable.vector_drawable_srb);
        put(643,    R.drawable.vector_drawable_rus);
        put(646,    R.drawable.vector_drawable_rwa);
        put(682,    R.drawable.vector_drawable_sau);
        put(90,     R.drawable.slb);
        put(690,    R.drawable.vector_drawable_syc);
        put(938,    R.drawable.vector_drawable_sdn);
        put(752,    R.drawable.vector_drawable_swe);
        put(702,    R.drawable.vector_drawable_sgp);
        put(654,    R.drawable.vector_drawable_shn);
        put(694,    R.drawable.vector_drawable_sle);
        put(706,    R.drawable.vector_drawable_som);
        put(968,    R.drawable.vector_drawable_sur);
        put(728,    R.drawable.vector_drawable_ssd);
        put(678,    R.drawable.stp);
        put(760,    R.drawable.syr);
        put(748,    R.drawable.vector_drawable_swz);
        put(764,    R.drawable.vector_drawable_tha);
        put(972,    R.drawable.vector_drawable_tjk);
        put(934,    R.drawable.vector_drawable_tkm);
        put(788,    R.drawable.vector_drawable_tun);
        put(776,    R.drawable.vector_drawable_ton);
        put(949,    R.drawable.vector_drawable_tur);
        put(780,    R.drawable.vector_drawable_tto);
        put(834,    R.drawable.vector_drawable_tza);
        put(980,    R.drawable.vector_drawable_ukr);
        put(800,    R.drawable.vector_drawable_uga);
        put(858,    R.drawable.ury);
        put(860,    R.drawable.uzb);
        put(937,    R.drawable.ven);
        put(704,    R.drawable.vector_drawable_vnm);
        put(548,    R.drawable.vector_drawable_vut);
        put(882,    R.drawable.wsm);
        // The codes 951, 952, 953, 959 through 964 and 994, which appear in Currencies.all, have
        // no key in this map, so flag lookups for them return null.
        put(950,    R.drawable.vector_drawable_caf);
        put(886,    R.drawable.vector_drawable_yem);
        put(710,    R.drawable.vector_drawable_zaf);
        // A put with a key that is already present replaces the earlier value without any error,
        // so if a code were added twice, only the last drawable would be kept.
        put(967,    R.drawable.vector_drawable_zmb);
    }};
}
