/*
 * Holds one item record that Gson reads from JSON: each field names its JSON key in
 * @SerializedName, and nested static classes take the ext object, the imgs, skus and
 * item_cash_config arrays, and each SKU's type_info array and images. Gson fills fields by
 * reflection without calling the setters, which serve only code that reads or edits the record
 * afterwards. Each field's declared type decides what a missing, null, fractional or too-large
 * value becomes, and one key can differ in type by level, as item_limit does. No class declares a
 * serialVersionUID, so adding, removing or retyping a field stops older Java-serialized copies
 * from reading back.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

// 工具商品详情

public class witkey_tool_recommend implements Serializable {

    /**
     * Gson matches on the annotation value, not on the Java name, so a field can be renamed
     * without changing which key fills it; a key missing from the JSON leaves a reference-typed
     * field such as this String null.
     */
    @SerializedName("ad_img")
    private String adImg;
    /**
     * A Double, as the price fields are, so a fractional JSON number such as 4.5 reads as sent. A
     * fractional number in any Integer field of this class fails the parse.
     */
    @SerializedName("mobile_ex_price")
    private Double mobileExPrice;
    @SerializedName("yun_item_cash")
    private Integer yunItemCash;
    @SerializedName("price_type")
    private String priceType;
    @SerializedName("obj_type")
    private String objType;
    @SerializedName("g_id")
    private Integer gId;
    @SerializedName("yun_mobile_ex_price")
    private Double yunMobileExPrice;
    /**
     * A primitive double, unlike the Integer yun_item_cash: when item_cash is missing or JSON
     * null, Gson leaves the default 0.0, so a zero read here cannot tell an absent value from a
     * real zero.
     */
    @SerializedName("item_cash")
    private double itemCash;
    /**
     * A String while price is a double: Gson's String handling keeps a JSON number as its text, so
     * 12.5 arrives as "12.5" and must be parsed before any numeric comparison with price.
     */
    @SerializedName("min_price")
    private String minPrice;
    @SerializedName("is_pnode")
    private Integer isPnode;
    @SerializedName("item_standard")
    private String itemStandard;
    @SerializedName("user_type")
    private String userType;
    @SerializedName("item_code")
    private String itemCode;
    @SerializedName("sales")
    private Integer sales;
    @SerializedName("pid")
    private Integer pid;
    @SerializedName("cate_id2")
    private Integer cateId2;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON token: a number becomes a
     * Double (3 reads as 3.0, not an Integer), a string a String, true or false a Boolean, an
     * object a map and an array a list; check with instanceof before casting.
     */
    @SerializedName("user_buy_left")
    private Object userBuyLeft;
    @SerializedName("item_limit")
    private Integer itemLimit;
    @SerializedName("vipfree")
    private Integer vipfree;
    @SerializedName("item_desc")
    private String itemDesc;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("status")
    private Integer status;
    /**
     * Null, not an empty list, when the skus key is missing, as with imgs and item_cash_config;
     * iterating without a null check then throws NullPointerException.
     */
    @SerializedName("skus")
    private List<SkusDTO> skus;
    @SerializedName("item_up_limit")
    private Integer itemUpLimit;
    @SerializedName("model_code")
    private String modelCode;
    /**
     * Integer, like the other time fields here: a JSON number beyond 2147483647 does not wrap but
     * makes Gson throw, so the whole record fails to parse.
     */
    @SerializedName("up_time")
    private Integer upTime;
    @SerializedName("integral_cost")
    private Integer integralCost;
    @SerializedName("cate_id1")
    private Integer cateId1;
    @SerializedName("item_id")
    private Integer itemId;
    @SerializedName("cover")
    private String cover;
    /**
     * Stored as a primitive double although getPrice and setPrice use Double, so a missing or null
     * price reads back as 0.0 rather than null.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("item_type")
    private String itemType;
    @SerializedName("is_open")
    private Integer isOpen;
    /**
     * Holds the outer ImgsDTO class; SKU images use SkusDTO.ImgsDTO, a separate class with the
     * same three keys.
     */
    @SerializedName("imgs")
    private List<ImgsDTO> imgs;
    @SerializedName("add_time")
    private Integer addTime;
    @SerializedName("seo_desc")
    private String seoDesc;
    @SerializedName("obj_id")
    private Integer objId;
    @SerializedName("accumulatable")
    private Integer accumulatable;
    @SerializedName("isdel")
    private Integer isdel;
    @SerializedName("demand")
    private Integer demand;
    @SerializedName("task_pic")
    private String taskPic;
    /**
     * Null when the ext key is missing or JSON null, so callers of getExt need a null check before
     * reading the description.
     */
    @SerializedName("ext")
    private ExtDTO ext;
    @SerializedName("seo_keywords")
    private String seoKeywords;
    @SerializedName("tags")
    private String tags;
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("small_pic")
    private String smallPic;
    @SerializedName("title")
    private String title;
    /**
     * A Double, so a missing active_vip_price gives null rather than 0.0, and code adding it to a
     * double must check for null first.
     */
    @SerializedName("active_vip_price")
    private Double activeVipPrice;
    @SerializedName("content")
    private String content;
    @SerializedName("site_url")
    private String siteUrl;
    @SerializedName("big_pic")
    private String bigPic;
    @SerializedName("focus_num")
    private Integer focusNum;
    @SerializedName("active_buy_limit")
    private Integer activeBuyLimit;
    /**
     * Entries keep price, active_price and item_limit as Strings, whereas the per-SKU TypeInfoDTO
     * entries hold the same keys as primitive numbers.
     */
    @SerializedName("item_cash_config")
    private List<ItemCashConfigDTO> itemCashConfig;
    @SerializedName("weights")
    private Integer weights;
    @SerializedName("mobile_ex_price_start_time")
    private Integer mobileExPriceStartTime;
    @SerializedName("mobile_ex_price_end_time")
    private Integer mobileExPriceEndTime;
    @SerializedName("active_end_time")
    private Integer activeEndTime;
    @SerializedName("location")
    private String location;
    @SerializedName("active_price")
    private Double activePrice;
    @SerializedName("current_vip_price")
    private Integer currentVipPrice;
    @SerializedName("seo_title")
    private String seoTitle;
    @SerializedName("desc")
    private String desc;
    @SerializedName("name")
    private String name;
    @SerializedName("choice_type")
    private String choiceType;
    @SerializedName("app_img")
    private String appImg;
    @SerializedName("product")
    private Integer product;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("active_start_time")
    private Integer activeStartTime;

    public Integer getAccumulatable() {
        return accumulatable;
    }

    public Integer getActiveBuyLimit() {
        return activeBuyLimit;
    }

    public Integer getActiveEndTime() {
        return activeEndTime;
    }

    public Double getActivePrice() {
        return activePrice;
    }

    public Integer getActiveStartTime() {
        return activeStartTime;
    }

    public Double getActiveVipPrice() {
        return activeVipPrice;
    }

    public String getAdImg() {
        return adImg;
    }

    public Integer getAddTime() {
        return addTime;
    }

    public String getAppImg() {
        return appImg;
    }

    public String getBigPic() {
        return bigPic;
    }

    public Integer getCateId1() {
        return cateId1;
    }

    public Integer getCateId2() {
        return cateId2;
    }

    public String getChoiceType() {
        return choiceType;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public Integer getCurrentVipPrice() {
        return currentVipPrice;
    }

    public Integer getDemand() {
        return demand;
    }

    public String getDesc() {
        return desc;
    }

    public ExtDTO getExt() {
        return ext;
    }

    public Integer getFocusNum() {
        return focusNum;
    }

    public Integer getGId() {
        return gId;
    }

    /**
     * Returns elements of the outer ImgsDTO type, which callers cannot mix with a SKU's images.
     */
    public List<ImgsDTO> getImgs() {
        return imgs;
    }

    public Integer getIntegralCost() {
        return integralCost;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public Integer getIsPnode() {
        return isPnode;
    }

    public Integer getIsdel() {
        return isdel;
    }

    public double getItemCash() {
        return itemCash;
    }

    /**
     * Same list object the field holds; null when the JSON had no item_cash_config.
     */
    public List<ItemCashConfigDTO> getItemCashConfig() {
        return itemCashConfig;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getItemLimit() {
        return itemLimit;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemStandard() {
        return itemStandard;
    }

    public String getItemType() {
        return itemType;
    }

    public Integer getItemUpLimit() {
        return itemUpLimit;
    }

    public String getLocation() {
        return location;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public Double getMobileExPrice() {
        return mobileExPrice;
    }

    public Integer getMobileExPriceEndTime() {
        return mobileExPriceEndTime;
    }

    public Integer getMobileExPriceStartTime() {
        return mobileExPriceStartTime;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getName() {
        return name;
    }

    public Integer getObjId() {
        return objId;
    }

    public String getObjType() {
        return objType;
    }

    public Integer getPid() {
        return pid;
    }

    /**
     * Autoboxes the primitive field, so the result is never null, even for a record that had no
     * price key.
     */
    public Double getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public Integer getProduct() {
        return product;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getSales() {
        return sales;
    }

    public String getSeoDesc() {
        return seoDesc;
    }

    public String getSeoKeywords() {
        return seoKeywords;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /**
     * Returns the list held by the field itself, so adding or removing entries through the result
     * changes this record.
     */
    public List<SkusDTO> getSkus() {
        return skus;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getTaskPic() {
        return taskPic;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUpTime() {
        return upTime;
    }

    public Object getUserBuyLeft() {
        return userBuyLeft;
    }

    public String getUserType() {
        return userType;
    }

    public Integer getVipfree() {
        return vipfree;
    }

    public Integer getWeights() {
        return weights;
    }

    public Integer getYunItemCash() {
        return yunItemCash;
    }

    public Double getYunMobileExPrice() {
        return yunMobileExPrice;
    }

    public void setAccumulatable(Integer accumulatable) {
        this.accumulatable = accumulatable;
    }

    public void setActiveBuyLimit(Integer activeBuyLimit) {
        this.activeBuyLimit = activeBuyLimit;
    }

    public void setActiveEndTime(Integer activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public void setActivePrice(Double activePrice) {
        this.activePrice = activePrice;
    }

    public void setActiveStartTime(Integer activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public void setActiveVipPrice(Double activeVipPrice) {
        this.activeVipPrice = activeVipPrice;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAddTime(Integer addTime) {
        this.addTime = addTime;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public void setCateId1(Integer cateId1) {
        this.cateId1 = cateId1;
    }

    public void setCateId2(Integer cateId2) {
        this.cateId2 = cateId2;
    }

    public void setChoiceType(String choiceType) {
        this.choiceType = choiceType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCurrentVipPrice(Integer currentVipPrice) {
        this.currentVipPrice = currentVipPrice;
    }

    public void setDemand(Integer demand) {
        this.demand = demand;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(ExtDTO ext) {
        this.ext = ext;
    }

    public void setFocusNum(Integer focusNum) {
        this.focusNum = focusNum;
    }

    public void setGId(Integer gId) {
        this.gId = gId;
    }

    public void setImgs(List<ImgsDTO> imgs) {
        this.imgs = imgs;
    }

    public void setIntegralCost(Integer integralCost) {
        this.integralCost = integralCost;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsPnode(Integer isPnode) {
        this.isPnode = isPnode;
    }

    public void setIsdel(Integer isdel) {
        this.isdel = isdel;
    }

    /**
     * Takes a primitive, so unlike setPrice it cannot receive null.
     */
    public void setItemCash(double itemCash) {
        this.itemCash = itemCash;
    }

    public void setItemCashConfig(List<ItemCashConfigDTO> itemCashConfig) {
        this.itemCashConfig = itemCashConfig;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setItemLimit(Integer itemLimit) {
        this.itemLimit = itemLimit;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemStandard(String itemStandard) {
        this.itemStandard = itemStandard;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemUpLimit(Integer itemUpLimit) {
        this.itemUpLimit = itemUpLimit;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMobileExPrice(Double mobileExPrice) {
        this.mobileExPrice = mobileExPrice;
    }

    public void setMobileExPriceEndTime(Integer mobileExPriceEndTime) {
        this.mobileExPriceEndTime = mobileExPriceEndTime;
    }

    public void setMobileExPriceStartTime(Integer mobileExPriceStartTime) {
        this.mobileExPriceStartTime = mobileExPriceStartTime;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjId(Integer objId) {
        this.objId = objId;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    /**
     * The Double argument is unboxed into the primitive field, so passing null throws
     * NullPointerException and leaves price unchanged.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSales(Integer sales) {
        this.sales = sales;
    }

    public void setSeoDesc(String seoDesc) {
        this.seoDesc = seoDesc;
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * Stores the caller's list reference; later changes the caller makes to that list show up in
     * this record.
     */
    public void setSkus(List<SkusDTO> skus) {
        this.skus = skus;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTaskPic(String taskPic) {
        this.taskPic = taskPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpTime(Integer upTime) {
        this.upTime = upTime;
    }

    /**
     * Accepts any object; Java serialization of the record then throws NotSerializableException if
     * the value is not Serializable.
     */
    public void setUserBuyLeft(Object userBuyLeft) {
        this.userBuyLeft = userBuyLeft;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVipfree(Integer vipfree) {
        this.vipfree = vipfree;
    }

    public void setWeights(Integer weights) {
        this.weights = weights;
    }

    public void setYunItemCash(Integer yunItemCash) {
        this.yunItemCash = yunItemCash;
    }

    public void setYunMobileExPrice(Double yunMobileExPrice) {
        this.yunMobileExPrice = yunMobileExPrice;
    }

    /**
     * Maps the ext JSON object; Gson skips any of its keys other than item_simple_desc.
     */
    public static class ExtDTO implements Serializable {
        @SerializedName("item_simple_desc")
        private String itemSimpleDesc;

        public String getItemSimpleDesc() {
            return itemSimpleDesc;
        }

        public void setItemSimpleDesc(String itemSimpleDesc) {
            this.itemSimpleDesc = itemSimpleDesc;
        }
    }

    /**
     * One item_cash_config entry: every field is a String except vipPrice, so JSON numbers in
     * those fields arrive as text, 30 as "30", and a caller must parse them before arithmetic.
     */
    public static class ItemCashConfigDTO  implements Serializable{
        @SerializedName("item_limit")
        private String itemLimit;
        @SerializedName("item_standard")
        private String itemStandard;
        @SerializedName("price")
        private String price;
        @SerializedName("unit")
        private String unit;
        /**
         * The key is exactly typeName in camel case, unlike the snake_case keys around it, so a
         * JSON type_name would be ignored.
         */
        @SerializedName("typeName")
        private String typeName;
        /**
         * A Double, so a missing vip_price gives null; unboxing it into a double throws
         * NullPointerException.
         */
        @SerializedName("vip_price")
        private Double vipPrice;
        @SerializedName("active_price")
        private String activePrice;

        public String getActivePrice() {
            return activePrice;
        }

        /**
         * Returns a String, where SkusDTO and the top level return Integer for the same key.
         */
        public String getItemLimit() {
            return itemLimit;
        }

        public String getItemStandard() {
            return itemStandard;
        }

        /**
         * Returns text, not a number; Double.parseDouble on it throws NumberFormatException for
         * non-numeric content.
         */
        public String getPrice() {
            return price;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * May return null, unlike TypeInfoDTO.getVipPrice, which always boxes a number.
         */
        public Double getVipPrice() {
            return vipPrice;
        }

        public void setActivePrice(String activePrice) {
            this.activePrice = activePrice;
        }

        public void setItemLimit(String itemLimit) {
            this.itemLimit = itemLimit;
        }

        public void setItemStandard(String itemStandard) {
            this.itemStandard = itemStandard;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setVipPrice(Double vipPrice) {
            this.vipPrice = vipPrice;
        }
    }

    /**
     * One image entry for the item: img_id is kept as a String, so a numeric id arrives as its
     * text.
     */
    public static class ImgsDTO implements Serializable {
        @SerializedName("img_id")
        private String imgId;
        @SerializedName("url")
        private String url;
        @SerializedName("localname")
        private String localname;

        public String getImgId() {
            return imgId;
        }

        public String getLocalname() {
            return localname;
        }

        public String getUrl() {
            return url;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setLocalname(String localname) {
            this.localname = localname;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One SKU: its typeInfo list holds entries with price, unit and limit values, and its own
     * item_limit is an Integer that is null when missing, while TypeInfoDTO's item_limit is an int
     * that reads 0.
     */
    public static class SkusDTO implements Serializable {
        @SerializedName("active_end_time")
        private Integer activeEndTime;
        @SerializedName("cover")
        private String cover;
        @SerializedName("item_limit")
        private Integer itemLimit;
        @SerializedName("item_code")
        private String itemCode;
        @SerializedName("type_info")
        private List<TypeInfoDTO> typeInfo;
        /**
         * A String here, while the top-level pid is an Integer, so comparing the two needs a
         * conversion; Integer.equals against a String is always false.
         */
        @SerializedName("current_pid")
        private String currentPid;
        /**
         * Inside SkusDTO the simple name ImgsDTO means SkusDTO.ImgsDTO, since a member class
         * shadows the enclosing class's one, so this list cannot be assigned to or from the outer
         * imgs list despite identical fields.
         */
        @SerializedName("imgs")
        private List<ImgsDTO> imgs;
        @SerializedName("desc")
        private String desc;
        @SerializedName("title")
        private String title;
        @SerializedName("product_id")
        private String productId;
        @SerializedName("active_start_time")
        private Integer activeStartTime;

        public Integer getActiveEndTime() {
            return activeEndTime;
        }

        public Integer getActiveStartTime() {
            return activeStartTime;
        }

        public String getCover() {
            return cover;
        }

        public String getCurrentPid() {
            return currentPid;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Returns SkusDTO.ImgsDTO elements, not the outer image type.
         */
        public List<ImgsDTO> getImgs() {
            return imgs;
        }

        public String getItemCode() {
            return itemCode;
        }

        public Integer getItemLimit() {
            return itemLimit;
        }

        public String getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The live list; null when type_info was missing, so check before iterating.
         */
        public List<TypeInfoDTO> getTypeInfo() {
            return typeInfo;
        }

        public void setActiveEndTime(Integer activeEndTime) {
            this.activeEndTime = activeEndTime;
        }

        public void setActiveStartTime(Integer activeStartTime) {
            this.activeStartTime = activeStartTime;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCurrentPid(String currentPid) {
            this.currentPid = currentPid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgs(List<ImgsDTO> imgs) {
            this.imgs = imgs;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemLimit(Integer itemLimit) {
            this.itemLimit = itemLimit;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTypeInfo(List<TypeInfoDTO> typeInfo) {
            this.typeInfo = typeInfo;
        }

        /**
         * Same keys and types as the outer ImgsDTO but a distinct class; a change to one does not
         * reach the other.
         */
        public static class ImgsDTO implements Serializable {
            @SerializedName("img_id")
            private String imgId;
            @SerializedName("url")
            private String url;
            @SerializedName("localname")
            private String localname;

            public String getImgId() {
                return imgId;
            }

            public String getLocalname() {
                return localname;
            }

            public String getUrl() {
                return url;
            }

            public void setImgId(String imgId) {
                this.imgId = imgId;
            }

            public void setLocalname(String localname) {
                this.localname = localname;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One selectable option of a SKU. Its numeric fields are primitives, so missing keys read
         * 0 or 0.0, except vipfree and demand, which are Integer and read null.
         */
        public static class TypeInfoDTO implements Serializable {
            @SerializedName("limit_desc")
            private String limitDesc;
            /**
             * An int, so a missing item_limit reads 0, which callers cannot tell from an explicit
             * limit of 0.
             */
            @SerializedName("item_limit")
            private int itemLimit;
            @SerializedName("standard")
            private String standard;
            @SerializedName("price")
            private double price;
            @SerializedName("unit")
            private String unit;
            @SerializedName("item_standard")
            private String itemStandard;
            @SerializedName("typeName")
            private String typeName;
            /**
             * Primitive, although getVipPrice returns and setVipPrice takes Double; the field
             * itself never holds null.
             */
            @SerializedName("vip_price")
            private double vipPrice;
            @SerializedName("active_price")
            private double activePrice;
            /**
             * Integer, unlike the primitives around it, so a missing vipfree stays null and
             * unboxing it throws.
             */
            @SerializedName("vipfree")
            private Integer vipfree;
            @SerializedName("demand")
            private Integer demand;

            /**
             * Gson builds this class through its implicit no-arg constructor, so the false
             * initializer runs first; a JSON select key overrides it, a missing one keeps false,
             * and Gson's serializer writes it back under select.
             */
            @SerializedName("select")
            private boolean select = false;

            public double getActivePrice() {
                return activePrice;
            }

            /**
             * May return null when demand was missing, unlike the primitive-backed getters around
             * it.
             */
            public Integer getDemand() {
                return demand;
            }

            public int getItemLimit() {
                return itemLimit;
            }

            public String getItemStandard() {
                return itemStandard;
            }

            public String getLimitDesc() {
                return limitDesc;
            }

            public double getPrice() {
                return price;
            }

            public String getStandard() {
                return standard;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getUnit() {
                return unit;
            }

            /**
             * Boxes the primitive, so the result is never null; a missing vip_price gives 0.0.
             */
            public Double getVipPrice() {
                return vipPrice;
            }

            public Integer getVipfree() {
                return vipfree;
            }

            /**
             * Reads false until a JSON select key or setSelect sets it.
             */
            public boolean isSelect() {
                return select;
            }

            public void setActivePrice(double activePrice) {
                this.activePrice = activePrice;
            }

            public void setDemand(Integer demand) {
                this.demand = demand;
            }

            public void setItemLimit(int itemLimit) {
                this.itemLimit = itemLimit;
            }

            public void setItemStandard(String itemStandard) {
                this.itemStandard = itemStandard;
            }

            public void setLimitDesc(String limitDesc) {
                this.limitDesc = limitDesc;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            /**
             * Changes this entry only; nothing in these classes clears select on the other entries
             * of the same typeInfo list, so any rule such as a single selected entry has to be
             * kept outside these classes.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * A null argument throws NullPointerException when unboxed into the primitive field.
             */
            public void setVipPrice(Double vipPrice) {
                this.vipPrice = vipPrice;
            }

            public void setVipfree(Integer vipfree) {
                this.vipfree = vipfree;
            }
        }
    }
}
