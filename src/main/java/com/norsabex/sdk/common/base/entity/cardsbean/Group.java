/*
 * Group of cards on a page. It holds title and subtitle text, background, arrow and line styling,
 * layout and margin settings, the list of Card entries and an optional list of nested Group
 * objects. Its from overloads pass the hosting activity to recordEvent, which writes a
 * ServiceTitleClickPoint to MMKV when PointUtil supplies an instance. They then return a builder
 * from UmeRouter with no extra flags, unlike BaseData, which also sets login, identity and
 * personal-page flags. The fields marked transient are left out of default Java serialization.
 */
package com.norsabex.sdk.common.base.entity.cardsbean;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeRequestManager;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.point.ServiceTitleClickPoint;
import com.norsabex.sdk.common.router.IBuilder;
import com.norsabex.sdk.common.router.UmeRouter;

import java.util.List;

public class Group extends BaseCard {

    private String backgroundImg;
    private String backgroundColor;                 //分组背景色
    private String dynamicTitle;
    private List<String> titleTags;
    private String title;
    /**
     * secTargetPageId and secParameter are a separate pair from targetPageId and parameter, and
     * each has its own accessors.
     */
    private String secTargetPageId;
    private String secParameter;
    // boolean
    private boolean cutlineSymbol;                  //是否在标题处画线
    private String viceTitle;                       //副标题
    //副标题文字颜色
    private String viceTitleColor;
    // int
    private int groupStyle;
    private String groupTrack;
    /**
     * Not created here, so getCardList returns null until setCardList is called.
     */
    private List<Card> cardList;
    /**
     * Recorded as its decimal text in the title click point.
     */
    private long groupId;


    //标题文字滚动
    private int titleScroll;
    //卡片显示方式
    private int interMode;
    //卡片布局方式
    private int cardStyle;
    // 卡片之间的间距
    private int cardMargin;
    // 卡片圆角显示模式
    private int roundCornerStyle;
    /**
     * hasSubGroup is a separate flag that is not derived from subGroupList, and subGroupList also
     * stays null until it is set.
     */
    private boolean hasSubGroup;
    private List<Group> subGroupList;
    //当前组排序方法
    private String sortAlgorithm;

    private String messageInfo;

    // 获取当前分组的目标页面
    private String targetPageId;
    /**
     * A plain string here, unlike the JsonObject parameter in CardReusltBean.
     */
    private String parameter;

    // 当前组是否显示向右的箭头
    private boolean hasArrow;
    private String arrowColor;
    private int dottedLine;

    // 数据来源
    private String dataSource;
    // 本地用的变量
    private int topMargin;
    /**
     * topMargin and bottomMargin are plain ints that start at 0, and nothing here converts their
     * units.
     */
    private int bottomMargin;
    /**
     * If the object goes through Java serialization, resizeTitleSize, bgResourceId and pageId are
     * skipped and read back as false and 0.
     */
    private transient boolean resizeTitleSize;
    private transient int bgResourceId;
    /**
     * A pageId of 0 means unset, and recordEvent then uses the calling activity's page id.
     */
    private transient long pageId;
    /**
     * Boxed so that an absent value stays null; getHasWeex turns null into false.
     */
    private Boolean hasWeex;

    private boolean isJump = false;

    /**
     * Chooses the page id in three steps: this.pageId when non-zero, else the activity's page id,
     * else UmeRequestManager's page id if the result is still empty. For example, pageId 0 with an
     * activity reporting "" falls through to UmeRequestManager. pageId 0 with a null activity
     * records "0", because String.valueOf never returns an empty string.
     */
    private void recordEvent(AbstractActivity activity) {
        String pageId = String.valueOf(this.pageId);
        String track = this.groupTrack;
        if (this.pageId == 0 && activity != null) {
            pageId = activity.getPageId();
        }

        if (TextUtils.isEmpty(pageId)) {
            pageId = UmeRequestManager.getInstance().getPageId();
        }

        // groupTrack is passed as given, even when it is null.
        ServiceTitleClickPoint point = new ServiceTitleClickPoint(pageId, String.valueOf(groupId), track);

        // Nothing is written when PointUtil returns no MMKV instance; otherwise the point's text
        // is logged and stored under a System.nanoTime() key.
        MMKVWrapper mmkv = PointUtil.getNeedMMKVWrapperInstance();
        if(mmkv != null) {
            UmeLog.getInstance().i("PointUtil", point.toString());
            mmkv.putString(String.valueOf(System.nanoTime()),point.toString());
        }
    }

    /**
     * Records the title click before returning the builder. A null activity still records, using
     * this.pageId as text ("0" when unset).
     */
    public IBuilder from(AbstractActivity activity){
        recordEvent(activity);
        // No needLogin, needIdentify or needPersonalPage flags are set on this builder.
        return UmeRouter.getInstance().from(activity);
    }

    public IBuilder from(Context context){
        recordEvent((AbstractActivity)context);
        return UmeRouter.getInstance().from(context);
    }

    public IBuilder from(Fragment fragment){
        recordEvent((AbstractActivity)fragment.getActivity());
        return UmeRouter.getInstance().from(fragment);
    }

    public boolean isResizeTitleSize() {
        return resizeTitleSize;
    }

    public void setResizeTitleSize(boolean resizeTitleSize) {
        this.resizeTitleSize = resizeTitleSize;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public String getSortAlgorithm() {
        return sortAlgorithm;
    }

    public void setSortAlgorithm(String sortAlgorithm) {
        this.sortAlgorithm = sortAlgorithm;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Independent of backgroundColor: each has its own setter, and nothing copies one into the
     * other.
     */
    private String inBackgroundColor;

    public String getInBackgroundColor() {
        return inBackgroundColor;
    }

    public void setInBackgroundColor(String inBackgroundColor) {
        this.inBackgroundColor = inBackgroundColor;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public int getCardMargin() {
        return cardMargin;
    }

    public void setCardMargin(int cardMargin) {
        this.cardMargin = cardMargin;
    }

    public int getRoundCornerStyle() {
        return roundCornerStyle;
    }

    public void setRoundCornerStyle(int roundCornerStyle) {
        this.roundCornerStyle = roundCornerStyle;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public boolean isHasSubGroup() {
        return hasSubGroup;
    }

    public void setHasSubGroup(boolean hasSubGroup) {
        this.hasSubGroup = hasSubGroup;
    }

    public List<Group> getSubGroupList() {
        return subGroupList;
    }

    public void setSubGroupList(List<Group> subGroupList) {
        this.subGroupList = subGroupList;
    }

    public int getInterMode() {
        return interMode;
    }

    public void setInterMode(int interMode) {
        this.interMode = interMode;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    /**
     * isJump, getJump and both setJump overloads all read or write the same isJump field.
     */
    public boolean isJump() {
        return this.isJump;
    }

    public void setJump(boolean value) {
        this.isJump = value;
    }

    /**
     * This boolean overload and the Boolean one below write the same field, and isCutlineSymbol
     * boxes the value back into a Boolean.
     */
    public void setCutlineSymbol(boolean value) {
        this.cutlineSymbol = value;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String value) {
        this.dynamicTitle = value;
    }

    public List<String> getTitleTags() {
        return titleTags;
    }

    public void setTitleTags(List<String> value) {
        this.titleTags = value;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Both weight accessors only delegate to BaseCard.
     */
    @Override
    public int getWeight() {
        return super.getWeight();
    }

    public Boolean isCutlineSymbol() {
        return this.cutlineSymbol;
    }

    public Boolean getJump() {
        return this.isJump;
    }

    public int getGroupStyle() {
        return this.groupStyle;
    }

    public List<Card> getCardList() {
        return this.cardList;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public String getBackgroundImg() {
        return this.backgroundImg;
    }

    public String getParameter() {
        return this.parameter;
    }

    public String getTargetPageId() {
        return this.targetPageId;
    }

    public String getViceTitle() {
        return this.viceTitle;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    @Override
    public void setWeight(int value) {
        super.setWeight(value);
    }

    public void setBackgroundImg(String value) {
        this.backgroundImg = value;
    }

    public void setCardList(List<Card> value) {
        this.cardList = value;
    }

    public void setCutlineSymbol(Boolean value) {
        this.cutlineSymbol = value;
    }

    public void setGroupId(long value) {
        this.groupId = value;
    }

    public void setGroupStyle(int value) {
        this.groupStyle = value;
    }

    public void setJump(Boolean value) {
        this.isJump = value;
    }

    public void setParameter(String value) {
        this.parameter = value;
    }

    public void setTargetPageId(String value) {
        this.targetPageId = value;
    }

    public void setViceTitle(String value) {
        this.viceTitle = value;
    }

    public int getDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(int dottedLine) {
        this.dottedLine = dottedLine;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getTitleScroll() {
        return titleScroll;
    }

    public void setTitleScroll(int titleScroll) {
        this.titleScroll = titleScroll;
    }

    public int getBgResourceId() {
        return bgResourceId;
    }


    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public void setGroupTrack(String groupTrack) {
        this.groupTrack = groupTrack;
    }

    public String getGroupTrack() {
        return groupTrack;
    }

    /**
     * Returns false when no value has been set, because the field then stays null.
     */
    public boolean getHasWeex() {
        if (hasWeex != null) {
            return hasWeex;
        }
        return false;
    }

    /**
     * Takes a primitive, so after this call the getter returns exactly the value given.
     */
    public void setHasWeex(boolean hasWeex) {
        this.hasWeex = hasWeex;
    }

    public String getSecTargetPageId() {
        return secTargetPageId;
    }

    public void setSecTargetPageId(String value) {
        this.secTargetPageId = value;
    }

    public String getSecParameter() {
        return secParameter;
    }

    public void setSecParameter(String value) {
        this.secParameter = value;
    }
}
