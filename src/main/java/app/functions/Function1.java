package app.functions;

import runtime.Invokable;

/** A function of 1 parameter. */
public interface Function1<Return, Arg1> extends Invokable {
    /**
     * The return type comes first in the type parameters, then the argument.
     */
    public Return invoke(Arg1 arg1);
}
