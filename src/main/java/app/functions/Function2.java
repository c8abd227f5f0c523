package app.functions;

import runtime.Invokable;

/** A function of 2 parameters. */
public interface Function2<Return, Arg1, Arg2> extends Invokable {
    /**
     * Type parameters list the return type first, then arguments in call order.
     */
    public Return invoke(Arg1 arg1, Arg2 arg2);
}
