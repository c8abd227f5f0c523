/*
 * Single-method contract: invoke takes six typed arguments, Arg1 through Arg6, and returns Return.
 */
package app.functions;

import runtime.Invokable;

/** A function of 6 parameters. */
public interface Function6<Return, Arg1, Arg2, Arg3, Arg4, Arg5, Arg6> extends Invokable {
    public Return invoke(Arg1 arg1, Arg2 arg2, Arg3 arg3, Arg4 arg4, Arg5 arg5, Arg6 arg6);
}
