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
		int accessloc = Util.ParcelReader.readObjectHeader(in);
		int versionCode = 0;
		Uri uri = null;
		Bundle extras = null;
		byte[] data = null;
		// Fields may arrive in any order. Unknown ids are skipped, so extra fields from a writer
		// do not break parsing.
		while (in.dataPosition() < accessloc) {
			int readInt = in.readInt();
			// the low 16 bits hold the field id
			switch (readInt & 0xffff) {
				case 1:
					Util.ParcelReader.checkSize(in, readInt, 4);
					versionCode = in.readInt();
					break;
				case 2:
					uri = (Uri) Util.ParcelReader.readParcelable(in, readInt, Uri.CREATOR);
					break;
				case 4:
					extras = Util.ParcelReader.readBundle(in, readInt);
					break;
				case 5:
					data = Util.ParcelReader.readByteArray(in, readInt);
					break;
				default:
					Util.ParcelReader.skipUnknownField(in, readInt);
					break;
			}
		}
		// Ending past the header's length means some field read beyond its own size.
		if (in.dataPosition() != accessloc) {
			throw new ParcelErrors.OverreadException("Overread allowed size end=" + accessloc, in);
		}
		return new PortalData(versionCode, uri, extras, data);
	}

	static void writeToParcel(PortalData portalData, Parcel out, int dataConfig) {
		// object header; its length is written once all fields are in
		out.writeInt(-45243);
		out.writeInt(0);
		int iFieldPos = out.dataPosition();
		int versionCode = portalData.versionCode;
		// 262145 is (4 << 16) | 1: field id 1 in the low 16 bits and a 4-byte size above, matching
		// checkSize(in, readInt, 4) when reading.
		out.writeInt(262145);
		out.writeInt(versionCode);
		Util.ParcelReader.writeParcelable(out, 2, portalData.uri, dataConfig);
		Util.ParcelReader.writeBundle(out, 4, portalData.extras);
		Util.ParcelReader.writeByteArray(out, 5, portalData.data);
		int iSaved = iFieldPos;
		iFieldPos = out.dataPosition();
		int fieldLength = iFieldPos - iSaved;
		// Back-patches the 0 written at the header. For example, if fields take 40 bytes after
		// iFieldPos, 40 is stored, and the position then returns to the end.
		out.setDataPosition(iSaved - 4);
		out.writeInt(fieldLength);
		out.setDataPosition(iFieldPos);
	}
}
