/*
 * Holds a location request's identity: version code, priority, package name, an optional
 * attribution tag and tag, uid, a list of client identities, and an optional nested fallback of
 * the same type. It writes these to a Parcel as a SafeParcelable, and
 * LocationRequestInternalCreator reads them back by the same field ids, so the two classes must
 * change together. equals compares every field and follows the fallback chain recursively.
 */
package location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class LocationRequestInternal extends AbstractSafeParcelable {
    private final int versionCode;
    private final int priority;
    private final String packageName;
    private final String attributionTag;
    private final String tag;
    private final int uid;
    private final List clients;
    /**
     * Either null or a nested request of this same type; equals and writeToParcel recurse into it.
     */
    private final LocationRequestInternal fallback;

    /**
     * Rebuilds parceled instances and also handles nested fallbacks read under field 7.
     */
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR;

    static {
        android.os.Process.myUid();
        android.os.Process.myPid();
        CREATOR = new LocationRequestInternalCreator();
    }

    LocationRequestInternal(int versionCode, int priority, String packageName, String attributionTag, String tag, int uid, List clients, LocationRequestInternal fallback) {
        this.versionCode = versionCode;
        this.priority = priority;
        this.packageName = packageName;
        this.attributionTag = attributionTag;
        this.tag = tag;
        this.uid = uid;
        this.clients = ImmutableList.copyOf(clients);
        this.fallback = fallback;
    }

    @Override 
    public final boolean equals(Object object) {
        if (object instanceof LocationRequestInternal) {
            LocationRequestInternal other = (LocationRequestInternal) object;
            // packageName is compared with equals directly, so both sides need a non-null
            // packageName; the other strings and the fallback go through Objects.equals, which
            // allows null.
            if (this.versionCode != other.versionCode || this.priority != other.priority || this.uid != other.uid
                || !this.packageName.equals(other.packageName) || !Objects.equals(this.attributionTag, other.attributionTag) || !Objects.equals(this.tag, other.tag)
                || !Objects.equals(this.fallback, other.fallback) || !this.clients.equals(other.clients)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override 
    public final int hashCode() {
        // Only four of the fields that equals checks are hashed, so equal objects still get equal
        // hashes; priority, uid, clients and fallback are left out.
        return Arrays.hashCode(new Object[]{this.versionCode, this.packageName, this.attributionTag, this.tag});
    }

    @Override 
    public final String toString() {
        // This is only a starting capacity, and StringBuilder grows past it if the text is longer.
        int capacity = this.packageName.length() + 18;
        if (this.attributionTag != null) {
            capacity += this.attributionTag.length();
        }
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(this.versionCode);
        stringBuilder.append("/");
        stringBuilder.append(this.packageName);
        if (this.attributionTag != null) {
            stringBuilder.append("[");
            // An attribution tag that begins with the package name is cut down to its remainder:
            // versionCode 3, packageName a.b and attributionTag a.b.c print as 3/a.b[.c].
            if (this.attributionTag.startsWith(this.packageName)) {
                stringBuilder.append(this.attributionTag, this.packageName.length(), this.attributionTag.length());
            } else {
                stringBuilder.append(this.attributionTag);
            }
            stringBuilder.append("]");
        }
        if (this.tag != null) {
            stringBuilder.append("/");
            // The tag itself is never printed, only its hashCode in hex.
            stringBuilder.append(Integer.toHexString(this.tag.hashCode()));
        }
        return stringBuilder.toString();
    }

    @Override 
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 to 8 must match the cases in LocationRequestInternalCreator; the write order
        // need not match, because the reader dispatches on id.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.priority);
        SafeParcelWriter.writeString(parcel, 3, this.packageName, false);
        SafeParcelWriter.writeString(parcel, 4, this.attributionTag, false);
        SafeParcelWriter.writeInt(parcel, 5, this.uid);
        SafeParcelWriter.writeString(parcel, 6, this.tag, false);
        // The fallback is written through its own writeToParcel, which nests a complete object
        // header inside field 7.
        SafeParcelWriter.writeParcelable(parcel, 7, this.fallback, flags, false);
        SafeParcelWriter.writeTypedList(parcel, 8, this.clients, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
