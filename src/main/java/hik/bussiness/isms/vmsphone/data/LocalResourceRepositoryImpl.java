/*
 * A LitePal-backed repository that stores LocalResource rows and SearchKeyword rows, with every
 * scoped query bound to the account name and platform address read when the instance is built.
 * Rows are split by localResourceType. Type 0 rows nest under a ParentIndexCode that defaults to
 * "root_collect_parent", and their collectType 0 rows are capped per parent at pageSize. Type 1
 * rows are capped at recentMaxCount and own thumbnail files on disk. Type 2 rows are a snapshot
 * that saveResources replaces and queryResources reads once and then deletes. Some writes run
 * fire-and-forget on the io scheduler, the Single queries run when subscribed, and the rest run on
 * the caller's thread, with toLocalResource and toResourceBean converting in both directions.
 */
package hik.bussiness.isms.vmsphone.data;

import android.content.ContentValues;
import android.text.TextUtils;

import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResourceType;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.litepal.LitePal;

/**
 * 本地资源仓库实现类
 */
public class LocalResourceRepositoryImpl implements LocalResourceRepository {

    private static final String TAG = "b";
    /**
     * Filled once in the constructor and never refreshed, so a later account switch is not seen by
     * this instance. Both stay "" when there is no account info, and then every scoped query below
     * only matches rows stored with empty values.
     */
    private String serverAddress = "";
    private String userName = "";

    /**
     * Serves two roles: the per-parent cap on collectType 0 rows of type 0 (enforced in
     * addResourcesToLocal, moveLocalResources and trimOverflow), and the fallback page size when a
     * negative size is passed to the paging helpers.
     */
    private int pageSize = 16;

    /**
     * Cap on type 1 rows. It is applied when removeResourceBeans saves and when
     * queryRemoteResources returns, and cancelTask is the only place that changes it.
     */
    private int recentMaxCount = 10;

    /**
     * Private, so instances come only from create(). Account info is read here once; if
     * getAccountInfo() returns null, both scope fields stay empty.
     */
    private LocalResourceRepositoryImpl() {
        HiCoreServerClient hiCoreServerClient = HiCoreServerClient.getInstance();
        if (hiCoreServerClient.getAccountInfo() != null) {
            serverAddress = hiCoreServerClient.getAccountInfo().getPlatformAddress();
            userName = hiCoreServerClient.getAccountInfo().getAccountName();
        }
    }

    /**
     * Each call builds a fresh instance, so the scope is whatever account info holds at that
     * moment.
     */
    static LocalResourceRepository create() {
        return new LocalResourceRepositoryImpl();
    }

    /**
     * Despite the name, this only replaces recentMaxCount. Nothing is cancelled, and existing rows
     * are not trimmed until the next save or query that applies the cap.
     */
    @Override
    public void cancelTask(int recentCount) {
        recentMaxCount = recentCount;
    }

    /**
     * Replaces the whole type 2 snapshot for controlType with the given list. It returns at once,
     * the work runs on the io scheduler, and no completion or error is reported to the caller.
     */
    @Override
    public void saveResources(List<ResourceBean> resources, String controlType) {
        if (TextUtils.isEmpty(controlType) || resources == null || resources.isEmpty()) {
            return;
        }
        Completable.create(emitter -> {
            // The old snapshot is deleted before the insert, so the stored set is exactly the new
            // list rather than a merge with earlier calls.
            deleteLocalResources(2, controlType, null);
            List<LocalResource> locals = new ArrayList<>();
            for (ResourceBean resourceBean : resources) {
                locals.add(toLocalResource(resourceBean, 2, controlType));
            }
            LitePal.saveAll(locals);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Read-once access to the type 2 snapshot. No scheduler is set, so the lambda runs on whatever
     * thread the caller subscribes on.
     */
    @Override
    public Single<List<ResourceBean>> queryResources(String controlType) {
        return Single.create(emitter -> {
            if (TextUtils.isEmpty(controlType)) {
                emitter.onSuccess(new ArrayList<>());
                return;
            }
            List<ResourceBean> resourceBeans = loadResourceBeans(2, controlType, null);
            // The rows are deleted right after they are read, so a second query returns an empty
            // list until saveResources stores a new snapshot.
            deleteLocalResources(2, controlType, null);
            emitter.onSuccess(resourceBeans);
        });
    }

    /**
     * Loads one page of the collectType 1 rows of type 0 across all parents, using the descending
     * paging in findCollectedPage. The callback is invoked on the main thread. An empty
     * controlType returns without ever calling the callback.
     */
    @Override
    public void loadLocalResources(String controlType, int pageIndex, int pageSize, InfoCallback<List<LocalResource>> callback) {
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        Single.<List<LocalResource>>create(emitter -> emitter.onSuccess(findCollectedPage(controlType, pageIndex, pageSize)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localResources -> {
                    // findCollectedPage returns rows in ascending offset order from the tail end,
                    // so reversing them puts the last stored row first.
                    Collections.reverse(localResources);
                    callback.onSuccess(localResources);
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // super.accept runs first, and the code then reads the error code and
                        // message from the apiException member inherited from ApiErrorConsumer.
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Turns the given object into a type 0, collectType 1 entry at root level for the current
     * account, then saves it. save() inserts a new row or updates an existing one, depending on
     * LitePal's saved state.
     */
    @Override
    public void updateLocalResource(LocalResource localResource, String controlType) {
        if (localResource == null || TextUtils.isEmpty(controlType)) {
            return;
        }
        localResource.setParentIndexCode("root_collect_parent");
        // The name doubles as RegionIndexCode. addResourcesToLocal and moveLocalResources use a
        // parent's RegionIndexCode as the children's ParentIndexCode, so children are linked by
        // this value.
        localResource.setRegionIndexCode(localResource.getName());
        localResource.setControlType(controlType);
        localResource.setCollectType(1);
        localResource.setLocalResourceType(0);
        localResource.setUserName(userName);
        localResource.setSerAddress(serverAddress);
        localResource.save();
    }

    /**
     * Deletes a container entry together with its children. It first removes every type 0 row
     * whose ParentIndexCode equals this entry's RegionIndexCode, then removes the entry itself.
     */
    @Override
    public void deleteLocalResource(LocalResource localResource, String controlType) {
        // The RegionIndexCode check matters. With an empty parent code, deleteCollectedResources
        // would fall through to deleting every type 0 row for controlType.
        if (localResource == null || TextUtils.isEmpty(controlType) || TextUtils.isEmpty(localResource.getRegionIndexCode())) {
            return;
        }
        deleteCollectedResources(controlType, null, localResource.getRegionIndexCode());
        localResource.delete();
    }

    /**
     * Returns a descending page of type 0 rows under parentIndexCode, or under root when it is
     * empty, filtered by collectType. A collectType of -1 means any collect type. The query runs
     * on the io scheduler when subscribed.
     */
    @Override
    public Single<List<LocalResource>> queryLocalResources(String parentIndexCode, int collectType, String controlType, int pageIndex, int pageSize) {

        return Single.<List<LocalResource>>create(emitter -> {
            if (TextUtils.isEmpty(controlType)) {
                emitter.onSuccess(new ArrayList<>());
                return;
            }
            // A root-level query first trims the root's collectType 0 rows back to pageSize, so
            // the page counts below see the trimmed set.
            if (TextUtils.isEmpty(parentIndexCode)) {
                trimOverflow(controlType);
            }
            List<LocalResource> localResources = findLocalResourcePage(parentIndexCode, collectType, controlType, pageIndex, pageSize, true);
            // findLocalResourcePage returns null when pageIndex is past the first rows. That case
            // is turned into an empty list so the Single never emits null.
            if (localResources == null) {
                localResources = new ArrayList<>();
            }
            // Reversal makes the newest row of the page come first, for example rows 19..34 of 35
            // are emitted as 34..19.
            Collections.reverse(localResources);
            emitter.onSuccess(localResources);

        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Moves every type 0 row of controlType back to root level as collectType 0. The filter has no
     * userName or serAddress condition, so rows of all accounts are affected. It runs
     * synchronously on the caller's thread.
     */
    @Override
    public void clearCache(String controlType) {
        List<LocalResource> localResources = LitePal.where("localResourceType = ?  AND controlType = ?"
                , String.valueOf(0), controlType).find(LocalResource.class);
        if (localResources == null || localResources.isEmpty()) {
            // The refresh mark is set even when there is nothing to update, so callers reload
            // collect data either way.
            VmsPhoneSettings.getInstance().markRefreshCollectData(controlType);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ParentIndexCode", "root_collect_parent");
        values.put("collectType", String.valueOf(0));
        LitePal.updateAll(LocalResource.class,
                values,
                "localResourceType = ?  AND controlType = ?",
                String.valueOf(0),
                controlType);
        VmsPhoneSettings.getInstance().markRefreshCollectData(controlType);
    }

    @Override
    public void removeResource(String indexCode, String controlType) {

        if (TextUtils.isEmpty(controlType) || TextUtils.isEmpty(indexCode)) {
            return;
        }
        // Deletes the type 0 rows carrying this IndexCode under every parent. Compare
        // deleteResources, which limits the delete to a single parent.
        deleteLocalResources(0, controlType, indexCode);
    }

    @Override
    public void deleteResources(String parentIndexCode, List<String> codes, String controlType) {
        if (TextUtils.isEmpty(controlType) || codes == null || codes.isEmpty()) {
            return;
        }
        // A missing parent means root level, matching the default used by getLocalResourceCount
        // and findLocalResourcePage.
        if (TextUtils.isEmpty(parentIndexCode)) {
            parentIndexCode = "root_collect_parent";
        }
        // Each code is deleted separately under the parent. An empty or null code in the list
        // takes the index-less branch of deleteCollectedResources and removes every type 0 row
        // under that parent.
        for (String code : codes) {
            deleteCollectedResources(controlType, code, parentIndexCode);
        }
    }

    /**
     * Adds beans as collectType 0 children of the given container, or of root when it is null. The
     * parent code is taken from the container's RegionIndexCode, not its IndexCode.
     */
    @Override
    public void addResourcesToLocal(LocalResource localResource, List<ResourceBean> resources, String controlType) {
        if (resources == null || resources.isEmpty() || TextUtils.isEmpty(controlType)) {
            return;
        }
        if (localResource == null) {
            localResource = new LocalResource();
            localResource.setRegionIndexCode("root_collect_parent");
            localResource.setName("root_collect_parent");
        }
        List<LocalResource> locals = new ArrayList<>();
        String parentIndexCode = localResource.getRegionIndexCode();
        for (ResourceBean resource : resources) {
            // Deleting any existing row with the same IndexCode under this parent first prevents
            // duplicates, so re-adding a resource moves it to the end instead of storing it twice.
            deleteCollectedResources(controlType, resource.getIndexCode(), parentIndexCode);
            LocalResource local = toLocalResource(resource, 0, controlType);
            local.setParentIndexCode(parentIndexCode);
            // toLocalResource copied the bean's own parent, so both parent and collectType are
            // overwritten here to place the row inside the container.
            local.setCollectType(0);
            locals.add(local);
        }
        LitePal.saveAll(locals);
        // Only collectType 0 rows under this parent count toward the cap, so container entries
        // stored with collectType 1 are never trimmed here. For example, with pageSize 16 and 19
        // rows, the first 3 rows in query order are deleted.
        int count = getLocalResourceCount(parentIndexCode, 0, controlType);
        if (count > pageSize) {
            List<LocalResource> resourcesDel = findLocalResourcePage(parentIndexCode, 0, controlType, 0, count - pageSize, false);
            if (resourcesDel != null && !resourcesDel.isEmpty()) {
                for (LocalResource localResource1 : resourcesDel) {
                    localResource1.delete();
                }
            }
        }
    }

    /**
     * Moves existing rows under the target container, or root when it is null, then applies the
     * same pageSize trim as addResourcesToLocal.
     */
    @Override
    public void moveLocalResources(LocalResource localResource, List<LocalResource> resources, String controlType) {
        if (TextUtils.isEmpty(controlType) || resources == null || resources.isEmpty()) {
            return;
        }
        if (localResource == null) {
            localResource = new LocalResource();
            localResource.setRegionIndexCode("root_collect_parent");
            localResource.setName("root_collect_parent");
        }
        String parentIndexCode = localResource.getRegionIndexCode();
        for (LocalResource resource : resources) {
            if (resource == null) {
                continue;
            }
            String indexCode = resource.getIndexCode();
            // The old parent is captured before the setter overwrites it, because it is needed
            // afterwards to remove the original row.
            String resParentCode = resource.getParentIndexCode();
            // This delete must happen before the save. If the row was already under the target
            // parent, this is what removes its old copy, and running it after the save would
            // delete the new copy too.
            deleteCollectedResources(controlType, indexCode, parentIndexCode);
            resource.setLocalResourceType(0);
            resource.setParentIndexCode(parentIndexCode);
            resource.setControlType(controlType);
            // Clearing the saved state makes save() insert a new row instead of updating the
            // original, so the moved row lands at the end of the target's rows.
            if (resource.isSaved()) {
                resource.clearSavedState();
            }
            resource.save();
            // When the parent changed, the original row still sits under the old parent and is
            // removed here. When the parent is the same, the earlier delete has already removed
            // it.
            if (!TextUtils.equals(resParentCode, parentIndexCode)) {
                deleteCollectedResources(controlType, indexCode, resParentCode);
            }
        }
        int resourceCount = getLocalResourceCount(parentIndexCode, 0, controlType);
        if (resourceCount > pageSize) {
            List<LocalResource> resourcesDel = findLocalResourcePage(parentIndexCode, 0, controlType, 0, resourceCount - pageSize, false);
            if (resourcesDel != null && !resourcesDel.isEmpty()) {
                for (LocalResource resource : resourcesDel) {
                    resource.delete();
                }
            }
        }
    }

    /**
     * Writes each object's fields onto the stored type 0 row that has the same IndexCode under
     * parentIndexCode for this account and controlType. Nothing is inserted, so rows with no match
     * are skipped.
     */
    @Override
    public void replaceLocalResources(String parentIndexCode, List<LocalResource> resources, String controlType) {
        if (TextUtils.isEmpty(controlType) || resources == null || resources.isEmpty()) {
            return;
        }
        // The setters run before updateAll so the update also re-applies controlType, parent and
        // type 0 to the matched row.
        for (LocalResource localResource : resources) {
            localResource.setControlType(controlType);
            localResource.setParentIndexCode(parentIndexCode);
            localResource.setLocalResourceType(0);
            localResource.updateAll("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ? AND ParentIndexCode = ?",
                    String.valueOf(0),
                    userName,
                    serverAddress,
                    controlType,
                    localResource.getIndexCode(),
                    parentIndexCode);
        }
    }

    @Override
    public void saveLocalResource(String name, LocalResource localResource, String controlType) {
        if (TextUtils.isEmpty(name) || localResource == null || TextUtils.isEmpty(controlType)) {
            return;
        }
        localResource.setName(name);
        localResource.updateAll("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND RegionIndexCode = ?",
                String.valueOf(0),
                userName,
                serverAddress,
                controlType,
                localResource.getRegionIndexCode());
    }

    /**
     * Returns true when a type 0 row with this IndexCode exists under parentIndexCode. An empty
     * parentIndexCode matches any parent.
     */
    @Override
    public boolean existsResource(String indexCode, String parentIndexCode, String controlType) {
        return !TextUtils.isEmpty(controlType)
                && !TextUtils.isEmpty(indexCode)
                && !findCollectedResources(controlType, indexCode, parentIndexCode).isEmpty();
    }

    /**
     * Checks whether any type 0 row of this account and controlType already uses this Name, at any
     * level.
     */
    @Override
    public boolean isResourceMarked(String name, String controlType) {
        return !TextUtils.isEmpty(controlType)
                && !TextUtils.isEmpty(name)
                && !findByName(controlType, name).isEmpty();
    }

    /**
     * Counts type 0 rows with the given collectType under one parent, with an empty parent meaning
     * root. No controlType check is made here.
     */
    @Override
    public int getLocalResourceCount(String parentIndexCode, int collectType, String controlType) {
        if (TextUtils.isEmpty(parentIndexCode)) {
            parentIndexCode = "root_collect_parent";
        }
        return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND ParentIndexCode = ? AND collectType = ?",
                String.valueOf(0),
                userName,
                serverAddress,
                controlType,
                parentIndexCode,
                String.valueOf(collectType))
                .count(LocalResource.class);
    }

    /**
     * Applies the per-parent cap to root-level collectType 0 rows only. For example, with 20 such
     * rows and pageSize 16, findLocalResourcePage in ascending mode returns the first 4 rows in
     * query order, and those are deleted.
     */
    private void trimOverflow(String controlType) {
        int collectCount = getLocalResourceCount(null, 0, controlType);
        if (collectCount > pageSize) {
            List<LocalResource> resourcesDel = findLocalResourcePage(null, 0, controlType, 0, collectCount - pageSize, false);
            if (resourcesDel != null && !resourcesDel.isEmpty()) {
                for (LocalResource localResource1 : resourcesDel) {
                    localResource1.delete();
                }
            }
        }
    }

    /**
     * Despite the name, this records beans as type 1 rows. Any existing rows with the same
     * IndexCode are replaced, the new rows are appended at the end, and the total is then cut back
     * to recentMaxCount by dropping the oldest entries and their thumbnail files.
     */
    @Override
    public void removeResourceBeans(List<ResourceBean> resources, String controlType) {
        if (resources == null || resources.isEmpty()) {
            return;
        }

        // Holds all current type 1 rows. Matched rows are removed from this in-memory list as they
        // are replaced, so what remains afterwards is the older entries that survive.
        List<LocalResource> list = findLocalResources(1, controlType, null);
        List<LocalResource> newList = new ArrayList<>();
        for (ResourceBean resource : resources) {
            String thumbPath;
            if (TextUtils.isEmpty(resource.getIndexCode())) {
                continue;
            }
            // A bean's own thumbnail path wins. The stored row's path is used only when the bean
            // has none.
            thumbPath = resource.getRecentThumbPath();
            ListIterator<LocalResource> iterator = list.listIterator();
            while (iterator.hasNext()) {
                LocalResource next = iterator.next();
                if (!TextUtils.equals(next.getIndexCode(), resource.getIndexCode())) {
                    continue;
                }
                // Every stored row with this IndexCode is deleted, not just the current iterator
                // entry, so duplicates in the database also disappear.
                deleteLocalResources(1, controlType, next.getIndexCode());

                if (TextUtils.isEmpty(thumbPath) && !list.isEmpty()) {
                    thumbPath = next.getRecentThumbPath();

                }
                iterator.remove();
            }
            // Beans with an empty IndexCode were skipped earlier, so every new row has an index
            // that later lookups can match.
            LocalResource local = toLocalResource(resource, 1, controlType);
            local.setRecentThumbPath(thumbPath);
            newList.add(local);
        }
        // The excess is taken from the oldest remaining rows first. For example, with
        // recentMaxCount 10, 9 kept rows and 3 new ones, the excess is 2, and list[0] and list[1]
        // are deleted.
        if (newList.size() + list.size() > recentMaxCount) {
            int size = newList.size() + list.size() - recentMaxCount;
            for (int i = 0; i < size; i++) {
                LocalResource dalLocal;
                //删除最前面的记录
                if (list.size() > i) {
                    // list.get does not shrink the list, so once i reaches list.size() the
                    // remaining excess comes from the front of newList. For example, with 1 kept
                    // row and 12 new ones, the first 2 new ones are dropped before they are ever
                    // saved.
                    dalLocal = list.get(i);
                    deleteLocalResources(1, controlType, dalLocal.getIndexCode());
                } else {
                    dalLocal = newList.remove(0);
                }
                // A thumbnail file is deleted together with the entry that referenced it, for both
                // database rows and unsaved new entries.
                if (!TextUtils.isEmpty(dalLocal.getRecentThumbPath())) {
                    com.blankj.utilcode.util.FileUtils.delete(dalLocal.getRecentThumbPath());
                }
            }
        }
        // The inserts happen last, after the trim, so rows dropped from newList are never written.
        LitePal.saveAll(newList);
        newList.clear();
        list.clear();
    }

    /**
     * Refreshes stored type 1 rows with newer bean data. Beans that have no type 1 row are
     * ignored, so this never adds entries.
     */
    @Override
    public synchronized void markResources(List<ResourceBean> resources, String controlType) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        List<LocalResource> locals = findLocalResources(1, controlType, null);
        if (locals == null || locals.isEmpty()) {
            return;
        }
        // The map is keyed by IndexCode. If several rows share an index, the last one wins, and
        // its thumbnail path is the one kept.
        HashMap<String, LocalResource> map = new HashMap<>();
        for (LocalResource local : locals) {
            map.put(local.getIndexCode(), local);
        }
        List<LocalResource> newList = new ArrayList<>();
        for (ResourceBean resourceBean : resources) {
            LocalResource localResource = map.get(resourceBean.getIndexCode());
            if (localResource == null) {
                continue;
            }

            LocalResource resource = toLocalResource(resourceBean, 1, controlType);
            // A freshly converted bean may carry no thumbnail, so the stored path is kept whenever
            // one exists.
            if (!TextUtils.isEmpty(localResource.getRecentThumbPath())) {
                resource.setRecentThumbPath(localResource.getRecentThumbPath());
            }
            newList.add(resource);
        }

        for (LocalResource catchResource : newList) {
            updateResourceByIndex(catchResource, 1, controlType, catchResource.getIndexCode());
        }
    }//避免重复缓存

    @Override
    public synchronized void renameResource(String indexCode, String filePath, String controlType) {
        if (TextUtils.isEmpty(controlType) || TextUtils.isEmpty(indexCode) || TextUtils.isEmpty(filePath)) {
            return;
        }
        List<LocalResource> localResources = findLocalResources(1, controlType, indexCode);
        if (!localResources.isEmpty()) {
            LocalResource localResource = localResources.get(0);
            if (!TextUtils.isEmpty(localResource.getRecentThumbPath())) {
                com.blankj.utilcode.util.FileUtils.delete(localResources.get(0).getRecentThumbPath());
            }
            localResource.setRecentThumbPath(filePath);
            // Only the first row is read, but the update is applied by IndexCode, so every type 1
            // row with that index gets the new path.
            updateResourceByIndex(localResource, 1, controlType, indexCode);
        }

    }

    /**
     * Returns type 1 rows as beans, newest first, limited to recentMaxCount. The limit applies
     * only to the returned list and leaves the database unchanged.
     */
    @Override
    public Single<List<ResourceBean>> queryRemoteResources(String controlType) {
        return Single.create(emitter -> {
            if (TextUtils.isEmpty(controlType)) {
                emitter.onSuccess(new ArrayList<>());
                return;
            }
            List<ResourceBean> resourceBeans = loadResourceBeans(1, controlType, null);
            // The excess is removed from the front. For example, 12 rows with a cap of 10 drop
            // rows 0 and 1, and the reversal then yields rows 11 down to 2.
            if (resourceBeans.size() > recentMaxCount) {
                int size = resourceBeans.size() - recentMaxCount;
                for (int i = 0; i < size; i++) {
                    resourceBeans.remove(0);
                }
            }
            Collections.reverse(resourceBeans);
            emitter.onSuccess(resourceBeans);
        });
    }

    /**
     * Sets one column, named by key, on every LocalResource row with this IndexCode, regardless of
     * type, account or controlType. value may be null.
     */
    @Override
    public void updateResource(String resourceId, String key, String value) {
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(key)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(key, value);
        LitePal.updateAll(LocalResource.class, values, "IndexCode = ?", resourceId);
    }

    @Override
    public void updateKeyword(String keyword, String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        // The keyword is used as an IndexCode for type 1 rows. A null or empty keyword takes the
        // index-less branch and deletes every type 1 row of this account and controlType.
        deleteLocalResources(1, controlType, keyword);
    }

    /**
     * Runs synchronously on the caller's thread and returns the stored keywords for this account
     * and controlType.
     */
    @Override
    public List<SearchKeyword> searchKeywords(String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return Collections.emptyList();
        }
        return LitePal.where("userName = ? AND serAddress = ? AND controlType = ?",
                userName,
                serverAddress,
                controlType)
                .find(SearchKeyword.class);
    }

    /**
     * Moves the keyword to the end of the stored list, then keeps only the last 20. The work runs
     * on the io scheduler without reporting completion.
     */
    @Override
    public void addKeyword(String keyword, String controlType) {
        if (TextUtils.isEmpty(controlType) || TextUtils.isEmpty(keyword)) {
            return;
        }
        Completable.create(emitter -> {
            List<SearchKeyword> keywords = LitePal.where("userName = ? AND serAddress = ? AND controlType = ? AND keyWord = ?",
                    userName,
                    serverAddress,
                    controlType,
                    keyword)
                    .find(SearchKeyword.class);
            // Only the first exact match is deleted. The fresh save that follows then puts the
            // keyword after all others.
            for (SearchKeyword searchKeyword : keywords) {
                if (TextUtils.equals(keyword, searchKeyword.getKeyWord())) {
                    searchKeyword.delete();
                    break;
                }
            }
            SearchKeyword searchKeyword = new SearchKeyword();
            searchKeyword.setKeyWord(keyword);
            searchKeyword.setControlType(controlType);
            searchKeyword.setSerAddress(serverAddress);
            searchKeyword.setUserName(userName);
            searchKeyword.save();

            List<SearchKeyword> all = LitePal.where("userName = ? AND serAddress = ? AND controlType = ?",
                    userName,
                    serverAddress,
                    controlType)
                    .find(SearchKeyword.class);
            // delete() removes rows from the database but not from the list, so all.size() stays
            // fixed. For example, 23 rows delete indices 0 through 2, the first in query order.
            if (all.size() > 20) {
                for (int i = 0; i < all.size() - 20; i++) {
                    all.get(i).delete();
                }
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void clearKeywords(String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        Completable.create(emitter -> {
            // Deletes only this account's keywords for controlType. Other control types and other
            // accounts are kept.
            LitePal.deleteAll(SearchKeyword.class,
                    "userName = ? AND serAddress = ? AND controlType = ?"
                    , userName
                    , serverAddress
                    , controlType);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public LocalResource toLocalResource(ResourceBean resourceBean, @LocalResourceType int localResType, String controlType) {
        if (resourceBean == null) {
            return null;
        }
        LocalResource localResource = new LocalResource();
        localResource.setSerAddress(serverAddress);
        localResource.setUserName(userName);
        localResource.setLocalResourceType(localResType);
        localResource.setControlType(controlType);
        localResource.setRecentThumbPath(resourceBean.getRecentThumbPath());
        localResource.setIndexCode(resourceBean.getIndexCode());
        localResource.setName(resourceBean.getName());
        // ParentIndexCode starts as the bean's parent, but type 0 callers overwrite it, so the
        // bean's parent is also kept in DeviceIndexCode for the return trip.
        localResource.setParentIndexCode(resourceBean.getParentIndexCode());
        localResource.setResourceType(resourceBean.getResourceType());
        localResource.setCameraRelateTalk(resourceBean.getCameraRelateTalk());
        localResource.setCameraRelateIoin(resourceBean.getCameraRelateIoin());
        localResource.setCameraRelateIoOut(resourceBean.getCameraRelateIoOut());
        localResource.setDecodeTag(resourceBean.getDecodeTag());
        localResource.setAltitude(resourceBean.getAltitude());
        localResource.setLatitude(resourceBean.getLatitude());
        localResource.setLongtitude(resourceBean.getLongtitude());
        localResource.setCameraType(resourceBean.getCameraType());
        localResource.setChannelNo(resourceBean.getChannelNo());
        localResource.setCreateTime(resourceBean.getCreateTime());
        localResource.setDataVersion(resourceBean.getDataVersion());
        localResource.setDescription(resourceBean.getDescription());
        localResource.setInstallLocation(resourceBean.getInstallLocation());
        localResource.setOnlineStatus(resourceBean.getOnlineStatus());
        localResource.setExternalIndexCode(resourceBean.getExternalIndexCode());
        localResource.setTransType(resourceBean.getTransType());
        localResource.setUuid(resourceBean.getUuid());
        localResource.setUpdateTime(resourceBean.getUpdateTime());
        localResource.setStatus(resourceBean.getStatus());
        localResource.setRegionPath(resourceBean.getRegionPath());
        localResource.setRegionIndexCode(resourceBean.getRegionIndexCode());
        localResource.setPathName(resourceBean.getPathName());
        localResource.setIsCascade(resourceBean.getIsCascade());
        localResource.setCapability(resourceBean.getCapability());
        localResource.setRecLocations(resourceBean.getRecLocations());
        localResource.setDeviceIndexCode(resourceBean.getParentIndexCode());
        return localResource;
    }

    /**
     * Expects a non-null row. The bean's parent is restored from DeviceIndexCode, so a row moved
     * into a container still converts back with its original parent.
     */
    public static ResourceBean toResourceBean(LocalResource localResource) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setRecentThumbPath(localResource.getRecentThumbPath());
        resourceBean.setIndexCode(localResource.getIndexCode());
        resourceBean.setName(localResource.getName());
        resourceBean.setParentIndexCode(localResource.getDeviceIndexCode());
        resourceBean.setResourceType(localResource.getResourceType());
        resourceBean.setCameraRelateTalk(localResource.getCameraRelateTalk());
        resourceBean.setCameraRelateIoin(localResource.getCameraRelateIoin());
        resourceBean.setCameraRelateIoOut(localResource.getCameraRelateIoOut());
        resourceBean.setDecodeTag(localResource.getDecodeTag());
        resourceBean.setAltitude(localResource.getAltitude());
        resourceBean.setLatitude(localResource.getLatitude());
        resourceBean.setLongtitude(localResource.getLongtitude());
        resourceBean.setCameraType(localResource.getCameraType());
        resourceBean.setChannelNo(localResource.getChannelNo());
        resourceBean.setCreateTime(localResource.getCreateTime());
        resourceBean.setDataVersion(localResource.getDataVersion());
        resourceBean.setDescription(localResource.getDescription());
        resourceBean.setInstallLocation(localResource.getInstallLocation());
        resourceBean.setOnlineStatus(localResource.getOnlineStatus());
        resourceBean.setExternalIndexCode(localResource.getExternalIndexCode());
        resourceBean.setTransType(localResource.getTransType());
        resourceBean.setUuid(localResource.getUuid());
        resourceBean.setUpdateTime(localResource.getUpdateTime());
        resourceBean.setStatus(localResource.getStatus());
        resourceBean.setRegionPath(localResource.getRegionPath());
        resourceBean.setRegionIndexCode(localResource.getRegionIndexCode());
        resourceBean.setPathName(localResource.getPathName());
        resourceBean.setIsCascade(localResource.getIsCascade());
        resourceBean.setCapability(localResource.getCapability());
        resourceBean.setRecLocations(localResource.getRecLocations());
        return resourceBean;
    }

    /**
     * The explicit lock on this is the same monitor held by the synchronized findLocalResources.
     * The nested call re-enters it, and the conversion runs under the lock as well.
     */
    private List<ResourceBean> loadResourceBeans(@LocalResourceType int type, String controlType, String indexCode) {
        synchronized (this) {
            List<LocalResource> localResources = findLocalResources(type, controlType, indexCode);
            List<ResourceBean> resourceBeans = new ArrayList<>();
            for (LocalResource localResource : localResources) {
                resourceBeans.add(toResourceBean(localResource));
            }
            return resourceBeans;
        }
    }

    private synchronized void deleteLocalResources(@LocalResourceType int type, String controlType, String indexCode) {
        // An empty indexCode removes every row of this type for the account and controlType.
        if (TextUtils.isEmpty(indexCode)) {
            LitePal.deleteAll(LocalResource.class,
                    "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                    String.valueOf(type),
                    userName,
                    serverAddress,
                    controlType);
        } else {
            LitePal.deleteAll(LocalResource.class,
                    "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                    String.valueOf(type),
                    userName,
                    serverAddress,
                    controlType,
                    indexCode);
        }
    }

    /**
     * Uses the same two-way filter as deleteLocalResources: all rows of the type, or only those
     * with one IndexCode.
     */
    private synchronized List<LocalResource> findLocalResources(@LocalResourceType int type, String controlType, String indexCode) {
        List<LocalResource> localResources;
        if (TextUtils.isEmpty(indexCode)) {
            localResources = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                    String.valueOf(type),
                    userName,
                    serverAddress,
                    controlType)
                    .find(LocalResource.class);
        } else {
            localResources = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                    String.valueOf(type),
                    userName,
                    serverAddress,
                    controlType,
                    indexCode)
                    .find(LocalResource.class);
        }
        return localResources;
    }

    /**
     * Writes the object's values onto every matching row, which can be several when an IndexCode
     * repeats. A null object is ignored.
     */
    private synchronized void updateResourceByIndex(LocalResource localResource, @LocalResourceType int localResourceType, String controlType, String indexCode) {
        if (localResource == null) {
            return;
        }
        localResource.updateAll("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                String.valueOf(localResourceType),
                userName,
                serverAddress,
                controlType,
                indexCode);
    }

    /**
     * Looks up type 0 rows. An empty indexCode or parentCode drops that condition, so with both
     * empty it returns every type 0 row for the account and controlType.
     */
    private List<LocalResource> findCollectedResources(String controlType, String indexCode, String parentCode) {
        List<LocalResource> list;
        if (TextUtils.isEmpty(indexCode)) {
            if (!TextUtils.isEmpty(parentCode)) {
                list = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?"
                        + " AND ParentIndexCode = ?", String.valueOf(0), userName, serverAddress, controlType, parentCode).find(LocalResource.class);
            } else {
                list = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                        String.valueOf(0),
                        userName,
                        serverAddress,
                        controlType)
                        .find(LocalResource.class);
            }
        } else {
            if (!TextUtils.isEmpty(parentCode)) {
                list = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?"
                        + " AND ParentIndexCode = ?", String.valueOf(0), userName, serverAddress, controlType, indexCode, parentCode).find(LocalResource.class);
            } else {
                list = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                        String.valueOf(0),
                        userName,
                        serverAddress,
                        controlType,
                        indexCode)
                        .find(LocalResource.class);
            }
        }
        return list;
    }

    /**
     * Mirrors findCollectedResources for deletes. Callers rely on the empty-index branch to clear
     * a whole parent, and on the empty-parent branch to delete an index everywhere.
     */
    private void deleteCollectedResources(String controlType, String indexCode, String parentCode) {
        if (TextUtils.isEmpty(indexCode)) {
            if (!TextUtils.isEmpty(parentCode)) {
                LitePal.deleteAll(LocalResource.class,
                        "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?"
                                + " AND ParentIndexCode = ?",
                        String.valueOf(0),
                        userName,
                        serverAddress,
                        controlType,
                        parentCode);
            } else {
                LitePal.deleteAll(LocalResource.class,
                        "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?",
                        String.valueOf(0),
                        userName,
                        serverAddress,
                        controlType);
            }
        } else {
            if (!TextUtils.isEmpty(parentCode)) {
                LitePal.deleteAll(LocalResource.class,
                        "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?"
                                + " AND ParentIndexCode = ?",
                        String.valueOf(0),
                        userName,
                        serverAddress,
                        controlType,
                        indexCode,
                        parentCode);
            } else {
                LitePal.deleteAll(LocalResource.class,
                        "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND IndexCode = ?",
                        String.valueOf(0),
                        userName,
                        serverAddress,
                        controlType,
                        indexCode);
            }
        }
    }

    /**
     * Pages through type 0 rows under one parent, with an empty parent meaning root. A collectType
     * of -1 skips the collectType filter. In descending mode it returns null once the page is past
     * the first rows.
     */
    private List<LocalResource> findLocalResourcePage(String parentIndexCode, int collectType, String controlType, int pageIndex, int pageSize, boolean isDesc) {
        if (TextUtils.isEmpty(parentIndexCode)) {
            parentIndexCode = "root_collect_parent";
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (pageSize < 0) {
            pageSize = this.pageSize;
        }
        int count;
        String flag = "localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND ParentIndexCode = ?";

        //查询全部
        if (collectType == -1) {
            // This count query uses the same text as flag before the collectType condition is
            // appended.
            count = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND ParentIndexCode = ?",
                    String.valueOf(0),
                    userName,
                    serverAddress,
                    controlType,
                    parentIndexCode)
                    .count(LocalResource.class);
        } else {
            flag += " AND collectType = ? ";
            count = LitePal.where(flag,
                    String.valueOf(0),
                    userName,
                    serverAddress,
                    controlType,
                    parentIndexCode,
                    String.valueOf(collectType))
                    .count(LocalResource.class);
        }
        // In descending mode pages are counted from the end, and the remainder forms the last,
        // short page. For example, with count 35 and pageSize 16, pageIndex 0 gives offset 19
        // limit 16, pageIndex 1 gives offset 3 limit 16, pageIndex 2 gives offset 0 limit 3, and
        // pageIndex 3 returns null.
        int pageCount = 0;
        if (isDesc) {
            // pageSize is a divisor here, so callers in descending mode must pass a non-zero size.
            // Only negative sizes are replaced by the field value.
            pageIndex = (count / pageSize) - 1 - pageIndex;
            pageCount = count % pageSize;
            if (pageIndex < 0 && pageIndex >= -1) {
                pageSize = pageCount;
                pageIndex = 0;
                pageCount = 0;
            } else if (pageIndex < -1) {
                return null;
            }
        }
        // In ascending mode pageCount stays 0, so the offset is just pageIndex * pageSize. The
        // trim callers use pageIndex 0 with the excess as the size.
        if (collectType == -1) {
            return LitePal.where(flag,
                    String.valueOf(0),
                    userName,
                    serverAddress,
                    controlType,
                    parentIndexCode)
                    .offset(pageIndex * pageSize + pageCount)
                    .limit(pageSize)
                    .find(LocalResource.class);
        }
        return LitePal.where(flag,
                String.valueOf(0),
                userName,
                serverAddress,
                controlType,
                parentIndexCode,
                String.valueOf(collectType))
                .offset(pageIndex * pageSize + pageCount)
                .limit(pageSize)
                .find(LocalResource.class);
    }

    /**
     * Uses the same descending paging as findLocalResourcePage, but over collectType 1 rows of
     * type 0 under every parent. For example, 5 rows with pageSize 16 at pageIndex 0 give offset 0
     * and limit 5.
     */
    private List<LocalResource> findCollectedPage(String controlType, int pageIndex, int pageSize) {
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (pageSize < 0) {
            pageSize = this.pageSize;
        }
        int count = LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?  AND collectType = ? ",
                String.valueOf(0),
                userName,
                serverAddress,
                controlType,
                String.valueOf(1))
                .count(LocalResource.class);

        pageIndex = (count / pageSize) - 1 - pageIndex;
        int pageCount = count % pageSize;
        if (pageIndex < 0 && pageIndex >= -1) {
            pageSize = pageCount;
            pageIndex = 0;
            pageCount = 0;
        } else if (pageIndex < -1) {
            return null;
        }
        return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ?  AND collectType = ? ",
                String.valueOf(0),
                userName,
                serverAddress,
                controlType,
                String.valueOf(1))
                .offset(pageIndex * pageSize + pageCount)
                .limit(pageSize)
                .find(LocalResource.class);
    }

    /**
     * An exact match on Name for type 0 rows at any level. It is used by isResourceMarked.
     */
    private List<LocalResource> findByName(String controlType, String name) {
        return LitePal.where("localResourceType = ? AND userName = ? AND serAddress = ? AND controlType = ? AND Name = ? ",
                String.valueOf(0),
                userName,
                serverAddress,
                controlType,
                name)
                .find(LocalResource.class);
    }
}
