/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface. Each method stands for one
 * request, and its result comes back as an RxJava Observable or Single around a BaseResultEntity
 * wrapper. Most methods send the column in a "Column-Type" header and take either named parameters
 * or a caller-built QueryMap. Paths that start with "/" resolve from the host root, while paths
 * without one resolve against the base URL's own path. Several methods share a path such as
 * v1/content/dict/type, v1/content/ext, v1/content/activity or v1/content/recommend/slot, and
 * differ only in their parameters and in the bean the response is read into.
 */
package unnamed;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.bean.ArticleContent;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.HotSearch;
import com.huawei.chaspark.bean.Label;
import com.huawei.chaspark.bean.LanguagePackInfo;
import com.huawei.chaspark.bean.NumberAnnouncements;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.UpcomingContestItem;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.CommitteeList;
import com.huawei.chaspark.beansecond.DraftDetail;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.ParentContent;
import com.huawei.chaspark.beansecond.PuzzleFilterList;
import com.huawei.chaspark.beansecond.RacesLink;
import com.huawei.chaspark.beansecond.RandomRecomendIdList;
import com.huawei.chaspark.beansecond.RandomRecomendList;
import com.huawei.chaspark.beansecond.RegionList;
import com.huawei.chaspark.beansecond.RequestRandomRecomendId;
import com.huawei.chaspark.beansecond.SearchPatentResult;
import com.huawei.chaspark.beansecond.SearchTextResult;
import com.huawei.chaspark.beansecond.SearchUserResult;
import com.huawei.chaspark.beansecond.SelectedChallengeItem;
import com.huawei.chaspark.beansecond.SeriesList;
import com.huawei.chaspark.beansecond.SubColumnMainEntryData;
import com.huawei.chaspark.beansecond.SummitList;
import com.huawei.chaspark.beansecond.WhiteList;
import com.huawei.chaspark.repository.TTSRepository;
import com.huawei.chaspark.ui.main.home.science.bean.BasicScienceRemoteItemData;
import com.huawei.chaspark.ui.post.bean.DraftItem;
import com.huawei.chaspark.ui.post.bean.DraftStat;
import com.huawei.chaspark.ui.post.bean.LabelResult;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleResult;
import com.huawei.chaspark.ui.puzzle.bean.SparksDetail;
import com.huawei.chaspark.ui.search.bean.AcmLibraryResponse;
import com.huawei.chaspark.ui.search.bean.ArXivLibraryResponse;
import com.huawei.chaspark.ui.search.bean.DictionarySearchResult;
import com.huawei.chaspark.ui.search.bean.PaperSearchResult;
import com.huawei.chaspark.ui.topics.bean.TopicsData;
import com.huawei.chaspark.ui.topics.bean.TopicsDetail;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface ChasparkApi {

    // Puzzles
    @POST("/chasiwu/v1/content/puzzle/{type}/post")
    Observable<BaseResultEntity<PuzzleResult>> postPuzzle(@Header("Column-Type") String columnType,
                                                    @Path("type") String type,
                                                    @Body RequestBody body);

    /**
     * 领域树列表
     */
    @GET("v1/domain/list")
    Observable<BaseResultEntity<List<FieldType>>> getDomainList(@Header("Column-Type") String columnType, @QueryMap Map<String, String> params);

    /**
     * 领域查询
     */
    @GET("v1/domain/query")
    Observable<BaseResultEntity<BaseRecords<Label>>> queryDomains(@Header("Column-Type") String columnType, @QueryMap Map<String, String> params);

    /**
     * 谜题 - 谜题列表
     */
    @GET("v1/content/puzzle/topics/list")
    Observable<BaseResultEntity<BaseRecords<RecommendActivityList>>> getPuzzleTopicsList(@Header("Column-Type") String columnType, @QueryMap Map<String, String> params);

    /**
     * 谜题 - 已发表谜题结果
     */
    @GET("v1/content/puzzle/{puzzleType}/published/detail/{contentId}?seat=2")
    Observable<BaseResultEntity<PuzzleContent>> getPublishedPuzzleDetail(@Header("Column-Type") String columnType,
                                                                   @Path("puzzleType") String puzzleType,
                                                                   @Path("contentId") String contentId);

    /**
     * 过程保存
     */
    @POST("/chasiwu/v1/content/topics/process/save")
    Observable<BaseResultEntity<TopicsData>> saveTopicsProcess(@Header("Column-Type") String columnType,
                                                         @QueryMap Map<String, String> params,
                                                         @Body RequestBody body);

    /**
     * 添加领域
     */
    @POST("v1/domain/add")
    Observable<BaseResultEntity<List<LabelResult>>> addDomain(@Header("Column-Type") String columnType,
                                                        @QueryMap Map<String, String> params,
                                                        @Body RequestBody body);

    /**
     * 谜题详情
     */
    @GET("v1/content/puzzle/{id}")
    Observable<BaseResultEntity<ArticleContent>> getPuzzleById(@Header("Column-Type") String columnType,
                                                         @Path("id") String id);

    /**
     * 谜题详情
     */
    @GET("v1/content/puzzle/detail/{contentId}")
    Observable<BaseResultEntity<ArticleContent>> getPuzzleDetail(@Header("Column-Type") String columnType, @Path("contentId") String contentId);

    /**
     * 点赞
     */
    @POST("v1/like/{id}")
    Observable<BaseResultEntity<String>> updateLike(@Header("Column-Type") String column,
                                              @Path("id") String id);

    /**
     * 随机推荐 仅推荐ID
     */
    @GET("v1/app/recommend/ids")
    Observable<BaseResultEntity<RandomRecomendIdList>> getRecommendIds(@Header("Column-Type") String column, @Query("basicMode") int basicMode);

    /**
     * 随机推荐 ID 版本2
     */
    @GET("v2/app/recommend/ids")
    Observable<BaseResultEntity<RandomRecomendIdList>> getRecommendIdsV2(@Header("Column-Type") String column,
                                                                   @Query("basicMode") int basicMode,
                                                                   @Query("version") int version);

    /**
     * 随机推荐 根据ids获取内容
     */
    @POST("v1/app/recommend/list")
    Observable<BaseResultEntity<RandomRecomendList>> getRecommendList(@Header("Column-Type") String column,
                                                                @Query("basicMode") int basicMode,
                                                                @Body RequestRandomRecomendId body);


    /**
     * TTS
     */
    @GET("/chasiwu/v1/content/voice/{contentId}")
    Single<BaseResultEntity<List<TTSRepository.AudioServiceDataModel>>> getVoiceAudio(@Path("contentId") String contentId);


    /**
     * 获取年份
     */
    @GET("v1/content/year")
    Observable<BaseResultEntity<List<String>>> getYears(@Header("Column-Type") String column, @Query("type") String type);

    /**
     * 搜索
     */
    @GET("v1/content/search")
    Observable<BaseResultEntity<BaseRecords<SearchTextResult>>> searchContent(@Header("Column-Type") String column, @QueryMap Map<String, String> map);

    /**
     * 精选挑战赛
     */
    @GET("v1/content/races/question/list")
    Observable<BaseResultEntity<BaseRecords<SelectedChallengeItem>>> getRaceQuestionList(@Header("Column-Type") String column, @QueryMap Map<String, String> map);

    /**
     * 子栏目主入口数据
     */
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<SubColumnMainEntryData>> getSubColumnMainEntry(@Header("Column-Type") String column, @Query("type") String type);

    /**
     * 获取峰会列表
     */
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<SummitList>> getSummitList(@Header("Column-Type") String column, @Query("type") String type);

    /**
     * 视频列表
     */
    @GET("v1/video/list")
    Observable<BaseResultEntity<AcademicHotspotList>> getVideoList(@Header("Column-Type") String column, @QueryMap Map<String, String> requestMap);

    /**
     * 委员会列表
     */
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<CommitteeList>> getCommitteeList(@Header("Column-Type") String column, @Query("type") String type);

    /**
     * 地区列表
     */
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<RegionList>> getRegionList(@Header("Column-Type") String column, @Query("type") String type);

    /**
     * 纪要列表
     */
    @GET("v1/minutes/list")
    Observable<BaseResultEntity<AcademicHotspotList>> getMinutesList(@Header("Column-Type") String column, @QueryMap Map<String, String> requestMap);

    /**
     * 赛事关联信息
     */
    @GET("v1/content/ext")
    Observable<BaseResultEntity<RacesLink>> getRacesLink(@Header("Column-Type") String column, @QueryMap Map<String, String> requestMap);

    /**
     * 谜题筛选条件项
     */
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<PuzzleFilterList>> getPuzzleFilters(@Header("Column-Type") String column, @Query("type") String type);

    /**
     * 父级内容
     */
    @GET("v1/content/ext")
    Observable<BaseResultEntity<ParentContent>> getParentContent(@Header("Column-Type") String column, @QueryMap Map<String, String> params);

    /**
     * 系列列表
     */
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<SeriesList>> getSeriesList(@Header("Column-Type") String column, @Query("type") String type);


    /**查询热点*/
    @GET("v1/content/search/hot")
    Observable<BaseResultEntity<BaseRecords<HotSearch>>> getHotSearch(@Header("Column-Type")String column,@QueryMap Map<String, String> requestMap);



    /**推荐位内容*/
    @GET("v1/content/recommend/slot")
    Observable<BaseResultEntity<List<BaseRecommend<RecommendActivityList>>>> getRecommendSlot(@Header("Column-Type") String column, @QueryMap Map<String, String>  params);

    /**词典查询*/
    @GET("v1/dictionary/search")
    Observable<BaseResultEntity<List<DictionarySearchResult>>> searchDictionary(@Query("keywords") String keywords);


    /**
     * Unlike the other dict/type calls, the type value is fixed inside the path's query string and
     * no Column-Type header is sent. It returns a Single, so subscribers get exactly one result or
     * one error rather than a stream.
     */
    @GET("v1/content/dict/type?type=white_domain_list")
    Single<BaseResultEntity<WhiteList>> getWhiteList();


    /**
     * Uses the same absolute draft-detail path as getDraftDetail below, but sends no extra query
     * parameters. The draft list and draft stat calls use relative "v1/..." paths instead, so the
     * two groups resolve differently against the base URL.
     */
    @GET("/chasiwu/v1/content/draft/detail/{contentId}")
    Observable<BaseResultEntity<DraftDetail>> getDraftDetailById(@Header("Column-Type") String column,
                                                           @Path("contentId") String contentId);

    /**保存草稿*/
    @POST("/chasiwu/v1/content/draft/save")
    Observable<BaseResultEntity<String>> saveDraft(@Header("Column-Type") String column, @Body RequestBody body);

    /**
     * Overloads the saveDraft above with the same POST path; Java tells the two apart by parameter
     * count. This form also appends the caller's QueryMap to the URL, and both send the
     * RequestBody unchanged as the body.
     */
    @POST("/chasiwu/v1/content/draft/save")
    Observable<BaseResultEntity<String>> saveDraft(@Header("Column-Type") String column, @QueryMap Map<String, String> params, @Body RequestBody requestBody);

    /**删除草稿*/
    @HTTP(path = "/chasiwu/v1/content/draft/delete", method = "DELETE", hasBody = true)
    Observable<BaseResultEntity> deleteDraft(@Body RequestBody requestBody);

    /**草稿箱获取详情*/
    @GET("/chasiwu/v1/content/draft/detail/{contentId}")
    Observable<BaseResultEntity<DraftDetail>> getDraftDetail(@Header("Column-Type") String column, @Path("contentId") String contentId, @QueryMap Map<String, String> params);

    /**
     * The signed-in user's drafts of one column, a page at a time.
     */
    @GET("v1/content/draft/list")
    Observable<BaseResultEntity<BaseRecords<DraftItem>>> getDraftList(@Header("Column-Type") String column, @QueryMap Map<String, String> params);

    /**
     * How many drafts the signed-in user has in each column.
     */
    @GET("v1/content/draft/stat")
    Observable<BaseResultEntity<List<DraftStat>>> getDraftStat();


    /**
     * The fixed seat=2 query written into the path is kept by Retrofit and sent with every call.
     * The path is absolute, whereas getPublishedPuzzleDetail uses the same fixed query on a
     * relative path.
     */
    @GET("/chasiwu/v1/content/topics/scheme/published/detail/{contentId}?seat=2")
    Observable<BaseResultEntity<TopicsDetail>> getTopicsDetail(@Header("Column-Type") String column, @Path("contentId") String contentId);

    /**
     * The response data is a map from string keys to lists of NumberAnnouncements rather than a
     * paged BaseRecords. nid is sent as a plain query, so a null nid leaves the parameter out.
     */
    @GET("v1/user/center/puzzles/substat")
    Observable<BaseResultEntity<Map<String, List<NumberAnnouncements>>>> getUserCenterPuzzlesSubstat(@Header("Column-Type") String column, @Query("nid") String nid);


    /**查询多语言包*/
    @GET("v1/content/dict/download/lang")
    Observable<BaseResultEntity<LanguagePackInfo>> getLangPackInfo(@Query("version") String version);


    /**按完整地址提交查询*/
    @POST
    Observable<SearchPatentResult> postDynamic(@Url String url, @Body Map<String, Object> body);

    //查询论文检索
    @GET("v1/content/library/search")
    Observable<BaseResultEntity<PaperSearchResult>> searchLibrary(@QueryMap Map<String, String> params);

    /**获取数据库列表*/
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<AcmLibraryResponse>> getAcmLibrary(@Query("type") String type);
    /**获取数据库列表*/
    @GET("v1/content/dict/type")
    Observable<BaseResultEntity<ArXivLibraryResponse>> getArXivLibrary(@Query("type") String type);

    /**
     * Takes no header and no parameters, and returns every nickname entry in a single list rather
     * than a page.
     */
    @GET("v1/user/nickname/all")
    Observable<BaseResultEntity<List<UserInfo>>> getAllNicknames();

    /**获取论文热点*/
    @GET("v1/content/thesis/hotspot")
    Observable<BaseResultEntity<List<AcademicHotspot>>> getAcademicHotspot(@Header("Column-Type") String column, @Query("columnType") String type);

    /**获取论文详情*/
    @GET("v1/content/thesis/detail/{contentId}")
    Observable<BaseResultEntity<ArticleContent>> getThesisDetail(@Header("Column-Type") String column, @Path("contentId") String contentId);

    /**获取论文列表*/
    @GET("v1/content/thesis")
    Observable<BaseResultEntity<AcademicHotspotList>> getAcademicHotspotList(@Header("Column-Type") String column, @QueryMap Map<String, String> requestMap);


    /**
     * 用户搜索
     */
    @GET("v1/content/search/user")
    Observable<BaseResultEntity<BaseRecords<SearchUserResult>>> resultUserSearch(@Header("Column-Type") String column, @QueryMap Map<String, String> params);


    /**
     * Same path and argument shape as updateLike, but sent as DELETE in place of POST.
     */
    @DELETE("v1/like/{id}")
    Observable<BaseResultEntity<String>> updateLikeState(@Header("Column-Type") String column,
                                                   @Path("id") String id);


    /**
     * Shares its path and parameters with getActivity below. This variant reads the response as an
     * AcademicHotspotList, so the caller picks the response shape by picking the method.
     */
    @GET("v1/content/activity")
    Observable<BaseResultEntity<AcademicHotspotList>> getActivityList(@Header("Column-Type") String column, @QueryMap Map<String, String> params);

    /**
     * Same request as getActivityList, but the data is read as paged BaseRecords of
     * UpcomingContestItem.
     */
    @GET("v1/content/activity")
    Observable<BaseResultEntity<BaseRecords<UpcomingContestItem>>> getActivity(@Header("Column-Type") String column, @QueryMap Map<String, String> params);




    /**
     * Uses the same absolute shine prefix as getSparksDetail. The saved result is read into the
     * same SparksDetail type that the detail call returns.
     */
    @POST("/chasiwu/v1/content/shine/save")
    Observable<BaseResultEntity<SparksDetail>> sparksSave(@Header("Column-Type") String column, @Body RequestBody body);


    /**
     * 获取火花详情
     * */
    @GET("/chasiwu/v1/content/shine/detail/{contentId}?lang=zh")
    Observable<BaseResultEntity<SparksDetail>> getSparksDetail(@Header("Column-Type") String column, @Path("contentId") String contentId);

    /**
     * Hits the same path as getRecommendSlot, but with named parameters instead of a map. current
     * and size are strings, so a null leaves them out of the request; basicMode is an int and is
     * always sent.
     */
    @GET("v1/content/recommend/slot")
    Observable<BaseResultEntity<List<BaseRecommend<RecommendActivityList>>>> getSparkListNetByPage(
            @Header("Column-Type") String column,
            @Query("slot") String slot,
            @Query("basicMode") int basicMode,
            @Query("current") String current,
            @Query("size") String size);

    /**
     * Whether the signed-in user has the content in any favorite folder.
     */
    @GET("v1/content/favorite/state")
    Observable<BaseResultEntity<Boolean>> getFavoriteState(@Query("contentId") String contentId);

    /**
     * Published content detail of a column, read by the article editor.
     */
    @GET("v1/content/detail/{contentId}")
    Observable<BaseResultEntity<ArticleContent>> getPage(@Header("Column-Type") String column, @Path("contentId") String contentId);

    /**
     * Races entry flag of a domain: data "1" when the entry is open.
     */
    @GET("v1/content/races/entry/flag")
    Observable<BaseResultEntity<String>> getRacesEntryFlag(@Header("Column-Type") String column, @Query("domainId") String domainId);

    /**
     * Races item flag of a domain: data "1" when the item is open.
     */
    @GET("v1/content/races/item/flag")
    Observable<BaseResultEntity<String>> getRacesItemFlag(@Header("Column-Type") String column, @Query("domainId") String domainId);

    /**
     * Paged contents of the basic-science column.
     */
    @GET("v1/content/basicSciences/list")
    Observable<BaseResultEntity<BaseRecords<BasicScienceRemoteItemData>>> getBasicScienceList(@Header("Column-Type") String column, @Query("current") int current, @Query("size") int size);

    /**
     * Posts a comment on one piece of content; the body is {contentId, columnType, content, lang}.
     */
    @POST("v1/content/comment")
    Observable<BaseResultEntity<Object>> postComment(@Header("Column-Type") String columnType,
                                                     @Body RequestBody body);

    /**
     * Paged challenges of the challenge home, each with its sub-challenges.
     */
    @GET("v1/content/challenge/list")
    Observable<BaseResultEntity<BaseRecords<TechnicalChallenge>>> getChallengeList(@Header("Column-Type") String column, @QueryMap Map<String, String> params);

    /**
     * Paged spark awards, read as content items.
     */
    @GET("v1/content/spark/award/list")
    Observable<BaseResultEntity<AcademicHotspotList>> getSparkAwardList(@Header("Column-Type") String column, @QueryMap Map<String, String> params);

    /**
     * Paged spark shine posts, read as content items.
     */
    @GET("v1/content/shine/list")
    Observable<BaseResultEntity<AcademicHotspotList>> getShineList(@Header("Column-Type") String column, @QueryMap Map<String, String> params);
}
