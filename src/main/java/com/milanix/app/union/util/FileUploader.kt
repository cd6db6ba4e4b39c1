/*
 * Uploads one or more local files one after another to the common repository as multipart
 * requests, then reports all returned file ids and names at once. Every state field lives on this
 * singleton, so a new upload call resets the shared lists, index and types and replaces the
 * listener, and starting one while another runs mixes their results. dispatchFile decides for each
 * file whether to send it directly or to compress it with Luban first. Each successful server
 * response in uploadMultipart then either finishes the batch or dispatches the next path.
 */
package com.milanix.app.union.util

import android.text.TextUtils
import com.milanix.app.union.repository.CommonRepository
import com.milanix.epwk_lib.myapplication.BaseApplication
import java.io.File
import java.net.URLConnection
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object FileUploader {
    val repository: CommonRepository by lazy {
        CommonRepository()
    }

    /**
     * Set only by the upload entry points, and every success and failure report goes to whichever
     * listener was set last.
     */
    var listener: UploadListener? = null
        private set

    // 上传的文件id
    var fileIds: String = ""

    /**
     * Receives each response's full_name in upload order and is handed to onSuccess as fullPaths.
     */
    val uploadedNames: MutableList<String> by lazy {
        ArrayList()
    }
    var uploadIndex = 0 // 上传的第几个
    val filePaths: MutableList<String> by lazy {
        ArrayList()
    }

    private var fileType: String = ""
    private var objType: String = ""

    /**
     * Passed to Luban's ignoreBy as the size threshold, in kilobytes, under which images are left
     * uncompressed.
     */
    private val maxSize = 2048 // 2M

    fun uploadSingle(
        uploadFile: String,
        fileType: String,
        objType: String,
        listener: UploadListener
    ) {
        val list = ArrayList<String>()
        list.add(uploadFile)
        uploadAll(list, fileType, objType, listener)
    }

    fun uploadAll(
        uploadFilePaths: List<String>,
        fileType: String,
        objType: String,
        listener: UploadListener?
    ) {
        // An empty list fails at once and leaves the previous upload's state untouched.
        if (uploadFilePaths.size <= 0) {
            listener?.onFailure("文件不能为空")
            return
        }
        fileIds = ""
        uploadedNames.clear()
        uploadIndex = 0
        filePaths.clear()
        filePaths.addAll(uploadFilePaths)
        this.listener = listener
        this.fileType = fileType
        this.objType = objType
        dispatchFile(filePaths[0])
    }

    /**
     * Runs the same sequence as uploadAll with fileType fixed to "att" and objType to
     * "app_shop_diy", and uploadTaskFiles differs only in using "task".
     */
    fun uploadAttachments(uploadFilePaths: List<String>, listener: UploadListener?) {
        if (uploadFilePaths.size <= 0) {
            listener?.onFailure("文件不能为空")
            return
        }
        fileIds = ""
        uploadedNames.clear()
        uploadIndex = 0
        filePaths.clear()
        filePaths.addAll(uploadFilePaths)
        this.listener = listener
        this.fileType = "att"
        this.objType = "app_shop_diy"
        dispatchFile(filePaths[0])
    }

    fun uploadTaskFiles(uploadFilePaths: List<String>, listener: UploadListener?) {
        if (uploadFilePaths.size <= 0) {
            listener?.onFailure("文件不能为空")
            return
        }
        fileIds = ""
        uploadedNames.clear()
        uploadIndex = 0
        filePaths.clear()
        filePaths.addAll(uploadFilePaths)
        this.listener = listener
        this.fileType = "att"
        this.objType = "task"
        dispatchFile(filePaths[0])
    }

    private fun dispatchFile(filePath: String) {
        var path = filePath
        if (path.startsWith("file://")) {
            path = filePath.substring(7)
        }
        val file = File(path)
        if (!file.exists()) {
            listener?.onFailure("文件不存在")
            return
        }
        // Only a lowercase ".mp3" skips Luban and is sent as audio/mpeg. Other files whose names
        // are not of an image type are sent as they are, and every image goes through compression.
        if (path.endsWith(".mp3")) {
            "audio/mpeg".toMediaTypeOrNull()?.let {
                uploadMultipart(file, it)
            }
            return
        }
        if (!isImage(path)) {
            "application/octet-stream".toMediaTypeOrNull()?.let {
                uploadMultipart(file, it)
            }
            return
        }
        //使用luban进行压缩
        val build = Luban.with(BaseApplication.getContext())
        build.load(path)
        build.ignoreBy(maxSize)
        build.setFocusAlpha(true)
        // Paths rejected by the filter, such as GIFs, are passed through by Luban without
        // compression.
        build.filter(NonGifFilter)
        build.setCompressListener(CompressCallback())
        build.launch()
    }

    private fun isImage(path: String): Boolean {
        // The type comes from the file extension alone, so a name with no known extension gives
        // null and counts as not an image.
        return URLConnection.guessContentTypeFromName(path)?.startsWith("image/") == true
    }

    private class CompressCallback : OnCompressListener {
        override fun onStart() {
        }

        override fun onSuccess(file: File) {
            "image/*".toMediaTypeOrNull()?.let {
                uploadMultipart(file, it)
            }
        }

        /**
         * A compression error stops the whole batch, since nothing dispatches the later paths.
         */
        override fun onError(e: Throwable) {
            listener?.onFailure("上传失败")
        }
    }

    private fun uploadMultipart(file: File, mediaType: MediaType) {
        val fileTypeBody =
            fileType.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val objTypeBody =
            objType.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val reqFile = file.asRequestBody(mediaType)
        // The part is named "file" and keeps the on-disk name, which for compressed images is the
        // name of Luban's output file.
        val body = MultipartBody.Part.createFormData("file", file.name, reqFile)
        repository.uploadFile(
            fileTypeBody,
            objTypeBody,
            body,
            {
                if (it.status) {
                    it.data?.let { bean ->
                        fileIds += if (TextUtils.isEmpty(fileIds)) "" else ","
                        fileIds += bean.file_id
                        uploadedNames.add(bean.full_name)
                        // uploadIndex counts successful uploads and doubles as the index of the
                        // next path, so each response triggers exactly one further dispatch until
                        // the count reaches filePaths.size.
                        uploadIndex++
                        if (uploadIndex >= filePaths.size) {
                            // 全部上传完毕
                            listener?.onSuccess(fileIds, uploadedNames)
                        } else {
                            // 还有
                            dispatchFile(filePaths[uploadIndex])
                        }
                    } ?: kotlin.run {
                        listener?.onFailure("上传失败")
                    }
                } else {
                    listener?.onFailure("上传失败")
                }

            },
            {
                // Transport errors report the repository's message instead of the fixed failure
                // text.
                listener?.onFailure(it.errorMessage)
            }
        )
    }

    private object NonGifFilter : CompressionPredicate {
        override fun apply(path: String?): Boolean {
            // Null or empty paths and any path ending in .gif, in any letter case, are excluded
            // from compression.
            return !TextUtils.isEmpty(path) && !path!!.lowercase().endsWith(".gif")
        }
    }

    interface UploadListener {
        fun onSuccess(fileIds: String, fullPaths: List<String>)
        fun onFailure(msg: String)
    }
}
