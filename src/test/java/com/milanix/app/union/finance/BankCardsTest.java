/*
 * Drives the bank-card and custody-account screens against the stubbed server. setUp signs in a
 * fresh user and marks it verified in the user map. Helpers create an order, add cards through
 * MyRepository.addBankCard, find list rows by card number, fill the add form, and replay the web
 * page's bridge calls. Results are read from the user map (its "cards" list and its balance and
 * status fields), from toasts and dialogs, from started activities, and from counts of requests in
 * ApiStandIn.received. Because received accumulates across calls, tests count matching requests
 * before an action and wait for the count to grow.
 */
package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.fromMyAccount;
import static com.milanix.app.union.finance.FinanceJobsTest.next;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.BankAuthenticationActivity;
import com.milanix.app.union.BankInfoActivity;
import com.milanix.app.union.BankInfoPtActivity;
import com.milanix.app.union.BankListActivity;
import com.milanix.app.union.BankRZActivity;
import com.milanix.app.union.BankRZSubmitActivity;
import com.milanix.app.union.BankUpdateActivity;
import com.milanix.app.union.MyFinanceActivity;
import com.milanix.app.union.NewBankRzActivity;
import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RealNameAndBankAuthActivity;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.cache.SharedManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.LegacyAccountRoutes;

/**
 * Bank cards and the custody account: a verified user without a card is sent from the assets
 * screen to the card page; from the pay screen's hint, the card list, its add form, the new card's
 * custody account and its details and update page; the real-name form's card page; the amount
 * held outside the custody account moved into the balance. Then the rules: the add form's card
 * number, deleting a card, the update page's links, the custody account's code, the amount a bank
 * paid a card.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {
    /**
     * The stub server's record of the signed-in user; tests write fields into it to set a case up
     * and read cards and statuses back from it.
     */
    private Map<String, Object> user;
    private String phone;

    @Before
    public void setUp() {
        phone = Accounts.phone("138");
        user = Accounts.loggedIn(phone);
        // what the real-name page leaves on the server once the user is verified (RealNameTest)
        user.put("realname", "张三");
        user.put("auth_realname", "1");
    }

    /** What the page's script does: a call of one of the bridge's handlers. */
    private static void pageCalls(WebView web, String handler, String data) throws Exception {
        // Finds the object the page registered under the bridge's interface name and invokes its
        // send method reflectively. setAccessible lets the call go through even if that object's
        // class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The message is the JSON the bridge expects, {handlerName, data}, with data passed as a
        // string.
        send.invoke(bridge, new JSONObject().put("handlerName", handler).put("data", data).toString());
        // Runs the work the handler posts to the main thread, so callers can assert on it right
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> cards() {
        // Returns an empty list while the user has no "cards" entry yet, so size and isEmpty
        // checks work before any card is added.
        return (List<Map<String, Object>>) user.getOrDefault("cards", java.util.Collections.emptyList());
    }

    @Test
    public void aVerifiedUserWithoutACardIsSentFromTheAssetsToTheCardPage() throws Exception {
        // Read before navigating so the page URL can be checked to carry this token.
        String token = SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Access_Token();
        MyFinanceActivity assets = fromMyAccount(R.id.pc_finance, MyFinanceActivity.class);
        // A filled total shows the assets screen has loaded before the recharge button is tapped.
        await(() -> ((TextView) assets.findViewById(R.id.tv_total)).length() > 0);
        ScreenText.tap(assets, "充值");
        NewBankRzActivity page = opened(assets, NewBankRzActivity.class);
        WebView web = page.findViewById(R.id.webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/member/authbank/index.html?") && loaded.contains("access_token=" + token));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // a link of the page opened in a new page, then the page's "card bound" closes it
        pageCalls(web, "redirect", "{\"url\":\"/member/authbank/add.html\",\"isPush\":true}");
        // isPush true makes the redirect start a new page of the same activity instead of loading
        // in place.
        NewBankRzActivity added = next(page, NewBankRzActivity.class);
        String addUrl = shadowOf((WebView) added.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(addUrl, addUrl.contains("/member/authbank/add.html?os=android") && addUrl.contains("access_token=" + token));
        // The handler is called on the first page's web view, and it is that first page which
        // finishes.
        pageCalls(web, "gotoBankDetail", "");
        assertTrue(page.isFinishing());
    }

    /** An order of the user's and the pay screen for it, as PayOrderDetailActivity opens it. */
    private PaymentActivity payScreen() {
        // A one-element array lets the callback lambda hand the order id out; the callbacks return
        // null because the repository's callback type returns a value.
        String[] order = new String[1];
        new MyRepository().createAccountOrder("10", "1", bean -> {
            order[0] = bean.getData().getOrder_id();
            return null;
        }, e -> null);
        await(() -> order[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("order_id", order[0]);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The status label shows the move-in text only once the screen has loaded the order and
        // the held amount.
        await(() -> "转入可用余额".equals(((TextView) pay.findViewById(R.id.tv_stauts)).getText().toString()));
        return pay;
    }

    /** The pay screen's "move it in" link and its hint's confirm: the screen it opens. */
    private static Intent moveInHint(PaymentActivity pay) {
        ScreenText.tap(pay, "转入可用余额");
        // The wait also requires the confirm view, so the tap below hits the hint dialog and not
        // an earlier one.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm) != null);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(ScreenText.of(hint).toString(), ScreenText.of(hint).contains("设置结算卡"));
        ScreenText.tap(hint.getWindow().getDecorView(), "确定");
        // The screen the hint opens depends on the user's cards: the card list when one exists,
        // the add form when none does.
        return shadowOf(pay).getNextStartedActivity();
    }

    /** A card of the user of this phone added through the app's call (BankRZSubmitActivity's), default or not. */
    public static String addCard(String number, String phone, String isDefault) {
        // Same array-and-await pattern as payScreen; it returns the server's authBankId for the
        // new card, blocking until the callback fires.
        String[] added = new String[1];
        new MyRepository().addBankCard("张三", number, "ICBC", "", "2", "3", "4", "高新支行", phone, isDefault, "",
                bean -> {
                    added[0] = bean.getData().getAuthBankId();
                    return null;
                }, e -> null);
        await(() -> added[0] != null);
        return added[0];
    }

    /**
     * Scans only the rows the RecyclerView has laid out as children. It returns null when no row
     * shows the number, so tests can wait for a row to appear or disappear.
     */
    private static View row(BankListActivity list, String number) {
        RecyclerView rows = list.findViewById(R.id.rvBank);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView num = rows.getChildAt(i).findViewById(R.id.tv_bank_card_num);
            if (num != null && number.equals(num.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The add form filled in with the first bank of the list and the first area of the picker. */
    private static void fillForm(BankRZSubmitActivity form, String number) {
        ((EditText) form.findViewById(R.id.bank_submit_accountnumber)).setText(number);
        // Opens the bank picker dialog; the wait below makes sure its list is showing before a
        // bank is tapped.
        ScreenText.tap(form.findViewById(R.id.bank_submit_select));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.select_recycleview) != null);
        Dialog banks = ShadowDialog.getLatestDialog();
        ScreenText.tap(banks.getWindow().getDecorView(), "中国工商银行");
        assertEquals("中国工商银行", ((EditText) form.findViewById(R.id.bank_submit_select)).getText().toString());
        // While the area data is still loading, tapping the area field throws
        // NullPointerException. The tap is retried inside await until it succeeds.
        await(() -> {
            try {
                ScreenText.tap(form.findViewById(R.id.set_area_edit));
                return true;
            } catch (NullPointerException areasStillLoading) {
                return false;
            }
        });
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the picker without choosing keeps its first area; that area's names later
        // appear on the card's row and details.
        ScreenText.tap(picker.getContentView(), "确定");
        ((EditText) form.findViewById(R.id.bank_submit_depositname)).setText("高新支行");
        ((EditText) form.findViewById(R.id.bank_submit_phone)).setText("13800001111");
    }

    @Test
    public void thePayHintLeadsACardHolderToTheCardListItsAddFormAndACardsPages() {
        // acc_type 2 with a held (invalid) balance of 20.00 puts the move-in link on the pay
        // screen, which payScreen waits for.
        user.put("acc_type", 2);
        user.put("invalid_balance", "20.00");
        // An existing non-default card, so the hint leads to the card list rather than the add
        // form.
        addCard("6222020200112233445", phone, "No");
        PaymentActivity pay = payScreen();
        Intent next = moveInHint(pay);
        assertEquals(BankListActivity.class.getName(), next.getComponent().getClassName());
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class, next).setup().get();
        await(() -> row(list, "6222020200112233445") != null);

        // a new card from the list's add button: the default one, on to its custody account step
        ScreenText.tap(list, "添加银行卡");
        BankRZSubmitActivity form = next(list, BankRZSubmitActivity.class);
        assertEquals("张三", ((EditText) form.findViewById(R.id.bank_submit_name)).getText().toString());
        fillForm(form, "6217000011112222333");
        ScreenText.tap(form, "提交");
        BankRZActivity account = opened(form, BankRZActivity.class);
        assertTrue(form.isFinishing());
        // The new card is second in the list. It becomes the default (1) and the earlier card is
        // cleared to 0.
        assertEquals(2, cards().size());
        Map<String, Object> added = cards().get(1);
        assertEquals(added.get("authBankId"), account.getIntent().getStringExtra("authBankId"));
        assertEquals(1, added.get("default_card"));
        assertEquals(0, cards().get(0).get("default_card"));

        // its custody account opened with the code sent to the card's phone
        assertFalse(account.findViewById(R.id.tv_change_bank).isShown());
        ScreenText.tap(account, "获取验证码");
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) account.findViewById(R.id.et_verify_code)).setText(LegacyAccountRoutes.codes.get("13800001111"));
        ScreenText.tap(account, "提交");
        await(account::isFinishing);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        // A custody status of 1 on the card record shows the account was opened on the server.
        assertEquals(1, added.get("xmgh_added_status"));

        // the list reloads and the new card's pages: its details, then its update page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> row(list, "6217000011112222333") != null);
        assertEquals("已认证", ((TextView) row(list, "6217000011112222333").findViewById(R.id.tv_verify_desc)).getText().toString());
        // the area the form picked, by its names
        assertTrue(ScreenText.of(row(list, "6217000011112222333")).contains("北京市-北京市-东城区"));
        ScreenText.tap(list, "6217000011112222333");
        BankInfoActivity info = opened(list, BankInfoActivity.class);
        await(() -> ScreenText.of(info).contains("北京市-北京市-东城区"));
        String shown = ((TextView) info.findViewById(R.id.bank_num_edit)).getText().toString();
        // The details show the number masked: starting with "*" and keeping only the last four
        // digits, 2333.
        assertTrue(shown, shown.endsWith("2333") && shown.startsWith("*"));
        ScreenText.tap(info, "修改");
        BankUpdateActivity page = next(info, BankUpdateActivity.class);
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.webView)).getSettings().getMixedContentMode());
        // The update page's URL ends with the new card's authBankId as bankId.
        assertTrue(loaded, loaded.contains("/member/authbank/updateInfo.html?") && loaded.endsWith("&bankId=" + added.get("authBankId")));

        // the details' action: the custody notice is asked for before the change is submitted, and the card settles
        long asked = ApiStandIn.received.stream().filter(c -> c.key.endsWith("/openSuperviseBank")).count();
        ScreenText.tap(info, "提交变更");
        await(() -> ApiStandIn.received.stream().filter(c -> c.key.endsWith("/openSuperviseBank")).count() > asked);
        await(info::isFinishing);
        assertEquals("结算银行卡变更成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeldAmountIsMovedIntoTheBalanceFromThePayScreen() {
        user.put("acc_type", 2);
        user.put("invalid_balance", "20.00");
        // Home -> my account -> assets -> recharge of 10.00 -> its order -> pay (a default card added)
        PaymentActivity pay = FinanceJobsTest.rechargeCashier(phone, "10");
        await(() -> ScreenText.of(pay).contains("转入可用余额"));
        // The pay screen shows the 20.00 held amount before it is moved.
        assertTrue(ScreenText.of(pay).contains("不可用余额：¥20.00"));

        ScreenText.tap(pay, "转入可用余额");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_jiner) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog names the amount to move, 20.00.
        assertTrue(ScreenText.of(confirm).toString(), ScreenText.of(confirm).stream().anyMatch(t -> t.contains("20.00")));
        ScreenText.tap(confirm.getWindow().getDecorView(), "确定");
        await(() -> "转入成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> ScreenText.of(pay).contains("可用余额：¥20.00"));
        assertFalse(ScreenText.of(pay).contains("转入可用余额"));
        // The balance becomes the held 20.00, not the 10.00 recharge.
        assertEquals("20.00", user.get("balance"));
    }

    /** The cards the app has sent the server (all users'). */
    private static long cardsSent() {
        // Counts every request whose key ends in /authbank, whichever user sent it; callers
        // compare counts taken before and after an action.
        return ApiStandIn.received.stream().filter(c -> c.key.endsWith("/authbank")).count();
    }

    @Test
    public void withoutACardTheHintOpensTheAddFormWhichTakesNoMissingOrMalformedNumber() {
        user.put("acc_type", 2);
        user.put("invalid_balance", "20.00");
        PaymentActivity pay = payScreen();
        Intent next = moveInHint(pay);
        // With no card, the hint opens the add form directly.
        assertEquals(BankRZSubmitActivity.class.getName(), next.getComponent().getClassName());
        BankRZSubmitActivity form = Robolectric.buildActivity(BankRZSubmitActivity.class, next).setup().get();

        long sent = cardsSent();
        // An empty number is refused on the form: the toast appears and the request count stays
        // the same.
        fillForm(form, "");
        ScreenText.tap(form, "提交");
        assertEquals("请输入12-25位银行卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, cardsSent());

        ((EditText) form.findViewById(R.id.bank_submit_accountnumber)).setText("6222 0202 abc");
        ScreenText.tap(form, "提交");
        await(() -> cardsSent() == sent + 1);
        // Lets the response's handling run before the form's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cards().isEmpty());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aCardIsDeletedFromTheList() {
        addCard("6222020200112233445", phone, "No");
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class).setup().get();
        await(() -> row(list, "6222020200112233445") != null);
        TextView delete = row(list, "6222020200112233445").findViewById(R.id.tv_look_view);
        // The delete label is split over two lines by a newline.
        assertEquals("删\n除", delete.getText().toString());
        ScreenText.tap(delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ScreenText.tap(confirm.getWindow().getDecorView(), "确定");

        // Row disappearance is awaited, then the user's card list is checked to be empty on the
        // server side too.
        await(() -> row(list, "6222020200112233445") == null);
        assertTrue(cards().isEmpty());
    }

    @Test
    public void theUpdatePageOpensItsLinksInPlaceOrInANewPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankUpdateActivity.class);
        intent.putExtra("id", addCard("6222020200112233445", phone, "Yes"));
        BankUpdateActivity page = Robolectric.buildActivity(BankUpdateActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);

        // Without isPush, the link loads in the same web view on the service host with os=android,
        // and no activity is started.
        pageCalls(web, "redirect", "{\"url\":\"/member/authbank/detail.html\"}");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(
                "https://m.service.example/member/authbank/detail.html?os=android"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // With isPush, the link opens a new update page that loads the pushed path.
        pageCalls(web, "redirect", "{\"url\":\"/member/authbank/bankimg.html\",\"isPush\":true}");
        BankUpdateActivity pushed = next(page, BankUpdateActivity.class);
        String loaded = shadowOf((WebView) pushed.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://m.service.example/member/authbank/bankimg.html?os=android"));
    }

    @Test
    public void theRealNameFormsCardPageShowsTheCardAddedToTheList() throws Exception {
        addCard("6222020200112233445", phone, "Yes");
        RealNameAndBankAuthActivity auth = RealNameAndCardTest.fromPromotion();

        ScreenText.tap(auth, "银行卡信息");
        BankAuthenticationActivity card = opened(auth, BankAuthenticationActivity.class);
        // The real-name form finishes when its card page opens.
        assertTrue(auth.isFinishing());
        assertEquals("张三", ((TextView) card.findViewById(R.id.tv_man_name)).getText().toString());
        String number = ((TextView) card.findViewById(R.id.tv_bank_card_num)).getText().toString();
        // The card page masks the number: it keeps the last four digits and never shows the
        // leading eight.
        assertTrue(number, number.endsWith("3445") && !number.contains("62220202"));
        assertEquals("北京市 北京市 东城区", ((TextView) card.findViewById(R.id.bank_region)).getText().toString());
        // The card's status reads unverified because no custody account has been opened for it.
        assertEquals("未认证", ((TextView) card.findViewById(R.id.type_status)).getText().toString());
    }

    @Test
    public void aCustodyAccountTakesNoMissingOrWrongCode() {
        String id = addCard("6222020200112233445", phone, "Yes");
        // as the add form opens it for the new card of a person
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankRZActivity.class);
        // type true opens the screen for a person's card, with the reserved phone passed in.
        intent.putExtra("type", true);
        intent.putExtra("name", "张三");
        intent.putExtra("bank_num", "6222020200112233445");
        intent.putExtra("phone", phone);
        intent.putExtra("authBankId", id);
        BankRZActivity account = Robolectric.buildActivity(BankRZActivity.class, intent).setup().get();
        ScreenText.tap(account, "提交");
        // Submitting with no code is refused with a toast before anything is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ScreenText.tap(account, "获取验证码");
        await(() -> LegacyAccountRoutes.codes.containsKey(phone));
        String code = LegacyAccountRoutes.codes.get(phone);
        ((EditText) account.findViewById(R.id.et_verify_code)).setText(code.equals("111111") ? "222222" : "111111");
        // Counted before submitting, so the wait below sees the verify request actually sent.
        long sent = ApiStandIn.received.stream().filter(c -> c.key.endsWith("/verifyaccount")).count();
        ScreenText.tap(account, "提交");
        await(() -> ApiStandIn.received.stream().filter(c -> c.key.endsWith("/verifyaccount")).count() > sent);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(account.isFinishing());
        assertEquals(0, cards().get(0).get("xmgh_added_status"));
        // String.valueOf accepts either a number or a string in auth_bank, and a missing entry
        // counts as "0".
        assertEquals("0", String.valueOf(user.getOrDefault("auth_bank", "0")));
    }

    @Test
    public void aCompanyCardsAccountIsVerifiedAtTheReservedPhoneTheUserTypes() {
        String id = addCard("6222020200112233445", "13800001111", "Yes");
        // Marks the card as a company account on the server before the screen loads it.
        cards().get(0).put("account_type", 3);
        // opened for a company card whose reserved phone the screen is not given
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankRZActivity.class);
        // type false and no phone extra: the screen first asks for the reserved phone and shows
        // the verify-account button.
        intent.putExtra("type", false);
        intent.putExtra("name", "张三");
        intent.putExtra("bank_num", "6222020200112233445");
        intent.putExtra("authBankId", id);
        BankRZActivity account = Robolectric.buildActivity(BankRZActivity.class, intent).setup().get();
        await(() -> "验证账户".equals(((TextView) account.findViewById(R.id.tv_submit)).getText().toString()));

        ((EditText) account.findViewById(R.id.et_phone)).setText("13800001111");
        ScreenText.tap(account, "验证账户");
        await(() -> LegacyAccountRoutes.codes.containsKey("13800001111"));
        // The checkpaid request carries the phone the user typed as its mobile parameter.
        assertTrue(ApiStandIn.received.stream().anyMatch(c -> c.key.endsWith("/splitaccount/checkpaid/") && "13800001111".equals(c.param("mobile"))));
        // After that check the button turns into submit, and the code sent to the typed phone is
        // entered.
        await(() -> "提交".equals(((TextView) account.findViewById(R.id.tv_submit)).getText().toString()));
        ((EditText) account.findViewById(R.id.et_verify_code)).setText(LegacyAccountRoutes.codes.get("13800001111"));
        ScreenText.tap(account, "提交");
        await(account::isFinishing);
        assertEquals(1, cards().get(0).get("xmgh_added_status"));
    }

    /** A card of auth_plat 1 to which the bank has paid a small amount (as the bank's payment leaves it). */
    private Map<String, Object> paidCard() {
        addCard("6222020200112233445", phone, "Yes");
        Map<String, Object> card = cards().get(0);
        card.put("auth_plat", 1);
        card.put("pay_to_user_cash_status", 1);
        card.put("paid_cash", "0.23");
        return card;
    }

    private static BankInfoPtActivity amountPage(BankListActivity list) {
        await(() -> row(list, "6222020200112233445") != null);
        View row = row(list, "6222020200112233445");
        // The row's status label must read "awaiting amount" before the amount page is opened from
        // it.
        assertEquals("待输入金额", ((TextView) row.findViewById(R.id.tv_verify_desc)).getText().toString());
        ScreenText.tap(list, "6222020200112233445");
        return opened(list, BankInfoPtActivity.class);
    }

    @Test
    public void aCardIsVerifiedWithTheAmountTheBankPaidIt() {
        Map<String, Object> card = paidCard();
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class).setup().get();
        BankInfoPtActivity page = amountPage(list);
        ((EditText) page.findViewById(R.id.amountEdit)).setText("0.23");
        ScreenText.tap(page, "提交");

        await(page::isFinishing);
        assertEquals("银行卡认证成功", ShadowToast.getTextOfLatestToast());
        // auth_status 1 marks the card verified after the right amount, 0.23.
        assertEquals(1, card.get("auth_status"));
    }

    @Test
    public void noAmountIsRefusedAndAThirdWrongOneSendsTheCardBackToTheForm() {
        Map<String, Object> card = paidCard();
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class).setup().get();
        BankInfoPtActivity page = amountPage(list);
        // An empty amount is refused locally with a toast.
        ScreenText.tap(page, "提交");
        assertEquals("请输入认证金额", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.amountEdit)).setText("0.32");
        ScreenText.tap(page, "提交");
        await(() -> Integer.valueOf(2).equals(card.get("cash_left")));
        ScreenText.tap(page, "提交");
        await(() -> Integer.valueOf(1).equals(card.get("cash_left")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // The third wrong amount sends the card back to the add form with a reject reason and its
        // number filled in, and sets auth_status to 2.
        ScreenText.tap(page, "提交");

        BankRZSubmitActivity form = opened(page, BankRZSubmitActivity.class);
        assertTrue(page.isFinishing());
        assertEquals("您已输入3次错误金额,请重新认证银行卡",
                ((TextView) form.findViewById(R.id.bank_submit_rejectreason)).getText().toString());
        assertEquals("6222020200112233445", ((EditText) form.findViewById(R.id.bank_submit_accountnumber)).getText().toString());
        assertEquals(2, card.get("auth_status"));
    }
}
