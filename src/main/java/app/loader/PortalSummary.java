/*
 * Immutable portal summary: guid, title, location payload, team, level, cooldown expiry, latest
 * hack result and last-modified time. The private constructor validates every field except the
 * hack result and the timestamp, so every instance passes those checks. Builder.build goes through
 * the package constructor, and a Builder is filled either reflectively from a reader object or by
 * copying an existing summary.
 */
package app.loader;

import java.util.Arrays;

public final class PortalSummary {

	final String guid;
	public final String title;
	public final PendingPayload latLng;
	public final String team;
	public final int level;
	final long cooldownExpiryMs;
	public final Object latestHackResult;
	final long lastModifiedTimestampMs;

	/**
	 * The trailing byte is ignored; it only gives this constructor a signature distinct from the
	 * private one that performs the checks.
	 */
	PortalSummary(String guid, String title, PendingPayload latLng, String team, int level, long cooldownExpiryMs, Object latestHackResult, long lastModifiedTimestampMs, byte b) {
		this(guid, title, latLng, team, level, cooldownExpiryMs, latestHackResult, lastModifiedTimestampMs);
	}

	private PortalSummary(String guid, String title, PendingPayload latLng, String team, int level, long cooldownExpiryMs, Object latestHackResult, long lastModifiedTimestampMs) {
		// A null or empty guid or title, a team rejected by isValidTeam, or a negative level or
		// cooldown each throw IllegalArgumentException. A null latLng throws NullPointerException
		// after guid and title are already assigned, which still aborts construction.
		if (guid == null || guid.length() == 0) {
			throw new IllegalArgumentException();
		}
		if (title == null || title.length() == 0) {
			throw new IllegalArgumentException("The title must not be an empty String");
		}
		if (!Util.ParcelReader.isValidTeam(team)) {
			throw new IllegalArgumentException();
		}
		if (!(level >= 0)) {
			throw new IllegalArgumentException();
		}
		if (!(cooldownExpiryMs >= 0)) {
			throw new IllegalArgumentException();
		}
		this.guid = guid;
		this.title = title;
		if (latLng == null) {
			throw new NullPointerException();
		}
		this.latLng = latLng;
		this.team = team;
		this.level = level;
		this.cooldownExpiryMs = cooldownExpiryMs;
		this.latestHackResult = latestHackResult;
		this.lastModifiedTimestampMs = lastModifiedTimestampMs;
	}

	@Override
	public final int hashCode() {
		// Hashes all eight fields in declaration order, consistent with equals, which compares the
		// same fields.
		return Arrays.hashCode(new Object[]{guid, title, latLng, team, Integer.valueOf(level), Long.valueOf(cooldownExpiryMs), latestHackResult, Long.valueOf(lastModifiedTimestampMs)});
	}

	@Override
	public final boolean equals(Object o) {
		// Null is not an instance of PortalSummary, so equals(null) is false; reference fields
		// compare by identity first and then by equals.
		if (!(o instanceof PortalSummary)) {
			return false;
		}
		PortalSummary that = (PortalSummary) o;
		return (guid == that.guid || (guid != null && guid.equals(that.guid))) && (title == that.title || (title != null && title.equals(that.title))) && ((latLng == that.latLng || (latLng != null && latLng.equals(that.latLng))) && ((team == that.team || (team != null && team.equals(that.team))) && level == that.level && cooldownExpiryMs == that.cooldownExpiryMs && ((latestHackResult == that.latestHackResult || (latestHackResult != null && latestHackResult.equals(that.latestHackResult))) && lastModifiedTimestampMs == that.lastModifiedTimestampMs)));
	}

	@Override
	public final String toString() {
		// Calls latLng.format() directly, which relies on the constructor having rejected a null
		// latLng.
		return new ToStringHelper(Util.ParcelReader.simpleName(getClass()), (byte) 0).add("guid", guid).add("title", title).add("latLng", latLng.format()).add("team", team).add("level", level).add("cooldownExpiryMs", cooldownExpiryMs).add("latestHackResult", latestHackResult).add("lastModifiedTimestampMs", lastModifiedTimestampMs).toString();
	}

	/**
	 * Collects field values for build(), which runs the full validation in the PortalSummary
	 * constructor, so invalid values fail only at build time.
	 */
	public static final class Builder {
		private String guid;
		private String title;
		private PendingPayload latLng;
		private String team;
		private int level;
		private long cooldownExpiryMs;
		Object latestHackResult;
		private long lastModifiedTimestampMs;

		/**
		 * Reads each field by invoking a no-argument method on readerChain, looked up on the class
		 * that ReflectiveLoader loads, and rethrows the invocation's cause; latestHackResult is
		 * set to null rather than read.
		 */
		public Builder(Object readerChain) throws Throwable {
			try {
				this.guid = (String) ReflectiveLoader.loadClass("o.\u0579").getMethod("\u02ca").invoke(readerChain);
			} catch (Throwable t) {
				throw t.getCause();
			}
			try {
				this.title = (String) ReflectiveLoader.loadClass("o.\u0579").getMethod("\u02cf").invoke(readerChain);
			} catch (Throwable t) {
				throw t.getCause();
			}
			try {
				this.latLng = (PendingPayload) ReflectiveLoader.loadClass("o.\u0579").getMethod("\u141d").invoke(readerChain);
			} catch (Throwable t) {
				throw t.getCause();
			}
			try {
				this.team = (String) ReflectiveLoader.loadClass("o.\u0579").getMethod("\u02cb").invoke(readerChain);
			} catch (Throwable t) {
				throw t.getCause();
			}
			try {
				this.level = ((Integer) ReflectiveLoader.loadClass("o.\u0579").getMethod("\u02ce").invoke(readerChain)).intValue();
			} catch (Throwable t) {
				throw t.getCause();
			}
			try {
				this.cooldownExpiryMs = ((Long) ReflectiveLoader.loadClass("o.\u0579").getMethod("\u02bb").invoke(readerChain)).longValue();
			} catch (Throwable t) {
				throw t.getCause();
			}
			this.latestHackResult = null;
			try {
				this.lastModifiedTimestampMs = ((Long) ReflectiveLoader.loadClass("o.\u0579").getMethod("\u02bc").invoke(readerChain)).longValue();
			} catch (Throwable t) {
				throw t.getCause();
			}
		}

		/**
		 * Copies every field, including latestHackResult, so calling build() on an unchanged copy
		 * yields a summary equal to the source; no validation happens until build().
		 */
		public Builder(PortalSummary source) {
			guid = source.guid;
			title = source.title;
			latLng = source.latLng;
			team = source.team;
			level = source.level;
			cooldownExpiryMs = source.cooldownExpiryMs;
			latestHackResult = source.latestHackResult;
			lastModifiedTimestampMs = source.lastModifiedTimestampMs;
		}

		public final PortalSummary build() {
			return new PortalSummary(guid, title, latLng, team, level, cooldownExpiryMs, latestHackResult, lastModifiedTimestampMs, (byte) 0);
		}
	}
}
