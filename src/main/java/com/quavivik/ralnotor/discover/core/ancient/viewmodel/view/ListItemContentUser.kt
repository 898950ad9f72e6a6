/*
 * Renders one user card inside a Tangram list: avatar, display name, fan count, a follow/unfollow
 * button and, when there is enough content, a horizontal strip of the user's items. postBindView
 * reads the cell's "data" JSON, fills the header through showFollowed, and wires click handlers
 * for following, the profile page and the content strip. The strip's rows come from a JSONArray
 * built here and handed to the nested Adapter, which treats the last row as a "more" tile. Clicks
 * on the header report through onBiEventForAction and clicks on strip items through onBiEvent;
 * both send a string map to BICenter.onChannelItemClick.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayListAvatar
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.DiscoverTimeUtils
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.min

class ListItemContentUser : LinearLayout, ITangramViewLifeCycle {


    //推荐内容
    private lateinit var mRecyclerView : RecyclerView
    //个人的信息区域
    private lateinit var mUserInfoLayout : View
    private lateinit var mAvatarImageView : ImageView
    private lateinit var mTeacherNameTextView : TextView
    private lateinit var mCountProgramTextView : TextView
    private lateinit var mCountFansTextView : TextView
    private lateinit var mActionView: View
    private lateinit var mActionTextView: TextView

    constructor(context: Context) : this(context,null,0)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    /**
     * Inflates the layout into this LinearLayout before looking up children, so every findViewById
     * below resolves against the inflated layout; the strip scrolls horizontally.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(this.context, R.layout.discover_item_ancient_list_content_user, this)
        mRecyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        mUserInfoLayout = findViewById<View>(R.id.list_item_user_info_layout) as View
        mAvatarImageView = findViewById<View>(R.id.list_item_teacher_avatar) as ImageView
        mTeacherNameTextView = findViewById<View>(R.id.list_item_teacher_name) as TextView
        mCountProgramTextView = findViewById<View>(R.id.list_item_count_program) as TextView
        mCountFansTextView = findViewById<View>(R.id.list_item_count_fans) as TextView
        mActionView = findViewById<View>(R.id.list_item_action_view) as View
        mActionTextView = findViewById<View>(R.id.list_item_action_text_fans) as TextView


        mRecyclerView.layoutManager = LinearLayoutManager(this.context,RecyclerView.HORIZONTAL,false)
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell : BaseCell<*>?) {
        //数据进行解析
        val data = cell?.optJsonObjectParam("data")
        // Unlike the opt calls used elsewhere, getJSONObject throws when "userInfo" is absent or
        // not an object; when data itself is null the safe call leaves userInfo null and the later
        // reads fall back to defaults.
        val userInfo = data?.getJSONObject("userInfo")


        /**
         * 用户的数据
         *      avatar                          head url
         *      videoCount
         *      nickName  || userName           姓名
         *      followedMeCount                 粉丝的人
         *      followed                        是否被关注
         *      userId                          用户ID
         */

        mAvatarImageView.displayListAvatar(userInfo?.optString("avatar"))

        // optString returns an empty string for a missing key, so an empty or missing nickName
        // falls back to userName, which may itself be empty.
        var nickName = userInfo?.optString("nickName")
        val userName = userInfo?.optString("userName")
        if (TextUtils.isEmpty(nickName)) {
            nickName = userName
        }
        mTeacherNameTextView.text = nickName

        //是否有关注
        showFollowed(userInfo)

        //关注按钮的事件处理
        mActionView.setOnClickListener {
            //BI上报
            onBiEventForAction(cell, if (userInfo != null && userInfo.optBoolean("followed")) "unfollow" else "follow")
            //请求
            //获取到userID
            val userId = userInfo?.optLong("userId") ?: return@setOnClickListener
            //判断是否有登录
            val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
            // A user who is not logged in goes to the login flow instead, and the follow state is
            // left unchanged.
            if (service != null && service.isLoginIn()) {
                //开始事件处理
                if (userInfo != null && userInfo.optBoolean("followed")) {
                    //已经关注了当前的用户
                    try {
                        // Index 0 is the confirm message and index 1 is the cancel entry, so only
                        // a tap on the first item unfollows.
                        val itemList = mutableListOf(
                                context.getString(R.string.discover_ancient_user_follow_cancel_alert_message),
                                context.getString(R.string.discover_action_cancel))

                        BottomItemDialog.Builder()
                                .setContext(context)
                                .setTitle(context.getString(R.string.discover_ancient_user_follow_cancel_alert_title))
                                .setItems(itemList)
                                .setLineHeight(8)
                                .setOnItemClickListener {
                                    if (it == 0) {
                                        val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                                        // The callback is given this view and the same userInfo
                                        // object that this bind read the follow state from.
                                        service?.cancelFollow(userId, ListItemContentUserCancelFollowCallback(this@ListItemContentUser, userInfo))
                                    }
                                }.build()
                                .show()
                    }catch (e : Exception) {
                        // Any exception while building or showing the dialog is printed, and the
                        // click then has no further effect.
                        e.printStackTrace()
                    }
                } else {
                    //未关注当前用户
                    val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                    // Follows straight away with no confirmation, passing this view and userInfo
                    // to the callback.
                    service?.addFollow(userId, ListItemContentUserFollowCallback(this,userInfo))
                }
            } else {
                //需要先去登录处理
                val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                service?.gotoLogin( this.context)
            }
        }

        //个人展示页面
        mUserInfoLayout.setOnClickListener {
            onBiEventForAction(cell, "go2profilepage")
            val service = ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
            // When userInfo is null the profile is opened with user id 0.
            service?.gotoUserHomepage(this.context,userInfo?.optLong("userId") ?: 0)
        }

        val subContentList = data?.optJSONArray("subContentList")
        // The strip is shown only for two or more items; a single item hides it. For example, 7
        // items give 5 content rows plus the more tile, so 6 rows, while 2 items give 3 rows.
        if (subContentList != null && subContentList.length() > 1) {
            //构建需要显示的模块
            val adapterData = JSONArray()
            val count = min(5, subContentList.length())
            for (index in 0 until count) {
                adapterData.put(subContentList.get(index))
            }
            //添加一个底部数据
            mRecyclerView.visibility = View.VISIBLE
            val videoCountInfo = JSONObject()
            // If userInfo is null the value is null, and JSONObject.put with null removes the key,
            // so the more tile then reads "videoCount" as an empty string.
            videoCountInfo.put("videoCount", userInfo?.optLong("videoCount"))
            adapterData.put(videoCountInfo)

            // A new adapter is built on every bind, so a recycled card never keeps the previous
            // user's rows.
            mRecyclerView.adapter = Adapter(adapterData,object : Adapter.AdapterClickCallback{
                override fun onItemClick(jsonObject: JSONObject) {
                    // Navigation runs first, and the report is wrapped in its own try, so a
                    // failing report cannot stop navigation.
                    SchemeHelper.firCellItemClick(null, jsonObject, this@ListItemContentUser.context)
                    try {
                        onBiEvent(cell, jsonObject)
                    } catch ( e : Exception) {
                        e.printStackTrace()
                    }
                }

                // The more tile opens the same profile page as the header, with user id 0 when
                // userInfo is null.
                override fun onMoreClick() {
                    val service = ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                    service?.gotoUserHomepage(this@ListItemContentUser.context,userInfo?.optLong("userId") ?: 0)
                }

            })
        } else {
            // The hidden strip keeps its old adapter, but it is not drawn.
            mRecyclerView.visibility = View.GONE
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }


    /**
     * 显示是否已经关注了
     */
    internal fun showFollowed(userInfo: JSONObject?) {
        //处理粉丝数据的
        val followedMeCount = userInfo?.optLong("followedMeCount")
        // A null userInfo or missing count is shown as 0, formatted through NumberUtils.
        mCountFansTextView.text = String.format(context.getString(R.string.discover_format_ancient_user_count_fans), NumberUtils.processCountNumber(context, followedMeCount ?: 0))

        // False when userInfo is null or has no "followed" key, so the button then shows the
        // not-followed state.
        val followed = userInfo != null && userInfo.optBoolean("followed")

        //可能展示的文案
        val str = context.getString(if (followed == true) R.string.discover_ancient_user_follow_yes else R.string.discover_ancient_user_follow_no)
        mActionTextView.text = str
        //颜色处理
        mActionTextView.setTextColor(context.resources.getColor(if (followed == true) R.color.discover_list_item_ancient_followed else R.color.discover_list_item_ancient_unfollow))
        mActionView.setBackgroundResource(if (followed == true) R.drawable.discover_xml_cotent_item_user_followed else R.drawable.discover_xml_cotent_item_user_unfollow)
    }

    /**
     * Maps the item's disCoverTypeId to the type and status fields; for example 1012 gives type
     * "video" and status "announce", while an id outside the six cases leaves both as empty
     * strings.
     */
    private fun onBiEvent(cell : BaseCell<*>?, data : JSONObject) {
        try {
            val map = HashMap<String, String>()
            var type = ""
            var liveData = ""
            when(data.optInt("disCoverTypeId")) {
                1031 -> {
                    type = "user"
                }
                1041 -> {
                    type = "group"
                }
                1051 -> {
                    type = "subject"
                }
                1011 -> {
                    /**
                     * liveStatus: 0:直播预告, 10在播, 11回顾
                     */
                    type = "video"
                    liveData = "live"
                }
                1012 -> {
                    type = "video"
                    liveData = "announce"
                }
                1013 -> {
                    type = "video"
                    liveData = "review"
                }
            }

            //我们自己的构建
            map["type"] = type
            // The content id comes from the card's own data in the cell extras, not from the
            // clicked item, so every item in one card reports the same content id.
            map["contentid"] = cell?.extras?.optJSONObject("data")?.optString("contentId") ?: ""
            map["videoid"] = data.optString("videoId")
            map["target"] = "content"
            map["title"] = data.optString("title")
            // The link falls back to schemeUrl only when "link" is empty or missing.
            map["link"] = if (TextUtils.isEmpty(data.optString("link"))) {
                data.optString("schemeUrl")
            } else {
                data.optString("link")
            }
            map["status"] = liveData
            // The page number and the two id fields are fixed strings here and are never taken
            // from the data.
            map["pn"] = "1"
            map["attachid"] = "attachid"
            map["algoid"] = "algoid"
            //添加后台返回的固定参数信息
            map["category"] = cell?.extras?.optString("category") ?: ""
            map["channelid"] = cell?.extras?.optString("channelId") ?: ""
            map["floorID"] = cell?.extras?.optString("floorId") ?: ""


            BICenter.onChannelItemClick(context, map)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The header version of the report: type is always "user", and target carries the action tag,
     * which postBindView passes as "follow", "unfollow" or "go2profilepage".
     */
    private fun onBiEventForAction(cell : BaseCell<*>?, tag : String) {
        try {
            val map = HashMap<String, String>()
            var type = "user"
            //我们自己的构建
            map["type"] = type
            map["contentid"] = cell?.extras?.optJSONObject("data")?.optString("contentId") ?: ""
            map["target"] = tag
            map["pn"] = "1"
            map["attachid"] = "attachid"
            map["algoid"] = "algoid"
            //添加后台返回的固定参数信息
            map["category"] = cell?.extras?.optString("category") ?: ""
            map["channelid"] = cell?.extras?.optString("channelId") ?: ""
            map["floorID"] = cell?.extras?.optString("floorId") ?: ""


            BICenter.onChannelItemClick(context, map)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows each entry of jsonArray as a row; the last entry is always drawn as the more tile and
     * every earlier entry as a content row.
     */
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val jsonArray : JSONArray
        val adapterClickCallback : AdapterClickCallback

        constructor(jsonArray: JSONArray, adapterClickCallback: AdapterClickCallback) : super() {
            this.jsonArray = jsonArray
            this.adapterClickCallback = adapterClickCallback
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds for arrays built in postBindView, where every entry is a JSONObject.
            val data = jsonArray.get(position) as JSONObject
            if (holder is ViewHolder) {
                //是否展示状态
                when(data.optInt("liveStatus")){
                    0 -> {
                        holder.tagLeftTopImageView?.visibility = View.VISIBLE
                        holder.tagLeftTopImageView?.setImageResource(R.drawable.discover_trend_tag_trailer)
                        holder.tagCenterImageView?.visibility = View.GONE
                        // The cleared text is replaced right away by the formatted forecast time
                        // range.
                        holder.subTitleTextVew?.text = ""
                        //时间展示
                        holder.subTitleTextVew?.text = DiscoverTimeUtils.mergeTwoDateV9(SPDefaultContext.getInstance().currentTimeWithRemoteOffset, data.optString("forecastStartDate"), data.optString("forecastEndDate"))
                    }
                    10 -> {
                        holder.tagLeftTopImageView?.visibility = View.VISIBLE
                        holder.tagLeftTopImageView?.setImageResource(R.drawable.discover_trend_tag_live)
                        holder.tagCenterImageView?.visibility = View.GONE
                        holder.subTitleTextVew?.run {
                            holder.itemView.context.getString(R.string.discover_format_ancient_list_item_content_liveCount)
                                    .let {
                                        // holder.view is the same view as itemView, so either one
                                        // gives the same context.
                                        val str = String.format(it, NumberUtils.processCountNumber(holder.view.context, data.optLong("liveCount")))
                                        this.text = str
                                    }
                        }
                    }
                    11 -> {
                        // Replays show no corner tag and use the play count in the subtitle
                        // instead of the live count.
                        holder.tagLeftTopImageView?.visibility = View.GONE
                        holder.tagCenterImageView?.visibility = View.GONE
                        holder.subTitleTextVew?.run {
                            holder.itemView.context.getString(R.string.discover_format_ancient_list_item_content_play)
                                    .let {
                                        val str = String.format(it, NumberUtils.processCountNumber(holder.view.context, data.optLong("playCount")))
                                        this.text = str
                                    }
                        }
                    }
                    else -> {
                        // Every view that the other cases change is reset here, so a recycled
                        // holder shows no stale tag or subtitle.
                        holder.tagLeftTopImageView?.visibility = View.GONE
                        holder.tagCenterImageView?.visibility = View.GONE
                        holder.subTitleTextVew?.text = ""
                    }
                }
                holder.titleTextView?.text = data.optString("title")
                holder.imageView?.run {
                    this.displayListCover(data.optString("coverUrl"))
                }

                // The listener captures this position's JSON object, and the callback receives it
                // unchanged.
                holder.itemView.setOnClickListener {
                    adapterClickCallback.onItemClick(data)
                }
            } else if (holder is MoreViewHolder) {
                holder.titleTextView?.run {
                    holder.itemView.context.getString(R.string.discover_format_ancient_user_video_count)
                            .let {
                                // videoCount is read as a string, so 12 becomes "12" and a missing
                                // value becomes an empty string.
                                val str = String.format(it, data.optString("videoCount"))
                                this.text = str
                            }
                }

                holder.itemView.setOnClickListener {
                    adapterClickCallback.onMoreClick()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 1 comes from getItemViewType and selects the more-tile layout; every other
            // value gets the content-row layout.
            if (viewType == 1) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.discover_item_ancient_list_content_user_item_more,parent,false)
                return MoreViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.discover_item_ancient_list_content_user_item,parent,false)
                return ViewHolder(view)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // With 6 entries, position 5 is type 1 and positions 0 to 4 are type 0; a one-entry
            // array would be a more tile only.
            if (position == jsonArray.length() - 1) {
                return 1
            } else  {
                return 0
            }
        }

        override fun getItemCount(): Int {
            return jsonArray.length()
        }

        /**
         * Implemented in postBindView, where item clicks open the item and report it, and the more
         * click opens the profile.
         */
        interface AdapterClickCallback {
            fun onItemClick(jsonObject: JSONObject)
            fun onMoreClick()
        }

        /**
         * Each child is looked up with a safe cast, so a missing id or a view of another type
         * leaves the field null and binding skips it.
         */
        class ViewHolder : RecyclerView.ViewHolder {
            var view : View
            var imageView: ImageView?=null
            var tagLeftTopImageView: ImageView?=null
            var tagCenterImageView: ImageView?=null
            var titleTextView : TextView?=null
            var subTitleTextVew : TextView?=null
            constructor(view: View) : super(view) {
                this.view = view
                imageView = view.findViewById<View>(R.id.list_item_image) as? ImageView
                tagLeftTopImageView = this.view.findViewById<View>(R.id.list_item_image_tag_top_left) as? ImageView
                tagCenterImageView = this.view.findViewById<View>(R.id.list_item_image_tag_center) as? ImageView
                titleTextView = this.view.findViewById<View>(R.id.list_item_title) as? TextView
                subTitleTextVew = this.view.findViewById<View>(R.id.list_item_subtitle) as? TextView
            }
        }

        /**
         * Holds only the title of the more tile, looked up with the same safe cast as the content
         * rows.
         */
        class MoreViewHolder : RecyclerView.ViewHolder {
            var view : View
            var titleTextView : TextView?=null

            constructor(view: View) : super(view) {
                this.view = view

                titleTextView = view.findViewById<View>(R.id.list_item_title) as? TextView
            }
        }
    }

}
