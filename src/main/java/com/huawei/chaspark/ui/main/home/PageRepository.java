/*
 * Wraps the remote API calls behind the home, search, races and draft screens. Most public methods
 * build request parameters, issue one call on the shared api proxy, run it on the RxJava io
 * scheduler and deliver the outcome on the Android main thread. Results reach callers through
 * ResultLiveData callbacks or through raw Consumer pairs. Many methods treat a response code of
 * "0" as success and report null otherwise. searchAll and loadLibraryRange instead zip several
 * requests into one result through combineSearchResults and mergeLibraryRange. The class keeps no
 * state besides the api field, so calls are independent, and methods that return a Disposable let
 * the caller cancel the request.
 */
package com.huawei.chaspark.ui.main.home;

import android.text.TextUtils;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.HotSearch;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.CommitteeList;
import com.huawei.chaspark.beansecond.DeleteDraft;
import com.huawei.chaspark.beansecond.DraftData;
import com.huawei.chaspark.beansecond.ParentContent;
import com.huawei.chaspark.beansecond.PuzzleFilterList;
import com.huawei.chaspark.beansecond.RacesLink;
import com.huawei.chaspark.beansecond.RandomRecomendIdList;
import com.huawei.chaspark.beansecond.RandomRecomendList;
import com.huawei.chaspark.beansecond.RegionList;
import com.huawei.chaspark.beansecond.RequestRandomRecomendId;
import com.huawei.chaspark.beansecond.SearchTextResult;
import com.huawei.chaspark.beansecond.SearchUserResult;
import com.huawei.chaspark.beansecond.SelectedChallengeItem;
import com.huawei.chaspark.beansecond.SeriesList;
import com.huawei.chaspark.beansecond.SummitList;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.post.bean.DraftPayload;
import com.huawei.chaspark.ui.search.bean.AcmLibraryResponse;
import com.huawei.chaspark.ui.search.bean.ArXivLibraryResponse;
import com.huawei.chaspark.ui.search.bean.DictionarySearchResult;
import com.huawei.chaspark.ui.search.bean.PaperInfo;
import com.huawei.chaspark.ui.search.bean.PaperSearchResult;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import unnamed.ApiClientFactory;
import unnamed.ChasparkApi;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.ContextUtils;
import unnamed.JsonParser;
import unnamed.LanguageProvider;
import unnamed.Logger;
import unnamed.QueryParams;
import unnamed.ResultAccumulator;
import unnamed.ResultLiveData;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.SearchViewModel;
import io.reactivex.rxjava3.functions.Function4;
import io.reactivex.rxjava3.core.Observable;

public class PageRepository {

    /**
     * Single API proxy built by ApiClientFactory. Every request in this class goes through it, and
     * because it is final it stays fixed once the repository is constructed.
     */
    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);

    /**
     * 加载年份列表
     *
     * @param awardType 奖项类型
     * @param type      请求类型
     */
    public void loadYearList(String awardType, String type,
                             final ResultLiveData<List<String>> call) {
        // Delivers the year list only when the response code is "0". A null response, any other
        // code or a transport error all deliver null instead, so callers see one null case for
        // every failure.
        api.getYears(awardType, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The success branch does nothing when no callback was passed, so a caller may
                    // fire the request without listening for the result.
                    if (call == null) {
                        return;
                    }
                    if (result == null) {
                        call.onResult(null);
                    } else if ("0".equals(result.getCode())) {
                        Logger.info("PageRepository", "getYearList");
                        call.onResult(result.getData());
                    } else {
                        call.onResult(null);
                    }
                }, throwable -> call.onResult(null));
    }

    /**
     * 加载请求ID列表
     *
     * @param contentType     请求ID类型
     * @param size            拉取数量
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public void loadRandomRecomendIds(String contentType, int size,
                                      ResultLiveData<RandomRecomendIdList> consumeCallback, Consumer errorCallback) {
        // Calls the V2 id endpoint with a fixed third argument of 2. The payload is forwarded
        // without checking the response code, so a non-"0" response still reaches consumeCallback
        // with whatever getData returns.
        api.getRecommendIdsV2(contentType, size, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> consumeCallback.onResult(result.getData()), errorCallback);
    }

    /**
     * 加载随机ID列表
     *
     * @param contentType     内容类型
     * @param size            拉取数量
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public void loadRandomIdList(String contentType, int size, ResultLiveData<RandomRecomendIdList> consumeCallback, Consumer errorCallback) {
        // Same flow as loadRandomRecomendIds but through the endpoint that takes only the content
        // type and the size.
        api.getRecommendIds(contentType, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> consumeCallback.onResult(result.getData()), errorCallback);
    }

    /**
     * 加载随机推荐列表
     *
     * @param type          拉取的ID列表对应的内容类型
     * @param contentPoolId 内容池ID
     * @param postBody      请求参数
     */
    public void loadRandomRecomendList(String type, int contentPoolId, RequestRandomRecomendId postBody,
                                       ResultLiveData<RandomRecomendList> callback, Consumer errorCallback) {
        // Transport errors go to errorCallback.
        api.getRecommendList(type, contentPoolId, postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Data is delivered only for code "0". Any other code is dropped without
                    // calling either callback, so the caller gets no signal in that case.
                    if ("0".equals(result.getCode())) {
                        callback.onResult(result.getData());
                    }
                }, errorCallback);
    }

    /**
     * 加载已启用的推荐列表
     *
     * @param pageCode          页面标识
     * @param contentDefineCode 列定义编码
     * @param enableFlag        是否启用
     * @param listCallback      业务回调
     * @param dataFlagCallback  数据标记回调
     */
    public void loadEnabledRecommendList(String pageCode, String contentDefineCode, boolean enableFlag,
                                         ResultLiveData<List<BaseRecommend>> listCallback,
                                         ResultLiveData<Boolean> dataFlagCallback,
                                         Consumer errorCallback) {
        // enableFlag is sent as 1 or 0, and the last two arguments are fixed strings "1" and "50".
        // The same request is made by loadRecommendList.
        api.getSparkListNetByPage(pageCode, contentDefineCode, enableFlag ? 1 : 0, "1", "50")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // 标记数据已加载完成
                    dataFlagCallback.onResult(true);
                    // 如果数据为空，则不需要处理
                    if (result.getData().isEmpty()) {
                        return;
                    }
                    // The first item's isEnableType decides for the whole list. If it is true
                    // every item is passed on, otherwise an empty list is sent. For example, items
                    // whose flags are [false, true] yield an empty list, while [true, false] yield
                    // both items.
                    boolean enable = result.getData().get(0).isEnableType();
                    if (enable) {
                        // The raw List cast lets the response list be handed to a callback typed
                        // as a list of BaseRecommend.
                        listCallback.onResult((List) result.getData());
                    } else {
                        listCallback.onResult(Collections.emptyList());
                    }

                }, errorCallback);
    }

    /**
     * 加载推荐列表
     *
     * @param pageCode          页面标识
     * @param contentDefineCode 列定义编码
     * @param enably            是否启用
     * @param consume           业务回调 加载成功后调用
     * @param errorCallback     请求失败回调
     */
    public void loadRecommendList(String pageCode, String contentDefineCode, boolean enably,
                                  ResultLiveData<List<BaseRecommend>> consume, Consumer errorCallback) {
        // Same request as loadEnabledRecommendList, but the data is forwarded as it is: there is
        // no enable check, no data-loaded flag and no check of the response code.
        api.getSparkListNetByPage(pageCode, contentDefineCode, enably ? 1 : 0, "1", "50")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> consume.onResult((List) result.getData()), errorCallback);
    }

    /**
     * 加载地区列表
     */
    public void loadRegionList(ResultLiveData<RegionList> regionCallback) {
        // Requests regions with the fixed arguments "sparkAward" and "1". Unlike most methods
        // here, results go out through postResult, and every non-success path, including a
        // transport error, posts null.
        api.getRegionList("sparkAward", "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == null) {
                        regionCallback.postResult(null);
                    } else if ("0".equals(result.getCode())) {
                        RegionList regionList = result.getData();
                        regionCallback.postResult(regionList);
                    } else {
                        regionCallback.postResult(null);
                    }
                }, throwable -> regionCallback.postResult(null));
    }

    /**
     * 加载搜索结果
     *
     * @param params          搜索参数
     * @param target          目标对象
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public void loadSearchResults(SearchViewModel.SearchParams params, SearchViewModel.SearchTarget target,
                                  Consumer consumeCallback, Consumer errorCallback) {
        // params.page is sent as current and params.sort as sort, with a fixed size of 20 and type
        // "all". The raw response entity is handed to consumeCallback, which has to check the
        // response code itself.
        Map<String, String> map = new HashMap<>();
        map.put("current", params.page);
        map.put("size", "20");
        map.put("type", "all");
        map.put("sort", params.sort);
        map.put("title", target.keyword);
        api.searchLibrary(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 加载专利信息列表请求
     *
     * @param patentSearchParams 专利查询参数
     * @param target             目标参数
     * @param consumeCallback    订阅成功回调
     * @param errorCallback      订阅失败回调
     */
    public void loadPatentList(SearchViewModel.PatentSearchParams patentSearchParams, SearchViewModel.SearchTarget target,
                               Consumer consumeCallback, Consumer errorCallback) {
        // The map holds Object values because pageSize, pageNo and month are numbers rather than
        // strings. It is posted as-is through postDynamic.
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 20);
        params.put("pageNo", patentSearchParams.page);
        params.put("lang", ContextUtils.getLanguage());
        params.put("queryText", target.keyword);
        // Optional filters are added only when they are set. An empty assignee or inventor string
        // and a month of zero or less are left out entirely, so the server sees no such key
        // instead of an empty value.
        if (!TextUtils.isEmpty(patentSearchParams.assignee)) {
            params.put("assignee", patentSearchParams.assignee);
        }
        if (!TextUtils.isEmpty(patentSearchParams.inventor)) {
            params.put("inventor", patentSearchParams.inventor);
        }
        if (patentSearchParams.month > 0) {
            params.put("month", patentSearchParams.month);
        }
        // method is sent as a one-element list holding "auto".
        params.put("method", Arrays.asList(new String[]{"auto"}));
        // The URL is built from the current environment's base URL on every call, so an
        // environment switch applies to the next request. The path is appended without a
        // separator, so the base URL has to end with a slash.
        String patentUrl = EnvManager.currentConfig().getBaseUrl() + "api/chaspark-user/rest/chasparkpatentservice/v1/patent/list";
        api.postDynamic(patentUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 加载搜索文档列表
     *
     * @param params          请求参数
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public void loadSearchDocs(QueryParams params, Consumer consumeCallback, Consumer errorCallback) {
        // Content search with "searchDoc" as the first argument and the caller's query map. The
        // raw response goes to consumeCallback unchanged.
        api.searchContent("searchDoc", params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 搜索用户
     *
     * @param params          请求参数
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public void loadUserSearch(QueryParams params, Consumer consumeCallback, Consumer errorCallback) {
        // User search through the same "searchDoc" argument. searchAll builds its own user request
        // with this same endpoint.
        api.resultUserSearch("searchDoc", params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 加载系列赛列表
     *
     * @param consumer 加载完成回调
     */
    public void loadSeriesList(final ResultLiveData<SeriesList> consumer) {
        // Same success rules as loadRegionList: code "0" posts the series list, and a null
        // response, another code or a transport error posts null.
        api.getSeriesList("sparkAward", "series")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (result == null) {
                                consumer.postResult(null);
                            } else if ("0".equals(result.getCode())) {
                                SeriesList seriesList = result.getData();
                                consumer.postResult(seriesList);
                            } else {
                                consumer.postResult(null);
                            }
                        },
                        throwable -> consumer.postResult(null)
                );
    }

    /**
     * 加载峰会列表
     *
     * @param pageCode     页面标识
     * @param listCallback 加载完成回调
     */
    public void loadSummitList(String pageCode, final ResultLiveData<SummitList> listCallback) {
        // Same shape as loadYearList, with the fixed argument "summit". A non-"0" code is also
        // logged before null is delivered, and a transport error logs the throwable and delivers
        // null.
        api.getSummitList(pageCode, "summit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (listCallback == null) {
                                return;
                            }

                            if (result == null) {
                                listCallback.onResult(null);
                            } else {
                                if ("0".equals(result.getCode())) {
                                    listCallback.onResult(result.getData());
                                } else {
                                    Logger.info("PageRepository", "getSummitList");
                                    listCallback.onResult(null);
                                }
                            }
                        },
                        throwable -> {
                            listCallback.onResult(null);
                            Logger.error("PageRepository", "getSummitList(), throw exception: " + throwable);
                        });
    }

    /**
     * 加载演讲活动
     *
     * @param pageCode     页面标识
     * @param listCallback 用户回调
     */
    public void loadTalkActivity(String pageCode, QueryParams params,
                                 ResultLiveData<AcademicHotspotList> listCallback) {
        // getData is forwarded whatever the response code is. Only a transport error produces
        // null, and it is logged first.
        api.getActivityList(pageCode, params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> listCallback.onResult(result.getData()),
                        throwable -> {
                            Logger.errorFormat("PageRepository", "getTalkActivity", throwable.getMessage());
                            listCallback.onResult(null);
                        });
    }

    /**
     * 加载论文热点
     */
    public void loadThesisHotspots(final ResultLiveData<List<AcademicHotspot>> consumer) {
        // On a transport error only a log line is written and consumer is not called at all, so
        // the caller gets no result in that case.
        api.getAcademicHotspot("hotspots", "hotspots")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> consumer.onResult(result.getData()),
                        throwable -> Logger.errorFormat("PageRepository", "getThesisHotspot", throwable.getMessage()));
    }

    /**
     * 获取话题列表
     *
     * @param pageCode         页面标识
     * @param params           请求参数
     * @param listCallback     列表回调
     * @param dataFlagCallback 数据标记回调
     */
    public void loadTopicsList(String pageCode, QueryParams params,
                               ResultLiveData<BaseRecords<RecommendActivityList>> listCallback,
                               ResultLiveData<Boolean> dataFlagCallback) {
        // Both callbacks are used. dataFlagCallback reports whether any response arrived, and
        // listCallback carries the page itself.
        api.getPuzzleTopicsList(pageCode, params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The flag is set to true before the code is checked, so it means a response
                    // arrived, not that it succeeded.
                    dataFlagCallback.onResult(true);
                    // listCallback gets data only for code "0" with non-null data; every other
                    // response gives null.
                    if (!TextUtils.equals("0", result.getCode())) {
                        listCallback.onResult(null);
                        return;
                    }
                    if (result.getData() == null) {
                        listCallback.onResult(null);
                    } else {
                        listCallback.onResult(result.getData());
                    }
                }, throwable -> {
                    // On a transport error only the flag is set, to false, and listCallback is not
                    // called.
                    Logger.error("PageRepository", "getTopicsList(), throw exception: " + throwable);
                    dataFlagCallback.onResult(false);
                });
    }

    /**
     * 获取puzzle模块的筛选项列表
     *
     * @param listCallback 用户回调
     */
    public void loadPuzzleFilterList(final ResultLiveData<PuzzleFilterList> listCallback) {
        // Same pattern as loadSummitList, with fixed arguments "puzzle" and "puzzle", and its own
        // log tag.
        api.getPuzzleFilters("puzzle", "puzzle")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (listCallback == null) {
                                return;
                            }
                            if (result == null) {
                                listCallback.onResult(null);
                            } else {
                                if ("0".equals(result.getCode())) {
                                    listCallback.onResult(result.getData());
                                } else {
                                    Logger.info("PageRepository", "getPuzzleFilterList");
                                    listCallback.onResult(null);
                                }
                            }
                        },
                        throwable -> {
                            listCallback.onResult(null);
                            Logger.error("PageRepository", "getPuzzleFilterList(), throw exception: " + throwable);
                        });
    }

    /**
     * 获取Races顶部横幅列表
     */
    public void loadRacesBannerList(String racesPagePostBody, final ResultLiveData<List<BaseRecommend>> listCallback,
                                    final ResultLiveData<Boolean> flagCallback) {
        // racesPagePostBody is sent unchanged as current, together with the slot "racesTopBanner"
        // and a fixed size of "5".
        Map<String, String> map = new HashMap<>();
        map.put("slot", "racesTopBanner");
        map.put("current", racesPagePostBody);
        map.put("size", "5");
        api.getRecommendSlot("races", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // flagCallback gets true for any response, before the code is checked. It gets
                    // false only on a transport error, where listCallback is not called.
                    flagCallback.onResult(true);
                    boolean parseResult = TextUtils.equals("0", result.getCode());
                    if (!parseResult) {
                        listCallback.onResult(null);
                        Logger.error("PageRepository", "getRacesBannerList(), message = " + result.getMessage());
                    } else {
                        // The response can hold several slots. The loop picks the first one whose
                        // slot is racesTopBanner and whose contents are non-empty. For example,
                        // slots [other, racesTopBanner with 0 items, racesTopBanner with 3 items]
                        // give the 3 items. If nothing matches, racesBannerList stays null and
                        // null is delivered.
                        List<BaseRecommend<RecommendActivityList>> bannerList = result.getData();
                        List<BaseRecommend> racesBannerList = null;
                        if (bannerList == null || bannerList.isEmpty()) {
                            listCallback.onResult(null);
                            Logger.error("PageRepository", "getRacesBannerList(), data == null or data is empty");
                        } else {
                            for (BaseRecommend<RecommendActivityList> recommend : bannerList) {
                                if (!TextUtils.equals("racesTopBanner", recommend.getSlot())) {
                                    continue;
                                }
                                List contents = recommend.getContents();
                                if (contents != null && contents.size() > 0) {
                                    racesBannerList = contents;
                                    break;
                                }
                            }
                            listCallback.onResult(racesBannerList);
                        }
                    }
                }, throwable -> {
                    flagCallback.onResult(false);
                    Logger.error("PageRepository", "getRacesBannerList(), throw exception: " + throwable);
                });
    }

    /**
     * 获取活动入口链接
     *
     * @param contentId    id
     * @param contentType  内容类型
     * @param listCallback 成功回调
     */
    public void loadRacesLink(String contentId, String contentType,
                              final ResultLiveData<RacesLink> listCallback) {
        // The query holds only contentId and contentType.
        QueryParams params = new QueryParams()
                .setContentId(contentId).setContentType(contentType);
        api.getRacesLink("searchDoc", params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // A null response or a code other than "0" returns without calling
                            // listCallback. Only a transport error produces null, so in the first
                            // two cases the caller gets no signal at all.
                            if (result == null) {
                                return;
                            } else if (!"0".equals(result.getCode())) {
                                return;
                            }
                            listCallback.onResult(result.getData());
                        },
                        throwable -> listCallback.onResult(null));
    }

    /**
     * 获取父内容，并回填内容ID
     *
     * @param contentId       内容ID
     * @param contentType     内容类型
     * @param contentCallback 成功回调
     */
    public void loadParentContent(String contentId, String contentType,
                                  final ResultLiveData<ParentContent> contentCallback) {
        // Builds the same contentId and contentType query as loadRacesLink, but for the
        // parent-content endpoint.
        QueryParams params = new QueryParams()
                .setContentId(contentId).setContentType(contentType);
        api.getParentContent("searchDoc", params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // As in loadRacesLink, a null response or a non-"0" code returns
                            // silently. Only a transport error delivers null.
                            if (result == null) {
                                return;
                            } else if (!"0".equals(result.getCode())) {
                                return;
                            }
                            ParentContent parentContent = result.getData();
                            // The id passed in is written onto the parent before delivery, so the
                            // object the callback receives carries the id it was requested for.
                            parentContent.setContentId(contentId);
                            contentCallback.onResult(parentContent);
                        },
                        throwable -> contentCallback.onResult(null));
    }

    /**
     * 获取Races挑战列表
     */
    public void loadRacesChallengeList(QueryParams params, final ResultLiveData<BaseRecords<SelectedChallengeItem>> listCallback,
                                       final ResultLiveData<Boolean> flagCallback) {
        // The caller's query map is passed unchanged with the fixed argument "racesQuestion".
        Map<String, String> map = params.toMap();
        api.getRaceQuestionList("racesQuestion", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Same flag rules as loadTopicsList. The flag is true once any response
                    // arrives, and false with no list callback on a transport error.
                    flagCallback.onResult(true);
                    boolean parseResult = TextUtils.equals("0", result.getCode());
                    if (!parseResult) {
                        listCallback.onResult(null);
                        return;
                    }
                    if (result.getData() == null) {
                        listCallback.onResult(null);
                    } else {
                        listCallback.onResult(result.getData());
                    }
                }, throwable -> {
                    Logger.error("PageRepository", "getRacesSelectedChallengeList(), throw exception: " + throwable);
                    flagCallback.onResult(false);
                });
    }

    /**
     * 获取Races记录列表
     */
    public void loadRacesRecordList(QueryParams params, final ResultLiveData<BaseRecords<?>> listCallback,
                                    final ResultLiveData<Boolean> flagCallback) {
        // Uses the fixed argument "races". The rules match loadRacesChallengeList, except that a
        // non-"0" code and null data are also logged.
        Map<String, String> map = params.toMap();
        api.getActivity("races", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    flagCallback.onResult(true);
                    boolean parseResult = TextUtils.equals("0", result.getCode());
                    if (!parseResult) {
                        listCallback.onResult(null);
                        Logger.error("PageRepository", "getRacesRecordList(), message = " + result.getMessage());
                    } else if (result.getData() == null) {
                        listCallback.onResult(null);
                        Logger.error("PageRepository", "getRacesRecordList(), data == null");
                    } else {
                        listCallback.onResult(result.getData());
                    }
                }, throwable -> {
                    flagCallback.onResult(false);
                    Logger.error("PageRepository", "getRacesRecordList(), throw exception: " + throwable);
                });
    }

    /**
     * 加载会议纪要
     *
     * @param pageCode     页面标识
     * @param params       请求参数
     * @param listCallback 列表回调
     */
    public void loadMinutes(String pageCode, QueryParams params,
                            final ResultLiveData<AcademicHotspotList> listCallback) {
        // getData is forwarded without a code check. On a transport error only a log line is
        // written and listCallback is not called.
        api.getMinutesList(pageCode, params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listCallback.onResult(result.getData()),
                        throwable -> Logger.errorFormat("PageRepository", "getMinutes", throwable.getMessage()));
    }

    /**
     * 加载活动回顾
     *
     * @param pageCode     页面标识
     * @param params       请求参数
     * @param listCallback 用户回调
     */
    public void loadActivityReview(final String pageCode, final QueryParams params,
                                   final ResultLiveData<AcademicHotspotList> listCallback) {
        // Same handling as loadMinutes, but for the video list endpoint.
        api.getVideoList(pageCode, params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listCallback.onResult(result.getData()),
                        throwable -> Logger.errorFormat("PageRepository", "getActivityReview", throwable.getMessage()));
    }

    /**
     * 加载学术热点内容
     *
     * @param pageCode       页面标识
     * @param decisionParams 请求参数
     * @param listCallback   列表回调
     * @param errorCallback  失败回调
     */
    public void loadAcademicHotspotDetail(final String pageCode, final QueryParams decisionParams,
                                          final ResultLiveData<AcademicHotspotList> listCallback,
                                          final Consumer errorCallback) {
        // setFlag("1") changes the caller's QueryParams before toMap is taken, so the flag stays
        // set on that object after this call returns.
        decisionParams.setFlag("1");
        api.getAcademicHotspotList(pageCode, decisionParams.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listCallback.onResult(result.getData()), errorCallback);
    }

    /**
     * 搜索页全部
     *
     * @param params          参数
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public void searchAll(QueryParams params, Consumer consumeCallback,
                          Consumer errorCallback) {
        // One caller map feeds four differently shaped requests. Each block below picks only the
        // keys its endpoint needs, and values are read back as Strings.
        Map map = params.toMap();
        String lang = (String) map.get("lang");
        String domainId = (String) map.get("domainId");

        // User
        Map<String, String> userParams = new HashMap<>();
        // The user query reads searchName rather than searchTxt. It uses a fixed size of 10 and
        // fixed order, sortBy, searchType and userType values, and adds lang only when it is
        // non-empty.
        userParams.put("searchName", (String) map.get("searchName"));
        userParams.put("size", "10");
        userParams.put("current", (String) map.get("current"));
        userParams.put("order", "0");
        userParams.put("sortBy", "-1");
        userParams.put("searchType", "2");
        userParams.put("userType", "2");
        if (!TextUtils.isEmpty(lang)) {
            userParams.put("lang", lang);
        }

        // Text
        Map<String, String> textParams = new HashMap<>();
        // The text query passes the caller's size, current and sortBy straight through. order,
        // lang and domainId are added only when they are non-empty.
        textParams.put("searchTxt", (String) map.get("searchTxt"));
        textParams.put("size", (String) map.get("size"));
        textParams.put("current", (String) map.get("current"));
        textParams.put("sortBy", (String) map.get("sortBy"));
        String order = (String) map.get("order");
        if (!TextUtils.isEmpty(order)) {
            textParams.put("order", order);
        }
        if (!TextUtils.isEmpty(lang)) {
            textParams.put("lang", lang);
        }
        if (!TextUtils.isEmpty(domainId)) {
            textParams.put("domainId", domainId);
        }

        // Paper
        Map<String, String> paperParams = new HashMap<>();
        // A caller sortBy of "1" maps to POPULAR, and anything else, including a missing key, maps
        // to TIME. For example, sortBy "0" gives TIME.
        final String sortBy = Objects.equals(map.get("sortBy"), "1") ? "POPULAR" : "TIME";
        paperParams.put("sort", sortBy);
        // Only one paper is asked for; appendPaperRecords also keeps at most the first record.
        paperParams.put("size", "1");
        paperParams.put("current", (String) map.get("current"));
        paperParams.put("type", "all");
        paperParams.put("title", (String) map.get("searchTxt"));

        Observable<BaseResultEntity<BaseRecords<SearchUserResult>>> userObservable = api.resultUserSearch("searchDoc", userParams);
        // The return value of subscribeOn() is discarded, so this call does not change userObservable. The
        // same holds for the other subscribeOn() calls in searchAll and loadLibraryRange.
        userObservable.subscribeOn(Schedulers.io());

        Observable<BaseResultEntity<BaseRecords<SearchTextResult>>> textObservable = api.searchContent("searchDoc", textParams);
        textObservable.subscribeOn(Schedulers.io());

        Observable<BaseResultEntity<PaperSearchResult>> paperObservable = api.searchLibrary(paperParams);
        paperObservable.subscribeOn(Schedulers.io());

        // Dictionary source
        Observable<BaseResultEntity<List<DictionarySearchResult>>> dictionaryObservable = api.searchDictionary((String) map.get("searchTxt"));
        dictionaryObservable.subscribeOn(Schedulers.io());

        // The four requests are handed to combineSearchResults, which zips them into one
        // ResultAccumulator and applies the success checks.
        combineSearchResults(consumeCallback, errorCallback, userObservable, textObservable, paperObservable, dictionaryObservable);
    }

    /**
     * 获取评审委员名单列表
     *
     * @param pageCode     页面标识
     * @param listCallback 用户回调
     */
    public void loadCommitteeList(String pageCode, final ResultLiveData<CommitteeList> listCallback) {
        // Same pattern as loadSummitList, with the fixed argument "committee" and its own log tag.
        api.getCommitteeList(pageCode, "committee")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (listCallback == null) {
                                return;
                            }
                            if (result == null) {
                                listCallback.onResult(null);
                            } else {
                                if ("0".equals(result.getCode())) {
                                    listCallback.onResult(result.getData());
                                } else {
                                    Logger.info("PageRepository", "getCommitteeList");
                                    listCallback.onResult(null);
                                }
                            }
                        },
                        throwable -> {
                            listCallback.onResult(null);
                            Logger.error("PageRepository", "getCommitteeList(), throw exception: " + throwable);
                        });
    }

    /**
     * 获取领域列表
     */
    public Disposable loadDomainListUnfiltered(String pageCode,
                                               Consumer consumeCallback, Consumer errorCallback) {
        // Starts from a new mutable HashMap because requestWithLang may add a lang key to it. The
        // returned Disposable cancels the request.
        Map<String, String> map = new HashMap<>();
        return requestWithLang(pageCode, map, consumeCallback, errorCallback);
    }

    /**
     * Passes null params, which loadDomainList sends down the unfiltered path.
     */
    public Disposable loadDomainListSimple(String pageCode, final ResultLiveData<List<BaseRecommend>> listCallback) {
        return this.loadDomainList(pageCode, null, listCallback);
    }

    /**
     * 带当前语言参数请求领域列表
     */
    public Disposable requestWithLang(String pageCode, Map<String, String> paramsMap,
                                      Consumer consumeCallback, Consumer errorCallback) {
        // The current language is added only when it is non-empty. paramsMap is changed in place,
        // so it has to be mutable and the caller's map gains the key.
        String lang = LanguageProvider.getCurrentLanguage();
        if (!TextUtils.isEmpty(lang)) {
            paramsMap.put("lang", lang);
        }
        // The raw domain response goes to the given consumers, and the Disposable is returned for
        // cancellation.
        return api.getDomainList(pageCode, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 获取领域
     */
    public Disposable loadDomainList(String pageCode, Map paramsMap,
                                     final ResultLiveData<List<BaseRecommend>> listCallback) {
        // Delivers data only for code "0". It does nothing when no callback was given and delivers
        // null for a null response or any other code, logging the code case.
        Consumer<BaseResultEntity<List<BaseRecommend>>> consumeCallback = result -> {
            if (listCallback == null) {
                return;
            }
            if (result == null) {
                listCallback.onResult(null);
            } else {
                if ("0".equals(result.getCode())) {
                    listCallback.onResult(result.getData());
                } else {
                    Logger.info("PageRepository", "getDomainList");
                    listCallback.onResult(null);
                }
            }
        };

        // A transport error delivers null and logs the throwable.
        Consumer<Throwable> errorCallback = throwable -> {
            listCallback.onResult(null);
            Logger.error("PageRepository", "getDomainList(), throw exception: " + throwable);
        };

        // A null or empty map goes through loadDomainListUnfiltered, which supplies a new map.
        // Without this branch requestWithLang would be asked to add lang to a null map. A
        // non-empty map is passed straight on and gains a lang key.
        if (paramsMap == null || paramsMap.isEmpty()) {
            return loadDomainListUnfiltered(pageCode, consumeCallback, errorCallback);
        }
        return requestWithLang(pageCode, paramsMap, consumeCallback, errorCallback);
    }

    /**
     * 指定接口请求
     *
     * @param appCode 请求标识
     * @param id      内容ID
     */
    public Disposable loadPageWithParams(String appCode, String id,
                                         Consumer consumeCallback, Consumer errorCallback) {
        // Generic page request by appCode and id. The raw response goes to the consumers, and the
        // Disposable is returned for cancellation.
        return api.getPage(appCode, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    public void loadRecentSearches(final ResultLiveData<List<HotSearch>> listCallback) {
        // Fixed query: current "1", size "8" and isEffect "1".
        QueryParams decisionParams = new QueryParams()
                .setCurrent("1").setSize("8").setIsEffect("1");
        api.getHotSearch("searchDoc", decisionParams.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only the records list inside the BaseRecords page is delivered. A non-"0"
                    // code, null data and a transport error all deliver null.
                    if (TextUtils.equals("0", result.getCode())) {
                        final BaseRecords<HotSearch> records = result.getData();
                        if (records != null) {
                            List<HotSearch> list = records.getRecords();
                            listCallback.onResult(list);
                        } else {
                            listCallback.onResult(null);
                        }
                    } else {
                        listCallback.onResult(null);
                    }
                }, throwable -> listCallback.onResult(null));
    }

    /**
     * 删除草稿箱内容
     *
     * @param idList          帖子id列表
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public Disposable deleteDrafts(List idList, Consumer consumeCallback, Consumer errorCallback) {
        // The ids are wrapped in a DeleteDraft, serialized to JSON and sent as an application/json
        // body.
        DeleteDraft requestBean = new DeleteDraft();
        requestBean.contentIds = idList;
        String json = JsonParser.toJson(requestBean);
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json);
        return api.deleteDraft(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 获取草稿详情请求
     *
     * @param id              帖子id
     * @param contentType     内容类型
     * @param consumeCallback 成功回调
     * @param errorCallback   失败回调
     */
    public Disposable fetchResultDisposable(String id, String contentType, Consumer consumeCallback, Consumer errorCallback) {
        return api.getDraftDetailById(id, contentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 保存草稿
     *
     * @param columnType      栏目类型
     * @param payload         草稿数据
     * @param consumeCallback 上传成功回调
     * @param errorCallback   上传失败回调
     */
    public Disposable saveDraft(String columnType, DraftPayload payload, Consumer consumeCallback,
                                Consumer errorCallback) {
        // Copies selected payload fields into a DraftData envelope. Note that payload.contentId
        // becomes originContentId.
        DraftData postBody = new DraftData();
        postBody.columnType = columnType;
        postBody.contentType = payload.contentType;
        postBody.cover = payload.cover;
        postBody.multLang = payload.multLang;
        postBody.originContentId = payload.contentId;
        postBody.title = payload.title;
        postBody.ownerType = payload.ownerType;
        postBody.isOrigion = payload.isOrigion;
        // The whole payload is also serialized into content, so the body is JSON that carries
        // another JSON document as a string. For example, a payload titled t is sent once as title
        // and again inside the escaped content string.
        String content = JsonParser.toJson(payload);
        postBody.content = content;
        String json = JsonParser.toJson(postBody);
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json);
        return api.saveDraft(columnType, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumeCallback, errorCallback);
    }

    /**
     * 获取Races入口标记
     */
    public void loadRacesEntries(int pageNumber, String pageCode, final ResultLiveData callback) {
        // On success the callback receives a RefreshParams built by handleFlagResponse from
        // pageNumber and the returned flag. On a transport error it receives null.
        api.getRacesEntryFlag("races", pageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleFlagResponse(callback, pageNumber, result),
                        throwable -> emitNullOnError(callback, throwable));
    }

    /**
     * 获取Races条目标记
     */
    public void loadRacesItem(int pageNumber, String pageCode, final ResultLiveData callback) {
        // Same as loadRacesEntries but for the item flag endpoint. Success yields a LoadParams
        // through handleSecondFlagResponse.
        api.getRacesItemFlag("races", pageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleSecondFlagResponse(callback, pageNumber, result),
                        throwable -> emitNullOnFailure(callback, throwable));
    }

    public final void combineSearchResults(Consumer consumeCallback, Consumer errorCallback,
                                           Observable<BaseResultEntity<BaseRecords<SearchUserResult>>> userObservable,
                                           Observable<BaseResultEntity<BaseRecords<SearchTextResult>>> textObservable,
                                           Observable<BaseResultEntity<PaperSearchResult>> paperObservable,
                                           Observable<BaseResultEntity<List<DictionarySearchResult>>> dictionaryObservable) {
        // Paper and dictionary failures are replaced by an empty BaseResultEntity, so the zip
        // still emits when they fail. A failure in the user or text request ends the zip and
        // reaches errorCallback.
        Observable.zip(userObservable, textObservable, paperObservable.onErrorResumeNext(throwable -> {
            BaseResultEntity<PaperSearchResult> emptyPaperResult = new BaseResultEntity<>();
            return Observable.just(emptyPaperResult);
        }), dictionaryObservable.onErrorResumeNext(throwable -> {
            BaseResultEntity<List<DictionarySearchResult>> emptyDictionaryResult = new BaseResultEntity<>();
            return Observable.just(emptyDictionaryResult);
        }), new Function4<BaseResultEntity<BaseRecords<SearchUserResult>>,
                BaseResultEntity<BaseRecords<SearchTextResult>>,
                BaseResultEntity<PaperSearchResult>,
                BaseResultEntity<List<DictionarySearchResult>>, ResultAccumulator>() {
            @Override
            public ResultAccumulator apply(BaseResultEntity<BaseRecords<SearchUserResult>> userResultBaseResultEntity,
                                       BaseResultEntity<BaseRecords<SearchTextResult>> textResultBaseResultEntity,
                                       BaseResultEntity<PaperSearchResult> paperResultBaseResultEntity,
                                       BaseResultEntity<List<DictionarySearchResult>> dictionaryResultBaseResultEntity) {
                // total adds 1 for a non-empty dictionary list and 1 for a non-empty paper list,
                // plus the server totals for users and texts. For example, a dictionary hit, a
                // paper hit, 3 users and 40 texts give 45.
                ResultAccumulator result = new ResultAccumulator();
                // total count accumulator
                int total = 0;
                // dictionary entry branch
                total = appendRecordListCount(dictionaryResultBaseResultEntity, result, total);
                // paper results
                total = appendPaperRecordsCount(paperResultBaseResultEntity, result, total);

                // User data
                if (userResultBaseResultEntity != null) {
                    BaseRecords<SearchUserResult> userRecords = userResultBaseResultEntity.getData();
                    // Users count only when the server turns on the user card and the record list
                    // is non-empty.
                    if (userRecords != null && userRecords.isShowUserCard()) {
                        List<SearchUserResult> breakpointList = userRecords.getRecords();
                        if (breakpointList != null && breakpointList.size() > 0) {
                            result.setUserResults(breakpointList);
                            // getTotal is parsed with Integer.valueOf. A non-numeric value throws
                            // inside apply, and the zip reports it through the error consumer.
                            total += Integer.valueOf(userRecords.getTotal());
                        }
                    }
                }
                // text source
                if (textResultBaseResultEntity != null) {
                    BaseRecords<SearchTextResult> textRecords = textResultBaseResultEntity.getData();
                    // current, pages and total are set only when text data exists. Without it
                    // current stays empty, and the subscriber below turns the whole search into an
                    // error.
                    if (textRecords != null) {
                        List<? extends SearchTextResult> records = textRecords.getRecords();
                        if (records != null && records.size() > 0) {
                            result.setTextResults(records);
                            total += Integer.valueOf(textRecords.getTotal());
                        }
                        result.setCurrent(textRecords.getCurrent());
                        result.setPages(textRecords.getPages());
                        result.setTotal(total);
                    }
                }

                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultAccumulator>() {
            @Override
            public void accept(ResultAccumulator result)
                    throws Throwable {
                // current and pages act as the success markers. If either is empty, errorCallback
                // gets an exception with an empty message instead of the results.
                if (TextUtils.isEmpty(result.getCurrent())) {
                    errorCallback.accept(new Exception(""));
                    return;
                }
                if (TextUtils.isEmpty(result.getPages())) {
                    errorCallback.accept(new Exception(""));
                    return;
                }
                consumeCallback.accept(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable)
                    throws Throwable {
                // Errors from the user or text request, or from apply, are forwarded unchanged.
                errorCallback.accept(throwable);
            }
        });
    }

    public void loadLibraryRange(Consumer successConsumer, Consumer throwable) {
        // Both requests take a fixed key naming which visibility range to read.
        Observable<BaseResultEntity<AcmLibraryResponse>> acmObservable = api.getAcmLibrary("acm_library_visible_range");
        acmObservable.subscribeOn(Schedulers.io());
        Observable<BaseResultEntity<ArXivLibraryResponse>> arXivObservable = api.getArXivLibrary("arXiv_library_visible_range");
        arXivObservable.subscribeOn(Schedulers.io());
        // Zips the two range responses, and successConsumer receives the merged string. If either
        // request fails, the zip fails and the throwable goes to the second consumer.
        Observable.zip(acmObservable, arXivObservable,
                (acmResult, arXivResult) -> mergeLibraryRange(acmResult, arXivResult))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> successConsumer.accept(result), throwable::accept);
    }

    /**
     * Each range defaults to "w3" when its result is null. The merged value is "all" when either
     * side is "all" and "w3" otherwise. For example, ("w3", "all") gives "all", while ("x", "y")
     * gives "w3".
     */
    private static String mergeLibraryRange(BaseResultEntity<AcmLibraryResponse> acmResult,
                                            BaseResultEntity<ArXivLibraryResponse> arXivResult) {
        String acmRange = "w3";
        if (acmResult != null) {
            acmRange = acmResult.getData().getAcmVisibleRange();
            Logger.info("LibraryRange", "ACM Range: " + acmRange);
        }

        String arXivRange = "w3";
        if (arXivResult != null) {
            arXivRange = arXivResult.getData().getArXivVisibleRange();
            Logger.info("LibraryRange", "arXiv Range: " + arXivRange);
        }

        if ("all".equals(acmRange) || "all".equals(arXivRange)) {
            return "all";
        }
        return "w3";
    }

    /**
     * Posts null and ignores the throwable, so the caller cannot tell an error from a failed
     * response.
     */
    private static void emitNullOnFailure(ResultLiveData resultCallback, Throwable throwable) {
        resultCallback.postResult(null);
    }

    /**
     * A null response or a code other than "0" posts null. Otherwise a data value of "1" gives
     * true, and any other value, including null, gives false. For example, data "1" for page 3
     * posts RefreshParams(3, true).
     */
    private static void handleFlagResponse(ResultLiveData resultCallback, int pageNumber,
                                           BaseResultEntity<String> result) {
        if (result == null) {
            resultCallback.postResult(null);
        } else if (!"0".equals(result.getCode())) {
            resultCallback.postResult(null);
        } else {
            String value = result.getData();
            resultCallback.postResult(new TopicViewModel.RefreshParams(pageNumber, "1".equals(value)));
        }
    }

    /**
     * Same rules as handleFlagResponse, but it wraps the result in LoadParams. For example, data
     * "0" for page 2 posts LoadParams(2, false).
     */
    private static void handleSecondFlagResponse(ResultLiveData resultCallback, int pageNumber,
                                                 BaseResultEntity<String> result) {
        if (result == null) {
            resultCallback.postResult(null);
        } else if (!"0".equals(result.getCode())) {
            resultCallback.postResult(null);
        } else {
            String value = result.getData();
            resultCallback.postResult(new TopicViewModel.LoadParams(pageNumber, "1".equals(value)));
        }
    }

    /**
     * Wrapper that delegates to appendPaperRecords and returns the updated total.
     */
    private static int appendPaperRecordsCount(BaseResultEntity<PaperSearchResult> paperResultBaseResultEntity,
                                               ResultAccumulator accumulator, int total) {
        return appendPaperRecords(paperResultBaseResultEntity, accumulator, total);
    }

    /**
     * Wrapper that delegates to appendRecordList and returns the updated total.
     */
    private static int appendRecordListCount(BaseResultEntity<?> dictionaryResultBaseResultEntity,
                                             ResultAccumulator accumulator, int total) {
        return appendRecordList(dictionaryResultBaseResultEntity, accumulator, total);
    }

    /**
     * Counts the dictionary as one hit whatever the list length, so 5 entries add 1 to total. The
     * unchecked cast treats the data as a list of DictionarySearchResult. Null or empty data
     * leaves total unchanged.
     */
    private static int appendRecordList(BaseResultEntity<?> wrapper,
                                        ResultAccumulator accumulator, int total) {
        if (wrapper != null) {
            List<?> items = (List<?>) wrapper.getData();
            if (items != null && items.size() > 0) {
                accumulator.setDictionaryResults((List<DictionarySearchResult>) items);
                total++;
            }
        }
        return total;
    }

    /**
     * Keeps only the first paper through subList(0, 1) and counts it as 1. subList returns a view
     * backed by the response's list, not a copy.
     */
    private static int appendPaperRecords(BaseResultEntity<PaperSearchResult> paperResultBaseResultEntity,
                                          ResultAccumulator accumulator, int total) {
        if (paperResultBaseResultEntity != null) {
            PaperSearchResult paperSearchResult = paperResultBaseResultEntity.getData();
            if (paperSearchResult != null) {
                List<PaperInfo> info = paperSearchResult.getRecords();
                if (info != null && info.size() > 0) {
                    accumulator.setPaperResults(info.subList(0, 1));
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * Posts null and ignores the throwable; loadRacesEntries uses it for transport errors.
     */
    private static void emitNullOnError(ResultLiveData resultCallback, Throwable throwable) {
        resultCallback.postResult(null);
    }
}
