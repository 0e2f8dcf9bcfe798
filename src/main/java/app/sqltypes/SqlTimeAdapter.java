package app.sqltypes;

import factory.AdapterFactory;

import json.ValueAdapter;
import json.ValueParseException;

import stream.JsonSink;
import stream.JsonSource;
import stream.TokenKind;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeAdapter extends ValueAdapter {
    public static final AdapterFactory FACTORY = new AdapterFactory(4);
    /**
     * This is a 12-hour clock with an AM/PM marker. The pattern has no date fields, so only the
     * time of day survives writing and reading.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override // json.ValueAdapter
    public final Object read(JsonSource reader) {
        Time time;
        // A JSON null is consumed and read as null.
        if (reader.peekToken() != TokenKind.NULL) {
            String r = reader.readString();
            try {
                // SimpleDateFormat is not thread-safe, so every parse and format locks this
                // adapter.
                synchronized (this) {
                    time = new Time(this.timeFormat.parse(r).getTime());
                }
                return time;
            } catch (ParseException e) {
                throw new ValueParseException("Failed parsing '" + r + "' as SQL Time; at path " + reader.location(true), e);
            }
        } else {
            reader.consumeNull();
            return null;
        }
    }

    @Override // json.ValueAdapter
    public final void write(JsonSink writer, Object obj) throws IOException {
        String format;
        Time time = (Time) obj;
        if (time == null) {
            writer.writeNull();
            return;
        }
        synchronized (this) {
            format = this.timeFormat.format(time);
        }
        writer.writeString(format);
    }
}
