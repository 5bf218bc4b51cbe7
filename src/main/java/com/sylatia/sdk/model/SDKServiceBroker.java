/*
 * Singleton broker that sets up the shared persistence and network brokers and fetches the price,
 * benefit icons and game images, caching each under a string key. It also records how long the app
 * is visible. init must run before the fetch, trial and usage methods, because they read
 * mApplication, packageId and sdkKey, which init sets. appVisible starts a 30-second timer and
 * appInvisible stops it; each tick and each stop hands the elapsed time to handleTimeDiff, which
 * queues a usage event through registerUsage. Subscription state is re-read from the content
 * provider on every hasActiveSubscription call, which also replaces mUser.
 */
package com.sylatia.sdk.model;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sylatia.commonlib.Callback;
import com.sylatia.commonlib.CallbackNetwork;
import com.sylatia.commonlib.CommonNetworkBroker;
import com.sylatia.commonlib.CommonServiceBroker;
import com.sylatia.commonlib.Environment;
import com.sylatia.commonlib.GenericPersistenceManager;
import com.sylatia.commonlib.pinpoint.BatchItem;
import com.sylatia.commonlib.pinpoint.BatchItemContainer;
import com.sylatia.commonlib.pinpoint.Demographic;
import com.sylatia.commonlib.pinpoint.Endpoint;
import com.sylatia.commonlib.pinpoint.EndpointId;
import com.sylatia.commonlib.pinpoint.EventId;
import com.sylatia.commonlib.pinpoint.Events;
import com.sylatia.commonlib.pinpoint.Metrics;
import com.sylatia.sdk.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SDKServiceBroker extends CommonServiceBroker {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SDKServiceBroker INSTANCE;

	/**
	 * Starts as true and changes only when a fetchAppStatus response succeeds. isProjectActive
	 * reports this value.
	 */
	private static boolean mIsActive = true;
	/**
	 * Keys under which GenericPersistenceManager stores the cached fetch results and the trial
	 * state.
	 */
	public static final String SHAZING_INFO = "SHAZING_INFO";
	public static final String APP_ICONS = "APP_ICONS";
	public static final String GAME_IMAGE_LIST = "GAME_IMAGE_LIST";
	public static final String ENDING_TRIAL_TIME = "ENDING_TRIAL_TIME";
    /**
     * Rotation counter and last-send time that init reads and updates while the user has an active
     * subscription.
     */
    private static final String CURRENT_NOTIFICATION_COUNT = "CURRENT_NOTIFICATION_COUNT";
    private static final String LAST_NOTIFICATION_TIMESTAMP = "LAST_NOTIFICATION_TIMESTAMP";
    public static final String PRODUCT_FAMILY = "monthly_family_subscription";
	/**
	 * Sent as the iap_pid query parameter of the price request.
	 */
	public static final String PRODUCT_SINGLEUSER = "monthly_singleuser_subscription";
	private ApplicationVisibilityMonitor mApplicationMonitor;
	private Application mApplication;
	/**
	 * Trial length in milliseconds, as passed to init. A value of -1 makes inGameTrialAllowed
	 * return false.
	 */
	private long mInGameTrialDuration;
	private String appVersionName;
	private String packageId;
	private String sdkKey;
	/**
	 * 30 000 ms, used as both the first delay and the period of the tick timer.
	 */
	private static final long TICK_INTERVAL = 30 * 1000;
	private static final String ACCUMULATED_MS ="ACCUMULATED_MS";
	private final static String TAG = "SDKServiceBroker";
	private static final String PATH_PRICE = "/price";
	private static final String PATH_APPS = "/apps";
	private static final String PATH_BENEFITS = "/benefits";
	/**
	 * Expands to "/apps/%s/%s/benefits", which fetchGameImageList fills with packageId and sdkKey.
	 */
	private static final String PATH_GAME_IMAGE = PATH_APPS + "/%s/%s" + PATH_BENEFITS;
	/**
	 * Non-null only while the app is visible; appVisible and appInvisible use its nullness to tell
	 * whether timing is running.
	 */
	private Timer tickTimer;
	/**
	 * Start of the interval that has not yet been reported. handleTimeDiff moves it forward on
	 * every report.
	 */
	private long mLastTimeStamp;
	/**
	 * Replaced on every hasActiveSubscription call; it supplies the user and family ids.
	 */
	private User mUser;

    private static final int NOTIFICATION_ID = 43535;
    private static final String CHANNEL_ID = "232875";
	private volatile boolean appIsRunning = false;
	/**
	 * Read only during the first init call, so useEnvironment has effect only if called before
	 * that.
	 */
	private Environment mSelectedEnvironment = Environment.PRODUCTION;

	public static SDKServiceBroker getInstance() {
		if(INSTANCE == null){
			INSTANCE = new SDKServiceBroker();
		}

		return INSTANCE;
	}

	/**
	 * The first call does one-time setup, guarded by mApplication being null. Every call,
	 * including later ones, runs the notification-rotation block below.
	 */
	public void init(Application application, Context ctx, long trialPeriod, long notificationInterval, String versionName, String sdkKey, String packageId){
		if(mApplication == null){
			mApplication = application;
			// The persistence and network brokers are initialised before any fetch, because the
			// fetches use CommonNetworkBroker.getInstance().
			GenericPersistenceManager.getInstance().initInstance(application);
			TrialPeriod.init(trialPeriod);
			CommonNetworkBroker.initInstance(mApplication);

			final Environment env = CommonNetworkBroker.getInstance().getEnvironment();
			// When the chosen environment differs from the network broker's current one,
			// persistence is switched to the chosen environment.
			if (mSelectedEnvironment != env) {
				GenericPersistenceManager.getInstance().setEnvironment(mSelectedEnvironment);
			}

			this.packageId = packageId;
			mInGameTrialDuration = trialPeriod;
			appVersionName = versionName;
			this.sdkKey = sdkKey;
			mApplicationMonitor = new ApplicationVisibilityMonitor();
			mApplication.registerActivityLifecycleCallbacks(mApplicationMonitor);

            // Each fetch caches its result only on success. A failure stores nothing, so the
            // getters keep returning the previous cache or their placeholders.
            fetchShazingPrice(Locale.getDefault().getLanguage(), new Callback() {
				@Override
				public void success(Object object) {
					setShazingInfo((ShazingPrice) object);
				}

				@Override
				public void failure(String error) {
				}
			});
			fetchAppIcons(new Callback() {
				@Override
				public void success(Object o) {
					// The instanceof check protects the cast to List, but the element type is not
					// checked.
					if (o instanceof List) {
						setAppIcons((List<ShazingBenefit>)o);
					}
				}

				@Override
				public void failure(String s) {
				}
			});
			fetchGameImageList(new Callback() {
				@Override
				public void success(Object o) {
					if (o instanceof List) {
						setGameImageList((List<GameImage>) o);
					}
				}

				@Override
				public void failure(String s) {
				}
			});
		}

		// Runs on every init call. The hasActiveSubscription call also refreshes mUser.
		if(hasActiveSubscription()) {
            final long timestamp = GenericPersistenceManager.getInstance().getLong(LAST_NOTIFICATION_TIMESTAMP, 0L);
            // A stored value of 0 means nothing has been recorded yet. Otherwise the block runs
            // once notificationInterval has passed: with an interval of 86 400 000 and a last
            // stamp at T, it runs only when the current time is after T + 86 400 000.
            if(timestamp == 0L || timestamp < (System.currentTimeMillis() - notificationInterval)) {
                int notificationTitleKey;
                final long counter = GenericPersistenceManager.getInstance().getLong(CURRENT_NOTIFICATION_COUNT, 0L);

                int resId = R.string.notification_reminder_01_title;
                // The counter modulo 10 rotates through ten titles. For example, a counter of 23
                // gives 3, which selects the 04 title. The counter starts at 0 and only grows, so
                // the default branch is not reached.
                switch ((int)(counter % 10)) {
                    case 0:
                        notificationTitleKey = R.string.notification_reminder_01_title;
                        break;
                    case 1:
                        notificationTitleKey = R.string.notification_reminder_02_title;
                        break;
                    case 2:
                        notificationTitleKey = R.string.notification_reminder_03_title;
                        break;
                    case 3:
                        notificationTitleKey = R.string.notification_reminder_04_title;
                        break;
                    case 4:
                        notificationTitleKey = R.string.notification_reminder_05_title;
                        break;
                    case 5:
                        notificationTitleKey = R.string.notification_reminder_06_title;
                        break;
                    case 6:
                        notificationTitleKey = R.string.notification_reminder_07_title;
                        break;
                    case 7:
                        notificationTitleKey = R.string.notification_reminder_08_title;
                        break;
                    case 8:
                        notificationTitleKey = R.string.notification_reminder_09_title;
                        break;
                    case 9:
                        notificationTitleKey = R.string.notification_reminder_10_title;
                        break;
                    default:
                        notificationTitleKey = resId;
                        break;
                }

                // Incrementing the counter and stamping the time make the next run pick the
                // following title and wait a full interval.
                GenericPersistenceManager.getInstance().putLong(CURRENT_NOTIFICATION_COUNT, (counter+1));
                GenericPersistenceManager.getInstance().putLong(LAST_NOTIFICATION_TIMESTAMP, System.currentTimeMillis());
            }
        }
	}

	public void useEnvironment(final Environment env) {
		mSelectedEnvironment = env;
	}

    public void setShazingInfo(ShazingPrice price) {
    	GenericPersistenceManager.getInstance().set(SHAZING_INFO, price);
    }
    
    public ShazingPrice getShazingInfo() {
    	return (ShazingPrice) GenericPersistenceManager.getInstance().get(SHAZING_INFO, ShazingPrice.class);
    }

	public void setAppIcons(List<ShazingBenefit> list) {
		GenericPersistenceManager.getInstance().set(APP_ICONS, list);
	}

	/**
	 * With nothing cached, returns six placeholders, each with an empty appId and the broken_image
	 * drawable id written as a string in iconUrl. Callers must therefore handle iconUrl holding a
	 * resource id.
	 */
	public List<ShazingBenefit> getAppIcons() {
		final Type collectionType = new TypeToken<List<ShazingBenefit>>(){}.getType();
		List<ShazingBenefit> result = (List<ShazingBenefit>) GenericPersistenceManager.getInstance().get(APP_ICONS, collectionType);
		if (result == null) {
			result = new ArrayList<ShazingBenefit>();
			for (int i = 0; i < 6; i++) {
				result.add(new ShazingBenefit("", String.valueOf(R.drawable.broken_image)));
			}
		}
		return result;
	}

	private void setGameImageList(List<GameImage> list) {
		GenericPersistenceManager.getInstance().set(GAME_IMAGE_LIST, list);
	}

	/**
	 * With nothing cached, returns three placeholders whose URL is the broken_image drawable id
	 * written as a string.
	 */
	public List<GameImage> getGameImageList() {
		final Type collectionType = new TypeToken<List<GameImage>>(){}.getType();
		List<GameImage> result = (List<GameImage>) GenericPersistenceManager.getInstance().get(GAME_IMAGE_LIST, collectionType);
		if (result == null) {
			result = new ArrayList<GameImage>();
			for (int i = 0; i < 3; i++) {
				result.add(new GameImage(String.valueOf(R.drawable.broken_image)));
			}
		}
		return result;
	}

	/**
	 * Marks the given object as activated before persisting it, so the stored copy records the
	 * activation.
	 */
	public void setTrialPeriod(TrialPeriod trial) {
		trial.setTrialActivated(true);
    	GenericPersistenceManager.getInstance().set(ENDING_TRIAL_TIME, trial);
	}

	/**
	 * Returns the shared TrialPeriod set up by TrialPeriod.init during init.
	 */
	public TrialPeriod getTrialPeriod() {
		return TrialPeriod.getInstance();
	}

	public void fetchShazingPrice(final String lang, final Callback callback) {
		// The network country ISO from TelephonyManager fills both country parameters. This needs
		// mApplication, so init must have run.
		final String countryCode = ((TelephonyManager)mApplication.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();

		// For example, lang "en" and country "us" give
		// "/price?lang=en&country_sim=us&country_cell=us&iap_pid=monthly_singleuser_subscription".
		final String url = PATH_PRICE + "?lang=" + lang + "&country_sim=" + countryCode + "&country_cell=" + countryCode + "&iap_pid=" + PRODUCT_SINGLEUSER;

		CommonNetworkBroker.getInstance().sendGet(url, null, new CallbackNetwork() {

			@Override
			public void success(final Object object) {

				// The response body arrives as a String and is parsed by Gson into ShazingPrice.
				// Every failure branch below ends with callback.failure(null). All except
				// authFailure also log through a fire* method.
				final Gson gson = new GsonBuilder().serializeNulls().create();
				final ShazingPrice price = gson.fromJson(((String) object), ShazingPrice.class);

				callback.success(price);
			}

			@Override
			public void failure(int statusCode, String statusText) {
				fireGeneralFailure(Integer.toString(statusCode), statusText);
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void networkFailure() {
				fireNetworkFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void serverFailure() {
				fireServerFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void authFailure() {
				Log.d(TAG, "PINPOINT authFailure");
				if (callback != null) {
					callback.failure(null);
				}
			}
		});
	}

	public void fetchAppStatus(final Callback callback) {

		// Builds "/apps/<packageId>/<sdkKey>/status".
		final String url = PATH_APPS + "/" + packageId + "/" + sdkKey + "/status";

		CommonNetworkBroker.getInstance().sendGet(url, null, new CallbackNetwork() {

			@Override
			public void success(final Object object) {
				final Gson gson = new GsonBuilder().serializeNulls().create();

				final Type collectionType = new TypeToken<ProjectStatus>(){}.getType();
				final ProjectStatus status = gson.fromJson(((String) object), collectionType);
				// Updates the static flag read by isProjectActive; a missing isActive field gives
				// false.
				mIsActive = status.getIsActive();

				callback.success(status);
			}

			@Override
			public void failure(int statusCode, String statusText) {
				fireGeneralFailure(Integer.toString(statusCode), statusText);
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void networkFailure() {
				fireNetworkFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void serverFailure() {
				fireServerFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void authFailure() {
				if (callback != null) {
					callback.failure(null);
				}
			}
		});
	}

	public void fetchAppIcons(final Callback callback) {

		// String.format with no arguments returns PATH_BENEFITS unchanged, so the request goes to
		// "/benefits".
		final String url = String.format(PATH_BENEFITS);

		CommonNetworkBroker.getInstance().sendGet(url, null, new CallbackNetwork() {

			@Override
			public void success(final Object object) {
				final Gson gson = new GsonBuilder().serializeNulls().create();

				final Type collectionType = new TypeToken<List<ShazingBenefit>>(){}.getType();
				final List<ShazingBenefit> list = gson.fromJson(((String) object), collectionType);

				callback.success(list);
			}

			@Override
			public void failure(int statusCode, String statusText) {
				fireGeneralFailure(Integer.toString(statusCode), statusText);
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void networkFailure() {
				fireNetworkFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void serverFailure() {
				fireServerFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void authFailure() {
				Log.d(TAG, "PINPOINT authFailure");
				if (callback != null) {
					callback.failure(null);
				}
			}
		});
	}

	public void fetchGameImageList(final Callback callback) {

		// With packageId "com.game" and sdkKey "k1", the request goes to
		// "/apps/com.game/k1/benefits".
		final String url = String.format(PATH_GAME_IMAGE, packageId, sdkKey);

		CommonNetworkBroker.getInstance().sendGet(url, null, new CallbackNetwork() {

			@Override
			public void success(final Object object) {
				final Gson gson = new GsonBuilder().serializeNulls().create();

				final Type collectionType = new TypeToken<List<GameImage>>(){}.getType();
				final List<GameImage> list = gson.fromJson(((String) object), collectionType);

				callback.success(list);
			}

			@Override
			public void failure(int statusCode, String statusText) {
				fireGeneralFailure(Integer.toString(statusCode), statusText);
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void networkFailure() {
				fireNetworkFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void serverFailure() {
				fireServerFailure();
				if (callback != null) {
					callback.failure(null);
				}
			}

			@Override
			public void authFailure() {
				Log.d(TAG, "Fetching game image list authFailure");
				if (callback != null) {
					callback.failure(null);
				}
			}
		});
	}

	/**
	 * Builds one usage event holding the device details, identity flags and a duration metric,
	 * then queues it on the inherited mConsumableEventQueue. The callback's success fires as soon
	 * as the event is queued, not when it is sent.
	 */
	private void registerUsage(long timeinMS, final Callback callback) {

		final BatchItem item = new BatchItem();

		final EndpointId endpointId = new EndpointId();
		item.setEndpointId(endpointId);

		final Endpoint endPoint = new Endpoint();

		final Demographic demograph = new Demographic();
		demograph.setMake(Build.MANUFACTURER);
		demograph.setModel(Build.MODEL);
		// os.version is the JVM system property for the operating system version.
		demograph.setModelVersion(System.getProperty("os.version"));
		demograph.setTimezone(TimeZone.getDefault().getDisplayName());
		demograph.setLocale(Locale.getDefault().getLanguage());
		demograph.setAppVersion(getAppVersion());
		demograph.setPlatform("Android");
		demograph.setPlatformVersion(Build.VERSION.RELEASE);
		endPoint.setDemographic(demograph);

		final com.sylatia.commonlib.pinpoint.User user = new com.sylatia.commonlib.pinpoint.User();
		endPoint.setUser(user);

		final Events events = new Events();

		final EventId eventId = new EventId();
		events.setEventId(eventId);
		// Null ids become "". mUser is refreshed only by hasActiveSubscription, which is called
		// further down, so these ids come from the previous refresh.
		eventId.setUserId(getUserId() == null ? "" : getUserId());
		eventId.setAndroidId(getAndroidId());
		eventId.setFamilyId(getFamilyId() == null ? "" : getFamilyId());
		eventId.setSDKKey(getSDKKey());
		eventId.setCustomEvent("TIMEUSAGE");
		eventId.setInTrial(isInTrial());
		eventId.setTriggeringGame(getTriggeringGame() != null ? getTriggeringGame() : "");
		eventId.setHasActiveSubscription(hasActiveSubscription());
		eventId.setEventType("TIMEUSAGE");
		eventId.setClientSdkVersion("2.4.4");
		// UTC timestamp with milliseconds and a literal Z suffix.
		eventId.setTimestamp(CommonNetworkBroker.getUTCTimestamp("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

		final Metrics metrics = new Metrics();
		metrics.setDuration(timeinMS);
		eventId.setMetrics(metrics);

		endpointId.setEndpoint(endPoint);
		endpointId.setEvents(events);


		// Queued for the "/events" path.
		mConsumableEventQueue.add(new BatchItemContainer(item, "/events", 1));
		callback.success(null);
	}

	@Override
	public String getAppVersion() {
		return appVersionName;
	}

	@Override
	public String getTriggeringGame() {
		return packageId;
	}

	@Override
	public String getSDKKey() {
		return sdkKey;
	}

	@Override
	public String getUserId() {
		return mUser != null ? mUser.userId : null;
	}

	@Override
	public String getAndroidId() {
		// Reads ANDROID_ID through the Application's content resolver, so init must have run.
		return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public String getFamilyId() {
		return mUser != null ? mUser.familyId : null;
	}

	/**
	 * Logs the failure; the status code and text are not reported further.
	 */
	public void fireGeneralFailure(String statusCode, String statusText){
		Log.e(TAG, "GeneralFailure triggered");

		statusCode.equals(Integer.toString(417));
	}

	/**
	 * Starts a daemon Timer only if none is running, so repeated calls while visible neither
	 * restart timing nor reset the start time. Resetting mLastTimeStamp makes the first tick
	 * report only the time since the app became visible.
	 */
	public void appVisible() {
		appIsRunning = true;
		Log.d("DEBUG", " is set to running " + appIsRunning);
		if(tickTimer == null){
			mLastTimeStamp = System.currentTimeMillis();
			tickTimer = new Timer(true);
			tickTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.d("DEBUG", "TIIIIICK:" + Thread.currentThread());
					handleTimeDiff();
				}
			}, TICK_INTERVAL, TICK_INTERVAL);
		}
	}

	/**
	 * The timer is cancelled and cleared before the final handleTimeDiff, so the last partial
	 * interval is reported once. If no timer is running, nothing is reported.
	 */
	public void appInvisible() {
		appIsRunning = false;
		Log.d("DEBUG", " is set to running " + appIsRunning);
		if(tickTimer != null){
			tickTimer.cancel();
			tickTimer = null;
			handleTimeDiff();
		}
	}

	/**
	 * Synchronized because it runs on the timer thread for ticks and on the caller's thread from
	 * appInvisible. For example, with visibility starting at 0 and a tick at 30 000, the tick
	 * reports 30 000; a stop at 45 000 then reports 15 000.
	 */
	private synchronized void handleTimeDiff(){
		long timestamp = System.currentTimeMillis();
		final long diff = timestamp - mLastTimeStamp;

		mLastTimeStamp = timestamp;

		// The diff is added to ACCUMULATED_MS. registerUsage always calls success right away, so
		// that success handler then puts the stored total back to 0.
		long total = GenericPersistenceManager.getInstance().getLong(ACCUMULATED_MS, 0) + diff;
		GenericPersistenceManager.getInstance().putLong(ACCUMULATED_MS, total);

		registerUsage(diff, new Callback() {
			@Override
			public void success(Object object) {
				Log.d(TAG, "Time usage sent: " + diff);
				GenericPersistenceManager.getInstance().putLong(ACCUMULATED_MS, 0);
			}

			@Override
			public void failure(String error) {
				Log.e(TAG, "Could send time diff");
			}
		});
	}

	public void fireNetworkFailure(){
		Log.e(TAG, "NetworkFailure triggered");
	}

	public void fireServerFailure(){
		Log.e(TAG, "ServerFailure triggered");
	}
	
	public long getTrialPeriodDuration() {
		return mInGameTrialDuration;
	}

	/**
	 * Integer division by 86 400 000 ms per day truncates: 259 200 000 gives 3, 100 000 000 gives
	 * 1, and -1 gives 0.
	 */
	public int getTrialDays() {
		return (int)(mInGameTrialDuration / (1000 * 60 * 60 * 24));
	}
	
	public String getTrialLeftFormatted() {
		// The abbreviated form is requested whenever the trial is not running.
		boolean abbreviatedInfo = !isInTrial();
		return getTrialPeriod().getTimeLeftFormatted(mApplication, abbreviatedInfo);
	}
	
	public long getTrialTimeLeft() {
		return getTrialPeriod().getTrialTimeLeft();
	}
	
	/**
	 * -1 is the trial duration that disables the in-game trial.
	 */
	public boolean inGameTrialAllowed(){
		return getInstance().getTrialPeriodDuration() != -1;
	}
	
	public String getLocalizedSubscriptionPrice() {
		String val;
		// Any exception, such as nothing having been cached yet, yields "".
		try {
			val = getInstance().getShazingInfo().getPrice();
		} catch (Exception e) {
			val = "";
		}
		return val;
	}

	@Override
	public boolean hasActiveSubscription() {
		// Queries the content provider on every call and replaces mUser, even when the result is
		// null.
		mUser = FetchUserFromProvider.getUser(mApplication);
		return (mUser != null && mUser.access);
	}
	
	public boolean isProjectActive() {
		return mIsActive;
	}

	@Override
	public boolean isInTrial() {
		// True only when the trial has been activated and has not expired.
		return getTrialPeriod().isTrialActivated() && !getTrialPeriod().hasExpired();
	}

	public Context getApplicationContext() {
		return mApplication;
	}
}
