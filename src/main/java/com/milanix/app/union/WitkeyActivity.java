/*
 * Shows category-filtered list pages in a bridged WebView, with a popup list of categories
 * anchored under a checkbox. initView sets up the web view and requests the categories. The reply
 * fills the adapter, loads the first category and records the login state. Page handlers hand over
 * the access token only when the current page shares scheme, host and port with the base list URL;
 * they also start login, share, read a device id and open detail screens. Logins started from the
 * page or from the "my" button finish in onMessageEvent, which uses pendingLoginAction to resume
 * the right flow.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.adapter.WitkeyAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ShreDataWitkey;
import com.milanix.app.union.model.WitkeyModel;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.PopupWindowUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.google.gson.Gson;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 威客首页
 */

public class WitkeyActivity extends BaseAsyncActivity
		implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener, WitkeyAdapter.OnItemCheckedListener,
					View.OnClickListener
{

	private ListView categoryList;
	private CheckBox categoryCheckBox;
	/**
	 * Set to null in onDestroy, which isWitkeyOrigin treats as "not same origin".
	 */
	private BridgeWebView webView;
	private SplashManager splashManager;
	private PopupWindow categoryPopup;
	private WkRelativeLayout stateLayout;
	private WitkeyAdapter categoryAdapter;

	//类型，首页的网址
	private String listUrl;
	//类型名称
	private String categoryName = "全部";
	//是否登录
	private boolean loggedIn;
	//是否首页
	private boolean isListPage = true;
	//登录过后，回调
	private CallBackFunction loginCallback;
	private SharedManager sharedManager;

	private RelativeLayout rootLayout;
	private TextView closeButton;
	private ImageView myButton;

	private SharePopup sharePopup;

	/**
	 * Records which flow opened the login screen: 0 for none, LOGIN_FOR_H5 when the page called
	 * toLogin, LOGIN_FOR_MY when the "my" button was tapped while logged out.
	 */
	private int pendingLoginAction = 0;
	private static final int LOGIN_FOR_H5 = 1;
	private static final int LOGIN_FOR_MY = 2;

	/**
	 * 加载威客首页分类列表
	 */
	private void loadWitkeyList()
	{
		// onRequestSuccess does not check the request id, so any successful reply to this activity
		// is parsed as the category list.
		TaskApi.getWitkeyCategories( 10085, hashCode() );
	}

	/**
	 * 当前页面是否与威客首页同源
	 */
	private boolean isWitkeyOrigin()
	{
		// Before the page loads, after onDestroy, or when either URL is empty, this reports false,
		// so no token is sent.
		if( null == webView )
			return false;
		String current = webView.getUrl();
		String base = splashManager.getWitkeyListUrl();
		if( TextUtil.isEmpty( current ) || TextUtil.isEmpty( base ) )
			return false;
		Uri currentUri = Uri.parse( current );
		Uri baseUri = Uri.parse( base );
		String baseHost = baseUri.getHost();
		String baseScheme = baseUri.getScheme();
		// Scheme and host are compared case-insensitively and the ports must be equal. getPort
		// gives -1 when no port is written, so a page on the same host but with an explicit port
		// the base URL lacks fails the check.
		return baseHost != null && baseScheme != null && baseHost.equalsIgnoreCase( currentUri.getHost() )
				&& baseScheme.equalsIgnoreCase( currentUri.getScheme() ) && baseUri.getPort() == currentUri.getPort();
	}

	/**
	 * 初始化webview
	 */
	private void initWebView()
	{
		WebSettings webSettings = webView.getSettings();
		webView.requestFocusFromTouch();
		webView.requestFocus();
		// The mixed-content mode setting exists only from API 21, hence the version check.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
		{
			// 5.0以上禁止http和https混合使用
			webSettings.setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW );
		}
		//把webview当做浏览器窗口宽度，与手机页面宽度缩放比例
		webSettings.setJavaScriptEnabled( true );
		webSettings.setUseWideViewPort( true );
		webSettings.setLoadWithOverviewMode( true );
		webSettings.setSupportZoom( true );
		//滚动布局
		webSettings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
		// Every load goes to the network, so reloads after a login change do not reuse cached
		// pages.
		webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
		webSettings.setAllowFileAccess( true );
		webSettings.setLoadsImagesAutomatically( true );
		webSettings.setDefaultTextEncodingName( "utf-8" );
		webView.setWebViewClient( new WitkeyWebViewClient( webView ) );
		webView.setWebChromeClient( new WitkeyChromeClient() );
		webView.setDefaultHandler( new DefaultHandler() );
		// The callback always fires. It carries {"token": ...} for a same-origin page, and "{}"
		// when the origin check fails or put throws.
		webView.registerHandler( "getToken", new BridgeHandler()
		{
			@Override
			public void handler( String url, CallBackFunction function )
			{
				JSONObject object = new JSONObject();
				try
				{
					if( isWitkeyOrigin() )
					{
						object.put( "token", sharedManager.getUser_Access_Token() );
					}
				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
				function.onCallBack( object.toString() );
			}
		} );

		// The callback is kept and answered only in onMessageEvent after a login-success event. If
		// login never succeeds, the page gets no answer.
		webView.registerHandler( "toLogin", new BridgeHandler()
		{
			@Override
			public void handler( String url, CallBackFunction function )
			{
				loginCallback = function;
				pendingLoginAction = LOGIN_FOR_H5;
				JumpHelper.startPhoneLogin( WitkeyActivity.this );
			}
		} );
		// The page gets a reply only when every requested permission is granted. A denial or
		// partial grant only shows a toast, and a permanent denial also opens the app's permission
		// settings.
		webView.registerHandler( "getDevice", new BridgeHandler()
		{
			@Override
			public void handler( String url, CallBackFunction function )
			{
				try
				{
					XXPermissions permissionHelper = XXPermissions.with( WitkeyActivity.this );
					permissionHelper.permission( Manifest.permission.READ_PHONE_STATE);
					permissionHelper.request( new OnPermissionCallback()
					{
						@Override
						public void onDenied( List<String> permissions, boolean alwaysDenied )
						{
							if( alwaysDenied )
							{
								showToast( "被永久拒绝授权，请手动授予设备信息权限" );
								XXPermissions.startPermissionActivity( WitkeyActivity.this, permissions );
							}
							else
							{
								showToast( "获取设备信息权限失败" );
							}
						}

						@Override
						public void onGranted( List<String> permissions, boolean allGranted )
						{
							if( allGranted )
							{
								JSONObject object = new JSONObject();
								try
								{
									object.put( "deviceToken", DeviceUtil.getIMEI() );
								}
								catch( JSONException e )
								{
									e.printStackTrace();
								}
								function.onCallBack( object.toString() );
							}
							else
							{
								showToast( "获取权限成功，部分权限未正常授予" );
							}
						}
					} );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		} );
		// The popup is kept in a field so onResume can notify it. If showing it on rootLayout
		// throws, it is shown anchored on the web view instead.
		webView.registerHandler( "toShare", new BridgeHandler()
		{
			@Override
			public void handler( String s, CallBackFunction function )
			{
				//分享
				Gson gson = new Gson();
				ShreDataWitkey data = gson.fromJson( s, ShreDataWitkey.class );
				sharePopup = new SharePopup( WitkeyActivity.this, data.getHref(), data.getArt_pic(), data.getArt_title(),
						data.getArt_content(), null );
				try
				{
					sharePopup.show( rootLayout );
				}
				catch( Exception e )
				{
					e.printStackTrace();
					sharePopup.show( webView );
				}
			}
		} );

		// getUrl, toRelease and toMyList all open WitkeyDetailActivity with art_url as detail_url;
		// optString yields an empty string when the key is absent. Only toRelease adds type 1.
		webView.registerHandler( "getUrl", new BridgeHandler()
		{
			@Override
			public void handler( String s, CallBackFunction function )
			{
				try
				{
					JSONObject object = new JSONObject( s );
					String url = object.optString( "art_url" );
					Intent intent = new Intent( WitkeyActivity.this, WitkeyDetailActivity.class );
					intent.putExtra( "detail_url", url );
					startActivity( intent );
				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
			}
		} );
		webView.registerHandler( "toRelease", new BridgeHandler()
		{
			@Override
			public void handler( String s, CallBackFunction function )
			{
				try
				{
					JSONObject object = new JSONObject( s );
					String url = object.optString( "art_url" );
					Intent intent = new Intent( WitkeyActivity.this, WitkeyDetailActivity.class );
					intent.putExtra( "detail_url", url );
					intent.putExtra( "type", 1 );
					startActivity( intent );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		} );
		webView.registerHandler( "toMyList", new BridgeHandler()
		{
			@Override
			public void handler( String s, CallBackFunction function )
			{
				try
				{
					JSONObject object = new JSONObject( s );
					String url = object.optString( "art_url" );
					Intent intent = new Intent( WitkeyActivity.this, WitkeyDetailActivity.class );
					intent.putExtra( "detail_url", url );
					startActivity( intent );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		} );
	}

	/**
	 * 登录状态变化时重新加载首页
	 */
	public void checkLoginState()
	{
		try
		{
			boolean login_flag = !TextUtil.isEmpty( sharedManager.getUser_Access_Token() );
			// The page reloads only when the login state differs from the one last recorded. For
			// example, loggedIn false with a token now stored reloads listUrl and checks the first
			// category. Any exception is only printed.
			if( loggedIn != login_flag )
			{
				loggedIn = login_flag;
				webView.loadUrl( listUrl );
				categoryAdapter.checkItem( 0 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void singleLogin()
	{
		SingleLoginHelper.handleSingleLogin( this, "" );
	}

	@Override
	protected int setContentView()
	{
		return 2131492961;
	}

	@Override
	protected void initData( Bundle savedInstanceState )
	{
		EventBusUtils.register( this );
		splashManager = SplashManager.getInstance( this );
		// Until the category reply arrives, listUrl is the bare base list URL.
		listUrl = splashManager.getWitkeyListUrl();
		sharedManager = SharedManager.getInstance( this );
	}

	@Override
	protected void initView()
	{
		setTitleText( "全部" );
		rootLayout = (RelativeLayout)findViewById( R.id.layout_root );
		webView = (BridgeWebView)findViewById( R.id.bwv_witkey );
		closeButton = (TextView)findViewById( R.id.tv_close_button );
		closeButton.setOnClickListener( this );
		myButton = (ImageView)findViewById( R.id.iv_right );
		myButton.setOnClickListener( this );
		stateLayout = (WkRelativeLayout)findViewById( R.id.state_layout );
		stateLayout.setOnReTryListener( new WkRelativeLayout.OnReTryListener()
		{
			@Override
			public void onReTryClick()
			{
				// A retry puts the layout back into its loading state and requests the categories
				// again.
				stateLayout.loadState();
				loadWitkeyList();
			}
		} );
		initWebView();


		//类型弹框
		View view = LayoutInflater.from( this ).inflate( 2131493508, null );
		categoryList = (ListView)view.findViewById( R.id.list_category );
		categoryAdapter = new WitkeyAdapter( this );
		categoryList.setAdapter( categoryAdapter );
		categoryAdapter.setOnItemCheckedListener( this );
		categoryPopup = PopupWindowUtil.getPopupWindow( this, view );
		categoryPopup.setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
		categoryPopup.setOnDismissListener( this );
		categoryCheckBox = (CheckBox)findViewById( R.id.cb_category );
		categoryCheckBox.setOnCheckedChangeListener( this );
		stateLayout.loadState();
		loadWitkeyList();
	}

	@Override
	public void onBackPressed()
	{
		// Web history is followed only off the list page; on a list page Back closes the screen
		// even when history exists.
		if( webView.canGoBack() && !isListPage )
		{
			webView.goBack();
		}
		else
		{
			finish();
		}
	}


	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		if( isChecked )
		{
			// The popup is drawn half a checkbox width to the left and 5 px below the box. A box
			// at (200, 100) that is 80 wide and 40 high puts it at (160, 145).
			int[] location = new int[2];
			categoryCheckBox.getLocationInWindow( location );
			int x = location[0];
			int y = location[1];
			categoryPopup.showAtLocation( categoryCheckBox, Gravity.NO_GRAVITY, x - categoryCheckBox.getWidth() / 2,
					y + categoryCheckBox.getHeight() + 5 );
		}
		else
		{
			categoryPopup.dismiss();
		}
	}

	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
			case R.id.iv_right:

				// When logged out, login is started and this action resumes in onMessageEvent
				// under LOGIN_FOR_MY.
				if( TextUtil.isEmpty( sharedManager.getUser_Access_Token() ) )
				{
					pendingLoginAction = LOGIN_FOR_MY;
					JumpHelper.startPhoneLogin( this );
					return;
				}
				JSONObject object = new JSONObject();
				try
				{
					if( isWitkeyOrigin() )
					{
						object.put( "token", sharedManager.getUser_Access_Token() );
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
				// The page's toMy handler gets the token (same origin only), and its reply's
				// art_url opens the detail screen.
				webView.callHandler( "toMy", object.toString(), new CallBackFunction()
				{
					@Override
					public void onCallBack( String s )
					{
						try
						{
							JSONObject object = new JSONObject( s );
							String url = object.optString( "art_url" );
							Intent intent = new Intent( WitkeyActivity.this, WitkeyDetailActivity.class );
							intent.putExtra( "detail_url", url );
							startActivity( intent );
						}
						catch( Exception e )
						{
							e.printStackTrace();
						}
					}
				} );
				break;
			case R.id.tv_close_button:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBusUtils.unregister( this );
		if( null != webView )
		{
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onDismiss()
	{
		// Keeps the checkbox in step with the popup, whether it closed by a selection or by a tap
		// outside.
		categoryCheckBox.setChecked( false );
	}

	@Override
	public void onItemChecked( int position )
	{
		//跳转页面
		WitkeyModel.DataBean bean = categoryAdapter.getItem( position );
		// The base URL is joined directly to "art_type=" and the id. A base ending in "?" with id
		// 3 gives "...?art_type=3". Every category URL therefore begins with the base, which the
		// list-page prefix check depends on.
		String url = splashManager.getWitkeyListUrl() + "art_type=" + bean.getId();
		listUrl = url;
		webView.loadUrl( url );
		categoryName = bean.getName();
		setTitleText( categoryName );
		categoryAdapter.checkItem( position );
		categoryPopup.dismiss();
	}

	@Override
	public void onMessageEvent( EventBusEvent messageEvent )
	{
		super.onMessageEvent( messageEvent );
		// Only this event code is acted on; the other codes are left to the superclass.
		if( messageEvent.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG )
		{
			//是登录成功回传
			switch( pendingLoginAction )
			{
				case LOGIN_FOR_H5:
					JSONObject object = new JSONObject();
					try
					{
						if( isWitkeyOrigin() )
						{
							object.put( "token", sharedManager.getUser_Access_Token() );
						}
					}
					catch( JSONException e )
					{
						e.printStackTrace();
					}
					// Answers the callback stored by the toLogin handler with the same payload
					// that getToken would give.
					loginCallback.onCallBack( object.toString() );
					break;
				case LOGIN_FOR_MY:
					JSONObject object_login = new JSONObject();
					try
					{
						if( isWitkeyOrigin() )
						{
							object_login.put( "token", sharedManager.getUser_Access_Token() );
						}
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
					webView.callHandler( "toMy", object_login.toString(), new CallBackFunction()
					{
						@Override
						public void onCallBack( String s )
						{
							try
							{
								JSONObject object = new JSONObject( s );
								String url = object.optString( "art_url" );
								Intent intent = new Intent( WitkeyActivity.this, WitkeyDetailActivity.class );
								intent.putExtra( "detail_url", url );
								startActivity( intent );
							}
							catch( Exception e )
							{
								e.printStackTrace();
							}
						}
					} );
					break;
				default:
					break;
			}
			// Reset after every login-success event, so a later event does not replay a flow.
			pendingLoginAction = 0;
		}
	}

	@Override
	public void onRequestFail( int requestId, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message )
	{
		// Any failure switches to the retry layout, whatever the request id.
		stateLayout.loadFail();
		showToast( message );
	}

	@Override
	public void onRequestSuccess( int requestId, String json, String data, HttpResult.HttpResultLoadState httpResultLoadState, String message )
	{
		stateLayout.loadSuccess();
		int status = JsonUtil.getStatus( json );
		String msg = JsonUtil.getMsg( json );
		if( status == 1 )
		{
			Gson gson = new Gson();
			WitkeyModel model = gson.fromJson( json, WitkeyModel.class );
			// An empty list shows the no-data state and leaves listUrl and loggedIn unchanged.
			if( null != model && model.getData().size() > 0 )
			{
				categoryAdapter.replaceItems( model.getData() );
				String url = splashManager.getWitkeyListUrl() + "art_type=" + model.getData().get( 0 ).getId();
				listUrl = url;
				webView.loadUrl( url );
				categoryAdapter.checkItem( 0 );
				// Records the state that checkLoginState compares against on each resume, so only
				// later changes trigger a reload.
				if( TextUtil.isEmpty( sharedManager.getUser_Access_Token() ) )
				{
					loggedIn = false;
				}
				else
				{
					loggedIn = true;
				}
			}
			else
			{
				//无数据
				stateLayout.loadNoData();
			}
		}
		else
		{
			showToast( msg );
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if( null != sharePopup )
		{
			sharePopup.onActivityResume();
		}
		checkLoginState();
	}

	class WitkeyChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged( WebView webView, int newProgress )
		{
			super.onProgressChanged( webView, newProgress );
			try
			{
				String title = webView.getTitle();
				// The spinner stays while progress is below 100 and is dismissed at 100, when the
				// page is classified.
				if( newProgress < 100 )
				{
					showLoadingProgressDialog();
				}
				else
				{
					dissprogressDialog();
					if( TextUtil.isEmpty( webView.getUrl() ) )
						return;
					// Any URL that begins with the base list URL counts as a list page, including
					// every category URL built in onItemChecked.
					if( webView.getUrl().startsWith( splashManager.getWitkeyListUrl() ) )
					{
						isListPage = true;
					}
					else
					{
						isListPage = false;
					}
					if( isListPage )
					{
						closeButton.setVisibility( View.GONE );
						categoryCheckBox.setText( categoryName );
						categoryCheckBox.setEnabled( true );
						categoryCheckBox.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 2131230899, 0 );
					}
					else
					{
						closeButton.setVisibility( View.VISIBLE );
						// Titles containing "威客" leave the checkbox's text and state unchanged.
						if( title.contains( "威客" ) )
						{
							return;
						}
						categoryCheckBox.setText( title );
						categoryCheckBox.setEnabled( false );
						categoryCheckBox.setCompoundDrawables( null, null, null, null );
					}
				}


			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onReceivedIcon( WebView webView, Bitmap bitmap )
		{
			super.onReceivedIcon( webView, bitmap );

		}

		@Override
		public void onReceivedTitle( WebView webView, String s )
		{
			super.onReceivedTitle( webView, s );
			try
			{

				if( TextUtil.isEmpty( webView.getUrl() ) )
					return;
				// Repeats the list-page check when a title arrives, but unlike onProgressChanged
				// it leaves the close button alone.
				if( webView.getUrl().startsWith( splashManager.getWitkeyListUrl() ) )
				{
					isListPage = true;
				}
				else
				{
					isListPage = false;
				}
				if( isListPage )
				{
					categoryCheckBox.setText( categoryName );
					categoryCheckBox.setEnabled( true );
					categoryCheckBox.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 2131230899, 0 );
				}
				else
				{
					if( s.contains( "威客" ) )
					{
						return;
					}
					categoryCheckBox.setText( s );
					categoryCheckBox.setEnabled( false );
					categoryCheckBox.setCompoundDrawables( null, null, null, null );
				}

			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

	class WitkeyWebViewClient extends BridgeWebViewClient
	{

		public WitkeyWebViewClient( BridgeWebView webView )
		{
			super( webView );
		}

		@Override
		public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error )
		{
			// 证书无效时中止加载
			handler.cancel();
		}
	}
}
