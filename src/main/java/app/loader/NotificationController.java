/*
 * Builds a Graph from the wear module's options and requirements, then turns each incoming action
 * into an ActionTask run. handleAction reads the action reflectively, rejects a null payload when
 * the action demands one, maps the ordinal through ActionSwitchMap.CASES to an ActionType, and
 * starts the task with the action as its only argument. The other two helpers build an error
 * notification and query the graph for the hand_held node.
 */
package app.loader;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.calrarix.ingress.NemesisWearApplication;
import com.calrarix.ingress.R;

import java.lang.reflect.Array;
import java.util.Locale;
import java.util.Set;

public class NotificationController implements ActionHandler {
	static final ClassLogger LOG = new ClassLogger(NotificationController.class);
	final Context context;
	final Graph graph;

	/**
	 * Reads resources and text from controller.context; the notification is not ongoing, cancels
	 * itself when tapped, and carries the given intent on its open action.
	 */
	static Notification buildErrorNotification(NotificationController controller, PendingIntent intent) {
		return new NotificationCompat.Builder(controller.context).setSmallIcon(R.drawable.ic_launcher)
				.setColor(controller.context.getResources().getColor(R.color.notifications_color)).setPriority(0).setCategory("status")
				.setContentTitle(controller.context.getText(R.string.title_active_mode)).setOngoing(false).setAutoCancel(true)
				.setContentText(controller.context.getText(R.string.error_tap_to_resolve))
				.addAction(new NotificationCompat.Action(R.drawable.ic_launcher, controller.context.getText(R.string.action_open), intent))
				.extend(new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(controller.context.getResources(), R.drawable.wear_generic_bg))
						.setContentAction(0).setHintHideIcon(true)).build();
	}

	public NotificationController(NemesisWearApplication application) {
		if (application == null) {
			throw new NullPointerException();
		}
		this.context = application;
		GraphBuilder graphBuilder = new GraphBuilder(application);
		ModuleKey moduleKey = AppConstants.WEAR_MODULE;
		// Registers the wear module with no options and adds its requirements before build;
		// findHandHeldNodeId later queries the graph built here.
		graphBuilder.options.put(moduleKey, null);
		graphBuilder.requirements.addAll(moduleKey.requirements);
		this.graph = graphBuilder.build();
	}

	@Override
	public final void handleAction(Enum action, byte[] payload, Handler executor) {
		try {
			boolean requiresPayload;
			if (action == null) {
				throw new NullPointerException();
			}
			// the action's enum type is only reachable by reflection
			try {
				requiresPayload = ((Boolean) ClassLookup.forName("o.\u05e3").getMethod("\u02ca").invoke(action)).booleanValue();
			} catch (Throwable th) {
				throw th.getCause() != null ? th.getCause() : th;
			}
			// Only actions that report needing a payload reject a null payload. Other actions pass
			// null through to ActionPayload.
			if (requiresPayload) {
				Object name;
				try {
					name = ClassLookup.forName("o.\u05e3").getMethod("name").invoke(action);
				} catch (Throwable th) {
					throw th.getCause() != null ? th.getCause() : th;
				}
				String message = String.format(Locale.US, "Action %s requires a non-null payload.", name);
				if (payload == null) {
					throw new NullPointerException(message);
				}
			}
			int ordinal;
			try {
				ordinal = ((Integer) ClassLookup.forName("o.\u05e3").getMethod("ordinal").invoke(action)).intValue();
			} catch (Throwable th) {
				throw th.getCause() != null ? th.getCause() : th;
			}
			ActionType actionType;
			// An ordinal that is not registered in ActionSwitchMap.CASES reads 0 and takes the
			// default branch, so actionType becomes null and is still passed to ActionPayload. For
			// example, an action whose constant name was absent when the table was built maps to
			// null.
			switch (ActionSwitchMap.CASES[ordinal]) {
				case 1:
					actionType = ActionType.HACK_PORTAL;
					break;
				case 2:
					actionType = ActionType.OPEN_INGRESS;
					break;
				case 3:
					actionType = ActionType.REQUEST_PORTAL_DETAILS;
					break;
				case 4:
					actionType = ActionType.REQUEST_PORTAL_IMAGE;
					break;
				case 5:
					actionType = ActionType.START_HIGH_POWER;
					break;
				case 6:
					actionType = ActionType.START_LOW_POWER;
					break;
				case 7:
					actionType = ActionType.START_ACTIVE_MODE;
					break;
				case 8:
					actionType = ActionType.STOP_ACTIVE_MODE;
					break;
				default:
					actionType = null;
					break;
			}
			ActionPayload actionPayload = new ActionPayload(actionType, payload);
			ActionTask actionTask = new ActionTask(this, actionPayload, executor, action);
			// The array is created with the action's enum class as its component type, not Object,
			// and holds the action as its only element.
			Object[] params = (Object[]) Array.newInstance(ClassLookup.forName("o.\u05e3"), 1);
			params[0] = action;
			actionTask.execute(params);
		} catch (Throwable thrown) {
			// sneakyThrow lets checked exceptions from the reflective calls escape unchanged, without
			// being declared.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Blocks on await() until the capability request completes. A status code of 0 or below counts
	 * as success: no node gives null, one node gives its id, and more than one throws
	 * IllegalStateException. A positive status code also gives null.
	 */
	static String findHandHeldNodeId(NotificationController controller) {
		CapabilityService capabilityService = AppConstants.CAPABILITY_SERVICE;
		Graph graph = controller.graph;
		CapabilityService.Result result = (CapabilityService.Result) graph.execute(new CapabilityRequest(capabilityService, graph, "hand_held")).await();
		if (result.getStatus().statusCode <= 0) {
			Set<DeviceNode> nodes = result.capability.getNodes();
			switch (nodes.size()) {
				case 0:
					return null;
				case 1:
					return nodes.iterator().next().getId();
				default:
					throw new IllegalStateException("Unexpected: cannot have more than 1 hand-held Node!");
			}
		}
		return null;
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
