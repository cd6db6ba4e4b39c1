/*
 * Shows a swipeable set of invitation posters, each with a QR code drawn over it, and shares the
 * selected poster as an image to WeChat friends or Moments. loadPosterData asks
 * InviteFriendRepository for poster images and a QR payload, then builds the QR bitmap on a worker
 * thread. The handler brings the result back to the UI thread, where the XBanner is filled. Each
 * bound page view is cached by its position, and the page listener tracks the selected index, so
 * sharing screenshots exactly the poster on screen. Sharing checks a storage permission, then that
 * WeChat is installed, then hands the image path to ShareSDK.
 */
package com.milanix.app.union

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.milanix.app.union.repository.InviteFriendRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.dialog.QxsmDialog
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.util.DensityUtil
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.GlideImageLoad
import com.milanix.epwk_lib.util.ScreenShot
import com.milanix.epwk_lib.util.WKStringUtil
import com.milanix.epwk_lib.widget.WKToast
import com.milanix.epwk_lib.widget.WkRelativeLayout
import com.milanix.epwk_lib.widget.xbanner.ScalePageTransformer
import com.milanix.networklib.bean.InvitationPosterBanner
import com.stx.xhb.androidx.XBanner

import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback

class InvitationPosterActivity : BaseAsyncActivity() {

    /**
     * Poster models backing the banner, read by position in loadImage; cleared and refilled on
     * every successful load.
     */
    private val banners by lazy {
        ArrayList<InvitationPosterBanner>()
    }
    /**
     * Maps banner position to its bound page view so sharing can screenshot the visible poster;
     * rebinding a position overwrites its entry.
     */
    private val bannerViews by lazy {
        HashMap<Int, View>()
    }
    /**
     * Built on the thread that creates the activity (the main thread), so messages from the QR
     * worker run on the UI thread. what=0 means QR generation failed; what=1 means qrBitmap is
     * ready and the banner can be filled. Nulled in onDestroy so late worker messages are dropped
     * through the safe call.
     */
    private var handler: Handler? = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                0 -> {
                    findViewById<WkRelativeLayout>(R.id.loadview).loadFail()
                    showToast("生成二维码失败")
                }
                1 -> {
                    findViewById<WkRelativeLayout>(R.id.loadview).loadSuccess()
                    refreshBanners()
                }
            }
            return false
        }
    })
    /**
     * Written by the worker thread and read in loadImage only after message 1 arrives; one
     * instance is shared by every page.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Starts at 0, so sharing before any swipe uses the first poster.
     */
    private var currentPosition = 0

    private val inviteRepository by lazy {
        InviteFriendRepository()
    }

    override fun setContentView(): Int {
        return R.layout.act_invitation_poster
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with removeObserver in onDestroy.
        lifecycle.addObserver(inviteRepository)
    }

    override fun initView() {
        setTitleText("发送邀请海报")

        // Retry reruns the whole load, including QR generation.
        findViewById<WkRelativeLayout>(R.id.loadview).setOnReTryListener {
            loadPosterData()
        }

        // Height is fixed before any data arrives, so every page gets the same poster-ratio frame.
        adjustBannerHeight()
        // Runs each time a page is bound; refreshBanners is only called after message 1, so
        // qrBitmap is already set here.
        findViewById<XBanner>(R.id.banner).loadImage { xbanner, model, view, position ->
            bannerViews[position] = view
            val posterBg = view.findViewById<ImageView>(R.id.iv_poster_bg)
            val qrLayout = view.findViewById<FrameLayout>(R.id.qr_code_layout)
            val qrBg = view.findViewById<ImageView>(R.id.qr_code_bg)
            val qrLogo = view.findViewById<ImageView>(R.id.qr_code_icon)
            adjustQrLayout(qrLayout, qrLogo)
            GlideImageLoad.loadFitCenterImage(
                this@InvitationPosterActivity,
                banners[position].s_pic_format,
                posterBg
            )
            qrBg.setImageBitmap(qrBitmap)
        }
        findViewById<XBanner>(R.id.banner).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Only the selected index is needed; the scroll callbacks are left empty.
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })

        findViewById<LinearLayout>(R.id.ll_wxhy).setOnClickListener {
            shareWithStoragePermission(Wechat.NAME)
        }

        findViewById<LinearLayout>(R.id.ll_wxpyq).setOnClickListener {
            shareWithStoragePermission(WechatMoments.NAME)
        }

        loadPosterData()
    }

    private fun refreshBanners() {
        // Called from the handler on the UI thread once both banners and qrBitmap are ready.
        findViewById<XBanner>(R.id.banner).setBannerData(R.layout.item_poster_banner, banners)
        findViewById<XBanner>(R.id.banner).setCustomPageTransformer(ScalePageTransformer())
    }

    private fun loadPosterData() {
        findViewById<WkRelativeLayout>(R.id.loadview).loadState()
        // A null data object shows the no-data state; a present but empty haibao list still
        // continues, leaving banners empty while the QR is generated.
        inviteRepository.loadInvitationPoster({
            if (it.data != null) {
                banners.clear()
                if (it.data.haibao != null && it.data.haibao.isNotEmpty()) {
                    it.data.haibao.forEach { s ->
                        banners.add(InvitationPosterBanner(s))
                    }
                }

                // QR generation runs off the main thread at 190x190, and its outcome reaches the
                // UI only through the handler.
                Thread(Runnable {
                    try {
                        qrBitmap = WKStringUtil.createCode(
                            this@InvitationPosterActivity,
                            it.data.url_code,
                            190,
                            190,
                            true
                        )
                        handler?.sendEmptyMessage(1)
                    } catch (e: Exception) {
                        handler?.sendEmptyMessage(0)
                        e.printStackTrace()
                    }
                }).start()

            } else {
                findViewById<WkRelativeLayout>(R.id.loadview).loadNoData()
            }
        }, {
            // Repository failure shows the retry state and the server's message.
            findViewById<WkRelativeLayout>(R.id.loadview).loadFail()
            showToast(it.errorMessage)
        })
    }

    /**
     * 根据长宽比例调整banner的高度
     */
    private fun adjustBannerHeight() {
        (findViewById<XBanner>(R.id.banner).layoutParams as LinearLayout.LayoutParams).height =
            (DeviceUtil.getRealWindowWidth(this) - DensityUtil.dp2px(this, 130f)) * 1920 / 1080 +
                    DensityUtil.dp2px(this, 36f)
    }

    /**
     * Sizes the QR frame from the poster's on-screen size: width is the window width minus 130dp,
     * and height follows a 1080:1920 ratio. For example, a 1080px window at density 3 gives a
     * width of 690px and a height of 690*1920/1080=1226px. Margins and sizes are design-dp
     * fractions of that poster, so the QR side is 40/245.5 of the width, about 112px.
     */
    private fun adjustQrLayout(qrLayout: FrameLayout, icon: ImageView) {
        val posterWidth = DeviceUtil.getRealWindowWidth(this) - DensityUtil.dp2px(this, 130f)
        val posterHeight = posterWidth * 1920 / 1080

        // The cast requires the QR frame to sit inside a RelativeLayout in item_poster_banner.
        val qrLp = qrLayout.layoutParams as RelativeLayout.LayoutParams
        // 436.5 是海报的设计图的纸面高度
        val qrMarginBottom = posterHeight * DensityUtil.dp2px(this, 20.75f) / DensityUtil.dp2px(this, 436.5f)
        // 245.5 是海报的设计图的纸面宽度
        val qrMarginLeft = posterWidth * DensityUtil.dp2px(this, 80.5f) / DensityUtil.dp2px(this, 245.5f)

        qrLp.leftMargin = qrMarginLeft
        qrLp.bottomMargin = qrMarginBottom

        // Width copies height, keeping the QR frame square.
        qrLp.height = posterWidth * DensityUtil.dp2px(this, 40f) / DensityUtil.dp2px(this, 245.5f)
        qrLp.width = qrLp.height

        val iconLp = icon.layoutParams as FrameLayout.LayoutParams
        iconLp.height = posterWidth * DensityUtil.dp2px(this, 7f) / DensityUtil.dp2px(this, 245.5f)
        iconLp.width = iconLp.height

        // The logo is sized but then hidden, so only the QR background is shown.
        icon.visibility = View.GONE
    }

    override fun onRequestSuccess(
        apiCode: Int,
        apiName: String?,
        url: String?,
        state: HttpResult.HttpResultLoadState?,
        json: String?
    ) {
        // The poster comes through InviteFriendRepository; this screen sends no legacy requests,
        // so neither callback has anything to handle.
    }

    override fun onRequestFail(
        apiCode: Int,
        status: HttpResult.HttpResultStatus?,
        state: HttpResult.HttpResultLoadState?,
        msg: String?
    ) {
    }

    override fun onDestroy() {
        // Drops queued messages; after nulling, a still-running worker's send does nothing.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        // Pages still showing this bitmap must not draw after this, which holds because the
        // activity is being destroyed.
        qrBitmap?.recycle()
        qrBitmap = null
        lifecycle.removeObserver(inviteRepository)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Removes the loading dialog shown by shareToPlatform once the screen loses the
        // foreground, for example when the share opens another app.
        dissprogressDialog()
    }

    companion object {
        /**
         * Launches the screen with no extras; all data is fetched on entry.
         */
        fun start(context: Context) {
            val intent = Intent(context, InvitationPosterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "")
    }

    /**
     * 权限检测
     * 分享
     */
    private fun shareWithStoragePermission(platform: String) {
        //判断是否有存储权限
        if (!XXPermissions.isGranted(
                this,
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        ) {
            //没有存储权限时先弹出权限说明
            val permissionDialog = QxsmDialog(this, "存储权限使用说明\n用于缓存数据信息")
            // The runtime request is issued only after the user confirms the explanation dialog,
            // which is then dismissed straight away without waiting for the result.
            permissionDialog.setOnConfirmBtnClickListener(object :
                QxsmDialog.IOnConfirmBtnClickListener {
                override fun onConfirm(result: String) {
                    val permissionHelper = XXPermissions.with(this@InvitationPosterActivity)
                    permissionHelper.permission(
                        "android.permission.MANAGE_EXTERNAL_STORAGE"
                    )
                    permissionHelper.request(object : OnPermissionCallback {
                        override fun onDenied(permissions: List<String>, permanentDenied: Boolean) {
                            if (permanentDenied) {
                                showToast(
                                    "被永久拒绝授权，请手动授予存储权限"
                                )
                                //跳转到系统设置权限页面
                                XXPermissions.startPermissionActivity(this@InvitationPosterActivity, permissions)
                            } else {
                                showToast("获取存储权限失败")
                            }
                        }

                        override fun onGranted(
                            permissions: MutableList<String>,
                            allGranted: Boolean
                        ) {
                            // Shares only when every requested permission was granted; this
                            // repeats the share steps of the already-granted branch below.
                            if (allGranted) {
                                try {
                                    // Friends and Moments are both checked against the Wechat
                                    // client, since both need the WeChat app installed.
                                    val wechat = ShareSDK.getPlatform(Wechat.NAME)
                                    if (!wechat.isClientValid) {
                                        WKToast.show(
                                            this@InvitationPosterActivity,
                                            "请安装微信客户端"
                                        )
                                        return
                                    }
                                    // Screenshots the cached view of the selected page into a file
                                    // named by position, so each poster gets its own image file.
                                    val imgPath = ScreenShot.shootView(
                                        this@InvitationPosterActivity,
                                        bannerViews[currentPosition],
                                        "inviteQr$currentPosition"
                                    )
                                    val sp = Platform.ShareParams()
                                    sp.imagePath = imgPath
                                    sp.shareType = Platform.SHARE_IMAGE
                                    shareToPlatform(sp, platform)
                                } catch (e: Exception) {
                                    showToast("分享失败")
                                    e.printStackTrace()
                                }
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }

                    })
                    permissionDialog.dismiss() //选择完了dismiss掉
                }
            })
            permissionDialog.show()
        } else {
            // Permission already granted: shares at once without the explanation dialog.
            try {
                val wechat = ShareSDK.getPlatform(Wechat.NAME)
                if (!wechat.isClientValid) {
                    WKToast.show(
                        this@InvitationPosterActivity,
                        "请安装微信客户端"
                    )
                    return
                }
                val imgPath = ScreenShot.shootView(
                    this@InvitationPosterActivity,
                    bannerViews[currentPosition],
                    "inviteQr$currentPosition"
                )
                val sp = Platform.ShareParams()
                sp.imagePath = imgPath
                sp.shareType = Platform.SHARE_IMAGE
                shareToPlatform(sp, platform)
            } catch (e: Exception) {
                showToast("分享失败")
                e.printStackTrace()
            }
        }
    }

    /**
     * 使用sharesdk分享
     */
    private fun shareToPlatform(sp: Platform.ShareParams, platform: String) {

        //从微信分享回来监听
        val po = ShareSDK.getPlatform(platform)
        // The listener is set on the platform object before share is called. Cancel and error
        // dismiss the progress dialog by posting through the handler, so the dismissal runs on the
        // main thread.
        po.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform, i: Int) {
                WKToast.show(this@InvitationPosterActivity, "分享取消")
                handler?.post { dissprogressDialog() }
            }

            override fun onComplete(
                platform: Platform,
                i: Int,
                hashMap: java.util.HashMap<String, Any>
            ) {
                WKToast.show(this@InvitationPosterActivity, "分享成功")
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                //分享失败的时候
                WKToast.show(this@InvitationPosterActivity, "分享失败")
                handler?.post { dissprogressDialog() }
            }
        }
        // 执行图片分享
        po.share(sp)
        // The progress dialog appears after the share is started; it is cleared on cancel, on
        // error, or in onPause.
        showLoadingProgressDialog()

    }
}
