package app.sqltypes;

import factory.AdapterFactory;

import json.ValueAdapter;

import stream.JsonSink;
import stream.JsonSource;
import stream.MalformedSourceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends ValueAdapter {
    public static final AdapterFactory FACTORY = new AdapterFactory(5);
    /**
     * Both directions go through this Date adapter, so its format is the timestamp's format.
     */
    public final ValueAdapter dateAdapter;

    public SqlTimestampAdapter(ValueAdapter adapter) {
        this.dateAdapter = adapter;
    }

    @Override // json.ValueAdapter
    public final Object read(JsonSource reader) throws MalformedSourceException, MalformedURLException, UnknownHostException {
        // The date is rebuilt at millisecond precision, and null stays null.
        Date date = (Date) this.dateAdapter.read(reader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override // json.ValueAdapter
    public final void write(JsonSink writer, Object obj) throws IOException {
        // Timestamp is a Date, so it is written as-is. The cast lets null through but rejects any
        // other type.
        this.dateAdapter.write(writer, (Timestamp) obj);
    }
}
