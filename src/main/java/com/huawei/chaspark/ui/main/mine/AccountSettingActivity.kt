/*
 * Shows the signed-in user's account settings and lets the user edit them: the avatar, basic
 * profile fields, authorization details, education and job lists, and third-party account
 * bindings. initView fills the views from LoginManager's cached user info and user card. initData
 * subscribes to ViewModel LiveData, so later results (bind outcome, research directions, identity,
 * user-card sync) redraw only the rows they affect. onResume asks the ViewModel to reload
 * permissions and sync the card, and a successful sync re-runs bindUserInfo and
 * refreshAccountItems. Add dialogs and per-item delete callbacks get the updated list from the
 * ViewModel and push it through updateEducationList or updateJobList.
 */
package com.huawei.chaspark.ui.main.mine

import android.view.View
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseActivity
import com.huawei.chaspark.base.DetailOpenDelegate
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.login.wechat.WechatLoginManager
import com.huawei.chaspark.ui.main.mine.model.EducationInfo
import com.huawei.chaspark.ui.main.mine.model.IdentityData
import com.huawei.chaspark.ui.main.mine.model.JobInfo
import com.huawei.chaspark.ui.main.mine.model.MineUserCard
import com.huawei.chaspark.ui.main.mine.model.ResearchDirections
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel
import com.huawei.chaspark.ui.main.mine.widget.AccountContainer
import com.huawei.chaspark.utilsecond.Utils
import com.huawei.chaspark.util.PermissionRequester
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.AccountAddJobDialog
import unnamed.AccountSettingBinding
import unnamed.DensityUtils
import unnamed.EditAccountDialog
import unnamed.HuaweiAccountHelper
import unnamed.ImageLoader
import unnamed.LoadResult
import unnamed.ToastUtils
import unnamed.MultiTypeAdapter

class AccountSettingActivity : BaseActivity<AccountSettingBinding>() {
    /**
     * There is one adapter for each list. Its item binder and the RecyclerView hookup happen only
     * in initEducationInfo or initJobInfo, and only when the user card is non-null.
     */
    private val educationAdapter = MultiTypeAdapter.create()
    private val jobAdapter = MultiTypeAdapter.create()
    private val viewModel : AccountSettingViewModel by viewModels()
    private val imagePicker = PermissionRequester()
    private val huaweiAccountHelper = HuaweiAccountHelper()
    /**
     * Holds the latest research directions from the ViewModel. It is null until the first
     * emission, and refreshAccountItems leaves the research row's text untouched while it is null.
     */
    private var researchDirections : ResearchDirections? = null

    /**
     * Holds the latest identity data from the ViewModel. It is null until the first emission, and
     * the identity row keeps its previous text while it is null.
     */
    private var identityData : IdentityData? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_account_setting_manage
    }
    /**
     * A null container is skipped, so a row missing from the layout is simply ignored. A bound row
     * gets black text and an unbound row gets the ps_color_66 color.
     */
    private fun setBindState(isBind: Boolean,container: AccountContainer?) {
        val text = if (isBind) getString(R.string.account_had_bound) else getString(R.string.account_not_bound)
        container?.setRightText(text)
        val color = if (isBind) getColor(R.color.black) else getColor(R.color.ps_color_66)
        container?.setRightTextColor(color)
    }
    /**
     * Returns true when the caller must stop, which happens when there is no user info or the user
     * is not authenticated. In that case it shows a toast and then the default auth dialog. It
     * returns false only for an authenticated user.
     */
    private fun ensureAuthorized(): Boolean {
        val userInfo = LoginManager.getInstance().userInfo
        val needToast = userInfo == null || !userInfo.isAuthenticated
        // 未授权
        if (needToast) {
            ToastUtils.showToastRes(this, R.string.account_authorize_first)
            Utils.showDefaultAuthDialog(this)
            return true
        }
        return false
    }

    private fun refreshAccountItems() {
        // With no cached user info, no view is touched at all.
        val userInfo = LoginManager.getInstance().userInfo ?: return
        val isW3 = LoginManager.getInstance().isW3Account
        val isAuthorized = userInfo.isAuthenticated

        // vBg2 shows only for accounts that are not W3. The authentication flag chooses between
        // the detail rows with their "authorized" label and the single centered add entry.
        binding?.vBg2?.visibility = if (!isW3) View.VISIBLE else View.GONE
        binding?.asAuthorizeName?.visibility = if (isAuthorized) View.VISIBLE else View.GONE
        binding?.asAuthorizePhone?.visibility = if (isAuthorized) View.VISIBLE else View.GONE
        binding?.asAuthorizeSchool?.visibility = if (isAuthorized) View.VISIBLE else View.GONE
        binding?.tvAuthorized?.visibility = if (isAuthorized) View.VISIBLE else View.GONE
        binding?.tvAuthorizeAddCenter?.visibility = if (!isAuthorized) View.VISIBLE else View.GONE
        binding?.asAuthorizeEmail?.visibility = if (isAuthorized) View.VISIBLE else View.GONE
        binding?.asAuthorizeResearch?.visibility = if (isAuthorized) View.VISIBLE else View.GONE
        binding?.asAuthorizeIdentity?.visibility = if (isAuthorized) View.VISIBLE else View.GONE

        binding?.asAuthorizeName?.setRightTextOrDefault(userInfo.authenticatedName)
        binding?.asAuthorizeEmail?.setRightTextOrDefault(userInfo.email)
        binding?.asAuthorizePhone?.setRightTextOrDefault(userInfo.mobileNumber)
        binding?.asAuthorizeSchool?.setRightTextOrDefault(userInfo.school)
        // The research and identity rows are rewritten only once values have been observed, and
        // initData also updates them directly when the values arrive.
        researchDirections?.let {
            binding?.asAuthorizeResearch?.setRightTextOrDefault(it.getResearchDirectionDes())
        }
        identityData?.let {
            binding?.asAuthorizeIdentity?.setRightTextOrDefault(it.getIdentity())
        }

        binding?.tvAuthorizeAddCenter?.setOnClickListener {
            Utils.showDefaultAuthDialog(this)
        }
        // One shared listener opens the default auth dialog from all five detail rows. It is
        // attached whatever the authentication state is.
        val unAuthorizedListener = { _: View ->
            Utils.showDefaultAuthDialog(this)
        }
        binding?.asAuthorizeResearch?.setOnClickListener(unAuthorizedListener)
        binding?.asAuthorizeName?.setOnClickListener(unAuthorizedListener)
        binding?.asAuthorizePhone?.setOnClickListener(unAuthorizedListener)
        binding?.asAuthorizeSchool?.setOnClickListener(unAuthorizedListener)
        binding?.asAuthorizeIdentity?.setOnClickListener(unAuthorizedListener)
    }

    private fun bindUserInfo() {
        // This re-reads LoginManager on every call, so calling it again after an edit or a card
        // sync shows the current values.
        val userInfo = LoginManager.getInstance().getUserInfo()
        val userCardInfo = LoginManager.getInstance().getUserCardInfo()
        binding?.asName?.setRightText(userInfo?.name)
        // An empty or null signature falls back to the "not set" string.
        binding?.asSign?.setRightText(
            if (userInfo?.signature.isNullOrEmpty()) getString(R.string.account_sign_not_set)
            else userInfo?.signature
        )
        binding?.asChasparkNo?.setRightText(userCardInfo?.chasCode)
        binding?.asChasparkNo?.setOnClickListener {
            showBasicInfoEditDialog()
        }
        binding?.asName?.setOnClickListener {
            showBasicInfoEditDialog()
        }
        binding?.asSign?.setOnClickListener {
            showBasicInfoEditDialog()
        }
        binding?.ivCertified?.visibility =
            if (userInfo?.isAuthenticated == true) View.VISIBLE else View.GONE
        // The listener captures this card snapshot. Its choice between opening the edit dialog
        // (empty home page) and opening the page through DetailOpenDelegate follows the card as
        // read at bind time, until bindUserInfo runs again.
        val userCardInfo1 = LoginManager.getInstance().getUserCardInfo()
        binding?.asHomePage?.setRightText(userCardInfo1?.personalHomePage)
        binding?.asHomePage?.setOnClickListener {
            if (userCardInfo1?.personalHomePage.isNullOrEmpty()) {
                showBasicInfoEditDialog()
            } else {
                DetailOpenDelegate(it.context).gotoDetail(userCardInfo1?.personalHomePage, "")
            }
        }
        // Sets the right-hand text width of the research and identity rows to 130dp, converted to
        // pixels for the current density.
        binding?.asAuthorizeResearch?.setRightTextWidth(DensityUtils.dpToPx(130f, this))
        binding?.asAuthorizeIdentity?.setRightTextWidth(DensityUtils.dpToPx(130f, this))
    }

    /**
     * 初始化教育经历信息
     */
    private fun initEducationInfo(userCardInfo: MineUserCard?) {
        // With a null card, no item binder is registered, no add buttons get listeners, and no
        // adapter is attached.
        userCardInfo ?: return

        educationAdapter.register(
            EducationInfo::class.java, EducationInfoItem(
                viewModel,
                this
            ) {
                // The delete callback receives the removed EducationInfo. The ViewModel returns
                // the list that remains, and that list replaces the adapter's items.
                val removedEducationFromCard =
                    viewModel.deleteEducationSuccess(educationInfo = it)
                updateEducationList(removedEducationFromCard)
            })
        binding?.tvEducationAddRight?.setOnClickListener {
            showAddEducationDialog()
        }
        binding?.tvEducationAddCenter?.setOnClickListener {
            showAddEducationDialog()
        }
        binding?.rvEducation?.adapter = educationAdapter
        updateEducationList(userCardInfo.userEducationList)
    }
    private fun loadAvatar() {
        val headerImg = LoginManager.getInstance().userInfo?.headImg
        // Requests the avatar URL sized "120" and uses the default mine icon both as placeholder
        // and on error. Animation is turned off, so the image swaps in without a fade.
        val request = Glide.with(this)
            .load(ImageLoader.getInstance().getSizedImageUrl(headerImg, "120"))
            .error(R.drawable.ic_defaultmine)
            .placeholder(R.drawable.ic_defaultmine)
            .skipMemoryCache(false)
            .dontAnimate()
        binding?.ivUser?.let { request.into(it) }
    }

    override fun initData() {
        // Observers use the activity as lifecycle owner. A Loading result shows the loading
        // indicator, and Success or Failure hides it.
        viewModel.getBindTypeStatusUnused().observe(this) {
            when (it) {
                is LoadResult.Loading -> {
                    showLoading()
                }

                is LoadResult.Success -> {
                    hideLoading()
                    ToastUtils.showToastRes(this, R.string.account_bind_success)
                    // After a successful bind, the labels are redrawn from LoginManager's card,
                    // not from the result payload.
                    applyBindStates(LoginManager.getInstance().userCardInfo)
                }

                is LoadResult.Failure -> {
                    // On failure, the result's ext text is shown as a short toast.
                    ToastUtils.showShortToast(this, it.ext)
                    hideLoading()
                }
            }
        }
        viewModel.getResearchStatusUnused().observe(this) {
            researchDirections = it
            binding?.asAuthorizeResearch?.setRightTextOrDefault(it.getResearchDirectionDes())
        }
        viewModel.getIdentityStatus().observe(this) {
            identityData = it
            binding?.asAuthorizeIdentity?.setRightTextOrDefault(it.getIdentity())
        }
        viewModel.getUserCardStatusUnused().observe(this) {
            // Only Success redraws, and only the basic info and authorization rows. The education
            // and job lists and the bind labels are not refreshed here.
            if (it is LoadResult.Success) {
                bindUserInfo()
                refreshAccountItems()
            }
        }
        // Both loads start after the observers are registered, so their results reach the
        // observers above.
        viewModel.loadIdentityData()
        viewModel.loadResearchDirections()
    }



    override fun initView() {
         binding?.topBar?.tvTitle?.text = getString(R.string.setting_account_manage)
        // The same card snapshot feeds the education list, the job list and the bind labels.
        // huaweiAccountHelper is initialised before bindClickListeners makes signIn reachable.
        val userCardInfo = LoginManager.getInstance().getUserCardInfo()
         huaweiAccountHelper.init(this)
        loadAvatar()
        bindUserInfo()
        refreshAccountItems()
        initEducationInfo(userCardInfo)
        initJobInfo(userCardInfo)
        applyBindStates(userCardInfo)
        bindClickListeners()
    }

    /**
     * 初始化工作经历信息
     */
    private fun initJobInfo(userCardInfo: MineUserCard?) {
        userCardInfo ?: return
        jobAdapter.register(
            JobInfo::class.java, JobInfoItem(
                viewModel,
                this
            ) {
            // The ViewModel returns the job list after the removal, and it replaces the adapter's
            // items.
            val removedJobFromCard = viewModel.deleteJobSuccuss(it)
            updateJobList(removedJobFromCard)
        })
        binding?.rvJob?.adapter = jobAdapter
        binding?.tvJobAddRight?.setOnClickListener { showAddJobDialog() }
        binding?.tvJobAddCenter?.setOnClickListener { showAddJobDialog() }
        updateJobList(userCardInfo.userJobList)
    }

    private fun bindClickListeners() {
        binding?.ivUser?.setOnClickListener {
            // The picker is started with the arguments 1 and 1. uploadHeadImage returns a local
            // path, and a non-null path is loaded straight into the avatar. A null path leaves the
            // avatar unchanged, and cancelling does nothing.
            imagePicker.startSized(
                this,1, 1, object : OnResultCallbackListener<LocalMedia> {
                    override fun onCancel() {}
                    override fun onResult(loadResult: ArrayList<LocalMedia>?) {
                        val filePath = viewModel.uploadHeadImage(loadResult)
                        if (filePath != null) {
                            val request = Glide.with(this@AccountSettingActivity)
                                .load(filePath)
                            binding?.ivUser?.let { request.into(it) }
                        }
                    }

                })

        }
        binding?.acHuaweiContainer?.setOnClickRightListener {
            // 已绑定
            if (LoginManager.getInstance().userCardInfo?.isHuaweiBound == true) {
                val confirmUnboundDialog = AccountConfirmUnboundDialog(BindType.Huawei) {
                    applyBindStates(LoginManager.getInstance().userCardInfo)
                }
                confirmUnboundDialog.show(supportFragmentManager, "AccountConfirmUnboundDialog")
                return@setOnClickRightListener
            }
            // Stops here for a user who is not authorized, who instead sees the toast and auth
            // dialog, or when the Huawei helper reports that it is unavailable.
            if (ensureAuthorized()) return@setOnClickRightListener
            if (!HuaweiAccountHelper.isAvailable()) return@setOnClickRightListener

            huaweiAccountHelper
                .signIn(this) {
                    // Passes the sign-in result to bindAccount with 0 and BindType.Huawei. The
                    // outcome arrives through the bind observer in initData.
                    viewModel.bindAccount(it, 0, BindType.Huawei)
                }

        }
        binding?.acWechatContainer?.setOnClickRightListener {
            // 已绑定
            if (LoginManager.getInstance().userCardInfo?.isWechatBound == true) {
                val confirmUnboundDialog = AccountConfirmUnboundDialog(BindType.Wechat) {
                    applyBindStates(LoginManager.getInstance().userCardInfo)
                }
                confirmUnboundDialog.show(supportFragmentManager, "AccountConfirmUnboundDialog")
                return@setOnClickRightListener
            }
            // Unlike the Huawei row, there is no availability check before the WeChat login.
            if (ensureAuthorized()) return@setOnClickRightListener
            WechatLoginManager.login {
                // The login result is passed as String? to bindAccount with 0 and BindType.Wechat.
                viewModel.bindAccount(it as String?, 0, BindType.Wechat)
            }
        }
        binding?.acAppleContainer?.setOnClickRightListener {
            // The Apple row only offers unbinding, and a click while not bound does nothing.
            if (LoginManager.getInstance().userCardInfo?.isAppleBound == true) {
                val confirmUnboundDialog = AccountConfirmUnboundDialog(BindType.Apple) {
                    applyBindStates(LoginManager.getInstance().userCardInfo)
                }
                confirmUnboundDialog.show(supportFragmentManager, "AccountConfirmUnboundDialog")
            }
        }
        binding?.tvCancelAccount?.setOnClickListener {

        }
        // A click anywhere on the top bar's root view closes the screen.
        binding?.topBar?.rootView?.setOnClickListener {
            finish()
        }
    }

    private fun applyBindStates(userCardInfo: MineUserCard?) {
        // A null card counts as unbound for all three providers.
        val isBindWechat = userCardInfo?.isWechatBound ?: false
        setBindState(isBindWechat, binding?.acWechatContainer)
        val isBindHuawei = userCardInfo?.isHuaweiBound ?: false
        setBindState(isBindHuawei, binding?.acHuaweiContainer)
        val isBindApple = userCardInfo?.isAppleBound ?: false
        setBindState(isBindApple, binding?.acAppleContainer)
        // The Apple row is visible only while Apple is bound, so after unbinding it disappears.
        binding?.acAppleContainer?.visibility = if (userCardInfo?.isAppleBound ?: false) View.VISIBLE else View.GONE
    }

    private fun showAddEducationDialog() {
        val addEducationDialog = AccountAddEducationDialog(
            this, viewModel,this
        )
        // The ViewModel appends the new entry and returns the full list, which then replaces the
        // shown items.
        addEducationDialog.setResultCallback {
            val appendEducationToCard = viewModel.appendEducationToCard(it)
            updateEducationList(appendEducationToCard)
        }
        addEducationDialog.show()
    }
    private fun showAddJobDialog() {
        val dialog = AccountAddJobDialog(this, viewModel,this)
        dialog.setResultCallback {
            val appendJobToCard = viewModel.appendJobToCard(it)
            updateJobList(appendJobToCard)
        }
        dialog.show()
    }
    private fun showBasicInfoEditDialog() {
        val dialog = EditAccountDialog(this, viewModel, this)
        // After the dialog completes, name, signature, code and home page are re-read from
        // LoginManager.
        dialog.setOnCompletedListener {
            bindUserInfo()
        }
        dialog.show()
    }

    /**
     * 加载更新教育经历信息
     */
    private fun updateEducationList(list: List<EducationInfo>?) {
        // For a null or empty list, the right add link and the RecyclerView are hidden and only
        // the centered add entry shows. Otherwise it is the reverse.
        binding?.tvEducationAddRight?.visibility =
            if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding?.tvEducationAddCenter?.visibility =
            if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding?.rvEducation?.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        // An empty list still replaces the items, emptying the adapter. A null list keeps the old
        // items but still triggers a full redraw.
        list?.let { educationAdapter.setItems(it) }
        educationAdapter.notifyDataSetChanged()
    }
    /**
     * 加载更新工作经历信息
     */
    private fun updateJobList(list: List<JobInfo>?) {
        // The visibility rules match the education list: an empty or null list shows only the
        // centered add entry.
        binding?.tvJobAddRight?.visibility =
            if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding?.tvJobAddCenter?.visibility =
            if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding?.rvJob?.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        list?.let { jobAdapter.setItems(it) }
        jobAdapter.notifyDataSetChanged()

    }
    override fun onResume() {
        super.onResume()
        // These run on every resume. When syncUserCard succeeds, the user-card observer redraws
        // the basic info and authorization rows.
        viewModel.loadUserPermissions()
        viewModel.syncUserCard()
    }
}
