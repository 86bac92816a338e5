/* Stand-in for the phone's charset "CP-850" (Android finds it, the JVM under Robolectric does
 * not): a charset of that name that encodes and decodes as the JVM's IBM850. Listed in
 * stubs/host/META-INF/services/java.nio.charset.spi.CharsetProvider. */
package de.meltelio.jsonparser.stubs;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

public class Cp850Provider extends CharsetProvider {
    private static final Charset IBM850 = Charset.forName("IBM850");
    private static final Charset CP850 = new Charset("CP-850", null) {
        @Override
        public boolean contains(Charset cs) {
            return IBM850.contains(cs);
        }

        @Override
        public CharsetDecoder newDecoder() {
            return IBM850.newDecoder();
        }

        @Override
        public CharsetEncoder newEncoder() {
            return IBM850.newEncoder();
        }
    };

    @Override
    public Iterator<Charset> charsets() {
        return Collections.singletonList(CP850).iterator();
    }

    @Override
    public Charset charsetForName(String name) {
        return CP850.name().equalsIgnoreCase(name) ? CP850 : null;
    }
}
