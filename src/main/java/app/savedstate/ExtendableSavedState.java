/*
 * A view saved state that carries a map of named Bundles alongside the parent's super state. It is
 * written to a Parcel as the super state, an entry count, the key array and the Bundle array. The
 * parcel constructor reads these back in the same order and pairs keys with Bundles by index into
 * a new map. CREATOR lets the system rebuild it with or without a class loader.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {

	/**
	 * Extra saved states, keyed by name.
	 */
	public final SimpleArrayMap<String, Bundle> fragmentBundles;

	/*
		Parcelable
	 */

	public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {

		@Override
		public ExtendableSavedState createFromParcel(Parcel source) {
			// Without a loader, null is passed on to the super constructor.
			return new ExtendableSavedState(source, null);
		}

		@Override
		public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
			return new ExtendableSavedState(source, loader);
		}

		@Override
		public ExtendableSavedState[] newArray(int size) {
			return new ExtendableSavedState[size];
		}
	};

	public ExtendableSavedState(Parcel source, ClassLoader classLoader) {
		// The super constructor consumes the super state first, which matches the order
		// writeToParcel uses.
		super(source, classLoader);

		// The arrays are presized from the count read first. That count must equal the lengths
		// writeToParcel wrote, because readStringArray and readTypedArray fill arrays that are
		// already sized.
		final int count = source.readInt();
		final String[] keys = new String[count];
		source.readStringArray(keys);
		final Bundle[] states = new Bundle[count];
		source.readTypedArray(states, Bundle.CREATOR);
		this.fragmentBundles = new SimpleArrayMap<>(count);
		// keys[i] is paired with states[i]. A count of 0 gives an empty map.
		for (int i = 0; i < count; i++) {
			fragmentBundles.put(keys[i], states[i]);
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The super state must be written first because the parcel constructor reads it through
		// AbsSavedState before reading this class's fields.
		out.writeParcelable(getSuperState(), flags);

		int size = fragmentBundles.size();
		out.writeInt(size);
		String[] keys = new String[size];
		Bundle[] values = new Bundle[size];
		// Using keyAt and valueAt with the same index keeps each key at the same array slot as its
		// Bundle.
		for (int i = 0; i < size; i++) {
			keys[i] = fragmentBundles.keyAt(i);
			values[i] = fragmentBundles.valueAt(i);
		}
		out.writeStringArray(keys);
		out.writeTypedArray(values, 0);

	}

	/**
	 * Creates a new, empty state wrapping the given super state.
	 */
	public ExtendableSavedState(Parcelable superState) {
		super(superState);
		this.fragmentBundles = new SimpleArrayMap<>();
	}

	/*
		debug
	 */

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("ExtendableSavedState{");
		// The identity hash in hex tells instances apart in log output.
		sb.append(Integer.toHexString(System.identityHashCode(this)));
		sb.append(" states=").append(fragmentBundles);
		sb.append("}");

		return sb.toString();
	}
}
