/*
 * Exposes the three SQL type adapter factories as static fields, set once during class
 * initialization. The factories are assigned only when java.sql.Date can be loaded; otherwise all
 * three stay null.
 */
package app.sqltypes;

import com.google.gson.TypeAdapterFactory;

public abstract class SqlTypeAdapters {
    public static TypeAdapterFactory DATE_FACTORY;
    public static final boolean sqlAvailable;
    public static TypeAdapterFactory TIMESTAMP_FACTORY;
    public static TypeAdapterFactory TIME_FACTORY;

    static {
        boolean available;
        // The SQL adapters are only offered when java.sql is present on the platform
        try {
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException unused) {
            available = false;
        }
        sqlAvailable = available;
        if (available) {
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
        } else {
            // On platforms without java.sql, any code registering these factories must skip the
            // null values.
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }
}
