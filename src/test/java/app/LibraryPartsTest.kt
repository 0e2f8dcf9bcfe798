/*
 * Checks helper classes that plug into Gson, OkHttp's certificate handling and Okio buffers, each
 * test working on plain in-memory data. The SQL tests share one Gson instance with the three
 * SqlTypeAdapters factories and check round trips, null output and error messages. The certificate
 * test builds small EC chains with the cert helper and checks that CertificateChainIndex picks an
 * issuer by name and by signature. The buffer test checks line reading and the return codes of
 * BufferUtils.select.
 */
package app

import app.sqltypes.SqlDateAdapter
import app.sqltypes.SqlTimeAdapter
import app.sqltypes.SqlTimestampAdapter
import app.sqltypes.SqlTypeAdapters
import app.support.dialog.ActionHandler
import app.tls.CertificateChainIndex
import app.util.BufferUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.sql.Time
import java.sql.Timestamp
import java.util.Date
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.BasicCertificateChainCleaner
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import okio.Options
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.x509.X509V3CertificateGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class LibraryPartsTest {
    /**
     * Every field is nullable, so one class covers both the filled round trip and the all-null
     * case.
     */
    data class Row(val d: java.sql.Date?, val t: Time?, val ts: Timestamp?)

    /**
     * serializeNulls is what makes null fields appear as "d":null in the expected JSON below;
     * without it the empty row would serialize as {}.
     */
    private val gson = GsonBuilder().serializeNulls().registerTypeAdapterFactory(SqlTypeAdapters.DATE_FACTORY)
        .registerTypeAdapterFactory(SqlTypeAdapters.TIME_FACTORY).registerTypeAdapterFactory(SqlTypeAdapters.TIMESTAMP_FACTORY).create()

    @Test
    fun sqlTypesRoundTripThroughGson() {
        /**
         * Date, Time and Timestamp each go through their own factory, and data-class equality
         * compares all three fields after the trip.
         */
        val row = Row(java.sql.Date.valueOf("2024-03-05"), Time.valueOf("13:45:30"), Timestamp.valueOf("2024-03-05 13:45:30"))
        assertEquals(row, gson.fromJson(gson.toJson(row), Row::class.java))
        // Gson has SQL adapters of its own: these must be the factories' adapters
        assertEquals(listOf(SqlDateAdapter::class, SqlTimeAdapter::class, SqlTimestampAdapter::class),
            listOf(java.sql.Date::class, Time::class, Timestamp::class).map { gson.getAdapter(it.java)::class })
        /**
         * An all-null row must serialize with explicit nulls and read back into an equal row.
         */
        val empty = Row(null, null, null)
        assertEquals("""{"d":null,"t":null,"ts":null}""", gson.toJson(empty))
        assertEquals(empty, gson.fromJson(gson.toJson(empty), Row::class.java))
    }

    @Test
    fun sqlTypesRejectBadStringWithPath() {
        // Only the Date and Time fields are driven here; each pair is the JSON field name and the
        // type label expected in the message.
        for ((field, type) in listOf("d" to "SQL Date", "t" to "SQL Time")) {
            val e = runCatching { gson.fromJson("""{"$field":"nope"}""", Row::class.java) }.exceptionOrNull()
            // The message must carry both the bad value and the JSON path, for example "$.d" for
            // the Date field.
            assertEquals("Failed parsing 'nope' as $type; at path $.$field", (e as JsonSyntaxException).message)
        }
    }

    /**
     * Builds a certificate for subject with key's public key, issued under the issuer name and
     * signed with signer's private key. The serial comes from nanoTime so certificates in one test
     * differ. Validity runs from one minute ago to one hour ahead. Only CA certificates get a
     * critical basicConstraints extension.
     */
    private fun cert(subject: String, key: KeyPair, issuer: String, signer: KeyPair, ca: Boolean): X509Certificate {
        val g = X509V3CertificateGenerator()
        g.setSerialNumber(BigInteger.valueOf(System.nanoTime()))
        g.setSubjectDN(X500Principal(subject)); g.setIssuerDN(X500Principal(issuer)); g.setPublicKey(key.public)
        g.setNotBefore(Date(System.currentTimeMillis() - 60_000)); g.setNotAfter(Date(System.currentTimeMillis() + 3_600_000))
        g.setSignatureAlgorithm("SHA256withECDSA")
        if (ca) g.addExtension(Extension.basicConstraints, true, BasicConstraints(true))
        // The generated DER is parsed again through CertificateFactory, so the result is the
        // platform's own X509Certificate type.
        val der = g.generate(signer.private).encoded
        return CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream()) as X509Certificate
    }

    @Test
    fun certificateIndexFindsTheSigningIssuer() {
        // Three EC P-256 key pairs: two roots and the leaf.
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.let { g -> List(3) { g.generateKeyPair() } }
        val ca1 = cert("CN=Root", keys[0], "CN=Root", keys[0], true)
        // ca1 and ca2 share the subject "CN=Root" but have different keys, so a lookup by name
        // alone cannot tell them apart.
        val ca2 = cert("CN=Root", keys[1], "CN=Root", keys[1], true)
        // The leaf names "CN=Root" as its issuer but is signed with keys[1], so only ca2's public
        // key verifies it.
        val leaf = cert("CN=host", keys[2], "CN=Root", keys[1], false)
        val index = CertificateChainIndex(ca1, ca2)
        assertSame(ca2, index.findByIssuerAndSignature(leaf))
        // With only ca1 in the index the name matches but the signature fails, so no issuer is
        // returned.
        assertNull(CertificateChainIndex(ca1).findByIssuerAndSignature(leaf))
        // This certificate is signed with ca2's key but names "CN=Other" as its issuer, so nothing
        // matches.
        assertNull(index.findByIssuerAndSignature(cert("CN=other", keys[2], "CN=Other", keys[1], false)))
        // As OkHttp's TrustRootIndex: the cleaner (ActionHandler's certificate branch) ends the chain at ca2
        assertEquals(listOf(leaf, ca2), ActionHandler(BasicCertificateChainCleaner(index), listOf(leaf), "host", 4)())
    }

    @Test
    fun bufferLinesAndSelect() {
        // The first line ends in CRLF and the second in LF.
        val lines = Buffer().writeUtf8("ab\r\ncd\n")
        // indexOf finds the LF at index 3. The line comes back as "ab" without the CR, and the LF
        // is consumed along with it.
        assertEquals("ab", BufferUtils.readUtf8Line(lines, lines.indexOf('\n'.code.toByte())))
        // After the first line is consumed, the next LF sits at index 2, which gives "cd".
        assertEquals("cd", BufferUtils.readUtf8Line(lines, lines.indexOf('\n'.code.toByte())))
        // Both lines and their terminators are gone, so the buffer is empty.
        assertEquals(0L, lines.size)
        val options = Options.of("GET ".encodeUtf8(), "POST ".encodeUtf8())
        // "POST " is option 1, so a buffer starting with it selects 1.
        assertEquals(1, BufferUtils.select(Buffer().writeUtf8("POST /"), options, false))
        // No option is a prefix of "PUT /", so the result is -1 even with the third argument true.
        assertEquals(-1, BufferUtils.select(Buffer().writeUtf8("PUT /"), options, true))
        // "PO" is only the start of option 1; with the third argument true the truncated match is
        // reported as -2.
        assertEquals(-2, BufferUtils.select(Buffer().writeUtf8("PO"), options, true))
        // The same truncated input with the third argument false gives plain no-match, -1.
        assertEquals(-1, BufferUtils.select(Buffer().writeUtf8("PO"), options, false))
    }
}
