/*
 * Handles java.sql.Timestamp by delegating to whatever adapter the Gson instance holds for
 * java.util.Date, so timestamps share that adapter's text form. Reading converts the returned Date
 * into a Timestamp with the same milliseconds, and a null result stays null.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The Date adapter is looked up from the given Gson when the factory runs, so it
            // reflects that instance's own registrations.
            return typeToken.getRawType() == Timestamp.class ? (TypeAdapter<T>) new SqlTimestampAdapter(gson.getAdapter(Date.class)) : null;
        }
    };
    public final TypeAdapter<Date> dateAdapter;

    public SqlTimestampAdapter(TypeAdapter<Date> adapter) {
        this.dateAdapter = adapter;
    }

    @Override // com.google.gson.TypeAdapter
    public final Timestamp read(JsonReader reader) throws IOException {
        Date date = this.dateAdapter.read(reader);
        if (date != null) {
            // The Timestamp gets only the Date's millisecond value, so its nanosecond field holds
            // just the sub-second part of those milliseconds.
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter writer, Timestamp timestamp) throws IOException {
        // Timestamp is a Date, so it is written as-is; null is written as a JSON null.
        this.dateAdapter.write(writer, timestamp);
    }
}
