/*
 * Records a service-item click as event E_ITEM, with page id, group and service value in a new
 * Property and status in ps.
 */
package com.norsabex.sdk.common.point;

/**
 * <p>Description:  Service Item 点击打点 </br>
 */
public class ServiceItemClickPoint extends BasePoint {
    public ServiceItemClickPoint(String pi, String g, String sv, String st) {
        super(PointUtil.E_ITEM);

        Property p = new Property();
        p.setPi(pi);
        p.setG(g);
        p.setSv(sv);

        ps.put("st",st);
        setP(p);
    }


}
