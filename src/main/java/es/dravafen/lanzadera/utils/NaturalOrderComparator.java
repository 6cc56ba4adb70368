/*
 * Orders strings so that runs of digits compare by numeric value, so "a2" sorts before "a10".
 * compare walks both strings with separate markers and skips spaces and leading zeros. When both
 * strings have digits at the current positions, it hands those runs to compareRight; otherwise it
 * compares single characters. When both strings end together, the zero counts from the final skip
 * break the tie.
 */
package es.dravafen.lanzadera.utils;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<String> {

    @Override
    public int compare(String string, String string2) {
        int thisMarker = 0;
        int thatMarker = 0;
        int result;
        char thisChar, thatChar;
        while (true) {
            // charAtOrZero returns the char 0 past the end, which serves as a terminator that is
            // neither a digit nor a space.
            thisChar = charAtOrZero(string, thisMarker);
            thatChar = charAtOrZero(string2, thatMarker);
            // saltar espacios y ceros a la izquierda, contando los ceros para números con igual valor
            int zerosLeft1 = 0;
            // A space resets the count, so only zeros directly before the current character are
            // counted: " 007" gives 2 and stops at '7'.
            while (Character.isSpaceChar(thisChar) || thisChar == '0') {
                if (thisChar == '0'){
                    zerosLeft1++;
                }
                else {
                    zerosLeft1 = 0;
                }
                thisMarker++;
                thisChar = charAtOrZero(string, thisMarker);
            }
            int zerosLeft2 = 0;
            while (Character.isSpaceChar(thatChar) || thatChar == '0') {
                if (thatChar == '0'){
                    zerosLeft2++;
                }
                else {
                    zerosLeft2 = 0;
                }
                thatMarker++;
                thatChar = charAtOrZero(string2, thatMarker);
            }
            // process run of digits
            if (Character.isDigit(thisChar) && Character.isDigit(thatChar)) {
                // compareRight sees the whole remaining suffixes; when the numeric values tie, the
                // loop goes on comparing the same digits one character at a time.
                if ((result = compareRight(string.substring(thisMarker), string2.substring(thatMarker))) != 0) {
                    return result;
                }
            }
            if (thisChar == 0 && thatChar == 0) {
                // terminado
                return zerosLeft1 - zerosLeft2;
            }
            // A raw char comparison, so case matters: 'B' (66) sorts before 'a' (97).
            if (thisChar < thatChar) {
                return -1;
            } else if (thisChar > thatChar) {
                return 1;
            }
            thisMarker++;
            thatMarker++;
        }
    }

    private static char charAtOrZero(String str, int index) {
        if (index >= str.length()) {
            return 0;
        }
        return str.charAt(index);
    }

    /**
     * For "123x" against "99x": '1'<'9' sets bias to -1, then '2'<'9' leaves it, then '3' faces
     * 'x', so the longer run wins with +1. For "12" against "13", both runs end together and the
     * bias, -1, decides.
     */
    private int compareRight(String a, String b) {
        int bias = 0;
        int ia = 0;
        int ib = 0;
        // The longest run of digits wins. That aside, the greatest
        // value wins, but we can't know that it will until we've scanned
        // both numbers to know that they have the same magnitude, so we
        // remember it in BIAS.
        for (; ia<a.length()+1 || ib<b.length()+1; ia++, ib++) {
            char ca = charAtOrZero(a, ia);
            char cb = charAtOrZero(b, ib);
            if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
                return bias;
            } else if (!Character.isDigit(ca)) {
                return -1;
            } else if (!Character.isDigit(cb)) {
                return +1;
            } else if (ca < cb) {
                if (bias == 0) {
                    bias = -1;
                }
            } else if (ca > cb) {
                if (bias == 0)
                    bias = +1;
            } else if (ca == 0 && cb == 0) {
                return bias;
            }
        }
        return bias;
    }
}
