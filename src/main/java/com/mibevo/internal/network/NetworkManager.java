/*
 * Wraps one Volley RequestQueue behind a process-wide singleton and offers one method per backend
 * call. Each endpoint method joins BASE_URL (or a graph URL) with a path, may turn a small map of
 * fields into JSON through getRequestBody, and picks one of several header builders. It then hands
 * everything to makeGsonRequest, makeStringRequest or a timeout variant, which queue the request
 * and return it; results arrive only through the supplied listeners. The bearer token and language
 * code are shared mutable state, read each time a header map is built, so setToken and
 * setLanguageCode must run before the requests that need them. getInstance(Context) must run once
 * before the no-argument getInstance.
 */
package com.mibevo.internal.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.CategoriesResponse;
import com.mibevo.internal.model.MyDataCategoryDetailsResponse;
import com.mibevo.internal.model.OfficeGroupResponse;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.model.QuestionPostRequest;
import com.mibevo.internal.model.QuestionsResponse;
import com.mibevo.internal.model.ScheduleResponse;
import com.mibevo.internal.model.SearchUserResponse;
import com.mibevo.internal.network.responses.ActivityFeedsPermissionsResponse;
import com.mibevo.internal.network.responses.ActivityFeedsResponse;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.network.responses.ChangePasswordResponse;
import com.mibevo.internal.network.responses.CheckResponse;
import com.mibevo.internal.network.responses.ChkUserRegTrainingResponse;
import com.mibevo.internal.network.responses.CommentsResponse;
import com.mibevo.internal.network.responses.ForgetPasswordResponse;
import com.mibevo.internal.network.responses.GroupsListResponse;
import com.mibevo.internal.network.responses.LikesResponse;
import com.mibevo.internal.network.responses.LoginResponse;
import com.mibevo.internal.network.responses.MedicalDataListResponse;
import com.mibevo.internal.network.responses.MedicalUnitListResponse;
import com.mibevo.internal.network.responses.MenuResponse;
import com.mibevo.internal.network.responses.NotificationCountResponse;
import com.mibevo.internal.network.responses.NotificationsListResponse;
import com.mibevo.internal.network.responses.OfficeProfile;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.network.responses.ProfilePhotoResponse;
import com.mibevo.internal.network.responses.ProvinceListResponse;
import com.mibevo.internal.network.responses.RegisterResponse;
import com.mibevo.internal.network.responses.RegisterTrainingResponse;
import com.mibevo.internal.network.responses.RolesListResponse;
import com.mibevo.internal.network.responses.SendAdminNotificationResponse;
import com.mibevo.internal.network.responses.SettingResponse;
import com.mibevo.internal.network.responses.SpecialisationListResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.NetworkStateHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class NetworkManager {

	/**
	 * Base for every backend path. It is read once, when the class loads, from the mibevo.api.url
	 * system property, with the built-in default as fallback, so the property must be set before
	 * NetworkManager is first used. Paths are appended with no separator, which is why the base
	 * ends in a slash.
	 */
	private static final String BASE_URL = System.getProperty("mibevo.api.url", "https://api.backend.example/Ecco/api/");

	/**
	 * Joined as CATEGORIES_DETAILS_PATH + id + CATEGORY_DATA_PATH, so category id 4 gives
	 * categories/4/data.
	 */
	private static final String CATEGORIES_DETAILS_PATH = "categories/";
	private static final String CATEGORY_DATA_PATH = "/data";

	private static final String CATEGORIES_PATH = "categories";

	/**
	 * Upper bound for the shared counter in retryRequest. Because that counter starts at 1, a
	 * request is re-queued at most four times before it is cancelled.
	 */
	private static final int MAX_RETRY_COUNT = 5;
	public static final String CHANGE_PASSWORD = "password/update";

	public static final String GET_PROFILE_DATA_PATH = "profile";
	public static final String GET_PROFILE_DATA_PATH_ID = "profile/";

	public static final String UPLOAD_AVATAR_PHOTO = "profile/photo/update";
	public static final String UPDATE_PROFILE_DATA_PATH = "profile/update";
	public static final int SUCCESS = 1;
	public static final String CHECKING = "check";
	public static final String GROUPS_PATH = "groups";
	public static final String LOGOUT_PATH = "logout";
	public static final String FORGET_PATH = "reset";
	public static final String GOING = "go";
	public static final String REGISTER_PATH = "profile/create";
	public static final String ROLES_PATH = "roles";
	public static final String GET_SETTING = "settings";
	public static final String PAGES_PATH = "pages";
	public static final String Get_Menu = "pages/types/";
	public static final String REGISTER_TRAINING_PATH = "training/register";
	public static final String CREATE_POST = "post/create";
	public static final String CREATE_COMMENT = "comment/create";
	public static final String CREATE_LIKE = "like/create";
	/**
	 * Same text as ACTIVITY_FEEDS_POSTS. getUserPost appends it after profile/<id>/, so profile
	 * 42, page 1 becomes profile/42/posts?page=1.
	 */
	public static final String USER_PROFILE = "posts?page=";
	public static final String POST_UPDATE = "update";
	public static final String Get_BIRTHDAY = "birthday";
	public static final String DELETE_LIKE = "like/delete";
	public static final String POST_LIKES = "likes?page=";
	public static final String COMMENTS = "comments?page=";
	public static final String YOUR_VOICE = "voice";

	public static final String LOGIN_PATH = "login";
	public static final String ACTIVITY_FEEDS_PERMISSIONS = "permissions";
	/**
	 * Read once at class load from the mibevo.graph.url system property. The three AD_ constants
	 * below are built from it at the same moment, so setting the property later leaves them
	 * unchanged.
	 */
	private static final String GRAPH_URL = System.getProperty("mibevo.graph.url", "https://graph.microsoft.com/v1.0/");
	public static final String AD_MEMBER_OF_URI = GRAPH_URL + "me/memberOf";
	public static final String AD_PROFILE_URI = GRAPH_URL + "me";
	public static final String AD_PROFILE_PICTURE = GRAPH_URL + "me/photo/$value";
	public static final String NOTIFICATIONS_LIST_PATH = "notifications";
	public static final String UPDATE_NOTIFICATION_PATH = "notification/";
	private static final String MY_SCHEDULE_PATH = "myschedule/";
	public static final String RESPONSE_CONTENT_TYPE = "application/json";

	private static final String SEARCH_USER_PATH = "users/search";
	public static final String UPDATE_TOKEN_PATH = "updatetoken";
	public static final String NOTIFICATION_COUNT_PATH = "notifications/count";
	public static final String PROVINCE_PATH = "medicalnetwork/filter/provinces";
	public static final String SPECIALIZATION_PATH = "medicalnetwork/filter/specializations";
	public static final String MEDICAL_UNIT_PATH = "medicalnetwork/filter/unit-types";
	public static final String MEDICAL_DATA_PATH = "medicalnetwork/filter";
	public static final String SEND_ADMIN_NOTIFICATION_PATH = "notifications/admin/send";
	public static final String QUESTIONS_PATH = "questions";

	public final static int SUCCESS_RESPONSE_CODE = 200;
	public final static int NOT_FOUND_RESPONSE_CODE = 404;
	public final static int UNAUTHORIZED_RESPONSE_CODE = 401;
	public final static int BAD_REQUEST_RESPONSE_CODE = 400;
	/**
	 * Post URLs other than the feed list strip the trailing "?page=" with substring(0,
	 * length()-6). The 11-character "posts?page=" minus 6 characters leaves "posts", so post 12
	 * becomes posts/12. getActivityFeeds keeps the suffix, so page 3 gives posts?page=3.
	 */
	public static final String ACTIVITY_FEEDS_POSTS = "posts?page=";

	/**
	 * Created lazily by getInstance(Context) under the class lock and never replaced afterwards,
	 * so the Context passed to any later call is ignored.
	 */
	private static NetworkManager instance = null;

	// request queue instance (singleton)
	private RequestQueue mRequestQueue;

	private final int MAX_CACHE_SIZE_IN_BYTES = 5242880;

	/**
	 * Stored bearer token, empty by default. It is read through getToken each time a header map is
	 * built, so a change affects only requests whose headers are built after it.
	 */
	private String mToken = "";
	/**
	 * Sent as the Language-Code header; it stays en until setLanguageCode is called.
	 */
	private String mLanguageCode = "en";

	// network retry counter
	private static int mRetryCount = 1;

	private final String TAG = getClass().getSimpleName();

	/**
	 * Application's Network Manager (Singleton) Constructor
	 * 
	 * @param context
	 */
	private NetworkManager(Context context) {

		// Builds the single queue. Responses marked cacheable go to a DiskBasedCache under the
		// app's cache directory, and requests go out through a BasicNetwork over OkHttpStack.
		if (mRequestQueue == null) {
			// setup cache
			DiskBasedCache cache = new DiskBasedCache(context.getCacheDir());

			// setup network
			com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(new OkHttpStack());

			mRequestQueue = new RequestQueue(cache, network);

			// start() launches Volley's cache and network dispatcher threads. Without it, added
			// requests would wait in the queue and no listener would ever fire.
			mRequestQueue.start();
		} else {
			Logger.error(TAG, "Request Queue Is Not Null And Calling A New Instance");
		}
	}

	/**
	 * Get/Create Network Manager Instance
	 * 
	 * @param context
	 * @return NetworkManager object
	 */
	public static synchronized NetworkManager getInstance(Context context) {

		// The method is synchronized on the class, so concurrent first calls cannot build two
		// queues. Only the first caller's context is used, and only for its cache directory.
		if (instance == null) {
			instance = new NetworkManager(context);
		}

		// return the instance
		return instance;
	}

	public static synchronized NetworkManager getInstance() {

		if (instance == null) {
			// Fails fast when getInstance(Context) has not run yet, since there is no queue to add
			// requests to.
			throw new IllegalStateException(NetworkManager.class.getSimpleName() + " Initialize First Using Context");
		}

		return instance;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setLanguageCode(String lang) {
		mLanguageCode = lang;
	}

	public String getToken() {
		// TextUtils.isEmpty treats null as empty, so after setToken(null) this returns "" instead
		// of null; getLanguageCode below behaves the same way.
		return !TextUtils.isEmpty(mToken) ? mToken : "";
	}

	public String getLanguageCode() {
		return !TextUtils.isEmpty(mLanguageCode) ? mLanguageCode : "";
	}

	/**
	 * Header set for most authenticated backend calls. The token is wrapped in braces, so token
	 * abc is sent as Authorization: Bearer{abc}, and with no token set the value is Bearer{}. A
	 * new map is built on every call, so no two requests share one.
	 */
	private Map<String, String> getRequestHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("Language-Code", getLanguageCode());
		String token = "Bearer{" + getToken() + "}";
		headers.put("Authorization", token);
		return headers;
	}

	/**
	 * Same shape as getRequestHeaders, but the token comes from the caller instead of mToken and
	 * the content type is form-urlencoded. Used by the profile read, profile update and password
	 * calls.
	 */
	private Map<String, String> getProfileHeaders(String idToken) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Language-Code", getLanguageCode());
		String token = "Bearer{" + idToken + "}";
		headers.put("Authorization", token);
		return headers;
	}

	/**
	 * The tag is what cancelAllRequests(String) matches, and Volley compares tags by reference.
	 * makeGsonRequest and its timeout variants pass the request body string as the tag, so
	 * cancelling needs that same string object.
	 */
	private Request<?> addRequest(Request<?> request, String tag) {
		request.setTag(tag);

		// add caching
		request.setShouldCache(true);

		return addRequest(request);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Request<?> addRequest(Request<?> request) {
		// Logs every request before it is queued. This untagged overload is also called directly
		// for retries, the image upload and the graph image request, so those keep whatever tag
		// and cache flag they already had.
		Logger.info(TAG, "Adding Req To Queue: " + VolleyLog.formatRequestLogWithHeaders(request));

		// RequestQueue.add returns the request it was given, so callers get back the object they
		// can later cancel.
		return mRequestQueue.add(request);
	}

	/**
	 * Builds the request and queues it at once, bypassing addRequest, so it is neither logged nor
	 * tagged. The returned object is already in flight.
	 */
	public com.android.volley.toolbox.StringRequest makeStringRequest(int method, String url, final String requestBody,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener, final Map<String, String> headers) {

		com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(method, url, responseListener, errorListener) {
			@Override
			public byte[] getBody() {
				// A null or empty body becomes a zero-length array; otherwise the string is
				// encoded with the platform default charset through getBytes().
				return !TextUtils.isEmpty(requestBody) ? requestBody.getBytes() : new byte[0];
			}

			@Override
			public String getBodyContentType() {
				// Always reports a JSON body, whatever Content-Type entry the headers map holds.
				return "application/json";
			}

			@Override
			public Map<String, String> getHeaders() {
				// Returns the caller's map as given, so headers are fixed when the request is
				// built. getSchedule differs: it rebuilds its headers whenever Volley asks for
				// them.
				return headers;
			}
		};

		mRequestQueue.add(stringRequest);
		return stringRequest;
	}

	/**
	 * Parsing into responseClass is left to GsonRequest. This method logs only the body length,
	 * not its content, then queues the request tagged with its body and marked cacheable.
	 */
	public Request<?> makeGsonRequest(int method, String url, String body, Class<?> responseClass,
			Response.Listener<?> responseListener, Response.ErrorListener errorListener, Map<String, String> headers) {

		Request<?> request = new GsonRequest(method, url, body, responseClass, responseListener, errorListener, headers);

		if (!TextUtils.isEmpty(body)) {
			Log.d(TAG, "Req Body Length: " + body.length());
		}

		return addRequest(request, body);
	}

	/**
	 * Same as makeGsonRequest, but a timeout value is passed on to GsonRequest, and the full body
	 * text is logged rather than its length.
	 */
	public Request<?> makeTimeOutCustomizedGsonRequest(int method, String url, String body, Class<?> responseClass,
			Response.Listener<?> responseListener, Response.ErrorListener errorListener, Map<String, String> headers,
			int timeOout) {

		Request<?> request = new GsonRequest(method, url, body, responseClass, responseListener, errorListener, headers,
				timeOout);

		if (!TextUtils.isEmpty(body)) {
			Logger.info(TAG, "Req Body: " + body);
		}

		return addRequest(request, body);
	}

	/**
	 * Adds a retry limit next to the timeout. sendAdminNotification uses it with 6000 ms and 0
	 * retries.
	 */
	public Request<?> makeTimeOutCustomizedGsonRequestMaxRetry(int method, String url, String body,
			Class<?> responseClass, Response.Listener<?> responseListener, Response.ErrorListener errorListener,
			Map<String, String> headers, int timeout, int maxRetry) {

		Request<?> request = new GsonRequest(method, url, body, responseClass, responseListener, errorListener, headers,
				timeout, maxRetry);

		if (!TextUtils.isEmpty(body)) {
			Logger.info(TAG, "Req Body: " + body);
		}

		return addRequest(request, body);
	}

	/**
	 * Cancels all requests carrying the given tag.
	 * 
	 * @param tag
	 */
	public void cancelAllRequests(final String tag) {
		// Only guards against a queue that was never built; a tag that matches no request does
		// nothing.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * Cancels all requests in the queue.
	 */
	public void cancelAllRequests() {
		if (mRequestQueue != null) {
			// The filter accepts every request, so all pending and in-flight requests are
			// cancelled whatever their tag, and each URL is logged first. Volley does not deliver
			// results for cancelled requests to their listeners.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

				@Override
				public boolean apply(Request<?> request) {
					Logger.debug(TAG, "Cancelling Requests: " + request.getUrl());
					return true;
				}
			});
		}
	}

	// get question by current page id
	public Request getQuestionsByPageId(int pageId,
			Response.Listener<QuestionsResponse> callback, Response.ErrorListener errorListener) {
		// Page id 7 gives BASE_URL + questions/7. The GET carries a null body, so makeGsonRequest
		// skips body logging and tags the request with null.
		String requestUrl = BASE_URL + QUESTIONS_PATH + "/" + Integer.toString(pageId);

		return makeGsonRequest(Request.Method.GET, requestUrl, null, QuestionsResponse.class, callback, errorListener, getRequestHeaders());
	}

	// post question response by id
	public Request submitQuestion(int quesId, QuestionPostRequest questionPostRequest,
			Response.Listener<String> callback, Response.ErrorListener errorListener) {
		// Same path shape as getQuestionsByPageId, but a POST to the question id. The request
		// object is serialized twice, once for the debug log and once for the body. The reply
		// reaches the callback as a raw string, not a parsed object.
		String requestUrl = BASE_URL + QUESTIONS_PATH + "/" + Integer.toString(quesId);
		Gson gson = new Gson();
		Log.d("submitQues", gson.toJson(questionPostRequest));
		return makeStringRequest(Request.Method.POST, requestUrl, gson.toJson(questionPostRequest), callback, errorListener, getRequestHeaders());
	}

	public Request getScheduleByUserId(int userId, Response.Listener<ScheduleResponse> callback, Response.ErrorListener errorListener) {
		// User id 15 gives myschedule/15. The empty string body also becomes the request's tag.
		String requestUrl = BASE_URL + MY_SCHEDULE_PATH + Integer.toString(userId);
		String requestBody = "";
		return makeGsonRequest(Request.Method.GET, requestUrl, requestBody, ScheduleResponse.class, callback, errorListener, getRequestHeaders());
	}

	/**
	 * Same URL as getScheduleByUserId, but the reply is handed over as a string. The
	 * one-argument-URL StringRequest constructor issues a GET, and getHeaders calls
	 * getRequestHeaders at send time, so the current token is used even if it changed after
	 * queuing.
	 */
	public com.android.volley.toolbox.StringRequest getSchedule(int userId, Response.Listener<String> callback, Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + MY_SCHEDULE_PATH + Integer.toString(userId);
		com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(requestUrl,
				callback, errorListener) {
			@Override
			public Map<String, String> getHeaders() {
				return getRequestHeaders();
			}

			@Override
			public String getBodyContentType() {
				return "application/json";
			}
		};

		// Queued directly rather than through addRequest, so it carries no tag and is not logged.
		mRequestQueue.add(stringRequest);
		return stringRequest;
	}
	
	public Request getMyDataCategories(Response.Listener<CategoriesResponse> callback, Response.ErrorListener errorListener){
		String requestBody ="";
		String requestUrl = BASE_URL + CATEGORIES_PATH;
		// Fetched with POST and an empty body, and that empty string is also the tag.
		return makeGsonRequest(Request.Method.POST, requestUrl, requestBody, CategoriesResponse.class, callback, errorListener, getRequestHeaders());
	}
	
	public Request getPage(String pageType, String currentPage, String pageTitle, Response.Listener<PageDataResponse> callback, Response.ErrorListener errorListener){
		String requestUrl = BASE_URL + PAGES_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_type", pageType);
		map.put("page", currentPage);
		map.put("page_title", pageTitle);
		// The body is a JSON object of the three fields, e.g.
		// {"page_type":"news","page":"1","page_title":"Home"}, with key order following the
		// HashMap.
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map), PageDataResponse.class, callback, errorListener, getRequestHeaders());
	}
	

	public Request getPageContact(String pageType, String currentPage, String pageTitle, int currentId, Response.Listener<PageDataResponse> callback, Response.ErrorListener errorListener){
		String requestUrl = BASE_URL + PAGES_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_type", pageType);
		map.put("page", currentPage);
		map.put("page_title", pageTitle);
		// parent_id is the only difference from getPage. The int is sent as a JSON string, so id 3
		// gives "parent_id":"3".
		map.put("parent_id",String.valueOf(currentId));
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map), PageDataResponse.class, callback, errorListener, getRequestHeaders());
	}
	
	/**
	 * Returns "" for a null or empty map, so callers send an empty body rather than {}. Gson's
	 * default settings drop map entries whose value is null, so a null argument in any
	 * map-building method here just leaves that key out.
	 */
	private String getRequestBody(Map<String, String> map) {
		String requestBody = "";
		if (map != null && !map.isEmpty()) {
			Gson gson = new Gson();
			requestBody = gson.toJson(map);
		}
		return requestBody;
	}

	public Request login(String email, String password, String deviceType, String token,
			String mac, String role, Response.Listener<LoginResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + LOGIN_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", email);
		map.put("password", password);
		map.put("device_type", deviceType);
		map.put("device_token", token);
		map.put("mac_address", mac);
		map.put("app_role", role);
		// Passes null headers, so login sends neither a stored token nor a Language-Code header.
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
				LoginResponse.class, callback, errorListener, null);
	}

	public Request yourVoice(String requestType, String message, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + YOUR_VOICE;
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", requestType);
		map.put("text", message);
		// Uses getRequestHeaderYourVoice, which writes the token as Bearer abc (a space, no
		// braces) and leaves out Language-Code.
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
				BaseResponse.class, callback, errorListener, getRequestHeaderYourVoice());
	}

	public Request registerTraining(String trainingId, Response.Listener<RegisterTrainingResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + REGISTER_TRAINING_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("training_id", trainingId);
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
				RegisterTrainingResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request checkIfUserRegisteredInTraining(String trainingTitle, Response.Listener<ChkUserRegTrainingResponse> callback,
			Response.ErrorListener errorListener) {
		String Path = "training/";
		// The title goes into the path as given, so title Safety gives training/Safety/check. The
		// request is a POST with an empty body.
		String requestUrl = BASE_URL + Path + trainingTitle
				+ "/check";
		return makeGsonRequest(Request.Method.POST, requestUrl, "",
				ChkUserRegTrainingResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	/**
	 * Serializes every profile and device field into one JSON object. The headers from
	 * getRequestHeadersRegister carry content type and language but no Authorization. The reply is
	 * parsed as RegisterResponse.
	 */
	public Request Register(String deviceType, String deviceToken, String macAddress,
			String role, String photo, String facebook, String gmail,
			String linkedin, String name, String email, String password,
			String code, String country, String mobile, String biography,
			String department, String provider, Response.Listener<RegisterResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + REGISTER_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("email", email);
		map.put("password", password);
		map.put("iso_3166_2", code);
		map.put("country_name", country);
		map.put("phone", mobile);
		map.put("biography", biography);
		map.put("organization", department);
		map.put("social_auth", provider);
		map.put("facebook_url", facebook);
		map.put("googleplus_url", gmail);
		map.put("linkedin_url", linkedin);
		map.put("role", role);
		map.put("device_type", deviceType);
		map.put("device_token", deviceToken);
		map.put("mac_address", macAddress);
		map.put("photo", photo);
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
					RegisterResponse.class, callback, errorListener,
					getRequestHeadersRegister());
	}

	/**
	 * Posts to the same profile/create path as Register. Device type, device token, MAC address
	 * and role come from the Context (string resources, ATCPrefManager, NetworkStateHelper)
	 * instead of parameters. The reply is parsed as LoginResponse.
	 */
	public Request RegisterSocial(Context context, String photo,
			String facebook, String gmail, String linkedin, String name,
			String email, String password, String code, String country,
			String mobile, String biography, String department,
			String provider, Response.Listener<LoginResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + REGISTER_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("email", email);
		map.put("password", password);
		map.put("iso_3166_2", code);
		map.put("country_name", country);
		map.put("phone", mobile);
		map.put("biography", biography);
		map.put("organization", department);
		map.put("social_auth", provider);
		map.put("facebook_url", facebook);
		map.put("googleplus_url", gmail);
		map.put("linkedin_url", linkedin);
		map.put("device_type", context.getString(R.string.device_type));
		map.put("device_token", ATCPrefManager.getRegId(context));
		map.put("mac_address", NetworkStateHelper.getWifiMac(context));
		map.put("role", context.getString(R.string.default_role_type));
		map.put("photo", photo);
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
					LoginResponse.class, callback, errorListener,
					getRequestHeadersRegister());
	}

	public Request sendForgetPassword(String email,
			Response.Listener<ForgetPasswordResponse> callback, Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + FORGET_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", email);
		Logger.error(TAG, String.valueOf(map));
		// Null headers, as in login: no token and no Language-Code are sent.
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
				ForgetPasswordResponse.class, callback, errorListener, null);
	}

	/**
	 * Re-queues a failed request under a single static counter that every request shares. Starting
	 * at 1, calls one to four each raise it (to 2, 3, 4, then 5) and re-add the request. The fifth
	 * call finds 5 >= MAX_RETRY_COUNT: it cancels requests tagged with this request's URL, resets
	 * the counter to 1 and returns false, so the caller can stop its progress display. Retries of
	 * different requests draw on the same budget.
	 */
	public boolean retryRequest(Request request) {
		boolean enableProgress = true;
		if (mRetryCount >= MAX_RETRY_COUNT) {
			cancelAllRequests(request.getUrl());
			mRetryCount = 1;
			enableProgress = false;
		} else {
			mRetryCount += 1;
			// Re-added through the untagged overload, so the request keeps its current tag and
			// cache flag.
			addRequest(request);
		}
		return enableProgress;
	}

	public Request getOnlineProfileData(String idToken, Response.Listener<Profile> callback,
			Response.ErrorListener errorListener) {
		// Authenticates with the caller's idToken through getProfileHeaders instead of mToken, and
		// posts an empty body.
		String requestUrl = BASE_URL + GET_PROFILE_DATA_PATH;
		String body = "";
		return makeGsonRequest(Request.Method.POST, requestUrl, body, Profile.class,
				callback, errorListener, getProfileHeaders(idToken));
	}

	public Request getOnlineProfile(String idToken, int id, Response.Listener<Profile> callback,
			Response.ErrorListener errorListener){
		
		// The id is appended directly, so 42 gives profile/42.
		String requestUrl = BASE_URL + GET_PROFILE_DATA_PATH_ID + id;
		String body = "";
		return makeGsonRequest(Request.Method.POST, requestUrl, body, Profile.class,
				callback, errorListener, getProfileHeaders(idToken));
	}
	public Request uploadProfileData(String idToken, String body, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + UPDATE_PROFILE_DATA_PATH;
		// The body is sent exactly as supplied; no serialization happens here.
		return makeGsonRequest(Request.Method.POST, requestUrl, body,
				BaseResponse.class, callback, errorListener,
				getProfileHeaders(idToken));
	}

	public Request changePassword(String idToken, String body,
			Response.Listener<ChangePasswordResponse> callback, Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + CHANGE_PASSWORD;
		return makeGsonRequest(Request.Method.POST, requestUrl, body,
				ChangePasswordResponse.class, callback, errorListener,
				getProfileHeaders(idToken));
	}

	private Map<String, String> getRequestHeadersRegister() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Language-Code", getLanguageCode());
		return headers;
	}

	public void uploadImage(String filePath, Response.Listener<ProfilePhotoResponse> callback,
			Response.ErrorListener errorListener) {
		String url = BASE_URL + UPLOAD_AVATAR_PHOTO;
		// The image bytes are read and re-encoded on the calling thread before the request is
		// built, so a large file delays the caller. The request goes through the untagged
		// addRequest and nothing is returned.
		UploadImageRequest uploadImageRequest = new UploadImageRequest(
				Request.Method.POST, url, "", ProfilePhotoResponse.class, callback,
				errorListener, getRequestHeaders(), filePath,
				getImageBytes(filePath));
		addRequest(uploadImageRequest);
	}

	/**
	 * Decodes the whole file as ARGB_8888 and re-encodes it as JPEG at quality 100, so any format
	 * BitmapFactory can read is uploaded as a full-resolution JPEG. filePath must name a decodable
	 * image: decodeFile returns null otherwise, and the compress call then throws a
	 * NullPointerException.
	 */
	byte[] getImageBytes(String filePath) {
		BitmapFactory.Options bitMapOption = new BitmapFactory.Options();
		bitMapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitMapOption);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public Request getActivityFeedsPermissions(Response.Listener<ActivityFeedsPermissionsResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_PERMISSIONS;
		String body = "";
		return makeGsonRequest(Request.Method.GET, requestUrl, body,
				ActivityFeedsPermissionsResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request getActivityFeeds(Response.Listener<ActivityFeedsResponse> callback,
			Response.ErrorListener errorListener, int page) {
		// The page number is appended to posts?page=, so page 3 gives posts?page=3.
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_POSTS + page;
		return makeGsonRequest(Request.Method.GET, requestUrl, "",
				ActivityFeedsResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request getPostDetails(Response.Listener<ActivityFeedsResponse> callback,
			Response.ErrorListener errorListener, int postId) {
		// Post id 12 gives posts/12, with the page suffix stripped as described for
		// ACTIVITY_FEEDS_POSTS.
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_POSTS.substring(0, ACTIVITY_FEEDS_POSTS.length()-6) + "/"+postId ;
		return makeGsonRequest(Request.Method.GET, requestUrl, "",
				ActivityFeedsResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request getSetting(Response.Listener<SettingResponse> callback, Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + GET_SETTING;
		return makeGsonRequest(Request.Method.GET, requestUrl, "",
				SettingResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request getMenuList(Response.Listener<MenuResponse> callback, Response.ErrorListener errorListener) {
		// The menu type is fixed to member, giving pages/types/member.
		String requestUrl = BASE_URL + Get_Menu
				+ "member";
		String body = "";
		return makeGsonRequest(Request.Method.GET, requestUrl, body,
				MenuResponse.class, callback, errorListener, getRequestHeaders());
	}

	public Request createPost(String body, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + CREATE_POST;
		// A 60000 ms timeout is passed to GsonRequest for this request only.
		int timeout = 60000; // 60s

		return makeTimeOutCustomizedGsonRequest(Request.Method.POST, requestUrl, body,
				BaseResponse.class, callback, errorListener, getRequestHeaders(),
				timeout);
	}

	public Request likePost(Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener, int Id) {
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_POSTS.substring(0, ACTIVITY_FEEDS_POSTS.length()-6)
				+ "/" + Id + "/" + CREATE_LIKE;
		String body = "";
		return makeGsonRequest(Request.Method.POST, requestUrl, body,
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}
	
	public Request getPost(Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener, int id) {
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_POSTS.substring(0, ACTIVITY_FEEDS_POSTS.length()-6)
				+ "/" + id + "/";
		String body = "";
		return makeGsonRequest(Request.Method.POST, requestUrl, body,
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}


	public Request dislikePost(Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener, int Id) {
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_POSTS.substring(0, ACTIVITY_FEEDS_POSTS.length()-6)
				+ "/" + Id + "/" + DELETE_LIKE;
		String body = "";
		return makeGsonRequest(Request.Method.POST, requestUrl, body,
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}

	public Request getPostLikes(Response.Listener<LikesResponse> callback,
			Response.ErrorListener errorListener, int postId, int page) {
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_POSTS.substring(0, ACTIVITY_FEEDS_POSTS.length()-6)
				+ "/" + postId + "/" + POST_LIKES + page;
		String body = "";
		return makeGsonRequest(Request.Method.GET, requestUrl, body,
				LikesResponse.class, callback, errorListener, getRequestHeaders());
	}
	
	

	public Request editPost(Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener, int Id, String body) {
		// Uses the singular post/ prefix rather than the posts/ built from ACTIVITY_FEEDS_POSTS,
		// so id 12 gives post/12/update.
		String requestUrl = BASE_URL + "post/" + Id + "/" + POST_UPDATE;
		return makeGsonRequest(Request.Method.POST, requestUrl, body,
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}

	public Request getNotificationsList(Response.Listener<NotificationsListResponse> callback,
			Response.ErrorListener errorListener) {
		String url = BASE_URL + NOTIFICATIONS_LIST_PATH;
		String body = "";
		return makeGsonRequest(Request.Method.GET, url, body,
				NotificationsListResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request getFeedsSpecificPage(String pageType, String currentPage, String pageTitle,
			int currentId, Response.Listener<PageDataResponse> callback, Response.ErrorListener errorListener) {
		// currentId goes into the path here (id 3 gives pages/3), whereas getPageContact sends it
		// in the body as parent_id.
		String requestUrl = BASE_URL + PAGES_PATH + "/" + currentId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_type", pageType);
		map.put("page", currentPage);
		map.put("page_title", pageTitle);
		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
				PageDataResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	// Comments
	public Request getComments(int postId, int page,
			Response.Listener<CommentsResponse> callback, Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL  + ACTIVITY_FEEDS_POSTS.substring(0, ACTIVITY_FEEDS_POSTS.length()-6)
				+ "/" + postId + "/" + COMMENTS + page;
		String body = "";
		return makeGsonRequest(Request.Method.GET, requestUrl, body,
				CommentsResponse.class, callback, errorListener, getRequestHeaders());
	}

	public Request createComment(int id, String body, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL + ACTIVITY_FEEDS_POSTS.substring(0, ACTIVITY_FEEDS_POSTS.length()-6)
				+ "/" + id + "/" + CREATE_COMMENT;
		return makeGsonRequest(Request.Method.POST, requestUrl, body,
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}
	
	public Request deleteComment(int id, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {
		String host = BASE_URL;
		String path1 = ACTIVITY_FEEDS_POSTS.substring(0, (ACTIVITY_FEEDS_POSTS.length()-6));
		String path2 = "/comment/";
		String path3 = "/delete";
		// The comment id follows the posts prefix directly, so id 5 gives posts/comment/5/delete.
		String requestUrl = host+path1+path2+String.valueOf(id)+path3;
    	// Timeout of 6000 ms, a tenth of the one createPost uses.
    	int timeout = 6000; //6s

		return makeTimeOutCustomizedGsonRequest(Request.Method.POST, requestUrl, "",
				BaseResponse.class, callback, errorListener, getRequestHeaders(), timeout);
	}
	
	public Request promotePost(int id, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {

		String host = BASE_URL;
		String path = "post/";
		String suffix = "/promote";
		// Post id 12 gives post/12/promote; unPromotePost builds post/12/unpromote the same way.
		String requestUrl = host+path+String.valueOf(id)+suffix;
		return makeGsonRequest(Request.Method.POST, requestUrl, "",
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}
	
	public Request unPromotePost(int id, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {

		String host = BASE_URL;
		String path = "post/";
		String suffix = "/unpromote";
		String requestUrl = host+path+String.valueOf(id)+suffix;
		return makeGsonRequest(Request.Method.POST, requestUrl, "",
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}

	public void updateNotificationStatus(String nid, Response.Listener callback,
			Response.ErrorListener errorListener) {
		// Notification id n1 gives notification/n1/update. With Object.class, Gson parses the
		// reply into a generic Object. The request is not returned, so callers cannot cancel it on
		// its own.
		String url = BASE_URL + UPDATE_NOTIFICATION_PATH + nid + "/update";
		makeGsonRequest(Request.Method.POST, url, "", Object.class, callback,
				errorListener, getRequestHeaders());
	}

	public Request sendAdminNotification(String notificationdet, Response.Listener<SendAdminNotificationResponse> callback,
			Response.ErrorListener errorListener) {
		String url = BASE_URL + SEND_ADMIN_NOTIFICATION_PATH;
		// A retry limit of 0 and a 6000 ms timeout are passed to GsonRequest, so this send is
		// attempted under those settings only.
		int maxRetry = 0;
		int timeout = 6000; //6s, 0 times
		return makeTimeOutCustomizedGsonRequestMaxRetry(
				Request.Method.POST, url, notificationdet,
				SendAdminNotificationResponse.class, callback, errorListener,
				getRequestHeaders(), timeout, maxRetry);
	}

	public Request logout(String deviceType, String regId, String mac,
			Response.Listener<Object> callback, Response.ErrorListener errorListener) {
		String url = BASE_URL + LOGOUT_PATH;
		Map<String, String> map = new HashMap<String, String>();
		map.put("device_type", deviceType);
		map.put("device_token", regId);
		map.put("mac_address", mac);
		// Sends the device fields as JSON with the normal authenticated headers, and parses the
		// reply into a generic Object.
		return makeGsonRequest(Request.Method.POST, url, getRequestBody(map),
				Object.class, callback, errorListener, getRequestHeaders());
	}

	public Request getRoles(Response.Listener<RolesListResponse> callback, Response.ErrorListener errorListener) {
		String url = BASE_URL + ROLES_PATH;
		return makeGsonRequest(Request.Method.GET, url, "", RolesListResponse.class,
				callback, errorListener, getRequestHeaders());
	}

	public Request getGroups(Response.Listener<GroupsListResponse> callback, Response.ErrorListener errorListener) {
		String url = BASE_URL + GROUPS_PATH;
		return makeGsonRequest(Request.Method.GET, url, "", GroupsListResponse.class,
				callback, errorListener, getRequestHeaders());
	}

	public Request getUserPost(Response.Listener<ActivityFeedsResponse> callback,
			Response.ErrorListener errorListener, int profileID, int page) {
		// Profile 42, page 1 gives profile/42/posts?page=1.
		String requestUrl = BASE_URL  + GET_PROFILE_DATA_PATH + "/"
				+ profileID + "/"
				+ USER_PROFILE + page;
		return makeGsonRequest(Request.Method.GET, requestUrl, "",
				ActivityFeedsResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request goPost(Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener, int eventId) {
		// Event id 9 gives event/9/go, as a POST with an empty body.
		String requestUrl = BASE_URL + "event" + "/"
				+ eventId + "/" + GOING;

		return makeGsonRequest(Request.Method.POST, requestUrl, "",
				BaseResponse.class, callback, errorListener, getRequestHeaders());
	}

	public Request getProvince(Response.Listener<ProvinceListResponse> callback,
			Response.ErrorListener errorListener) {
		String url = BASE_URL + PROVINCE_PATH;
		return makeGsonRequest(Request.Method.GET, url, "", ProvinceListResponse.class,
				callback, errorListener, getRequestHeaders());
	}

	public Request getSpecializations(
			Response.Listener<SpecialisationListResponse> callback,
			Response.ErrorListener errorListener) {
		String url = BASE_URL + SPECIALIZATION_PATH;
		return makeGsonRequest(Request.Method.GET, url, "",
				SpecialisationListResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request getMedicalUnit(Response.Listener<MedicalUnitListResponse> callback,
			Response.ErrorListener errorListener) {
		String url = BASE_URL + MEDICAL_UNIT_PATH;
		return makeGsonRequest(Request.Method.GET, url, "",
				MedicalUnitListResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request checkPost(Response.Listener<CheckResponse> callback,
			Response.ErrorListener errorListener, int eventId) {
		String path = "event/";
		// Event id 9 gives event/9/check, parsed as CheckResponse.
		String requestUrl = BASE_URL + path + eventId + "/"
				+ CHECKING;
		return makeGsonRequest(Request.Method.POST, requestUrl, "",
				CheckResponse.class, callback, errorListener, getRequestHeaders());
	}

	public Request searchMedicalDataByFilter(String filterReq,
			Response.Listener<MedicalDataListResponse> callback, Response.ErrorListener errorListener) {
		// filterReq is caller-built JSON sent as is, with a 60000 ms timeout because the filter
		// search uses the longer limit.
		String url = BASE_URL + MEDICAL_DATA_PATH;
		int timeout = 60000; // 60s

		return makeTimeOutCustomizedGsonRequest(Request.Method.POST, url, filterReq,
				MedicalDataListResponse.class, callback, errorListener,
				getRequestHeaders(), timeout);
	}

	public Request updateToken(String body, Response.Listener<Object> callback,
			Response.ErrorListener errorListener) {
		String url = BASE_URL + UPDATE_TOKEN_PATH;
		// The body is passed through and the reply is parsed into a generic Object.
		return makeGsonRequest(Request.Method.POST, url, body, Object.class, callback,
				errorListener, getRequestHeaders());
	}

	public Request deletePost(int Id, Response.Listener<BaseResponse> callback,
			Response.ErrorListener errorListener) {

		String host = BASE_URL;
		String path = "post/";
		String suffix = "/delete";
		// Post id 12 gives post/12/delete.
		String requestUrl = host + path + String.valueOf(Id) + suffix;
		return makeGsonRequest(Request.Method.POST, requestUrl, "", BaseResponse.class,
				callback, errorListener, getRequestHeaders());
	}

	public Request getNotificationCount(Response.Listener<NotificationCountResponse> callback,
			Response.ErrorListener errorListener) {
		// Read with POST and an empty body rather than GET.
		String url = BASE_URL
				+ NOTIFICATION_COUNT_PATH;
		return makeGsonRequest(Request.Method.POST, url, "",
				NotificationCountResponse.class, callback, errorListener,
				getRequestHeaders());
	}

	public Request getOfficeGroups(String adToken, Response.Listener<OfficeGroupResponse> callback,
			Response.ErrorListener errorListener) {
		String body = "";
		// Targets the absolute AD_MEMBER_OF_URI instead of BASE_URL, and authenticates with the
		// caller's adToken through getADHeaders; getOfficeProfile below does the same for
		// AD_PROFILE_URI.
		return makeGsonRequest(Request.Method.GET, AD_MEMBER_OF_URI, body,
				OfficeGroupResponse.class, callback, errorListener,
				getADHeaders(adToken));
	}

	public Request getOfficeProfile(String adToken, Response.Listener<OfficeProfile> callback,
			Response.ErrorListener errorListener) {
		String body = "";
		return makeGsonRequest(Request.Method.GET, AD_PROFILE_URI, body,
				OfficeProfile.class, callback, errorListener,
				getADHeaders(adToken));
	}

	public Request getOfficeUserImage(final String adToken, Response.Listener<Bitmap> callback,
			Response.ErrorListener errorListener) {
		// maxWidth and maxHeight of 0 tell ImageRequest not to scale the downloaded picture.
		ImageRequest imageRequest = new ImageRequest(AD_PROFILE_PICTURE, callback, 0, 0, null,
				errorListener) {

			@Override
			public Map<String, String> getHeaders() {
				// The headers are rebuilt from the captured adToken each time Volley asks for
				// them; no Language-Code is sent.
				return getADHeaders(adToken);
			}

			@Override
			public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
				// Volley's Request constructor calls setRetryPolicy itself, so this override
				// applies from construction on, and any policy supplied later is also replaced.
				// The timeout is 1250 ms with one retry; backoff 1.0 grows the timeout by 1250 ×
				// 1.0, so the single retry waits 2500 ms.
				return super.setRetryPolicy(new DefaultRetryPolicy(1250, 1, 1.0F));
			}

		};

		return addRequest(imageRequest);
	}

	private Map<String, String> getADHeaders(String adToken) {
		Map<String, String> headers = new HashMap<String, String>();
		// Standard Bearer form with a space, unlike the braced form in getRequestHeaders.
		String appKey = "Bearer " + adToken;
		headers.put("Authorization", appKey);
		headers.put("Content-Type", "application/json");
		return headers;
	}

	private Map<String, String> getRequestHeaderYourVoice() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		// Reads the stored token through getToken, so with no token set the header is just "Bearer
		// ".
		String appKey = "Bearer " + getToken();
		headers.put("Authorization", appKey);
		return headers;
	}

	public Request createOfficeProfile(String body,
			Response.Listener<LoginResponse> callback, Response.ErrorListener errorListener) {
		String url = BASE_URL + REGISTER_PATH;
		// Posts a caller-built body to profile/create with the register headers, which carry no
		// Authorization. The reply is parsed as LoginResponse.
		return makeGsonRequest(Request.Method.POST, url, body, LoginResponse.class,
				callback, errorListener, getRequestHeadersRegister());
	}

	public Request searchUsers(String searchKey,
			Response.Listener<SearchUserResponse> callback, Response.ErrorListener errorListener) {
		String requestUrl = BASE_URL  + SEARCH_USER_PATH;
		Map<String, String> map = new HashMap<String, String>();
		// Search key ann gives the body {"search_key":"ann"}.
		map.put("search_key", searchKey);
		return makeGsonRequest(Request.Method.POST, requestUrl,
				getRequestBody(map), SearchUserResponse.class, callback,
				errorListener, getRequestHeaders());
	}

	public Request getMyDataByCategoryId(int id, int page,
			Response.Listener<MyDataCategoryDetailsResponse> responseListener,
			Response.ErrorListener errorListener) {
		// Category id 4 gives categories/4/data.
		String requestUrl = BASE_URL  + CATEGORIES_DETAILS_PATH + id
				+ CATEGORY_DATA_PATH;
		Map<String, String> map = new HashMap<String, String>();
		// The page number is sent as a JSON string, so page 2 gives {"page":"2"}.
		map.put("page", Integer.toString(page));

		return makeGsonRequest(Request.Method.POST, requestUrl, getRequestBody(map),
				MyDataCategoryDetailsResponse.class, responseListener, errorListener,
				getRequestHeaders());
	}
}
