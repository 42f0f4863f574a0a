/*
 * Builds one analytics event and renders it as JSON through toString. Every constructor chains to
 * the eventId one, which stamps t with UmeSystem's current milliseconds. Before any constructor
 * body runs, a field initializer reads the session id from the multi MMKV store. The other
 * constructors and setters then replace or adjust the default Property and the parameter map, and
 * subclasses fill ps directly.
 */
package com.norsabex.sdk.common.point;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;

import java.util.HashMap;
import java.util.Map;

/**
 * describe 发送埋点数据类需要继承BasePoint类，生成对应的json需要调用BasePoint的toString()方法
 * e ：事件ID
 * p : 基本属性
 * s : 会话ID
 * ps : 参数集合
 * t : 时间戳
 */
public class BasePoint {
    //事件ID
    private String e;
    //基本属性
    private Property p = new Property();
    /**
     * Starts as a fresh empty HashMap so subclasses can put into it right after super(). The map
     * constructors and setPs store the caller's map reference instead of copying it, so later
     * changes to that map show up in this event.
     */
    protected Map<String, String> ps = new HashMap<>();
    //会话ID
    private String s = MMKVWrapper.getMulti().getString("session_id");
    //时间戳
    private String t;

    public BasePoint(String eventId) {
        // The timestamp comes from UmeSystem rather than System.currentTimeMillis and is kept as a
        // decimal string.
        this.t = String.valueOf(UmeSystem.getInstance().currentTimeMillis());
        this.e = eventId;
    }

    /**
     * Discards the default Property in favour of the given one; a null argument leaves p null.
     */
    public BasePoint(String eventId, Property property) {
        this(eventId);
        setP(property);
    }

    public BasePoint(String eventId, Map<String, String> map) {
        this(eventId);
        this.ps = map;
    }

    public BasePoint(String eventId, Property property, Map<String, String> map) {
        this(eventId, property);
        this.ps = map;
    }

    public BasePoint(String eventId, String pi) {
        this(eventId);
        // Writes into the default Property created by the field initializer.
        p.setPi(pi);
    }

    public BasePoint(String eventId, String pi, String pp) {
        // Reuses the pi constructor, then adds the source page id to that same Property.
        this(eventId, pi);
        p.setPp(pp);
    }

    public BasePoint(String eventId, String pi, Map<String, String> map) {
        this(eventId, pi);
        this.ps = map;
    }

    public void setP(Property property) {
        this.p = property;
    }

    /**
     * Overrides the session id that was read from MMKV when this object was created.
     */
    public void setS(String sessionId) {
        this.s = sessionId;
    }

    public void setPs(Map<String, String> map) {
        this.ps = map;
    }

    @Override
    public String toString() {
        // Any serialization failure is logged and returned as null instead of thrown, so callers
        // that print or store the string must expect null.
        try {
            return Convert.toJson(this);
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
            return null;
        }
    }

    /**
     * Page-level attributes; each field stays null until its setter runs, and only gt and st have
     * getters.
     */
    public static class Property {
        //状态
        private String st;
        //页面名称
        private String ti;
        //当前页面id
        private String pi;
        //分组
        private String g;
        //分组名称
        private String gt;
        //业务类型
        private String bt;
        //业务值（机票ID，酒店ID，关键字等）
        private String sv;
        //页面来源（跳转的上一个页面）
        private String pp;
        //URL
        private String ul;

        //tag
        private String CMTtag;

        //CMTtab
        private String CMTtab;

        public void setG(String group) {
            this.g = group;
        }

        public void setPi(String pageId) {
            this.pi = pageId;
        }

        public void setPp(String prePageId) {
            this.pp = prePageId;
        }

        public void setSv(String serviceValue) {
            this.sv = serviceValue;
        }

        public void setTi(String title) {
            this.ti = title;
        }

        public void setUl(String url) {
            this.ul = url;
        }

        public void setBt(String businessType) {
            this.bt = businessType;
        }

        //tag
        public void setCMTtag(String CMTtag) {
            this.CMTtag = CMTtag;
        }
        //cmtTab
        public void setCMTtab(String CMTtab) {
            this.CMTtab = CMTtab;
        }

        public String getGt() {
            return gt;
        }

        public void setGt(String groupTitle) {
            this.gt = groupTitle;
        }

        public String getSt() {
            return st;
        }

        public void setSt(String st) {
            this.st = st;
        }
    }
}
