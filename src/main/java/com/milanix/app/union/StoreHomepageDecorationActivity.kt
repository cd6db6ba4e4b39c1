/*
 * Lets a shop owner edit two image grids for one shop, the display (slide) images and the custom
 * images, each capped at MAX_COUNT real images. When a grid has room, an add tile sits after its
 * images. loadDecoration fills slideItems and customItems from the repository, and the adapters
 * render and edit those lists in place. Picked album or camera images pass one at a time through
 * processPickedImage and are inserted before the add tile. On save, new local images are uploaded
 * (slide first, then custom), their paths are replaced by the returned remote paths, and
 * sendDecorationRequest posts every image and rebuilds both grids from the response.
 */
package com.milanix.app.union

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.repository.ShopRepository
import com.milanix.app.union.util.FileUploader
import com.milanix.app.union.widget.GridSpacingItemDecoration
import com.milanix.epwk_lib.AlbumGridActivity
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.myapplication.BaseApplication
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.popup.HeadPopWindow
import com.milanix.epwk_lib.util.DensityUtil
import com.milanix.epwk_lib.util.FileUtil
import com.milanix.epwk_lib.util.GlideImageLoad
import com.milanix.epwk_lib.util.OpenCamera
import com.milanix.epwk_lib.widget.WkRelativeLayout
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor
import com.milanix.networklib.bean.SlideCustomBean
import com.milanix.app.union.service.SingleLoginHelper
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class StoreHomepageDecorationActivity : BaseAsyncActivity() {
    companion object {
        /**
         * These values become the s_type string of newly picked images through
         * pickType.toString(), so "2" marks a slide image and "3" a custom image in the save
         * request.
         */
        private const val TYPE_SLIDE = 2
        private const val TYPE_CUSTOM = 3
        /**
         * MAX_COUNT equals SPAN_COUNT, so a full grid of 5 images (which has no add tile) fits
         * exactly one row, and a grid with room shows at most 4 images plus the add tile.
         */
        private const val MAX_COUNT = 5
        private const val SPAN_COUNT = 5
        /**
         * Used in two places: as Luban's ignoreBy threshold, and as 2048 / 1024 = 2 (integer
         * division) for the GIF size limit.
         */
        private const val MAX_IMAGE_SIZE = 2048

        /** 展示图 */
        val slideType: Int get() = TYPE_SLIDE

        /** 自定义图 */
        val customType: Int get() = TYPE_CUSTOM

        /** 单类型最大数量 */
        val maxCount: Int get() = MAX_COUNT

        /**
         * The shop id travels as the "shop_id" extra, which initData reads back; an empty value
         * makes the screen close itself.
         */
        fun start(
            context: Context,
            shopId: String
        ) {
            val intent = Intent(context, StoreHomepageDecorationActivity::class.java)
            intent.putExtra("shop_id", shopId)
            context.startActivity(intent)
        }
    }

    /**
     * Both adapters stay null until initView builds the grids, which is why every
     * notifyDataSetChanged call goes through ?.
     */
    private var slideAdapter: CommonAdapter<SlideCustomBean>? = null
    private var customAdapter: CommonAdapter<SlideCustomBean>? = null

    /**
     * photoPaths holds the images from one pick result, and photoIndex is the position of the one
     * being processed; processPickedImage advances it and calls itself until the queue is used up.
     */
    private var photoIndex = 0
    /**
     * Counts of real images in each grid, never including the add tile; they set how many more
     * images the album may return and whether a delete must restore the add tile.
     */
    private var slideCount = 0
    private var customCount = 0
    private var shopId = ""

    /**
     * The adapters receive these exact list instances, so changing a list and then calling
     * notifyDataSetChanged is how each grid is redrawn.
     */
    private val slideItems by lazy { mutableListOf<SlideCustomBean>() }
    private val customItems by lazy { mutableListOf<SlideCustomBean>() }
    private val photoPaths by lazy { mutableListOf<String>() }
    /**
     * Rebuilt on every save click from items that still need uploading; the order of each list
     * must match the order in which the upload callbacks walk the items.
     */
    private val slideUploadPaths by lazy { mutableListOf<String>() }
    private val customUploadPaths by lazy { mutableListOf<String>() }
    /**
     * Remote paths returned by earlier uploads. An uploaded item keeps an empty s_id until the
     * server save succeeds, so without this set a retried save would try to upload the remote path
     * again.
     */
    private val uploadedPaths by lazy { mutableSetOf<String>() }

    /**
     * Chosen by the add tile that was tapped, before the permission request; it decides which grid
     * the picked images go into.
     */
    private var pickType = TYPE_SLIDE

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private val repository: ShopRepository by lazy { ShopRepository() }

    override fun setContentView(): Int {
        return R.layout.activity_store_homepage_decoration
    }

    /**
     * Both base-class request callbacks are left empty; this screen handles its results in the
     * lambdas passed to repository calls.
     */
    override fun onRequestSuccess(
        requestCode: Int,
        servicecode: String?,
        msg: String?,
        status: HttpResult.HttpResultLoadState?,
        tag: String?
    ) {

    }

    override fun onRequestFail(
        requestCode: Int,
        httpfailstatus: HttpResult.HttpResultStatus?,
        httpresulstatus: HttpResult.HttpResultLoadState?,
        errormsg: String?
    ) {

    }

    /**
     * Delegates the single-login handling to SingleLoginHelper with this activity and an empty
     * string.
     */
    override fun singleLogin() {
        SingleLoginHelper.handleSingleLogin(
            this@StoreHomepageDecorationActivity,
            ""
        )
    }

    /**
     * The repository must observe the lifecycle before loadDecoration uses it at the end of
     * initView.
     */
    override fun initData(bundle: Bundle?) {
        lifecycle.addObserver(repository)
        shopId = intent.getStringExtra("shop_id") ?: ""
        // Without a shop id neither the load nor the save can name a shop, so the screen shows a
        // toast and finishes.
        if (TextUtils.isEmpty(shopId)) {
            showToast("商铺信息异常")
            finish()
        }
    }

    override fun initView() {
        setTitleText("商铺装修")
        // The retry button on the load view runs the same fetch as the first load.
        findViewById<WkRelativeLayout>(R.id.loadview).setOnReTryListener(
            object : WkRelativeLayout.OnReTryListener {
                override fun onReTryClick() {
                    loadDecoration()
                }
            }
        )

        // banner展示图
        initSlideRecycler()
        // 自定义图
        initCustomRecycler()
        // Save collects the items still to upload. If there are any, the upload chain runs and
        // ends in sendDecorationRequest; if not, the save request is sent at once.
        findViewById<TextView>(R.id.tv_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog stays up through the whole chain and is dismissed only in a save
                // callback or an upload failure callback.
                showLoadingProgressDialog("保存中...")
                slideUploadPaths.clear()
                slideItems.forEach {
                    // New local images have an empty s_id and a non-empty path. Images already on
                    // the server carry an s_id, and the add tile has an empty path, so neither of
                    // those is uploaded. Paths already returned by an earlier upload are skipped.
                    if (TextUtils.isEmpty(it.s_id) && !TextUtils.isEmpty(it.s_pic_format) && !uploadedPaths.contains(it.s_pic_format)) {
                        slideUploadPaths.add(it.s_pic_format)
                    }
                }
                customUploadPaths.clear()
                customItems.forEach {
                    if (TextUtils.isEmpty(it.s_id) && !TextUtils.isEmpty(it.s_pic_format) && !uploadedPaths.contains(it.s_pic_format)) {
                        customUploadPaths.add(it.s_pic_format)
                    }
                }
                if (slideUploadPaths.size > 0 || customUploadPaths.size > 0) {
                    uploadAndSave()
                } else {
                    sendDecorationRequest()
                }
            }

        })
        loadDecoration()
    }

    /**
     * 加载装修数据
     */
    private fun loadDecoration() {
        // The load view shows its loading state until the response comes back. Both lists are then
        // rebuilt from scratch, so local edits that were not saved are discarded.
        findViewById<WkRelativeLayout>(R.id.loadview).loadState()
        repository.getShopDecoration(shopId, {
            if (it.status) {
                findViewById<WkRelativeLayout>(R.id.loadview).loadSuccess()
                slideItems.clear()
                customItems.clear()
                // Example: 3 slide images from the server give slideCount 3 and a 4-cell list, the
                // 3 images followed by the add tile. A null slide list gives count 0 and only the
                // add tile.
                it.data?.slide?.let { slide ->
                    slideCount = slide.size
                    slideItems.addAll(slide)
                    // Exactly 5 images means the grid is full, so no add tile is appended.
                    if (slide.size < maxCount) {
                        slideItems.add(SlideCustomBean("", "", "", 1))
                    }
                } ?: run {
                    slideCount = 0
                    slideItems.add(SlideCustomBean("", "", "", 1))
                }
                it.data?.custom?.let { custom ->
                    customCount = custom.size
                    customItems.addAll(custom)
                    if (custom.size < maxCount) {
                        customItems.add(SlideCustomBean("", "", "", 1))
                    }
                } ?: run {
                    customCount = 0
                    customItems.add(SlideCustomBean("", "", "", 1))
                }
                slideAdapter?.notifyDataSetChanged()
                customAdapter?.notifyDataSetChanged()
            } else {
                // A response with a false status shows the failed state, and its retry button
                // calls this method again.
                findViewById<WkRelativeLayout>(R.id.loadview).loadFail()
            }
        }, {
            findViewById<WkRelativeLayout>(R.id.loadview).loadFail()
            showToast(it.errorMessage)
        })
    }

    /**
     * 初始化展示图列表
     */
    private fun initSlideRecycler() {
        val recyclerview = findViewById<RecyclerView>(R.id.rv_banner)
        // A 5-column grid with 4 dp spacing; the custom grid is set up the same way.
        val gridLayoutManager = GridLayoutManager(this, SPAN_COUNT)
        recyclerview.layoutManager = gridLayoutManager
        val itemDecoration = GridSpacingItemDecoration(SPAN_COUNT, DensityUtil.dp2px(this, 4f), true)
        recyclerview.addItemDecoration(itemDecoration)
        // The activity is passed in so the adapter can change the activity's lists, counters and
        // pickType directly.
        slideAdapter = SlideAdapter(this, R.layout.item_shop_decorate, slideItems, this)
        recyclerview.adapter = slideAdapter
    }

    /**
     * 展示图适配器
     */
    class SlideAdapter : CommonAdapter<SlideCustomBean> {
        /**
         * Reads and writes the activity's private state; this nested class and CustomAdapter are
         * identical except that each one uses its own grid's list, counter and type.
         */
        private var activity: StoreHomepageDecorationActivity? = null
        constructor(
            context: Context?,
            layoutId: Int,
            datas: List<SlideCustomBean>?,
            activity: StoreHomepageDecorationActivity?
        ) : super(context, layoutId, datas) {
            this.activity = activity
        }
        /**
         * An item whose is_add is 1 is the add tile: it shows the add drawable and hides the
         * delete icon. Any other item loads its path with Glide center-crop.
         */
        override fun convert(
            holder: ViewHolder,
            item: SlideCustomBean,
            position: Int
        ) {
            if (item.is_add == 1) {
                holder.getView<ImageView>(R.id.iv_delete_decorate)?.visibility = View.INVISIBLE
                holder.setImageResource(R.id.iv_image_decorate, R.drawable.bg_add_decorate)
            } else {
                holder.getView<ImageView>(R.id.iv_delete_decorate)?.visibility = View.VISIBLE
                activity?.let {
                    GlideImageLoad.loadCenterCrop(
                        it,
                        item.s_pic_format,
                        holder.getView<ImageView>(R.id.iv_image_decorate)
                    )
                }
            }
            // Tapping the image does something only on the add tile: it marks the slide grid as
            // the target and starts the permission and picker flow.
            holder.setOnClickListener(R.id.iv_image_decorate, View.OnClickListener {
                if (item.is_add == 1) {
                    activity?.pickType = slideType
                    activity?.requestMediaPermission()
                }
            })
            // Example: with slideCount 5 the grid has no add tile. Deleting position 2 leaves 4
            // items, an add tile is appended (5 cells), and slideCount becomes 4. With slideCount
            // 3 the add tile already exists, so the list just shrinks from 4 to 3 cells.
            holder.setOnClickListener(
                R.id.iv_delete_decorate, View.OnClickListener {
                    // hasAdd has to be read before removeAt and before the decrement, because it
                    // describes the grid as it was before the delete.
                    var hasAdd = activity?.slideCount!! < maxCount
                    activity?.slideItems?.removeAt(position)
                    if (!hasAdd) {
                        activity?.slideItems?.add(SlideCustomBean("", "", "", 1))
                    }
                    activity?.slideCount = activity?.slideCount!! - 1
                    activity?.slideAdapter?.notifyDataSetChanged()
                })
        }
    }

    /**
     * 初始化自定义图列表
     */
    private fun initCustomRecycler() {
        // Same 5-column, 4 dp grid as the slide list, bound to customItems.
        val recyclerview = findViewById<RecyclerView>(R.id.rv_customize)
        val gridLayoutManager = GridLayoutManager(this, SPAN_COUNT)
        recyclerview.layoutManager = gridLayoutManager
        val itemDecoration = GridSpacingItemDecoration(SPAN_COUNT, DensityUtil.dp2px(this, 4f), true)
        recyclerview.addItemDecoration(itemDecoration)
        customAdapter = CustomAdapter(this, R.layout.item_shop_decorate, customItems, this)
        recyclerview.adapter = customAdapter
    }

    /**
     * 自定义图适配器
     */
    class CustomAdapter : CommonAdapter<SlideCustomBean> {
        /**
         * Mirror of SlideAdapter for customItems, customCount and customType.
         */
        private var activity: StoreHomepageDecorationActivity? = null
        constructor(
            context: Context?,
            layoutId: Int,
            datas: List<SlideCustomBean>?,
            activity: StoreHomepageDecorationActivity?
        ) : super(context, layoutId, datas) {
            this.activity = activity
        }
        override fun convert(
            holder: ViewHolder,
            item: SlideCustomBean,
            position: Int
        ) {
            if (item.is_add == 1) {
                holder.getView<ImageView>(R.id.iv_delete_decorate)?.visibility = View.INVISIBLE
                holder.setImageResource(R.id.iv_image_decorate, R.drawable.bg_add_decorate)
            } else {
                holder.getView<ImageView>(R.id.iv_delete_decorate)?.visibility = View.VISIBLE
                activity?.let {
                    GlideImageLoad.loadCenterCrop(
                        it,
                        item.s_pic_format,
                        holder.getView<ImageView>(R.id.iv_image_decorate)
                    )
                }
            }
            holder.setOnClickListener(R.id.iv_image_decorate, View.OnClickListener {
                if (item.is_add == 1) {
                    activity?.pickType = customType
                    activity?.requestMediaPermission()
                }
            })
            // Same delete rule as the slide grid: the add tile is appended only when the grid was
            // full, at customCount 5, before the delete.
            holder.setOnClickListener(R.id.iv_delete_decorate, View.OnClickListener {
                var hasAdd = activity?.customCount!! < maxCount
                activity?.customItems?.removeAt(position)
                if (!hasAdd) {
                    activity?.customItems?.add(SlideCustomBean("", "", "", 1))
                }
                activity?.customCount = activity?.customCount!! - 1
                activity?.customAdapter?.notifyDataSetChanged()
            })
        }
    }

    /**
     * 上传附件
     */
    private fun uploadAndSave() {
        // The uploads run one after another: slide, then custom, then save. The onlySlide flag
        // tells the slide callback whether to continue with the custom upload or save right away.
        if (slideUploadPaths.size > 0 && customUploadPaths.size > 0) {
            uploadSlideFiles(false)
        } else if (slideUploadPaths.size > 0) {
            uploadSlideFiles(true)
        } else if (customUploadPaths.size > 0) {
            uploadCustomFiles()
        }
    }

    /**
     * Uploads customUploadPaths; on success the returned remote paths replace the local paths of
     * the matching items.
     */
    private fun uploadCustomFiles() {
        FileUploader
            .uploadAttachments(
                customUploadPaths,
        object : FileUploader.UploadListener {
            override fun onSuccess(fileIds: String, httpPaths: List<String>) {
                // The loop applies the same test that filled customUploadPaths, so it visits the
                // same items in the same order. httpPaths[ii++] works only if the uploader returns
                // one path per input, in input order.
                var ii = 0
                customItems.forEach {
                    if (TextUtils.isEmpty(it.s_id) && !TextUtils.isEmpty(it.s_pic_format) && !uploadedPaths.contains(it.s_pic_format)) {
                        it.s_pic_format = httpPaths[ii++]
                    }
                }
                // Marks the new remote paths so that a later save does not treat these items,
                // whose s_id is still empty, as local files.
                uploadedPaths.addAll(httpPaths)
                sendDecorationRequest()
            }
            // On failure the chain stops here and no save request is sent; the local paths stay in
            // place, so pressing save again retries the upload.
            override fun onFailure(msg: String) {
                dissprogressDialog()
                showToast(msg)
            }
        })
    }

    /**
     * 上传展示图，onlySlide为true时上传完直接保存，否则继续上传自定义图
     */
    private fun uploadSlideFiles(onlySlide: Boolean) {
        FileUploader
            .uploadAttachments(
                slideUploadPaths,
        object : FileUploader.UploadListener {
            // Same path swap as in uploadCustomFiles, applied to slideItems.
            override fun onSuccess(fileIds: String, httpPaths: List<String>) {
                var ii = 0
                slideItems.forEach {
                    if (TextUtils.isEmpty(it.s_id) && !TextUtils.isEmpty(it.s_pic_format) && !uploadedPaths.contains(it.s_pic_format)) {
                        it.s_pic_format = httpPaths[ii++]
                    }
                }
                uploadedPaths.addAll(httpPaths)
                // When custom images also need uploading, that upload starts now and sends the
                // save when it finishes.
                if (onlySlide){
                    sendDecorationRequest()
                }else{
                    uploadCustomFiles()
                }
            }
            override fun onFailure(msg: String) {
                dissprogressDialog()
                showToast(msg)
            }
        })
    }

    /**
     * 保存装修
     */
    private fun sendDecorationRequest() {
        // Three parallel lists, where index i of each describes the same image: slide images
        // first, then custom images, each in grid order.
        val s_path = mutableListOf<String>()
        val s_id = mutableListOf<String>()
        val s_type = mutableListOf<String>()
        slideItems.forEach {
            // The add tile has an empty path, so this check leaves it out of the request.
            if (!TextUtils.isEmpty(it.s_pic_format)) {
                s_path.add(it.s_pic_format)
                s_id.add(it.s_id)
                s_type.add(it.s_type)
            }
        }
        customItems.forEach {
            if (!TextUtils.isEmpty(it.s_pic_format)) {
                s_path.add(it.s_pic_format)
                s_id.add(it.s_id)
                s_type.add(it.s_type)
            }
        }
        // A successful response rebuilds both grids from the returned data, the same way
        // loadDecoration does. That gives server-assigned ids to the newly saved images, so later
        // saves no longer upload them.
        repository.saveDecoration(
            shopId, s_path, s_id, s_type,
            {
                dissprogressDialog()
                // If the status is false, the dialog is still dismissed, but no message is shown
                // and the lists are left as they are.
                if (it.status) {
                    showToast("保存成功")
                    slideItems.clear()
                    customItems.clear()
                    it.data?.slide?.let { slide ->
                        slideCount = slide.size
                        slideItems.addAll(slide)
                        if (slide.size < maxCount) {
                            slideItems.add(SlideCustomBean("", "", "", 1))
                        }
                    } ?: run {
                        slideCount = 0
                        slideItems.add(SlideCustomBean("", "", "", 1))
                    }
                    it.data?.custom?.let { custom ->
                        customCount = custom.size
                        customItems.addAll(custom)
                        if (custom.size < maxCount) {
                            customItems.add(SlideCustomBean("", "", "", 1))
                        }
                    } ?: run {
                        customCount = 0
                        customItems.add(SlideCustomBean("", "", "", 1))
                    }
                    slideAdapter?.notifyDataSetChanged()
                    customAdapter?.notifyDataSetChanged()
                }
            }, {
                dissprogressDialog()
                showToast(it.errorMessage)
            }
        )
    }

    /**
     *  请求权限窗口
     */
    private fun requestMediaPermission() {
        // The explanation hint appears only while the camera permission is not yet granted; the
        // request below runs either way.
        if (!XXPermissions.isGranted(
                this,
                "android.permission.CAMERA"
            )
        ) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景")
        }
        // The camera and the three media-read permissions are requested together, through the
        // shared PermissionInterceptor.
        XXPermissions.with(this)
            .permission("android.permission.CAMERA")
            .permission("android.permission.READ_MEDIA_IMAGES")
            .permission("android.permission.READ_MEDIA_VIDEO")
            .permission("android.permission.READ_MEDIA_AUDIO")
            .interceptor(PermissionInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String>,
                    allGranted: Boolean
                ) {
                    // If any permission is refused, the picker popup is not shown.
                    if (!allGranted) {
                        showToast("获取权限成功，部分权限未正常授予")
                        return
                    }
                    // The popup is anchored on the save button and offers a choice between album
                    // and camera.
                    val headPopWindow = HeadPopWindow()
                    headPopWindow.initPopuWindow(
                        findViewById<TextView>(R.id.tv_save),
                        this@StoreHomepageDecorationActivity,
                        object : HeadPopWindow.HeadPopCallBack {
                            override fun album() {
                                // The album limit is the grid's remaining room: with slideCount 3,
                                // maxCount - slideCount allows 2 more picks, which keeps the grid
                                // within 5 images.
                                if (pickType == slideType) {
                                    AlbumGridActivity.newInstanceHaveGif(
                                        this@StoreHomepageDecorationActivity,
                                        maxCount - slideCount,
                                        "图片数量已达上限"
                                    )
                                } else if (pickType == customType) {
                                    AlbumGridActivity.newInstanceHaveGif(
                                        this@StoreHomepageDecorationActivity,
                                        maxCount - customCount,
                                        "图片数量已达上限"
                                    )
                                }
                            }

                            // A camera shot comes back through onActivityResult with
                            // OpenCamera.REQUEST_CAMERA.
                            override fun camera() {
                                OpenCamera.getInstance()
                                    .openCamera(this@StoreHomepageDecorationActivity)
                            }

                        })
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both result paths reset the queue, show the progress dialog, and start processing at
        // index 0. processPickedImage dismisses the dialog after the last image.
        when (requestCode) {
            AlbumGridActivity.REQUEST_HAVE_GIF -> {
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    // The album returns its selection as a serializable list of path strings under
                    // the "photo" key.
                    val photoList = data?.getSerializableExtra("photo") as List<String>
                    photoIndex = 0
                    photoPaths.clear()
                    photoPaths.addAll(photoList)
                    showLoadingProgressDialog("请稍后...")
                    processPickedImage(photoPaths.get(photoIndex))
                }
            }
            OpenCamera.REQUEST_CAMERA -> {
                if (resultCode == RESULT_OK) {
                    val pickBacPhoto: String =
                        "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data)
                    photoIndex = 0
                    photoPaths.clear()
                    photoPaths.add(pickBacPhoto)
                    showLoadingProgressDialog("请稍后...")
                    processPickedImage(photoPaths.get(photoIndex))
                }
            }

            else -> {}
        }
    }

    /**
     * 压缩图片并展示，图片需要分为非gif和gif处理
     */
    private fun processPickedImage(fPath: String) {
        var path = fPath
        if (path.startsWith("file://")) {
            path = path.substring(7)
        }
        val mimeType = FileUtil.getFileOutMimeType(path)
        // GIFs skip compression entirely, so only their size is checked. Every other image goes
        // through Luban.
        if ("image/gif" == mimeType) {
            // gif图非压缩上传需要控制图片大小
            val fileOrFilesSize = FileUtil.getFileOrFilesSize(path, 3)
            if (pickType == slideType) {
                // The limit is 2048 / 1024 = 2. A GIF whose size value from getFileOrFilesSize is
                // greater than 2 gets a toast and is not added, but the queue still moves on to
                // the next image.
                if (fileOrFilesSize > MAX_IMAGE_SIZE / 1024) {
                    showToast("图片大小不能超过2M")
                } else {
                    // Inserting at size - 1 puts the image just before the last cell, the add
                    // tile, so the add tile stays at the end.
                    slideItems.add(
                        slideItems.size - 1,
                        SlideCustomBean(path, "", pickType.toString(), 0)
                    )
                    slideCount++
                }
                // After the last queued image, the progress dialog is dismissed and the grid is
                // redrawn once.
                photoIndex++
                if (photoIndex < photoPaths.size) {
                    processPickedImage(photoPaths.get(photoIndex))
                } else {
                    dissprogressDialog()
                    // Example: slideCount 3 means 4 cells; adding 2 images gives 6 cells, which is
                    // more than 5, so the add tile at the end is removed and the grid shows
                    // exactly 5 images.
                    if (slideItems.size > MAX_COUNT) {
                        slideItems.removeAt(slideItems.size - 1)
                    }
                    slideAdapter?.notifyDataSetChanged()
                }
            } else if (pickType == customType) {
                if (fileOrFilesSize > MAX_IMAGE_SIZE / 1024) {
                    showToast("图片大小不能超过2M")
                } else {
                    customItems.add(
                        customItems.size - 1,
                        SlideCustomBean(path, "", pickType.toString(), 0)
                    )
                    customCount++
                }
                photoIndex++
                if (photoIndex < photoPaths.size) {
                    processPickedImage(photoPaths.get(photoIndex))
                } else {
                    dissprogressDialog()
                    if (customItems.size > MAX_COUNT) {
                        customItems.removeAt(customItems.size - 1)
                    }
                    customAdapter?.notifyDataSetChanged()
                }
            }
        } else {
            // Luban compresses off the main thread and reports through the listener below. The
            // recursion continues from onSuccess or onError, so images are handled strictly one at
            // a time.
            Luban.with(BaseApplication.getContext())
                .load(path)
                .ignoreBy(MAX_IMAGE_SIZE)
                .setFocusAlpha(true)
                .filter(
                    object : CompressionPredicate {
                        // Files that are empty-named or end in ".gif" are kept out of compression
                        // by this filter.
                        override fun apply(filePath: String?): Boolean {
                            return !TextUtils.isEmpty(filePath) && !filePath!!.lowercase().endsWith(
                                ".gif"
                            )
                        }
                    }
                )
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    // The compressed file replaces the picked path for a slide or custom item; the
                    // count, queue and tail steps are the same as in the GIF branch.
                    override fun onSuccess(file: File) {
                        if (pickType == slideType) {
                            slideItems.add(
                                slideItems.size - 1,
                                SlideCustomBean(
                                    file.absolutePath,
                                    "",
                                    pickType.toString(),
                                    0
                                )
                            )
                            slideCount++
                            photoIndex++
                            if (photoIndex < photoPaths.size) {
                                processPickedImage(photoPaths.get(photoIndex))
                            } else {
                                dissprogressDialog()
                                if (slideItems.size > MAX_COUNT) {
                                    slideItems.removeAt(slideItems.size - 1)
                                }
                                slideAdapter?.notifyDataSetChanged()
                            }
                        } else if (pickType == customType) {
                            customItems.add(
                                customItems.size - 1,
                                SlideCustomBean(
                                    file.absolutePath,
                                    "",
                                    pickType.toString(),
                                    0
                                )
                            )
                            customCount++
                            photoIndex++
                            if (photoIndex < photoPaths.size) {
                                processPickedImage(photoPaths.get(photoIndex))
                            } else {
                                dissprogressDialog()
                                if (customItems.size > MAX_COUNT) {
                                    customItems.removeAt(customItems.size - 1)
                                }
                                customAdapter?.notifyDataSetChanged()
                            }
                        }
                    }

                    // If compression fails, the original uncompressed path is added, so a failure
                    // never drops the image from the queue.
                    override fun onError(e: Throwable) {
                        if (pickType == slideType) {
                            slideItems.add(
                                slideItems.size - 1,
                                SlideCustomBean(path, "", pickType.toString(), 0)
                            )
                            slideCount++
                            photoIndex++
                            if (photoIndex < photoPaths.size) {
                                processPickedImage(photoPaths.get(photoIndex))
                            } else {
                                dissprogressDialog()
                                if (slideItems.size > MAX_COUNT) {
                                    slideItems.removeAt(slideItems.size - 1)
                                }
                                slideAdapter?.notifyDataSetChanged()
                            }
                        } else if (pickType == customType) {
                            customItems.add(
                                customItems.size - 1,
                                SlideCustomBean(path, "", pickType.toString(), 0)
                            )
                            customCount++
                            photoIndex++
                            if (photoIndex < photoPaths.size) {
                                processPickedImage(photoPaths.get(photoIndex))
                            } else {
                                dissprogressDialog()
                                if (customItems.size > MAX_COUNT) {
                                    customItems.removeAt(customItems.size - 1)
                                }
                                customAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                })
                .launch()
        }
    }

    /**
     * Removes the repository observer registered in initData before the base class tears down.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(repository)
        super.onDestroy()
    }
}
