package location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import i4.b_2;

/**
 * Reads a StatusResult back. Only field id 1 is kept and other ids are skipped, so a missing field
 * leaves the status null.
 */
public final class StatusCreator implements Parcelable.Creator
{
    @Override 
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.B(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.s(parcel);
            if (b_2.k(header) != 1) {
                b_2.A(parcel, header);
            } else {
                status = b_2.d(parcel, header, Status.CREATOR);
            }
        }
        b_2.j(parcel, end);
        return new StatusResult(status);
    }

    @Override 
    public final Object[] newArray(int size) {
        return new StatusResult[size];
    }
}
