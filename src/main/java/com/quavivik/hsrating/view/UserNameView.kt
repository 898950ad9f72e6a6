/*
 * A TextView that shows a user name and, when tapped, passes itself, the name and the ID to
 * RatingHammer.onUserNameClick.
 */
package com.quavivik.hsrating.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.quavivik.hsrating.api.RatingHammer

class UserNameView : TextView {

    constructor(context: Context?) : this(context, null, 0)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // A tap does nothing until setUserInfo has stored both a non-null name and a non-null ID.
        setOnClickListener {
            userName?.let {
                userID?.let { id ->
                    RatingHammer.onUserNameClick(this, it, id)
                }
            }
        }
    }

    private var userName: String? = null
    private var userID: String? = null
    fun setUserInfo(userName: String?, userID: String?) {
        this.userName = userName
        this.userID = userID
        text = userName
    }
}
