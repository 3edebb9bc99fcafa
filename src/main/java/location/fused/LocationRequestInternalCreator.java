package location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import i4.b_2;

import java.util.List;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // end marks where this object's fields stop, and fields are read until dataPosition
        // reaches it.
        int end = b_2.B(in);
        // Fields absent from the parcel keep these defaults: an empty list, zeros and nulls.
        List list = ImmutableList.of();
        int uid = 0;
        int versionCode = 0;
        int priority = 0;
        String packageName = null;
        String attributionTag = null;
        String tag = null;
        LocationRequestInternal locationRequestInternal = null;
        while (in.dataPosition() < end) {
            int header = b_2.s(in);
            // Field ids match writeToParcel in LocationRequestInternal. Unknown ids are skipped
            // rather than failing the read.
            switch (b_2.k(header)) {
                case 1:
                    versionCode = b_2.u(in, header);
                    break;
                case 2:
                    priority = b_2.u(in, header);
                    break;
                case 3:
                    packageName = b_2.e(in, header);
                    break;
                case 4:
                    attributionTag = b_2.e(in, header);
                    break;
                case 5:
                    uid = b_2.u(in, header);
                    break;
                case 6:
                    tag = b_2.e(in, header);
                    break;
                case 7:
                    locationRequestInternal = b_2.d(in, header, LocationRequestInternal.CREATOR);
                    break;
                case 8:
                    list = b_2.i(in, header, com.google.android.gms.common.d_2.CREATOR);
                    break;
                default:
                    b_2.A(in, header);
                    break;
            }
        }
        b_2.j(in, end);
        // The constructor order differs from the field ids: uid (id 5) is passed after tag (id 6).
        return new LocationRequestInternal(versionCode, priority, packageName, attributionTag, tag, uid, list, locationRequestInternal);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
