/*
 * Keeps a product catalogue in a local SQLite database through ORMLite, in four levels:
 * categories, SPUs, SKUs under each SPU, and spec bindings under each SKU, with children linked to
 * parents by localId values (spuLocalId, skuLocalId). A lazily created singleton holds one open
 * helper and four DAOs, and init must run once with a Context before any other call, or the other
 * methods log and return null, an empty list or nothing. Saves replace data wholesale inside a
 * transaction, and they write parents before children so each parent's localId can be copied onto
 * its children. Tree queries load the SPUs first, then fetch all their SKUs and all those SKUs'
 * specs with one IN query per level, group them by parent id in maps and attach them to the beans.
 * Each public method catches SQL errors and logs them instead of throwing.
 */
package com.bralerio.posapp.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodClassBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.GoodSkuSpecBindBean;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * DB数据库工具类
 **/
public class APPDBUtil {
    /**
     * The one shared instance, created on the first getInstance call, so every caller works with
     * the same helper and DAOs.
     */
    private static APPDBUtil sInstance;
    /**
     * Set only by init, and a non-null value marks init as done, so later init calls return early.
     */
    private DatabaseHelper databaseHelper;
    // 商品分类DAO操作实例对象
    private Dao<GoodClassBean, Integer> daoGoodClassBean = null;
    // 商品Spu DAO操作实例对象
    private Dao<GoodSpuBean, Integer> daoGoodSpuBean = null;
    /**
     * DAO for SKU rows, each of which points to its SPU through spuLocalId.
     */
    private Dao<GoodSkuBean, Integer> daoGoodSkuBean = null;
    /**
     * DAO for spec-binding rows, each linked to one SKU through skuLocalId.
     */
    private Dao<GoodSkuSpecBindBean, Integer> daoSpecBindBean = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static APPDBUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPDBUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPDBUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private so instances come only from getInstance; no database work happens here, and
     * everything waits for init.
     */
    private APPDBUtil() {}

    /**
     * Must run before any read or write. The application context is taken, so the helper does not
     * keep a reference to the caller's Activity. A second call is ignored, so the first context
     * wins.
     */
    public void init(Context context) {
        if (databaseHelper != null) {
            L.e("【DB数据库】已经初始化，无需重复执行init初始化方法！");
            return;
        }
        L.e("【DB数据库】开始执行数据库初始化流程");
        databaseHelper = new DatabaseHelper(context.getApplicationContext());
        // 初始化DAO对象
        try {
            // The DAOs are fetched one by one, so if one getDao call throws, the earlier ones stay
            // set and the rest stay null, and methods that need a null DAO log and bail out.
            daoGoodClassBean = databaseHelper.getDao(GoodClassBean.class);
            daoGoodSpuBean = databaseHelper.getDao(GoodSpuBean.class);
            daoGoodSkuBean = databaseHelper.getDao(GoodSkuBean.class);
            daoSpecBindBean = databaseHelper.getDao(GoodSkuSpecBindBean.class);
            L.e("【DB数据库】四张数据表DAO对象全部初始化完成");
        } catch (SQLException e) {
            L.e("【DB数据库】获取数据表DAO操作实例异常，异常信息：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The table is cleared and refilled in one transaction. If a create fails, the whole sync is
     * rolled back and the previous rows stay in place.
     */
    public void goodClassBean_SaveToDB(List<GoodClassBean> goodClassBean) {
        // Without init nothing is written, and the caller can't tell, because the method returns
        // nothing. The transaction runs on the category DAO's connection source.
        if (daoGoodClassBean == null) {
            L.e("【DB数据库】商品分类DAO实例为空，请先执行init初始化数据库");
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            TransactionManager.callInTransaction(daoGoodClassBean.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // An unfiltered delete builder removes every category row, so the list passed
                    // in becomes the complete set, and an empty list leaves the table empty.
                    DeleteBuilder<GoodClassBean, Integer> deleteBuilder = daoGoodClassBean.deleteBuilder();
                    deleteBuilder.delete();
                    L.e("【DB数据库】已清空本地全部商品分类记录");
                    for (GoodClassBean bean : goodClassBean) {
                        daoGoodClassBean.create(bean);
                    }
                    return null;
                }
            });
            // Reached only after the transaction has committed, so this log means the new rows are
            // in place.
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】商品分类入库成功，本次条数：" + goodClassBean.size() + "，分类同步总耗时：" + (endTime - startTime) + "ms");
        } catch (SQLException e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】商品分类入库异常：" + e.getMessage() + "，失败前耗时：" + (endTime - startTime) + "ms");
        }
    }

    /**
     * Returns the first category where columnName equals columnValue, or null when nothing
     * matches, on SQL error or before init. Any column can be used, but columnName goes straight
     * into the where clause, so it must be a real column of the category table.
     */
    public GoodClassBean goodClassBean_QueryById(String columnName, String columnValue) {
        if (daoGoodClassBean == null) {
            L.e("【DB数据库】商品分类DAO实例为空，请先初始化数据库");
            return null;
        }
        long startTime = System.currentTimeMillis();
        try {
            List<GoodClassBean> mGoodClassBeans = daoGoodClassBean.queryBuilder().where().eq(columnName, columnValue).query();
            long endTime = System.currentTimeMillis();
            // Serialises every matched row to JSON for the log, so the cost grows with the number
            // of matches.
            L.e("【DB数据库】分类条件查询，匹配结果数量：" + mGoodClassBeans.size() + " 数据详情：" + new Gson().toJson(mGoodClassBeans) + "，查询耗时：" + (endTime - startTime) + "ms");
            if (mGoodClassBeans != null && mGoodClassBeans.size() > 0) {
                // Only the first match is returned, and since no ordering is set, with several
                // matches it is whichever row the query yields first.
                return mGoodClassBeans.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】商品分类条件查询异常：" + e.getMessage() + "，异常耗时：" + (endTime - startTime) + "ms");
        }
        return null;
    }

    // 清空全部商品相关数据
    public void goodInfoClear() {
        //先清理SKU规格绑定数据
        try {
            // Deletes children before parents: spec bindings, then SKUs, then SPUs, then
            // categories. These deletes run outside a transaction, so a failure partway leaves the
            // earlier tables emptied and the later ones intact.
            daoSpecBindBean.deleteBuilder().delete();
            //再清除SKU、SPU商品数据
            daoGoodSkuBean.deleteBuilder().delete();
            daoGoodSpuBean.deleteBuilder().delete();
            //清除商品分类相关信息
            daoGoodClassBean.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns every category row, or a new empty list before init or on SQL error, so callers can
     * iterate the result without a null check.
     */
    public List<GoodClassBean> goodClassBean_QueryOfAll() {
        if (daoGoodClassBean == null) {
            L.e("【DB数据库】商品分类DAO实例为空，请先初始化数据库");
            return new ArrayList<>();
        }
        long startTime = System.currentTimeMillis();
        try {
            QueryBuilder<GoodClassBean, Integer> queryBuilder = daoGoodClassBean.queryBuilder();
            List<GoodClassBean> results = queryBuilder.query();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】查询全部分类完成，总条数：" + results.size() + "，查询耗时：" + (endTime - startTime) + "ms");
            return results;
        } catch (SQLException e) {
            L.e("【DB数据库】查询全部分类异常：" + e.getMessage());
            e.printStackTrace();
            L.e("【DB数据库】全部分类查询异常耗时：" + (System.currentTimeMillis() - startTime) + "ms");
            return new ArrayList<>();
        }
    }

    /**
     * 按分类同步SPU（含SKU、规格）入库，先清理该分类下的旧数据
     */
    public void goodSpuBean_SaveToDB(List<GoodSpuBean> goodSpuBeans, final int targetGoodClassId) {
        // Replaces the goods of one category only: rows of targetGoodClassId are deleted and the
        // given SPU tree is inserted in one transaction, and other categories are untouched. A
        // null or empty list returns before the transaction starts, so that category's old rows
        // stay in place rather than being cleared.
        if (daoGoodSpuBean == null || daoGoodSkuBean == null || daoSpecBindBean == null) {
            L.e("【DB数据库】SPU/SKU/规格DAO未初始化，无法执行分层存储");
            return;
        }
        if (goodSpuBeans == null || goodSpuBeans.isEmpty()) {
            L.e("【DB数据库】分类ID=" + targetGoodClassId + " 待入库SPU数据为空，直接跳过存储");
            return;
        }
        long startTime = System.currentTimeMillis();
        L.e("【DB数据库】开始同步分类ID=" + targetGoodClassId + " 商品，待入库SPU总数：" + goodSpuBeans.size());
        try {
            TransactionManager.callInTransaction(daoGoodSpuBean.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    long deleteStartTime = System.currentTimeMillis();
                    // 1. 查询当前分类全部SPU 列表
                    List<GoodSpuBean> oldSpuList = daoGoodSpuBean.queryBuilder().where().eq("goodClassId", targetGoodClassId).query();
                    // 提取SpuLocalId集合
                    List<Integer> oldSpuLocalIds = new ArrayList<>();
                    // The old SPU localIds are the only way to reach their SKUs, and the SKU
                    // localIds are the only way to reach the specs, so the deletes must walk down
                    // the tree before removing the parents.
                    for (GoodSpuBean oldSpu : oldSpuList) {
                        oldSpuLocalIds.add(oldSpu.getLocalId());
                    }
                    // 2. 批量删除 SKU 规格从表
                    if (!oldSpuLocalIds.isEmpty()) {
                        // Runs only when the category had SPUs, and the spec delete below runs
                        // only when those SPUs had SKUs, so no IN clause is ever built from an
                        // empty id list.
                        List<GoodSkuBean> oldSkuList = daoGoodSkuBean.queryBuilder().where().in("spuLocalId", oldSpuLocalIds).query();
                        List<Integer> oldSkuLocalIds = new ArrayList<>();
                        for (GoodSkuBean oldSku : oldSkuList) {
                            oldSkuLocalIds.add(oldSku.getLocalId());
                        }

                        if (!oldSkuLocalIds.isEmpty()) {
                            // 删除规格表
                            DeleteBuilder<GoodSkuSpecBindBean, Integer> specDeleteBuilder = daoSpecBindBean.deleteBuilder();
                            specDeleteBuilder.where().in("skuLocalId", oldSkuLocalIds);
                            // Spec rows are removed before their SKUs, while the SKU ids that
                            // identify them have still been read.
                            specDeleteBuilder.delete();
                        }
                        // 3. 删除SKU表
                        DeleteBuilder<GoodSkuBean, Integer> skuDeleteBuilder = daoGoodSkuBean.deleteBuilder();
                        skuDeleteBuilder.where().in("spuLocalId", oldSpuLocalIds);
                        skuDeleteBuilder.delete();
                    }
                    // 4. 删除SPU主表
                    DeleteBuilder<GoodSpuBean, Integer> spuDeleteBuilder = daoGoodSpuBean.deleteBuilder();
                    // Runs even when the category had no SPUs, and then simply deletes zero rows.
                    spuDeleteBuilder.where().eq("goodClassId", targetGoodClassId);
                    spuDeleteBuilder.delete();
                    long deleteEndTime = System.currentTimeMillis();
                    L.e("【DB数据库】分类ID=" + targetGoodClassId + " 清理旧三级数据耗时：" + (deleteEndTime - deleteStartTime) + "ms");

                    long insertStartTime = System.currentTimeMillis();
                    // 5. 逐条插入最新数据，插入后回填localId
                    for (GoodSpuBean localSPU : goodSpuBeans) {
                        // 存储主SPU
                        daoGoodSpuBean.create(localSPU);
                        // 处理下级SKU 列表
                        int currentSpuLocalId = localSPU.getLocalId();
                        // The SPU's localId is read after create and copied onto each child, which
                        // is why each parent is inserted before its children. Example: if the SPU
                        // gets localId 7 and its SKU gets 15, the SKU is saved with spuLocalId 7
                        // and each of its specs with skuLocalId 15.
                        List<GoodSkuBean> skuChildList = localSPU.getSkuList();
                        // A null or empty SKU list just stores the SPU on its own, and likewise a
                        // SKU without specs.
                        if (skuChildList != null && !skuChildList.isEmpty()) {
                            // 循环SKU 入库
                            for (GoodSkuBean localSku : skuChildList) {
                                // 绑定SKU 对应SPU 本地localId 关联外键
                                localSku.setSpuLocalId(currentSpuLocalId);
                                // 存储SKU 从表数据
                                daoGoodSkuBean.create(localSku);
                                // 处理下级规格绑定列表
                                int currentSkuLocalID = localSku.getLocalId();
                                List<GoodSkuSpecBindBean> skuSpecChildList = localSku.getBindSpecList();
                                if (skuSpecChildList != null && !skuSpecChildList.isEmpty()) {
                                    // 循环绑定规格入库
                                    for (GoodSkuSpecBindBean localSpec : skuSpecChildList) {
                                        // 绑定规格 对应SkuLocalId主键 关联
                                        localSpec.setSkuLocalId(currentSkuLocalID);
                                        // Each spec is inserted as a new row for this SKU, so any
                                        // localId it carried before is not used as the link.
                                        daoSpecBindBean.create(localSpec);
                                    }
                                }
                            }
                        }
                    }
                    long insertEndTime = System.currentTimeMillis();
                    L.e("【DB数据库】分类ID=" + targetGoodClassId + " SPU+SKU+规格全部单条插入总耗时：" + (insertEndTime - insertStartTime) + "ms");
                    return null;
                }
            });
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】分类ID=" + targetGoodClassId + " 入库成功，SPU总数：" + goodSpuBeans.size() + "，同步全流程总耗时：" + (endTime - startTime) + "ms");
        } catch (Exception e) {
            // Any exception inside the callable rolls back both the deletes and the inserts, so
            // the category keeps its old goods. The passed-in beans keep whatever spuLocalId and
            // skuLocalId values were set before the failure.
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】分类ID=" + targetGoodClassId + " 分层存储失败，异常：" + e.getMessage() + "，失败耗时：" + (endTime - startTime) + "ms");
        }
    }

    /**
     * 单条件精确查询SPU数据
     * @param columnName 查询字段名
     * @param columnValue 匹配条件值
     * @return 匹配结果第一条GoodSpuBean，查询失败返回null
     */
    public GoodSpuBean goodSpuBean_QueryByColumnEq(String columnName, String columnValue) {
        // columnName is not checked against a list here, unlike the LIKE search below. This method
        // loads neither the SKUs nor the specs of the SPU it returns.
        if (daoGoodSpuBean == null) {
            L.e("【DB数据库】SPU DAO实例为空，请初始化数据库");
            return null;
        }
        long startTime = System.currentTimeMillis();
        try {
            // 构建精确等值查询条件
            List<GoodSpuBean> mGoodSpuBeans = daoGoodSpuBean.queryBuilder().where().eq(columnName, columnValue).query();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】SPU条件查询，匹配数量：" + mGoodSpuBeans.size() + " 数据：" + new Gson().toJson(mGoodSpuBeans) + "，查询耗时：" + (endTime - startTime) + "ms");
            // Only the first matching SPU is returned, with null when nothing matched.
            return (mGoodSpuBeans != null && mGoodSpuBeans.size() > 0) ? mGoodSpuBeans.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】SPU条件查询异常：" + e.getMessage() + "，异常耗时：" + (endTime - startTime) + "ms");
            return null;
        }
    }

    /**
     * SPU模糊查询 + 完整SKU+规格绑定 层级关联数据加载
     * @param columnName 查询字段名
     * @param matchValue 模糊匹配内容
     * @return 多个完整SPU对象列表
     */
    public List<GoodSpuBean> goodSpuBean_QueryByColumnLike(String columnName, String matchValue) {
        // Every failure path returns null, not an empty list: before init, on blank input, on an
        // unknown column, on no match and on SQL error. Callers must check for null, unlike with
        // goodSpuBean_QueryOfAllByGoodClassId.
        if (daoGoodSpuBean == null || daoGoodSkuBean == null || daoSpecBindBean == null) {
            L.e("【DB数据库】SPU/SKU/规格DAO实例未初始化，无法执行模糊关联查询");
            return null;
        }
        // 空值校验防非法查询
        if (isStrEmpty(columnName) || isStrEmpty(matchValue)) {
            L.e("【DB数据库】SPU模糊查询参数非法：字段名或匹配内容为空");
            return null;
        }
        // 字段白名单校验
        String[] legalColumns = {"goodArtid", "goodName", "goodTips", "goodContent"};
        boolean columnValid = false;
        for (String legalCol : legalColumns) {
            if (legalCol.equals(columnName)) {
                columnValid = true;
                break;
            }
        }
        if (!columnValid) {
            L.e("【DB数据库】SPU模糊查询非法字段：" + columnName + "，不在允许查询字段白名单内");
            return null;
        }
        long startTime = System.currentTimeMillis();
        try {
            // 1. 构建模糊匹配条件
            String fuzzyPattern = "%" + matchValue + "%";
            long spuQueryStart = System.currentTimeMillis();
            // For example, matchValue "tea" becomes the pattern "%tea%" and matches any row whose
            // column contains "tea" anywhere.
            List<GoodSpuBean> spuList = daoGoodSpuBean.queryBuilder().where().like(columnName, fuzzyPattern).query();
            long spuQueryEnd = System.currentTimeMillis();
            L.e("【DB数据库】SPU模糊匹配查表耗时：" + (spuQueryEnd - spuQueryStart) + "ms，匹配SPU条数：" + spuList.size());
            // 空结果直接返回，无需查询SKU/规格
            if (spuList == null || spuList.isEmpty()) {
                L.e("【DB数据库】SPU模糊包含查询无匹配数据，总耗时：" + (System.currentTimeMillis() - startTime) + "ms");
                return null;
            }
            long batchSkuStart = System.currentTimeMillis();
            // 2. 批量提取全部SPU本地主键localIds
            List<Integer> spuLocalIds = new ArrayList<>();
            // The ids are gathered in SPU order, and the one IN query that follows loads the SKUs
            // for every matched SPU at once, however many there are.
            for (GoodSpuBean spu : spuList) {
                spuLocalIds.add(spu.getLocalId());
            }
            // 3. 批量查询下级SKU列表（一次IN查询）
            List<GoodSkuBean> totalSkuList = batchQuerySkuBySpuIds(spuLocalIds);
            // 4. SKU 按spuLocalId分组，Map缓存查询结果
            Map<Integer, List<GoodSkuBean>> skuCacheMap = new HashMap<>();
            List<Integer> allSkuLocalIds = new ArrayList<>();
            // Groups the SKUs by spuLocalId so each SPU finds its own list with a single map
            // lookup, and gathers all SKU ids in the same pass for the spec query. Example: SKUs
            // 15 and 16 with spuLocalId 7 end up as 7 -> [15, 16].
            for (GoodSkuBean sku : totalSkuList) {
                int spuLid = sku.getSpuLocalId();
                if (!skuCacheMap.containsKey(spuLid)) {
                    skuCacheMap.put(spuLid, new ArrayList<GoodSkuBean>());
                }
                skuCacheMap.get(spuLid).add(sku);
                allSkuLocalIds.add(sku.getLocalId());
            }
            //5. 批量查询所有SKU绑定规格
            List<GoodSkuSpecBindBean> totalSpecList = batchQuerySpecBySkuIds(allSkuLocalIds);
            // 6. 规格按skuLocalId分组
            Map<Integer, List<GoodSkuSpecBindBean>> specCacheMap = new HashMap<>();
            // Groups the specs by skuLocalId in the same way, so each SKU later picks up its
            // bindings from the map.
            for (GoodSkuSpecBindBean spec : totalSpecList) {
                int skuLid = spec.getSkuLocalId();
                if (!specCacheMap.containsKey(skuLid)) {
                    specCacheMap.put(skuLid, new ArrayList<GoodSkuSpecBindBean>());
                }
                specCacheMap.get(skuLid).add(spec);
            }
            // 7. 逐个拼装SPU-SKU-规格完整层级
            for (GoodSpuBean spuItem : spuList) {
                // An SPU with no SKUs gets a fresh empty list rather than null, and so does a SKU
                // with no specs, so callers can iterate the attached lists directly.
                List<GoodSkuBean> matchSkuList;
                int curSpuId = spuItem.getLocalId();
                if (skuCacheMap.containsKey(curSpuId)) {
                    matchSkuList = skuCacheMap.get(curSpuId);
                } else {
                    matchSkuList = new ArrayList<>();
                }
                // 拼接每一个SKU对应的规格列表
                for (GoodSkuBean skItem : matchSkuList) {
                    int curSkuId = skItem.getLocalId();
                    List<GoodSkuSpecBindBean> matchSpecList;
                    if (specCacheMap.containsKey(curSkuId)) {
                        matchSpecList = specCacheMap.get(curSkuId);
                    } else {
                        matchSpecList = new ArrayList<>();
                    }
                    skItem.setBindSpecList(matchSpecList);
                }
                // SPU 绑定SKU列表
                spuItem.setSkuList(matchSkuList);
            }
            L.e("【DB数据库】SPU模糊查询 批量拼装SKU+规格耗时：" + (System.currentTimeMillis() - batchSkuStart) + "ms");
            long endTime = System.currentTimeMillis();
            // Logs the whole assembled tree as JSON, so the log size grows with the number of
            // matched goods.
            L.e("【DB数据库】SPU模糊包含查询完成，匹配SPU数量：" + spuList.size() + " 总SKU条数：" + totalSkuList.size() + " 完整SPU(含SKU/规格)数据：" + new Gson().toJson(spuList) + "，查询总耗时：" + (endTime - startTime) + "ms");
            return spuList;
        } catch (SQLException e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】SPU模糊包含查询（关联SKU规格）异常：" + e.getMessage() + "，异常耗时：" + (endTime - startTime) + "ms");
            return null;
        }
    }

    /**
     * 根据分类ID查询完整商品数据（SPU、SKU、规格）
     */
    public List<GoodSpuBean> goodSpuBean_QueryOfAllByGoodClassId(final int goodClassId) {
        // Uses the same batched loading as the LIKE search, but filtered by category, and returns
        // an empty list instead of null in every failure case. It runs at most three queries (SPU,
        // SKU, spec) however many SPUs match, and fewer when a level turns out empty.
        long startTime = System.currentTimeMillis();
        if (daoGoodSpuBean == null || daoGoodSkuBean == null || daoSpecBindBean == null) {
            L.e("【DB数据库】商品相关DAO未初始化，无法按分类查询完整商品数据");
            return new ArrayList<>();
        }
        try {
            // 1. 查询【当前分类】下全部SPU 出列表
            long spuQueryStart = System.currentTimeMillis();
            List<GoodSpuBean> spuList = daoGoodSpuBean.queryBuilder().where().eq("goodClassId", goodClassId).query();
            long spuQueryEnd = System.currentTimeMillis();
            L.e("【DB数据库】分类ID=" + goodClassId + " 查询SPU主表耗时：" + (spuQueryEnd - spuQueryStart) + "ms");
            // Returns early when the category has no SPUs, so the SKU and spec queries are
            // skipped.
            if (spuList.isEmpty()) {
                L.e("【DB数据库】分类ID=" + goodClassId + " 未查询到任何SPU商品，整体查询耗时：" + (System.currentTimeMillis() - startTime) + "ms");
                return new ArrayList<>();
            }
            long batchSkuStart = System.currentTimeMillis();
            // 2. 只批量查询本分类所有SPU的下级SKU列表
            List<Integer> spuLocalIds = new ArrayList<>();
            for (GoodSpuBean spu : spuList) {
                spuLocalIds.add(spu.getLocalId());
            }
            List<GoodSkuBean> totalSkuList = batchQuerySkuBySpuIds(spuLocalIds);
            // 3. SKU 按spuLocalId分组，Map缓存
            Map<Integer, List<GoodSkuBean>> skuMap = new HashMap<>();
            List<Integer> allSkuLocalIds = new ArrayList<>();
            for (GoodSkuBean sku : totalSkuList) {
                int spuLid = sku.getSpuLocalId();
                if (!skuMap.containsKey(spuLid)) {
                    skuMap.put(spuLid, new ArrayList<GoodSkuBean>());
                }
                skuMap.get(spuLid).add(sku);
                allSkuLocalIds.add(sku.getLocalId());
            }
            // 4. 批量查询所有SKU下的绑定规格Spec（IN查询）
            List<GoodSkuSpecBindBean> totalSpecList = batchQuerySpecBySkuIds(allSkuLocalIds);
            // 5. 规格按skuLocalId分组Map
            Map<Integer, List<GoodSkuSpecBindBean>> specMap = new HashMap<>();
            for (GoodSkuSpecBindBean spec : totalSpecList) {
                int skuLid = spec.getSkuLocalId();
                if (!specMap.containsKey(skuLid)) {
                    specMap.put(skuLid, new ArrayList<GoodSkuSpecBindBean>());
                }
                specMap.get(skuLid).add(spec);
            }
            // 6. 组装完整三级结构：SPU -> 自己的SKU -> 自己的规格
            for (GoodSpuBean spu : spuList) {
                // A map miss means this SPU has no stored SKUs, and an empty list is attached so
                // the field is never left unset by this method.
                List<GoodSkuBean> skuChildList = skuMap.get(spu.getLocalId());
                if (skuChildList == null) {
                    skuChildList = new ArrayList<>();
                }
                for (GoodSkuBean sku : skuChildList) {
                    List<GoodSkuSpecBindBean> specChildList = specMap.get(sku.getLocalId());
                    if (specChildList == null) {
                        specChildList = new ArrayList<>();
                    }
                    sku.setBindSpecList(specChildList);
                }
                spu.setSkuList(skuChildList);
            }
            L.e("【DB数据库】分类ID=" + goodClassId + " 批量拼装SKU、规格总耗时：" + (System.currentTimeMillis() - batchSkuStart) + "ms");
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】按分类ID=" + goodClassId + " 查询完整商品成功，商品数量：" + spuList.size() + "，全流程总耗时：" + (endTime - startTime) + "ms");
            return spuList;
        } catch (SQLException e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】按分类ID=" + goodClassId + " 查询完整SPU层级数据异常：" + e.getMessage() + "，异常前总耗时：" + (endTime - startTime) + "ms");
            return new ArrayList<>();
        }
    }

    // ========== 批量IN查询工具方法 ==========
    //批量查询 按多个SPU本地ID，查询下级所有SKU列表
    private List<GoodSkuBean> batchQuerySkuBySpuIds(List<Integer> spuLocalIdList) throws SQLException {
        // An empty id list returns a new empty list without running a query. The callers rely on
        // this when a level has no rows, which also skips building an empty IN clause.
        if (spuLocalIdList.isEmpty()) {
            return new ArrayList<>();
        }
        return daoGoodSkuBean.queryBuilder().where().in("spuLocalId", spuLocalIdList).query();
    }

    //批量查询 按多个SKU本地ID，查询下级所有规格Spec列表
    private List<GoodSkuSpecBindBean> batchQuerySpecBySkuIds(List<Integer> skuLocalIdList) throws SQLException {
        // Same rule as above for specs: no SKU ids means no query and an empty result.
        if (skuLocalIdList.isEmpty()) {
            return new ArrayList<>();
        }
        return daoSpecBindBean.queryBuilder().where().in("skuLocalId", skuLocalIdList).query();
    }

    //按字段条件查询sku详细信息（含规格）
    public GoodSkuBean goodSkuBeanQueryById(String columnName, String columnValue) {
        // Returns the first SKU where columnName equals columnValue, with its spec bindings
        // attached, or null before init, when nothing matches or on SQL error. columnName goes
        // into the where clause unchecked.
        if (daoGoodSkuBean == null) {
            L.e("【DB数据库】SKU DAO实例为空，请初始化数据库");
            return null;
        }
        if (daoSpecBindBean == null) {
            L.e("【DB数据库】规格Spec DAO实例为空，请初始化数据库");
            return null;
        }
        long startTime = System.currentTimeMillis();
        try {
            // 自定义条件查询SKU
            List<GoodSkuBean> mGoodSkuBeans = daoGoodSkuBean.queryBuilder().where().eq(columnName, columnValue).query();
            if (mGoodSkuBeans == null || mGoodSkuBeans.isEmpty()) {
                L.e("【DB数据库】SKU条件查询，匹配数量：0，无对应SKU数据，查询总耗时：" + (System.currentTimeMillis() - startTime) + "ms");
                return null;
            }
            // Only the first match gets its specs loaded, by a second query on skuLocalId. Other
            // matching SKUs are counted in the log but never returned.
            GoodSkuBean goodSkuBean = mGoodSkuBeans.get(0);
            int currentSkuLocalId = goodSkuBean.getLocalId();

            //按SKU本地主键查询下级规格Spec列表
            List<GoodSkuSpecBindBean> skuSpecList = daoSpecBindBean.queryBuilder().where().eq("skuLocalId", currentSkuLocalId).query();
            // 赋值绑定到Sku实体，完整层级同spu
            goodSkuBean.setBindSpecList(skuSpecList);
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】SKU条件查询，匹配数量：" + mGoodSkuBeans.size() + " 完整SKU(含规格)数据：" + new Gson().toJson(goodSkuBean) + "，查询总耗时：" + (endTime - startTime) + "ms");
            return goodSkuBean;
        } catch (SQLException e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            L.e("【DB数据库】SKU条件查询(含规格)异常：" + e.getMessage() + "，异常耗时：" + (endTime - startTime) + "ms");
            return null;
        }
    }


    //数据库底层表结构维护
    class DatabaseHelper extends OrmLiteSqliteOpenHelper {
        // 核心注意：新增数据表后，数据库版本必须+1，适配自动版本触发重建表机制
        private static final String DATABASE_NAME = "com_ctzh_kk_android_pos_db_10.db";
        /**
         * Raising this value makes the helper call onUpgrade on existing installs, which drops and
         * recreates all four tables, so every stored row is lost and must be synced again.
         */
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            // The null argument leaves cursor creation to the platform default.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            L.e("【DB数据库】数据库助手构造方法");
        }

        // 首次创建数据库，一次性初始化全部4张表
        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            // Called by the open helper only when the database file is first created. A failure is
            // logged and swallowed, so tables created before the failing one remain.
            try {
                TableUtils.createTable(connectionSource, GoodClassBean.class);
                TableUtils.createTable(connectionSource, GoodSpuBean.class);
                TableUtils.createTable(connectionSource, GoodSkuBean.class);
                TableUtils.createTable(connectionSource, GoodSkuSpecBindBean.class);

                L.e("【DB数据库】四张数据表 GoodClassBean / GoodSpuBean / GoodSkuBean / GoodSkuSpecBindBean 全部建表成功");
            } catch (SQLException e) {
                e.printStackTrace();
                L.e("【DB数据库】首次安装建表失败，异常信息：" + e.getMessage());
            }
        }

        //数据库版本升级回调，同步全表重建
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource cs, int oldVersion, int newVersion) {
            // dropTable is called with ignoreErrors set to true, so a table missing from the old
            // schema does not stop the rebuild. onCreate is then reused, so fresh installs and
            // upgrades end with the same four tables.
            try {
                // 依次删除四张表
                TableUtils.dropTable(cs, GoodClassBean.class, true);
                TableUtils.dropTable(cs, GoodSpuBean.class, true);
                TableUtils.dropTable(cs, GoodSkuBean.class, true);
                TableUtils.dropTable(cs, GoodSkuSpecBindBean.class, true);

                // 重新创建全部四张表
                onCreate(sqLiteDatabase, cs);

                L.e("【DB数据库】数据库版本升级，旧表全部删除并重建新表，旧版本=" + oldVersion + " 新版本=" + newVersion);
            } catch (SQLException e) {
                e.printStackTrace();
                L.e("【DB数据库】数据库版本升级重建表异常：" + e.getMessage());
            }
        }
    }

    /**
     * True for null or a zero-length string. A string of spaces counts as not empty, so " " passes
     * the input check of the LIKE search.
     */
    public boolean isStrEmpty(final String content) {
        return content == null || TextUtils.isEmpty(content);
    }

}
