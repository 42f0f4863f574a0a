/*
 * Mutable, serializable tree of display-tracking records. Each CardPointBean describes a group
 * that holds its own child groups and a flat list of CardItemBean entries. Both levels carry the
 * same showing, point, visibleTime and track values. All fields are public and callers set them
 * directly; only groupStyle and groupTitle come through the constructor.
 */
package com.norsabex.sdk.common.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardPointBean implements Serializable {
    public String pi;
    public String groupStyle;
    public String groupId;
    public String groupTitle;
    public boolean showing;
    public boolean point;
    public long visibleTime;
    public String serviceTrack;
    public String contentTrack;
    /**
     * Both lists start as empty ArrayLists rather than null, so children can be appended right
     * after construction.
     */
    public List<CardPointBean> subCardPointBeans = new ArrayList<>();//子卡片
    public List<CardItemBean> cardItemBeans = new ArrayList<>();//item卡卡片

    /**
     * Every other field keeps its Java default: null strings, false flags and a visibleTime of 0.
     */
    public CardPointBean(String groupStyle,String groupTitle){
        this.groupStyle = groupStyle;
        this.groupTitle = groupTitle;
    }

    @Override
    public String toString() {
        // Lists print through their elements' toString, so the text includes the whole subtree of
        // child groups and items.
        return "CardPointBean{" +
                "pi='" + pi + '\'' +
                ", groupStyle='" + groupStyle + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupTitle='" + groupTitle + '\'' +
                ", showing=" + showing +
                ", point=" + point +
                ", visibleTime=" + visibleTime +
                ", serviceTrack='" + serviceTrack + '\'' +
                ", contentTrack='" + contentTrack + '\'' +
                ", subCardPointBeans=" + subCardPointBeans +
                ", cardItemBeans=" + cardItemBeans +
                '}';
    }

    public static class CardItemBean implements Serializable{
        public String cardId;
        public boolean showing;
        public String name;
        public boolean point;
        public long visibleTime;
        public String serviceTrack;
        public String contentTrack;

        @Override
        public String toString() {
            return "CardItemBean{" +
                    "cardId='" + cardId + '\'' +
                    ", showing=" + showing +
                    ", name='" + name + '\'' +
                    ", point=" + point +
                    ", visibleTime=" + visibleTime +
                    ", serviceTrack='" + serviceTrack + '\'' +
                    ", contentTrack='" + contentTrack + '\'' +
                    '}';
        }
    }
}
