/*
 * Indexes a fixed set of CA certificates by subject name and, given a certificate, returns the CA
 * whose public key verifies that certificate's signature. The constructor builds the map once.
 * findByIssuerAndSignature first narrows the candidates to those whose subject equals the
 * certificate's issuer, then tries each one's key in turn. equals and hashCode both go by that map
 * alone.
 */
package app.tls;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.tls.TrustRootIndex;

public final class CertificateChainIndex implements TrustRootIndex {
    
    // CA certificates grouped by their subject, so an issuer can be looked up by name
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuersByPrincipal;
    
    /**
     * Certificates that share a subject, such as an old and a renewed CA, land in one set in
     * argument order. A certificate passed twice is kept once, because the set drops equal
     * entries. With no arguments the map is empty and every lookup returns null.
     */
    public CertificateChainIndex(X509Certificate... caCerts) {
        LinkedHashMap<X500Principal, Set<X509Certificate>> index = new LinkedHashMap<>();
        int length = caCerts.length;
        for (int i = 0; i < length; i++) {
            X509Certificate caCert = caCerts[i];
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Set<X509Certificate> result = index.get(subjectX500Principal);

            if (result == null) {
                result = new LinkedHashSet<X509Certificate>();
                index.put(subjectX500Principal, result);
            }
            result.add(caCert);
        }

        this.issuersByPrincipal = index;
    }

    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        Set<X509Certificate> set = this.issuersByPrincipal.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        // Candidates are tried in insertion order and the first one that verifies wins. Take two
        // CAs with the same name where only the second signed the certificate: the first verify
        // throws, and the second returns.
        Iterator<X509Certificate> candidates = set.iterator();
        while (true) {
            if (candidates.hasNext()) {
                X509Certificate candidate = candidates.next();
                try {
                    // the issuer is the candidate whose public key verifies the signature
                    cert.verify(candidate.getPublicKey());
                    return candidate;
                } catch (Exception e) {
                    // not signed by this candidate, try the next one
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof CertificateChainIndex) && Intrinsics.areEqual(((CertificateChainIndex) obj).issuersByPrincipal, this.issuersByPrincipal));
    }

    @Override
    public final int hashCode() {
        return this.issuersByPrincipal.hashCode();
    }
}
