/*
 * Serializes java.sql.Time as a twelve-hour clock string with seconds and an AM/PM marker, and
 * parses that same form back; JSON null and Java null map to each other. Its factory matches only
 * the exact raw type Time and builds a fresh adapter per request.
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
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };
    /**
     * The pattern has no date fields, so a parsed time lands on SimpleDateFormat's default base
     * date in the default time zone. The formatter is shared and mutable, so every use locks on
     * this adapter.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override // com.google.gson.TypeAdapter
    public final Time read(JsonReader reader) throws IOException {
        Time time;
        if (reader.peek() != JsonToken.NULL) {
            String text = reader.nextString();
            try {
                synchronized (this) {
                    time = new Time(this.timeFormat.parse(text).getTime());
                }
                return time;
            } catch (ParseException e) {
                // A string that does not fit the pattern becomes a JsonSyntaxException carrying
                // the path, with the ParseException kept as its cause.
                throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Time; at path " + reader.getPreviousPath(), e);
            }
        } else {
            // Consuming the null keeps the reader aligned for the next token.
            reader.nextNull();
            return null;
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter writer, Time time) throws IOException {
        String format;
        if (time == null) {
            writer.nullValue();
            return;
        }
        synchronized (this) {
            format = this.timeFormat.format(time);
        }
        writer.value(format);
    }
}
