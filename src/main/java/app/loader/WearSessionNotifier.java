/*
 * Keeps an active-mode notification under id 1 in step with the session. onSessionStateChanged,
 * updateNotification and onQuickWakeup all call refreshNotification, which picks a subtitle and
 * vibration pattern from the session state and an optional range enum, then builds, posts or
 * cancels the notification. While the state is RUNNING, the class also has a screen-on receiver
 * registered and sits in the hub's listener list. In the foreground, a new notification is held
 * and only vibrates, and setForeground(false) posts the held one.
 */
package app.loader;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationCompat.WearableExtender;
import androidx.core.app.NotificationManagerCompat;

import app.loader.ScreenOnReceiver.ScreenListener;
import app.loader.WearSession.SessionListener;
import app.loader.WearSession.SessionState;

import com.calrarix.ingress.NemesisWearApplication;
import com.calrarix.ingress.R;

public class WearSessionNotifier implements SessionListener, Lifecycle, ScreenListener, SessionCallback {
	private final PrefsHolder settings;
	private final ListenerHub hub;
    private final Context context;
    /**
     * Registered only while RUNNING. receiverRegistered guards against registering or
     * unregistering it twice.
     */
    private final ScreenOnReceiver screenReceiver = new ScreenOnReceiver(this);
    private boolean receiverRegistered = false;
    /**
     * True when the previous refresh saw RUNNING. A refresh that finds RUNNING while this is false
     * is the first of a run and gets the entry alert.
     */
    private boolean running = false;
    private SessionState sessionState;
    private static final long[] ALERT_PATTERN;
    private static final long[] ALERT_PATTERN_LONG;
    /**
     * A notification built in the foreground and not yet posted.
     */
    private Notification notification;
    private boolean foreground = false;
    
    static {
    	new ClassLogger(WearSessionNotifier.class);
    	// Each pattern starts with a delay. The short one waits 0 ms and buzzes 100 ms. The long
    	// one buzzes 50 ms, pauses 75 ms and buzzes 50 ms again.
    	ALERT_PATTERN = new long[] { 0, 100 };
    	ALERT_PATTERN_LONG = new long[] { 0, 50, 75, 50 };
    }
    
    public WearSessionNotifier(final NemesisWearApplication application, final ListenerHub hub, final PrefsHolder holder) {
		super();
		// Each argument is checked in turn, and a null throws NullPointerException before the
		// later fields are set.
		if (application == null) {
            throw new NullPointerException();
        }
		this.context = application;
		if (hub == null) {
            throw new NullPointerException();
        }
		this.hub = hub;
		if (holder == null) {
            throw new NullPointerException();
        }
		this.settings = holder;
	}
    
    
    
    @Override
    public final void onSessionStateChanged(final SessionState state) {
    	// Stored before the refresh, because refreshNotification reads it both to choose the
    	// subtitle and in its state switch.
    	this.sessionState = state;
    	this.refreshNotification(null);
    	if (SessionState.RUNNING == this.sessionState) {
    		// Repeated RUNNING updates register nothing new while the flag is set.
    		if (!this.receiverRegistered) {
    			final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    			this.context.registerReceiver(this.screenReceiver, filter);
    			// the hub's listeners may only be changed on the main thread
    			if (Looper.myLooper() != Looper.getMainLooper()) {
    				throw new IllegalStateException();
    			}
    			this.hub.listeners.add(this);
    			this.receiverRegistered = true;
    		}
    	}
    	else if (this.receiverRegistered) {
    		// Any state other than RUNNING undoes the registration, and removing from the hub also
    		// requires the main thread.
    		if (Looper.myLooper() != Looper.getMainLooper()) {
    			throw new IllegalStateException();
    		}
    		this.hub.listeners.remove(this);
    		this.context.unregisterReceiver(this.screenReceiver);
    		this.receiverRegistered = false;
    	}
    }
    
    @Override
    public final void updateNotification(final Enum value) {
    	this.refreshNotification(value);
    }
    
    @Override
    public final void onQuickWakeup() {
    	if (SessionState.RUNNING == this.sessionState) {
    		// The key is built from the enum constant's name. A never-stored setting counts as
    		// enabled.
    		final String key = "user_setting_" + UserSetting.QUICK_WAKEUP.name();
    		if (this.settings.preferences.getBoolean(key, true)) {
    			final Intent view = IntentFactory.createViewIntent(this.context);
    			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
    			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			this.context.startActivity(view);
    		}
    		// running is already true and there is no range, so this lands on the default subtitle
    		// with no vibration, replacing any range subtitle.
    		this.refreshNotification(null);
    	}
    }
    
    @Override
    public final void setForeground(final boolean foreground) {
    	this.foreground = foreground;
    	// Only leaving the foreground acts here. The held notification is posted under id 1 and
    	// dropped; its vibration was already cleared when it was held.
    	if (!this.foreground && this.notification != null) {
    		NotificationManagerCompat.from(this.context).notify(1, this.notification);
    		this.notification = null;
    	}
    }
    
    private void refreshNotification(final Enum range) {
    	try {
    		// Compared with the previous running value, this detects the first refresh of a run.
    		final boolean startingUp = SessionState.RUNNING == this.sessionState;
    		long[] alertPattern;
    		String message;
    		// Entering RUNNING takes priority over any range and gives the default subtitle with
    		// the short alert.
    		if (startingUp && !this.running) {
    			alertPattern = WearSessionNotifier.ALERT_PATTERN;
    			message = this.context.getString(R.string.subtitle_default);
    		}
    		else if (range != null) {
    			// Ordinals mapped to 1 give the scanner-range subtitle with the short pattern.
    			// Those mapped to 2 give the action-range subtitle with the long pattern. Unmapped
    			// ordinals read 0 and give the default subtitle with no vibration.
    			switch (EnumOrdinalMap.ordinalCases[range.ordinal()]) {
    				case 1:
    					alertPattern = WearSessionNotifier.ALERT_PATTERN;
    					message = this.context.getString(R.string.subtitle_scanner_range);
    					break;
    				case 2:
    					alertPattern = WearSessionNotifier.ALERT_PATTERN_LONG;
    					message = this.context.getString(R.string.subtitle_action_range);
    					break;
    				default:
    					alertPattern = null;
    					message = this.context.getString(R.string.subtitle_default);
    					break;
    			}
    		}
    		else {
    			alertPattern = null;
    			message = this.context.getString(R.string.subtitle_default);
    		}
    		// Set after the choice above, so leaving RUNNING resets it and the next run alerts
    		// again.
    		this.running = startingUp;
    		Notification newNotification;
    		switch (this.sessionState) {
    			case IDLE: {
    				newNotification = null;
    				this.notification = null;
    				break;
    			}
    			case STARTING: {
    				// STARTING uses a fixed text but keeps the chosen pattern. Outside RUNNING,
    				// that pattern is null unless a mapped range was passed.
    				newNotification = this.buildNotification(this.context.getString(R.string.starting_active_mode),true, true,alertPattern, new Action(R.drawable.ic_action_ingress, this.context.getString(R.string.action_open),ActivityIntentFactory.createPendingIntent(this.context)),new Action(R.drawable.ic_am_stop, this.context.getString(R.string.stop_active_mode),PendingActionFactory.createActionIntent(this.context, (Enum) ClassLookup.forName("o.\u05e3").getField("\u02cb").get(null))));
    				break;
    			}
    			case RUNNING: {
    				// RUNNING shows the chosen subtitle with view and stop actions, and like
    				// STARTING it hides the icon and is ongoing.
    				newNotification = this.buildNotification(message, true, true, alertPattern,
    						new Action(R.drawable.ic_action_ingress, this.context.getString(R.string.action_view_portal), IntentFactory.createViewPendingIntent(this.context)),
    						new Action(R.drawable.ic_am_stop, this.context.getString(R.string.stop_active_mode), PendingActionFactory.createActionIntent(this.context, (Enum) ClassLookup.forName("o.\u05e3").getField("\u02cb").get(null))));
    				break;
    			}
    			case PHONE_RESOLVABLE_ISSUE:
    			case FEATURE_DISABLED: {
    				newNotification = null;
    				break;
    			}
    			case EXPIRED: {
    				newNotification = null;
    				break;
    			}
    			case CONNECTION_LOST: {
    				// Connection loss gives a dismissable notification with a visible icon, the
    				// long pattern, and only the two actions buildNotification always adds.
    				newNotification = this.buildNotification(this.context.getString(R.string.starting_active_mode_error_connection_lost), false, false, WearSessionNotifier.ALERT_PATTERN_LONG);
    				break;
    			}
    			default:
    				throw new IllegalStateException("Unsupported SessionState: " + this.sessionState);
    		}
    		final NotificationManagerCompat manager = NotificationManagerCompat.from(this.context);
    		if (newNotification != null) {
    			if (!this.foreground) {
    				manager.notify(1, newNotification);
    			}
    			else {
    				// in the foreground the notification is held back and only its vibration is played
    				this.notification = newNotification;
    				// The pattern plays once (repeat index -1) and is then cleared, so posting
    				// later from setForeground does not vibrate again.
    				if (this.notification.vibrate != null) {
    					((Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(this.notification.vibrate, -1);
    					this.notification.vibrate = null;
    				}
    			}
    		}
    		else {
    			// States with no notification remove the one already shown under id 1, and drop any
    			// held one, so leaving the foreground later posts nothing stale.
    			this.notification = null;
    			manager.cancel(1);
    		}
    	}
    	catch (final Throwable t) {
    		// Reflective constant lookups throw checked exceptions, and these and any other
    		// throwable leave unchecked.
    		throw sneakyThrow(t);
    	}
    }
    
    /**
     * The first flag hides the icon, the second makes the notification ongoing; a null text
     * or pattern is left out. Settings and open-on-phone actions are always added after the given
     * ones.
     */
    private Notification buildNotification(final String text, final boolean hideIcon, final boolean ongoing, final long[] vibration, final Action... actions) throws Throwable {
        final Builder builder = new Builder(this.context);
        // Priority 0 is the default. The title is the same for every state, and only the content
        // text changes.
        builder.setSmallIcon(R.drawable.ic_launcher).setColor(this.context.getResources().getColor(R.color.notifications_color)).setPriority(0).
        setCategory("status").setContentTitle(this.context.getText(R.string.title_active_mode)).setOngoing(ongoing).setAutoCancel(false);
        if (text != null) {
            builder.setContentText(text);
        }
        if (vibration != null) {
            builder.setVibrate(vibration);
        }
        final WearableExtender extender = new WearableExtender();
        // The same background bitmap is decoded from resources on every build.
        extender.setBackground(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.wear_generic_bg));
        if (hideIcon) {
            extender.setContentIcon(0);
            extender.setHintHideIcon(true);
        }
        builder.extend(extender);
        for (final Action action : actions) {
            builder.addAction(action);
        }
        // With two given actions, as in STARTING and RUNNING, there are four in all: those two,
        // then settings, then open on phone.
        builder.addAction(new Action(R.drawable.ic_settings, this.context.getText(R.string.action_settings), SettingsIntentFactory.createPendingIntent(this.context)));
        builder.addAction(new Action(R.drawable.common_full_open_on_phone, this.context.getText(R.string.common_open_on_phone), PendingActionFactory.createActionIntent(this.context, (Enum) ClassLookup.forName("o.\u05e3").getField("\u02ca").get(null))));
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The erased cast lets a checked throwable leave unchanged. The return type only lets
        // callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
