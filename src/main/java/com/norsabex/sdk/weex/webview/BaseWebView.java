/*
 * Wires an H5 page to native features through the JsBridge: each constructor calls init, which
 * registers one handler per JsEvent name. A handler answers its page callback in one of four ways:
 * at once, after a permission prompt, after a background or location task, or later through
 * handleResult when an activity started for result returns. Deferred answers share one pending
 * slot, getContactCallback, which handleResult clears after dispatching. The host activity must
 * forward activity results to handleResult and permission results to onRequestPermissionsResult.
 * sendJumpStatus and sendOnBack push events the other way, from native code into the page.
 */
package com.norsabex.sdk.weex.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umeutils.NetworkUtils;
import com.norsabex.android.umeutils.PermissionUtils;
import com.norsabex.sdk.common.base.util.BitmapUtils;
import com.norsabex.sdk.common.base.util.BluetoothUtil;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.sdk.common.chat.ChatHelper;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.network.utils.UmeRequestDataManager;
import com.norsabex.sdk.common.point.BasePoint;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.util.UmePhotoUtil;
import com.norsabex.sdk.common.video.manager.ExecutorManager;
import com.norsabex.sdk.weex.entity.C2wBase;
import com.norsabex.sdk.weex.entity.C2wLocation;
import com.norsabex.sdk.weex.entity.C2wReqHeader;
import com.norsabex.sdk.weex.entity.C2wSessionParams;
import com.norsabex.sdk.weex.entity.C2wUserInfo;
import com.norsabex.sdk.weex.entity.W2cJumpPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebView extends BridgeWebView {

	/**
	 * Kept from the constructor and cast to Activity or FragmentActivity by several handlers, so
	 * those handlers throw ClassCastException unless the view was built with an activity context.
	 */
	private Context context;

	/**
	 * Created once in init; it builds the replies for deferred results and dispatches callNative
	 * and changeTitle payloads.
	 */
	private JsCommonProcess jsCommonProcess;

	/**
	 * Request codes that handleResult switches on alongside the JsCommonProcess codes; Java
	 * rejects duplicate case labels, so every code in that switch must differ from the others.
	 */
	private final int CODE_GET_CONTACT = 1100;
	private final int CODE_GET_GUESTCART_INFO = 1101;
	private final int CODE_GET_AIRLINELIST = 1102;
	private final int CODE_GET_AIRPORTLIST = 1003;
	private final int CODE_COMMONPAY = 1004;
	private final int CODE_GET_CERTINFO = 1005;
	private final int CODE_GET_PHOTO_SNAP = 1006;
	private final int CODE_GET_PHOTO_SELECT = 1007;

	/**
	 * Despite its name, this single slot holds the pending page callback for any request answered
	 * later, including guest card, airline, pay, cert, photo, callNative and changeTitle. A second
	 * such call made before the first result arrives overwrites it, so the first call is never
	 * answered.
	 */
	private CallBackFunction getContactCallback;
	/**
	 * Supplied by the host through setSessionParams and read only by the getSessionParams handler;
	 * null or empty makes that handler reply with no data.
	 */
	private String sessionParams;

	/**
	 * Each constructor stores the context before init, because init builds JsCommonProcess from
	 * that field and registers every handler.
	 */
	public BaseWebView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * Registers under the enum's wire name, so handlers answer to the exact string the page uses,
	 * such as "chooseContact".
	 */
	public void registerHandler(JsEvent jsEvent, BridgeHandler callback) {
		registerHandler(jsEvent.getName(), callback);
	}

	private void init() {
		jsCommonProcess = new JsCommonProcess(context);
		registerJsEvent();
	}

	public JsCommonProcess getJsCommonProcessInstance() {
		return jsCommonProcess;
	}


	/**
	 * Passes the pending callback along so the helper can answer the page once the user responds
	 * to a permission prompt; the null check guards calls that arrive before init has set the
	 * helper.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (jsCommonProcess != null) {
			jsCommonProcess.onRequestPermissionsResult(requestCode, permissions, grantResults, getContactCallback);
		}
	}

	/**
	 * Registers 21 handlers; ON_CLOSED, ON_RETURN and ON_REFRESH have no handler here.
	 */
	public void registerJsEvent() {
		registerGetContactEvent();
		registerGetLocationEvent();
		registerGetNetworkType();
		registerGetReqHeader();
		registerGetUserInfo();
		registerJumpNative();
		registerClearCache();
		registerGetGuestCard();
		registerGetAirlineList();
		registerGetAirportList();
		registerCommonPay();
		registerGetCertInfo();
		registerGetBluetooth();
		registerGetPhoto();
		registerFinishWebView();
		registerChangeTitle();
		registerUploadLog();
		registerGetSessionParams();
		registerCommonShare();
		registerCallNative();
		registerSaveImagsToAlbum();
	}



	/**
	 * h5保存图片到本地
	 */
	private void registerSaveImagsToAlbum() {
		registerHandler(JsEvent.SAVE_IMGS_TO_ALBUM, new BridgeHandler() {
			@Override
			public void handler(String data, final CallBackFunction function) {
				// Empty data gets no reply at all, and neither does a storage permission request
				// that never reaches onSucceed.
				if (!TextUtils.isEmpty(data)) {
					UmeRxPermissionUtil.requestStoragePermissions((FragmentActivity) getContext(), new UmeRxPermissionUtil.StorageCallback() {
						@Override
						public void onSucceed() {
							try {
								getContactCallback = function;
								JSONObject jsonObject = new JSONObject(data);
								// A missing "imgArray" key throws here and is caught below, which
								// makes the reply error 10002.
								final JSONArray imgArray = jsonObject.getJSONArray("imgArray");
								// Decoding and writing run on the shared executor, keeping image
								// work off the UI thread.
								ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
									@Override
									public void run() {
										boolean isSuccess = true;
										for (int i = 0; i < imgArray.length(); i++) {
											try {
												// Each file name joins the external storage dir, a
												// fixed sub-path, the current millis and the index;
												// the third image (i = 2) ends in "<millis>_2.jpg",
												// so images in one batch never collide.
												String path = UmeStorageManager.getInstance().getExternalStorageDir() + "NorsaBex/norsabexExTemp"
														+ System.currentTimeMillis() + "_" + i + ".jpg";
												// The non-short-circuit &= still saves every
												// remaining image after a failure, but any single
												// failure turns the whole reply into error 10002.
												isSuccess &= BitmapUtils.saveBase64Image(context, path, imgArray.getString(i));
											} catch (JSONException e) {
												e.printStackTrace();
												isSuccess = false;
											}
										}
										final boolean finalIsSuccess = isSuccess;
										((Activity) context).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (finalIsSuccess){
													function.onCallBack(C2wBase.createSuccess());
												}else {
													function.onCallBack(Convert.toJson(C2wBase.createError(10002,"保存失败")));
												}
											}
										});

									}
								});
							} catch (Exception e) {
								UmeLog.getInstance().e(e);
								function.onCallBack(Convert.toJson(C2wBase.createError(10002,"保存失败")));
							}
						}
					});

				}
			}
		});
	}

	/**
	 * h5调native
	 */
	private void registerCallNative() {
		registerHandler(JsEvent.CALL_NATIVE, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Stored in the pending slot so a later handleResult for one of the helper's
				// request codes can answer this call.
				getContactCallback = function;
				jsCommonProcess.callNativeDispatch(data,function);
			}
		});
	}

	/**
	 * 选择联系人
	 */
	private void registerGetContactEvent() {
		registerHandler(JsEvent.GET_CONTACT, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The answer arrives later, either through handleResult with CODE_GET_CONTACT or
				// through onRequestPermissionsResult.
				getContactCallback = function;
				Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// The pick intent and its request code are handed to the permission helper, which
				// is left to launch the picker.
				UmeRxPermissionUtil.requestContactsPermission((FragmentActivity) context, contactIntent, CODE_GET_CONTACT);
			}
		});
	}

	/**
	 * 获取网络信息
	 */
	private void registerGetNetworkType() {
		registerHandler(JsEvent.GET_NETWORK_TYPE, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Only checks an already granted permission and never prompts; the success payload
				// is the network type enum's toString.
				if (PermissionUtils.isGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
					function.onCallBack(C2wBase.createSuccess(NetworkUtils.getNetworkType().toString()).toString());
				} else {
					function.onCallBack(C2wBase.createNoPermission());
				}
			}
		});
	}

	/**
	 * 位置信息
	 */
	private void registerGetLocationEvent() {
		registerHandler(JsEvent.GET_LOCATION, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {

				// The reply is no-data both on denial and on a failed fix, so the page cannot tell
				// the two apart. Only errorCode 0 yields latitude and longitude.
				UmeRxPermissionUtil.requestLocationPermission((FragmentActivity) context, new UmeRxPermissionUtil.Callback() {
					@Override
					public void onResult(boolean granted) {
						if (granted) {
							getLocation(new AMapLocationListener() {
								@Override
								public void onLocationChanged(AMapLocation location) {
									if (null != location) {
										int errorCode = location.getErrorCode();
										if (errorCode == 0) {
											function.onCallBack(C2wLocation.create(location.getLatitude(), location.getLongitude()));
										} else {
											function.onCallBack(C2wBase.createNoData());
										}
									} else {
										function.onCallBack(C2wBase.createNoData());
									}
								}
							});
						} else {
							function.onCallBack(C2wBase.createNoData());
						}
					}
				});

			}
		});
	}

	/**
	 * WebView获取APPHeader Info信息
	 */
	private void registerGetReqHeader() {
		registerHandler(JsEvent.GET_REQ_HEADER, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					// Sends the app version, client id, device brand and Android release; any
					// exception from these getters becomes a no-data reply.
					function.onCallBack(
							C2wReqHeader.create(
									UmeSystem.getInstance().getVersion(),
									UmeSystem.getInstance().getClientId(),
									Build.BRAND,
									Build.VERSION.RELEASE));
				} catch (Exception e) {
					function.onCallBack(C2wBase.createNoData());
				}
			}
		});
	}

	/**
	 * WebView获取用户信息
	 */

	private void registerGetUserInfo() {
		registerHandler(JsEvent.GET_USER_INFO, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					// Concatenating with "" turns a null id into the string "null" instead of
					// throwing. The reply sends the session id as uid, the chat nickname as the
					// user name, an empty third field and the client id as the phone field.
					String uid = UmeSystem.getInstance().getSid();
					String nickName = ChatHelper.getInstance().getNickname(UmeSystem.getInstance().getUserid() + "");
					String userName = ChatHelper.getInstance().getNickname(UmeSystem.getInstance().getUserid() + "");
					String usertel = UmeRequestDataManager.getInstance().getClientId() + "";
					String umeUserId = UmeSystem.getInstance().getUserid() + "";
					function.onCallBack(C2wUserInfo.create(uid,userName,"",usertel,UmeSystem.getInstance().getAuthStatus()));
				} catch (Exception e) {
					function.onCallBack(C2wBase.createNoData());
				}
			}
		});
	}

	/**
	 * h5页面跳转原生页面
	 */
	private void registerJumpNative() {
		registerHandler(JsEvent.JUMP_NATIVE, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					W2cJumpPage w2cJumpPage = Convert.fromJson(data, W2cJumpPage.class);
					// A null result or an empty pageId leaves the page without any reply.
					if (w2cJumpPage != null && !TextUtils.isEmpty(w2cJumpPage.getPageId())) {
						// The router maps pageId to an activity class; its params are
						// re-serialized into the "Parameter" extra.
						String className = UmeRouter.getInstance().getClassName(w2cJumpPage.getPageId());
						Intent intent = new Intent();
						intent.setClassName(context, className);
						intent.putExtra("Parameter", Convert.toJson(w2cJumpPage.getParams()));
						// Started without a request code, so handleResult never sees this page. An
						// unknown class makes startActivity throw, and the catch below turns that
						// into an action-fail reply.
						context.startActivity(intent);
						function.onCallBack(C2wBase.createSuccess());
					}
				} catch (Exception e) {
					function.onCallBack(C2wBase.createActionFail());
				}

			}
		});
	}

	/**
	 * 清除cookie
	 */
	private void registerClearCache() {
		registerHandler(JsEvent.CLEAR_CACHE, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					// createInstance must run before CookieSyncManager.getInstance, which throws
					// otherwise. Every cookie in the app's WebView cookie store is removed, not
					// only this page's, and sync then flushes the change.
					CookieSyncManager.createInstance(context.getApplicationContext());
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();
					CookieSyncManager.getInstance().sync();
					function.onCallBack(C2wBase.createSuccess());
				} catch (Exception e) {
					function.onCallBack(C2wBase.createActionFail());
				}
			}
		});
	}

	/**
	 * 选择常旅客卡
	 */
	private void registerGetGuestCard() {
		registerHandler(JsEvent.GET_GUESTCARD, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				getContactCallback = function;
				// With a non-activity context nothing is launched and no reply is sent, yet the
				// callback stays in the pending slot.
				if (context instanceof Activity) {
					Intent intent = new Intent();
					intent.setClassName(context, "com.norsabex.android.msky.user.card.FFCCardListNewActivity");
					// PageJumpFrom "JsApi" is passed to the card list; its result returns through
					// handleResult with CODE_GET_GUESTCART_INFO.
					intent.putExtra("PageJumpFrom", "JsApi");
					((Activity) context).startActivityForResult(intent, CODE_GET_GUESTCART_INFO);
				}
			}
		});
	}

	/**
	 * 选择航司
	 */
	private void registerGetAirlineList() {
		registerHandler(JsEvent.GET_AIRLINELIST, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Follows the same pattern as the guest card handler; the result returns under
				// CODE_GET_AIRLINELIST.
				getContactCallback = function;
				if (context instanceof Activity) {
					Intent intent = new Intent();
					intent.setClassName(context, "com.norsabex.android.msky.ticket.activity.AirlinesSearchActivity");
					intent.putExtra("PageJumpFrom", "JsApi");
					((Activity) context).startActivityForResult(intent, CODE_GET_AIRLINELIST);
				}
			}
		});
	}

	/**
	 * 选择机场
	 */
	private void registerGetAirportList() {
		registerHandler(JsEvent.GET_AIRPORTLIST, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				getContactCallback = function;
				if (context instanceof Activity) {
					Intent intent = new Intent();
				}
			}
		});
	}

	/**
	 * 调起原生支付页面
	 */
	private void registerCommonPay() {
		registerHandler(JsEvent.COMMONPAY, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The raw page data is forwarded unparsed as CommonPayJsonParam, with
				// CommonPayType "H5"; the result returns under CODE_COMMONPAY.
				getContactCallback = function;
				if (context instanceof Activity) {
					Intent intent = new Intent();
					intent.setClassName(context, "com.norsabex.android.msky.business.pay.CommonPayActivity");
					intent.putExtra("PageJumpFrom", "JsApi");
					intent.putExtra("CommonPayType", "H5");
					intent.putExtra("CommonPayJsonParam", data);
					((Activity) context).startActivityForResult(intent, CODE_COMMONPAY);
				}
			}
		});
	}

	/**
	 * 分享，此处不做处理
	 */
	private void registerCommonShare() {
		registerHandler(JsEvent.COMMONSHARE, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {

			}
		});
	}

	/**
	 * 选择实名信息
	 */
	private void registerGetCertInfo() {
		registerHandler(JsEvent.GET_CERTINFO, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Same pattern as the guest card handler, launching the account list with the
				// CODE_GET_CERTINFO request code.
				getContactCallback = function;
				if (context instanceof Activity) {
					Intent intent = new Intent();
					intent.setClassName(context, "com.norsabex.android.msky.user.account.AccountListActivity");
					intent.putExtra("PageJumpFrom", "JsApi");
					((Activity) context).startActivityForResult(intent, CODE_GET_CERTINFO);
				}
			}
		});
	}

	/**
	 * 蓝牙
	 */
	private void registerGetBluetooth() {
		registerHandler(JsEvent.GET_BLUETOOTH, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Both Bluetooth permissions must already be granted. The page has to compare the
				// reply against the exact strings "opend" and "closed".
				if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)) {
					function.onCallBack(Convert.toJson(C2wBase.createSuccess(BluetoothUtil.isBluetoothOpen() ? "opend" : "closed")));
				} else {
					function.onCallBack(C2wBase.createNoPermission());
				}
			}
		});
	}

	/**
	 * 拍照或选择照片
	 */
	private void registerGetPhoto() {
		registerHandler(JsEvent.GET_PHOTO, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Empty data gets no reply. sourceType 0 opens the camera, 1 opens the
				// multi-picker capped at "count", and any other value does nothing and sends no
				// reply.
				if (!TextUtils.isEmpty(data)) {
					try {
						getContactCallback = function;
						JSONObject paramsObj = new JSONObject(data);
						int sourceType = paramsObj.getInt("sourceType");
						if (sourceType == 0) {
							UmePhotoUtil.getInstance().snapPhoto((Activity) context, CODE_GET_PHOTO_SNAP);
						} else if (sourceType == 1) {
							// A missing "count" when sourceType is 1 throws JSONException, which
							// is answered with action-fail.
							int selectMax = paramsObj.getInt("count");
							Intent intent = new Intent();
							intent.setClassName(context, "com.norsabex.android.msky.business.img.MultifyPicActivity");
							intent.putExtra("selectMax", selectMax);
							((Activity) context).startActivityForResult(intent, CODE_GET_PHOTO_SELECT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						function.onCallBack(C2wBase.createActionFail());
					}
				}
			}
		});
	}

	/**
	 * 关闭webView
	 */
	private void registerFinishWebView() {
		registerHandler(JsEvent.FINISH_WEBVIEW, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Closes the host activity and never replies; the cast still throws if the context
				// is not an Activity.
				if (context != null){
					((Activity)context).finish();
				}
			}
		});
	}

	/**
	 * 改变标题
	 */
	private void registerChangeTitle() {
		registerHandler(JsEvent.CHANGE_TITLE, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Only null is skipped without a reply; an empty string fails to parse and is
				// answered with action-fail.
				if (data != null ){
					try {
						JSONObject jsonObject = new JSONObject(data);

						// Adds a methodName key so the payload goes through the same dispatcher as
						// callNative; for example {"title":"A"} becomes
						// {"title":"A","methodName":"changeTitle"}.
						jsonObject.put("methodName","changeTitle");
						getContactCallback = function;
						jsCommonProcess.callNativeDispatch(jsonObject.toString(),function);
					} catch (JSONException e) {
						UmeLog.getInstance().e(e);
						function.onCallBack(C2wBase.createActionFail());
					}
				}
			}
		});
	}

	/**
	 * 上传Log
	 */
	private void registerUploadLog() {
		registerHandler(JsEvent.UPLOAD_LOG, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if (!TextUtils.isEmpty(data)) {
					try {
						BasePoint basePoint = Convert.fromJson(data, BasePoint.class);
						// Stamps the point with the session id from the multi-process store before
						// queueing it.
						basePoint.setS(MMKVWrapper.getMulti().getString("session_id"));
						MMKVWrapper mmkvWrapperInstance = PointUtil.getNeedMMKVWrapperInstance();
						if (null != mmkvWrapperInstance) {
							// The key is the current nanoTime as a decimal string, so each queued
							// point gets its own entry rather than replacing an earlier one.
							mmkvWrapperInstance.putString(String.valueOf(System.nanoTime()), Convert.toJson(basePoint));
						}
						// Reports success even when no store is available and the point was not
						// saved; any exception while parsing or storing becomes action-fail.
						function.onCallBack(C2wBase.createSuccess());
					} catch (Exception e) {
						e.printStackTrace();
						function.onCallBack(C2wBase.createActionFail());
					}
				}
			}
		});
	}

	/**
	 * 获取会话参数
	 */
	private void registerGetSessionParams() {
		registerHandler(JsEvent.GET_SESSION_PARAMS, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					if (!TextUtils.isEmpty(sessionParams)){
						function.onCallBack(C2wSessionParams.create(sessionParams));
					}else {
						function.onCallBack(C2wBase.createNoData());
					}
				} catch (Exception e) {
					function.onCallBack(C2wBase.createNoData());
				}
			}
		});
	}

	/**
	 * 处理H5发起的页面跳转返回结果
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		// Called from the host's activity-result handling. Each case hands the returned Intent and
		// the pending callback to the helper, then clears the slot so the same callback cannot be
		// answered twice. Only the new pay code passes resultCode instead of the Intent. Unmatched
		// codes change nothing and leave the slot as it was.
		switch (requestCode) {
		case CODE_GET_CONTACT:
			jsCommonProcess.processChooseContactResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case CODE_GET_GUESTCART_INFO:
			jsCommonProcess.processGetGuestCardResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case CODE_GET_AIRLINELIST:
			jsCommonProcess.processGetAirlineListResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case CODE_GET_AIRPORTLIST:
			jsCommonProcess.processGetAirportListResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case CODE_COMMONPAY:
			jsCommonProcess.processCommonPayResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case CODE_GET_PHOTO_SNAP:
			jsCommonProcess.processSnapPhotoResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case CODE_GET_PHOTO_SELECT:
			jsCommonProcess.processSelectedPhotoResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case JsCommonProcess.CODE_JUMP_NATIVE:
			jsCommonProcess.processJumpNativeResult(data, getContactCallback);
			getContactCallback = null;
			break;
		case JsCommonProcess.CODE_COMMONPAY_NEW:
			jsCommonProcess.processCommonPayResultNew(resultCode, getContactCallback);
			getContactCallback = null;
			break;
		case JsCommonProcess.CODE_PAY_PWD:
			jsCommonProcess.processCallPayPwd(data, getContactCallback);
			getContactCallback = null;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh client on the application context for each request. The options are set
	 * before startLocation: high accuracy and a single fix. The wrapper listener forwards the
	 * first result, then stops and destroys the client, so no client outlives its request.
	 */
	private void getLocation(final AMapLocationListener aMapLocationListener) {
		final AMapLocationClient aMapLocationClient = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
		aMapLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				aMapLocationListener.onLocationChanged(location);
				aMapLocationClient.stopLocation();
				aMapLocationClient.onDestroy();
			}
		});
		aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		aMapLocationClientOption.setOnceLocation(true);
		aMapLocationClient.setLocationOption(aMapLocationClientOption);
		aMapLocationClient.startLocation();
	}


	/**
	 * Stores the value the getSessionParams handler returns; it is read only when the page asks,
	 * so it can be set at any time.
	 */
	public void setSessionParams(String sessionParams) {
		this.sessionParams = sessionParams;
	}


	/**
	 * 向前端发送跳转状态
	 */
	public void sendJumpStatus(int val) {
		// Sends the value to the page's "jumpStatus" handler as a decimal string, so 3 becomes
		// "3"; the page's reply is ignored.
		UmeLog.getInstance().d("sendJumpStatus", val+"");
		callHandler("jumpStatus", val+"", new CallBackFunction() {
			@Override
			public void onCallBack(String data) {

			}
		});
	}

	public void sendOnBack(String data ,final int handleType, final OnBackListener onBackListener) {
		UmeLog.getInstance().d("sendOnBack", data + "");
		// Sends data to the page's "onBack" handler and hands the page's reply to the listener
		// together with the caller's handleType, so the caller knows which back action the reply
		// answers. With a null listener the reply is dropped.
		callHandler("onBack", data, new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				if (onBackListener != null){
					onBackListener.onCallBack(data,handleType);
				}
			}
		});
	}
	/**
	 * Receives the page's reply to sendOnBack together with the handleType the caller passed in.
	 */
	public interface OnBackListener{
		/**
		 * onBack回调
		 */
		void onCallBack(String data,int handleType);
	}
	/**
	 * Each constant carries the name the page uses in bridge calls; changing a string breaks pages
	 * that call it by the old name.
	 */
	public enum JsEvent {

		GET_CONTACT("chooseContact"),
		GET_LOCATION("getLocation"),
		GET_NETWORK_TYPE("getNetworkType"),
		GET_REQ_HEADER("getReqHeader"),
		GET_USER_INFO("getUserInfo"),
		JUMP_NATIVE("jumpNative"),
		CLEAR_CACHE("clearCache"), // 清除cookie
		ON_CLOSED("onClosed"),
		ON_RETURN("onReturn"),
		ON_REFRESH("onRefresh"),
		GET_GUESTCARD("getGuestCard"), // 获取常旅客卡
		GET_AIRLINELIST("getAirlineList"), // 获取航司列表
		GET_AIRPORTLIST("getAirportList"), // 获取机场列表
		COMMONPAY("commonPay"), // h5进行调用原生普通支付页面
		COMMONSHARE("commonShare"), // h5进行调用原生普通分享页面
		GET_CERTINFO("getCertInfo"), // 获取实名信息
		GET_BLUETOOTH("getBluetooth"), // 获取蓝牙状态
		GET_PHOTO("getPhoto"), // 拍照或选择照片
		FINISH_WEBVIEW("finishWebView"), // 关闭WebView
		CHANGE_TITLE("changeTitle"),// 改变页面标题
		UPLOAD_LOG("uploadH5Log"), // 上传埋点数据
		GET_SESSION_PARAMS("getSessionParams"),
		CALL_NATIVE("callNative"), //h5端调原生端 统一分发
		SAVE_IMGS_TO_ALBUM("saveImgsToAlbum"); //h5 保存图片到本地
		/**
		 * Fixed at construction and used as the registration key through registerHandler(JsEvent,
		 * BridgeHandler).
		 */
		private String name;

		JsEvent(String name) {
			this.name = name;
		}

		public final String getName() {
			return name;
		}
	}
}
