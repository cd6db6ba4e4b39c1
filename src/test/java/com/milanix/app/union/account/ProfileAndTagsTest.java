package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.EditUserCerActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.ModifInfomationActivity;
import com.milanix.app.union.ModifiedNicknameActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.TagAddManagerActivity;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.widget.WkListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Editing the profile's avatar (my account -> profile -> the album, then the device's crop screen),
 * nickname (my account -> profile -> ModifiedNicknameActivity) and certificates (my account ->
 * profile -> EditUserCerActivity), and the skill tags (my account -> TagAddManagerActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndTagsTest {

    @Before
    public void setUp() throws Exception {
        Accounts.useStandIn();
        Accounts.registerAndLogIn("secret1");
    }

    private static JSONObject serverProfile() throws Exception {
        // The data object of the legacy user-info answer. The tests read nickname, head_pic and
        // honor from it.
        return new JSONObject(Accounts.call(screen -> TaskApi.getUserInfo(1, screen))).getJSONObject("data");
    }

    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Peeking only polls. The next line takes the intent off, so a later opened call on the
        // same screen sees the activity started after it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from the intent, so its extras reach the new screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The main screen's "my account" tab, and the screen its entry opens. */
    private static <T extends Activity> T fromMyAccount(String entry, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "我的");
        // Lets the tab switch's posted work run before the entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home, entry);
        return opened(home, screen);
    }

    /** A device with storage, whose camera and media a person grants, and the access to all files granted in the settings. */
    private static void grantCameraAndMedia() {
        ShadowEnvironment.addExternalDir("storage");
        // Runtime grants for the camera and for reading media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        // All-files access is an app op rather than a runtime permission, so it is set through
        // AppOpsManager for this app's uid and package.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // the app's photo folder on this device's storage (SDCardPaths keeps the storage of the test that loaded it)
        OpenCamera.getInstance().fileFolder = new File(Environment.getExternalStorageDirectory(), "epwk/image");
    }

    @After
    public void tearDown() {
        // OpenCamera is one shared instance, so a folder set by one test would outlive that test.
        // It is reset to the library's own folder.
        OpenCamera.getInstance().fileFolder = new File(SDCardPaths.FOLDERNAME);
    }

    /** A photo on the device, as the album returns it when picked for the screen's request. */
    private static void pickedFromTheAlbum(Activity screen, String name) throws Exception {
        // The photo chooser that the previous tap opened, taken as the application's latest popup.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenText.tap(chooser.getContentView(), "从相册选择");
        ShadowActivity.IntentForResult albumScreen = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlbumGridActivity.class.getName(), albumScreen.intent.getComponent().getClassName());
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        photo.getParentFile().mkdirs();
        // An 8x5 all-black JPEG, written at the path the result names, so that path points to a
        // real file.
        ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getAbsolutePath()));
        // Delivered as AlbumGridActivity's own result: RESULT_PHOTO, with the list of paths under
        // the extra "photo".
        shadowOf(screen).receiveResult(albumScreen.intent, AlbumGridActivity.RESULT_PHOTO, new Intent().putExtra("photo", picked));
    }

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        ModifInfomationActivity profile = fromMyAccount("个人资料", ModifInfomationActivity.class);
        ScreenText.tap(profile, "昵称");
        ModifiedNicknameActivity screen = opened(profile, ModifiedNicknameActivity.class);
        Accounts.type(screen, "请输入昵称", "小明");
        ScreenText.tap(screen, "保存");

        await(screen::isFinishing);
        // 100 is the result code this test expects the nickname screen to finish with after a
        // successful save.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals("小明", SharedManager.getInstance(RuntimeEnvironment.getApplication()).getNick_name());
        assertEquals("小明", serverProfile().getString("nickname"));
    }

    @Test
    public void avatarPickedFromTheAlbumIsCroppedSentAndShown() throws Exception {
        grantCameraAndMedia();
        ModifInfomationActivity profile = fromMyAccount("个人资料", ModifInfomationActivity.class);
        ScreenText.tap(profile, "头像");
        pickedFromTheAlbum(profile, "photo");

        // the device's crop screen gets the photo through the app's file provider and saves the
        // square where the app asks
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The crop is asked of the device's crop action, with the picked photo given as a content
        // URI of the app's file provider.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("com.milanix.app.union.fileprovider", crop.intent.getData().getAuthority());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.milanix.app.union.fileprovider", output.getAuthority());
        // the provider's root "external" is the device's storage
        Files.copy(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg").toPath(),
                new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length())).toPath());
        // The copy above plays the crop screen's part. It puts the picked photo at the output
        // URI's path with the leading /external cut off, under the storage root. RESULT_OK then
        // reports the crop as done.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);

        await(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        String icon = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Icon();
        // The stored icon must equal the server's head_pic, so the upload's answer reached the
        // session.
        assertEquals(serverProfile().getString("head_pic"), icon);
        // the picture in place of the placeholder's grey circle
        ImageView avatar = profile.findViewById(R.id.img_avatar);
        // Waits until the view holds a decoded bitmap in place of the placeholder drawable.
        await(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    /** The certificates the server holds for the user: name, issuer, time, description and picture. */
    private static List<String> serverCertificates() throws Exception {
        List<String> certs = new ArrayList<>();
        JSONArray honor = serverProfile().optJSONArray("honor");
        // A missing honor array gives an empty list.
        for (int i = 0; honor != null && i < honor.length(); i++) {
            JSONObject c = honor.getJSONObject(i);
            // One line per certificate, such as 平面设计师|人社局|2021.06.18|中级|true. The last field tells
            // whether a picture address is set.
            certs.add(c.getString("cert_name") + "|" + c.getString("cert_company") + "|" + c.getString("cert_time") + "|"
                    + c.getString("cert_desc") + "|" + !c.getString("cert_pic").isEmpty());
        }
        return certs;
    }

    /** The profile's 添加证书 -> the form: a picture from the album, the labelled inputs and the time picked; the form as saved. */
    private static EditUserCerActivity certificateFilledIn(ModifInfomationActivity profile, String name, String company, String desc) throws Exception {
        // Waits for the profile's data, so 添加证书 is on screen before it is tapped.
        await(() -> ScreenText.of(profile).contains("添加证书"));
        ScreenText.tap(profile, "添加证书");
        ShadowActivity.IntentForResult add = shadowOf(profile).getNextStartedActivityForResult();
        // The form is built from the intent that was started for a result. Its result is not
        // passed back to the profile automatically.
        EditUserCerActivity form = Robolectric.buildActivity(EditUserCerActivity.class, add.intent).setup().get();
        ScreenText.tap(form.findViewById(R.id.cer_pic));
        // The picture file is named after the certificate, so an empty name writes DCIM/.jpg.
        pickedFromTheAlbum(form, name);
        Accounts.type(form, "请输入证书名称", name);
        Accounts.type(form, "请输入发证机构", company);
        Accounts.type(form, "请输入证书描述", desc);
        ScreenText.tap(form, "获得时间");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog finish showing before its date is set.
        shadowOf(Looper.getMainLooper()).idle();
        // Months count from 0, so 5 is June, and the form shows 2021.06.18.
        picker.updateDate(2021, 5, 18);
        ScreenText.tap(picker.getWindow().getDecorView(), "OK");
        await(() -> ScreenText.of(form).contains("2021.06.18"));
        // The form is returned after this tap, so the caller checks whether the save was refused
        // or finished.
        ScreenText.tap(form, "保存");
        return form;
    }

    @Test
    public void twoCertificatesAreAddedOnTheProfileAndAnUnnamedOneIsRefused() throws Exception {
        grantCameraAndMedia();
        ModifInfomationActivity profile = fromMyAccount("个人资料", ModifInfomationActivity.class);
        EditUserCerActivity unnamed = certificateFilledIn(profile, "", "人社局", "初级");
        // Toasted on the tap, so no wait is needed.
        assertEquals("请输入证书名称", ShadowToast.getTextOfLatestToast());
        assertFalse(unnamed.isFinishing());

        for (String name : new String[]{"平面设计师", "商标代理人"}) {
            EditUserCerActivity form = certificateFilledIn(profile, name, "人社局", "中级");
            await(form::isFinishing);
            // Hands the form's result code and data to the profile, as the system would for an
            // activity started for a result.
            shadowOf(profile).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        }
        // Accounts.shown lays the list out at full-screen size first, so its rows exist and can be
        // read.
        await(() -> Accounts.shown(profile.findViewById(R.id.ry_certficate)).containsAll(List.of("平面设计师", "商标代理人", "2021.06.18")));
        // The server holds both certificates, in the order added, each with a picture.
        assertEquals(List.of("平面设计师|人社局|2021.06.18|中级|true", "商标代理人|人社局|2021.06.18|中级|true"), serverCertificates());
    }

    @Test
    public void aCertificateIsOpenedAndAnotherDeletedFromTheProfile() throws Exception {
        for (String name : new String[]{"平面设计师", "商标代理人"}) {
            // Added straight through the legacy API, not through the form. The false in the final
            // check shows these carry no picture.
            Accounts.call(s -> TaskApi.editCert("", name, "人社局", "2021.06.18", "中级", "", 1, s));
        }
        ModifInfomationActivity profile = fromMyAccount("个人资料", ModifInfomationActivity.class);
        RecyclerView certs = profile.findViewById(R.id.ry_certficate);
        await(() -> Accounts.shown(certs).contains("商标代理人"));
        ScreenText.tap(certs, "平面设计师");
        EditUserCerActivity form = opened(profile, EditUserCerActivity.class);
        assertEquals("平面设计师", ((EditText) form.findViewById(R.id.cer_name_input)).getText().toString());
        assertTrue(ScreenText.of(form).contains("2021.06.18"));

        // Lays the list out again after the form was opened, so getChildAt(1) is the second row.
        Accounts.shown(certs);
        View second = certs.getChildAt(1);
        assertTrue(ScreenText.of(second).contains("商标代理人"));
        ScreenText.tap(second.findViewById(R.id.img_delete));
        // Deleting asks for confirmation in a dialog, which is accepted here.
        ScreenText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> !Accounts.shown(certs).contains("商标代理人"));
        // Only the first certificate is left at the server.
        assertEquals(List.of("平面设计师|人社局|2021.06.18|中级|false"), serverCertificates());
    }

    @Test
    public void oneCharacterNicknameIsRefused() throws Exception {
        ModifiedNicknameActivity screen = Robolectric.buildActivity(ModifiedNicknameActivity.class).setup().get();
        Accounts.type(screen, "请输入昵称", "明");
        ScreenText.tap(screen, "保存");

        // Refused on the tap: one character is below the allowed length.
        assertEquals("昵称长度为2-20个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Read with optString, so a missing nickname also passes.
        assertFalse("明".equals(serverProfile().optString("nickname")));
    }

    private static TagAddManagerActivity openTags() {
        TagAddManagerActivity screen = fromMyAccount("技能标签", TagAddManagerActivity.class);
        WkListView list = screen.findViewById(R.id.lv_tag_add_listview);
        // Counts only data rows, since headers and footers are subtracted. The wait ends once at
        // least one industry has loaded.
        await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        return screen;
    }

    @Test
    public void pickedTagIsSavedAndComesBackPicked() throws Exception {
        TagAddManagerActivity screen = openTags();
        // the first industry, then its first tag
        ScreenText.tap(screen, "平面设计");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenText.tap(popup.getContentView(), "Logo设计");
        ScreenText.tap(screen.findViewById(R.id.nav_right1));

        await(screen::isFinishing);
        // 101 is the result code this test expects the tag screen to finish with after a save.
        assertEquals(101, shadowOf(screen).getResultCode());
        JSONArray industries = new JSONObject(Accounts.call(s -> TaskApi.getIndustryTags(100, s))).getJSONArray("data");
        // is_show 1 on the first skill of the first industry marks the tag picked above as saved.
        assertEquals(1, industries.getJSONObject(0).getJSONArray("skills").getJSONObject(0).getInt("is_show"));
    }

    @Test
    public void savingWithoutChangeSendsNothing() {
        TagAddManagerActivity screen = openTags();
        ScreenText.tap(screen.findViewById(R.id.nav_right1));

        // Toasted on the tap, and the screen stays open.
        assertEquals("标签没有改动", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
