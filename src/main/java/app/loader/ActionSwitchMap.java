/*
 * Builds, once when the class loads, a table that maps the ordinal of each constant of the enum
 * class found by ClassLookup to a case number from 1 to 8, which
 * NotificationController.handleAction switches on. Any ordinal left unregistered keeps the array
 * default of 0, so it lands in that switch's default branch.
 */
package app.loader;

final class ActionSwitchMap {
	// case numbers used by NotificationController.handleAction, indexed by the action's ordinal
	static final int[] CASES;

	static {
		try {
			Object[] values;
			try {
				values = (Object[]) ClassLookup.forName("o.\u05e3").getMethod("values").invoke(null);
			} catch (Throwable t) {
				// Unwraps the reflective wrapper so that the target's own exception propagates; a
				// throwable with no cause is rethrown as it is.
				throw t.getCause() != null ? t.getCause() : t;
			}
			CASES = new int[values.length];
			register("\u02bb", 1);
			register("\u02ca", 2);
			register("\u02cf", 3);
			register("\u141d", 4);
			register("\u02bd", 5);
			register("\u02bc", 6);
			register("\u02ce", 7);
			register("\u02cb", 8);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// a constant missing at run time is skipped
	private static void register(String constantName, int caseNumber) throws Throwable {
		Object constant;
		try {
			constant = ClassLookup.forName("o.\u05e3").getField(constantName).get(null);
		} catch (NoSuchFieldException e) {
			return;
		}
		int ordinal;
		try {
			try {
				ordinal = ((Integer) ClassLookup.forName("o.\u05e3").getMethod("ordinal").invoke(constant)).intValue();
			} catch (Throwable t) {
				throw t.getCause() != null ? t.getCause() : t;
			}
		} catch (NoSuchFieldError e) {
			return;
		}
		CASES[ordinal] = caseNumber;
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
