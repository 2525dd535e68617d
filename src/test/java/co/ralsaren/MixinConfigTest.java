/*
 * Checks, for both mixin configs on the test classpath, that the names each JSON lists equal the
 * top-level classes compiled into the package it declares. The JSON is scanned as text with
 * regular expressions, not parsed.
 */
package co.ralsaren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class MixinConfigTest {
    /** A mixin package may hold only mixins, so each config lists exactly its package's classes. */
    @Test
    void eachConfigListsExactlyItsPackage() throws Exception {
        for (String name : new String[] {"vco_lunar.mixins.json", "vco_warfare.mixins.json"}) {
            String json;
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher pkg = Pattern.compile("\"package\": \"([^\"]+)\"").matcher(json);
            assertTrue(pkg.find(), name);
            Set<String> listed = new TreeSet<>();
            // Any quoted word-character token ending in Mixin counts as listed, wherever it sits
            // in the JSON.
            Matcher entry = Pattern.compile("\"(\\w+Mixin)\"").matcher(json);
            while (entry.find()) listed.add(entry.group(1));
            // The package is resolved to a classpath directory, so the compiled classes must sit
            // in a folder, not a jar.
            File folder = new File(getClass().getClassLoader().getResource(pkg.group(1).replace('.', '/')).toURI());
            Set<String> present = new TreeSet<>();
            // Names with $ are nested or anonymous classes and are skipped; the six characters cut
            // are ".class", so FooMixin.class becomes FooMixin.
            Arrays.stream(folder.list()).filter(f -> f.endsWith(".class") && !f.contains("$"))
                    .forEach(f -> present.add(f.substring(0, f.length() - 6)));
            // Both sides are TreeSets, so JSON order is ignored while an extra or missing name
            // fails.
            assertEquals(present, listed, name);
        }
    }
}
