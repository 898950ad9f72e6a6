package com.quavivik.ralnotor.module.person.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.qrcode.QRCodeUtil
import com.quavivik.ralnotor.scheme.SchemeConfig

/**
 * The signed-in user's QR code card (the "me" tab's QR icon opens it): the avatar, the nick name
 * and a QR code of the user's card link, the one SchemeAction opens as a personal card
 * (hujiangcctalk://app-host.example/card?id=<user id>, on scheme/SchemeConfig's prefix).
 */
class MineQRCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_qrcode)
        findViewById<ImageView>(R.id.mine_qrcode_back).setOnClickListener { finish() }
        val account = CCAccountDataManager.getInstance()
        findViewById<ImageView>(R.id.mine_qrcode_avatar).displayCircleImage(account.avatar,
                R.drawable.img_me_anonymous, R.drawable.img_me_anonymous)
        findViewById<TextView>(R.id.mine_qrcode_name).text = account.nickName.orEmpty()
        val size = resources.getDimensionPixelSize(R.dimen.mine_qrcode_size)
        val bitmap = QRCodeUtil.createQRCodeBitmap(cardLink(CCAccountSDK.getInstance().userId), size,
                "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, null, 0f)
        findViewById<ImageView>(R.id.mine_qrcode_image).setImageBitmap(bitmap)
    }

    companion object {
        /** The personal card link of a user, as SchemeAction reads it ("card", query id). */
        fun cardLink(userId: Int): String = "${SchemeConfig.RALNOTOR_SCHEME_PREFIX}/card?id=$userId"
    }
}
