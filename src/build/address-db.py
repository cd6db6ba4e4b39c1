#!/usr/bin/env python3
"""Writes src/main/assets/address.db, the region database CityDB reads (the first commit ships none):
table region(id, pid, name, short_name, pinyin, all_first_py, first_py, level); level 1 province
(pid 1 = China), 2 city, 3 district. A partial list: every province-level division with its capital
and some large cities, and a few districts of each city. Pinyin is in capitals, as the city search
(CitySearchAdapter) upper-cases what is typed."""
import os, sqlite3, sys

# province: [(city, pinyin, [districts])]
DATA = [
 ("北京市", "beijing", [("北京市", "beijing", ["东城区", "西城区", "朝阳区", "海淀区", "丰台区"])]),
 ("天津市", "tianjin", [("天津市", "tianjin", ["和平区", "河西区", "南开区", "滨海新区"])]),
 ("上海市", "shanghai", [("上海市", "shanghai", ["黄浦区", "徐汇区", "浦东新区", "静安区", "闵行区"])]),
 ("重庆市", "chongqing", [("重庆市", "chongqing", ["渝中区", "江北区", "南岸区", "渝北区"])]),
 ("河北省", "hebei", [("石家庄市", "shijiazhuang", ["长安区", "桥西区"]), ("唐山市", "tangshan", ["路南区", "路北区"]), ("保定市", "baoding", ["竞秀区", "莲池区"])]),
 ("山西省", "shanxi", [("太原市", "taiyuan", ["小店区", "迎泽区"]), ("大同市", "datong", ["平城区", "云冈区"])]),
 ("内蒙古自治区", "neimenggu", [("呼和浩特市", "huhehaote", ["新城区", "回民区"]), ("包头市", "baotou", ["昆都仑区", "青山区"])]),
 ("辽宁省", "liaoning", [("沈阳市", "shenyang", ["和平区", "沈河区"]), ("大连市", "dalian", ["中山区", "西岗区"])]),
 ("吉林省", "jilin", [("长春市", "changchun", ["南关区", "朝阳区"]), ("吉林市", "jilin", ["昌邑区", "船营区"])]),
 ("黑龙江省", "heilongjiang", [("哈尔滨市", "ha'erbin", ["道里区", "南岗区"]), ("大庆市", "daqing", ["萨尔图区", "让胡路区"])]),
 ("江苏省", "jiangsu", [("南京市", "nanjing", ["玄武区", "秦淮区", "鼓楼区"]), ("苏州市", "suzhou", ["姑苏区", "吴中区"]), ("无锡市", "wuxi", ["梁溪区", "滨湖区"])]),
 ("浙江省", "zhejiang", [("杭州市", "hangzhou", ["上城区", "西湖区", "滨江区"]), ("宁波市", "ningbo", ["海曙区", "鄞州区"]), ("温州市", "wenzhou", ["鹿城区", "瓯海区"])]),
 ("安徽省", "anhui", [("合肥市", "hefei", ["蜀山区", "庐阳区"]), ("芜湖市", "wuhu", ["镜湖区", "鸠江区"])]),
 ("福建省", "fujian", [("福州市", "fuzhou", ["鼓楼区", "台江区", "仓山区"]), ("厦门市", "xiamen", ["思明区", "湖里区", "集美区"]), ("泉州市", "quanzhou", ["鲤城区", "丰泽区"])]),
 ("江西省", "jiangxi", [("南昌市", "nanchang", ["东湖区", "西湖区"]), ("赣州市", "ganzhou", ["章贡区", "南康区"])]),
 ("山东省", "shandong", [("济南市", "jinan", ["历下区", "市中区"]), ("青岛市", "qingdao", ["市南区", "市北区", "崂山区"]), ("烟台市", "yantai", ["芝罘区", "莱山区"])]),
 ("河南省", "henan", [("郑州市", "zhengzhou", ["中原区", "金水区"]), ("洛阳市", "luoyang", ["西工区", "洛龙区"])]),
 ("湖北省", "hubei", [("武汉市", "wuhan", ["江岸区", "武昌区", "洪山区"]), ("宜昌市", "yichang", ["西陵区", "伍家岗区"])]),
 ("湖南省", "hunan", [("长沙市", "changsha", ["芙蓉区", "岳麓区"]), ("株洲市", "zhuzhou", ["天元区", "芦淞区"])]),
 ("广东省", "guangdong", [("广州市", "guangzhou", ["越秀区", "天河区", "海珠区"]), ("深圳市", "shenzhen", ["福田区", "南山区", "宝安区"]), ("东莞市", "dongguan", ["莞城街道", "南城街道"]), ("佛山市", "foshan", ["禅城区", "南海区"])]),
 ("广西壮族自治区", "guangxi", [("南宁市", "nanning", ["青秀区", "兴宁区"]), ("桂林市", "guilin", ["秀峰区", "象山区"])]),
 ("海南省", "hainan", [("海口市", "haikou", ["龙华区", "美兰区"]), ("三亚市", "sanya", ["吉阳区", "天涯区"])]),
 ("四川省", "sichuan", [("成都市", "chengdu", ["锦江区", "武侯区", "高新区"]), ("绵阳市", "mianyang", ["涪城区", "游仙区"])]),
 ("贵州省", "guizhou", [("贵阳市", "guiyang", ["南明区", "云岩区"]), ("遵义市", "zunyi", ["红花岗区", "汇川区"])]),
 ("云南省", "yunnan", [("昆明市", "kunming", ["五华区", "盘龙区"]), ("大理白族自治州", "dali", ["大理市"])]),
 ("西藏自治区", "xizang", [("拉萨市", "lasa", ["城关区", "堆龙德庆区"])]),
 ("陕西省", "shanxi", [("西安市", "xi'an", ["新城区", "碑林区", "雁塔区"]), ("宝鸡市", "baoji", ["渭滨区", "金台区"])]),
 ("甘肃省", "gansu", [("兰州市", "lanzhou", ["城关区", "七里河区"])]),
 ("青海省", "qinghai", [("西宁市", "xining", ["城东区", "城中区"])]),
 ("宁夏回族自治区", "ningxia", [("银川市", "yinchuan", ["兴庆区", "金凤区"])]),
 ("新疆维吾尔自治区", "xinjiang", [("乌鲁木齐市", "wulumuqi", ["天山区", "沙依巴克区"])]),
 ("台湾省", "taiwan", [("台北市", "taibei", ["中正区", "大安区"])]),
 ("香港特别行政区", "xianggang", [("香港", "xianggang", ["中西区", "湾仔区", "油尖旺区"])]),
 ("澳门特别行政区", "aomen", [("澳门", "aomen", ["花地玛堂区", "风顺堂区"])]),
]
SUFFIXES = ("特别行政区", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区", "白族自治州", "省", "市")


def short(name):
    for s in SUFFIXES:
        if name.endswith(s) and len(name) > len(s) + 1:
            return name[:-len(s)]
    return name


def syllables(py):
    """Splits a pinyin word into syllables well enough for initials (greedy on the longest syllable)."""
    initials = ("zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x",
                "r", "z", "c", "s", "y", "w")
    if "'" in py:
        return [x for part in py.split("'") for x in syllables(part)]
    out, i = [], 0
    while i < len(py):
        for ini in initials + ("",):
            if py.startswith(ini, i):
                break
        j = i + len(ini)
        while j < len(py) and py[j] in "aeiouv":
            j += 1
        if j < len(py) and py[j] == "n" and not (j + 1 < len(py) and py[j + 1] in "aeiouv"):
            j += 1
            if j < len(py) and py[j] == "g" and not (j + 1 < len(py) and py[j + 1] in "aeiouv"):
                j += 1
        elif j < len(py) and py[j] == "r" and py[i:j] == "e":
            j += 1
        out.append(py[i:j] or py[i])
        i = max(j, i + 1)
    return out


def main(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("create table region(id INTEGER PRIMARY KEY, pid INTEGER NOT NULL, name TEXT NOT NULL,"
               " short_name TEXT, pinyin TEXT, all_first_py TEXT, first_py TEXT, level INTEGER NOT NULL)")
    db.execute("insert into region values(1, 0, '中国', '中国', 'ZHONGGUO', 'ZG', 'Z', 0)")
    next_id = 2
    for pname, ppy, cities in DATA:
        pid = next_id
        next_id += 1
        db.execute("insert into region values(?,?,?,?,?,?,?,1)",
                   (pid, 1, pname, short(pname), ppy.replace("'", "").upper(), "".join(s[0] for s in syllables(ppy)).upper(), ppy[0].upper()))
        for cname, cpy, districts in cities:
            cid = next_id
            next_id += 1
            db.execute("insert into region values(?,?,?,?,?,?,?,2)",
                       (cid, pid, cname, short(cname), cpy.replace("'", "").upper(), "".join(s[0] for s in syllables(cpy)).upper(), cpy[0].upper()))
            for dname in districts:
                db.execute("insert into region values(?,?,?,?,?,?,?,3)", (next_id, cid, dname, dname, "", "", ""))
                next_id += 1
    db.commit()
    db.close()


if __name__ == "__main__":
    main(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "..", "main", "assets", "address.db"))
