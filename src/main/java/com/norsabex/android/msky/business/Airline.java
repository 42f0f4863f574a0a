package com.norsabex.android.msky.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braranor.android.lib.common.R;
import com.norsabex.sdk.common.log.UmeLog;

/**
 * Static launch helpers and an icon lookup. The intent extra keys below are the contract between
 * these helpers and the activities they start.
 */
public class Airline
{
    /**
     * Extra keys read by the detail screen. The fields are public, static and not final, so
     * reassigning one changes the key for every later launch while the receiving side keeps its
     * own key.
     */
    public static String AIRLINE_DETAIL_NAME = "aircorp_name";
    public static String AIRLINE_DETAIL_CODE = "aircorp_code";
    
    
    /**
     * These keys are not used by any method here. Changing their values still changes the contract
     * for any code that shares them.
     */
    public static String AIRLINE_PLANE_NAME = "local_plane_name";
    public static String AIRLINE_PLANE_SEAT = "local_seatnum";
    public static String AIRLINE_PLANE_SOURCE = "source";
    public static String AIRLINE_PLANE_CODE = "local_aircorp_code";
    
    /**
     * Keys for the four extras set in queryBag. Each value must match the key the baggage screen
     * reads.
     */
    public static String AIRLINE_BAG_FROM = "from";
    public static String AIRLINE_BAG_TO = "to";
    public static String AIRLINE_BAG_AIRCORP = "aircorp";
    public static String AIRLINE_BAG_CABIN = "cabin";
    /**
     * Key that select uses to pass the current code.
     */
    public static String AIRLINE_SELECT_CODE = "aircorpCode";
    /**
     * Tag for the log entry written when queryBag fails.
     */
    private static String TAG = "Airline";

    /**
     * Opens the detail screen for one airline. The code and name go in under AIRLINE_DETAIL_CODE
     * and AIRLINE_DETAIL_NAME, and the target screen reads them with those same keys.
     */
    public static void goToAircorpPhone(Context context, String code, String name)
    {
        // An explicit intent: the target is set by class name below, not resolved from an action.
        Intent intent = new Intent();
        intent.putExtra(AIRLINE_DETAIL_CODE, code);
        intent.putExtra(AIRLINE_DETAIL_NAME, name);
        // The target is named by a string, so the compiler does not check it. Renaming or moving
        // that activity breaks this launch only at run time.
        intent.setClassName(context, "com.norsabex.android.msky.ticket.activity.AirlinesDetailActivity");

        // Not wrapped in try/catch. If the target class is missing, ActivityNotFoundException
        // propagates to the caller.
        context.startActivity(intent);
    }

    /**
     * Opens the selection screen and expects a result back under requestCode. Callers pass an
     * Activity, because the context is cast to Activity to call startActivityForResult. The result
     * then arrives in that Activity's onActivityResult with the same requestCode.
     */
    public static void select(Context context, String code, int requestCode)
    {
        
        // Built the same way as in goToAircorpPhone, with the target set by class name instead of
        // an action.
        Intent intent = new Intent();
        // The target is named by a string, so the compiler does not check it. The class must exist
        // under exactly this name when this runs.
        intent.setClassName(context, "com.norsabex.android.msky.journey.myjourney.SelectAirCropActivity");
        // Passes the current code under AIRLINE_SELECT_CODE so the selection screen can read it. A
        // null code is still put into the intent.
        intent.putExtra(AIRLINE_SELECT_CODE, code);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    /**
     * Opens the baggage query screen with four string extras. Null arguments are put into the
     * intent as they are, and nothing here checks them.
     */
    public static void queryBag(Context context, String from, String to, String aircorp,
            String cabin)
    {
        // Any exception from building or starting the intent is logged and swallowed. The screen
        // then just does not open and the caller is not told. The other two launchers do not
        // catch, so their exceptions reach the caller.
        try
        {
            Intent intent = new Intent();
            intent.setClassName(context, "com.norsabex.android.msky.journey.myjourney.QueryFlyBagActivity");
            intent.putExtra(AIRLINE_BAG_FROM, from);
            intent.putExtra(AIRLINE_BAG_TO, to);
            intent.putExtra(AIRLINE_BAG_AIRCORP, aircorp);
            intent.putExtra(AIRLINE_BAG_CABIN, cabin);
            // If no activity with the class name set above is installed, startActivity throws
            // ActivityNotFoundException, which the catch below absorbs.
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Logs under TAG with the exception itself, so the stack trace is kept.
            UmeLog.getInstance().e(TAG, e);
        }

    }
    
    /**
     * Maps a code to a drawable id by testing the code against each branch in order and returning
     * from the first one that matches. Matching ignores case, so "CA", "ca" and "Ca" all give
     * R.drawable.aircorp_ca. The input is not trimmed, so " ca" or "ca " matches no branch and
     * gets the fallback icon. The result is never 0: null, empty and unknown codes all give
     * R.drawable.noairport.
     */
    public static int getAirPortIcon(String aircrop)
    {
        // Checked before any equalsIgnoreCase call, because calling a method on a null code would
        // throw NullPointerException. A null code gets the same fallback icon as an unknown one.
        if(aircrop == null)
        {
            return R.drawable.noairport;
        }
        else if(aircrop.equalsIgnoreCase(""))
        {
            // An empty code never reaches the code branches and gets the fallback icon.
            return R.drawable.noairport;
        }
        else if (aircrop.equalsIgnoreCase("3u"))
        {
            // Each branch compares the whole string, so a longer code that starts with a listed
            // one, such as "3ux", matches nothing. To add a code, add a branch before the final
            // else and a matching aircorp_ drawable in R.
            return R.drawable.aircorp_3u;
        }
        else if (aircrop.equalsIgnoreCase("8l"))
        {
            return R.drawable.aircorp_8l;
        }
        else if (aircrop.equalsIgnoreCase("9c"))
        {
            return R.drawable.aircorp_9c;
        }
        else if (aircrop.equalsIgnoreCase("bk"))
        {
            return R.drawable.aircorp_bk;
        }
        else if (aircrop.equalsIgnoreCase("br"))
        {
            return R.drawable.aircorp_br;
        }
        else if (aircrop.equalsIgnoreCase("ca"))
        {
            return R.drawable.aircorp_ca;
        }
        else if (aircrop.equalsIgnoreCase("ci"))
        {
            return R.drawable.aircorp_ci;
        }
        else if (aircrop.equalsIgnoreCase("cn"))
        {
            return R.drawable.aircorp_cn;
        }
        else if (aircrop.equalsIgnoreCase("cx"))
        {
            return R.drawable.aircorp_cx;
        }
        else if (aircrop.equalsIgnoreCase("cy"))
        {
            return R.drawable.aircorp_cy;
        }
        else if (aircrop.equalsIgnoreCase("cz"))
        {
            return R.drawable.aircorp_cz;
        }
        else if (aircrop.equalsIgnoreCase("eu"))
        {
            return R.drawable.aircorp_eu;
        }
        else if (aircrop.equalsIgnoreCase("fm"))
        {
            return R.drawable.aircorp_fm;
        }
        else if (aircrop.equalsIgnoreCase("fu"))
        {
            return R.drawable.aircorp_fu;
        }
        else if (aircrop.equalsIgnoreCase("g5"))
        {
            return R.drawable.aircorp_g5;
        }
        else if (aircrop.equalsIgnoreCase("gs"))
        {
            return R.drawable.aircorp_gs;
        }
        else if (aircrop.equalsIgnoreCase("ho"))
        {
            return R.drawable.aircorp_ho;
        }
        else if (aircrop.equalsIgnoreCase("hu"))
        {
            return R.drawable.aircorp_hu;
        }
        else if (aircrop.equalsIgnoreCase("jd"))
        {
            return R.drawable.aircorp_jd;
        }
        else if (aircrop.equalsIgnoreCase("ka"))
        {
            return R.drawable.aircorp_ka;
        }
        else if (aircrop.equalsIgnoreCase("kn"))
        {
            return R.drawable.aircorp_kn;
        }
        else if (aircrop.equalsIgnoreCase("ky"))
        {
            return R.drawable.aircorp_ky;
        }
        else if (aircrop.equalsIgnoreCase("mf"))
        {
            return R.drawable.aircorp_mf;
        }
        else if (aircrop.equalsIgnoreCase("mu"))
        {
            return R.drawable.aircorp_mu;
        }
        else if (aircrop.equalsIgnoreCase("ns"))
        {
            return R.drawable.aircorp_ns;
        }
        else if (aircrop.equalsIgnoreCase("nx"))
        {
            return R.drawable.aircorp_nx;
        }
        else if (aircrop.equalsIgnoreCase("oq"))
        {
            return R.drawable.aircorp_oq;
        }
        else if (aircrop.equalsIgnoreCase("pn"))
        {
            return R.drawable.aircorp_pn;
        }
        else if (aircrop.equalsIgnoreCase("sc"))
        {
            return R.drawable.aircorp_sc;
        }
        else if (aircrop.equalsIgnoreCase("vd"))
        {
            return R.drawable.aircorp_vd;
        }
        else if (aircrop.equalsIgnoreCase("zh"))
        {
            return R.drawable.aircorp_zh;
        }
        else if (aircrop.equalsIgnoreCase("tv"))
        {
            return R.drawable.aircorp_tv;
        }
        else if (aircrop.equalsIgnoreCase("aa"))
        {
            return R.drawable.aircorp_aa;
        }
        else if (aircrop.equalsIgnoreCase("hx"))
        {
            return R.drawable.aircorp_hx;
        }
        else if (aircrop.equalsIgnoreCase("jr"))
        {
            return R.drawable.aircorp_jr;
        }
        else if (aircrop.equalsIgnoreCase("kl"))
        {
            return R.drawable.aircorp_kl;
        }
        else if (aircrop.equalsIgnoreCase("lh"))
        {
            return R.drawable.aircorp_lh;
        }
        else if (aircrop.equalsIgnoreCase("nh"))
        {
            return R.drawable.aircorp_nh;
        }
        else if (aircrop.equalsIgnoreCase("sk"))
        {
            return R.drawable.aircorp_sk;
        }
        else if (aircrop.equalsIgnoreCase("tv"))
        {
            return R.drawable.aircorp_tv;
        }
        else if (aircrop.equalsIgnoreCase("dl"))
        {
            return R.drawable.aircorp_dl;
        }
        else if (aircrop.equalsIgnoreCase("jl"))
        {
            return R.drawable.aircorp_jl;
        }
        else if (aircrop.equalsIgnoreCase("nz"))
        {
            return R.drawable.aircorp_nz;
        }
        else if (aircrop.equalsIgnoreCase("qf"))
        {
            return R.drawable.aircorp_qf;
        }
        else if (aircrop.equalsIgnoreCase("tk"))
        {
            return R.drawable.aircorp_tk;
        }
        else if (aircrop.equalsIgnoreCase("ua"))
        {
            return R.drawable.aircorp_ua;
        }
        else if (aircrop.equalsIgnoreCase("gj"))
        {
            return R.drawable.aircorp_gj;
        }
        else if (aircrop.equalsIgnoreCase("qw"))
        {
            return R.drawable.aircorp_qw;
        }
        else if (aircrop.equalsIgnoreCase("dr"))
        {
            return R.drawable.aircorp_dr;
        }
        else if (aircrop.equalsIgnoreCase("2p"))
        {
            return R.drawable.aircorp_2p;
        }
        else if (aircrop.equalsIgnoreCase("3v"))
        {
            return R.drawable.aircorp_3v;
        }
        else if (aircrop.equalsIgnoreCase("4j"))
        {
            return R.drawable.aircorp_4j;
        }
        else if (aircrop.equalsIgnoreCase("5j"))
        {
            return R.drawable.aircorp_5j;
        }
        else if (aircrop.equalsIgnoreCase("5m"))
        {
            return R.drawable.aircorp_5m;
        }
        else if (aircrop.equalsIgnoreCase("5x"))
        {
            return R.drawable.aircorp_5x;
        }
        else if (aircrop.equalsIgnoreCase("6u"))
        {
            return R.drawable.aircorp_6u;
        }
        else if (aircrop.equalsIgnoreCase("7c"))
        {
            return R.drawable.aircorp_7c;
        }
        else if (aircrop.equalsIgnoreCase("8c"))
        {
            return R.drawable.aircorp_8c;
        }
        else if (aircrop.equalsIgnoreCase("8m"))
        {
            return R.drawable.aircorp_8m;
        }
        else if (aircrop.equalsIgnoreCase("8y"))
        {
            return R.drawable.aircorp_8y;
        }
        else if (aircrop.equalsIgnoreCase("9w"))
        {
            return R.drawable.aircorp_9w;
        }
        else if (aircrop.equalsIgnoreCase("ab"))
        {
            return R.drawable.aircorp_ab;
        }
        else if (aircrop.equalsIgnoreCase("ac"))
        {
            return R.drawable.aircorp_ac;
        }
        else if (aircrop.equalsIgnoreCase("af"))
        {
            return R.drawable.aircorp_af;
        }
        else if (aircrop.equalsIgnoreCase("ah"))
        {
            return R.drawable.aircorp_ah;
        }
        else if (aircrop.equalsIgnoreCase("ai"))
        {
            return R.drawable.aircorp_ai;
        }
        else if (aircrop.equalsIgnoreCase("ak"))
        {
            return R.drawable.aircorp_ak;
        }
        else if (aircrop.equalsIgnoreCase("am"))
        {
            return R.drawable.aircorp_am;
        }
        else if (aircrop.equalsIgnoreCase("aq"))
        {
            return R.drawable.aircorp_aq;
        }
        else if (aircrop.equalsIgnoreCase("ay"))
        {
            return R.drawable.aircorp_ay;
        }
        else if (aircrop.equalsIgnoreCase("az"))
        {
            return R.drawable.aircorp_az;
        }
        else if (aircrop.equalsIgnoreCase("b7"))
        {
            return R.drawable.aircorp_b7;
        }
        else if (aircrop.equalsIgnoreCase("ba"))
        {
            return R.drawable.aircorp_ba;
        }
        else if (aircrop.equalsIgnoreCase("bi"))
        {
            return R.drawable.aircorp_bi;
        }
        else if (aircrop.equalsIgnoreCase("bx"))
        {
            return R.drawable.aircorp_bx;
        }
        else if (aircrop.equalsIgnoreCase("ck"))
        {
            return R.drawable.aircorp_ck;
        }
        else if (aircrop.equalsIgnoreCase("co"))
        {
            return R.drawable.aircorp_co;
        }
        else if (aircrop.equalsIgnoreCase("dd"))
        {
            return R.drawable.aircorp_dd;
        }
        else if (aircrop.equalsIgnoreCase("dt"))
        {
            return R.drawable.aircorp_dt;
        }
        else if (aircrop.equalsIgnoreCase("dz"))
        {
            return R.drawable.aircorp_dz;
        }
        else if (aircrop.equalsIgnoreCase("e8"))
        {
            return R.drawable.aircorp_e8;
        }
        else if (aircrop.equalsIgnoreCase("ek"))
        {
            return R.drawable.aircorp_ek;
        }
        else if (aircrop.equalsIgnoreCase("et"))
        {
            return R.drawable.aircorp_et;
        }
        else if (aircrop.equalsIgnoreCase("ey"))
        {
            return R.drawable.aircorp_ey;
        }
        else if (aircrop.equalsIgnoreCase("fd"))
        {
            return R.drawable.aircorp_fd;
        }
        else if (aircrop.equalsIgnoreCase("fe"))
        {
            return R.drawable.aircorp_fe;
        }
        else if (aircrop.equalsIgnoreCase("fg"))
        {
            return R.drawable.aircorp_fg;
        }
        else if (aircrop.equalsIgnoreCase("fi"))
        {
            return R.drawable.aircorp_fi;
        }
        else if (aircrop.equalsIgnoreCase("fl"))
        {
            return R.drawable.aircorp_fl;
        }
        else if (aircrop.equalsIgnoreCase("ge"))
        {
            return R.drawable.aircorp_ge;
        }
        else if (aircrop.equalsIgnoreCase("gf"))
        {
            return R.drawable.aircorp_gf;
        }
        else if (aircrop.equalsIgnoreCase("hy"))
        {
            return R.drawable.aircorp_hy;
        }
        else if (aircrop.equalsIgnoreCase("hz"))
        {
            return R.drawable.aircorp_hz;
        }
        else if (aircrop.equalsIgnoreCase("ib"))
        {
            return R.drawable.aircorp_ib;
        }
        else if (aircrop.equalsIgnoreCase("ir"))
        {
            return R.drawable.aircorp_ir;
        }
        else if (aircrop.equalsIgnoreCase("jq"))
        {
            return R.drawable.aircorp_jq;
        }
        else if (aircrop.equalsIgnoreCase("js"))
        {
            return R.drawable.aircorp_js;
        }
        else if (aircrop.equalsIgnoreCase("kc"))
        {
            return R.drawable.aircorp_kc;
        }
        else if (aircrop.equalsIgnoreCase("ke"))
        {
            return R.drawable.aircorp_ke;
        }
        else if (aircrop.equalsIgnoreCase("kq"))
        {
            return R.drawable.aircorp_kq;
        }
        else if (aircrop.equalsIgnoreCase("kz"))
        {
            return R.drawable.aircorp_kz;
        }
        else if (aircrop.equalsIgnoreCase("la"))
        {
            return R.drawable.aircorp_la;
        }
        else if (aircrop.equalsIgnoreCase("lj"))
        {
            return R.drawable.aircorp_lj;
        }
        else if (aircrop.equalsIgnoreCase("lo"))
        {
            return R.drawable.aircorp_lo;
        }
        else if (aircrop.equalsIgnoreCase("lx"))
        {
            return R.drawable.aircorp_lx;
        }
        else if (aircrop.equalsIgnoreCase("ly"))
        {
            return R.drawable.aircorp_ly;
        }
        else if (aircrop.equalsIgnoreCase("m0"))
        {
            return R.drawable.aircorp_m0;
        }
        else if (aircrop.equalsIgnoreCase("ma"))
        {
            return R.drawable.aircorp_ma;
        }
        else if (aircrop.equalsIgnoreCase("md"))
        {
            return R.drawable.aircorp_md;
        }
        else if (aircrop.equalsIgnoreCase("mh"))
        {
            return R.drawable.aircorp_mh;
        }
        else if (aircrop.equalsIgnoreCase("mi"))
        {
            return R.drawable.aircorp_mi;
        }
        else if (aircrop.equalsIgnoreCase("mk"))
        {
            return R.drawable.aircorp_mk;
        }
        else if (aircrop.equalsIgnoreCase("mm"))
        {
            return R.drawable.aircorp_mm;
        }
        else if (aircrop.equalsIgnoreCase("mr"))
        {
            return R.drawable.aircorp_mr;
        }
        else if (aircrop.equalsIgnoreCase("ms"))
        {
            return R.drawable.aircorp_ms;
        }
        else if (aircrop.equalsIgnoreCase("nw"))
        {
            return R.drawable.aircorp_nw;
        }
        else if (aircrop.equalsIgnoreCase("os"))
        {
            return R.drawable.aircorp_os;
        }
        else if (aircrop.equalsIgnoreCase("ox"))
        {
            return R.drawable.aircorp_ox;
        }
        else if (aircrop.equalsIgnoreCase("oz"))
        {
            return R.drawable.aircorp_oz;
        }
        else if (aircrop.equalsIgnoreCase("pg"))
        {
            return R.drawable.aircorp_pg;
        }
        else if (aircrop.equalsIgnoreCase("pk"))
        {
            return R.drawable.aircorp_pk;
        }
        else if (aircrop.equalsIgnoreCase("pr"))
        {
            return R.drawable.aircorp_pr;
        }
        else if (aircrop.equalsIgnoreCase("q4"))
        {
            return R.drawable.aircorp_q4;
        }
        else if (aircrop.equalsIgnoreCase("qh"))
        {
            return R.drawable.aircorp_qh;
        }
        else if (aircrop.equalsIgnoreCase("qr"))
        {
            return R.drawable.aircorp_qr;
        }
        else if (aircrop.equalsIgnoreCase("qv"))
        {
            return R.drawable.aircorp_qv;
        }
        else if (aircrop.equalsIgnoreCase("ra"))
        {
            return R.drawable.aircorp_ra;
        }
        else if (aircrop.equalsIgnoreCase("rg"))
        {
            return R.drawable.aircorp_rg;
        }
        else if (aircrop.equalsIgnoreCase("s7"))
        {
            return R.drawable.aircorp_s7;
        }
        else if (aircrop.equalsIgnoreCase("sa"))
        {
            return R.drawable.aircorp_sa;
        }
        else if (aircrop.equalsIgnoreCase("sq"))
        {
            return R.drawable.aircorp_sq;
        }
        else if (aircrop.equalsIgnoreCase("su"))
        {
            return R.drawable.aircorp_su;
        }
        else if (aircrop.equalsIgnoreCase("sv"))
        {
            return R.drawable.aircorp_sv;
        }
        else if (aircrop.equalsIgnoreCase("t5"))
        {
            return R.drawable.aircorp_t5;
        }
        else if (aircrop.equalsIgnoreCase("tg"))
        {
            return R.drawable.aircorp_tg;
        }
        else if (aircrop.equalsIgnoreCase("tr"))
        {
            return R.drawable.aircorp_tr;
        }
        else if (aircrop.equalsIgnoreCase("tw"))
        {
            return R.drawable.aircorp_tw;
        }
        else if (aircrop.equalsIgnoreCase("u6"))
        {
            return R.drawable.aircorp_u6;
        }
        else if (aircrop.equalsIgnoreCase("ul"))
        {
            return R.drawable.aircorp_ul;
        }
        else if (aircrop.equalsIgnoreCase("uo"))
        {
            return R.drawable.aircorp_uo;
        }
        else if (aircrop.equalsIgnoreCase("uq"))
        {
            return R.drawable.aircorp_uq;
        }
        else if (aircrop.equalsIgnoreCase("ux"))
        {
            return R.drawable.aircorp_ux;
        }
        else if (aircrop.equalsIgnoreCase("vn"))
        {
            return R.drawable.aircorp_vn;
        }
        else if (aircrop.equalsIgnoreCase("vs"))
        {
            return R.drawable.aircorp_vs;
        }
        else if (aircrop.equalsIgnoreCase("vt"))
        {
            return R.drawable.aircorp_vt;
        }
        else if (aircrop.equalsIgnoreCase("vv"))
        {
            return R.drawable.aircorp_vv;
        }
        else if (aircrop.equalsIgnoreCase("xf"))
        {
            return R.drawable.aircorp_xf;
        }
        else if (aircrop.equalsIgnoreCase("yi"))
        {
            return R.drawable.aircorp_yi;
        }
        else if (aircrop.equalsIgnoreCase("z2"))
        {
            return R.drawable.aircorp_z2;
        }
        else if (aircrop.equalsIgnoreCase("za"))
        {
            return R.drawable.aircorp_za;
        }
        else if (aircrop.equalsIgnoreCase("ze"))
        {
            return R.drawable.aircorp_ze;
        }
        else if (aircrop.equalsIgnoreCase("zp"))
        {
            return R.drawable.aircorp_zp;
        }
        else if (aircrop.equalsIgnoreCase("ga"))
        {
            return R.drawable.aircorp_ga;
        }
        else if (aircrop.equalsIgnoreCase("gx"))
        {
            return R.drawable.aircorp_gx;
        }
        else if (aircrop.equalsIgnoreCase("te"))
        {
            return R.drawable.aircorp_te;
        }
        else if (aircrop.equalsIgnoreCase("th"))
        {
            return R.drawable.aircorp_th;
        }
        
        else
        {
            // Any code with no branch lands here, so a code whose branch was left out shows the
            // same noairport icon as null or empty input instead of failing.
            return R.drawable.noairport;

        }
    }
        
}
