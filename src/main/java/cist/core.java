/*
 * Routes Object's clone, hashCode, toString and equals, plus main, to Clojure functions in Vars of
 * namespace cist.core. The static block loads that namespace first. Each method calls its function
 * with this (and the other object for equals) when the Var is bound, otherwise it uses Object's
 * behaviour.
 */
package cist;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
    /**
     * internPrivate creates the Vars even if the namespace never defines them, so isBound decides
     * whether to delegate.
     */
    private static final Var mainVar = Var.internPrivate("cist.core", "-main");
    private static final Var equalsVar = Var.internPrivate("cist.core", "-equals");
    private static final Var toStringVar = Var.internPrivate("cist.core", "-toString");
    private static final Var hashCodeVar = Var.internPrivate("cist.core", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("cist.core", "-clone");

    static {
        // Load the Clojure namespace that defines the method implementations
        RT.var("clojure.core", "load").invoke("/cist/core");
    }

    public Object clone() {
        try {
            IFn fn = (IFn) (cloneVar.isBound() ? cloneVar.get() : null);
            return (fn != null) ? fn.invoke(this) : super.clone();
        } catch (Throwable t) {
            // super.clone declares a checked exception, and rethrow passes it on unchanged.
            throw rethrow(t);
        }
    }

    public int hashCode() {
        IFn fn = (IFn) (hashCodeVar.isBound() ? hashCodeVar.get() : null);
        // The function must return a Number: a Long 42 becomes int 42.
        return (fn != null) ? ((Number) fn.invoke(this)).intValue() : super.hashCode();
    }

    public String toString() {
        IFn fn =  (IFn) (toStringVar.isBound() ? toStringVar.get() : null);
        return (fn != null) ? (String) fn.invoke(this) : super.toString();
    }

    public boolean equals(Object obj) {
        IFn fn = (IFn) (equalsVar.isBound() ? equalsVar.get() : null);
        return (fn != null) ? ((Boolean) fn.invoke(this, obj)) : super.equals(obj);
    }

    public static void main(String[] args) {
        IFn fn = (IFn) (mainVar.isBound() ? mainVar.get() : null);
        // applyTo passes each string as its own argument to -main.
        if (fn != null) fn.applyTo(RT.seq(args));
        else throw new UnsupportedOperationException("cist.core/-main not defined");
    }

    // Rethrows any throwable without wrapping it, bypassing checked-exception rules
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
