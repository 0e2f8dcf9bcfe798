/*
 * Orders values in one of three ways, chosen by the kind passed to the constructor. The list
 * loader uses kind 0 inside LabelTieBreakComparator to sort InstalledAppItem lists.
 */
package app.ui.screens;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 puts Russian bank and government apps first, kind 1 uses the natural order,
 * any other kind compares strings from their fifth character on, then by length.
 */
public final class AppSortComparator implements Comparator {

    public final int kind;
    
    public AppSortComparator(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // The arguments are swapped so that true sorts before false. With a flagged and b
                // not, compareValues(false, true) gives -1, so a comes first.
                return ComparisonsKt.compareValues(((InstalledAppItem) b).isRussianBankOrGov, ((InstalledAppItem) a).isRussianBankOrGov);
            case 1:
                return ((Comparable)a).compareTo((Comparable)b);
            default:
                String a2 = (String)a;
                String b2 = (String)b;
                boolean greater = false;
                int charAt;
                int charAt2;
                // Starting at index 4 means the first four characters never count: "abcdX" against
                // "zzzzY" gives -1, from 'X' < 'Y'. When either string has four or fewer
                // characters, the loop goes straight to the lengths, so "ab" against "abc" gives
                // -1.
                int i = 4;
                for (int min = Math.min(a2.length(), b2.length()); true; ++i) {
                    if (i < min) {
                        charAt = a2.charAt(i);
                        charAt2 = b2.charAt(i);
                        if (charAt != charAt2) {
                            break;
                        }
                    }
                    else {
                        charAt = a2.length();
                        charAt2 = b2.length();
                        if (charAt == charAt2) {
                            return 0;
                        }
                        return (charAt < charAt2) ? -1 : 1;
                    }
                }
                // The two characters differ here, so the result is strictly 1 or -1.
                if (Intrinsics.compare(charAt, charAt2) >= 0) {
                    greater = true;
                }
                return greater ? 1 : -1;
        }
    }
}
