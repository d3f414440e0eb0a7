package app.loader;

/**
 * Maps ordinals of the reflectively loaded range enum to the switch cases used by WearSessionNotifier.
 */
final class EnumOrdinalMap {

	/**
	 * Indexed by ordinal; 1 and 2 are the cases WearSessionNotifier handles, and 0 falls to its
	 * default branch.
	 */
	static final int[] ordinalCases;
	
	static {
		try {
			ordinalCases = new int[((Object[]) ClassLookup.forName("o.\u091f$if").getMethod("values", (Class<?>[])null).invoke(null, (Object[])null)).length];
			try {
				EnumOrdinalMap.ordinalCases[((Enum) ClassLookup.forName("o.\u091f$if").getField("\u02ca").get(null)).ordinal()] = 1;
			}
			catch (NoSuchFieldException noSuchFieldException) {}
			try {
				EnumOrdinalMap.ordinalCases[((Enum) ClassLookup.forName("o.\u091f$if").getField("\u02ce").get(null)).ordinal()] = 2;
			}
			catch (NoSuchFieldException noSuchFieldException2) {}
		}
		catch (Throwable th2) {
			throw sneakyThrow(th2);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
