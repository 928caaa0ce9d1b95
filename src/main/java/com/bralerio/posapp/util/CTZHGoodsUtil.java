/*
 * Loads goods classes, and the goods of each class, into in-memory caches, preferring the local
 * database and falling back to HTTP; progress goes to one registered callback on the main thread.
 * loadAllData fetches the class list, installs it on the main thread, then starts
 * loadAllGoodSpuData. That walks a snapshot of the classes one at a time: each step runs on its
 * own thread, and the next step starts only when finishTask accepts the current one. A generation
 * counter, bumped by destroy, makes finishTask ignore steps still in flight from before the
 * destroy. searchGoodSpusData scans the flat list of every goods item loaded.
 */
package com.bralerio.posapp.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodClassBean;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CTZHGoodsUtil {
    private static final String LOG_PREFIX = "【CTZHGoodsUtil】";
    private static final int FIRST_CLASS_INDEX = 0;

    private static CTZHGoodsUtil sInstance;

    public static CTZHGoodsUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHGoodsUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHGoodsUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Goods per class id, filled as each class step completes. getGoodSpusData returns null for a
     * class that is not loaded yet or has no goods.
     */
    final Map<Integer, List<GoodSpuBean>> goodSpuDatasMap = new ConcurrentHashMap<>();
    final List<GoodClassBean> goodClassBeans = new ArrayList<>();
    /**
     * Flat list of every loaded goods item across all classes, used by search. It is
     * copy-on-write, so a search can iterate a snapshot while loading threads append.
     */
    final List<GoodSpuBean> needActionGoods = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean isLoading = false;
    /**
     * Position in taskList of the class being loaded; it is advanced only in taskFinish.
     */
    private int currentIndex;
    private List<GoodClassBean> taskList;
    private int actionClassGoodsNum = 0;
    /**
     * Keeps the first-class goods notification to at most one per load run.
     */
    private boolean firstClassNotifySend;
    /**
     * Each step captures this value when it starts, and finishTask compares it again. Because
     * destroy increments it, a step begun before destroy cannot continue the chain afterwards.
     */
    private int loadGeneration;

    private CTZHGoodsUtil() {}

    /**
     * Synchronized with finishTask and destroy. A call made while a run is active is ignored
     * rather than queued, so class changes made mid-run are only picked up by a later call.
     * taskList is a copy, so later edits to goodClassBeans do not affect the running chain.
     */
    final synchronized void loadAllGoodSpuData() {
        if (isLoading) {
            L.e(LOG_PREFIX + "当前商品加载流程未完成，忽略重复刷新请求");
            return;
        }

        isLoading = true;
        currentIndex = 0;
        firstClassNotifySend = false;
        taskList = new ArrayList<>(goodClassBeans);
        actionClassGoodsNum = 0;
        // Cleared for a fresh run, but goodSpuDatasMap is not. Entries for classes missing from
        // the new list stay in the map until destroy.
        needActionGoods.clear();

        startNextTask();
    }

    private void startNextTask() {
        // Reached once every class is processed. With an empty class list it is reached on the
        // first call, so the run ends at once.
        if (currentIndex >= taskList.size()) {
            isLoading = false;
            L.e("CTZHGoodsUtil标记可以拉取商品数据了");
            return;
        }

        GoodClassBean classBean = taskList.get(currentIndex);
        final int localIndex = currentIndex;
        final int classId = classBean.getId();
        final int generation = loadGeneration;
        L.e(LOG_PREFIX + "标记商品分类数据：index=" + localIndex + "    id=" + classId + "  " + classBean.getClass_name());
        // The database query runs off the caller's thread. Each path below ends in finishTask: a
        // query exception, a database hit, an HTTP success with any code, or an HTTP error.
        new Thread(() ->
        {
            List<GoodSpuBean> dbList;
            try {
                dbList = APPDBUtil.getInstance().goodSpuBean_QueryOfAllByGoodClassId(classId);
            } catch (Exception e) {
                L.e(LOG_PREFIX + "分类[" + classId + "]本地数据库查询异常：" + e.getMessage());
                finishTask(generation, localIndex);
                return;
            }

            // A null or empty result counts as a miss, so a class with no stored goods is
            // requested over HTTP.
            boolean isFromDb = dbList != null && !dbList.isEmpty();
            if (isFromDb) {
                goodSpuDatasMap.put(classId, dbList);
                needActionGoods.addAll(dbList);
                L.e("【DB数据库】分类ID=" + classId + " 查询SPU完成，商品数量：" + dbList.size());
            }
            if (!isFromDb) {
                HttpUtil.good_getClassGoods(String.valueOf(classId), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String tips, String[] data) {
                        // A nonzero code, or a body that is empty or fails to parse, leaves the
                        // class uncached; the run still moves on to the next class.
                        if (code == 0) {
                            List<GoodSpuBean> netList = null;
                            try {
                                netList = JSON.parseArray(data[0], GoodSpuBean.class);
                            } catch (JSONException e) {
                                L.e(LOG_PREFIX + "分类[" + classId + "]商品JSON解析失败：" + e.getMessage());
                            }

                            if (netList != null && !netList.isEmpty()) {
                                goodSpuDatasMap.put(classId, netList);
                                needActionGoods.addAll(netList);
                                L.e(LOG_PREFIX + "网络数据填充缓存，分类ID=" + classId + " 商品数：" + netList.size());

                                final List<GoodSpuBean> finalList = netList;

                                // The save runs on a separate thread so the next class starts
                                // without waiting for the write. A write failure is only logged.
                                new Thread(() -> {
                                    try {
                                        APPDBUtil.getInstance().goodSpuBean_SaveToDB(finalList, classId);
                                    } catch (Exception e) {
                                        L.e(LOG_PREFIX + "分类[" + classId + "]商品本地持久化入库异常：" + e.getMessage());
                                    }
                                }).start();
                            }
                        }
                        finishTask(generation, localIndex);
                    }

                    @Override
                    public void onError() {
                        L.e(LOG_PREFIX + "分类[" + classId + "]网络请求失败");
                        finishTask(generation, localIndex);
                    }
                });
                // Returns without finishing the step here, because the HTTP callback calls
                // finishTask instead.
                return;
            }
            finishTask(generation, localIndex);
        }).start();
    }


    /**
     * Runs with the finishTask lock held. Example with three classes: steps 0, 1 and 2 each end
     * here, and step 0 also sends the goods notification. The call after step 2 sees currentIndex
     * 3, clears isLoading and stops.
     */
    final void taskFinish(int localIndex) {
        actionClassGoodsNum++;

        if (localIndex == FIRST_CLASS_INDEX && !firstClassNotifySend) {
            firstClassNotifySend = true;
            handlerGoodSpuNotify();
        }

        currentIndex++;
        startNextTask();
    }

    /**
     * Synchronized, so completions from worker threads and HTTP callbacks advance currentIndex one
     * at a time. If the generation does not match, the completion is dropped and the chain stops
     * there.
     */
    private synchronized void finishTask(int generation, int localIndex) {
        if (generation == loadGeneration) {
            taskFinish(localIndex);
        }
    }


    /**
     * Runs on a new thread; when needClear is true, goodInfoClear runs before the class query.
     * Classes found in the database are installed without being saved again, while classes from
     * HTTP are saved before goods loading starts. A failed query, a failed parse or an empty
     * network list ends without any callback.
     */
    public void loadAllData(boolean needClear) {
        new Thread(() -> {
            if (needClear) {
                APPDBUtil.getInstance().goodInfoClear();
            }

            List<GoodClassBean> dbList;
            try {
                dbList = APPDBUtil.getInstance().goodClassBean_QueryOfAll();
                L.e("本地读取数据：" + ((dbList != null) ? dbList.size() + "条数据" : "无数据"));
            } catch (Exception e) {
                L.e(LOG_PREFIX + "本地分类数据库查询异常：" + e.getMessage());
                return;
            }
            if (dbList != null && !dbList.isEmpty()) {
                final List<GoodClassBean> classList = dbList;
                // The class list is replaced on the main thread, and the goods run is started from
                // there as well.
                mainHandler.post(() -> {
                    goodClassBeans.clear();
                    goodClassBeans.addAll(classList);
                    handlerGoodClassNotify();
                    loadAllGoodSpuData();
                });
                return;
            }

            HttpUtil.goodclass_getGoodsClass(new HttpCallback() {
                @Override
                public void onSuccess(int code, String tips, String[] data) {
                    List<GoodClassBean> netList;
                    try {
                        netList = JSON.parseArray(data[0], GoodClassBean.class);
                    } catch (JSONException e) {
                        L.e(LOG_PREFIX + "分类JSON解析异常：" + e.getMessage());
                        return;
                    }

                    if (netList == null || netList.isEmpty())
                        return;

                    mainHandler.post(() -> {
                        goodClassBeans.clear();
                        goodClassBeans.addAll(netList);
                        handlerGoodClassNotify();

                        // 异步持久化分类，完成后加载子商品
                        new Thread(() -> {
                            try {
                                APPDBUtil.getInstance().goodClassBean_SaveToDB(netList);
                            } catch (Exception e) {
                                L.e(LOG_PREFIX + "分类入库异常：" + e.getMessage());
                            }
                            loadAllGoodSpuData();
                        }).start();
                    });
                }
            });
        }).start();
    }

    /**
     * Does nothing if no callback is set at call time. The empty check runs inside the posted
     * task, so it sees goodClassBeans as it is when the task executes.
     */
    final void handlerGoodClassNotify() {
        if (ctzhGoodsCallBack == null)
            return;
        mainHandler.post(() -> {
            if (!goodClassBeans.isEmpty()) {
                ctzhGoodsCallBack.actionGoodClassSuccess();
            } else {
                ctzhGoodsCallBack.noGoodClassData();
            }
        });
    }

    private void handlerGoodSpuNotify() {
        if (ctzhGoodsCallBack == null)
            return;
        mainHandler.post(() -> ctzhGoodsCallBack.actionGoodSpusSuccess());
    }

    public List<GoodClassBean> getGoodClassData() {
        return goodClassBeans;
    }

    public List<GoodSpuBean> getGoodSpusData(int goodclassId) {
        return goodSpuDatasMap.get(goodclassId);
    }

    /**
     * Matching is a case-sensitive substring test on the goods name. An empty searchStr matches
     * every item with a non-empty name, and a null searchStr makes contains throw. Null items and
     * items with an empty name are skipped.
     */
    public void searchGoodSpusData(final String searchStr) {
        L.e(LOG_PREFIX + "搜索商品：" + searchStr + "   全局商品集合总数：" + needActionGoods.size());
        new Thread(() -> {
            long startTime = System.currentTimeMillis();
            final List<GoodSpuBean> matchList = new ArrayList<>();

            for (GoodSpuBean goodSpuBean : needActionGoods) {
                if (goodSpuBean == null) continue;
                String goodName = goodSpuBean.getGoodName();

                if (isStrEmpty(goodName)) continue;

                if (goodName.contains(searchStr)) {
                    matchList.add(goodSpuBean.copy());
                }
            }

            long cost = System.currentTimeMillis() - startTime;
            L.e(LOG_PREFIX + "SPU模糊查询耗时：" + cost + "ms");
            // The result is delivered only if a callback is set when the scan finishes.
            if (ctzhGoodsCallBack != null)
                mainHandler.post(() -> ctzhGoodsCallBack.searchGoodSpusSuccess(matchList));
        }).start();
    }

    private boolean isStrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    /**
     * Removes every queued main-thread task, including pending notifications and any class
     * installation not yet run, then empties the caches. Clearing isLoading and bumping
     * loadGeneration lets a new load start at once while the remaining steps of the old run are
     * ignored.
     */
    public synchronized void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        ctzhGoodsCallBack = null;
        goodSpuDatasMap.clear();
        goodClassBeans.clear();
        needActionGoods.clear();
        isLoading = false;
        loadGeneration++;
        L.e(LOG_PREFIX + "页面销毁，清理缓存、回调、主线程消息队列");
    }

    public void setCtzhGoodsCallBack(CTZHGoodsCallBack ctzhGoodsCallBack) {
        this.ctzhGoodsCallBack = ctzhGoodsCallBack;
    }

    // 回调
    public interface CTZHGoodsCallBack {
        void noGoodClassData();

        void actionGoodClassSuccess();

        void noGoodSpuData(int goodClassId);

        /**
         * Sent once per load run, after the first class step completes, not after all classes are
         * loaded.
         */
        void actionGoodSpusSuccess();

        /**
         * Called on the main thread with the matches of one search.
         */
        void searchGoodSpusSuccess(List<GoodSpuBean> data);
    }

    private CTZHGoodsCallBack ctzhGoodsCallBack;
}
