/*
 * Records a service-title click as event E_TITTLE, with page id and group in a new Property and
 * group title in ps.
 */
package com.norsabex.sdk.common.point;

/**
 * <p>Description:  Service  Title 点击 打点 </br>
 */
public class ServiceTitleClickPoint extends BasePoint {

    public ServiceTitleClickPoint(String pi, String g, String gt) {
        super(PointUtil.E_TITTLE);
        Property p = new Property();
        p.setPi(pi);
        p.setG(g);
        ps.put("gt", gt);
        setP(p);
    }
}
