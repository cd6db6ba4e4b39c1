/*
 * Shows the comment thread for one task or manuscript, lets the signed-in user post comments and
 * replies, and lets them delete or copy comments. TaskApi calls are tagged with an action code
 * (100 list load, 101 send, 102 delete) and with this activity's hashCode, and their results come
 * back through onRequestSuccess and onRequestFail. Item clicks and adapter callbacks record the
 * chosen comment in shared fields, and the lazily built popups read those fields when tapped.
 * Local posts and deletes update counters so that later page requests and the count returned on
 * back press stay in line with the server.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.CommentsAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CommentsData;
import com.milanix.app.union.parser.CommentParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.listener.OnDelListener;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.CommentDelPopupWindow;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentsActivity extends BaseAsyncActivity implements
        WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, CommentsAdapter.CommentActionListener {
    /**
     * Login prompt text, chosen by type when an unsigned user taps send.
     */
    private String dialogText;
    /**
     * Index of the last page that loaded successfully; it changes only inside onRequestSuccess, so
     * a failed load-more asks for the same next page again.
     */
    private int page = 0;
    /**
     * Comment category from the launching intent; 0, 1 and 2 pick the title and go with every
     * request.
     */
    private int type = -1;
    private WkRelativeLayout stateLayout;
    private RelativeLayout replyPanel;
    private WkListView listView;
    private CommentsAdapter commentsAdapter;
    private WkSwipeRefreshLayout refreshLayout;
    private LinearLayout commentBar;
    private EditText inputEdit;
    private Button sendButton;
    private String taskId;
    private String manuscriptId;
    /**
     * Net number of top-level comments added here since the last refresh; it is added to each page
     * offset and reset to 0 by onRefresh.
     */
    private int commentCount = 0;
    private SharedManager sharedManager;
    private String inputContent;
    /**
     * 被回复评论的id，作为参数传递给后台
     */
    private String replyToId = "";
    /**
     * 被回复人的用户名，作为参数传递给后台
     */
    private String replyToName = "";
    /**
     * Adapter index of the top-level row last tapped, with header rows subtracted; -1 once a
     * delete has consumed it.
     */
    private int selectedPosition = -1;
    private String selectedCommentId;
    /**
     * 操作评论的类型 1：评论 2：回复
     */
    private int menuType;
    /**
     * Comment that copy, reply and delete act on; set by each selection callback before a popup is
     * shown.
     */
    private CommentsData selectedComment;
    /**
     * Delete/copy popup for the user's own comments, shared by onItemClick, onDeleteComment and
     * onDeleteReply.
     */
    private CommentDelPopupWindow ownCommentPopup;
    /**
     * Reply/copy popup for other users' comments, shared by onItemClick and onReply.
     */
    private CommentDelPopupWindow replyPopup;
    /**
     * 如果回复的是某个评论下的评论，记下这个位置
     */
    private int replyParentPosition = -1;
    /**
     * Index of the chosen reply inside its parent comment, or -1 when the selection is not a
     * reply.
     */
    private int replyChildPosition = -1;
    /**
     * Snapshot of selectedPosition taken when a reply is started; its key is removed from
     * positionMap after a successful send.
     */
    private int replyPosition = -1;
    /**
     * Maps list positions to ids; reindexPositions shifts its keys whenever rows are inserted or
     * removed above them.
     */
    private HashMap<Integer, String> positionMap;
    /**
     * Shift that reindexPositions applies to the keys: 1 after a send, -1 after a top-level
     * delete.
     */
    private int positionOffset = 0;
    /**
     * Server's total comment count parsed from the list response's message, then kept up to date
     * on send and top-level delete; returned to the caller on back press.
     */
    private int totalCount;

    /**
     * 重排顺序：按 positionOffset 平移已记录的位置
     */
    private void reindexPositions() {
        // Builds a new map instead of changing keys in place, so a shifted key cannot overwrite an
        // entry that has not been moved yet. With positionOffset 1, keys {2, 5} become {3, 6}.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        for (Map.Entry<Integer, String> e : positionMap.entrySet()) {
            int p = e.getKey();
            String id = e.getValue();
            map.put(p + positionOffset, id);
        }

        // Reset so that a later call does not apply the same shift twice.
        positionOffset = 0;
        positionMap.clear();
        positionMap.putAll(map);
        map.clear();
    }

    /**
     * 加载数据
     */
    private void loadComments(int page, HttpResult.HttpResultLoadState loadState) {
        // Only the first load swaps the screen to its loading view; refresh and load-more keep the
        // current list visible.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // Each page holds 10 comments, and commentCount is added to the offset because it counts
        // top-level comments posted here minus those deleted since the last refresh. For example,
        // page 2 after 3 local posts requests offset 23, so the next page does not repeat the
        // comments that shifted down.
        TaskApi.getCommentList(this.type, taskId, manuscriptId, page
                * 10 + this.commentCount, loadState,
                100, this.hashCode());
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Only an exactly empty string is rejected; text made of spaces is sent.
        inputContent = inputEdit.getText().toString();
        if (inputContent.equals("")) {
            WKToast.show(this, getString(R.string.comment_input));
            return;
        }

        // The progress dialog stays up until onRequestSuccess or onRequestFail for action 101
        // dismisses it.
        showLoadingProgressDialog();
        // Empty replyToId and replyToName send a top-level comment; a filled pair sends a reply to
        // that comment.
        TaskApi.sendComment(taskId, manuscriptId, inputContent,
                replyToId, replyToName, type, 101,
                this.hashCode());
    }

    public void copyComment() {
        // Reads selectedComment, so this works only after a tap or adapter callback has set it.
        DeviceUtil.copyString2Clipbord(CommentsActivity.this, selectedComment.getContent());
        WKToast.show(CommentsActivity.this, getString(R.string.lib_copy_success));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // A fresh launch reads its arguments from the intent, where a missing type falls back to
        // 0; after the activity was recreated they come from the bundle written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            type = getIntent().getIntExtra("type", 0);
            taskId = getIntent().getStringExtra("taskId");
            manuscriptId = getIntent().getStringExtra("manuscriptId");
        } else {
            // Activity被回收
            type = savedInstanceState.getInt("type");
            taskId = savedInstanceState.getString("taskId");
            manuscriptId = savedInstanceState.getString("manuscriptId");
        }

        // The adapter reports row actions back to this activity through the CommentActionListener
        // methods below.
        commentsAdapter = new CommentsAdapter(this);
        commentsAdapter
                .setCommentListener(CommentsActivity.this);

        sharedManager = SharedManager.getInstance(this);

        // Created here because onRefresh and the send and delete handlers use it unchecked.
        positionMap = new HashMap<Integer, String>();
    }

    @Override
    protected void initView() {
        String title = "";
        String rightText = "";
        // Any type outside 0 to 2 leaves the title empty.
        switch (type) {
            case 0:
                title = getString(R.string.applyrecord_details_xuanguan_title);
                rightText = getString(R.string.applyrecord_details_xuanguan);
                break;
            case 1:
                title = getString(R.string.applyrecord_details_update_title);
                rightText = getString(R.string.applyrecord_details_zhongshen);
                break;
            case 2:
                title = getString(R.string.applyrecord_details_zhongshen_title);
                rightText = getString(R.string.applyrecord_details_zhongshen);
                break;
        }
        setTitleText(title);

        stateLayout = (WkRelativeLayout) findViewById(R.id.underwriting_m_main_state);
        replyPanel = (RelativeLayout) findViewById(R.id.reply_panel);
        replyPanel.setOnClickListener(this);
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (WkListView) findViewById(R.id.underwriting_m_main_listview);
        commentBar = (LinearLayout) findViewById(R.id.comments_bar);
        inputEdit = (EditText) findViewById(R.id.comments_input_edit);
        inputEdit.setOnClickListener(this);
        // The reply panel is visible exactly while the input has focus; tapping the panel clears
        // the reply target.
        inputEdit
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            replyPanel.setVisibility(View.VISIBLE);
                        } else {
                            replyPanel.setVisibility(View.GONE);
                        }
                    }
                });
        sendButton = (Button) findViewById(R.id.comments_send_btn);
        sendButton.setOnClickListener(this);

        listView.setAdapter(commentsAdapter);
        // Load-more stays off until a successful page shows that the server holds more comments
        // than the list.
        listView.stopLoadMore();
        listView.setLoadEnable(false);
        stateLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(CommentsActivity.this);
        listView.setOnItemClickListener(CommentsActivity.this);
        refreshLayout.setOnRefreshListener(this);
        // The input bar stays hidden until the first load returns, and stays hidden when that load
        // fails.
        commentBar.setVisibility(View.GONE);
        // page is 0 here, so the first request asks from offset commentCount, which is also 0.
        loadComments(page, HttpResult.HttpResultLoadState.FISTLOAD);
        inputEdit.setHint(getString(R.string.comment_hint));
    }

    @Override
    public void onDeleteComment(int position, CommentsData comment) {
        // menuType 1 makes a successful delete remove the top-level row at selectedPosition.
        menuType = 1;
        selectedPosition = position;
        selectedComment = comment;
        selectedCommentId = comment.getCommentsId();
        // Built once and reused; its listener reads selectedCommentId when tapped, so it always
        // deletes the most recent selection.
        if (ownCommentPopup == null) {
            ownCommentPopup = new CommentDelPopupWindow(this,
                    getString(R.string.lib_del), getString(R.string.lib_copy), new OnDelListener() {
                @Override
                public void onDelClick() {
                    showLoadingProgressDialog();
                    TaskApi.deleteComment(taskId, selectedCommentId,
                            manuscriptId, type, 102, CommentsActivity.this.hashCode());
                }

                @Override
                public void onCopyClick() {
                    copyComment();
                }
            });
        }
        ownCommentPopup.show();
    }

    @Override
    public void onReply(int parentPosition, int childPosition,
                        CommentsData comment) {
        // menuType 2 makes a successful delete go through removeReply with the parent and child
        // indexes.
        menuType = 2;
        selectedComment = comment;
        replyParentPosition = parentPosition;
        replyChildPosition = childPosition;
        // The listener below copies selectedPosition, which this callback leaves as the last item
        // click set it.
        if (replyPopup == null) {
            replyPopup = new CommentDelPopupWindow(this, getString(R.string.lib_reply),
                    getString(R.string.lib_copy), new OnDelListener() {

                @Override
                public void onDelClick() {
                    // Stores the reply target that sendComment passes to the server, then focuses
                    // the input and shows the keyboard so the user can type at once.
                    replyToId = selectedComment.getCommentsId();
                    replyToName = selectedComment.getUserName();
                    replyPosition = selectedPosition;

                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                    KeyBoardUtil.openKeyBoard(CommentsActivity.this);
                    replyPanel.setVisibility(View.VISIBLE);
                    inputEdit
                            .setHint(getString(R.string.comment_reply,
                                    selectedComment.getUserName()));
                }

                @Override
                public void onCopyClick() {
                    copyComment();
                }
            });
        }
        replyPopup.show();
    }

    @Override
    public void onDeleteReply(int parentPosition, int childPosition,
                              CommentsData comment) {
        // Reply deletes use the parent and child indexes; selectedPosition is left as it was.
        menuType = 2;
        replyParentPosition = parentPosition;
        replyChildPosition = childPosition;
        selectedCommentId = comment.getCommentsId();
        selectedComment = comment;
        // Whichever of the three callers first builds ownCommentPopup supplies its listener; all
        // three listeners do the same thing, deleting selectedCommentId.
        if (ownCommentPopup == null) {
            ownCommentPopup = new CommentDelPopupWindow(this,
                    getString(R.string.lib_del), getString(R.string.lib_copy), new OnDelListener() {

                @Override
                public void onDelClick() {
                    showLoadingProgressDialog();
                    TaskApi.deleteComment(taskId, selectedCommentId,
                            manuscriptId, type, 102, CommentsActivity.this.hashCode());
                }

                @Override
                public void onCopyClick() {
                    copyComment();
                }
            });
        }
        ownCommentPopup.show();
    }

    @Override
    public void onBackPressed() {

        // Returns result code 10 with totalCount under "num"; it is 0 if no list ever loaded and
        // -1 if the count message could not be parsed.
        Intent i = new Intent();
        i.putExtra("num", totalCount);
        setResult(10, i);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the panel cancels any reply: clears text, hint and target, then hides the
            // panel and keyboard.
            case R.id.reply_panel:
                inputEdit.setText("");
                inputEdit.setHint(getString(R.string.comment_hint));

                replyToId = "";
                replyToName = "";
                replyPanel.setVisibility(View.GONE);

                KeyBoardUtil.closeKeyBoard(this);
                break;
            case R.id.comments_input_edit:
                replyPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.comments_send_btn:// 发送评论
                replyPanel.setVisibility(View.GONE);
                KeyBoardUtil.closeKeyBoard(this);
                Intent i = new Intent();
                // An empty access token counts as not logged in; OK goes to phone login and the
                // message is not sent.
                if (SharedManager.getInstance(CommentsActivity.this).getUser_Access_Token().equals("")) {
                    if (type == 0) {
                        dialogText = getString(R.string.comment_login_guanpian);
                    } else {
                        dialogText = getString(R.string.comment_login);
                    }
                    EpDialog dialog = new EpDialog(CommentsActivity.this, dialogText,
                            new EpDialog.CommonDialogListener() {

                                @Override
                                public void ok() {
                                    JumpHelper.startPhoneLogin(CommentsActivity.this);
                                }

                                @Override
                                public void cancel(EpDialog dialog) {

                                }
                            });
                    dialog.show();
                    return;
                }
                // Users whose mobile is not verified (flag not 1) go to phone authentication
                // instead of sending.
                if (SharedManager.getInstance(CommentsActivity.this).get_Auth_mobile() != 1) {
                    WKToast.show(CommentsActivity.this,
                            getString(R.string.comment_phone));
                    i.setClass(CommentsActivity.this,
                            PhoneAuthenticationActivity.class);
                    startActivity(i);
                    return;
                }
                sendComment();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracts header rows so the ListView position becomes an adapter index, e.g. position 3
        // with one header selects comment 2.
        selectedComment = commentsAdapter.getComment(position
                - listView.getHeaderViewsCount());
        selectedPosition = position - listView.getHeaderViewsCount();
        selectedCommentId = selectedComment.getCommentsId();
        // Own comments get delete/copy; everyone else's get reply/copy.
        if (selectedComment.getUserID().equals(sharedManager.getUser_Id())) {
            menuType = 1;
            if (ownCommentPopup == null) {
                ownCommentPopup = new CommentDelPopupWindow(this,
                        getString(R.string.lib_del), getString(R.string.lib_copy),
                        new OnDelListener() {

                            @Override
                            public void onDelClick() {
                                showLoadingProgressDialog();
                                TaskApi.deleteComment(taskId, selectedCommentId,
                                        manuscriptId, type, 102, CommentsActivity.this.hashCode());
                            }

                            @Override
                            public void onCopyClick() {
                                copyComment();
                            }
                        });
            }
            ownCommentPopup.show();
        } else {
            if (replyPopup == null) {
                replyPopup = new CommentDelPopupWindow(this, getString(R.string.lib_reply),
                        getString(R.string.lib_copy), new OnDelListener() {

                    @Override
                    public void onDelClick() {
                        replyToId = selectedComment.getCommentsId();
                        replyToName = selectedComment.getUserName();
                        replyPosition = selectedPosition;
                        inputEdit.setFocusable(true);
                        inputEdit.setFocusableInTouchMode(true);
                        inputEdit.requestFocus();
                        KeyBoardUtil.openKeyBoard(CommentsActivity.this);
                        replyPanel.setVisibility(View.VISIBLE);
                        inputEdit.setHint(getString(R.string.comment_reply,
                                selectedComment.getUserName()));
                    }

                    @Override
                    public void onCopyClick() {
                        copyComment();
                    }
                });
            }
            replyPopup.show();
        }
    }

    @Override
    public void onLoadMore() {
        // page is advanced only when this request succeeds, so a failure keeps the same next page.
        loadComments(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        loadComments(page, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from offset 0, so local adjustments from before it no longer apply.
        positionMap.clear();
        this.commentCount = 0;
        loadComments(0, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onRequestFail(int action, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String errorMsg) {
        // Dismissed for every action, which closes the dialog opened by send or delete.
        dissprogressDialog();
        switch (action) {
            case 100:
                // A failed first load shows the error view with retry and resets page. Later
                // failures only stop the refresh and load-more indicators and show the message.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    commentBar.setVisibility(View.GONE);
                    stateLayout.loadNetError();
                    // page is reset so the retry starts again from the first page.
                    page = 0;
                } else {
                    listView.stopLoadMore();
                    refreshLayout.setRefreshing(false);
                    WKToast.show(this, errorMsg);
                }
                break;
            case 101:
                WKToast.show(this, errorMsg);
                break;
            case 102:
                WKToast.show(this, errorMsg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int action, String result, String data,
                                 HttpResult.HttpResultLoadState loadState, String message) {

        // Status and message are taken from the raw JSON; for action 100 the message holds the
        // total comment count.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        dissprogressDialog();
        switch (action) {
            case 100:
                ArrayList<CommentsData> commentsList = CommentParser.parseCommentList(result);
                // An empty list with status 1 is handled like a failure: the no-comments view on
                // first load, or a "no more" toast later.
                if (status == 1 && commentsList != null
                        && commentsList.size() > 0) {
                    // Stays -1 when the message is not a number, and that -1 becomes totalCount.
                    int num = -1;
                    try {
                        num = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    this.totalCount = num;
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        commentBar.setVisibility(View.VISIBLE);
                        commentsAdapter.replaceComments(commentsList);
                        stateLayout.loadSuccess();
                        // First load and refresh replace the list and start paging again from 0.
                        page = 0;
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.setRefreshing(false);
                        commentsAdapter.replaceComments(commentsList);
                        page = 0;
                    } else {
                        commentsAdapter.addComments(commentsList);
                        // Load-more appends and advances page only after the rows are in.
                        page = page + 1;
                    }

                    listView.stopLoadMore();
                    // More loading is allowed only while the adapter count is below the server
                    // total num.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(commentsAdapter
                    .getCount(), num));
                } else {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        commentBar.setVisibility(View.VISIBLE);
                        stateLayout
                                .setDefault_loadNoData(getString(R.string.nocomment));
                        stateLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        // Status 1 with an empty list means the end of the data, so the generic
                        // no-comments text is shown instead of the server message.
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            WKToast.show(this,
                                    this.getString(R.string.comment_nocomment));

                        }
                    }
                }
                break;
            case 101:
                if (status != 1) {
                    // Status -1 means the server rejected the phone verification, so the stored
                    // flag is cleared and the user is sent to verify again.
                    if (status == -1) {
                        sharedManager.set_Auth_mobile(0);
                        WKToast.show(this,
                                getString(R.string.comment_phone));

                        startActivity(new Intent(CommentsActivity.this,
                                PhoneAuthenticationActivity.class));
                        return;
                    } else {
                        WKToast.show(this, msg);
                        return;
                    }
                }

                // Any exception from here on ends the send handling with no message, and the reply
                // fields are then not reset.
                try {
                    stateLayout.loadSuccess();
                    WKToast.show(this, msg);
                    // Counts replies as well as top-level comments, since both add to the total.
                    totalCount++;
                    JSONObject jObjData = new JSONObject(result);
                    CommentsData comment = CommentParser.parseComment(jObjData
                            .getString("data"));
                    // replyChildPosition stays -1 unless a reply row was chosen. At -1, or when no
                    // reply target is set, the new item is appended as a top-level comment;
                    // otherwise it is added under replyParentPosition. Only a top-level comment
                    // moves the later pages, so only it counts in commentCount.
                    if (replyChildPosition == -1 || replyToId.equals("")) {
                        commentsAdapter.addComment(comment);
                        commentCount++;
                    } else {
                        commentsAdapter.addReply(replyParentPosition, comment);
                    }
                    // Every send shifts the recorded positions up by one through reindexPositions
                    // below, whether it was a comment or a reply.
                    positionMap.remove(replyPosition);
                    replyPosition = -1;
                    // Applied and cleared by reindexPositions at the end of this block.
                    positionOffset = 1;
                    replyToId = "";
                    replyToName = "";
                    replyChildPosition = -1;
                    replyParentPosition = -1;

                    inputEdit
                            .setHint(getString(R.string.comment_hint));
                    inputEdit.setText("");
                    reindexPositions();
                } catch (Exception ex) {

                }
                break;
            case 102:
                WKToast.show(this, msg);
                if (status != 1) {
                    return;
                }
                // menuType was set by the callback that opened the popup, and tells a top-level
                // delete from a reply delete.
                if (menuType == 1) {
                    // -1 means this delete was already applied, or no row index was recorded.
                    if (selectedPosition == -1) {
                        return;
                    }
                    commentsAdapter.removeComment(selectedPosition);
                    selectedPosition = -1;
                    positionOffset = -1;
                    // Lowering commentCount keeps later page offsets from skipping the comment
                    // that moves up into the gap.
                    commentCount--;
                    totalCount--;
                    reindexPositions();
                    // Deleting the last comment switches the screen to its empty state.
                    if (commentsAdapter.getCount() == 0) {
                        stateLayout
                                .setDefault_loadNoData(getString(R.string.nocomment));
                        stateLayout.loadNoData();
                    }
                } else {
                    commentsAdapter
                            .removeReply(replyParentPosition, replyChildPosition);
                    // Clears the reply indexes so that a later send is not taken for a reply.
                    replyChildPosition = -1;
                    replyParentPosition = -1;
                }
                break;
        }
    }

    /**
     * Saves exactly the three values initData reads back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("taskId", taskId);
        outState.putString("manuscriptId", manuscriptId);
    }

    @Override
    protected int setContentView() {
        // The layout must contain every view id that initView looks up.
        return R.layout.comments_act;
    }

    @Override
    protected void singleLogin() {
        // Passes an empty string to the shared helper when the session is taken over by a login
        // elsewhere.
        SingleLoginHelper.handleSingleLogin(this, "");
    }

}
