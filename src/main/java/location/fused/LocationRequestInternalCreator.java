/*
 * Rebuilds a LocationRequestInternal from a Parcel written by its writeToParcel. It validates the
 * object header, reads fields until the recorded end and stores each one by id, then builds the
 * instance from whatever was found.
 */
package location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // These defaults apply when a field is absent; for example, a parcel with only fields 1
        // and 3 yields priority 0, uid 0, null tags, empty clients and no fallback.
        List clients = ImmutableList.of();
        int uid = 0;
        int versionCode = 0;
        int priority = 0;
        String packageName = null;
        String attributionTag = null;
        String tag = null;
        LocationRequestInternal fallback = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    priority = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    packageName = SafeParcelReader.createString(in, header);
                    break;
                case 4:
                    attributionTag = SafeParcelReader.createString(in, header);
                    break;
                case 5:
                    uid = SafeParcelReader.readInt(in, header);
                    break;
                case 6:
                    tag = SafeParcelReader.createString(in, header);
                    break;
                case 7:
                    // Recurses through the same CREATOR, so every fallback level is parsed by this
                    // method.
                    fallback = SafeParcelReader.createParcelable(in, header, LocationRequestInternal.CREATOR);
                    break;
                case 8:
                    clients = SafeParcelReader.createTypedList(in, header, ClientIdentity.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped using their recorded size, so a parcel with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's recorded end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new LocationRequestInternal(versionCode, priority, packageName, attributionTag, tag, uid, clients, fallback);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
