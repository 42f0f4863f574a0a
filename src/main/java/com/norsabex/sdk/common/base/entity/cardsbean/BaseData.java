/*
 * Base for card data that, when a card is used to navigate, first stores a click record and then
 * returns a router builder. The builder carries the card's needIdentify, needLogin and
 * needPersonalPage flags. Each from overload works out the hosting AbstractActivity, if any,
 * passes its page id and the groupId to recordEvent, and then starts the builder from UmeRouter.
 * dataSource decides which id and track go into the record: SERVICE cards report serviceId and
 * serviceTrack, and all others report contentId and contentTrack.
 */
package com.norsabex.sdk.common.base.entity.cardsbean;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeRequestManager;
import com.norsabex.sdk.common.point.BasePoint;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.point.ServiceItemClickPoint;
import com.norsabex.sdk.common.router.IBuilder;
import com.norsabex.sdk.common.router.UmeRouter;

public class BaseData {
    private long pageId;
    private long groupId;
    protected String contentId;
    private int serviceId;
    private boolean needIdentify;
    private boolean needLogin;

    //个人中心
    private boolean needPersonalPage;

    private String dataSource;

    protected String serviceTrack;
    protected String contentTrack;

    /**
     * Case-sensitive match on the literal, so a null or lower-case dataSource counts as a content
     * card.
     */
    private boolean isServiceCard() {
        return "SERVICE".equals(dataSource);
    }

    /**
     * Builds a ServiceItemClickPoint and stores its text form; only the pageId argument is used,
     * not this object's pageId field. For example, dataSource SERVICE with serviceId 42 reports
     * content id "42" with serviceTrack, while any other source reports contentId and contentTrack
     * unchanged.
     */
    private void recordEvent(String pageId,String groupId) {
        String contentId = this.contentId;
        String track = this.contentTrack;
        // An empty or null page id from the activity falls back to the page id held by
        // UmeRequestManager.
        if (TextUtils.isEmpty(pageId)) {
            pageId = UmeRequestManager.getInstance().getPageId();
        }

        if(isServiceCard()){
            contentId = String.valueOf(serviceId);
            track = serviceTrack;
        }

        BasePoint point = new ServiceItemClickPoint(pageId,groupId,contentId,track);

        // Without an MMKV instance the event is dropped with no error. Each stored event is keyed
        // by System.nanoTime(), so successive events normally land under separate keys.
        MMKVWrapper mmkv = PointUtil.getNeedMMKVWrapperInstance();
        if(mmkv != null) {
            UmeLog.getInstance().i("PointUtil", point.toString());
            mmkv.putString(String.valueOf(System.nanoTime()),point.toString());
        }
    }

    /**
     * A null activity skips recording, but the builder is still created from UmeRouter with the
     * three flags.
     */
    public IBuilder from(AbstractActivity activity) {
        if(activity != null) {
            recordEvent(activity.getPageId(),String.valueOf(groupId));
        }
        // The flags are copied as primitive values at call time, so setters called after this
        // returns do not change the builder.
        return UmeRouter.getInstance().from(activity).setNeedIdentify(needIdentify).setNeedLogin(needLogin).setNeedPersonalPage(needPersonalPage);
    }

    /**
     * Recording is skipped for a null context or any Context that is not an AbstractActivity, but a
     * builder is still returned.
     */
    public IBuilder from(Context context){
        AbstractActivity page = context instanceof AbstractActivity ? (AbstractActivity)context : null;
        if(page != null) {
            recordEvent(page.getPageId(),String.valueOf(groupId));
        }
        return UmeRouter.getInstance().from(context).setNeedIdentify(needIdentify).setNeedLogin(needLogin).setNeedPersonalPage(needPersonalPage);
    }

    /**
     * Recording is skipped when the fragment is not attached or its host is not an
     * AbstractActivity.
     */
    public IBuilder from(Fragment fragment){
        AbstractActivity page = fragment.getActivity() instanceof AbstractActivity ? (AbstractActivity)fragment.getActivity() : null;
        if(page != null) {
            recordEvent(page.getPageId(),String.valueOf(groupId));
        }
        return UmeRouter.getInstance().from(fragment).setNeedIdentify(needIdentify).setNeedLogin(needLogin).setNeedPersonalPage(needPersonalPage);
    }

    public boolean isNeedIdentify() {
        return needIdentify;
    }

    public void setNeedIdentify(boolean needIdentify) {
        this.needIdentify = needIdentify;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isNeedPersonalPage() {
        return needPersonalPage;
    }

    public void setNeedPersonalPage(boolean needPersonalPage) {
        this.needPersonalPage = needPersonalPage;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getServiceTrack() {
        return serviceTrack;
    }

    public String getContentTrack() {
        return contentTrack;
    }

    public void setServiceTrack(String serviceTrack) {
        this.serviceTrack = serviceTrack;
    }

    public void setContentTrack(String contentTrack) {
        this.contentTrack = contentTrack;
    }
}
