/*
 * Shows a floor list page with an image title bar. startActivity fixes floorType to "1" and
 * ruleType to "4". onCreate stores the floor id and observes a shared top-image LiveData from
 * FloorContentListPageViewModel, obtained with key "1". It applies only updates addressed to this
 * activity and floor to the bar's right image. The same key "1" goes to
 * FloorContentListPageFragment. Tapping the right image opens the URL stored in its tag through
 * IDiscoverOpenService, then logs the click through BICenter.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.common.widget.CommonImageNavigateBar
import com.quavivik.ralnotor.discover.core.trend.fragment.FloorContentListPageFragment
import com.quavivik.ralnotor.discover.core.trend.viewmodel.FloorContentListPageViewModel
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.uikit.AbstractActivity

class FissionListActivity:AbstractActivity() {
    private var bar: CommonImageNavigateBar? = null
    /**
     * Defaults to "" until onCreate reads the intent, so updates that arrive before that point
     * cannot match a real floor id.
     */
    private var mFloorId = ""
    companion object{
        fun startActivity(context: Context, floorId:String,pageType:String,interestPageId:String){
            val intent = Intent(context,FissionListActivity::class.java)
            intent.putExtra("floorId", floorId)
            intent.putExtra("floorType", "1")
            intent.putExtra("ruleType", "4")
            intent.putExtra("pageType", pageType)
            intent.putExtra("interestPageId", interestPageId)
            context.startActivity(intent)
        }
    }

    override fun getPath(): String {
        return "https://www.app-host.example/fake_url/jump_from_app?source=1.4.2"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_fission_list)
        bar = findViewById<View>(R.id.content_bar) as CommonImageNavigateBar
        bar?.setCallback(object : CommonImageNavigateBar.CommonImageNavigateBarCallback {
            override fun onBackClick(v: View) {
                finish()
            }

            override fun onDyImageClick(v: View) {
                // The URL is read from the view's tag under R.id.im_dy. A missing or non-String
                // tag returns before anything happens. An empty string skips navigation but the
                // click is still logged below.
                val dyUrl = v.getTag(R.id.im_dy) as? String ?: return
                if (!TextUtils.isEmpty(dyUrl)) {
                    ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                        ?.gotoWebLinkOrScheme(this@FissionListActivity, dyUrl)
                }

                BICenter.onWantToListClick(
                    this@FissionListActivity, mFloorId,  "ranking","4"
                )
            }
        })
        bar?.setBarTitleImage(R.drawable.discover_title_fission);
        intent?.let {
            // This must be set before the observer below is registered, because the observer
            // compares each update's floorId against it.
            mFloorId = it.getStringExtra("floorId") ?: ""
        }
        FloorContentListPageViewModel.getFloorContentListPageViewModel(this, "1")
            .getDataForTopImageMutableLiveData().observe(this@FissionListActivity, Observer {
            it?.let {
                // The LiveData is shared, so each update carries a ref and a floorId. Only an
                // update whose ref equals this activity's hashCode and whose floorId matches this
                // floor is applied; updates that arrive while the activity is finishing are
                // ignored.
                if (!isFinishing && it.ref == hashCode() && it.floorId == mFloorId) {
                    bar?.setRightImage(it)
                }
            }

        })
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, FloorContentListPageFragment.newInstance(intent.extras,"1"))
            .commitAllowingStateLoss()
    }
}
