package app.loader;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PortalData from a length-prefixed parcel of tagged fields. Ids 1, 2, 4 and 5 are read.
 */
public final class ParcelCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int size) {
		return new PortalData[size];
	}

	@Override
	public final Object createFromParcel(Parcel in) {
		int end = Util.ParcelReader.readObjectHeader(in);
		int versionCode = 0;
		Uri uri = null;
		Bundle extras = null;
		byte[] data = null;
		// Fields may arrive in any order. Unknown ids are skipped, so extra fields from a writer
		// do not break parsing.
		while (in.dataPosition() < end) {
			int header = in.readInt();
			// the low 16 bits hold the field id
			switch (header & 0xffff) {
				case 1:
					Util.ParcelReader.checkSize(in, header, 4);
					versionCode = in.readInt();
					break;
				case 2:
					uri = (Uri) Util.ParcelReader.readParcelable(in, header, Uri.CREATOR);
					break;
				case 4:
					extras = Util.ParcelReader.readBundle(in, header);
					break;
				case 5:
					data = Util.ParcelReader.readByteArray(in, header);
					break;
				default:
					Util.ParcelReader.skipUnknownField(in, header);
					break;
			}
		}
		// Ending past the header's length means some field read beyond its own size.
		if (in.dataPosition() != end) {
			throw new ParcelErrors.OverreadException("Overread allowed size end=" + end, in);
		}
		return new PortalData(versionCode, uri, extras, data);
	}

	static void writeToParcel(PortalData portalData, Parcel out, int flags) {
		// object header; its length is written once all fields are in
		out.writeInt(-45243);
		out.writeInt(0);
		int start = out.dataPosition();
		int versionCode = portalData.versionCode;
		// 262145 is (4 << 16) | 1: field id 1 in the low 16 bits and a 4-byte size above, matching
		// checkSize(in, header, 4) when reading.
		out.writeInt(262145);
		out.writeInt(versionCode);
		Util.ParcelReader.writeParcelable(out, 2, portalData.uri, flags);
		Util.ParcelReader.writeBundle(out, 4, portalData.extras);
		Util.ParcelReader.writeByteArray(out, 5, portalData.data);
		int end = out.dataPosition();
		int fieldLength = end - start;
		// Back-patches the 0 written at the header. For example, if fields take 40 bytes after
		// start, 40 is stored, and the position then returns to the end.
		out.setDataPosition(start - 4);
		out.writeInt(fieldLength);
		out.setDataPosition(end);
	}
}
