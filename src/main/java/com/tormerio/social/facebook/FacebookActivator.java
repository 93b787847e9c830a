/*
 * Starts the Facebook SDK through reflection, so there is no compile-time dependency on it, using
 * the FacebookID read from config. initialize initializes the SDK, activates the app, copies three
 * event-name constants and builds an event logger. Reflection failures are logged and swallowed,
 * and any value not yet reached stays null.
 */
package com.tormerio.social.facebook;

import android.content.Context;
import android.text.TextUtils;

import com.tormerio.config.CommonsFacade;
import com.tormerio.commons.utils.AppLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FacebookActivator {
	private Context context;
	private String facebookId;
	
	private boolean initialized = false;
	private Object logger;
	private String registeredEventName;
	private String spentCreditsEventName;
	private String contentIdKey;
	/**
	 * Passed as the int argument to FacebookSdk.sdkInitialize.
	 */
	private static int sdkInitCode = 0xface;
	public FacebookActivator(){
		// Read only here, so CommonsFacade.init must have run first. A later config change does
		// not update the ID.
		facebookId = CommonsFacade.getStringValue("libCommons", "Analytics", "FacebookID");
	}
	/**
	 * Drops the logger and lets initialize run again. The cached event names and context are kept.
	 */
	public void reset(){
		if(initialized){
			logger = null;
			initialized = false;
		}
	}
	
	public void initialize(Context context) {
		if(!initialized){
			if (TextUtils.isEmpty(facebookId)) {
				AppLogger.debug("FacebookID is empty");
				return;
			}
			this.context = context;
			// Set before the reflective calls, so a failure part-way still marks the instance
			// initialized, and it is not retried until reset.
			initialized = true;
			Class<?> loggerClass;
			try {
				Class<?> facebookSDKClass = Class.forName("com.facebook.FacebookSdk");
				Method sdkInitializeMethod = facebookSDKClass.getMethod("sdkInitialize", android.content.Context.class, int.class);
				// sdkInitialize is static, so reflection ignores the receiver argument.
				sdkInitializeMethod.invoke(facebookSDKClass, context, sdkInitCode);
				// call the method like this: AppEventsLogger.activateApp(context, facebookId);
				loggerClass = Class.forName("com.facebook.appevents.AppEventsLogger");
				Method activateAppMethod = loggerClass.getMethod("activateApp", android.content.Context.class, String.class);
				activateAppMethod.invoke(loggerClass, context, facebookId);
				AppLogger.info("invoke facebook activate app method successed!");
				
				Class<?> appEventsConstantsclass = Class.forName("com.facebook.appevents.AppEventsConstants");
				// Matches the fields by name. A constant that the SDK lacks leaves its field null
				// without error. get(null) works because these are static fields.
				for(Field field : appEventsConstantsclass.getDeclaredFields()){
					field.setAccessible(true);
					if(field.getName().equals("EVENT_NAME_COMPLETED_REGISTRATION")){
						registeredEventName = (String) field.get(null);
					}
					if(field.getName().equals("EVENT_NAME_SPENT_CREDITS")){
						spentCreditsEventName = (String) field.get(null);
					}
					if(field.getName().equals("EVENT_PARAM_CONTENT_ID")){
						contentIdKey = (String) field.get(null);
					}
				}
				// call the method below:
				// AppEventsLogger logger = AppEventsLogger.newLogger(context);
				Method newLoggerMethod = loggerClass.getMethod("newLogger", android.content.Context.class);
				logger = newLoggerMethod.invoke(loggerClass, this.context);
			} catch (ClassNotFoundException e) {
				AppLogger.info(e.getLocalizedMessage());
			} catch (NoSuchMethodException e) {
				AppLogger.info(e.getLocalizedMessage());
			} catch (IllegalArgumentException e) {
				AppLogger.info(e.getLocalizedMessage());
			} catch (IllegalAccessException e) {
				AppLogger.info(e.getLocalizedMessage());
			} catch (InvocationTargetException e) {
				AppLogger.info(e.getLocalizedMessage());
			}
		}
	}
}
