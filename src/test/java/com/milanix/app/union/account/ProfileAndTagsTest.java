package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.ModifInfomationActivity;
import com.milanix.app.union.ModifiedNicknameActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.TagAddManagerActivity;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.flowlayout.FlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Editing the profile's avatar (my account -> profile -> the album, then the device's crop screen)
 * and nickname (my account -> profile -> ModifiedNicknameActivity), and the skill tags (my account
 * -> TagAddManagerActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndTagsTest {

    @Before
    public void setUp() throws Exception {
        Accounts.useStandIn();
        Accounts.registerAndLogIn("secret1");
    }

    private static JSONObject serverProfile() throws Exception {
        return new JSONObject(Accounts.call(screen -> TaskApi.getUserInfo(1, screen))).getJSONObject("data");
    }

    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The main screen's "my account" tab, and the screen its entry opens. */
    private static <T extends Activity> T fromMyAccount(int entry, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entry).performClick();
        return opened(home, screen);
    }

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        ModifInfomationActivity profile = fromMyAccount(R.id.pc_profile, ModifInfomationActivity.class);
        ScreenText.tap(profile.getWindow().getDecorView(), "昵称");
        ModifiedNicknameActivity screen = opened(profile, ModifiedNicknameActivity.class);
        ((EditText) screen.findViewById(R.id.edit_nickname)).setText("小明");
        ScreenText.tap(screen.getWindow().getDecorView(), "保存");

        await(screen::isFinishing);
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals("小明", SharedManager.getInstance(RuntimeEnvironment.getApplication()).getNick_name());
        assertEquals("小明", serverProfile().getString("nickname"));
    }

    @Test
    public void avatarPickedFromTheAlbumIsCroppedSentAndShown() throws Exception {
        // a device with storage; the camera and media a person grants, and the access to all files
        // granted in the settings
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        ModifInfomationActivity profile = fromMyAccount(R.id.pc_profile, ModifInfomationActivity.class);
        profile.findViewById(R.id.re_camera).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView album = chooser.getContentView().findViewById(R.id.head_pop_album);
        assertEquals("从相册选择", album.getText().toString());
        album.performClick();
        ShadowActivity.IntentForResult albumScreen = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(AlbumGridActivity.class.getName(), albumScreen.intent.getComponent().getClassName());
        // a photo on the device, picked in the album
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getAbsolutePath()));
        shadowOf(profile).receiveResult(albumScreen.intent, AlbumGridActivity.RESULT_PHOTO, new Intent().putExtra("photo", picked));

        // the device's crop screen gets the photo through the app's file provider and saves the
        // square where the app asks
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("com.milanix.app.union.fileprovider", crop.intent.getData().getAuthority());
        Files.copy(photo.toPath(), new File(crop.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).toPath());
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);

        await(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        String icon = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Icon();
        assertEquals(serverProfile().getString("head_pic"), icon);
        // the picture in place of the placeholder's grey circle
        ImageView avatar = profile.findViewById(R.id.img_avatar);
        await(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void oneCharacterNicknameIsRefused() throws Exception {
        ModifiedNicknameActivity screen = Robolectric.buildActivity(ModifiedNicknameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_nickname)).setText("明");
        screen.findViewById(R.id.btn_submmit).performClick();

        assertEquals("昵称长度为2-20个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse("明".equals(serverProfile().optString("nickname")));
    }

    private static TagAddManagerActivity openTags() {
        TagAddManagerActivity screen = fromMyAccount(R.id.pc_tags, TagAddManagerActivity.class);
        WkListView list = screen.findViewById(R.id.lv_tag_add_listview);
        await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        return screen;
    }

    @Test
    public void pickedTagIsSavedAndComesBackPicked() throws Exception {
        TagAddManagerActivity screen = openTags();
        WkListView list = screen.findViewById(R.id.lv_tag_add_listview);
        // the first industry (the screen counts list rows from 1), then its first tag
        list.performItemClick(null, 1, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FlowLayout tags = popup.getContentView().findViewById(R.id.tag_add_flow);
        tags.getChildAt(0).performClick();
        screen.findViewById(R.id.nav_right1).performClick();

        await(screen::isFinishing);
        assertEquals(101, shadowOf(screen).getResultCode());
        JSONArray industries = new JSONObject(Accounts.call(s -> TaskApi.getIndustryTags(100, s))).getJSONArray("data");
        assertEquals(1, industries.getJSONObject(0).getJSONArray("skills").getJSONObject(0).getInt("is_show"));
    }

    @Test
    public void savingWithoutChangeSendsNothing() {
        TagAddManagerActivity screen = openTags();
        screen.findViewById(R.id.nav_right1).performClick();

        assertEquals("标签没有改动", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
