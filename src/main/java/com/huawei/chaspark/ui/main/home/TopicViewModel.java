/*
 * Holds one ResultLiveData for each races-related query and forwards each load call to
 * PageRepository, together with the holder that should receive the result. The banner,
 * challenge-list and record-list loads also pass messageData, so these three share one channel for
 * messages alongside their own results. Screens read results through the getters, some of which
 * expose only the read-only LiveData type.
 */
package com.huawei.chaspark.ui.main.home;

import androidx.lifecycle.LiveData;

import unnamed.BaseViewModel;
import unnamed.QueryParams;
import unnamed.ResultLiveData;

public final class TopicViewModel extends BaseViewModel {

    public final PageRepository repository = new PageRepository();
    public final ResultLiveData bannerData = new ResultLiveData();
    public final ResultLiveData listData = new ResultLiveData();
    public final ResultLiveData challengeListData = new ResultLiveData();
    public final ResultLiveData fieldsData = new ResultLiveData();
    public final ResultLiveData racesQuestionData = new ResultLiveData();
    public final ResultLiveData racesItemData = new ResultLiveData();
    public final ResultLiveData questionsData = new ResultLiveData();
    /**
     * Unlike the other holders, this field is not final, and it is shared by three different
     * loads.
     */
    public ResultLiveData messageData = new ResultLiveData();

    public ResultLiveData getQuestionsData() {
        return this.questionsData;
    }

    public ResultLiveData getRacesItemData() {
        return this.racesItemData;
    }

    public ResultLiveData getBannerData() {
        return this.bannerData;
    }

    public ResultLiveData getMessageData() {
        return this.messageData;
    }

    public LiveData getRacesQuestionData() {
        return this.racesQuestionData;
    }

    public LiveData getChallengeListData() {
        return this.challengeListData;
    }

    public LiveData getFieldsData() {
        return this.fieldsData;
    }

    public LiveData getListData() {
        return this.listData;
    }

    public void loadRacesEntries(int pageNo, String domainId) {
        this.repository.loadRacesEntries(pageNo, domainId, this.questionsData);
    }

    public void loadRacesItem(int pageNo, String domainId) {
        this.repository.loadRacesItem(pageNo, domainId, this.racesItemData);
    }

    public void loadBannerList(String domainId) {
        this.repository.loadRacesBannerList(domainId, this.bannerData, this.messageData);
    }

    public void loadRacesQuestionDomains() {
        // The two domain loads use the same repository call and differ only in their key,
        // "racesQuestion" here and "races" in loadFields.
        this.repository.loadDomainListSimple("racesQuestion", this.racesQuestionData);
    }

    public void loadChallengeList(QueryParams queryParams) {
        this.repository.loadRacesChallengeList(queryParams, this.challengeListData, this.messageData);
    }

    public void loadFields() {
        this.repository.loadDomainListSimple("races", this.fieldsData);
    }

    public void loadRecordList(QueryParams queryParams) {
        this.repository.loadRacesRecordList(queryParams, this.listData, this.messageData);
    }

    /**
     * An immutable pair of a page number and a refresh flag.
     */
    public static final class RefreshParams {

        public final int pageNo;

        public final boolean isRefresh;

        public RefreshParams(int pageNo, boolean isRefresh) {
            this.pageNo = pageNo;
            this.isRefresh = isRefresh;
        }
    }

    /**
     * Has the same shape as RefreshParams: a page number and a flag that marks a refresh.
     */
    public static final class LoadParams {

        public final int pageNo;

        public final boolean isRefresh;

        public LoadParams(int pageNo, boolean isRefresh) {
            this.pageNo = pageNo;
            this.isRefresh = isRefresh;
        }
    }
}
