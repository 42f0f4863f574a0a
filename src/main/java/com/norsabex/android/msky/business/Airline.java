/*
 * Static helpers that open other screens of the app and pick airline logos. Each of the three
 * launchers builds an explicit Intent that names its target activity by a fully qualified class
 * string. It stores its arguments as string extras under the public key constants declared at the
 * top, then starts the activity. Only select asks for a result, through the caller's activity.
 * getAirPortIcon is separate from the launchers: it turns a carrier code into a drawable resource
 * id through a case-insensitive chain of comparisons, falling back to the noairport drawable.
 * There is no instance state; every member is static.
 */
package com.norsabex.android.msky.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braranor.android.lib.common.R;
import com.norsabex.sdk.common.log.UmeLog;

/**
 * Callers use the members directly as Airline.xxx. The key strings are public and not final, so
 * any code can reassign them, and whatever value a key holds when a launcher runs is the key that
 * launcher writes under.
 */
public class Airline
{
    /**
     * Extra keys for goToAircorpPhone. The airline name and code are written under these two
     * strings, so whatever reads that Intent has to look them up by the same text.
     */
    public static String AIRLINE_DETAIL_NAME = "aircorp_name";
    public static String AIRLINE_DETAIL_CODE = "aircorp_code";
    
    
    public static String AIRLINE_PLANE_NAME = "local_plane_name";
    public static String AIRLINE_PLANE_SEAT = "local_seatnum";
    public static String AIRLINE_PLANE_SOURCE = "source";
    public static String AIRLINE_PLANE_CODE = "local_aircorp_code";
    
    /**
     * Extra keys for queryBag, one per argument. Each argument is written as-is, so a null from,
     * to, aircorp or cabin becomes a present but null string extra rather than being left out.
     */
    public static String AIRLINE_BAG_FROM = "from";
    public static String AIRLINE_BAG_TO = "to";
    public static String AIRLINE_BAG_AIRCORP = "aircorp";
    public static String AIRLINE_BAG_CABIN = "cabin";
    /**
     * Key under which select passes the currently chosen code to the selection screen.
     */
    public static String AIRLINE_SELECT_CODE = "aircorpCode";
    /**
     * Log tag passed to UmeLog when queryBag catches an exception.
     */
    private static String TAG = "Airline";

    /**
     * Opens the airline detail screen for one carrier. Unlike queryBag, nothing here catches
     * exceptions, so a failure from startActivity, such as ActivityNotFoundException when the
     * class string names no registered activity, reaches the caller.
     */
    public static void goToAircorpPhone(Context context, String code, String name)
    {
        Intent intent = new Intent();
        intent.putExtra(AIRLINE_DETAIL_CODE, code);
        intent.putExtra(AIRLINE_DETAIL_NAME, name);
        // setClassName with a Context resolves the class inside that context's own package, so the
        // target must belong to the same application package as context. Because the class is
        // named by a string, renaming the activity will not be caught at compile time.
        intent.setClassName(context, "com.norsabex.android.msky.ticket.activity.AirlinesDetailActivity");

        // Plain startActivity, so no result comes back from the detail screen.
        context.startActivity(intent);
    }

    /**
     * Starts the airline picker and expects an answer. context must really be an Activity, since
     * it is cast to one; an application or service context throws ClassCastException before
     * anything starts. The result arrives in that activity's onActivityResult with the same
     * requestCode, which is how the caller tells this reply apart from other results.
     */
    public static void select(Context context, String code, int requestCode)
    {
        
        Intent intent = new Intent();
        // The current code is handed to the picker so it can start from that code. It may be null,
        // in which case the extra is present but holds null.
        intent.setClassName(context, "com.norsabex.android.msky.journey.myjourney.SelectAirCropActivity");
        intent.putExtra(AIRLINE_SELECT_CODE, code);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    /**
     * Opens the baggage query screen with route and cabin data. Any exception thrown while
     * building or starting the Intent is caught and logged. The caller therefore gets neither an
     * exception nor a return value telling it the screen did not open.
     */
    public static void queryBag(Context context, String from, String to, String aircorp,
            String cabin)
    {
        try
        {
            // A new Intent is built on each call, so extras from an earlier launch never carry
            // over.
            Intent intent = new Intent();
            intent.setClassName(context, "com.norsabex.android.msky.journey.myjourney.QueryFlyBagActivity");
            intent.putExtra(AIRLINE_BAG_FROM, from);
            intent.putExtra(AIRLINE_BAG_TO, to);
            intent.putExtra(AIRLINE_BAG_AIRCORP, aircorp);
            intent.putExtra(AIRLINE_BAG_CABIN, cabin);
            // If this throws, for example because the named class is not a registered activity, no
            // screen appears and only the log records it.
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Logs the exception through the shared UmeLog instance under TAG, then the method
            // returns normally.
            UmeLog.getInstance().e(TAG, e);
        }

    }
    
    /**
     * Maps a carrier code to a logo drawable id from the library's R class. Matching ignores case
     * but not spaces: "CA" and "ca" both reach aircorp_ca, while "ca " with a trailing blank
     * matches nothing and gets noairport. Every path ends in a return of an R.drawable field, so
     * the method always yields a drawable id.
     */
    public static int getAirPortIcon(String airlineCode)
    {
        // Null is checked first because the equalsIgnoreCase calls below are made on airlineCode
        // and would throw NullPointerException. Null and the empty string take the same fallback
        // as an unknown code.
        if(airlineCode == null)
        {
            return R.drawable.noairport;
        }
        else if(airlineCode.equalsIgnoreCase(""))
        {
            // Only the exact empty string is caught here. A string of spaces is not treated as
            // empty; it matches no branch and reaches the final noairport return.
            return R.drawable.noairport;
        }
        else if (airlineCode.equalsIgnoreCase("3u"))
        {
            // Each branch pairs one code with the drawable named aircorp_ followed by that code in
            // lower case. Branches are tested top to bottom and the first match returns. For "MU",
            // the chain walks past every earlier comparison before reaching the mu branch, and an
            // unknown code is compared against all of them before the final else.
            return R.drawable.aircorp_3u;
        }
        else if (airlineCode.equalsIgnoreCase("8l"))
        {
            return R.drawable.aircorp_8l;
        }
        else if (airlineCode.equalsIgnoreCase("9c"))
        {
            // Case folding leaves digits unchanged, so "9C" and "9c" both match this branch, but
            // the digit itself must be exact.
            return R.drawable.aircorp_9c;
        }
        else if (airlineCode.equalsIgnoreCase("bk"))
        {
            return R.drawable.aircorp_bk;
        }
        else if (airlineCode.equalsIgnoreCase("br"))
        {
            return R.drawable.aircorp_br;
        }
        else if (airlineCode.equalsIgnoreCase("ca"))
        {
            return R.drawable.aircorp_ca;
        }
        else if (airlineCode.equalsIgnoreCase("ci"))
        {
            return R.drawable.aircorp_ci;
        }
        else if (airlineCode.equalsIgnoreCase("cn"))
        {
            return R.drawable.aircorp_cn;
        }
        else if (airlineCode.equalsIgnoreCase("cx"))
        {
            return R.drawable.aircorp_cx;
        }
        else if (airlineCode.equalsIgnoreCase("cy"))
        {
            return R.drawable.aircorp_cy;
        }
        else if (airlineCode.equalsIgnoreCase("cz"))
        {
            return R.drawable.aircorp_cz;
        }
        else if (airlineCode.equalsIgnoreCase("eu"))
        {
            return R.drawable.aircorp_eu;
        }
        else if (airlineCode.equalsIgnoreCase("fm"))
        {
            return R.drawable.aircorp_fm;
        }
        else if (airlineCode.equalsIgnoreCase("fu"))
        {
            return R.drawable.aircorp_fu;
        }
        else if (airlineCode.equalsIgnoreCase("g5"))
        {
            return R.drawable.aircorp_g5;
        }
        else if (airlineCode.equalsIgnoreCase("gs"))
        {
            return R.drawable.aircorp_gs;
        }
        else if (airlineCode.equalsIgnoreCase("ho"))
        {
            return R.drawable.aircorp_ho;
        }
        else if (airlineCode.equalsIgnoreCase("hu"))
        {
            return R.drawable.aircorp_hu;
        }
        else if (airlineCode.equalsIgnoreCase("jd"))
        {
            return R.drawable.aircorp_jd;
        }
        else if (airlineCode.equalsIgnoreCase("ka"))
        {
            return R.drawable.aircorp_ka;
        }
        else if (airlineCode.equalsIgnoreCase("kn"))
        {
            return R.drawable.aircorp_kn;
        }
        else if (airlineCode.equalsIgnoreCase("ky"))
        {
            return R.drawable.aircorp_ky;
        }
        else if (airlineCode.equalsIgnoreCase("mf"))
        {
            return R.drawable.aircorp_mf;
        }
        else if (airlineCode.equalsIgnoreCase("mu"))
        {
            return R.drawable.aircorp_mu;
        }
        else if (airlineCode.equalsIgnoreCase("ns"))
        {
            return R.drawable.aircorp_ns;
        }
        else if (airlineCode.equalsIgnoreCase("nx"))
        {
            return R.drawable.aircorp_nx;
        }
        else if (airlineCode.equalsIgnoreCase("oq"))
        {
            return R.drawable.aircorp_oq;
        }
        else if (airlineCode.equalsIgnoreCase("pn"))
        {
            return R.drawable.aircorp_pn;
        }
        else if (airlineCode.equalsIgnoreCase("sc"))
        {
            return R.drawable.aircorp_sc;
        }
        else if (airlineCode.equalsIgnoreCase("vd"))
        {
            return R.drawable.aircorp_vd;
        }
        else if (airlineCode.equalsIgnoreCase("zh"))
        {
            return R.drawable.aircorp_zh;
        }
        else if (airlineCode.equalsIgnoreCase("tv"))
        {
            return R.drawable.aircorp_tv;
        }
        else if (airlineCode.equalsIgnoreCase("aa"))
        {
            // The codes in this early part of the chain are not in alphabetical order. To see
            // whether a code is handled, search the whole chain rather than one sorted section.
            return R.drawable.aircorp_aa;
        }
        else if (airlineCode.equalsIgnoreCase("hx"))
        {
            return R.drawable.aircorp_hx;
        }
        else if (airlineCode.equalsIgnoreCase("jr"))
        {
            return R.drawable.aircorp_jr;
        }
        else if (airlineCode.equalsIgnoreCase("kl"))
        {
            return R.drawable.aircorp_kl;
        }
        else if (airlineCode.equalsIgnoreCase("lh"))
        {
            return R.drawable.aircorp_lh;
        }
        else if (airlineCode.equalsIgnoreCase("nh"))
        {
            return R.drawable.aircorp_nh;
        }
        else if (airlineCode.equalsIgnoreCase("sk"))
        {
            return R.drawable.aircorp_sk;
        }
        else if (airlineCode.equalsIgnoreCase("tv"))
        {
            return R.drawable.aircorp_tv;
        }
        else if (airlineCode.equalsIgnoreCase("dl"))
        {
            return R.drawable.aircorp_dl;
        }
        else if (airlineCode.equalsIgnoreCase("jl"))
        {
            return R.drawable.aircorp_jl;
        }
        else if (airlineCode.equalsIgnoreCase("nz"))
        {
            return R.drawable.aircorp_nz;
        }
        else if (airlineCode.equalsIgnoreCase("qf"))
        {
            return R.drawable.aircorp_qf;
        }
        else if (airlineCode.equalsIgnoreCase("tk"))
        {
            return R.drawable.aircorp_tk;
        }
        else if (airlineCode.equalsIgnoreCase("ua"))
        {
            return R.drawable.aircorp_ua;
        }
        else if (airlineCode.equalsIgnoreCase("gj"))
        {
            return R.drawable.aircorp_gj;
        }
        else if (airlineCode.equalsIgnoreCase("qw"))
        {
            return R.drawable.aircorp_qw;
        }
        else if (airlineCode.equalsIgnoreCase("dr"))
        {
            return R.drawable.aircorp_dr;
        }
        else if (airlineCode.equalsIgnoreCase("2p"))
        {
            // From here through zp the entries run in ascending character order, with digits
            // sorting before letters, as in m0 before ma or s7 before sa.
            return R.drawable.aircorp_2p;
        }
        else if (airlineCode.equalsIgnoreCase("3v"))
        {
            return R.drawable.aircorp_3v;
        }
        else if (airlineCode.equalsIgnoreCase("4j"))
        {
            return R.drawable.aircorp_4j;
        }
        else if (airlineCode.equalsIgnoreCase("5j"))
        {
            return R.drawable.aircorp_5j;
        }
        else if (airlineCode.equalsIgnoreCase("5m"))
        {
            return R.drawable.aircorp_5m;
        }
        else if (airlineCode.equalsIgnoreCase("5x"))
        {
            return R.drawable.aircorp_5x;
        }
        else if (airlineCode.equalsIgnoreCase("6u"))
        {
            return R.drawable.aircorp_6u;
        }
        else if (airlineCode.equalsIgnoreCase("7c"))
        {
            return R.drawable.aircorp_7c;
        }
        else if (airlineCode.equalsIgnoreCase("8c"))
        {
            return R.drawable.aircorp_8c;
        }
        else if (airlineCode.equalsIgnoreCase("8m"))
        {
            return R.drawable.aircorp_8m;
        }
        else if (airlineCode.equalsIgnoreCase("8y"))
        {
            return R.drawable.aircorp_8y;
        }
        else if (airlineCode.equalsIgnoreCase("9w"))
        {
            return R.drawable.aircorp_9w;
        }
        else if (airlineCode.equalsIgnoreCase("ab"))
        {
            return R.drawable.aircorp_ab;
        }
        else if (airlineCode.equalsIgnoreCase("ac"))
        {
            return R.drawable.aircorp_ac;
        }
        else if (airlineCode.equalsIgnoreCase("af"))
        {
            return R.drawable.aircorp_af;
        }
        else if (airlineCode.equalsIgnoreCase("ah"))
        {
            return R.drawable.aircorp_ah;
        }
        else if (airlineCode.equalsIgnoreCase("ai"))
        {
            return R.drawable.aircorp_ai;
        }
        else if (airlineCode.equalsIgnoreCase("ak"))
        {
            return R.drawable.aircorp_ak;
        }
        else if (airlineCode.equalsIgnoreCase("am"))
        {
            return R.drawable.aircorp_am;
        }
        else if (airlineCode.equalsIgnoreCase("aq"))
        {
            return R.drawable.aircorp_aq;
        }
        else if (airlineCode.equalsIgnoreCase("ay"))
        {
            return R.drawable.aircorp_ay;
        }
        else if (airlineCode.equalsIgnoreCase("az"))
        {
            return R.drawable.aircorp_az;
        }
        else if (airlineCode.equalsIgnoreCase("b7"))
        {
            return R.drawable.aircorp_b7;
        }
        else if (airlineCode.equalsIgnoreCase("ba"))
        {
            return R.drawable.aircorp_ba;
        }
        else if (airlineCode.equalsIgnoreCase("bi"))
        {
            return R.drawable.aircorp_bi;
        }
        else if (airlineCode.equalsIgnoreCase("bx"))
        {
            return R.drawable.aircorp_bx;
        }
        else if (airlineCode.equalsIgnoreCase("ck"))
        {
            return R.drawable.aircorp_ck;
        }
        else if (airlineCode.equalsIgnoreCase("co"))
        {
            return R.drawable.aircorp_co;
        }
        else if (airlineCode.equalsIgnoreCase("dd"))
        {
            return R.drawable.aircorp_dd;
        }
        else if (airlineCode.equalsIgnoreCase("dt"))
        {
            return R.drawable.aircorp_dt;
        }
        else if (airlineCode.equalsIgnoreCase("dz"))
        {
            return R.drawable.aircorp_dz;
        }
        else if (airlineCode.equalsIgnoreCase("e8"))
        {
            return R.drawable.aircorp_e8;
        }
        else if (airlineCode.equalsIgnoreCase("ek"))
        {
            return R.drawable.aircorp_ek;
        }
        else if (airlineCode.equalsIgnoreCase("et"))
        {
            return R.drawable.aircorp_et;
        }
        else if (airlineCode.equalsIgnoreCase("ey"))
        {
            return R.drawable.aircorp_ey;
        }
        else if (airlineCode.equalsIgnoreCase("fd"))
        {
            return R.drawable.aircorp_fd;
        }
        else if (airlineCode.equalsIgnoreCase("fe"))
        {
            return R.drawable.aircorp_fe;
        }
        else if (airlineCode.equalsIgnoreCase("fg"))
        {
            return R.drawable.aircorp_fg;
        }
        else if (airlineCode.equalsIgnoreCase("fi"))
        {
            return R.drawable.aircorp_fi;
        }
        else if (airlineCode.equalsIgnoreCase("fl"))
        {
            return R.drawable.aircorp_fl;
        }
        else if (airlineCode.equalsIgnoreCase("ge"))
        {
            return R.drawable.aircorp_ge;
        }
        else if (airlineCode.equalsIgnoreCase("gf"))
        {
            return R.drawable.aircorp_gf;
        }
        else if (airlineCode.equalsIgnoreCase("hy"))
        {
            return R.drawable.aircorp_hy;
        }
        else if (airlineCode.equalsIgnoreCase("hz"))
        {
            return R.drawable.aircorp_hz;
        }
        else if (airlineCode.equalsIgnoreCase("ib"))
        {
            return R.drawable.aircorp_ib;
        }
        else if (airlineCode.equalsIgnoreCase("ir"))
        {
            return R.drawable.aircorp_ir;
        }
        else if (airlineCode.equalsIgnoreCase("jq"))
        {
            return R.drawable.aircorp_jq;
        }
        else if (airlineCode.equalsIgnoreCase("js"))
        {
            return R.drawable.aircorp_js;
        }
        else if (airlineCode.equalsIgnoreCase("kc"))
        {
            return R.drawable.aircorp_kc;
        }
        else if (airlineCode.equalsIgnoreCase("ke"))
        {
            return R.drawable.aircorp_ke;
        }
        else if (airlineCode.equalsIgnoreCase("kq"))
        {
            return R.drawable.aircorp_kq;
        }
        else if (airlineCode.equalsIgnoreCase("kz"))
        {
            return R.drawable.aircorp_kz;
        }
        else if (airlineCode.equalsIgnoreCase("la"))
        {
            return R.drawable.aircorp_la;
        }
        else if (airlineCode.equalsIgnoreCase("lj"))
        {
            return R.drawable.aircorp_lj;
        }
        else if (airlineCode.equalsIgnoreCase("lo"))
        {
            return R.drawable.aircorp_lo;
        }
        else if (airlineCode.equalsIgnoreCase("lx"))
        {
            return R.drawable.aircorp_lx;
        }
        else if (airlineCode.equalsIgnoreCase("ly"))
        {
            return R.drawable.aircorp_ly;
        }
        else if (airlineCode.equalsIgnoreCase("m0"))
        {
            // The literal holds the digit zero, not the letter o, so "mo" does not match this
            // branch and falls through to later ones.
            return R.drawable.aircorp_m0;
        }
        else if (airlineCode.equalsIgnoreCase("ma"))
        {
            return R.drawable.aircorp_ma;
        }
        else if (airlineCode.equalsIgnoreCase("md"))
        {
            return R.drawable.aircorp_md;
        }
        else if (airlineCode.equalsIgnoreCase("mh"))
        {
            return R.drawable.aircorp_mh;
        }
        else if (airlineCode.equalsIgnoreCase("mi"))
        {
            return R.drawable.aircorp_mi;
        }
        else if (airlineCode.equalsIgnoreCase("mk"))
        {
            return R.drawable.aircorp_mk;
        }
        else if (airlineCode.equalsIgnoreCase("mm"))
        {
            return R.drawable.aircorp_mm;
        }
        else if (airlineCode.equalsIgnoreCase("mr"))
        {
            return R.drawable.aircorp_mr;
        }
        else if (airlineCode.equalsIgnoreCase("ms"))
        {
            return R.drawable.aircorp_ms;
        }
        else if (airlineCode.equalsIgnoreCase("nw"))
        {
            return R.drawable.aircorp_nw;
        }
        else if (airlineCode.equalsIgnoreCase("os"))
        {
            return R.drawable.aircorp_os;
        }
        else if (airlineCode.equalsIgnoreCase("ox"))
        {
            return R.drawable.aircorp_ox;
        }
        else if (airlineCode.equalsIgnoreCase("oz"))
        {
            return R.drawable.aircorp_oz;
        }
        else if (airlineCode.equalsIgnoreCase("pg"))
        {
            return R.drawable.aircorp_pg;
        }
        else if (airlineCode.equalsIgnoreCase("pk"))
        {
            return R.drawable.aircorp_pk;
        }
        else if (airlineCode.equalsIgnoreCase("pr"))
        {
            return R.drawable.aircorp_pr;
        }
        else if (airlineCode.equalsIgnoreCase("q4"))
        {
            return R.drawable.aircorp_q4;
        }
        else if (airlineCode.equalsIgnoreCase("qh"))
        {
            return R.drawable.aircorp_qh;
        }
        else if (airlineCode.equalsIgnoreCase("qr"))
        {
            return R.drawable.aircorp_qr;
        }
        else if (airlineCode.equalsIgnoreCase("qv"))
        {
            return R.drawable.aircorp_qv;
        }
        else if (airlineCode.equalsIgnoreCase("ra"))
        {
            return R.drawable.aircorp_ra;
        }
        else if (airlineCode.equalsIgnoreCase("rg"))
        {
            return R.drawable.aircorp_rg;
        }
        else if (airlineCode.equalsIgnoreCase("s7"))
        {
            return R.drawable.aircorp_s7;
        }
        else if (airlineCode.equalsIgnoreCase("sa"))
        {
            return R.drawable.aircorp_sa;
        }
        else if (airlineCode.equalsIgnoreCase("sq"))
        {
            return R.drawable.aircorp_sq;
        }
        else if (airlineCode.equalsIgnoreCase("su"))
        {
            return R.drawable.aircorp_su;
        }
        else if (airlineCode.equalsIgnoreCase("sv"))
        {
            return R.drawable.aircorp_sv;
        }
        else if (airlineCode.equalsIgnoreCase("t5"))
        {
            return R.drawable.aircorp_t5;
        }
        else if (airlineCode.equalsIgnoreCase("tg"))
        {
            return R.drawable.aircorp_tg;
        }
        else if (airlineCode.equalsIgnoreCase("tr"))
        {
            return R.drawable.aircorp_tr;
        }
        else if (airlineCode.equalsIgnoreCase("tw"))
        {
            return R.drawable.aircorp_tw;
        }
        else if (airlineCode.equalsIgnoreCase("u6"))
        {
            return R.drawable.aircorp_u6;
        }
        else if (airlineCode.equalsIgnoreCase("ul"))
        {
            return R.drawable.aircorp_ul;
        }
        else if (airlineCode.equalsIgnoreCase("uo"))
        {
            return R.drawable.aircorp_uo;
        }
        else if (airlineCode.equalsIgnoreCase("uq"))
        {
            return R.drawable.aircorp_uq;
        }
        else if (airlineCode.equalsIgnoreCase("ux"))
        {
            return R.drawable.aircorp_ux;
        }
        else if (airlineCode.equalsIgnoreCase("vn"))
        {
            return R.drawable.aircorp_vn;
        }
        else if (airlineCode.equalsIgnoreCase("vs"))
        {
            return R.drawable.aircorp_vs;
        }
        else if (airlineCode.equalsIgnoreCase("vt"))
        {
            return R.drawable.aircorp_vt;
        }
        else if (airlineCode.equalsIgnoreCase("vv"))
        {
            return R.drawable.aircorp_vv;
        }
        else if (airlineCode.equalsIgnoreCase("xf"))
        {
            return R.drawable.aircorp_xf;
        }
        else if (airlineCode.equalsIgnoreCase("yi"))
        {
            return R.drawable.aircorp_yi;
        }
        else if (airlineCode.equalsIgnoreCase("z2"))
        {
            return R.drawable.aircorp_z2;
        }
        else if (airlineCode.equalsIgnoreCase("za"))
        {
            return R.drawable.aircorp_za;
        }
        else if (airlineCode.equalsIgnoreCase("ze"))
        {
            return R.drawable.aircorp_ze;
        }
        else if (airlineCode.equalsIgnoreCase("zp"))
        {
            return R.drawable.aircorp_zp;
        }
        else if (airlineCode.equalsIgnoreCase("ga"))
        {
            // Codes placed after the sorted run sit here, just before the fallback. A new code can
            // go anywhere in the chain, provided its branch comes before the final else and its
            // drawable exists in the library resources.
            return R.drawable.aircorp_ga;
        }
        else if (airlineCode.equalsIgnoreCase("gx"))
        {
            return R.drawable.aircorp_gx;
        }
        else if (airlineCode.equalsIgnoreCase("te"))
        {
            return R.drawable.aircorp_te;
        }
        else if (airlineCode.equalsIgnoreCase("th"))
        {
            return R.drawable.aircorp_th;
        }
        
        else
        {
            // Reached for any non-empty code that no branch matched, including codes shorter or
            // longer than two characters.
            return R.drawable.noairport;

        }
    }
        
}
