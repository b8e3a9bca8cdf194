/*
 * Backs the account settings screen: it sends profile, education, job, verification-code,
 * account-binding and avatar requests through one API service, then posts each outcome to a
 * LiveData that the screen observes. Each request is subscribed on a new thread and its result is
 * delivered on the main thread, where the LiveData values are set. On success, several methods
 * also change the shared user info or user card held by LoginManager, so later reads through
 * LoginManager see the new values. A few long requests keep their subscription in a slot whose
 * setter disposes the previous one, and reset methods clear a status to null once the screen has
 * handled it.
 */
package com.huawei.chaspark.ui.main.mine.viewModel

import androidx.lifecycle.LiveData
import com.huawei.chaspark.R
import com.huawei.chaspark.SparkApplication
import com.huawei.chaspark.base.BaseResultEntity
import com.huawei.chaspark.bean.UserInfo
import com.luck.picture.lib.entity.LocalMedia
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.ui.main.mine.BindType
import com.huawei.chaspark.ui.main.mine.model.BasicUserInfo
import com.huawei.chaspark.ui.main.mine.model.EducationInfo
import com.huawei.chaspark.ui.main.mine.model.IdentityData
import com.huawei.chaspark.ui.main.mine.model.JobInfo
import com.huawei.chaspark.ui.main.mine.model.ResearchDirections
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.MultipartBody
import unnamed.ApiClientFactory
import unnamed.BaseViewModel
import unnamed.FileRequestBody
import unnamed.InviteApiService
import unnamed.LoadResult
import unnamed.Logger
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import unnamed.ToastUtils
import java.io.File

class AccountSettingViewModel : BaseViewModel() {
    /**
     * Created once per ViewModel, so every request from this instance uses the same service
     * object.
     */
    private val api = ApiClientFactory.INSTANCE.create(InviteApiService::class.java)

    /**
     * Each of these slots holds the latest subscription of one request kind and is replaced only
     * through its matching setter.
     */
    private var verifyDisposable: Disposable? = null
    private var bindDisposable: Disposable? = null

    /**
     * Status holders move through Loading, then Success or Failure, and are set to null by the
     * reset methods; the getters expose them read-only.
     */
    private val verifyStatus = MutableLiveData<LoadResult<Any>>()
    private val bindStatus = MutableLiveData<LoadResult<Any>>()

  private  val basicInfoStatus = MutableLiveData<LoadResult<Any>>()

  private  val educationDeleteStatus = MutableLiveData<LoadResult<Any>>()
  private  val educationSaveStatus = MutableLiveData<LoadResult<Any>>()

    private val jobDeleteStatus = MutableLiveData<LoadResult<Any>>()
    private val jobSaveStatus = MutableLiveData<LoadResult<Any>>()

  private  val bindTypeStatus = MutableLiveData<LoadResult<Any>>()

    private var uploadDisposable:Disposable? = null

    private val userCardStatus = MutableLiveData<LoadResult<Any>>()

    private val researchStatus = MutableLiveData<ResearchDirections>()

    private val identityStatus = MutableLiveData<IdentityData>()

    private var userCardDisposable:Disposable? = null

    private var authBindDisposable:Disposable? = null

    /**
     * 获取身份信息
     */
    public fun  loadIdentityData(){
        // The fixed key selects which dictionary the server returns; only a non-null data payload
        // is posted, so an empty response leaves observers untouched.
        val identityType = "identity_type";
        api.getIdentityType(identityType).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).doOnError {
                // doOnEvent still runs after an error with a null response, and rp?.data skips it;
                // the empty error consumer in subscribe keeps the error from reaching RxJava's
                // global handler.
                Logger.errorThrowable("AccountSettingViewModel",it)
            }.doOnEvent{rp,_ ->
                rp?.data?.let {
                    identityStatus.value = it
                }
            }.subscribe({}, {})
    }

    /**
     * 研究方向选择
     */
    fun loadResearchDirections(){
        // Same flow as loadIdentityData with a different fixed key, posting to researchStatus.
        api.getResearchDirections("research_directions").subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).doOnError {
                Logger.errorThrowable("AccountSettingViewModel",it)
            }.doOnEvent{rp,_ ->
                rp?.data?.let {
                    researchStatus.value = it
                }
            }.subscribe({}, {})
    }

    fun setAuthBindDisposable(disposable: Disposable?) {
        // Disposes the previous subscription only when it exists and is not yet disposed: a null
        // slot makes isDisposed null, and `null != true` is true, but the safe call then does
        // nothing. The new subscription always replaces the old one, even when it is null.
        if(authBindDisposable?.isDisposed != true){
            authBindDisposable?.dispose()
        }
        authBindDisposable = disposable
    }

    fun setUploadDisposable(disposable: Disposable?){
        // Same replace-and-dispose rule as setAuthBindDisposable, for the avatar upload chain.
        if(uploadDisposable?.isDisposed != true){
            uploadDisposable?.dispose()
        }
        uploadDisposable = disposable
    }

    fun setUserCardDisposable(disposable: Disposable?) {
        // Same replace-and-dispose rule, for the user-card sync started in syncUserCard.
        if(userCardDisposable?.isDisposed != true){
            userCardDisposable?.dispose()
        }
        userCardDisposable = disposable
    }


    /**
     * Read-only LiveData views of the private mutable holders; the screen observes these while
     * this class writes the mutable fields.
     */
    fun getBindTypeStatusUnused():LiveData<LoadResult<Any>> = bindTypeStatus
    fun getEducationSaveStatusUnused():LiveData<LoadResult<Any>> = educationSaveStatus
    fun getJobSaveStatusUnused():LiveData<LoadResult<Any>> = jobSaveStatus
    fun getBasicInfoStatusUnused(): LiveData<LoadResult<Any>> = basicInfoStatus

    fun getJobDeleteStatusUnused(): LiveData<LoadResult<Any>> = jobDeleteStatus

    fun getEducationDeleteStatusUnused(): LiveData<LoadResult<Any>> = educationDeleteStatus

    fun getUserCardStatusUnused(): LiveData<LoadResult<Any>> = userCardStatus

    fun getVerifyStatusUnused(): LiveData<LoadResult<Any>> = verifyStatus

    fun getResearchStatusUnused(): LiveData<ResearchDirections> = researchStatus
    fun getIdentityStatus(): LiveData<IdentityData> = identityStatus
    fun getBindStatusUnused(): LiveData<LoadResult<Any>> = bindStatus

    //刷新用户权限
    fun loadUserPermissions() {
        // The token is read with an empty-string default and cast to String; the result is posted
        // to userCardStatus, and the returned UserInfo itself is ignored.
        val token = SharedPreferencesUtils.getParam("X-Authorization", "")
        LoginManager.getInstance().getUserPermissions(token as String, null, object : LoginManager.UserInfoCallback {
            override fun onUserInfo(info: UserInfo?) {
                userCardStatus.value = LoadResult.Success(null)
            }

            override fun onError(e: Throwable?) {
                userCardStatus.value = LoadResult.Failure(e)
            }
        })
    }

    //同步个人名片
    fun syncUserCard(){
        // The request uses the nid of the user currently held by LoginManager; if no user is held,
        // a null nid is sent.
        val uInfo= LoginManager.getInstance().userInfo
        userCardStatus.value = LoadResult.Loading()
        api.fetchUserCard(uInfo?.nid,"1").subscribeOn(Schedulers.newThread()).observeOn(
            AndroidSchedulers.mainThread()).doOnError {
                // On a transport error this posts the real cause; the doOnEvent below then sees a
                // null response and a non-null error, so it writes nothing more.
                userCardStatus.value = LoadResult.Failure(it)
        }.doOnEvent{rp,e ->
            if(rp?.code == "0"){
                LoginManager.getInstance().setUserCardInfo(rp?.data)
                userCardStatus.value = LoadResult.Success(null)
            }else if(e == null){
                userCardStatus.value = LoadResult.Failure(Throwable(), rp?.message)
            }
        }.subscribe({}, {})
        .also {
            // Storing the subscription cancels a sync still running from an earlier call.
            setUserCardDisposable(it)
        }


    }

    fun sendVerifyCode() {
        verifyStatus.value = LoadResult.Loading()
        val userCard = LoginManager.getInstance().userCardInfo
        // The contact used is the mobile number when one exists, otherwise the email, and the mode
        // follows the same choice: mobile present gives mode 0, no mobile gives mode 1 with the
        // email as the key.
        val userInfo = if (userCard?.mobileNumber.isNullOrEmpty()) userCard?.email else userCard?.mobileNumber
        val modeType = if (userCard?.mobileNumber.isNullOrEmpty()) 1 else 0
        val param = hashMapOf<String, Any?>(
            "type" to 0,
            "authenticationMode" to modeType,
            "keyWord" to userInfo,
            "areaCode" to "+86"
        )

        api.sendCode(param)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent{response, _ ->
                 if(response?.code == "0"){
                     verifyStatus.value = LoadResult.Success(null)
                 }else{
                     verifyStatus.value = LoadResult.Failure(Throwable())
                 }
            }
            .doOnError {  verifyStatus.value = LoadResult.Failure(it) }
            .subscribe({}, {})
            .also(::setVerifyDisposable)
    }

    /**
     * 更新用户基本信息
     */
    fun updateBasicInfo(basicInfo:BasicUserInfo?){

        val uInfo= LoginManager.getInstance().userInfo
        basicInfoStatus.value  = LoadResult.Loading()

        // isChange is true when the stored and submitted names are equal. For example, stored "A"
        // and submitted "A" skip updateName and feed a made-up code "0" result into the next step,
        // so only updateBasicInfo is called.
        val isChange = uInfo?.name == basicInfo?.name
        val obv: Single<BaseResultEntity<Any>> = if (isChange) {
            val baseResultEntity = BaseResultEntity<Any>()
            baseResultEntity.code = "0"
            Single.just(baseResultEntity)
        }else{
            api.updateName(basicInfo?.name)
        }
        // The flatMap runs on a background thread so the second request is started off the main
        // thread; results come back to the main thread before any LiveData is set.
        obv.subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .flatMap {
                // The basic-info update runs only if the name step returned code "0". The current
                // avatar URL is added to the map so the update keeps it.
                if(it.code == "0"){
                    val params = basicInfo?.toMap()
                    params?.set("headImg",uInfo?.headImg)
                    api.updateBasicInfo(params)
                }else{
                    // Any other code is turned into a result with code "666" that keeps the name
                    // step's message; it is not "0", so the final handler posts Failure with that
                    // message.
                    val baseResultEntity = BaseResultEntity<Any>()
                    baseResultEntity.message = it.message
                    baseResultEntity.code = "666"
                    Single.just(baseResultEntity)
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnError {  basicInfoStatus.value = LoadResult.Failure(it) }
            .doOnEvent{rp,_ ->
            if(rp?.code == "0"){
                // The local user info and user card are changed only after the server accepts both
                // steps, so the cached profile matches what was saved.
                uInfo?.name = basicInfo?.name
                uInfo?.signature = basicInfo?.signature
                val cardInfo = LoginManager.getInstance().userCardInfo
                cardInfo.personalHomePage = basicInfo?.homePageUrl
                cardInfo.enName = basicInfo?.enName
                cardInfo.chasCode = basicInfo?.chasCode

                basicInfoStatus.value  = LoadResult.Success(null)
            }else{
                // Reached for a rejected name, a rejected update, or a transport error (rp null).
                // In the last case doOnError has already posted the real error, and this posts a
                // second Failure with no message.
                basicInfoStatus.value = LoadResult.Failure(Throwable(""), rp?.message)
            }
        }
                .subscribe({}, {})

    }


    /**
     * 删除教育背景信息
     */
    fun deleteEducation(eduInfo:EducationInfo?){
        educationDeleteStatus.value = LoadResult.Loading()
        api.deleteEducation(eduInfo?.id).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Only the request's success is posted here; the local card is changed separately
                // through deleteEducationSuccess.
                educationDeleteStatus.value = LoadResult.Success(null) }
            .doOnError {  educationDeleteStatus.value = LoadResult.Failure(it) }
            .subscribe({}, {})
    }

    //从个人名片中删除一项教育背景
    fun deleteEducationSuccess(educationInfo:EducationInfo?):List<EducationInfo>{
        // Builds a new list without entries whose id equals the given one and stores it on the
        // card. For example, ids [1,2,3] minus 2 give [1,3]. A null argument removes only entries
        // whose id is null, and a card with no list gets an empty list.
        val mCard = LoginManager.getInstance().userCardInfo
        val edus = arrayListOf<EducationInfo>().apply {
            mCard?.userEducationList?.filter {
                it.id != educationInfo?.id
            }?.let { this.addAll(it) }
        }
        mCard?.userEducationList = edus
        return edus
    }

    fun addEducation(eduInfo: EducationInfo?){

        educationSaveStatus.value = LoadResult.Loading()
        api.addEducation(eduInfo).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { educationSaveStatus.value = LoadResult.Success(it.data) }
            .doOnError {   educationSaveStatus.value = LoadResult.Failure(it) }
            .subscribe({}, {})
    }

    fun appendEducationToCard(eduInfo: EducationInfo?):List<EducationInfo>{
        val mCard = LoginManager.getInstance().userCardInfo
        // Copies the card's current list, appends the entry, and stores the copy on the card, so
        // the returned list and the card's list are the same object. A null entry stores an
        // unchanged copy.
        val edus = arrayListOf<EducationInfo>()
        mCard?.userEducationList?.let { edus.addAll(it) }
        eduInfo?.let {
            edus.add(it)
        }
        mCard?.userEducationList =edus
        return edus
    }

    fun deleteJob(eduInfo:JobInfo?){
        jobDeleteStatus.value = LoadResult.Loading()
        // The id comes from the JobInfo argument; success is posted without a payload, and the
        // card is updated through deleteJobSuccuss.
        api.deleteJob(eduInfo?.id).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { jobDeleteStatus.value = LoadResult.Success(null) }
            .doOnError {  jobDeleteStatus.value = LoadResult.Failure(it) }
            .subscribe({}, {})
    }

    //从个人名片中删除一项工作经验
    fun deleteJobSuccuss(jobInfo:JobInfo?):List<JobInfo>{
        // Same filtering as deleteEducationSuccess, applied to the card's job list.
        val mCard = LoginManager.getInstance().userCardInfo
        val jobs = arrayListOf<JobInfo>().apply {
            mCard?.userJobList?.filter {
                it.id != jobInfo?.id
            }?.let { this.addAll(it) }
        }
        mCard?.userJobList = jobs
        return jobs
    }

    fun addJob(jobInfo: JobInfo?){

        jobSaveStatus.value = LoadResult.Loading()
        api.addJob(jobInfo).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { jobSaveStatus.value = LoadResult.Success(it.data) }
            .doOnError {   jobSaveStatus.value = LoadResult.Failure(it) }
            .subscribe({}, {})
    }

    //添加工作经验到个人名片
    fun appendJobToCard(jobInfo: JobInfo?):List<JobInfo>{
        // Same copy-append-store approach as appendEducationToCard, for jobs.
        val mCard = LoginManager.getInstance().userCardInfo
        val jobList = arrayListOf<JobInfo>()
        mCard?.userJobList?.let { jobList.addAll(it) }
        jobInfo?.let {
            jobList.add(it)
        }
        mCard?.userJobList =jobList
        return jobList
    }

    /**
     * 绑定微信/华为等账号
     */
    fun bindAccount(code: String? , type:Int, bindTpe:BindType) {
        // The provider's authorization code and numeric type are sent as-is; bindTpe is used only
        // locally, to choose which card flag to set.
        val params = hashMapOf<String,Any?>(
              "code" to code
            ,"type" to type
        )

        api.bindAccount(params).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent{rp,_ ->
            if(rp?.code == "0"){
                //绑定成功后修改个人名片相关绑定属性
                val cardInfo = LoginManager.getInstance().userCardInfo
                // BindType values other than the three listed change no flag but still post
                // Success.
                when(bindTpe){
                    BindType.Wechat -> cardInfo.isWechatBound = true
                    BindType.Huawei -> cardInfo.isHuaweiBound = true
                    BindType.Apple -> cardInfo.isAppleBound = true
                    else -> {

                    }
                }


                // Success carries the BindType so a single observer can tell which account was
                // bound.
                bindTypeStatus.value = LoadResult.Success(bindTpe)
            }else{
                bindTypeStatus.value = LoadResult.Failure(Throwable(), rp?.message)
            }
        }
        .doOnError { bindTypeStatus.value = LoadResult.Failure(it) }
        .subscribe({}, {}).also(::setBindDisposable)
    }


    fun bindAccountWithCode(code:String?,  bindTpe:BindType){
        // Despite the method name, this calls unbindAccount; the code here is a verification code
        // checked against the user's mobile number or email.
        val userCard = LoginManager.getInstance().userCardInfo
        val uInfo = LoginManager.getInstance().userInfo

        // Contact and mode follow the same choice as sendVerifyCode: mobile when present (mode 0),
        // otherwise email (mode 1).
        val userInfo = if (userCard?.mobileNumber.isNullOrEmpty()) userCard?.email else userCard?.mobileNumber
        val modeType = if (userCard?.mobileNumber.isNullOrEmpty()) 1 else 0

        val param = hashMapOf<String,Any?>(
            "code" to code
            ,"authenticationMode" to modeType
            ,"keyWord" to userInfo
            ,"uid" to uInfo?.uid
            ,"areaCode" to "+86"
        )

        api.unbindAccount(param).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent{rp,_ ->
                if(rp?.code == "0"){
                    //解绑成功后修改个人名片相关绑定属性
                    val cardInfo = LoginManager.getInstance().userCardInfo
                    // On success the matching bound flag on the card is cleared; other BindType
                    // values change nothing.
                    when(bindTpe){
                        BindType.Wechat -> cardInfo.isWechatBound = false
                        BindType.Huawei -> cardInfo.isHuaweiBound = false
                        BindType.Apple -> cardInfo.isAppleBound = false
                        else -> {

                        }
                    }
                    // This result goes to bindStatus, not bindTypeStatus, and its subscription is
                    // stored in the auth-bind slot.
                    bindStatus.value = LoadResult.Success(null)
                }else{
                    bindStatus.value = LoadResult.Failure(Throwable())
                }
            }
            .doOnError { bindStatus.value = LoadResult.Failure(it) }
            .subscribe({}, {}).also(::setAuthBindDisposable)
    }


    fun resetEducationSaveStatus(){

        // Setting null after the screen has handled a result means an observer that attaches later
        // gets null instead of re-handling the old Success or Failure.
        educationSaveStatus.value  = null
    }
    fun resetJobSaveStatus(){

        jobSaveStatus.value  = null
    }
    fun resetBasicInfoStatus(){
        basicInfoStatus.value = null
    }

    fun resetEducationDeleteStatus(){

        educationDeleteStatus.value = null
    }
    fun resetJobDeleteStatus(){

        jobDeleteStatus.value = null
    }

    fun resetVerifyAndBindStatus(){
        // Verification and unbinding form one flow, so both statuses are cleared together.
        verifyStatus.value  = null
        bindStatus.value = null
    }
    fun setBindDisposable(disposable: Disposable?) {
        // Same replace-and-dispose rule, used by bindAccount for its subscription.
        if(bindDisposable?.isDisposed != true){
            bindDisposable?.dispose()
        }
        bindDisposable = disposable
    }

   fun setVerifyDisposable(disposable: Disposable?) {
        // Same replace-and-dispose rule, used by sendVerifyCode; a new code request cancels any
        // one still waiting.
        if (verifyDisposable?.isDisposed != true) {
            verifyDisposable?.dispose()
        }
        verifyDisposable = disposable
    }

    //构建更新用户信息的参数
    private fun buildUserInfoParams(headImg: String?, userInfo: UserInfo?) = hashMapOf(
        "headImg" to headImg,
        "name" to userInfo?.name,
        "nid" to userInfo?.nid,
        "signature" to userInfo?.signature,
        "email" to userInfo?.email,
        "isSynDomain" to false
    )

    /**
     * 上传用户头像信息
     */
    fun uploadHeadImage(list: ArrayList<LocalMedia>?):File?{
        // Returns null without any request when nothing was picked; otherwise only the first
        // picked item is uploaded.
        if(list.isNullOrEmpty()){
            return null
        }
        val it = list[0]
        val imgFile = File(it.path)
        val imgBody = FileRequestBody(imgFile,"image/*",null)

        // The part is sent under the form field "file", and the header below sets the upload
        // scene.
        val imgPart = MultipartBody.Part.createFormData("file", imgFile.name, imgBody)
        val uInfo = LoginManager.getInstance().userInfo
        val header = hashMapOf<String,String>().apply {
            put("X-File-Scene","userHeadimg")
        }
        // Starts as the current avatar URL and is replaced only by a code "0" upload response, so
        // the profile update below sends either the new or the old URL.
        var headHimg:String? = uInfo.headImg

        api.uploadHeadImg(imgPart,header)
            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .doOnEvent{it,_ ->
                if(it?.code == "0"){
                    headHimg = it.data?.imageUrl
                }
            }.flatMap {
                // The profile update runs after the upload and sends the URL returned by it, or the
                // current avatar when the upload did not succeed.
                api.updateBasicInfo(buildUserInfoParams(headHimg, uInfo))

            }.doOnEvent{it,_ ->
                if(it?.code == "0"){
                    // The local avatar is changed only when the profile update returns code "0",
                    // so the cached user matches the server.
                    val localUInfo = LoginManager.getInstance().userInfo
                    localUInfo?.headImg = headHimg
                }
            }.doOnError {
                // Any error in either request shows the network toast and is logged.
                ToastUtils.showToastRes(SparkApplication.getAppContext(), R.string.home_no_net_work)
                Logger.errorThrowable("AccountSettingViewModel",it)
            }.subscribe({}, {})
            .also { setUploadDisposable(it) }
        // The file is returned right away, before the upload finishes, so the caller can show the
        // picked image at once.
        return  imgFile
    }
}
