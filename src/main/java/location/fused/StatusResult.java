package location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.l_2;

import i4.c_2;

/**
 * Wraps a single Status, written as field id 1 to match StatusCreator.
 */
public final class StatusResult extends i4.a_2 implements l_2 {
    public static final StatusResult EMPTY;

    public static final Parcelable.Creator<StatusResult> CREATOR;

    private final Status status;

    static {
        // EMPTY wraps Status.w and is shared by every caller.
        Status status = Status.w;
        EMPTY = new StatusResult(status);
        CREATOR = new StatusCreator();
    }

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override 
    public final Status D() {
        return this.status;
    }

    @Override 
    public final void writeToParcel(Parcel parcel, int i) {
        int a = c_2.a(parcel);
        c_2.s(parcel, 1, this.status, i, false);
        c_2.b(parcel, a);
    }
}
