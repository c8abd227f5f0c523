package app.functions;

import runtime.Invokable;

/** A function of 0 parameters. */
public interface Function0<Return> extends Invokable {
    /**
     * Takes no arguments; the type parameter fixes only the result type.
     */
    public Return invoke();
}
