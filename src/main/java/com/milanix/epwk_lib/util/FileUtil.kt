/*
 * Measures files and directory trees in bytes and formats the totals as a unit-suffixed string or
 * as a two-decimal number in a chosen unit, and inspects image files. Both public size methods
 * pick the single-file reader or the recursive directory reader, print any exception, and pass the
 * byte count to the matching FormetFileSize overload. Reading the size of a missing path creates
 * an empty file there.
 */
package com.milanix.epwk_lib.util

import android.graphics.BitmapFactory
import android.text.TextUtils

import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat

object FileUtil {

    /**
     * byte(字节)根据长度转成kb(千字节)和mb(兆字节)
     */
    private fun FormetFileSize(fileL: Long): String {
        // Thresholds are powers of 1024, and "#.00" always prints two decimals: 512 gives
        // "512.00B", 1536 gives "1.50KB", 1048576 gives "1.00MB".
        var fileSizeString = ""
        val df = DecimalFormat("#.00")

        when {
            // Zero is handled apart so it reads "0B" rather than ".00B", which "#.00" prints for
            // 0.
            fileL == 0L -> return "0B"
            fileL < 1024 -> fileSizeString = df.format(fileL.toDouble()).toString() + "B"
            fileL < 1048576 -> fileSizeString = df.format(fileL.toDouble() / 1024).toString() + "KB"
            fileL < 1073741824 -> fileSizeString =
                    df.format(fileL.toDouble() / 1048576).toString() + "MB"
            else -> fileSizeString = df.format(fileL.toDouble() / 1073741824).toString() + "GB"
        }
        return fileSizeString
    }

    /**
     * 取得文件大小，文件不存在时创建该文件并返回0
     *
     * @param file 文件
     * @return 文件大小(字节)
     */
    private fun getFileSize(file: File): Long {
        var size: Long = 0
        // The size is read from the channel of an opened stream, which use closes afterwards; a
        // path that does not exist is created empty and reported as 0.
        if (file.exists()) {
            val fis: FileInputStream?
            fis = FileInputStream(file)
            size = fis.use { it.channel.size() }
        } else {
            file.createNewFile()
        }
        return size
    }

    /**
     * 取得文件夹大小
     *
     * @param f 目录
     * @return 大小(字节)
     */
    private fun getFileSizes(f: File): Long {
        var size: Long = 0
        // Recurses into subdirectories, so a folder with a 100-byte file and a subfolder holding a
        // 50-byte file totals 150.
        val flist = f.listFiles()
        for (i in flist.indices) {
            if (flist[i].isDirectory) {
                size = size + getFileSizes(flist[i])
            } else {
                size = size + getFileSize(flist[i])
            }
        }
        return size
    }

    /**
     * 方法名 ：getAutoFileOrFilesSize 功能 ：获取文件夹或者文件的大小 参数及返回值说明：
     *
     * @param filePath
     * 类路径
     * @return 返回文件大小
     */
    fun getAutoFileOrFilesSize(filePath: String): String {
        var file = File(filePath)
        var blockSize: Long = 0
        // Any failure while measuring is printed and leaves blockSize at 0, so the result is then
        // "0B".
        try {
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return FormetFileSize(blockSize)
    }


    /**
     * Unit codes for getFileOrFilesSize; any other value falls through the when and yields 0.0.
     */
    const val SIZETYPE_B = 1 //获取文件大小单位为B的double值

    const val SIZETYPE_KB = 2 //获取文件大小单位为KB的double值

    const val SIZETYPE_MB = 3 //获取文件大小单位为MB的double值

    const val SIZETYPE_GB = 4 //获取文件大小单位为GB的double值

    fun getFileOrFilesSize(filePath: String, sizeType: Int): Double {
        var file = File(filePath)
        var blockSize: Long = 0
        try {
            if (file.isDirectory) {
                blockSize = getFileSizes(file)
            } else {
                blockSize = getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        return FormetFileSize(blockSize, sizeType)
    }

    private fun FormetFileSize(fileS: Long, sizeType: Int): Double {
        var df = DecimalFormat("#.00")
        var fileSizeLong = 0.0
        // Divides by the unit's power of 1024 and rounds through the "#.00" string before parsing
        // back: 2621440 bytes with SIZETYPE_MB gives 2.5.
        when (sizeType) {
            SIZETYPE_B ->
                fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS.toDouble()))
            SIZETYPE_KB ->
                fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS.toDouble() / 1024))
            SIZETYPE_MB ->
                fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS.toDouble() / 1048576))
            SIZETYPE_GB ->
                fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS.toDouble() / 1073741824))
        }
        return fileSizeLong
    }


    // 获取文件类型
    const val IMAGE_PNG = "image/png"
    const val IMAGE_GIT = "image/gif"
    const val IMAGE_JPEG = "image/jpeg"
    fun getFileOutMimeType(filePath: String): String {
        var options = BitmapFactory.Options()
        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空
         * ，但此时调用options.outMimeType可以获取到文件类型
         */
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // outMimeType stays null when the file is missing or not a decodable image, so the
        // fallback text is returned instead of null.
        var type = options.outMimeType
        if (TextUtils.isEmpty(type)) {
            type = "未能识别的图片"
        }
        return type
    }

    // 判断是否是Gif图片
    fun isGif(imagePath: String): Boolean {
        if (!TextUtils.isEmpty(imagePath)) {
            // Only the path suffix is checked, case-sensitively: "a.gif" is true, "a.GIF" false,
            // and an empty path false.
            return imagePath.endsWith(".gif")
        }
        return false
    }

}
