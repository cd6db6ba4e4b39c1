/*
 * Carries a product catalog payload (a list of products plus a list of recommendations) and moves
 * it between Android components by flattening it into a Parcel. Each Parcelable type writes its
 * fields in a fixed order, and its Creator reads them back in exactly that order, because a Parcel
 * stores no field names. Lists are stored as an element count followed by each element, and the
 * reader relies on that count to know how many elements follow. ToolInfo hands each product to
 * ProductInfo, which in turn hands its nested lists to user_buy_left, TypeInfo and Img. Sku has
 * its own nested Img and TypeInfo with a different layout, and the @SerializedName annotations map
 * JSON keys for Gson.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Top-level payload: productInfo is filled from the JSON key "products", and recommends is stored
 * in the parcel through Java serialization rather than as a Parcelable.
 */
data class ToolInfo(
    @SerializedName("products")
    var productInfo: MutableList<ProductInfo>,
    var recommends: List<witkey_tool_recommend>
) : Parcelable {

    /**
     * Layout is product count, each product's fields, recommend count, each recommend. For
     * example, 2 products and 1 recommend gives the int 2, product A, product B, the int 1, then
     * the serialized recommend. createFromParcel must read in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productInfo.size)
        for (product in productInfo) {
            // Each product writes its fields straight into this parcel with no type marker, so the
            // reader must already know the next item is a ProductInfo.
            product.writeToParcel(parcel, 0)
        }
        parcel.writeInt(recommends.size)
        for (recommend in recommends) {
            // writeSerializable only accepts Serializable values, so witkey_tool_recommend must
            // implement Serializable for this to compile.
            parcel.writeSerializable(recommend)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a ToolInfo by reading the values in the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<ToolInfo> {
        override fun createFromParcel(parcel: Parcel): ToolInfo {
            val productSize = parcel.readInt()
            // The count sets the initial capacity; a count of 0 gives an empty list and the loop
            // does not run.
            val products = ArrayList<ProductInfo>(productSize)
            for (i in 0 until productSize) {
                products.add(ProductInfo.CREATOR.createFromParcel(parcel))
            }
            val recomendSize = parcel.readInt()
            val recommends = ArrayList<witkey_tool_recommend>(recomendSize)
            for (i in 0 until recomendSize) {
                // The non-null cast throws if the serialized element comes back as null.
                recommends.add(parcel.readSerializable() as witkey_tool_recommend)
            }
            return ToolInfo(products, recommends)
        }

        /**
         * Used by the framework when it needs a typed array of ToolInfo; the slots start as null.
         */
        override fun newArray(size: Int): Array<ToolInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToolInfo> = Creator()
    }

    /**产品的详细信**/
    data class ProductInfo(
        var user_buy_left: MutableList<user_buy_left>,
        var current_vip_price: Double,
        var vipfree: Int,
        var desc: String,
        var title: String,
        var obj_type: String,
        var cover: String,
        var content: String,
        var min_price: String = "0",
        var site_url: String,
        var active_end_time: Long,
        var active_start_time: Long,
        var vip_price: Double,
        var active_price: Double,
        var product_id: String,
        var name: String,
        var type_info: MutableList<TypeInfo>,
        var imgs: MutableList<Img>,
        var item_code: String
    ) : Parcelable {

        /**
         * Order is the user_buy_left list, then the scalar and string fields, then the type_info
         * list, then the imgs list, and last item_code. Every step must match ProductInfo.Creator
         * one for one.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(user_buy_left.size)
            for (user in user_buy_left) {
                user.writeToParcel(parcel, 0)
            }
            parcel.writeDouble(current_vip_price)
            parcel.writeInt(vipfree)
            // The Creator applies !! to every string it reads, so a null written here makes
            // createFromParcel throw.
            parcel.writeString(desc)
            parcel.writeString(title)
            parcel.writeString(obj_type)
            parcel.writeString(cover)
            parcel.writeString(content)
            parcel.writeString(min_price)
            parcel.writeString(site_url)
            // End time goes before start time. Both are Long, so swapping the order on only one
            // side would not fail; it would silently swap the two values.
            parcel.writeLong(active_end_time)
            parcel.writeLong(active_start_time)
            parcel.writeDouble(vip_price)
            parcel.writeDouble(active_price)
            parcel.writeString(product_id)
            parcel.writeString(name)
            parcel.writeInt(type_info.size)
            for (type in type_info) {
                type.writeToParcel(parcel, 0)
            }
            parcel.writeInt(imgs.size)
            for (img in imgs) {
                img.writeToParcel(parcel, 0)
            }
            parcel.writeString(item_code)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ProductInfo> {
            override fun createFromParcel(parcel: Parcel): ProductInfo {
                // Reads in writeToParcel's order: the user_buy_left count and elements come first.
                val size = parcel.readInt()
                val user_buy_left = ArrayList<user_buy_left>(size)
                for (i in 0 until size) {
                    // The class is qualified with ToolInfo because the local val user_buy_left
                    // shadows the class name inside this method.
                    user_buy_left.add(ToolInfo.user_buy_left.CREATOR.createFromParcel(parcel))
                }
                val current_vip_price = parcel.readDouble()
                val vipfree = parcel.readInt()
                val desc = parcel.readString()!!
                val title = parcel.readString()!!
                val obj_type = parcel.readString()!!
                val cover = parcel.readString()!!
                val content = parcel.readString()!!
                val min_price = parcel.readString()!!
                val site_url = parcel.readString()!!
                val active_end_time = parcel.readLong()
                val active_start_time = parcel.readLong()
                val vip_price = parcel.readDouble()
                val active_price = parcel.readDouble()
                val product_id = parcel.readString()!!
                val name = parcel.readString()!!
                val typeSize = parcel.readInt()
                val type_info = ArrayList<TypeInfo>(typeSize)
                for (i in 0 until typeSize) {
                    type_info.add(TypeInfo.CREATOR.createFromParcel(parcel))
                }
                val imgSize = parcel.readInt()
                val imgs = ArrayList<Img>(imgSize)
                for (i in 0 until imgSize) {
                    imgs.add(Img.CREATOR.createFromParcel(parcel))
                }
                val item_code = parcel.readString()!!
                // Arguments are positional and must follow the constructor's parameter order.
                // min_price is always passed explicitly, so its default of "0" never applies on
                // this path.
                return ProductInfo(
                    user_buy_left, current_vip_price,
                    vipfree, desc, title, obj_type,
                    cover, content, min_price, site_url,
                    active_end_time, active_start_time, vip_price,
                    active_price, product_id, name, type_info, imgs, item_code
                )
            }

            override fun newArray(size: Int): Array<ProductInfo?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProductInfo> = Creator()
        }
    }

    /**最大购买额度**/
    data class user_buy_left(
        var text: String
    ) : Parcelable {

        /**
         * The whole parcel layout is this single string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<user_buy_left> {
            override fun createFromParcel(parcel: Parcel): user_buy_left {
                return user_buy_left(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<user_buy_left?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<user_buy_left> = Creator()
        }
    }

    /**
     * 产品类型
     * **/
    data class TypeInfo(
        @SerializedName("active_price")
        var activePrice: Double,
        @SerializedName("item_limit")
        var itemLimit: Int,
        @SerializedName("item_standard")
        var itemStandard: String,
        @SerializedName("limit_desc")
        var limitDesc: String,
        var price: Double,
        var typeName: String,
        var unit: String,
        @SerializedName("vip_price")
        var vipPrice: Double,
        var min_price: Double,
        var origin_prices: Double
    ) :
        Parcelable {


        /**
         * Ten values are written in declaration order, with min_price and origin_prices last. This
         * layout is two values longer than Sku.TypeInfo, so the two types cannot read each other's
         * parcels.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(activePrice)
            parcel.writeInt(itemLimit)
            parcel.writeString(itemStandard)
            parcel.writeString(limitDesc)
            parcel.writeDouble(price)
            parcel.writeString(typeName)
            parcel.writeString(unit)
            parcel.writeDouble(vipPrice)
            parcel.writeDouble(min_price)
            parcel.writeDouble(origin_prices)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<TypeInfo> {
            override fun createFromParcel(parcel: Parcel): TypeInfo {
                // Kotlin evaluates arguments left to right, so the reads happen in parameter
                // order. That matches the write order, for example the first readDouble fills
                // activePrice and the readInt fills itemLimit.
                return TypeInfo(
                    parcel.readDouble(), parcel.readInt(),
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readDouble(), parcel.readString()!!,
                    parcel.readString()!!, parcel.readDouble(),
                    parcel.readDouble(), parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<TypeInfo?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TypeInfo> = Creator()
        }
    }

    /**
     * Image entry whose parcel layout is three strings: imgId, localname, url.
     */
    data class Img(
        @SerializedName("img_id")
        var imgId: String,
        var localname: String,
        var url: String
    ) :
        Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imgId)
            parcel.writeString(localname)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Img> {
            override fun createFromParcel(parcel: Parcel): Img {
                // Left-to-right argument evaluation keeps the three reads in write order.
                return Img(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Img?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Img> = Creator()
        }
    }

    /**
     * sku信息
     */
    data class Sku(
            var cover: String,
            var desc: String,
            var imgs: MutableList<Img>,
            var title: String,
            @SerializedName("type_info")
            var typeInfo: MutableList<TypeInfo>,
            var item_code: String,
            var product_id: String
    ) : Parcelable {

        /**
         * Order is cover, desc, the image count and images, title, the type count and types,
         * item_code, product_id. Inside Sku, Img and TypeInfo resolve to the nested Sku versions,
         * not the ToolInfo ones.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cover)
            parcel.writeString(desc)
            parcel.writeInt(imgs.size)
            for (img in imgs) {
                img.writeToParcel(parcel, 0)
            }
            parcel.writeString(title)
            parcel.writeInt(typeInfo.size)
            for (type in typeInfo) {
                type.writeToParcel(parcel, 0)
            }
            parcel.writeString(item_code)
            parcel.writeString(product_id)
        }

        /**
         * Same three-string layout as ToolInfo.Img, but a separate type, so instances of one are
         * not accepted where the other is expected.
         */
        data class Img(
                @SerializedName("img_id")
                var imgId: String,
                var localname: String,
                var url: String
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(imgId)
                parcel.writeString(localname)
                parcel.writeString(url)
            }

            override fun describeContents(): Int {
                return 0
            }

            class Creator : Parcelable.Creator<Img> {
                override fun createFromParcel(parcel: Parcel): Img {
                    return Img(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Img?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Img> = Creator()
            }
        }

        /**
         * Eight values, without min_price and origin_prices, so it differs from ToolInfo.TypeInfo
         * in both field count and parcel length.
         */
        data class TypeInfo(
                @SerializedName("active_price")
                var activePrice: Double,
                @SerializedName("item_limit")
                var itemLimit: Int,
                @SerializedName("item_standard")
                var itemStandard: String,
                @SerializedName("limit_desc")
                var limitDesc: String,
                var price: Double,
                var typeName: String,
                var unit: String,
                @SerializedName("vip_price")
                var vipPrice: Double
        ) :
            Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeDouble(activePrice)
                parcel.writeInt(itemLimit)
                parcel.writeString(itemStandard)
                parcel.writeString(limitDesc)
                parcel.writeDouble(price)
                parcel.writeString(typeName)
                parcel.writeString(unit)
                parcel.writeDouble(vipPrice)
            }

            override fun describeContents(): Int {
                return 0
            }

            class Creator : Parcelable.Creator<TypeInfo> {
                override fun createFromParcel(parcel: Parcel): TypeInfo {
                    // Reads run left to right in the same order as the eight writes; the final
                    // readDouble fills vipPrice.
                    return TypeInfo(
                        parcel.readDouble(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readDouble(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readDouble()
                    )
                }

                override fun newArray(size: Int): Array<TypeInfo?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<TypeInfo> = Creator()
            }
        }

        /**
         * Zero means no file descriptors are stored.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads each field in the same sequence as Sku.writeToParcel.
         */
        class Creator : Parcelable.Creator<Sku> {
            override fun createFromParcel(parcel: Parcel): Sku {
                val cover = parcel.readString()!!
                val desc = parcel.readString()!!
                val imgSize = parcel.readInt()
                val imgs = ArrayList<Img>(imgSize)
                for (i in 0 until imgSize) {
                    // Img and TypeInfo here are the nested Sku types, so their CREATORs read the
                    // Sku layouts.
                    imgs.add(Img.CREATOR.createFromParcel(parcel))
                }
                val title = parcel.readString()!!
                val typeSize = parcel.readInt()
                val typeInfo = ArrayList<TypeInfo>(typeSize)
                for (i in 0 until typeSize) {
                    typeInfo.add(TypeInfo.CREATOR.createFromParcel(parcel))
                }
                val item_code = parcel.readString()!!
                val product_id = parcel.readString()!!
                return Sku(cover, desc, imgs, title, typeInfo, item_code, product_id)
            }

            override fun newArray(size: Int): Array<Sku?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Static creator field that Android's Parcel looks up when it reads a Sku.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sku> = Creator()
        }
    }
}
