/*
 * Gives activities a shared way to open a user's personal homepage and to load the user's worn
 * avatar medal. onCreate gets a HomeWorkPostViewModel and observes its two LiveData values. A
 * permission check started in gotoPersonalHomeDelegate finishes in the userLinkResult observer,
 * which either navigates or shows a denial toast. Subclasses must let onCreate run before calling
 * the delegate.
 */
package com.quavivik.ralnotor.group.space.ui.homework

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.model.MedalTypeList
import com.quavivik.ralnotor.model.business.UserHeadInfoVo

/**
 * @description： 基础的通用交互：跳转进个人页
 */
open class BaseSameActionActivity : BaseActivity() {

    /**
     * Set only in onCreate; because it is lateinit, gotoPersonalHomeDelegate throws if called
     * before that.
     */
    private lateinit var mHomeWorkPostViewModel: HomeWorkPostViewModel
    /**
     * Sent as the group id in the permission check; it stays an empty string unless a subclass
     * assigns it.
     */
    var currentGroupId: String = ""
    protected var mCurrentUserInfo: UserHeadInfoVo? = null

    //使用中的勋章信息
    protected var mCurrentMedal = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHomeWorkPostViewModel = ViewModelProviders.of(this).get(HomeWorkPostViewModel::class.java)
        // Observing here, after the view model exists, ties both observers to this activity's
        // lifecycle.
        observeViewModel()
    }

    private fun observeViewModel() {
        // The pair carries whether the server allowed the visit and the id that was checked, so
        // navigation targets that id; a null value is ignored.
        mHomeWorkPostViewModel.userLinkResult.observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.first) {
                var personalRouter = BridgeServiceManager.getInstance()
                    .getService(CCPersonalRouter::class.java)
                // If no CCPersonalRouter is registered, the null-checked call skips navigation
                // without any message.
                personalRouter?.gotoHomepage(
                    this,
                    it.second.toLong(),
                    13
                )
            } else {
                ToastUtils.showShortToast(this, R.string.cc_group_space_goto_personal_denied)
            }
        }
        mHomeWorkPostViewModel.errorToast.observe(this) {
            // Null or empty messages give no toast; the toast uses the application context.
            if (TextUtils.isEmpty(it)) {
                return@observe
            }
            ToastUtils.makeText(applicationContext, it, Toast.LENGTH_SHORT)
        }

    }

    /*
    * 委托跳转进个人页
    */
    protected fun gotoPersonalHomeDelegate(userId: Int) {
        // Guests are sent to login. A registered user's own profile opens at once, and any other
        // profile waits for the server check, whose answer arrives through userLinkResult.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            if (userId == CCAccountSDK.getInstance().userId) {
                var personalRouter = BridgeServiceManager.getInstance()
                    .getService(CCPersonalRouter::class.java)
                personalRouter?.gotoHomepage(
                    this,
                    userId.toLong(),
                    13
                )
            } else {
                mHomeWorkPostViewModel.apply {
                    isLinkToUserInfo(currentGroupId, userId, 1)
                }
            }
        } else {
            gotoLogin()
        }
    }

    /**
     * Open so subclasses can replace the login flow used for guests.
     */
    protected open fun gotoLogin() {
        CCAccountSDK.getInstance().foregroundLogin(this, false, null)
    }

    protected open fun getUserMedalInfo() {
        // Guests send an empty token; registered users send their stored access token.
        var token = ""
        if (CCAccountSDK.getInstance().isRegisterUser) {
            token = CCAccountDataManager.getInstance().accessToken
        }
        ProxyFactory.getInstance().personProxy.getUserMedalInfo(
            token, "1",
            ThreadTransformUtils.CurrentThread2MainThread(object :
                ProxyCallBack<List<MedalTypeList?>?> {
                override fun onSuccess(medalTypeLists: List<MedalTypeList?>?) {
                    // Takes the first avatar-type group whose list holds exactly one medal and
                    // stores that medal's icon. For example, with groups [non-avatar, avatar with
                    // 2 medals, avatar with 1 medal], the third group is used. If none match, or
                    // the request fails, mCurrentMedal keeps its earlier value.
                    if (medalTypeLists != null && medalTypeLists.size > 0) {
                        val length = medalTypeLists.size
                        for (i in 0 until length) {
                            if (medalTypeLists[i]!!.isAvatar()
                                && medalTypeLists[i]!!.list != null
                                && medalTypeLists[i]!!.list!!.size == 1
                            ) {
                                mCurrentMedal = medalTypeLists[i]!!.list!![0].medalIcon
                                break
                            }
                        }
                    }
                }

                override fun onFailure(errCode: Int?, msg: String?) {
                    LogUtils.d("onFailure",msg)
                }
            })
        )
    }
}
