/*
 * Converts java.sql.Date to and from JSON strings in a fixed abbreviated-month, day,
 * four-digit-year pattern, with JSON null and Java null mapping to each other. The factory hands
 * out a new adapter only when the requested raw type is exactly java.sql.Date, so subclasses are
 * not matched.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null tells Gson this factory does not handle the type, so Gson goes on to
            // its other factories.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat holds mutable state and is not thread-safe, so each parse and format below
     * locks on this adapter; the pattern uses the default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override // com.google.gson.TypeAdapter
    public final Date read(JsonReader reader) throws IOException {
        java.util.Date parsed;
        if (reader.peek() != JsonToken.NULL) {
            String text = reader.nextString();
            try {
                synchronized (this) {
                    parsed = this.dateFormat.parse(text);
                }
                // The parsed java.util.Date is rewrapped with the same millisecond value to
                // produce the SQL type.
                return new Date(parsed.getTime());
            } catch (ParseException e) {
                // getPreviousPath locates the value just consumed, so the error names where in the
                // document the bad string sat.
                throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Date; at path " + reader.getPreviousPath(), e);
            }
        } else {
            // The null token still has to be consumed so the reader moves past it.
            reader.nextNull();
            return null;
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter writer, Date date) throws IOException {
        String format;
        if (date == null) {
            writer.nullValue();
            return;
        }
        synchronized (this) {
            format = this.dateFormat.format(date);
        }
        writer.value(format);
    }
}
