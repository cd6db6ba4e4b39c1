/*
 * Builds one ManuscriptData from a work detail response by reading the "data" object, then its
 * ads, attachments and price types. Most keys are read with strict getX calls inside one outer
 * try, so any missing key makes the method return null. A few optional groups have their own try
 * blocks, so their absence does not fail the whole parse. Attachments are split by file_ext, and
 * the share picture is taken from the first static image before the GIF is moved to the front.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.ManuscriptData;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.Pin_Rank;
import com.milanix.epwk_lib.model.PriceData;
import com.milanix.epwk_lib.model.TaskDetailAdData;
import com.milanix.epwk_lib.model.TaskDetailFile;
import com.milanix.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptDetailParser {
	
	  public static ManuscriptData parseManuscriptDetail(String result) {
	    	ManuscriptData md=new ManuscriptData();
	    	try {
				JSONObject object=new JSONObject(result);
				JSONObject jsonobject=object.getJSONObject("data");
				md.setUid(jsonobject.getString("uid"));
				md.setShop_level(jsonobject.getInt("shop_level"));
				String flag=jsonobject.getString("flag");
				md.setFlag(flag);
                // A failure on this one field falls back to status 0 instead of ending the parse.
                try{
                    md.setWork_cunnar_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonobject,"work_cunnar_status")));//祈福状态
                }catch(Exception e){
                    md.setWork_cunnar_status(0);
                }
                md.setUpWorkId(jsonobject.getString("back_work"));
                md.setNexWorkId(jsonobject.getString("next_work"));
                md.setUserIcon(jsonobject.getString("pic"));
                // When is_close fails, no value is set here, so the model keeps its own initial
                // value.
                try{
                    md.setIs_close(TypeConversionUtil.stringToInteger(jsonobject.getString("is_close")));
                }catch(Exception e){
                    // is_close 缺失或格式错误时忽略
                }
                md.setShop_level_imageurl(jsonobject.getString("shop_level_imageurl"));
                md.setWork_id(jsonobject.getString("work_id"));
				md.setUserName(jsonobject.getString("username"));
				md.setIsC(jsonobject.getInt("integrity"));
				md.setIsS(jsonobject.getInt("chief_designer"));
				md.setVip(jsonobject.getString("shop_level_txt"));
				md.setPin(jsonobject.getString("w_level_txt"));
				Pin_Rank pr=new Pin_Rank();
                md.setWork_cunnar(jsonobject.getInt("work_cunnar"));//作品祈福状态
				pr.setDiamond(jsonobject.getInt("zuanshi"));
				pr.setTiara(jsonobject.getInt("huangguan"));
				pr.setTiara_star(jsonobject.getInt("wanguan"));
				md.setPin_rank(pr);
				md.setXy(jsonobject.getString("credit_score"));
				md.setHp(jsonobject.getString("w_good_rate"));
				md.setMoney(jsonobject.getString("quote_str"));
				md.setQuote(jsonobject.getString("quote"));
				md.setQuote_error(jsonobject.getString("quote_error"));
				md.setZq(jsonobject.getString("cycle"));
				md.setDq(jsonobject.getString("work_address"));
				md.setContent(jsonobject.getString("work_desc"));
				md.setTime(jsonobject.getString("work_time"));
				md.setNum(jsonobject.getString("comment_count"));
				md.setButtonType(jsonobject.getInt("buttonvalue")); // 按钮
				md.setButtonValue(jsonobject.getString("buttonname"));
                md.setWork_cash(jsonobject.getString("work_cash"));//作品现金
                md.setHide_work(jsonobject.getInt("hide_work"));
                md.setLooked(jsonobject.getInt("view_status"));
				md.setIs_report(jsonobject.getInt("is_report"));
				md.setWork_hand_bg_limit_msg(jsonobject.getString("work_hand_bg_limit_msg"));
                // These reads share one try, so the first missing key skips its own setter and
                // every later one in the block, while the fields set before it are kept. Example:
                // if button_edit_value is absent, the three control flags are set, but button_edit
                // and both second-button fields are not.
                try{
                    md.setControl_freerake_control(jsonobject.getInt("control_freerake_control"));//闯红灯
                    md.setControl_hide_work(jsonobject.getInt("control_hide_work"));//匿名开关
                    md.setControl_work_cunnar(jsonobject.getInt("control_work_cunnar"));//祈福开关
                    md.setButton_edit_value(jsonobject.getInt("button_edit_value"));//作品编辑开关状态
                    md.setButton_edit(jsonobject.getString("button_edit"));//作品编辑开关名字
                    md.setButtonvalue_two(jsonobject.getInt("buttonvalue_two"));//第二个按钮
                    md.setButtonname_two(jsonobject.getString("buttonname_two"));//第二个按钮
                }catch(JSONException je){
                }
                md.setWorkTitle(jsonobject.getString("work_title"));
                md.setWork_status(jsonobject.getInt("work_status"));
                md.setShopId(jsonobject.getString("shop_id"));
                md.setWork_compositor(jsonobject.getInt("work_compositor"));
                // hide_work is set a second time from the same key, giving the same value as the
                // earlier call.
                md.setHide_work(jsonobject.getInt("hide_work"));
                md.setShareUrl(jsonobject.getString("url"));

			// 机构广告
			if(flag.equals("1")||flag.equals("2")){
				ArrayList<TaskDetailAdData> ads=new ArrayList<>();
				// For these flags work_desc2 is required: if it is missing, the outer catch
				// returns null for the whole detail. Each entry pairs original_text, which becomes
				// the ad, with annotate_text, which becomes the description.
				JSONArray adArray=jsonobject.getJSONArray("work_desc2");
				if (adArray!=null&&adArray.length()>0) {
					int adLength=adArray.length();
					for (int j = 0; j <adLength; j++) {
							JSONObject jsonObject=adArray.getJSONObject(j);
							TaskDetailAdData ad=new TaskDetailAdData();
							ad.setAd(jsonObject.getString("original_text"));
							ad.setDesc(jsonObject.getString("annotate_text"));
							ads.add(ad);
						
					}
				}
				md.setAdDataArray(ads);
			}
			JSONArray array=jsonobject.getJSONArray("work_file");
			int leng=array.length();
			TaskDetailFile file;
			ArrayList<PhotoWallModel> images=new ArrayList<>(); // 展示的图片
			ArrayList<PhotoWallModel> gifs=new ArrayList<PhotoWallModel>(); // 展示的图片
			ArrayList<TaskDetailFile> files=new ArrayList<TaskDetailFile>();
			for (int j = 0; j <leng; j++) {
				JSONObject fileObject=array.getJSONObject(j);
				int file_ext=fileObject.getInt("file_ext");
                // Here every attachment must carry file_id, which becomes the photo id of images
                // and GIFs.
                String fileId = fileObject.getString("file_id");
                String fileName = fileObject.getString("file_name");
                String saveName = fileObject.getString("save_name");
				switch (file_ext) {
				case 1:
					PhotoWallModel pwm=new PhotoWallModel();
					pwm.setType(file_ext); // 文件的种类
					pwm.setPhotoId(fileId);
					pwm.setPhotoName(fileName);
                    pwm.setPhotoUrl(saveName);
					images.add(pwm);
					break;
				case 2:
					// Only the first GIF is kept; later file_ext 2 entries are skipped.
					if (gifs.size()<=0) {  // 防止出现多张gif
						PhotoWallModel gpwm=new PhotoWallModel();
						gpwm.setType(file_ext); // 文件的种类
						gpwm.setPhotoId(fileId);
						gpwm.setPhotoName(fileName);
                        gpwm.setPhotoUrl(saveName);
						gifs.add(gpwm);
						break;
					}
					break;
				case 3:
					file=new TaskDetailFile();
					file.setType(file_ext);
                    file.setName(fileName);
                    file.setFileUrl(saveName);
					files.add(file);
					break;
				default:
					break;
				}
				
			}
			// The share picture is chosen before the GIF is inserted, so it is the first file_ext
			// 1 image, and picurl is read only when there are none. Example: [gif G, image A]
			// shares A, while [gif G] alone reads picurl.
			if (images.size()<=0) {
				md.setSharePic(jsonobject.getString("picurl"));
			}else{
				md.setSharePic(images.get(0).getPhotoUrl());
			}
			// After this the list starts with the kept GIF, if there is one, followed by the
			// images in response order.
			images.addAll(0, gifs); // 将gif放在集合首位
			gifs.clear();
			md.setImgArray(images);
			md.setFileArray(files);
			// Uses the private overload below, which catches its own errors, so a bad work_type
			// leaves at most a partial price list instead of failing the detail.
			ArrayList<PriceData> priceDatas=parsePriceList(jsonobject);
			md.setPriceDatas(priceDatas); // 设置作品价格集合
			
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null discards every field already set on md.
			return null;
		}
	    	return md;
	}

    /**
     * Reads work_type like ManuscriptDataParser.parsePriceList but from an already unwrapped
     * object. On an error it returns the entries added so far instead of null; for example, a
     * missing "value" in the third entry yields the first two.
     */
    private static ArrayList<PriceData> parsePriceList(JSONObject manuscriptObject) {
        ArrayList<PriceData> priceDatas = new ArrayList<PriceData>();
        try {
            JSONArray priceArray = manuscriptObject.getJSONArray("work_type");
            int priceLeng = priceArray.length();
            PriceData priceData;
            for (int j = 0; j < priceLeng; j++) {
                priceData = new PriceData();
                JSONObject object = priceArray.getJSONObject(j);
                String priceId = object.getString("type");
                String priceName = object.getString("value");
                priceData.setPrice_id(priceId);
                priceData.setPrice_name(priceName);
                priceDatas.add(priceData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceDatas;
    }
}
