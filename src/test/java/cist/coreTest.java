/*
 * Checks that core routes main and its Object methods through vars in the cist.core namespace,
 * falling back when they are unbound; each test changes those shared vars and restores them in
 * finally blocks.
 */
package cist;

import static org.junit.Assert.*;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class coreTest {
    /**
     * Stubs the -hashCode, -equals and -toString vars with functions that return a fixed value.
     */
    private static final IFn constantly = RT.var("clojure.core", "constantly");

    @Test
    public void mainPrintsEachArgumentAndNeedsMain() {
        StringWriter w = new StringWriter();
        // Output goes to w instead of stdout while bound.
        Var.pushThreadBindings(RT.map(RT.OUT, w));
        try {
            core.main(new String[] {"a b", "c"});
        } finally {
            Var.popThreadBindings();
        }
        assertEquals("a b\nc\n", w.toString());

        Var main = RT.var("cist.core", "-main");
        Object root = main.getRawRoot();
        // Unbinding simulates a missing -main; the saved root is restored below.
        main.unbindRoot();
        try {
            assertEquals("cist.core/-main not defined", assertThrows(
                UnsupportedOperationException.class, () -> core.main(new String[0])).getMessage());
        } finally {
            main.bindRoot(root);
        }
    }

    @Test
    public void objectMethodsUseNamespaceOrFallBack() {
        core c = new core();
        assertTrue(c.toString().startsWith("cist.core@"));
        assertTrue(c.equals(c));
        assertFalse(c.equals(new core()));
        assertThrows(CloneNotSupportedException.class, c::clone);

        try {
            RT.var("cist.core", "-hashCode", constantly.invoke(4294967301L));
            RT.var("cist.core", "-equals", constantly.invoke(null));
            RT.var("cist.core", "-toString", constantly.invoke("made"));
            // 4294967301 is 2^32 + 5, so the hash keeps only the low 32 bits.
            assertEquals(5, c.hashCode());
            assertEquals("made", c.toString());
            // A null from -equals cannot become a boolean.
            assertThrows(NullPointerException.class, () -> c.equals(c));
        } finally {
            RT.var("cist.core", "-hashCode").unbindRoot();
            RT.var("cist.core", "-equals").unbindRoot();
            RT.var("cist.core", "-toString").unbindRoot();
        }
    }
}
