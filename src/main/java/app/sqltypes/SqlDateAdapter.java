package app.sqltypes;

import factory.AdapterFactory;

import json.ValueAdapter;
import json.ValueParseException;

import stream.JsonSink;
import stream.JsonSource;
import stream.TokenKind;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends ValueAdapter {
    public static final AdapterFactory FACTORY = new AdapterFactory(3);
    /**
     * The month name depends on the default locale, so writer and reader must share it.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override // json.ValueAdapter
    public final Object read(JsonSource reader) {
        java.util.Date parse;
        // A JSON null is consumed and read as null instead of being parsed.
        if (reader.peekToken() != TokenKind.NULL) {
            String r = reader.readString();
            try {
                // SimpleDateFormat keeps mutable state, so parse and format share one lock on this
                // adapter.
                synchronized (this) {
                    parse = this.dateFormat.parse(r);
                }
                return new Date(parse.getTime());
            } catch (ParseException e) {
                // The error keeps the bad text and the JSON path so the input can be traced.
                throw new ValueParseException("Failed parsing '" + r + "' as SQL Date; at path " + reader.location(true), e);
            }
        } else {
            reader.consumeNull();
            return null;
        }
    }

    @Override // json.ValueAdapter
    public final void write(JsonSink writer, Object obj) throws IOException {
        String format;
        Date date = (Date) obj;
        if (date == null) {
            writer.writeNull();
            return;
        }
        synchronized (this) {
            format = this.dateFormat.format(date);
        }
        writer.writeString(format);
    }
}
