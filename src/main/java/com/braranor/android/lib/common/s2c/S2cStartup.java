/*
 * Holds the startup reply as two nested groups: a ConfigMap of server-sent settings (domains,
 * switches, allow and block lists, tab styling, an optional Upgrade record) and a BaseDataMap of
 * boolean refresh flags plus a list of Item route entries. The outer object has getters only, so
 * both groups stay null until something outside these methods fills the fields. ConfigMap,
 * BaseDataMap and Upgrade are non-static inner classes. Each instance is therefore tied to an
 * enclosing instance and is created as outer.new ConfigMap(), and an Upgrade needs a ConfigMap to
 * create it. Serializing an inner instance also writes the enclosing object it points to, because
 * that hidden reference is an ordinary serializable field.
 */
package com.braranor.android.lib.common.s2c;

import com.norsabex.sdk.common.router.entity.Item;

import java.io.Serializable;
import java.util.List;

/**
 * 启动
 *
 */
public class S2cStartup implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives the stream identifier from the class
     * structure; adding or removing members changes it, and objects written under the earlier
     * shape no longer deserialize. No setter exists for this field or configMap.
     */
    private BaseDataMap baseDataMap;		//基础数据Map
	private ConfigMap configMap;		//配置项数据Map

    /**
     * Returns the held instance itself, not a copy, so changes made through its setters are seen
     * by every holder of this S2cStartup.
     */
    public BaseDataMap getBaseDataMap() {
        return baseDataMap;
    }

    public ConfigMap getConfigMap() {
        return configMap;
    }

    /**
	 * 配置项数据Map
	 *
	 */
	public class ConfigMap implements Serializable{

	    /**
	     * Almost every option here is kept as a raw String, including counts, intervals and
	     * switches, so callers parse and compare the text themselves; a value never set stays
	     * null.
	     */
	    private String PrivaAgremContent;
	    private String PrivaAgremVersion;

        public String getPrivaAgremContent() {
            return PrivaAgremContent;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, so the bare
         * assignment writes the field without needing this.
         */
        public void setPrivaAgremContent(String privaAgremContent) {
            PrivaAgremContent = privaAgremContent;
        }

        public String getPrivaAgremVersion() {
            return PrivaAgremVersion;
        }

        public void setPrivaAgremVersion(String privaAgremVersion) {
            PrivaAgremVersion = privaAgremVersion;
        }

        /**
         * Upgrade is an inner class of ConfigMap, so any value stored here was created from a
         * ConfigMap instance; it stays null unless setUpgrade is called.
         */
        private Upgrade upgrade;	//升级信息
		private String my2017supprise;
		private String FlightEggShell;

		/**
		 * Primitive int, so an unset value reads as 0 rather than null; only a getter is provided.
		 */
		private int nettyConnectLimit;

        private String upgradeStoreList;
		private String logSwitch;
		/**
		 * This and the blacklists below are single Strings, not collections; nothing in this class
		 * splits them into entries.
		 */
		private String h5WhiteList;
		private String UmeDNS;
		private String umeDNSBlacklist;	///DNS黑名单
		private String calenderTypes;	//日历类型
		/**
		 * The backup IP, the three carrier domains and defaultDomain are independent strings;
		 * nothing here chooses between them.
		 */
		private String DNSBackupIP;
		private String chinaTelecomDomain;	//电信域名
		private String chinaMobileDomain;	//移动域名
		private String chinaUnicomDomain;	//联通域名
		private String defaultDomain;	//默认域名

		/**
		 * Numeric settings such as this limit and logUploadInterval are held as text, so a reader
		 * must parse them and handle null or non-numeric values itself.
		 */
		private String logCountLimit;	//打印日志数量限制
		private String logUploadInterval;	//日志上传间隔
		private String logUploadBlacklist;	//日志上传黑名单
		private String networkErrorBlacklist;	//网络异常黑名单
		private String ptraceBlacklist;	//Ptace黑名单
		private String zipBlackList;	//Zip黑名单

		private String eidUploadBlackList;	//EID黑名单
		private String weexOpenBlackList;	//weex打开黑名单
		private String walletWhiteList;	//钱包白名单
		private String walletOcrBlacklist; //OCR黑名单	
		private String airlineShareBlacklist;//机票分享黑名单

		private String messagePopupCount;	//消息弹出次数
		private String messageWhitelist;	//消息白名单
		private String tabStyle;	//标签样式
		private String  textColor;	//标签颜色
		private String  normalIcon;	//标签正常icon
		private String  selectIcon; //标签选择icon
		private String  iconTitle;	//标签标题
		private String  startAppWhitelist;	//启动应用白名单
		private String  videoDownloadSwitch;	//视频下载开关

		private String  routeMapBlacklist;	//航线图黑名单
		private String  ScanParams;	//扫网页二维码参数

		/**
		 * weexDnsBlacklist, walletWhiteList, walletWhiteListSwitch, cardGuideDesc, UmeDNS,
		 * umeDNSBlacklist, DNSBackupIP and nettyConnectLimit have getters but no setters here, so
		 * their values cannot be changed through this class's methods.
		 */
		public String getWeexDnsBlacklist() {
			return weexDnsBlacklist;
		}

		private String  weexDnsBlacklist;	//weex DNS黑名单
		private String  cardGuideDesc;	//卡片引导描述语
		private String  reconnectTimeSettings;	//自动重连轮询时间间隔
		private String  countlyBlackList;	//countly统计黑名单
		private String  huaweiWalletBlacklist;

		private String ImageDnsBlacklist;

		public String getImageDnsBlacklist() {
			return ImageDnsBlacklist;
		}

		/**
		 * Same case-only naming difference as setPrivaAgremContent, so no this prefix is needed.
		 */
		public void setImageDnsBlacklist(String imageDnsBlacklist) {
			ImageDnsBlacklist = imageDnsBlacklist;
		}

		public String getWalletWhiteListSwitch() {
			return walletWhiteListSwitch;
		}
		private String walletWhiteListSwitch; // 钱包白名单开关

		public String getWalletWhiteList() {
			return walletWhiteList;
		}

		private String  exposureBlacklist; // 曝光埋点黑名单

        public void setUpgradeStoreList(String upgradeStoreList) {
            this.upgradeStoreList = upgradeStoreList;
        }

        public String getUpgradeStoreList() {
            return upgradeStoreList;
        }

		public int getNettyConnectLimit() {
			return nettyConnectLimit;
		}

		public String getAirlineShareBlacklist() {
			return airlineShareBlacklist;
		}

		public void setAirlineShareBlacklist(String airlineShareBlacklist) {
			this.airlineShareBlacklist = airlineShareBlacklist;
		}

		public String getWalletOcrBlacklist() {
			return walletOcrBlacklist;
		}

		public void setWalletOcrBlacklist(String walletOcrBlacklist) {
			this.walletOcrBlacklist = walletOcrBlacklist;
		}

		public String getVideoDownloadSwitch() {
			return videoDownloadSwitch;
		}

		public void setVideoDownloadSwitch(String videoDownloadSwitch) {
			this.videoDownloadSwitch = videoDownloadSwitch;
		}

		public String getCardGuideDesc() {
			return cardGuideDesc;
		}

		public String getHuaweiWalletBlacklist() {
			return huaweiWalletBlacklist;
		}

		public void setHuaweiWalletBlacklist(String huaweiWalletBlacklist) {
			this.huaweiWalletBlacklist = huaweiWalletBlacklist;
		}

		public String getFlightEggShell() {
			return FlightEggShell;
		}

		/**
		 * The lowercase parameter and the capitalized field are distinct names, so this assignment
		 * reaches the field.
		 */
		public void setFlightEggShell(String flightEggShell) {
			FlightEggShell = flightEggShell;
		}

		public String getMessagePopupCount() {
			return messagePopupCount;
		}

		public void setMessagePopupCount(String messagePopupCount) {
			this.messagePopupCount = messagePopupCount;
		}

		public String getMessageWhitelist() {
			return messageWhitelist;
		}

		public void setMessageWhitelist(String messageWhitelist) {
			this.messageWhitelist = messageWhitelist;
		}

		public String getZipBlackList() {
			return zipBlackList;
		}

		public void setZipBlackList(String zipBlackList) {
			this.zipBlackList = zipBlackList;
		}

		public String getDefaultDomain() {
			return defaultDomain;
		}

		public void setDefaultDomain(String defaultDomain) {
			this.defaultDomain = defaultDomain;
		}

		public String getLogCountLimit() {
			return logCountLimit;
		}

		public void setLogCountLimit(String logCountLimit) {
			this.logCountLimit = logCountLimit;
		}

		public String getLogUploadBlacklist() {
			return logUploadBlacklist;
		}

		public void setLogUploadBlacklist(String logUploadBlacklist) {
			this.logUploadBlacklist = logUploadBlacklist;
		}

		public String getNetworkErrorBlacklist() {
			return networkErrorBlacklist;
		}

		public void setNetworkErrorBlacklist(String networkErrorBlacklist) {
			this.networkErrorBlacklist = networkErrorBlacklist;
		}

		public String getPtraceBlacklist() {
			return ptraceBlacklist;
		}

		public void setPtraceBlacklist(String ptraceBlacklist) {
			this.ptraceBlacklist = ptraceBlacklist;
		}

		public String getChinaUnicomDomain() {
			return chinaUnicomDomain;
		}

		public void setChinaUnicomDomain(String chinaUnicomDomain) {
			this.chinaUnicomDomain = chinaUnicomDomain;
		}

		public String getLogUploadInterval() {
			return logUploadInterval;
		}

		public void setLogUploadInterval(String logUploadInterval) {
			this.logUploadInterval = logUploadInterval;
		}

		public String getUmeSafeSwitch() {
			return umeSafeSwitch;
		}

		public void setUmeSafeSwitch(String umeSafeSwitch) {
			this.umeSafeSwitch = umeSafeSwitch;
		}

        public String getCountlyBlackList() {
            return countlyBlackList;
        }

        public void setCountlyBlackList(String countlyBlackList) {
            this.countlyBlackList = countlyBlackList;
        }

		/**
		 * Each switch is stored exactly as given; this class defines no on or off values and does
		 * no checking.
		 */
		private String umePatchSwitch;
		private String umeCrashSwitch;
		private String countlySwitch;
		private String proSafeSwitch;
		private String proFordSwitch;
		private String proPatchSwitch;
		private String proCrashSwitch;

		private String umeSafeSwitch;

		private String domainSwitch;

		private String articleUrlPrefix;

		public String getChinaTelecomDomain() {
            return chinaTelecomDomain;
        }

        public void setChinaTelecomDomain(String chinaTelecomDomain) {
            this.chinaTelecomDomain = chinaTelecomDomain;
        }

        public String getUmePatchSwitch() {
            return umePatchSwitch;
        }

        public void setUmePatchSwitch(String umePatchSwitch) {
            this.umePatchSwitch = umePatchSwitch;
        }

        public String getUmeCrashSwitch() {
            return umeCrashSwitch;
        }

        public void setUmeCrashSwitch(String umeCrashSwitch) {
            this.umeCrashSwitch = umeCrashSwitch;
        }

        public String getReconnectTimeSettings() {
            return reconnectTimeSettings;
        }

        public void setReconnectTimeSettings(String reconnectTimeSettings) {
            this.reconnectTimeSettings = reconnectTimeSettings;
        }

        public String getMy2017supprise() {
            return my2017supprise;
        }

        public void setMy2017supprise(String my2017supprise) {
            this.my2017supprise = my2017supprise;
        }

        /**
		 * 升级信息的实体类
		 */
		public class Upgrade implements Serializable {
			/**
			 * Three unvalidated strings; because the class is inner to ConfigMap, an Upgrade
			 * cannot be built without a ConfigMap instance.
			 */
			private String upgradeType;		//升级类型
			private String summary;		//升级描述
			private String upgradeMsg;	//升级信息

			public String getUpgradeType() {
				return upgradeType;
			}
			public void setUpgradeType(String upgradeType) {
				this.upgradeType = upgradeType;
			}
			public String getSummary() {
				return summary;
			}
			public void setSummary(String summary) {
				this.summary = summary;
			}
			public String getUpgradeMsg() {
				return upgradeMsg;
			}
			public void setUpgradeMsg(String upgradeMsg) {
				this.upgradeMsg = upgradeMsg;
			}

		}

		public String getLogSwitch() {
			return logSwitch;
		}

		public void setLogSwitch(String logSwitch) {
			this.logSwitch = logSwitch;
		}

		public String getCountlySwitch() {
			return countlySwitch;
		}

		public void setCountlySwitch(String countlySwitch) {
			this.countlySwitch = countlySwitch;
		}

		public String getProSafeSwitch() {
			return proSafeSwitch;
		}

		public void setProSafeSwitch(String proSafeSwitch) {
			this.proSafeSwitch = proSafeSwitch;
		}

		/**
		 * Returns the stored reference, and setUpgrade keeps the passed object itself, so later
		 * changes to that object show through here.
		 */
		public Upgrade getUpgrade() {
			return upgrade;
		}
		public void setUpgrade(Upgrade upgrade) {
			this.upgrade = upgrade;
		}

		public String getH5WhiteList() {
			return h5WhiteList;
		}

		public void setH5WhiteList(String h5WhiteList) {
			this.h5WhiteList = h5WhiteList;
		}

		public String getProFordSwitch() {
			return proFordSwitch;
		}

		public void setProFordSwitch(String proFordSwitch) {
			this.proFordSwitch = proFordSwitch;
		}

		public String getProPatchSwitch() {
			return proPatchSwitch;
		}

		public void setProPatchSwitch(String proPatchSwitch) {
			this.proPatchSwitch = proPatchSwitch;
		}

		public String getDomainSwitch() {
			return domainSwitch;
		}

		public void setDomainSwitch(String domainSwitch) {
			this.domainSwitch = domainSwitch;
		}

		public String getCalenderTypes() {
			return calenderTypes;
		}

		public void setCalenderTypes(String calenderTypes) {
			this.calenderTypes = calenderTypes;
		}

		public String getProCrashSwitch() {
			return proCrashSwitch;
		}

		public void setProCrashSwitch(String proCrashSwitch) {
			this.proCrashSwitch = proCrashSwitch;
		}

		public String getUmeFordSwitch() {
			return umeFordSwitch;
		}

		public void setUmeFordSwitch(String umeFordSwitch) {
			this.umeFordSwitch = umeFordSwitch;
		}
		private String umeFordSwitch;

		public String getChinaMobileDomain() {
			return chinaMobileDomain;
		}
		public void setChinaMobileDomain(String chinaMobileDomain) {
			this.chinaMobileDomain = chinaMobileDomain;
		}
		public String getEidUploadBlackList() {
			return eidUploadBlackList;
		}
		public void setEidUploadBlackList(String eidUploadBlackList) {
			this.eidUploadBlackList = eidUploadBlackList;
		}
		public String getWeexOpenBlackList() {
			return weexOpenBlackList;
		}
		public void setWeexOpenBlackList(String weexOpenBlackList) {
			this.weexOpenBlackList = weexOpenBlackList;
		}
		public String getDNSBackupIP() {
			return DNSBackupIP;
		}

		public String getUmeDNSBlacklist() {
			return umeDNSBlacklist;
		}

		public String getUmeDNS() {
			return UmeDNS;
		}

		public String getArticleUrlPrefix() {
			return articleUrlPrefix;
		}

		public void setArticleUrlPrefix(String articleUrlPrefix) {
			this.articleUrlPrefix = articleUrlPrefix;
		}

		public String getTabStyle() {
			return tabStyle;
		}

		public void setTabStyle(String tabStyle) {
			this.tabStyle = tabStyle;
		}

		public String getTextColor() {
			return textColor;
		}

		public void setTextColor(String textColor) {
			this.textColor = textColor;
		}

		public String getNormalIcon() {
			return normalIcon;
		}

		public void setNormalIcon(String normalIcon) {
			this.normalIcon = normalIcon;
		}

		public String getSelectIcon() {
			return selectIcon;
		}

		public void setSelectIcon(String selectIcon) {
			this.selectIcon = selectIcon;
		}

		public String getIconTitle() {
			return iconTitle;
		}

		public void setIconTitle(String iconTitle) {
			this.iconTitle = iconTitle;
		}

		public String getStartAppWhitelist() {
			return startAppWhitelist;
		}

		public void setStartAppWhitelist(String startAppWhitelist) {
			this.startAppWhitelist = startAppWhitelist;
		}

		public String getRouteMapBlacklist() {
			return routeMapBlacklist;
		}

		public void setRouteMapBlacklist(String routeMapBlacklist) {
			this.routeMapBlacklist = routeMapBlacklist;
		}

		public String getScanParams() {
			return ScanParams;
		}
		/**
		 * Like the other capitalized fields, the setter relies on the parameter name differing in
		 * case from ScanParams.
		 */
		public void setScanParams(String scanParams) {
			ScanParams = scanParams;
		}

		public void setExposureBlacklist(String exposureBlacklist) {
			this.exposureBlacklist = exposureBlacklist;
		}

		public String getExposureBlacklist() {
			return exposureBlacklist;
		}
	}

	/**
	 * 基础数据Map
	 *
	 */
	public class BaseDataMap implements Serializable{

		/**
		 * Primitive booleans read false when never set; the getters below use the get prefix
		 * rather than is.
		 */
		private boolean airportUpdate;	//机场更新
		private boolean carcityUpdate;	//交通城市更新
		private boolean nationUpdate;	//国家更新
        private boolean airpcorpUpdate;//航空公司更新
		private boolean shareUpdate;	//分享更新
		/**
		 * Stays null if never set; serializing this map also serializes each Item in the list, so
		 * those elements must be serializable too.
		 */
		private List<Item> pageRoute;	//页面跳转下发字段
		
		public boolean getAirportUpdate() {
			return airportUpdate;
		}
		public void setAirportUpdate(boolean airportUpdate) {
			this.airportUpdate = airportUpdate;
		}
		public boolean getShareUpdate() {
			return shareUpdate;
		}
		public void setShareUpdate(boolean shareUpdate) {
			this.shareUpdate = shareUpdate;
		}
		public boolean getCarcityUpdate() {
			return carcityUpdate;
		}
		public void setCarcityUpdate(boolean carcityUpdate) {
			this.carcityUpdate = carcityUpdate;
		}
		/**
		 * Returns the stored list itself, not a copy, so a caller that changes it changes this
		 * object.
		 */
		public List<Item> getPageRoute() {
			return pageRoute;
		}
		public void setPageRoute(List<Item> pageRoute) {
			this.pageRoute = pageRoute;
		}
		public boolean getNationUpdate() {
			return nationUpdate;
		}
		public void setNationUpdate(boolean nationUpdate) {
			this.nationUpdate = nationUpdate;
		}
        public boolean getAirpcorpUpdate(){return airpcorpUpdate;}
        public void setAirpcorpUpdate(boolean airpcorpUpdate){this.airpcorpUpdate=airpcorpUpdate;}
	}


}
