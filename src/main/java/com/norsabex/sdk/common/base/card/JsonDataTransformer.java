/*
 * Turns the JSON carried by cards into typed beans of a class the caller chooses. One shared
 * instance, built lazily through the holder class, takes the global fixed thread pool once. Each
 * public method checks that pool, submits a Callable and blocks on get(), so parsing runs on a
 * pool thread while the caller waits. A card's cardResult string is preferred over its jsonData
 * object, which is turned back into JSON text to reach the target class. Any result that is a
 * BaseData is then stamped with ids taken from its card and group.
 */
package com.norsabex.sdk.common.base.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norsabex.sdk.common.base.entity.CardReusltBean;
import com.norsabex.sdk.common.base.entity.cardsbean.BaseData;
import com.norsabex.sdk.common.base.entity.cardsbean.Card;
import com.norsabex.sdk.common.base.entity.cardsbean.Group;
import com.norsabex.sdk.common.base.util.ThreadPoolUtil;
import com.norsabex.sdk.common.base.util.UmeThead;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

/**
 * @Description Card中的jsondata转实体类工具
 */
public class JsonDataTransformer {

    private final static String TAG = "JsonDataTransformer";
    /**
     * Fetched once in the constructor and never replaced; if it later becomes unavailable, every
     * method returns null instead of getting a new pool.
     */
    private ExecutorService pool;

    /**
     * The instance is created when this nested class is first initialized, which happens on the
     * first getInstance call; JVM class initialization ensures it is built once.
     */
    static class Helper {
        private static JsonDataTransformer instance = new JsonDataTransformer();

        private Helper() {}
    }

    public static JsonDataTransformer getInstance() {
        return Helper.instance;
    }

    private JsonDataTransformer() {
        pool = ThreadPoolUtil.getInstance().getGlobalFixedThreadPool();
    }

    //根据Card的json data 转换成实体Bean，
    public <T> T convertToItem(final Group item, final Class<T> tClass) throws Exception {
        // A null class or a missing or empty card list throws, but a null item itself fails with
        // NullPointerException on getCardList().
        if (null == tClass || item.getCardList() == null || item.getCardList().size() == 0) {
            throw new Exception("数据为空");
        }
        // An unavailable pool gives null rather than an exception, so callers must handle both
        // outcomes.
        if (!UmeThead.isAvailable(pool)) {
            UmeLog.getInstance().e(TAG, "thread pool status error");
            return null;
        }
        UmeLog.getInstance().d(TAG, "group style is  " + item.getGroupStyle());
        // get() waits for the pool task; because the task catches its own parse errors, a parse
        // failure reaches the caller as a null result rather than as ExecutionException.
        return pool.submit(new Callable<T>() {
            @Override
            public T call() {
                T t = null;
                // Only the first card of the group is converted; any later cards are ignored.
                String cardResult = item.getCardList().get(0).getCardResult();
                Object jsonData = item.getCardList().get(0).getJsonData();
                try {
                    // The check is for null only, so an empty cardResult string is still parsed
                    // and jsonData is not consulted.
                    if (null != cardResult) {
                        t = Convert.fromJson(cardResult, tClass);
                    } else {
                        UmeLog.getInstance().i(TAG, "json data is null!");
                        if (null != jsonData) {
                            // jsonData is an already-decoded object, so it is serialized back to
                            // JSON text and then parsed as tClass.
                            t = Convert.fromJson(Convert.toJson(jsonData), tClass);
                        }
                    }
                    // instanceof is false for null, so a failed or skipped parse returns null
                    // without stamping.
                    if (t instanceof BaseData) {
                        ((BaseData) t).setServiceId((int) item.getCardList().get(0).getServiceId());
                        ((BaseData) t).setGroupId(item.getGroupId());
                        ((BaseData) t).setPageId(item.getPageId());
                        ((BaseData) t).setDataSource(item.getDataSource());
                    }
                } catch (Exception e) {
                    UmeLog.getInstance().e(TAG, e);
                }
                return t;
            }
        }).get();
    }

    /**
     * Treats the first card's result as a wrapper whose contentCardList holds the entries, and
     * converts each entry to tClass; a failure while parsing the cardResult string is rethrown
     * instead of being swallowed.
     */
    public <T> List<T> CConvertToItem(final Group item, final Class<T> tClass) throws Exception {
        if (null == tClass || item.getCardList() == null || item.getCardList().size() == 0) {
            throw new Exception("数据为空");
        }
        if (!UmeThead.isAvailable(pool)) {
            UmeLog.getInstance().e(TAG, "thread pool status error");
            return null;
        }
        UmeLog.getInstance().debug(TAG, "group style is  " + item.getGroupStyle());
        return pool.submit(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // As in convertToItem, only the first card is read.
                Card mCard = item.getCardList().get(0);
                // A null first card gives null, whereas a card with no usable content gives an
                // empty list.
                if(mCard == null){
                    UmeLog.getInstance().e(TAG,"CConvertToItem card is null");
                    return null;
                }
                String cardResult = mCard.getCardResult();
                List<T> beanList = new ArrayList<>();
                // Unlike the null checks elsewhere, an empty string here counts as missing and
                // sends the card to the jsonData fallback.
                if(!TextUtils.isEmpty(cardResult)){
                    Gson gson = new Gson();
                    try {
                        CardReusltBean mCardReusltBean = gson.fromJson(cardResult, CardReusltBean.class);
                        if (mCardReusltBean!=null){
                            List<Object> mConList = mCardReusltBean.getContentCardList();
                            if (mConList!=null){
                                for (Object content : mConList) {
                                    // Each entry is an untyped object from Gson, so it is
                                    // serialized and parsed again as tClass; entries that parse to
                                    // null are skipped.
                                    T t = gson.fromJson(gson.toJson(content), tClass);
                                    if ( null != t) {
                                        // This branch also copies the wrapper's identify, login
                                        // and personal-page flags onto each item; the jsonData
                                        // branch below sets only the four ids.
                                        if (t instanceof BaseData) {
                                            ((BaseData) t).setServiceId((int) mCard.getServiceId());
                                            ((BaseData) t).setGroupId(item.getGroupId());
                                            ((BaseData) t).setNeedIdentify(mCardReusltBean.isNeedIdentify());
                                            ((BaseData) t).setNeedLogin(mCardReusltBean.isNeedLogin());
                                            ((BaseData) t).setNeedPersonalPage(mCardReusltBean.isNeedPersonalPage());
                                            ((BaseData) t).setPageId(item.getPageId());
                                            ((BaseData) t).setDataSource(item.getDataSource());
                                        }
                                        beanList.add(t);
                                    }
                                }
                            }
                        }
                    } catch (Exception e){
                        // One bad entry aborts the whole list; the exception thrown from call()
                        // reaches the caller as ExecutionException from get().
                        throw new Exception("解析失败", e);
                    }
                }else{
                    // 容错兼容
                    UmeLog.getInstance().i(TAG,"cardResult is null");
                    CardReusltBean cardReusltBean = null;
                    try {
                         // If the wrapper cannot be read from jsonData, the error is only logged
                         // and the method ends with an empty list.
                         cardReusltBean = Convert.fromJson(Convert.toJson(mCard.getJsonData()), CardReusltBean.class);
                    }catch (Exception e){
                        UmeLog.getInstance().e(e);
                    }
                    // A missing wrapper or a missing content list both lead to an empty list.
                    List<Object> cons = cardReusltBean != null ?cardReusltBean.getContentCardList():null;
                    if(cons != null){
                        try {
                        for (Object content : cons){
                            T t = Convert.fromJson(Convert.toJson(content),tClass);
                            if ( null != t) {
                                if (t instanceof BaseData) {
                                    ((BaseData) t).setServiceId((int) mCard.getServiceId());
                                    ((BaseData) t).setGroupId(item.getGroupId());
                                    ((BaseData) t).setPageId(item.getPageId());
                                    ((BaseData) t).setDataSource(item.getDataSource());
                                }
                                beanList.add(t);
                            }
                        }
                        }catch (Exception e){
                            // Once the wrapper is read, any failure while converting an entry
                            // aborts the list, as in the cardResult branch.
                            throw new Exception("解析失败",e);
                        }
                    }
                }
                return beanList;
            }
        }).get();
    }

    //逐个Card转换，数组数据逐项转换，非数组数据整体转换
    public <T> List<T> convertToList(final Group item, final Class<T> tClass) throws InterruptedException, ExecutionException {
        // No check on tClass happens here; inside the task a null class only logs and yields an
        // empty list.
        if (!UmeThead.isAvailable(pool)) {
            UmeLog.getInstance().e(TAG, "thread pool status error");
            return null;
        }
        UmeLog.getInstance().debug(TAG, "group style is  " + item.getGroupStyle());
        return pool.submit(new Callable<List<T>>() {

            @Override
            public List<T> call() {
                List<Card> originBeans = item.getCardList();
                List<T> tempBeans = new ArrayList<>();
                // Unlike the other converters, missing input does not throw; it is logged and an
                // empty list is returned.
                if (tClass == null || originBeans == null || originBeans.size() <= 0) {
                    UmeLog.getInstance().e(TAG, "origin beans is null");
                } else {
                    List array = null;
                    Object jsonDataObj;
                    for (Card bean : originBeans) {
                        if (null == bean) {
                            continue;
                        }
                        String cardResult = bean.getCardResult();
                        // Reset for each card so that jsonData from an earlier card cannot reach
                        // this card's single-object path.
                        jsonDataObj = null;
                        try {
                            //先判断是否可以转换为array
                            if (null != cardResult) {
                                // Tries the card result as a JSON array first; if that throws, the
                                // catch sets array to null and the card is handled as one object.
                                array = Convert.fromJson(cardResult, List.class);
                            } else {
                                jsonDataObj = bean.getJsonData();
                                // A jsonData value that is a Collection but not a List throws
                                // ClassCastException on the cast, which the catch turns into the
                                // single-object path.
                                if (null != jsonDataObj && jsonDataObj instanceof Collection) {
                                    array = (List) jsonDataObj;
                                } else {
                                    array = null;
                                }
                            }
                        } catch (Exception e) {
                            UmeLog.getInstance().e(TAG, new Exception("解析失败", e));
                            array = null;
                        }
                        // Example: a cardResult of two objects in an array adds two beans, while a
                        // single object goes to the else branch and adds one.
                        if (null != array) {  //数组
                            for (Object beanItem : array) {
                                // Element conversion is outside the try, so a runtime exception
                                // here ends the whole call and reaches the caller as
                                // ExecutionException.
                                T t = Convert.fromJson(Convert.toJson(beanItem), tClass);
                                if (null != t) {
                                    if (t instanceof BaseData) {
                                        ((BaseData) t).setServiceId((int) bean.getServiceId());
                                        ((BaseData) t).setGroupId(item.getGroupId());
                                        ((BaseData) t).setPageId(item.getPageId());
                                        ((BaseData) t).setDataSource(item.getDataSource());
                                    }
                                    tempBeans.add(t);
                                }
                            }
                        } else {   //非数组
                            T t = null;
                            // A non-null cardResult is used here even when parsing it as an array
                            // failed, so jsonData is ignored for that card.
                            if (null != cardResult) {
                                t = Convert.fromJson(cardResult, tClass);
                            } else {
                                t = Convert.fromJson(Convert.toJson(jsonDataObj), tClass);
                            }
                            if (null != t) {
                                if (t instanceof BaseData) {
                                    ((BaseData) t).setServiceId((int) bean.getServiceId());
                                    ((BaseData) t).setGroupId(item.getGroupId());
                                    ((BaseData) t).setPageId(item.getPageId());
                                    ((BaseData) t).setDataSource(item.getDataSource());
                                }
                                tempBeans.add(t);
                            }
                        }
                    }
                }
                // Beans from all cards are concatenated in card order; cards and elements that
                // convert to null leave no entry.
                return tempBeans;
            }
        }).get();
    }

    //针对子Item的转换
    public <T> T convertToSubItem(final Card cardListBean, final Class<T> tClass) throws Exception {
        // Only the class is checked up front; a null card fails inside the task and surfaces as
        // ExecutionException from get().
        if (tClass == null) {
            throw new Exception("convertToSubItem tclass is null");
        }
        // Unlike the other converters, an unavailable pool returns null without logging.
        if (!UmeThead.isAvailable(pool)) {
            return null;
        }
        // The log text is fixed and does not reflect the card's actual group style.
        UmeLog.getInstance().d(TAG, "convert to sub item ，group style is 2001");
        return pool.submit(new Callable<T>() {
            @Override
            public T call() {
                T t = null;
                String cardResult = cardListBean.getCardResult();
                Object jsonData = cardListBean.getJsonData();
                try {
                    // The cardResult string takes priority; jsonData is tried only when it is
                    // null, and if both are null the result is null.
                    if (null != cardResult) {
                        t = Convert.fromJson(cardResult, tClass);
                    } else if (null != jsonData) {
                        t = Convert.fromJson(Convert.toJson(jsonData), tClass);
                    }
                } catch (Exception e) {
                    UmeLog.getInstance().e(TAG, e);
                }
                // Only the service and group ids are stamped, both read from the card itself; page
                // id and data source are left as parsed.
                if (t instanceof BaseData) {
                    ((BaseData) t).setServiceId((int) cardListBean.getServiceId());
                    ((BaseData) t).setGroupId(cardListBean.getGroupId());
                }
                return t;
            }
        }).get();
    }
}
