/*
 * Builds a table once, at class load, from the ordinals of an enum found by reflection to case
 * numbers. Each ordinal that is not filled in stays 0, and WearSessionNotifier treats 0 as its
 * default case.
 */
package app.loader;

/**
 * Maps ordinals of the reflectively loaded range enum to the switch cases used by WearSessionNotifier.
 */
final class EnumOrdinalMap {

	static final int[] ordinalCases;
	
	static {
		try {
			// The array has one slot per enum constant. The count comes from the reflective
			// values() call.
			ordinalCases = new int[((Object[]) ClassLookup.forName("o.\u091f$if").getMethod("values").invoke(null)).length];
			try {
				// If a constant is absent, its slot stays 0. Any other reflective failure is
				// rethrown unchecked, so class initialisation fails.
				ordinalCases[((Enum) ClassLookup.forName("o.\u091f$if").getField("\u02ca").get(null)).ordinal()] = 1;
			}
			catch (NoSuchFieldException e) {}
			try {
				ordinalCases[((Enum) ClassLookup.forName("o.\u091f$if").getField("\u02ce").get(null)).ordinal()] = 2;
			}
			catch (NoSuchFieldException e) {}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased, so the throwable leaves unchanged and unchecked.
		throw (T) thrown;
	}
}
